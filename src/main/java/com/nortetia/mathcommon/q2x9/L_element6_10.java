package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 平曲线主点: a main point (start of an element, or the end of the route).
 */
public class L_element6_10 {
	/** continuous station (连续里程); at the start point it is the design station typed */
	public double List6_Z;
	/** x (N), y (E) */
	public Point List78_xy = new Point();
	/** profile elevation at the point */
	public double List9_design_H;
	/** bearing in degrees, clockwise from north */
	public double List10_bearing;
}
