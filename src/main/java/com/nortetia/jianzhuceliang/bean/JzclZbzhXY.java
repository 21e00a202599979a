package com.nortetia.jianzhuceliang.bean;

import com.nortetia.java.bean.Point;

/**
 * Coordinate transformation (坐标转换) from the building grid to the survey grid. (x1, y1) is the
 * building grid's origin in survey coordinates, (x2, y2) a point's building coordinates (A, B),
 * Degree the survey azimuth of the building A axis (decimal degrees, clockwise from north = X):
 * <pre>
 * X = x1 + x2·cosα − y2·sinα
 * Y = y1 + x2·sinα + y2·cosα
 * </pre>
 * The formula is not in the project's code: this is the reading its notes give of the field names
 * and of the screen (ZuobiaojianjiaoCountActivity, which always sets flag1 = 2, this direction).
 */
public class JzclZbzhXY {
    public double x1, y1, x2, y2;
    /** Azimuth of the building A axis, decimal degrees. */
    public double Degree;
    /** Direction of the transformation; 2 = building grid → survey grid. */
    public int flag1;

    public Point getResultZbzhXY() {
        double a = Math.toRadians(Degree);
        return new Point(x1 + x2 * Math.cos(a) - y2 * Math.sin(a),
                y1 + x2 * Math.sin(a) + y2 * Math.cos(a));
    }
}
