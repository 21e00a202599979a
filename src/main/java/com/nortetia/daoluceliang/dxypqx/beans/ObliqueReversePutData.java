/*
 * Carries a point's two coordinates and a bearing as plain doubles for one calculation; all three
 * start at 0.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

/**
 * 斜交反算输入：测点坐标 X（北）、Y（东）及斜线方位角（度）
 */
public class ObliqueReversePutData {
    private double sideX;
    private double sideY;
    /**
     * Kept exactly as set; nothing here wraps it into 0..360 or converts units.
     */
    private double sideBearing;

    public double getSideX() {
        return sideX;
    }

    public void setSideX(double sideX) {
        this.sideX = sideX;
    }

    public double getSideY() {
        return sideY;
    }

    public void setSideY(double sideY) {
        this.sideY = sideY;
    }

    public double getSideBearing() {
        return sideBearing;
    }

    public void setSideBearing(double sideBearing) {
        this.sideBearing = sideBearing;
    }
}
