package com.nortetia.mathcommon.gauss.beans;

import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;

/**
 * Input of one Gauss forward projection (stored with Gson). L and B are decimal degrees.
 */
public class ParamZhengsuan {
	public int coorSys = 80; // 80 西安80, 54 北京54, 84 WGS-84, 2 CGCS2000
	public int n_type; // 0 三度带, 1 六度带, 2 自定义中央子午线
	public double L0; // 自定义中央子午线经度
	public int n; // 带号
	public double H; // 投影面高程
	public double xp;
	public double yp = 500000;
	public int type;

	public String name = "";
	public double L, B;
	public ResultZhengsuan re;
}
