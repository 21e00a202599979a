/*
 * Loads the tunnel contour point list for a project from the suidaozhudianls table, where the
 * "beans" column holds the object as Gson JSON. The loaded object is cached in static fields keyed
 * by id. get reuses the cached object while the id matches and queries again otherwise. bcsql
 * writes the object returned by get back into the same row, so edits to contourlist on that object
 * are what get persisted.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 项目数据表单管理类
 */
public class SuidaozhudianlsBean {

    private static SuidaozhudianlsBean suidaozhudianlsBean = null;

    /**
     * Id of the cached bean; -1 means nothing has been loaded yet.
     */
    private static int suidao_id = -1;

    // 项目名
    public String xmname = "";

    // 点集合
    public ArrayList<ContourClass> contourlist = new ArrayList<ContourClass>();

    // 单例模式
    public static SuidaozhudianlsBean get(int id, Context context) {
        // Asking for a different id replaces the cached bean, so a reference obtained earlier for
        // another id no longer matches what bcsql saves.
        if (suidaozhudianlsBean == null || suidao_id != id) {
            suidaozhudianlsBean = querysql(context, id);
            suidao_id = id;
        }
        return suidaozhudianlsBean;
    }

    // 数据库查询功能函数
    public static SuidaozhudianlsBean querysql(Context context, int id) {
        if (id != -1) {
            Cursor cursor = DlclDB.query(context, "select * from suidaozhudianls where id='" + id + "'");
            try {
                cursor.moveToFirst();
                Gson gson = new Gson();
                SuidaozhudianlsBean suidaozhudianlsBean = gson.fromJson(cursor.getString(cursor.getColumnIndex("beans")), SuidaozhudianlsBean.class);
                // 添加项目名自段
                suidaozhudianlsBean.xmname = cursor.getString(cursor.getColumnIndex("name"));
                return suidaozhudianlsBean;
            } finally {
                cursor.close();
            }
        } else {
            // Id -1 is rejected with a toast and a null result, without querying.
            ContextUtils.showToast(context, "文件id不对，返回文件列表！");
            return null;
        }
    }

    // 数据库保存功能函数
    public static void bcsql(Context context, int id, String msg) {
        try {
            ContentValues val = new ContentValues();
            // Serializes the cached instance when the id matches; otherwise get reloads the row
            // first and writes it back.
            val.put("beans", new Gson().toJson(get(id, context), SuidaozhudianlsBean.class));
            if (DlclDB.update(context, "suidaozhudianls", val, "id=?", new String[]{id + ""})) {
                // An empty msg saves silently; a failed update or any exception shows the failure
                // dialog.
                if (!msg.equals(""))
                    ContextUtils.showDialog(context, msg, null);
            } else
                ContextUtils.showDialog(context, "保存失败", null);
        } catch (Exception e) {
            ContextUtils.showDialog(context, "保存失败", null);
        }
    }
}
