/*
 * Drives the tunnel over/under-excavation screens from start to finish under Robolectric, as a
 * user would. Each test stores a straight alignment file for its project directly in the database.
 * It then creates a tunnel file through the list's new-file dialog and imports the app's own
 * template through the action menu and the file chooser. After that it works the result screen,
 * the Excel result file or the shared contour page. The public static helpers find the list, its
 * menu, its dialogs and the screens it starts by view id and menu position. Most of them idle the
 * main looper after a tap, so posted work and dialogs are finished before the next assertion.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivity;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.mathcommon.q2x9.ContourItem;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.Q2X9;
import com.nortetia.testing.AppTestSupport;
import com.nortetia.testing.RoadTestSupport;
import com.qqm.afilechooser.FileChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import jxl.Workbook;
import jxl.write.WritableWorkbook;

import static com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest.forgetCached;
import static com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest.gridCell;
import static com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tunnel over/under-excavation (grid cell 3) on a straight alignment heading north from
 * (1000, 1000) at K0+000, design level 100, with the app's own import template: support from
 * K0+100 with 二衬 class 1, δ1 0.45, δ2 0.25; class 1 = arc centre (0, 1.5) R 5.5 to (5.5, 1.5),
 * then arc centre (-1, 1.5) R 6.5 to (5, -1).
 */
@RunWith(RobolectricTestRunner.class)
public class SuidaoNewActivityTest extends RoadTestSupport {

    @Before
    public void forgetCachedBeans() throws Exception {
        // Robolectric reads this property. It is set before each test and cleared after each one,
        // so it holds for this class's spinners (measure, the contour page) and no others.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Passes the three bean classes this class stores and reads back to the helper shared with
        // LujiZhuDianActivityTest.
        forgetCached(Q2x9lsData.class, SuidaolsBean.class, SuidaozhudianlsBean.class);
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * A Q2X9 file "线路" of the project: one 500 m straight heading north from (1000, 1000) at
     * K0+000, vertical points K0+000 and K0+500 at 100; with main points computed as the math
     * cloud does (Q2X9.computeZhudian) when asked.
     */
    public static void storeNorthAlignment(Context ctx, int dlclid, boolean mainPoints) {
        // Only the start point, one 500 m line element and two vertical points are set; every
        // other field keeps the defaults of a new Q2x9lsData.
        Q2x9lsData data = new Q2x9lsData();
        data.q2x9.getL_element6_10().List78_xy.set(1000, 1000);
        L_element1_5 straight = new L_element1_5();
        straight.List3_Lse = 500;
        data.q2x9.getL_element1_5_list().add(straight);
        // Vertical points at both ends of the straight, both at 100, give a level of 100 at every
        // station, so a measured height of 105.5 is 5.5 m above the design level.
        for (double z : new double[]{0, 500}) {
            L_element12_14 v = new L_element12_14();
            v.Z = z;
            v.H = 100;
            data.q2x9.getL_elemen12_14_list().add(v);
        }
        // With mainPoints false, the stored file carries no main-point data, and the tunnel list
        // then refuses to create a file (see
        // anAlignmentWithoutMainPointsIsRefusedAndDeleteKeepsOtherProjectsFiles).
        if (mainPoints) {
            data.q2x9.setZhudianData(Q2X9.computeZhudian(data.q2x9.getZhudianParamClient()));
            data.wc_zhudian = 1;
        }
        ContentValues values = new ContentValues();
        values.put("name", "线路");
        // The whole Q2x9lsData is stored as Gson JSON in the beans column, and dlclid ties the row
        // to the project the list was opened for.
        values.put("beans", new Gson().toJson(data, Q2x9lsData.class));
        values.put("date", "");
        values.put("end", 0);
        values.put("dlclid", dlclid);
        values.put("type", 0);
        // The insert must succeed, or every later step would run against a project with no
        // alignment.
        assertTrue(DlclDB.insert(ctx, "q2x9ls", values));
    }

    /** The new-file dialog, with the first alignment file of the spinner. */
    public static void newFile(Activity list, String name) {
        AppTestSupport.click(list, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_1)).setText(name);
        // btn1 confirms the dialog. Idling afterwards lets the list refresh, and any refusal
        // dialog appear, before the caller checks them.
        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a file of the list and then an item of its menu. */
    public static void menu(Activity list, int row, int item) {
        // Tapping a row opens the action menu dialog. The positions used here are 0 reopen, 1
        // import design data, 3 export the Excel result file and 5 delete.
        shadowOf((ListView) list.findViewById(R.id.normalProjectodeList)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_menu);
        shadowOf(menu).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu 1 导入设计数据, 下载模板: the app writes its import template and returns it. */
    public static File downloadTemplate(Activity list, String template) {
        menu(list, 0, 1);
        // The import item asks with an alert. Its negative button writes the template; its
        // positive button opens the file chooser (see importFile).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        File file = new File(FileUtil.getSd(list, template));
        assertTrue(file.exists());
        return file;
    }

    /** Menu 1 导入设计数据, 导入数据, with the file picked in the file chooser. */
    public static void importFile(Activity list, File file) {
        menu(list, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must have started the file chooser. Its result is fed back as if a
        // file had been picked, with the file's URI as the intent data.
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, built from its intent. */
    public static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, the failure text carries the latest dialog message, which tells
        // why the screen did not open.
        assertNotNull("nothing started: " + AppTestSupport.latestDialogMessage(), next);
        try {
            // The class is loaded from the intent's component name and built with setup(), so it
            // has been created, started and resumed before it is returned.
            return Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a grid icon and starts the screen it asks for. */
    public static Activity icon(Activity from, int position) {
        shadowOf((GridView) from.findViewById(R.id.grid_icon)).performItemClick(position);
        return started(from);
    }

    /** Grid cell 3 with a tunnel file made and its template imported; the file reopened to its result screen. */
    private ResultSuidaoActivity resultScreen() {
        Intent start = gridCell(3);
        assertEquals(SuidaoNewActivity.class.getName(), start.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(SuidaoNewActivity.class, start).setup().get();
        // The alignment needs main points; otherwise newFile is refused.
        storeNorthAlignment(list, start.getExtras().getInt("dlclid"), true);
        newFile(list, "隧道1");
        // Exactly one file must exist, so row 0 in every later menu call is 隧道1.
        assertEquals(1, ((ListView) list.findViewById(R.id.normalProjectodeList)).getCount());
        importFile(list, downloadTemplate(list, SuidaoExcel.filemainString + SuidaoExcel.mobanName));
        assertEquals("导入成功", AppTestSupport.latestDialogMessage());
        menu(list, 0, 0); // reopening lays the project's shared contours over the file's
        // started(list) builds the screen the reopen started, and icon 1 of that screen's grid is
        // the result screen.
        return (ResultSuidaoActivity) icon(started(list), 1);
    }

    private static OneEditView one(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void measure(ResultSuidaoActivity r, String x, String y, String h, int baseLine) {
        one(r, R.id.value_x).setET(x);
        one(r, R.id.value_y).setET(y);
        one(r, R.id.value_h).setET(h);
        ((Spinner) r.findViewById(R.id.spinner_inputparam_type)).setSelection(baseLine);
        AppTestSupport.click(r, R.id.submit);
    }

    @Test
    public void measuredPointIsComparedWithTheImportedContourOfEachBaseLine() {
        ResultSuidaoActivity r = resultScreen();
        // at K0+150, 3 m right and 5.5 m above the design level: 5 m from the arc centre (0, 1.5)
        measure(r, "1150", "1003", "105.5", 1);
        assertEquals("K0+150.000", one(r, R.id.value4).getETStr());
        double[] shown = {0, 3, 5.5, 100, -0.95, -1.404827, -1.138336, 1.5, 4};
        int[] ids = {R.id.value5, R.id.value6, R.id.value7, R.id.value8, R.id.value9, R.id.value10, R.id.value11,
                R.id.value71, R.id.value72};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], one(r, ids[i]).getET(), 1e-6);
        }
        assertEquals(1, one(r, R.id.value12).getET(), 0);
        measure(r, "1150", "1003", "105.5", 2); // 二衬: R 5.5
        // 5 − 5.5 = −0.5, with no allowance added to the radius.
        assertEquals(-0.5, one(r, R.id.value9).getET(), 1e-9);
        measure(r, "1150", "1003", "105.5", 0); // 开挖: R 5.5 + δ1 + δ2
        // 5 − (5.5 + 0.45 + 0.25) = 5 − 6.2 = −1.2. The three base lines differ only in how much
        // of δ1 and δ2 is added to the contour radius.
        assertEquals(-1.2, one(r, R.id.value9).getET(), 1e-9);
    }

    @Test
    public void pointsOffTheRouteOrWithoutAllValuesAreRefused() {
        ResultSuidaoActivity r = resultScreen();
        measure(r, "1600", "1003", "105.5", 1); // 100 m beyond the end K0+500
        assertEquals("测点在路线外", AppTestSupport.latestDialogMessage());
        // With y empty, the screen refuses with 有参数为空 instead of giving a result.
        measure(r, "1150", "", "105.5", 1);
        assertEquals("有参数为空", AppTestSupport.latestDialogMessage());
    }

    @Test
    public void aClearedResultIsNotSaved() {
        ResultSuidaoActivity r = resultScreen();
        measure(r, "1150", "1003", "105.5", 1);
        // Clearing after a result wipes it, so save finds nothing computed.
        AppTestSupport.click(r, R.id.clean);
        AppTestSupport.click(r, R.id.save);
        assertEquals("请计算后保存", AppTestSupport.latestDialogMessage());
    }

    /**
     * Three contour classes (the template's class 1 with two points; classes 2 and 3 with one point
     * each, R 6 and R 7) go out in the result file two per band of rows, and come back as the same
     * three classes.
     */
    @Test
    public void theResultFileReimportsItsContoursTwoPerBand() throws Exception {
        // Each group of five numbers is one contour point, in the order the contour page uses
        // (centre x, centre y, R, end x, end y; see typeContourRow). From column 5 on, the two
        // groups fill classes 2 and 3.
        ArrayList<ContourClass> contours = reimportedContours(5, 0, 1.5, 6, 6, 1.5, 0, 1.5, 7, 7, 1.5);
        assertEquals(3, contours.size());
        assertEquals(2, contours.get(0).list.size());
        assertEquals(6.5, contours.get(0).list.get(1).item3, 0);
        assertEquals(1, contours.get(1).list.size());
        assertEquals(6, contours.get(1).list.get(0).item3, 0);
        assertEquals(1, contours.get(2).list.size());
        assertEquals(7, contours.get(2).list.get(0).item3, 0);
    }

    /** Classes 2 to 4 of the input hold no points; they keep their places, and class 5 its point. */
    @Test
    public void classesWithoutPointsKeepTheirPlacesThroughTheResultFile() throws Exception {
        // Class 2 starts at column 5 in the test above. With five columns per class, class 5
        // starts at 5 × (5 − 1) = 20, so this one group leaves classes 2 to 4 empty.
        ArrayList<ContourClass> contours = reimportedContours(20, 0, 1.5, 7, 7, 1.5);
        assertEquals(5, contours.size());
        assertEquals(Arrays.asList(2, 0, 0, 0, 1), Arrays.asList(contours.get(0).list.size(),
                contours.get(1).list.size(), contours.get(2).list.size(), contours.get(3).list.size(),
                contours.get(4).list.size()));
        assertEquals(7, contours.get(4).list.get(0).item3, 0);
    }

    /**
     * The template's input with more points on its data row from column firstColumn, imported,
     * exported as the result file, and that file imported again.
     */
    private ArrayList<ContourClass> reimportedContours(int firstColumn, double... more) throws Exception {
        Intent start = gridCell(3);
        Activity list = Robolectric.buildActivity(SuidaoNewActivity.class, start).setup().get();
        storeNorthAlignment(list, start.getExtras().getInt("dlclid"), true);
        newFile(list, "隧道1");
        File template = downloadTemplate(list, SuidaoExcel.filemainString + SuidaoExcel.mobanName);
        File input = new File(template.getParent(), "输入.xls");
        // A jxl Workbook is read-only, so a writable copy of the template is made at a new file,
        // and the extra numbers are added on its third row (index 2).
        WritableWorkbook copy = Workbook.createWorkbook(input, Workbook.getWorkbook(template));
        for (int c = 0; c < more.length; c++) copy.getSheet(0).addCell(new jxl.write.Number(firstColumn + c, 2, more[c]));
        // jxl puts the cells into the file on write(), and close() finishes it; both must run
        // before the import reads it.
        copy.write();
        copy.close();
        importFile(list, input);
        menu(list, 0, 3); // 导出Excel 成果文件
        // Exactly one file may carry this prefix, so the folder must hold no result file from an
        // earlier run.
        File[] results = template.getParentFile().listFiles((d, n) -> n.startsWith("隧道成果文件_隧道1_"));
        assertEquals(1, results.length);
        importFile(list, results[0]);
        assertEquals("导入成功", AppTestSupport.latestDialogMessage());
        // The contours stored by the second import are read back from the suidaols row as a
        // SuidaolsBean.
        return stored(list, "suidaols", SuidaolsBean.class).q2x9ls.q2x9.getContourlist();
    }

    @Test
    public void anAlignmentWithoutMainPointsIsRefusedAndDeleteKeepsOtherProjectsFiles() {
        // Projects 甲 and 乙 each get their own dlclid, which keeps their alignments and files
        // apart.
        Intent first = gridCell(3, "甲");
        Activity list = Robolectric.buildActivity(SuidaoNewActivity.class, first).setup().get();
        storeNorthAlignment(list, first.getExtras().getInt("dlclid"), false);
        newFile(list, "隧道1");
        assertTrue(AppTestSupport.latestDialogMessage().contains("“线路”未计算主点数据，不能创建隧道超欠挖计算文件"));
        storeNorthAlignment(list, first.getExtras().getInt("dlclid"), true); // listed first, newest
        newFile(list, "隧道1");

        Intent second = gridCell(3, "乙");
        Activity other = Robolectric.buildActivity(SuidaoNewActivity.class, second).setup().get();
        storeNorthAlignment(other, second.getExtras().getInt("dlclid"), true);
        newFile(other, "隧道1");

        menu(list, 0, 5); // 删除文件
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refused first attempt added nothing, so deleting row 0 leaves 甲's list empty.
        assertEquals(0, ((ListView) list.findViewById(R.id.normalProjectodeList)).getCount());
        // 乙's list is rebuilt from the database; its one file shows the delete touched only 甲's
        // project, though both files are named 隧道1.
        other = Robolectric.buildActivity(SuidaoNewActivity.class, second).setup().get();
        assertEquals(1, ((ListView) other.findViewById(R.id.normalProjectodeList)).getCount());
    }

    @Test
    public void contourTypedOnTheSharedDataPageIsStoredForTheProject() {
        ActivityController<LujiZhuDianActivity> c =
                Robolectric.buildActivity(LujiZhuDianActivity.class, gridCell(2)).setup();
        LujiZhuDianActivity a = c.get();
        // radio_3 switches the shared data page to contours, with the first class selected as
        // 轮廓线1.
        a.findViewById(R.id.radio_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("轮廓线1", ((TextView) ((Spinner) a.findViewById(R.id.spinner_hengduanmian)).getSelectedView()).getText());
        ListView rows = a.findViewById(R.id.list);
        typeContourRow(rows, 0, "0", "1.5", "5.5", "5.5", "1.5");
        // A row's add button appends the next point, numbered 2, with its field labels numbered to
        // match.
        row(rows, 0).findViewById(R.id.add).performClick();
        View added = row(rows, 1);
        assertEquals("右幅线元2", ((TextView) added.findViewById(R.id.title_name)).getText());
        assertEquals("Xo2=", ((OneEditView) added.findViewById(R.id.value11)).name.getText());
        assertEquals("Y3=", ((OneEditView) added.findViewById(R.id.value32)).name.getText());
        typeContourRow(rows, 1, "-1", "1.5", "6.5", "5", "-1");
        // The stored bean is read only after pause(), so the check covers what leaving the page
        // keeps.
        c.pause();

        SuidaozhudianlsBean stored = stored(a, "suidaozhudianls", SuidaozhudianlsBean.class);
        // Both typed rows land in one class, in order: the second item is the R 6.5 arc, and the
        // first keeps R 5.5.
        assertEquals(1, stored.contourlist.size());
        ContourItem second = stored.contourlist.get(0).list.get(1);
        assertArrayEquals(new double[]{-1, 1.5, 6.5, 5, -1},
                new double[]{second.item1, second.item2, second.item3, second.item4, second.item5}, 0);
        assertEquals(5.5, stored.contourlist.get(0).list.get(0).item3, 0);
    }

    /** Scrolls the list to the row and returns its view (one row fills the list's height). */
    public static View row(ListView rows, int position) {
        // setSelection scrolls the list, and 100 ms of looper time lets it lay out. Because one
        // row fills the list's height, the child at position minus the first visible position is
        // the wanted row.
        rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static void typeContourRow(ListView rows, int position, String... values) {
        View row = row(rows, position);
        // The five fields map in order to item1 to item5 of a ContourItem, as
        // contourTypedOnTheSharedDataPageIsStoredForTheProject checks.
        int[] ids = {R.id.value11, R.id.value12, R.id.value2, R.id.value31, R.id.value32};
        for (int i = 0; i < ids.length; i++) {
            ((OneEditView) row.findViewById(ids[i])).setET(values[i]);
        }
    }
}
