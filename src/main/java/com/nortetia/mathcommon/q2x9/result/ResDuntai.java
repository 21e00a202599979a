package com.nortetia.mathcommon.q2x9.result;

import java.util.ArrayList;

/**
 * 墩台计算结果: centre at design station Zn and the points of its class.
 */
public class ResDuntai {
	public ArrayList<ResSub2_9F> posList = new ArrayList<ResSub2_9F>();
	public double Zn, type, dn, sita, x, y, Hj, bearing_r, XOY;
}
