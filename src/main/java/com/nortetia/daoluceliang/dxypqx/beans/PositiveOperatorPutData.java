/*
 * Bundles a station, a skew angle and two offsets as plain doubles; every field starts at 0 and is
 * stored unchanged.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

/**
 * 正算输入：桩号、偏角、左边距、右边距
 */
public class PositiveOperatorPutData {
    /**
     * 桩号
     */
    private double zNum;
    /**
     * 偏角（度），边桩连线与中线前进方向的夹角
     */
    private double decAngle;
    /**
     * 左边距
     */
    private double sideL;
    /**
     * 右边距
     */
    private double sideR;

    /**
     * The lower-case z in getzNum and setzNum follows the field name, so callers must use these
     * exact spellings.
     */
    public double getzNum() {
        return zNum;
    }

    public void setzNum(double zNum) {
        this.zNum = zNum;
    }

    public double getDecAngle() {
        return decAngle;
    }

    public void setDecAngle(double decAngle) {
        this.decAngle = decAngle;
    }

    public double getSideL() {
        return sideL;
    }

    public void setSideL(double sideL) {
        this.sideL = sideL;
    }

    public double getSideR() {
        return sideR;
    }

    public void setSideR(double sideR) {
        this.sideR = sideR;
    }
}
