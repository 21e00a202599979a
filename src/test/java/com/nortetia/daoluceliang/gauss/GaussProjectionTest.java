/*
 * Runs the Gauss projection screen under Robolectric in three modes, chosen by spinner position: 0
 * forward from longitude and latitude, 1 inverse from x,y, and 2 zone change between two central
 * meridians. open builds every screen from a new project down to the main screen, and the helpers
 * fill and read the per-point editors held in its list rows. A spinner choice is only handled once
 * the main looper is idled, so every selection goes through select. Separate tests cover map sheet
 * numbers and the perimeter and area shown after one calculation.
 */
package com.nortetia.daoluceliang.gauss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclMainActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.views.EditViewBL;
import com.nortetia.testing.RoadTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.nortetia.testing.AppTestSupport.click;
import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gauss projection (grid cell 7). Expected values from an independent Krüger-series projection
 * (Python) on Krassovsky (1954) and CGCS2000; the forward case is the app's own 1954 demo.
 */
@RunWith(RobolectricTestRunner.class)
public class GaussProjectionTest extends RoadTestSupport {
    /**
     * Set by open and read by every other helper.
     */
    private GstyMainActivity main;

    private static void idle() {
        // Runs posted work such as spinner selection callbacks and list relayouts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Cell 7 of the project grid, a new file, menu item 0; then mode and ellipsoid (1 = 1954). */
    private void open(int mode, int coorSys) {
        Activity home = home();
        newProject(home, "道路");
        Intent grid = new Intent().putExtra("dlclid", projectId(home, "道路"));
        DlclMainActivity road = Robolectric.buildActivity(DlclMainActivity.class, grid).setup().get();
        ((GridView) road.findViewById(R.id.grid_icon)).performItemClick(null, 7, 7);
        // Robolectric only records the grid's start request, so the file list is built from that
        // recorded intent; the main screen is built the same way below.
        Activity list = Robolectric.buildActivity(GstyNewActivity.class, shadowOf(road).getNextStartedActivity())
                .setup().get();
        click(list, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_1)).setText("高斯");
        dialog.findViewById(R.id.btn1).performClick();
        ((ListView) list.findViewById(R.id.normalProjectodeList)).performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_menu)).performItemClick(null, 0, 0);
        main = Robolectric.buildActivity(GstyMainActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        // The mode is chosen before the ellipsoid; tests that switch mode later select the
        // ellipsoid again.
        select(R.id.spinner_gauss_type, mode);
        select(R.id.spinner_coorsys, coorSys);
    }

    private void select(int spinner, int item) {
        ((Spinner) main.findViewById(spinner)).setSelection(item);
        idle();
    }

    /**
     * The 114° cases use zone type 2 with the meridian given here in whole degrees.
     */
    private void zone(int type, double l0) {
        select(R.id.spinner_dudai, type);
        ((AngleEditView) main.findViewById(R.id.layout_zhongyang)).setAngle(l0, 0, 0);
    }

    private View row() {
        return row(0);
    }

    private View row(int i) {
        // getChildAt counts laid-out children, which match list positions while the list shows its
        // top.
        return ((ListView) main.findViewById(R.id.list)).getChildAt(i);
    }

    private static void assertXY(View view, double x, double y) {
        CoorXYEditView xy = (CoorXYEditView) view;
        // A tolerance of 1e-3 is one millimetre.
        assertEquals(x, xy.getXY().x, 1e-3);
        assertEquals(y, xy.getXY().y, 1e-3);
    }

    private static double dms(double d, double m, double s) {
        return d + m / 60 + s / 3600;
    }

    /** The angle shown, to 0.00001″. */
    private static void assertAngle(View view, double degrees) {
        // 1e-5 seconds are converted to degrees.
        assertEquals(degrees, ((AngleEditView) view).getAngle(), 1e-5 / 3600);
    }

    /** Types longitude and latitude into the row's lon/lat pair. */
    private static EditViewBL lonLat(View row, double[] lon, double[] lat) {
        // EditViewBL exposes its longitude and latitude editors as fields, filled here from
        // degree, minute and second triples.
        EditViewBL bl = row.findViewById(R.id.layout_bl);
        bl.layout_lon.setAngle(lon[0], lon[1], lon[2]);
        bl.layout_lan.setAngle(lat[0], lat[1], lat[2]);
        return bl;
    }

    @Test
    public void forwardProjectionOfTheDemoPoint() {
        open(0, 1);
        // The point at about 113.087° lies west of the 114° central meridian.
        zone(2, 114);
        lonLat(row(), new double[]{113, 5, 13.68466}, new double[]{22, 38, 49.52623});
        click(main, R.id.submit);
        // West of the meridian, y falls below the 500000 false easting.
        assertXY(row().findViewById(R.id.laout_xy), 2505788.356, 406164.803);
        // The angle is negative west of the meridian: Δl·sin B = −0.91287° × 0.38511 ≈ −0.35155°,
        // about −0°21′05.6″.
        assertAngle(row().findViewById(R.id.layout_r), -dms(0, 21, 5.50154));
    }

    @Test
    public void inverseAndZoneChange() {
        open(1, 1);
        zone(2, 114);
        ((CoorXYEditView) row().findViewById(R.id.laout_xy)).setXY(2836154.404, 405740.074);
        click(main, R.id.submit);
        EditViewBL bl = row().findViewById(R.id.layout_bl);
        assertAngle(bl.layout_lon, dms(113, 3, 41.31754));
        assertAngle(bl.layout_lan, dms(25, 37, 45.59215));

        // Switches to zone change and selects 1954 again.
        select(R.id.spinner_gauss_type, 2);
        select(R.id.spinner_coorsys, 1);
        ((AngleEditView) main.findViewById(R.id.layout_src_zhongyang)).setAngle(114, 0, 0);
        ((AngleEditView) main.findViewById(R.id.layout_obj_zhongyang)).setAngle(111, 0, 0);
        ((CoorXYEditView) row().findViewById(R.id.layout_src_xy)).setXY(2505788.356, 406164.803);
        click(main, R.id.submit);
        // Against meridian 111°, the same point (about 113.087°) lies east, so y rises above
        // 500000.
        assertXY(row().findViewById(R.id.layout_obj_xy), 2507005.7794, 714567.7880);
    }

    @Test
    public void savingAZoneChangePointAfterEditingItsSourceAsksForCoordinates() {
        open(2, 1);
        ((AngleEditView) main.findViewById(R.id.layout_src_zhongyang)).setAngle(114, 0, 0);
        ((AngleEditView) main.findViewById(R.id.layout_obj_zhongyang)).setAngle(111, 0, 0);
        ((CoorXYEditView) row().findViewById(R.id.layout_src_xy)).setXY(2505788.356, 406164.803);
        // The first calculation succeeds; the source x is then changed by 1.644 m before saving.
        click(main, R.id.submit);
        ((CoorXYEditView) row().findViewById(R.id.layout_src_xy)).setXY(2505790, 406164.803);
        ((OneEditView) row().findViewById(R.id.one_dian)).setET("P1");
        // Saving answers with the empty-coordinates message instead of storing P1.
        row().findViewById(R.id.btn_4).performClick();
        assertEquals("坐标x,y不能为空", latestDialogMessage());
    }

    @Test
    public void sixDegreeZoneIsCountedFromZeroLongitude() {
        open(0, 3); // CGCS2000
        // Zone type 1 is the six-degree zone this test is named for.
        select(R.id.spinner_dudai, 1);
        lonLat(row(), new double[]{114, 30, 0}, new double[]{30, 0, 0});
        click(main, R.id.submit);
        assertEquals("20", ((OneEditView) row().findViewById(R.id.one_dh)).getETStr()); // 114.5° is in zone 20 (114°–120°)
        // Zone 20's central meridian is 6·20 − 3 = 117°.
        assertAngle(row().findViewById(R.id.ang_jd), 117);
        // At 2.5° west of 117°, y is below 500000 and carries no zone prefix.
        assertXY(row().findViewById(R.id.laout_xy), 3322746.129, 258745.743);
    }

    @Test
    public void mapSheetNumbersOfOnePoint() {
        open(0, 1);
        EditViewBL bl = lonLat(row(), new double[]{116, 27, 0}, new double[]{39, 57, 0});
        // btn_bili opens the sheet-number screen for the typed point.
        bl.findViewById(R.id.btn_bili).performClick();
        Activity sheets = Robolectric.buildActivity(GstyMapNoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = sheets.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getCount());
        // The 1:1,000,000 row is floor(39.95°/4°) + 1 = 10, letter J, and the column is
        // floor(116.45°/6°) + 31 = 50. Counting from that sheet's north edge at 40° and west edge
        // at 114°: 20′×30′ cells give row 1, column 5; 2′30″×3′45″ cells give row 2, column 40;
        // 1′15″×1′52.5″ cells give row 3, column 79.
        String[] expected = {"J50", "J50D001005", "J50G002040", "J50H003079"};
        int[] rows = {0, 3, 6, 7}; // 1:1,000,000, 1:100,000, 1:10,000, 1:5,000
        for (int i = 0; i < rows.length; i++) {
            View item = list.getAdapter().getView(rows[i], null, list);
            assertEquals(expected[i], ((TextView) item.findViewById(R.id.value)).getText().toString());
        }
    }

    /** Adds rows until the list holds three. */
    private void threeRows() {
        // Clicks add on row 0, then on row 1, idling after each so the new row is laid out before
        // row(i) looks it up.
        for (int i = 0; i < 2; i++) {
            row(i).findViewById(R.id.add).performClick();
            idle();
        }
    }

    /** One 计算 shows the perimeter and area block at once. */
    private void calculateShowsPerimeterAndArea(double perimeter, double area, double delta) {
        click(main, R.id.submit);
        OneEditView zc = main.findViewById(R.id.one_zc);
        assertEquals(View.VISIBLE, zc.getVisibility());
        assertEquals(perimeter, zc.getET(), delta);
        // The area is allowed ten times the perimeter tolerance.
        assertEquals(area, ((OneEditView) main.findViewById(R.id.one_mj1)).getET(), 10 * delta);
    }

    /**
     * The demo point, 30″ east of it and 30″ north of it: (2505788.3560, 406164.8031),
     * (2505783.1241, 407021.4532), (2506711.2816, 406170.4666), perimeter 3038.8369, area 395326.985.
     */
    @Test
    public void oneForwardCalculationShowsThePerimeterAndArea() {
        open(0, 1);
        zone(2, 114);
        threeRows();
        lonLat(row(0), new double[]{113, 5, 13.68466}, new double[]{22, 38, 49.52623});
        // 30″ east of the demo point.
        lonLat(row(1), new double[]{113, 5, 43.68466}, new double[]{22, 38, 49.52623});
        // 30″ north of the demo point.
        lonLat(row(2), new double[]{113, 5, 13.68466}, new double[]{22, 39, 19.52623});
        calculateShowsPerimeterAndArea(3038.8369, 395326.985, 1e-3);
    }

    /** Inverse and zone change measure their input x,y: a 300-400-500 triangle, perimeter 1200, area 60000. */
    @Test
    public void oneInverseOrZoneChangeCalculationShowsThePerimeterAndArea() {
        // Legs of 300 along x and 400 along y with a hypotenuse of 500 give a perimeter of 1200
        // and an area of 300·400/2 = 60000.
        double[][] xy = {{2505000, 406000}, {2505300, 406000}, {2505000, 406400}};
        open(1, 1);
        zone(2, 114);
        threeRows();
        for (int i = 0; i < 3; i++) ((CoorXYEditView) row(i).findViewById(R.id.laout_xy)).setXY(xy[i][0], xy[i][1]);
        // A tolerance of 1e-9 holds because the typed x,y are measured directly, with no
        // projection in between.
        calculateShowsPerimeterAndArea(1200, 60000, 1e-9);

        select(R.id.spinner_gauss_type, 2);
        select(R.id.spinner_coorsys, 1);
        ((AngleEditView) main.findViewById(R.id.layout_src_zhongyang)).setAngle(114, 0, 0);
        ((AngleEditView) main.findViewById(R.id.layout_obj_zhongyang)).setAngle(111, 0, 0);
        // Rows are added again for the zone change mode.
        threeRows();
        for (int i = 0; i < 3; i++) ((CoorXYEditView) row(i).findViewById(R.id.layout_src_xy)).setXY(xy[i][0], xy[i][1]);
        calculateShowsPerimeterAndArea(1200, 60000, 1e-9);
    }
}
