/*
 * Converts between geodetic longitude and latitude in degrees and Gauss-Krüger plane coordinates
 * on a chosen ellipsoid, and gives the meridian convergence angle as well. Callers pick the
 * ellipsoid with setCoorType and the height with setH, then call setLB or setXY. Those calls store
 * the input and rebuild every derived constant through set_af and init. The matching calculate
 * method then reads and overwrites the shared xy, LB and r fields. getJingdu supplies the central
 * meridian, either from n_type and the longitude or zone number, or directly from L0.
 */
package com.nortetia.mathcommon.gauss;

import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

public class GaussCoor {
	// 计算步骤： 参数a和f为椭球的长半轴和扁率，默认为1980西安坐标系的值，可通过setCoorType切换
	// 设置大地坐标l值，为设置的带第一个带中央子午线的的经度值， n_type 为 0 为三度带， n_type为1 六度带
	// n 为带号
	// L0 中央子午线经度

	public double a = 6.37814E06;
	public double f = 0.0033528131778969143;
	public double e1; // 第一偏心率
	public double e2; // 第二偏心率
	private String zuobiaoTypeInfo;
	private double L0; // 中央子午线经度
	/**
	 * False northing: added to x on output and removed in setXY; it stays zero unless setXYPlus
	 * changes it.
	 */
	private double xp;
	private double yp = 500000.0; // y坐标平移量，单位 m，默认为500km
	private Point xy = new Point();
	/**
	 * Longitude l and latitude b in degrees; calculateZhengsuan reads it as input, and
	 * calculateFansuan overwrites it with its result.
	 */
	private Loc LB = new Loc();
	private Angle r = new Angle(); // 收敛角
	/**
	 * b is the semi-minor axis, c is a/(1-f) and d is b*b/a; the h variants repeat these with a
	 * replaced by a + H, and the formulas below use ch and dh.
	 */
	private double b, c, d, ah, bh, ch, dh;
	private double H; // 相对椭球的高度
	private int n; // 带号
	private int n_type; // 0为三度带，1为六度带，2为自定义中央子午线
	private int jisuanType = 0;
	/**
	 * Meridian arc series coefficients from initA0_E0; A0 includes a factor of π/180 so that it
	 * multiplies a latitude given in degrees.
	 */
	private double A0, B0, C0, D0, E0;

	/**
	 * Only b, c and d are set here; e1, e2 and A0 to E0 stay zero until setLB or setXY runs init.
	 */
	public GaussCoor() {
		b = a * (1 - f);
		c = a / (1 - f);
		d = b * b / a;
		n = 3;
		jisuanType = 0;
	}

	private void set80() {
		a = 6.37814E06;
		f = 0.0033528131778969143;
		zuobiaoTypeInfo = "1980西安坐标系";
	}

	private void set54() {
		a = 6378245;
		f = 0.003352329869259135;
		zuobiaoTypeInfo = "1954北京坐标系";
	}

	private void set00() {
		a = 6378137;
		f = 0.003352810681182319;
		zuobiaoTypeInfo = "2000国家大地坐标系";
	}

	private void set84() {
		a = 6378137;
		f = 0.0033528106647474805;
		zuobiaoTypeInfo = "WGS-84坐标系";
	}

	/**
	 * Must run after any change to a, f or H, so that every derived constant matches them.
	 */
	private void set_af(double a, double f) {
		this.a = a;
		this.f = f;
		init();
	}

	private void init() {
		b = a * (1 - f);
		c = a / (1 - f);
		d = b * b / a;
		e1 = Math.sqrt(2 * f - f * f);
		e2 = Math.sqrt(1 / ((1 - f) * (1 - f)) - 1);
		ah = a + H;
		bh = ah * (1 - f);
		ch = ah / (1 - f);
		dh = bh * bh / ah;
		initA0_E0();
	}

	private void initA0_E0() {
		double e11 = e1;
		A0 = dh * Math.PI / 180.0
				* (1 + (3 * e11 * e11 / 4.0 + 45 * Math.pow(e11, 4) / 64.0
						+ 175 * Math.pow(e11, 6) / 256.0 + 11025 * Math.pow(e11, 8) / 16384.0));
		B0 = dh
				* (3 * e11 * e11 / 4.0 + 45 * Math.pow(e11, 4) / 64.0
						+ 175 * Math.pow(e11, 6) / 256.0 + 11025 * Math.pow(e11, 8) / 16384.0);
		C0 = dh
				* (15.0 / 32 * Math.pow(e1, 4) + 175.0 * Math.pow(e1, 6) / 384
						+ 3675.0 * Math.pow(e1, 8) / 8192);
		D0 = dh * (35.0 / 96 * Math.pow(e1, 6) + 735.0 * Math.pow(e1, 8) / 2048);
		E0 = dh * (315.0 * Math.pow(e1, 8) / 1024);
	}

	// ******************************************************方法区域
	/**
	 * 设置x,y平移量
	 * 
	 * @param x
	 * @param y
	 */
	public void setXYPlus(double x, double y) {
		xp = x;
		yp = y;
	}

	/**
	 * 设置高斯坐标值
	 */
	public void setXY(double x, double y) {
		// The offsets are removed here and added back at the end of calculateFansuan, so xp and yp
		// must not change between the two calls.
		xy.x = x;
		xy.y = y;
		xy.x -= xp;
		xy.y -= yp;
		// Recomputes the ellipsoid constants, so setCoorType and setH must come before this call
		// to take effect.
		set_af(a, f);
	}

	/**
	 * 设置经纬度 ，初始化大地坐标l值，为设置的带第一个带中央子午线的的经度值
	 * 
	 * @param l
	 * @param b
	 */
	public void setLB(double l, double b) {
		LB.l = l;
		LB.b = b;
		set_af(a, f);
	}

	public double getH() {
		return H;
	}

	public void setH(double h) {
		this.H = h;
	}

	public Angle getAngle() {
		return r;
	}

	public Loc getLB() {
		return LB;
	}

	public Point getXY() {
		return xy;
	}

	public void setL0(double L0) {
		this.L0 = L0;
	}

	public void setN(int n) {
		this.n = n;
	}

	public void setN_type(int n_type) {
		this.n_type = n_type;
	}

	/**
	 * Type 0 derives the zone from LB.l, and type 1 uses the stored zone number n; the result is
	 * also stored in the L0 field. Example for longitude 117.5: in a six-degree zone,
	 * (int)(117.5/6)+1 = 20 gives 3*(2*20-1) = 117; in a three-degree zone, (int)(117.5/3+0.5) =
	 * 39 gives 3*39 = 117.
	 */
	private double getJingdu(int type) {
		if (n_type == 2)
			return this.L0;
		int n_temp = 0; // 中央子午线度份
		if (type == 0) {
			// 正算时由经度计算带号
			n_temp = n_type == 1 ? (int) (LB.l / 6) + 1 : (int) (LB.l / 3 + 0.5);
		} else if (type == 1) {
			n_temp = n;
		}

		if (n_type == 0) {
			this.L0 = 3 * n_temp;
		} else if (n_type == 1) {
			this.L0 = 3 * (2 * n_temp - 1);
		}
		return this.L0;
	}

	/***************** 以下是算法 ****************/

	/**
	 * 返回加上增量后的纬度
	 */
	public double getObjB(double dis) {
		return getObjPlussB(dis) + LB.b;
	}

	/**
	 * 获取增量纬度
	 * 
	 * @param dis
	 * @return
	 */
	private double getObjPlussB(double dis) {
		// n here is the meridian radius of curvature a(1-e²)/(1-e² sin²B)^1.5 at LB.b, and the
		// final expression converts radians to degrees; e1 must already be set by init.
		Loc lb = LB; 
		double v = Math.pow(e1 * FaiMath.sin(lb.b), 2);
		double t = FaiMath.sin(lb.b) * FaiMath.cos(lb.b);
		double n = a*(1-e1*e1)/Math.pow(1- v, 3.0/2);
		double a1 = a / Math.sqrt(1 - v)*e1*e1*t;
		double a2 = H*a1/(n+H);
		
		double B = a1*dis/(n+dis)/a*180/Math.PI - a2/a*180/Math.PI;
		return B;
	}

	/**
	 * 正算 自动计算带号，按照n_type设置的带宽，如果需要自定义，请设置n_type,及n或者L0的值
	 */
	public void calculateZhengsuan() {
		double L0 = getJingdu(0);
		System.out.println("zheng suan L0=" + L0);
		// s is tan B, and l is the longitude difference from the central meridian in degrees; fai
		// below turns it into the radian term cos B times l.
		double s = Math.tan(Math.toRadians(LB.b));
		double l = LB.l - L0;
		double n_angle = Math.sin(Math.toRadians(LB.b));
		// 子午线弧长
		double x = A0
				* LB.b
				- (B0 * n_angle + C0 * Math.pow(n_angle, 3) + D0
						* Math.pow(n_angle, 5) + E0 * Math.pow(n_angle, 7))
				* Math.cos(Math.toRadians(LB.b));

		// a1 is e' cos B, and n = ch / sqrt(1 + a1²) is the prime-vertical radius of curvature.
		double a1 = e2 * Math.cos(Math.toRadians(LB.b));
		double a2 = a1 * a1;
		double a3 = Math.sqrt(a2 + 1);
		double n = ch / a3;

		double fai = Math.cos(Math.toRadians(LB.b)) * Math.toRadians(l);

		xy.x = x
				+ n
				* s
				* (fai * fai / 2.0 + Math.pow(fai, 4)
						* (5.0 - s * s + 9 * a1 * a1 + 4.0 * Math.pow(a1, 4))
						/ 24.0 + Math.pow(fai, 6)
						* (61.0 - s * 58.0 * s + Math.pow(s, 4) + a1
								* a1
								* (270.0 - 330.0 * s * s))
						/ 720.0);

		xy.y = n
				* (fai + (1.0 - s * s + a1 * a1) * Math.pow(fai, 3) / 6.0 + Math
						.pow(fai, 5)
						* (5.0 - 18.0 * s * s + Math.pow(s, 4) + 14.0
								* a1
								* a1
								- 58.0
								* Math.pow(a1 * s, 2))
						/ 120.0);

		// The convergence series is scaled by 180, so after multiplying by tan B and dividing by
		// π, r holds degrees; for a small fai it reduces to l times sin B.
		double r1 = 180 * fai + (3.0 * a1 * a1 + 1.0 + 2.0 * Math.pow(a1, 4))
				* 60.0 * Math.pow(fai, 3) + (2.0 - s * s) * 12.0
				* Math.pow(fai, 5);
		r1 *= s; // 收敛角
		r1 /= Math.PI;
		r.set(r1);
		// Offsets are added last, because the series above works on values centred on the zone.
		xy.y += yp;
		xy.x += xp;
	}

	/**
	 * 反算 使用前需通过setXY设置高斯坐标
	 */
	public void calculateFansuan() {
		// 迭代求解
		LB.b = xy.x / A0;
		// Fixed-point iteration for the footpoint latitude: start from x/A0 and repeat B = (x -
		// a1)/A0 until B changes by at most 1e-12 degrees.
		double a4 = 0;
		do {
			a4 = LB.b;
			double n_angle = Math.sin(Math.toRadians(LB.b));
			double a1 = (B0 * n_angle + C0 * Math.pow(n_angle, 3) + D0
					* Math.pow(n_angle, 5) + E0 * Math.pow(n_angle, 7))
					* -1.0
					* Math.cos(Math.toRadians(LB.b));
			LB.b = (xy.x - a1) / A0;
		} while (Math.abs(LB.b - a4) > Math.pow(10, -12.0));
	

		double a1 = e2 * Math.cos(Math.toRadians(LB.b));
		double ptglb = Math.tan(Math.toRadians(LB.b));
		double clb = Math.cos(Math.toRadians(LB.b));
		double sk2 = a1 * a1 + 1;
		double sk = Math.sqrt(sk2);
		// n is y divided by the prime-vertical radius ch/sk at the footpoint. The two series that
		// follow correct the latitude and give the longitude difference, both in degrees through
		// 180/π; the factor 90 is 180/2.
		double n = sk * xy.y / ch;
		LB.b = LB.b
				- ptglb
				* sk2
				* (n * n * 90.0 - (5.0 + 3 * Math.pow(ptglb, 2) + a1 * a1 - 9
						* a1 * a1 * ptglb * ptglb)
						* 7.5 * Math.pow(n, 4)
						+ (61.0 + 90 * Math.pow(ptglb, 2)
						+ 45 * Math.pow(ptglb, 4))
						* 0.25 * Math.pow(n, 6))
				/ Math.PI;

		LB.l = (n - (1 + 2 * Math.pow(ptglb, 2) + a1 * a1) * Math.pow(n, 3)
				/ 6 + (5.0 + 28.0 * Math.pow(ptglb, 2) + 24.0
				* Math.pow(ptglb, 4))
				* Math.pow(n, 5) / 120.0)
				/ (clb * Math.PI) * 180;

		// The convergence angle is computed from the corrected latitude, not from the footpoint.
		double a2 = Math.cos(Math.toRadians(LB.b));
		double a3 = Math.cos(Math.toRadians(LB.b)) * e2;
		double tlb = Math.tan(Math.toRadians(LB.b));
		double a5 = a2 * LB.l * Math.PI / 180;
		double a6 = Math.sqrt(a3 * a3 + 1);

		// 收敛角
		double r1 = (180 * a5 + (1 + 3 * (a3 * a3) + 2 * Math.pow(a3, 4))
				* 60.0 * Math.pow(a5, 3) + (2.0 - tlb * tlb) * 12.0
				* Math.pow(a5, 5))
				* tlb;
		r1 /= Math.PI;
		r.set(r1);

		// Adds the central meridian, taken from n for n_type 0 or 1 or from L0 for n_type 2, and
		// restores the offsets so that xy again holds the values passed to setXY.
		double l1 = getJingdu(1);
		LB.l += l1;
		xy.x += xp;
		xy.y += yp;

	}

	@Override
	public String toString() {
		// n is the zone number field, and the label is the one set by setCoorType.
		String a = n + "度带， " + zuobiaoTypeInfo + "\n";
		String a1 = "坐标   =" + xy.toString() + "\n";
		String a2 = "经纬度=" + LB.toString() + "\n";
		String a3 = "收敛角=" + r.toString() + "\n";
		return a + a1 + a2 + a3;
	}

	/**
	 * Codes 84, 80, 54 and 2 select an ellipsoid, and any other code leaves a and f unchanged;
	 * derived values follow only at the next setLB or setXY.
	 */
	public void setCoorType(int type) {
		if (84 == type)
			set84();
		else if (80 == type)
			set80();
		else if (54 == type)
			set54();
		else if (2 == type)
			set00();

	}
}
