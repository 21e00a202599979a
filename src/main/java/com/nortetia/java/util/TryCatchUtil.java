package com.nortetia.java.util;

/** Exception text for dialogs. */
public class TryCatchUtil {

    /** The exception and its first three stack frames. */
    public static String getStackMsg(Exception e) {
        StringBuilder sb = new StringBuilder(e.toString());
        StackTraceElement[] st = e.getStackTrace();
        for (int i = 0; i < st.length && i < 3; i++) {
            sb.append("\n at ").append(st[i].toString());
        }
        return sb.toString();
    }
}
