/*
 * Exercises the Q2X8 intersection-method module through its activities and its Excel writer.
 * Static helpers open a file's home and its main-point screen and enter the class comment's
 * design; both UI tests run that sequence first. The second UI test also exports the file, imports
 * the export into a new file and recomputes. The last two tests skip the screens: they fill a
 * Q2x8lsData directly and write its curve table into a temporary workbook.
 */
package com.nortetia.daoluceliang.q2x8;

import android.widget.Spinner;

import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.q2x8.excel.Q2x8Excel;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.ResultFanSuanActivity;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.ResultZhengSuanActivity;
import com.nortetia.daoluceliang.q2x8.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_xianchang_item;
import com.nortetia.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;

import static com.nortetia.daoluceliang.q2x9.AlignmentScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Q2X8 intersection method through its screens, with the design of its import template: QD
 * (1000, 1000) K0+000, JD1 (1000, 1300) R 200, ZD (1300, 1300) (x north, y east). The route runs
 * east then north: a left turn of 90°, T = 200·tan 45° = 200, Lc = 200·π/2 = 314.1593, J = 2T − Lc =
 * 85.8407, ZY K0+100, YZ K0+414.159, end K0+514.159. The circle's centre is (1200, 1100); at K0+200
 * the arc from ZY is 100 m, 0.5 rad: centre point (1200 − 200 cos 0.5, 1100 + 200 sin 0.5) =
 * (1024.4835, 1195.8851), bearing 90° − 28.647890° = 61.352110°; 10 m to the left (bearing −28.647890°)
 * (1033.2593, 1191.0909).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class Q2x8JobsTest extends AppTestSupport {

    @Before
    public void freshFiles() throws Exception {
        fresh(Q2x8lsData.class, "q2x8lsData");
    }

    /**
     * The message a successful submit returns. The end station K0+514.159 is YZ K0+414.159 plus
     * the 100 m left from YZ to ZD (JD1 to ZD is 300, minus T 200).
     */
    static final String END = "已完成主点数据计算!\n终点设计桩号：\nK0+514.159";

    static HomeActivity fileHome(Q2x8NewActivity files) {
        // Used twice on the same list by the export test, once before export and once after
        // importing into the new file.
        menu(files, 0, 0);
        return follow(files, HomeActivity.class);
    }

    static ZhuDianActivity designScreen(HomeActivity home) {
        // Grid cell 0 of the home opens main-point design; the first test uses cells 1 and 2 for
        // the forward and inverse calculations.
        tap(home, R.id.grid_icon, 0);
        return follow(home, ZhuDianActivity.class);
    }

    /** Enters the design of the class comment and computes its main points. */
    static void enterDesign(ZhuDianActivity zd) {
        page(zd, 0);
        // Row 0's start station is entered as 0, giving K0+000 at QD.
        put(row(zd, 0), R.id.valuepqx2, "0");
        // Rows 0, 1 and 2 are QD, JD1 and ZD, each as (x north, y east).
        String[][] xy = {{"1000", "1000"}, {"1000", "1300"}, {"1300", "1300"}};
        for (int i = 0; i < 3; i++) {
            put(row(zd, i), R.id.valuepqx3, xy[i][0]);
            put(row(zd, i), R.id.valuepqx4, xy[i][1]);
        }
        // Only JD1 gets a radius, R = 200, which gives T = 200 and Lc = 314.1593 for the 90° turn.
        put(row(zd, 1), R.id.valuepqx7, "200");
        // submit returns the screen's message, so a wrong design fails here, before any later
        // step.
        assertEquals(END, submit(zd));
    }

    @Test
    public void intersectionDesignGetsMainPointsForwardAndInverse() {
        Q2x8NewActivity files = newFile(0, Q2x8NewActivity.class, "交点A");
        HomeActivity home = fileHome(files);
        ZhuDianActivity zd = designScreen(home);
        enterDesign(zd);
        ((Spinner) zd.findViewById(R.id.spinner_inputparam_type)).setSelection(0);
        // Reads row 1 (JD1) field by field, in order, after the input-type spinner is set to 0.
        List<String> jd = new ArrayList<>();
        for (int id : new int[]{R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4, R.id.one_5, R.id.one_6,
                R.id.one_7, R.id.one_8}) {
            jd.add(text(row(zd, 1), id));
        }
        // K0+300 is the 300 m from QD to JD1; −90° is the left turn; then 200, 200, 0, 0, Lc
        // 314.1593 and J = 2·200 − 314.1593 = 85.8407.
        assertEquals(Arrays.asList("K0+300.000", "-90° 0′ 0″", "200", "200", "0", "0", "314.1593", "85.8407"), jd);
        // Row 2 (ZD) shows the same end station as the submit message.
        assertEquals("K0+514.159", text(row(zd, 2), R.id.one_1));

        tap(home, R.id.grid_icon, 1);
        ResultZhengSuanActivity fw = follow(home, ResultZhengSuanActivity.class);
        // Station 200, angle 90 and distance 10 ask for the point 10 m to the left at K0+200, on
        // the arc 100 m past ZY.
        put(fw, R.id.value_Z, "200");
        put(fw, R.id.value_delt, "90");
        put(fw, R.id.value_d, "10"); // spinner_left stays at 左边
        click(fw, R.id.submit);
        assertEquals("K0+200.000", text(fw, R.id.value1));
        // At 0.5 rad along the arc: (1200 − 200·cos 0.5, 1100 + 200·sin 0.5) = (1024.4835,
        // 1195.8851); 5e-4 allows for four-decimal rounding.
        assertEquals(1024.4835, num(fw, R.id.value2), 5e-4);
        assertEquals(1195.8851, num(fw, R.id.value3), 5e-4);
        // 0.5 rad is 28.647890°, so the tangent bearing is 90° − 28.647890° = 61.352110°.
        assertEquals(61.352110, ((AngleEditView) fw.findViewById(R.id.value5)).getAngle(), 1e-5);
        // Side point: the centre point plus 10 m along bearing −28.647890°, i.e. 1024.4835 +
        // 8.7758 and 1195.8851 − 4.7943.
        assertEquals(1033.2593, num(fw, R.id.value8), 5e-4);
        assertEquals(1191.0909, num(fw, R.id.value9), 5e-4);

        tap(home, R.id.grid_icon, 2);
        ResultFanSuanActivity inv = follow(home, ResultFanSuanActivity.class);
        // Inverting the side point must give back K0+200 with offset −10, the sign standing for
        // the left side.
        put(inv, R.id.value_x, "1033.2593");
        put(inv, R.id.value_y, "1191.0909");
        click(inv, R.id.submit);
        assertEquals("K0+200.000", text(inv, R.id.value4));
        assertEquals(-10.0, num(inv, R.id.value5), 5e-4);
    }

    /** Right widening 0 → 1 m from K0+100 to K0+150 only, exported and imported into a new file: 1 m at K0+200. */
    @Test
    public void rightOnlyWideningSurvivesExportAndImport() {
        Q2x8NewActivity files = newFile(0, Q2x8NewActivity.class, "交点A");
        ZhuDianActivity zd = designScreen(fileHome(files));
        enterDesign(zd);
        // Adds the right widening of the method comment, ramping from K0+100 to K0+150.
        widenRight(zd, 6, "100", "150", 0);
        menu(files, 0, 2);
        addFile(files, "交点B");
        // The import path is built from today's date, so the export and the import must run on the
        // same day.
        importInto(files, new File(FileUtil.getSd(files, "/1示例导出文件/道路测量pro/Q2X8导出/"),
                "Q2X8输入数据_交点A_" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".xls"));
        HomeActivity home = fileHome(files);
        // The imported design must give the same main points as the one entered by hand.
        assertEquals(END, submit(designScreen(home)));
        tap(home, R.id.grid_icon, 1);
        // K0+200 lies past K0+150, where the ramp ends, so the whole 1 m applies.
        assertEquals(1.0, rightWidening(follow(home, ResultZhengSuanActivity.class), "200"), 1e-9);
    }

    /** Three rows of three chain breaks each fill rows 12-20; breaks 10 and 11 take rows 21 and 22. */
    @Test
    public void chainBreaksPastTheIntersectionRowsEachGetARow() throws Exception {
        Q2x8lsData d = new Q2x8lsData();
        // Three empty intersection items give the table its intersection rows.
        for (int i = 0; i < 3; i++) d.q2x8.getX8_jd().add(new X8_jiaodian_item());
        for (int i = 1; i <= 11; i++) d.q2x8.getL_elemen_19_list().add(new L_element_19());
        // Break i gets add(1000·(i+1) + 10, 1000·(i+1)); for i = 9 that is (10010, 10000), written
        // as K10+010.000 and K10+000.000.
        for (int i = 0; i < 11; i++) d.q2x8.getL_elemen_19_list().get(i).add(1000 * (i + 1) + 10, 1000 * (i + 1));
        File xls = File.createTempFile("zqb", ".xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        Q2x8Excel.addZhiQuBiao(RuntimeEnvironment.getApplication(), book, d, new DlcllsBean(), 0);
        book.write();
        book.close();
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // Columns 17 and 18 hold a break's two stations; rows 12-20 take nine breaks at three per
        // row, so the tenth and eleventh fall on rows 21 and 22.
        assertEquals("K10+010.000 K10+000.000", sheet.getCell(17, 21).getContents() + " " + sheet.getCell(18, 21).getContents());
        assertEquals("K11+010.000 K11+000.000", sheet.getCell(17, 22).getContents() + " " + sheet.getCell(18, 22).getContents());
    }

    @Test
    public void tableExportWithCurveElementsOfFewerRowsStillWritesTheEndPoint() throws Exception {
        Q2x8lsData d = new Q2x8lsData();
        for (int i = 0; i < 3; i++) d.q2x8.getX8_jd().add(new X8_jiaodian_item());
        // One segment item against three intersection items gives the curve elements fewer rows
        // than the intersections.
        d.q2x8.getX8_xc().add(new X8_xianchang_item());
        File xls = File.createTempFile("zqb", ".xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        Q2x8Excel.addZhiQuBiao(RuntimeEnvironment.getApplication(), book, d, new DlcllsBean(), 0);
        book.write();
        book.close();
        // Checks only that a 终点 cell is present somewhere, not its position or values.
        assertNotNull(Workbook.getWorkbook(xls).getSheet(0).findCell("终点"));
    }
}
