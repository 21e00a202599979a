/*
 * Builds OneEditView, AngleEditView and DmXYEditView in code with a null attribute set on a
 * Robolectric activity. Each test sets values through the views' setters and reads them back
 * through their getters, checking rounding, the angle sign and carry rules, and the empty and
 * non-number flags.
 */
package com.nortetia.common.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.nortetia.java.bean.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input views built in code, as the traverse screens build them. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void settingAValueFiresTheWatchersAndRoundsToTheAskedDecimals() {
        OneEditView one = new OneEditView(activity, null);
        // A one-element array, so the anonymous watcher can count afterTextChanged calls.
        final int[] changes = {0};
        one.et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { changes[0]++; }
        });
        // 12.345678 at "4" decimals becomes 12.3457, both as text and as a number. A count of 1
        // shows setET writes the text in a single change.
        one.setET(12.345678, "4");
        assertEquals(1, changes[0]);
        assertEquals("12.3457", one.getETStr());
        assertEquals(12.3457, one.getET(), 0);
        // Text that is not a number sets the no-number flag rather than failing.
        one.setET("abc");
        assertTrue(one.getNoNumber());
    }

    @Test
    public void angleFieldsFollowTheSignRuleAndCarry() {
        AngleEditView angle = new AngleEditView(activity, null);
        // "-0" degrees with 30 minutes reads as -0.5: the sign written on the degrees applies to
        // the whole angle even when the degrees are zero.
        angle.setAngle("-0", "30", "0");
        assertEquals(-0.5, angle.getAngle(), 1e-12);
        // Rounding 59.9999999 at "2" carries up through seconds and minutes into the degrees
        // field, which then shows 60.
        angle.setAngle(59.9999999, "2");
        assertEquals("60", angle.d.getText().toString());
        assertEquals(60, angle.getAngle(), 1e-12);
        // All three fields blank counts as empty.
        angle.setAngle("", "", "");
        assertTrue(angle.getisEmpty());
    }

    @Test
    public void pointWithNameGoesInAndComesBack() {
        DmXYEditView dm = new DmXYEditView(activity, null);
        Point p = new Point(1000.5, 2000.25);
        p.name = "A1";
        // The point's name travels with its coordinates, so getXY returns "A1" and x 1000.5.
        dm.setXY(p);
        Point back = dm.getXY();
        assertEquals("A1", back.name);
        assertEquals(1000.5, back.x, 0);
        assertFalse(dm.getNoNumber());
    }
}
