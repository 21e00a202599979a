package com.nortetia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.PerosnalCenterDialog;
import com.nortetia.common.activity.PerosnalDialog;

/**
 * The screens' menu: the account items (personal centre, invite a friend) followed by the
 * screen's own items.
 */
public class MenuUtil {
    private static final String[] ACCOUNT_ITEMS = {"个人中心", "邀请好友"};

    /**
     * The account items alone.
     */
    public void showMenu(Activity activity) {
        showMenu(activity, null, null);
    }

    /**
     * A tap on one of the screen's own items calls back with its 1-based index among them.
     */
    public static void showMenu(final Activity activity, String[] items, final FaiApi.OnMenuCallback callback) {
        int count = items == null ? 0 : items.length;
        String[] all = new String[ACCOUNT_ITEMS.length + count];
        System.arraycopy(ACCOUNT_ITEMS, 0, all, 0, ACCOUNT_ITEMS.length);
        if (count > 0) {
            System.arraycopy(items, 0, all, ACCOUNT_ITEMS.length, count);
        }
        new AlertDialog.Builder(activity).setItems(all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    PerosnalCenterDialog.StartCenter(activity);
                } else if (which == 1) {
                    // The own invite code is the account's phone; "000000": no friend's code bound yet.
                    PerosnalDialog.startDialog(activity, PreferencesUtils.getString(activity, Constants.cellphone, ""), "000000");
                } else if (callback != null) {
                    callback.menuAdd(which - ACCOUNT_ITEMS.length + 1);
                }
            }
        }).show();
    }
}
