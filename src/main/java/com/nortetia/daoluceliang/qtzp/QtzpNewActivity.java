/*
 * Lists the saved records of table "qiaotzpls" that belong to the dlclid passed in the launching
 * Intent, and lets the user create, open, export, rename or delete them. onCreate reads that id,
 * wires the buttons and fills NormalModeAdapter from the database, and every dialog action that
 * changes the table calls refreshUI so the adapter re-reads its rows. Each record keeps a
 * QtzplsData object as Gson JSON in column "beans". Tapping a row opens an action menu whose
 * choices decode that JSON and then launch QtzpMainActivity with the row id, run doCalcute to
 * compute, save and export to Excel, rename the record, or delete it. onResume swaps in a freshly
 * loaded adapter.
 */
package com.nortetia.daoluceliang.qtzp;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.nortetia.daoluceliang.qtzp.beans.QtzplsData;
import com.nortetia.daoluceliang.qtzp.excel.QtzpExcel;
import com.nortetia.mathcommon.qiaotaizuipo.Cone;
import com.nortetia.service.ResMathCloud;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class QtzpNewActivity extends BaseActivity {

    private ListView normalModeList;
    private NormalModeAdapter normalModeAdapter;
    String resqData[];

    int cmd;
    ResMathCloud result[];
    ProgressDialog proDialog;   //进度条
    /**
     * Owner id read from the "dlclid" Intent extra in onCreate; every query, insert and delete on
     * "qiaotzpls" here is filtered by it, so it must be set before the adapter first loads.
     */
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.qtzp_activity_new;
    }

    @Override
    protected void initView() {
        setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int position) {
                if (position == 1) {
                    FaiApi.getInstance(QtzpNewActivity.this).startShouhouActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any DlclDB query in this screen, including the adapter load a few lines
        // below.
        DlclDB.getDB(this);

        // getExtras() returns null when the Intent carries no extras, which throws a
        // NullPointerException here; a missing "dlclid" key gives 0.
        dlcl_id = getIntent().getExtras().getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(QtzpNewActivity.this, "桥台锥坡", 0, 0);

        ((Button) findViewById(R.id.add_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
        normalModeAdapter = new NormalModeAdapter(QtzpNewActivity.this);
        // initData must run before setAdapter, because getCount reads listItem, which stays null
        // until initData builds it.
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);

        normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                normalModeAdapter.onClick(i);
            }
        });

        ((Button) findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New-record dialog: the user enters a name, and on confirmation a row holding an
                // empty QtzplsData is inserted for the current dlcl_id.
                final Dialog fxDialog = new Dialog(QtzpNewActivity.this, R.style.dialog);
                LayoutInflater inflater = LayoutInflater.from(QtzpNewActivity.this);
                View tsg1_view = inflater.inflate(R.layout.qtzp_dialog_new, null);
                final EditText et_gcmc; //工程名称
                et_gcmc = (EditText)tsg1_view.findViewById(R.id.et_1);
                ((Button) tsg1_view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fxDialog.dismiss();
                    }
                });

                ((Button) tsg1_view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The blank check uses trimmed text, but the stored name and the duplicate
                        // query use the untrimmed text, so "A " and "A" count as different names.
                        if(et_gcmc.getText().toString().trim().equals("")){
                            Toast.makeText(QtzpNewActivity.this,"请输入文件名！",Toast.LENGTH_SHORT).show();
                        }else{
                            // Duplicate check limited to the current owner; no wildcards are used,
                            // so the LIKE on dlclid acts as a match on that id.
                            Cursor cursor = DlclDB.query(QtzpNewActivity.this, "qiaotzpls", null, "name = ? and dlclid like ?", new String[]{et_gcmc.getText().toString(), dlcl_id + ""}, null, null, "id");
                            if(cursor.getCount()==0){
                                // A default QtzplsData is saved as the starting parameters; end 0
                                // marks the record as not yet computed, and doCalcute later sets
                                // the bean's end to 1.
                                QtzplsData data = new QtzplsData();
                                ContentValues values = new ContentValues();
                                values.put("name", et_gcmc.getText().toString());
                                values.put("beans", new Gson().toJson(data, QtzplsData.class));
                                // The date is stored as preformatted text and shown unchanged in
                                // the list; list order comes from id, not from this text.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
                                String date = sdf.format(System.currentTimeMillis());
                                values.put("date", date);
                                values.put("end", 0);
                                values.put("dlclid",dlcl_id);
                                values.put("type",0);
                                DlclDB.insert(QtzpNewActivity.this, "qiaotzpls", values);
                                Toast.makeText(QtzpNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                // The list is refreshed before the dialog closes, so the new row
                                // shows up at once. On a duplicate name the dialog stays open so
                                // the user can change the name.
                                refreshUI();
                                fxDialog.dismiss();
                            }else {
                                Toast.makeText(QtzpNewActivity.this,"文件名已经存在！",Toast.LENGTH_SHORT).show();
                            }
                            // The cursor is closed in both branches, after the count has been
                            // read.
                            cursor.close();
                        }
                    }
                });
                fxDialog.setContentView(tsg1_view);

                Display d = getWindowManager().getDefaultDisplay();
                Window window = fxDialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The dialog is 90% of the display width, truncated to int; for example, a 1080 px
                // wide display gives 972 px, with the height wrapping its content.
                p.width = (int) (d.getWidth() * 0.9);
                window.setAttributes(p);
                fxDialog.show();
            }
        });
    }

    /**
     * Reloads the current adapter from the database and notifies the ListView. Any exception is
     * only printed, so the list keeps whatever contents it had.
     */
    public void refreshUI() {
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
        // onResume also runs right after onCreate, so the list loads twice on first start;
        // returning from QtzpMainActivity reloads the rows so saved edits appear.
        normalModeAdapter = new NormalModeAdapter(QtzpNewActivity.this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
    }

    /**
     * 计算，并将计算后的对象保存在数据库中
     *
     * @param context activity
     * @param data    保存计算参数与计算成果的对象
     * @param itemId  修改的数据库中的条目
     */
    public void doCalcute(Context context, QtzplsData data, int itemId, String projectName) {

        // The four parts are computed in order. If any of them throws, the end flag and bcsql are
        // skipped, and every Cone in all four lists has its inner list cleared, including parts
        // that had already finished.
        try {
            data.qtzp.calculate();
            data.qtzp2.calculate();
            data.qtzp3.calculate();
            data.qtzp4.calculate();

            // Marks the bean as computed before bcsql writes it back to row itemId.
            data.end = 1;

            //更新数据库
            QtzplsData.bcsql(QtzpNewActivity.this, data, itemId);
        } catch (Exception e) {
            for (Cone cone : data.qtzp.list) {
                cone.list.clear();
            }
            for (Cone cone : data.qtzp2.list) {
                cone.list.clear();
            }
            for (Cone cone : data.qtzp3.list) {
                cone.list.clear();
            }
            for (Cone cone : data.qtzp4.list) {
                cone.list.clear();
            }
        }
        // The Excel export runs whether or not the calculation succeeded; after a failure it
        // receives the data with the cleared cone lists. DlcllsBean.get looks up the owner record
        // by dlcl_id.
        QtzpExcel.initExcelALL(QtzpNewActivity.this,data, DlcllsBean.get(dlcl_id,QtzpNewActivity.this),projectName);
    }

    /**
     * Holds the rows for dlcl_id as maps keyed by column name; a list position is an index into
     * listItem, and the menu handlers read id, name and beans from it.
     */
    class NormalModeAdapter extends BaseAdapter {
        private ArrayList<String> ProjectNameList;
        private LayoutInflater mInflater;
        private Context mContext = null;
        ArrayList<HashMap<String, Object>> listItem;


        public NormalModeAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * 添加数据
         */
        public void initData() {

            // Both lists are rebuilt on every call, so repeated refreshes never append duplicates.
            listItem = new ArrayList<HashMap<String, Object>>();

            ProjectNameList = new ArrayList<String>();

            // Rows come newest first, ordered by id descending.
            Cursor cur = DlclDB.query(QtzpNewActivity.this, "qiaotzpls", null, "dlclid = ?", new String[]{dlcl_id + ""}, null, null, "id desc");

            while (cur.moveToNext()) {
                String name = cur.getString(cur.getColumnIndex("name"));

                // Only the first row seen for each name is kept; because of the descending order,
                // that is the highest id. For example, rows with ids 3 and 7 both named "A" show
                // only row 7.
                if (!ProjectNameList.contains(name)) {
                    HashMap<String, Object> map;
                    map = new HashMap<String, Object>();
                    map.put("id", cur.getInt(cur.getColumnIndex("id")));
                    map.put("name", cur.getString(cur.getColumnIndex("name")));
                    map.put("beans", cur.getString(cur.getColumnIndex("beans")));
                    map.put("date", cur.getString(cur.getColumnIndex("date")));
                    // type is read as a string even though it was inserted as the int 0, so the
                    // map holds the text form.
                    map.put("type", cur.getString(cur.getColumnIndex("type")));
                    map.put("end", cur.getInt(cur.getColumnIndex("end")));

                    listItem.add(map);
                    ProjectNameList.add(name);

                }

            }

            // This toast fires on every load that finds no rows, including each onResume.
            if (listItem.size() == 0) {
                Toast.makeText(QtzpNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            }

            cur.close();
        }

        /**
         * 点击表项后会出现的列表的点击处理
         *
         * @param position 被点击的表项
         */
        public void onClick(final int position) {
            // Action menu for one row. Menu index 0 opens the editor, 1 computes and exports, 2
            // renames and 3 deletes, matching the switch below.
            final Dialog gcDialog = new Dialog(QtzpNewActivity.this, R.style.dialogback);
            LayoutInflater inflater = LayoutInflater.from(QtzpNewActivity.this);
            View dlclys_view = inflater.inflate(R.layout.qtzp_dialog_gc, null);
            ((TextView) dlclys_view.findViewById(R.id.tv_ti)).setText("请选择对 [" + listItem.get(position).get("name").toString() + "] 的操作：");
            ((Button) dlclys_view.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gcDialog.dismiss();
                }
            });
            ListView  menuList = (ListView) dlclys_view.findViewById(R.id.list_menu);

            String[] menus = new String[]{"输入数据及计算", "导出Excel 成果文件", "修改文件信息", "删除文件"};

            ArrayList<HashMap<String, Object>> listItem1 = new ArrayList<HashMap<String, Object>>();
            for (int j = 0; j < menus.length; j++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", menus[j]);
                listItem1.add(map);
            }
            menuList.setAdapter(new listAdapter(QtzpNewActivity.this, listItem1));
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    gcDialog.dismiss();
                    // beans is decoded once before the switch; only cases 1 and 2 use the result.
                    QtzplsData data = new Gson().fromJson(listItem.get(position).get("beans").toString(), QtzplsData.class);
                    Intent mIntent = new Intent();
                    Bundle mBundle_key = new Bundle();
                    switch (i) {
                        case 0:
                            // The id was stored as an Integer, so it is converted through its
                            // string form to fill the extras that QtzpMainActivity receives.
                            mBundle_key.putInt("id", Integer.parseInt(listItem.get(position).get("id").toString()));
                            mBundle_key.putInt("dlclid", dlcl_id);
                            mIntent.setClass(QtzpNewActivity.this, QtzpMainActivity.class);
                            mIntent.putExtras(mBundle_key);
                            startActivity(mIntent);
                            break;
                        case 1:
                            doCalcute(QtzpNewActivity.this, data, Integer.parseInt(listItem.get(position).get("id").toString()), listItem.get(position).get("name").toString());
                            break;
                        case 2:
                            final Dialog fxDialog = new Dialog(QtzpNewActivity.this, R.style.dialog);
                            LayoutInflater inflater = LayoutInflater.from(QtzpNewActivity.this);
                            View tsg1_view = inflater.inflate(R.layout.qtzp_dialog_new, null);
                            ((TextView) tsg1_view.findViewById(R.id.tit)).setText("修改文件信息");
                            final EditText et_gcmc = (EditText) tsg1_view.findViewById(R.id.et_1);
                            et_gcmc.setText(listItem.get(position).get("name").toString());
                            ((Button) tsg1_view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fxDialog.dismiss();
                                }
                            });
                            Button btn_que = ((Button) tsg1_view.findViewById(R.id.btn1));
                            btn_que.setText("修改");
                            btn_que.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (et_gcmc.getText().toString().trim().equals("")) {
                                        Toast.makeText(QtzpNewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The rename duplicate check excludes the record's own id,
                                        // so confirming an unchanged name succeeds.
                                        Cursor cursor = DlclDB.query(QtzpNewActivity.this, "qiaotzpls", null, "name = ? and id != ? and dlclid like ?", new String[]{et_gcmc.getText().toString(), listItem.get(position).get("id").toString(), dlcl_id + ""}, null, null, "id");
                                        if (cursor.getCount() == 0) {
                                            // The new name goes into both the bean's xm_name and
                                            // the name column. beans is rewritten from the copy
                                            // decoded when the menu item was tapped.
                                            data.xm_name = et_gcmc.getText().toString();
                                            ContentValues values = new ContentValues();
                                            values.put("name", et_gcmc.getText().toString());
                                            values.put("beans", new Gson().toJson(data, QtzplsData.class));
                                            DlclDB.update(QtzpNewActivity.this, "qiaotzpls", values, "id=?", new String[]{listItem.get(position).get("id").toString()});
                                            Toast.makeText(QtzpNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            refreshUI();
                                            fxDialog.dismiss();
                                        } else {
                                            Toast.makeText(QtzpNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
                                        }

                                        cursor.close();
                                    }
                                }
                            });
                            fxDialog.setContentView(tsg1_view);

                            Display d1 = getWindowManager().getDefaultDisplay();
                            Window window1 = fxDialog.getWindow();
                            WindowManager.LayoutParams p1 = window1.getAttributes();
                            p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            p1.width = (int) (d1.getWidth() * 0.9);
                            window1.setAttributes(p1);

                            fxDialog.show();
                            break;
                        case 3:

                            String info = "确定删除【" + listItem.get(position).get("name").toString() + "】文件？";

                            ContextUtils.showTsDialog(QtzpNewActivity.this, "警告", info, "取消", "确定", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes by name and owner, not by id, so every row with that
                                    // name under dlcl_id goes, including rows that initData's name
                                    // dedupe hid.
                                    DlclDB.delete(QtzpNewActivity.this, "qiaotzpls", "name = ? and dlclid like ?", new String[]{String.valueOf(listItem.get(position).get("name").toString()), dlcl_id + ""});
                                    refreshUI();
                                }
                            });
                            break;
                    }
                }
            });
            Display d = getWindowManager().getDefaultDisplay();
            // The action dialog's content is 90% of the display width and fills the available
            // height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (d.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT);
            gcDialog.setContentView(dlclys_view, lp);
            gcDialog.show();

        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map; callers read listItem directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row view is reused and a new one is inflated only when none is passed
                // in; every text field is reset below, so no stale text remains.
                convertView = mInflater.inflate(R.layout.qtzp_layout_new_listview, null);
            }
            TextView temp = null;
            temp = (TextView) convertView.findViewById(R.id.idProjectItem);
            TextView ProjectName = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
            TextView ProjectComment = (TextView) convertView.findViewById(R.id.ListProjectDate);
            // Row numbers are 1-based; position 0 shows "1.".
            temp.setText((position + 1) + ".");
            ProjectName.setText(listItem.get(position).get("name").toString());
            ProjectComment.setText(listItem.get(position).get("date").toString());
            return convertView;
        }
    }

    /**
     * Simple adapter for the action menu; each map's "name" entry becomes the text of one row, in
     * list order.
     */
    class listAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> list;

        public listAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private Context mContext = null;

        @Override
        public View getView(int id, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                // Inflates a menu row only when no recycled view is supplied, then sets its text
                // from the map at index id.
                convertView = mInflater.inflate(R.layout.qtzp_dialog_gc_list, null);
            }

            TextView textView1 = (TextView) convertView.findViewById(R.id.text1);
            textView1.setText(list.get(id).get("name").toString());
            return convertView;
        }
    }

}
