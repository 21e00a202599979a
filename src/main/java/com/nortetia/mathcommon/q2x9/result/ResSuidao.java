/*
 * Holds the tunnel result for one surveyed point, with public fields filled in by the calculation
 * that produces it. toString builds a report with \r\n line breaks in two blocks: the measured
 * point coordinates first, then the values taken against the contour line chosen by
 * mContourLineType. print writes that report to standard output. setFile changes one static
 * filename that every instance shares.
 */
package com.nortetia.mathcommon.q2x9.result;

import com.nortetia.mathcommon.q2x9.SupportingParam;

/**
 * 隧道结果
 */
public class ResSuidao {
	public double Xj, Yj, Hj; // 测点隧中坐标Xj、Yj及高程Hj
	public double Yg;
	public double Y;

	public int type_r; // 轮廓线类号

	public double Zp; // 垂点设计桩号
	public double delt_3; // 测点隧中偏距
	public int mContourLineType = 0; // 0：开挖轮廓线 1：初期支护轮廓线 2：二衬轮廓线
	public double Hp; // 垂点设计高程
	public double delt_r; // 测点超欠挖值
	public double h_dist; // 测点水平移距
	public double v_dist; // 测点垂直移距
	public SupportingParam sParam;
	/**
	 * Indexed by mContourLineType, so the order of these names must stay 0 excavation, 1 primary
	 * support, 2 secondary lining.
	 */
	public String[] str = { "开挖轮廓线", "初期支护轮廓线", "二衬轮廓线" };
	static int i;
	static String filename = "unknow";

	public static void setFile(String path) {
		filename = path;
	}

	public void print() {
		System.out.println(this);
	}

	public String getLineType() {
		String string = "计算基准线为：";
		try {
			// If mContourLineType is outside 0..2, the index exception is swallowed and only the
			// prefix comes back; for example, 3 gives "计算基准线为：".
			string = string + str[mContourLineType];

		} catch (Exception e) {
		}
		return string;
	}

	@Override
	public String toString() {
		String up1 = "Xj=" + Xj;
		String up2 = "Yj=" + Yj;
		String up3 = "Hj=" + Hj;
		String up4 = "Yg=" + Yg;
		String up5 = "Y=" + Y;
		String down1 = getLineType();
		String down2 = "垂点设计桩号Zp=" + Zp;
		String down3 = "轮廓线类号 r=" + type_r;
		String down4 = "测点隧中偏距delt_3=" + delt_3;
		// Xj and Yj appear a second time here, labelled as the tunnel-centre coordinates of the
		// point.
		String down5 = "测点隧中坐标Xj=" + Xj;
		String down6 = "测点隧中坐标Yj=" + Yj;
		String down7 = "垂点设计高程Hp=" + Hp;
		String down8 = "测点超欠挖值delt_r=" + delt_r;
		String down9 = "测点水平移距h_dist=" + h_dist;
		String down10 = "测点垂直移距v_dist=" + v_dist;
		return "\r\n隧道结果\r\n" + "\r\n全站仪实测测点三维坐标" + "\r\n" + up1 + "\r\n" + up2 + "\r\n" + up3 + "\r\n" + up4
				+ "\r\n" + up5 + "\r\n\r\n" + down1 + "\r\n" + down2 + "\r\n" + down3 + "\r\n" + down4 + "\r\n" + down5
				+ "\r\n" + down6 + "\r\n" + down7 + "\r\n" + down8 + "\r\n" + down9 + "\r\n" + down10 + "\r\n";
	}

	public void printFile() {

	}

}
