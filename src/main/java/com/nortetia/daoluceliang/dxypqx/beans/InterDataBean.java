/*
 * Holds one reverse-calculation result: where a side line meets the alignment, with its mileage,
 * bearing and coordinates, plus a station. The station-to-point angle and distance are not inputs;
 * their getters derive them from st and interX/interY. Set the coordinates and station before
 * reading them.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

/**
 * 反算曲线计算结果封装类
 */
public class InterDataBean {
    /**
     * 交点里程,即为实际值
     */
    private double interMileage;
    /**
     * 交点方位角,即为实际值
     */
    private double interBearing;
    /**
     * 交点x
     */
    private double interX;
    /**
     * 交点y
     */
    private double interY;

    /**
     * 测站
     */
    private Point st = new Point();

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

    /**
     * 测站到中桩水平角
     */
    private Angle HR_st_mid;
    /**
     * 测站到中桩水平距离
     */
    private double HD_st_mid;

    /**
     * Each call recomputes HR_st_mid and overwrites it, so the field holds only the result of the
     * latest call.
     */
    public Angle getHR_st_mid() {
        return HR_st_mid = new Angle(FaiMath.getAngle(st.x, st.y, interX, interY));
    }

    public double getHD_st_mid() {
        return HD_st_mid = FaiMath.dist(interX, interY, st.x, st.y);
    }


    public double getInterX() {
        return interX;
    }

    public void setInterX(double interX) {
        this.interX = interX;
    }

    public double getInterY() {
        return interY;
    }

    public void setInterY(double interY) {
        this.interY = interY;
    }


    public double getInterBearing() {
        return interBearing;
    }

    public void setInterBearing(double interBearing) {
        this.interBearing = interBearing;
    }


    public double getInterMileage() {
        return interMileage;
    }

    public void setInterMileage(double interMileage) {
        this.interMileage = interMileage;
    }
}
