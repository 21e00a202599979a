/*
 * Drives the single curve element screens under Robolectric. Each test creates a project and a
 * file, calculates the main points, then runs the forward stakes, the perpendicular and skew
 * inverse calculations, the stake table, the drawing and its DXF export. newFile fills the list
 * and home fields that listMenu and icon then rely on, so it must run first in each test. The
 * calculation icons only open after the main points are submitted. Expected values follow from the
 * circle in the class comment, with x pointing north and y east.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nortetia.android.util.FileUtil;
import com.nortetia.cad.HCurveViewerActivity;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.nortetia.testing.RoadTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static com.nortetia.testing.AppTestSupport.click;
import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Single curve element (grid cell 5): a right-turning quarter circle, R 100, from (1000, 1000)
 * heading north to (1100, 1100) heading east; centre (1000, 1100). Values worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class DxypqxCurveTest extends RoadTestSupport {
    /**
     * The file list screen, set by newFile and needed by listMenu.
     */
    private DxypqxNewActivity list;
    /**
     * The file's four-icon home, set by newFile and needed by icon.
     */
    private DxypqxHomeActivity home;

    @Before
    public void freshCurveCache() throws Exception {
        // CurveDataBean keeps a static cached bean, so without clearing it a test would read
        // whatever file the test before it loaded.
        Field cache = CurveDataBean.class.getDeclaredField("curveDataBean");
        cache.setAccessible(true);
        cache.set(null, null);
        // A static field, reset so a value left by an earlier test does not carry over.
        DxypqxMainActivity.bh = 1;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric only records started activities, so the next screen is built from the
        // recorded intent after checking that it targets the expected class;
        // getNextStartedActivity also removes that intent, so each intent is used once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Cell 5 of the project grid, a new file, and its menu item 0 (the four-icon home). */
    private void newFile() {
        Activity road = home();
        newProject(road, "道路");
        // The new project is found by name and its id is passed to the project grid as the dlclid
        // extra.
        Intent grid = new Intent().putExtra("dlclid", projectId(road, "道路"));
        DlclMainActivity main = Robolectric.buildActivity(DlclMainActivity.class, grid).setup().get();
        ((GridView) main.findViewById(R.id.grid_icon)).performItemClick(null, 5, 5);
        list = next(main, DxypqxNewActivity.class);
        click(list, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_gcmc)).setText("圆曲线");
        // Confirming the dialog creates the file named 圆曲线, the name that later appears in the
        // exported DXF file name.
        dialog.findViewById(R.id.btn1).performClick();
        home = listMenu(0, DxypqxHomeActivity.class);
    }

    /**
     * Clicks the first row of the file list, which is the only row after newFile, then the chosen
     * entry of the menu dialog it opens.
     */
    private <T extends Activity> T listMenu(int item, Class<T> screen) {
        ((ListView) list.findViewById(R.id.normalProjectodeList)).performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu)).performItemClick(null, item, item);
        return next(list, screen);
    }

    private <T extends Activity> T icon(int cell, Class<T> screen) {
        ((GridView) home.findViewById(R.id.grid_icon)).performItemClick(null, cell, cell);
        return next(home, screen);
    }

    /** Cell 0: unlock (the screen restarts), arc turning right from (1000, 1000), R 100, to the given end. */
    private DxypqxMainActivity rightArc(String ex, String ey) {
        // Cell 0 first opens a locked screen; clicking btn_bh starts a new instance, and only that
        // one is filled in and returned.
        DxypqxMainActivity locked = icon(0, DxypqxMainActivity.class);
        click(locked, R.id.btn_bh);
        DxypqxMainActivity main = next(locked, DxypqxMainActivity.class);
        main.findViewById(R.id.radio_2).performClick(); // 圆曲线
        main.findViewById(R.id.radio_5).performClick(); // 右偏
        ((OneEditView) main.findViewById(R.id.one_zs)).setET("0");
        ((OneEditView) main.findViewById(R.id.one_sx)).setET("1000");
        ((OneEditView) main.findViewById(R.id.one_sy)).setET("1000");
        ((OneEditView) main.findViewById(R.id.one_rs)).setET("100");
        ((OneEditView) main.findViewById(R.id.one_ex)).setET(ex);
        ((OneEditView) main.findViewById(R.id.one_ey)).setET(ey);
        // Nothing is submitted here, so callers can check the derived length first or submit with
        // different ends.
        return main;
    }

    /** The quarter arc to (1100, 1100); submit. */
    private DxypqxMainActivity mainPoints() {
        DxypqxMainActivity main = rightArc("1100", "1100");
        // The chord from (1000, 1000) to (1100, 1100) is 141.4214 = 100·√2, so the arc spans 90°
        // and its length is 100·π/2 = 50π ≈ 157.0796.
        assertEquals(50 * Math.PI, num(main, R.id.one_L), 1e-9); // the length fills itself
        click(main, R.id.submit);
        return main;
    }

    private static double num(Activity a, int id) {
        return ((OneEditView) a.findViewById(id)).getET();
    }

    private static double angle(Activity a, int id) {
        return ((AngleEditView) a.findViewById(id)).getAngle();
    }

    @Test
    public void mainPointsThenForwardAndBothInverses() {
        newFile();
        DxypqxMainActivity main = mainPoints();
        assertEquals("主点数据计算成功", latestDialogMessage());
        // Start azimuth 0 is north and end azimuth 90 is east: a right turn of a quarter circle.
        assertEquals(0, angle(main, R.id.layout_as), 1e-9);
        assertEquals(90, angle(main, R.id.layout_ae), 1e-4); // the end stake is kept to 0.1 mm

        // Stake 78.5398 = 25π is half the arc, 45° past the start, so the centre line point is
        // (1000 + 100·sin45°, 1100 − 100·cos45°).
        Activity forward = icon(1, DxypqxZbzsActivity.class);
        ((OneEditView) forward.findViewById(R.id.one_jzh)).setET("78.5398");
        ((OneEditView) forward.findViewById(R.id.one_bjl)).setET("5");
        ((OneEditView) forward.findViewById(R.id.one_bjr)).setET("4");
        click(forward, R.id.btn_js);
        assertEquals(1070.7107, num(forward, R.id.one_jx), 1e-4);
        assertEquals(1029.2893, num(forward, R.id.one_jy), 1e-4);
        assertEquals(45, angle(forward, R.id.layout_aj), 1e-4);
        // Left of a right-turning curve is outside it, so the point 5 m left lies at radius 105:
        // 1000 + 105·0.70711 = 1074.2462.
        assertEquals(1074.2462, num(forward, R.id.one_jlx), 1e-4);
        assertEquals(1025.7538, num(forward, R.id.one_jly), 1e-4);
        // The point 4 m right lies inside, at radius 96: 1000 + 96·0.70711 = 1067.8823.
        assertEquals(1067.8823, num(forward, R.id.one_jrx), 1e-4);
        assertEquals(1032.1177, num(forward, R.id.one_jry), 1e-4);

        // (1080, 1020) is (+80, −80) from the centre: azimuth 315°, which is 45° past the start
        // direction of 270°, and 113.1371 from the centre.
        Activity square = icon(2, DxypqxZbzjfsActivity.class);
        ((OneEditView) square.findViewById(R.id.one_x)).setET("1080");
        ((OneEditView) square.findViewById(R.id.one_y)).setET("1020");
        click(square, R.id.btn_js);
        // The stake is 100·π/4 = 78.540.
        assertEquals("K0+078.540", ((OneEditView) square.findViewById(R.id.one_zp)).getETStr());
        OneEditView offset = square.findViewById(R.id.one_bj);
        assertEquals("左边距wL(m)=", offset.name.getText().toString());
        // The radius minus the centre distance, 100 − 113.1371, is shown as a negative value under
        // the left label.
        assertEquals(-13.1371, offset.getET(), 1e-4);

        // A line due north through (1000, 1050) passes 50 from the centre, so it meets the circle
        // at x = 1000 ± √(100² − 50²) = 1000 ± 86.6025; only the north root lies on the arc.
        Activity skew = icon(3, DxypqxZbxjfsActivity.class);
        ((OneEditView) skew.findViewById(R.id.one_x)).setET("1000");
        ((OneEditView) skew.findViewById(R.id.one_y)).setET("1050");
        ((AngleEditView) skew.findViewById(R.id.layout_as)).setAngle("0", "0", "0");
        click(skew, R.id.btn_js);
        // That point is 60° past the start, since sin 60° = 86.6025/100, so its stake is 100·π/3 =
        // 104.720.
        assertEquals("K0+104.720", ((OneEditView) skew.findViewById(R.id.one_zt)).getETStr());
        assertEquals(1086.6025, num(skew, R.id.one_tx), 1e-4);
        assertEquals(1050, num(skew, R.id.one_ty), 1e-4);

        // the whole-file screen reloads the same file, by the id it is opened with
        DxypqxAllActivity all = Robolectric.buildActivity(DxypqxAllActivity.class, home.getIntent()).setup().get();
        // The radius entered on the main screen is read back here, in the file opened with the
        // home screen's intent.
        assertEquals(100, all.curveDataBean.startR, 0);
    }

    /**
     * Right-turning quarter circle, R 100, from (1000, 1000) heading 315° to (1141.4214, 1000)
     * heading 45°; centre (1070.7107, 1070.7107). The point lies 10 m outside, 15° past the start.
     */
    @Test
    public void arcHeadingNorthwestKeepsAzimuthsAndStationsInRange() {
        newFile();
        // From the centre (1070.7107, 1070.7107), the start lies at azimuth 225° and the end at
        // 315°, so the right turn covers 90°.
        DxypqxMainActivity main = rightArc("1141.4214", "1000");
        click(main, R.id.submit);
        // The start tangent is kept as 315° rather than −45°, and the end 315° + 90° wraps to 45°.
        assertEquals(315, angle(main, R.id.layout_as), 1e-4);
        assertEquals(45, angle(main, R.id.layout_ae), 1e-4);

        // (1015.7107, 975.4479) is (−55, −95.2628) from the centre: distance √12100 = 110, at
        // azimuth 240°, which is 15° past the start's 225°.
        Activity square = icon(2, DxypqxZbzjfsActivity.class);
        ((OneEditView) square.findViewById(R.id.one_x)).setET("1015.7107");
        ((OneEditView) square.findViewById(R.id.one_y)).setET("975.4479");
        click(square, R.id.btn_js);
        // The stake is 100·15°·π/180 = 26.180.
        assertEquals("K0+026.180", ((OneEditView) square.findViewById(R.id.one_zp)).getETStr());
        // The offset is 100 − 110 = −10.
        assertEquals(-10, ((OneEditView) square.findViewById(R.id.one_bj)).getET(), 1e-3);
    }

    private static void assertRefused() {
        // The dialog is dismissed after its message is checked, so the next refusal check reads a
        // new dialog.
        assertEquals("不在线圆内", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void pointsOffTheElementAreRefused() {
        // Before the main points are submitted, cell 1 only shows a prompt and starts no screen.
        newFile();
        ((GridView) home.findViewById(R.id.grid_icon)).performItemClick(null, 1, 1);
        assertEquals("请先计算主点数据!", latestDialogMessage()); // the other icons stay shut
        assertNull(shadowOf(home).getNextStartedActivity());
        mainPoints();

        // Stake 200 lies past the arc's end at 157.0796.
        Activity forward = icon(1, DxypqxZbzsActivity.class);
        ((OneEditView) forward.findViewById(R.id.one_jzh)).setET("200");
        click(forward, R.id.btn_js);
        assertRefused();

        // (900, 1050) is (−100, −50) from the centre, at azimuth ≈ 206.6°, outside the arc's sweep
        // from 270° to 360°.
        Activity square = icon(2, DxypqxZbzjfsActivity.class);
        ((OneEditView) square.findViewById(R.id.one_x)).setET("900");
        ((OneEditView) square.findViewById(R.id.one_y)).setET("1050");
        click(square, R.id.btn_js);
        assertRefused();

        Activity skew = icon(3, DxypqxZbxjfsActivity.class); // a line that misses the circle
        ((OneEditView) skew.findViewById(R.id.one_x)).setET("1050");
        ((OneEditView) skew.findViewById(R.id.one_y)).setET("1300");
        ((AngleEditView) skew.findViewById(R.id.layout_as)).setAngle("0", "0", "0");
        // The line y = 1300 stays 200 from the centre's y of 1100, farther than the radius of 100.
        click(skew, R.id.btn_js);
        assertRefused();
        // A refused calculation leaves the stake field empty.
        assertEquals("", ((OneEditView) skew.findViewById(R.id.one_zt)).getETStr());
    }

    @Test
    public void stakeTableOpensTheDrawingAndWritesDxf() throws Exception {
        newFile();
        mainPoints();
        // Menu item 1 of the file row opens the stake table.
        DxypqxTableActivity table = listMenu(1, DxypqxTableActivity.class);
        ((OneEditView) table.findViewById(R.id.value1)).setET("50");
        ((OneEditView) table.findViewById(R.id.value2)).setET("5");
        ((OneEditView) table.findViewById(R.id.value3)).setET("4");
        // The table uses an interval of 50, with offsets of 5 m left and 4 m right.
        click(table, R.id.submit);
        TableLayout rows = table.findViewById(R.id.table_data);
        assertEquals(15, rows.getChildCount()); // stakes 0, 50, 100, 150 and the end; centre, L, R each
        TableRow left50 = (TableRow) rows.getChildAt(4); // 5 m left of K0+050: radius 105, 0.5 rad in
        assertEquals("K0+050.000L", ((TextView) left50.getChildAt(1)).getText().toString());
        // 1000 + 105·sin 0.5 = 1000 + 105·0.479426 = 1050.3397.
        assertEquals("1050.3397", ((TextView) left50.getChildAt(3)).getText().toString());
        // 1100 − 105·cos 0.5 = 1100 − 105·0.877583 = 1007.8538.
        assertEquals("1007.8538", ((TextView) left50.getChildAt(4)).getText().toString());

        click(table, R.id.btn_cad);
        HCurveViewerActivity viewer = next(table, HCurveViewerActivity.class);
        click(viewer, R.id.btn_dxf);
        // The export dialog shows the path after the prefix 文件路径：; the path is then resolved by
        // FileUtil.getSd.
        String path = latestDialogMessage().replace("文件路径：", "");
        assertTrue(path.matches("/1示例导出文件/道路测量pro/CAD导出/单线元_圆曲线_\\d{6}\\.dxf"));
        File dxf = new File(FileUtil.getSd(viewer, path));
        // The file is read as GBK so its Chinese text decodes.
        String text = new String(Files.readAllBytes(dxf.toPath()), Charset.forName("GBK"));
        assertTrue(text.startsWith("0\nSECTION\n2\nHEADER\n"));
        // In DXF, group code 0 starts an entity and code 8 names its layer, so this checks for an
        // ARC on layer CURVE_1; code 1 in the next check holds a text value.
        assertTrue(text.contains("0\nARC\n8\nCURVE_1\n"));
        assertTrue(text.contains("1\nK0+050.000\n"));
        assertTrue(text.endsWith("0\nENDSEC\n0\nEOF\n"));
    }
}
