/*
 * Runs the construction app's jobs as a user would: it starts JzclMainActivity, taps a home row,
 * and builds the activity named by the Intent that row starts. Results are checked on screen, in
 * the seach and wdxmlsjl tables through MyDB, and in the exported xls read with jxl. Imports
 * answer the file chooser's result with a .txt written to the cache directory. Before each test
 * external storage reports as mounted and the static database fields of MyDB and FzDB are nulled,
 * so no handle from an earlier test is reused.
 */
package com.nortetia.jianzhuceliang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.jianzhuceliang.db.FzDB;
import com.nortetia.jianzhuceliang.db.MyDB;
import com.nortetia.shuizhungaocheng.ShuomingDialog;
import com.qqm.afilechooser.FileChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;

import static com.nortetia.testing.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The construction app's jobs behind the purchase check, each opened from its home JzclMainActivity
 * (list rows 0 正算（批量）, 1 反算（批量）, 2 坐标检校, 3 我的项目).
 * Hand-worked values (X north, azimuth clockwise from X):
 * forward (1000, 2000) at 30° over 100: X = 1000 + 100·cos30° = 1086.603, Y = 2000 + 50 = 2050;
 * inverse (0,0)→(−3,−4): atan(4/3) = 53.130° + 180° = 233.130°, 5; (0,0)→(3,4): 53.13°, 5;
 * (10,10)→(10,20): 90°, 10. 0.13° = 7′48″.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConstructionJobsTest {

    @Before
    public void freshStorageAndDatabases() throws Exception {
        // The xls export and the my-points folder both sit under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> db : new Class<?>[]{MyDB.class, FzDB.class}) {
            for (String name : new String[]{"mDB", "sDB"}) {
                // getDeclaredField also finds private fields, and setAccessible lets the static be
                // written with a null target.
                Field f = db.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so posted UI work is done before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home as FaiApi.startHomeActivity does, taps a row and builds the screen it opens. */
    static <T extends Activity> T open(int row, Class<T> type) {
        // setup() takes the home through create, start and resume, so its list exists before the
        // tap.
        JzclMainActivity home = Robolectric.buildActivity(JzclMainActivity.class).setup().get();
        shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(row);
        // The started Intent is read from the shadow and used to build the target, so any extras
        // the home set carry over.
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails at once if the row opens a different screen than expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return screen;
    }

    /** Taps the screen's import link and answers the file chooser with a .txt file holding text. */
    static void importTxt(Activity screen, int link, String format, String text) throws Exception {
        click(screen, link);
        // The screen starts the chooser for a result, and the pending Intent carries the format
        // extra the screen asks for.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(format, chooser.getStringExtra("format"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.txt");
        // Written as UTF-8 bytes, so line ends such as CR LF reach the screen unchanged.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Toasts are reset so that checks after the import see only what the import showed.
        ShadowToast.reset();
        // Sends RESULT_OK with the file's Uri as data, as if the file had been picked in the
        // chooser.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    // ---- batch forward / inverse (BatchActivity)

    static EditText cell(Activity batch, int row, int col) {
        // Each child of add_content is one row, a LinearLayout whose first four EditTexts are
        // inputs and whose next two are results.
        LinearLayout rows = batch.findViewById(R.id.add_content);
        return (EditText) ((LinearLayout) rows.getChildAt(row)).getChildAt(col);
    }

    static void fill(Activity batch, int row, String... inputs) {
        // Writes only the four input cells, so inputs must hold at least four values.
        for (int i = 0; i < 4; i++) cell(batch, row, i).setText(inputs[i]);
    }

    /** The row's six fields as shown. */
    static List<String> row(Activity batch, int row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 6; i++) texts.add(cell(batch, row, i).getText().toString());
        return texts;
    }

    /** The style column of table seach, oldest first (0 forward, 1 inverse). */
    static List<Integer> storedStyles() {
        List<Integer> styles = new ArrayList<>();
        // Reads rows in id order, which gives the order in which they were stored.
        Cursor c = MyDB.query("select style from seach order by id");
        while (c.moveToNext()) styles.add(c.getInt(0));
        c.close();
        return styles;
    }

    @Test
    public void batchForwardGivesEndPointsAndStoresARowOncePerDay() {
        BatchActivity batch = open(0, BatchActivity.class);
        // For the forward job the inputs are X, Y, azimuth in degrees and distance.
        fill(batch, 0, "1000", "2000", "30", "100");
        click(batch, R.id.startBatch);
        // X is rounded to 1086.603 while Y prints as 2050.0, so results are not padded to a fixed
        // number of decimals.
        assertEquals(Arrays.asList("1000", "2000", "30", "100", "1086.603", "2050.0"), row(batch, 0));
        assertEquals(Arrays.asList(0), storedStyles());
        // The same row calculated again on the same day is not stored a second time.
        click(batch, R.id.startBatch);
        assertEquals(Arrays.asList(0), storedStyles());
    }

    @Test
    public void batchSkipsARowWithALoneSignAndCalculatesUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // Under German defaults the decimal separator is a comma. The results still use a point,
        // so the calculation does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            BatchActivity batch = open(0, BatchActivity.class);
            fill(batch, 0, "1000", "2000", "30", "100");
            click(batch, R.id.addBatch);
            // A lone minus is not a number, so this row's result cells stay empty while row 0
            // still calculates.
            fill(batch, 1, "-", "2000", "30", "100");
            click(batch, R.id.startBatch);
            assertEquals(Arrays.asList("1086.603", "2050.0"), row(batch, 0).subList(4, 6));
            assertEquals(Arrays.asList("", ""), row(batch, 1).subList(4, 6));
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void batchInverseGivesAzimuthAndDistanceAndExportsTheHistory() throws Exception {
        BatchActivity batch = open(1, BatchActivity.class);
        fill(batch, 0, "0", "0", "-3", "-4");
        click(batch, R.id.startBatch);
        // The second startBatch recalculates row 0 and calculates row 1, yet only two rows end up
        // stored, because the same row on the same day is not stored again.
        click(batch, R.id.addBatch);
        fill(batch, 1, "0", "0", "3", "4");
        click(batch, R.id.startBatch);
        // ΔX and ΔY are both negative, so atan(4/3) = 53.130° moves into the third quadrant and
        // gives 233.13°.
        assertEquals(Arrays.asList("233.13", "5.0"), row(batch, 0).subList(4, 6));
        assertEquals(Arrays.asList("53.13", "5.0"), row(batch, 1).subList(4, 6));
        assertEquals(Arrays.asList(1, 1), storedStyles());

        // No export button is pressed; the xls file is already present after the batch
        // calculations.
        Workbook book = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(),
                "1建筑测量pro/建筑测量pro正算、反算历史记录.xls"));
        Sheet sheet = book.getSheet(0);
        // One header row plus one row per stored calculation.
        assertEquals(3, sheet.getRows());
        assertEquals(Arrays.asList("序号", "编号：", "起点：X", "起点：Y", "终点：X", "终点：Y", "方位角：", "距离"),
                contents(sheet, 0));
        // Newest first; column 1 is "反算：" and the time it was stored.
        List<String> newest = contents(sheet, 1), oldest = contents(sheet, 2);
        // The time is matched by pattern, since it is the moment the row was stored.
        assertTrue(newest.get(1), newest.get(1).matches("反算：\\d{4}年\\d\\d月\\d\\d日 \\d\\d时\\d\\d分\\d\\d秒"));
        assertEquals(Arrays.asList("0.0", "0.0", "3.0", "4.0", "53.13(53° 7′ 48″)", "5.0"), newest.subList(2, 8));
        // Coordinates are written as doubles, so 0 becomes 0.0. The serial number counts from the
        // newest, so the older row is 2.
        assertEquals(Arrays.asList("2", "0.0", "0.0", "-3.0", "-4.0", "233.13(233° 7′ 48″)", "5.0"),
                Arrays.asList(oldest.get(0), oldest.get(2), oldest.get(3), oldest.get(4), oldest.get(5),
                        oldest.get(6), oldest.get(7)));
        book.close();
    }

    static List<String> contents(Sheet sheet, int row) {
        List<String> texts = new ArrayList<>();
        // getContents returns each cell as text, and the eight columns match the header.
        for (int col = 0; col < 8; col++) texts.add(sheet.getCell(col, row).getContents());
        return texts;
    }

    @Test
    public void batchImportOfTxtTakesLinesWithFourNumbersAndCalculates() throws Exception {
        BatchActivity batch = open(1, BatchActivity.class);
        // The second line has only two numbers and adds no row; the fifth number is ignored.
        importTxt(batch, R.id.to_batch_text, ".txt", "0 0 3 4\r\n1 2\n10,10,10,20,99\n");
        // Three lines give two rows, and these are calculated and stored straight away. Numbers
        // come back as doubles, so 0 shows as 0.0.
        assertEquals(2, ((LinearLayout) batch.findViewById(R.id.add_content)).getChildCount());
        assertEquals(Arrays.asList("0.0", "0.0", "3.0", "4.0", "53.13", "5.0"), row(batch, 0));
        assertEquals(Arrays.asList("10.0", "10.0", "10.0", "20.0", "90.0", "10.0"), row(batch, 1));
        assertEquals(Arrays.asList(1, 1), storedStyles());
    }

    @Test
    public void batchImportReplacesTheRowsAlreadyTyped() throws Exception {
        BatchActivity batch = open(1, BatchActivity.class);
        fill(batch, 0, "0", "0", "-3", "-4");
        importTxt(batch, R.id.to_batch_text, ".txt", "0 0 3 4\n");
        // The typed row is cleared first, leaving only the imported row.
        assertEquals(1, ((LinearLayout) batch.findViewById(R.id.add_content)).getChildCount());
        assertEquals(Arrays.asList("0.0", "0.0", "3.0", "4.0", "53.13", "5.0"), row(batch, 0));
        // only the imported row is stored, not the one it replaced
        assertEquals(Arrays.asList(1), storedStyles());
    }

    // ---- my points (WdxmCountActivity)

    static String pointRow(ListView list, int position) {
        // Builds the row from the adapter with no convertView, so positions that are not laid out
        // can be read.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.tv_bh)).getText() + " "
                + ((TextView) v.findViewById(R.id.et_x)).getText() + " "
                + ((TextView) v.findViewById(R.id.et_y)).getText();
    }

    /** The toast was shown (a reload may add "数据全部加载完成，没有更多数据！" after it). */
    static void toasted(String text) {
        // showedToast searches every toast since the last reset, so a later toast does not hide
        // this one.
        assertTrue(text, ShadowToast.showedToast(text));
    }

    /** Opens the menu of a visible row and taps one of its items; returns the dialog it shows. */
    static Dialog rowMenu(ListView list, int row, int item) {
        // lin_cz opens a PopupWindow; the item is found in its content view and clicked, and the
        // dialog the click opens is returned.
        list.getChildAt(row).findViewById(R.id.lin_cz).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void confirm(Dialog dialog, String x, String y) {
        // Each attempt starts with cleared toasts, so toasted() sees only this confirmation.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.et_x)).setText(x);
        ((EditText) dialog.findViewById(R.id.et_y)).setText(y);
        dialog.findViewById(R.id.btn_qd).performClick();
        idle();
    }

    /** My points opened from the home, with its first-open help (#9) confirmed. */
    static WdxmCountActivity myPoints() {
        WdxmCountActivity points = open(3, WdxmCountActivity.class);
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog shows on first open and is closed with its confirm button before any
        // other dialog is used.
        assertTrue(help instanceof ShuomingDialog && help.isShowing());
        help.findViewById(R.id.btn_qd).performClick();
        assertFalse(help.isShowing());
        return points;
    }

    @Test
    public void myPointsImportsTxtAndEditsARow() throws Exception {
        WdxmCountActivity points = myPoints();
        // Coordinates are kept as typed, so 100.5 and -3 show unchanged, unlike the batch rows,
        // which show doubles.
        importTxt(points, R.id.tv_daoru, ".txt/.xls", "100.5 200.25\n-3,4\n");
        toasted("导入成功");
        ListView list = points.findViewById(R.id.listview);
        // Newest first; the empty table had been given one blank row.
        assertEquals(3, list.getAdapter().getCount());
        // Names are 点 with a four-digit id. The blank row is id 1, so the imported points get ids
        // 2 and 3.
        assertEquals(Arrays.asList("点0003 -3 4", "点0002 100.5 200.25", "点0001  "),
                Arrays.asList(pointRow(list, 0), pointRow(list, 1), pointRow(list, 2)));

        // Item tv_xg edits the row, and the toast names the point by its unpadded number.
        confirm(rowMenu(list, 0, R.id.tv_xg), "12.5", "-7");
        toasted("[点3]修改成功");
        assertEquals("点0003 12.5 -7", pointRow(list, 0));
        // The edit is checked in the wdxmlsjl table as well as on screen.
        Cursor c = MyDB.query("select x, y from wdxmlsjl where id = 3");
        assertTrue(c.moveToFirst());
        assertEquals("12.5 -7", c.getString(0) + " " + c.getString(1));
        c.close();
    }

    @Test
    public void myPointsRefusesAnEmptyOrBareMinusCoordinate() {
        WdxmCountActivity points = myPoints();
        ListView list = points.findViewById(R.id.listview);
        Dialog add = rowMenu(list, 0, R.id.tv_zj);
        // Each rejected pair leaves the dialog open, so the same dialog takes the next attempt.
        for (String[] xy : new String[][]{{"", "4"}, {"3", ""}, {"-", "4"}, {"3", "-"}}) {
            confirm(add, xy[0], xy[1]);
            toasted("请正确填写x、y");
            assertTrue(add.isShowing());
        }
        // None of the refused pairs added a row.
        assertEquals(1, list.getAdapter().getCount());
        confirm(add, "3", "4");
        toasted("增加成功");
        // The new point takes id 2 and is shown first.
        assertEquals("点0002 3 4", pointRow(list, 0));
    }

    @Test
    public void myPointsOpensEmptyWhenItsDatabaseFolderCannotBeMade() throws Exception {
        // A plain file named Faaijzcl blocks a folder of that name from being made, and the screen
        // then opens with no adapter instead of failing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Faaijzcl").createNewFile());
        ListView list = myPoints().findViewById(R.id.listview);
        assertNull(list.getAdapter());
    }

    // ---- coordinate check (ZuobiaojianjiaoCountActivity)

    static void put(Activity a, int id, String text) {
        ((OneEditView) a.findViewById(id)).et.setText(text);
    }

    static double shown(Activity a, int id) {
        // The shown text is parsed here so that results compare with a tolerance.
        return Double.parseDouble(((OneEditView) a.findViewById(id)).getETStr());
    }

    /**
     * The formula is the gaps note's reading (JzclZbzhXY), not from the project's code:
     * X = x1 + x2·cosα − y2·sinα, Y = y1 + x2·sinα + y2·cosα. With (1000, 2000), (10, 20):
     * α = 30°: X = 1000 + 8.660254 − 10 = 998.660254, Y = 2000 + 5 + 17.320508 = 2022.320508;
     * α = 30°30′36″ = 30.51°: X = 998.461631, Y = 2022.307699 (worked in a scratch script).
     */
    @Test
    public void coordinateCheckTurnsBuildingIntoSurveyCoordinatesInBothAngleModes() {
        ZuobiaojianjiaoCountActivity check = open(2, ZuobiaojianjiaoCountActivity.class);
        put(check, R.id.one_1, "1000");
        put(check, R.id.one_2, "2000");
        put(check, R.id.one_3, "10");
        put(check, R.id.one_4, "20");
        put(check, R.id.one_5, "30");
        // Without rb5 the angle comes from one_5 as decimal degrees.
        click(check, R.id.btn2);
        assertEquals(998.660254, shown(check, R.id.one_7), 1e-6);
        assertEquals(2022.320508, shown(check, R.id.one_8), 1e-6);

        // D/M/S mode reads the angle from ang_6 and writes its decimal value back to one_5.
        click(check, R.id.rb5);
        AngleEditView angle = check.findViewById(R.id.ang_6);
        angle.d.setText("30");
        angle.f.setText("30");
        angle.m.setText("36");
        click(check, R.id.btn2);
        assertEquals(998.461631, shown(check, R.id.one_7), 1e-6);
        assertEquals(2022.307699, shown(check, R.id.one_8), 1e-6);
        // 30 + 30/60 + 36/3600 = 30.51.
        assertEquals(30.51, shown(check, R.id.one_5), 1e-9);
    }
}
