package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 逐桩坐标: one stake, design station Z, centre and side points, profile H, bearing a (degrees).
 */
public class ZhuZhuangItem {
	public double Z;
	public Point pos_m = new Point();
	public Point pos_l = new Point();
	public Point pos_r = new Point();
	public double H;
	public double a;
}
