package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 路基编号: subgrade section number List24_N (row of A) from station List23_ZR_Z.x on.
 */
public class L_element23_24 {
	public Point List23_ZR_Z = new Point();
	public double List24_N;
	public boolean backCZQ;
}
