package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 路基加宽: widening W.x (m) from station Z.x; W.y 0 = linear, 1 = cubic transition into it.
 */
public class LuJiJiaKuanBean {
	public Point Z = new Point();
	public Point W = new Point();
	public boolean backCZQ;
}
