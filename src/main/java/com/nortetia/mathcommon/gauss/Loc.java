package com.nortetia.mathcommon.gauss;

/**
 * Geodetic position: longitude l and latitude b in decimal degrees.
 */
public class Loc {
	public double l;
	public double b;

	@Override
	public String toString() {
		return "L=" + l + ", B=" + b;
	}
}
