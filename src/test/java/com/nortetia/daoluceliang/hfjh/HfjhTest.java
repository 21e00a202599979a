/*
 * Drives the resection screens end to end under Robolectric. It creates a file, loads the demo
 * points by moving the test-data spinner, computes the angle-only result, switches to the
 * angle-and-distance method and computes again. It then closes the main screen and exports from
 * the file list, checking the written workbook and a failing export.
 */
package com.nortetia.daoluceliang.hfjh;

import android.os.Environment;
import android.widget.Spinner;

import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 后方交会 (resection) with the five demo points of HfjhDemo_1, loaded through the test-data
 * spinner. Expected values hand-worked (Tienstra weights over the HR-sorted consecutive triples;
 * similarity transform over consecutive pairs), and agreeing with the gaps note's test vector.
 */
@RunWith(RobolectricTestRunner.class)
public class HfjhTest extends RoadToolSupport {

    @After
    public void testDataOff() {
        // Runs after every test, even a failing one, so the true value set at the start of the
        // test does not reach later tests.
        App.cs = false;
    }

    /**
     * Clicks calculate and returns the result activity that the click started, so each call gives
     * its own result screen to check.
     */
    private static HfjhJgActivity calculate(HfjhMainActivity main) {
        click(main, R.id.btn_js);
        return follow(main, HfjhJgActivity.class);
    }

    @Test
    public void resectionByAnglesAndByDistancesThenExportOnlyWithAResult() throws Exception {
        App.cs = true;
        ActivityController<HfjhNewActivity> files = start(HfjhNewActivity.class, project("一标段"));
        newFile(files.get(), R.id.et_1, "P1");
        rowMenu(files.get(), 0, 0);
        ActivityController<HfjhMainActivity> main = next(files.get(), HfjhMainActivity.class);
        Spinner demo = main.get().findViewById(R.id.spinner_cs_type);
        // The spinner is moved away and back so that position 0 is reached by an actual change;
        // each idle() lets the posted selection work finish before the next step.
        demo.setSelection(1);
        idle();
        demo.setSelection(0);
        idle();

        HfjhJgActivity angles = calculate(main.get());
        assertEquals("测角后方交会计算成果", text(angles, R.id.tv_name));
        // The tolerances, 1e-5 for coordinates and 1e-7 for the error terms, sit just below the
        // last digit of the hand-worked values.
        assertEquals(2538600.43683, number(angles, R.id.one_x), 1e-5);
        assertEquals(501628.53979, number(angles, R.id.one_y), 1e-5);
        assertEquals(0.0017613, number(angles, R.id.one_mx), 1e-7);
        assertEquals(0.0042019, number(angles, R.id.one_my), 1e-7);

        ((Spinner) main.get().findViewById(R.id.spinner_type)).setSelection(1);
        // Lets the method switch be handled before the next calculation reads it.
        idle();
        HfjhJgActivity distances = calculate(main.get());
        assertEquals("边角后方交会计算成果", text(distances, R.id.tv_name));
        assertEquals(2538600.43722, number(distances, R.id.one_x), 1e-5);
        assertEquals(501628.53891, number(distances, R.id.one_y), 1e-5);
        assertEquals(0.0011885, number(distances, R.id.one_mx), 1e-7);
        assertEquals(0.0033568, number(distances, R.id.one_my), 1e-7);

        // Closes the main screen and brings the file list back to the foreground before its row
        // menu is used for export.
        main.pause().stop().destroy();
        files.pause().resume();
        rowMenu(files.get(), 0, 1);
        assertEquals("导出成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The name carries today's yyMMdd, so this check must run on the same day as the export.
        File xls = new File(Environment.getExternalStorageDirectory(), "/1法爱导出文件/道路测量pro/后方交会导出/后方交会成果文件_P1_"
                + new SimpleDateFormat("yyMMdd").format(new Date()) + ".xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("边角后方交会", sheet.getName());
        // The sheet holds the later distance-method result rounded to four decimals: 2538600.43722
        // becomes 2538600.4372, and 501628.53891 becomes 501628.5389.
        assertEquals("2538600.4372", sheet.getCell(12, 10).getContents());
        assertEquals("501628.5389", sheet.getCell(13, 10).getContents());

        newFile(files.get(), R.id.et_1, "P2");
        // Row 0 is now the new file P2, which was never calculated, so its export is expected to
        // fail.
        rowMenu(files.get(), 0, 1);
        assertEquals("导出失败", latestDialogMessage());
    }
}
