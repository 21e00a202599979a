/*
 * Runs the GPS point-finding screens under Robolectric. A file is created and opened, then a GPS
 * fix and a known point give an offset. The finding screen applies that offset to a fresh fix to
 * give the distance and azimuth to a target. A second test checks that a GPS wait which gives up
 * unregisters its location listener. The static cached GpszdlsBean is cleared before each test,
 * and again before reopening, so the file is loaded afresh.
 */
package com.nortetia.daoluceliang.gpszd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Spinner;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.GpsUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.RoadToolSupport;
import com.nortetia.daoluceliang.gpszd.beans.GpszdlsBean;
import com.nortetia.daoluceliang.views.EditViewBL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.nortetia.testing.AppTestSupport.idleUntil;
import static com.nortetia.testing.AppTestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS找点: calibrate at a known point, then find a target with the same offset applied. */
@RunWith(RobolectricTestRunner.class)
public class GpszdTest extends RoadToolSupport {

    @Before
    public void noCachedFile() {
        clearStatic(GpszdlsBean.class, "gpszdlsBean");
    }

    private static void fix(Object screen, String lat, String lon) {
        // Latitude and longitude are typed in whole degrees, then the looper is idled so the
        // derived fields update.
        EditViewBL bl = root(screen).findViewById(R.id.layout_bl);
        bl.layout_lan.setAngle(lat, "0", "0");
        bl.layout_lon.setAngle(lon, "0", "0");
        idle();
    }

    @Test
    public void theTargetIsFoundFromTheKnownPointAndTheCoordinateSystemIsKept() {
        GpszdNewActivity files = start(GpszdNewActivity.class, project("一标段")).get();
        newFile(files, R.id.et_1, "G1");
        rowMenu(files, 0, 0);
        // peek leaves the intent queued for next and keeps it for reopening the same file later.
        Intent open = shadowOf(files).peekNextStartedActivity();
        ActivityController<GpszdMainActivity> main = next(files, GpszdMainActivity.class);
        ((Spinner) main.get().findViewById(R.id.spinner_coorsys)).setSelection(1);
        idle();
        fix(main.get(), "30", "114");
        set(main.get(), R.id.one_2, "3320000");
        set(main.get(), R.id.one_3, "500000");
        // the offset is the known point minus the projected fix
        CoorXYEditView gps = main.get().findViewById(R.id.laout_xy);
        // The offset is the known value minus the projected one, for both x and y.
        assertEquals(3320000 - gps.getXY().x, number(main.get(), R.id.one_4), 1e-6);
        assertEquals(500000 - gps.getXY().y, number(main.get(), R.id.one_5), 1e-6);

        // the same fix at the finding screen stands on the known point: the target at (+30, +40)
        // is 50 m away at 53.1301°
        click(main.get(), R.id.btn_sub);
        ActivityController<GpszdJgActivity> find = next(main.get(), GpszdJgActivity.class);
        // The same fix plus the stored offset places the user on (3320000, 500000).
        fix(find.get(), "30", "114");
        set(find.get(), R.id.one_2, "3320030");
        set(find.get(), R.id.one_3, "500040");
        // The target lies 30 north and 40 east: √(30² + 40²) = 50, at azimuth atan(40/30) =
        // 53.1301°.
        assertEquals(50, number(find.get(), R.id.one_4), 1e-4);
        assertEquals(53.130102, ((AngleEditView) find.get().findViewById(R.id.ang_1)).getAngle(), 1e-5);
        find.pause().stop().destroy();

        main.pause().stop().destroy();
        // The cache is cleared again so the reopened screen loads the file rather than the cached
        // bean.
        clearStatic(GpszdlsBean.class, "gpszdlsBean");
        GpszdMainActivity again = Robolectric.buildActivity(GpszdMainActivity.class, open).setup().get();
        idle();
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_coorsys)).getSelectedItemPosition());
        assertEquals(54, GpszdlsBean.get(open.getIntExtra("id", -1), again).Zhengsuan.coorSys);
    }

    @Test
    public void aGpsWaitThatEndsWithoutAFixStopsTheUpdates() {
        // Fine location permission is granted so the GPS button can register a listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GpszdNewActivity files = start(GpszdNewActivity.class, project("一标段")).get();
        newFile(files, R.id.et_1, "G1");
        rowMenu(files, 0, 0);
        GpszdMainActivity main = next(files, GpszdMainActivity.class).get();
        click(main, R.id.btn_gps);
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener is registered while the wait runs.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        GpsUtil.falg = false; // the wait gives up, as after its 40 s
        idleUntil(() -> "GPS数据获取失败,请在室外和允许定位权限".equals(latestDialogMessage()));
        // Once the failure message has shown, no listener is left registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
