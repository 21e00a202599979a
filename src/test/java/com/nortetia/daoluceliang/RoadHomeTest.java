/*
 * Drives the road app's home screen through the RoadToolSupport helpers. Projects are created
 * through the new-project dialog, a row's menu opens the screen for an item, the started activity
 * is followed, and storage is checked with DlcllsBean.querysql. The tests cover the project grid's
 * tool cells, control points added and edited through dialogs, station search with bearing and
 * distance, an Excel export imported into a second project through the file chooser, and the Baidu
 * map's overlays, which are read by reflection.
 */
package com.nortetia.daoluceliang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.daoluceliang.baidu.BaiduBean;
import com.nortetia.daoluceliang.baidu.BaiduBeanlist;
import com.nortetia.daoluceliang.baidu.BaiduMainActivity;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.views.CZDView;
import com.qqm.afilechooser.FileChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.nortetia.testing.AppTestSupport.idleUntil;
import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The road app's home (project list), the project grid, control points, coordinates, Excel and map. */
@RunWith(RobolectricTestRunner.class)
public class RoadHomeTest extends RoadToolSupport {

    /**
     * Asks the adapter for the row view directly, so the list need not be laid out; then reads the
     * text with the given id.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void twoNewProjectsAreListedNewestFirstAndBlankOrTakenNamesAreRefused() {
        DlclNewActivity home = home();
        // A name of only spaces is refused with a toast, and the dialog stays open for another
        // try.
        Dialog dialog = newProject(home, "  ");
        assertEquals("请输入项目名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        newProject(home, "一标段");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        newProject(home, "二标段");
        // Repeating an existing name is refused.
        newProject(home, "一标段");
        assertEquals("项目名称已经存在！", ShadowToast.getTextOfLatestToast());

        ListView list = home.findViewById(R.id.normalProjectodeList);
        // Two projects, newest first: "二标段" is in position 0 and numbered "1.".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1.", row(list, 0, R.id.idProjectItem));
        assertEquals("二标段", row(list, 0, R.id.ListProjectProjectName));
        assertEquals("一标段", row(list, 1, R.id.ListProjectProjectName));
    }

    @Test
    public void openingAProjectShowsItsGridWhoseCellsOpenTheToolsWithTheProject() {
        DlclNewActivity home = home();
        newProject(home, "一标段");
        // Menu item 0 of the row opens the project's main grid.
        rowMenu(home, 0, 0);
        DlclMainActivity main = follow(home, DlclMainActivity.class);
        assertEquals("道路测量[一标段]", text(main, R.id.title_text));

        GridView grid = main.findViewById(R.id.grid_icon);
        // 15 cells: the first 14 start tools, and the last shows only a toast.
        assertEquals(15, grid.getAdapter().getCount());
        List<String> tools = Arrays.asList("q2x8.Q2x8NewActivity", "q2x9.Q2x9NewActivity",
                "q2x89luji.LujiZhuDianActivity", "q2x89suidao.SuidaoNewActivity", "q2x89duntai.DuntaiNewActivity",
                "dxypqx.DxypqxNewActivity", "huanqubanjing.HQBJMainActivity", "gauss.GstyNewActivity",
                "qtzp.QtzpNewActivity", "dxpc.DxpcNewActivity", "hfjh.HfjhNewActivity",
                "szcljspc.SzcljspcNewActivity", "xiaogongju.XGJHomeActivity", "gpszd.GpszdNewActivity");
        // getNextStartedActivity consumes the intent, so each pass sees the one its own tap
        // started. Every tool gets the project id as "dlclid".
        for (int i = 0; i < tools.size(); i++) {
            pick(grid, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals("com.nortetia.daoluceliang." + tools.get(i), started.getComponent().getClassName());
            assertEquals(projectId(home, "一标段"), started.getIntExtra("dlclid", -1));
        }
        pick(grid, 14);
        assertEquals("完善中，近期发布", ShadowToast.getTextOfLatestToast());
    }

    /** Adds a control point through the control-point screen's "add" dialog. */
    private static Dialog addPoint(Activity kzd, String name, String x, String y, String h) {
        // Fields one_2 to one_5 take the name, x, y and H, and btn_1 saves. The dialog is returned
        // so callers can see whether it stayed open.
        click(kzd, R.id.btn_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        set(dialog, R.id.one_2, name);
        set(dialog, R.id.one_3, x);
        set(dialog, R.id.one_4, y);
        set(dialog, R.id.one_5, h);
        click(dialog, R.id.btn_1);
        return dialog;
    }

    /**
     * Creates a project, opens its control points (menu item 1), adds K0 (1000, 2000, 50) and K1
     * (1100, 2100, 60), and returns the project id.
     */
    private static int projectWithTwoPoints(DlclNewActivity home, String name) {
        newProject(home, name);
        rowMenu(home, 0, 1);
        DlclKzdActivity kzd = follow(home, DlclKzdActivity.class);
        Dialog first = addPoint(kzd, "K0", "1000", "2000", "50");
        assertEquals("保存成功", latestDialogMessage());
        // A successful save closes the add dialog.
        assertTrue(!first.isShowing());
        addPoint(kzd, "K1", "1100", "2100", "60");
        return projectId(home, name);
    }

    @Test
    public void controlPointsAreAddedAndAnEditReplacesThePointEdited() {
        DlclNewActivity home = home();
        int id = projectWithTwoPoints(home, "一标段");
        // Reopens the control-point screen from home, so the list shows what was saved.
        rowMenu(home, 0, 1);
        DlclKzdActivity kzd = follow(home, DlclKzdActivity.class);
        ListView list = kzd.findViewById(R.id.list_1);
        assertEquals(2, list.getAdapter().getCount());

        // A blank name is refused with a message while the dialog stays open. It is dismissed so
        // the next latest dialog is the new one.
        Dialog blank = addPoint(kzd, "", "1", "2", "");
        assertEquals("点名不能为空", latestDialogMessage());
        assertTrue(blank.isShowing());
        blank.dismiss();
        // A name already used is refused with a toast.
        Dialog taken = addPoint(kzd, "K1", "1", "2", "");
        assertEquals("控制点名已存在，请重新输入", ShadowToast.getTextOfLatestToast());
        taken.dismiss();

        // Taps the edit button of row 0. The edit dialog shows the 1-based number "1" in one_1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("编辑控制点数据", text(edit, R.id.title_text));
        assertEquals("1", text(edit, R.id.one_1));
        set(edit, R.id.one_2, "G1");
        set(edit, R.id.one_5, "55");
        click(edit, R.id.btn_1);

        // The edit replaced the point in place: still two points, index 0 renamed G1 with H 55 and
        // x kept at 1000. KzdMap maps the new name to index 0, and the old key K0 is gone.
        DlcllsBean stored = DlcllsBean.querysql(kzd, id);
        assertEquals(2, stored.KzdList.size());
        assertEquals("G1", stored.KzdList.get(0).dm);
        assertEquals(55, stored.KzdList.get(0).H, 0);
        assertEquals(1000, stored.KzdList.get(0).x, 0);
        assertEquals("K1", stored.KzdList.get(1).dm);
        assertEquals(60, stored.KzdList.get(1).H, 0);
        assertEquals(Integer.valueOf(0), stored.KzdMap.get("G1"));
        assertTrue(!stored.KzdMap.containsKey("K0"));
    }

    @Test
    public void anEditWithAChangedNumberReplacesThePointEdited() {
        DlclNewActivity home = home();
        int id = projectWithTwoPoints(home, "一标段");
        rowMenu(home, 0, 1);
        DlclKzdActivity kzd = follow(home, DlclKzdActivity.class);
        ListView list = kzd.findViewById(R.id.list_1);
        // Edits row 1, and below changes its number field from 2 to 5.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        set(edit, R.id.one_1, "5");
        set(edit, R.id.one_2, "G2");
        click(edit, R.id.btn_1);

        DlcllsBean stored = DlcllsBean.querysql(kzd, id);
        // Changing the number does not move the point: G2 is still at index 1 and mapped to 1.
        assertEquals(2, stored.KzdList.size());
        assertEquals("K0", stored.KzdList.get(0).dm);
        assertEquals("G2", stored.KzdList.get(1).dm);
        assertEquals(Integer.valueOf(1), stored.KzdMap.get("G2"));
    }

    @Test
    public void aNameWithAnUnderscoreIsNotTakenForAnotherName() {
        DlclNewActivity home = home();
        // The names differ in one character, and the second has an underscore; both are accepted
        // as separate projects.
        newProject(home, "一标段");
        newProject(home, "一_段");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        ListView list = home.findViewById(R.id.normalProjectodeList);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void coordinatesScreenShowsBearingAndDistanceFromTheStation() {
        DlclNewActivity home = home();
        int id = projectWithTwoPoints(home, "一标段");
        // Menu item 2 opens the coordinates screen.
        rowMenu(home, 0, 2);
        DlclCzdActivity czd = follow(home, DlclCzdActivity.class);
        CZDView station = czd.findViewById(R.id.czd_1);
        // a station search lists the control points; the one tapped becomes the station
        DlcllsBean.get(id, czd).SouSuofyd(czd, 0, "K1");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu)).performItemClick(null, 1, 1);
        // Item 1 of the search list is K1, after K0 at 0, and it becomes the station name.
        assertEquals("K1", station.one_2.getETStr());
        // Typing point number 1 and pressing btn_1 loads the first control point, K0.
        station.one_1.setET("1");
        click(station, R.id.btn_1);
        assertEquals("K0", station.one_2.getETStr());
        // K0 (1000, 2000) to (1100, 2100): Δ = (100, 100), bearing 45°, distance 100√2 = 141.4214
        set(czd, R.id.one_24, "1100");
        set(czd, R.id.one_25, "2100");
        AngleEditView bearing = czd.findViewById(R.id.ang_31);
        // Δx = 100 and Δy = 100 give a bearing of 45°. The distance 100√2 = 141.42136 shows as
        // "141.4214".
        assertEquals(45, bearing.getAngle(), 1e-9);
        assertEquals("141.4214", text(czd, R.id.one_32));
    }

    /**
     * Menu item 4 asks first; the positive button opens the chooser for ".xls". The chosen file
     * comes back as the result's data Uri, and idle lets the import finish.
     */
    private static void importInto(DlclNewActivity home, int row, File file) {
        rowMenu(home, row, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(".xls", chooser.intent.getStringExtra("format"));
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Opens the coordinates screen of the project in a row and leaves it again (it saves on leaving). */
    private static void visitCoordinates(DlclNewActivity home, int row) {
        rowMenu(home, row, 2);
        // Pause, stop and destroy take the screen through leaving, which is when it saves.
        next(home, DlclCzdActivity.class).pause().stop().destroy();
    }

    @Test
    public void coordinatesExportedFromOneProjectImportIntoAnother() throws Exception {
        DlclNewActivity home = home();
        projectWithTwoPoints(home, "一标段");
        // Menu item 5 exports and reports "导出成功" as the dialog title. The file is named
        // 坐标数据_<project>_<yyMMdd>.xls in the folder below.
        rowMenu(home, 0, 5);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("导出成功", shadowOf(done).getTitle().toString());
        // The name uses today's date, so the export and this check must fall on the same day.
        String name = "坐标数据_一标段_" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".xls";
        File xls = new File(Environment.getExternalStorageDirectory(), "/1示例导出文件/道路测量pro/坐标数据导出/" + name);
        assertTrue(xls.isFile());

        newProject(home, "二标段");
        int second = projectId(home, "二标段");
        // Row 0 is now 二标段, the newest. Importing there fails because the file's project name 一标段
        // is still in use.
        importInto(home, 0, xls);
        assertEquals("项目名称已经存在！请修改后重新导入", latestDialogMessage());
        // Bytes that are not a workbook make the import report a parse error.
        File bad = new File(xls.getParentFile(), "bad.xls");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a workbook".getBytes());
        }
        importInto(home, 0, bad);
        assertEquals("解析文件错误", latestDialogMessage());

        // the import renames the project to the file's, so free that name; open the second project
        // so it is the one in memory, then import into it
        rowMenu(home, 1, 6);
        // Menu item 6 on row 1 opens the project's info dialog; saving it renames 一标段 to 一标段旧.
        Dialog info = ShadowDialog.getLatestDialog();
        set(info, R.id.one_1, "一标段旧");
        click(info, R.id.btn1);
        visitCoordinates(home, 0);
        importInto(home, 0, xls);
        // With the name free, the import saves and row 0 takes the file's project name.
        assertEquals("保存成功", latestDialogMessage());
        ListView list = home.findViewById(R.id.normalProjectodeList);
        assertEquals("一标段", row(list, 0, R.id.ListProjectProjectName));

        // Leaving the coordinates screen again saves, so the query below reads the imported points
        // under the second project's id.
        visitCoordinates(home, 0);
        DlcllsBean stored = DlcllsBean.querysql(home, second);
        assertEquals("一标段", stored.xmqc);
        assertEquals(2, stored.KzdList.size());
        assertEquals("K1", stored.KzdList.get(1).dm);
        assertEquals(1100, stored.KzdList.get(1).x, 0);
        assertEquals(2100, stored.KzdList.get(1).y, 0);
        assertEquals(60, stored.KzdList.get(1).H, 0);
    }

    @Test
    public void mapDrawsTheRouteAndEveryControlPoint() throws Exception {
        // One route segment with stakes K0+000 and K0+100, and one control point G1. They are
        // handed over through the static baiduBeanlist before the activity is built.
        BaiduBeanlist lists = new BaiduBeanlist();
        lists.cLists.add(Arrays.asList(bean(0, "K0+000", 30.0, 114.0), bean(0, "K0+100", 30.001, 114.001)));
        lists.cLists2.add(Arrays.asList(bean(0, "G1", 30.0005, 114.0)));
        BaiduMainActivity.baiduBeanlist = lists;
        BaiduMainActivity map = Robolectric.buildActivity(BaiduMainActivity.class).setup().get();
        MapView view = map.findViewById(R.id.gpsmj_baidumap);
        // Reads the map's private "overlays" list by reflection. idleUntil runs the looper until
        // something has been drawn.
        Field f = view.getMap().getClass().getDeclaredField("overlays");
        f.setAccessible(true);
        List<?> overlays = (List<?>) f.get(view.getMap());
        idleUntil(() -> !overlays.isEmpty());
        // the segment: one line, a label and a circle at each end; the control point: a label and a circle
        int lines = 0, labels = 0, circles = 0;
        for (Object o : overlays) {
            if (o instanceof PolylineOptions) lines++;
            if (o instanceof TextOptions) labels++;
            if (o instanceof CircleOptions) circles++;
        }
        // One polyline for the segment; three labels and three circles, one for each stake and one
        // for G1.
        assertEquals(1, lines);
        assertEquals(3, labels);
        assertEquals(3, circles);
    }

    /**
     * A bean for the given line segment, with a name and a latitude/longitude point.
     */
    private static BaiduBean bean(int lineSeg, String name, double lat, double lon) {
        BaiduBean b = new BaiduBean(lineSeg);
        b.name = name;
        b.point = new LatLng(lat, lon);
        return b;
    }
}
