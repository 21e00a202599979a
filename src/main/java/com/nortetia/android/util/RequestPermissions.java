/*
 * Checks runtime permissions and, when some are missing, adds a view-less fragment to the activity
 * that asks for them and reports through PermissionCallBack. sqPermission gathers the missing
 * permissions without duplicates and passes them and the request code in the fragment's arguments.
 * The fragment requests them in onCreate, removes itself when the result arrives, then calls back.
 * The callback sits in a plain field, so a recreated fragment has a null callBack and does not ask
 * again.
 */
package com.nortetia.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests with a callback. */
public class RequestPermissions {
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static String[] PERMISSIONS_PHONE = {Manifest.permission.READ_PHONE_STATE};

    public interface PermissionCallBack {
        void setOnPermissionListener(Boolean granted);
    }

    /**
     * Calls back true at once when every permission of the groups is granted; otherwise asks for
     * the missing ones (from an Activity) and calls back whether all were granted.
     */
    public static void sqPermission(Context context, PermissionCallBack callBack, int requestCode, String[]... groups) {
        // Duplicates across groups are dropped with contains, e.g. groups {A,B} and {B,C} with
        // none granted give [A,B,C].
        List<String> missing = new ArrayList<String>();
        for (String[] group : groups) {
            for (String p : group) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED && !missing.contains(p)) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            callBack.setOnPermissionListener(true);
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            RequestFragment fragment = new RequestFragment();
            fragment.callBack = callBack;
            Bundle args = new Bundle();
            args.putStringArray("permissions", missing.toArray(new String[0]));
            args.putInt("requestCode", requestCode);
            fragment.setArguments(args);
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "RequestPermissions").commitAllowingStateLoss();
        } else {
            callBack.setOnPermissionListener(false);
        }
    }

    /** A view-less fragment that asks for the permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // savedInstanceState is non-null when the fragment is recreated, so the request is not
            // repeated then.
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"), getArguments().getInt("requestCode"));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, which Android gives when the request is cancelled, counts as
            // denied; otherwise every result is ANDed, e.g. [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                callBack.setOnPermissionListener(granted);
            }
        }
    }
}
