/*
 * Holds one height-difference record whose per-segment lists and end elevations are stored as JSON
 * in the beans column of table szcljspcls. get keeps one record in a static cache and reloads it
 * through querysql only when a new id is asked for, and bcsql writes the whole object back by id.
 * getJG_L and getJG_n feed the same lists into SzjspcLBean, with observed and adjusted distances
 * respectively. addOnItem and remove keep the lists index-aligned.
 */
package com.nortetia.daoluceliang.szcljspc.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.db.DlclDB;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SzcljspclsData {
    public String id = "";
    public String xmqc = "";
    public int ff;//平差方法


    public List<String> name = new ArrayList<>();
    public List<Double> L_n1 = new ArrayList<>();//观测距离
    public List<Double> L_n2 = new ArrayList<>();//平差距离
    public List<Double> h = new ArrayList<>();//高差
    public double gcH_start;//开始高程
    public double gcH_end;//结束高程

    private static int xm_id = -1;
    private static SzcljspclsData data;

    public static SzcljspclsData get(int xm_id, Context cxt) {
        // Reloads only when nothing is cached or the id differs. A missing row caches an empty
        // record under that id, so later calls with the same id return it without querying again.
        if (data == null || SzcljspclsData.xm_id != xm_id) {
            data = SzcljspclsData.querysql(cxt, xm_id);
            SzcljspclsData.xm_id = xm_id;
            if (data == null) {
                data = new SzcljspclsData();
            }
        }
        return data;
    }

    public static SzcljspclsData querysql(Context cxt, int id) {
        if (id != -1) {
            String sql = "select * from szcljspcls"
                    + " where id='" + id + "'";
            Cursor mycur = DlclDB.query(cxt, sql);
            if (!mycur.moveToFirst()) {
                mycur.close();
                return null;
            }
            String content = mycur
                    .getString(mycur.getColumnIndex("beans"));
            // Gson runs the no-argument constructor first and then overwrites the fields present
            // in the JSON, so saved lists replace the default entries that constructor adds.
            SzcljspclsData data = content == null ? null
                    : new Gson().fromJson(content, SzcljspclsData.class);
            if (data == null) {
                mycur.close();
                return null;
            }
            // id and xmqc are taken from the row's columns, not from the JSON.
            data.id = id + "";
            data.xmqc = mycur
                    .getString(mycur.getColumnIndex("name"));
            mycur.close();
            return data;
        } else {
            ContextUtils.showToast(cxt, "文件id不对，返回文件列表！");
            return null;
        }
    }

    /**
     * Only updates the row whose id equals data.id and inserts nothing. An empty str means no
     * dialog on success, while a false result or any exception shows the failure dialog.
     */
    public static void bcsql(Context cxt, SzcljspclsData data, String str) {
        try {
            ContentValues v = new ContentValues();
            Gson gson = new Gson();
            String content = gson.toJson(data, SzcljspclsData.class);
            v.put("beans", content);
            String[] sql_parm = new String[]{data.id + ""};
            boolean result = DlclDB.update(cxt, "szcljspcls", v, "id=?", sql_parm);
            if (result) {
                if (!str.equals("")) {
                    ContextUtils.showDialog(cxt, str, null);
                }
            } else {
                ContextUtils.showDialog(cxt, "保存失败", null);
            }
        } catch (Exception e) {
            ContextUtils.showDialog(cxt, "保存失败", null);
        }
    }

    public SzcljspclsData() {
        addOnItem(0);
    }

    /**
     * The result is handed this record's name, L_n1 and h lists themselves, not copies.
     */
    public SzjspcLBean getJG_L() {
        return new SzjspcLBean(0, ff, name, L_n1, h, gcH_start, gcH_end);
    }

    public SzjspcLBean getJG_n() {
        return new SzjspcLBean(1, ff, name, L_n2, h, gcH_start, gcH_end);
    }

    /**
     * Inserts at the same index in every list to keep them aligned. On an empty record, index 0
     * also appends a name, so it ends up with 2 names and 1 segment.
     */
    public void addOnItem(int i) {
        name.add(i, "");
        if (i == 0 && name.size() == 1) {
            name.add("");
        }
        L_n1.add(i, 0d);
        L_n2.add(i, 0d);
        h.add(i, 0d);
    }

    /**
     * i must be below the segment count, because name usually holds one more entry than the three
     * number lists.
     */
    public void remove(int i) {
        name.remove(i);
        L_n1.remove(i);
        L_n2.remove(i);
        h.remove(i);
    }
}
