/*
 * Loads one tunnel project record from the suidaols table, where the "beans" column stores the
 * object as Gson JSON, and caches it in static fields keyed by id. get returns the cached object
 * while the id matches and queries again otherwise. bcsql serializes whatever get returns back
 * into the same row. Changes made to the object from get are therefore what a later bcsql saves.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.google.gson.Gson;

/**
 * 项目数据表单管理类
 */
public class SuidaolsBean {

    private static SuidaolsBean suidaolsBean = null;

    /**
     * Id of the cached bean; -1 means nothing has been loaded yet.
     */
    private static int suidao_id = -1;

    // 项目名
    public String xm_name = "";
    // 为0时使用q2x8ls数据，否则使用q2x9ls数据
    public int type = 0;

    // 隧道名
    public String name = "";
    public int QZYid = -1;

    public Q2x8lsData q2x8ls;
    public Q2x9lsData q2x9ls;

    // 单例模式
    public static SuidaolsBean get(int id, Context context) {
        // A null result still updates suidao_id, but the null check makes the next call with that
        // id query again.
        if (suidaolsBean == null || suidao_id != id) {
            suidaolsBean = querysql(context, id);
            suidao_id = id;
        }
        return suidaolsBean;
    }

    // 数据库查询功能函数
    public static SuidaolsBean querysql(Context context, int id) {
        if (id != -1) {
            Cursor cursor = DlclDB.query(context, "select * from suidaols where id='" + id + "'");
            try {
                // With no matching row the method returns null, and get caches that null.
                if (!cursor.moveToFirst())
                    return null;
                Gson gson = new Gson();
                SuidaolsBean suidaolsBean = gson.fromJson(cursor.getString(cursor.getColumnIndex("beans")), SuidaolsBean.class);
                // 添加项目名自段
                suidaolsBean.xm_name = cursor.getString(cursor.getColumnIndex("name"));
                return suidaolsBean;
            } finally {
                cursor.close();
            }
        } else {
            // Id -1 is rejected with a toast and a null result, without touching the database.
            ContextUtils.showToast(context, "文件id不对，返回文件列表！");
            return null;
        }
    }

    // 数据库保存功能函数
    public static void bcsql(Context context, int id, String msg) {
        try {
            ContentValues val = new ContentValues();
            val.put("beans", new Gson().toJson(get(id, context), SuidaolsBean.class));
            if (DlclDB.update(context, "suidaols", val, "id=?", new String[]{id + ""})) {
                // An empty msg saves silently; a failed update or any exception shows the failure
                // dialog instead.
                if (!msg.equals(""))
                    ContextUtils.showDialog(context, msg, null);
            } else
                ContextUtils.showDialog(context, "保存失败", null);
        } catch (Exception e) {
            ContextUtils.showDialog(context, "保存失败", null);
        }
    }
}
