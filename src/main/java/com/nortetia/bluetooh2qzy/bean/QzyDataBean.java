/*
 * Holds one point's coordinates, horizontal and vertical angles and slope and horizontal
 * distances, with HD derived from SD.
 */
package com.nortetia.bluetooh2qzy.bean;

import com.nortetia.java.bean.Angle;

/**
 * 类名: QzyDataBean
 * 功能: 记录当前点的信息
 *
 */
public class QzyDataBean {
    public double x_N, y_E, H_Z ;
    public Angle Hangle, Vangle;
    public double SD, HD;


    public QzyDataBean() {
        super();
        Hangle = new Angle();
        Vangle = new Angle();
        SD = HD = 0;
        x_N = y_E = H_Z = 0.0;
    }

    /**
     * Reads the vertical angle in degrees; HD is stored and returned as the absolute sine
     * component, reduced by a term in both components.
     */
    public double cal_HD() {
        double a = SD * Math.cos(Math.toRadians(Vangle.angle));
        double b = SD * Math.abs(Math.sin(Math.toRadians(Vangle.angle)));
        return HD = Math.abs(b - 1.4675875058860461e-07 * a * b);
    }


}
