package com.nortetia.mathcommon.q2x9;

import com.nortetia.mathcommon.q2x9.beans.ZhudianParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 线元法: the road alignment given by a start point and line elements.
 */
public class Q2X9 extends Q2X89Base {
	private ArrayList<L_element1_5> l_element1_5_list = new ArrayList<L_element1_5>();
	/** the start point, then after the main-point computation the end of each element */
	private ArrayList<L_element6_10> l_element6_10_list = new ArrayList<L_element6_10>();

	public Q2X9() {
		l_element6_10_list.add(new L_element6_10());
	}

	/** The start point: always the first main point. */
	public L_element6_10 getL_element6_10() {
		if (l_element6_10_list.isEmpty()) {
			l_element6_10_list.add(new L_element6_10());
		}
		return l_element6_10_list.get(0);
	}

	public ArrayList<L_element6_10> getL_element6_10_list() {
		return l_element6_10_list;
	}

	public ArrayList<L_element1_5> getL_element1_5_list() {
		return l_element1_5_list;
	}

	@Override
	protected List<L_element1_5> lineElements() {
		return l_element1_5_list;
	}

	@Override
	protected List<L_element6_10> linePoints() {
		return l_element6_10_list;
	}

	/** The design input of the main-point computation (the math-cloud request). */
	public ZhudianParam getZhudianParamClient() {
		ZhudianParam p = new ZhudianParam();
		p.zstr = getZstr();
		p.l_element6_10_list.add(getL_element6_10());
		p.l_element1_5_list = l_element1_5_list;
		p.l_element_19_list = getL_elemen_19_list();
		p.l_element12_14_list = getL_elemen12_14_list();
		return p;
	}

	/** Takes the computed main points, spiral parameters and vertical curve, updating the lists in place. */
	public void setZhudianData(ZhudianParam p) {
		for (int i = 0; i < p.l_element6_10_list.size(); i++) {
			L_element6_10 from = p.l_element6_10_list.get(i);
			if (i == l_element6_10_list.size()) {
				l_element6_10_list.add(new L_element6_10());
			}
			L_element6_10 to = l_element6_10_list.get(i);
			to.List6_Z = from.List6_Z;
			to.List78_xy.set(from.List78_xy.x, from.List78_xy.y);
			to.List9_design_H = from.List9_design_H;
			to.List10_bearing = from.List10_bearing;
		}
		while (l_element6_10_list.size() > Math.max(p.l_element6_10_list.size(), 1)) {
			l_element6_10_list.remove(l_element6_10_list.size() - 1);
		}
		for (int i = 0; i < p.l_element1_5_list.size() && i < l_element1_5_list.size(); i++) {
			l_element1_5_list.get(i).List5_A = p.l_element1_5_list.get(i).List5_A;
		}
		getL_elemen_15_18_list().clear();
		getL_elemen_15_18_list().addAll(p.l_element15_18_list);
	}

	/**
	 * The main-point computation of the math cloud (command 10010): the request filled with the
	 * n+1 main points (continuous station, point, profile elevation, bearing), List5_A of each
	 * element and the vertical-curve results; null when the design cannot be computed.
	 */
	public static ZhudianParam computeZhudian(ZhudianParam req) {
		if (req == null || req.l_element6_10_list.isEmpty()) {
			return null;
		}
		ArrayList<L_element6_10> pts = computePoints(req.l_element6_10_list.get(0), req.l_element1_5_list);
		ArrayList<L_element15_18> vertical = computeVertical(req.l_element12_14_list, req.l_element_19_list);
		if (pts == null || vertical == null) {
			return null;
		}
		for (L_element6_10 p : pts) {
			p.List9_design_H = Q2X89.sub2_9A(vertical, p.List6_Z);
		}
		req.l_element6_10_list = pts;
		req.l_element15_18_list = vertical;
		return req;
	}
}
