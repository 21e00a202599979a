/*
 * Lists the rows of the duntails table that belong to one parent project and lets the user create,
 * edit, delete, import into and export each row. Each row stores a file name plus a
 * Gson-serialized DuntailsBean that links to one curve record from either q2x8ls (bean.type 0) or
 * q2x9ls (bean.type 1). The create and edit dialogs fill one spinner from both tables, with Q2X8
 * entries first, and map the chosen position back to the right list by subtracting the Q2X8 count.
 * Tapping a row goes through NormalModeAdapter.onClick, which reloads the linked curve record and
 * blocks further steps until its wc_zhudian flag is 1; it then opens an operation menu whose item
 * positions select navigation, Excel import or export, edit, or delete. An import stores the row
 * id in xmid before starting the file chooser, and onActivityResult reads that id back. After each
 * change, refreshUI reloads the list from the database.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.mathcommon.q2x9.CenterParamItem;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuntaiNewActivity extends BaseActivity {

    /**
     * Request code given to startActivityForResult when opening the file chooser; onActivityResult
     * acts only on results that carry this code.
     */
    private static final int REQUEST_CODE = 6384;
    private NormalModeAdapter normalModeAdapter;
    private ListView normalModeList;
    /**
     * Parent project id; every query, insert, update filter and delete in this class is scoped by
     * it, so records of other projects never appear or clash.
     */
    int dlcl_id;
    /**
     * Row id of the duntails record that an Excel import targets. It is kept in a field because
     * the chooser result delivers only a Uri; it stays -1 until the first import is started.
     */
    int xmid = -1;

    @Override
    protected int setContentViewResId() {
        return R.layout.q2x89_duntai_activity_new;
    }

    @Override
    protected void initView() {
        // 设置callback
        setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
            @Override
            public void menuAdd(int position) {
                if (position == 1) {
                    // 售后服务
                    FaiApi.getInstance(DuntaiNewActivity.this).startShouhouActivity();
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

        // Shown before the synchronous setup below and dismissed at the end of onCreate, so it
        // covers only this main-thread work and not the later dialogs.
        final ProgressDialog pd = ProgressDialog.show(DuntaiNewActivity.this, "提示", "请稍后。。。");
        // Called once before any query in this class; its return value is not kept.
        DlclDB.getDB(DuntaiNewActivity.this);
        // Bundle.getInt returns 0 when the "dlclid" key is absent, and that value would then scope
        // all the queries.
        dlcl_id = getIntent().getExtras().getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(this, "墩台/涵洞坐标计算", 0, 0);
        Button btn = (Button) findViewById(R.id.add_chat);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // The adapter loads its rows before it is attached, because getCount reads listItem, which
        // stays null until initData runs.
        normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
        normalModeAdapter = new NormalModeAdapter(DuntaiNewActivity.this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
        // Row taps are passed on by position; that position indexes the adapter's listItem, which
        // keeps the database order of newest first.
        normalModeList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                normalModeAdapter.onClick(position);
            }
        });

        Button bt_new = (Button) findViewById(R.id.btn_new);
        bt_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the create dialog; the same layout is reused by xg for editing, so view
                // ids must stay shared between the two.
                final Dialog dialog = new Dialog(DuntaiNewActivity.this, R.style.dialog);
                View dialogView = LayoutInflater.from(DuntaiNewActivity.this).inflate(R.layout.q2x89_duntai_dialog_new, null);
                final EditText et_gcmc = (EditText) dialogView.findViewById(R.id.et_1);
                Button bt_qx = (Button) dialogView.findViewById(R.id.btn2);

                bt_qx.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final RadioButton rb_fzx, rb_tzx;
                rb_fzx = (RadioButton) dialogView.findViewById(R.id.radio_1);
                rb_tzx = (RadioButton) dialogView.findViewById(R.id.radio_2);
                final Spinner sp_2 = (Spinner) dialogView.findViewById(R.id.sp_2);
                // Both curve tables are read newest first, and every Q2X8 entry is added before
                // any Q2X9 entry. A spinner position p below m2x8.size() therefore selects
                // m2x8.get(p), and any other position selects m2x9.get(p - m2x8.size()). Example:
                // with 3 Q2X8 and 2 Q2X9 records, position 4 maps to m2x9.get(1).
                Cursor cu2 = DlclDB.query(DuntaiNewActivity.this, "q2x8ls", null, "dlclid = ?",
                        new String[]{dlcl_id + ""}, null, null, "id desc");
                Cursor cu3 = DlclDB.query(DuntaiNewActivity.this, "q2x9ls", null, "dlclid = ?",
                        new String[]{dlcl_id + ""}, null, null, "id desc");
                final List<String> m2Items = new ArrayList<String>();
                final List<Q2x8lsData> m2x8 = new ArrayList<Q2x8lsData>();
                final List<Q2x9lsData> m2x9 = new ArrayList<Q2x9lsData>();
                // Each row is reloaded by id through Q2x8lsData.get. Its label is xm_name plus a
                // "_Q2X8" suffix, and that label is later stored as bean.name so the edit dialog
                // can reselect it by string match.
                while (cu2.moveToNext()) {
                    Q2x8lsData d = Q2x8lsData.get(cu2.getInt(cu2.getColumnIndex("id")),
                            DuntaiNewActivity.this);
                    String ssx = d.xm_name;
                    m2Items.add(ssx + "_Q2X8");
                    m2x8.add(d);
                }
                while (cu3.moveToNext()) {
                    Q2x9lsData d = Q2x9lsData.get(cu3.getInt(cu3.getColumnIndex("id")),
                            DuntaiNewActivity.this);
                    String ssx = d.xm_name;
                    m2Items.add(ssx + "_Q2X9");
                    m2x9.add(d);
                }
                cu3.close();
                cu2.close();
                ArrayAdapter<String> itemAdapter2 = new ArrayAdapter<String>(DuntaiNewActivity.this,
                        R.layout.spinner_no, m2Items);
                itemAdapter2.setDropDownViewResource(R.layout.spinner_list);
                sp_2.setAdapter(itemAdapter2);
                // Nothing happens on selection; the chosen position is read only when the confirm
                // button is pressed.
                sp_2.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                Button btn1 = (Button) dialogView.findViewById(R.id.btn1);
                btn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check runs first because an empty spinner reports position -1,
                        // which the index branches below cannot map to any record.
                        if (m2Items.size() == 0) {
                            ContextUtils.showDialog(DuntaiNewActivity.this,
                                    "没有平竖曲线文件，请先在Q2X8或Q2X9创建平竖曲线文件并计算主点数据", null);
                            return;
                        }
                        // The linked curve record must have wc_zhudian equal to 1; any other value
                        // blocks creation and shows a dialog naming that record.
                        if (sp_2.getSelectedItemPosition() < m2x8.size()) {
                            if (m2x8.get(sp_2.getSelectedItemPosition()).wc_zhudian != 1) {
                                ContextUtils.showDialog(DuntaiNewActivity.this,
                                        "关联的Q2x8平竖曲线文件“" + (m2x8.get(sp_2.getSelectedItemPosition())).xm_name
                                                + "”未计算主点数据，"
                                                + "不能创建隧道超欠挖计算文件!" + "\n\n" + "请计算主点数据 或者选择其他平竖曲线文件",
                                        null);
                                return;
                            }
                        } else {
                            if (m2x9.get(sp_2.getSelectedItemPosition() - m2x8.size()).wc_zhudian != 1) {
                                ContextUtils.showDialog(DuntaiNewActivity.this,
                                        "关联的Q2x9平竖曲线文件“"
                                                + (m2x9.get(sp_2.getSelectedItemPosition() - m2x8.size())).xm_name
                                                + "”未计算主点数据，" + "不能创建隧道超欠挖计算文件!" + "\n\n"
                                                + "请计算主点数据 或者选择其他平竖曲线文件",
                                        null);
                                return;
                            }
                        }
                        // Only blank input is rejected after trimming; the untrimmed text is what
                        // gets compared for uniqueness and stored.
                        if (et_gcmc.getText().toString().trim().equals("")) {
                            Toast.makeText(DuntaiNewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // Names only need to be unique within the same dlclid; the same name
                            // under another project is allowed.
                            Cursor cu = DlclDB.query(DuntaiNewActivity.this, "duntails",
                                    null, "name = ? and dlclid = ?",
                                    new String[]{et_gcmc.getText().toString(), dlcl_id + ""}, null,
                                    null, "id");
                            if (cu.getCount() == 0) {
                                // Only one of q2x8ls or q2x9ls is filled, and type records which
                                // one, so readers of the bean must branch on type before they
                                // dereference either field.
                                DuntailsBean bean = new DuntailsBean();
                                if (sp_2.getSelectedItemPosition() < m2x8.size()) {
                                    bean.type = 0;
                                    bean.q2x8ls = m2x8.get(sp_2.getSelectedItemPosition());
                                } else {
                                    bean.type = 1;
                                    bean.q2x9ls = m2x9.get(sp_2.getSelectedItemPosition()
                                            - m2x8.size());
                                }
                                // bean.name holds the spinner label of the linked curve record,
                                // not the file name; the file name goes into the row's "name"
                                // column.
                                bean.name = m2Items.get(sp_2.getSelectedItemPosition());

                                // If neither radio button is checked, duntaitype keeps the value
                                // it had when the bean was constructed.
                                if (rb_fzx.isChecked()) {
                                    bean.duntaitype = 0;
                                } else if (rb_tzx.isChecked()) {
                                    bean.duntaitype = 1;
                                }
                                // A new row stores the file name, the bean as JSON, a formatted
                                // creation time, end 0, the parent dlclid and type 0.
                                ContentValues vl = new ContentValues();
                                vl.put("name", et_gcmc.getText().toString());
                                vl.put("beans", new Gson().toJson(bean, DuntailsBean.class));
                                SimpleDateFormat formatter = new SimpleDateFormat(
                                        "yyyy年MM月dd日 HH时mm分ss秒");
                                String date = formatter.format(System.currentTimeMillis());
                                vl.put("date", date);
                                vl.put("end", 0);
                                vl.put("dlclid", dlcl_id);
                                vl.put("type", 0);
                                // On success the list is reloaded and the dialog closes; on
                                // failure the dialog stays open so the user can retry.
                                if (DlclDB.insert(DuntaiNewActivity.this, "duntails", vl)) {
                                    Toast.makeText(DuntaiNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    refreshUI();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(DuntaiNewActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DuntaiNewActivity.this, "文件名已经存在！",
                                        Toast.LENGTH_SHORT).show();
                            }
                            cu.close();
                        }
                    }
                });
                dialog.setContentView(dialogView);

                // The dialog width is 90% of the display width, truncated to an int. Example: a
                // 1080-pixel-wide display gives 972. The height wraps its content.
                Display display = getWindowManager().getDefaultDisplay();
                Window dialogWindow = dialog.getWindow();
                LayoutParams lp = dialogWindow.getAttributes();
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

                lp.width = (int) (display.getWidth() * 0.9); // 宽度

                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });
        pd.dismiss();
    }

    /**
     * Opens the same dialog prefilled for an existing row: the name comes from bean.xm_name, the
     * spinner is matched against bean.name, and the radio buttons follow duntaitype. Confirming
     * rewrites that row identified by xm_id.
     */
    public void xg(final DuntailsBean bean, final int xm_id) {

        final Dialog dialog = new Dialog(DuntaiNewActivity.this, R.style.dialog);
        View dialogView = LayoutInflater.from(DuntaiNewActivity.this).inflate(R.layout.q2x89_duntai_dialog_new,
                null);
        TextView textView = (TextView) dialogView.findViewById(R.id.tit);
        textView.setText("修改文件信息");
        final EditText et_gcmc = (EditText) dialogView.findViewById(R.id.et_1);
        et_gcmc.setText(bean.xm_name);
        Button bt_qx = (Button) dialogView.findViewById(R.id.btn2);

        bt_qx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Spinner sp_2 = (Spinner) dialogView.findViewById(R.id.sp_2);
        Cursor cu2 = DlclDB.query(DuntaiNewActivity.this, "q2x8ls", null, "dlclid = ?",
                new String[]{dlcl_id + ""}, null, null, "id desc");
        Cursor cu3 = DlclDB.query(DuntaiNewActivity.this, "q2x9ls", null, "dlclid = ?",
                new String[]{dlcl_id + ""}, null, null, "id desc");
        final List<String> m2Items = new ArrayList<String>();
        final List<Q2x8lsData> m2x8 = new ArrayList<Q2x8lsData>();
        final List<Q2x9lsData> m2x9 = new ArrayList<Q2x9lsData>();

        while (cu2.moveToNext()) {
            Q2x8lsData d = Q2x8lsData.get(cu2.getInt(cu2.getColumnIndex("id")),
                    DuntaiNewActivity.this);
            String ssx = d.xm_name;
            m2Items.add(ssx + "_Q2X8");
            m2x8.add(d);
        }
        while (cu3.moveToNext()) {
            Q2x9lsData d = Q2x9lsData.get(cu3.getInt(cu3.getColumnIndex("id")),
                    DuntaiNewActivity.this);
            String ssx = d.xm_name;
            m2Items.add(ssx + "_Q2X9");
            m2x9.add(d);
        }
        cu3.close();
        cu2.close();
        ArrayAdapter<String> itemAdapter2 = new ArrayAdapter<String>(DuntaiNewActivity.this,
                R.layout.spinner_no, m2Items);
        itemAdapter2.setDropDownViewResource(R.layout.spinner_list);
        sp_2.setAdapter(itemAdapter2);
        // There is no break, so if several labels equal bean.name the last match is selected; if
        // none matches, the spinner stays at its default position.
        for (int i = 0; i < m2Items.size(); i++) {
            if (m2Items.get(i).equals(bean.name)) {
                sp_2.setSelection(i);
            }
        }
        final RadioButton rb1 = (RadioButton) dialogView.findViewById(R.id.radio_1);
        final RadioButton rb2 = (RadioButton) dialogView.findViewById(R.id.radio_2);
        if (bean.duntaitype == 0) {
            rb1.setChecked(true);
        } else if (bean.duntaitype == 1) {
            rb2.setChecked(true);
        }
        Button btn1 = (Button) dialogView.findViewById(R.id.btn1);
        btn1.setText("修改");
        btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (m2Items.size() == 0) {
                    ContextUtils.showDialog(DuntaiNewActivity.this,
                            "没有平竖曲线文件，请先在Q2X8或Q2X9创建平竖曲线文件并计算主点数据", null);
                    return;
                }
                if (sp_2.getSelectedItemPosition() < m2x8.size()) {
                    if (m2x8.get(sp_2.getSelectedItemPosition()).wc_zhudian != 1) {
                        ContextUtils.showDialog(DuntaiNewActivity.this,
                                "关联的Q2x8平竖曲线文件“" + (m2x8.get(sp_2.getSelectedItemPosition())).xm_name
                                        + "”未计算主点数据，"
                                        + "不能创建隧道超欠挖计算文件!" + "\n\n" + "请计算主点数据 或者选择其他平竖曲线文件",
                                null);
                        return;
                    }
                } else {
                    if (m2x9.get(sp_2.getSelectedItemPosition() - m2x8.size()).wc_zhudian != 1) {
                        ContextUtils.showDialog(DuntaiNewActivity.this,
                                "关联的Q2x9平竖曲线文件“"
                                        + (m2x9.get(sp_2.getSelectedItemPosition() - m2x8.size())).xm_name
                                        + "”未计算主点数据，" + "不能创建隧道超欠挖计算文件!" + "\n\n"
                                        + "请计算主点数据 或者选择其他平竖曲线文件",
                                null);
                        return;
                    }
                }
                if (et_gcmc.getText().toString().trim().equals("")) {
                    Toast.makeText(DuntaiNewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The uniqueness check excludes the row being edited (id != xm_id), so keeping
                    // the current name passes. Here the dlclid column is compared with "like"
                    // rather than "=".
                    Cursor cu = DlclDB.query(DuntaiNewActivity.this, "duntails", null,
                            "name = ? and id != ? and dlclid like ?",
                            new String[]{et_gcmc.getText().toString(), xm_id + "", dlcl_id + ""},
                            null, null, "id");
                    if (cu.getCount() == 0) {
                        // The center and skew parameter lists are read from the currently linked
                        // curve record before bean.type and the link are replaced below. This
                        // order is required: reading after the reassignment would take the lists
                        // from the newly selected record instead.
                        ArrayList<CenterParamItem> cps = new ArrayList<CenterParamItem>();
                        ArrayList<SkewPosParamItem> sps = new ArrayList<SkewPosParamItem>();
                        if (bean.type == 0) {
                            cps = bean.q2x8ls.q2x8.getCenterParam();
                            sps = bean.q2x8ls.q2x8.getSkewParam();
                        } else {
                            cps = bean.q2x9ls.q2x9.getCenterParam();
                            sps = bean.q2x9ls.q2x9.getSkewParam();
                        }
                        // The selected record object is changed in place to carry the old
                        // parameter lists, so switching curve files keeps this record's own center
                        // and skew parameters.
                        if (sp_2.getSelectedItemPosition() < m2x8.size()) {
                            Q2x8lsData d = m2x8.get(sp_2.getSelectedItemPosition());
                            d.q2x8.setCenterParam(cps);
                            d.q2x8.setSkewParam(sps);
                            bean.q2x8ls = d;
                            bean.type = 0;
                        } else {
                            Q2x9lsData d = m2x9.get(sp_2.getSelectedItemPosition()
                                    - m2x8.size());
                            d.q2x9.setCenterParam(cps);
                            d.q2x9.setSkewParam(sps);
                            bean.q2x9ls = d;
                            bean.type = 1;
                        }
                        // The label is refreshed even when the selection did not change, keeping
                        // bean.name equal to the spinner text that the list row displays.
                        bean.name = m2Items.get(sp_2.getSelectedItemPosition());

                        if (rb1.isChecked()) {
                            bean.duntaitype = 0;
                        } else if (rb2.isChecked()) {
                            bean.duntaitype = 1;
                        }

                        // Only the name and beans columns are rewritten; date, end, dlclid and
                        // type keep their stored values.
                        ContentValues vl = new ContentValues();
                        vl.put("name", et_gcmc.getText().toString());
                        vl.put("beans", new Gson().toJson(bean, DuntailsBean.class));
                        DlclDB.update(DuntaiNewActivity.this, "duntails", vl,
                                "id=?", new String[]{xm_id + ""});
                        // Keeps the in-memory bean's xm_name in step with the new name for any
                        // code still holding this bean.
                        bean.xm_name = et_gcmc.getText().toString();
                        Toast.makeText(DuntaiNewActivity.this, "修改成功", Toast.LENGTH_SHORT)
                                .show();
                        refreshUI();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DuntaiNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    cu.close();
                }
            }
        });
        dialog.setContentView(dialogView);

        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        lp.width = (int) (display.getWidth() * 0.9); // 宽度

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path = FileUtils.getFile(uri).getAbsolutePath();
                            DuntaiExcel.readExcelFile(DuntaiNewActivity.this, path, xmid);
                        } catch (Exception e) {
                            ContextUtils.showDialog(DuntaiNewActivity.this, "导入失败", null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reloads listItem from the database and redraws the list; exceptions are printed and not
     * rethrown.
     */
    public void refreshUI() {
        try {
            normalModeAdapter.initData();
            normalModeAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        normalModeAdapter = new NormalModeAdapter(DuntaiNewActivity.this);
        normalModeAdapter.initData();
        normalModeList.setAdapter(normalModeAdapter);
    }

    /**
     * Adapter for the main list: one HashMap per duntails row, filled from the database by
     * initData.
     */
    class NormalModeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Names already added during the current initData pass, used to skip rows whose name
         * repeats.
         */
        private ArrayList<String> ProjectNameList;

        public NormalModeAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        private Context mContext = null;

        @Override
        public int getCount() {
            // listItem must have been built by initData before this is called.
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; callers index listItem
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        ArrayList<HashMap<String, Object>> listItem;

        /**
         * Rebuilds both lists from scratch, newest row first. A row whose name was already seen is
         * skipped, so among duplicate names only the highest id is listed. Example: rows 7 "A" and
         * 5 "A" show only row 7. When nothing is loaded, a long toast prompts the user to create a
         * record.
         */
        public void initData() {
            listItem = new ArrayList<HashMap<String, Object>>();
            ProjectNameList = new ArrayList<String>();
            Cursor cu = DlclDB.query(DuntaiNewActivity.this, "duntails", null,
                    "dlclid = ?", new String[]{dlcl_id + ""}, null, null, "id desc");
            while (cu.moveToNext()) {
                String project = cu.getString(cu.getColumnIndex("name"));
                if (ProjectNameList.contains(project)) {
                    continue;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", cu.getInt(cu.getColumnIndex("id")));
                map.put("name", cu.getString(cu.getColumnIndex("name")));
                map.put("beans", cu.getString(cu.getColumnIndex("beans")));
                map.put("date", cu.getString(cu.getColumnIndex("date")));
                map.put("type", cu.getString(cu.getColumnIndex("type")));
                map.put("end", cu.getInt(cu.getColumnIndex("end")));
                listItem.add(map);
                ProjectNameList.add(project);
            }
            if (listItem.size() == 0) {
                Toast.makeText(DuntaiNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
            }
            cu.close();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Recycled row views are reused, and their text views are looked up again on every
            // bind.
            if (contentView == null) {
                contentView = mInflater.inflate(R.layout.q2x89_duntai_layout_new_listview, null);
            }
            TextView tv_projectNo = (TextView) contentView.findViewById(R.id.idProjectItem);
            TextView tv_projectname = (TextView) contentView
                    .findViewById(R.id.ListProjectProjectName);
            TextView tv_date = (TextView) contentView.findViewById(R.id.ListProjectDate);
            TextView tv_ssx = (TextView) contentView.findViewById(R.id.tv);
            // Numbering is 1-based for display, so position 0 shows "1.".
            tv_projectNo.setText((position + 1) + ".");
            tv_projectname.setText(listItem.get(position).get("name").toString());
            tv_date.setText(listItem.get(position).get("date").toString());
            // The stored JSON is parsed on every bind only to show bean.name, the linked curve
            // label, in the third text view.
            DuntailsBean bean = new Gson().fromJson(listItem.get(position).get("beans").toString(),
                    DuntailsBean.class);
            tv_ssx.setText(bean.name);
            return contentView;
        }

        /**
         * Loads the bean freshly by row id through DuntailsBean.get instead of parsing the cached
         * JSON in listItem. It validates the linked curve record before it shows the operation
         * menu.
         */
        public void onClick(final int position) {
            final int xm_id = Integer.parseInt(listItem.get(position).get("id").toString());
            final DuntailsBean bean = DuntailsBean.get(xm_id, DuntaiNewActivity.this);
            if (bean.type == 0) {
                // A link id of 0 or below cannot be reloaded, so the dialog's button sends the
                // user to xg to pick a curve record again.
                if (bean.q2x8ls.id <= 0) {
                    ContextUtils.showDialog(DuntaiNewActivity.this, "数据调整,请重新保存选择平竖曲线文件",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    xg(bean, xm_id);
                                }
                            });
                    return;
                }
                // Reloads the current curve record by id but keeps the center and skew parameters
                // saved in the bean, overwriting those of the fresh copy. The wc_zhudian check
                // then uses the reloaded flag.
                Q2x8lsData d = Q2x8lsData.get(bean.q2x8ls.id, DuntaiNewActivity.this);
                d.q2x8.setCenterParam(bean.q2x8ls.q2x8.getCenterParam());
                d.q2x8.setSkewParam(bean.q2x8ls.q2x8.getSkewParam());
                bean.q2x8ls = d;
                // An unfinished curve record blocks the menu; the dialog button opens the edit
                // dialog so another record can be chosen.
                if (bean.q2x8ls.wc_zhudian != 1) {
                    ContextUtils.showDialog(DuntaiNewActivity.this,
                            "关联的Q2x8平竖曲线文件“" + bean.q2x8ls.xm_name + "”未计算主点数据，"
                                    + "不能创建隧道超欠挖计算文件!" + "\n\n" + "请计算主点数据 或者选择其他平竖曲线文件",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    xg(bean, xm_id);
                                }
                            });
                    return;
                }
            } else {
                if (bean.q2x9ls.id <= 0) {
                    ContextUtils.showDialog(DuntaiNewActivity.this, "数据调整,请重新保存选择平竖曲线文件",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    xg(bean, xm_id);
                                }
                            });
                    return;
                }
                Q2x9lsData d = Q2x9lsData.get(bean.q2x9ls.id, DuntaiNewActivity.this);
                d.q2x9.setCenterParam(bean.q2x9ls.q2x9.getCenterParam());
                d.q2x9.setSkewParam(bean.q2x9ls.q2x9.getSkewParam());
                bean.q2x9ls = d;
                if (bean.q2x9ls.wc_zhudian != 1) {
                    ContextUtils.showDialog(DuntaiNewActivity.this,
                            "关联的Q2x9平竖曲线文件“" + bean.q2x9ls.xm_name + "”未计算主点数据，"
                                    + "不能创建隧道超欠挖计算文件!" + "\n\n" + "请计算主点数据 或者选择其他平竖曲线文件",
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    xg(bean, xm_id);
                                }
                            });
                    return;
                }
            }
            // Operation menu for the tapped row; each item position maps to one action in the
            // switch below.
            final Dialog gcDialog = new Dialog(DuntaiNewActivity.this, R.style.dialogback);
            View dialogViewgc = LayoutInflater.from(DuntaiNewActivity.this).inflate(
                    R.layout.q2x89_duntai_dialog_gc, null);
            TextView tv_t = (TextView) dialogViewgc.findViewById(R.id.tv_ti);
            tv_t.setText("请选择对 [" + bean.xm_name + "] 的操作：");
            Button bt_qx = (Button) dialogViewgc.findViewById(R.id.btn_qx);
            bt_qx.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gcDialog.dismiss();
                }
            });
            ListView lv = (ListView) dialogViewgc.findViewById(R.id.list_menu);

            // The order of these six labels must match the switch case numbers in onItemClick
            // below; reordering one without the other runs the wrong action.
            String[] canneck = new String[]{"进入文件主菜单", "导入设计数据", "导出设计数据", "导出Excel 成果文件", "修改文件信息",
                    "删除文件",};

            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map;
            for (int i = 0; i < canneck.length; i++) {
                map = new HashMap<String, Object>();
                map.put("name", canneck[i]);
                list.add(map);
            }
            listAdapter lstA = new listAdapter(DuntaiNewActivity.this, list);
            lv.setAdapter(lstA);
            lv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The menu closes before any action runs, so follow-up dialogs and screens
                    // open without it behind them.
                    gcDialog.dismiss();

                    // Declared final so the import callback can fill and reuse the same Intent and
                    // Bundle after showTsDialog returns.
                    final Intent i = new Intent();
                    final Bundle bundle = new Bundle();
                    switch (arg2) {
                        case 0:
                            bundle.putInt("id", xm_id);
                            bundle.putInt("dlclid", dlcl_id);
                            i.setClass(DuntaiNewActivity.this, DuntaiHomeActivity.class);
                            i.putExtras(bundle);
                            DuntaiNewActivity.this.startActivity(i);
                            break;

                        case 1:
                            // The first button writes the import template through initExcelMoban.
                            // The second launches the file chooser with "format" ".xls" and
                            // "split" "/" extras, and the chosen file returns through
                            // onActivityResult.
                            ContextUtils.showTsDialog(DuntaiNewActivity.this, "导入数据", "当前版本隧道导入模板为“"
                                    + DuntaiExcel.mobanName + "”文件", "下载模板", "导入数据",
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            DuntaiExcel.initExcelMoban(DuntaiNewActivity.this);
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Set before launching because the chooser result
                                            // carries only a Uri, not the target row id.
                                            xmid = xm_id;
                                            bundle.putString("format", ".xls");
                                            bundle.putString("split", "/");
                                            i.setClass(DuntaiNewActivity.this, FileChooserActivity.class);
                                            i.putExtras(bundle);
                                            DuntaiNewActivity.this.startActivityForResult(i, REQUEST_CODE);
                                        }
                                    });
                            break;
                        case 2:
                            DuntaiExcel.initExcelShuru(DuntaiNewActivity.this, bean,
                                    bean.xm_name);
                            break;
                        case 3:
                            // The full export also receives the parent project bean, loaded by
                            // dlcl_id.
                            DuntaiExcel.initExcelALL(DuntaiNewActivity.this, bean,
                                    DlcllsBean.get(dlcl_id, DuntaiNewActivity.this),
                                    bean.xm_name);
                            break;
                        case 4:
                            xg(bean, xm_id);
                            break;
                        case 5:
                            // The cancel button gets a null listener. The delete is scoped by both
                            // the row id and dlclid, and the list is reloaded afterwards.
                            ContextUtils.showTsDialog(DuntaiNewActivity.this, "警告", "确定删除【"
                                    + bean.xm_name + "】文件？", "取消", "确定", null,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            // only remove files of the current project
                                            DlclDB.delete(DuntaiNewActivity.this, "duntails",
                                                    "id = ? and dlclid = ?",
                                                    new String[]{xm_id + "", dlcl_id + ""});
                                            refreshUI();
                                        }
                                    });
                            break;
                        default:
                    }
                }
            });
            // The menu dialog is 90% of the display width and fills the parent's height.
            Display displayc = getWindowManager().getDefaultDisplay();
            gcDialog.setContentView(dialogViewgc,
                    new ViewGroup.LayoutParams((int) (displayc.getWidth()
                            * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
            gcDialog.show();

        }
    }

    /**
     * Minimal adapter that shows the "name" entry of each map for the operation menu.
     */
    class listAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private ArrayList<HashMap<String, Object>> list;

        public listAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        private Context mContext = null;

        @Override
        public int getCount() {
            // The count follows the list passed in at construction, which must not be null.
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
        public View getView(int position, View contentView, ViewGroup parent) {
            // Recycled views are reused; only the label text changes between binds.
            if (contentView == null) {
                contentView = mInflater.inflate(R.layout.q2x89_duntai_dialog_gc_list, null);
            }
            TextView tv_1 = (TextView) contentView.findViewById(R.id.text1);
            tv_1.setText(list.get(position).get("name").toString());
            return contentView;
        }
    }
}
