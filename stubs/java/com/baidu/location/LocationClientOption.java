// Stand-in for the Baidu location SDK's LocationClientOption; the local LocationClient uses the
// GPS flag and the update interval.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Only the device's own coordinates are available locally. */
    public void setCoorType(String coorType) {
    }

    /** Interval between fixes in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
