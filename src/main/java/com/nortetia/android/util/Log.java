/*
 * Writes error lines under the tag "Fai"; String.valueOf turns a null message into "null".
 */
package com.nortetia.android.util;

/** Error log over android.util.Log. */
public class Log {
    private static final String TAG = "Fai";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }
}
