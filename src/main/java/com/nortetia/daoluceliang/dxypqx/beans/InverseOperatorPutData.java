/*
 * Holds a measured point's two coordinates as plain doubles; both stay 0 until set, and no range
 * is checked.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

/**
 * 正交反算输入：测点坐标 X（北）、Y（东）
 */
public class InverseOperatorPutData {
    private double sideX;
    private double sideY;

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
}
