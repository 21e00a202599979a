/*
 * Holds one known control point (id, name, coordinates, elevation and grades) with the horizontal
 * angle HR and distance HD observed to it from the station; HfjhData reads x, y, HR and HD.
 */
package com.nortetia.daoluceliang.hfjh.beans;

/**
* 后方交会的已知点及其观测值。
*/
public class HfjhBean {

	public String hao="";//编号
	public String name="";//name
	public double x=0;//x坐标
	public double y=0;//y坐标
	public double HR=0;//水平角
	public double HD=0;//距离
	public double H=0;//高程
	public String gcdj;//高程等级
	public String pmdj;//平面等级
	
	public HfjhBean(double x,double y,double f,double s) {
		this.x = x;
		this.y = y;
		this.HR = f;
		this.HD = s;
	}
	
	/**
	 * Text summary of id, name, coordinates and observations; H and the grades are left out.
	 */
	public String toStr() {
		String re="";
		re+="点号="+this.hao;
		re+=" 点名="+this.name;
		re+=" x="+this.x;
		re+=" y="+this.y;
		re+=" HR="+this.HR;
		re+=" HD="+this.HD;
		return re;
	}
	
}
