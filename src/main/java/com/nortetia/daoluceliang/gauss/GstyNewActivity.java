/*
 * Lists the Gauss projection files stored in the gaosityls table for one road-survey id, and lets
 * the user create, open, rename, delete, or compute and export them. onCreate reads that id from
 * the launching Intent, wires the new-file dialog and binds NormalModeAdapter, which loads rows
 * through DlclDB. Tapping a row opens a four-item operation menu built with listAdapter. Every
 * query, insert and export uses the shared dlcl_id field, so it is set before the adapter loads.
 * Each file's inputs and results travel as one GstylsData object serialized to JSON in the beans
 * column, and doCalcute fills in results, writes that JSON back and hands the data to GstyExcel.
 */
package com.nortetia.daoluceliang.gauss;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.gauss.beans.GstylsData;
import com.nortetia.daoluceliang.gauss.excel.GstyExcel;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.beans.ParamHuandai;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;
import com.nortetia.mathcommon.gauss.result.ResultFansuan;
import com.nortetia.mathcommon.gauss.result.ResultHuandai;
import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;
import com.nortetia.service.ResMathCloud;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GstyNewActivity extends BaseActivity {

    private ListView normalModeList;
    private NormalModeAdapter normalModeAdapter;
    static ResMathCloud result;

    /**
     * Road-survey id from the Intent extra dlclid; it filters every list query, is stored on new
     * rows and is passed to DlcllsBean.get when exporting.
     */
    int dlcl_id;//道路测量的id

    @Override
    protected int setContentViewResId() {
        return R.layout.gsty_activity_new;
    }

    @Override
    protected void initView() {
        /*售后服务项在此插入*/
        setmOnMenuCallback(new String[]{"售后与服务"},new FaiApi.OnMenuCallback(){
            @Override
            public void menuAdd(int index){
                // Registers one extra menu entry; the callback acts only when the reported index
                // is 1, and then starts the after-sales screen through FaiApi.
                if(index == 1) FaiApi.getInstance(GstyNewActivity.this).startShouhouActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        DlclDB.getDB(this);//确保数据库存在

        //获取道路测量id
        Bundle bundle  = this.getIntent().getExtras();
        // The Intent must carry extras: a null Bundle throws here, and a missing dlclid key yields
        // 0, which then matches only rows stored with survey id 0.
        dlcl_id = bundle.getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(this, "高斯投影", 0,0);

        Button add_chat = findViewById(R.id.add_chat);
        add_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMenu();
            }
        });

        normalModeList = findViewById(R.id.normalProjectodeList);
        normalModeAdapter = new NormalModeAdapter(this);
        // Rows are loaded before the adapter is attached, so the first layout pass already has
        // data; onResume later rebuilds the adapter again.
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
        normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates to the adapter because the operation menu needs the row maps that only
                // the adapter holds.
                normalModeAdapter.onClick(position);
            }
        });

        //点击新建按钮
        Button btn_new = findViewById(R.id.btn_new);
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-file dialog is built fresh on every tap, so no text or listeners from an
                // earlier dialog carry over.
                final Dialog fxDialog = new Dialog(GstyNewActivity.this,R.style.dialog);
                View fxView = LayoutInflater.from(GstyNewActivity.this).inflate(R.layout.gsty_dialog_new, null);
                final EditText et_gcmc = (EditText)fxView.findViewById(R.id.et_1);

                Button btn_qd = (Button) fxView.findViewById(R.id.btn2);
                // btn2 only closes the dialog; btn1 below validates the name and inserts the row.
                btn_qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fxDialog.dismiss();
                    }
                });
                Button btn_qx = (Button) fxView.findViewById(R.id.btn1);
                btn_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejects blank or whitespace-only names, such as three spaces, before any
                        // database access.
                        if(et_gcmc.getText().toString().trim().equals("")){
                            Toast.makeText(GstyNewActivity.this,"请输入文件名！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The name is compared with NOCASE and the project id is compared as text. In
                        // SQLite, NOCASE ignores ASCII case, so an existing "Abc" also blocks "abc".
                        // The check uses the untrimmed text, while the emptiness check above trims
                        // it.
                        Cursor cursor_gcls = DlclDB.query(GstyNewActivity.this, "gaosityls", null,"name = ? collate nocase and dlclid like ?",new String[]{et_gcmc.getText().toString(),dlcl_id + ""},null,null,"id");
                        // Inserts only when no row of this survey matches the name; otherwise the
                        // dialog stays open so the user can change the name.
                        if(cursor_gcls.getCount() == 0) { //不存在

                            GstylsData data = new GstylsData();
                            ContentValues cValue = new ContentValues();
                            cValue.put("name", et_gcmc.getText().toString());
                            // A fresh GstylsData is stored as JSON, so opening or exporting the
                            // new file later has a beans value to deserialize.
                            cValue.put("beans", new Gson().toJson(data, GstylsData.class));
                            // The date is stored as display text rather than a timestamp, so the
                            // list shows it directly, and rows are ordered by id, not by date.
                            cValue.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
                            // end and type start at 0 for a new file; doCalcute sets its
                            // completion flags inside the JSON, not in this column.
                            cValue.put("end",0);
                            cValue.put("dlclid",dlcl_id);
                            cValue.put("type",0);
                            DlclDB.insert(GstyNewActivity.this, "gaosityls", cValue);
                            Toast.makeText(GstyNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // Reloads before closing so the new row appears at the top, since
                            // initData orders rows by id descending.
                            refreshUI();
                            fxDialog.dismiss();
                        }else{
                            Toast.makeText(GstyNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
                        }
                        // Closed on both branches; the blank-name return above exits before any
                        // cursor is opened.
                        cursor_gcls.close();
                    }
                });

                fxDialog.setContentView(fxView);
                //获取屏幕尺寸
                Display d = GstyNewActivity.this.getWindowManager().getDefaultDisplay();
                //设置dialog窗口大小
                android.view.Window dialogWindow = fxDialog.getWindow();
                WindowManager.LayoutParams maxDialog = dialogWindow.getAttributes();
                maxDialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Width is 90% of the display width in pixels, e.g. a 1080 px screen gives
                // (int)(1080*0.9) = 972, while the height follows the content.
                maxDialog.width = (int)(d.getWidth()*0.9);
                dialogWindow.setAttributes(maxDialog);
                fxDialog.show();
            }
        });
    }

    //刷新界面内容
    public void refreshUI(){
        // Reuses the current adapter: initData replaces its lists and notifyDataSetChanged
        // redraws; any exception is only printed and the old rows stay shown.
        try {

            normalModeAdapter.initData();
            normalModeAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every resume, so rows changed while GstyMainActivity was in
        // front are reloaded from the database.
        normalModeAdapter = new NormalModeAdapter(this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
    }

    @Override
    protected void initData(){
    }

    /**
     * 计算并导出Excel成果文件
     */
    public void doCalcute(final Context context, final GstylsData data, final int id, final String name){
        // When no network is reported, the stored results are exported as they are, with no
        // recomputation and no database write.
        if(!ContextUtils.isNetworkAvailable(context)){
            GstyExcel.initExcelALL(context,data,DlcllsBean.get(dlcl_id,this),name);
            return;
        }

        // A new Gaussprojection is created for each item, so no parameters or results carry over
        // from one item to the next.
        Gaussprojection mGaussprojection;
        //正算计算
        ArrayList<ParamZhengsuan> ze_data = data.getZhengsuan();
        // Each forward-projection item gets its result in its re field; an exception skips only
        // that item, which keeps whatever re it already had.
        for(int i = 0 ; i < ze_data.size() ; i ++){
            try{
                mGaussprojection = new Gaussprojection();
                mGaussprojection.setParam(ze_data.get(i));
                mGaussprojection.gaussZhengsuan();
                // getResult is cast to the result type that matches the computation just run.
                ze_data.get(i).re = (ResultZhengsuan) mGaussprojection.getResult();
            }catch (Exception e){}
        }

        //反算计算
        ArrayList<ParamFansuan> fs_data = data.getFansuan();
        // Inverse-projection items follow the same per-item pattern, with failures skipped one
        // item at a time.
        for(int i = 0 ; i < fs_data.size() ; i ++){
            try{
                mGaussprojection = new Gaussprojection();
                mGaussprojection.setParam(fs_data.get(i));
                mGaussprojection.gaussFansuan();
                fs_data.get(i).re = (ResultFansuan) mGaussprojection.getResult();
            }catch (Exception e){}
        }

        //换带计算
        ArrayList<ParamHuandai> hd_data = data.getHuandai();
        // Zone-change items follow the same pattern; all three lists belong to the same data
        // object that is saved below.
        for(int i = 0 ; i < hd_data.size() ; i ++){
            try{
                mGaussprojection = new Gaussprojection();
                mGaussprojection.setParam(hd_data.get(i));
                mGaussprojection.gaussHuandai();
                hd_data.get(i).re = (ResultHuandai) mGaussprojection.getResult();
            }catch (Exception e){}
        }
        try {
            // All three flags are set to 1 whatever happened to individual items, and then the
            // whole object replaces the beans JSON of row id.
            data.Zhengsuanend = 1;
            data.Fansuanend = 1;
            data.Huandaiend = 1;
            ContentValues cValue = new ContentValues();
            cValue.put("beans", new Gson().toJson(data, GstylsData.class));//存储完整数据结构
            DlclDB.update(context, "gaosityls", cValue, "id=?", new String[]{id + ""});
        }catch (Exception e){}
        GstyExcel.initExcelALL(context,data,DlcllsBean.get(dlcl_id,this),name);
    }

    //历史项目列表展示
    class NormalModeAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        /**
         * One map per displayed row with keys id, name, beans, date, type and end; getView and
         * onClick index into it by list position.
         */
        ArrayList<HashMap<String, Object>> listItem;

        public NormalModeAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        /**
         * Names already added, used to skip later rows that have the same exact name.
         */
        private ArrayList<String> ProjectNameList;

        public void initData() {
            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<String>();
            // Ordered by id descending, so the newest rows come first and, among rows sharing a
            // name, the newest is the one kept.
            Cursor curCus = DlclDB.query(GstyNewActivity.this, "gaosityls", null, "dlclid = ?", new String[]{dlcl_id + ""}, null, null, "id desc");
            while (curCus.moveToNext()) {
                String name = curCus.getString(curCus.getColumnIndex("name"));
                // The match is exact and case-sensitive: rows id 7 "A" and id 3 "A" yield only id
                // 7, while a row named "a" is still listed separately.
                if (ProjectNameList.contains(name)) {
                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", curCus.getInt(curCus.getColumnIndex("id")));
                    map.put("name", curCus.getString(curCus.getColumnIndex("name")));
                    map.put("beans", curCus.getString(curCus.getColumnIndex("beans")));
                    map.put("date", curCus.getString(curCus.getColumnIndex("date")));
                    // type is read as a string and end as an int; of these values, getView
                    // displays only name and date.
                    map.put("type", curCus.getString(curCus.getColumnIndex("type")));
                    map.put("end", curCus.getInt(curCus.getColumnIndex("end")));
                    listItem.add(map);
                    ProjectNameList.add(name);
                }
            }
            // The empty-list prompt appears on every load, including each reload from onResume or
            // refreshUI.
            if (listItem.size() == 0) Toast.makeText(GstyNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            curCus.close();
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; the callers in this class read
            // listItem directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is given; all three texts are set on every call,
            // so a recycled row never shows another row's values.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gsty_layout_new_listview, null);
            }
            TextView idProjectItem = (TextView) convertView.findViewById(R.id.idProjectItem);
            TextView ListProjectProjectName = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
            TextView tv_ListProjectDate = (TextView) convertView.findViewById(R.id.ListProjectDate);

            // Numbering is 1-based, e.g. position 0 shows "1.".
            idProjectItem.setText((position + 1) + ".");
            ListProjectProjectName.setText(listItem.get(position).get("name").toString());
            tv_ListProjectDate.setText(listItem.get(position).get("date").toString());
            return convertView;
        }

        /**
         * Opens the operation menu for one row; every handler below reads listItem at
         * LocalPosition, the index the row had when the menu was opened.
         */
        public void onClick(final int LocalPosition) {

            final Dialog gcDialog = new Dialog(GstyNewActivity.this,R.style.dialogback);
            View gcview = LayoutInflater.from(GstyNewActivity.this).inflate(R.layout.gsty_dialog_gc, null);
            TextView tv_ti = (TextView) gcview.findViewById(R.id.tv_ti);
            tv_ti.setText("请选择对 [" + listItem.get(LocalPosition).get("name").toString() + "] 的操作：");
            Button btn_qx = (Button) gcview.findViewById(R.id.btn_qx);
            btn_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gcDialog.dismiss();
                }
            });
            ListView list_gcmenu = (ListView) gcview.findViewById(R.id.list_menu);

            ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
            // The order of these labels defines the switch cases below: 0 opens the file, 1
            // computes and exports, 2 renames, 3 deletes.
            String[] array = {"输入数据及计算","导出Excel 成果文件","修改文件信息","删除文件"};
            for (int i = 0 ; i < array.length ; i ++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", array[i]);
                data.add(map);
            }

            list_gcmenu.setAdapter(new listAdapter(GstyNewActivity.this, data));
            list_gcmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The menu closes before any action, so only the chosen screen or follow-up
                    // dialog remains.
                    gcDialog.dismiss();
                    GstylsData data;
                    // The beans JSON is parsed on every choice, though only cases 1 and 2 use the
                    // parsed object.
                    data = new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(), GstylsData.class);

                    Intent intentFx = new Intent();
                    Bundle bundle = new Bundle();
                    switch (position) {
                        case 0: //进入计算操作

                            // Passes the row id and the survey id; the id, stored in the map as an
                            // Integer, is reparsed from its string form.
                            bundle.putInt("id", Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));
                            bundle.putInt("dlclid", dlcl_id);//道路测量id
                            intentFx.setClass(GstyNewActivity.this, GstyMainActivity.class);
                            intentFx.putExtras(bundle);
                            startActivity(intentFx);
                            break;
                        case 1: //计算正反算换带

                            // Runs on the calling thread, so every item is computed and the file
                            // written before this click handler returns.
                            doCalcute(GstyNewActivity.this,data,Integer.parseInt(listItem.get(LocalPosition).get("id").toString()),listItem.get(LocalPosition).get("name").toString());
                            break;
                        case 2://修改名字

                            final Dialog fxDialog = new Dialog(GstyNewActivity.this,R.style.dialog);
                            View fxView = LayoutInflater.from(GstyNewActivity.this).inflate(R.layout.gsty_dialog_new, null);
                            TextView tv_tit = (TextView) fxView.findViewById(R.id.tit);
                            tv_tit.setText("修改文件信息");
                            final EditText et_gcmc = (EditText)fxView.findViewById(R.id.et_1);
                            et_gcmc.setText(listItem.get(LocalPosition).get("name").toString());

                            Button btn_qd = (Button) fxView.findViewById(R.id.btn2);
                            btn_qd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fxDialog.dismiss();
                                }
                            });
                            Button btn_qx = (Button) fxView.findViewById(R.id.btn1);
                            // btn1 becomes the save button for renaming, while btn2 again only
                            // closes the dialog.
                            btn_qx.setText("修改");
                            btn_qx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(et_gcmc.getText().toString().trim().equals("")){
                                        Toast.makeText(GstyNewActivity.this,"请输入文件名！",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Excludes the row's own id, so keeping the current name or
                                    // changing only its case passes, while a name used by another
                                    // row of this survey is refused.
                                    Cursor cursor_gcls = DlclDB.query(GstyNewActivity.this, "gaosityls", null,"name = ? collate nocase and id != ? and dlclid like ?",new String[]{et_gcmc.getText().toString(),listItem.get(LocalPosition).get("id").toString(),dlcl_id + ""},null,null,"id");
                                    if(cursor_gcls.getCount() == 0) { //不存在
                                        // The name is kept in two places, the name column and xmqc
                                        // inside the JSON, and both are written together here.
                                        data.xmqc = et_gcmc.getText().toString();
                                        ContentValues cValue = new ContentValues();
                                        cValue.put("name", et_gcmc.getText().toString());
                                        cValue.put("beans", new Gson().toJson(data,GstylsData.class));//存储完整数据结构
                                        DlclDB.update(GstyNewActivity.this, "gaosityls", cValue, "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()});
                                        Toast.makeText(GstyNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        refreshUI();
                                        fxDialog.dismiss();
                                    }else{
                                        Toast.makeText(GstyNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
                                    }
                                    cursor_gcls.close();
                                }
                            });

                            fxDialog.setContentView(fxView);
                            //获取屏幕尺寸
                            Display d = GstyNewActivity.this.getWindowManager().getDefaultDisplay();
                            //设置dialog窗口大小
                            android.view.Window dialogWindow = fxDialog.getWindow();
                            WindowManager.LayoutParams maxDialog = dialogWindow.getAttributes();
                            maxDialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            maxDialog.width = (int)(d.getWidth()*0.9);
                            dialogWindow.setAttributes(maxDialog);
                            fxDialog.show();
                            break;
                        case 3://删除
                            // Nothing is deleted until the user confirms in this dialog; the
                            // listener passed here runs the delete.
                            ContextUtils.showTsDialog(GstyNewActivity.this, "警告", "确定删除【" + listItem.get(LocalPosition).get("name").toString() + "】文件？", "取消", "确定", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes only this row id; another row with the same name,
                                    // hidden by the name filter in initData, can then appear in
                                    // the list.
                                    DlclDB.delete(GstyNewActivity.this, "gaosityls", "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()});
                                    refreshUI();
                                }
                            });
                            break;
                    }
                }
            });
            Display d = GstyNewActivity.this.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
            // -1 is MATCH_PARENT, so the menu fills the height while its width is 90% of the
            // screen width.
            gcDialog.setContentView(gcview, new ViewGroup.LayoutParams((int) (d.getWidth() * 0.9), -1));
            gcDialog.show();

        }
    }

    /**
     * Minimal adapter for the operation menu: each map supplies the "name" text for one row, and
     * getItem and getItemId return the position.
     */
    class listAdapter extends BaseAdapter {
        private Context mContext = null;
        private ArrayList<HashMap<String, Object>> list;
        private LayoutInflater mInflater;

        public listAdapter(Context c, ArrayList<HashMap<String, Object>> list) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled view is reused as is, and only its text1 is reset, since that is the
                // only field in each row.
                convertView = mInflater.inflate(R.layout.gsty_dialog_gc_list, null);
            }
            TextView text1 = (TextView) convertView.findViewById(R.id.text1);
            text1.setText(list.get(position).get("name").toString());
            return convertView;
        }
    }
}
