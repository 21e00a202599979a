package com.nortetia.daoluceliang.hfjh.beans;

/**
 * 后方交会记录。
 */
public class HfjhlsData {

	/**
	 * Record wrapping one HfjhData with a code, flag and segment id.
	 */
	public String hjdm="";
	public int end=0;
	//QZYid，点段id。
	public int QZYid=-1;
	public HfjhData hfjh=new HfjhData();
	
}
