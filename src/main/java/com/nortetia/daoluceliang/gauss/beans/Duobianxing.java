/*
 * Computes the area and perimeter of a closed polygon whose vertices are listed in order in a List
 * of Point, with the last vertex joined back to the first. Both area methods apply the shoelace
 * sum through DoubleUtil helpers: one weights each x by the difference of its neighbours' y
 * values, the other weights each y by the difference of its neighbours' x values. Each then takes
 * the absolute value, so clockwise and counter-clockwise order give the same result.
 */
package com.nortetia.daoluceliang.gauss.beans;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

import java.util.List;

/**
 * 求多边形的属性值，将多边形的向量顺序放入到链表中，求其属性
 * 
 *
 */
public class Duobianxing {

	/**
	 * 多边形面积，按 x(i) * (y(i+1) - y(i-1)) 累加后取一半
	 * 
	 * @param calculList Point数组对象。该数组必须是点按顺序排列；且多边形的起点和终点视为相连接（起点不需要再放入一次）
	 * @return 面积的绝对值，点数少于3时返回0
	 */
	public static double mianji_touyingy(List<Point> calculList){
		int n = calculList.size();
		double ret=0.0;
		double xx = 0.0;
		if(n>=3){
			// The first term wraps around, using the last vertex as its previous neighbour. For
			// the unit square (0,0),(1,0),(1,1),(0,1) the four terms are 0, 1, 1 and 0, so the sum
			// is 2 and the area is 1.
			xx = DoubleUtil.sum(0, DoubleUtil.mul(calculList.get(0).x, DoubleUtil.sub(calculList.get(1).y, calculList.get(calculList.size()-1).y)));
			for (int i = 1; i < calculList.size()-1; i++) {
				xx = DoubleUtil.sum(xx,DoubleUtil.mul(calculList.get(i).x,(DoubleUtil.sub(calculList.get(i + 1).y, calculList.get(i-1).y))));
			}
			xx = DoubleUtil.sum(xx, DoubleUtil.mul(calculList.get(calculList.size()-1).x,DoubleUtil.sub(calculList.get(0).y, calculList.get(calculList.size()-2).y)));
			ret = DoubleUtil.div(xx, 2.0, -1);
		}
		return Math.abs(ret);
	}
	
	/**
	 * 多边形面积，按 y(i) * (x(i+1) - x(i-1)) 累加后取一半
	 * 
	 * @param calculList Point数组对象。该数组必须是点按顺序排列；且多边形的起点和终点视为相连接（起点不需要再放入一次）
	 * @return 面积的绝对值，点数少于3时返回0
	 */
	public static double mianji_touyingx(List<Point> calculList){
		int n = calculList.size();
		double xx = 0.0;
		if(n>=3){
			xx = DoubleUtil.sum(0, DoubleUtil.mul(calculList.get(0).y, DoubleUtil.sub(calculList.get(1).x, calculList.get(calculList.size()-1).x)));
			for (int i = 1; i < calculList.size()-1; i++) {
				xx = DoubleUtil.sum(xx,DoubleUtil.mul(calculList.get(i).y,(DoubleUtil.sub(calculList.get(i + 1).x, calculList.get(i-1).x))));
			}
			xx = DoubleUtil.sum(xx, DoubleUtil.mul(calculList.get(calculList.size()-1).y,DoubleUtil.sub(calculList.get(0).x, calculList.get(calculList.size()-2).x)));
		}
		return Math.abs(DoubleUtil.div(xx, 2.0, -1));
	}
	
	/**
	 * 周长计算
	 * 
	 * @param calculList 按顺序排列的多边形顶点，末点与起点相连
	 * @return 周长，点数少于3时返回0
	 */
	public static double zhouchang(List<Point>  calculList){
		double zhouchang = 0.0;
		int n = calculList.size();
		if(n >= 3){
			for (int i = 0; i < calculList.size(); i++) {
				// The ternary pairs the last vertex with the first, so the closing edge is
				// included in the total.
				zhouchang += FaiMath.dist(calculList.get(i), i==calculList.size()-1?calculList.get(0):calculList.get(i+1));
			}
		}
		return zhouchang;
	}

}
