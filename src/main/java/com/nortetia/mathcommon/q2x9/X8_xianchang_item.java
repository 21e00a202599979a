package com.nortetia.mathcommon.q2x9;

/**
 * 曲线要素 of one JD (indexed like the JD list; the start and end entries stay 0).
 */
public class X8_xianchang_item {
	/** 转角 in degrees, left negative */
	public double d7;
	/** 切线长 T1, T2 */
	public double d8, d9;
	/** 第一缓曲线长 Ls1, 圆曲线长 Lc, 第二缓曲线长 Ls2 */
	public double d10, d11, d12;
	/** 外距 E, 切曲差 J */
	public double d13, d14;
}
