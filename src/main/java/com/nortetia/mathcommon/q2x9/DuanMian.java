package com.nortetia.mathcommon.q2x9;

import com.nortetia.java.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A subgrade section of the old format, where A held three rows per section: the 12 base values,
 * the fill tiers and the cut tiers (4 values a tier). Used by the database upgrade only.
 */
public class DuanMian {
	public List<Point> base = new ArrayList<Point>();
	public List<TWItem> tianfang = new ArrayList<TWItem>();
	public List<TWItem> wafang = new ArrayList<TWItem>();

	public static ArrayList<DuanMian> MatToDuanmian(Mat oldA) {
		ArrayList<DuanMian> list = new ArrayList<DuanMian>();
		for (int i = 0; i < oldA.row.size(); i += 3) {
			DuanMian dm = new DuanMian();
			dm.base.addAll(oldA.row.get(i).col);
			if (i + 1 < oldA.row.size()) {
				dm.tianfang.addAll(tiers(oldA.row.get(i + 1).col));
			}
			if (i + 2 < oldA.row.size()) {
				dm.wafang.addAll(tiers(oldA.row.get(i + 2).col));
			}
			list.add(dm);
		}
		return list;
	}

	private static List<TWItem> tiers(List<Point> col) {
		List<TWItem> list = new ArrayList<TWItem>();
		for (int b = 0; b < col.size() / 4; b++) {
			TWItem item = new TWItem();
			item.value1 = col.get(b * 4);
			item.value2 = col.get(b * 4 + 1);
			item.value3 = col.get(b * 4 + 2);
			item.value4 = col.get(b * 4 + 3);
			list.add(item);
		}
		return list;
	}

	/** One slope tier: ratio, height, platform crossfall %, platform width. */
	public static class TWItem {
		public Point value1 = new Point();
		public Point value2 = new Point();
		public Point value3 = new Point();
		public Point value4 = new Point();
	}
}
