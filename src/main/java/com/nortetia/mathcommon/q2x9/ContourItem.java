package com.nortetia.mathcommon.q2x9;

/**
 * 隧道轮廓线线元 (right half, from the crown down): arc centre (item1, item2), radius item3 (0 =
 * straight), end point (item4, item5); section coordinates from the tunnel centre and the design
 * elevation.
 */
public class ContourItem {
	public double item1, item2, item3, item4, item5;

	public ContourItem() {
	}

	public ContourItem(double item1, double item2, double item3, double item4, double item5) {
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
		this.item5 = item5;
	}
}
