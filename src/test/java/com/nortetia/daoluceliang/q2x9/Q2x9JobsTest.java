/*
 * Drives the Q2X9 line-element screens under Robolectric against the design worked by hand in the
 * class comment, using the AlignmentScreens helpers to tap, type and follow started activities.
 * computed() makes file 线A, types the design page by page, submits it, and keeps the file list in
 * the files field. fileHome and designScreen then reopen the newest file, row 0. The tests check
 * main points and element ends, forward and inverse results, the stake table and the long chain's
 * overlap zone. They also check refusal of a design the cloud cannot compute, xls export and
 * reimport, and right widening.
 */
package com.nortetia.daoluceliang.q2x9;

import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.ResultFanSuanActivity;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.ResultZhengSuanActivity;
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.nortetia.daoluceliang.q2x9.AlignmentScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q2X9 line-element method through its screens. The design (hand-worked by integrating the
 * curvature numerically, x north, y east, bearings clockwise): start K1+000 (1000, 500) α 45°;
 * straight 100; spiral ∞→300 L 60 right; circle R 300 L 100 right; spiral 300→∞ L 60 right; chain
 * break 断链后桩号 K1+250 = 断链前桩号 K1+235 (long chain 15: continuous 1250 is K1+250 on the back
 * line and K1+235 ahead); vertical SQD K1+000 100, SJD K1+150 103 R 5000, SZD K1+305 101.3.
 * Main points (continuous, design, x, y, α): 1100 K1+100 1070.7107 570.7107 45°; 1160 K1+160
 * 1111.6815 614.5079 50.729578°; 1260 K1+245 1161.0302 700.9513 69.828171°; 1320 K1+305 1177.9149
 * 758.4987 75.557749°; A = √(300·60) = 134.1641.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class Q2x9JobsTest extends AppTestSupport {

    @Before
    public void freshFiles() throws Exception {
        // Resets the road database, nulls the static q2x9lsData cache, sets xm_id to −1 and clears
        // dialogs, so no file or message from an earlier test remains.
        fresh(Q2x9lsData.class, "q2x9lsData");
    }

    static HomeActivity fileHome(Q2x9NewActivity files) {
        // Menu item 0 of the newest file opens its HomeActivity. Its grid leads to the design (0),
        // forward (1) and inverse (2) screens.
        menu(files, 0, 0);
        return follow(files, HomeActivity.class);
    }

    static ZhuDianActivity designScreen(Q2x9NewActivity files) {
        HomeActivity home = fileHome(files);
        tap(home, R.id.grid_icon, 0);
        return follow(home, ZhuDianActivity.class);
    }

    /** Enters the design of the class comment in the screens. */
    static void enterDesign(ZhuDianActivity zd) {
        // page() also lifts each page's protection so it can be typed. Page 0 takes start station
        // 1000, x 1000, y 500 and bearing 45.
        page(zd, 0);
        put(zd, R.id.valuepqqd12, "1000");
        put(zd, R.id.valuepqqd2, "1000");
        put(zd, R.id.valuepqqd3, "500");
        put(zd, R.id.valuepqqd4, "45");
        page(zd, 1);
        // Each row is start radius, end radius, length and turn. A radius of 0 matches ∞ in the
        // class comment, 1 matches right, and the straight sets no turn.
        String[][] els = {{"0", "0", "100", null}, {"0", "300", "60", "1"}, {"300", "300", "100", "1"},
                {"300", "0", "60", "1"}};
        for (int i = 0; i < els.length; i++) {
            // Row i is added through the add button of row i − 1, so it exists before it is typed.
            if (i > 0) row(zd, i - 1).findViewById(R.id.add).performClick();
            View r = row(zd, i);
            put(r, R.id.valuepqx11, els[i][0]);
            put(r, R.id.valuepqx2, els[i][1]);
            put(r, R.id.valuepqx3, els[i][2]);
            if (els[i][3] != null) put(r, R.id.valuepqx4, els[i][3]);
        }
        page(zd, 2);
        click(zd, R.id.add);
        // The break's two stations differ by 1250 − 1235 = 15, which the page must label 长链 (long
        // chain).
        put(row(zd, 0), R.id.value1, "1250");
        put(row(zd, 0), R.id.value2, "1235");
        assertEquals("长链", text(row(zd, 0), R.id.value32));
        page(zd, 3);
        click(zd, R.id.add);
        // These are design stations, and K1+305 lies past the break at continuous 1320. So the out
        // grade is (101.3 − 103) / (1320 − 1150) = −0.01, and the in grade is 3 / 150 = 0.02.
        String[][] v = {{"1000", "100", null}, {"1150", "103", "5000"}, {"1305", "101.3", null}};
        for (int i = 0; i < 3; i++) {
            put(row(zd, i), R.id.value1, v[i][0]);
            put(row(zd, i), R.id.value2, v[i][1]);
            if (v[i][2] != null) put(row(zd, i), R.id.value3, v[i][2]);
        }
    }

    /**
     * The end of the horizontal curve is continuous 1320 less the 15 m long chain, K1+305;
     * 75.557749° prints as 75° 33′ 27.9″.
     */
    static final String END = "已完成主点数据计算!\n平曲线终点中桩数据\n设计桩号 Z=K1+305.000\nx=1177.9149\ny=758.4987"
            + "\n走向方位角 α=75° 33′ 27.9″";

    /** Z_i and α_i at the end of each element (design stations across the chain break), A_i of the spirals. */
    static void assertElementEnds(ZhuDianActivity zd) {
        ((Spinner) zd.findViewById(R.id.spinner_inputparam_type)).setSelection(1);
        List<String> ends = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ends.add(text(row(zd, i), R.id.one_1) + " " + text(row(zd, i), R.id.one_2));
            // Only the spirals, rows 1 and 3, carry a parameter, A = √(300 × 60) = 134.1641; the
            // straight and the circle show 0.
            assertEquals(i % 2 == 1 ? 134.1641 : 0, num(row(zd, i), R.id.one_3), 5e-5);
        }
        // Continuous ends 1100, 1160, 1260 and 1320 read as K1+100, K1+160, K1+245 and K1+305; the
        // last two lie past the break at 1250, so they are 15 m lower.
        assertEquals(Arrays.asList("K1+100.000 45° 0′ 0″", "K1+160.000 50° 43′ 46.48″",
                "K1+245.000 69° 49′ 41.42″", "K1+305.000 75° 33′ 27.9″"), ends);
    }

    /**
     * Set by computed() and by the one test that builds 线A itself. The helpers below act on its
     * row 0, the newest file.
     */
    Q2x9NewActivity files;

    /** A new file with the design entered and its main points computed; its design screen. */
    ZhuDianActivity computed() {
        files = newFile(1, Q2x9NewActivity.class, "线A");
        ZhuDianActivity zd = designScreen(files);
        enterDesign(zd);
        assertEquals(END, submit(zd));
        return zd;
    }

    @Test
    public void designEnteredInTheScreensGetsHandWorkedMainPoints() {
        ZhuDianActivity zd = computed();
        // The vertical-curve page, open at submit, shows the SJD results: grades +2 % and -1 %,
        // T = 5000·tan((atan 0.02 + atan 0.01)/2) = 74.9981, E ≈ T²/2R = 0.5625.
        View sjd = row(zd, 1);
        assertEquals("74.9981 -1", text(sjd, R.id.one_1) + " " + text(sjd, R.id.one_2));
        assertEquals(0.5625, num(sjd, R.id.one_3), 1e-3);
        assertElementEnds(zd);
    }

    @Test
    public void forwardInsideTheCircleAndInverseBack() {
        computed();
        HomeActivity home = fileHome(files);
        tap(home, R.id.grid_icon, 1);
        ResultZhengSuanActivity fw = follow(home, ResultZhengSuanActivity.class);
        // K1+200 lies before the break, so it is continuous 1200, 40 m into the circle that starts
        // at 1160.
        put(fw, R.id.value_Z, "1200");
        put(fw, R.id.value_delt, "90");
        ((Spinner) fw.findViewById(R.id.spinner_left)).setSelection(1); // 右边
        idle();
        put(fw, R.id.value_d, "5");
        put(fw, R.id.value_h, "0");
        click(fw, R.id.submit);
        assertEquals("K1+200.000", text(fw, R.id.value1));
        assertEquals(1134.8644, num(fw, R.id.value2), 5e-4);
        assertEquals(647.0683, num(fw, R.id.value3), 5e-4);
        // The vertical curve spans about K1+075 to K1+225 (T ≈ 75 on each side of K1+150). On the
        // out grade 103 − 0.01 × 50 = 102.5, less (1225 − 1200)² / (2 × 5000) = 0.0625, gives
        // 102.4375.
        assertEquals(102.4375, num(fw, R.id.value4), 5e-4);
        // α = 50.729578° + (40 / 300) rad = 50.729578° + 7.639437° = 58.369015°.
        assertEquals(58.369015, ((AngleEditView) fw.findViewById(R.id.value5)).getAngle(), 1e-5);
        // The side point lies 5 m away at 58.369015° + 90°: 1134.8644 + 5 cos 148.369° =
        // 1130.6072, and 647.0683 + 5 sin 148.369° = 649.6906.
        assertEquals(1130.6072, num(fw, R.id.value8), 5e-4);
        assertEquals(649.6906, num(fw, R.id.value9), 5e-4);

        tap(home, R.id.grid_icon, 2);
        ResultFanSuanActivity inv = follow(home, ResultFanSuanActivity.class);
        put(inv, R.id.value_x, "1130.6072");
        put(inv, R.id.value_y, "649.6906");
        click(inv, R.id.submit);
        // Inverting that side point must give back the same station, the 5 m offset and the centre
        // point.
        assertEquals("K1+200.000", text(inv, R.id.value4));
        assertEquals(3, num(inv, R.id.value18), 0);
        assertEquals(5.0, num(inv, R.id.value5), 5e-4);
        assertEquals(1134.8644, num(inv, R.id.value6), 5e-4);
        assertEquals(647.0683, num(inv, R.id.value7), 5e-4);

        // 10 m behind the start and 10 m past the end on the end tangent: no foot on the route
        for (String[] p : new String[][]{{"992.9289", "492.9289"}, {"1180.4089", "768.1827"}}) {
            // Reset so the message read after submit belongs to this point, not the previous one.
            ShadowDialog.reset();
            click(inv, R.id.clean);
            // (1000, 500) − 10 (cos 45°, sin 45°) = (992.9289, 492.9289), and (1177.9149,
            // 758.4987) + 10 (cos 75.5577°, sin 75.5577°) = (1180.4089, 768.1827).
            put(inv, R.id.value_x, p[0]);
            put(inv, R.id.value_y, p[1]);
            click(inv, R.id.submit);
            assertEquals("测点在路线外", latestDialogMessage());
        }
    }

    private Q2x9TableActivity stakeTableAt20m() {
        computed();
        menu(files, 0, 3);
        Q2x9TableActivity table = follow(files, Q2x9TableActivity.class);
        put(table, R.id.value1, "20");
        put(table, R.id.value2, "0");
        put(table, R.id.value3, "0");
        click(table, R.id.submit);
        TableLayout data = table.findViewById(R.id.table_data);
        // idleUntil keeps running the looper until the table holds its first row.
        idleUntil(() -> data.getChildCount() > 0);
        return table;
    }

    @Test
    public void stakeTableAt20mListsMainPointsThenStakesOnBothSidesOfTheChainBreak() {
        Q2x9TableActivity table = stakeTableAt20m();
        TableLayout data = table.findViewById(R.id.table_data);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < data.getChildCount(); i++) {
            TableRow r = (TableRow) data.getChildAt(i);
            StringBuilder s = new StringBuilder();
            // Joins the first five cells with single spaces and none after the last.
            for (int c = 0; c < 5; c++) s.append(((TextView) r.getChildAt(c)).getText()).append(c < 4 ? " " : "");
            rows.add(s.toString());
        }
        assertEquals(Arrays.asList("ZH K1+100.000 中桩 1070.7107 570.7107", "HY K1+160.000 中桩 1111.6815 614.5079",
                "YH K1+245.000 中桩 1161.0302 700.9513"), rows.subList(0, 3));
        // start, K1+020..K1+240 on the back line (12), K1+240..K1+300 ahead (4), end K1+305
        assertEquals(18, rows.size() - 3);
        List<String> stations = new ArrayList<>();
        for (String r : rows.subList(3, rows.size())) stations.add(r.split(" ")[1]);
        // K1+240 appears twice. The first is continuous 1240 on the back line. The second is
        // continuous 1255, the first multiple of 20 after the break's ahead station K1+235; K1+250
        // is no multiple of 20, so nothing falls between.
        assertEquals(Arrays.asList("K1+000.000", "K1+020.000", "K1+040.000", "K1+060.000", "K1+080.000",
                "K1+100.000", "K1+120.000", "K1+140.000", "K1+160.000", "K1+180.000", "K1+200.000", "K1+220.000",
                "K1+240.000", "K1+240.000", "K1+260.000", "K1+280.000", "K1+300.000", "K1+305.000"), stations);
        assertTrue(rows.get(3).startsWith("起点") && rows.get(rows.size() - 1).startsWith("终点"));
    }

    /** Spacing edited before the title widths are synced 300 ms after the table is built: the table just clears. */
    @Test
    public void spacingEditedRightAfterTheTableIsBuiltClearsIt() throws Exception {
        Q2x9TableActivity table = stakeTableAt20m();
        TableLayout data = table.findViewById(R.id.table_data);
        put(table, R.id.value1, "10");
        Thread.sleep(600);
        idle();
        assertEquals(0, data.getChildCount());
    }

    @Test
    public void longChainOverlapStationsPickTheBackOrTheAheadLine() {
        computed();
        HomeActivity home = fileHome(files);
        tap(home, R.id.grid_icon, 1);
        ResultZhengSuanActivity fw = follow(home, ResultZhengSuanActivity.class);
        Spinner zone = fw.findViewById(R.id.spinner_zz);
        put(fw, R.id.value_Z, "1245");
        put(fw, R.id.value_delt, "90");
        assertEquals(View.VISIBLE, zone.getVisibility());
        click(fw, R.id.submit); // 后重桩区: continuous 1245, inside the circle
        // 103 − 0.01 × (1245 − 1150) = 102.05, on the out grade past the vertical curve's end at
        // about 1225.
        assertEquals(1155.5078, num(fw, R.id.value2), 5e-4);
        assertEquals(687.0065, num(fw, R.id.value3), 5e-4);
        assertEquals(102.05, num(fw, R.id.value4), 5e-4);
        zone.setSelection(1); // 前重桩区: continuous 1260, the YH point
        idle();
        click(fw, R.id.submit);
        assertEquals(1161.0302, num(fw, R.id.value2), 5e-4);
        assertEquals(700.9513, num(fw, R.id.value3), 5e-4);
        // 103 − 0.01 × (1260 − 1150) = 101.9.
        assertEquals(101.9, num(fw, R.id.value4), 5e-4);
        put(fw, R.id.value_Z, "1230");
        // K1+230 is below K1+235, the break's ahead station, so it has one position only and the
        // zone spinner is hidden.
        assertEquals(View.GONE, zone.getVisibility());

        tap(home, R.id.grid_icon, 2);
        ResultFanSuanActivity inv = follow(home, ResultFanSuanActivity.class);
        put(inv, R.id.value_x, "1161.0302");
        put(inv, R.id.value_y, "700.9513");
        click(inv, R.id.submit);
        assertEquals("K1+245.000", text(inv, R.id.value4));
        // The YH point inverts to K1+245 with offset 0.
        assertEquals(0, num(inv, R.id.value5), 5e-4);
    }

    @Test
    public void designTheCloudCannotComputeGetsDataErrorAndStaysLocked() {
        files = newFile(1, Q2x9NewActivity.class, "线A");
        ZhuDianActivity zd = designScreen(files);
        page(zd, 0);
        put(zd, R.id.valuepqqd12, "1000");
        put(zd, R.id.valuepqqd4, "45");
        page(zd, 1);
        put(row(zd, 0), R.id.valuepqx11, "0"); // a straight without a length
        put(row(zd, 0), R.id.valuepqx2, "0");
        assertEquals("数据错误!\n检查 平曲起点设计数据、平曲线元设计数据、断链桩设计数据、竖曲线设计数据 是否正确", submit(zd));
        ShadowDialog.reset();
        menu(files, 0, 3);
        // Without computed main points, the stake table (menu 3) and the forward screen (grid 1)
        // refuse, and no activity is started.
        assertEquals("请先计算主点数据!", latestDialogMessage());
        HomeActivity home = fileHome(files);
        tap(home, R.id.grid_icon, 1);
        assertEquals("请先计算主点数据!", latestDialogMessage());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** Exports file 线A's input to xls, imports it into a new file 线B and computes its main points. */
    ZhuDianActivity exportedAndImportedIntoANewFile() {
        menu(files, 0, 2);
        // The export name carries today's date as yyMMdd, so the test builds the name the same
        // way. A missing file has length 0, so the assertion also fails in that case.
        File xls = new File(FileUtil.getSd(files, "/1示例导出文件/道路测量pro/Q2X9导出/"),
                "Q2X9输入数据_线A_" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".xls");
        assertTrue(xls.length() > 0);
        // 线B becomes row 0, so importInto and designScreen act on it, not on 线A.
        addFile(files, "线B");
        importInto(files, xls);
        ZhuDianActivity zd = designScreen(files);
        // 线B's design comes only from the xls, so the same end point shows the design came
        // through, chain break included.
        assertEquals(END, submit(zd));
        return zd;
    }

    @Test
    public void designExportedToXlsAndImportedIntoANewFileGivesTheSameMainPoints() {
        computed();
        assertElementEnds(exportedAndImportedIntoANewFile());
    }

    /** The forward screen of the newest file. */
    ResultZhengSuanActivity forward() {
        HomeActivity home = fileHome(files);
        tap(home, R.id.grid_icon, 1);
        return follow(home, ResultZhengSuanActivity.class);
    }

    /** 四次抛物线渐变 b(4k³ − 3k⁴) from K1+100 to K1+150: k = 0.5 gives 0.3125 (the cubic would give 0.5). */
    @Test
    public void quarticWideningTransition() {
        // Page 7 is the widening page and transition 2 the quartic; at K1+125, k = (1125 − 1100) /
        // 50 = 0.5.
        widenRight(computed(), 7, "1100", "1150", 2);
        assertEquals(0.3125, rightWidening(forward(), "1125"), 1e-9);
    }

    /** A right side without left rows is read back: 1 m past K1+150. */
    @Test
    public void rightOnlyWideningSurvivesExportAndImport() {
        // Transition 0 is linear; at K1+180, past the end at K1+150, the full 1 m applies.
        widenRight(computed(), 7, "1100", "1150", 0);
        exportedAndImportedIntoANewFile();
        assertEquals(1.0, rightWidening(forward(), "1180"), 1e-9);
    }
}
