package com.nortetia.java.util;

/** Triangle helpers. */
public class SanJiaoXingUtils {

    /** Area of a triangle from its three sides (Heron's formula). */
    public static double getArea_abc(double a, double b, double c) {
        double p = (a + b + c) / 2;
        return Math.sqrt(p * (p - a) * (p - b) * (p - c));
    }
}
