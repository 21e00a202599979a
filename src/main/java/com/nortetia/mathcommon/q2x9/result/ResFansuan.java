package com.nortetia.mathcommon.q2x9.result;

import com.nortetia.java.bean.Point;

/**
 * 反算结果: the foot of the perpendicular from a measured point.
 */
public class ResFansuan {
	public static String[] layer_str = {"面层", "基层", "底基层", "垫层", "路床"};
	/** x: design station of the foot */
	public Point Z = new Point();
	/** element number (1-based) */
	public double n;
	/** offset, left negative */
	public double d;
	public double xp, yp, Hp;
	/** bearing at the foot, degrees */
	public double Jp;
	/** measured H */
	public double H;
	public int layer_num;
	/** 路基号 */
	public double dc;
	public ResSub2_9J mResSub2_9J = new ResSub2_9J();
}
