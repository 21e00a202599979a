package com.nortetia.mathcommon.q2x9;

/**
 * 断链: a chain break. ba is the back station (断链后桩号, where the back line ends), fr the ahead
 * station (断链前桩号, where the line goes on). value = ba - fr: above 0 a long chain (长链, the
 * stations fr..ba exist twice), below 0 a short chain. Q2X89.sub2_9B/sub2_9C work in this sense.
 */
public class L_element_19 {
	public double ba;
	public double fr;
	public double value;

	public void add(double ba, double fr) {
		this.ba = ba;
		this.fr = fr;
		this.value = ba - fr;
	}
}
