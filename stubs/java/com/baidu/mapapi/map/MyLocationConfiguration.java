// Stand-in for the Baidu map SDK's MyLocationConfiguration; the local map always draws the location
// as a plain dot with a heading line, whatever the mode.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {NORMAL, FOLLOWING, COMPASS}

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
