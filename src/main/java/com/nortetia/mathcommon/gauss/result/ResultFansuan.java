package com.nortetia.mathcommon.gauss.result;

/**
 * Inverse result: longitude L, latitude B and grid convergence r, all in decimal degrees.
 */
public class ResultFansuan {
	public double L, B, r;
}
