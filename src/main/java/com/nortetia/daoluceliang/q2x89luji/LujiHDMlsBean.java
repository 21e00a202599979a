/*
 * Loads one project row from table ljbzhdmls by turning its JSON "beans" column into this bean,
 * keeps it in a static one-entry cache keyed by project id, and writes it back. get reloads
 * through querysql only when nothing is cached or a different id is asked for. Callers change the
 * shared instance that get returns, then call bcsql, which saves get(id) as JSON and reports the
 * result in a dialog.
 */
package com.nortetia.daoluceliang.q2x89luji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.Mat;
import com.google.gson.Gson;

public class LujiHDMlsBean
{
	private static LujiHDMlsBean data;
	private static int xm_id = -1;

	public String id = "";
	public String name = "";
	public Mat A = new Mat();

	public static LujiHDMlsBean get(int xm_id, Context context)
	{
		// If querysql returned null, data stays null, so the next call with the same id queries
		// again.
		if (data == null || LujiHDMlsBean.xm_id != xm_id)
		{
			data = querysql(context, xm_id);
			LujiHDMlsBean.xm_id = xm_id;
		}
		return data;
	}

	// 查询一个已有项目数据
	public static LujiHDMlsBean querysql(Context context, int id)
	{
		if (id != -1)
		{
			String sql = "select * from ljbzhdmls where id='" + id + "'";
			Cursor cursor = DlclDB.query(context, sql);
			try {
			cursor.moveToFirst();
			String beans = cursor.getString(cursor
					.getColumnIndex("beans"));
			Gson gson = new Gson();
			LujiHDMlsBean data = gson.fromJson(beans, LujiHDMlsBean.class);
			// The id and name columns overwrite any id or name held in the JSON.
			data.id = cursor.getString(cursor.getColumnIndex("id"));
			data.name = cursor.getString(cursor.getColumnIndex("name"));
			return data;
			} finally {
				cursor.close();
			}
		}
		else
		{
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
			return null;
		}
	}
	
	// 保存已有项目的所有变更
		public static void bcsql(Context context, int id, String msg)
		{
			try
			{
				ContentValues cv = new ContentValues();
				Gson gson = new Gson();
				cv.put("beans", gson.toJson(get(id,
						context), LujiHDMlsBean.class));
				

				// Only the beans column is written, so the stored name never changes here.
				if (DlclDB.update(context, "ljbzhdmls", cv, "id=?",
						new String[]
						{
							id + "" }))
				{
					// An empty msg makes a successful save silent, while any failure always shows
					// a dialog.
					if (!msg.equals(""))
						ContextUtils.showDialog(context, msg, null);
				}
				else
				{
					ContextUtils.showDialog(context, "保存失败", null);
				}
			} catch (Exception e)
			{
				ContextUtils.showDialog(context, "保存失败", null);
			}
		}

	

}
