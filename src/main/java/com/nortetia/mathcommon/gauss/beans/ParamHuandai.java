package com.nortetia.mathcommon.gauss.beans;

import com.nortetia.mathcommon.gauss.result.ResultHuandai;

/**
 * Input of one zone change (stored with Gson): x, y in the source zone (L0, H, xp, yp) go to the
 * target zone (L0_2, H_2, xp_2, yp_2).
 */
public class ParamHuandai {
	public int coorSys = 80; // 80 西安80, 54 北京54, 84 WGS-84, 2 CGCS2000
	public int n_type; // 0 三度带, 1 六度带, 2 自定义中央子午线
	public double L0; // 源中央子午线经度
	public int n; // 带号
	public double H; // 源投影面高程
	public double xp;
	public double yp = 500000;

	public String name = "", name2 = "", pmdj = "", gcdj = "";
	public double x, y;
	public double L0_2, H_2, xp_2, yp_2 = 500000;
	public ResultHuandai re;
}
