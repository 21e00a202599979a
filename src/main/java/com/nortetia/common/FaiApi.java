package com.nortetia.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nortetia.common.activity.QQGroupListActivity;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import personal.nfl.fai.commonlogin2.activity.LoginActivity;

/**
 * The shell's entry points: the running app's home screen, the account screens, the after-sales
 * page.
 */
public class FaiApi {
    /** Home screen of each app, by the package of its Application class. */
    private static final Map<String, String> HOME_ACTIVITIES = new HashMap<>();

    static {
        HOME_ACTIVITIES.put("com.nortetia.daoluceliang", "com.nortetia.daoluceliang.DlclNewActivity");
        HOME_ACTIVITIES.put("com.nortetia.shuizhunceliang", "com.nortetia.shuizhunceliang.ShuizhunMainActivity");
        HOME_ACTIVITIES.put("com.nortetia.jianzhuceliang", "com.nortetia.jianzhuceliang.JzclMainActivity");
    }

    private final Context ctx;

    public interface OnMenuCallback {
        /**
         * @param index 1-based position of the tapped item among the screen's own menu items
         */
        void menuAdd(int index);
    }

    private FaiApi(Context ctx) {
        this.ctx = ctx;
    }

    public static FaiApi getInstance(Context ctx) {
        return new FaiApi(ctx);
    }

    /**
     * Whether this build is the free edition. It is not.
     */
    public static boolean isFree() {
        return false;
    }

    /**
     * True when an account is signed in; otherwise opens the login screen and returns false.
     */
    public boolean checkLogin() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(ctx, Constants.loginResultBean))) {
            return true;
        }
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
        return false;
    }

    /**
     * Opens the running app's home screen as a new task.
     *
     * @param flags extra Intent flags
     */
    public void startHomeActivity(int flags) {
        String app = ctx.getApplicationContext().getClass().getPackage().getName();
        String home = HOME_ACTIVITIES.containsKey(app) ? HOME_ACTIVITIES.get(app) : HOME_ACTIVITIES.get(ctx.getPackageName());
        try {
            Intent intent = new Intent(ctx, Class.forName(home));
            intent.addFlags(flags);
            start(intent);
        } catch (Exception e) {
            Log.e("FaiApi", "no home screen for " + app, e);
        }
    }

    /**
     * After-sales and service: the users' QQ groups.
     */
    public void startShouhouActivity() {
        ctx.startActivity(new Intent(ctx, QQGroupListActivity.class));
    }

    /**
     * Opens the login screen as a new task; it signs in again with the saved account.
     */
    public void AgainLoginActivity() {
        start(new Intent(ctx, LoginActivity.class));
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
