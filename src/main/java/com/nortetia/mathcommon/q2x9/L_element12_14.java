package com.nortetia.mathcommon.q2x9;

/**
 * 竖曲线控制点: SQD (first), SJD (grade change points), SZD (last).
 */
public class L_element12_14 {
	/** design station */
	public double Z;
	public double H;
	/** vertical curve radius (0 = none) */
	public double R;
	public String name = "0";
	/** true: 后重桩区 when Z lies in a long-chain overlap */
	public boolean backCZQ;
}
