/*
 * Loads and saves this bean as JSON in the beans column of the gpszdls table, keyed by row id. get
 * keeps one static cached instance together with the id it was loaded for. querysql builds the
 * bean from the row's JSON and then sets xm_id and xm_name from the row. bcsql writes the JSON
 * back to the row whose id equals xm_id, so only a bean carrying its row id is saved to that row.
 */
package com.nortetia.daoluceliang.gpszd.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;
import com.google.gson.Gson;

public class GpszdlsBean {

	private static int gpszd_id = -1;
	private static GpszdlsBean gpszdlsBean;
	public String xm_name = "";
	public ParamZhengsuan Zhengsuan = new ParamZhengsuan();

	public double dx;
	public double dy;

	public String yzname = "";
	public double yzx;
	public double yzy;

	public String fyname = "";
	public double fyx;
	public double fyy;

	public ParamZhengsuan Zhengsuan2 = new ParamZhengsuan();

	public String xm_id = "";

	public static GpszdlsBean get(int id, Context ctx) {
		// The cache is reused only for the same id: get(5) twice queries once, and get(7)
		// afterwards reloads. gpszd_id is set even when the query finds nothing, so the empty bean
		// is then returned for that id without querying again.
		if (gpszdlsBean == null || gpszd_id != id) {
			gpszdlsBean = querysql(ctx, id);
			gpszd_id = id;
			if (gpszdlsBean == null)
				gpszdlsBean = new GpszdlsBean();
		}
		return gpszdlsBean;
	}

	/**
	 * 通过数据库id查询对应的项目文件实例
	 */
	public static GpszdlsBean querysql(Context ctx, int id) {
		// -1 marks no file, and it is also the initial cached id; it shows a toast and returns
		// null.
		if (id != -1) {
			Cursor cursor = DlclDB.query(ctx,
					"select * from gpszdls where id='" + id + "'");
			try {
				// A missing row returns null, and the finally block still closes the cursor.
				if (!cursor.moveToFirst()) {
					return null;
				}
				String tempjson = cursor.getString(cursor.getColumnIndex("beans"));
				GpszdlsBean xmfileBean = new Gson().fromJson(tempjson,
						GpszdlsBean.class);
				// These overwrite any xm_id or xm_name carried in the JSON with the row's own id
				// and name column.
				xmfileBean.xm_id = id + "";
				xmfileBean.xm_name = cursor.getString(cursor.getColumnIndex("name"));
				return xmfileBean;
			} finally {
				cursor.close();
			}
		} else {
			ContextUtils.showToast(ctx, "文件id不对，返回文件列表！");
		}
		return null;
	}

	/**
	 * 保存当前数据到数据库
	 */
	public static void bcsql(Context ctx, GpszdlsBean xmfl, String mag) {

		try {

			ContentValues values = new ContentValues();
			String json = new Gson().toJson(xmfl, GpszdlsBean.class);
			values.put("beans", json);
			boolean tb = DlclDB.update(ctx, "gpszdls", values, "id=?",
					new String[] { xmfl.xm_id + "" });
			if (tb) {
				// An empty mag saves silently. A null mag throws here, which the catch reports as
				// a failure even though the update already ran.
				if (!mag.equals(""))
					ContextUtils.showDialog(ctx, mag, null);
			} else {
				ContextUtils.showDialog(ctx, "保存失败", null);
			}
		} catch (Exception e) {
			ContextUtils.showDialog(ctx, "保存失败", null);
		}
	}

}
