package com.nortetia.fai_fa_yhpodaoloutijisuan.bean;

/**
 * One saved arc ramp/stair record (afinal FinalDb "DateBean.db"): centre O, start point H1, radii
 * R1 < R2 < R3, grades ZP and HP in percent, elevations H1 and H2, sweep angle JJ in degrees, the
 * point A of the reverse calculation, and the label data. id is set by FinalDb.
 */
public class YHDateBean {
	private int id;
	private double RoundX;
	private double RoundY;
	private double H1X;
	private double H1Y;
	private double R1;
	private double R2;
	private double R3;
	private double ZP;
	private double HP;
	private double H1;
	private double H2;
	private double JJ;
	private double AX;
	private double AY;
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getRoundX() {
		return RoundX;
	}

	public void setRoundX(double roundX) {
		RoundX = roundX;
	}

	public double getRoundY() {
		return RoundY;
	}

	public void setRoundY(double roundY) {
		RoundY = roundY;
	}

	public double getH1X() {
		return H1X;
	}

	public void setH1X(double h1x) {
		H1X = h1x;
	}

	public double getH1Y() {
		return H1Y;
	}

	public void setH1Y(double h1y) {
		H1Y = h1y;
	}

	public double getR1() {
		return R1;
	}

	public void setR1(double r1) {
		R1 = r1;
	}

	public double getR2() {
		return R2;
	}

	public void setR2(double r2) {
		R2 = r2;
	}

	public double getR3() {
		return R3;
	}

	public void setR3(double r3) {
		R3 = r3;
	}

	public double getZP() {
		return ZP;
	}

	public void setZP(double zP) {
		ZP = zP;
	}

	public double getHP() {
		return HP;
	}

	public void setHP(double hP) {
		HP = hP;
	}

	public double getH1() {
		return H1;
	}

	public void setH1(double h1) {
		H1 = h1;
	}

	public double getH2() {
		return H2;
	}

	public void setH2(double h2) {
		H2 = h2;
	}

	public double getJJ() {
		return JJ;
	}

	public void setJJ(double jJ) {
		JJ = jJ;
	}

	public double getAX() {
		return AX;
	}

	public void setAX(double aX) {
		AX = aX;
	}

	public double getAY() {
		return AY;
	}

	public void setAY(double aY) {
		AY = aY;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
