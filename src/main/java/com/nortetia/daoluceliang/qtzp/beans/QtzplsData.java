/*
 * Holds one record as four BridgeAbutment objects plus scalar fields, stored as a single Gson JSON
 * string in the "beans" column of table qiaotzpls. bcsql writes it by row id and querysql reads it
 * back.
 */
package com.nortetia.daoluceliang.qtzp.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.qiaotaizuipo.BridgeAbutment;
import com.google.gson.Gson;

public class QtzplsData{

	public String xm_name="";
	public int end=0;
	public int abutment_no=0;
	public int isLeft=0;
	
	public BridgeAbutment qtzp = new BridgeAbutment();
	public BridgeAbutment qtzp2 = new BridgeAbutment();
	public BridgeAbutment qtzp3 = new BridgeAbutment();
	public BridgeAbutment qtzp4 = new BridgeAbutment();
	
	/**
	 * qtzp and qtzp3 are marked left, qtzp2 and qtzp4 right; only the first two get abutment_no
	 * "0".
	 */
	public QtzplsData(){
		qtzp.abutment_no="0";
		qtzp2.abutment_no="0";
		
		qtzp.isLeft=true;
		qtzp2.isLeft=false;

		qtzp3.isLeft=true;
		qtzp4.isLeft=false;
	}

	public static void bcsql(Context context,QtzplsData qtzpJson,int id){
		ContentValues values;
		try{
			values = new ContentValues();
			Gson g = new Gson();
			// The whole object is serialized, xm_name included; querysql later replaces xm_name
			// with the row's "name" column.
			values.put("beans", g.toJson(qtzpJson,QtzplsData.class));
			DlclDB.update(context, "qiaotzpls", values, "id=?", new String[]{id+""});

		}catch(Exception e1){
			// Any exception during serialization or update ends in this dialog rather than
			// propagating to the caller.
			ContextUtils.showDialog(context, "保存失败", null);
		}
	}

	public static QtzplsData querysql(Context context,int id){
		QtzplsData qtzpJson = null;
		Cursor cursor;
		if(id!=-1){
			cursor = DlclDB.query(context,"select * from qiaotzpls where id='"+id+"'");
			if(cursor.getCount()>0){
				// Only the first matching row is read; with no match the method returns null.
				cursor.moveToFirst();
				Gson g = new Gson();
				qtzpJson = g.fromJson(cursor.getString(cursor.getColumnIndex("beans")), QtzplsData.class);
				qtzpJson.xm_name = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		}else{
			// For id -1 no query runs and the caller receives null.
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
		}
		return qtzpJson;
	}
}
