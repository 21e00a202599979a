/*
 * Reads and writes strings in one private preferences file, which each call opens by name, so any
 * Context of the app sees the same values.
 */
package com.nortetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences file "fai_preferences".
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "fai_preferences";

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false when the write fails; putString hands that
        // result to its caller.
        return editor.commit();
    }
}
