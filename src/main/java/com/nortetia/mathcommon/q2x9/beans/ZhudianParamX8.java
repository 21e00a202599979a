package com.nortetia.mathcommon.q2x9.beans;

import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element15_18;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.L_element_19;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_xianchang_item;
import com.nortetia.mathcommon.q2x9.X8_zhudian_item;

import java.util.ArrayList;

/**
 * The main-point computation of the intersection-point method, as sent to the math cloud (command
 * 10011) and answered by it. Request: the JD list (start, JDs, end), chain breaks and vertical
 * control points. Answer: the same with the JD stations, main points, curve elements (indexed
 * like the JDs), vertical-curve results and the alignment as line elements with their n+1 main
 * points.
 */
public class ZhudianParamX8 {
	public String zstr = "";
	public ArrayList<X8_jiaodian_item> x8_jd_list = new ArrayList<X8_jiaodian_item>();
	public ArrayList<L_element_19> l_element_19_list = new ArrayList<L_element_19>();
	public ArrayList<L_element12_14> l_element12_14_list = new ArrayList<L_element12_14>();
	public ArrayList<X8_zhudian_item> x8_zd_list = new ArrayList<X8_zhudian_item>();
	public ArrayList<X8_xianchang_item> x8_xc_list = new ArrayList<X8_xianchang_item>();
	public ArrayList<L_element15_18> l_element15_18_list = new ArrayList<L_element15_18>();
	public ArrayList<L_element1_5> l_element1_5_list = new ArrayList<L_element1_5>();
	public ArrayList<L_element6_10> l_element6_10_list = new ArrayList<L_element6_10>();
}
