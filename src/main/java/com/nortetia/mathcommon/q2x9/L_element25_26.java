package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 边坡编号 from station List25_ZS_Z.x on: List26_L_R.x left, .y right slope number (+n fill row
 * n of MatB, -n cut row n of MatC, 0 none).
 */
public class L_element25_26 {
	public Point List25_ZS_Z = new Point();
	public Point List26_L_R = new Point();
	public boolean backCZQ;
}
