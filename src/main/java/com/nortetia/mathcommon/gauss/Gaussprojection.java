package com.nortetia.mathcommon.gauss;

import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.beans.ParamHuandai;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;
import com.nortetia.mathcommon.gauss.result.ResultFansuan;
import com.nortetia.mathcommon.gauss.result.ResultHuandai;
import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;

/**
 * Gauss-Krüger forward, inverse and zone change on GaussCoor (椭球膨胀法: the projection height H
 * enlarges the semi-major axis). The parameters are read when a calculation runs, and every
 * calculation returns a new result object, so one instance and one parameter object may be reused
 * point by point.
 */
public class Gaussprojection {
	private ParamZhengsuan paramZhengsuan;
	private ParamFansuan paramFansuan;
	private ParamHuandai paramHuandai;
	private Object result;

	public void setParam(ParamZhengsuan p) {
		paramZhengsuan = p;
	}

	public void setParam(ParamFansuan p) {
		paramFansuan = p;
	}

	public void setParam(ParamHuandai p) {
		paramHuandai = p;
	}

	/**
	 * ResultZhengsuan, ResultFansuan or ResultHuandai of the last calculation.
	 */
	public Object getResult() {
		return result;
	}

	// 正算
	public void gaussZhengsuan() {
		ParamZhengsuan p = paramZhengsuan;
		GaussCoor g = coor(p.coorSys, p.H, p.xp, p.yp, p.n_type, p.n, p.L0);
		g.setLB(p.L, p.B);
		g.calculateZhengsuan();
		ResultZhengsuan re = new ResultZhengsuan();
		re.x = g.getXY().x;
		re.y = g.getXY().y;
		re.r = g.getAngle().angle;
		result = re;
	}

	// 反算
	public void gaussFansuan() {
		ParamFansuan p = paramFansuan;
		GaussCoor g = coor(p.coorSys, p.H, p.xp, p.yp, p.n_type, p.n, p.L0);
		g.setXY(p.x, p.y);
		g.calculateFansuan();
		ResultFansuan re = new ResultFansuan();
		re.L = g.getLB().l;
		re.B = g.getLB().b;
		re.r = g.getAngle().angle;
		result = re;
	}

	// 换带：源带反算得经纬度，再按目标中央子午线正算
	public void gaussHuandai() {
		ParamHuandai p = paramHuandai;
		GaussCoor src = coor(p.coorSys, p.H, p.xp, p.yp, p.n_type, p.n, p.L0);
		src.setXY(p.x, p.y);
		src.calculateFansuan();
		ResultHuandai re = new ResultHuandai();
		re.L = src.getLB().l;
		re.B = src.getLB().b;
		re.r_src = src.getAngle().angle;

		GaussCoor obj = coor(p.coorSys, p.H_2, p.xp_2, p.yp_2, 2, p.n, p.L0_2);
		obj.setLB(re.L, re.B);
		obj.calculateZhengsuan();
		re.x = obj.getXY().x;
		re.y = obj.getXY().y;
		re.r = obj.getAngle().angle;
		result = re;
	}

	/**
	 * The setters run in this order because setLB/setXY derive the ellipsoid constants from a, f
	 * and H, and setXY removes the offsets.
	 */
	private static GaussCoor coor(int coorSys, double H, double xp, double yp, int n_type, int n, double L0) {
		GaussCoor g = new GaussCoor();
		g.setCoorType(coorSys);
		g.setH(H);
		g.setXYPlus(xp, yp);
		g.setN_type(n_type);
		g.setN(n);
		g.setL0(L0);
		return g;
	}
}
