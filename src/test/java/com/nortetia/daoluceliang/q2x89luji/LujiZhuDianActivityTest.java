package com.nortetia.daoluceliang.q2x89luji;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.DlclNewActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.testing.AppTestSupport;
import com.nortetia.testing.RoadTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The project's shared design data (grid cell 2), subgrade tab; helpers for the structure tests. */
@RunWith(RobolectricTestRunner.class)
public class LujiZhuDianActivityTest extends RoadTestSupport {

    @Before
    public void forgetCachedBean() throws Exception {
        // spinners select as on a device: Robolectric's shadow calls the listener on every
        // setSelection, which loops in the screens that reselect from their listener
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        forgetCached(LujilsBean.class);
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Drops the one bean each of these classes caches (database ids repeat from test to test). */
    public static void forgetCached(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    public static Intent gridCell(int cell) {
        return gridCell(cell, "结构物");
    }

    /** Makes a project at home, opens it and taps the grid cell, returning the intent it starts. */
    public static Intent gridCell(int cell, String project) {
        DlclNewActivity home = home();
        newProject(home, project);
        Intent open = new Intent().putExtra("dlclid", projectId(home, project));
        DlclMainActivity main = Robolectric.buildActivity(DlclMainActivity.class, open).setup().get();
        shadowOf((GridView) main.findViewById(R.id.grid_icon)).performItemClick(cell);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The bean JSON of the project's one row of a shared-data table. */
    public static <T> T stored(Activity a, String table, Class<T> type) {
        Cursor cursor = DlclDB.query(a, table, null, "dlclid = ?",
                new String[]{"" + a.getIntent().getExtras().getInt("dlclid")}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        T bean = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), type);
        cursor.close();
        return bean;
    }

    private static OneEditView edit(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void newSectionTakesTheDefaultsAndLayerLevelsFollowTheThicknesses() {
        Intent start = gridCell(2);
        assertEquals(LujiZhuDianActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<LujiZhuDianActivity> c = Robolectric.buildActivity(LujiZhuDianActivity.class, start).setup();
        LujiZhuDianActivity a = c.get();
        AppTestSupport.click(a, R.id.add); // 添加路基横断面数据
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinner_hengduanmian)).getCount());
        int[] ids = {R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4, R.id.one_5, R.id.one_6, R.id.one_7, R.id.one_8};
        double[] shown = {0.75, 4, 10.5, -1, 1, 10.5, 4, 0.75};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], edit(a, ids[i]).getET(), 0);
        }
        edit(a, R.id.one_10).setET("0.2");
        edit(a, R.id.one_11).setET("0.5");
        assertEquals("松铺系数λ不能小于1，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit(a, R.id.one_11).getETStr());
        c.pause();

        Mat.Item row = stored(a, "lujils", LujilsBean.class).A.row.get(0);
        assertEquals(0.2, row.col.get(9).x, 0);
        assertEquals(1, row.col.get(10).x, 0); // the refused λ counts as 1
        // layer levels: -h1, then down by the thicknesses 0.21, 0.22 and 0.2
        double[] level = {-0.2, -0.41, -0.63, -0.83};
        for (int k = 0; k < 4; k++) {
            assertEquals(level[k], row.col.get(11 + 3 * k).x, 1e-9);
        }
    }
}
