package com.nortetia.mathcommon.qiaotaizuipo;

import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;

import java.util.ArrayList;

/**
 * 桥台锥坡：one side (left or right) of one abutment, with its cone levels.
 * <p>
 * The original formula is not known; this is the reading that the input labels and the built-in
 * demo data support. The local frame has its origin at the cone top O and its +Y' axis at bearing
 * {@link #bearing}. The base curve of each level is an ellipse centred at O with one semi-axis on
 * Y' (b when b &gt;= 0, "短轴位于Y'轴"; a when b &lt; 0, "长轴位于Y'轴") and the other (a, or |b|) on
 * the perpendicular X' axis. The slope fills the sector that turns from +Y' through the signed
 * angle {@link #sita} (clockwise positive); in the demo data that end ray is the abutment face,
 * the line from the other side's cone top through O. The sector is cut into divide_no equal
 * angles, and each ray gives one stake-out point on the ellipse, from +Y' (point 1) to the face
 * (point divide_no+1), in survey coordinates (x north, y east).
 */
public class BridgeAbutment {

	public String abutment_no = ""; // 桥台编号
	public boolean isLeft; // 是否左侧
	public Point O_xy = new Point(); // 锥坡坡顶O
	public Angle bearing = new Angle(); // +Y'轴方位角α
	public Angle sita = new Angle(); // 锥坡夹角θ，顺时针为正
	public ArrayList<Cone> list = new ArrayList<Cone>(); // 各级锥坡
	public int leve_num; // 锥坡级数

	public void calculate() {
		leve_num = list.size();
		for (int i = 0; i < leve_num; i++) {
			Cone cone = list.get(i);
			cone.isLeft = isLeft;
			cone.abutment_no = abutment_no;
			cone.level = i + 1;
			cone.list.clear();
			// A level that is not filled in gives no points.
			if (cone.divide_no < 1 || cone.a == 0 || cone.b == 0) {
				continue;
			}
			double ay = cone.b >= 0 ? cone.b : cone.a; // semi-axis on Y'
			double ax = cone.b >= 0 ? cone.a : -cone.b; // semi-axis on X'
			for (int k = 0; k <= cone.divide_no; k++) {
				double beta = Math.toRadians(sita.angle * k / cone.divide_no);
				double r = 1 / Math.sqrt(Math.pow(Math.cos(beta) / ay, 2) + Math.pow(Math.sin(beta) / ax, 2));
				double w = Math.toRadians(bearing.angle) + beta;
				cone.list.add(new Point(O_xy.x + r * Math.cos(w), O_xy.y + r * Math.sin(w)));
			}
		}
	}
}
