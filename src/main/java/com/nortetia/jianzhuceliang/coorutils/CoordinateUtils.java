package com.nortetia.jianzhuceliang.coorutils;

import android.util.Log;

/**
 * Debug and warning log lines tagged with the calling class's simple name.
 */
public class CoordinateUtils {

    public static void LogD(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void LogW(Class<?> cls, String msg) {
        Log.w(cls.getSimpleName(), msg);
    }
}
