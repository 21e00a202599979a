/*
 * Exercises the spreadsheet-to-KML export. openTools creates a road project and opens its
 * small-tools grid. sheet writes a JExcel workbook into the import folder, and export taps grid
 * cell 4, picks a datum, and returns the workbook as the file chooser's result. export then reads
 * the one KML file written and deletes it. Tests must call openTools first, because sheet and
 * export both resolve paths and views through the tools field.
 */
package com.nortetia.kml;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.nortetia.android.util.FileUtil;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.xiaogongju.XGJHomeActivity;
import com.nortetia.testing.RoadTestSupport;
import com.qqm.afilechooser.FileChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Longitude/latitude sheet to KML: small-tools grid (project cell 12), cell 4. */
@RunWith(RobolectricTestRunner.class)
public class KmlExportTest extends RoadTestSupport {
    /**
     * Stays null until openTools runs, so calling sheet or export earlier would throw a
     * NullPointerException.
     */
    private XGJHomeActivity tools;

    /** The small-tools grid, opened from cell 12 of a project. */
    private void openTools() {
        Activity home = home();
        newProject(home, "道路");
        // The project id is looked up by name, so DlclMainActivity opens the project that was just
        // created.
        Intent grid = new Intent().putExtra("dlclid", projectId(home, "道路"));
        DlclMainActivity road = Robolectric.buildActivity(DlclMainActivity.class, grid).setup().get();
        ((GridView) road.findViewById(R.id.grid_icon)).performItemClick(null, 12, 12);
        // Clicking cell 12 only records the started intent; the tools screen is built here from
        // that intent.
        tools = Robolectric.buildActivity(XGJHomeActivity.class, shadowOf(road).getNextStartedActivity())
                .setup().get();
    }

    /** A sheet with a heading row, then one row per point: lon | lat | name. */
    private File sheet(String name, String[][] rows) throws Exception {
        File file = new File(FileUtil.getSd(tools, "/导入/" + name));
        // Creates the import folder first, so that createWorkbook has a directory to write into.
        file.getParentFile().mkdirs();
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("点", 0);
        // Only column 0 of the heading row is written, and the data starts one row lower, so
        // rows[r] lands on sheet row r + 1.
        sheet.addCell(new Label(0, 0, "经度"));
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) sheet.addCell(new Label(c, r + 1, rows[r][c]));
        }
        book.write();
        // The workbook is only complete on disk after write and close, and the tool reads the file
        // afterwards.
        book.close();
        return file;
    }

    /** Cell 4, the datum item, then the chooser answered with the file; returns the KML written. */
    private String export(int datum, File xls) throws Exception {
        ((GridView) tools.findViewById(R.id.grid_icon)).performItemClick(null, 4, 4);
        // datum is the index of the dialog item: 0 is used for the plain sheet and 1 for the sheet
        // that is shifted back to WGS-84.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(datum);
        Intent chooser = shadowOf(tools).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(".xls", chooser.getStringExtra("format"));
        // Delivers the workbook's file URI as if the user had picked it in the chooser.
        shadowOf(tools).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        // Runs the work posted on the main looper, so the KML file and its dialog exist before the
        // folder is listed.
        shadowOf(Looper.getMainLooper()).idle();
        File[] out = new File(FileUtil.getSd(tools, "/1示例导出文件/KML导出")).listFiles();
        // A missing or empty folder yields null, which the empty-sheet case relies on.
        if (out == null || out.length == 0) return null;
        assertEquals(1, out.length);
        // The name is KML_ followed by exactly twelve digits.
        assertTrue(out[0].getName().matches("KML_\\d{12}\\.kml"));
        assertEquals("文件路径：/1示例导出文件/KML导出/" + out[0].getName(), latestDialogMessage());
        String kml = new String(Files.readAllBytes(out[0].toPath()), StandardCharsets.UTF_8);
        // Deleting the file keeps the folder empty, so the next export in the same test again
        // finds exactly one file.
        out[0].delete();
        return kml;
    }

    /**
     * Each row is longitude, latitude and name, matching the column order sheet documents.
     */
    private static final String[][] POINTS = {{"116.391", "39.907", "天安门"}, {"116.397", "39.916", "故宫"}};

    @Test
    public void wgsSheetBecomesPointsAndALine() throws Exception {
        openTools();
        String kml = export(0, sheet("wgs.xls", POINTS));
        assertTrue(kml.contains("<name>天安门</name>"));
        assertTrue(kml.contains("<coordinates>116.391,39.907,0</coordinates>"));
        assertTrue(kml.contains("<coordinates>116.397,39.916,0</coordinates>"));
        assertTrue(kml.contains("<name>KML线</name>"));
        // (?s) lets .* span line breaks; the line must list both points in sheet order.
        assertTrue(kml.matches("(?s).*<LineString>.*116\\.391,39\\.907,0\\s+116\\.397,39\\.916,0.*</LineString>.*"));
    }

    @Test
    public void gcjSheetIsShiftedBackAndEmptySheetsOrOtherResultsWriteNothing() throws Exception {
        openTools();
        // GCJ-02 (Google/高德) 116.391, 39.907 is WGS-84 116.38476, 39.90560 (public offset formulas).
        String kml = export(1, sheet("gcj.xls", POINTS));
        // Captures longitude and latitude of the first Point, which is the first sheet row after
        // the shift.
        Matcher m = Pattern.compile("<Point><coordinates>([0-9.]+),([0-9.]+),0").matcher(kml);
        assertTrue(m.find());
        assertEquals(116.3847636, Double.parseDouble(m.group(1)), 1e-5);
        assertEquals(39.9056028, Double.parseDouble(m.group(2)), 1e-5);

        // The single data row holds only heading words, so no point is parsed, no file is written,
        // and export returns null.
        assertEquals(null, export(0, sheet("empty.xls", new String[][]{{"经度", "纬度", "名称"}})));
        assertEquals("没有解析到数据", latestDialogMessage());

        File other = sheet("other.xls", POINTS); // a result the KML tool did not ask for
        // The chooser is started directly with request code 1, and the sheet comes back as the
        // result for that request.
        tools.startActivityForResult(new Intent(tools, FileChooserActivity.class), 1);
        shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(other)));
        // The folder already exists from the first export, whose file was deleted, so list()
        // returns an array rather than null.
        assertFalse(new File(FileUtil.getSd(tools, "/1示例导出文件/KML导出")).list().length > 0);
    }
}
