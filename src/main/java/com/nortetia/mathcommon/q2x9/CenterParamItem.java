package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

/**
 * 墩台中心设计参数. For item2..item5 x is the left pier (左墩), y the right pier (右墩).
 */
public class CenterParamItem {
	/** x: 墩台类号 (1-based group of SkewPosParamItem) */
	public Point item1 = new Point();
	/** design stations (y 0 = same as x) */
	public Point item2 = new Point();
	/** X轴偏距 d: the centre's distance from the route along the X axis */
	public Point item3 = new Point();
	/** X轴偏角 θ, degrees from the route direction */
	public Point item4 = new Point();
	/** 坐标系夹角 β between the X and Y axes, degrees */
	public Point item5 = new Point();
	/** 1: item5 follows item4 */
	public Point item4_5 = new Point();
	/** 右墩数: the last rightNum points of the group belong to the right pier */
	public int rightNum;
	public boolean backCZQ_L, backCZQ_R;
}
