/*
 * Holds reverse-calculation input: coordinates x and y, height H, a value I, a layer number and a
 * date; toString prints only x, y and H under a heading.
 */
package com.nortetia.daoluceliang.q2x9.math.input;

public class InputFansuan {
	public double x,y,H,I;
	public int layer_num;
	public String date;
	public InputFansuan(double x, double y, double height, double extra,int layer_num,String date) {
		this.x=x;
		this.y=y;
		this.H=height;
		this.I=extra;
		this.layer_num=layer_num;
		this.date=date;
	}
	@Override
	public String toString() {
		String x="x="+ this.x;
		String y="y="+ this.y;
		String height="H="+ this.H;
		return "反算输入\r\n\r\n"+x+"\r\n"+y+"\r\n"+height+"\r\n";
	}
	
	
}
