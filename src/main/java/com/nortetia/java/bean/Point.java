package com.nortetia.java.bean;

/**
 * A plane point (x north, y east, metres) with an optional name and an angle r in degrees
 * (a plain bean, stored with Gson).
 */
public class Point {
    public double x;
    public double y;
    public String name;
    /** An angle in degrees, e.g. a bearing or a tangent angle. */
    public double r;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Copies x and y of another point. */
    public void set(Point p) {
        set(p.x, p.y);
    }

    /** One line, ending with a newline. */
    @Override
    public String toString() {
        return (name == null ? "" : name + " ") + "x=" + x + ", y=" + y + "\n";
    }
}
