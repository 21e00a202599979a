/*
 * Carries forward-calculation results for one curve (points, angles, lengths) plus a station.
 * Plain values pass through setters unchanged. The station-to-point horizontal angles and
 * distances for the midpoint, left and right points are derived instead: each HR_/HD_ getter
 * recomputes from st and the current coordinates and stores the result in its field. Those fields
 * are therefore current only after their getter runs, and the station and coordinates must be set
 * first.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

/**
 * 正算数据集合类
 */
public class PositiveOperatorData {

    /**
     * 交点里程
     */
    private double zNum;
    /**
     * 左点x坐标
     */
    private double lX;

    /**
     * 左点y坐标
     */
    private double ly;
    /**
     * 右点x坐标
     */
    private double rX;
    /**
     * 右点y坐标
     */
    private double rY;
    /**
     * 偏角
     */
    private double decAngle;
    /**
     * 左切线
     */
    private double sideL;
    /**
     * 右切线
     */
    private double sideR;
    /**
     * 曲线中点x
     */
    private double midX;
    /**
     * 曲线中点y
     */
    private double midY;
    /**
     * 曲线中点方位角
     */
    private double midAzimuth;
    /**
     * 曲线长
     */
    private double lineLen;
    /**
     * 切线长
     */
    private double sideDist;
    /**
     * 测站
     */
    private Point st;
    /**
     * 站水平角
     */
    private Angle HR_st_mid;
    private Angle HR_st_L;
    private Angle HR_st_R;
    /**
     * 站水平距
     */
    private double HD_st_mid;
    private double HD_st_L;
    private double HD_st_R;

    /**
     * Starts with a non-null station and angles, so the derived getters work before any setter has
     * run.
     */
    public PositiveOperatorData() {
        this.st = new Point();
        HR_st_mid = new Angle();
        HR_st_L = new Angle();
        HR_st_R = new Angle();
    }

    public double getLX() {
        return lX;
    }

    public void setLX(double lX) {
        this.lX = lX;
    }

    /**
     * Paired with setLY despite the different capitalisation.
     */
    public double getLy() {
        return ly;
    }

    public void setLY(double ly) {
        this.ly = ly;
    }

    public double getrX() {
        return rX;
    }

    public void setrX(double rX) {
        this.rX = rX;
    }

    public double getrY() {
        return rY;
    }

    public void setrY(double rY) {
        this.rY = rY;
    }

    public double getDecAngle() {
        return decAngle;
    }

    public void setDecAngle(double decAngle) {
        this.decAngle = decAngle;
    }

    public double getzNum() {
        return zNum;
    }

    public void setzNum(double zNum) {
        this.zNum = zNum;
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

    public double getMidX() {
        return midX;
    }

    public void setMidX(double midX) {
        this.midX = midX;
    }

    public double getMidY() {
        return midY;
    }

    public void setMidY(double midY) {
        this.midY = midY;
    }

    public double getMidAzimuth() {
        return midAzimuth;
    }

    public void setMidAzimuth(double midAzimuth) {
        this.midAzimuth = midAzimuth;
    }

    public double getLineLen() {
        return lineLen;
    }

    public void setLineLen(double lineLen) {
        this.lineLen = lineLen;
    }

    public double getSideDist() {
        return sideDist;
    }

    public void setSideDist(double sideDist) {
        this.sideDist = sideDist;
    }

    public Point getSt() {
        return st;
    }

    /**
     * Null becomes a fresh Point so the derived getters can always read st.x and st.y.
     */
    public void setSt(Point st) {
        if (st == null) {
            this.st = new Point();
        } else {
            this.st = st;
        }
    }

    public Angle getHR_st_mid() {
        // Recomputed on every call from st and (midX, midY), overwriting HR_st_mid.
        return HR_st_mid = new Angle(FaiMath.getAngle(st.x, st.y, midX, midY));
    }

    public double getHD_st_mid() {
        return HD_st_mid = FaiMath.dist(st.x, st.y, midX, midY);
    }

    /**
     * Same computation toward the left point (lX, ly).
     */
    public Angle getHR_st_L() {
        return HR_st_L = new Angle(FaiMath.getAngle(st.x, st.y, lX, ly));
    }

    public double getHD_st_L() {
        return HD_st_L = FaiMath.dist(st.x, st.y, lX, ly);
    }

    /**
     * Same computation toward the right point (rX, rY).
     */
    public Angle getHR_st_R() {
        return HR_st_R = new Angle(FaiMath.getAngle(st.x, st.y, rX, rY));
    }

    public double getHD_st_R() {
        return HD_st_R = FaiMath.dist(st.x, st.y, rX, rY);
    }
}
