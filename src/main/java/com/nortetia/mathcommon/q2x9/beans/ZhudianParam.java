package com.nortetia.mathcommon.q2x9.beans;

import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element15_18;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.L_element_19;

import java.util.ArrayList;

/**
 * The main-point computation of the line-element method, as sent to the math cloud (command
 * 10010) and answered by it. Request: the start point alone in l_element6_10_list, the elements,
 * chain breaks and vertical control points. Answer: the same with the n+1 main points, List5_A of
 * each element and the vertical-curve results.
 */
public class ZhudianParam {
	public String zstr = "";
	public ArrayList<L_element6_10> l_element6_10_list = new ArrayList<L_element6_10>();
	public ArrayList<L_element1_5> l_element1_5_list = new ArrayList<L_element1_5>();
	public ArrayList<L_element_19> l_element_19_list = new ArrayList<L_element_19>();
	public ArrayList<L_element12_14> l_element12_14_list = new ArrayList<L_element12_14>();
	public ArrayList<L_element15_18> l_element15_18_list = new ArrayList<L_element15_18>();
}
