package com.nortetia.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one waiting dialog of the app.
 */
public class DialogManager {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe when no dialog is showing, or when its screen is already gone.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
