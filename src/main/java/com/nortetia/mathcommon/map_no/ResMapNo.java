package com.nortetia.mathcommon.map_no;

/**
 * One sheet number. B holds the west-edge longitude and L the south-edge latitude of the sheet,
 * in decimal degrees.
 */
public class ResMapNo {
	public String No;
	public String name;
	public double B;
	public double L;
}
