/*
 * Checks the slope page of the shared design screen. It adds a fill level, checks its defaults,
 * and checks that deleting the only level keeps it. It then edits one value, switches to cut and
 * adds a level there. After pausing, it reads the stored bean back from the database to compare
 * both rows.
 */
package com.nortetia.daoluceliang.q2x89bianpo;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivity;
import com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest;
import com.nortetia.java.bean.Point;
import com.nortetia.testing.AppTestSupport;
import com.nortetia.testing.RoadTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The project's shared design data, slope page (grid cell 2, second tab): fill and cut sections. */
@RunWith(RobolectricTestRunner.class)
public class BianPoFragmentTest extends RoadTestSupport {

    @Before
    public void forgetCachedBean() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Clears the static BianPolsBean cache, so a bean kept from an earlier test under a
        // repeated database id is not reused.
        LujiZhuDianActivityTest.forgetCached(BianPolsBean.class);
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void fillAndCutSectionsStartWithTheirDefaultLevelsAndKeepOneLevel() {
        ActivityController<LujiZhuDianActivity> c =
                Robolectric.buildActivity(LujiZhuDianActivity.class, LujiZhuDianActivityTest.gridCell(2)).setup();
        LujiZhuDianActivity a = c.get();
        // radio_2 opens the slope tab; idle lets the switch finish before add is clicked.
        a.findViewById(R.id.radio_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.click(a, R.id.add); // 添加填方边坡设计数据
        assertEquals("1级填方边坡设计数据", ((android.widget.TextView) a.findViewById(R.id.title_name)).getText().toString());
        // Default fill values, in the order of fields one_1 to one_4.
        double[] fill = {1, 8, 3, 2};
        int[] ids = {R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4};
        for (int i = 0; i < 4; i++) {
            assertEquals(fill[i], ((OneEditView) a.findViewById(ids[i])).getET(), 0);
        }
        // Deleting with one level left must keep it, so the list still counts 1.
        AppTestSupport.click(a, R.id.dele); // the only level stays
        assertEquals(1, ((ListView) a.findViewById(R.id.list_base)).getCount());
        ((OneEditView) a.findViewById(R.id.one_2)).et.setText("6.5");

        ((Spinner) a.findViewById(R.id.spinner_inputparam_type)).setSelection(1);
        // Spinner position 1 is the cut section; after idle, add creates its first level.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.click(a, R.id.add); // 添加挖方边坡设计数据
        // The cut level's first field shows 2, the same as the first stored column of MatC below.
        assertEquals(2, ((OneEditView) a.findViewById(R.id.one_0)).getET(), 0);
        // Pausing saves the screen to the bianpols table that is read next.
        c.pause();

        BianPolsBean stored = LujiZhuDianActivityTest.stored(a, "bianpols", BianPolsBean.class);
        // The fill row keeps 1, 3 and 2 with the edited 6.5 in place of 8, so the edit made before
        // the cut switch was saved.
        assertValues(stored.MatB.row.get(0).col, 1, 6.5, 3, 2);
        assertValues(stored.MatC.row.get(0).col, 2, 0, 10, 3, 2);
    }

    /**
     * Compares only each Point's x and requires the exact count, so an extra stored column fails.
     */
    static void assertValues(List<Point> cols, double... expected) {
        assertEquals(expected.length, cols.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], cols.get(i).x, 0);
        }
    }
}
