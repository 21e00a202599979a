package com.nortetia.mathcommon.q2x9;

import com.nortetia.mathcommon.q2x9.result.ResFansuan;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Engine rules the Q2X9 screens rest on that their screen test does not reach. Expected values
 * hand-worked by integrating the curvature numerically (x north, y east, bearings clockwise).
 */
public class Q2X9RulesTest {

    static L_element1_5 el(double rs, double re, double l, double f) {
        L_element1_5 e = new L_element1_5();
        e.List1_Rs = rs;
        e.List2_Re = re;
        e.List3_Lse = l;
        e.List4_Factor = f;
        return e;
    }

    static L_element_19 chain(double ba, double fr) {
        L_element_19 c = new L_element_19();
        c.add(ba, fr);
        return c;
    }

    /**
     * Start K1+000 (1000, 500) 45°; straight 100, right spiral-circle-spiral (R 300, Ls 60, Lc 100),
     * straight 80, left spiral-circle-spiral (R 200, Ls 40, Lc 80), straight 100; long chain 20 at
     * K1+500 (ahead K1+480). Main points as the math cloud returns them (continuous stations).
     */
    @Test
    public void leftTurningSpiralsAndAChainBreakOnAStakeStation() {
        Q2X9 q = new Q2X9();
        q.getL_element6_10().List6_Z = 1000;
        q.getL_element6_10().List78_xy.set(1000, 500);
        q.getL_element6_10().List10_bearing = 45;
        q.getL_element1_5_list().addAll(Arrays.asList(el(0, 0, 100, 0), el(1E30, 300, 60, 1), el(300, 300, 100, 1),
                el(300, 1E30, 60, 1), el(0, 0, 80, 0), el(1E30, 200, 40, -1), el(200, 200, 80, -1),
                el(200, 1E30, 40, -1), el(0, 0, 100, 0)));
        q.getL_elemen_19_list().add(chain(1500, 1480));
        q.setZhudianData(Q2X9.computeZhudian(q.getZhudianParamClient()));

        double[][] expected = {{1440, 1209.1237, 874.3356, 69.828171}, {1520, 1250.8002, 941.9979, 46.909859},
                {1560, 1279.9985, 969.3116, 41.180281}, {1660, 1355.2627, 1035.1546, 41.180281}};
        int[] index = {6, 7, 8, 9};
        for (int i = 0; i < 4; i++) {
            L_element6_10 p = q.getL_element6_10_list().get(index[i]);
            assertEquals(expected[i][0], p.List6_Z, 1e-9);
            assertEquals(expected[i][1], p.List78_xy.x, 5e-5);
            assertEquals(expected[i][2], p.List78_xy.y, 5e-5);
            assertEquals(expected[i][3], p.List10_bearing, 1e-6);
        }
        assertEquals(Math.sqrt(200 * 40), q.getL_element1_5_list().get(5).List5_A, 1e-9);

        // K1+000..K1+500 on the back line (26), K1+500..K1+620 ahead (7), end K1+640: K1+500 twice,
        // continuous 1500 and 1520, 20 m of the R 200 circle apart (chord 400·sin 0.05 = 19.99167);
        // ahead K1+480 is the break point itself.
        ArrayList<ZhuZhuangItem> stakes = q.getZhuZhuangList(20, 0, 0);
        assertEquals(34, stakes.size());
        assertEquals(1500, stakes.get(25).Z, 1e-9);
        assertEquals(1500, stakes.get(26).Z, 1e-9);
        assertEquals(19.99167, Math.hypot(stakes.get(26).pos_m.x - stakes.get(25).pos_m.x,
                stakes.get(26).pos_m.y - stakes.get(25).pos_m.y), 1e-5);
        assertEquals(1640, stakes.get(33).Z, 1e-9);
    }

    /**
     * Start K1+000 (1000, 500) 0°; straight 100, straight 100 breaking 90° right at (1100, 500). A
     * point in the outer wedge, (1105, 495), has its foot on the corner: K1+100, √50 = 7.0711 left.
     */
    @Test
    public void pointOutsideABreakAngleHasItsFootOnTheCorner() {
        Q2X9 q = new Q2X9();
        q.getL_element6_10().List6_Z = 1000;
        q.getL_element6_10().List78_xy.set(1000, 500);
        q.getL_element1_5_list().addAll(Arrays.asList(el(0, 0, 100, 0), el(0, 0, 100, 90)));
        q.setZhudianData(Q2X9.computeZhudian(q.getZhudianParamClient()));
        ResFansuan r = q.fansuan_line(1105, 495, 0, -1, 0);
        assertEquals(1100, r.Z.x, 1e-6);
        assertEquals(-7.0711, r.d, 5e-5);
    }

    /** A short chain (K1+240 back = K1+250 ahead) skips K1+240..K1+250; stations past it shift by 10. */
    @Test
    public void shortChainStationsConvertAcrossTheGap() {
        ArrayList<L_element_19> breaks = new ArrayList<>(Arrays.asList(chain(1240, 1250)));
        assertEquals(1230, Q2X89.sub2_9B(breaks, 1230), 1e-9);
        assertEquals(1251, Q2X89.sub2_9B(breaks, 1241), 1e-9);
        assertEquals(1241, Q2X89.sub2_9C(breaks, 1251, true), 1e-9);
        assertEquals(1230, Q2X89.sub2_9C(breaks, 1230, false), 1e-9);
    }
}
