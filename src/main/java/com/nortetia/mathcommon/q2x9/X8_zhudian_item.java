package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 主点 of the intersection-point method: QD, ZH, HY, YH, HZ of each JD, ZD.
 */
public class X8_zhudian_item {
	/** continuous station */
	public double Z;
	/** x (N), y (E) */
	public Point xy = new Point();
	/** profile elevation */
	public double H;
	/** bearing in degrees */
	public double a;
	/** radius at the start of the element leaving the point (0 = infinite) */
	public double Rs;
	/** +1 right, -1 left turn of that element, 0 on a straight */
	public double Factor;
}
