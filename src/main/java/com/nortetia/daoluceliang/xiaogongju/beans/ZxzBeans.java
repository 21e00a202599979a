/*
 * Holds the two points of a line plus three more doubles and a string, all public, and bc
 * overwrites all eight fields in one call.
 */
package com.nortetia.daoluceliang.xiaogongju.beans;

/**
 * 两点确定的直线所用到的2个坐标
 */

public class ZxzBeans {
    public double x1;
    public double y1;
    public double x2;
    public double y2;
    public double bfkl;
    public double bfkr;
    public double zzjj;
    public String xzjl = "";

    public void bc(double x1, double y1, double x2, double y2, double bfkl, double bfkr, double zzjj, String xzjl) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.bfkl = bfkl;
        this.bfkr = bfkr;
        this.zzjj = zzjj;
        this.xzjl = xzjl;
    }
}
