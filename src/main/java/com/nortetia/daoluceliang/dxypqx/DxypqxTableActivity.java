/*
 * Builds a coordinate table from the CurveDataBean of the project whose id comes in the intent,
 * using three inputs that are pre-filled from that bean. Each of the three buttons first checks
 * that main-point data exists (end non-zero) and that value1 holds a number. It then rebuilds the
 * table from toStringZhuZhuangZuoBiao and saves the bean through bcsql. After that, btn_cad opens
 * the CAD viewer and btn_1 copies the rows into the DlcllsBean named by dlclid. Header and body
 * sit in two separate TableLayouts, so 300 ms after the body is built a Timer posts to a Handler
 * that copies each body cell's width onto the matching header cell and only then attaches the
 * header row.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.cad.HCurveViewerActivity;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.FydBean;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.nortetia.java.util.FaiMath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DxypqxTableActivity extends BaseActivity {

    TableLayout table_title;
    TableLayout table_data;

    /**
     * Body rows in the order they were added, so index i is row i of the last TableDataBean's
     * data; cleared by tableclear and read by the header-width Handler and the row-click
     * highlighting.
     */
    List<TableRow> tableRow_datas = new ArrayList<>();

    /**
     * Index of the highlighted body row, or -1 when none; tableclear does not reset it, so after a
     * rebuild the same position is treated as the old selection, and the size check in the click
     * listener covers a shorter new table.
     */
    int tableRow_datas_id = -1;

    HorizontalScrollView scr_sheji;
    LinearLayout lin_zhuzhuang;

    /**
     * Header row built by setTableTitle but attached to table_title only later by handler1, once
     * body cell widths are known.
     */
    TableRow tableRow_title;

    int xm_id;//项目id
    int dlcl_id;//道路测量id

    OneEditView value1, value2, value3;
    Button btn_cad, submit, btn_1;

    @Override
    protected int setContentViewResId() {
        return R.layout.dxypqx_activity_table;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    int cont = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        xm_id = extras.getInt("id");
        dlcl_id = extras.getInt("dlclid");
        TitleBarUtil.setFaiTitleBar(this, "计算逐桩坐标[" + CurveDataBean.get(xm_id, this).xm_name + "]", 0, 0);
        table_title = (TableLayout) findViewById(R.id.table_title);
        table_data = (TableLayout) findViewById(R.id.table_data);
        scr_sheji = (HorizontalScrollView) findViewById(R.id.scr_sheji);
        lin_zhuzhuang = (LinearLayout) findViewById(R.id.lin_zhuzhuang);
        value1 = (OneEditView) findViewById(R.id.value1);
        value2 = (OneEditView) findViewById(R.id.value2);
        value3 = (OneEditView) findViewById(R.id.value3);
        btn_cad = (Button) findViewById(R.id.btn_cad);
        submit = (Button) findViewById(R.id.submit);
        btn_1 = (Button) findViewById(R.id.btn_1);

        // Pressing the keyboard action key on value2 moves focus to value3.
        value2.et.setOnEditorActionListener(new EditorAction(value2.et, value3.et));
        value1.setET(CurveDataBean.get(xm_id, this).zz_jj);
        value2.setET(CurveDataBean.get(xm_id, this).zz_L);
        value3.setET(CurveDataBean.get(xm_id, this).zz_R);

        // btn_1 stays hidden until table() has produced rows to import, and is hidden again after
        // the import.
        btn_1.setVisibility(View.GONE);
        scr_sheji.setVisibility(View.VISIBLE);
        lin_zhuzhuang.setVisibility(View.VISIBLE);

        tableclear();
        btn_cad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // end == 0 means there is no main-point data yet, so nothing is tabulated or
                // saved.
                if (CurveDataBean.get(xm_id, DxypqxTableActivity.this).end == 0) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "请先计算主点数据!", null);
                    return;
                }
                if (value1.getNoNumber()) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "有参数为空!", null);
                    return;
                }
                table(CurveDataBean.get(xm_id, DxypqxTableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(), value2.getET(), value3.getET()));
                CurveDataBean.get(xm_id, DxypqxTableActivity.this);
                CurveDataBean.bcsql(DxypqxTableActivity.this, CurveDataBean.get(xm_id, DxypqxTableActivity.this), xm_id, "");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String cadName = "单线元_" + CurveDataBean.get(xm_id, DxypqxTableActivity.this).xm_name;
                // For a project named A the file becomes 单线元_A_ followed by the six-digit yyMMdd
                // date and .dxf.
                String format = new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
                bundle.putString("fileName", cadName + "_" + format + ".dxf");
                // The drawing data reaches the viewer through this static field rather than the
                // Intent, so it must be set before startActivity.
                HCurveViewerActivity.cadBeans = CurveDataBean.get(xm_id, DxypqxTableActivity.this).toStringCad(value1.getET(), value2.getET(), value3.getET());
                intent.setClass(DxypqxTableActivity.this, HCurveViewerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurveDataBean.get(xm_id, DxypqxTableActivity.this).end == 0) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "请先计算主点数据!", null);
                    return;
                }
                if (value1.getNoNumber()) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "有参数为空!", null);
                    return;
                }
                table(CurveDataBean.get(xm_id, DxypqxTableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(), value2.getET(), value3.getET()));
                CurveDataBean.get(xm_id, DxypqxTableActivity.this);
                CurveDataBean.bcsql(DxypqxTableActivity.this, CurveDataBean.get(xm_id, DxypqxTableActivity.this), xm_id, "");
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurveDataBean.get(xm_id, DxypqxTableActivity.this).end == 0) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "请先计算主点数据!", null);
                    return;
                }
                if (value1.getNoNumber()) {
                    ContextUtils.showDialog(DxypqxTableActivity.this, "有参数为空!", null);
                    return;
                }
                TableDataBean bean = CurveDataBean.get(xm_id, DxypqxTableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(), value2.getET(), value3.getET());
                table(bean);
                CurveDataBean.get(xm_id, DxypqxTableActivity.this);
                CurveDataBean.bcsql(DxypqxTableActivity.this, CurveDataBean.get(xm_id, DxypqxTableActivity.this), xm_id, "");
                // Rows are taken in groups of three: i % 3 == 0 keeps the row's own label from
                // column 0, 1 gives "L" plus value2, and 2 gives "R" plus value3; e.g. i = 4 gives
                // "L" + value2. Columns 1, 3 and 4 are read as the station text, X and Y.
                for (int i = 0; i < bean.getStr_data().size(); i++) {
                    String[] strings = bean.getStr_data().get(i);
                    FydBean fydBean = new FydBean();
                    String dmStr = i % 3 == 0 ? strings[0] : (i % 3 == 1 ? "L" + value2.getET() : "R" + value3.getET());
                    fydBean.dm = dmStr;
                    fydBean.sjzh = strings[1];
                    fydBean.x = FaiMath.getDouble(strings[3]);
                    fydBean.y = FaiMath.getDouble(strings[4]);
                    fydBean.date = System.currentTimeMillis();
                    // The last argument is true only for the final row (i == size - 1).
                    DlcllsBean.get(dlcl_id, DxypqxTableActivity.this).addFyd(DxypqxTableActivity.this, fydBean, i == bean.getStr_data().size() - 1);
                }
                btn_1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the table, builds the header row without attaching it, and adds one body row per data
     * entry together with its index. It then schedules the header-width pass; if there are no data
     * rows, no task is scheduled and the header is never shown.
     */
    public void table(TableDataBean tableDataBean) {
        btn_1.setVisibility(View.VISIBLE);
        tableclear();
        setTableTitle(tableDataBean.getStr_title());
        cont = 0;
        for (int i = 0; i < tableDataBean.getStr_data().size(); i++) {
            setTableData(tableDataBean.getStr_data().get(i), i);
        }
        if (tableRow_datas.size() > 0) {
            // The Timer is created lazily and reused across rebuilds; onDestroy cancels and drops
            // it.
            if (timer == null) {
                timer = new Timer();
            }
            startTimerTask();
        }
    }

    /**
     * Removes header and body views and forgets the body rows; tableRow_title itself is only
     * replaced by the next setTableTitle.
     */
    public void tableclear() {
        table_title.removeAllViews();
        table_data.removeAllViews();
        tableRow_datas.clear();
    }

    Timer timer;
    TimerTask timerTask;
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9) {
                for (int i = 0; i < tableRow_datas.get(0).getChildCount(); i++) {
                    View tv_data = tableRow_datas.get(0).getChildAt(i);
                    View tv_title = tableRow_title.getChildAt(i);
                    if (tv_data instanceof TextView)
                        ((TextView) tv_title).setLayoutParams(new TableRow.LayoutParams(((TextView) tv_data).getWidth(), TableRow.LayoutParams.MATCH_PARENT));
                }
                table_title.addView(tableRow_title);
                // The task fires only once; cancelling it just removes it from the Timer.
                if (timerTask != null) {
                    timerTask.cancel();
                }
            }
        }
    };

    /**
     * Cancels any pending header task, so repeated table() calls within 300 ms attach only the
     * newest header row. The task only posts message 9 and leaves all view work to handler1. Needs
     * a non-null timer, which table() ensures.
     */
    private void startTimerTask() {
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 9;
                handler1.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 300);
    }

    /**
     * Creates a fresh header row with one cell per title string on the header background.
     */
    public void setTableTitle(String[] strings) {
        tableRow_title = new TableRow(this);
        TextView tv;
        //动态生成TableRow
        for (int i = 0; i < strings.length; i++) {
            tv = geTextView(strings[i], R.drawable.selector_tv_shape);
            tableRow_title.addView(tv);
        }
    }

    /**
     * Adds one body row; con is its index in tableRow_datas, captured by the click listener to
     * record the selection.
     */
    public void setTableData(String[] strings, int con) {
        TableRow tableRow_data = new TableRow(this);
        TextView tv;
        for (int i = 0; i < strings.length; i++) {
            tv = geTextView(strings[i], R.drawable.selector_tv_shape_1);
            tableRow_data.addView(tv);
        }
        tableRow_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the previously selected row to black text on the normal background
                // before this row is drawn in white on selector_tv_shape_2, so at most one row
                // looks selected.
                if (tableRow_datas_id != -1) {
                    if (tableRow_datas_id < tableRow_datas.size()) {
                        for (int i = 0; i < tableRow_datas.get(tableRow_datas_id).getChildCount(); i++) {
                            View child = tableRow_datas.get(tableRow_datas_id).getChildAt(i);
                            if (child instanceof TextView) {
                                TextView tv = (TextView) child;
                                tv.setTextColor(Color.BLACK);
                                tv.setBackgroundResource(R.drawable.selector_tv_shape_1);
                            }
                        }
                    }
                }
                tableRow_datas_id = con;
                for (int i = 0; i < tableRow_data.getChildCount(); i++) {
                    View child = tableRow_data.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.selector_tv_shape_2);
                    }
                }
            }
        });
        table_data.addView(tableRow_data);
        tableRow_datas.add(tableRow_data);
    }

    /**
     * Shared cell factory for header and body: centred black text at least 3 ems wide.
     */
    public TextView geTextView(String string, int bg) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setText(string);
        tv.setMinEms(3);
        tv.setBackgroundResource(bg);
        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the Timer so no pending task posts to handler1 after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 回车监听
     */
    private class EditorAction implements TextView.OnEditorActionListener {

        EditText mEditText, nextEditText;

        /**
         * 构造函数
         *
         * @param mEditText     当前编辑框
         * @param nextEditText  下一个编辑框
         */
        public EditorAction(EditText mEditText, EditText nextEditText) {
            this.mEditText = mEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 当按了完成会后，调到下一个输入框
            nextEditText.requestFocus();
            // Returning true consumes the action, so the default handling for that key does not
            // also run.
            return true;
        }

    }
}
