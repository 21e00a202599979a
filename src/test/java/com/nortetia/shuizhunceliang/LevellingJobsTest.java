/*
 * Drives the levelling app's jobs under Robolectric with App as the application. Each test builds
 * ShuizhunMainActivity, creates a project in the new-project dialog, opens it from the row menu
 * and follows the started intent into that class's station screen. It then types readings, taps
 * buttons and checks dialogs, toasts, field texts and the project reread from the database.
 * freshDatabase runs before every test and resets the static database and project fields by
 * reflection, so no state carries over between tests. The helpers idle the main looper after each
 * click, so posted work and dialogs exist before the assertions run.
 */
package com.nortetia.shuizhunceliang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.common.views.OneEditView;
import com.nortetia.shuizhunceliang.beans.SzBean;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.nortetia.shuizhunceliang.db.SzclDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import jxl.Sheet;
import jxl.Workbook;

import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static com.nortetia.testing.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The levelling app's jobs from its home ShuizhunMainActivity (behind the purchase check): new
 * project, station entry per family of classes, limits, delete from station N, clear station, the
 * 中平测量 section closure and its Excel book. Expected values are hand-worked (see each test):
 * optical D = |上−下|/10 m; 三等 K后 picked by |黑+K−红|, 黑红差 = 黑+K−红, h = (h黑+h红+K前−K后)/2;
 * 一等(1cm) 基辅差 = 100·(基+301.55−辅) (0.1 mm), h = (h基+h辅)/2 cm; electronic h = (h1+h2)/2 m;
 * 施工 h = (h1+h2)/2 mm, H前 = H后 + h/1000; 中平 (mm readings) H = 起点高程 + (后−前)/1000, closure
 * = (H前 − 已知终点高程)·1000 mm against 6√n mm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LevellingJobsTest {

    /** Class positions in the new-project spinner (item_dj without 一等(0.5cm)). */
    static final int YI_1CM = 0, ER_1CM = 1, SAN = 3, SG_TWICE = 6, ZPCL = 8, DZ_SAN = 11;
    /**
     * Eight reading fields, in the order fill assigns values. The worked comments show that the
     * first two give D后, the next two give D前, the fifth and sixth pick K后, and the last two pick
     * K前.
     */
    static final int[] OPTICAL = {R.id.et_hous, R.id.et_houx, R.id.et_qians, R.id.et_qianx,
            R.id.et_hei1, R.id.et_hong1, R.id.et_hei2, R.id.et_hong2};

    @Before
    public void freshDatabase() throws Exception {
        // Reports external storage as mounted, so the code that checks the storage state can write
        // the exported book.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Closes any database handle left by a previous test before the reference is dropped;
        // otherwise a new test would reuse the old one.
        if (SzclDB.sDB != null) SzclDB.sDB.close();
        SzclDB.sDB = null;
        setStatic(SzclDB.class, "mDB", null);
        // Clears the static project bean and sets its id to -1, so no project from an earlier test
        // counts as current.
        setStatic(SzcllsBean.class, "szcllsBean", null);
        setStatic(SzcllsBean.class, "szcl_id", -1);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class; if a field is renamed
        // it throws NoSuchFieldException and setup fails.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The receiver is null because each field written here is static; setAccessible permits
        // this even when the field is private.
        f.set(null, value);
    }

    static void idle() {
        // Runs every task queued on the main looper, including dialogs and screen updates posted
        // by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void fill(Activity a, int[] ids, String... values) {
        // ids and values pair by index, so values needs at least ids.length entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog alert() {
        // Returns the latest alert shown by any activity, so each call must follow the action that
        // raised the alert.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the right-hand (positive) button of the latest alert. */
    static void ok() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The project as stored in the database. */
    static SzcllsBean saved(Activity station) {
        // Rereads the project from the database by the intent's id extra (-1 if absent), so the
        // assertions check what was stored, not what is on screen.
        return SzcllsBean.querysql(station, station.getIntent().getIntExtra("id", -1));
    }

    static ShuizhunMainActivity home() {
        // setup runs create, start and resume, so the project list is loaded before it is used.
        return Robolectric.buildActivity(ShuizhunMainActivity.class).setup().get();
    }

    static void newProject(ShuizhunMainActivity home, String name, int klass, boolean fan) {
        tap(home, R.id.btn_new);
        // After btn_new, the latest dialog is the new-project form; klass is a spinner position
        // from the constants above, not a database value.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_1)).setText(name);
        ((Spinner) d.findViewById(R.id.sp_dj)).setSelection(klass);
        // rb_fan picks the 返 direction, which later arrives as clfx 1 and a "(返)" suffix in
        // fangfa.
        if (fan) d.findViewById(R.id.rb_fan).performClick();
        d.findViewById(R.id.btn1).performClick();
        idle();
    }

    /** Taps a project row, then an item of its menu. */
    static void rowMenu(ShuizhunMainActivity home, int row, int item) {
        // A row click opens a menu dialog. populateItems gives the ListView its children so the
        // item click can land: item 0 opens the project and item 2 exports its book.
        shadowOf((ListView) home.findViewById(R.id.normalProjectodeList)).performItemClick(row);
        idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_menu);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(item);
        idle();
    }

    /** Builds the screen the activity has just started. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each start can be followed only once. The
        // class check fails clearly if another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A new project of the class, opened from its row (menu 进入项目). */
    static <T extends Activity> T station(String name, int klass, boolean fan, Class<T> type) {
        // A fresh home screen after freshDatabase holds only the new project, so it is row 0.
        ShuizhunMainActivity home = home();
        newProject(home, name, klass, fan);
        rowMenu(home, 0, 0);
        return follow(home, type);
    }

    /** Deletes stations from start on through the screen's 删除 dialog; returns the confirm text. */
    static String deleteFrom(Activity a, String start) {
        // btn_qcqjz opens the delete dialog. The start station goes into one_1, and btn_qd raises
        // a confirmation whose text is captured before ok accepts it.
        tap(a, R.id.btn_qcqjz);
        Dialog d = ShadowDialog.getLatestDialog();
        ((OneEditView) d.findViewById(R.id.one_1)).setET(start);
        d.findViewById(R.id.btn_qd).performClick();
        idle();
        String confirm = latestDialogMessage();
        ok();
        return confirm;
    }

    /** 三等 station 1 readings (hand-worked at thirdOrderStationIsSavedAndTheNextStationFollowsOn). */
    static void sanStation1(Activity a) {
        // The back point name is only typed for station 1; later stations inherit it from the
        // previous front point.
        type(a, R.id.et_hname, "BM1");
        fill(a, OPTICAL, "1832", "1568", "1765", "1497", "1700", "6387", "1631", "6419");
        tap(a, R.id.btn_bc);
    }

    /** 一等/二等(1cm) readings: D 25.0/25.0 m, 上下平均−中 0, 基辅差 −2 and 0 (0.1 mm). */
    static final String[] YI_READINGS = {"1450", "1200", "1420", "1170", "132.5", "434.07", "129.5", "431.05"};

    @Test
    public void homeCreatesAProjectOfAClassAndDirectionAndOpensItsStationScreen() {
        ShuizhunMainActivity home = home();
        // A name of a single space is refused, and so is a second "L1"; only one row results, as
        // the count check confirms.
        newProject(home, " ", SAN, false);
        assertEquals("请输入项目名称！", ShadowToast.getTextOfLatestToast());
        newProject(home, "L1", ER_1CM, true);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        newProject(home, "L1", SAN, false);
        assertEquals("项目名称已经存在！", ShadowToast.getTextOfLatestToast());

        ListView list = home.findViewById(R.id.normalProjectodeList);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("L1", ((TextView) row.findViewById(R.id.ListProjectProjectName)).getText().toString());
        // The row's date text ends with the class name taken from the spinner.
        assertTrue(((TextView) row.findViewById(R.id.ListProjectDate)).getText().toString().endsWith("二等水准(1cm)"));

        rowMenu(home, 0, 0);
        // peek leaves the intent in place for follow to consume afterwards.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("二等水准(1cm)(返)", intent.getStringExtra("fangfa"));
        assertEquals("二等水准(1cm)", intent.getStringExtra("fangfa2"));
        assertEquals(1, intent.getIntExtra("clfx", -1));
        Activity erone = follow(home, EroneActivity.class);
        assertEquals("L1", text(erone, R.id.title));
        // 返, station 1: (clfx + gc_num) even -> front-back-back-front
        assertEquals("二等水准(1cm)(返)/前后后前(奇)", text(erone, R.id.tv_fangfa));
        // The station label puts one character per line.
        assertEquals("测\n站\n1", text(erone, R.id.tv_cz));
    }

    /**
     * 三等: D后 = (1832−1568)/10 = 26.4, D前 = (1765−1497)/10 = 26.8, d = Σd = −0.4 m; 后 |1700+4687−6387| = 0
     * → K后 4687, K前 4787; 黑红差 0 and 1631+4787−6419 = −1, 高差之差 1; h = (69 − 32 + 100)/2 = 68.5 mm.
     */
    @Test
    public void thirdOrderStationIsSavedAndTheNextStationFollowsOn() {
        Activity a = station("三等", SAN, false, SanActivity.class);
        assertEquals("三等水准", text(a, R.id.tv_fangfa));
        sanStation1(a);

        // Reads from the database, so the assertions below prove the station was stored, not
        // merely displayed.
        SzcllsBean b = saved(a);
        SzBean s = b.SzList.get(0);
        assertEquals(26.4, s.jl_hous3, 1e-9);
        assertEquals(26.8, s.jl_qians3, 1e-9);
        assertEquals(0, s.jl_heihong1, 1e-9);
        assertEquals(-1, s.jl_heihong2, 1e-9);
        assertEquals(1, s.jl_heihong3, 1e-9);
        assertEquals(68.5, s.jl_gaochazhongshu, 1e-9);
        assertEquals("后A", s.jl_fang1);
        assertTrue(s.jl_beizhu.startsWith("测量方法：三等水准(往)；后A k=4687；前B k=4787"));
        assertEquals(-0.4, b.gc_lastd, 1e-9);
        // gc_shuilx is the summed distance 26.4 + 26.8 = 53.2 m, and gc_gczs is 68.5 mm / 1000 =
        // 0.0685 m.
        assertEquals(53.2, b.gc_shuilx, 1e-9);
        assertEquals(0.0685, b.gc_gczs, 1e-9);
        assertEquals("BM1", b.gc_qd);
        // gc_num is the number of the next station, so 2 after one saved station.
        assertEquals(2, b.gc_num);

        assertEquals("测\n站\n2", text(a, R.id.tv_cz));
        assertEquals("前后视距差累积(m)=-0.4", text(a, R.id.tv_2));
        // Station 1's front name TP1 becomes station 2's back name and is locked; the next front
        // name counts on to TP2.
        assertEquals("TP1", text(a, R.id.et_hname));
        assertFalse(a.findViewById(R.id.et_hname).isEnabled());
        assertEquals("TP2", text(a, R.id.et_qname));
        assertEquals("", text(a, R.id.et_hous));
    }

    /**
     * 三等 station 2 with 前红 6422: 1631+4787−6422 = −4 mm over 2 mm. Save and back both refuse it;
     * back then keeps the screen open and records no section end.
     */
    @Test
    public void aLimitExceededWarnsAndRefusesTheStationAlsoOnBack() {
        Activity a = station("三等", SAN, false, SanActivity.class);
        sanStation1(a);
        // The same text is expected from both the save path and the back path.
        String warning = "前尺黑红面读数差：-4mm\nGB/T12898-2009规范：≤2mm";

        fill(a, OPTICAL, "1832", "1568", "1765", "1497", "1700", "6387", "1631", "6422");
        tap(a, R.id.btn_bc);
        assertEquals("第2站超限信息", String.valueOf(shadowOf(alert()).getTitle()));
        assertEquals(warning, latestDialogMessage());
        // gc_num staying at 2 shows the out-of-limit station was not stored.
        assertEquals(2, saved(a).gc_num);
        ok();
        // Accepting the warning clears the readings, so they are typed again before the back test.
        assertEquals("", text(a, R.id.et_hous));
        assertEquals("", text(a, R.id.et_hong2));

        fill(a, OPTICAL, "1832", "1568", "1765", "1497", "1700", "6387", "1631", "6422");
        // Back first asks whether to end the section at TP2; after confirming, the limit warning
        // appears again instead of closing.
        tap(a, R.id.btn_back);
        assertEquals("本站前视点为转点 TP2，确定要在该转点结束本次水准测量吗？", latestDialogMessage());
        ok();
        assertEquals(warning, latestDialogMessage());
        assertFalse(a.isFinishing());
        SzcllsBean b = saved(a);
        assertEquals(2, b.gc_num);
        // gc_no staying null shows no section end was recorded.
        assertNull(b.gc_no);
    }

    /**
     * 一等(1cm): 基辅差 后 100·(132.5+301.55−434.07) = −2, 前 0; 高差之差 100·(3.0−3.02) = −2 (0.1 mm);
     * h = (3.0+3.02)/2 = 3.01 cm. Station 2 with 后下丝 450 mm is under the 500 mm minimum.
     */
    @Test
    public void firstOrderStationAndItsLowerStadiaMinimum() {
        Activity a = station("一等", YI_1CM, false, YioneActivity.class);
        // Station 1 going 往 reads 后前前后; station 2 switches to 前后后前, as checked after the save.
        assertEquals("一等水准(1cm)(往)/后前前后(奇)", text(a, R.id.tv_fangfa));
        type(a, R.id.et_hname, "BM1");
        fill(a, OPTICAL, YI_READINGS);
        tap(a, R.id.btn_bc);

        SzcllsBean b = saved(a);
        SzBean s = b.SzList.get(0);
        assertEquals(25.0, s.jl_hous3, 1e-9);
        assertEquals(-2, s.jl_heihong1, 1e-9);
        assertEquals(0, s.jl_heihong2, 1e-9);
        assertEquals(-2, s.jl_heihong3, 1e-9);
        assertEquals(3.01, s.jl_gaochazhongshu, 1e-9);
        // 3.01 cm stored as 0.0301 m.
        assertEquals(0.0301, b.gc_gczs, 1e-9);
        assertEquals("一等水准(1cm)(往)/前后后前(偶)", text(a, R.id.tv_fangfa));

        // The 后下丝 reading, 450, is the second value; the rest keep D and the face differences
        // within limits.
        fill(a, OPTICAL, "700", "450", "1420", "1170", "57.5", "359.05", "129.5", "431.05");
        tap(a, R.id.btn_bc);
        assertEquals("后尺下丝读数：450mm\nGB/T12897-2006规范：≥500mm", latestDialogMessage());
        assertEquals(2, saved(a).gc_num);
    }

    /**
     * 三等(电子), readings in m: d = 30.5−30.1 = 0.4 m; 一二次较差 −0.2 and −0.4 mm; h1 0.3121, h2 0.3119,
     * h = 0.312 m. Station 2 with 前二次 1.2143: (1.2113−1.2143)·1000 = −3 mm over 2 mm.
     */
    @Test
    public void electronicThirdOrderStationAndItsReadingDifferenceLimit() {
        Activity a = station("电子三等", DZ_SAN, false, DzSanActivity.class);
        // The fill order pairs with the values below: hei1 and hong1 take the two back readings
        // and hei2 and hong2 the two front ones, since h1 = 1.5234 − 1.2113 = 0.3121 and h2 =
        // 1.5236 − 1.2117 = 0.3119.
        int[] ids = {R.id.et_housj, R.id.et_hei1, R.id.et_hei2, R.id.et_qiansj, R.id.et_hong2, R.id.et_hong1};
        type(a, R.id.et_hname, "BM1");
        fill(a, ids, "30.5", "1.5234", "1.2113", "30.1", "1.2117", "1.5236");
        tap(a, R.id.btn_bc);

        SzcllsBean b = saved(a);
        assertEquals(0.312, b.SzList.get(0).jl_gaochazhongshu, 1e-12);
        // Stored as the difference of the two reading differences: −0.2 − (−0.4) = 0.2 mm.
        assertEquals(0.2, b.SzList.get(0).jl_heihong3, 1e-9);
        assertEquals(0.312, b.gc_gczs, 1e-12);
        // gc_lastd is 30.5 − 30.1 = 0.4 m after one station.
        assertEquals(0.4, b.gc_lastd, 1e-12);
        assertEquals("测\n站\n2", text(a, R.id.tv_cz));

        fill(a, ids, "30.5", "1.5234", "1.2113", "30.1", "1.2143", "1.5236");
        tap(a, R.id.btn_bc);
        assertEquals("前尺一二次中丝较差：-3mm\nGB/T12897-2006规范：≤2mm", latestDialogMessage());
        assertEquals(2, saved(a).gc_num);
    }

    /** 三等(电子): a lone "." or "-" is refused on save with a dialog, not a crash. */
    @Test
    public void electronicStationRefusesALoneSignOnSave() {
        Activity a = station("电子三等", DZ_SAN, false, DzSanActivity.class);
        int[] ids = {R.id.et_housj, R.id.et_hei1, R.id.et_hei2, R.id.et_qiansj, R.id.et_hong2, R.id.et_hong1};
        type(a, R.id.et_hname, "BM1");
        // The two distance fields hold only "." and "-", which the save check rejects before any
        // arithmetic.
        fill(a, ids, ".", "1.5234", "1.2113", "-", "1.2117", "1.5236");
        tap(a, R.id.btn_bc);
        assertEquals("有参数无效，请检查输入", latestDialogMessage());
        // The station number stays at 1, so nothing was saved.
        assertEquals("测\n站\n1", text(a, R.id.tv_cz));
    }

    /**
     * 施工(两次): h1 = 1523−1201 = 322, h2 = 1640−1320 = 320, h = 321 mm, H前 = 100 + 0.321 = 100.321;
     * 仪器高变动 1523−1640 = −117 passes, 1523−1580 = −57 is under 100 mm. After deleting from
     * station 1 the same readings again give 100.321 from the start elevation.
     */
    @Test
    public void constructionLevellingCarriesElevationsAlsoAfterDeletingFromStation1() {
        Activity a = station("施工", SG_TWICE, false, SgoneActivity.class);
        // hei1 and hei2 are the first set (1523 − 1201 = 322), and hong1 and hong2 the second
        // (1640 − 1320 = 320).
        int[] ids = {R.id.et_hei1, R.id.et_hei2, R.id.et_hong1, R.id.et_hong2};
        type(a, R.id.et_hname, "BM1");
        // et_hcdgc holds the start elevation and, after each save, the elevation carried to the
        // front point.
        type(a, R.id.et_hcdgc, "100");
        fill(a, ids, "1523", "1201", "1640", "1320");
        tap(a, R.id.btn_bc);
        assertEquals("100.321", text(a, R.id.et_hcdgc));
        assertEquals(321, saved(a).SzList.get(0).jl_gaochazhongshu, 1e-9);

        // The second back reading 1580 makes the change in instrument height 1523 − 1580 = −57 mm,
        // which is refused.
        fill(a, ids, "1523", "1201", "1580", "1260");
        tap(a, R.id.btn_bc);
        assertEquals("两次变动仪器高之差：-57mm\n《工程测量规范》GB50026-2007规范：≥100mm", latestDialogMessage());
        ok();

        // Deleting from station 1 also covers station 2, the current unsaved station, as the
        // confirmation says.
        assertEquals("测站1起点名：BM1\n将删除测站1至2数据，不可恢复，确定删除？", deleteFrom(a, "1"));
        // The delete restarts the station screen, which follow builds from the new intent.
        Activity again = follow(a, SgoneActivity.class);
        // The start elevation comes back formatted as a double, so "100.0" rather than the typed
        // "100".
        assertEquals("100.0", text(again, R.id.et_hcdgc));
        fill(again, ids, "1523", "1201", "1640", "1320");
        tap(again, R.id.btn_bc);
        assertEquals("100.321", text(again, R.id.et_hcdgc));
        // In this class jl_heihong2 holds the carried elevation 100.321, not a face difference.
        assertEquals(100.321, saved(again).SzList.get(0).jl_heihong2, 1e-9);
    }

    /**
     * 二等(1cm) 返, two stations of YI_READINGS (h 3.01 cm each). Start 3 of 3 is refused; deleting
     * from station 2 keeps station 1 (Σh 0.0301 m) and the 返 reading order. Clearing empties the
     * station.
     */
    @Test
    public void deleteFromStationNAndClearTheCurrentStation() {
        Activity a = station("二等返", ER_1CM, true, EroneActivity.class);
        type(a, R.id.et_hname, "BM1");
        fill(a, OPTICAL, YI_READINGS);
        tap(a, R.id.btn_bc);
        fill(a, OPTICAL, YI_READINGS);
        tap(a, R.id.btn_bc);
        // Two saved stations make the next station 3.
        assertEquals(3, saved(a).gc_num);

        tap(a, R.id.btn_qcqjz);
        Dialog d = ShadowDialog.getLatestDialog();
        ((OneEditView) d.findViewById(R.id.one_1)).setET("3");
        d.findViewById(R.id.btn_qd).performClick();
        idle();
        // With gc_num 3, only start station 1 or 2 is accepted; 3 brings a toast and leaves the
        // dialog open.
        assertEquals("起始站号应大于0小于3的整数,请重新输入起始站号", ShadowToast.getTextOfLatestToast());
        // btn_gb closes the dialog without deleting anything.
        d.findViewById(R.id.btn_gb).performClick();

        assertEquals("测站2起点名：TP1\n将删除测站2至3数据，不可恢复，确定删除？", deleteFrom(a, "2"));
        Activity b = follow(a, EroneActivity.class);
        SzcllsBean p = saved(b);
        assertEquals(2, p.gc_num);
        assertEquals(2, p.SzList.size());
        assertEquals(0.0301, p.gc_gczs, 1e-9);
        assertEquals("测\n站\n2", text(b, R.id.tv_cz));
        assertEquals("TP1", text(b, R.id.et_hname));
        assertEquals("TP2", text(b, R.id.et_qname));
        // Station 2 going 返 reads 后前前后, the even order for that direction, so deletion restores
        // the reading order by station number.
        assertEquals("二等水准(1cm)(返)/后前前后(偶)", text(b, R.id.tv_fangfa));

        fill(b, OPTICAL, YI_READINGS);
        // Typing alone writes the current station's readings to the database, so row 1 exists
        // before any save.
        assertEquals(1450, saved(b).SzList.get(1).jl_hous1, 0);
        tap(b, R.id.btn_cla);
        assertEquals("确定清除本站全部数据？", latestDialogMessage());
        ok();
        for (int id : OPTICAL) assertEquals("", text(b, id));
        // Clearing resets the stored reading to 0 as well as emptying the fields.
        assertEquals(0, saved(b).SzList.get(1).jl_hous1, 0);
    }

    /**
     * 中平测量 (mm): 视线高 10 + 1.523 = 11.523, 中视 10 + 0.123 = 10.123, 前视 10 + 0.322 = 10.322. Ending at
     * BM2 = 10.33 gives −8 mm over 6√1 = 6 mm (refused); 10.32 gives 2 mm (saved). The book adjusts
     * that one-station section: 改正数 −2 mm, 改正后高程 10.322 − 0.002 = 10.32.
     */
    @Test
    public void profileLevellingClosesItsSectionAndExportsTheBook() throws Exception {
        Activity a = station("中平", ZPCL, false, ZpclActivity.class);
        type(a, R.id.et_hname, "BM1");
        type(a, R.id.et_qdH, "10");
        type(a, R.id.et_hous, "1523");
        type(a, R.id.et_zhong, "1400");
        type(a, R.id.et_zhongzh, "100");
        // Sight height is 10 + 1523/1000 = 11.523, and the intermediate point is 11.523 − 1.400 =
        // 10.123.
        assertEquals("11.523", text(a, R.id.et_housH));
        assertEquals("10.123", text(a, R.id.et_zhongH));
        // btn_1 records the intermediate sight at chainage 100 and moves the counter to the next
        // one, 2.
        tap(a, R.id.btn_1);
        assertEquals("2", text(a, R.id.et_zsdh));
        type(a, R.id.et_qian, "1201");
        // Front elevation is 11.523 − 1.201 = 10.322.
        assertEquals("10.322", text(a, R.id.et_qianH));
        type(a, R.id.et_qname, "BM2");

        // The known end elevation 10.33 gives (10.322 − 10.33)·1000 = −8 mm, against the limit
        // 6·√1 = 6 mm.
        type(a, R.id.et_cdzdgc, "10.33");
        tap(a, R.id.btn_bc);
        assertEquals("高差闭合差=-8mm,限差=6mm\n本测段高差闭合差超限！\n请检查测段起、终点已知水准点高程是否有误？或删除本测段观测数据。",
                latestDialogMessage());
        ok();
        // gc_num still 1 shows the refused section was not stored.
        assertEquals(1, SzcllsBean.get(a.getIntent().getIntExtra("id", -1), a).gc_num);

        type(a, R.id.et_cdzdgc, "10.32");
        tap(a, R.id.btn_bc);
        assertEquals("高差闭合差=2mm,限差=6mm\n本测段高差闭合差符合规范要求。", latestDialogMessage());
        assertEquals(2, saved(a).gc_num);
        ok();
        Activity next = follow(a, ZpclActivity.class);
        // The next section starts from BM2 and takes the accepted end elevation 10.32 as its
        // start.
        assertEquals("后视点名", text(next, R.id.tv_hname));
        assertEquals("BM2", text(next, R.id.et_hname));
        assertEquals("10.32", text(next, R.id.et_qdH));

        ShuizhunMainActivity home = home();
        // Menu item 2 exports the project's book to the path in the dialog.
        rowMenu(home, 0, 2);
        assertEquals("文件路径：/1星河导出文件/水准测量Pro/水准导出/中平.xls", latestDialogMessage());
        // The book is read back from the external storage directory the dialog path names.
        Sheet sh = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(),
                "1星河导出文件/水准测量Pro/水准导出/中平.xls")).getSheet(0);
        assertEquals("中平测量手簿(站数平差)", sh.getName());
        // Rows 6 to 9 hold BM1, the intermediate point K0+100.000, BM2 with correction −2 and
        // adjusted 10.32, then the closure summary.
        String[][] expected = {
                {"BM1", "1523", "", "", "", "", "", "", "11.523", "10", "10"},
                {"K0+100.000", "", "1400", "", "", "0.123", "", "", "", "10.123", "10.123"},
                {"BM2", "", "限差", "1201", "", "", "0.322", "-2", "", "10.322", "10.32"},
                {"闭合差/mm", "2", "6", "Σn", "1", "Σh/m", "0.322", "", "已知终点高程", "10.32", ""}};
        for (int r = 0; r < expected.length; r++)
            for (int c = 0; c < 11; c++)
                assertEquals("row " + (6 + r) + " col " + c, expected[r][c], sh.getCell(c, 6 + r).getContents());
    }

    /** 中平, two stations saved without an intermediate sight, deleted from station 2: station 2 reopens. */
    @Test
    public void profileLevellingReopensAfterDeletingFromStation2() {
        Activity a = station("中平删", ZPCL, false, ZpclActivity.class);
        type(a, R.id.et_hname, "BM1");
        type(a, R.id.et_qdH, "10");
        // Each save starts a new station screen, so a is rebound to the followed activity for the
        // next pass.
        for (String name : new String[]{"TP1", "TP2"}) {
            type(a, R.id.et_hous, "1523");
            type(a, R.id.et_qian, "1201");
            type(a, R.id.et_qname, name);
            tap(a, R.id.btn_bc);
            a = follow(a, ZpclActivity.class);
        }
        assertEquals("测站2起点名：TP1\n将删除测站2至3数据，不可恢复，确定删除？", deleteFrom(a, "2"));
        // After deleting from station 2, the restarted screen shows station 2.
        assertEquals("2", text(follow(a, ZpclActivity.class), R.id.et_czh));
        // freshDatabase leaves this as the only project, so row 0 is the one just edited.
        ShuizhunMainActivity home = home();
        rowMenu(home, 0, 0);
        assertEquals("1523", text(follow(home, ZpclActivity.class), R.id.et_hous));
    }

    /**
     * 施工(双面), Enter through the readings: 后 |1523+4687−6210| = 0 → K后 4687; 前 |1201+4787−5988| = 0 →
     * K前 4787; 高差之差 = (322 − 222) + (4687 − 4787) = 0; h = (322 + 222 + 100)/2 = 322 mm.
     */
    @Test
    public void doubleFacedStationKeepsTheFrontConstantOnEnter() {
        // Spinner position 7, between SG_TWICE and ZPCL, opens SgtwoActivity, as follow checks.
        Activity a = station("双面", 7, false, SgtwoActivity.class);
        fill(a, new int[]{R.id.et_hei1, R.id.et_hong1, R.id.et_hei2, R.id.et_hong2}, "1523", "6210", "1201", "5988");
        // IME_ACTION_NEXT on each field in turn drives the computation; no save button is pressed.
        for (int id : new int[]{R.id.et_hei1, R.id.et_hong1, R.id.et_hei2, R.id.et_hong2}) {
            ((TextView) a.findViewById(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
        }
        // The difference of height differences comes out 0, and et_hong4 shows the mean 322 mm.
        assertEquals("0", text(a, R.id.et_hh3));
        assertEquals("322", text(a, R.id.et_hong4));
    }
}
