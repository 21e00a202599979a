/*
 * Holds forward-calculation input: station z, deflection angle delt, offset d with a left flag, a
 * backCZQ flag, height H, layer number and date.
 */
package com.nortetia.daoluceliang.q2x9.math.input;

import com.nortetia.java.bean.Angle;

public class InputZhengsuan {
	public double z,delt,d,H;
	public boolean left,backCZQ;
	public int layer_num;
	public String date;
	public InputZhengsuan(double z,double delt,double distance,boolean left,boolean backCZQ,double height,int layer_num,String date) {
		this.z=z;
		this.delt=delt;
		this.d=distance;
		this.left=left;
		this.backCZQ=backCZQ;
		this.H=height;
		this.layer_num=layer_num;
		this.date=date;
	}
	@Override
	public String toString() {
		String z="加桩设计桩号="+ this.z;
		// delt goes through Angle and is printed in degree-minute-second form; H, backCZQ, layer
		// and date are left out of the text.
		Angle angle=new Angle(delt);
		String delt="偏角="+ angle.toStringdfm();
		String distance=(left?"左":"右")+"边距="+ this.d+"    ";

		return "正算输入"+"\r\n"+"\r\n"+z+"\r\n"+delt+"\r\n"+distance+"\r\n";
	}
}
