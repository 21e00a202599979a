/*
 * Record for a pier or culvert project. It holds the data set to use (q2x8ls when type is 0,
 * q2x9ls otherwise), duntaitype (pier or culvert) and control points, saved as Gson JSON in the
 * "beans" column of the duntails table. get caches one instance per static id and runs csh after
 * each fresh load. csh brings the centre-parameter and skew-parameter lists to the length the
 * screens expect, and bcsql writes the cached instance back.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.bean.Point;
import com.nortetia.mathcommon.q2x9.CenterParamItem;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 墩台数据类
 */
public class DuntailsBean {
	public String xm_name = "";
	
	/**
	 * csh treats any value other than 0 as 1 and reads q2x9ls.
	 */
	public int type = 0;// 0使用q2x8ls数据， 1使用q2x9ls数据
	
	public String name = "";// 名称

	public int duntaitype = 0;// 0墩台， 1涵洞
	
	public Q2x8lsData q2x8ls;// type为0时的数据
	public Q2x9lsData q2x9ls;// type为1时的数据
	public KzdBean kzdBean = new KzdBean();// 控制点
	
	private static DuntailsBean duntailsBean;
	private static int duntai_id = -1;
	
	public static DuntailsBean get(int id,Context context){
		if(duntailsBean== null || duntai_id != id){
			duntailsBean = querysql(context,id);
			duntai_id = id;
			// csh runs only when the record is loaded again, not when it comes from the cache. A
			// missing row leaves null, and csh is skipped.
			if(duntailsBean != null)
				duntailsBean.csh(context);//初始化防止数据打不开
		}
		return duntailsBean;
	}
	
	public static DuntailsBean querysql(Context context,int id){
		if (id != -1) {
			// 查询墩台文件
			Cursor c= DlclDB.query(context,"select * from duntails where id='" + id + "'");
			try {
			// No matching row returns null, and the finally block still closes the cursor.
			if (!c.moveToFirst())
				return null;
			
			Gson beansgson = new Gson();
			DuntailsBean dtbeans = beansgson.fromJson(
					c.getString(c.getColumnIndex("beans")), DuntailsBean.class);//把数据库字符串beans内的信息转换为bean类保存(相当于解压beans内的信息)
			// The table's name column replaces any xm_name stored in the JSON.
			dtbeans.xm_name = c.getString(c.getColumnIndex("name"));
			
			return dtbeans;
			} finally {
				c.close();
			}
		} else {
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
			return null;
		}
	}
	
	/**
	 * Saves whatever get returns for this id, so a cached, edited object is what reaches the
	 * database. An empty msg gives no success dialog.
	 */
	public static void bcsql(Context context,int id,String msg){
		try {
			ContentValues cv = new ContentValues();
			Gson beansgson = new Gson();
			cv.put("beans",
					beansgson.toJson(DuntailsBean.get(id, context),DuntailsBean.class));
			if (DlclDB.update(context,"duntails", cv,"id=?", new String[]{ id + "" })) {
				if(!msg.equals("")){
					ContextUtils.showDialog(context, msg, null);// 成功后提示
				}
			} else {
				ContextUtils.showDialog(context, "保存失败", null);// 失败提示
			}
		} catch (Exception e) {
			// Exceptions are caught and shown as the same failure dialog as a false update result.
			ContextUtils.showDialog(context, "保存失败", null);// 失败提示
		}
	}
	
	public void csh(Context context){// 初始化参数列表，防止数据打不开
		ArrayList<CenterParamItem> centerParam;// 1中心参数
		
		// Only the data set that matches type is read.
		if(type ==0 ){
			centerParam = q2x8ls.q2x8.getCenterParam();// 1中心参数
		}else{
			centerParam = q2x9ls.q2x9.getCenterParam();// 1中心参数
		}
		
		// A pier is padded to at least three centre entries. Each check sees the size left by the
		// one before: a list of size 1 gets index 1, then index 2, ending at size 3. Lists of
		// three or more stay as they are.
		if(duntaitype == 0){// 墩台
			if(centerParam.size()== 0)
				centerParam.add(0, new CenterParamItem());
			if(centerParam.size()== 1)
				centerParam.add(1, new CenterParamItem());
			if(centerParam.size()== 2)
				centerParam.add(2, new CenterParamItem());
		}else if(duntaitype == 1){// 涵洞
			// A culvert ends with exactly one entry. An empty list gets one, and extra entries are
			// removed from the end down to index 1, so the loop's indexes stay valid.
			if(centerParam.size()< 1)// 至少要有一个中心参数
				centerParam.add(0, new CenterParamItem());
			
			if(centerParam.size()> 1){// 涵洞只保留一个中心参数
				for(int i=centerParam.size()-1;i>0;i--)
					centerParam.remove(i);
			}
			
			centerParam.get(0).item1.x = 1;// item1.x固定为1
		}

		// For every entry, a flag equal to 1 copies that coordinate of item4 into item5, so item5
		// follows item4 after each load.
		for(int i=0;i<centerParam.size();i++){
			if(centerParam.get(i).item4_5.x==1){// 标志为1时item5.x取item4.x
				centerParam.get(i).item5.x = centerParam.get(i).item4.x;
			}
			if(centerParam.get(i).item4_5.y==1){// 标志为1时item5.y取item4.y
				centerParam.get(i).item5.y = centerParam.get(i).item4.y;
			}
		}
		
		
		ArrayList<SkewPosParamItem> skewParam;// 2计算斜交坐标
		if(type ==0 ){
			skewParam = q2x8ls.q2x8.getSkewParam();// 2计算斜交坐标
		}else{
			skewParam = q2x9ls.q2x9.getSkewParam();// 2计算斜交坐标
		}
		
		// An empty skew list gets one item whose point list starts with (0.0, 0.0).
		if(skewParam.size()== 0){
			skewParam.add(0, new SkewPosParamItem());
			Point point = new Point(0.0, 0.0);
			skewParam.get(0).list.add(0, point);
		}
		
		// Removing from the end leaves only index 0 for a culvert. A pier keeps all its skew
		// items.
		if(duntaitype == 1){// 涵洞
			for(int i=skewParam.size()-1;i>0;i--)
				skewParam.remove(i);// 只留一个斜交坐标
		}
	}
}
