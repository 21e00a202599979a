/*
 * Lists the straight-pile projects stored in the "zxzls" table and lets the user add, open or
 * delete them. A single NormalModeAdapter fills the list from that table, newest first, keeping
 * only the first row seen for each name. Tapping a row opens a dialog with two actions: open
 * ZhiXianZhuangActivity with the project's id, name and JSON beans, or delete the project. After
 * an insert or delete, refreshUI reloads the same adapter, while onResume swaps in a new one.
 * Names act as the project key: creation rejects a name that already exists, and deletion matches
 * rows by name.
 */
package com.nortetia.daoluceliang.xiaogongju;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.xiaogongju.beans.ZxzBeans;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 直线桩项目列表
 */
public class ZxzNewActivity extends BaseActivity {

    /**
     * Reassigned in onResume. The item-click listener reads this field on every tap, so it always
     * reaches the adapter that is currently attached to the list.
     */
    private NormalModeAdapter normalModeAdapter;
    private ListView normalModeList;
    @Override
    protected int setContentViewResId() {
        return R.layout.xgj_zxz_activity_new;
    }


    @Override
    protected void initView() {
        String arrays[] = new String[1];
        arrays[0] = "售后与服务";
        setmOnMenuCallback(arrays, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int position) {
                // Only menu position 1 opens the after-sales screen; FaiApi decides what other
                // positions the callback receives.
                if (position == 1) {
                    FaiApi.getInstance(ZxzNewActivity.this)
                            .startShouhouActivity();
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter's initData below issues the first DlclDB query.
        DlclDB.getDB(this);
        TitleBarUtil.setFaiTitleBar(this, "直线桩", 0, 0);
        //右上角的加号，显示操作选项
        Button add_chat = (Button) findViewById(R.id.add_chat);
        add_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
        normalModeAdapter = new NormalModeAdapter(this);
        // initData must run before setAdapter, because getCount reads listItem, which stays null
        // until initData builds it.
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
        normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listItem directly, since the ListView shows exactly those
                // rows in order.
                normalModeAdapter.onClick(position);
            }
        });

        //新建
        ((Button) findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog fxDialog = new Dialog(ZxzNewActivity.this, R.style.dialog);
                LayoutInflater inflater = LayoutInflater.from(ZxzNewActivity.this);
                View fxView = inflater.inflate(R.layout.xgj_zxz_dialog_new, null);

                //项目名称
                final EditText et_gcmc = (EditText) fxView.findViewById(R.id.et_gcmc);

                //取消按钮
                Button btn2 = (Button) fxView.findViewById(R.id.btn2);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fxDialog.dismiss();
                    }
                });

                //确定按钮
                Button btn1 = (Button) fxView.findViewById(R.id.btn1);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text is only used for the emptiness check. The query and
                        // insert use the raw text, so "abc " and "abc" count as different names.
                        if (et_gcmc.getText().toString().trim().equals("")){
                            Toast.makeText(ZxzNewActivity.this, "请输入项目名称！", Toast.LENGTH_SHORT).show();
                        }else {
                            //检查数据库是否已经存在相同的名字
                            Cursor cr_name = DlclDB.query(ZxzNewActivity.this, "zxzls", null,
                                    "name = ?", new String[]{et_gcmc.getText().toString()}, null, null, "id");
                            // A count of zero means no stored row has exactly this name, so the
                            // insert may proceed.
                            if (cr_name.getCount() == 0 ){
                                ZxzBeans beans = new ZxzBeans();
                                ContentValues cv = new ContentValues();
                                cv.put("name", et_gcmc.getText().toString());
                                // A default ZxzBeans is serialized with Gson, and
                                // ZhiXianZhuangActivity later receives this JSON string through
                                // the "beans" extra.
                                cv.put("beans", new Gson().toJson(beans, ZxzBeans.class));
                                // The formatted string is stored as is and shown by getView
                                // without parsing, so the list displays exactly this pattern.
                                SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日 HH时mm分ss秒");
                                Date  curDate   =   new Date(System.currentTimeMillis());//获取当前时间
                                String dateStr   =   formatter.format(curDate);

                                cv.put("date", dateStr);
                                // New projects start with end and type set to 0; initData later
                                // reads end as an int and type as a string.
                                cv.put("end", 0);
                                cv.put("type", 0);

                                DlclDB.insert(ZxzNewActivity.this, "zxzls", cv);
                                Toast.makeText(ZxzNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                // The list is reloaded before the dialog closes, so the new
                                // project appears at the top, since it has the highest id.
                                refreshUI();
                                fxDialog.dismiss();
                            }else {
                                Toast.makeText(ZxzNewActivity.this, "项目名称已经存在！", Toast.LENGTH_SHORT).show();
                            }
                            // Runs in both branches, so the cursor is closed whether or not a row
                            // was inserted.
                            cr_name.close();
                        }
                    }
                });



                // The dialog is 90% of the display width. For a 1080-pixel-wide display,
                // (int)(1080 * 0.9) gives 972.
                fxDialog.setContentView(fxView, new ViewGroup.LayoutParams((int) (getWindowManager().
                        getDefaultDisplay().getWidth() * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
                fxDialog.show();
            }
        });

    }

    @Override
    protected void initData() {


    }
  //刷新界面
    public void refreshUI() {
        // Any exception thrown while reloading is printed rather than propagated, so a failed
        // reload leaves the old rows on screen.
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
        // onResume also runs right after onCreate, so at launch initData runs twice, and the
        // empty-list toast can appear twice.
        normalModeAdapter = new NormalModeAdapter(this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);

    }

    class NormalModeAdapter extends BaseAdapter {

        private Context mContext = null;
        private LayoutInflater mInflater;
        private ArrayList<String> ProjectNameList;

        /**
         * Each map holds one project's columns under their column names; index i backs row i of
         * the ListView.
         */
        ArrayList<HashMap<String, Object>> listItem;
        public NormalModeAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);

        }

        public void initData(){
            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<>();
            // Sorting by "id desc" puts the newest rows first, so the name check below keeps the
            // highest id for each name. For example, rows with id 3 "A" and id 1 "A" keep only id
            // 3.
            Cursor cursor = DlclDB.query(ZxzNewActivity.this, "zxzls", null, null, null, null, null, "id desc");

            while(cursor.moveToNext()) {
                String pname = cursor.getString(cursor.getColumnIndex("name"));
                // A name already seen in this pass is skipped. contains scans the list, so each
                // row costs time proportional to the number of names kept so far.
                if (ProjectNameList.contains(pname)){
                }else {
                    HashMap<String,Object> map = new HashMap<String,Object>();
                    map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    map.put("beans", cursor.getString(cursor.getColumnIndex("beans")));
                    map.put("date", cursor.getString(cursor.getColumnIndex("date")));
                    // type was inserted as the integer 0 but is read back with getString, so the
                    // map holds the text "0".
                    map.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
                    listItem.add(map);
                    ProjectNameList.add(pname);
                }
            }
            // Shown whenever the table has no rows, including right after the last project is
            // deleted.
            if (listItem.size() == 0){
                Toast.makeText(ZxzNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            }
            cursor.close();

        }
        @Override
        public int getCount() {
            return listItem.size();
        }

        /**
         * Returns the position itself rather than the map; callers that need row data read
         * listItem directly.
         */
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
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.xgj_zxz_layout_new_listview, null);
            }

            //项目目序号
            TextView ListProjectItem = (TextView) convertView.findViewById(R.id.idProjectItem);
            //项目名称
            TextView ListProjectProjectName = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
            //日期时间
            TextView dateTextView = (TextView) convertView.findViewById(R.id.ListProjectDate);

            // Numbering is one-based, so position 0 is labelled "1.".
            int j = position+1;
            ListProjectItem.setText(""+ j + ".");
            ListProjectProjectName.setText(listItem.get(position).get("name").toString());
            dateTextView.setText(listItem.get(position).get("date").toString());

            return convertView;
        }

        /**
         * LocalPosition is captured once; the action handlers read listItem at that index when
         * they run, after any reload that happened in the meantime.
         */
        public void onClick(final int LocalPosition) {
            //点击list项目
            final Dialog gcDialog = new Dialog(ZxzNewActivity.this, R.style.dialogback);
            LayoutInflater inflater = LayoutInflater.from(ZxzNewActivity.this);
            View gcView = inflater.inflate(R.layout.xgj_zxz_dialog_gc, null);

            //设置标题
            ((TextView)gcView.findViewById(R.id.tv_ti)).setText("请选择对 ["+listItem.get(LocalPosition).get("name").toString()+"] 的操作：");
            //取消按钮
            Button btn_qx = (Button) gcView.findViewById(R.id.btn_qx);
            btn_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gcDialog.dismiss();
                }
            });

            //列表
            ListView list_menu = (ListView) gcView.findViewById(R.id.list_menu);
            String menu[] = {"计算", "删除项目"};
            ArrayList<HashMap<String, Object>> menu_list = new ArrayList<HashMap<String, Object>>();

            for (int i=0; i<menu.length; i++){
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", menu[i]);
                menu_list.add(map);
            }
            listAdapter l_adapter = new listAdapter(ZxzNewActivity.this, menu_list);
            list_menu.setAdapter(l_adapter);

            //列表点击
            list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is dismissed first, so neither action leaves it open behind the
                    // next screen or the confirmation dialog.
                    gcDialog.dismiss();

                    // Cases follow the order of the menu array: 0 opens the calculation, 1
                    // deletes.
                    switch (position){
                        case 0://计算
                            //切换至计算页面
                            Intent ii = new Intent();
                            Bundle b = new Bundle();

                            // The id was stored as an Integer, so it is converted to text and
                            // parsed back into an int for the extras.
                            b.putInt("id", Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));
                            b.putString("name", listItem.get(LocalPosition).get("name").toString());
                            b.putString("beans", listItem.get(LocalPosition).get("beans").toString());

                            ii.setClass(ZxzNewActivity.this, ZhiXianZhuangActivity.class);
                            ii.putExtras(b);
                            startActivity(ii);
                            break;
                        case 1://删除项目
                            new AlertDialog.Builder(ZxzNewActivity.this)
                                    .setTitle("警告")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage("确定删除这个项目？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //直接删除项目
                                            DlclDB.delete(ZxzNewActivity.this, "zxzls", "name = ?",
                                                    new String[]{String.valueOf(listItem.get(LocalPosition).get("name").toString())});
                                            // Reloads the list so the deleted project disappears;
                                            // if none are left, the empty-list toast appears.
                                            refreshUI();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                            break;
                    }

                }
            });

            // Same 90%-width layout as the new-project dialog.
            gcDialog.setContentView(gcView,
                    (new ViewGroup.LayoutParams((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9),
                            ViewGroup.LayoutParams.MATCH_PARENT)));
            gcDialog.show();

        }
    }

    /**
     * Renders the item dialog's action menu, one text row per map, using each map's "name" entry.
     */
    class listAdapter extends BaseAdapter {

        private Context mContext = null;
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> list;

        public listAdapter(Context mContext, ArrayList<HashMap<String, Object>> list) {
            this.mContext = mContext;

            mInflater = LayoutInflater.from(mContext);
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

            // A recycled row view is reused, so only its text is replaced on each call.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.xgj_zxz_dialog_gc_list, null);
            }
            TextView nameTextView = (TextView) convertView.findViewById(R.id.text1);

            nameTextView.setText(list.get(position).get("name").toString());

            return convertView;
        }
    }
}
