package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of Points by row and column (subgrade sections A, slopes MatB/MatC, median widening
 * MatD, hard-shoulder widening PM).
 */
public class Mat {
	public ArrayList<Item> row = new ArrayList<Item>();
	/** PM only: number of left and right widening rows */
	public int left_size, right_size;

	/** The live Point at (col, rowIdx); rows and columns are added as needed. */
	public Point ColRow(int col, int rowIdx) {
		while (row.size() <= rowIdx) {
			row.add(new Item());
		}
		Item item = row.get(rowIdx);
		while (item.col.size() <= col) {
			item.col.add(new Point());
		}
		return item.col.get(col);
	}

	public Point ColRow(int col, double rowIdx) {
		return ColRow(col, (int) rowIdx);
	}

	/** PM to [left list, right list]; left uses col 0/1, right col 2/3. */
	public static List<List<LuJiJiaKuanBean>> MattoJiaKuanBean(Mat pm) {
		List<List<LuJiJiaKuanBean>> lists = new ArrayList<List<LuJiJiaKuanBean>>();
		lists.add(new ArrayList<LuJiJiaKuanBean>());
		lists.add(new ArrayList<LuJiJiaKuanBean>());
		for (int side = 0; side < 2; side++) {
			int size = Math.min(side == 0 ? pm.left_size : pm.right_size, pm.row.size());
			for (int i = 0; i < size; i++) {
				Item item = pm.row.get(i);
				LuJiJiaKuanBean bean = new LuJiJiaKuanBean();
				bean.Z.set(pm.ColRow(side * 2, i).x, 0);
				bean.W.set(pm.ColRow(side * 2 + 1, i).x, pm.ColRow(side * 2 + 1, i).y);
				bean.backCZQ = side == 0 ? item.backCZQ_left : item.backCZQ_right;
				lists.get(side).add(bean);
			}
		}
		return lists;
	}

	/** The inverse of MattoJiaKuanBean. */
	public static Mat JiaKuanBeantoMat(List<List<LuJiJiaKuanBean>> lists) {
		Mat pm = new Mat();
		pm.left_size = lists.get(0).size();
		pm.right_size = lists.get(1).size();
		for (int i = 0; i < Math.max(pm.left_size, pm.right_size); i++) {
			for (int side = 0; side < 2; side++) {
				Point z = pm.ColRow(side * 2, i), w = pm.ColRow(side * 2 + 1, i);
				if (i < lists.get(side).size()) {
					LuJiJiaKuanBean bean = lists.get(side).get(i);
					z.set(bean.Z.x, 0);
					w.set(bean.W.x, bean.W.y);
					if (side == 0) {
						pm.row.get(i).backCZQ_left = bean.backCZQ;
					} else {
						pm.row.get(i).backCZQ_right = bean.backCZQ;
					}
				}
			}
		}
		return pm;
	}

	public static class Item {
		public ArrayList<Point> col = new ArrayList<Point>();
		public boolean backCZQ_left, backCZQ_right;
	}
}
