package com.nortetia.common.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * GPS fixes from the LocationManager's GPS provider, shared through static fields that the
 * callers poll from worker threads: gps() clears them and starts updates, each fix sets loc and
 * counts up cs, and the callers stop waiting at cs == 10 or when they clear falg. Only one
 * consumer at a time. Without ACCESS_FINE_LOCATION nothing is started and loc stays null.
 */
public class GpsUtil {

    public static volatile Location loc;
    /** Number of fixes received since gps() started. */
    public static volatile int cs;
    /** True while a caller is waiting for fixes. */
    public static volatile boolean falg;
    /** Satellite count and accuracy of the last fix, shown after success. */
    public static volatile String satelliteInfo = "";

    private static LocationManager manager;
    private static LocationListener listener;

    /**
     * Starts GPS updates. mode 0 stops them itself after the 10th fix, or at the next fix once
     * falg is cleared (a caller that stops waiting calls gpsRemove()); mode 1 keeps them running
     * until gpsRemove(). The dialog, while showing, counts the fixes.
     */
    public static void gps(Context context, final ProgressDialog progressDialog, final int mode) {
        gpsRemove();
        falg = true;
        cs = 0;
        loc = null;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Bundle extras = location.getExtras();
                satelliteInfo = "卫星数:" + (extras == null ? 0 : extras.getInt("satellites"))
                        + "\n精度:" + location.getAccuracy() + "m";
                loc = location;
                cs++;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("获取GPS数据中。。。" + cs + "/10");
                }
                if (mode == 0 && (cs >= 10 || !falg)) {
                    gpsRemove();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // No GPS provider on this device: loc stays null and the callers report failure.
            listener = null;
        }
    }

    /** Stops the updates started by gps(). */
    public static void gpsRemove() {
        if (manager != null && listener != null) {
            manager.removeUpdates(listener);
        }
        listener = null;
    }
}
