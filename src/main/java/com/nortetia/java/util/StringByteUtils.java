package com.nortetia.java.util;

/** Text and byte helpers of the Bluetooth terminal. */
public class StringByteUtils {

    /** Turns typed escapes (\r, \n, \t) into the control characters they name. */
    public static String replaceTobyte(String s) {
        return s.replace("\\r", "\r").replace("\\n", "\n").replace("\\t", "\t");
    }

    /** Shows control characters \r, \n, \t as their escapes. */
    public static String replaceToString(String s) {
        return s.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }

    /** Bytes as two-digit upper-case hex, separated by sep. */
    public static String byte2hex(byte[] b, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }
}
