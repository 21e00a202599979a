/*
 * Holds four points in the order given to the constructor and prints them on one line through
 * PrintFileUtils.f. The no-argument form fills all four with origin points.
 */
package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;
import com.nortetia.mathcommon.PrintFileUtils;

import java.util.ArrayList;

/**
 <br> 每4个点为一组的线数据。
*/
public class LineDataItem {
	public ArrayList<Point> list;
	public LineDataItem(Point ge,Point gs,Point p1,Point p2){
		list = new ArrayList<Point>();
		list.add(ge);
		list.add(gs);
		list.add(p1);
		list.add(p2);
	}
	public LineDataItem(){
		this(new Point(0,0),new Point(0, 0),new Point(0, 0),new Point(0, 0));
	}

	public void print(){
		int I = -1;
		StringBuilder sb1 = new StringBuilder();

		// 第1、3个点按复数形式打印，其余只打印x
		while (++I < 4) {
            if (I == 0 || I == 2) {
                // A plus sign is added only when y is non-negative, because a negative y already
                // prints its own minus: (3,-2) gives 3-2i and (3,2) gives 3+2i.
                sb1.append(PrintFileUtils.f(list.get(I).x + (list.get(I).y >= 0 ? "+" : "") + list.get(I).y + "i"));
            } else {
                sb1.append(PrintFileUtils.f(list.get(I).x + "  "));
            }
        }

		System.out.println(sb1.toString());
	}
}
