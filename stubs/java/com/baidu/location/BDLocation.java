// Stand-in for the Baidu location SDK's BDLocation: a fix from Android's LocationManager, in the
// device's own WGS-84 coordinates (no conversion to Baidu's bd09ll).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
