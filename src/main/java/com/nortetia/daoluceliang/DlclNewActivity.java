/*
 * Lists the road-survey projects stored in table dlclls and runs everything done with one of them:
 * creating a project with a unique name, importing a whole project from an .xls file, and the
 * actions in each row's menu. onResume rebuilds the adapter from the database, and refreshUI
 * re-reads it after inserts, edits, deletes and imports. Menu choices start other screens with the
 * row's id under "dlclid", or run DlclExcel imports and exports. An import into an existing
 * project stores the project id in xmid before the file chooser opens, and onActivityResult reads
 * it back.
 */
package com.nortetia.daoluceliang;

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
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.beans.DlclExcel;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The road survey app's home: the list of projects (table dlclls). Each row's menu opens the
 * project grid, its control points and coordinates, imports or exports the coordinates Excel
 * file, edits the project information or deletes the project.
 */
public class DlclNewActivity extends BaseActivity {
    /**
     * Item clicks on this list go to the adapter's onClick, which opens that project's menu.
     */
    private ListView normalModeList;
    /**
     * Replaced on every onResume, so it is null until the first onResume has run.
     */
    private NormalModeAdapter normalModeAdapter;

    /**
     * File chooser request codes: import into the chosen project, or import as a new project.
     */
    private static final int REQUEST_CODE = 6384;
    /**
     * Kept distinct from REQUEST_CODE so that onActivityResult can tell a new-project import from
     * an import into xmid.
     */
    private static final int REQUEST_CODE_NEW = 6385;
    /**
     * The project an import goes into, kept across the file chooser round trip.
     */
    int xmid = -1;

    @Override
    protected int setContentViewResId() {
        return R.layout.dlcl_activity_new;
    }

    @Override
    protected void initView() {
        // Adds a single item after the account items, so index 1 is the only screen-own index this
        // callback can receive.
        setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int index) {
                if (index == 1) {
                    FaiApi.getInstance(DlclNewActivity.this).startShouhouActivity();
                }
            }
        });
    }

    /**
     * There is nothing to load here because onResume builds the list.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first getDB call may upgrade the database behind a progress dialog, so it is made
        // with this activity.
        DlclDB.getDB(this);

        // setFaiTitleBar already makes add_chat call showMenu on a BaseActivity; the listener set
        // just below repeats that action.
        TitleBarUtil.setFaiTitleBar(this, "道路测量项目", 0, 0);
        ((Button) findViewById(R.id.add_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // The adapter is built in onResume.
        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
        // position follows listItem's order, because the adapter's item and item id are the
        // position itself.
        normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                normalModeAdapter.onClick(position);
            }
        });

        ((Button) findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-project dialog: btn1 creates the project and btn2 closes the dialog.
                final Dialog fxDialog = new Dialog(DlclNewActivity.this, R.style.dialog);
                View view = LayoutInflater.from(DlclNewActivity.this).inflate(R.layout.dlcl_dialog_new, null);
                final EditText et_1 = (EditText) view.findViewById(R.id.et_1);
                ((Button) view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fxDialog.dismiss();
                    }
                });
                ((Button) view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = et_1.getText().toString();
                        // A blank name is refused, but a name with surrounding spaces is stored
                        // untrimmed, exactly as typed.
                        if (name.trim().equals("")) {
                            Toast.makeText(DlclNewActivity.this, "请输入项目名称！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The insert happens only when no row has this exact name, which keeps
                        // project names unique.
                        Cursor cursor = DlclDB.query(DlclNewActivity.this, "dlclls", null,
                                "name = ?", new String[]{name}, null, null, "id");
                        if (cursor.getCount() == 0) {
                            // Only xmqc is set, so every other field keeps DlcllsBean's defaults
                            // in the stored JSON.
                            DlcllsBean bean = new DlcllsBean();
                            bean.xmqc = name;
                            // The same columns as DlclExcel.readExcelFileNew inserts.
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            values.put("beans", new Gson().toJson(bean, DlcllsBean.class));
                            // The date is stored as display text in a fixed pattern and is shown
                            // as-is in the list; it is not a timestamp.
                            values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
                            values.put("end", 0);
                            values.put("type", 0);
                            DlclDB.insert(DlclNewActivity.this, "dlclls", values);
                            Toast.makeText(DlclNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // refreshUI queries again, and because the list is ordered by id desc
                            // the new row appears at the top.
                            refreshUI();
                            fxDialog.dismiss();
                        } else {
                            Toast.makeText(DlclNewActivity.this, "项目名称已经存在！", Toast.LENGTH_SHORT).show();
                        }
                        // The cursor is closed on both branches; the early return for a blank name
                        // happens before the query, so no cursor is left open.
                        cursor.close();
                    }
                });
                showFxDialog(fxDialog, view);
            }
        });

        ((Button) findViewById(R.id.btn_import)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new-project import needs no xmid, because readExcelFileNew inserts its own
                // row.
                chooseFile(REQUEST_CODE_NEW);
            }
        });
    }

    /**
     * Starts the file chooser for an .xls file.
     */
    private void chooseFile(int requestCode) {
        // FileChooserActivity reads these extras; "format" restricts the choice to .xls files.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("format", ".xls");
        bundle.putString("split", "/");
        intent.setClass(this, FileChooserActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a dialog at 90% of the display width, its height following the content.
     */
    private void showFxDialog(Dialog dialog, View view) {
        dialog.setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: on a display 1080 pixels wide the dialog is 972 pixels wide.
        lp.width = (int) (display.getWidth() * 0.9);
        // The changed attributes only take effect once they are set back on the window, and show()
        // comes after that.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, a foreign request code or missing data does nothing.
        if ((requestCode == REQUEST_CODE || requestCode == REQUEST_CODE_NEW) && resultCode == RESULT_OK && data != null) {
            try {
                // Any exception from this point on, including one caused by a null file, lands in
                // the catch and shows a single import-failed dialog.
                File file = FileUtils.getFile(data.getData());
                if (requestCode == REQUEST_CODE) {
                    // xmid holds the id that was stored when "导入数据" was tapped in that project's
                    // menu.
                    DlclExcel.readExcelFile(this, file.getAbsolutePath(), xmid);
                    // The import saved its own copy of the project; the cached one is dropped so
                    // that no screen writes the old data back.
                    DlcllsBean.clearCache();
                } else {
                    DlclExcel.readExcelFileNew(this, file.getAbsolutePath());
                }
            } catch (Exception e) {
                ContextUtils.showDialog(this, "导入失败", null);
            }
        }
    }

    /**
     * Re-reads the table and redraws the list; DlclExcel calls it after an import.
     */
    public void refreshUI() {
        // Catching here covers a call made before the first onResume, when the adapter is null, as
        // well as any error from the query; the error is printed and does not crash the screen.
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
        // A fresh adapter is built each time the screen returns, so rows changed by other screens
        // are read again.
        normalModeAdapter = new NormalModeAdapter(this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
    }

    /**
     * The project list, newest first, one row per name.
     */
    class NormalModeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * One map per distinct project name, keyed id, name, beans, date, type and end, in query
         * order.
         */
        ArrayList<HashMap<String, Object>> listItem;
        /**
         * The names already added; later rows with a repeated name are skipped.
         */
        private ArrayList<String> ProjectNameList;

        public NormalModeAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void initData() {
            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<String>();
            // Because the order is id desc, the row with the highest id wins for a duplicated
            // name. Example: rows 3 and 7 are both named "A", so row 7 comes first and is shown,
            // and row 3 is skipped.
            Cursor cursor = DlclDB.query(DlclNewActivity.this, "dlclls", null, null, null, null, null, "id desc");
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (ProjectNameList.contains(name)) {
                    continue;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                map.put("name", name);
                map.put("beans", cursor.getString(cursor.getColumnIndex("beans")));
                map.put("date", cursor.getString(cursor.getColumnIndex("date")));
                // The cursor converts the column values, so type is read as text and end as an int
                // whatever SQLite type they were stored with.
                map.put("type", cursor.getString(cursor.getColumnIndex("type")));
                map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
                listItem.add(map);
                ProjectNameList.add(name);
            }
            // This toast appears every time onResume or refreshUI finds no projects.
            if (listItem.size() == 0) {
                Toast.makeText(DlclNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            }
            cursor.close();
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // The returned item is only the position; onClick reads the row data from listItem
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and all three texts are set on every call so that a reused
            // row never shows stale values.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dlcl_layout_new_listview, null);
            }
            ((TextView) convertView.findViewById(R.id.idProjectItem)).setText((position + 1) + ".");
            ((TextView) convertView.findViewById(R.id.ListProjectProjectName)).setText(listItem.get(position).get("name").toString());
            ((TextView) convertView.findViewById(R.id.ListProjectDate)).setText(listItem.get(position).get("date").toString());
            return convertView;
        }

        /**
         * The menu of one project.
         */
        public void onClick(int position) {
            // The menu passes on the database id, not the list position, because positions shift
            // after a delete.
            final int xm_id = Integer.parseInt(listItem.get(position).get("id").toString());
            final String name = listItem.get(position).get("name").toString();
            final Dialog gcDialog = new Dialog(DlclNewActivity.this, R.style.dialogback);
            View view = LayoutInflater.from(DlclNewActivity.this).inflate(R.layout.dlcl_dialog_gc, null);
            ((TextView) view.findViewById(R.id.tv_ti)).setText("请选择对 [" + name + "] 的操作：");
            ((Button) view.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gcDialog.dismiss();
                }
            });
            // The position tapped in this list selects the case in the switch below.
            ListView list_menu = (ListView) view.findViewById(R.id.list_menu);
            // The order of these labels is the position switched on below.
            String[] gc_selector = new String[]{"进入项目", "编辑控制点数据", "查看编辑坐标数据",
                    "设置测站/放样点坐标", "导入坐标数据", "导出坐标数据", "修改项目信息", "删除项目"};
            ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
            for (String s : gc_selector) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", s);
                items.add(map);
            }
            list_menu.setAdapter(new listAdapter(DlclNewActivity.this, items));
            list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position1, long id) {
                    // The menu closes before any action runs, so a dialog opened by the action
                    // shows on its own.
                    gcDialog.dismiss();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Each screen this menu starts receives the project id under "dlclid"; cases 4
                    // to 7 do not use the bundle.
                    bundle.putInt("dlclid", xm_id);
                    switch (position1) {
                        case 0:
                            intent.setClass(DlclNewActivity.this, DlclMainActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(DlclNewActivity.this, DlclKzdActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                        case 3:
                            // 0 views and edits the lists, 1 sets the current station and point.
                            bundle.putInt("type", position1 - 2);
                            intent.setClass(DlclNewActivity.this, DlclCzdActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 4:
                            // The first button downloads the import template. The second stores
                            // this project's id in xmid and opens the chooser, and the import then
                            // finishes in onActivityResult under REQUEST_CODE.
                            ContextUtils.showTsDialog(DlclNewActivity.this, "导入数据",
                                    "当前版本坐标数据导入模板为“" + DlclExcel.mobanName + "”文件", "下载模板", "导入数据",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DlclExcel.initExcelMoban(DlclNewActivity.this);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            xmid = xm_id;
                                            chooseFile(REQUEST_CODE);
                                        }
                                    });
                            break;
                        case 5:
                            // Exports this project, passing its xmqc as the name argument;
                            // DlcllsBean.get is called twice with the same id.
                            DlclExcel.initExcelShuru(DlclNewActivity.this, DlcllsBean.get(xm_id, DlclNewActivity.this),
                                    DlcllsBean.get(xm_id, DlclNewActivity.this).xmqc);
                            break;
                        case 6:
                            xmxx(xm_id);
                            break;
                        case 7:
                            // The delete removes only the row with this id. If another row shares
                            // the name, that row takes this one's place in the list after the
                            // refresh.
                            ContextUtils.showTsDialog(DlclNewActivity.this, "警告", "确定删除【" + name + "】项目？",
                                    "取消", "确定", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DlclDB.delete(DlclNewActivity.this, "dlclls", "id=?", new String[]{xm_id + ""});
                                            refreshUI();
                                        }
                                    });
                            break;
                    }
                }
            });
            Display display = getWindowManager().getDefaultDisplay();
            // The menu dialog gets 90% of the display width and a height that matches its parent.
            gcDialog.setContentView(view, new ViewGroup.LayoutParams(
                    (int) (display.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
            gcDialog.show();
        }
    }

    /**
     * Edits the project information. The name is xmqc, which bcsql also writes to the name column.
     */
    private void xmxx(final int xm_id) {
        // The edits go onto the bean that DlcllsBean.get returns, and only after the new name
        // passes the uniqueness check below.
        final DlcllsBean bean = DlcllsBean.get(xm_id, this);
        final Dialog fxDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dlcl_dialog_xmxx, null);
        final OneEditView one_1 = (OneEditView) view.findViewById(R.id.one_1);
        final OneEditView one_2 = (OneEditView) view.findViewById(R.id.one_2);
        final OneEditView one_3 = (OneEditView) view.findViewById(R.id.one_3);
        final OneEditView one_4 = (OneEditView) view.findViewById(R.id.one_4);
        final AngleEditView ang_5 = (AngleEditView) view.findViewById(R.id.ang_5);
        final OneEditView one_6 = (OneEditView) view.findViewById(R.id.one_6);
        final OneEditView one_7 = (OneEditView) view.findViewById(R.id.one_7);
        // The text fields become free text. one_6 is not switched and keeps the input type its
        // layout gives it.
        one_1.setType(-1);
        one_2.setType(-1);
        one_3.setType(-1);
        one_4.setType(-1);
        one_7.setType(-1);
        one_1.setET(bean.xmqc);
        one_2.setET(bean.sjdw);
        one_3.setET(bean.sgdw);
        one_4.setET(bean.pmzbx);
        // The stored angle is decimal-degree text; FaiMath.getDouble turns it into a number before
        // it is split into degrees, minutes and seconds.
        ang_5.setAngle(FaiMath.getDouble(bean.zyzwxjd));
        one_6.setET(bean.tymgc);
        one_7.setET(bean.gcx);
        ((Button) view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = one_1.getETStr();
                if (name.trim().equals("")) {
                    Toast.makeText(DlclNewActivity.this, "请输入项目名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same uniqueness rule as for a new project, except that this project's own
                // row is left out, so saving an unchanged name passes.
                Cursor cursor = DlclDB.query(DlclNewActivity.this, "dlclls", null,
                        "name = ? and id != ?", new String[]{name, xm_id + ""}, null, null, "id");
                if (cursor.getCount() == 0) {
                    bean.xmqc = name;
                    bean.sjdw = one_2.getETStr();
                    bean.sgdw = one_3.getETStr();
                    bean.pmzbx = one_4.getETStr();
                    // The angle is stored back as decimal-degree text. Example: 30°30'0" is saved
                    // as "30.5".
                    bean.zyzwxjd = ang_5.getAngle() + "";
                    bean.tymgc = one_6.getETStr();
                    bean.gcx = one_7.getETStr();
                    // Saves the changed bean; refreshUI then shows the new name in the list.
                    DlcllsBean.bcsql(DlclNewActivity.this, bean, "");
                    Toast.makeText(DlclNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    refreshUI();
                    fxDialog.dismiss();
                } else {
                    Toast.makeText(DlclNewActivity.this, "项目名称已经存在！", Toast.LENGTH_SHORT).show();
                }
                // This close runs on both branches because no early return follows the query.
                cursor.close();
            }
        });
        showFxDialog(fxDialog, view);
    }

    /**
     * The menu rows.
     */
    class listAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> list;

        public listAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
            // Rows are inflated without a parent and then reused; only text1 is set on each one.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dlcl_dialog_gc_list, null);
            }
            ((TextView) convertView.findViewById(R.id.text1)).setText(list.get(position).get("name").toString());
            return convertView;
        }
    }
}
