package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

import java.util.ArrayList;

/**
 * 洞身支护参数 from station Z on.
 */
public class SupportingParam {
	public double Z;
	/** contour class numbers (1-based, 0 = not given) of 二衬, 初期支护 and 开挖 */
	public double eclkxh, cqzhlkxh, kwlkxh;
	/** δ1 二衬厚+预留变形量, δ2 喷射层厚 */
	public double ech_ylbxl, psch;
	/** x: δ3 隧中偏距 (tunnel centre right of the route, m); y: 1 = interpolate x linearly to the next row */
	public Point szpj = new Point();
	/** the older layout of the same values (see Q2X89Base.initSupportParam) */
	public ArrayList<Point> list = new ArrayList<Point>();
	public boolean backCZQ;
}
