package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

import java.util.ArrayList;

/**
 * 墩台斜交坐标: the points (∠X, ∠Y) of one pier class in its skew frame.
 */
public class SkewPosParamItem {
	public ArrayList<Point> list = new ArrayList<Point>();
}
