package com.nortetia.cad;

import android.graphics.PointF;

/**
 * One point of an HCurve in the drawing frame: x east, y north. pointF is the float copy used for
 * drawing; x and y keep the full precision for the DXF file.
 */
public class HCurveVertex {
    public PointF pointF;
    public double x, y;
    public String name;
    /**
     * The CadBean type the point came from: 0 straight, 1 arc end, 2 point only, 3 spiral.
     */
    public int type;
    /**
     * The arc element that starts at this vertex, or null.
     */
    public CadBean arc;

    public HCurveVertex(double x, double y, String name, int type) {
        this.x = x;
        this.y = y;
        this.name = name == null ? "" : name;
        this.type = type;
        pointF = new PointF((float) x, (float) y);
    }
}
