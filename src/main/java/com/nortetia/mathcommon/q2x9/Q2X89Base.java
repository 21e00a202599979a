package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.result.ResDuntai;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResSub2_9F;
import com.nortetia.mathcommon.q2x9.result.ResSub2_9J;
import com.nortetia.mathcommon.q2x9.result.ResSuidao;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A road alignment without its horizontal input: chain breaks, vertical curve, cross sections,
 * tunnel and pier data, and the computations on them (forward, inverse, stakes, tunnel, piers).
 * <p>
 * The subclass gives the horizontal alignment as n line elements ({@link #lineElements()}:
 * radii, length, factor) and their n+1 main points ({@link #linePoints()}: continuous station,
 * point and bearing at the start of each element, then the end). Q2X9 stores both lists; Q2X8 can
 * derive them from its intersection points. {@link #computePoints} and {@link #computeVertical}
 * are the main-point geometry for either.
 * <p>
 * x is north, y east, bearings in degrees clockwise from north; a factor of +1 turns right, -1
 * left; a radius of 0 or 1E30 is infinite. Stations typed and shown are design stations, stored
 * stations continuous ones (Q2X89.sub2_9B/sub2_9C convert).
 */
public abstract class Q2X89Base {
	static final double INF = 1E30;
	private static final double EPS = 1E-6;

	private String zstr = "";
	private ArrayList<L_element_19> l_elemen_19_list = new ArrayList<L_element_19>();
	private ArrayList<L_element12_14> l_elemen12_14_list = new ArrayList<L_element12_14>();
	private ArrayList<L_element15_18> l_elemen_15_18_list = new ArrayList<L_element15_18>();
	private ArrayList<L_element21_25> l_elemen_21_25_list = new ArrayList<L_element21_25>();
	private ArrayList<L_element23_24> l_elemen_23_24_list = new ArrayList<L_element23_24>();
	private ArrayList<L_element25_26> l_elemen_25_26_list = new ArrayList<L_element25_26>();
	private Mat A = new Mat();
	private Mat MatB = new Mat();
	private Mat MatC = new Mat();
	private Mat MatD = new Mat();
	private Mat PM = new Mat();
	private boolean paowuxian;
	private ArrayList<ContourClass> contourlist = new ArrayList<ContourClass>();
	private ArrayList<SupportingParam> supportParam = new ArrayList<SupportingParam>();
	private int mContourLineType;
	private ArrayList<CenterParamItem> centerParam = new ArrayList<CenterParamItem>();
	private ArrayList<SkewPosParamItem> skewParam = new ArrayList<SkewPosParamItem>();
	/** section feature points of the last 8-argument zhengsuan_line; not stored */
	private transient Mat R;

	/** The n horizontal line elements. */
	protected abstract List<L_element1_5> lineElements();

	/** The n+1 main points of {@link #lineElements()}, continuous stations. */
	protected abstract List<L_element6_10> linePoints();

	// ------------------------------------------------------------------ element geometry

	/** 1/|R|, 0 for an infinite radius. */
	static double curvature(double R) {
		return (R == 0 || Math.abs(R) >= INF) ? 0 : 1 / Math.abs(R);
	}

	static boolean isStraight(L_element1_5 e) {
		return curvature(e.List1_Rs) == 0 && curvature(e.List2_Re) == 0;
	}

	/** Spiral parameter A = sqrt(L/|1/Rs-1/Re|); 0 for straights and circles. */
	static double spiralA(L_element1_5 e) {
		double k0 = curvature(e.List1_Rs), k1 = curvature(e.List2_Re);
		return k0 == k1 ? 0 : Math.sqrt(e.List3_Lse / Math.abs(k1 - k0));
	}

	/** Bearing with which e leaves a point of tangent bearing a: a straight adds its break angle. */
	static double leaveBearing(L_element1_5 e, double a) {
		return isStraight(e) ? a + e.List4_Factor : a;
	}

	static double norm(double a) {
		a = a % 360;
		return a < 0 ? a + 360 : a;
	}

	/**
	 * The point at length s along e, which starts at (x0, y0) with bearing a0: {x, y, bearing}.
	 * Spirals use the clothoid series Q2X89.sub2_92 from the clothoid origin, read backwards when
	 * the radius grows along the element.
	 */
	static double[] along(L_element1_5 e, double x0, double y0, double a0, double s) {
		double k0 = curvature(e.List1_Rs), k1 = curvature(e.List2_Re);
		double f = e.List4_Factor < 0 ? -1 : 1;
		double u, v, turn; // along the start tangent, towards the turning side, turned angle (deg)
		if (k0 == 0 && k1 == 0) {
			u = s;
			v = 0;
			turn = 0;
		} else if (k0 == k1) {
			double th = s * k0;
			u = Math.sin(th) / k0;
			v = (1 - Math.cos(th)) / k0;
			turn = Math.toDegrees(th);
		} else {
			double a = spiralA(e), l0 = a * a * k0;
			Point q0 = Q2X89.sub2_92(l0, a);
			double c = FaiMath.cos(q0.r), sn = FaiMath.sin(q0.r);
			if (k1 > k0) {
				Point q = Q2X89.sub2_92(l0 + s, a);
				double dx = q.x - q0.x, dy = q.y - q0.y;
				u = c * dx + sn * dy;
				v = -sn * dx + c * dy;
				turn = q.r - q0.r;
			} else {
				Point q = Q2X89.sub2_92(Math.max(l0 - s, 0), a);
				double dx = q0.x - q.x, dy = q0.y - q.y;
				u = c * dx + sn * dy;
				v = sn * dx - c * dy;
				turn = q0.r - q.r;
			}
		}
		return new double[]{x0 + u * FaiMath.cos(a0) - f * v * FaiMath.sin(a0),
				y0 + u * FaiMath.sin(a0) + f * v * FaiMath.cos(a0), norm(a0 + f * turn)};
	}

	/**
	 * The n+1 main points of els walked from start (continuous station = start design station),
	 * List5_A of each element set; List9_design_H is left 0. Null for a design that cannot be
	 * computed.
	 */
	static ArrayList<L_element6_10> computePoints(L_element6_10 start, List<L_element1_5> els) {
		if (els.isEmpty() || !finite(start.List6_Z, start.List78_xy.x, start.List78_xy.y, start.List10_bearing)) {
			return null;
		}
		ArrayList<L_element6_10> pts = new ArrayList<L_element6_10>();
		L_element6_10 p = new L_element6_10();
		p.List6_Z = start.List6_Z;
		p.List78_xy.set(start.List78_xy.x, start.List78_xy.y);
		p.List10_bearing = norm(start.List10_bearing);
		pts.add(p);
		for (L_element1_5 e : els) {
			if (!(e.List3_Lse > 0) || !finite(e.List1_Rs, e.List2_Re, e.List3_Lse, e.List4_Factor)) {
				return null;
			}
			e.List5_A = spiralA(e);
			double[] c = along(e, p.List78_xy.x, p.List78_xy.y, leaveBearing(e, p.List10_bearing), e.List3_Lse);
			if (!finite(c[0], c[1], c[2])) {
				return null;
			}
			L_element6_10 q = new L_element6_10();
			q.List6_Z = p.List6_Z + e.List3_Lse;
			q.List78_xy.set(c[0], c[1]);
			q.List10_bearing = c[2];
			pts.add(q);
			p = q;
		}
		return pts;
	}

	/**
	 * The vertical-curve results (one per control point) of SQD, SJD..., SZD: grades between the
	 * points and a circular curve of radius R at each SJD. Null when the stations do not increase
	 * or two curves overlap.
	 */
	static ArrayList<L_element15_18> computeVertical(List<L_element12_14> v, ArrayList<L_element_19> breaks) {
		ArrayList<L_element15_18> out = new ArrayList<L_element15_18>();
		int n = v.size();
		if (n == 0) {
			return out;
		}
		if (n == 1) {
			return null;
		}
		double[] z = new double[n], t = new double[n], i = new double[n];
		for (int k = 0; k < n; k++) {
			z[k] = Q2X89.sub2_9C(breaks, v.get(k).Z, v.get(k).backCZQ);
			if (k > 0 && !(z[k] > z[k - 1])) {
				return null;
			}
		}
		for (int k = 0; k < n; k++) {
			i[k] = k < n - 1 ? (v.get(k + 1).H - v.get(k).H) / (z[k + 1] - z[k]) * 100 : i[k - 1];
			t[k] = FaiMath.atan(i[k] / 100);
		}
		for (int k = 0; k < n; k++) {
			L_element12_14 p = v.get(k);
			L_element15_18 e = new L_element15_18();
			e.R = p.R;
			e.t = t[k];
			e.i = i[k];
			e.Zzy = e.Zyz = z[k];
			e.Hzy = e.Hyz = p.H;
			if (k > 0 && k < n - 1) {
				if (p.R < 0 || !finite(p.R, p.H)) {
					return null;
				}
				e.T = p.R * FaiMath.tan(Math.abs(t[k - 1] - t[k]) / 2);
				e.E = p.R == 0 ? 0 : e.T * e.T / (2 * p.R);
				e.Zzy = z[k] - e.T * FaiMath.cos(t[k - 1]);
				e.Hzy = p.H - e.T * FaiMath.sin(t[k - 1]);
				e.Zyz = z[k] + e.T * FaiMath.cos(t[k]);
				e.Hyz = p.H + e.T * FaiMath.sin(t[k]);
			}
			if (k > 0 && e.Zzy < out.get(k - 1).Zyz - EPS) {
				return null;
			}
			out.add(e);
		}
		return out;
	}

	static boolean finite(double... values) {
		for (double d : values) {
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ stations

	/** Design station to continuous; backCZQ picks the back zone of a long-chain overlap. */
	double cont(double z, boolean backCZQ) {
		return Q2X89.sub2_9C(l_elemen_19_list, z, backCZQ);
	}

	double design(double zc) {
		return Q2X89.sub2_9B(l_elemen_19_list, zc);
	}

	/** True when the design station exists twice (inside a long chain: fr <= Z <= ba). */
	public boolean inChangLianChongZhuangQu(double Z) {
		for (L_element_19 e : l_elemen_19_list) {
			if (e.value > 0 && e.fr <= Z && Z <= e.ba) {
				return true;
			}
		}
		return false;
	}

	/** Centre point at continuous station zc: {x, y, bearing, element index}; null off the route. */
	double[] centre(double zc) {
		List<L_element1_5> els = lineElements();
		List<L_element6_10> pts = linePoints();
		if (els.isEmpty() || pts.size() != els.size() + 1) {
			throw new IllegalStateException("main points not computed");
		}
		if (zc < pts.get(0).List6_Z - EPS || zc > pts.get(pts.size() - 1).List6_Z + EPS) {
			return null;
		}
		int k = 0;
		while (k < els.size() - 1 && zc > pts.get(k + 1).List6_Z) {
			k++;
		}
		L_element1_5 e = els.get(k);
		L_element6_10 p = pts.get(k);
		double s = Math.min(Math.max(zc - p.List6_Z, 0), e.List3_Lse);
		double[] c = along(e, p.List78_xy.x, p.List78_xy.y, leaveBearing(e, p.List10_bearing), s);
		return new double[]{c[0], c[1], c[2], k};
	}

	/** (P - C(s)) . T(s) for the element k starting at p. */
	private static double[] project(L_element1_5 e, L_element6_10 p, double s, double x, double y) {
		double[] c = along(e, p.List78_xy.x, p.List78_xy.y, leaveBearing(e, p.List10_bearing), s);
		double dx = x - c[0], dy = y - c[1];
		return new double[]{dx * FaiMath.cos(c[2]) + dy * FaiMath.sin(c[2]),
				-dx * FaiMath.sin(c[2]) + dy * FaiMath.cos(c[2]), c[0], c[1], c[2]};
	}

	/**
	 * Foot of the perpendicular from (x, y) on the elements from RG on (RG below 0 = from 0):
	 * {continuous station, offset (left negative), xp, yp, bearing, element index}; the nearest
	 * of several; null when there is none.
	 */
	double[] foot(double x, double y, int RG) {
		List<L_element1_5> els = lineElements();
		List<L_element6_10> pts = linePoints();
		if (els.isEmpty() || pts.size() != els.size() + 1) {
			throw new IllegalStateException("main points not computed");
		}
		double[] best = null;
		double[] lastEnd = null;
		for (int k = Math.max(RG, 0); k < els.size(); k++) {
			L_element1_5 e = els.get(k);
			L_element6_10 p = pts.get(k);
			double L = e.List3_Lse;
			int n = Math.max(8, (int) Math.ceil(L / 2));
			double s0 = 0;
			double[] f0 = project(e, p, 0, x, y);
			// a point in the wedge outside a break angle has its foot on the corner
			if (lastEnd != null && lastEnd[0] > 0 && f0[0] < 0) {
				best = better(best, new double[]{p.List6_Z, Math.signum(f0[1]) * FaiMath.dist(x, y, p.List78_xy.x, p.List78_xy.y),
						p.List78_xy.x, p.List78_xy.y, f0[4], k});
			}
			for (int m = 1; m <= n; m++) {
				double s1 = L * m / n;
				double[] f1 = project(e, p, s1, x, y);
				if (f0[0] >= 0 && f1[0] <= 0) {
					double a = s0, b = s1;
					for (int it = 0; it < 60 && b - a > 1E-10; it++) {
						double c = (a + b) / 2;
						if (project(e, p, c, x, y)[0] >= 0) {
							a = c;
						} else {
							b = c;
						}
					}
					double s = (a + b) / 2;
					double[] r = project(e, p, s, x, y);
					best = better(best, new double[]{p.List6_Z + s, r[1], r[2], r[3], r[4], k});
				}
				s0 = s1;
				f0 = f1;
			}
			lastEnd = f0;
		}
		return best;
	}

	private static double[] better(double[] best, double[] c) {
		return best == null || Math.abs(c[1]) < Math.abs(best[1]) ? c : best;
	}

	// ------------------------------------------------------------------ cross section

	private static final Comparator<double[]> BY_STATION = new Comparator<double[]>() {
		@Override
		public int compare(double[] a, double[] b) {
			return Double.compare(a[0], b[0]);
		}
	};

	/** Value at zc of rows {station, value, transition 0 linear / 1 cubic / 2 quartic into that row}, constant outside. */
	private static double interp(List<double[]> rows, double zc) {
		if (rows.isEmpty()) {
			return 0;
		}
		Collections.sort(rows, BY_STATION);
		if (zc <= rows.get(0)[0]) {
			return rows.get(0)[1];
		}
		for (int k = 0; k < rows.size() - 1; k++) {
			double[] a = rows.get(k), b = rows.get(k + 1);
			if (zc <= b[0]) {
				double t = b[0] > a[0] ? (zc - a[0]) / (b[0] - a[0]) : 1;
				if (b[2] != 0) {
					t = b[2] == 2 ? t * t * t * (4 - 3 * t) : t * t * (3 - 2 * t);
				}
				return a[1] + (b[1] - a[1]) * t;
			}
		}
		return rows.get(rows.size() - 1)[1];
	}

	/** The row with the greatest station not above zc, or null. */
	private static double[] step(List<double[]> rows, double zc) {
		double[] found = null;
		for (double[] r : rows) {
			if (r[0] <= zc + EPS && (found == null || r[0] >= found[0])) {
				found = r;
			}
		}
		return found;
	}

	private static double col(Mat.Item item, int c) {
		return item != null && c < item.col.size() ? item.col.get(c).x : 0;
	}

	/**
	 * The section at continuous station zc, signed offset off (left negative), on the left or
	 * right side: crossfall, subgrade and slope numbers, widening, pavement or slope elevation
	 * Hdj and the elevation Hj of construction layer layer (0 面层 .. 4 路床), hanging heights
	 * against the measured H (0 = none). feat, when given, receives the feature points (x
	 * elevation, y signed offset): row 0 design-elevation point, hard-shoulder edge, soil-shoulder
	 * edge and, in a cut, the ditch / 碎落台 edge; row 1 the inner and outer edge of each slope
	 * platform.
	 */
	ResSub2_9J section(double zc, double off, boolean left, double H, int layer, Mat feat) {
		ResSub2_9J j = new ResSub2_9J();
		j.sub2_9i.left_bianpo = left;
		j.iString = left ? "L" : "R";

		List<double[]> rows = new ArrayList<double[]>();
		for (L_element21_25 e : l_elemen_21_25_list) {
			rows.add(new double[]{cont(e.Zc, e.backCZQ), left ? e.iL : e.iR, paowuxian ? 1 : 0});
		}
		j.i = interp(rows, zc);

		rows = new ArrayList<double[]>();
		for (L_element23_24 e : l_elemen_23_24_list) {
			rows.add(new double[]{cont(e.List23_ZR_Z.x, e.backCZQ), e.List24_N});
		}
		double[] found = step(rows, zc);
		j.sub2_9i.r = found == null ? 0 : found[1];

		rows = new ArrayList<double[]>();
		for (L_element25_26 e : l_elemen_25_26_list) {
			rows.add(new double[]{cont(e.List25_ZS_Z.x, e.backCZQ), e.List26_L_R.x, e.List26_L_R.y});
		}
		found = step(rows, zc);
		if (found != null) {
			j.sub2_9i.θ.set(found[1], found[2]);
		}

		rows = new ArrayList<double[]>();
		int size = Math.min(left ? PM.left_size : PM.right_size, PM.row.size());
		for (int k = 0; k < size; k++) {
			Mat.Item item = PM.row.get(k);
			int c = left ? 0 : 2;
			double wz = col(item, c);
			rows.add(new double[]{cont(wz, left ? item.backCZQ_left : item.backCZQ_right), col(item, c + 1),
					c + 1 < item.col.size() ? item.col.get(c + 1).y : 0});
		}
		double w = interp(rows, zc);
		j.sub2_9i.MatQ1_14 = w;

		rows = new ArrayList<double[]>();
		for (Mat.Item item : MatD.row) {
			rows.add(new double[]{cont(col(item, 0), item.backCZQ_left),
					left ? col(item, 1) : (item.col.size() > 1 ? item.col.get(1).y : 0), 0});
		}
		double c = interp(rows, zc);
		j.sub2_9i.MatQ2_20 = c;

		double Hc = Q2X89.sub2_9A(l_elemen_15_18_list, zc);
		j.Hdj = Hc;
		j.Hj = Hc;
		int r = (int) j.sub2_9i.r;
		if (r >= 1 && r <= A.row.size()) {
			Mat.Item a = A.row.get(r - 1);
			double s = left ? -1 : 1;
			double e = left ? col(a, 3) - c : col(a, 4) + c; // design-elevation point
			double B = (left ? col(a, 2) : col(a, 5)) + w; // kerb + lanes + hard shoulder
			double b = left ? col(a, 0) : col(a, 7); // soil shoulder
			double sp = left ? col(a, 1) : col(a, 6); // soil shoulder fall %
			double Hb = Hc + B * j.i / 100, Hs = Hb - b * sp / 100;
			double theta = left ? j.sub2_9i.θ.x : j.sub2_9i.θ.y;
			boolean cut = theta < 0;
			int n = (int) Math.abs(theta);
			Mat slopes = cut ? MatC : MatB;
			Mat.Item slope = n >= 1 && n <= slopes.row.size() ? slopes.row.get(n - 1) : null;
			if (feat != null) {
				feat.ColRow(0, 0).set(Hc, e);
				feat.ColRow(1, 0).set(Hb, e + s * B);
				feat.ColRow(2, 0).set(Hs, e + s * (B + b));
			}
			double t = s * (off - e);
			double[] onSlope = slope(slope, cut, Hs, t - B - b, e + s * (B + b), s, feat);
			if (t <= B + b) {
				j.Hdj = t <= 0 ? Hc : t <= B ? Hc + t * j.i / 100 : Hb - (t - B) * sp / 100;
				j.h = col(a, 8 + 3 * layer);
				j.dhd = col(a, 9 + 3 * layer);
				j.na = col(a, 10 + 3 * layer);
				j.Hj = j.Hdj + j.h;
			} else {
				j.Hdj = onSlope[0];
				j.Hj = onSlope[0];
				j.lujiorbp = "边坡";
				j.odj = t - B - b;
				j.n = onSlope[1];
			}
		}
		if (H != 0) {
			j.ohdj = H - j.Hdj;
			j.ohj = H - j.Hj;
		}
		return j;
	}

	/**
	 * Elevation and tier {H, tier} at q metres outside the soil-shoulder edge (elevation Hs,
	 * signed offset o0, direction s): a cut starts with the ditch / 碎落台 width, then each tier
	 * is a slope 1:n of height h and a platform of width d at i % (falling outward in a fill,
	 * rising in a cut); past the last tier its slope goes on.
	 */
	private static double[] slope(Mat.Item row, boolean cut, double Hs, double q, double o0, double s, Mat feat) {
		double up = cut ? 1 : -1, pos = 0, h = Hs, lastN = 0;
		double[] res = null;
		int first = 0;
		if (cut) {
			first = 1;
			pos = col(row, 0);
			if (q <= pos) {
				res = new double[]{Hs, 0};
			}
			if (feat != null) {
				feat.ColRow(3, 0).set(Hs, o0 + s * pos);
			}
		}
		int tiers = row == null ? 0 : (row.col.size() - first) / 4;
		for (int k = 0; k < tiers; k++) {
			double n = col(row, first + 4 * k), ht = col(row, first + 4 * k + 1);
			double ip = col(row, first + 4 * k + 2), dw = col(row, first + 4 * k + 3);
			double run = n * ht;
			if (res == null && run > 0 && q <= pos + run) {
				res = new double[]{h + up * (q - pos) / n, k + 1};
			}
			pos += run;
			h += up * ht;
			if (feat != null) {
				feat.ColRow(2 * k, 1).set(h, o0 + s * pos);
			}
			if (res == null && q <= pos + dw) {
				res = new double[]{h + up * (q - pos) * ip / 100, k + 1};
			}
			pos += dw;
			h += up * dw * ip / 100;
			if (feat != null) {
				feat.ColRow(2 * k + 1, 1).set(h, o0 + s * pos);
			}
			lastN = n;
		}
		if (res == null) {
			res = new double[]{h + (lastN > 0 ? up * (q - pos) / lastN : 0), tiers};
		}
		return res;
	}

	// ------------------------------------------------------------------ computations

	/** 坐标正算: station z (design), skew angle delt to the tangent, distance d to the left or right. */
	public ResZhengsuan zhengsuan_line(double z, double delt, double d, boolean left, double H, boolean backCZQ, int layer_num) {
		ResZhengsuan res = new ResZhengsuan();
		res.Zj = z;
		res.delt = delt;
		res.backCZQ = backCZQ;
		res.layer_num = layer_num;
		res.left = left;
		res.scH = H;
		double zc = cont(z, backCZQ);
		double[] c = centre(zc);
		if (c == null) {
			res.msg = "加桩设计桩号 " + FaiMath.getZH(zstr + "K", z) + " 不在平曲线范围内";
			return res;
		}
		res.Xj = c[0];
		res.Yj = c[1];
		res.bearing_r = c[2];
		res.Hj = Q2X89.sub2_9A(l_elemen_15_18_list, zc);
		double az = left ? c[2] - delt : c[2] + delt;
		res.x = c[0] + d * FaiMath.cos(az);
		res.y = c[1] + d * FaiMath.sin(az);
		res.w = Math.abs(d * FaiMath.sin(delt));
		ResSub2_9J j = section(zc, left ? -res.w : res.w, left, H, layer_num, null);
		res.i = j.i;
		res.sub2_9i = j.sub2_9i;
		res.H.x = j.Hdj;
		res.H.y = "边坡".equals(j.lujiorbp) ? Math.PI : j.Hj;
		res.res94.h = j.h;
		res.res94.dHd = j.dhd;
		res.res94.na = j.na;
		res.res94.ohj = j.ohj;
		return res;
	}

	/** As the 7-argument form; also puts the section feature points of side (1 left, 2 right) in getR(). */
	public ResZhengsuan zhengsuan_line(double z, double delt, double d, boolean left, double H, boolean backCZQ, int layer_num, int side) {
		R = new Mat();
		ResZhengsuan res = zhengsuan_line(z, delt, d, left, H, backCZQ, layer_num);
		if (res.msg == null) {
			section(cont(z, backCZQ), 0, side == 1, 0, layer_num, R);
		}
		return res;
	}

	/** 坐标反算 from element RG on (0-based; -1 = from 0); null when the point has no foot on the route. */
	public ResFansuan fansuan_line(double x, double y, double H, int RG, int layer_num) {
		double[] f = foot(x, y, RG);
		if (f == null) {
			return null;
		}
		ResFansuan res = new ResFansuan();
		res.Z.x = design(f[0]);
		res.d = f[1];
		res.xp = f[2];
		res.yp = f[3];
		res.Jp = f[4];
		res.n = f[5] + 1;
		res.Hp = Q2X89.sub2_9A(l_elemen_15_18_list, f[0]);
		res.H = H;
		res.layer_num = layer_num;
		res.mResSub2_9J = section(f[0], f[1], f[1] < 0, H, layer_num, null);
		res.dc = res.mResSub2_9J.sub2_9i.r;
		return res;
	}

	/**
	 * 隧道超欠挖: the measured point against the contour of line type contourLineType (0 开挖,
	 * 1 初期支护, 2 二衬) in force at its foot; null off the route.
	 */
	public ResSuidao suidao_line(double x, double y, double H, int contourLineType) {
		double[] f = foot(x, y, 0);
		if (f == null) {
			return null;
		}
		ResSuidao res = new ResSuidao();
		res.mContourLineType = contourLineType;
		res.Zp = design(f[0]);
		res.Hp = Q2X89.sub2_9A(l_elemen_15_18_list, f[0]);
		res.Hj = H;
		SupportingParam sp = supportAt(f[0]);
		res.sParam = sp;
		res.delt_3 = sp.szpj.x;
		res.Xj = f[1] - res.delt_3;
		res.Yj = H - res.Hp;
		// the class of the line type, or the nearest inner class offset by δ1 / δ2
		double cls, off = 0;
		if (contourLineType == 2) {
			cls = sp.eclkxh;
		} else if (contourLineType == 1) {
			cls = sp.cqzhlkxh;
			if (cls <= 0) {
				cls = sp.eclkxh;
				off = sp.ech_ylbxl;
			}
		} else {
			cls = sp.kwlkxh;
			if (cls <= 0) {
				cls = sp.cqzhlkxh;
				off = sp.psch;
				if (cls <= 0) {
					cls = sp.eclkxh;
					off = sp.ech_ylbxl + sp.psch;
				}
			}
		}
		res.type_r = (int) cls;
		ContourClass cc = contourlist.get(res.type_r - 1);
		double[] g = contour(cc, off, Math.abs(res.Xj), res.Yj);
		res.delt_r = g[0];
		res.h_dist = g[1];
		res.v_dist = g[2];
		res.Yg = cc.list.get(0).item2;
		res.Y = res.Yj - res.Yg;
		return res;
	}

	/** The support row in force at continuous station zc, δ3 interpolated when asked. */
	private SupportingParam supportAt(double zc) {
		int k = -1;
		for (int i = 0; i < supportParam.size(); i++) {
			SupportingParam p = supportParam.get(i);
			double z = cont(p.Z, p.backCZQ);
			if (z <= zc + EPS && (k < 0 || z >= cont(supportParam.get(k).Z, supportParam.get(k).backCZQ))) {
				k = i;
			}
		}
		SupportingParam p = supportParam.get(Math.max(k, 0));
		if (k < 0 || p.szpj.y != 1) {
			return p;
		}
		SupportingParam next = null;
		double z0 = cont(p.Z, p.backCZQ);
		for (SupportingParam q : supportParam) {
			double z = cont(q.Z, q.backCZQ);
			if (z > z0 && (next == null || z < cont(next.Z, next.backCZQ))) {
				next = q;
			}
		}
		if (next == null) {
			return p;
		}
		SupportingParam s = new SupportingParam();
		s.Z = p.Z;
		s.backCZQ = p.backCZQ;
		s.eclkxh = p.eclkxh;
		s.cqzhlkxh = p.cqzhlkxh;
		s.kwlkxh = p.kwlkxh;
		s.ech_ylbxl = p.ech_ylbxl;
		s.psch = p.psch;
		double z1 = cont(next.Z, next.backCZQ);
		s.szpj.set(p.szpj.x + (next.szpj.x - p.szpj.x) * (zc - z0) / (z1 - z0), p.szpj.y);
		return s;
	}

	/**
	 * The point (X >= 0, Y) against the right-half contour cc pushed out by off: {radial distance
	 * (+ outside = over-excavation), horizontal and vertical distance to the contour (point minus
	 * contour)}. The contour starts on the axis at the top of its first arc; each item is an arc
	 * (or a straight when R is 0) to its end point, running clockwise.
	 */
	private static double[] contour(ContourClass cc, double off, double X, double Y) {
		int n = cc.list.size();
		double[][] seg = new double[n][]; // {cx, cy, r, x0, y0, x1, y1} pushed out by off
		ContourItem c0 = cc.list.get(0);
		double px = 0, py = c0.item2 + Math.sqrt(Math.max(c0.item3 * c0.item3 - c0.item1 * c0.item1, 0));
		for (int k = 0; k < n; k++) {
			ContourItem c = cc.list.get(k);
			if (c.item3 > 0) {
				double a0 = Math.atan2(py - c.item2, px - c.item1), a1 = Math.atan2(c.item5 - c.item2, c.item4 - c.item1);
				double r = c.item3 + off;
				seg[k] = new double[]{c.item1, c.item2, r, c.item1 + r * Math.cos(a0), c.item2 + r * Math.sin(a0),
						c.item1 + r * Math.cos(a1), c.item2 + r * Math.sin(a1)};
			} else {
				double len = Math.hypot(c.item4 - px, c.item5 - py);
				double nx = len == 0 ? 0 : -(c.item5 - py) / len, ny = len == 0 ? 0 : (c.item4 - px) / len;
				seg[k] = new double[]{0, 0, 0, px + nx * off, py + ny * off, c.item4 + nx * off, c.item5 + ny * off};
			}
			px = c.item4;
			py = c.item5;
		}
		double dr = Double.NaN, hd = Double.NaN, vd = Double.NaN;
		for (double[] g : seg) {
			if (g[2] > 0) {
				double a0 = Math.atan2(g[4] - g[1], g[3] - g[0]), a1 = Math.atan2(g[6] - g[1], g[5] - g[0]);
				double sweep = angleCw(a0, a1);
				if (angleCw(a0, Math.atan2(Y - g[1], X - g[0])) <= sweep) {
					dr = nearer(dr, Math.hypot(X - g[0], Y - g[1]) - g[2]);
				}
				double dy = Y - g[1], dx = X - g[0];
				for (int sg = -1; sg <= 1; sg += 2) {
					if (g[2] * g[2] >= dy * dy) {
						double xc = g[0] + sg * Math.sqrt(g[2] * g[2] - dy * dy);
						if (angleCw(a0, Math.atan2(dy, xc - g[0])) <= sweep) {
							hd = nearer(hd, X - xc);
						}
					}
					if (g[2] * g[2] >= dx * dx) {
						double yc = g[1] + sg * Math.sqrt(g[2] * g[2] - dx * dx);
						if (angleCw(a0, Math.atan2(yc - g[1], dx)) <= sweep) {
							vd = nearer(vd, Y - yc);
						}
					}
				}
			} else {
				double ux = g[5] - g[3], uy = g[6] - g[4], len2 = ux * ux + uy * uy;
				if (len2 == 0) {
					continue;
				}
				double t = ((X - g[3]) * ux + (Y - g[4]) * uy) / len2;
				if (t >= 0 && t <= 1) {
					dr = nearer(dr, ((X - g[3]) * -uy + (Y - g[4]) * ux) / Math.sqrt(len2));
				}
				if (uy != 0) {
					double ty = (Y - g[4]) / uy;
					if (ty >= 0 && ty <= 1) {
						hd = nearer(hd, X - (g[3] + ty * ux));
					}
				}
				if (ux != 0) {
					double tx = (X - g[3]) / ux;
					if (tx >= 0 && tx <= 1) {
						vd = nearer(vd, Y - (g[4] + tx * uy));
					}
				}
			}
		}
		return new double[]{Double.isNaN(dr) ? 0 : dr, Double.isNaN(hd) ? 0 : hd, Double.isNaN(vd) ? 0 : vd};
	}

	/** Clockwise angle from a to b in [0, 2π). */
	private static double angleCw(double a, double b) {
		double d = (a - b) % (2 * Math.PI);
		return d < -1E-12 ? d + 2 * Math.PI : Math.max(d, 0);
	}

	private static double nearer(double old, double v) {
		return Double.isNaN(old) || Math.abs(v) < Math.abs(old) ? v : old;
	}

	/**
	 * 逐桩坐标: the start, every design station that is a multiple of interval (each stretch
	 * between chain breaks on its own), the end; in route order, with side points offL to the left
	 * and offR to the right.
	 */
	public ArrayList<ZhuZhuangItem> getZhuZhuangList(double interval, double offL, double offR) {
		List<L_element6_10> pts = linePoints();
		if (!(interval > 0) || pts.isEmpty()) {
			throw new IllegalArgumentException("interval");
		}
		double c0 = pts.get(0).List6_Z, c1 = pts.get(pts.size() - 1).List6_Z;
		ArrayList<double[]> st = new ArrayList<double[]>(); // {continuous, design}
		st.add(new double[]{c0, design(c0)});
		double shift = 0, segStart = c0; // continuous - design in the current stretch
		for (int b = 0; b <= l_elemen_19_list.size(); b++) {
			double segEnd = b < l_elemen_19_list.size() ? l_elemen_19_list.get(b).ba + shift : c1;
			double lo = Math.max(segStart, c0), hi = Math.min(segEnd, c1);
			if (hi > lo) {
				for (long m = (long) Math.floor((lo - shift) / interval + 1E-9) + 1; m * interval + shift <= hi + 1E-9; m++) {
					double zc = m * interval + shift;
					if (zc > lo + 1E-9 && zc < c1 - 1E-9) {
						st.add(new double[]{zc, m * interval});
					}
				}
			}
			if (b < l_elemen_19_list.size()) {
				shift += l_elemen_19_list.get(b).value;
				segStart = Math.max(segStart, segEnd);
			}
		}
		st.add(new double[]{c1, design(c1)});
		ArrayList<ZhuZhuangItem> list = new ArrayList<ZhuZhuangItem>();
		for (double[] s : st) {
			double[] c = centre(s[0]);
			ZhuZhuangItem item = new ZhuZhuangItem();
			item.Z = s[1];
			item.a = c[2];
			item.pos_m.set(c[0], c[1]);
			item.pos_l.set(c[0] + offL * FaiMath.cos(c[2] - 90), c[1] + offL * FaiMath.sin(c[2] - 90));
			item.pos_r.set(c[0] + offR * FaiMath.cos(c[2] + 90), c[1] + offR * FaiMath.sin(c[2] + 90));
			item.H = Q2X89.sub2_9A(l_elemen_15_18_list, s[0]);
			list.add(item);
		}
		return list;
	}

	/**
	 * 墩台: per centre row, the local X axis runs along the beam joint, turned θ clockwise from the
	 * route at the row's station, and the centre lies on it dn from the centre line; the Y axis is β
	 * back from X, so with β = θ (the box ticked) it runs along the route line, and a right bridge
	 * (θ = β = 90°) has X across the route and Y along it. The points of the row's class are taken
	 * in that frame; the last rightNum points use the right pier's values (d, α, β) the same way.
	 */
	public ArrayList<ResDuntai> duntaiAll() {
		ArrayList<ResDuntai> list = new ArrayList<ResDuntai>();
		for (CenterParamItem c : centerParam) {
			ResDuntai r = new ResDuntai();
			r.Zn = c.item2.x;
			r.type = c.item1.x;
			r.dn = c.item3.x;
			r.sita = c.item4.x;
			r.XOY = c.item5.x;
			double zc = cont(r.Zn, c.backCZQ_L);
			double[] m = centre(zc);
			if (m == null) {
				throw new IllegalArgumentException("pier station off the route");
			}
			r.bearing_r = m[2];
			r.x = m[0] + r.dn * FaiMath.cos(m[2] + r.sita);
			r.y = m[1] + r.dn * FaiMath.sin(m[2] + r.sita);
			r.Hj = Q2X89.sub2_9A(l_elemen_15_18_list, zc);
			double[] frameL = {r.x, r.y, m[2] + r.sita, m[2] + r.sita - r.XOY};
			double[] frameR = frameL;
			SkewPosParamItem skew = skewParam.get((int) r.type - 1);
			int nLeft = skew.list.size() - Math.max(0, Math.min(c.rightNum, skew.list.size()));
			if (nLeft < skew.list.size()) {
				double zr = c.item2.y != 0 ? cont(c.item2.y, c.backCZQ_R) : zc;
				double[] mr = centre(zr);
				if (mr == null) {
					throw new IllegalArgumentException("pier station off the route");
				}
				frameR = new double[]{mr[0] + c.item3.y * FaiMath.cos(mr[2] + c.item4.y), mr[1] + c.item3.y * FaiMath.sin(mr[2] + c.item4.y),
						mr[2] + c.item4.y, mr[2] + c.item4.y - c.item5.y};
			}
			for (int k = 0; k < skew.list.size(); k++) {
				Point p = skew.list.get(k);
				double[] fr = k < nLeft ? frameL : frameR;
				ResSub2_9F f = new ResSub2_9F();
				f.X.set(p.x, p.y);
				f.x.set(fr[0] + p.x * FaiMath.cos(fr[2]) + p.y * FaiMath.cos(fr[3]),
						fr[1] + p.x * FaiMath.sin(fr[2]) + p.y * FaiMath.sin(fr[3]));
				r.posList.add(f);
			}
			list.add(r);
		}
		return list;
	}

	/** Moves the values of the older layout (SupportingParam.list) into the named fields. */
	public void initSupportParam() {
		for (SupportingParam p : supportParam) {
			if (p.list.isEmpty()) {
				continue;
			}
			try {
				p.Z = p.list.get(0).x;
				p.eclkxh = p.list.get(1).x;
				p.cqzhlkxh = p.list.get(1).y;
				p.ech_ylbxl = p.list.get(2).x;
				p.psch = p.list.get(3).x;
				p.szpj = p.list.get(4);
			} catch (Exception e) {
			}
			p.list.clear();
		}
	}

	// ------------------------------------------------------------------ data

	public String getZstr() {
		return zstr;
	}

	public void setZstr(String zstr) {
		this.zstr = zstr;
	}

	public ArrayList<L_element_19> getL_elemen_19_list() {
		return l_elemen_19_list;
	}

	public ArrayList<L_element12_14> getL_elemen12_14_list() {
		return l_elemen12_14_list;
	}

	public ArrayList<L_element15_18> getL_elemen_15_18_list() {
		return l_elemen_15_18_list;
	}

	public ArrayList<L_element21_25> getL_elemen_21_25_list() {
		return l_elemen_21_25_list;
	}

	public ArrayList<L_element23_24> getL_elemen_23_24_list() {
		return l_elemen_23_24_list;
	}

	public ArrayList<L_element25_26> getL_elemen_25_26_list() {
		return l_elemen_25_26_list;
	}

	public Mat getA() {
		return A;
	}

	public void setA(Mat a) {
		A = a;
	}

	public Mat getMatB() {
		return MatB;
	}

	public void setMatB(Mat matB) {
		MatB = matB;
	}

	public Mat getMatC() {
		return MatC;
	}

	public void setMatC(Mat matC) {
		MatC = matC;
	}

	public Mat getMatD() {
		return MatD;
	}

	public Mat getPM() {
		return PM;
	}

	public void setPM(Mat PM) {
		this.PM = PM;
	}

	/** Section feature points of the last 8-argument zhengsuan_line. */
	public Mat getR() {
		if (R == null) {
			R = new Mat();
		}
		return R;
	}

	/** Superelevation transition: false linear, true cubic parabola (三次抛物线渐变). */
	public boolean isPaowuxian() {
		return paowuxian;
	}

	public void setLineType(boolean paowuxian) {
		this.paowuxian = paowuxian;
	}

	public ArrayList<ContourClass> getContourlist() {
		return contourlist;
	}

	public void setContourlist(ArrayList<ContourClass> contourlist) {
		this.contourlist = contourlist;
	}

	public ArrayList<SupportingParam> getSupportParam() {
		return supportParam;
	}

	public void setSupportParam(ArrayList<SupportingParam> supportParam) {
		this.supportParam = supportParam;
	}

	public int getmContourLineType() {
		return mContourLineType;
	}

	public void setmContourLineType(int mContourLineType) {
		this.mContourLineType = mContourLineType;
	}

	public ArrayList<CenterParamItem> getCenterParam() {
		return centerParam;
	}

	public void setCenterParam(ArrayList<CenterParamItem> centerParam) {
		this.centerParam = centerParam;
	}

	public ArrayList<SkewPosParamItem> getSkewParam() {
		return skewParam;
	}

	public void setSkewParam(ArrayList<SkewPosParamItem> skewParam) {
		this.skewParam = skewParam;
	}
}
