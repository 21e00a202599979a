/*
 * Checks the arc ramp stair page by building YHPDMainActivity with Robolectric and working on the
 * view of its first fragment. One test types the twelve geometry inputs, runs the row calculation
 * and reads its list. It then types point A into fields on the page itself and runs the inverse.
 * The other test types the inputs plus A, saves, and reads the newest YHDateBean back through
 * FinalDb. The two helpers set and read any TextView by id on a page or a list row.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.fai_fa_yhpodaoloutijisuan.bean.YHDateBean;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 圆弧坡道楼梯计算 (DPYHFragment, the first page of YHPDMainActivity; nothing in the app starts
 * the activity, so it is started directly). Hand-worked: centre O(0,0), H1 (10,0) at bearing 0,
 * R1 8, R2 10, R3 12, grade 2 %, cross-fall 1 %, H1 100 rising (H2 101), sweep 90°.
 * 计算: 90° of R3 is 6π = 18.850 m, 37.70 steps of 0.5 m → 38 rows of 90/37.70 = 2.3873°; each step
 * is 0.5·10/12 m on R2, rising 0.02 of it. Row 1 at 2.3873°: R1 (7.993, 0.333) 99.988, R2
 * (9.991, 0.417) 100.008, R3 (11.990, 0.500) 100.028.
 * 反算 A(0,11): bearing 90°, 5π m along R2 → 100.314 on R2; R1 (0, 8) 100.294, R3 (0, 12) 100.334,
 * A 100.294 + 3·0.01 = 100.324.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcRampTest {

    /**
     * Also serves for EditText fields, since EditText is a TextView.
     */
    static void put(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void arcRowsEveryHalfMetreAndThePointsOnTheRadialThroughA() {
        YHPDMainActivity yhpd = Robolectric.buildActivity(YHPDMainActivity.class).setup().get();
        // The fragment's view exists only once setup() has taken the activity through its
        // lifecycle, so the page is fetched afterwards.
        View page = yhpd.getSupportFragmentManager().getFragments().get(0).getView();
        // Paired by index with values: centre X and Y, H1 X and Y, R1, R2, R3, grade %, cross-fall
        // %, H1, H2 and sweep.
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText11, R.id.editText21, R.id.editText121,
                R.id.editText122, R.id.editText123, R.id.editText13, R.id.editText23, R.id.editText134,
                R.id.editText234, R.id.editText113};
        String[] values = {"0", "0", "10", "0", "8", "10", "12", "2", "1", "100", "101", "90"};
        for (int i = 0; i < ids.length; i++) put(page, ids[i], values[i]);

        page.findViewById(R.id.button1).performClick();
        // Runs whatever the click posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.list_itme_ls);
        // 18.850 m along R3 in 0.5 m steps is 37.70 steps, so there are 38 rows.
        assertEquals(38, list.getAdapter().getCount());
        // Calling getView with a null convertView builds row 0 straight from the adapter, so the
        // row need not be laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("7.993 0.333 99.988 | 9.991 0.417 100.008 | 11.990 0.500 100.028",
                text(row, R.id.et_itme_x1) + " " + text(row, R.id.et_itme_y1) + " " + text(row, R.id.et_itme_h1)
                        + " | " + text(row, R.id.et_itme_x) + " " + text(row, R.id.et_itme_y) + " " + text(row, R.id.et_itme_hh)
                        + " | " + text(row, R.id.et_itme_x11) + " " + text(row, R.id.et_itme_y11) + " " + text(row, R.id.et_itme_h11));

        // The page's own et_itme_x1 and et_itme_y1 take A's coordinates. After button12 the page
        // shows A's height in et_itme_h1, R1's point in the x11 group and R3's point in the x1a
        // group; in list rows the x11 group is R3.
        put(page, R.id.et_itme_x1, "0");
        put(page, R.id.et_itme_y1, "11");
        // There is no idle here, so the inverse results must be set during the click itself.
        page.findViewById(R.id.button12).performClick();
        // 5π m along R2 at 2 % rises 0.314. R1 lies 2 m inward at 1 % cross-fall, so it is 0.02
        // lower, and R3 is 0.02 higher. A is 3 m out from R1, so it is 0.03 above R1.
        assertEquals("100.324 | 0.000 8.000 100.294 | 0.000 12.000 100.334",
                text(page, R.id.et_itme_h1) + " | " + text(page, R.id.et_itme_x11) + " " + text(page, R.id.et_itme_y11)
                        + " " + text(page, R.id.et_itme_h11) + " | " + text(page, R.id.et_itme_x1a) + " "
                        + text(page, R.id.et_itme_y1a) + " " + text(page, R.id.et_itme_h1a));
    }

    @Test
    public void saveStoresTheInputsAsTyped() {
        YHPDMainActivity yhpd = Robolectric.buildActivity(YHPDMainActivity.class).setup().get();
        View page = yhpd.getSupportFragmentManager().getFragments().get(0).getView();
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText11, R.id.editText21, R.id.editText121,
                R.id.editText122, R.id.editText123, R.id.editText13, R.id.editText23, R.id.editText134,
                R.id.editText234, R.id.editText113, R.id.et_itme_x1, R.id.et_itme_y1};
        // The last two values, 3 and 4, fill A's fields, so the saved bean carries AX and AY.
        String[] values = {"5", "6", "10", "0", "8", "10", "12", "2", "1", "100", "101", "90", "3", "4"};
        for (int i = 0; i < ids.length; i++) put(page, ids[i], values[i]);

        page.findViewById(R.id.btn_afinal_baocun).performClick();
        List<YHDateBean> saved = FinalDb.create(yhpd, "DateBean.db", true).findAll(YHDateBean.class);
        // The last bean of findAll is taken as the save just made.
        YHDateBean bean = saved.get(saved.size() - 1);
        // Inputs come back as doubles, so "5" reads as 5.0. Only the centre, R1, R3, the sweep and
        // A are compared.
        assertEquals("5.0 6.0 8.0 12.0 90.0 3.0 4.0", bean.getRoundX() + " " + bean.getRoundY() + " " + bean.getR1()
                + " " + bean.getR3() + " " + bean.getJJ() + " " + bean.getAX() + " " + bean.getAY());
        assertNotNull(bean.getData());
    }
}
