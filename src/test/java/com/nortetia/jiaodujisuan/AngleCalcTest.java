/*
 * Drives the angle-conversion screen under Robolectric: smallTool opens it from the tools grid,
 * and both buttons are first pressed with empty fields to check they are refused. Then a
 * degrees-minutes-seconds entry is converted to decimal degrees, and a decimal value is converted
 * back into the three fields.
 */
package com.nortetia.jiaodujisuan;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.nortetia.testing.AppTestSupport.click;
import static org.junit.Assert.assertEquals;

/**
 * 角度计算, opened from the small-tools grid (project cell 12, then cell 3, tztype 1).
 * Hand-worked: 30°15′30″ = 30 + 15/60 + 30/3600 = 30.25833333°; 123.5125° = 123° + 0.5125·60 =
 * 30.75′ → 30′ 45″.
 */
@RunWith(RobolectricTestRunner.class)
public class AngleCalcTest extends RoadToolSupport {

    @Test
    public void degreesMinutesSecondsConvertBothWaysAndEmptyInputIsRefused() {
        JdjsMainActivity jdjs = smallTool(3, JdjsMainActivity.class);
        // The grid cell passes tztype 1 in the intent; the default 0 would show the extra was
        // missing.
        assertEquals(1, jdjs.getIntent().getIntExtra("tztype", 0));
        AngleEditView dms = jdjs.findViewById(R.id.ang_1);
        OneEditView decimal = jdjs.findViewById(R.id.one_1);

        click(jdjs, R.id.btn_1);
        assertEquals("请输入度分秒", ShadowToast.getTextOfLatestToast());
        click(jdjs, R.id.btn_2);
        assertEquals("请输入十进制度", ShadowToast.getTextOfLatestToast());

        // d, f and m hold degrees, minutes and seconds, in that order, as the expected 30.25833333
        // shows.
        dms.d.setText("30");
        dms.f.setText("15");
        dms.m.setText("30");
        click(jdjs, R.id.btn_1);
        assertEquals("30.25833333", decimal.getETStr());

        decimal.setET("123.5125");
        click(jdjs, R.id.btn_2);
        // The fraction 0.5125 times 60 gives 30.75 minutes, and 0.75 times 60 gives 45 seconds.
        assertEquals("123 30 45", dms.d.getText() + " " + dms.f.getText() + " " + dms.m.getText());
    }
}
