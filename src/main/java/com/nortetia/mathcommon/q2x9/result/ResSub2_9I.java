package com.nortetia.mathcommon.q2x9.result;

import com.nortetia.java.bean.Point;

/**
 * Section numbers and widening at a station.
 */
public class ResSub2_9I {
	/** 路基号 (1-based row of A, 0 = none); double so that it boxes into Double and indexes A through Mat.ColRow(int,double) */
	public double r;
	/** 边坡号: x left, y right (+ fill, - cut, 0 none) */
	public Point θ = new Point();
	/** the side the section values are for */
	public boolean left_bianpo;
	/** 硬路肩加宽 w on that side */
	public double MatQ1_14;
	/** 中分带加宽 c on that side */
	public double MatQ2_20;
}
