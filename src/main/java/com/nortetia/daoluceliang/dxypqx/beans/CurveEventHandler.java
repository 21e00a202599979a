/*
 * Computes the geometry of one alignment element (a straight, a circular curve or a spiral, told
 * apart by its start and end radii) and converts between station/offset and plane coordinates on
 * it. getMainData must run first: it turns zero radii into 10^30, stores length, chord azimuth and
 * chord length in the shared CurveDataBean, and then derives the start and end azimuths plus the
 * centre, the spiral parameter A and the local spiral coordinates. positiveOperator maps a
 * station, skew angle and left/right distances to a centreline point and two offset points.
 * inverseOperator projects a plane point onto the element to find its station and signed side
 * distance. Both read what getMainData left in the bean, the spiral cases rebuild positions from
 * the static series spiralX and spiralY, and each successful result goes into poOperatorMap.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

import com.nortetia.java.util.FaiMath;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Each instance wraps one CurveDataBean and fills in its derived fields; a radius of 10^30 is
 * treated as infinite throughout, and the element type is chosen by comparing the start and end
 * radius with it.
 */
public class CurveEventHandler {

	// -----------------------------------
	/**
	 * 获取小数点后的数字
	 */
	public static double getdPoint(double x) {
		// Returns the fractional part of x with the sign of x: the (int) cast truncates toward
		// zero, so 3.75 gives 0.75 and −2.5 gives −2.5 − (−2) = −0.5. Building the BigDecimal from
		// Double.toString keeps the binary expansion of x out of the subtraction.
		String x_String = Double.toString(x);
		BigDecimal bigx = new BigDecimal(x_String);
		String gX_String = Integer.toString((int) x);
		// The difference is narrowed to float before it widens back to double, so only about seven
		// significant digits survive.
		double num = bigx.subtract(new BigDecimal(gX_String)).floatValue();
		return num;
	}

	/**
	 * 在螺旋线上的每一点(r处)， 螺旋线主要元素及常数a的关系式： 螺旋线坐标公式x的积分微分式计算
	 */
	public static double spiralX(double r, double a) {
		// The whole series is evaluated from this one beta value; spiralY starts the same way, so
		// both coordinates at a spiral length r use the same argument.
		double betaResult_Small = FaiMath.beta(r, a);
		// Fifteen terms with alternating signs, starting positive, on odd exponents 1, 5, …, 57,
		// each passed with 2.0; the divisors follow (4n+1)·(2n)!, e.g. 5·2! = 10, 9·4! = 216,
		// 13·6! = 9360, with the larger ones written as a mantissa times a power of ten.
		double spiralX = FaiMath.betaPowDividedNum(betaResult_Small, 1, 2.0, 1.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 5.0, 2.0, 10.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 9.0, 2.0, 216.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 13.0, 2.0, 9360.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 17.0, 2.0, 685440.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 21.0, 2.0, 76204800.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 25.0, 2.0, Math.pow(10.0, 10.0) * 1.1975040) -
				FaiMath.betaPowDividedNum(betaResult_Small, 29.0, 2.0, Math.pow(10.0, 12.0) * 2.52817044480) +
				FaiMath.betaPowDividedNum(betaResult_Small, 33.0, 2.0, Math.pow(10.0, 14.0) * 6.904520663040) -
				FaiMath.betaPowDividedNum(betaResult_Small, 37.0, 2.0, Math.pow(10.0, 17.0) * 2.36887827111936) +
				FaiMath.betaPowDividedNum(betaResult_Small, 41.0, 2.0, Math.pow(10.0, 19.0) * 9.97489823352422) -
				FaiMath.betaPowDividedNum(betaResult_Small, 45.0, 2.0, Math.pow(10.0, 22.0) * 5.05800327499925) +
				FaiMath.betaPowDividedNum(betaResult_Small, 49.0, 2.0, Math.pow(10.0, 25.0) * 3.04019716849287) -
				FaiMath.betaPowDividedNum(betaResult_Small, 53.0, 2.0, Math.pow(10.0, 28.0) * 2.13744474397101) +
				FaiMath.betaPowDividedNum(betaResult_Small, 57.0, 2.0, Math.pow(10.0, 31.0) * 1.73786356428677);

		// The summed series is scaled by √2·a; callers treat the result as a local coordinate and
		// rotate chords taken from it onto plane azimuths.
		spiralX = Math.sqrt(2.0) * a * spiralX;
		return spiralX;
	}

	/**
	 * 在螺旋线上的每一点(r处)， 螺旋线坐标公式y的积分微分式计算
	 */
	public static double spiralY(double r, double a) {
		double betaResult_Small = FaiMath.beta(r, a);
		// Same structure as spiralX on exponents 3, 7, …, 59 (fifteen terms); the divisors follow
		// (4n+3)·(2n+1)!, e.g. 3·1! = 3, 7·3! = 42, 11·5! = 1320, 15·7! = 75600.
		double spiralY = FaiMath.betaPowDividedNum(betaResult_Small, 3.0, 2.0, 3.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 7.0, 2.0, 42.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 11.0, 2.0, 1320.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 15.0, 2.0, 75600.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 19.0, 2.0, 6894720.0) -
				FaiMath.betaPowDividedNum(betaResult_Small, 23.0, 2.0, 918086400.0) +
				FaiMath.betaPowDividedNum(betaResult_Small, 27.0, 2.0, Math.pow(10.0, 11.0) * 1.681295616) -
				FaiMath.betaPowDividedNum(betaResult_Small, 31.0, 2.0, Math.pow(10.0, 13.0) * 4.0537905408) +
				FaiMath.betaPowDividedNum(betaResult_Small, 35.0, 2.0, Math.pow(10.0, 16.0) * 1.244905998336) -
				FaiMath.betaPowDividedNum(betaResult_Small, 39.0, 2.0, Math.pow(10.0, 18.0) * 4.74415891594445) +
				FaiMath.betaPowDividedNum(betaResult_Small, 43.0, 2.0, Math.pow(10.0, 21.0) * 2.1969105133835) -
				FaiMath.betaPowDividedNum(betaResult_Small, 47.0, 2.0, Math.pow(10.0, 24.0) * 1.2150447867276) +
				FaiMath.betaPowDividedNum(betaResult_Small, 51.0, 2.0, Math.pow(10.0, 26.0) * 7.91071712209881) -
				FaiMath.betaPowDividedNum(betaResult_Small, 55.0, 2.0, Math.pow(10.0, 29.0) * 5.98887819773012) +
				FaiMath.betaPowDividedNum(betaResult_Small, 59.0, 2.0, Math.pow(10.0, 32.0) * 5.21663957630642);

		spiralY = Math.sqrt(2.0) * a * spiralY;
		return spiralY;
	}

	// ----------------------------------------------------

	/**
	 * 生成结果，返回当前已测算好的CurveDataBean对象
	 * 
	 * @return 测算后的曲线数据
	 */
	public CurveDataBean getMainData() {

		// A radius of 0 is read as "not given" and replaced by 10^30; without this, two zero radii
		// would pass isCircularCurve as a circle of radius 0.
		if (this.curveDataBean.getStartR() == 0.0) {
			this.curveDataBean.setStartR(Math.pow(10, 30.0));
		}

		if (this.curveDataBean.getEndR() == 0.0) {
			this.curveDataBean.setEndR(Math.pow(10, 30.0));
		}

		// 计算线元长度
		this.getLineLen();

		// 已知曲线起止点平面位置（x,y坐标），测算起止点连线的方位角及弦长

		this.getStartEndAzimuth();
		// Chord azimuth and chord length must be in the bean before setStartAndEndAzimuth runs,
		// because its branches read them from the bean rather than recomputing them.
		this.getStartEndChordLen();

		// 根据已知条件计算起止点位方位角，若为螺旋线还要计算参数A及弧半径
		this.setStartAndEndAzimuth();

		// The returned object is the same bean given to the constructor, now holding the azimuths,
		// centre and spiral values that positiveOperator and inverseOperator read; calling those
		// first leaves them working on unset fields.
		return this.curveDataBean;
	}

	/**
	 * 线元长度计算
	 * 
	 * @return 线元长度
	 */
	public double getLineLen() {
		// Length is the station difference, e.g. 1250.0 − 1100.0 = 150.0; it is not measured from
		// the coordinates, so stations entered in reverse give a negative length.
		this.curveDataBean.setLineLength(this.curveDataBean.getEndZ() - this.curveDataBean.getStartZ());
		return this.curveDataBean.getLineLength();
	}

	/**
	 * 曲线起止点坐标方位角计算
	 * 
	 * @return 起止点连线方位角
	 */
	public double getStartEndAzimuth() {
		// Later code passes such angles to Math.toRadians and wraps them into [0, 360), so they
		// are handled as degrees.
		this.curveDataBean.setStartEndAzimuth(FaiMath.getAngle(this.curveDataBean.getStartX(),
				this.curveDataBean.getStartY(), this.curveDataBean.getEndX(), this.curveDataBean.getEndY()));
		return this.curveDataBean.getStartEndAzimuth();
	}

	/**
	 * 曲线起止点坐标直线弦长计算
	 * 
	 * @return 起止点弦长
	 */
	public double getStartEndChordLen() {
		this.curveDataBean.setStartEndChordLength(FaiMath.dist(this.curveDataBean.getEndX(),
				this.curveDataBean.getEndY(), this.curveDataBean.getStartX(), this.curveDataBean.getStartY()));
		return this.curveDataBean.getStartEndChordLength();
	}

	/**
	 * 根据曲线曲率关系判断，计算起止点位的方位角,及螺旋线参数
	 */
	public void setStartAndEndAzimuth() {
		// 若曲线为直线
		if (this.isLine(this.curveDataBean.getStartR(), this.curveDataBean.getEndR())) {
			// A straight keeps one bearing, so both end azimuths equal the chord azimuth.
			this.curveDataBean.setStartAzimuth(this.curveDataBean.getStartEndAzimuth());
			this.curveDataBean.setEndAzimuth(this.curveDataBean.getStartEndAzimuth());
		} else if (this.isCircularCurve(this.curveDataBean.getStartR(), this.curveDataBean.getEndR())) {

			// 若曲线为圆曲线
			// 计算圆心坐标及起止点坐标
			double meddleX = (this.curveDataBean.getStartX() + this.curveDataBean.getEndX()) / 2;
			double meddleY = (this.curveDataBean.getStartY() + this.curveDataBean.getEndY()) / 2;
			// Distance from the chord midpoint to the centre by Pythagoras: R = 100 and chord 120
			// give √(10000 − 3600) = 80. A chord longer than 2R makes the root NaN.
			double cos_z_meddle_o = Math.sqrt(Math.pow(this.curveDataBean.getStartR(), 2)
					- Math.pow(this.curveDataBean.getStartEndChordLength(), 2) / 4);
			double meddle_o_azimuth;
			// For an arc no longer than half the circle (length ≤ πR), the centre lies at chord
			// azimuth + coefficient·90; a longer arc puts it on the opposite side, so the sign
			// flips.
			if (this.curveDataBean.getLineLength() <= this.curveDataBean.getStartR() * Math.PI) { // 弧长不超过半圆周长
				meddle_o_azimuth = this.curveDataBean.getStartEndAzimuth()
						+ this.curveDataBean.getDeflectionCoefficient() * 90;
			} else {
				meddle_o_azimuth = this.curveDataBean.getStartEndAzimuth()
						- this.curveDataBean.getDeflectionCoefficient() * 90;
			}

			// Coordinates pair x with cos and y with sin of the azimuth, the convention used for
			// every point built in this class.
			this.curveDataBean.setoX(meddleX + (Math.cos(Math.toRadians(meddle_o_azimuth)) * cos_z_meddle_o));
			this.curveDataBean.setoY(meddleY + (Math.sin(Math.toRadians(meddle_o_azimuth)) * cos_z_meddle_o));

			// 计算起点方位角
			double StartZO = FaiMath.getAngle(this.curveDataBean.getStartX(), this.curveDataBean.getStartY(),
					this.curveDataBean.getoX(), this.curveDataBean.getoY());
			this.curveDataBean.setStartZO(StartZO);

			// oStartZ is the reverse bearing, centre to start, kept for the sweep test in
			// inverseOperator: 90 becomes 270, and 200 becomes 20.
			double oStartZ = StartZO >= 180 ? (StartZO - 180) : (StartZO + 180);
			this.curveDataBean.setoStartZ(oStartZ);

			double EndZO = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(),
					this.curveDataBean.getEndX(), this.curveDataBean.getEndY());
			// Wrapped so that the sweep comparison in inverseOperator works on non-negative
			// angles.
			EndZO = EndZO < 0 ? EndZO + 360 : EndZO;
			this.curveDataBean.setEndZO(EndZO);

			// 根据曲线起点方位角偏角正负计算该起点方位角
			double startAz_tmp = StartZO - 90 * this.curveDataBean.getDeflectionCoefficient();
			// The tangent is perpendicular to the radius: StartZO = 90 gives a start azimuth of 0
			// with coefficient 1, and 180 with coefficient −1.
			startAz_tmp = startAz_tmp < 0 ? startAz_tmp + 360 : startAz_tmp;
			startAz_tmp = startAz_tmp >= 360 ? startAz_tmp - 360 : startAz_tmp;
			this.curveDataBean.setStartAzimuth(startAz_tmp);

			// 根据曲线起点方位角偏角计算该图元终点方位角
			double endAz_tmp = this.curveDataBean.getStartAzimuth() + this.curveDataBean.getLineLength() * 180
					/ (this.curveDataBean.getStartR() * Math.PI) * this.curveDataBean.getDeflectionCoefficient();
			// The end azimuth adds the arc's turn L·180/(πR) in the turning direction; L = 100 and
			// R = 100 add 57.30°, so a start of 350 reaches 407.30 and wraps to 47.30.
			endAz_tmp = endAz_tmp < 0 ? endAz_tmp + 360 : endAz_tmp;
			endAz_tmp = endAz_tmp >= 360 ? endAz_tmp - 360 : endAz_tmp;
			this.curveDataBean.setEndAzimuth(endAz_tmp);
		} else {

			// 螺旋线指数方程之换算系数
			double A = Math.sqrt((this.curveDataBean.getLineLength()
					/ (Math.abs((1 / this.curveDataBean.getStartR()) - (1 / this.curveDataBean.getEndR())))));
			// A comes from L = A²·|1/R1 − 1/R2|: length 100 running from 10^30 to 200 gives A =
			// √(100·200) ≈ 141.42.
			this.curveDataBean.setA(A);

			// 以起止半径的调和平均值作为弧半径
			double arcR = 2 / ((1 / this.curveDataBean.getStartR()) + (1 / this.curveDataBean.getEndR()));
			// In the same example arcR = 2/(10^−30 + 1/200) ≈ 400, twice the finite radius.
			this.curveDataBean.setArcR(arcR);

			// 计算曲率中心坐标=起终点弦的中点沿中垂线方向偏移
			double z_meddle_x = (this.curveDataBean.getStartX() + this.curveDataBean.getEndX()) / 2;
			double z_meddle_y = (this.curveDataBean.getStartY() + this.curveDataBean.getEndY()) / 2;
			double meddle_o_azimuth = this.curveDataBean.getStartEndAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * 90;
			// Unlike the circle branch, the side of the offset here depends only on the
			// coefficient and not on the element length; the centre stored in oX/oY seeds the
			// inverse starting guess.
			double cos_z_meddle_o = Math.sqrt(Math.pow(arcR, 2) - Math.pow((this.curveDataBean.getStartEndChordLength() / 2), 2));
			double meddle_o_x = z_meddle_x + (Math.cos(Math.toRadians(meddle_o_azimuth)) * cos_z_meddle_o);
			double meddle_o_y = z_meddle_y + (Math.sin(Math.toRadians(meddle_o_azimuth)) * cos_z_meddle_o);
			this.curveDataBean.setoX(meddle_o_x);
			this.curveDataBean.setoY(meddle_o_y);

			// 计算起止点在螺旋线上的切线角及坐标
			double double_L_D = Math.pow(A, 2) / this.curveDataBean.getStartR();
			double double_L_E = Math.pow(A, 2) / this.curveDataBean.getEndR();

			double double_B_D = FaiMath.beta(double_L_D, A);
			// beta is multiplied by 180/π, so it is handled as radians and StartSpB/EndSpB are in
			// the same degrees as the azimuths.
			this.curveDataBean.setStartSpB(double_B_D * 180 / Math.PI);
			double double_X_D = spiralX(double_L_D, A);
			this.curveDataBean.setStartSpX(double_X_D);
			double double_Y_D = spiralY(double_L_D, A);
			this.curveDataBean.setStartSpY(double_Y_D);

			double double_B_E = FaiMath.beta(double_L_E, A);
			this.curveDataBean.setEndSpB(double_B_E * 180 / Math.PI);
			double double_X_E = spiralX(double_L_E, A);
			this.curveDataBean.setEndSpX(double_X_E);
			double double_Y_E = spiralY(double_L_E, A);
			this.curveDataBean.setEndSpY(double_Y_E);

			double alfa_D;
			double alfa_E;
			// With the larger radius at the start, the element runs away from the zero-curvature
			// point, so the local chord goes from the start spiral point to the end one; otherwise
			// the roles swap. alfa_D becomes the chord's angle off the start tangent, and alfa_E
			// the total tangent turn between the ends.
			if (this.curveDataBean.getStartR() > this.curveDataBean.getEndR()) {
				alfa_D = FaiMath.getAngle(this.curveDataBean.getStartSpX(), this.curveDataBean.getStartSpY(),
						this.curveDataBean.getEndSpX(), this.curveDataBean.getEndSpY());
				alfa_E = this.curveDataBean.getEndSpB() - this.curveDataBean.getStartSpB();
				alfa_D = alfa_D - this.curveDataBean.getStartSpB();
			} else {
				alfa_D = FaiMath.getAngle(this.curveDataBean.getEndSpX(), this.curveDataBean.getEndSpY(),
						this.curveDataBean.getStartSpX(), this.curveDataBean.getStartSpY());
				alfa_E = this.curveDataBean.getStartSpB() - this.curveDataBean.getEndSpB();
				alfa_D = this.curveDataBean.getStartSpB() - alfa_D;
			}

			// Turning the chord azimuth back by alfa_D in the turning direction gives the start
			// tangent; adding alfa_E then gives the end tangent, each wrapped into [0, 360).
			double startAzimuth_tmp = this.curveDataBean.getStartEndAzimuth()
					- this.curveDataBean.getDeflectionCoefficient() * alfa_D;
			startAzimuth_tmp = startAzimuth_tmp < 0 ? startAzimuth_tmp + 360 : startAzimuth_tmp;
			startAzimuth_tmp = startAzimuth_tmp >= 360 ? startAzimuth_tmp - 360 : startAzimuth_tmp;
			this.curveDataBean.setStartAzimuth(startAzimuth_tmp);

			double endAzimuth_tmp = this.curveDataBean.getStartAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * alfa_E;
			endAzimuth_tmp = endAzimuth_tmp < 0 ? endAzimuth_tmp + 360 : endAzimuth_tmp;
			endAzimuth_tmp = endAzimuth_tmp >= 360 ? endAzimuth_tmp - 360 : endAzimuth_tmp;
			this.curveDataBean.setEndAzimuth(endAzimuth_tmp);
		}
	}

	/**
	 * Meaningful only after getMainData has filled the value.
	 */
	public double getStartAzimuth() {
		return this.curveDataBean.getStartAzimuth();
	}

	public double getEndAzimuth() {
		return this.curveDataBean.getEndAzimuth();
	}

	/**
	 * 若直线的起止点半径为无穷大，且两半径相等，则此图元为线元
	 * 
	 * @param RB 起点半径
	 * @param RE 终点半径
	 * @return 是否为直线
	 */
	private boolean isLine(double RB, double RE) {
		boolean ifLine = false;
		// Both radii must equal 10^30 exactly, which getMainData ensures for radii entered as 0.
		if (RB == RE && RB == Math.pow(10, 30.0)) {
			ifLine = true;
		}
		return ifLine;
	}

	/**
	 * 若圆曲线的起止点半径相等，且半径小于无穷大，则此图元为圆曲线
	 * 
	 * @param RB 起点半径
	 * @param RE 终点半径
	 * @return 是否为圆曲线
	 */
	private boolean isCircularCurve(double RB, double RE) {
		boolean ifCircularCurve = false;
		// Equal radii below 10^30 make a circle; unequal radii fail both tests and fall to the
		// spiral branch.
		if (RB == RE && RB < Math.pow(10, 30.0)) {
			ifCircularCurve = true;
		}
		return ifCircularCurve;
	}

	/**
	 * 当前线元的曲线数据
	 */
	public CurveDataBean curveDataBean;

	/**
	 * 存放各个桩号的正算结果的类集合。
	 */
	public HashMap<Double, PositiveOperatorData> poOperatorMap = new HashMap<>();

	/**
	 * The bean is kept by reference, so getMainData writes its results into the caller's object.
	 */
	public CurveEventHandler(CurveDataBean curveDataBean) {
		this.curveDataBean = curveDataBean;
	}

	/**
	 * 测段数据处理工具--正算
	 * 
	 * @param putData 桩号、偏角、左线、右线
	 * @return 正常返回0 -1:当前桩号不在此线元范围内，不能进行计算.
	 */
	public int positiveOperator(PositiveOperatorPutData putData) {
		// decAngle is the skew angle in degrees from the centreline tangent, and the two sides are
		// distances along that skew line, per the offset code below.
		double base = putData.getDecAngle();
		double z_num = putData.getzNum();
		double orthogonal_left = putData.getSideL();
		double orthogonal_right = putData.getSideR();
		// 要传入 桩号、偏角、左线、右线
		if (z_num < this.curveDataBean.getStartZ() || z_num > this.curveDataBean.getEndZ()) {
			// Stations outside [startZ, endZ] return −1 before anything is stored; both ends count
			// as inside.
			return -1;
		}

		PositiveOperatorData positiveOperatorData = new PositiveOperatorData();
		positiveOperatorData.setzNum(z_num);
		positiveOperatorData.setDecAngle(base);
		positiveOperatorData.setSideL(orthogonal_left);
		positiveOperatorData.setSideR(orthogonal_right);

		if (this.curveDataBean.getStartR() == this.curveDataBean.getEndR()
				&& this.curveDataBean.getStartR() == Math.pow(10.0, 30.0)) {
			// 直线

			double mid_x = this.curveDataBean.getStartX()
					+ (positiveOperatorData.getzNum() - this.curveDataBean.getStartZ())
							* Math.cos(Math.toRadians(this.curveDataBean.getStartAzimuth()));
			// On a straight the centre point moves along the start azimuth by the station
			// difference: start (0, 0), azimuth 90 and 10 m give (0, 10).
			double mid_y = this.curveDataBean.getStartY()
					+ (positiveOperatorData.getzNum() - this.curveDataBean.getStartZ())
							* Math.sin(Math.toRadians(this.curveDataBean.getStartAzimuth()));

			positiveOperatorData.setMidX(mid_x);
			positiveOperatorData.setMidY(mid_y);
			positiveOperatorData.setMidAzimuth(this.curveDataBean.getStartAzimuth());
		} else if (this.curveDataBean.getStartR() == this.curveDataBean.getEndR()
				&& this.curveDataBean.getStartR() < Math.pow(10.0, 30.0)) {
			// 圆曲线
			calCircleXY(positiveOperatorData);
		} else if (this.curveDataBean.getStartR() != this.curveDataBean.getEndR()) {
			// 缓和曲线段
			calSpiralXY(positiveOperatorData);
		}

		// The right offset lies at the skew angle base from the centreline tangent and the left
		// offset on the same line behind it (base − 180); base 90 gives the square offsets.
		positiveOperatorData.setLX(positiveOperatorData.getMidX() + (Math
				.cos(Math.toRadians(positiveOperatorData.getMidAzimuth() + base - 180)) * orthogonal_left));
		positiveOperatorData.setLY(positiveOperatorData.getMidY() + (Math
				.sin(Math.toRadians(positiveOperatorData.getMidAzimuth() + base - 180)) * orthogonal_left));
		positiveOperatorData.setrX(positiveOperatorData.getMidX() + (Math
				.cos(Math.toRadians(positiveOperatorData.getMidAzimuth() + base)) * orthogonal_right));
		positiveOperatorData.setrY(positiveOperatorData.getMidY() + (Math
				.sin(Math.toRadians(positiveOperatorData.getMidAzimuth() + base)) * orthogonal_right));

		// 以上计算左右点位坐标

		this.poOperatorMap.put(z_num, positiveOperatorData); // 将当前运算结果保存至内存

		// Results are keyed by station, and a repeated station replaces the earlier entry;
		// inverseOperator uses the same map but keys it by x coordinate.
		return 0;
	}

	/**
	 * 计算缓和曲线中线点坐标及方位角
	 * 
	 * @param positiveOperatorData
	 */
	private void calSpiralXY(PositiveOperatorData positiveOperatorData) {
		double jd, jdX, jdY;
		double zhuanJiao;
		// jd, jdX and jdY are the tangent angle and local coordinates of the element's start, at
		// length A²/R from the zero-curvature point; both branches measure chord and tangent
		// change from there.
		double mid_L_jd = Math.pow(this.curveDataBean.getA(), 2) / this.curveDataBean.getStartR();
		jd = FaiMath.betaToDeg(mid_L_jd, this.curveDataBean.getA());
		jdX = spiralX(mid_L_jd, this.curveDataBean.getA());
		jdY = spiralY(mid_L_jd, this.curveDataBean.getA());
		if (this.curveDataBean.getStartR() > this.curveDataBean.getEndR()) {
			// 桩号从起始点向终点计算
			// 获取当前桩号相对此缓和曲线起点已走过的转角值
			double mid_L_shou = mid_L_jd + (positiveOperatorData.getzNum() - this.curveDataBean.getStartZ());
			// The length from the zero-curvature point grows with the station: a start radius of
			// 10^30 makes mid_L_jd ≈ 0, so station startZ + 50 gives 50.
			zhuanJiao = FaiMath.betaToDeg(mid_L_shou, this.curveDataBean.getA());
			double mid_X_shou = spiralX(mid_L_shou, this.curveDataBean.getA());
			double mid_Y_shou = spiralY(mid_L_shou, this.curveDataBean.getA());

			// Angle and length of the local chord from the start point to the current point; only
			// the chord's deflection from the start tangent is carried into plane coordinates
			// below.
			double a_tmp = FaiMath.getAngle(jdX, jdY, mid_X_shou, mid_Y_shou);
			double jieJiao = FaiMath.dist(mid_X_shou, mid_Y_shou, jdX, jdY);

			// At the start station the chord has zero length, so its angle is forced to 0 instead
			// of taken from getAngle.
			a_tmp = (jieJiao == 0 ? 0 : a_tmp);
			// 再根据角度、弦长计算此中点坐标
			double jiao_gap_start = Math.abs(a_tmp - jd);
			double jiao_gap_end = Math.abs(zhuanJiao - jd);
			double jieJiaoAngle = this.curveDataBean.getStartAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * jiao_gap_start;

			// The centreline tangent turns from the start azimuth by the tangent-angle change
			// zhuanJiao − jd.
			double midAzimuth = this.curveDataBean.getStartAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * jiao_gap_end;
			midAzimuth = midAzimuth < 0 ? midAzimuth + 360 : midAzimuth;
			midAzimuth = midAzimuth >= 360 ? midAzimuth - 360 : midAzimuth;

			double mid_x = this.curveDataBean.getStartX()
					+ jieJiao * Math.cos(Math.toRadians(jieJiaoAngle));
			double mid_y = this.curveDataBean.getStartY()
					+ jieJiao * Math.sin(Math.toRadians(jieJiaoAngle));
			positiveOperatorData.setMidX(mid_x);
			positiveOperatorData.setMidY(mid_y);
			positiveOperatorData.setMidAzimuth(midAzimuth);
			// lineLen keeps the length from the zero-curvature point; inverseOperator divides it
			// by A² for the curvature in its correction factor.
			positiveOperatorData.setLineLen(mid_L_shou);
		} else {
			// 从终点反向计算至中线点的方向角、距离
			double mid_L_shou = (Math.pow(this.curveDataBean.getA(), 2) / this.curveDataBean.getEndR())
					+ this.curveDataBean.getEndZ() - positiveOperatorData.getzNum();
			// Here the start radius is smaller, so the zero-curvature point lies beyond the end
			// and the length is counted back from it: at station endZ it is A²/R_end, and each
			// metre before the end adds one.
			zhuanJiao = FaiMath.betaToDeg(mid_L_shou, this.curveDataBean.getA());

			double mid_X_shou = spiralX(mid_L_shou, this.curveDataBean.getA());
			double mid_Y_shou = spiralY(mid_L_shou, this.curveDataBean.getA());

			// The chord runs from the current point to the start point, the reverse of the other
			// branch, because the local lengths now shrink toward the end.
			double a_tmp = FaiMath.getAngle(mid_X_shou, mid_Y_shou, jdX, jdY);
			double jieJiao = FaiMath.dist(mid_X_shou, mid_Y_shou, jdX, jdY);
			a_tmp = (jieJiao == 0 ? 0 : a_tmp);
			double jiao_gap_start = Math.abs(a_tmp - jd);
			double jiao_gap_end = Math.abs(zhuanJiao - jd);
			double jieJiaoAngle = this.curveDataBean.getStartAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * jiao_gap_start;
			double midAzimuth = this.curveDataBean.getStartAzimuth()
					+ this.curveDataBean.getDeflectionCoefficient() * jiao_gap_end;

			midAzimuth = midAzimuth < 0 ? midAzimuth + 360 : midAzimuth;
			midAzimuth = midAzimuth >= 360 ? midAzimuth - 360 : midAzimuth;

			// 再根据角度、弦长计算此中点坐标
			double mid_x = this.curveDataBean.getStartX()
					+ jieJiao * Math.cos(Math.toRadians(jieJiaoAngle));
			double mid_y = this.curveDataBean.getStartY()
					+ jieJiao * Math.sin(Math.toRadians(jieJiaoAngle));

			positiveOperatorData.setMidX(mid_x);
			positiveOperatorData.setMidY(mid_y);
			positiveOperatorData.setMidAzimuth(midAzimuth);
			positiveOperatorData.setLineLen(mid_L_shou);
		}
	}

	/**
	 * 计算圆曲线中线点坐标及方向角
	 * 
	 * @param positiveOperatorData
	 */
	private void calCircleXY(PositiveOperatorData positiveOperatorData) {
		// 当前中线点定向角
		double curJiao = (positiveOperatorData.getzNum() - this.curveDataBean.getStartZ())
				/ this.curveDataBean.getStartR() * 180.0 / Math.PI;

		// 1.获取圆心点位到起点的角度
		double oz_start_azimuth = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(),
				this.curveDataBean.getStartX(), this.curveDataBean.getStartY());

		// 2.根据偏角判断当前线元的方向,确定此图做左转还是右转,角度相应增加
		double jieJiaoZ = oz_start_azimuth + curJiao * this.curveDataBean.getDeflectionCoefficient();

		// 3.计算中线点坐标
		double mid_x = this.curveDataBean.getoX() + this.curveDataBean.getStartR() * Math.cos(Math.toRadians(jieJiaoZ));
		double mid_y = this.curveDataBean.getoY() + this.curveDataBean.getStartR() * Math.sin(Math.toRadians(jieJiaoZ));

		// curJiao is the arc's turn in degrees (50 m on R = 100 gives 28.65°); it is added in the
		// turning direction both to the centre-to-start bearing for the point and to the start
		// azimuth for the tangent.
		double midAzimuth = this.curveDataBean.getStartAzimuth()
				+ curJiao * this.curveDataBean.getDeflectionCoefficient();
		if (midAzimuth < 0) {
			midAzimuth = midAzimuth + 360;
		} else if (midAzimuth >= 360) {
			midAzimuth = midAzimuth - 360;
		}
		// 中线方位角
		positiveOperatorData.setMidAzimuth(midAzimuth);
		positiveOperatorData.setMidX(mid_x);
		positiveOperatorData.setMidY(mid_y);
	}

	// ----------------------

	/**
	 * 测段数据处理工具--反算
	 * 
	 * @param putData 坐标X、Y，单位：米
	 * @return 正常返回0，点位不在当前线元范围内返回-1
	 */
	public int inverseOperator(InverseOperatorPutData putData) {
		// point x
		double x = putData.getSideX();
		// point y
		double y = putData.getSideY();
		// The inverse reuses the forward result type; zNum, the centre point, the azimuth and
		// sideDist are filled by the projection below.
		PositiveOperatorData positiveOperatorData = new PositiveOperatorData();

		//根据夹角坐标判断是否合法
		if (this.curveDataBean.getStartR() == this.curveDataBean.getEndR()
				&& this.curveDataBean.getStartR() < Math.pow(10.0, 30.0)) {
			//圆曲线段
			double a_tmp2;
			// Arc range test with coefficient 1: the sweep runs from oStartZ to EndZO. With
			// oStartZ = 350 and EndZO = 20 the sweep is 30; a point at bearing 10 from the centre
			// sits 20 in and passes, while bearing 40 gives 50 and returns −1.
			if (this.curveDataBean.getDeflectionCoefficient() == 1) {
				a_tmp2 = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(), x, y)
						- this.curveDataBean.getoStartZ();
				double a_tmp3 = this.curveDataBean.getEndZO() - this.curveDataBean.getoStartZ();
				a_tmp2 = a_tmp2 < 0 ? a_tmp2 + 360 : a_tmp2;
				a_tmp3 = a_tmp3 < 0 ? a_tmp3 + 360 : a_tmp3;
				if (a_tmp2 > a_tmp3) {
					return -1;
				}
			}else{
				// Any other coefficient measures the sweep the other way, from EndZO to oStartZ.
				a_tmp2 = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(), x, y)
						- this.curveDataBean.getEndZO();
				double a_tmp3 = this.curveDataBean.getoStartZ() - this.curveDataBean.getEndZO();
				a_tmp2 = a_tmp2 < 0 ? a_tmp2 + 360 : a_tmp2;
				a_tmp3 = a_tmp3 < 0 ? a_tmp3 + 360 : a_tmp3;
				if (a_tmp2 > a_tmp3) {
					return -1;
				}
			}
		}
		else{
			//a_tmp表示与当前曲段的夹角，若大于90度小于270度，则说明点位不在当前曲段范围内
			double a_tmp = FaiMath.getAngle(this.curveDataBean.getStartX(), this.curveDataBean.getStartY(), x,
					y) - this.curveDataBean.getStartAzimuth();
			// Values strictly between 90 and 270 put the point behind the start normal.
			a_tmp = a_tmp < 0 ? a_tmp + 360 : a_tmp;
			a_tmp = a_tmp >= 360 ? a_tmp - 360 : a_tmp;

			// The same test at the end: the point must lie behind the end normal, so values below
			// 90 or above 270 reject it. Exactly 90 or 270 pass at both ends.
			double a2_tmp = FaiMath.getAngle(this.curveDataBean.getEndX(), this.curveDataBean.getEndY(), x,
					y) - this.curveDataBean.getEndAzimuth();
			a2_tmp = a2_tmp < 0 ? a2_tmp + 360 : a2_tmp;
			a2_tmp = a2_tmp >= 360 ? a2_tmp - 360 : a2_tmp;

			if ((a_tmp > 90 && a_tmp < 270) || (a2_tmp < 90 || a2_tmp > 270)) {
				return -1;
			}
		}

		//直线段
		if (this.curveDataBean.getStartR() == this.curveDataBean.getEndR()
				&& this.curveDataBean.getStartR() == Math.pow(10.0, 30.0)) {
			// Straight: the centre point is the foot of the perpendicular from (x, y).
			positiveOperatorData.setMidAzimuth(this.curveDataBean.getStartAzimuth());

			//正北或正南方向
			if (this.curveDataBean.getStartAzimuth() == 0.0 || this.curveDataBean.getStartAzimuth() == 180.0) {
				// At 0 or 180 the line runs along x, so the foot keeps the start's y; the general
				// form below would divide by k = 0 here.
				positiveOperatorData.setMidX(x);
				positiveOperatorData.setMidY(this.curveDataBean.getStartY());
			}else{
				//正东或正西方向
				if (this.curveDataBean.getStartAzimuth() == 90.0 || this.curveDataBean.getStartAzimuth() == 270.0) {
					positiveOperatorData.setMidX(this.curveDataBean.getStartX());
					positiveOperatorData.setMidY(y);
				}else{
					//其它方向
					double k = Math.tan(Math.toRadians(this.curveDataBean.getStartAzimuth()));
					// Foot of the perpendicular on the line through the start with slope k =
					// tan(azimuth): azimuth 45, start (0, 0) and point (2, 0) give foot (1, 1).
					positiveOperatorData.setMidX(
						(Math.pow(k, 2) * this.curveDataBean.getStartX() + x - (this.curveDataBean.getStartY() - y) * k)
								/ (Math.pow(k, 2) + 1));
					// The foot's y follows from the perpendicular through (x, y), whose slope is
					// −1/k.
					positiveOperatorData.setMidY(y - (positiveOperatorData.getMidX() - x) / k);
				}
			}
			// The station is the unsigned distance from the start to the foot; the range test
			// above keeps the foot from lying before the start.
			double z_num = FaiMath.dist(positiveOperatorData.getMidX(),positiveOperatorData.getMidY(),
					this.curveDataBean.getStartX(),this.curveDataBean.getStartY());
			positiveOperatorData.setzNum(this.curveDataBean.getStartZ()+z_num);
			positiveOperatorData.setSideDist(getSideDistData(positiveOperatorData,x,y));

			// The inverse result is stored under the point's x coordinate.
			poOperatorMap.put(x, positiveOperatorData);
			return 0;
		}

		//圆曲段的反算
		if (this.curveDataBean.getStartR() == this.curveDataBean.getEndR()
				&& this.curveDataBean.getStartAzimuth() < Math.pow(10.0, 30.0)) {
			// Circle: the foot is the radial projection of the point onto the arc, at radius R
			// from the centre.
			double a_tmp = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(), x, y);
			// 点位坐标
			double mid_x = this.curveDataBean.getoX()
					+ this.curveDataBean.getStartR() * Math.cos(Math.toRadians(a_tmp));
			double mid_y = this.curveDataBean.getoY()
					+ this.curveDataBean.getStartR() * Math.sin(Math.toRadians(a_tmp));
			positiveOperatorData.setMidX(mid_x);
			positiveOperatorData.setMidY(mid_y);
			//反向角度计算
			double oa_tmp = a_tmp < 180 ? a_tmp + 180 : a_tmp - 180;
			// The tangent at the foot uses the same rule as the start azimuth: reverse bearing
			// minus coefficient·90.
			double a_tmp2 = oa_tmp - this.curveDataBean.getDeflectionCoefficient() * 90;
			a_tmp2 = a_tmp2 < 0 ? a_tmp2 + 360 : a_tmp2;
			a_tmp2 = a_tmp2 >= 360 ? a_tmp2 - 360 : a_tmp2;
			// 根据曲线起点方位角偏角正负计算该方向角
			double z_gap = this.curveDataBean.getDeflectionCoefficient() * (a_tmp2 - this.curveDataBean.getStartAzimuth());
			// gap转换
			z_gap = z_gap < 0 ? z_gap + 360 : z_gap;
			//保存
			positiveOperatorData.setMidAzimuth(a_tmp2);
			// 计算中线点z值及中线方位角
			double z_num = this.curveDataBean.getStartZ() + (Math.toRadians(z_gap) * this.curveDataBean.getStartR());
			// z_gap is the turn from the start tangent in the turning direction, made
			// non-negative; R = 100 and 30° give startZ + 52.36.
			positiveOperatorData.setzNum(z_num);
			//计算点位到中桩距离
			FaiMath.dist(positiveOperatorData.getMidX(),
					positiveOperatorData.getMidY(), x, y);
			positiveOperatorData.setSideDist(getSideDistData(positiveOperatorData,x,y));
		}else{
			// 点位在弧半径圆上的投影点至起点的弦长
			double oAngle = FaiMath.getAngle(this.curveDataBean.getoX(), this.curveDataBean.getoY(), x, y);
			// Spiral first guess: project the point radially onto the arcR circle about the stored
			// centre, and take the chord from that projection to the start point.
			double arcChord = FaiMath.dist(this.curveDataBean.getoX() + this.curveDataBean.getArcR()
					* Math.cos(Math.toRadians(oAngle)),
					this.curveDataBean.getoY() + this.curveDataBean.getArcR()
					* Math.sin(Math.toRadians(oAngle)),
					this.curveDataBean.getStartX(), this.curveDataBean.getStartY());

			// 由弦长换算弧长作为初始桩号
			positiveOperatorData.setzNum(this.curveDataBean.getStartZ() + (this.curveDataBean.getArcR() * 2	* Math.asin(arcChord / 2 / this.curveDataBean.getArcR())));
			// The chord becomes an arc length 2R·asin(c/2R): chord 100 on arcR 400 gives
			// 800·asin(0.125) ≈ 100.26 added to startZ.
			this.calSpiralXY(positiveOperatorData);
			double a_tmp=FaiMath.getAngle(positiveOperatorData.getMidX(),
					positiveOperatorData.getMidY(), x, y)
					- positiveOperatorData.getMidAzimuth();
			a_tmp = a_tmp < 0 ? a_tmp + 360 : a_tmp;
			// Within 3° of the tangent, ahead or behind, the loop's normal-based angle would be
			// near 90°, so the station is first shifted by the along-tangent part d·cos(a_tmp) and
			// checked once.
			if(a_tmp < 3 || a_tmp > 357 || (a_tmp > 177 && a_tmp < 183) ){
				double d = FaiMath.dist(positiveOperatorData.getMidX(),
						positiveOperatorData.getMidY(), x, y);
				positiveOperatorData.setzNum(positiveOperatorData.getzNum() + (d * Math.cos(Math.toRadians(a_tmp))));
				//重算一次
				this.calSpiralXY(positiveOperatorData);
				d = FaiMath.dist(positiveOperatorData.getMidX(),
						positiveOperatorData.getMidY(), x, y);
				// Accepted when the along-tangent part, taken with the original angle and the new
				// distance, is under 0.001; otherwise the loop below continues from the shifted
				// station.
				if (Math.abs(d * Math.cos(Math.toRadians(a_tmp))) < 0.001) {
					//保存
					positiveOperatorData.setSideDist(getSideDistData(positiveOperatorData,x,y));
					poOperatorMap.put(x, positiveOperatorData);
					return 0;
				}
			}
			// 迭代修正桩号，直至测点位于中线点的法线上
			do {
				// On the normal, o_gap reads 90 on one side and 270 on the other.
				double o_gap = FaiMath.getAngle(positiveOperatorData.getMidX(), positiveOperatorData.getMidY(), x, y) - positiveOperatorData.getMidAzimuth();
				o_gap = o_gap < 0 ? o_gap + 360 : o_gap;
				double doubleJiaoGap = 0.0;
				double u = 0.0;
				// Above 220 the point counts as lying on the 270 side. The small angle is the
				// bearing's miss from that normal, and its radian value divided by K (1/d plus the
				// signed curvature L/A²) is the station step: d = 10, zero curvature and 1° give
				// 0.01745/0.1 ≈ 0.17.
				if (o_gap > 220) {
					u = 1.0;
					// 小角
					doubleJiaoGap = o_gap - 270.0;
				} else {
					u = -1.0;
					// 小角
					doubleJiaoGap = 90.0 - o_gap;
				}
				// 垂线左右方向改正系数: 1/(distance from the centre-line point to the measured point) ± curvature
				double K = 1 / FaiMath.dist(positiveOperatorData.getMidX(), positiveOperatorData.getMidY(), x, y) + u * this.curveDataBean.getDeflectionCoefficient() * positiveOperatorData.getLineLen() / Math.pow(this.curveDataBean.getA(), 2);
				// 转弧度
				doubleJiaoGap = Math.PI * doubleJiaoGap / (K * 180);
				//重新计算z值
				positiveOperatorData.setzNum(positiveOperatorData.getzNum() + doubleJiaoGap);
				//重算一次
				this.calSpiralXY(positiveOperatorData);
			} while (Math.abs(Math.sin(Math.toRadians(positiveOperatorData.getMidAzimuth()))
					* (positiveOperatorData.getMidY() - y) + Math.cos(Math.toRadians(positiveOperatorData.getMidAzimuth()))
					* (positiveOperatorData.getMidX() - x)) > 0.001);
			// The loop ends only when the foot-to-point vector's component along the tangent
			// direction (cos, sin) is within 0.001.
			positiveOperatorData.setSideDist(getSideDistData(positiveOperatorData,x,y));
		}
		// Circle and spiral results are stored here, again keyed by x.
		poOperatorMap.put(x, positiveOperatorData);
		return 0;
	}


	/**
	 * 计算当前点位的旁距，并将其值放入正算类中
	 * @param positiveOperatorData
	 */
	private double getSideDistData(PositiveOperatorData positiveOperatorData,double x, double y) {
		double d=0.0;
		
		d = FaiMath.dist(positiveOperatorData.getMidX(),
				positiveOperatorData.getMidY(), x, y);
		
		double o_gap = FaiMath.getAngle(positiveOperatorData.getMidX(), positiveOperatorData.getMidY(), x, y);
		
		// A point on the centreline returns 0 before any angle is used.
		if(d==0){
			positiveOperatorData.setSideDist(d);
			return d;
		}
		double temp_oGap = o_gap - positiveOperatorData.getMidAzimuth();
		temp_oGap = temp_oGap < 0 ? temp_oGap + 360 : temp_oGap;
		// Relative bearings above 180 give a negative distance. With skew angle 90,
		// positiveOperator's right offset lies at relative bearing 90, so that side is positive;
		// exactly 180 also stays positive.
		if(temp_oGap>180){
			positiveOperatorData.setSideDist(d*-1);
		}else{
			positiveOperatorData.setSideDist(d);
		}
		
		return positiveOperatorData.getSideDist();
	}

	/**
	 * 根据运算返回值判断是否正算成功，返回值为0即成功。
	 */
	public boolean isPositiveOperator(int base) {
		// Both operators return 0 on success and −1 for input outside the element, so any other
		// code gives false.
		boolean flag = false;
		if (base == 0) {
			flag = true;
		}
		return flag;
	}
}
