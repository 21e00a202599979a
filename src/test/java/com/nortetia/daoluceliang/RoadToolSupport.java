package com.nortetia.daoluceliang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.common.views.OneEditView;
import com.nortetia.testing.RoadTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moves between the road app's screens the way a user does: list rows, menus, dialogs, fields. */
public abstract class RoadToolSupport extends RoadTestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the activity has just started, from the intent it started it with. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return next(from, type).get();
    }

    /** Creates a project on the home screen and returns its id. */
    public static int project(String name) {
        android.app.Activity home = home();
        newProject(home, name);
        return projectId(home, name);
    }

    /** Starts a tool as the project grid does, with the project id as "dlclid". */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, int dlclid) {
        return Robolectric.buildActivity(type, new Intent().putExtra("dlclid", dlclid)).setup();
    }

    /** Opens a small tool as its grid does: the small-tools grid of a new project, then the tool's cell. */
    public static <T extends Activity> T smallTool(int cell, Class<T> type) {
        Activity tools = start(com.nortetia.daoluceliang.xiaogongju.XGJHomeActivity.class, project("小工具")).get();
        pick((AdapterView<?>) tools.findViewById(R.id.grid_icon), cell);
        return follow(tools, type);
    }

    /** Taps an item of a list, grid or menu. */
    public static void pick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps a row of a list screen, then an item of the row's menu. */
    public static void rowMenu(Activity screen, int row, int item) {
        pick((ListView) screen.findViewById(R.id.normalProjectodeList), row);
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu), item);
    }

    /** Creates a file in a tool's list screen through its "new" dialog. */
    public static void newFile(Activity screen, int nameField, String name) {
        click(screen, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(nameField)).setText(name);
        dialog.findViewById(R.id.btn1).performClick();
        idle();
    }

    public static View root(Object screen) {
        if (screen instanceof Activity) return ((Activity) screen).getWindow().getDecorView();
        if (screen instanceof Dialog) return ((Dialog) screen).getWindow().getDecorView();
        return (View) screen;
    }

    /** Types into a field: a OneEditView's edit text or a plain text field. */
    public static void set(Object screen, int id, String text) {
        View v = root(screen).findViewById(id);
        ((TextView) (v instanceof OneEditView ? ((OneEditView) v).et : v)).setText(text);
        idle();
    }

    public static String text(Object screen, int id) {
        View v = root(screen).findViewById(id);
        return ((TextView) (v instanceof OneEditView ? ((OneEditView) v).et : v)).getText().toString();
    }

    public static double number(Object screen, int id) {
        return Double.parseDouble(text(screen, id));
    }

    public static void click(Object screen, int id) {
        root(screen).findViewById(id).performClick();
        idle();
    }

    /** Empties a static cache that outlives a test (fresh database, same JVM). */
    public static void clearStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
