/*
 * Holds the skew-coordinate parameter list used for pier centre calculation. It is stored as Gson
 * JSON in the "beans" column of the duntaizhongxxjls table, with the display name in the "name"
 * column. get keeps one static instance keyed by id, and bcsql writes that same instance back.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 墩台中心坐标计算时：要计算中心坐标的输入坐标数据类
 */
public class DuntaiZxxjlsBean {
	public String xmname = "";
	public ArrayList<SkewPosParamItem> skewParam = new ArrayList<>();// 墩台斜交坐标参数
	
	private static DuntaiZxxjlsBean duntaiZxxjlsBean;
	/**
	 * -1 means nothing is cached yet, and querysql treats -1 as a bad id.
	 */
	private static int duntai_id = -1;
	
	public static DuntaiZxxjlsBean get(int id,Context context){
		// The row is reread only when the id changes. A repeated id returns the same object, so
		// edits to it are what bcsql saves.
		if(duntaiZxxjlsBean== null || duntai_id != id){
			duntaiZxxjlsBean = querysql(context,id);
			duntai_id = id;
		}
		return duntaiZxxjlsBean;
	}
	
	public static DuntaiZxxjlsBean querysql(Context context,int id){
		if (id != -1) {
			// 查询文件
			Cursor c= DlclDB.query(context,"select * from duntaizhongxxjls where id='" + id + "'");
			try {
			c.moveToFirst();
			
			Gson beansgson = new Gson();
			DuntaiZxxjlsBean dzxjbeans = beansgson.fromJson(
					c.getString(c.getColumnIndex("beans")), DuntaiZxxjlsBean.class);//把数据库字符串beans内的信息转换为bean类保存(相当于解压beans内的信息)
			// The name column overwrites any xmname parsed from the JSON.
			dzxjbeans.xmname = c.getString(c.getColumnIndex("name"));
			
			return dzxjbeans;
			} finally {
				c.close();
			}
		} else {
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
			return null;
		}
	}
	
	public static void bcsql(Context context,int id,String msg){
		try {
			ContentValues cv = new ContentValues();
			Gson beansgson = new Gson();
			cv.put("beans",
					beansgson.toJson(DuntaiZxxjlsBean.get(id, context),DuntaiZxxjlsBean.class));
			if (DlclDB.update(context,"duntaizhongxxjls", cv,"id=?", new String[]{ id + "" })) {
				// An empty msg saves silently, while a non-empty one is shown as a dialog on
				// success.
				if(!msg.equals("")){
					ContextUtils.showDialog(context, msg, null);// 成功后提示
				}
			} else {
				ContextUtils.showDialog(context, "保存失败", null);// 失败提示
			}
		} catch (Exception e) {
			ContextUtils.showDialog(context, "保存失败", null);// 失败提示
		}
	}
}
