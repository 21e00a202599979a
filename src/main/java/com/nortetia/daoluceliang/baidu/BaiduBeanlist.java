/*
 * Two lists of point lists: the first is drawn as segments, the second as labelled points only.
 */
package com.nortetia.daoluceliang.baidu;

import java.util.ArrayList;
import java.util.List;

public class BaiduBeanlist {
	public List<List<BaiduBean>> cLists =new ArrayList<List<BaiduBean>>();
	public List<List<BaiduBean>> cLists2 =new ArrayList<List<BaiduBean>>();

}
