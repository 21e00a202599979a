package com.nortetia.daoluceliang.q2x9;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
}
