/*
 * Exercises three 5800 calculation screens reached from the small-tools grid: house corners from
 * two points and a side, a circle's centre and radius from three points including vertical chords,
 * and the number check in 测边交会. Results are read from the fields as text and compared with the
 * hand-worked values. Saving goes through a name dialog, and the saved records are reopened from
 * history through the add_chat menu. Before each test the 5800 database handles are cleared and
 * dialogs reset.
 */
package faai.develop.cehuijisuan;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import faai.develop.cehuijisuan.db.Ch5800DB;

import static com.nortetia.testing.AppTestSupport.click;
import static com.nortetia.testing.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 5800 survey calculations, opened from the small-tools grid (project grid cell 12, then cell 1).
 * Hand-worked: house corners A(0,0) B(10,10) AD 5 → azimuth AB 45°, offset at −45°: C = B + 5·(cos,
 * sin)(−45°) = (13.536, 6.464), D = (3.536, −3.536); circle through (3,1) (1,3) (−1,1): centre
 * (1,1), r 2 (each point is 2 from (1,1)).
 */
@RunWith(RobolectricTestRunner.class)
public class Cehuijisuan5800Test extends RoadToolSupport {

    @Before
    public void fresh5800Database() throws Exception {
        // Clears both static handles, sDB directly and the private mDB by reflection, so that no
        // handle from an earlier test is reused.
        Ch5800DB.sDB = null;
        Field mDB = Ch5800DB.class.getDeclaredField("mDB");
        mDB.setAccessible(true);
        mDB.set(null, null);
        // After the reset, the latest dialog that save reads is the one its own btn3 click opened.
        ShadowDialog.reset();
    }

    /** The 5800 list, as project → 小工具 → 测绘计算 opens it. */
    static CehuijisuanMainActivity open5800() {
        return smallTool(1, CehuijisuanMainActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 保存 (btn3) with the given number typed into the name dialog. */
    static void save(Activity a, String name) {
        // Opens the name dialog; btn_2 in that dialog confirms the number typed into rename_edit.
        click(a, R.id.btn3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText(name);
        dialog.findViewById(R.id.btn_2).performClick();
    }

    @Test
    public void houseCornersAreComputedAndSavedUnderAUniqueNumber() {
        CehuijisuanMainActivity main = open5800();
        // Position 4 is the fifth entry of chapter 1, which opens FjzbActivity.
        pick(main.findViewById(R.id.listview_chapter1), 4);
        FjzbActivity fjzb = follow(main, FjzbActivity.class);
        type(fjzb, R.id.et_xa, "0");
        type(fjzb, R.id.et_ya, "0");
        type(fjzb, R.id.et_xb, "10");
        type(fjzb, R.id.et_yb, "10");
        type(fjzb, R.id.et_AD, "5");
        click(fjzb, R.id.btn2);
        // Results show three decimals and a leading minus, as in -3.536.
        assertEquals("13.536 6.464 3.536 -3.536", text(fjzb, R.id.et_xc) + " " + text(fjzb, R.id.et_yc)
                + " " + text(fjzb, R.id.et_xd) + " " + text(fjzb, R.id.et_yd));
        save(fjzb, "F1");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving again under the same number is refused, so numbers are unique across saves.
        save(fjzb, "F1");
        assertEquals("编号已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleCentreIsSavedAndReopenedFromHistoryNewestFirst() {
        CehuijisuanMainActivity main = open5800();
        pick(main.findViewById(R.id.listview_chapter1), 3);
        YxzbhbjActivity circle = follow(main, YxzbhbjActivity.class);
        // Pressing compute with all six fields empty is refused before any calculation.
        click(circle, R.id.btn2);
        assertEquals("有参数为空，请继续输入", ShadowToast.getTextOfLatestToast());
        String[] values = {"3", "1", "1", "3", "-1", "1"};
        int[] fields = {R.id.et_xa, R.id.et_ya, R.id.et_xb, R.id.et_yb, R.id.et_xc, R.id.et_yc};
        for (int i = 0; i < fields.length; i++) type(circle, fields[i], values[i]);
        click(circle, R.id.btn2);
        assertEquals("1.000 1.000 2.000", text(circle, R.id.et_xo) + " " + text(circle, R.id.et_yo)
                + " " + text(circle, R.id.et_r));
        save(circle, "Y1");
        // Changing xa makes Y2 differ from Y1, so the reopened record at position 1 (Y1) must
        // still show xa 3.
        type(circle, R.id.et_xa, "5");
        save(circle, "Y2");

        // Menu 查看历史 (after the two account items).
        click(main, R.id.add_chat);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        HistiryActivity history = follow(main, HistiryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: Y2, saved last, is at position 0.
        assertEquals("编号：Y2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.no)).getText());
        pick(list, 1);
        YxzbhbjActivity reopened = follow(history, YxzbhbjActivity.class);
        // Reopened values appear as doubles ("3.0", "-1.0"), not as typed ("3", "-1").
        assertEquals("3.0", text(reopened, R.id.et_xa));
        assertEquals("-1.0", text(reopened, R.id.et_xc));
    }

    /** A vertical chord: (1,3) (3,1) (1,−1) and (1,3) (1,−1) (3,1) are each 2 from (1,1). */
    @Test
    public void circleCentreWithAVerticalChord() {
        CehuijisuanMainActivity main = open5800();
        pick(main.findViewById(R.id.listview_chapter1), 3);
        YxzbhbjActivity circle = follow(main, YxzbhbjActivity.class);
        int[] fields = {R.id.et_xa, R.id.et_ya, R.id.et_xb, R.id.et_yb, R.id.et_xc, R.id.et_yc};
        // In the first case A and C share x = 1, in the second A and B do. In both, that chord
        // runs from y 3 to y −1, so its bisector is y = 1 and the centre is (1,1).
        String[][] cases = {{"1", "3", "3", "1", "1", "-1"}, {"1", "3", "1", "-1", "3", "1"}};
        for (String[] values : cases) {
            for (int i = 0; i < fields.length; i++) type(circle, fields[i], values[i]);
            // The second case is typed over the first in the same screen, so each assertion sees
            // only fresh results.
            click(circle, R.id.btn2);
            assertEquals("1.000 1.000 2.000", text(circle, R.id.et_xo) + " " + text(circle, R.id.et_yo)
                    + " " + text(circle, R.id.et_r));
        }
    }

    /** A lone minus sign in 测边交会 is refused with a toast. */
    @Test
    public void loneSignIsRefusedOnCount() {
        CehuijisuanMainActivity main = open5800();
        pick(main.findViewById(R.id.listview_chapter1), 0);
        CebianjiaohuiActivity cbjh = follow(main, CebianjiaohuiActivity.class);
        int[] fields = {R.id.et_xa, R.id.et_ya, R.id.et_pa, R.id.et_xb, R.id.et_yb, R.id.et_pb, R.id.et_xc,
                R.id.et_yc, R.id.et_pc};
        for (int id : fields) type(cbjh, id, "1");
        // Only et_xa is malformed (a lone "-"); all other fields hold "1", so the toast comes from
        // that field.
        type(cbjh, R.id.et_xa, "-");
        click(cbjh, R.id.btn2);
        assertEquals("参数格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
