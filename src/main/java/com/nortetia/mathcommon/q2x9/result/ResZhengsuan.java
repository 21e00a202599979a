/*
 * Holds one forward-calculation result, including a nested ResSub2_9I and a ResSub2_94sideH.
 * printMain writes a long block to standard output: the point, bearing and w, then i, x, y, H and
 * the r field of sub2_9i under the label "hc". toString returns only the shorter first part, from
 * Zj to w. setFile changes one static filename that every instance shares.
 */
package com.nortetia.mathcommon.q2x9.result;

import com.nortetia.java.bean.Point;

/**
 * 正算结果
 */
public class ResZhengsuan {
	public static String[] layer_str = { "面层", "基层", "底基层", "垫层", "路床" };
	public double x, y;
	public double Xj, Yj, Zj, Hj;
	public double bearing_r;
	public double w;
	public double i;
	public String msg;

	public String date;

	public double scH;
	public Point H = new Point();
	public ResSub2_9I sub2_9i = new ResSub2_9I();
	public ResSub2_94sideH res94 = new ResSub2_94sideH();
	public double delt;
	public boolean backCZQ;
	public int layer_num;
	public boolean left;

	static String filename = "unknow";

	public static void setFile(String path) {
		filename = path;
	}

	public void printRes94() {
		// res94 starts as a new object but is public, so this guard skips printing once a caller
		// sets it to null.
		if (res94 != null)
			res94.print();
	}

	public void printMain() {
		String left = "正算";
		String up1 = "Zj=" + Zj;
		String up2 = "Xj=" + Xj;
		String up3 = "Yj=" + Yj;
		String up4 = "Hj=" + Hj;
		String up5 = "bearing_r=" + bearing_r;
		// The w line begins with a bare "\n" and is appended straight after bearing_r, unlike the
		// "\r\n" joins used elsewhere; toString does the same.
		String up6 = "\nw=" + w;

		String down1 = "i=" + i;
		String down2 = "x=" + x;
		String down3 = "y=" + y;
		// H is a Point, so this line shows whatever Point.toString produces.
		String down4 = "H=" + H;
		// Reads sub2_9i.r directly, so this throws if a caller has replaced sub2_9i with null.
		String down5 = "hc=" + sub2_9i.r;
		System.out.println(left + "\r\n" + up1 + "\r\n" + up2 + "\r\n" + up3 + "\r\n" + up4 + "\r\n" + up5 + up6
				+ "\r\n" + down1 + "\r\n" + down2 + "\r\n" + down3 + "\r\n" + down4 + "\r\n" + down5 + "\r\n");

	}

	@Override
	public String toString() {
		String left = "\r\nZj=" + Zj;
		String up1 = "Xj=" + Xj;
		String up2 = "Yj=" + Yj;
		String up3 = "Hj=" + Hj;
		String up4 = "bearing_r=" + bearing_r;
		String up5 = "\nw=" + w;
		return left + "\r\n" + up1 + "\r\n" + up2 + "\r\n" + up3 + "\r\n" + up4 + up5 + "\r\n";
	}

}
