/*
 * Checks one spiral case of the start/end radius calculator, comparing the end radius and
 * deflection shown against a hand-worked value.
 */
package com.nortetia.daoluceliang.huanqubanjing;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 缓曲线元起讫半径计算器, opened from grid cell 6. */
@RunWith(RobolectricTestRunner.class)
public class HQBJMainActivityTest extends RoadToolSupport {

    @Test
    public void spiralFromAStraightGivesTheEndRadiusAndDeflection() {
        // Clears the cached static bean, so inputs saved by an earlier test cannot pre-fill the
        // screen.
        clearStatic(HQBJlsBean.class, "hqbJlsBean");
        HQBJMainActivity calc = start(HQBJMainActivity.class, project("一标段")).get();
        set(calc, R.id.one_1, "100");
        set(calc, R.id.one_2, "50");
        click(calc, R.id.btn_1);
        click(calc, R.id.radio_2);
        click(calc, R.id.btn_cal);
        // 1/Re = 1/Rs + Lh/A² = 0 + 50/10000, so Re = 200; Bh = A²/(2Re²) = 0.125 rad = 7°9′43.10″
        assertEquals("200", text(calc, R.id.one_10));
        AngleEditView bh = calc.findViewById(R.id.ang_12);
        // The angle view splits degrees, minutes and seconds into three fields, so they are joined
        // with spaces; 43.10″ shows as 43.1.
        assertEquals("7 9 43.1", bh.d.getText() + " " + bh.f.getText() + " " + bh.m.getText());
    }
}
