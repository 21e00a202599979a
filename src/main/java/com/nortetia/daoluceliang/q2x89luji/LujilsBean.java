/*
 * Loads, caches and saves one row of the lujils table. The row's beans column holds this object as
 * JSON, while id and name come from their own columns. get keeps one static instance and reloads
 * it only when a different id is asked for, so callers using the same id share and edit one
 * object. bcsql writes that cached object back as JSON into the row with the given id.
 */
package com.nortetia.daoluceliang.q2x89luji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.Mat;
import com.google.gson.Gson;

public class LujilsBean {
    public String id = "";
    public String name = "";
    public Mat A = new Mat();
    public int dmSelect=0;
    /**
     * Process-wide cache: data is the last bean loaded and xm_id the id it was loaded for, with -1
     * meaning nothing is loaded yet.
     */
    private static LujilsBean data;
    private static int xm_id = -1;

    public static LujilsBean get(int dlclid, Context context){
        if(data == null || xm_id!=dlclid){
            data = querysql(context, dlclid);
            xm_id = dlclid;
        }
        return data;
    }

    /**
     * Only the first matching row is read, and its id and name columns overwrite whatever the JSON
     * held. An id of -1 skips the query, shows a toast and returns null.
     */
    public static LujilsBean querysql(Context context, int xmid){
        if(xmid != -1) {
            Cursor cursor = DlclDB.query(context, "select * from lujils where id='" + xmid + "'");
            try {
                cursor.moveToFirst();
                String beanstr = cursor.getString(cursor.getColumnIndex("beans"));
                Gson gson = new Gson();
                LujilsBean bean = gson.fromJson(beanstr, LujilsBean.class);
                bean.id = cursor.getString(cursor.getColumnIndex("id"));
                bean.name = cursor.getString(cursor.getColumnIndex("name"));
                return bean;
            } finally {
                cursor.close();
            }
        }
        ContextUtils.showToast(context, "文件id不对，返回文件列表！");
        return null;
    }

    public static void bcsql(Context context, int xmid, String tsname){
        try {
            ContentValues values = new ContentValues();
            Gson gson = new Gson();
            // Serializes the bean from get, so edits made to the cached object for this id are
            // what gets stored.
            LujilsBean bean = get(xmid, context);
            String beanstr = gson.toJson(bean, LujilsBean.class);
            values.put("beans", beanstr);
            Boolean ret = DlclDB.update(context, "lujils", values, "id=?", new String[]{xmid+""});
            // On success a dialog appears only when tsname is non-empty, so "" saves silently. A
            // false result or any exception shows the save-failed dialog.
            if(ret) {
                if(!tsname.equals("")){
                    ContextUtils.showDialog(context, tsname,null);
                }
            }else{
                ContextUtils.showDialog(context, "保存失败",null);
            }
        } catch (Exception e) {
            ContextUtils.showDialog(context, "保存失败", null);
        }
    }
}
