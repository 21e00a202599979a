package com.nortetia.cad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** DXF arcs run counter-clockwise; a right-turning (clockwise) arc is written from its far end. */
@RunWith(RobolectricTestRunner.class)
public class DxfArcTest {

    /** Group code → value of the first entity of this kind. */
    private static Map<String, Double> entity(String dxf, String kind) {
        List<String> lines = Arrays.asList(dxf.split("\n"));
        Map<String, Double> out = new HashMap<>();
        for (int i = lines.indexOf(kind) + 1; i + 1 < lines.size() && !lines.get(i).equals("0"); i += 2) {
            if (!lines.get(i).equals("8")) out.put(lines.get(i), Double.parseDouble(lines.get(i + 1)));
        }
        return out;
    }

    @Test
    public void rightTurnArcIsWrittenCounterClockwiseFromItsEnd() {
        // Centre (0, 0), R 100; from A at 60° (east 50, north 86.6025) clockwise to B at 30°, then
        // a straight to C. Beans take north before east.
        double c = 50 * Math.sqrt(3);
        List<CadBean> line = Arrays.asList(
                new CadBean(c, 50, 50, c, 100, 1, "A", "B", 0, 0, ""),
                new CadBean(0, 150, "C", 0));
        String dxf = HCurveViewerActivity.getDXF(HCurveViewerActivity.getHCurve(Collections.singletonList(line)));
        Map<String, Double> arc = entity(dxf, "ARC");
        assertEquals(0, arc.get("10"), 1e-6);
        assertEquals(0, arc.get("20"), 1e-6);
        assertEquals(100, arc.get("40"), 1e-6);
        assertEquals(30, arc.get("50"), 1e-4);
        assertEquals(60, arc.get("51"), 1e-4);
        Map<String, Double> straight = entity(dxf, "LINE");
        assertEquals(c, straight.get("10"), 1e-4);
        assertEquals(50, straight.get("20"), 1e-4);
        assertEquals(150, straight.get("11"), 1e-4);
        assertEquals(0, straight.get("21"), 1e-4);
    }

    @Test
    public void arcOnANorthSouthChordIsCentredBesideIt() {
        // A (east 0, north -60) clockwise to B (east 0, north 60), R 100: heading north and
        // turning right puts the centre east, at √(100² − 60²) = 80 on the chord's bisector.
        // From it A lies at 216.8699°, B at 143.1301°.
        List<CadBean> line = Collections.singletonList(new CadBean(-60, 0, 60, 0, 100, 1, "A", "B", 0, 0, ""));
        String dxf = HCurveViewerActivity.getDXF(HCurveViewerActivity.getHCurve(Collections.singletonList(line)));
        Map<String, Double> arc = entity(dxf, "ARC");
        assertEquals(80, arc.get("10"), 1e-6);
        assertEquals(0, arc.get("20"), 1e-6);
        assertEquals(100, arc.get("40"), 1e-6);
        assertEquals(143.1301, arc.get("50"), 1e-4);
        assertEquals(216.8699, arc.get("51"), 1e-4);
    }
}
