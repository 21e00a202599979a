package com.nortetia.testing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.nortetia.daoluceliang.DlclNewActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * Road app tests start behind the purchase check, at the app's home (the project list), with
 * storage mounted and the project database opened afresh for each test.
 */
public abstract class RoadTestSupport {

    @Before
    public void freshRoadDatabase() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DlclDB.sDB = null;
        Field mDB = DlclDB.class.getDeclaredField("mDB");
        mDB.setAccessible(true);
        mDB.set(null, null);
        DlcllsBean.clearCache();
    }

    /** Starts the home screen, as FaiApi.startHomeActivity does for the road app. */
    public static DlclNewActivity home() {
        return Robolectric.buildActivity(DlclNewActivity.class).setup().get();
    }

    /** Creates a project through the home screen's "new" dialog and returns the dialog. */
    public static Dialog newProject(Activity home, String name) {
        AppTestSupport.click(home, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_1)).setText(name);
        dialog.findViewById(R.id.btn1).performClick();
        return dialog;
    }

    /** The id of the project with this name. */
    public static int projectId(Activity activity, String name) {
        android.database.Cursor c = DlclDB.getDB(activity).sDB.rawQuery(
                "select id from dlclls where name=?", new String[]{name});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }
}
