/*
 * Holds one bianpols record's slope data, stored as JSON in the row's beans column, plus one
 * static cached copy of it. Screens call get with the row id and edit the returned object in
 * place. bcsql then writes that same cached object back to the row.
 */
package com.nortetia.daoluceliang.q2x89bianpo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.Mat;
import com.google.gson.Gson;

public class BianPolsBean {
	private static int xm_id = -1;
	private static BianPolsBean data;
	public String id = ""; 
	public String name = ""; 
	public Mat MatB = new Mat();
	public Mat MatC = new Mat();
	
	/**
	 * Reloads only when nothing is cached or a different id is asked for; otherwise every caller
	 * gets the same instance.
	 */
	public static BianPolsBean get(int xm_id, Context context) {
		if (BianPolsBean.data == null || BianPolsBean.xm_id != xm_id) {
			data = querysql(context, xm_id);
			BianPolsBean.xm_id = xm_id;
		}
		return BianPolsBean.data;
	}
	
	public static BianPolsBean querysql(Context context, int id) {
		// An id of -1 shows a toast and returns null.
		if (id == -1) {
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
			return null;
		}
		Cursor cursor = DlclDB.query(context, "select * from bianpols where id='" + id + "'");
		try {
		cursor.moveToFirst();
		BianPolsBean data = new Gson().fromJson(
				cursor.getString(cursor.getColumnIndex("beans")), BianPolsBean.class);
		// id and name come from the row's columns and replace whatever the JSON held.
		data.id = cursor.getString(cursor.getColumnIndex("id"));
		data.name = cursor.getString(cursor.getColumnIndex("name"));
		return data;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * A non-empty toastStr is shown after a successful update; a failed update or any exception
	 * shows the save-failed dialog instead.
	 */
	public static void bcsql(Context context, int id, String toastStr) {
		try {
			ContentValues values = new ContentValues();
			values.put("beans", new Gson().toJson(get(id, context), BianPolsBean.class));
			
			if (DlclDB.update(context, "bianpols", values, "id=?", new String[]{id + ""})) {
				if (!toastStr.equals(""))
					ContextUtils.showDialog(context, toastStr, null);
				return;
			}
		} catch (Exception e) {
		}
		ContextUtils.showDialog(context, "保存失败", null);
	}
}
