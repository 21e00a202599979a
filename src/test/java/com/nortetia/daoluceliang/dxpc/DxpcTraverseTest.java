/*
 * Runs the traverse-adjustment tool the way a user does. It creates a project, opens grid cell 9
 * to reach the file list, creates a file and opens it into DxpcMainActivity. Page 1 of that screen
 * takes the traverse type, A, B and the unknown-point count; page 2 builds one row per angle and
 * per side. Submitting opens the closure summary, whose btn_wc opens the list of adjusted points.
 * The hand-worked closed traverse is checked both when typed in and when imported from the written
 * template.
 */
package com.nortetia.daoluceliang.dxpc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.android.util.FileUtil;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.DmXYEditView;
import com.nortetia.common.views.DmXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.R;
import com.qqm.afilechooser.FileChooserActivity;
import com.nortetia.testing.RoadTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.nortetia.testing.AppTestSupport.click;
import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Traverse adjustment (grid cell 9). Expected values worked by hand (Python): a closed square
 * traverse with a 6″ angular misclosure and side errors, and a two-leg open traverse.
 */
@RunWith(RobolectricTestRunner.class)
public class DxpcTraverseTest extends RoadTestSupport {
    /**
     * The file list of the last newFile call. menu and open read from it, so newFile must run
     * first in each test.
     */
    private DxpcNewActivity list;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file list as the project grid opens it (cell 9, extra dlclid), with one new file. */
    private void newFile(String name) {
        Activity home = home();
        newProject(home, "道路");
        Intent grid = new Intent().putExtra("dlclid", projectId(home, "道路"));
        DlclMainActivity main = Robolectric.buildActivity(DlclMainActivity.class, grid).setup().get();
        ((GridView) main.findViewById(R.id.grid_icon)).performItemClick(null, 9, 9);
        // Built from the intent the grid tap started, so it carries the project's dlclid.
        list = Robolectric.buildActivity(DxpcNewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        click(list, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_1)).setText(name);
        dialog.findViewById(R.id.btn1).performClick();
    }

    /** Taps the file row and the given item of its menu. */
    private void menu(int item) {
        ((ListView) list.findViewById(R.id.normalProjectodeList)).performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu)).performItemClick(null, item, item);
        idle();
    }

    private DxpcMainActivity open() {
        // Menu item 0 of the file row opens the file into the main screen.
        menu(0);
        return Robolectric.buildActivity(DxpcMainActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    /** Page 1: the traverse type, A (900, 1000), B (1000, 1000) and the count of unknown points. */
    private static void knownPoints(DxpcMainActivity main, int type, int count) {
        // the page has its own spinner_type, below the activity's page spinner of the same id
        View page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((Spinner) page.findViewById(R.id.spinner_type)).setSelection(type);
        // Lets the page act on the new type before the points and count are typed.
        idle();
        ((DmXYEditView) main.findViewById(R.id.et_a)).setXY(900, 1000);
        ((DmXYEditView) main.findViewById(R.id.et_b)).setXY(1000, 1000);
        ((EditText) main.findViewById(R.id.et_wzdgs)).setText("" + count);
    }

    /** Page 2: names, angles (d m s) and sides typed into the rows the page built. */
    private static DxpcYzGcFragment observations(DxpcMainActivity main, String[] names, double[][] beta,
                                                 double[] sides) {
        Spinner pages = (Spinner) main.findViewById(R.id.spinner_type);
        // Page 1 of the page spinner is the observations page. Its rows are built from the count
        // typed on page 1.
        pages.setSelection(1);
        idle();
        DxpcYzGcFragment page = (DxpcYzGcFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Three unknowns in the closed traverse give 5 angle rows and 4 side rows; two in the open
        // one give 2 and 2.
        assertEquals(beta.length, page.et_angle.size());
        assertEquals(sides.length, page.et_side.size());
        for (int i = 0; i < names.length; i++) page.et_wzdm.get(i).setET(names[i]);
        for (int i = 0; i < beta.length; i++) page.et_angle.get(i).setAngle(beta[i][0], beta[i][1], beta[i][2]);
        for (int i = 0; i < sides.length; i++) page.et_side.get(i).setET(sides[i]);
        return page;
    }

    /** Submits and returns the closure screen it opens. */
    private static DxpcDxtjActivity submit(DxpcMainActivity main) {
        click(main, R.id.submit);
        return Robolectric.buildActivity(DxpcDxtjActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static String text(Activity a, int id) {
        return ((OneEditView) a.findViewById(id)).getETStr();
    }

    /** The unknown points listed by the result screen that "查看未知点坐标" opens. */
    private static DmXYTextView[] unknownPoints(DxpcDxtjActivity closure) {
        click(closure, R.id.btn_wc);
        Activity points = Robolectric.buildActivity(DxpcDxwzdActivity.class,
                shadowOf(closure).getNextStartedActivity()).setup().get();
        // Each row is either a DmXYTextView itself or a LinearLayout whose first child is one.
        LinearLayout rows = points.findViewById(R.id.Layout_wzdsj);
        DmXYTextView[] out = new DmXYTextView[rows.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            View row = rows.getChildAt(i);
            out[i] = (DmXYTextView) (row instanceof DmXYTextView ? row : ((LinearLayout) row).getChildAt(0));
        }
        return out;
    }

    private static void assertPoint(DmXYTextView p, String name, double x, double y) {
        assertEquals(name, p.getEtName());
        assertEquals(x, p.getXY().x, 1e-4);
        assertEquals(y, p.getXY().y, 1e-4);
    }

    /** The closure summary and the adjusted points of the hand-worked closed traverse. */
    private static void assertClosedResult(DxpcDxtjActivity closure) {
        // Sides 100.010 + 100.000 + 99.995 + 100.000 = 400.005 in all, and 400.005 / 4 = 100.00125
        // on average.
        assertEquals(400.005, Double.parseDouble(text(closure, R.id.layout_dxqc)), 1e-9);
        assertEquals(100.00125, Double.parseDouble(text(closure, R.id.layout_pjbc)), 1e-9);
        assertEquals("0° 0′ 6″", text(closure, R.id.layout_jdbhc));
        CoorXYTextView f = closure.findViewById(R.id.layout_zbbhc);
        // The coordinate misclosures are 0.016164 and −0.001745. Their hypotenuse, √(0.016164² +
        // 0.001745²) ≈ 0.016258, is the linear misclosure. 400.005 / 0.016258 gives the relative
        // 1/24604.
        assertEquals(0.016164, f.getXY().x, 1e-5);
        assertEquals(-0.001745, f.getXY().y, 1e-5);
        assertEquals(0.016258, Double.parseDouble(text(closure, R.id.layout_qcbhc)), 1e-5);
        assertEquals("1/24604", text(closure, R.id.layout_qcxdbhc));
        DmXYTextView[] p = unknownPoints(closure);
        assertEquals(3, p.length);
        // The adjusted points lie within a few tenths of a millimetre of the ideal square corners
        // (1100, 1000), (1100, 900) and (1000, 900).
        assertPoint(p[0], "P1", 1100.0060, 999.9999);
        assertPoint(p[1], "P2", 1100.0037, 900.0003);
        assertPoint(p[2], "P3", 1000.0046, 899.9996);
    }

    @Test
    public void closedTraverseIsAdjustedAndItsPointsListed() {
        newFile("闭合");
        DxpcMainActivity main = open();
        knownPoints(main, 0, 3);
        // The ideal angles at B, P1, P2, P3 and B again are 180°, 90°, 90°, 90° and 270°; the
        // second carries an extra 6″. Sides of 100.010 and 99.995 supply the length errors.
        observations(main, new String[]{"P1", "P2", "P3"},
                new double[][]{{180, 0, 0}, {90, 0, 6}, {90, 0, 0}, {90, 0, 0}, {270, 0, 0}},
                new double[]{100.010, 100.000, 99.995, 100.000});
        assertClosedResult(submit(main));
    }

    @Test
    public void openTraverseCarriesBearingsWithoutClosure() {
        newFile("支导线");
        DxpcMainActivity main = open();
        // Type 4 is the open traverse. From A to B, 180° at B carries P1 100 farther to (1100,
        // 1000). The 90° at P1 then turns, and the 50 side reaches (1100, 950). The total is 150,
        // the mean 75, and there is no angular misclosure row.
        knownPoints(main, 4, 2);
        observations(main, new String[]{"P1", "P2"}, new double[][]{{180, 0, 0}, {90, 0, 0}},
                new double[]{100, 50});
        DxpcDxtjActivity closure = submit(main);
        assertEquals("150", text(closure, R.id.layout_dxqc));
        assertEquals("75", text(closure, R.id.layout_pjbc));
        assertEquals(View.GONE, closure.findViewById(R.id.layout_jdbhc).getVisibility());
        DmXYTextView[] p = unknownPoints(closure);
        assertEquals(2, p.length);
        assertPoint(p[0], "P1", 1100, 1000);
        assertPoint(p[1], "P2", 1100, 950);
    }

    @Test
    public void missingCountOrSidesAreRefused() {
        newFile("缺数据");
        DxpcMainActivity main = open();
        Spinner pages = (Spinner) main.findViewById(R.id.spinner_type);
        // With no count typed, moving to page 2 is refused and the spinner returns to page 0.
        pages.setSelection(1);
        idle();
        assertEquals("未知点个数 请输入大于0的数", latestDialogMessage());
        assertEquals(0, pages.getSelectedItemPosition());

        knownPoints(main, 0, 3);
        DxpcYzGcFragment page = observations(main, new String[]{"P1", "P2", "P3"},
                new double[][]{{180, 0, 0}, {90, 0, 6}, {90, 0, 0}, {90, 0, 0}, {270, 0, 0}}, new double[4]);
        // All sides are cleared after filling, so submit refuses with "请输入HD数据" and starts no
        // activity.
        for (OneEditView side : page.et_side) side.setET("");
        click(main, R.id.submit);
        assertEquals("请输入HD数据", latestDialogMessage());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void templateIsWrittenAndImportedAsTheClosedTraverse() {
        newFile("导入");
        menu(1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 下载模板
        idle();
        // The template is written below the path FileUtil.getSd resolves for the list screen; a
        // non-empty file shows it was written.
        File template = new File(FileUtil.getSd(list,
                "/1示例导出文件/道路测量pro/导线平差导出/导线平差导入输入数据模板_150919.xls"));
        assertTrue(template.length() > 0);

        menu(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 导入数据
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // Feeds the template back in as the chosen file.
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(template)));
        idle();
        assertEquals("导入成功", latestDialogMessage());

        DxpcMainActivity main = open();
        // The template holds the closed traverse: the count 3 is restored, and submitting gives
        // the same hand-worked result.
        assertEquals("3", ((EditText) main.findViewById(R.id.et_wzdgs)).getText().toString());
        assertClosedResult(submit(main));
    }
}
