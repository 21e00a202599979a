/*
 * Output of HfjhData's calculations: mean station coordinates, their errors, and the per-group x
 * (List11) and y (List12) estimates.
 */
package com.nortetia.daoluceliang.hfjh.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 后方交会的计算结果。<br>
 * x,y：最终计算结果坐标。<br>
 */
public class HfjhResultBean {

	public List<Double> List11=new ArrayList<>();
	public List<Double> List12=new ArrayList<>();
	public double x=0;//最终计算结果坐标。
	public double y=0;
	public double mx=0;//中误差。
	public double my=0;
	
	public String toStr() {
		String re="";
		re+="x="+this.x;
		re+=" y="+this.y;
		re+=" x坐标中误差="+this.mx;
		re+=" y坐标中误差="+this.my;
		return re;
	}
}
