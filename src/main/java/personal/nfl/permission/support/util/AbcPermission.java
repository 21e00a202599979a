/*
 * Keeps ApplicationConstant.nowActivity pointing at the activity most recently handed to install
 * or resumed, so the permission fragment has a screen to fall back on. install sets the field at
 * once, then registers lifecycle callbacks on that activity's Application only if it differs from
 * the application registered last. Calling install from several screens of one application
 * therefore adds a single set of callbacks. After that, each resume overwrites the field, and
 * destroying the activity it holds clears it to null.
 */
package personal.nfl.permission.support.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import personal.nfl.permission.support.constant.ApplicationConstant;

/**
 * Set-up of the permission aspects: keeps ApplicationConstant.nowActivity on the screen in front.
 */
public class AbcPermission {

    public interface PermissionListener {
        /** A method held back for a permission failed when it was run at last. */
        void exeException(Throwable throwable);
    }

    /**
     * Default handler: it logs the throwable under the tag "AbcPermission". The field is public
     * and static, so callers may swap in their own listener.
     */
    public static PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void exeException(Throwable throwable) {
            Log.e("AbcPermission", "proceed failed", throwable);
        }
    };

    /**
     * The application whose callbacks are already registered; install compares against it so it
     * does not register twice on the same one.
     */
    private static Application registeredOn;

    public static void install(Activity activity) {
        ApplicationConstant.nowActivity = activity;
        Application application = activity.getApplication();
        // With no application, nowActivity is still set but no callbacks are added, so later
        // resumes will not update it.
        if (application != null && application != registeredOn) {
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                    ApplicationConstant.nowActivity = a;
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Only the held activity is cleared. If an older screen is destroyed after a
                    // newer one resumed, the newer one stays in place.
                    if (ApplicationConstant.nowActivity == a) {
                        ApplicationConstant.nowActivity = null;
                    }
                }
            });
        }
    }
}
