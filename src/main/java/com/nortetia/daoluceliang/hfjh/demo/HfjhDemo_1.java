/*
 * Runs the angle-and-distance resection on five sample known points, each holding coordinates, an
 * angle given in three parts and converted by FaiMath.angle3to1, and a distance; the result is
 * left in hfjh.hfjhResult.
 */
package com.nortetia.daoluceliang.hfjh.demo;

import com.nortetia.daoluceliang.hfjh.beans.HfjhBean;
import com.nortetia.daoluceliang.hfjh.beans.HfjhData;
import com.nortetia.java.util.FaiMath;

public class HfjhDemo_1 {

	public static void main(String[] args) {
		HfjhData hfjh=new HfjhData();
		test(hfjh);
		hfjh.calculate_bianjiao();
	}
	
	public static void test(HfjhData hfjh) {
		// Clearing first lets test refill a reused HfjhData without doubling its points.
		hfjh.hfjhList.clear();
		hfjh.hfjhList.add(new HfjhBean(2538560.872,501685.099,FaiMath.angle3to1(68.0,12.0,50.0),69.019));
		hfjh.hfjhList.add(new HfjhBean(2538584.661,501539.482,FaiMath.angle3to1(203.0,11.0,43.0),90.444));
		hfjh.hfjhList.add(new HfjhBean(2538489.333,501630.516,FaiMath.angle3to1(122.0,13.0,13.0),111.128));
		hfjh.hfjhList.add(new HfjhBean(2538672.094,501655.203,FaiMath.angle3to1(323.0,38.0,55.0),76.459));
		hfjh.hfjhList.add(new HfjhBean(2538615.344,501711.854,FaiMath.angle3to1(23.0,5.0,35.0),84.641));
		
	}
}
