/*
 * Holds one hqbjls record (id, name and an HQBJBean) and keeps a single static copy in memory;
 * get() reloads from the row's JSON beans column only when the requested id differs from the
 * cached one, and bcsql writes the cached copy back.
 */
package com.nortetia.daoluceliang.huanqubanjing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.google.gson.Gson;

public class HQBJlsBean {

	public String xm_id="",xm_name="";
	public HQBJBean hqbjBean=new HQBJBean();

	/**
	 * −1 means no record has been loaded yet.
	 */
	private static int dlcl_id=-1;//当前缓存的项目id
	private static Context ctx;//上下文
	//内存中缓存的项目数据
	private static HQBJlsBean hqbJlsBean;

	//得到数据库信息，若该项目不相同，则更新；若该项目为空，则新建
	public static HQBJlsBean get(int dlcl_id,Context ctx) {
		// The context is replaced on every call and is later used by querysql and bcsql.
		HQBJlsBean.ctx=ctx;

		if(hqbJlsBean==null||HQBJlsBean.dlcl_id!=dlcl_id){
			hqbJlsBean=querysql(dlcl_id);
			HQBJlsBean.dlcl_id=dlcl_id;

			// querysql returns null only for id −1, and then an empty bean is cached under that
			// id.
			if(hqbJlsBean==null){
				hqbJlsBean=new HQBJlsBean();
			}
		}

		return hqbJlsBean;
	}

	private static HQBJlsBean querysql(int dlcl_id) {
		if(dlcl_id!=-1){
			String sql="select * from hqbjls where id='"+dlcl_id+"'";
			Cursor cursor=DlclDB.query(ctx,sql);
			try {
			cursor.moveToFirst();
			HQBJlsBean gdBean=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), HQBJlsBean.class);
			// The id and name come from the row's columns and override whatever the JSON held.
			gdBean.xm_id=dlcl_id+"";
			gdBean.xm_name=cursor.getString(cursor.getColumnIndex("name"));
			return gdBean;
			} finally {
				cursor.close();
			}
		}else{
			ContextUtils.showToast(ctx, "项目id不对，返回项目列表！");
		}
		return null;
	}
	//保存到数据库中
	public void bcsql(String msg) {
		try {
			ContentValues values = new ContentValues();
			// Saves the static cached instance to the row whose id equals its xm_id; a false
			// update or any exception shows a failure dialog.
			values.put("name", hqbJlsBean.xm_name);
			values.put("beans", new Gson().toJson(hqbJlsBean, HQBJlsBean.class));

			String sql="id=?";
			String[] sqlwhere=new String[]{""+hqbJlsBean.xm_id};
			boolean bool=DlclDB.update(ctx, "hqbjls", values, sql, sqlwhere);
			if(bool){
				if(!msg.equals("")){
					ContextUtils.showDialog(ctx, msg, null);
				}
			}else{
				ContextUtils.showDialog(ctx, "保存失败", null);
			}
		} catch (Exception e) {
			ContextUtils.showDialog(ctx, "保存失败", null);
		}
	}
}
