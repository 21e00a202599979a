package com.nortetia.shuizhungaocheng.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One levelling-elevation station, stored as Gson JSON in szgcls.beans: station number, back-sight
 * point elevation and middle-wire reading, and the fore-sight middle-wire readings (all in m).
 * id and FirstTime are read from the table's id and firstdate columns.
 */
public class SzgcBean {
	public int id;
	public long FirstTime;
	public String czh = "";
	public double houshiH;
	public double houshizs;
	public List<Double> qianshizs = new ArrayList<Double>();
}
