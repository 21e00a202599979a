/*
 * Describes one side of a bridge-abutment cone slope: its level, its ellipse semi-axes, its
 * segment count and the slope points in list order. setLevel fills the shape values. toString
 * builds a report from a header line, a rule, the two axis lengths and then each point's own
 * toString. An empty list gives only the header and axis lines.
 */
package com.nortetia.mathcommon.qiaotaizuipo;

import com.nortetia.java.bean.Point;

import java.util.ArrayList;

/** 锥坡数据结构对象(含单侧坡面点数据) **/
public class Cone {

	public boolean isLeft; // 是否左侧
	public String abutment_no; // 桥台编号
	public int level; // 锥坡级数
	public double a; // 长半轴
	public double b; // 短半轴
	public int divide_no; // 分段数
	public ArrayList<Point> list = new ArrayList<Point>(); // 坡面点

	/**
	 * The argument order (level, segment count, a, b) differs from the field order, so callers
	 * must pass no second.
	 */
	public void setLevel(int l, int no, double a, double b) {
		this.level = l;
		this.a = a;
		this.b = b;
		this.divide_no = no;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(abutment_no + "#桥台" + (isLeft ? "左侧" : "右侧") + level + "级锥坡碎部点测量坐标计算成果" + "\n");
		sb.append("====================================" + "\n");
		// Both axis labels get the same side letter; isLeft true with level 1 gives "a1_0#L" and
		// "b1_0#L".
		sb.append("长半轴a" + level + "_0#" + (isLeft ? "L" : "R") + "(m)=" + a + "   短半轴b" + level + "_0#" + (!isLeft ? "R" : "L")
				+ "(m)=" + b + "\n");
		int s = list.size();
		for (int i = 0; i < s; i++) {
			Point p = list.get(i);
			sb.append(p.toString());
		}
		sb.append("\n\n");
		return sb.toString();
	}

}
