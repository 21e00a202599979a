package com.nortetia.mathcommon.q2x9.result;

import com.nortetia.java.bean.Point;

/**
 * One pier point: X the skew coordinates (∠X, ∠Y), x the plane coordinates (N, E).
 */
public class ResSub2_9F {
	public Point X = new Point();
	public Point x = new Point();
}
