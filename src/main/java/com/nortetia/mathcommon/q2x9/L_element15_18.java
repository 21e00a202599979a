package com.nortetia.mathcommon.q2x9;

/**
 * 竖曲线计算结果, one per L_element12_14 point. Stations are continuous.
 */
public class L_element15_18 {
	/** start of the vertical curve (直圆点) */
	public double Zzy, Hzy;
	/** end of the vertical curve (圆直点) */
	public double Zyz, Hyz;
	/** grade angle after the point, degrees */
	public double t;
	public double R;
	/** tangent length and external distance */
	public double T, E;
	/** grade after the point, % */
	public double i;
}
