/*
 * Keeps a list of named records in the "gpszdls" table, scoped to the parent key passed in as the
 * "dlclid" intent extra, and lets the user create, rename, delete or open them. onCreate reads the
 * key and wires the buttons; NormalModeAdapter loads and shows the rows. Tapping a row opens an
 * action dialog backed by listAdapter. Every dialog that changes the table calls refreshUI
 * afterwards, which reloads the adapter from the database. onResume rebuilds the adapter, so
 * returning from GpszdMainActivity shows fresh data.
 */
package com.nortetia.daoluceliang.gpszd;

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
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.gpszd.beans.GpszdlsBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GpszdNewActivity extends BaseActivity {
    private ListView normalModeList;
    private NormalModeAdapter normalModeAdapter;
    /**
     * Parent key read once in onCreate; it filters every query, is stored on every new row and is
     * passed on to GpszdMainActivity.
     */
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.gpszd_activity_new;
    }

    @Override
    protected void initView() {
        // One menu entry is registered; FaiApi decides what position it reports back.
        String[] strings = new String[1];
        strings[0] = "售后与服务";

        setmOnMenuCallback(strings, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int position) {
                // Only a callback position of 1 opens the after-sales screen; any other position
                // is ignored.
                if (position==1  ){
                    FaiApi.getInstance(GpszdNewActivity.this).startShouhouActivity();
                }
            }

        });
    }
    @Override
    protected void initData() {
    }

    /**
     * 活动创建（创建SQLite,获取并显示工程列表）
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DlclDB.getDB(this);
        // The activity must be started with an extras bundle, or getExtras() returns null and this
        // line throws; a missing "dlclid" key gives 0.
        dlcl_id = this.getIntent().getExtras().getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(this, "GPS找点", 0, 0);
        ((Button) findViewById(R.id.add_chat))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showMenu();
                    }
                });

        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
        // The adapter is built and loaded here, then replaced again in onResume, which always runs
        // after onCreate, so the first start queries the table twice.
        normalModeAdapter = new NormalModeAdapter(this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
        normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The field is read at click time, so taps reach whichever adapter onResume
                // installed last, not the one created here.
                normalModeAdapter.onClick(arg2);
            }
        });

        ((Button) findViewById(R.id.btn_new))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The "new" dialog reuses the layout that the rename dialog also inflates,
                        // keeping its default title and save-button text.
                        final Dialog fxDialog = new Dialog(
                                GpszdNewActivity.this, R.style.dialog);

                        LayoutInflater factory = LayoutInflater
                                .from(GpszdNewActivity.this);
                        View view = factory.inflate(
                                R.layout.gpszd_dialog_new, null);
                        final EditText et_gcmc = (EditText) view
                                .findViewById(R.id.et_1);
                        Button btn_win_wc = (Button) view.findViewById(R.id.btn2);
                        btn_win_wc.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                fxDialog.dismiss();
                            }
                        });
                        Button btn_win_save = (Button) view.findViewById(R.id.btn1);
                        btn_win_save.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // A name made only of spaces counts as empty and is rejected with
                                // a toast, leaving the dialog open.
                                if (et_gcmc.getText().toString().trim().equals("")) {
                                    Toast.makeText(GpszdNewActivity.this, "请输入名称！", Toast.LENGTH_SHORT).show();
                                } else {

                                    // The duplicate check is exact and case-sensitive. The name
                                    // is matched and stored exactly as typed, surrounding spaces
                                    // included; only the emptiness check above trims.
                                    Cursor mCursor = DlclDB.query(GpszdNewActivity.this, "gpszdls", null,
                                            "name = ? and dlclid like ?", new String[]{et_gcmc.getText().toString(), dlcl_id + ""}, null, null, "id");
                                    // No clash with a row of the same parent, so a new row is
                                    // inserted; with a clash the toast shows and the dialog stays
                                    // open for another try.
                                    if (mCursor.getCount() == 0) {

                                        GpszdlsBean beans = new GpszdlsBean();

                                        ContentValues values = new ContentValues();
                                        values.put("name", et_gcmc.getText().toString());
                                        // The new row starts with the JSON form of a freshly
                                        // constructed GpszdlsBean; GpszdMainActivity receives only
                                        // the row id and parent key.
                                        values.put("beans", new Gson().toJson(beans, GpszdlsBean.class));
                                        // The timestamp is stored as formatted text in this
                                        // pattern, not as a number, and the list later shows it
                                        // exactly as stored.
                                        values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
                                        // New rows start with end and type set to 0; this screen
                                        // never changes those columns afterwards.
                                        values.put("end", 0);
                                        values.put("dlclid", dlcl_id);
                                        values.put("type", 0);
                                        DlclDB.insert(GpszdNewActivity.this, "gpszdls", values);
                                        Toast.makeText(GpszdNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();


                                        // refreshUI runs before dismissing, so the new row is
                                        // already listed, newest first, when the dialog closes.
                                        refreshUI();

                                        fxDialog.dismiss();
                                    } else {
                                        Toast.makeText(GpszdNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
                                    }
                                    // The cursor is closed on both branches, after the count has
                                    // been read.
                                    mCursor.close();
                                }

                            }
                        });
                        fxDialog.setContentView(view);
                        Display display = getWindowManager().getDefaultDisplay();
                        android.view.WindowManager.LayoutParams lp2 = fxDialog
                                .getWindow().getAttributes();
                        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // The dialog takes 90% of the screen width; on a 1080-pixel-wide display
                        // that is (int)(1080 * 0.9) = 972 pixels.
                        lp2.width = (int) (display.getWidth() * 0.9);
                        fxDialog.getWindow().setAttributes(lp2);
                        fxDialog.show();

                    }

                });

    }

    /**
     * Reloads rows into the current adapter and redraws the list in place; any exception is only
     * printed, leaving the old list on screen.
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
    public void onResume() { // 重新启动从数据库获取数据，以刷新列表
        super.onResume();
        // A fresh adapter replaces the old one on every resume, so edits made in GpszdMainActivity
        // appear when the user comes back.
        normalModeAdapter = new NormalModeAdapter(this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
    }

    /**
     * NormalModeAdapter为适配器，负责对从数据库中读出来的工程列表进行显示
     */
    class NormalModeAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        /**
         * One map per listed row, with keys id, name, beans, date, type and end copied from the
         * cursor; list positions index into it.
         */
        ArrayList<HashMap<String, Object>> listItem;
        /**
         * Names already added during the current load, used to skip later rows that carry the same
         * name.
         */
        private ArrayList<String> ProjectNameList; //存放已有的工程名称

        public NormalModeAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void initData() {
            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<String>();
            // Rows of the current parent, ordered by id descending so that the newest row is
            // first.
            Cursor mCursor = DlclDB.query(GpszdNewActivity.this, "gpszdls", null,
                    "dlclid = ?", new String[]{dlcl_id + ""}, null, null, "id desc");
            while (mCursor.moveToNext()) {
                String projectname = mCursor.getString(mCursor.getColumnIndex("name"));
                // Rows come newest first, so when several rows share a name only the newest
                // (highest id) is listed. The check here is exact and case-sensitive, like the
                // checks used when saving.
                if (ProjectNameList.contains(projectname)) {
                    // 名称重复的行跳过
                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", mCursor.getInt(mCursor.getColumnIndex("id")));
                    map.put("name", mCursor.getString(mCursor.getColumnIndex("name")));
                    map.put("beans", mCursor.getString(mCursor.getColumnIndex("beans")));
                    map.put("date", mCursor.getString(mCursor.getColumnIndex("date")));
                    map.put("type", mCursor.getString(mCursor.getColumnIndex("type")));
                    map.put("end", mCursor.getInt(mCursor.getColumnIndex("end")));
                    listItem.add(map);
                    ProjectNameList.add(projectname);
                }
            }
            // The empty-list toast appears on every load that yields no rows, including the reload
            // right after deleting the last row.
            if (listItem.size() == 0) {
                Toast.makeText(GpszdNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            }
            mCursor.close();
        }

        public int getCount() {

            return listItem.size();
            //返回需要显示的条目数
        }

        /**
         * Returns the position rather than the row map; callers read row data from listItem by
         * position.
         */
        public Object getItem(int position) {
            return position;
            //返回当前选中的项  传递的是position
        }

        public long getItemId(int position) {
            // Row ids reported to listeners are positions as well; the database id lives only in
            // the "id" entry of each map.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as is; all three text fields are overwritten below, so
            // no old text survives.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.gpszd_layout_new_listview, null);
            }
            TextView num = (TextView) convertView.findViewById(R.id.idProjectItem);
            TextView list_name = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
            TextView list_time = (TextView) convertView.findViewById(R.id.ListProjectDate);
            // Numbering is 1-based: position 0, the newest row, shows "1.".
            num.setText((position + 1) + ".");
            list_name.setText(listItem.get(position).get("name").toString());
            list_time.setText(listItem.get(position).get("date").toString());
            return convertView;
        }

        /**
         * Opens the action dialog for the row at this position; the callbacks inside read listItem
         * when they fire, so they act on whatever row then sits at that position.
         */
        public void onClick(final int position) {

            final Dialog gcDialog = new Dialog(
                    GpszdNewActivity.this, R.style.dialogback);
            LayoutInflater factory = LayoutInflater
                    .from(GpszdNewActivity.this);
            View layout = factory.inflate(R.layout.gpszd_dialog_gc,
                    null);
            TextView Ti = (TextView) layout.findViewById(R.id.tv_ti);
            // The dialog title quotes the selected row's name so the user can see which record the
            // action applies to.
            Ti.setText("请选择对 [" + listItem.get(position).get("name").toString() + "] 的操作：");
            Button btnqx = (Button) layout.findViewById(R.id.btn_qx);
            btnqx.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gcDialog.dismiss();
                }
            });
            final ListView mListView = (ListView) layout.findViewById(R.id.list_menu);

            // The order of these three labels matches the switch cases below: 0 opens, 1 renames,
            // 2 deletes.
            String[] stra = new String[3];
            stra[0] = ("输入数据及计算");
            stra[1] = ("修改文件信息");
            stra[2] = ("删除文件");
            ArrayList<HashMap<String, Object>> listItema = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < stra.length; i++) {
                HashMap<String, Object> mapa = new HashMap<String, Object>();
                mapa.put("name", stra[i]);
                listItema.add(mapa);
            }
            listAdapter mAdapter = new listAdapter(GpszdNewActivity.this,
                    listItema);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int position1, long arg3) {
                    // The action dialog is closed first, so the rename and delete dialogs open on
                    // their own.
                    gcDialog.dismiss();
                    Intent myIntent = new Intent();
                    Bundle myBundle = new Bundle();
                    switch (position1) {
                        case 0:
                            // The database id is stored as an Integer in the map; it goes through
                            // its text form here and becomes an int extra for GpszdMainActivity.
                            myBundle.putInt("id", Integer.parseInt(listItem.get(position).get("id").toString()));
                            myBundle.putInt("dlclid", dlcl_id);
                            myIntent.setClass(GpszdNewActivity.this, GpszdMainActivity.class);
                            myIntent.putExtras(myBundle);
                            startActivity(myIntent);
                            break;
                        case 1:
                            final Dialog fxDialog = new Dialog(
                                    GpszdNewActivity.this, R.style.dialog);

                            LayoutInflater factory = LayoutInflater
                                    .from(GpszdNewActivity.this);
                            View view = factory.inflate(
                                    R.layout.gpszd_dialog_new, null);
                            //给控件绑定数据，赋值
                            TextView title = (TextView) view.findViewById(R.id.tit);
                            title.setText("修改文件信息");

                            final EditText et_gcmc = (EditText) view
                                    .findViewById(R.id.et_1);
                            // The field is pre-filled with the current name, so saving without
                            // edits keeps the name unchanged.
                            et_gcmc.setText(listItem.get(position).get("name").toString());
                            Button btn_win_wc = (Button) view.findViewById(R.id.btn2);
                            btn_win_wc.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    fxDialog.dismiss();
                                }
                            });
                            Button btn_win_save = (Button) view.findViewById(R.id.btn1);
                            btn_win_save.setText("修改");
                            btn_win_save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (et_gcmc.getText().toString().trim().equals("")) {
                                        Toast.makeText(GpszdNewActivity.this, "请输入名称！", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Excluding the row's own id allows saving the same name:
                                        // renaming row 5 to its current name finds no other match,
                                        // while a name already used by row 7 of the same parent is
                                        // refused.
                                        Cursor mCursor = DlclDB.query(GpszdNewActivity.this, "gpszdls", null,
                                                "name = ? and id != ? and dlclid like ?", new String[]{et_gcmc.getText().toString(), listItem.get(position).get("id").toString(), dlcl_id + ""}, null, null, "id");
                                        if (mCursor.getCount() == 0) {

                                            ContentValues values = new ContentValues();
                                            values.put("name", et_gcmc.getText().toString());
                                            // Only the name column changes; the id, beans, date,
                                            // type, end and parent key stay as they were.
                                            DlclDB.update(GpszdNewActivity.this, "gpszdls", values, "id=?", new String[]{listItem.get(position).get("id").toString()});
                                            Toast.makeText(GpszdNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                                            // The list is reloaded before the dialog closes, and
                                            // rows are re-sorted and de-duplicated by name again.
                                            refreshUI();
                                            fxDialog.dismiss();
                                        } else {
                                            Toast.makeText(GpszdNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
                                        }

                                        mCursor.close();

                                    }

                                }
                            });

                            fxDialog.setContentView(view);
                            Display display = getWindowManager().getDefaultDisplay();
                            Window dialogWindow = fxDialog.getWindow();

                            WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
                            lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp2.width = (int) (display.getWidth() * 0.9);
                            dialogWindow.setAttributes(lp2);
                            fxDialog.show();
                            break;
                        case 2:
                            // Deletion waits for confirmation; the cancel action has no listener,
                            // so it only dismisses.
                            ContextUtils.showTsDialog(GpszdNewActivity.this, "警告", "确定删除【" + listItem.get(position).get("name").toString() + "】文件？", "取消", "确定", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The row is deleted by its database id as read at confirm
                                    // time, before refreshUI reloads listItem.
                                    DlclDB.delete(GpszdNewActivity.this, "gpszdls", "id=?", new String[]{String.valueOf(listItem.get(position).get("id").toString())});
                                    refreshUI();

                                }
                            });
                            break;
                        case 3:
                        default:

                            break;
                    }
                }
            });

            // The action dialog is set to 90% of the screen width and to match the parent's
            // height.
            Display display = getWindowManager().getDefaultDisplay();
            gcDialog.setContentView(layout, new ViewGroup.LayoutParams(
                    (int) (display.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
            gcDialog.show();

        }

    }

    /**
     * listAdapter为适配器，负责对菜单进行显示
     */
    class listAdapter extends BaseAdapter {
        private Context mContext = null;
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> list;

        /**
         * Keeps the caller's list by reference; here it always holds the three action labels built
         * in onClick.
         */
        public listAdapter(Context context, ArrayList<HashMap<String, Object>> listItem) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            list = listItem;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.gpszd_dialog_gc_list, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text1);

            // Each menu row shows only its "name" entry; the tap handling lives in the dialog's
            // own item-click listener.
            text.setText(list.get(position).get("name").toString());

            return convertView;
        }

    }

}
