/*
 * Exercises two of the small-tool screens reached from XGJHomeActivity's icon grid: straight-line
 * stakes at grid position 0 and the level i-angle check at position 2. A third test checks
 * exact-name matching in the stake file table. The stake test types A, B, the half-widths and the
 * interval, presses the compute buttons, and reads the generated stake blocks as text. The i-angle
 * test reads result fields that change as inputs are typed or the spinner changes, with no button
 * press. The file test creates four names, deletes one through the row menu, and reads the zxzls
 * table directly.
 */
package com.nortetia.daoluceliang.xiaogongju;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;
import com.nortetia.daoluceliang.db.DlclDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Small tools (grid cell 12): straight-line stakes and the level's i-angle check. */
@RunWith(RobolectricTestRunner.class)
public class XiaogongjuTest extends RoadToolSupport {

    /**
     * Each test starts the home screen with the project id returned for 一标段.
     */
    private XGJHomeActivity tools() {
        return start(XGJHomeActivity.class, project("一标段")).get();
    }

    /** "stake|X|Y" of one row of a stake block: 0 centre, 1 left, 2 right. */
    private static String stake(View block, int row) {
        // A block holds three rows, and each row is a ViewGroup of three TextViews: the label or
        // stake distance, then the X string and the Y string.
        ViewGroup line = (ViewGroup) ((ViewGroup) block).getChildAt(row);
        return ((TextView) line.getChildAt(0)).getText() + "|" + ((TextView) line.getChildAt(1)).getText()
                + "|" + ((TextView) line.getChildAt(2)).getText();
    }

    @Test
    public void straightLineStakesEveryTwentyMetresFromAToB() {
        XGJHomeActivity tools = tools();
        pick((GridView) tools.findViewById(R.id.grid_icon), 0);
        ZxzNewActivity files = follow(tools, ZxzNewActivity.class);
        newFile(files, R.id.et_gcmc, "Z1");
        rowMenu(files, 0, 0);
        ZhiXianZhuangActivity zxz = follow(files, ZhiXianZhuangActivity.class);
        set(zxz, R.id.value11, "1000");
        set(zxz, R.id.value12, "2000");
        set(zxz, R.id.value21, "1060");
        set(zxz, R.id.value22, "2080");
        set(zxz, R.id.value51, "5");
        set(zxz, R.id.value52, "5");
        click(zxz, R.id.btn20);
        // For AB = 100 m, btn2 produces the bearing, the length and one stake block per 20 m:
        // blocks at 20, 40, 60, 80 and 100.
        click(zxz, R.id.btn2);

        // AB = (60, 80): length 100, bearing atan2(80, 60) = 53.130102° = 53°7′48.368″
        assertEquals("53 7 48.368", text(zxz, R.id.et7) + " " + text(zxz, R.id.et8) + " " + text(zxz, R.id.et9));
        assertEquals(100, number(zxz, R.id.value32), 1e-9);
        ViewGroup stakes = zxz.findViewById(R.id.linearlayout1);
        assertEquals(5, stakes.getChildCount());
        // s = 20: A + 20·(0.6, 0.8); the half-widths turn 90° left (0.8, −0.6) and right (−0.8, 0.6)
        assertEquals("20.0|X:1012.000|Y:2016.000", stake(stakes.getChildAt(0), 0));
        assertEquals("左桩|X:1016.000|Y:2013.000", stake(stakes.getChildAt(0), 1));
        assertEquals("右桩|X:1008.000|Y:2019.000", stake(stakes.getChildAt(0), 2));
        // The last block lands exactly on B, because 5 × 20 = 100.
        assertEquals("100.0|X:1060.000|Y:2080.000", stake(stakes.getChildAt(4), 0));

        set(zxz, R.id.value6, "0");
        // A zero interval is refused with a toast, and the five blocks already shown stay in
        // place.
        click(zxz, R.id.btn2);
        assertEquals("整桩间距不能为0，请继续输入", ShadowToast.getTextOfLatestToast());
        assertEquals(5, stakes.getChildCount());
        set(zxz, R.id.value21, "");
        // Emptying one coordinate of B gives the missing-coordinate toast instead of a
        // calculation.
        click(zxz, R.id.btn2);
        assertEquals("A、B点坐标有参数为空，请继续输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iAngleFromTwoStationsAndTheZeroBaseError() {
        XGJHomeActivity tools = tools();
        // Grid position 2 opens the i-angle check.
        pick((GridView) tools.findViewById(R.id.grid_icon), 2);
        IJiaoActivity check = follow(tools, IJiaoActivity.class);
        set(check, R.id.one_1, "20");
        set(check, R.id.one_2, "40");
        set(check, R.id.one_3, "1500");
        set(check, R.id.one_4, "1400");
        set(check, R.id.one_5, "1600");
        set(check, R.id.one_6, "1496");
        // Δ = ((1600−1496) − (1500−1400))/2 = 2 mm; i = 206265·2/20000 − 1.61e-5·60000 = 19.66″;
        // corrected readings 1600 − 40000·2/20000 = 1596 and 1496 − 20000·2/20000 = 1494
        assertEquals(2, number(check, R.id.one_9), 1e-9);
        // D2 − D1 is 20 m, which is the 20000 mm in the formulas above. 206265·2/20000 = 20.6265,
        // and 20.6265 − 0.966 = 19.6605, shown to two decimals with a seconds sign.
        assertEquals("19.66″", text(check, R.id.one_10));
        // Corrected readings print as a double's default string, so 1596 shows as 1596.0.
        assertEquals("1596.0", text(check, R.id.one_11));
        assertEquals("1494.0", text(check, R.id.one_12));
        // AI1BI2 set-up: Δ is not halved, 4 mm gives 41.253 − 0.966 = 40.29″
        ((Spinner) check.findViewById(R.id.sp_1)).setSelection(1);
        // Idling lets the spinner's listener recompute, so the angle changes without any button.
        idle();
        // With Δ = 4 mm: 206265·4/20000 = 41.253, and 41.253 − 0.966 = 40.287, which rounds to
        // 40.29.
        assertEquals("40.29″", text(check, R.id.one_10));

        set(check, R.id.one_2, "20");
        // Setting D2 equal to D1 makes the divisor zero, and the angle field then shows an error
        // text instead of a number.
        assertEquals("错误，D2-D1为0", text(check, R.id.one_10));
    }

    @Test
    public void projectNamesAreMatchedExactlyWhenCreatingAndDeleting() {
        XGJHomeActivity tools = tools();
        pick((GridView) tools.findViewById(R.id.grid_icon), 0);
        ZxzNewActivity files = follow(tools, ZxzNewActivity.class);
        // The names differ only in letter case, or by an underscore that an SQL LIKE pattern would
        // match against the B of AB1.
        for (String name : new String[]{"Z1", "z1", "A_1", "AB1"}) newFile(files, R.id.et_gcmc, name);
        // newest first: AB1, A_1, z1, Z1; row 1 is A_1
        rowMenu(files, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<String> names = new ArrayList<>();
        // The table is read directly in id order, independent of the list's newest-first order.
        Cursor c = DlclDB.query(files, "zxzls", null, null, null, null, null, "id");
        while (c.moveToNext()) names.add(c.getString(c.getColumnIndex("name")));
        c.close();
        // Z1 and z1 both survive, so matching is case-sensitive. AB1 survives too, so the
        // underscore is not treated as a wildcard.
        assertEquals(Arrays.asList("Z1", "z1", "AB1"), names);
    }
}
