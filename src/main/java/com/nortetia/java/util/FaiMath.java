package com.nortetia.java.util;

import com.nortetia.java.bean.Point;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Survey maths. Angles are decimal degrees; X is north and Y is east; bearings are measured
 * clockwise from +X in [0, 360).
 */
public class FaiMath {

    /** The number in the text, or 0 when it is blank or not a number. A leading "+" is allowed. */
    public static double getDouble(String s) {
        if (s == null) {
            return 0;
        }
        s = s.trim();
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the text is blank or not a (finite) number. */
    public static boolean getNoNumber(String s) {
        if (s == null || s.trim().length() == 0) {
            return true;
        }
        s = s.trim();
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        try {
            double v = Double.parseDouble(s);
            return Double.isNaN(v) || Double.isInfinite(v);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Station text: prefix + km + "+" + metres with 3 integer digits and 3 decimals, e.g. getZH("K",12045.5) = "K12+045.500". */
    public static String getZH(String prefix, double stake) {
        if (Double.isNaN(stake) || Double.isInfinite(stake)) {
            return prefix + stake;
        }
        BigDecimal v = new BigDecimal(Double.toString(Math.abs(stake))).setScale(3, BigDecimal.ROUND_HALF_UP);
        BigDecimal[] km = v.divideAndRemainder(BigDecimal.valueOf(1000));
        return prefix + (stake < 0 && v.signum() > 0 ? "-" : "") + km[0].setScale(0).toPlainString() + "+"
                + String.format(Locale.US, "%07.3f", km[1]);
    }

    /** Degrees, minutes, seconds to decimal degrees; negative when any part is negative (-0 included). */
    public static double angle3to1(double d, double m, double s) {
        double v = Math.abs(d) + Math.abs(m) / 60 + Math.abs(s) / 3600;
        return (Math.copySign(1, d) < 0 || Math.copySign(1, m) < 0 || Math.copySign(1, s) < 0) ? -v : v;
    }

    public static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    public static double cos(double deg) {
        return Math.cos(Math.toRadians(deg));
    }

    public static double tan(double deg) {
        return Math.tan(Math.toRadians(deg));
    }

    /** Arc tangent in degrees. */
    public static double atan(double x) {
        return Math.toDegrees(Math.atan(x));
    }

    public static double dist(Point a, Point b) {
        return dist(a.x, a.y, b.x, b.y);
    }

    public static double dist(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /** Bearing from a to b in degrees, [0, 360). */
    public static double getAngle(Point a, Point b) {
        return getAngle(a.x, a.y, b.x, b.y);
    }

    /** Bearing from (x1,y1) to (x2,y2) in degrees, [0, 360). */
    public static double getAngle(double x1, double y1, double x2, double y2) {
        double a = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        if (a < 0) {
            a += 360;
        }
        return a >= 360 ? a - 360 : a + 0.0;
    }

    /** Distance in .x and bearing (degrees) in .r, from (x1,y1) to (x2,y2). */
    public static Point distBearing(double x1, double y1, double x2, double y2) {
        Point p = new Point();
        p.x = dist(x1, y1, x2, y2);
        p.r = getAngle(x1, y1, x2, y2);
        return p;
    }

    /** Clothoid tangent angle in radians at length L for parameter A: L²/(2A²). */
    public static double beta(double L, double A) {
        return L * L / (2 * A * A);
    }

    /** {@link #beta} in degrees. */
    public static double betaToDeg(double L, double A) {
        return Math.toDegrees(beta(L, A));
    }

    /** b^(n/m) / d, with double division. */
    public static double betaPowDividedNum(double b, double n, double m, double d) {
        return Math.pow(b, n / m) / d;
    }

    /**
     * Arc length of a circle of radius R through start and end: the minor arc 2R·asin(c/2R) for
     * type_L 0, the major arc 2πR minus that for type_L 1 (c is the chord).
     */
    public static double XianChangL(int type_L, Point start, Point end, double R) {
        double r = Math.abs(R);
        double minor = 2 * r * Math.asin(dist(start, end) / (2 * r));
        return type_L == 1 ? 2 * Math.PI * r - minor : minor;
    }
}
