package com.nortetia.mathcommon.q2x9;

/**
 * 路基超高横坡: crossfall (%, minus = falling outward) left and right from station Zc.
 */
public class L_element21_25 {
	public double Zc;
	public double iL;
	public double iR;
	public boolean backCZQ;
}
