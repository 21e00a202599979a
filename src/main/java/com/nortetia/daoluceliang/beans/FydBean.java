/*
 * Plain data for one setting-out point, saved inside the project JSON.
 */
package com.nortetia.daoluceliang.beans;

public class FydBean {
	public String dm = "";
	public double x;
	public double y;
	public double H;
	public int dh;
	public String sjzh = "";// 桩号
	public long date;

}
