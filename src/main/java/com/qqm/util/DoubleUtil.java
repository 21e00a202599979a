package com.qqm.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal(Double.toString(x))) and number text.
 * NaN and infinite values pass through with plain double arithmetic.
 */
public class DoubleUtil {

    /** The number without trailing zeros and without exponent: 12.300 gives "12.3", 5.0 gives "5". */
    public static String killling(double d) {
        if (!finite(d)) {
            return String.valueOf(d);
        }
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /** v rounded to scale decimals with a BigDecimal.ROUND_* mode (4 = ROUND_HALF_UP). */
    public static double round(double v, int scale, int roundingMode) {
        if (!finite(v)) {
            return v;
        }
        return new BigDecimal(Double.toString(v)).setScale(scale, roundingMode).doubleValue();
    }

    /** a / b; a negative scale means no fixed scale (34 significant digits). */
    public static double div(double a, double b, int scale) {
        if (!finite(a) || !finite(b) || b == 0) {
            return a / b;
        }
        BigDecimal x = new BigDecimal(Double.toString(a));
        BigDecimal y = new BigDecimal(Double.toString(b));
        if (scale < 0) {
            return x.divide(y, MathContext.DECIMAL128).doubleValue();
        }
        return x.divide(y, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double mul(double a, double b) {
        if (!finite(a) || !finite(b)) {
            return a * b;
        }
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double sub(double a, double b) {
        if (!finite(a) || !finite(b)) {
            return a - b;
        }
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double sum(double a, double b) {
        if (!finite(a) || !finite(b)) {
            return a + b;
        }
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    private static boolean finite(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }
}
