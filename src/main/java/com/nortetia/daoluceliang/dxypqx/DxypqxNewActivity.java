/*
 * Lists the curve files stored in the dxypqxls table for the dlclid passed in the Intent, and lets
 * the user create, open, rename or delete them. NormalModeAdapter loads matching rows into
 * listItem maps. Tapping a row opens an action dialog. Its choices either start DxypqxHomeActivity
 * or DxypqxTableActivity with the row's id and the dlclid, or change the table and then call
 * refreshUI to reload the same adapter. The create and rename dialogs both reject a blank name, or
 * a name already used under the same dlclid, before they write anything. onResume rebuilds the
 * adapter, so changes made on other screens appear when the user returns.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DxypqxNewActivity extends BaseActivity {

    private NormalModeAdapter normalModeAdapter;
    private ListView normalModeList;
    /**
     * Parent id from the "dlclid" extra. Every query, insert and child Intent on this screen is
     * scoped by it.
     */
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.dxypqx_activity_new;
    }

    @Override
    protected void initView() {
        // The callback acts only when it reports index 1; any other index does nothing.
        setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int index) {
                if (index == 1) {
                    FaiApi.getInstance(DxypqxNewActivity.this).startShouhouActivity();

                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bunde = intent.getExtras();
        // This must be read before the adapter loads, because initData filters on dlcl_id; if the
        // key is absent, getInt yields 0.
        dlcl_id = bunde.getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(this, "单线元平曲线", 0, 0);// 初始化标题栏控件

        ((Button) findViewById(R.id.add_chat)).setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                showMenu();

            }
        });

        // 项目列表
        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);

        normalModeAdapter = new NormalModeAdapter(DxypqxNewActivity.this);

        // The adapter is filled before it is attached, so the first layout already has rows to
        // show.
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);

        normalModeList.setOnItemClickListener(new OnItemClickListener() {

            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The tapped position is passed straight in as an index into listItem, which works
                // because getView draws listItem in order.
                normalModeAdapter.onClick(position);

            }
        });

        // 新建单线元平曲线
        Button newProject = (Button) findViewById(R.id.btn_new);
        newProject.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                final Dialog fxDialog = new Dialog(DxypqxNewActivity.this, R.style.dialog);
                LayoutInflater inflater = LayoutInflater.from(DxypqxNewActivity.this);
                View lDialog = inflater.inflate(R.layout.dxypqx_dialog_new, null);

                final EditText et_gcmc = (EditText) lDialog.findViewById(R.id.et_gcmc);

                Button btn2 = (Button) lDialog.findViewById(R.id.btn2);// 取消
                btn2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fxDialog.dismiss();

                    }
                });
                Button btn1 = (Button) lDialog.findViewById(R.id.btn1);// 确定
                btn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this blank check trims. The duplicate query and the stored name use
                        // the raw text, so " A" and "A" count as different names.
                        if (et_gcmc.getText().toString().trim().equals("")) {
                            Toast.makeText(DxypqxNewActivity.this, "请输入文件名！",
                                    Toast.LENGTH_SHORT).show();

                        } else {

                            // The duplicate check is an exact, case-sensitive match, limited to
                            // the current dlclid.
                            Cursor cursor = DlclDB.query(DxypqxNewActivity.this,
                                    "dxypqxls", null, "name = ? and dlclid like ?",
                                    new String[] { et_gcmc.getText().toString()+"" ,dlcl_id+"" }, null, null,
                                    "id");

                            // No matching row means the name is free under this dlclid, so a new
                            // record is inserted.
                            if (cursor.getCount() == 0) {

                                // A new file starts with the JSON of a default CurveDataBean in
                                // its beans column; the other screens decode it from there later.
                                CurveDataBean curveDataBean=new CurveDataBean();
                                String beans = new Gson().toJson(curveDataBean,CurveDataBean.class);
                                String name = et_gcmc.getText().toString();
                                // 记录日期

                                long dateTaken = System.currentTimeMillis();
                                SimpleDateFormat format = new SimpleDateFormat(
                                        "yyyy年MM月dd日 HH时mm分ss秒");
                                String date = format.format(dateTaken);

                                // end starts at 0. Both this screen and DxypqxHomeActivity refuse
                                // the calculation screens while the loaded bean's end is 0, so a
                                // new file must first pass through the main point screen.
                                int end = 0;

                                ContentValues cv = new ContentValues();

                                cv.put("name", name);
                                
                                cv.put("beans",beans);
                                
                                cv.put("date", date);

                                cv.put("end", end);
                                cv.put("dlclid", dlcl_id);
                                cv.put("type", 0);
                                DlclDB.insert(DxypqxNewActivity.this,"dxypqxls", cv);

                                Toast.makeText(DxypqxNewActivity.this,
                                        "添加成功",
                                        Toast.LENGTH_SHORT).show();

                                // This reloads the existing adapter, so the new row appears at the
                                // top (the list is ordered by id desc) without the activity being
                                // recreated.
                                refreshUI();

                                fxDialog.dismiss();

                            } else{
                                Toast.makeText(DxypqxNewActivity.this,
                                        "文件名已经存在！",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The cursor is closed whichever branch ran; the blank-name branch
                            // never opens one.
                            cursor.close();
                        }

                    }
                });

                fxDialog.setContentView(lDialog);

                // 定义一个WindowManager对象wManager,然后用该对象取到当前窗口的Window参数。
                WindowManager wManager = DxypqxNewActivity.this.getWindowManager();
                Display display = wManager.getDefaultDisplay();
                Window dialogWindow = fxDialog.getWindow();
                LayoutParams params = dialogWindow.getAttributes();
                // The dialog is 90% of the screen width; for example, a display 1080 pixels wide
                // gives 972.
                params.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕0.9
                params.height = LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(params);

                fxDialog.show();


            }
        });

    }

    //计算成功后刷新使用
    public void refreshUI() {
        try {
                // This re-reads into the adapter the ListView already holds, so no new setAdapter
                // call is needed. Any exception is only printed.
                normalModeAdapter.initData();
                normalModeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh adapter is built on every resume. On first launch this comes after the load in
        // onCreate, so the query runs twice, and an empty list shows its toast twice.
        normalModeAdapter = new NormalModeAdapter(DxypqxNewActivity.this);

        normalModeAdapter.initData();

        normalModeList.setAdapter(normalModeAdapter);// 执行数据填充和渲染

    }

    /**
     * Backs the file list. Each listItem entry is a map of one row's id, name, beans, date, type
     * and end, in newest-first order.
     */
    class NormalModeAdapter extends BaseAdapter {

        private Context mContext = null;

        private LayoutInflater mInflater;

        /**
         * Names already added during the current load; it is used to skip later rows that repeat a
         * name.
         */
        private ArrayList<String> ProjectNameList;

        ArrayList<HashMap<String, Object>> listItem;

        public NormalModeAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        // 初始化数据列表函数
        public void initData() {

            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<String>();

            // Rows come back newest first, because they are ordered by id desc.
            Cursor cursor = DlclDB.query(DxypqxNewActivity.this,
                    "dxypqxls", null, "dlclid = ?", new String[] { dlcl_id+"" }, null, null,
                    "id desc");
            while (cursor.moveToNext()) {
                String projectName = cursor.getString(cursor
                        .getColumnIndex("name"));

                // Because rows arrive newest first, only the highest id for each name is kept. For
                // example, rows id 5 "A", id 3 "A" and id 2 "B" give listItem entries for id 5 and
                // id 2, and id 3 never appears.
                if (ProjectNameList.contains(projectName))
                    continue;

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", cursor.getInt(cursor.getColumnIndex("id")));

                map.put("name", cursor.getString(cursor.getColumnIndex("name")));

                map.put("beans",cursor.getString(cursor.getColumnIndex("beans")));

                map.put("date", cursor.getString(cursor.getColumnIndex("date")));// 记录日期

                // type is stored in the map as a String, while id and end are stored as Integer.
                map.put("type", cursor.getString(cursor.getColumnIndex("type")));

                map.put("end", cursor.getInt(cursor.getColumnIndex("end")));

                listItem.add(map);

                ProjectNameList.add(projectName);
            }

            // The toast shows on every reload that finds no rows, including the refresh right
            // after the last file is deleted.
            if (listItem.size() == 0) {
                Toast.makeText(DxypqxNewActivity.this, "当前列表为空，请新建",
                        Toast.LENGTH_LONG).show();
            }
            cursor.close();
        }

        @Override
        public int getCount() {

            return listItem.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position rather than the row map; the rest of this code reads listItem
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.dxypqx_new_listview, null);
            }
            TextView itemId = (TextView) convertView.findViewById(R.id.idProjectItem);
            TextView itemName = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
            TextView itemDate = (TextView) convertView.findViewById(R.id.ListProjectDate);

            // The number shown is the 1-based list position, not the row id, so it shifts when
            // rows are added or removed.
            itemId.setText((position + 1) + ".");
            itemName.setText(listItem.get(position).get("name").toString());
            itemDate.setText(listItem.get(position).get("date").toString());
            return convertView;
        }

        /**
         * Opens the action dialog for one row. The inner listeners capture LocalPosition and read
         * listItem only when clicked, so they index whatever list the adapter holds at that
         * moment.
         */
        public void onClick(final int LocalPosition) {

            final Dialog gcDialog = new Dialog(DxypqxNewActivity.this,
                    R.style.dialogback);
            LayoutInflater inflater = LayoutInflater.from(DxypqxNewActivity.this);
            View lDialog = inflater.inflate(R.layout.dxypqx_dialog_gc, null);

            TextView tv_ti = (TextView) lDialog.findViewById(R.id.tv_ti);
            tv_ti.setText("请选择对 [" + listItem.get(LocalPosition).get("name").toString()
                    + "] 的操作：");

            Button btn_qx = (Button) lDialog.findViewById(R.id.btn_qx);// 取消
            btn_qx.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gcDialog.dismiss();

                }
            });

            ListView list1 = (ListView) lDialog.findViewById(R.id.list_menu);// 列表数据

            // The order of these labels must match switch cases 0–3 in the click handler below.
            String[] menu = new String[] { "进入文件主菜单", "计算逐桩坐标", "修改文件信息",
                    "删除文件", };

            ArrayList<HashMap<String, Object>> menu_list = new ArrayList<HashMap<String, Object>>();

            for (int i = 0; i < menu.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", menu[i]);
                menu_list.add(map);
            }

            listAdapter listAdapter = new listAdapter(DxypqxNewActivity.this, menu_list);

            list1.setAdapter(listAdapter);
            list1.setOnItemClickListener(new OnItemClickListener() {

                @SuppressWarnings("rawtypes")
                @Override
                public void onItemClick(AdapterView arg0, View arg1,
                                        int position, long arg3) {
                    // The action dialog is closed first, whichever choice is made, including a
                    // choice that is then refused.
                    gcDialog.dismiss();
                    Intent intent = new Intent();
                    Bundle bunde = new Bundle();
                    switch (position) {

                        case 0:// 进入文件主菜单
                            bunde.putInt("id",
                                    Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));//保存id编号，进入下级界面
                            bunde.putInt("dlclid", dlcl_id);
                            intent.setClass(DxypqxNewActivity.this, DxypqxHomeActivity.class);

                            intent.putExtras(bunde);
                            startActivity(intent);

                            break;
                        case 1:// 计算逐桩坐标
                            // This loads the file's bean by row id. When end is 0, the return
                            // skips startActivity, so the table screen never opens.
                            if (CurveDataBean.get(Integer.parseInt(listItem.get(LocalPosition).get("id").toString()), DxypqxNewActivity.this).end == 0) {
                                ContextUtils.showDialog(DxypqxNewActivity.this, "请先计算主点数据!", null);
                                return;
                            }


                            bunde.putInt("id",
                                    Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));//保存id编号，进入下级界面
                            bunde.putInt("dlclid", dlcl_id);
                            intent.setClass(DxypqxNewActivity.this, DxypqxTableActivity.class);

                            intent.putExtras(bunde);
                            startActivity(intent);
                            break;
                        case 2:// 修改文件信息
                            final Dialog fxDialog = new Dialog(DxypqxNewActivity.this, R.style.dialog);
                            LayoutInflater inflater0 = LayoutInflater.from(DxypqxNewActivity.this);
                            // The rename dialog reuses the q2x9_dialog_new layout; only its title
                            // and confirm button text are changed here.
                            View lDialog0 = inflater0.inflate(R.layout.q2x9_dialog_new, null);
                            TextView tit = (TextView) lDialog0.findViewById(R.id.tit);
                            tit.setText("修改文件信息");

                            final EditText et_gcmc = (EditText) lDialog0.findViewById(R.id.et_1);
                            et_gcmc.setText(listItem.get(LocalPosition).get("name").toString());

                            Button btn2 = (Button) lDialog0.findViewById(R.id.btn2);// 取消
                            btn2.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    fxDialog.dismiss();

                                }
                            });
                            Button btn1 = (Button) lDialog0.findViewById(R.id.btn1);
                            btn1.setText("修改");

                            btn1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (et_gcmc.getText().toString().trim().equals("")) {
                                        Toast.makeText(DxypqxNewActivity.this, "请输入文件名！",
                                                Toast.LENGTH_SHORT).show();

                                    } else {

                                        // "id != ?" leaves out the file being renamed, so saving
                                        // its current name passes, while clashing with another
                                        // file in the same dlclid does not.
                                        Cursor cursor = DlclDB.query(DxypqxNewActivity.this,
                                                "dxypqxls", null, "name = ? and id != ? and dlclid like ?",
                                                new String[]{et_gcmc.getText().toString() + "", listItem.get(LocalPosition).get("id").toString()+"" , dlcl_id+""}, null, null,
                                                "id");
                                        if (cursor.getCount() == 0) {


                                            ContentValues cv = new ContentValues();

                                            // Only the name column is updated; beans, date, end
                                            // and type keep their stored values.
                                            cv.put("name", et_gcmc.getText().toString());


                                            DlclDB.update(DxypqxNewActivity.this, "dxypqxls",
                                                    cv, "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()});

                                            Toast.makeText(DxypqxNewActivity.this,
                                                    "修改成功",
                                                    Toast.LENGTH_SHORT).show();

                                            refreshUI();
                                            fxDialog.dismiss();

                                        } else {
                                            Toast.makeText(DxypqxNewActivity.this,
                                                    "文件名已经存在！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        cursor.close();
                                    }

                                }
                            });

                            fxDialog.setContentView(lDialog0);

                            // 定义一个WindowManager对象wManager,然后用该对象取到当前窗口的Window参数。
                            WindowManager wManager = DxypqxNewActivity.this.getWindowManager();
                            Display display = wManager.getDefaultDisplay();
                            Window dialogWindow = fxDialog.getWindow();
                            LayoutParams params = dialogWindow.getAttributes();
                            params.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕0.9
                            params.height = LayoutParams.WRAP_CONTENT;
                            dialogWindow.setAttributes(params);

                            fxDialog.show();


                            break;

                        case 3:// 删除文件
                            ContextUtils.showTsDialog(DxypqxNewActivity.this, "警告", "确定删除这个文件？",
                                    "取消", "确定", null, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 按id删除，避免误删其他项目下的同名文件
                                            DlclDB.delete(DxypqxNewActivity.this, "dxypqxls",
                                                    "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()+ ""});

                                            // The reload runs after the row is removed, so the
                                            // list shrinks; deleting the last file triggers the
                                            // empty-list toast.
                                            refreshUI();
                                        }
                                    });
                            break;


                    }
                }
            });

            WindowManager wManager = getWindowManager();
            Display display = wManager.getDefaultDisplay();
            // The menu dialog is set to 90% of the display width and to fill its parent's height.
            gcDialog.setContentView(lDialog, new ViewGroup.LayoutParams((int) (display
                    .getWidth() * 0.9), LayoutParams.FILL_PARENT));
            gcDialog.show();

        }

    }

    /**
     * A plain adapter for the action menu. Each map supplies its "name" label to text1, and the
     * list's order gives the positions the click switch uses.
     */
    class listAdapter extends BaseAdapter {

        private Context mContext = null;

        private LayoutInflater mInflater;

        private ArrayList<HashMap<String, Object>> list;

        public listAdapter(Context context,
                           ArrayList<HashMap<String, Object>> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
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
                convertView = mInflater.inflate(
                        R.layout.dxypqx_dialog_gc_list, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.text1);
            tv.setText(list.get(position).get("name").toString());

            return convertView;
        }

    }

    /**
     * Nothing is set up here; this screen loads its list in onCreate and onResume.
     */
    @Override
    protected void initData() {

    }

}
