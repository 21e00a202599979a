/*
 * Drives the levelling-adjustment screens with Robolectric, from the file list through the entry
 * list to the result screen, and checks both the adjusted numbers and file deletion per project.
 * The first test types three benchmark rows and runs the calculation at two grade choices from the
 * same entry screen. It reads the closure, the tolerance, the verdict, the corrections and the
 * adjusted heights back from the result screen. The second test makes a file of the same name in
 * two projects, deletes one, and counts the list of each project.
 */
package com.nortetia.daoluceliang.szcljspc;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;
import com.nortetia.daoluceliang.szcljspc.beans.SzcljspclsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** 水准测量近似平差: a levelling line A–B–C from H 10 to H 12, adjusted by route length. */
@RunWith(RobolectricTestRunner.class)
public class SzcljspcTest extends RoadToolSupport {

    @Before
    public void noCachedFile() {
        // Before each test SzcljspclsData's static field data goes through clearStatic, so a value
        // held there by an earlier test does not seed the next file.
        clearStatic(SzcljspclsData.class, "data");
    }

    private static View row(Object screen, int position) {
        idle();
        ListView list = root(screen).findViewById(R.id.list);
        // getChildAt counts only the rows that are laid out, so the adapter position is offset by
        // the first visible position. A row scrolled out of view gives null and fails with its
        // position in the message.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    /**
     * Picks the tolerance grade by spinner index and idles so the selection listener runs. It then
     * calculates and follows into the result screen. The test calls it with index 2 and then index
     * 0 on the same entry screen.
     */
    private static SzcljspcJgActivity adjust(SzcljspcMainActivity line, int grade) {
        ((Spinner) line.findViewById(R.id.sp_type)).setSelection(grade);
        idle();
        click(line, R.id.btn_js);
        return follow(line, SzcljspcJgActivity.class);
    }

    @Test
    public void levellingLineIsAdjustedByLengthAndCheckedAgainstTheGradeTolerance() {
        SzcljspcNewActivity files = start(SzcljspcNewActivity.class, project("一标段")).get();
        newFile(files, R.id.et_1, "L1");
        rowMenu(files, 0, 0);
        SzcljspcMainActivity line = follow(files, SzcljspcMainActivity.class);
        set(row(line, 0), R.id.title_name, "A");
        set(row(line, 0), R.id.one_1, "10");
        set(row(line, 0), R.id.one_2, "1");
        set(row(line, 0), R.id.one_3, "10");
        set(row(line, 0), R.id.one_4, "1.005");
        // After the add button on row 0, rows 1 and 2 are filled: B as the intermediate point, and
        // C with the known end height 12. Only A and C carry a known height in one_1.
        click(row(line, 0), R.id.add);
        set(row(line, 1), R.id.title_name, "B");
        set(row(line, 1), R.id.one_2, "2");
        set(row(line, 1), R.id.one_3, "20");
        set(row(line, 1), R.id.one_4, "0.990");
        set(row(line, 2), R.id.title_name, "C");
        set(row(line, 2), R.id.one_1, "12");

        // Σh = 1.995 against 12 − 10: fh = −5 mm; V = 5·L/ΣL = 1.667, 3.333 mm; xc = 12√3 = 20.785 mm
        SzcljspcJgActivity third = adjust(line, 2);
        assertEquals(-5, number(third, R.id.one_4), 1e-9);
        assertEquals(20.7846, number(third, R.id.one_5), 1e-4);
        assertEquals("高差闭合差fh满足条件", text(third, R.id.tv_1));
        assertEquals(1.6667, number(row(third, 0), R.id.one_2), 1e-4);
        assertEquals(3.3333, number(row(third, 1), R.id.one_2), 1e-4);
        assertEquals(10, number(row(third, 0), R.id.one_1), 1e-9);
        // B's height is 10 + 1.005 + 0.001667 = 11.006667, which is A's height plus the first
        // observed difference plus its 1.667 mm share of the correction.
        assertEquals(11.006667, number(row(third, 1), R.id.one_1), 1e-6);
        assertEquals(12, number(row(third, 2), R.id.one_1), 1e-9);

        // first order: xc = 2√3 = 3.464 mm, exceeded by 5 mm
        SzcljspcJgActivity first = adjust(line, 0);
        assertEquals(3.4641, number(first, R.id.one_5), 1e-4);
        assertEquals("高差闭合差fh超限", text(first, R.id.tv_1));
    }

    @Test
    public void deletingAFileLeavesTheSameNamedFileOfAnotherProject() {
        int a = project("一标段");
        int b = project("二标段");
        SzcljspcNewActivity first = start(SzcljspcNewActivity.class, a).get();
        newFile(first, R.id.et_1, "F");
        ActivityController<SzcljspcNewActivity> second = start(SzcljspcNewActivity.class, b);
        newFile(second.get(), R.id.et_1, "F");
        rowMenu(first, 0, 2);
        // Confirms the delete dialog opened by item 2 of row 0's menu in the first project's list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView list = first.findViewById(R.id.normalProjectodeList);
        assertEquals(0, list.getAdapter().getCount());
        // The second list is read only after a pause and resume, so the count of 1 is what that
        // screen shows after the other project's delete.
        second.pause().resume();
        list = second.get().findViewById(R.id.normalProjectodeList);
        assertEquals(1, list.getAdapter().getCount());
    }
}
