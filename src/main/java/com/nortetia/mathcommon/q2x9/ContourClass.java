/*
 * Collects ContourItem entries in insertion order in a public list that callers can also read or
 * change directly.
 */
package com.nortetia.mathcommon.q2x9;

import java.util.ArrayList;

/** 等高线数据项的集合*/
public class ContourClass
{
	/** 等高线数据项列表 */
	public ArrayList<ContourItem> list;
	public ContourClass()
	{
		list = new ArrayList<ContourItem>();
	}
	public void add(ContourItem n)
	{
		list.add(n);
	}

	public void print(){
		
		StringBuffer sb;
		sb = new StringBuffer("");

		System.out.println(sb.toString());
	}	
}
