/*
 * Adjusts a line between two known heights, weighting corrections by leg length. The constructor
 * stores the inputs and runs js, which fills every derived field, so a caller that edits the lists
 * must call js again. xz then tests the misclosure against the limit.
 */
package com.nortetia.shuizhunceliang.beans;

import java.util.ArrayList;
import java.util.List;

public class SzjspcLBean {
	
	public List<String> name = new ArrayList<String>();
	public List<Double> L_n = new ArrayList<Double>();
	public List<Double> h = new ArrayList<Double>();
	
	
	public double sum_L;
	public double sum_h;
	public double sum_V;
	public double fh;// 闭合差(mm)
	public double xc;
	public List<Double> V = new ArrayList<Double>();
	public List<Double> hV = new ArrayList<Double>();	
	public int type;
	public int ff;
	public double gcH_start;
	public double gcH_end;
	public List<Double> gcH = new ArrayList<Double>();
	public SzjspcLBean(int type, int ff,List<String> name,List<Double> L_n,List<Double> h,double gcH_start,double gcH_end){
		this.type = type;
		this.ff = ff;
		this.name = name;
		this.L_n = L_n;
		this.h = h;
		this.gcH_start = gcH_start;
		this.gcH_end = gcH_end;
		js();
	}
	
	public void js() {
		V = new ArrayList<Double>();
		hV = new ArrayList<Double>();	
		gcH = new ArrayList<Double>();
		sum_L = sumList(L_n);
		sum_h = sumList(h);
		// xc is set only for type 0 and the listed ff codes; otherwise it keeps its earlier value,
		// 0 on a new object, so xz returns false.
		if(type == 0){
			if(ff == 0||ff == 11){
				xc = Math.sqrt(sum_L)*12;
			}else if(ff == 1||ff == 2||ff == 12){
				xc = Math.sqrt(sum_L)*20;
			}else if(ff == 3||ff == 4||ff == 9){
				xc = Math.sqrt(sum_L)*2;
			}else if(ff == 5||ff == 6||ff == 10){
				xc = Math.sqrt(sum_L)*4;
			}
		}
		// sum_h 1.005 with ends 1.000 apart gives fh = 5 mm.
		fh = (sum_h - (gcH_end - gcH_start)) * 1000;
		
		for (int i = 0; i < L_n.size(); i++) {
			// A leg of 2 out of sum_L 10 with fh 5 gets -1 mm.
			double correction = -fh * L_n.get(i) / sum_L;
			V.add(correction);
		}
		sum_V = sumList(V);
		for (int i = 0; i < h.size()&&i < V.size(); i++) {
			// Converts back to h units; V stays in mm.
			double adjustedHeightDiff = h.get(i) + V.get(i) / 1000;
			hV.add(adjustedHeightDiff);
		}
		
		// gcH gets the start, one chained height per hV, then gcH_end, so it holds hV.size() + 2
		// items.
		gcH.add(gcH_start);
		for (int i = 0; i < hV.size(); i++) {
			double a = gcH.get(i) + hV.get(i);
			gcH.add(a);
		}
		gcH.add(gcH_end);
	}

	public boolean xz() {
		return Math.abs(fh) < xc;
	}

	public double sumList(List<Double> list) {
		double sum = 0;
		for (int i = 0; i < list.size(); i++) {
			sum += list.get(i);
		}
		return sum;
	}
	
}
