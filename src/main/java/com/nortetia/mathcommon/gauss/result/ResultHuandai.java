package com.nortetia.mathcommon.gauss.result;

/**
 * Zone change result: x, y and convergence r in the target zone, r_src the convergence in the
 * source zone, and the geodetic L, B in between (degrees).
 */
public class ResultHuandai {
	public double x, y, r, r_src, L, B;
}
