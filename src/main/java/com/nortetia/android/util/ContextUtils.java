/*
 * Builds alert dialogs whose message is HTML, with "\n" turned into line breaks and links made
 * clickable, and also shows toasts and reads network state, the app label and the package version.
 * Every dialog button is created with a null listener. After show(), bind replaces each button's
 * click handling, so the dialog closes first and the caller's View.OnClickListener runs after it.
 * getVersionName and getVersionCode share packageInfo, which turns a package that can't be found
 * into "" or 0.
 */
package com.nortetia.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Dialogs, toasts and app facts. Dialog messages may hold HTML and line breaks ("\n").
 * Button listeners are View.OnClickListener; null just closes the dialog.
 */
public class ContextUtils {

    /** A message with one "确定" button. */
    public static void showDialog(Context context, String msg, View.OnClickListener onOk) {
        // Delegates to the four-argument form with the fixed button text.
        showDialog(context, msg, "确定", onOk);
    }

    /** A message with one button of the given text. */
    public static void showDialog(Context context, String msg, String buttonText, View.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(html(msg))
                .setPositiveButton(buttonText, null).create();
        // The buttons and message view exist only once the dialog is shown; before show()
        // getButton returns null, and bind would leave the button with its default handling.
        dialog.show();
        bind(dialog, AlertDialog.BUTTON_POSITIVE, onOk);
        linkMessage(dialog);
    }

    /** A titled message with a left and a right button; an empty button text leaves that button out. */
    public static void showTsDialog(Context context, String title, String msg, String leftBtn, String rightBtn,
                                    View.OnClickListener left, View.OnClickListener right) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(html(msg));
        // A null or "" text leaves the button out, so getButton later returns null and bind
        // ignores that side's listener.
        if (leftBtn != null && leftBtn.length() > 0) {
            builder.setNegativeButton(leftBtn, null);
        }
        if (rightBtn != null && rightBtn.length() > 0) {
            builder.setPositiveButton(rightBtn, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The left listener goes to the negative button and the right listener to the positive
        // button.
        bind(dialog, AlertDialog.BUTTON_NEGATIVE, left);
        bind(dialog, AlertDialog.BUTTON_POSITIVE, right);
        linkMessage(dialog);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the answer is false.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which also gives false.
        return info != null && info.isConnected();
    }

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package info or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for basic package info only; NameNotFoundException becomes null for both
            // version getters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static CharSequence html(String msg) {
        // Newlines become <br> before parsing because HTML folds raw newlines into spaces, e.g.
        // "a\nb" becomes "a<br>b"; a null message shows as empty.
        return Html.fromHtml(msg == null ? "" : msg.replace("\n", "<br>"));
    }

    /** The button closes the dialog, then runs the listener with the button as its view. */
    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        // Setting the button's own click listener replaces the dialog's default close-on-click, so
        // dismiss has to be called here.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and also when the listener is
                // null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private static void linkMessage(AlertDialog dialog) {
        // The message TextView is looked up by android.R.id.message; it is null when the dialog
        // has no message.
        TextView tv = (TextView) dialog.findViewById(android.R.id.message);
        if (tv != null) {
            // LinkMovementMethod makes the link spans parsed from the HTML message clickable.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
