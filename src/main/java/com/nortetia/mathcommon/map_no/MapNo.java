/*
 * Computes topographic map sheet numbers for a point given in degrees of longitude and latitude.
 * getList builds the 1:1,000,000 sheet number. For seven finer scales it then calls getNo, which
 * returns the row and column inside that sheet and writes the sheet's corner coordinates into each
 * result.
 */
package com.nortetia.mathcommon.map_no;

import java.util.ArrayList;

public class MapNo{
	/***********
	 * 
	 * 计算地图图幅编号
	 */
	public final String[] names = new String[] { "1:100万地形图编号", "1:50万地形图编号",
			"1:25万地形图编号", "1:10万地形图编号", "1:5万地形图编号", "1:2.5万地形图编号", "1:1万地形图编号",
			"1:5000地形图编号" };

	/**
	 * 计算某一比例尺下的行列编号
	 * 
	 * @param lo
	 *            所在经度
	 * @param la
	 *            所在纬度
	 * @param z
	 *            比例尺系数
	 * @param re_no
	 *            保存计算结果
	 * @return 行号与列号
	 */
	private String getNo(double lo, double la, float z, ResMapNo re_no) {
		// Rows count from the north edge of the 4-degree band and columns from the west edge of
		// the 6-degree band, with 4*z of each. Example for lo 116.5, la 39.5, z 1: p1 = 4 -
		// (int)3.5 = 1 and q1 = (int)(2.5/3*2)+1 = 2, giving "001002".
		int p1 = (int) (4 * z - (int) (la % 4 * z)); // 行号
		int q1 = (int) (lo % 6 / 3.0 * z * 2) + 1; // 列号
		double p = p1;
		double q = q1;

		double Ph = 3f / z / 2f;
		double Qh = 2f / z / 2f;
		// Ph and Qh are the sheet's width in longitude and height in latitude. B receives the
		// west-edge longitude and L the south-edge latitude; for the example these are 114 + 1*1.5
		// = 115.5 and 36 + (4-1)*1 = 39.
		Double Bh = (((int) (lo / 6)) + 31 - 31) * 6 + (q - 1) * Ph; // B
		Double Lh = (((int) (la / 4)) + 1 - 1) * 4.0 + (4 / Qh - p) * Qh; // L
		re_no.B = Bh;
		re_no.L = Lh;

		String mNo = String.format("%03d", p1);
		mNo += String.format("%03d", q1);
		return mNo;
	}

	/**
	 * 
	 * @param lo
	 *            参数是左下角的经纬度
	 * @param la
	 * @return
	 */
	public ArrayList<ResMapNo> getList(double lo, double la) {
		ArrayList<ResMapNo> mLists = new ArrayList<ResMapNo>();
		ResMapNo re_no = new ResMapNo();

		// The letter comes from the 4-degree latitude band, and the number is 31 plus the 6-degree
		// column; 116.5, 39.5 gives J50.
		re_no.No = "" + (char) (65 + (int) (la / 4)) + (31 + (int) (lo / 6));

		mLists.add(re_no);
		re_no.name = names[0];
		float z0 = 0.25f;
		getNo(lo, la, z0, re_no);
		float[] z = { 0.5f, 1, 3, 6, 12, 24, 48 };

		for (int i = 0; i < 7; i++) {
			ResMapNo r = new ResMapNo();
			mLists.add(r);

			String No = getNo(lo, la, z[i], r);
			// Scale letters run from B for z 0.5 (1:500,000) to H for z 48 (1:5,000).
			r.No = re_no.No + "" + (char) (65 + i + 1) + No;
			r.name = names[i + 1];
		}

		return mLists;
	}
}
