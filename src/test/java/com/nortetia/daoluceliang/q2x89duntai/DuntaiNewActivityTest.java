/*
 * Tests the pier and culvert coordinate module end to end. Each test opens grid cell 4 of a
 * project, stores a north-heading alignment, creates a file and imports the module's own Excel
 * template with chosen cells overwritten. It then opens the result screen or exports the result
 * workbook. The computed centres, points, bearings, error message and culvert sheet layout are
 * compared with hand-worked numbers.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.testing.AppTestSupport;
import com.nortetia.testing.RoadTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;

import static com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest.forgetCached;
import static com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivityTest.gridCell;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.downloadTemplate;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.icon;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.importFile;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.menu;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.newFile;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.row;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.started;
import static com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivityTest.storeNorthAlignment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pier/abutment pile coordinates (grid cell 4) on the straight alignment heading north from
 * (1000, 1000) at K0+000, level 100, with the app's import template: piers of class 1 (points
 * ∠X -3 and 3 on the X axis) at K0+100, K0+130 and K0+160, offset 0, X axis turned 90° (east).
 */
@RunWith(RobolectricTestRunner.class)
public class DuntaiNewActivityTest extends RoadTestSupport {

    @Before
    public void forgetCachedBeans() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Clears both statically cached beans, the alignment data and the pier data, because
        // database ids repeat from test to test.
        forgetCached(Q2x9lsData.class, DuntailsBean.class);
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The template's cells (column, row, sheet) changed to the given values. */
    private static File changed(File template, double[][] cells) throws Exception {
        // The copy is always named 桥1.xls beside the template, so each call overwrites the same
        // file.
        File changed = new File(template.getParent(), "桥1.xls");
        // A jxl workbook read from file cannot be changed, so a writable copy of the template is
        // made in the new file.
        WritableWorkbook copy = Workbook.createWorkbook(changed, Workbook.getWorkbook(template));
        // Each entry is {column, row, sheet, value}; {2, 4, 1, 160} puts 160 into column 2, row 4
        // of sheet 1, and the first three are cast to int.
        for (double[] c : cells) copy.getSheet((int) c[2]).addCell(new jxl.write.Number((int) c[0], (int) c[1], c[3]));
        // The copy must be written and closed before it can be imported.
        copy.write();
        copy.close();
        return changed;
    }

    /** A pier file (radio_1, the default) with the template so changed imported; its file home. */
    private Activity fileHome(double[][] cells) throws Exception {
        Intent start = gridCell(4);
        // Makes sure grid cell 4 still starts the pier list before the test relies on it.
        assertEquals(DuntaiNewActivity.class.getName(), start.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(DuntaiNewActivity.class, start).setup().get();
        // Stores the class comment's alignment under the same project id the list screen was
        // started with.
        storeNorthAlignment(list, start.getExtras().getInt("dlclid"), true);
        newFile(list, "桥1");
        // The changed copy, not the downloaded template, is what gets imported.
        importFile(list, changed(downloadTemplate(list, DuntaiExcel.filemainString + DuntaiExcel.mobanName), cells));
        assertEquals("导入成功", AppTestSupport.latestDialogMessage());
        menu(list, 0, 0); // 进入文件主菜单
        return started(list);
    }

    /** 墩台/涵洞坐标计算 with the given centre station of the third pier. */
    private ResultDuntaiActivity resultScreen(double thirdStation) throws Exception {
        // Sheet 1, column 2, row 4 holds the third pier's centre station; 160 keeps the template's
        // value, and any other value moves only that pier.
        return (ResultDuntaiActivity) icon(fileHome(new double[][]{{2, 4, 1, thirdStation}}), 1);
    }

    private static OneEditView one(View v, int id) {
        return v.findViewById(id);
    }

    @Test
    public void pierPointsAndTheirBearingsFromTheStationFollowTheCentreRows() throws Exception {
        // 160 keeps the template stations K0+100, K0+130 and K0+160.
        ResultDuntaiActivity r = resultScreen(160);
        assertEquals("计算结果已存入该项目Excel成果文件“5 墩台桩基与盖梁角点坐标”选项卡", AppTestSupport.latestDialogMessage());
        Spinner piers = r.findViewById(R.id.spinner_jg);
        assertEquals(3, piers.getCount());
        // Three piers give three spinner items; the last is labelled 2#桥台.
        assertEquals("2#桥台", piers.getItemAtPosition(2));
        View centre = r.findViewById(R.id.layout_dtsj); // 0#: K0+100 on the route, X axis due east
        assertEquals("K0+100.000", one(centre, R.id.value1).getETStr());
        // K0+100 on a route heading north from (1000, 1000) puts the centre at (1100, 1000), at
        // the alignment level of 100.
        assertEquals(1100, one(centre, R.id.value5).getET(), 1e-9);
        assertEquals(1000, one(centre, R.id.value6).getET(), 1e-9);
        assertEquals(100, one(centre, R.id.value7).getET(), 1e-9);
        // 90° is the X axis turned from north to east.
        assertEquals(90, ((AngleEditView) centre.findViewById(R.id.value4)).getAngle(), 1e-9);

        View station = r.findViewById(R.id.czd_1);
        // The station is set at (1100, 1010), 10 m east of the 0# centre.
        one(station, R.id.one_3).setET("1100");
        one(station, R.id.one_4).setET("1010");
        r.findViewById(R.id.radio_2).performClick();
        ListView points = r.findViewById(R.id.list);
        // ∠X −3 and 3 along an east-pointing X axis give y = 997 and 1003, which are 13 m and 7 m
        // from the station's y of 1010.
        double[][] expected = {{1100, 997, 13}, {1100, 1003, 7}}; // both due west of (1100, 1010)
        for (int i = 0; i < 2; i++) {
            View p = row(points, i);
            assertEquals(expected[i][0], one(p, R.id.value21).getET(), 1e-6);
            assertEquals(expected[i][1], one(p, R.id.value22).getET(), 1e-6);
            assertEquals(270, ((AngleEditView) p.findViewById(R.id.ang_11)).getAngle(), 1e-6);
            assertEquals(expected[i][2], one(p, R.id.one_12).getET(), 1e-9);
        }

        // Item 2 switches to the third pier at K0+160, so its first point's x becomes 1160.
        piers.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1160, one(row(points, 0), R.id.value21).getET(), 1e-6);
    }

    @Test
    public void aPierStationBeyondTheRouteEndIsReported() throws Exception {
        resultScreen(600); // the route ends at K0+500
        // The out-of-range station yields the input-check message.
        assertEquals("请检查墩台输入数据是否正确", AppTestSupport.latestDialogMessage());
    }

    /**
     * A culvert (radio_2) with two point classes, the template's (∠X -3, 3) and (∠X -1.5, 1.5): in the
     * result file's centre coordinate sheet both headers sit on row 8 below the title rows, and
     * class 2's points on rows 9 and 10 of its columns 3-5.
     */
    @Test
    public void theCulvertCentreSheetKeepsEveryClassHeaderOnOneRow() throws Exception {
        Intent start = gridCell(4);
        Activity list = Robolectric.buildActivity(DuntaiNewActivity.class, start).setup().get();
        storeNorthAlignment(list, start.getExtras().getInt("dlclid"), true);
        // The file is created through the dialog by hand, not with newFile, because radio_2 must
        // be clicked to make it a culvert.
        AppTestSupport.click(list, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_1)).setText("桥1");
        dialog.findViewById(R.id.radio_2).performClick();
        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        importFile(list, changed(downloadTemplate(list, DuntaiExcel.filemainString + DuntaiExcel.mobanName),
                new double[][]{{2, 2, 0, -1.5}, {3, 2, 0, 0}, {2, 3, 0, 1.5}, {3, 3, 0, 0}}));
        assertEquals("导入成功", AppTestSupport.latestDialogMessage());
        menu(list, 0, 3); // 导出Excel 成果文件

        // The result name ends with a date, so the file is found by its prefix, and exactly one
        // must match.
        File[] results = new File(FileUtil.getSd(list, DuntaiExcel.filemainString))
                .listFiles((d, n) -> n.startsWith("涵洞成果文件_桥1_"));
        assertEquals(1, results.length);
        Sheet sheet = Workbook.getWorkbook(results[0]).getSheet(3);
        // Title on row 7, headers of both classes on row 8 at columns 0 and 3; class 1's −3 is at
        // column 1, class 2's −1.5 and 1.5 at column 4.
        assertEquals("涵洞碎部点中心坐标_桥1", sheet.getCell(0, 7).getContents());
        assertEquals("点号", sheet.getCell(0, 8).getContents());
        assertEquals("点号", sheet.getCell(3, 8).getContents());
        assertEquals(-3, Double.parseDouble(sheet.getCell(1, 9).getContents()), 0);
        assertEquals(-1.5, Double.parseDouble(sheet.getCell(4, 9).getContents()), 0);
        assertEquals(1.5, Double.parseDouble(sheet.getCell(4, 10).getContents()), 0);
    }

    /**
     * 0# with d 1.5, θ 60° and the box ticked (β = θ), its second point moved to (∠X 0, ∠Y 3): X axis
     * at bearing 60°, centre (1100 + 1.5·cos 60°, 1000 + 1.5·sin 60°) = (1100.75, 1001.299038);
     * (∠X −3, 0) is 3 m back along X: (1099.25, 998.700962); (0, 3) is 3 m north along the route:
     * (1103.75, 1001.299038).
     */
    @Test
    public void aSkewPierWithTheBoxTickedHasItsYAxisAlongTheRoute() throws Exception {
        // Sheet 1 row 2 gets d = 1.5 in column 6 and θ = 60 in column 8 for 0#; sheet 0 row 3
        // moves the second point to (0, 3).
        Activity home = fileHome(new double[][]{{6, 2, 1, 1.5}, {8, 2, 1, 60}, {0, 3, 0, 0}, {1, 3, 0, 3}});
        Activity input = icon(home, 0); // 墩台中心参数
        AppTestSupport.click(input, R.id.btn_bh); // 取消保护
        // Ticking cb_1 on 0#'s row sets β = θ, which turns the Y axis onto the route while X stays
        // at 60°.
        row(input.findViewById(R.id.list), 0).findViewById(R.id.cb_1).performClick();
        ResultDuntaiActivity r = (ResultDuntaiActivity) icon(home, 1);
        View centre = r.findViewById(R.id.layout_dtsj);
        // The centre is 1.5 m along X at 60°: 1100 + 0.75 and 1000 + 1.299038.
        assertEquals(1100.75, one(centre, R.id.value5).getET(), 1e-6);
        assertEquals(1001.299038, one(centre, R.id.value6).getET(), 1e-6);
        assertEquals(60, ((AngleEditView) centre.findViewById(R.id.ang_1)).getAngle(), 1e-9);
        r.findViewById(R.id.radio_2).performClick();
        ListView points = r.findViewById(R.id.list);
        // (−3, 0) subtracts 3·(cos 60°, sin 60°) = (1.5, 2.598076) from the centre; (0, 3) adds 3
        // m to x, because Y now runs north along the route.
        double[][] expected = {{1099.25, 998.700962}, {1103.75, 1001.299038}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], one(row(points, i), R.id.value21).getET(), 1e-6);
            assertEquals(expected[i][1], one(row(points, i), R.id.value22).getET(), 1e-6);
        }
    }
}
