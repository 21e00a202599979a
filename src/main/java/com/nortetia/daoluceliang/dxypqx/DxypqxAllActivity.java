/*
 * Loads one curve file from the dxypqxls table each time the screen resumes, and decodes its JSON
 * "beans" column into curveDataBean for use by the screen. onCreate reads the "id" extra first,
 * and the query in onResume depends on it; the Android lifecycle always runs onCreate before
 * onResume.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.google.gson.Gson;

public class DxypqxAllActivity extends BaseActivity{

    int id;
    CurveDataBean curveDataBean;//全局对象  读取或保存curveDataBean
    String name;
    EditText  et_zzjj;
    Button  btn_zbzs,btn_zbzjfs,btn_jszzzb ,btn_zbxjfs;



    @Override
    protected int setContentViewResId() {
        return R.layout.dxypqx_activity_all;
    }

    @Override
    protected void initView() {


    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is pasted into the SQL text, and the code expects a row to exist, because
        // getString is read right after moveToFirst without checking its result.
        Cursor cursor = DlclDB.query(this, "select * from dxypqxls where id='"+id+"'");
        cursor.moveToFirst();
        String beans =  cursor.getString(cursor.getColumnIndex("beans"));
        cursor.close();
        curveDataBean = new Gson().fromJson(beans, CurveDataBean.class);
        System.out.println("坐标斜交反算"+new Gson().toJson(curveDataBean,CurveDataBean.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getExtras().getInt("id");




    }




    @Override
    protected void initData() {
        
    }

}
