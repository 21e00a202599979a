package com.nortetia.yhzbzd;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.RoadToolSupport;
import com.nortetia.yhzb.R;
import com.nortetia.yhzbzd.fragment.JLPFFragment;
import com.nortetia.yhzbzd.fragment.SLPFFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 圆弧坐标放样计算, opened from the small-tools grid (project cell 12, then cell 5, tztype 1).
 * Hand-worked (x north, bearings clockwise from x): A(0,0), B(0,10), r 10: bearing AB 90°, centre
 * at 90° + acos(5/10) = 150° from A → (−8.660, 5.000); CA 330°, CB 30°, so the arc spans 60° across
 * north; segment 100π/6 − 43.301 = 9.0586, arc 20·asin(0.5) = 10.472. Two equal-division points
 * at 350° and 10°: (1.188, 3.264), (1.188, 6.736). Spacing 3 on the 10.472 arc: 3 points at
 * 17.189° steps from 330°: (1.091, 2.783), (1.311, 5.763), (0.640, 8.676).
 */
@RunWith(RobolectricTestRunner.class)
public class ArcSettingOutTest extends RoadToolSupport {

    static View page(YHZBMainActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls + " not shown");
    }

    static double num(View page, int id) {
        return Double.parseDouble(((OneEditView) page.findViewById(id)).getETStr());
    }

    /** Types A, B, r and the count / spacing (one_8) and presses 计算. */
    static void calculate(View page, String... values) {
        int[] ids = {R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4, R.id.one_5, R.id.one_8};
        for (int i = 0; i < ids.length; i++) ((OneEditView) page.findViewById(ids[i])).setET(values[i]);
        page.findViewById(R.id.btn_1).performClick();
        idle();
    }

    static void assertPoints(ListView list, double... xy) {
        assertEquals(xy.length / 2, list.getAdapter().getCount());
        for (int i = 0; i < xy.length / 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(xy[2 * i], num(row, R.id.one_1), 5e-4);
            assertEquals(xy[2 * i + 1], num(row, R.id.one_2), 5e-4);
        }
    }

    @Test
    public void arcAcrossNorthIsDividedEquallyAndBySpacing() {
        YHZBMainActivity yhzb = smallTool(5, YHZBMainActivity.class);
        assertEquals("圆弧坐标放样计算", ((TextView) yhzb.findViewById(R.id.title_text)).getText());

        View slpf = page(yhzb, SLPFFragment.class);
        calculate(slpf, "0", "0", "0", "10", "10", "2");
        assertEquals(-8.660, num(slpf, R.id.one_6), 5e-4);
        assertEquals(5.000, num(slpf, R.id.one_7), 5e-4);
        assertEquals(9.0586, num(slpf, R.id.one_9), 5e-5);
        assertEquals(10.472, num(slpf, R.id.one_10), 5e-4);
        assertPoints((ListView) slpf.findViewById(R.id.lv_slpf_list), 1.188, 3.264, 1.188, 6.736);

        yhzb.findViewById(R.id.btn_yhzb_jlpf).performClick();
        View jlpf = page(yhzb, JLPFFragment.class);
        calculate(jlpf, "0", "0", "0", "10", "10", "3");
        assertEquals(9.0586, num(jlpf, R.id.one_9), 5e-5);
        assertPoints((ListView) jlpf.findViewById(R.id.lv_jlpf_list), 1.091, 2.783, 1.311, 5.763, 0.640, 8.676);
    }

    /** A stand-alone start (no tztype) runs the version check; its window ended in 2021. */
    @Test
    public void standaloneStartOfAnOutdatedVersionIsClosed() {
        YHZBMainActivity alone = org.robolectric.Robolectric.buildActivity(YHZBMainActivity.class).setup().get();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本已过期，请下载新版本：\nhttp://updates.example/baiduyun",
                String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage()));
        assertEquals(false, org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, alone.isFinishing());
    }
}
