/*
 * Pins the shared conversions in Angle, FaiMath and DoubleUtil with direct calls and no Android.
 * These cover degree-minute-second text, the packed ddd.mmss number, signed parts combined into
 * one angle, bearings, station text, and the rounding and division helpers.
 */
package com.nortetia.java.util;

import com.nortetia.java.bean.Angle;
import com.qqm.util.DoubleUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The angle, station and number conventions the screens, the Excel files and the database share. */
public class AngleAndNumberRulesTest {

    @Test
    public void dmsTextIsTheFormTheExportsStripAndTheImportsParse() {
        // Parts are separated by a space after each sign, and whole seconds print with no decimal
        // point.
        assertEquals("123° 45′ 20″", new Angle(123 + 45 / 60.0 + 20 / 3600.0).toStringdfm());
        // GstyExcel and GstyMapNoActivity strip " 0′ 0″" and " 0″"; DxpcExcel strips "0° 0′ ".
        assertEquals("114° 0′ 0″", new Angle(114).toStringdfm());
        // The minus stays on the degree part even when the degree count is 0.
        assertEquals("-0° 0′ 4.3″", new Angle(-4.3 / 3600).toStringdfm());
        // Rounding carries into minutes and degrees.
        assertEquals("60° 0′ 0″", new Angle(59.99999999).toStringdfm());
        // DlclExcel writes toStringdfm()+"E" and reads it back through getStringTodu.
        assertEquals(113.5, Angle.getStringTodu("113° 30′ 0″").angle, 1e-12);
        // Text without a seconds part still parses, as 22 + 20/60.
        assertEquals(22 + 1 / 3.0, Angle.getStringTodu("22° 20′").angle, 1e-12);
    }

    @Test
    public void packedDddMmssRoundTrips() {
        Angle a = new Angle(123 + 45 / 60.0 + 20 / 3600.0);
        // Minutes and seconds are packed as digits after the point, .4520, and the trailing zero
        // is dropped.
        assertEquals("123.452", a.todfm());
        assertEquals(a.angle, Angle.getdfmTodu(Double.parseDouble(a.todfm())), 1e-12);
        // Digits past the seconds are decimal seconds: 113.051368466 reads as 113° 05′ 13.68466″.
        assertEquals(113 + 5 / 60.0 + 13.68466 / 3600, Angle.getdfmTodu(113.051368466), 1e-10);
        // A negative packed value negates the whole angle, not only the degrees.
        assertEquals(-(60 + 48 / 60.0 + 52 / 3600.0), Angle.getdfmTodu(-60.4852), 1e-12);
        // The String constructor reads the packed form the same way getdfmTodu does.
        assertEquals(Angle.getdfmTodu(123.452), new Angle("123.452").angle, 1e-12);
    }

    @Test
    public void anyNegativePartMakesTheAngleNegative() {
        // QtzpMainActivity's demo data: each pair adds up to 180°.
        assertEquals(180, FaiMath.angle3to1(110, 18, 12) - FaiMath.angle3to1(-69, -41, -48), 1e-9);
        // Only the degrees are negative here, yet the result is still −60.81444, so one negative
        // part is enough.
        assertEquals(180, FaiMath.angle3to1(119, 11, 8) - FaiMath.angle3to1(-60, 48, 52), 1e-9);
    }

    @Test
    public void bearingsAreClockwiseFromNorthInZeroTo360() {
        // X is north and Y east: a step of (1, 1) gives 45°, a step of −1 in Y gives 270° rather
        // than −90°, and (−1, 1) gives 135°.
        assertEquals(45, FaiMath.getAngle(0, 0, 1, 1), 1e-12);
        assertEquals(270, FaiMath.getAngle(0, 0, 0, -1), 1e-12);
        assertEquals(135, FaiMath.getAngle(0, 0, -1, 1), 1e-12);
        // FaiMath.cos takes degrees: cos 60° = 0.5.
        assertEquals(1, FaiMath.cos(60) * 2, 1e-12);
    }

    @Test
    public void stationTextPadsMetresAndCarries() {
        // Kilometres and metres split at 1000, with the metres padded to three integer digits and
        // three decimals.
        assertEquals("K12+045.500", FaiMath.getZH("K", 12045.5));
        // 999.9996 rounds to 1000.000, and that carries into the kilometre, giving 1+000.000.
        assertEquals("AK1+000.000", FaiMath.getZH("AK", 999.9996));
        // Blank text reads as 0 instead of throwing.
        assertEquals(0, FaiMath.getDouble(" "), 0);
        assertTrue(FaiMath.getNoNumber("12a"));
    }

    @Test
    public void divisionWithScaleMinusOneIsExactAndBadNumbersDoNotThrow() {
        // Every levelling screen passes scale -1.
        assertEquals(3.0, DoubleUtil.div(0.3, 0.1, -1), 0);
        assertEquals(0.3, DoubleUtil.sub(0.5, 0.2), 0);
        // killling drops trailing zeros from the text and passes NaN through as the text NaN.
        assertEquals("12.3", DoubleUtil.killling(12.300));
        assertEquals("NaN", DoubleUtil.killling(Double.NaN));
        assertTrue(Double.isNaN(DoubleUtil.round(Double.NaN, 4, 4)));
        // Rounds half up at four places, so 1.23455 becomes 1.2346.
        assertEquals(1.2346, DoubleUtil.round(1.23455, 4, 4), 0);
    }
}
