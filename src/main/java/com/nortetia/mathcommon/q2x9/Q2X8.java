package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.beans.ZhudianParamX8;

import java.util.ArrayList;
import java.util.List;

/**
 * 交点法: the road alignment given by its start (QD), intersection points (JD: spirals A1/A2 with
 * start/end radii RZH/RHZ, circle R) and end (ZD). The main-point computation turns it into line
 * elements (straight, spiral, circle, spiral, ...) on which the base works.
 */
public class Q2X8 extends Q2X89Base {
	private ArrayList<X8_jiaodian_item> X8_jd = new ArrayList<X8_jiaodian_item>();
	/** QD, then ZH, HY, YH, HZ of each JD, then ZD */
	private ArrayList<X8_zhudian_item> X8_zd = new ArrayList<X8_zhudian_item>();
	/** curve elements, indexed like X8_jd */
	private ArrayList<X8_xianchang_item> X8_xc = new ArrayList<X8_xianchang_item>();
	/** the alignment as line elements and their n+1 main points, from the main-point computation */
	private ArrayList<L_element1_5> x8_elements = new ArrayList<L_element1_5>();
	private ArrayList<L_element6_10> x8_points = new ArrayList<L_element6_10>();

	public ArrayList<X8_jiaodian_item> getX8_jd() {
		return X8_jd;
	}

	public ArrayList<X8_zhudian_item> getX8_zd() {
		return X8_zd;
	}

	public ArrayList<X8_xianchang_item> getX8_xc() {
		return X8_xc;
	}

	@Override
	protected List<L_element1_5> lineElements() {
		return x8_elements;
	}

	@Override
	protected List<L_element6_10> linePoints() {
		return x8_points;
	}

	/** The design input of the main-point computation (the math-cloud request). */
	public ZhudianParamX8 getZhudianParamClient() {
		ZhudianParamX8 p = new ZhudianParamX8();
		p.zstr = getZstr();
		p.x8_jd_list = X8_jd;
		p.l_element_19_list = getL_elemen_19_list();
		p.l_element12_14_list = getL_elemen12_14_list();
		return p;
	}

	/** Takes the computed JD stations, main points, curve elements and vertical curve; the JD rows are updated in place. */
	public void setZhudianData(ZhudianParamX8 p) {
		for (int i = 0; i < X8_jd.size() && i < p.x8_jd_list.size(); i++) {
			X8_jd.get(i).Z = p.x8_jd_list.get(i).Z;
		}
		X8_zd.clear();
		X8_zd.addAll(p.x8_zd_list);
		X8_xc.clear();
		X8_xc.addAll(p.x8_xc_list);
		x8_elements.clear();
		x8_elements.addAll(p.l_element1_5_list);
		x8_points.clear();
		x8_points.addAll(p.l_element6_10_list);
		getL_elemen_15_18_list().clear();
		getL_elemen_15_18_list().addAll(p.l_element15_18_list);
	}

	/**
	 * The main-point computation of the math cloud (command 10011): the request filled with the
	 * JD stations (last row: end station), the main points, the curve elements, the vertical
	 * curve and the line elements; null when the design cannot be computed (fewer than three
	 * rows, two rows on one spot, spirals longer than the turn allows, overlapping curves).
	 * <p>
	 * The route runs from each row to the next, but into a switchback JD (R below 0) whose station
	 * is not above the previous point's (isBigZ0 false) it runs from the JD towards that point, and
	 * out of a switchback it runs so that it turns more than 180° to the side of isLeft (unless the
	 * next row is itself a switchback, whose isBigZ0 rules).
	 */
	public static ZhudianParamX8 computeZhudian(ZhudianParamX8 req) {
		if (req == null || req.x8_jd_list.size() < 3) {
			return null;
		}
		ArrayList<X8_jiaodian_item> jd = req.x8_jd_list;
		int n = jd.size();
		// bearing of the route and signed distance along it on each leg k (row k to row k+1)
		double[] dir = new double[n - 1], len = new double[n - 1];
		for (int k = 0; k < n - 1; k++) {
			X8_jiaodian_item a = jd.get(k), b = jd.get(k + 1);
			if (!finite(a.Z, a.xy.x, a.xy.y, a.A1.x, a.A1.y, a.R, a.A2.x, a.A2.y, b.xy.x, b.xy.y)) {
				return null;
			}
			len[k] = FaiMath.dist(a.xy.x, a.xy.y, b.xy.x, b.xy.y);
			if (!(len[k] > 0)) {
				return null;
			}
			dir[k] = FaiMath.getAngle(a.xy.x, a.xy.y, b.xy.x, b.xy.y);
			boolean back;
			if (k + 1 < n - 1 && b.R < 0) {
				back = !b.isBigZ0;
			} else {
				back = k > 0 && a.R < 0 && turn(dir[k - 1], dir[k], a.isLeft) < 180;
			}
			if (back) {
				dir[k] = norm(dir[k] + 180);
				len[k] = -len[k];
			}
		}

		ArrayList<L_element1_5> els = new ArrayList<L_element1_5>();
		ArrayList<L_element6_10> pts = new ArrayList<L_element6_10>();
		ArrayList<X8_zhudian_item> zd = new ArrayList<X8_zhudian_item>();
		ArrayList<X8_xianchang_item> xc = new ArrayList<X8_xianchang_item>();
		double[] p = {jd.get(0).xy.x, jd.get(0).xy.y, dir[0]};
		double z = jd.get(0).Z;
		pts.add(point(z, p));
		zd.add(mainPoint(z, p, 0, 0));
		xc.add(new X8_xianchang_item());
		double brk = 0, t2 = 0; // break angle carried by the next straight, T2 of the last JD
		for (int k = 1; k < n; k++) {
			X8_jiaodian_item j = jd.get(k);
			X8_xianchang_item c = new X8_xianchang_item();
			if (k < n - 1) {
				c.d7 = j.R < 0 ? (j.isLeft ? -turn(dir[k - 1], dir[k], true) : turn(dir[k - 1], dir[k], false))
						: norm(dir[k] - dir[k - 1] + 180) - 180;
				if (!curve(c, Math.abs(j.R), j.A1, j.A2)) {
					return null;
				}
			}
			double straight = len[k - 1] - t2 - c.d8;
			if (straight < -1E-6) {
				return null;
			}
			L_element1_5 e = element(0, 0, Math.max(straight, 0), brk);
			if (e.List3_Lse > 0 || brk != 0) {
				p = walk(els, pts, e, p, z);
				z += e.List3_Lse;
			}
			if (k == n - 1) {
				zd.add(mainPoint(z, p, 0, 0));
				j.Z = z;
				break;
			}
			double R = Math.abs(j.R), f = c.d7 < 0 ? -1 : 1;
			j.Z = z + c.d8;
			zd.add(mainPoint(z, p, c.d10 > 0 ? j.A1.y : R, f));
			L_element1_5[] parts = {element(j.A1.y, R, c.d10, f), element(R, R, c.d11, f), element(R, j.A2.y, c.d12, f)};
			double L = c.d10 + c.d11 + c.d12;
			for (int i = 0; i < 3; i++) {
				if (parts[i].List3_Lse > 0) {
					p = walk(els, pts, parts[i], p, z);
					z += parts[i].List3_Lse;
				}
				if (i == 2 && L > 0) {
					p[2] = dir[k];
				}
				X8_zhudian_item m = mainPoint(z, p, i < 2 ? R : 0, i < 2 ? f : 0);
				if (i > 0 && L == 0) {
					m.a = dir[k];
				}
				zd.add(m);
			}
			// a JD without a curve breaks the next straight
			brk = L > 0 ? 0 : c.d7;
			t2 = c.d9;
			xc.add(c);
		}
		xc.add(new X8_xianchang_item());
		if (els.isEmpty()) {
			return null;
		}

		ArrayList<L_element15_18> vertical = computeVertical(req.l_element12_14_list, req.l_element_19_list);
		if (vertical == null) {
			return null;
		}
		for (L_element6_10 q : pts) {
			q.List9_design_H = Q2X89.sub2_9A(vertical, q.List6_Z);
		}
		for (X8_zhudian_item q : zd) {
			q.H = Q2X89.sub2_9A(vertical, q.Z);
		}
		req.x8_zd_list = zd;
		req.x8_xc_list = xc;
		req.l_element15_18_list = vertical;
		req.l_element1_5_list = els;
		req.l_element6_10_list = pts;
		return req;
	}

	/** The turn from bearing a to bearing b to the left or right, in [0, 360). */
	private static double turn(double a, double b, boolean left) {
		return left ? norm(a - b) : norm(b - a);
	}

	/**
	 * Fills c (d7 given) with the curve elements of a JD of radius R (0 = no curve), spirals
	 * A1 (.x parameter, .y RZH) and A2 (.x parameter, .y RHZ): the curve is walked in a frame at
	 * ZH and the tangents are cut. False when it cannot be laid out.
	 */
	private static boolean curve(X8_xianchang_item c, double R, Point A1, Point A2) {
		double a = Math.abs(c.d7);
		if (R == 0) {
			return A1.x == 0 && A2.x == 0 && a < 180;
		}
		c.d10 = A1.x * A1.x * (1 / R - curvature(A1.y));
		c.d12 = A2.x * A2.x * (1 / R - curvature(A2.y));
		double th = a - Math.toDegrees(c.d10 * (curvature(A1.y) + 1 / R) / 2 + c.d12 * (curvature(A2.y) + 1 / R) / 2);
		if (c.d10 < 0 || c.d12 < 0 || th < -1E-9) {
			return false;
		}
		c.d11 = Math.toRadians(Math.max(th, 0)) * R;
		double[] p = {0, 0, 0}, hy = p;
		L_element1_5[] parts = {element(A1.y, R, c.d10, 1), element(R, R, c.d11, 1), element(R, A2.y, c.d12, 1)};
		for (int i = 0; i < 3; i++) {
			if (parts[i].List3_Lse > 0) {
				p = along(parts[i], p[0], p[1], p[2], parts[i].List3_Lse);
			}
			if (i == 0) {
				hy = p;
			}
		}
		double s = FaiMath.sin(a);
		if (Math.abs(s) < 1E-12) {
			// a straight-through JD without a curve
			c.d11 = 0;
			return a < 90 && c.d10 == 0 && c.d12 == 0;
		}
		c.d9 = p[1] / s;
		c.d8 = p[0] - c.d9 * FaiMath.cos(a);
		c.d13 = FaiMath.dist(c.d8, 0, hy[0] + R * FaiMath.cos(hy[2] + 90), hy[1] + R * FaiMath.sin(hy[2] + 90)) - R;
		c.d14 = c.d8 + c.d9 - c.d10 - c.d11 - c.d12;
		return finite(c.d8, c.d9, c.d13);
	}

	private static L_element1_5 element(double Rs, double Re, double L, double factor) {
		L_element1_5 e = new L_element1_5();
		e.List1_Rs = Rs;
		e.List2_Re = Re;
		e.List3_Lse = L;
		e.List4_Factor = factor;
		e.List5_A = spiralA(e);
		return e;
	}

	/** Appends e (starting at p, station z) and the point at its end; returns that point. */
	private static double[] walk(List<L_element1_5> els, List<L_element6_10> pts, L_element1_5 e, double[] p, double z) {
		double[] q = along(e, p[0], p[1], leaveBearing(e, p[2]), e.List3_Lse);
		els.add(e);
		pts.add(point(z + e.List3_Lse, q));
		return q;
	}

	private static L_element6_10 point(double z, double[] p) {
		L_element6_10 q = new L_element6_10();
		q.List6_Z = z;
		q.List78_xy.set(p[0], p[1]);
		q.List10_bearing = p[2];
		return q;
	}

	private static X8_zhudian_item mainPoint(double z, double[] p, double Rs, double factor) {
		X8_zhudian_item q = new X8_zhudian_item();
		q.Z = z;
		q.xy.set(p[0], p[1]);
		q.a = p[2];
		q.Rs = Rs;
		q.Factor = factor;
		return q;
	}
}
