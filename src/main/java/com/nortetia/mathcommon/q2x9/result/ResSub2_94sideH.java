package com.nortetia.mathcommon.q2x9.result;

/**
 * Construction layer of a side stake: 高差h, 厚Δh, 松铺系数λ and the hanging height (+挖/-填).
 */
public class ResSub2_94sideH {
	public double h, dHd, na, ohj;

	public void print() {
		System.out.println("h=" + h + "\r\ndHd=" + dHd + "\r\nna=" + na + "\r\nohj=" + ohj + "\r\n");
	}
}
