package com.nortetia.mathcommon.q2x9;

/**
 * 平曲线元: one line element of the line-element method.
 */
public class L_element1_5 {
	/** 起点半径, 0 or 1E30 = infinite */
	public double List1_Rs;
	/** 终点半径, 0 or 1E30 = infinite */
	public double List2_Re;
	/** 线长 (m) */
	public double List3_Lse;
	/** 偏转系数: +1 right (右偏), -1 left (左偏); on a straight the break angle in degrees (+ = right) */
	public double List4_Factor;
	/** 缓曲参数A, filled by the main-point computation (0 for straights and circles) */
	public double List5_A;
}
