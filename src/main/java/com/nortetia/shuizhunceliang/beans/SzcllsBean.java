/*
 * Keeps one surveying record and caches a single static instance keyed by record id, so get
 * returns the same object until a different id is requested. The record is stored whole as Gson
 * JSON in the "beans" column of table szclls, with its name also kept in the "name" column. getpc
 * splits szZpclBeans into segments and fills each entry's limit, correction share and chained
 * gzhgc values, with gc_ff and gcsj_type picking the variant. del rebuilds SzList from a Gson copy
 * of the cached instance, replaying the kept entries through the bc* helper that gc_ff selects so
 * the running totals are recomputed. It then appends a fresh TP entry and saves through bcsql,
 * using the context that get stored.
 */
package com.nortetia.shuizhunceliang.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.shuizhunceliang.db.SzclDB;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SzcllsBean {

	public String gc_id;
	public String gc_name;
	public long gc_date;
	public String gc_gcy;
	public String gc_jly;
	public String gc_tq;
	public String gc_cx;
	public String gc_tyfx;
	public String gc_yqxh;
	public String gc_yqbh;
	public String gc_cldw;
	public String gc_clfx;
	public long gc_sjks;
	public long gc_sjjs;
	public String gc_qd;
	public double gc_qdgc;
	public String gc_zd;
	public double gc_zdgc;
	public int gc_num = 1;
	public double gc_shuilx;
	public double gc_lastd;
	public double gc_gczs;
	public String gc_shuilx2;
	public String gc_lastd2;
	public String gc_gczs2;
	public String gc_zd2;
	public String gc_no;
	public String gc_xmmc;
	public double gcsj_type;
	public List<Integer> gc_type = new ArrayList<Integer>();
	public List<SzBean> SzList = new ArrayList<SzBean>();
	public String gc_wd;
	public String gc_yl;
	public String gc_tz;
	public String gc_fxfs;

	public int zhtype = 1;
	public String zhzf = "";
	public List<SzZpclBean> szZpclBeans = new ArrayList<SzZpclBean>();

	/**
	 * Set on every get call and read only by del, which passes it to bcsql; held weakly so this
	 * static field does not keep the Context from being collected.
	 */
	private static WeakReference<Context> ctxRef = new WeakReference<Context>(null);
	/**
	 * Cached instance and the id it was loaded for; szcllsBean starts null, so the first get
	 * always loads.
	 */
	private static SzcllsBean szcllsBean = null;
	private static int szcl_id = -1;

	/**
	 * Reloads only when nothing is cached or iid differs from the cached id. Otherwise the same
	 * instance, with any unsaved edits, is returned. An id of -1 gives a fresh empty bean. ctx is
	 * kept weakly for the save in del.
	 */
	public static SzcllsBean get(int iid, Context ctx) {
		SzcllsBean.ctxRef = new WeakReference<Context>(ctx);
		if (szcllsBean == null || szcl_id != iid) {
			szcllsBean = querysql(ctx, iid);
			szcl_id = iid;
			if (szcllsBean == null) {
				szcllsBean = new SzcllsBean();

			}
		}
		return szcllsBean;
	}

	// 保存
	public static boolean bcsql(Context ctx, SzcllsBean szls, String msg) {
		boolean bl = false;
		try {
			// Only gc_name gets its own column; every other field, including both lists, travels
			// inside the JSON, and the row to update is matched on gc_id.
			ContentValues cv = new ContentValues();
			cv.put("name", szls.gc_name);
			cv.put("beans", new Gson().toJson(szls, SzcllsBean.class));
			bl = SzclDB.update(ctx, "szclls", cv, "id=?",
					new String[] { szls.gc_id + "" });
			if (bl) {
				// An empty msg saves without a dialog; a failed update or any exception shows the
				// failure dialog and returns false.
				if (!msg.equals("")) {
					ContextUtils.showDialog(ctx, msg, null);
				}

			} else {
				ContextUtils.showDialog(ctx, "保存失败", null);
			}
		} catch (Exception e) {
			bl = false;
			ContextUtils.showDialog(ctx, "保存失败", null);
		}

		return bl;
	}

	// 读取数据库
	public static SzcllsBean querysql(Context ctx, int id) {
		if (id != -1) {
			// 查询
			String sql = "select * from szclls " + "where id='" + id + "'";
			Cursor cursor = SzclDB.query(ctx, sql);
			// 查找
			try {
				cursor.moveToFirst();
				SzcllsBean szls = new Gson().fromJson(
						cursor.getString(cursor.getColumnIndex("beans")),
						SzcllsBean.class);
				// The row id and the name column override whatever gc_id and gc_name the JSON
				// held, keeping them in step with the row.
				szls.gc_id = id + "";
				szls.gc_name = cursor.getString(cursor.getColumnIndex("name"));
				return szls;
			} finally {
				// 释放
				cursor.close();
			}
		} else {
			// With -1 the caller gets null after a toast; get then substitutes an empty bean.
			ContextUtils.showToast(ctx, "项目id不对，返回项目列表！");
			return null;
		}
	}

	/**
	 * Labels line up with ffint by position: item_dj[0][4] pairs with ffint[0][4] = 0, so that
	 * label means gc_ff 0; the two tables together use each code 0 to 14 exactly once.
	 */
	public static String[][] item_dj = {
			{ "一等水准(1cm)", "一等水准(0.5cm)", "二等水准(1cm)", "二等水准(0.5cm)", "三等水准",
					"四等水准(上下)", "四等水准(直读)", "施工水准(两次)", "施工水准(双面)", "中平测量" },
			{ "一等水准(电子)", "二等水准(电子)", "三等水准(电子)", "四等水准(电子)", "中平测量(电子)" } };

	public static int[][] ffint = { { 3, 4, 5, 6, 0, 1, 2, 7, 8, 13 },
			{ 9, 10, 11, 12, 14 } };

	/**
	 * Selects the helper in del and is passed to the houqian, houzhong and bhc calls in getpc.
	 */
	public int gc_ff;

	// /////////////////////////////////////////////////////闭合水准测量值改正/////////////////////////////////
	public void getpc() {

		// Index of the first entry in the segment being built.
		int flag1 = 0;

		// 闭合差
		double bhc = 0;

		// The last entry is never visited, so it belongs to no segment and keeps its old values.
		for (int i = 0; i < szZpclBeans.size() - 1; i++) {

			// A segment closes at any entry whose qsname lacks TP, or at the second-to-last entry.
			// With five entries named TP1, A, TP2, TP3, B the segments are 0..1 and 2..3, and
			// entry 4 is skipped.
			if (szZpclBeans.get(i).qsname.indexOf("TP") == -1
					|| i == szZpclBeans.size() - 2) {
				// Totals live on the closing entry only and are zeroed first, so repeated getpc
				// calls do not accumulate.
				szZpclBeans.get(i).Eh = 0;
				szZpclBeans.get(i).ED = 0;
				// 累计高差及视距
				for (int j = flag1; j <= i; j++) {
					szZpclBeans.get(i).Eh += szZpclBeans.get(j)
							.houqian(gc_ff).x;
					szZpclBeans.get(i).ED += szZpclBeans.get(j).hsj
							+ szZpclBeans.get(j).qsj;
				}

				// 测段
				szZpclBeans.get(i).En = i - flag1 + 1;

				// Called after Eh, ED and En of the closing entry have been filled for this
				// segment.
				bhc = szZpclBeans.get(i).bhc(gc_ff);

				// 平差
				if (gcsj_type == 0) {// 按测站数计算
					// 计算限差
					szZpclBeans.get(i).xc = 6 * Math.sqrt(szZpclBeans.get(i).En);

					for (int y = flag1; y <= i; y++) {
						szZpclBeans.get(y).gzhgc.clear();
						// Equal share per entry: bhc 8 over En 4 gives gzs -2 for each entry.
						szZpclBeans.get(y).gzs = (-bhc)
								/ szZpclBeans.get(i).En;
						// 连续高程
						if (y == 0) {
							szZpclBeans.get(y).gzhgc
									.add(szZpclBeans.get(y).qdgc);
						} else {
							szZpclBeans.get(y).gzhgc.add(szZpclBeans.get(y - 1).gzhgc
									.get(szZpclBeans.get(y - 1).gzhgc.size() - 1));
						}
						// Intermediate values use houzhong for each zsdianBeans item against the
						// start value and carry no correction.
						for (int j = 0; j < szZpclBeans.get(y).zsdianBeans
								.size(); j++) {
							szZpclBeans
									.get(y)
									.gzhgc
									.add(szZpclBeans.get(y).gzhgc.get(0)
											+ szZpclBeans
													.get(y)
													.houzhong(
															gc_ff,
															szZpclBeans
																	.get(y).zsdianBeans
																	.get(j)).x);
						}
						// The closing value adds gzs / 1000: start 10.000, houqian x 1.234 and gzs
						// -2 give 11.232, which the next entry then starts from.
						szZpclBeans
								.get(y)
								.gzhgc
								.add(szZpclBeans.get(y).gzhgc.get(0)
										+ szZpclBeans.get(y).houqian(gc_ff).x
										+ szZpclBeans.get(y).gzs / 1000);

					}
				} else if (gcsj_type == 1) {// 按视距计算
					// ED 4000 gives 30 × sqrt(4) = 60.
					szZpclBeans.get(i).xc = 30 * Math.sqrt((double) szZpclBeans
							.get(i).ED / 1000);
					for (int y = flag1; y <= i; y++) {
						szZpclBeans.get(y).gzhgc.clear();
						// Share proportional to this entry's hsj + qsj: bhc 6 and a sight of 500
						// out of ED 3000 give gzs -1.
						szZpclBeans.get(y).gzs = (-bhc)
								* ((double) szZpclBeans.get(y).hsj + szZpclBeans
										.get(y).qsj)
								/ (double) szZpclBeans.get(i).ED;// 按视距修正
						// 连续高程
						if (y == 0) {
							szZpclBeans.get(y).gzhgc
									.add(szZpclBeans.get(y).qdgc);
						} else {
							szZpclBeans.get(y).gzhgc.add(szZpclBeans.get(y - 1).gzhgc
									.get(szZpclBeans.get(y - 1).gzhgc.size() - 1));
						}
						for (int j = 0; j < szZpclBeans.get(y).zsdianBeans
								.size(); j++) {
							szZpclBeans
									.get(y)
									.gzhgc
									.add(szZpclBeans.get(y).gzhgc.get(0)
											+ szZpclBeans
													.get(y)
													.houzhong(
															gc_ff,
															szZpclBeans
																	.get(y).zsdianBeans
																	.get(j)).x);
						}
						szZpclBeans
								.get(y)
								.gzhgc
								.add(szZpclBeans.get(y).gzhgc.get(0)
										+ szZpclBeans.get(y).houqian(gc_ff).x
										+ szZpclBeans.get(y).gzs / 1000);
					}
				}
				flag1 = i + 1;// 下一个测段开始的序号
			}
		}
	}

	// ////////////////////////删除//////////////////////////////////////////删除////////////////////////////////////////////////
	public void del(int j) {
		// Deep copy, by JSON round trip, of the static cached instance rather than necessarily
		// this object; the copy still holds the old lists after the fields below are replaced.
		SzcllsBean cl = new Gson().fromJson(
				new Gson().toJson(szcllsBean),
				SzcllsBean.class);

		// 重置基本信息
		gc_num = 1;
		// Running totals and the ;-joined strings are cleared so the helpers can rebuild them from
		// the kept entries only.
		gc_shuilx = 0;
		// Codes 7 and 8 start gc_lastd at gc_qdgc; the rest start at 0.
		gc_lastd = (gc_ff == 7 || gc_ff == 8) ? gc_qdgc : 0;
		gc_gczs = 0;
		gc_shuilx2 = null;
		gc_lastd2 = null;
		gc_gczs2 = null;
		gc_zd2 = null;
		gc_no = null;
		gc_type = new ArrayList<Integer>();
		SzList = new ArrayList<SzBean>();

		// j is a 1-based position: the first j - 1 entries survive, so j = 3 keeps indices 0 and
		// 1, and j <= 1 keeps none.
		for (int i = 0; i < cl.SzList.size() && i < (j - 1); i++) {
			// Codes outside 0 to 12, such as 13 and 14, match no branch, so SzList stays empty
			// apart from the new TP entry.
			if (gc_ff == 0) {
				bcsan(i, cl);
			} else if (gc_ff == 1) {
				bcsan(i, cl);
			} else if (gc_ff == 2) {
				bcsan(i, cl);
			} else if (gc_ff == 3) {
				bcErone(i, cl);
			} else if (gc_ff == 4) {
				bcErtwo(i, cl);
			} else if (gc_ff == 5) {
				bcErone(i, cl);
			} else if (gc_ff == 6) {
				bcErtwo(i, cl);
			} else if (gc_ff == 7) {
				bcSg1_2(i, cl);
			} else if (gc_ff == 8) {
				bcSg1_2(i, cl);
			} else if (gc_ff == 9) {
				bcDz1_4(i, cl);
			} else if (gc_ff == 10) {
				bcDz1_4(i, cl);
			} else if (gc_ff == 11) {
				bcDz1_4(i, cl);
			} else if (gc_ff == 12) {
				bcDz1_4(i, cl);
			}
		}
		// 添加转点
		SzBean szBean = new SzBean();
		// gc_num now equals the number of kept entries plus one.
		szBean.jl_no = gc_num;
		// Single pass in list order: names TP1, A, TP2 give TP3; a TP name advances wz only if it
		// comes after the previous number in the list.
		int wz = 1;
		for (int i = 0; i < SzList.size(); i++) {
			if (SzList.get(i).jl_name.equals("TP" + wz))
				wz++;
		}
		szBean.jl_name = "TP" + wz;
		SzList.add(szBean);

		// Saves the static cached instance with the weakly held context.
		SzcllsBean.bcsql(ctxRef.get(), szcllsBean, "删除成功");
	}

	// ////////////////////////删除三、四等水准//////////////////////////////////////////删除////////////////////////////////////////////////
	public void bcsan(int i, SzcllsBean cl) {
		// Appends entry i of the copy unchanged, makes it the current end point gc_zd and advances
		// gc_num; gc_sjks takes the date of the first kept entry only, and gc_sjjs that of the
		// latest.
		SzList.add(cl.SzList.get(i));
		gc_zd = cl.SzList.get(i).jl_name;

		if (gc_num == 1) {
			gc_sjks = cl.SzList.get(i).jl_date;
		}
		gc_sjjs = cl.SzList.get(i).jl_date;
		gc_num++;
		gc_lastd = cl.SzList.get(i).jl_qians4;

		// Accumulates jl_hous3 + jl_qians3 into gc_shuilx, and jl_gaochazhongshu / 1000 into
		// gc_gczs.
		gc_shuilx = DoubleUtil.sum(gc_shuilx,
				DoubleUtil.sum(cl.SzList.get(i).jl_hous3,
						cl.SzList.get(i).jl_qians3));
		gc_gczs = DoubleUtil.sum(gc_gczs,
				DoubleUtil.div(cl.SzList.get(i).jl_gaochazhongshu, 1000, -1));

		// cl.gc_no lists entry numbers separated by ;. When this entry's 1-based number gc_num - 1
		// is listed, the running values are appended to the *2 strings and the gc_type item at the
		// same index is copied. For example, gc_no 2;5; with i = 1 gives number 2, which matches
		// at index 0; break keeps one match per entry.
		if (cl.gc_no != null) {
			String[] strs = cl.gc_no.split(";");
			for (int j = 0; j < strs.length; j++) {
				if ((gc_num - 1 + "").equals(strs[j])) {
					if (gc_zd2 != null)
						gc_zd2 += cl.SzList.get(i).jl_name + ";";
					else
						gc_zd2 = cl.SzList.get(i).jl_name + ";";
					if (gc_no != null)
						gc_no += (gc_num - 1) + ";";
					else
						gc_no = (gc_num - 1) + ";";
					if (gc_lastd2 != null)
						gc_lastd2 += gc_lastd + ";";
					else
						gc_lastd2 = gc_lastd + ";";
					if (gc_shuilx2 != null)
						gc_shuilx2 += gc_shuilx + ";";
					else
						gc_shuilx2 = gc_shuilx + ";";
					if (gc_gczs2 != null)
						gc_gczs2 += gc_gczs + ";";
					else
						gc_gczs2 = gc_gczs + ";";

					gc_type.add(cl.gc_type.get(j));
					break;
				}
			}
		}
	}

	// ////////////////////////删除施工水准//////////////////////////////////////////删除////////////////////////////////////////////////
	public void bcSg1_2(int i, SzcllsBean cl) {
		// Same replay as bcsan, but gc_lastd comes from jl_heihong2, gc_shuilx is not accumulated,
		// and only gc_zd2, gc_no and gc_gczs2 are extended.
		SzList.add(cl.SzList.get(i));
		gc_zd = cl.SzList.get(i).jl_name;

		if (gc_num == 1) {
			gc_sjks = cl.SzList.get(i).jl_date;
		}
		gc_sjjs = cl.SzList.get(i).jl_date;
		gc_num++;
		gc_lastd = cl.SzList.get(i).jl_heihong2;

		gc_gczs = DoubleUtil.sum(gc_gczs,
				DoubleUtil.div(cl.SzList.get(i).jl_gaochazhongshu, 1000, -1));

		if (cl.gc_no != null) {
			String[] strs = cl.gc_no.split(";");
			for (int j = 0; j < strs.length; j++) {
				if ((gc_num - 1 + "").equals(strs[j])) {
					if (gc_zd2 != null)
						gc_zd2 += cl.SzList.get(i).jl_name + ";";
					else
						gc_zd2 = cl.SzList.get(i).jl_name + ";";
					if (gc_no != null)
						gc_no += (gc_num - 1) + ";";
					else
						gc_no = (gc_num - 1) + ";";
					if (gc_gczs2 != null)
						gc_gczs2 += gc_gczs + ";";
					else
						gc_gczs2 = gc_gczs + ";";

					gc_type.add(cl.gc_type.get(j));
					break;
				}
			}
		}
	}

	// ////////////////////////删除一、二等水准(1cm)//////////////////////////////////////////删除////////////////////////////////////////////////
	public void bcErone(int i, SzcllsBean cl) {
		// Same replay as bcsan, except that jl_gaochazhongshu is divided by 100 instead of 1000.
		SzList.add(cl.SzList.get(i));
		gc_zd = cl.SzList.get(i).jl_name;

		if (gc_num == 1) {
			gc_sjks = cl.SzList.get(i).jl_date;
		}
		gc_sjjs = cl.SzList.get(i).jl_date;
		gc_num++;
		gc_lastd = cl.SzList.get(i).jl_qians4;

		gc_shuilx = DoubleUtil.sum(gc_shuilx,
				DoubleUtil.sum(cl.SzList.get(i).jl_hous3,
						cl.SzList.get(i).jl_qians3));
		gc_gczs = DoubleUtil.sum(gc_gczs,
				DoubleUtil.div(cl.SzList.get(i).jl_gaochazhongshu, 100, -1));

		if (cl.gc_no != null) {
			String[] strs = cl.gc_no.split(";");
			for (int j = 0; j < strs.length; j++) {
				if ((gc_num - 1 + "").equals(strs[j])) {
					if (gc_zd2 != null)
						gc_zd2 += cl.SzList.get(i).jl_name + ";";
					else
						gc_zd2 = cl.SzList.get(i).jl_name + ";";
					if (gc_no != null)
						gc_no += (gc_num - 1) + ";";
					else
						gc_no = (gc_num - 1) + ";";
					if (gc_lastd2 != null)
						gc_lastd2 += gc_lastd + ";";
					else
						gc_lastd2 = gc_lastd + ";";
					if (gc_shuilx2 != null)
						gc_shuilx2 += gc_shuilx + ";";
					else
						gc_shuilx2 = gc_shuilx + ";";
					if (gc_gczs2 != null)
						gc_gczs2 += gc_gczs + ";";
					else
						gc_gczs2 = gc_gczs + ";";

					gc_type.add(cl.gc_type.get(j));
					break;
				}
			}
		}
	}

	// ////////////////////////删除一、二等水准(0.5cm)//////////////////////////////////////////删除////////////////////////////////////////////////
	public void bcErtwo(int i, SzcllsBean cl) {
		// Same replay as bcsan with halved terms: gc_shuilx gains half of jl_hous3 + jl_qians3,
		// gc_gczs takes jl_gaochazhongshu / 200, and gc_lastd2 records half of gc_lastd.
		SzList.add(cl.SzList.get(i));
		gc_zd = cl.SzList.get(i).jl_name;

		if (gc_num == 1) {
			gc_sjks = cl.SzList.get(i).jl_date;
		}
		gc_sjjs = cl.SzList.get(i).jl_date;
		gc_num++;
		gc_lastd = cl.SzList.get(i).jl_qians4;

		gc_shuilx = DoubleUtil.sum(gc_shuilx,
				DoubleUtil.div(
						DoubleUtil.sum(cl.SzList.get(i).jl_hous3,
								cl.SzList.get(i).jl_qians3), 2, -1));
		gc_gczs = DoubleUtil.sum(gc_gczs,
				DoubleUtil.div(cl.SzList.get(i).jl_gaochazhongshu, 200, -1));

		if (cl.gc_no != null) {
			String[] strs = cl.gc_no.split(";");
			for (int j = 0; j < strs.length; j++) {
				if ((gc_num - 1 + "").equals(strs[j])) {
					if (gc_zd2 != null)
						gc_zd2 += cl.SzList.get(i).jl_name + ";";
					else
						gc_zd2 = cl.SzList.get(i).jl_name + ";";
					if (gc_no != null)
						gc_no += (gc_num - 1) + ";";
					else
						gc_no = (gc_num - 1) + ";";
					if (gc_lastd2 != null)
						gc_lastd2 += DoubleUtil.div(gc_lastd, 2, -1) + ";";
					else
						gc_lastd2 = DoubleUtil.div(gc_lastd, 2, -1) + ";";
					if (gc_shuilx2 != null)
						gc_shuilx2 += gc_shuilx + ";";
					else
						gc_shuilx2 = gc_shuilx + ";";
					if (gc_gczs2 != null)
						gc_gczs2 += gc_gczs + ";";
					else
						gc_gczs2 = gc_gczs + ";";

					gc_type.add(cl.gc_type.get(j));
					break;
				}
			}
		}
	}

	// ////////////////////////删除电子水准//////////////////////////////////////////删除////////////////////////////////////////////////
	public void bcDz1_4(int i, SzcllsBean cl) {
		// Same replay as bcsan, but jl_gaochazhongshu is added to gc_gczs without scaling.
		SzList.add(cl.SzList.get(i));
		gc_zd = cl.SzList.get(i).jl_name;

		if (gc_num == 1) {
			gc_sjks = cl.SzList.get(i).jl_date;
		}
		gc_sjjs = cl.SzList.get(i).jl_date;
		gc_num++;
		gc_lastd = cl.SzList.get(i).jl_qians4;

		gc_shuilx = DoubleUtil.sum(gc_shuilx,
				DoubleUtil.sum(cl.SzList.get(i).jl_hous3,
						cl.SzList.get(i).jl_qians3));
		gc_gczs = DoubleUtil.sum(gc_gczs, cl.SzList.get(i).jl_gaochazhongshu);

		if (cl.gc_no != null) {
			String[] strs = cl.gc_no.split(";");
			for (int j = 0; j < strs.length; j++) {
				if ((gc_num - 1 + "").equals(strs[j])) {
					if (gc_zd2 != null)
						gc_zd2 += cl.SzList.get(i).jl_name + ";";
					else
						gc_zd2 = cl.SzList.get(i).jl_name + ";";
					if (gc_no != null)
						gc_no += (gc_num - 1) + ";";
					else
						gc_no = (gc_num - 1) + ";";
					if (gc_lastd2 != null)
						gc_lastd2 += gc_lastd + ";";
					else
						gc_lastd2 = gc_lastd + ";";
					if (gc_shuilx2 != null)
						gc_shuilx2 += gc_shuilx + ";";
					else
						gc_shuilx2 = gc_shuilx + ";";
					if (gc_gczs2 != null)
						gc_gczs2 += gc_gczs + ";";
					else
						gc_gczs2 = gc_gczs + ";";

					gc_type.add(cl.gc_type.get(j));
					break;
				}
			}
		}
	}
}
