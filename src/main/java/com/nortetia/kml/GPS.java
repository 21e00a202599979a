/*
 * Converts latitude/longitude between the three datums using one forward offset, wgs84_to_gcj02.
 * gcj02_to_wgs84 inverts that offset by reflection, and the BD-09 routes add or remove a small
 * polar-form shift around the GCJ-02 point. Each result is a new Point_BL with latitude first.
 */
package com.nortetia.kml;

/**
 * Datum offsets between WGS-84, GCJ-02 and BD-09 (the public formulas). Arguments are latitude
 * first; points outside China are left as they are by the GCJ-02 offset.
 */
public class GPS {
    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static class Point_BL {
        public double lat, lon;

        public Point_BL(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** GCJ-02 to WGS-84 (one-step inverse of the offset). */
    public static Point_BL gcj02_to_wgs84(double lat, double lon) {
        // Approximates the inverse as 2·gcj − f(gcj). If the forward offset at the input raises
        // latitude by 0.002°, the result is 0.002° below the input. Outside the box f returns its
        // input, so the point comes back unchanged.
        Point_BL g = wgs84_to_gcj02(lat, lon);
        return new Point_BL(lat * 2 - g.lat, lon * 2 - g.lon);
    }

    /** BD-09 to WGS-84. */
    public static Point_BL bd09_to_wgs84(double lat, double lon) {
        // Undoes the BD-09 shift in polar form. Because atan2 gets (lat, lon), z·sin(θ) is the
        // latitude and z·cos(θ) the longitude passed on.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return gcj02_to_wgs84(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** WGS-84 to BD-09. */
    public static Point_BL wgs_bd_encrypt(double lat, double lon) {
        Point_BL g = wgs84_to_gcj02(lat, lon);
        // Applies the same shift in the opposite direction, after the GCJ-02 offset, so this
        // mirrors bd09_to_wgs84.
        double z = Math.sqrt(g.lon * g.lon + g.lat * g.lat) + 0.00002 * Math.sin(g.lat * X_PI);
        double theta = Math.atan2(g.lat, g.lon) + 0.000003 * Math.cos(g.lon * X_PI);
        return new Point_BL(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static Point_BL wgs84_to_gcj02(double lat, double lon) {
        // The box test uses the unshifted input. A point outside it, e.g. longitude 0, is returned
        // as a new object with no offset.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new Point_BL(lat, lon);
        }
        // Both series take the position relative to longitude 105 and latitude 35, with the
        // longitude difference as the first argument.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the series values into degrees by dividing by A(1−EE)/magic^1.5 for latitude
        // and by A/√magic·cos(lat) for longitude, each multiplied by π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Point_BL(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
