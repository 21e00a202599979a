package com.nortetia.java.bean;

import com.nortetia.java.util.FaiMath;

import java.math.BigDecimal;

/**
 * An angle in decimal degrees (a plain bean, stored with Gson).
 * Text forms: {@link #toStringdfm()} "D° M′ S″" and the packed "ddd.mmss" of {@link #todfm()}.
 */
public class Angle {
    /** Decimal degrees. */
    public double angle;

    public Angle() {
    }

    public Angle(double angle) {
        this.angle = angle;
    }

    /** Parses the packed form ddd.mmss, e.g. "123.452" is 123°45′20″. */
    public Angle(String dddmmss) {
        this.angle = getdfmTodu(FaiMath.getDouble(dddmmss));
    }

    public void set(double angle) {
        this.angle = angle;
    }

    /** "D° M′ S″" with the seconds rounded to 2 decimals and trailing zeros dropped. */
    public String toStringdfm() {
        return toStringdfm("2");
    }

    /** "D° M′ S″" with the seconds rounded to the given number of decimals, trailing zeros dropped. */
    public String toStringdfm(String decimals) {
        BigDecimal[] dms = split(decimals);
        return (angle < 0 && dms[3].signum() > 0 ? "-" : "") + dms[0].toPlainString() + "° " + dms[1].toPlainString() + "′ "
                + (dms[2].signum() == 0 ? "0" : dms[2].stripTrailingZeros().toPlainString()) + "″";
    }

    /** Packed text ddd.mmss (seconds to 5 decimals, trailing zeros dropped), e.g. 123°45′20″ gives "123.452". */
    public String todfm() {
        BigDecimal[] dms = split("5");
        BigDecimal packed = dms[0].add(dms[1].movePointLeft(2)).add(dms[2].movePointLeft(4));
        String s = packed.signum() == 0 ? "0" : packed.stripTrailingZeros().toPlainString();
        return (angle < 0 && dms[3].signum() > 0 ? "-" : "") + s;
    }

    /** Degrees, minutes, seconds (of |angle|, seconds rounded and carried) and the rounded total seconds. */
    private BigDecimal[] split(String decimals) {
        int n = (int) FaiMath.getDouble(decimals);
        if (Double.isNaN(angle) || Double.isInfinite(angle)) {
            return new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        }
        BigDecimal total = new BigDecimal(Math.abs(angle)).multiply(BigDecimal.valueOf(3600)).setScale(n, BigDecimal.ROUND_HALF_UP);
        BigDecimal[] dr = total.divideAndRemainder(BigDecimal.valueOf(3600));
        BigDecimal[] mr = dr[1].divideAndRemainder(BigDecimal.valueOf(60));
        return new BigDecimal[]{dr[0].setScale(0), mr[0].setScale(0), mr[1], total};
    }

    /** Packed ddd.mmss to decimal degrees; the sign applies to the whole value. */
    public static double getdfmTodu(double dddmmss) {
        if (Double.isNaN(dddmmss) || Double.isInfinite(dddmmss)) {
            return dddmmss;
        }
        BigDecimal v = new BigDecimal(Double.toString(Math.abs(dddmmss)));
        BigDecimal d = v.setScale(0, BigDecimal.ROUND_DOWN);
        BigDecimal mmss = v.subtract(d).movePointRight(2);
        BigDecimal m = mmss.setScale(0, BigDecimal.ROUND_DOWN);
        BigDecimal s = mmss.subtract(m).movePointRight(2);
        double du = d.doubleValue() + m.doubleValue() / 60 + s.doubleValue() / 3600;
        return dddmmss < 0 ? -du : du;
    }

    /** Parses the text of {@link #toStringdfm()} ("114° 0′ 0″", spaces optional; missing parts count as 0). */
    public static Angle getStringTodu(String text) {
        String s = text == null ? "" : text.replace(" ", "").trim();
        boolean negative = s.startsWith("-");
        if (negative) {
            s = s.substring(1);
        }
        double d = 0, m = 0, sec = 0;
        int i = s.indexOf('°');
        if (i >= 0) {
            d = FaiMath.getDouble(s.substring(0, i));
            s = s.substring(i + 1);
        }
        i = s.indexOf('′');
        if (i >= 0) {
            m = FaiMath.getDouble(s.substring(0, i));
            s = s.substring(i + 1);
        }
        i = s.indexOf('″');
        if (i >= 0) {
            sec = FaiMath.getDouble(s.substring(0, i));
        } else if (text != null && text.indexOf('°') < 0 && text.indexOf('′') < 0) {
            d = FaiMath.getDouble(s); // plain decimal degrees
        }
        double v = d + m / 60 + sec / 3600;
        return new Angle(negative ? -v : v);
    }

    @Override
    public String toString() {
        return toStringdfm();
    }
}
