/*
 * Holds one measured point's x, y and height H, plus a contour-line type code and a date; toString
 * prints x, y and H under a heading.
 */
package com.nortetia.daoluceliang.q2x9.math.input;

public class InputSuidao {
	public int mContourLineType;
	public double x,y,H;
	public String date;
	public InputSuidao(double x,double y,double height,int contourLineType,String date) {
		this.x=x;
		this.y=y;
		this.H=height;
		this.mContourLineType=contourLineType;
		this.date=date;
	}
	@Override
	public String toString() {
		String x="x="+ this.x;
		String y="y="+ this.y;
		String height="H="+ this.H;
		return "隧道输入全站仪实测测点三维坐标\r\n\r\n"+x+"\r\n"+y+"\r\n"+height;
	}
	
	
}
