/*
 * One map point with its label, label rotation and the segment code that decides how it is drawn.
 */
package com.nortetia.daoluceliang.baidu;

import com.baidu.mapapi.model.LatLng;

/**
 * 百度数据类
 */
public class BaiduBean {
	public LatLng point;
	public String name;
	public float textAngle;//文字角度
	public int lineSeg;//点类型
	public BaiduBean(int lineSeg) {
		super();
	
		this.lineSeg = lineSeg;
	}
	
	
	
	
}
