package com.nortetia.daoluceliang.q2x9;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.testing.AppTestSupport;
import com.nortetia.testing.RoadTestSupport;
import com.qqm.afilechooser.FileChooserActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Walking the Q2X8/Q2X9 screens (file list, action menu, design input pages) as a user does. */
public final class AlignmentScreens {
    private AlignmentScreens() {
    }

    /** Fresh road database, no cached file of an earlier test, no dialogs. */
    public static void fresh(Class<?> lsData, String cacheField) throws Exception {
        new RoadTestSupport() { }.freshRoadDatabase();
        Field f = lsData.getDeclaredField(cacheField);
        f.setAccessible(true);
        f.set(null, null);
        f = lsData.getDeclaredField("xm_id");
        f.setAccessible(true);
        f.set(null, -1);
        ShadowDialog.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that from started last, built with the intent it was given. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static void tap(Object parent, int listId, int position) {
        shadowOf((AdapterView<?>) find(parent, listId)).performItemClick(position);
        idle();
    }

    public static View find(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    /** Types into a OneEditView, an AngleEditView (degrees) or an EditText. */
    public static void put(Object parent, int id, String text) {
        View v = find(parent, id);
        EditText et = v instanceof OneEditView ? ((OneEditView) v).et
                : v instanceof AngleEditView ? ((AngleEditView) v).d : (EditText) v;
        et.setText(text);
    }

    public static String text(Object parent, int id) {
        View v = find(parent, id);
        return v instanceof OneEditView ? ((OneEditView) v).getETStr() : ((TextView) v).getText().toString();
    }

    public static double num(Object parent, int id) {
        return Double.parseDouble(text(parent, id));
    }

    /** Row i of the design page's list. */
    public static View row(Activity a, int i) {
        idle();
        ListView list = a.findViewById(R.id.list);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Picks a design input page and lifts its protection. */
    public static void page(Activity zd, int position) {
        ((Spinner) zd.findViewById(R.id.spinner_inputparam_type)).setSelection(position);
        idle();
        AppTestSupport.click(zd, R.id.btn_bh); // 取消保护
    }

    /** A new road project, its file list (grid cell 0 Q2X8, 1 Q2X9) and a new file there. */
    public static <T extends Activity> T newFile(int cell, Class<T> listClass, String name) {
        Activity home = RoadTestSupport.home();
        RoadTestSupport.newProject(home, "道路一");
        Intent in = new Intent().putExtra("dlclid", RoadTestSupport.projectId(home, "道路一"));
        DlclMainActivity main = Robolectric.buildActivity(DlclMainActivity.class, in).setup().get();
        tap(main, R.id.grid_icon, cell);
        T files = follow(main, listClass);
        addFile(files, name);
        return files;
    }

    public static void addFile(Activity files, String name) {
        AppTestSupport.click(files, R.id.btn_new);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_1)).setText(name);
        d.findViewById(R.id.btn1).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the file at row of the list (newest first), then item of its action menu. */
    public static void menu(Activity files, int row, int item) {
        tap(files, R.id.normalProjectodeList, row);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_menu), R.id.list_menu, item);
    }

    /** Submits the design and waits for the math cloud's answer; returns the dialog's message. */
    public static String submit(Activity zd) {
        AppTestSupport.click(zd, R.id.submit);
        AppTestSupport.idleUntil(() -> AppTestSupport.latestDialogMessage() != null
                && !AppTestSupport.latestDialogMessage().startsWith("计算主点数据中"));
        return AppTestSupport.latestDialogMessage();
    }

    /** Imports xls into the newest file through its action menu (导入数据) and the file chooser. */
    public static void importInto(Activity files, File xls) {
        menu(files, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        idle();
        assertEquals("导入成功", AppTestSupport.latestDialogMessage());
    }

    /** Right widening 0 → 1 m from station a to b, the transition into b picked (0 线性 .. 2 四次). */
    public static void widenRight(Activity zd, int widenPage, String a, String b, int transition) {
        page(zd, widenPage);
        zd.findViewById(R.id.radio_2).performClick();
        AppTestSupport.click(zd, R.id.add);
        put(row(zd, 0), R.id.valuejk1, a);
        put(row(zd, 0), R.id.valuejk21, "0");
        row(zd, 0).findViewById(R.id.add_jk).performClick();
        put(row(zd, 1), R.id.valuejk1, b);
        ((Spinner) row(zd, 1).findViewById(R.id.valuejk22)).setSelection(transition);
        put(row(zd, 1), R.id.valuejk21, "1");
        page(zd, 0); // leaving the page stores it
    }

    /** The right widening +w that the forward screen shows at station z, 5 m to the right. */
    public static double rightWidening(Activity forward, String z) {
        put(forward, R.id.value_Z, z);
        put(forward, R.id.value_delt, "90");
        ((Spinner) forward.findViewById(R.id.spinner_left)).setSelection(1); // 右边
        idle();
        put(forward, R.id.value_d, "5");
        AppTestSupport.click(forward, R.id.submit);
        return num(forward, R.id.value19);
    }
}
