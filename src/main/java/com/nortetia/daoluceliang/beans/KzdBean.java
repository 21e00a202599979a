/*
 * Plain data for one control point, saved inside the project JSON, with dh set by lookups.
 */
package com.nortetia.daoluceliang.beans;

public class KzdBean {
	public String dm = "";
	public double x;
	public double y;
	public double H;
	public String pmdj = "";
	public String gcdj = "";
	public String scdw = "";
	public int dh;
	public long date;

}
