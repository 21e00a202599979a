package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 交点: one row of the intersection-point method. Row 0 is the start (QD), the last row the end
 * (ZD), the rows between are intersection points (JD).
 */
public class X8_jiaodian_item {
	public String name = "0";
	/** design station typed on row 0; after the main-point computation the continuous station of the JD (last row: end) */
	public double Z;
	/** x (N), y (E) */
	public Point xy = new Point();
	/** .x 第一缓曲参数A1, .y 第一缓曲起点半径RZH (0 = infinite) */
	public Point A1 = new Point();
	/** 圆曲线半径; below 0 a switchback (回头曲线) of radius |R| */
	public double R;
	/** .x 第二缓曲参数A2, .y 第二缓曲终点半径RHZ (0 = infinite) */
	public Point A2 = new Point();
	/** switchback turning left */
	public boolean isLeft;
	/** switchback whose JD station is above the previous point's (the route runs from that point towards the JD) */
	public boolean isBigZ0;
}
