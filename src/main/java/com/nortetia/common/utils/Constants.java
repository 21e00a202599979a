/*
 * Names the preference keys of the signed-in account and stores the three login strings under them
 * through PreferencesUtils.
 */
package com.nortetia.common.utils;

import android.content.Context;

/**
 * Preference keys of the signed-in account.
 */
public class Constants {
    public static final String account = "account";
    public static final String password = "password";
    public static final String cellphone = "cellphone";
    /** The last login reply, as JSON. */
    public static final String loginResultBean = "loginResultBean";

    /**
     * Makes three separate commits, one per key, and does not check their boolean results.
     */
    public static void saveAccount(Context context, String account, String password, String cellphone) {
        PreferencesUtils.putString(context, Constants.account, account);
        PreferencesUtils.putString(context, Constants.password, password);
        PreferencesUtils.putString(context, Constants.cellphone, cellphone);
    }
}
