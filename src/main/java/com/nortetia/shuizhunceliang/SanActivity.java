/*
 * Runs the entry form for one levelling station at a time and keeps the project's station list and
 * running totals in step. Readings are checked as they are completed, by EditorAction on the
 * keyboard action key and by FocusChange when a field loses focus; over-limit results are shown in
 * red and open a tsdialog. CustomTextWatcher copies every change into the last list entry and
 * saves it. bc() rechecks everything, closes the station, advances the totals and appends the next
 * TP entry, and jieshu() may then record a segment end. All shared state goes through
 * SzcllsBean.get(xm_id, this), so onCreate reads xm_id before anything else.
 */
package com.nortetia.shuizhunceliang;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.EditTextUtil;
import com.nortetia.java.util.FaiMath;
import com.nortetia.shuizhunceliang.beans.ShuizhunDialog;
import com.nortetia.shuizhunceliang.beans.SzBean;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 水准测量测站记录
 */
public class SanActivity extends Activity {

    /**
     * The first eight fields (hous, qians, houx, qianx, hei1, hong1, hei2, hong2) take the typed
     * readings. et_housj, et_qiansj, et_sjcd, et_ejcd, et_hei3, et_hong3, et_hh1, et_hh2, et_hh3
     * and et_hong4 only show values that the listeners compute. et_hname and et_qname hold the
     * back and front point names.
     */
    EditText et_hous, et_qians, et_houx, et_qianx, et_housj, et_qiansj, et_sjcd,
            et_ejcd, et_hei1, et_hong1, et_hei2, et_hong2, et_hei3, et_hong3,
            et_hh3, et_hong4, et_hh1, et_hh2, et_hname, et_qname;
    ScrollView scr_one;
    /**
     * tv_cz shows the station number, and tv_1 to tv_3 preview the route length, the running
     * sight-distance difference and the running mean height difference for the station being
     * entered.
     */
    TextView tv_1, tv_2, tv_3, tv_cz;
    /**
     * Project key taken from the launch extras. Every SzcllsBean.get call in this class passes it,
     * so all reads and writes here act on the bean that call returns for this key.
     */
    int xm_id;
    Button btn_bc, btn_kg;
    /**
     * fangfa is written into each saved station's note; fangfa2 is only displayed in tv_fangfa.
     */
    String fangfa, fangfa2;

    // GB/T12898-2009
    String gfString = "GB/T12898-2009规范";
    /**
     * Each limit is built into its message template once, when the activity object is created.
     * Changing an xz_ value later changes the check but not the limit printed in the message. The
     * %s slot takes the measured value through String.format.
     */
    double xz_qhsj = 75.00;
    String str_hsj = "后视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
    String str_qsj = "前视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
    /**
     * Limit on one station's back-minus-front sight distance, compared as an absolute value.
     */
    double xz_sjcd = 2.00;
    String str_sjcd = "前后视距差：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";
    /**
     * Limit on the running sum of those differences over all stations, again compared as an
     * absolute value.
     */
    double xz_ejcd = 5.00;
    String str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";
    /**
     * Used for both the back-staff check (hh1) and the front-staff check (hh2); the unit is mm, as
     * the message text states.
     */
    double xz_qhjpjc = 2.00;
    String str_hjpjc = "后尺黑红面读数差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
    String str_qjpjc = "前尺黑红面读数差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
    /**
     * Limit for hh3, the difference between the black and red height differences.
     */
    double xz_gcjc = 3.00;
    String str_gcjc = "黑红面高差之差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc) + "mm";

    float sartx = 0;
    float sarty = 0;
    float lastX = 0;
    float lastY = 0;
    double dou_2 = 0;
    LinearLayout lin_one;
    int flag = 1;
    /**
     * Shared by EditorAction and FocusChange. Each black-red check overwrites both values, and the
     * hh3 step reads whichever pair the most recent check left. bc() declares locals with the same
     * names and never touches these fields.
     */
    int sk1, sk2;
    /**
     * Sequential-input mode, on by default. etfocus reads it to decide whether fields other than
     * the target stay focusable.
     */
    Boolean etfocusBoolean = true;

    /**
     * 设定布局,初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuizhun_av_san);
        PushAgent.getInstance(this).onAppStart();
        Bundle savedInstanceState2 = new Bundle();
        // The launching Intent must carry an extras bundle with an int "id"; without it the reads
        // below fail before any view is set up.
        savedInstanceState2 = this.getIntent().getExtras();
        xm_id = savedInstanceState2.getInt("id");
        fangfa = savedInstanceState2.getString("fangfa");
        fangfa2 = savedInstanceState2.getString("fangfa2");

        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only a station with all ten fields filled is saved on the way out. If any field
                // is blank the screen just closes, and the partial entry is left to the per-change
                // saves and onPause.
                if (!et_hous.getText().toString().equals("") && !et_qians.getText().toString().equals("") && !et_houx.getText().toString().equals("") && !et_qianx.getText().toString().equals("") && !et_hei1.getText().toString().equals("") && !et_hei2.getText().toString().equals("") && !et_hong1.getText().toString().equals("") && !et_hong2.getText().toString().equals("") && !et_hname.getText().toString().equals("") && !et_qname.getText().toString().equals("")) {
                    // The last list entry is the open station, and its jl_name mirrors et_qname
                    // through that field's watcher. A front point named "TP" plus at least one
                    // more character counts as a turning point, and ending the run there needs
                    // confirmation.
                    String jl_name = SzcllsBean.get(xm_id, SanActivity.this).SzList.get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1).jl_name;
                    if (jl_name.length() > 2 && jl_name.substring(0, 2).equals("TP")) {
                        ContextUtils.showTsDialog(SanActivity.this, "提醒", "本站前视点为转点 " + jl_name + "，确定要在该转点结束本次水准测量吗？",
                                "取消", "确定", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A station that bc() refuses stays open on its limit
                                        // dialog.
                                        if (!bc()) return;
                                        // jieshu runs after bc so that index size-2 inside it
                                        // points at the station bc just closed, not at the blank
                                        // TP entry bc appended. int_qq 1 bypasses jieshu's
                                        // turning-point skip.
                                        jieshu("保存成功", 1);
                                        // Moving focus to lin_one before the hide call gives
                                        // getCurrentFocus a view whose window token can close the
                                        // keyboard.
                                        lin_one.setFocusable(true);
                                        lin_one.setFocusableInTouchMode(true);
                                        lin_one.requestFocus();
                                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                                .getWindowToken(), 0); // 强制隐藏键盘
                                        finish();
                                    }
                                });
                        return;
                    }
                    // A non-TP end skips the dialog. A refused station returns here, so the
                    // activity stays open with its limit dialog visible.
                    if (!bc()) return;
                    jieshu("保存成功", 1);
                }
                // This runs both after a completed save and when fields were left blank.
                lin_one.setFocusable(true);
                lin_one.setFocusableInTouchMode(true);
                lin_one.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0); // 强制隐藏键盘
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(SzcllsBean.get(xm_id, SanActivity.this).gc_name);
        TextView tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
        tv_fangfa.setText(fangfa2);

        tv_cz = (TextView) findViewById(R.id.tv_cz);
        // gc_num is the number of the station being entered, stacked one character per line under
        // the label.
        tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, SanActivity.this).gc_num);

        et_hous = (EditText) findViewById(R.id.et_hous);
        et_qians = (EditText) findViewById(R.id.et_qians);
        et_houx = (EditText) findViewById(R.id.et_houx);
        et_qianx = (EditText) findViewById(R.id.et_qianx);
        et_housj = (EditText) findViewById(R.id.et_housj);
        et_qiansj = (EditText) findViewById(R.id.et_qiansj);
        et_sjcd = (EditText) findViewById(R.id.et_sjcd);
        et_ejcd = (EditText) findViewById(R.id.et_ejcd);
        et_hei1 = (EditText) findViewById(R.id.et_hei1);
        et_hong1 = (EditText) findViewById(R.id.et_hong1);
        et_hei2 = (EditText) findViewById(R.id.et_hei2);
        et_hong2 = (EditText) findViewById(R.id.et_hong2);
        et_hei3 = (EditText) findViewById(R.id.et_hei3);
        et_hong3 = (EditText) findViewById(R.id.et_hong3);
        et_hh3 = (EditText) findViewById(R.id.et_hh3);
        et_hong4 = (EditText) findViewById(R.id.et_hong4);
        et_hh1 = (EditText) findViewById(R.id.et_hh1);
        et_hh2 = (EditText) findViewById(R.id.et_hh2);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_1.setText("水准路线长(m)=");
        // Until the distances are checked, tv_2 shows the stored running sum gc_lastd unformatted;
        // the listeners later replace it with a formatted value.
        tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
        tv_3.setText("高差中数累积值(m)=");
        // When gc_num is larger than the list size, no entry exists yet for the current station,
        // so a blank one is appended. Otherwise the last entry is that station and its stored
        // readings are put back.
        if (SzcllsBean.get(xm_id, SanActivity.this).gc_num > SzcllsBean.get(xm_id, SanActivity.this).SzList.size()) {

            SzBean iniszBean = new SzBean();
            // jl_no is set to size+1 here; bc later overwrites it with gc_num.
            iniszBean.jl_no = SzcllsBean.get(xm_id, SanActivity.this).SzList.size() + 1;

            // Finds the TP number by counting matches in list order: names [A, TP1, TP2] advance
            // szint 1 to 2 to 3 and give TP3. TPn is only counted if TP(n-1) appears earlier in
            // the list.
            int szint = 1;
            for (int int_temp1 = 0; int_temp1 < SzcllsBean.get(xm_id, SanActivity.this).SzList.size(); int_temp1++) {
                if (SzcllsBean.get(xm_id, SanActivity.this).SzList.get(int_temp1).jl_name
                        .equals("TP" + szint)) {
                    szint++;
                }
            }
            iniszBean.jl_name = "TP" + szint;
            SzcllsBean.get(xm_id, SanActivity.this).SzList.add(iniszBean);

        } else {
            // These setText calls run before the watchers are attached, so restoring values does
            // not trigger saves. A stored reading of exactly 0 comes back as an empty field and
            // then counts as missing in bc().
            SzBean iniszBean = SzcllsBean.get(xm_id, SanActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1);
            et_hous.setText(iniszBean.jl_hous1 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hous1));
            et_qians.setText(iniszBean.jl_qians1 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_qians1));
            et_houx.setText(iniszBean.jl_hous2 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hous2));
            et_qianx.setText(iniszBean.jl_qians2 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_qians2));
            et_hei1.setText(iniszBean.jl_hei1 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hei1));
            et_hong1.setText(iniszBean.jl_hong1 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hong1));
            et_hei2.setText(iniszBean.jl_hei2 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hei2));
            et_hong2.setText(iniszBean.jl_hong2 == 0 ? "" : DoubleUtil.killling(iniszBean.jl_hong2));
        }

        et_hname = (EditText) findViewById(R.id.et_hname);
        et_qname = (EditText) findViewById(R.id.et_qname);
        // A one-entry list means the first station, so its back point is the editable project
        // start gc_qd. Later stations take the previous entry's front name as their back name, and
        // the field is locked.
        if (SzcllsBean.get(xm_id, SanActivity.this).SzList.size() == 1) {
            et_hname.setText(SzcllsBean.get(xm_id, SanActivity.this).gc_qd);
        } else {
            et_hname.setText(SzcllsBean.get(xm_id, SanActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 2).jl_name);
            et_hname.setEnabled(false);
            et_hname.setFocusable(false);
        }
        // The front name field shows the open entry's jl_name, for example TP1 for a new project.
        et_qname.setText(SzcllsBean.get(xm_id, SanActivity.this).SzList
                .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1).jl_name);

        // The name watchers are added after the fields are filled, so the initial text is not
        // written back into the bean.
        et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
        et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
        // 注册监听事件
        et_hous.setOnFocusChangeListener(new FocusChange(et_hous));
        // Focus listeners run the same checks as EditorAction when a reading field loses focus,
        // but without moving focus on.
        et_qians.setOnFocusChangeListener(new FocusChange(et_qians));
        et_houx.setOnFocusChangeListener(new FocusChange(et_houx));
        et_qianx.setOnFocusChangeListener(new FocusChange(et_qianx));
        et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
        et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
        et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
        et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));

        // The keyboard action key on a reading field runs EditorAction, which advances focus along
        // the entry order.
        et_hous.setOnEditorActionListener(new EditorAction(et_hous));
        et_qians.setOnEditorActionListener(new EditorAction(et_qians));
        et_houx.setOnEditorActionListener(new EditorAction(et_houx));
        et_qianx.setOnEditorActionListener(new EditorAction(et_qianx));
        et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
        et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
        et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
        et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));

        // etcsh runs before the reading watchers below are attached, and it only moves focus.
        etcsh();

        // Watchers are also attached to the computed display fields. Each value a listener writes
        // there copies all fields into the open entry again and calls bcsql again.
        et_hous.addTextChangedListener(new CustomTextWatcher(et_hous));
        et_qians.addTextChangedListener(new CustomTextWatcher(et_qians));
        et_houx.addTextChangedListener(new CustomTextWatcher(et_houx));
        et_qianx.addTextChangedListener(new CustomTextWatcher(et_qianx));
        et_housj.addTextChangedListener(new CustomTextWatcher(et_housj));
        et_qiansj.addTextChangedListener(new CustomTextWatcher(et_qiansj));
        et_sjcd.addTextChangedListener(new CustomTextWatcher(et_sjcd));
        et_ejcd.addTextChangedListener(new CustomTextWatcher(et_ejcd));
        et_hei1.addTextChangedListener(new CustomTextWatcher(et_hei1));
        et_hong1.addTextChangedListener(new CustomTextWatcher(et_hong1));
        et_hei2.addTextChangedListener(new CustomTextWatcher(et_hei2));
        et_hong2.addTextChangedListener(new CustomTextWatcher(et_hong2));

        et_hei3.addTextChangedListener(new CustomTextWatcher(et_hei3));
        et_hong3.addTextChangedListener(new CustomTextWatcher(et_hong3));

        // On the first station the back point name is still editable, so it is filled before the
        // readings.
        if (SzcllsBean.get(xm_id, SanActivity.this).SzList.size() == 1) {
            et_hname.requestFocus();
        }
        Button btn_cla = (Button) findViewById(R.id.btn_cla);
        btn_cla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires each reading field's watcher with empty text, which blanks the
                // computed fields and saves the emptied entry.
                ContextUtils.showTsDialog(SanActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_1.setText("水准路线长(m)=");
                        tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
                        tv_3.setText("高差中数累积值(m)=");
                        et_hous.setText("");
                        et_qians.setText("");
                        et_houx.setText("");
                        et_qianx.setText("");
                        et_hei1.setText("");
                        et_hong1.setText("");
                        et_hei2.setText("");
                        et_hong2.setText("");
                        // Entry restarts at the first field of the order that etcsh follows.
                        etfocus(et_hous);
                    }
                });

            }
        });

        Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
        btn_qcqjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delDialog receives the project bean. When it calls back, this activity finishes
                // and starts a new copy with the same three extras, so onCreate rebuilds every
                // field from the bean.
                ShuizhunDialog.delDialog(SanActivity.this, SzcllsBean.get(xm_id, SanActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", xm_id);
                        bundle.putString("fangfa", fangfa);
                        bundle.putString("fangfa2", fangfa2);

                        intent.setClass(SanActivity.this, SanActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });

        btn_bc = (Button) findViewById(R.id.btn_bc);
        btn_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jieshu runs whether or not bc() saved. With int_qq 0 it records a segment end
                // only when the point at size-2 is not a TP name and that station number is not
                // already the last item in gc_no.
                bc();
                jieshu("", 0);
            }
        });

        btn_kg = (Button) findViewById(R.id.btn_kg);
        // btn_kg starts hidden, so its toggle only runs if the button is made visible; until then
        // etfocusBoolean keeps its default value, true.
        btn_kg.setVisibility(View.GONE);
        btn_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sequential mode on runs etcsh again to move focus to the next field in
                // entry order. Turning it off calls etfocus on the focused reading field, or on
                // et_hong2 if none has focus, so all eight fields become focusable again.
                etfocusBoolean = !etfocusBoolean;

                if (etfocusBoolean) {
                    etcsh();
                    etcsh();
                    Toast.makeText(SanActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
                    btn_kg.setText("顺序开");
                    btn_kg.setTextColor(Color.RED);
                } else {
                    Toast.makeText(SanActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
                    if (et_hous.hasFocus()) {
                        etfocus(et_hous);
                    } else if (et_qians.hasFocus()) {
                        etfocus(et_qians);
                    } else if (et_houx.hasFocus()) {
                        etfocus(et_houx);
                    } else if (et_qianx.hasFocus()) {
                        etfocus(et_qianx);
                    } else if (et_hei1.hasFocus()) {
                        etfocus(et_hei1);
                    } else if (et_hong1.hasFocus()) {
                        etfocus(et_hong1);
                    } else if (et_hei2.hasFocus()) {
                        etfocus(et_hei2);
                    } else if (et_hong2.hasFocus()) {
                        etfocus(et_hong2);
                    } else {
                        etfocus(et_hong2);
                    }
                    btn_kg.setText("顺序关");
                    btn_kg.setTextColor(Color.BLACK);
                }

            }
        });

        lin_one = (LinearLayout) findViewById(R.id.lin_one);
    }

    /**
     * Closes a segment of the run. It appends the station's front name, its number and the running
     * totals to the project's semicolon-separated history strings, adds int_qq to gc_type and
     * saves with message sn. It expects bc() to have just appended a blank entry, so size-2 is the
     * last saved station and gc_num-1 is its number.
     */
    public void jieshu(String sn, int int_qq) {
        // With fewer than two entries, no station has been closed yet.
        if (SzcllsBean.get(xm_id, SanActivity.this).SzList.size() < 2) {
            return;
        }
        String jl_namename = SzcllsBean.get(xm_id, SanActivity.this).SzList.get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 2).jl_name;
        // int_qq 0 (the save button) does not close a segment at a turning point; int_qq 1
        // (leaving through the back button) does.
        if (int_qq == 0 && (jl_namename.length() > 2) && (jl_namename.substring(0, 2).equals("TP"))) {
            return;
        }
        // Totals are formatted before the appends, so each history string gets the values as they
        // stand after the last bc().
        String d1 = DoubleUtil.killling(SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
        String d2 = DoubleUtil.killling(SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx);
        String d3 = DoubleUtil.killling(SzcllsBean.get(xm_id, SanActivity.this).gc_gczs);
        String s1 = SzcllsBean.get(xm_id, SanActivity.this).gc_lastd2;
        String s2 = SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx2;
        String s3 = SzcllsBean.get(xm_id, SanActivity.this).gc_gczs2;
        String s4 = SzcllsBean.get(xm_id, SanActivity.this).gc_zd2;
        String s5 = SzcllsBean.get(xm_id, SanActivity.this).gc_no;
        String[] numarray = null;
        if (s5 != null) {
            // split drops trailing empty strings, so "3;6;" gives [3, 6], and the last element is
            // the most recently recorded station.
            numarray = s5.split(";");
        }
        if (numarray != null) {
            // Avoids recording a station twice: with gc_no "3;6;" and gc_num 7, gc_num-1 is 6,
            // which matches the last item, so the method returns.
            if (("" + (SzcllsBean.get(xm_id, SanActivity.this).gc_num - 1)).equals(numarray[numarray.length - 1]))
                return;
        }
        // Each history string grows by one value and a ';', and a null string starts fresh. For
        // gc_no "3;" and gc_num 7 the result is "3;6;". Once past the guards, all five strings and
        // gc_type each gain exactly one item.
        if (s4 != null) {
            SzcllsBean.get(xm_id, SanActivity.this).gc_zd2 = s4
                    + SzcllsBean.get(xm_id, SanActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 2).jl_name + ";";
        } else {
            SzcllsBean.get(xm_id, SanActivity.this).gc_zd2 = SzcllsBean.get(xm_id, SanActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 2).jl_name + ";";
        }
        if (s5 != null) {
            SzcllsBean.get(xm_id, SanActivity.this).gc_no = s5 + (SzcllsBean.get(xm_id, SanActivity.this).gc_num - 1) + ";";
        } else {
            SzcllsBean.get(xm_id, SanActivity.this).gc_no = (SzcllsBean.get(xm_id, SanActivity.this).gc_num - 1) + ";";
        }
        if (s1 != null) {
            SzcllsBean.get(xm_id, SanActivity.this).gc_lastd2 = s1 + d1 + ";";
        } else {
            SzcllsBean.get(xm_id, SanActivity.this).gc_lastd2 = d1 + ";";
        }
        if (s2 != null) {
            SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx2 = s2 + d2 + ";";
        } else {
            SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx2 = d2 + ";";
        }
        if (s3 != null) {
            SzcllsBean.get(xm_id, SanActivity.this).gc_gczs2 = s3 + d3 + ";";
        } else {
            SzcllsBean.get(xm_id, SanActivity.this).gc_gczs2 = d3 + ";";
        }
        SzcllsBean.get(xm_id, SanActivity.this).gc_type.add(int_qq);
        // bcsql saves the whole bean; sn is passed as its message and is empty for the save
        // button.
        SzcllsBean.bcsql(SanActivity.this, SzcllsBean.get(xm_id, SanActivity.this), sn);

    }

    /**
     * Validates and commits the open station. Checks run in a fixed order: empty readings, empty
     * point names, non-numeric text, the four sight-distance limits, then the three black-red
     * limits, and the first failure shows a dialog. On success the open entry is filled, the
     * totals advance, a new TP entry is appended, the bean is saved and the form is reset. It
     * returns true only when all of this completes.
     */
    public boolean bc() {
        // The empty-field and empty-name failures fall through to the final return false.
        if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("") || et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("") || et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("") || et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
            ContextUtils.showDialog(SanActivity.this, "有参数为空，请继续输入", null);
        } else if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
            ContextUtils.showDialog(SanActivity.this, "点名为空，请继续输入", null);
        } else if (EditTextUtil.getNoNumber(et_hous) || EditTextUtil.getNoNumber(et_qians) || EditTextUtil.getNoNumber(et_houx) || EditTextUtil.getNoNumber(et_qianx) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
            ContextUtils.showDialog(SanActivity.this, "有参数无效，请检查输入", null);
            return false;
        } else {
            double hous, qians, houx, qianx, hei1, hong1, hei2, hong2, housj, qiansj, sjcd, ejcd, hh1, hh2, hei3, hong3, hh3, ghzs, mod;
            // Text that is not a number was refused by getNoNumber above.
            hous = Double.parseDouble(et_hous.getText().toString());
            qians = Double.parseDouble(et_qians.getText().toString());
            houx = Double.parseDouble(et_houx.getText().toString());
            qianx = Double.parseDouble(et_qianx.getText().toString());
            // Example: upper 1832 and lower 1568 give |1832-1568|/10 = 26.4 m, within the 75 m
            // limit.
            housj = housj(hous, houx);
            qiansj = qiansj(qians, qianx);
            // The difference is signed, back minus front: 26.4 and 25.1 give 1.3, and with a
            // stored gc_lastd of -0.5 the running sum ejcd is 0.8.
            sjcd = DoubleUtil.sub(housj, qiansj);
            ejcd = DoubleUtil.sum(sjcd, SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);

            hei1 = Double.parseDouble(et_hei1.getText().toString());
            hei2 = Double.parseDouble(et_hei2.getText().toString());
            hei3 = DoubleUtil.sub(hei1, hei2);
            hong1 = Double.parseDouble(et_hong1.getText().toString());
            hong2 = Double.parseDouble(et_hong2.getText().toString());
            // Both the black and the red height differences are taken as back minus front.
            hong3 = DoubleUtil.sub(hong1, hong2);

            // Distance failures use tsdialog(String), which clears all eight readings once the
            // user acknowledges the dialog.
            if (Math.abs(housj) > this.xz_qhsj) {
                tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
                return false;
            } else if (Math.abs(qiansj) > this.xz_qhsj) {
                tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
                return false;
            } else if (Math.abs(sjcd) > this.xz_sjcd) {
                tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
                return false;
            } else if (Math.abs(ejcd) > this.xz_ejcd) {
                tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
                return false;
            } else {
                double sk2;
                double sk1;
                // Chooses the back staff's k as whichever constant brings hei1+k closest to hong1,
                // and gives the front staff the other one. For hei1 1500 and hong1 6188,
                // |1500+4687-6188| = 1 beats |1500+4787-6188| = 99, so sk1 = 4687 and sk2 = 4787.
                // A tie selects 4787 for the back staff.
                if (Math.abs(hei1 + 4687 - hong1) < Math.abs(hei1 + 4787 - hong1)) {
                    sk1 = 4687;
                    sk2 = 4787;
                } else {
                    sk1 = 4787;
                    sk2 = 4687;
                }
                // Continuing the example: hh1 = 1500+4687-6188 = -1. With hei2 1000 and hong2
                // 5787, hh2 = 1000+4787-5787 = 0, so hh3 = -1.
                hh1 = DoubleUtil.sub(DoubleUtil.sum(hei1, sk1), hong1);
                hh2 = DoubleUtil.sub(DoubleUtil.sum(hei2, sk2), hong2);
                hh3 = DoubleUtil.sub(hh1, hh2);
                // The red difference is offset by sk1-sk2, so sk2-sk1 is added back before
                // averaging: hei3 500, hong3 401 and an offset of 100 give (500+401+100)/2 = 500.5
                // for mod.
                ghzs = DoubleUtil.sum(hei3, hong3);
                ghzs = DoubleUtil.sum(ghzs, DoubleUtil.sub(sk2, sk1));
                // mod is the station's mean height difference in reading units; the totals divide
                // it by 1000 to get metres.
                mod = DoubleUtil.div(ghzs, 2f, -1);

                // These failures also go through tsdialog(String) and clear all eight readings,
                // whereas the listeners clear only the staff concerned.
                if (Math.abs(hh1) > this.xz_qhjpjc) {
                    tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)));
                    return false;
                } else if (Math.abs(hh2) > this.xz_qhjpjc) {
                    tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)));
                    return false;
                } else if (Math.abs(hh3) > this.xz_gcjc) {
                    tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)));
                    return false;
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat formatter2 = new SimpleDateFormat(" HH:mm ");
                    SimpleDateFormat formatter3 = new SimpleDateFormat(" HH时mm分 ");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    // str2 and str3 together form the save time written into jl_beizhu.
                    String str2 = formatter.format(curDate);
                    String str3 = formatter2.format(curDate);
                    String str4 = formatter3.format(curDate);

                    // szListi is the open entry. jl_hous4 receives the station difference sjcd,
                    // and jl_qians4 receives the running sum ejcd.
                    int szListi = SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_no = SzcllsBean.get(xm_id, SanActivity.this).gc_num;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hous1 = hous;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hous2 = houx;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hous3 = housj;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hous4 = sjcd;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_qians1 = qians;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_qians2 = qianx;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_qians3 = qiansj;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_qians4 = ejcd;

                    // sk1 of 4787 means the back staff matched 4787 and is labelled B; otherwise
                    // the back staff is A. The note records the method, both k values and the save
                    // time.
                    if (sk1 == 4787) {
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_fang1 = "后B";
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_fang2 = "前A";
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_beizhu = "测量方法：" + fangfa + "；后B k=" + DoubleUtil.killling(sk1) + "；前A k=" + DoubleUtil.killling(sk2) + "；保存时间："
                                + str2 + str3;
                    } else {
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_fang1 = "后A";
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_fang2 = "前B";
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_beizhu = "测量方法：" + fangfa + "；后A k=" + DoubleUtil.killling(sk1) + "；前B k=" + DoubleUtil.killling(sk2) + "；保存时间："
                                + str2 + str3;
                    }
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_fang3 = "后－前";
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hei1 = hei1;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hei2 = hei2;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hei3 = hei3;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hong1 = hong1;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hong2 = hong2;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_hong3 = hong3;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_heihong1 = hh1;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_heihong2 = hh2;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_heihong3 = hh3;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_gaochazhongshu = mod;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.get(szListi).jl_date = System.currentTimeMillis();
                    // gc_zd is set to this station's front point name.
                    SzcllsBean.get(xm_id, SanActivity.this).gc_zd = SzcllsBean.get(xm_id, SanActivity.this).SzList
                            .get(szListi).jl_name;

                    // The next station's blank entry is numbered gc_num+1 and named with the same
                    // TP count as in onCreate. It is appended before bcsql, so the saved list
                    // already contains it.
                    SzBean iniszBean = new SzBean();
                    iniszBean.jl_no = SzcllsBean.get(xm_id, SanActivity.this).gc_num + 1;
                    int szint = 1;
                    for (int int_temp1 = 0; int_temp1 < SzcllsBean.get(xm_id, SanActivity.this).SzList.size(); int_temp1++) {
                        if (SzcllsBean.get(xm_id, SanActivity.this).SzList.get(int_temp1).jl_name
                                .equals("TP" + szint)) {
                            szint++;
                        }
                    }
                    iniszBean.jl_name = "TP" + szint;
                    SzcllsBean.get(xm_id, SanActivity.this).SzList.add(iniszBean);

                    ContentValues values = new ContentValues();
                    // gc_sjks is set only while station 1 is being committed; gc_sjjs is updated
                    // every time bc reaches this point.
                    if (SzcllsBean.get(xm_id, SanActivity.this).gc_num == 1) {
                        SzcllsBean.get(xm_id, SanActivity.this).gc_sjks = System.currentTimeMillis();
                    }
                    SzcllsBean.get(xm_id, SanActivity.this).gc_sjjs = System.currentTimeMillis();
                    // gc_num, gc_lastd, gc_shuilx and gc_gczs are updated in memory before bcsql.
                    // A false return rolls back these changes and the new blank entry, and the
                    // fields are not cleared.
                    double lastd0 = SzcllsBean.get(xm_id, SanActivity.this).gc_lastd;
                    double shuilx0 = SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx;
                    double gczs0 = SzcllsBean.get(xm_id, SanActivity.this).gc_gczs;
                    SzcllsBean.get(xm_id, SanActivity.this).gc_num++;
                    // gc_lastd becomes the new running sum, gc_shuilx grows by both sight
                    // distances (26.4 + 25.1 = 51.5 m), and gc_gczs grows by mod in metres
                    // (500.5/1000 = 0.5005).
                    SzcllsBean.get(xm_id, SanActivity.this).gc_lastd = ejcd;
                    SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx = DoubleUtil.sum(
                            SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx, DoubleUtil.sum(housj, qiansj));
                    SzcllsBean.get(xm_id, SanActivity.this).gc_gczs =
                            DoubleUtil.sum(SzcllsBean.get(xm_id, SanActivity.this).gc_gczs, DoubleUtil.div(mod, 1000d, -1));

                    // After a successful save the form is reset for the new station: readings are
                    // cleared (each one firing its watcher), the counter and labels are refreshed,
                    // and the just-saved front point becomes the locked back point.
                    if (SzcllsBean.bcsql(SanActivity.this, SzcllsBean.get(xm_id, SanActivity.this), "")) {
                        {
                            tv_1.setText("水准路线长(m)=");
                            tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
                            tv_3.setText("高差中数累积值(m)=");
                            tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, SanActivity.this).gc_num);
                            et_hous.setText("");
                            et_qians.setText("");
                            et_houx.setText("");
                            et_qianx.setText("");
                            et_hei1.setText("");
                            et_hong1.setText("");
                            et_hei2.setText("");
                            et_hong2.setText("");
                            etfocus(et_hous);
                            if (SzcllsBean.get(xm_id, SanActivity.this).SzList.size() == 1) {
                                et_hname.setText(SzcllsBean.get(xm_id, SanActivity.this).gc_qd);
                            } else {
                                et_hname.setText(SzcllsBean.get(xm_id, SanActivity.this).SzList
                                        .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 2).jl_name);
                                et_hname.setEnabled(false);
                                et_hname.setFocusable(false);
                            }
                            // The front name becomes the newly appended TP entry's name.
                            et_qname.setText(SzcllsBean.get(xm_id, SanActivity.this).SzList
                                    .get(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1).jl_name);
                            return true;
                        }
                    } else {
                        SzcllsBean.get(xm_id, SanActivity.this).gc_num = SzcllsBean.get(xm_id, SanActivity.this).gc_num - 1;
                        SzcllsBean.get(xm_id, SanActivity.this).gc_lastd = lastd0;
                        SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx = shuilx0;
                        SzcllsBean.get(xm_id, SanActivity.this).gc_gczs = gczs0;
                        SzcllsBean.get(xm_id, SanActivity.this).SzList.remove(SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1);
                    }
                }
            }
        }
        // Reached by the empty-field and empty-name failures and by a failed bcsql.
        return false;
    }


    /**
     * 输入顺序初始化
     */
    public void etcsh() {

        // Each filled field moves focus to the next one in the entry order hous, houx, hei1, hei2,
        // qians, qianx, hong2, hong1. With only hous and houx filled, focus goes from hous to houx
        // to hei1 and stays there; with every field empty it stays on et_hous.
        etfocus(et_hous);
        if (!et_hous.getText().toString().equals("")) {
            etfocus(et_houx);
        }
        if (!et_houx.getText().toString().equals("")) {
            etfocus(et_hei1);
        }
        if (!et_hei1.getText().toString().equals("")) {
            etfocus(et_hei2);
        }
        if (!et_hei2.getText().toString().equals("")) {
            etfocus(et_qians);
        }
        if (!et_qians.getText().toString().equals("")) {
            etfocus(et_qianx);
        }
        if (!et_qianx.getText().toString().equals("")) {
            etfocus(et_hong2);
        }
        if (!et_hong2.getText().toString().equals("")) {
            etfocus(et_hong1);
        }
    }


    /**
     * Chooses what an over-limit dialog clears when acknowledged: 1 clears the front pair
     * hei2/hong2, 2 the back pair hei1/hong1, and 3 all four black and red readings. Focus returns
     * to the first cleared reading. Any other x shows no dialog.
     */
    public void tsdialog(String s, int x) {
        if (x == 1) {
            tsdialog(s, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_hei2.setText("");
                    et_hong2.setText("");
                    etfocus(et_hei2);
                }
            });
        } else if (x == 2) {
            tsdialog(s, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_hei1.setText("");
                    et_hong1.setText("");
                    etfocus(et_hei1);
                }
            });
        } else if (x == 3) {
            tsdialog(s, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_hei1.setText("");
                    et_hong1.setText("");
                    et_hei2.setText("");
                    et_hong2.setText("");
                    etfocus(et_hei1);
                }
            });

        }
    }

    /**
     * Used for the distance limits and by bc(). Acknowledging clears all eight readings and
     * restarts entry at et_hous, and the watchers then blank every computed field.
     */
    public void tsdialog(String s) {

        tsdialog(s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_hous.setText("");
                et_qians.setText("");
                et_houx.setText("");
                et_qianx.setText("");
                et_hei1.setText("");
                et_hong1.setText("");
                et_hei2.setText("");
                et_hong2.setText("");
                etfocus(et_hous);

            }
        });
    }

    public void tsdialog(String s, final View.OnClickListener onClickListener) {
        // If no view has focus, the keyboard-hiding call throws, the exception is swallowed and
        // the dialog still opens.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0); // 强制隐藏键盘
        } catch (Exception ex) {
        }
        // The title carries the current station number, for example 第3站超限信息 when gc_num is 3. The
        // null check lets callers pass no follow-up action.
        ShuizhunMainActivity.showDialog(SanActivity.this, "第" + SzcllsBean.get(xm_id, SanActivity.this).gc_num + "站超限信息", s, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * In sequential mode every reading field is made unfocusable and only the target is enabled
     * again, so touch cannot jump ahead of the entry order. With the mode off, all eight become
     * focusable, including in touch mode.
     */
    public void etfocus(EditText et_temp) {

        if (etfocusBoolean) {
            et_hous.setFocusable(false);
            et_qians.setFocusable(false);
            et_houx.setFocusable(false);
            et_qianx.setFocusable(false);
            et_hei1.setFocusable(false);
            et_hong1.setFocusable(false);
            et_hei2.setFocusable(false);
            et_hong2.setFocusable(false);
        } else {
            et_hous.setFocusable(true);
            et_qians.setFocusable(true);
            et_houx.setFocusable(true);
            et_qianx.setFocusable(true);
            et_hei1.setFocusable(true);
            et_hong1.setFocusable(true);
            et_hei2.setFocusable(true);
            et_hong2.setFocusable(true);
            et_hous.setFocusableInTouchMode(true);
            et_qians.setFocusableInTouchMode(true);
            et_houx.setFocusableInTouchMode(true);
            et_qianx.setFocusableInTouchMode(true);
            et_hei1.setFocusableInTouchMode(true);
            et_hong1.setFocusableInTouchMode(true);
            et_hei2.setFocusableInTouchMode(true);
            et_hong2.setFocusableInTouchMode(true);
        }

        et_temp.setFocusable(true);
        et_temp.setFocusableInTouchMode(true);
        et_temp.requestFocus();
        final EditText et_temp1 = et_temp;
        // The keyboard is shown 50 ms after the focus request, from the Timer thread.
        final Timer timer = new Timer();
        // Calling cancel inside run ends the Timer's thread after its single task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_temp1, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 50);
    }

    /**
     * @param b 上丝读数
     * @param q 下丝读数
     * @return 视距
     */
    public double housj(double b, double q) {
        // Sight distance is the absolute wire difference divided by 10, so argument order does not
        // matter: (1568, 1832) also gives 26.4.
        return DoubleUtil.div(Math.abs(DoubleUtil.sub(b, q)), 10f, -1);
    }

    /**
     * Same formula as housj, applied to the front staff.
     */
    public double qiansj(double b, double q) {
        return DoubleUtil.div(Math.abs(DoubleUtil.sub(b, q)), 10f, -1);
    }

    /**
     * Handles the keyboard action key on a reading field. It advances focus along the entry order
     * and recomputes each value that the field feeds, stopping at the first over-limit result,
     * which is shown in red and leaves focus where it is. A NumberFormatException from partial
     * text such as "-" ends the pass silently.
     */
    private class EditorAction implements TextView.OnEditorActionListener {
        EditText mEditText;

        public EditorAction(EditText et_temp1) {
            mEditText = et_temp1;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            try {

            // hous moves focus to houx as soon as it has text; the block below waits until houx is
            // filled too.
            if (mEditText == et_hous) {
                if (!"".equals(et_hous.getText().toString().trim())) {
                    etfocus(et_houx);
                }
            }

            if (mEditText == et_hous || mEditText == et_houx) {
                double housj = 0;
                // Runs only when both wires are filled. A result within the limit is shown and
                // focus moves on to hei1.
                if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(et_houx.getText().toString().trim())) {
                    housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx
                            .getText().toString()));
                    if (Math.abs(housj) > xz_qhsj) {
                        tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
                        et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
                        return true;
                    } else {
                        et_housj.setText("" + (DoubleUtil.killling(housj)));
                        etfocus(et_hei1);
                    }
                }
            }

            // The black readings advance focus from hei1 to hei2 and from hei2 to qians, and hei3
            // is shown once both are present.
            if (mEditText == et_hei1) {
                if (!"".equals(et_hei1.getText().toString().trim())) {
                    etfocus(et_hei2);
                }
            }

            if (mEditText == et_hei2) {
                if (!"".equals(et_hei2.getText().toString().trim())) {
                    etfocus(et_qians);
                }
            }

            if (mEditText == et_hei1 || mEditText == et_hei2) {
                if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
                    double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double
                            .parseDouble(et_hei2.getText().toString()));
                    et_hei3.setText("" + (DoubleUtil.killling(hei3)));
                }
            }

            if (mEditText == et_qians) {
                if (!"".equals(et_qians.getText().toString().trim())) {
                    etfocus(et_qianx);
                }
            }

            double qiansj = 0;
            // A front distance within the limit is only shown here; focus moves on after the
            // difference check below.
            if (mEditText == et_qians || mEditText == et_qianx) {
                if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(et_qianx.getText().toString().trim())) {
                    qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx
                            .getText().toString()));
                    if (Math.abs(qiansj) > xz_qhsj) {
                        tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
                        et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
                        return true;
                    } else {
                        et_qiansj.setText("" + (DoubleUtil.killling(qiansj)));
                    }
                }
            }

            double sjcd = 0;
            // Needs both displayed distances. If either is still blank, the pass ends here.
            if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
                if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
                    // Parses the display fields rather than the readings, so the check uses the
                    // values just shown after formatting by DoubleUtil.killling.
                    sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double
                            .parseDouble(et_qiansj.getText().toString()));
                    if (Math.abs(sjcd) > xz_sjcd) {
                        tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
                        et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
                        return true;
                    } else {
                        et_sjcd.setText("" + (DoubleUtil.killling(sjcd)));
                    }
                } else {
                    return true;
                }
                if (!"".equals(et_sjcd.getText().toString().trim())) {
                    // The running sum adds the stored gc_lastd: sjcd 1.3 with gc_lastd -0.5 gives
                    // 0.8. When it passes, tv_1 previews gc_shuilx plus both distances and focus
                    // moves to hong2.
                    double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean
                            .get(xm_id, SanActivity.this).gc_lastd);
                    if (Math.abs(ejcd) > xz_ejcd) {
                        tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
                        et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
                        return true;
                    } else {
                        et_ejcd.setText("" + (DoubleUtil.killling(ejcd)));
                        tv_1.setText("水准路线长(m)="
                                + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx,
                                DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double
                                        .parseDouble(et_qiansj.getText().toString())))));
                        tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
                        etfocus(et_hong2);
                    }
                }
            }

            // Front staff: the k that brings hei2+k closest to hong2 becomes sk2, and the other
            // becomes sk1. The test is written as not-≤, so a NaN result also counts as over the
            // limit. Passing moves focus to hong1.
            if (mEditText == et_hei2 || mEditText == et_hong2) {
                if (!"".equals(et_hei2.getText().toString().trim())
                        && !"".equals(et_hong2.getText().toString().trim())) {
                    if (Math.abs(Double.parseDouble(et_hei2.getText().toString()) + 4787
                            - Double.parseDouble(et_hong2.getText().toString())) < Math
                            .abs(Double.parseDouble(et_hei2.getText().toString()) + 4687
                                    - Double.parseDouble(et_hong2.getText().toString()))) {
                        sk1 = 4687;
                        sk2 = 4787;
                    } else {
                        sk1 = 4787;
                        sk2 = 4687;
                    }
                    double hh2 = (Double.parseDouble(et_hei2.getText().toString())) + sk2
                            - Double.parseDouble(et_hong2.getText().toString());
                    if (!(Math.abs(hh2) <= xz_qhjpjc)) {
                        tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)), 1);
                        et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh2) + "</font>"));
                        return true;
                    } else {
                        etfocus(et_hong1);
                        et_hh2.setText(DoubleUtil.killling(hh2));
                    }
                }
            }

            // Back staff: the same test with hei1 and hong1, which can replace the pair the front
            // check set. For example, hei1 1500 and hong1 6188 set sk1 to 4687 and give hh1 = -1.
            if ((mEditText == et_hei1 || mEditText == et_hong1)) {
                if (!"".equals(et_hong1.getText().toString().trim())
                        && !"".equals(et_hei1.getText().toString().trim())) {
                    if (Math.abs(Double.parseDouble(et_hei1.getText().toString()) + 4687
                            - Double.parseDouble(et_hong1.getText().toString())) < Math.abs(Double.parseDouble(et_hei1
                            .getText().toString())
                            + 4787 - Double.parseDouble(et_hong1.getText().toString()))) {
                        sk1 = 4687;
                        sk2 = 4787;
                    } else {
                        sk1 = 4787;
                        sk2 = 4687;
                    }
                    double hh1 = (Double.parseDouble(et_hei1.getText().toString())) + sk1
                            - Double.parseDouble(et_hong1.getText().toString());
                    if (!(Math.abs(hh1) <= xz_qhjpjc)) {
                        tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)), 2);
                        et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh1) + "</font>"));
                        return true;
                    } else {
                        et_hh1.setText(DoubleUtil.killling(hh1));
                    }
                }
            }

            if (mEditText == et_hong1 || mEditText == et_hong2) {
                if (!"".equals(et_hong1.getText().toString().trim())
                        && !"".equals(et_hong2.getText().toString().trim())) {
                    double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double
                            .parseDouble(et_hong2.getText().toString()));
                    et_hong3.setText("" + (DoubleUtil.killling(hong3)));
                }
            }

            // hh3 = (hei3 - hong3) + (sk1 - sk2), using the fields as the latest check left them.
            // With hei3 500, hong3 401, sk1 4687 and sk2 4787 this is 99 - 100 = -1, the same
            // value bc() gets from hh1 - hh2.
            if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
                if (!"".equals(et_hei3.getText().toString().trim())
                        && !"".equals(et_hong3.getText().toString().trim())) {
                    double hh3 = DoubleUtil.sum(DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                            Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
                    if (!(Math.abs(hh3) <= xz_gcjc)) {
                        // Over the limit here, tsdialog(String) clears all eight readings.
                        tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)));
                        et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh3) + "</font>"));
                    } else {
                        // On a pass, focus moves to lin_one so the keyboard closes. tv_3 previews
                        // gc_gczs plus the mean divided by 1000, and et_hong4 shows the mean
                        // itself, for example 500.5.
                        lin_one.setFocusable(true);
                        lin_one.setFocusableInTouchMode(true);
                        lin_one.requestFocus();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_hous
                                .getWindowToken(), 0); // 强制隐藏键盘

                        tv_3.setText("高差中数累积值(m)="
                                + DoubleUtil.killling(DoubleUtil.sum(
                                SzcllsBean.get(xm_id, SanActivity.this).gc_gczs,
                                DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(
                                        Double.parseDouble(et_hei3.getText().toString()),
                                        Double.parseDouble(et_hong3.getText().toString())),
                                        DoubleUtil.sub(sk2, sk1)), 2f, -1), 1000d, -1))));
                        et_hh3.setText(DoubleUtil.killling(hh3));
                        et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(
                                Double.parseDouble(et_hei3.getText().toString()),
                                Double.parseDouble(et_hong3.getText().toString())),
                                DoubleUtil.sub(sk2, sk1)), 2f, -1)));
                    }
                }
            }
            } catch (NumberFormatException e) {
            }

            // Returning true on every path tells the system the action was handled.
            return true;
        }
    }

    /**
     * Runs the same chain of checks as EditorAction when a reading field loses focus, but never
     * moves focus forward. Gaining focus does nothing, because every step requires !hasFocus. Each
     * over-limit result shows its dialog and ends the pass.
     */
    private class FocusChange implements View.OnFocusChangeListener {
        EditText mEditText;
        /**
         * Per-instance copies of the distances just computed; each is read only in the same call
         * that sets it.
         */
        double qiansj, housj, sjcd;

        public FocusChange(final EditText et) {
            mEditText = et;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
            if (!hasFocus && (mEditText == et_hous || mEditText == et_houx)) {
                if (!"".equals(et_hous.getText().toString().trim())
                        && !"".equals(et_houx.getText().toString().trim())) {
                    housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx
                            .getText().toString()));
                    if (Math.abs(housj) > xz_qhsj) {
                        tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
                        et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
                        return;
                    } else {
                        et_housj.setText("" + (DoubleUtil.killling(housj)));
                    }
                }
            }

            if (!hasFocus && (mEditText == et_hei1 || mEditText == et_hei2)) {
                if ("".equals(et_hei1.getText().toString().trim())) {

                } else if ("".equals(et_hei2.getText().toString().trim())) {

                }
            }

            if (!hasFocus && (mEditText == et_hei1 || mEditText == et_hei2)) {
                if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
                    double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double
                            .parseDouble(et_hei2.getText().toString()));
                    et_hei3.setText("" + (DoubleUtil.killling(hei3)));
                }
            }

            if (!hasFocus && (mEditText == et_qians || mEditText == et_qianx)) {
                if (!"".equals(et_qians.getText().toString().trim())
                        && !"".equals(et_qianx.getText().toString().trim())) {
                    qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx
                            .getText().toString()));
                    if (Math.abs(qiansj) > xz_qhsj) {
                        tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
                        et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
                        return;
                    } else {
                        et_qiansj.setText("" + (DoubleUtil.killling(qiansj)));
                    }
                }
            }

            if (!hasFocus
                    && (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx)) {
                // As in EditorAction, a blank displayed distance ends the pass before the running
                // sum is checked.
                if (!"".equals(et_housj.getText().toString().trim())
                        && !"".equals(et_qiansj.getText().toString().trim())) {
                    sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double
                            .parseDouble(et_qiansj.getText().toString()));
                    if (Math.abs(sjcd) > xz_sjcd) {
                        tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
                        et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
                        return;
                    } else {
                        et_sjcd.setText("" + (DoubleUtil.killling(sjcd)));
                    }
                } else {
                    return;
                }

                if (!hasFocus && !"".equals(et_sjcd.getText().toString().trim())) {
                    // The running sum again adds the stored gc_lastd. tv_1 and tv_2 are refreshed
                    // on a pass, but focus stays where the user sent it.
                    double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(
                            xm_id, SanActivity.this).gc_lastd);
                    if (Math.abs(ejcd) > xz_ejcd) {
                        tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
                        et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
                        return;
                    } else {
                        et_ejcd.setText("" + (DoubleUtil.killling(ejcd)));
                        tv_1.setText("水准路线长(m)="
                                + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SanActivity.this).gc_shuilx,
                                DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double
                                        .parseDouble(et_qiansj.getText().toString())))));
                        tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
                    }
                }
            }

            if (!hasFocus && (mEditText == et_hei2 || mEditText == et_hong2)) {
                if (!"".equals(et_hei2.getText().toString().trim())
                        && !"".equals(et_hong2.getText().toString().trim())) {
                    if (Math.abs(Double.parseDouble(et_hei2.getText().toString()) + 4787
                            - Double.parseDouble(et_hong2.getText().toString())) < Math
                            .abs(Double.parseDouble(et_hei2.getText().toString()) + 4687
                                    - Double.parseDouble(et_hong2.getText().toString()))) {
                        sk1 = 4687;
                        sk2 = 4787;
                    } else {
                        sk1 = 4787;
                        sk2 = 4687;
                    }
                    double hh2 = (Double.parseDouble(et_hei2.getText().toString())) + sk2
                            - Double.parseDouble(et_hong2.getText().toString());
                    // A front-staff failure asks tsdialog to clear only hei2 and hong2.
                    if (!(Math.abs(hh2) <= xz_qhjpjc)) {
                        tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)), 1);
                        et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh2) + "</font>"));
                        return;
                    } else {
                        et_hh2.setText(DoubleUtil.killling(hh2));
                    }
                }
            }

            if (!hasFocus && (mEditText == et_hei1 || mEditText == et_hong1)) {
                if (!"".equals(et_hong1.getText().toString().trim())
                        && !"".equals(et_hei1.getText().toString().trim())) {
                    if (Math.abs(Double.parseDouble(et_hei1.getText().toString()) + 4687
                            - Double.parseDouble(et_hong1.getText().toString())) < Math.abs(Double.parseDouble(et_hei1
                            .getText().toString())
                            + 4787 - Double.parseDouble(et_hong1.getText().toString()))) {
                        sk1 = 4687;
                        sk2 = 4787;
                    } else {
                        sk1 = 4787;
                        sk2 = 4687;
                    }
                    double hh1 = (Double.parseDouble(et_hei1.getText().toString())) + sk1
                            - Double.parseDouble(et_hong1.getText().toString());
                    if (!(Math.abs(hh1) <= xz_qhjpjc)) {
                        // A back-staff failure clears only hei1 and hong1.
                        tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)), 2);
                        et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh1) + "</font>"));
                        return;
                    } else {
                        et_hh1.setText(DoubleUtil.killling(hh1));
                    }
                }
            }

            if (!hasFocus && (mEditText == et_hong1 || mEditText == et_hong2)) {
                if (!"".equals(et_hong1.getText().toString().trim())
                        && !"".equals(et_hong2.getText().toString().trim())) {
                    double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double
                            .parseDouble(et_hong2.getText().toString()));
                    et_hong3.setText("" + (DoubleUtil.killling(hong3)));
                }
            }

            if (!hasFocus
                    && (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2)) {
                if (!"".equals(et_hei3.getText().toString().trim())
                        && !"".equals(et_hong3.getText().toString().trim())) {
                    double hh3 = DoubleUtil.sum(
                            DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                                    Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
                    if (!(Math.abs(hh3) <= xz_gcjc)) {
                        // An hh3 failure clears all four black and red readings but keeps the
                        // distances.
                        tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)), 3);
                        et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh3) + "</font>"));
                    } else {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                et_hous.getWindowToken(), 0); // 强制隐藏键盘

                        // Same preview as EditorAction: gc_gczs plus the mean in metres, for
                        // example 0.5005 added for a mean of 500.5.
                        tv_3.setText("高差中数累积值(m)="
                                + DoubleUtil.killling(DoubleUtil.sum(
                                SzcllsBean.get(xm_id, SanActivity.this).gc_gczs,
                                DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(
                                        Double.parseDouble(et_hei3.getText().toString()),
                                        Double.parseDouble(et_hong3.getText().toString())),
                                        DoubleUtil.sub(sk2, sk1)), 2f, -1), 1000d, -1))));
                        et_hh3.setText(DoubleUtil.killling(hh3));
                        et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(
                                Double.parseDouble(et_hei3.getText().toString()),
                                Double.parseDouble(et_hong3.getText().toString())),
                                DoubleUtil.sub(sk2, sk1)), 2f, -1)));
                    }
                }
            }
            } catch (NumberFormatException e) {
            }

        }
    }

    /**
     * Keeps the open list entry in step with the form. On every change it blanks the dependent
     * outputs if the source field became empty, copies all reading and computed fields into the
     * last entry, and saves the bean through bcsql, so each keystroke is stored.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText et) {
            mEditText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入清空时清除相关计算结果，并保存本站数据
            if ("".equals(mEditText.getText().toString().trim())) {
                // Emptying a distance input blanks its distance, the difference and the running
                // sum, and tv_2 falls back to the stored gc_lastd. Emptying a black or red reading
                // blanks hei3 or hong3, hh3, the mean and that staff's black-red result.
                if (mEditText == et_hous || mEditText == et_houx) {
                    et_housj.setText("");
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
                }
                if (mEditText == et_qians || mEditText == et_qianx) {
                    et_qiansj.setText("");
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SanActivity.this).gc_lastd);
                }
                if (mEditText == et_hei1 || mEditText == et_hei2) {
                    et_hei3.setText("");
                    et_hh3.setText("");
                    et_hong4.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                }
                if (mEditText == et_hong1 || mEditText == et_hong2) {
                    et_hong3.setText("");
                    et_hh3.setText("");
                    et_hong4.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                }
                if (mEditText == et_hei1) {
                    et_hh1.setText("");
                }
                if (mEditText == et_hei2) {
                    et_hh2.setText("");
                }
                if (mEditText == et_hong1) {
                    et_hh1.setText("");
                }
                if (mEditText == et_hong2) {
                    et_hh2.setText("");
                }
            }
            int iint = SzcllsBean.get(xm_id, SanActivity.this).SzList.size() - 1;
            // The back name writes to gc_qd only on the first station. On later stations the field
            // is locked, and this watcher stores nothing for it.
            if (mEditText == et_hname && SzcllsBean.get(xm_id, SanActivity.this).SzList.size() == 1) {
                SzcllsBean.get(xm_id, SanActivity.this).gc_qd = et_hname.getText().toString();
            }
            // The front name is the open entry's jl_name, which later becomes the next station's
            // back name and drives the TP checks in onCreate and jieshu.
            if (mEditText == et_qname) {
                SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_name = et_qname.getText().toString();
            }

            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_no = SzcllsBean.get(xm_id,
                    SanActivity.this).gc_num;
            // Values pass through FaiMath.getDouble rather than Double.parseDouble. bc() later
            // overwrites them with the checked values.
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hous1 = FaiMath.getDouble(et_hous
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hous2 = FaiMath.getDouble(et_houx
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hous3 = FaiMath.getDouble(et_housj
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hous4 = FaiMath.getDouble(et_sjcd
                    .getText().toString());

            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_qians1 = FaiMath.getDouble(et_qians
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_qians2 = FaiMath.getDouble(et_qianx
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_qians3 = FaiMath.getDouble(et_qiansj
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_qians4 = FaiMath.getDouble(et_ejcd
                    .getText().toString());

            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hei1 = FaiMath.getDouble(et_hei1
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hei2 = FaiMath.getDouble(et_hei2
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hei3 = FaiMath.getDouble(et_hei3
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hong1 = FaiMath.getDouble(et_hong1
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hong2 = FaiMath.getDouble(et_hong2
                    .getText().toString());
            SzcllsBean.get(xm_id, SanActivity.this).SzList.get(iint).jl_hong3 = FaiMath.getDouble(et_hong3
                    .getText().toString());

            // Because this runs on every change, a form reset writes the bean once for each field
            // it touches.
            SzcllsBean.bcsql(SanActivity.this, SzcllsBean.get(xm_id, SanActivity.this), "");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Saves the project bean whenever the screen leaves the foreground, which covers exits
        // that do not go through bc().
        SzcllsBean.bcsql(SanActivity.this, SzcllsBean.get(xm_id, SanActivity.this), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume pairs with the onPause call above.
        MobclickAgent.onResume(this);
    }

}
