/*
 * Records one levelling station at a time for the project whose id arrives in the intent. The user
 * types eight staff readings in a set order: upper and lower wires, plus base and auxiliary middle
 * wires, for the back and front staffs. Keyboard actions (EditorAction) and focus loss
 * (FocusChange) turn these into derived values and compare them with tolerance limits, and the
 * first breach opens a dialog. Every text change (CustomTextWatcher) copies the form into the last
 * SzBean of the project's SzList and persists it through SzcllsBean.bcsql. bc() re-checks and
 * commits the station, appends the next one and advances gc_num and the running totals, and
 * jieshu() then appends an end-of-session record. Whether the back or the front staff is read
 * first alternates with the parity of clfx + gc_num, which drives the hints, the focus order and
 * the method label.
 */
package com.nortetia.shuizhunceliang;

import static com.qqm.util.DoubleUtil.killling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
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
 * Screen state lives in fields shared by the anonymous listeners and the three inner listener
 * classes. The project object is not kept in a field: every use calls SzcllsBean.get(xm_id, this)
 * again, so reads and writes go to whatever object that call returns for the project.
 */
@SuppressLint("SimpleDateFormat") public class ErtwoActivity extends Activity {
    // 项目ID
    int xm_id;
    /**
     * Measuring-method text from the intent. It is written into each committed entry's jl_beizhu
     * remark and passed on when the screen restarts itself.
     */
    String fangfa;
    /**
     * Method label from the intent. tv_fangfa shows it with a direction and reading-order suffix
     * chosen from clfx and station parity.
     */
    String fangfa2;
    /**
     * The eight raw readings are et_hous, et_houx, et_qians and et_qianx (mm, per their hints)
     * plus et_hei1, et_hei2, et_hong1 and et_hong2 (cm). These eight are the only fields bc()
     * parses; every other numeric field is an output that the listeners fill.
     */
    EditText et_hous;
    EditText et_qians;
    EditText et_houx;
    EditText et_qianx;
    /**
     * Back and front sight distances, each |upper − lower| / 10 from housj() or qiansj(). The
     * listeners write them as text and later parse that text back to form et_sjcd.
     */
    EditText et_housj;
    EditText et_qiansj;
    /**
     * Per-station sight-distance difference (back minus front) and its running total including the
     * project's gc_lastd. The text of et_ejcd is parsed back, halved, for the tv_2 line.
     */
    EditText et_sjcd;
    EditText et_ejcd;
    /**
     * Scaled check outputs. et_hh1 and et_hh2 show 100 × ((base + 606.5) − auxiliary) for the back
     * and front staff; et_hh3 shows 100 × (base difference − auxiliary difference). They have no
     * text watcher, so bc() recomputes these values rather than reading them.
     */
    EditText et_hh1;
    EditText et_hh2;
    EditText et_hh3;
    /**
     * et_hei1 and et_hei2 are the back and front base readings. et_hei3 shows their difference,
     * and et_hei4 shows the back deviation between the stadia mean and the base middle wire.
     */
    EditText et_hei1;
    EditText et_hei2;
    EditText et_hei3;
    EditText et_hei4;
    /**
     * et_hong1 and et_hong2 are the back and front auxiliary readings. et_hong3 shows their
     * difference, and et_hong4 shows the front deviation between the stadia mean and the base
     * middle wire.
     */
    EditText et_hong1;
    EditText et_hong2;
    EditText et_hong3;
    EditText et_hong4;
    /**
     * Mean of et_hei3 and et_hong3. It is written only after the height-difference check passes,
     * and cleared whenever a middle-wire input is emptied.
     */
    EditText et_gczs;
    /**
     * tv_1 to tv_3 normally show bare labels. The numeric suffixes appear only after the distance
     * checks, or the final height check, pass inside a listener, and clears strip them again.
     */
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    /**
     * Back point name. On the first station it edits the project start name gc_qd; from then on it
     * is a locked copy of the previous entry's front name.
     */
    EditText et_hname;
    /**
     * Front point name. Every change to it is written into the last entry's jl_name, so TP
     * detection and the back-name chain see the edited name.
     */
    EditText et_qname;
    TextView tv_fangfa;
    /**
     * Shows the current gc_num, one character per line. bc() rewrites it after each successful
     * commit.
     */
    TextView tv_cz;
    Button btn_bc;
    /**
     * Hidden order toggle. Its handler flips etfocusBoolean, which decides whether etfocus() locks
     * every reading field except the target.
     */
    Button btn_kg;
    // 测量方向0往/1返
    int clfx;
    // 规范
    String gfString = "GB/T12897-2006规范";
    // 下丝界限值
    double xz_qhx = 600;
    // 后尺下丝字符串
    String str_hx = "后尺下丝读数：%s(%smm)\n" + gfString + "：≥" + killling(xz_qhx) + "(" + killling(xz_qhx / 2)
            + "mm)";
    // 前尺下丝字符串
    String str_qx = "前尺下丝读数：%s(%smm)\n" + gfString + "：≥" + killling(xz_qhx) + "(" + killling(xz_qhx / 2)
            + "mm)";
    // 视距值界限值
    double xz_qhsj = 100;
    // 后视距值字符串
    String str_hsj = "后视距值：%s(%sm)\n" + gfString + "：≤" + killling(xz_qhsj) + "(" + killling(xz_qhsj / 2) + "m)";
    // 前视距值字符串
    String str_qsj = "前视距值：%s(%sm)\n" + gfString + "：≤" + killling(xz_qhsj) + "(" + killling(xz_qhsj / 2) + "m)";
    // 上下丝读数平均值与中丝读数的差界限值
    double xz_hh4 = 30;
    // 后尺上下丝读数平均值与中丝读数的差字符串
    String str_hhh4 = "后尺上下丝读数平均值与中丝读数的差：%s(%smm)\n" + gfString + "：≤" + killling(xz_hh4 / 10) + "("
            + killling(xz_hh4 / 20) + "mm)";
    /**
     * Front-staff twin of str_hhh4. Callers fill the two %s slots with the deviation divided by 10
     * and half of that, matching the xz_hh4/10 and xz_hh4/20 limit text.
     */
    String str_qhh4 = "前尺上下丝读数平均值与中丝读数的差：%s(%smm)\n" + gfString + "：≤" + killling(xz_hh4 / 10) + "("
            + killling(xz_hh4 / 20) + "mm)";
    // 前后视距差界限值
    double xz_sjcd = 2;
    // 前后视距差字符串
    String str_sjcd = "前后视距差：%s(%sm)\n" + gfString + "：≤" + killling(xz_sjcd) + "(" + killling(xz_sjcd / 2) + "m)";
    // 前后视距累计差界限值
    double xz_ejcd = 6;
    // 前后视距累计差字符串
    String str_ejcd = "前后视距差累积：%s(%sm)\n" + gfString + "：≤" + killling(xz_ejcd) + "(" + killling(xz_ejcd / 2) + "m)";
    // 基辅分划读数较差界限值
    double xz_qhjpjc = 8;
    // 基辅分划读数较差字符串
    String str_hjpjc = "后尺基辅分划读数较差：%s(%smm)\n" + gfString + "：≤" + killling(xz_qhjpjc / 10) + "("
            + killling(xz_qhjpjc / 20) + "mm)";
    /**
     * Front-staff twin of str_hjpjc. Callers pass the scaled difference divided by 10 and its
     * half, matching the xz_qhjpjc/10 and /20 shown as the limit.
     */
    String str_qjpjc = "前尺基辅分划读数较差：%s(%smm)\n" + gfString + "：≤" + killling(xz_qhjpjc / 10) + "("
            + killling(xz_qhjpjc / 20) + "mm)";
    // 基辅分划所测高差较差界限值
    double xz_gcjc = 12;
    // 基辅分划所测高差较差字符串
    String str_gcjc = "基辅分划所测高差较差：%s(%smm)\n" + gfString + "：≤" + killling(xz_gcjc / 10) + "("
            + killling(xz_gcjc / 20) + "mm)";
    // 触摸
    float sartx = 0;
    float sarty = 0;
    float lastX = 0;
    float lastY = 0;
    double dou_2 = 0d;
    int flag = 1;
    // 布局
    LinearLayout lin_one;
    // 前后尺序输入/键盘控制
    Boolean etfocusBoolean = true;// true——顺序，false——回退
    ScrollView scr_one;

    /**
     * Order matters here. xm_id is read first because every SzcllsBean.get call needs it. The
     * readings are bound and restored before any text watcher is attached, so restoring values
     * does not fire a save. lin_one is bound last and is only used by listeners that run later.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuizhun_av_yione);
        // 友盟
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // --------------------------------
        Bundle extras = new Bundle();
        Intent it = getIntent();
        extras = it.getExtras();
        xm_id = extras.getInt("id");
        fangfa = extras.getString("fangfa");
        fangfa2 = extras.getString("fangfa2");
        clfx = extras.getInt("clfx");
        // Back button. When every reading and both names are filled, the station is committed
        // before closing; a 转点 front point asks for confirmation first. A failed bc() returns
        // early and keeps the screen open with its breach dialog. With any input still empty, the
        // screen closes without committing.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // 本站数据已全部输入时，先保存再退出
                if (!et_hous.getText().toString().equals("") && !et_qians.getText().toString().equals("")
                        && !et_houx.getText().toString().equals("") && !et_qianx.getText().toString().equals("")
                        && !et_hei1.getText().toString().equals("") && !et_hei2.getText().toString().equals("")
                        && !et_hong1.getText().toString().equals("") && !et_hong2.getText().toString().equals("")
                        && !et_hname.getText().toString().equals("") && !et_qname.getText().toString().equals("")) {
                    // 判断当前站前视点是否是TP点；如果是先确认，否则正常保存并退出。
                    String name = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                            .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1).jl_name;
                    // The last list entry is the station on screen, so its jl_name is the current
                    // front point name. Only names longer than two characters that start with TP
                    // count, so a name of exactly "TP" saves without asking.
                    if (name.length() > 2 && name.substring(0, 2).equals("TP")) {
                        ContextUtils.showTsDialog(ErtwoActivity.this,
                                "提醒", 
                                "本站前视点为转点 " + name + "，确定要在该转点结束本次水准测量吗？", 
                                "取消", "确定", null, new OnClickListener() {
                            @Override public void onClick(View v) {
                                // bc() must run before jieshu(). bc() appends the next entry and
                                // increments gc_num, so jieshu's size − 2 index and gc_num − 1
                                // then point at the station just committed. lx 1 marks an end
                                // recorded from this button and bypasses the TP skip inside
                                // jieshu.
                                if (!bc()) return;
                                jieshu("保存成功", 1);
                                // 收起键盘
                                lin_one.setFocusable(true);
                                lin_one.setFocusableInTouchMode(true);
                                lin_one.requestFocus();
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                finish();
                            }
                        });
                        return;
                    } else {
                        // Non-TP front point: commit and record without a prompt, then fall
                        // through to the same keyboard hiding and finish() as the unfilled case.
                        if (!bc()) return;
                        jieshu("保存成功", 1);
                    }
                }
                // 收起键盘
                lin_one.setFocusable(true);
                lin_one.setFocusableInTouchMode(true);
                lin_one.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_name);
        tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
        tv_fangfa.setText(fangfa2);
        tv_cz = (TextView) findViewById(R.id.tv_cz);
        // The station number is stacked under 测 and 站 using newlines so the label reads
        // vertically.
        tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num);
        // -----------------------------------------------------------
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
        et_hei4 = (EditText) findViewById(R.id.et_hei4);
        et_hong4 = (EditText) findViewById(R.id.et_hong4);
        et_hh1 = (EditText) findViewById(R.id.et_hh1);
        et_hh2 = (EditText) findViewById(R.id.et_hh2);
        et_hh3 = (EditText) findViewById(R.id.et_hh3);
        // These three fields only receive computed values from the listeners; the hint shows their
        // unit until then.
        et_hh1.setHint("0.1\nmm");
        et_hh2.setHint("0.1\nmm");
        et_hh3.setHint("0.1\nmm");
        et_gczs = (EditText) findViewById(R.id.et_gczs);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_1.setText("水准路线长(m)=");
        // The cumulative line shows gc_lastd halved through DoubleUtil.div. The listeners apply
        // the same halving to et_ejcd before showing it, so the two displays agree.
        tv_2.setText("前后视距差累积(m)=" + DoubleUtil
                .div(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd, 2, -1));
        tv_3.setText("高差中数累积值(m)=");
        // -----------------------------------
        // 新测站，点名按TP顺序编号
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num > SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size()) {
            // gc_num larger than the list size means the station being opened has no entry yet, so
            // an empty SzBean is appended for it. Otherwise the last entry already belongs to this
            // station and its readings are restored below.
            SzBean bean = new SzBean();
            bean.jl_no = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() + 1;
            // Picks the next TP number by scanning entries in list order and bumping cc on each
            // exact match of "TP" + cc. Names [A, TP1, TP2] give TP3; a list with no TP names
            // gives TP1.
            int cc = 1;
            for (int i = 0; i < SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size(); i++) {
                if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(i).jl_name.equals("TP" + cc)) {
                    cc++;
                }
            }
            bean.jl_name = "TP" + cc;
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.add(bean);
        } else /* 赋值 */ {
            // Restoring uses the last entry, the same one the watchers keep writing into, so
            // partly typed readings from an earlier visit come back.
            SzBean bean = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1);
            // Zero is treated as "not yet entered" and shown empty. This keeps the hint visible
            // and makes bc() report the field as missing.
            et_hous.setText(bean.jl_hous1 == 0d ? "" : killling(bean.jl_hous1));
            et_qians.setText(bean.jl_qians1 == 0d ? "" : killling(bean.jl_qians1));
            et_houx.setText(bean.jl_hous2 == 0d ? "" : killling(bean.jl_hous2));
            et_qianx.setText(bean.jl_qians2 == 0d ? "" : killling(bean.jl_qians2));
            et_hei1.setText(bean.jl_hei1 == 0d ? "" : killling(bean.jl_hei1));
            et_hong1.setText(bean.jl_hong1 == 0d ? "" : killling(bean.jl_hong1));
            et_hei2.setText(bean.jl_hei2 == 0d ? "" : killling(bean.jl_hei2));
            et_hong2.setText(bean.jl_hong2 == 0d ? "" : killling(bean.jl_hong2));
        }
        // -------------------------
        et_hname = (EditText) findViewById(R.id.et_hname);
        et_qname = (EditText) findViewById(R.id.et_qname);
        // 第一站后点名为起点名，其余为上一站的前点名且不可修改
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() == 1) {
            // 设置
            et_hname.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_qd);
        } else {
            // From the second entry on, the back point is the previous entry's front name and the
            // field is disabled and unfocusable, so point names chain from station to station. On
            // the first station the editable start name gc_qd is shown instead.
            et_hname.setText(
                    SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 2)
                            .jl_name);
            et_hname.setEnabled(false);
            et_hname.setFocusable(false);
        }
        // 点名
        et_qname.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1).jl_name);
        // Name watchers are attached after the initial text is set, so this restore does not write
        // back into gc_qd or jl_name.
        et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
        et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
        // -------------------
        et_hous.setOnFocusChangeListener(new FocusChange(et_hous));
        et_qians.setOnFocusChangeListener(new FocusChange(et_qians));
        et_houx.setOnFocusChangeListener(new FocusChange(et_houx));
        et_qianx.setOnFocusChangeListener(new FocusChange(et_qianx));
        et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
        et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
        et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
        et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));
        // -----------------------------------------------------------------
        et_hous.setOnEditorActionListener(new EditorAction(et_hous));
        et_qians.setOnEditorActionListener(new EditorAction(et_qians));
        et_houx.setOnEditorActionListener(new EditorAction(et_houx));
        et_qianx.setOnEditorActionListener(new EditorAction(et_qianx));
        et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
        et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
        et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
        et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));
        // -----------------------------------------------------------------
        etcsh();
        // -----------------------------------------------------------------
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
        et_hei4.addTextChangedListener(new CustomTextWatcher(et_hei4));
        et_hong4.addTextChangedListener(new CustomTextWatcher(et_hong4));
        // 第一站，先输入后点名
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() == 1) {
            // On the first station focus starts on the editable back name, overriding the reading
            // field that etcsh() focused.
            et_hname.requestFocus();
        }
        // ---------------------------------------清除所有数据
        Button btn_cla = (Button) findViewById(R.id.btn_cla);
        // Clear button. After confirmation it empties the eight readings; their watchers blank the
        // derived fields and persist the emptied entry. It then resets the summary lines and
        // refocuses the first field of the current order.
        btn_cla.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                ContextUtils.showTsDialog(ErtwoActivity.this,
                        "警告", 
                        "确定清除本站全部数据？", 
                        "取消", "确定", null, new OnClickListener() {
                    @Override public void onClick(View v) {
                        tv_1.setText("水准路线长(m)=");
                        tv_2.setText("前后视距差累积(m)=" + DoubleUtil.div(
                                SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd, 2, -1));
                        tv_3.setText("高差中数累积值(m)=");
                        et_hous.setText("");
                        et_qians.setText("");
                        et_houx.setText("");
                        et_qianx.setText("");
                        et_hei1.setText("");
                        et_hong1.setText("");
                        et_hei2.setText("");
                        et_hong2.setText("");
                        // 键盘
                        if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
                            // Same parity rule as etcsh(): odd clfx + gc_num starts on the back
                            // upper wire, even starts on the front upper wire. For example, clfx 1
                            // on station 2 gives 3, which is odd, so the back staff comes first.
                            etfocus(et_hous);
                        } else {
                            etfocus(et_qians);
                        }
                    }
                });
            }
        });
        // ---------------------------------------清除当前站，重新打开本页--------
        findViewById(R.id.btn_qcqjz).setOnClickListener(new OnClickListener() {
            // Delete-current-station button. ShuizhunDialog.delDialog receives the project object,
            // and its callback closes this screen and starts a fresh one with the same four
            // extras. onCreate then rebuilds the form from whatever station list the dialog left.
            @Override public void onClick(View v) {
            	ShuizhunDialog.delDialog(ErtwoActivity.this, 
                		SzcllsBean.get(xm_id, ErtwoActivity.this), 
                		new OnClickListener() {
            		@Override public void onClick(View v) {
            			// finish() is called before startActivity; the new instance reads the
            			// project again through SzcllsBean.get and does not depend on this one.
            			ErtwoActivity.this.finish();
            			Intent it = new Intent();
            			Bundle b = new Bundle();
            			b.putInt("id", xm_id);
            			b.putString("fangfa", fangfa);
            			b.putString("fangfa2", fangfa2);
            			b.putInt("clfx", clfx);
            			it.setClass(ErtwoActivity.this, ErtwoActivity.class);
            			it.putExtras(b);
            			ErtwoActivity.this.startActivity(it);
            		}
            	});
            }
        });
        btn_bc = (Button) findViewById(R.id.btn_bc);
        // Manual save. jieshu("", 0) runs after bc() whatever bc() returned, and jieshu's own
        // guards decide whether an end record is written: at least two entries, a non-TP front
        // name and a station number not already last in gc_no.
        btn_bc.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                bc();
                // 记录单仪器测量结束的测站信息
                jieshu("", 0);
            }
        });
        // 控制前后尺输入顺序
        btn_kg = (Button) findViewById(R.id.btn_kg);
        // The toggle starts hidden and etfocusBoolean starts true, so sequential locking is active
        // from the start.
        btn_kg.setVisibility(View.GONE);// 顺序
        btn_kg.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Turning ordering on re-runs etcsh(), which re-locks the fields and lands on the
                // next unfilled one. Turning it off calls etfocus() on whichever reading holds
                // focus, which unlocks all eight while keeping focus there.
                etfocusBoolean = !etfocusBoolean;
                if (etfocusBoolean) {
                    etcsh();
                    etcsh();
                    btn_kg.setText("顺序开");
                    btn_kg.setTextColor(Color.RED);
                    Toast.makeText(ErtwoActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ErtwoActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
                    // The checks go through the eight readings in declaration order; if none holds
                    // focus, for example while a name field does, focus goes to et_hong2.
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
        // Bound last; it is only touched from listeners, which run after onCreate returns.
        lin_one = (LinearLayout) findViewById(R.id.lin_one);
    }

    /*
     * 记录单仪器测量结束时的测站点名、测站号及累积值
     */
    public void jieshu(String ts, int lx) {
        // 判断当前是否只有一站
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() < 2) {
            // jieshu() appends one end-of-session record per call: the ended station's front name,
            // its number and the project totals as ;-terminated strings, plus lx in gc_type, then
            // persists with message ts. With fewer than two entries no station has been committed
            // yet, so there is nothing to record.
            return;// 没有输入过
        }
        // 最后保存测站的前视点点名
        String dianming = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 2).jl_name;
        // Index size − 2 is the entry committed last, because bc() has already appended the next
        // one. A manual save (lx 0) records no end at a TP point; the back button (lx 1) records
        // it regardless.
        if (lx == 0 && dianming.length() > 2 && dianming.substring(0, 2).equals("TP")) {
            return;
        }
        // The numeric totals are formatted through killling because they are appended to the
        // string histories below; gc_lastd is parsed back from this text later.
        String gc_lastd = killling(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
        String gc_shuilx = killling(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx);
        String gc_gczs = killling(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs);
        //
        String gc_lastd2 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd2;
        String gc_shuilx2 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx2;
        String gc_gczs2 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs2;
        String gc_zd2 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_zd2;
        String gc_no = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_no;
        String[] gc_nos = null;
        if (gc_no != null) {
            gc_nos = gc_no.split(";");
        }
        // Duplicate guard: if the last recorded station number equals gc_num − 1, this end was
        // already written. For example, gc_no "2;5;" splits to [2, 5], because split drops the
        // trailing empty item, so with gc_num 6 the call returns.
        if (gc_nos != null && (SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num - 1 + "").equals(gc_nos[gc_nos.length - 1])) {
            return;
        }
        // 单仪器测量结束测站点名
        if (gc_zd2 != null) {
            // Appends the ended station's front name with a ; terminator, or starts the history
            // when none exists.
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_zd2 = gc_zd2 + SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 2).jl_name + ";";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_zd2 = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 2).jl_name + ";";
        }
        // 单仪器测量结束测站测站号
        if (gc_no != null) {
            // gc_num − 1 is the number of the station just committed, since bc() has already
            // advanced gc_num.
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_no = gc_no + (SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num - 1) + ";";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_no = (SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num - 1) + ";";
        }
        // 单仪器所测距离综合gc_lastd gc_shuilx gc_gczs
        if (gc_lastd2 != null) {
            // Stores half of gc_lastd, the same halved value tv_2 shows. gc_shuilx and gc_gczs
            // below are appended unhalved in their formatted form.
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd2 = gc_lastd2 + DoubleUtil.div(Double.parseDouble(gc_lastd), 2, -1) + ";";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd2 = DoubleUtil.div(Double.parseDouble(gc_lastd), 2, -1) + ";";
        }
        if (gc_shuilx2 != null) {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx2 = gc_shuilx2 + gc_shuilx + ";";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx2 = gc_shuilx + ";";
        }
        if (gc_gczs2 != null) {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs2 = gc_gczs2 + gc_gczs + ";";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs2 = gc_gczs + ";";
        }
        // 标记仪器 gc_type lx 0 1
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_type.add(lx);
        // Persists the whole project with ts as the message: "保存成功" from the back button and empty
        // from the save button.
        SzcllsBean.bcsql(ErtwoActivity.this, SzcllsBean.get(xm_id, ErtwoActivity.this), ts);
    }

    // 保存校验
    public boolean bc() {
        // bc() validates and commits the current station. Guards run in order, and the first
        // failure shows a dialog and returns false before anything is written: empty readings,
        // empty names, non-numeric readings, then each tolerance check in turn.
        if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("")
                || et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("")
                || et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
                || et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
            ContextUtils.showDialog(ErtwoActivity.this, "有参数为空，请继续输入", null);
            return false;
        }
        // Names are checked after readings, so missing readings are reported first.
        if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
            ContextUtils.showDialog(ErtwoActivity.this, "点名为空，请继续输入", null);
            return false;
        }
        if (EditTextUtil.getNoNumber(et_hous) || EditTextUtil.getNoNumber(et_qians) || EditTextUtil.getNoNumber(et_houx) || EditTextUtil.getNoNumber(et_qianx) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
            ContextUtils.showDialog(ErtwoActivity.this, "有参数无效，请检查输入", null);
            return false;
        }
        // Text that is not a number was refused by getNoNumber above.
        double hous = Double.parseDouble(et_hous.getText().toString());
        double qians = Double.parseDouble(et_qians.getText().toString());
        double houx = Double.parseDouble(et_houx.getText().toString());
        double qianx = Double.parseDouble(et_qianx.getText().toString());
        // 后尺、前尺视距值
        double housj = housj(hous, houx);
        double qiansj = qiansj(qians, qianx);
        // 前后差
        double sjcd = DoubleUtil.sub(housj, qiansj);
        // The running total adds the stored gc_lastd without replacing it yet. For example, back
        // 40 and front 39 give sjcd 1, and with gc_lastd −0.5 ejcd is 0.5. gc_lastd is only
        // overwritten after every check passes.
        double ejcd = DoubleUtil.sum(sjcd, SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
        double hei1 = Double.parseDouble(et_hei1.getText().toString());
        double hei2 = Double.parseDouble(et_hei2.getText().toString());
        // 前后黑
        double heihei = DoubleUtil.sub(hei1, hei2);
        // 后尺上下丝读数平均值与中丝读数差
        double hous3 = DoubleUtil.sub(
                DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(hous, houx)), 2, -1),
                DoubleUtil.mul(100, hei1));
        // hous3 above compares the stadia mean with the base middle wire on one scale: 10 × (upper
        // + lower) / 2 − 100 × base. Upper 1500, lower 1100 and base 129.8 give 13000 − 12980 =
        // 20, within xz_hh4 = 30; base 129.6 gives 40 and fails. qian3 below does the same for the
        // front staff.
        double hong1 = Double.parseDouble(et_hong1.getText().toString());
        double hong2 = Double.parseDouble(et_hong2.getText().toString());
        // Auxiliary difference, back minus front, paired with heihei for the height-difference
        // check and the mean.
        double honghong = DoubleUtil.sub(hong1, hong2);
        double qian3 = DoubleUtil.sub(
                DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(qians, qianx)), 2, -1),
                DoubleUtil.mul(100, hei2));
        // ---------------------错误限制界限值
        // 后尺下丝读数小于界限值
        if (houx < xz_qhx) {
            // A lower-wire reading under xz_qhx (600) fails. The message shows the value and half
            // of it, as the format string expects.
            tsdialog(String.format(str_hx, killling(houx), killling(DoubleUtil.div(houx, 2, -1))));
            return false;
        }
        if (qianx < xz_qhx) {
            tsdialog(String.format(str_qx, killling(qianx), killling(DoubleUtil.div(qianx, 2, -1))));
            return false;
        }
        // 后尺视距值大于界限值
        if (Math.abs(housj) > xz_qhsj) {
            // Distances over xz_qhsj (100) fail; for example, upper 2600 and lower 1500 give 110.
            tsdialog(String.format(str_hsj, killling(housj), killling(DoubleUtil.div(housj, 2, -1))));
            return false;
        }
        // 前尺视距值大于界限值
        if (Math.abs(qiansj) > xz_qhsj) {
            tsdialog(String.format(str_qsj, killling(qiansj), killling(DoubleUtil.div(qiansj, 2, -1))));
            return false;
        }
        // 后尺上下丝读数平均值与中丝读数差
        if (Math.abs(hous3) > xz_hh4) {
            // The deviation is compared raw against xz_hh4 but reported divided by 10, matching
            // the /10 limit in str_hhh4; a raw 40 is shown as 4.
            tsdialog(String.format(str_hhh4, killling(hous3 / 10), killling(DoubleUtil.div(hous3 / 10, 2, -1))));
            return false;
        }
        // 前尺上下丝读数平均值与中丝读数差
        if (Math.abs(qian3) > xz_hh4) {
            tsdialog(String.format(str_qhh4, killling(qian3 / 10), killling(DoubleUtil.div(qian3 / 10, 2, -1))));
            return false;
        }
        // 前后视距差
        if (Math.abs(sjcd) > xz_sjcd) {
            // The per-station difference fails over 2, then the running total fails over 6. The
            // total uses ejcd, which already includes gc_lastd.
            tsdialog(String.format(str_sjcd, killling(sjcd), killling(DoubleUtil.div(sjcd, 2, -1))));
            return false;
        }
        // 前后视距差累积
        if (Math.abs(ejcd) > xz_ejcd) {
            tsdialog(String.format(str_ejcd, killling(ejcd), killling(DoubleUtil.div(ejcd, 2, -1))));
            return false;
        }
        // 后尺黑红较差
        double hh1 = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(hei1, 606.5), hong1));
        // Back base/auxiliary check: 100 × ((base + 606.5) − auxiliary). Base 130.00 with
        // auxiliary 736.55 gives −5, within 8; auxiliary 736.60 gives −10 and fails.
        if (Math.abs(hh1) > xz_qhjpjc) {
            tsdialog(String.format(str_hjpjc, killling(hh1 / 10), killling(DoubleUtil.div(hh1 / 10, 2, -1))));
            return false;
        }
        // 前尺黑红较差
        double qh1 = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(hei2, 606.5), hong2));
        // Same check on the front staff, using hei2 and hong2.
        if (Math.abs(qh1) > xz_qhjpjc) {
            tsdialog(String.format(str_qjpjc, killling(qh1 / 10), killling(DoubleUtil.div(qh1 / 10, 2, -1))));
            return false;
        }
        // 基辅分划所测高差较差
        double qh2 = DoubleUtil.mul(100, DoubleUtil.sub(heihei, honghong));
        // Compares the base and auxiliary height differences. A base difference of 20.00 and an
        // auxiliary difference of 20.10 give 100 × −0.10 = −10, within xz_gcjc = 12.
        if (Math.abs(qh2) > xz_gcjc) {
            tsdialog(String.format(str_gcjc, killling(qh2 / 10), killling(DoubleUtil.div(qh2 / 10, 2, -1))));
            return false;
        }
        // Mean height difference; for example (20.00 + 20.10) / 2 = 20.05. It is stored per entry
        // and added to gc_gczs after dividing by 200.
        double gaochazhongshu = DoubleUtil.div(DoubleUtil.sum(heihei, honghong), 2, -1);
        // -----------
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat formatter11 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatter2 = new SimpleDateFormat(" HH:mm ");
        SimpleDateFormat formatter2s = new SimpleDateFormat(" HH时mm分 ");
        Date curDate1 = new Date(System.currentTimeMillis());
        String beizhu = formatter1.format(curDate1);
        String beizhu11 = formatter11.format(curDate1);
        String beizhu2 = formatter2.format(curDate1);
        String beizhu2s = formatter2s.format(curDate1);
        // ---------
        /* 保存纪录 */
        int index = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1;
        // index was taken before the next entry is appended, so every write below lands on the
        // station being committed.
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_no = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num/* 测站号 */;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous1 = hous;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous2 = houx;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous3 = housj;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous4 = sjcd;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians1 = qians;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians2 = qianx;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians3 = qiansj;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians4 = ejcd;
        // Staff labels alternate with list size: the first, third and later odd entries get 后A/前B,
        // and even entries get 后B/前A.
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() % 2 == 1) {
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang1 = "后A";
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang2 = "前B";
        } else {
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang1 = "后B";
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang2 = "前A";
        }
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang3 = "后－前";
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_fang4 = "h";
        // The remark combines fangfa with the save date and time.
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_beizhu = "测量方法：" + fangfa + "；" + " 保存时间：" + beizhu + beizhu2;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei1 = hei1;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei2 = hei2;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei3 = heihei;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei4 = hous3;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong1 = hong1;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong2 = hong2;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong3 = honghong;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong4 = qian3;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_heihong1 = hh1;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_heihong2 = qh1;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_heihong3 = qh2;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_gaochazhongshu = gaochazhongshu;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_date = System.currentTimeMillis();
        // 当前终点为本站前视点
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_zd = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_name;
        // 增加下一站
        SzBean sb = new SzBean();
        // The next entry gets number gc_num + 1 and a fresh TP name from the same in-order scan as
        // onCreate. After the append it is the station on screen, and the back-name chain refers
        // to the entry committed here.
        sb.jl_no = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num + 1/* 测站号 */;
        int cc = 1;
        for (int i = 0; i < SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size(); i++) {
            if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(i).jl_name.equals("TP" + cc)) {
                cc++;
            }
        }
        sb.jl_name = "TP" + cc/* 点名 */;
        SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.add(sb);
        // 第一站记录开始时间
        if (SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num == 1) {
            // gc_sjks is set only when committing station 1, while gc_sjjs is refreshed on every
            // commit, so the pair spans the first to the latest commit.
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_sjks = System.currentTimeMillis();
        }
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_sjjs = System.currentTimeMillis();
        // 测站号
        double lastd0 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd;
        // The old totals are kept so that a failed persist can restore them.
        double shuilx0 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx;
        double gczs0 = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs;
        // gc_num advances before the totals change, so the parity and tv_cz below already refer to
        // the next station.
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num += 1;
        // 累积
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd = ejcd;
        // Route length adds the mean of both sight distances; 40 and 39 add 39.5.
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx = DoubleUtil.sum(
                SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx,
                DoubleUtil.div(DoubleUtil.sum(housj, qiansj), 2, -1));
        // The height total adds the mean over 200, so a mean of 20.05 adds 0.10025. The listeners'
        // tv_3 preview uses the same formula without storing it.
        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id,
                ErtwoActivity.this).gc_gczs, DoubleUtil.div(gaochazhongshu, 200d, -1));
        // The screen is reset for the next station only if the project was persisted. If it was
        // not, the entry list and counters are rolled back.
        if (SzcllsBean.bcsql(ErtwoActivity.this, SzcllsBean.get(xm_id, ErtwoActivity.this), "")) {
            // ------------------
            tv_1.setText("水准路线长(m)=");
            tv_2.setText("前后视距差累积(m)=" + DoubleUtil.div(
                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd, 2, -1));
            tv_3.setText("高差中数累积值(m)=");
            // ------------------
            // 先测后尺
            if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
                // Same hints, IME actions and label as etcsh(). The hint digits give the reading
                // order, and IME_ACTION_DONE sits on the field read last: et_hong1 here, et_hong2
                // in the front-first branch.
                et_hous.setHint("1后尺上丝mm");
                et_qians.setHint("5前尺上丝mm");
                et_houx.setHint("2后尺下丝mm");
                et_qianx.setHint("6前尺下丝mm");
                et_hei1.setHint("3后基中丝cm");
                et_hong1.setHint("8后辅中丝cm");
                et_hei2.setHint("4前基中丝cm");
                et_hong2.setHint("7前辅中丝cm");
                et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // 键盘
                etfocus(et_hous);
                // --------------
                if (clfx == 0) {
                    // The label pairs 往 (clfx 0) with odd station numbers and 返 (clfx 1) with even
                    // ones for back-first order, which is what odd clfx + gc_num implies.
                    tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
                } else if (clfx == 1) {
                    tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
                }
            } else {
                et_hous.setHint("5后尺上丝mm");
                et_qians.setHint("1前尺上丝mm");
                et_houx.setHint("6后尺下丝mm");
                et_qianx.setHint("2前尺下丝mm");
                et_hei1.setHint("4后基中丝cm");
                et_hong1.setHint("7后辅中丝cm");
                et_hei2.setHint("3前基中丝cm");
                et_hong2.setHint("8前辅中丝cm");
                et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // 先测前尺
                etfocus(et_qians);
                // --------------
                if (clfx == 0) {
                    tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
                } else if (clfx == 1) {
                    tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
                }
            }
            // 测站号
            tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num);
            // 置空各点数据
            et_hous.setText("");
            // Clearing the readings fires their watchers, which blank the derived fields and save
            // the still-empty new entry. Focus was already placed by etfocus above.
            et_qians.setText("");
            et_houx.setText("");
            et_qianx.setText("");
            et_hei1.setText("");
            et_hong1.setText("");
            et_hei2.setText("");
            et_hong2.setText("");
            // 本站点名
            if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() == 1) {
                // 设置
                et_hname.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).gc_qd);
            } else {
                // After the append the list holds at least two entries, so the back name becomes
                // the committed station's front name and is locked.
                et_hname.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                        .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 2).jl_name);
                et_hname.setEnabled(false);
                et_hname.setFocusable(false);

            }
            // 点名
            et_qname.setText(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList
                    .get(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1).jl_name);
            // true tells callers the station was committed and the form now shows the next one.
            return true;
        } else {
            // Persist failed: gc_num, the three totals and the appended entry are undone, so a
            // retry starts from the same list length and counters. Values already written into the
            // current entry, gc_zd and the save times stay as set.
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num - 1;
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd = lastd0;
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx = shuilx0;
            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs = gczs0;
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.remove(SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1);
        }
        return false;
    }

    /**
     * etcsh() applies the current order, taken from the parity of clfx + gc_num, to the hints, IME
     * actions and method label. It then puts focus on the field that follows the last filled one
     * in that order.
     */
    public void etcsh() {
        if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
            // Back-first order. Hint digits 1 to 8 run: back upper, back lower, back base, front
            // base, front upper, front lower, front auxiliary, back auxiliary.
            et_hous.setHint("1后尺上丝mm");
            et_qians.setHint("5前尺上丝mm");
            et_houx.setHint("2后尺下丝mm");
            et_qianx.setHint("6前尺下丝mm");
            et_hei1.setHint("3后基中丝cm");
            et_hong1.setHint("8后辅中丝cm");
            et_hei2.setHint("4前基中丝cm");
            et_hong2.setHint("7前辅中丝cm");
            et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // DONE on et_hong1, the eighth reading in this order; every other field offers NEXT,
            // though EditorAction consumes both.
            et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // --------------
            if (clfx == 0) {
                tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
            } else if (clfx == 1) {
                tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
            }
            // ------------------
            etfocus(et_hous);
            // Back-first focus chain: hous → houx → hei1 → hei2 → qians → qianx → hong2 → hong1.
            // Each filled field pushes focus to its successor, so focus ends after the last filled
            // field in the chain; with only hous and houx filled it lands on hei1. Each etfocus
            // call also re-locks the other fields while ordering is on.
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
        } else {
            // Front-first order. Hint digits 1 to 8 run: front upper, front lower, front base,
            // back base, back upper, back lower, back auxiliary, front auxiliary; DONE sits on
            // et_hong2.
            et_hous.setHint("5后尺上丝mm");
            et_qians.setHint("1前尺上丝mm");
            et_houx.setHint("6后尺下丝mm");
            et_qianx.setHint("2前尺下丝mm");
            et_hei1.setHint("4后基中丝cm");
            et_hong1.setHint("7后辅中丝cm");
            et_hei2.setHint("3前基中丝cm");
            et_hong2.setHint("8前辅中丝cm");
            et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // --------------
            if (clfx == 0) {
                tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
            } else if (clfx == 1) {
                tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
            }
            // ------------------
            etfocus(et_qians);
            // Front-first chain qians → qianx → hei2 → hei1 → hous → houx → hong1 → hong2, applied
            // the same way.
            if (!et_qians.getText().toString().equals("")) {
                etfocus(et_qianx);
            }
            if (!et_qianx.getText().toString().equals("")) {
                etfocus(et_hei2);
            }
            if (!et_hei2.getText().toString().equals("")) {
                etfocus(et_hei1);
            }
            if (!et_hei1.getText().toString().equals("")) {
                etfocus(et_hous);
            }
            if (!et_hous.getText().toString().equals("")) {
                etfocus(et_houx);
            }
            if (!et_houx.getText().toString().equals("")) {
                etfocus(et_hong1);
            }
            if (!et_hong1.getText().toString().equals("")) {
                etfocus(et_hong2);
            }
        }
    }

    /**
     * Attached to each reading, each derived field and both names. On every change it blanks
     * dependent outputs if this field was emptied, then copies all watched fields into the current
     * entry and persists the project.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            this.mEditText = e;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on each keystroke and on each programmatic setText, including the listeners' writes
         * to derived fields, so one editor action can trigger several nested copies and saves.
         */
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an emptied field triggers clears, and whitespace-only text counts as empty
            // here.
            if ("".equals(mEditText.getText().toString().trim())) {
                // 有空的参数，相应加清除，
                if (mEditText == et_hous || mEditText == et_houx) {
                    // Emptying either back stadia reading invalidates the back distance, both
                    // distance differences and the back deviation. tv_1 and tv_2 go back to their
                    // bare labels, with tv_2 showing the stored gc_lastd.
                    et_housj.setText("");
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    et_hei4.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + DoubleUtil.div(
                            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd, 2, -1));
                }
                // The same clears for the front stadia readings, with the front distance and front
                // deviation.
                if (mEditText == et_qians || mEditText == et_qianx) {
                    et_qiansj.setText("");
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    et_hong4.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + DoubleUtil.div(
                            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd, 2, -1));
                }
                // Emptying a base reading invalidates the base difference, the height check and
                // the mean; the blocks below also clear the deviation and check for that staff.
                if (mEditText == et_hei1 || mEditText == et_hei2) {
                    et_hei3.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                    et_hh3.setText("");
                    et_gczs.setText("");
                }
                if (mEditText == et_hei1) {
                    et_hei4.setText("");
                    et_hh1.setText("");
                }
                if (mEditText == et_hei2) {
                    et_hong4.setText("");
                    et_hh2.setText("");
                }
                // Emptying an auxiliary reading invalidates the auxiliary difference, that staff's
                // base/auxiliary check, the height check and the mean.
                if (mEditText == et_hong1) {
                    et_hong3.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                    et_hh1.setText("");
                    et_hh3.setText("");
                    et_gczs.setText("");
                }
                if (mEditText == et_hong2) {
                    et_hong3.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                    et_hh2.setText("");
                    et_hh3.setText("");
                    et_gczs.setText("");
                }
            }
            // 当前站索引
            int index = SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() - 1;
            //
            if (mEditText == et_hname) {
                // 第一站时更新起点名
                if (SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.size() == 1) {
                    // The back name is stored only while the first station is open, as gc_qd.
                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_qd = et_hname.getText().toString();
                }
            }
            if (mEditText == et_qname) {
                // index is the last entry, which is the station on screen.
                SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_name = et_qname.getText().toString();
            }
            // Every watched field is reread, not just the changed one, so the entry mirrors the
            // watched fields as a whole. Derived outputs are copied too; jl_hei4 and jl_hong4
            // receive the deviations shown in et_hei4 and et_hong4.
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_no = SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num/* 测站号 */;
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous1 = FaiMath.getDouble(et_hous.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous2 = FaiMath.getDouble(et_houx.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians1 = FaiMath.getDouble(et_qians.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians2 = FaiMath.getDouble(et_qianx.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hei4 = FaiMath.getDouble(et_hei4.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this).SzList.get(index).jl_hong4 = FaiMath.getDouble(et_hong4.getText().toString());
            SzcllsBean.get(xm_id, ErtwoActivity.this);
            // 保存当前输入
            SzcllsBean.bcsql(ErtwoActivity.this, SzcllsBean.get(xm_id, ErtwoActivity.this), "");
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keyboard-action handler for one reading. It runs, in reading order for the current parity,
     * every check that involves this field, writes derived values to the output fields and moves
     * focus with etfocus(). On a breach it shows tsdialog, writes the offending value in red into
     * its output field and stops without moving focus.
     */
    private class EditorAction implements TextView.OnEditorActionListener {
        EditText mEditText;

        public EditorAction(EditText e) {
            mEditText = e;
        }

        /**
         * Every return statement yields true, so the keyboard's own next or done action is
         * consumed and focus moves only through etfocus().
         */
        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A NumberFormatException from any parse ends the handler at the final return true,
            // keeping whatever outputs were already written.
            try {
            if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
                // 先测后尺
                if (mEditText == et_hous) {
                    // Back-first: a filled upper wire just advances to the lower wire, since no
                    // check needs it alone.
                    if (!"".equals(et_hous.getText().toString().trim())) {
                        etfocus(et_houx);
                    }
                }
                if (mEditText == et_houx) {
                    if (!"".equals(et_houx.getText().toString().trim())) {
                        // A lower wire under 600 fails. Rewriting et_houx with a red span re-fires
                        // its watcher, which copies and saves again.
                        double houx = Double.parseDouble(et_houx.getText().toString());
                        if (houx < xz_qhx) {
                            tsdialog(String.format(str_hx, killling(houx),
                                    killling(DoubleUtil.div(houx, 2, -1))));
                            et_houx.setText(
                                    Html.fromHtml("<font color=\"#a91640\">" + killling(houx) + "</font>"));
                            return true;// 不下一步
                        }
                    }
                }
                // Once both back wires are filled, the back distance is checked and shown, and on
                // success focus goes to the back base reading. For example, 1500 and 1100 show 40.
                if ((mEditText == et_hous || mEditText == et_houx)) {
                    if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                            et_houx.getText().toString().trim())) {
                        double housj = housj(Double.parseDouble(et_hous.getText().toString()),
                                Double.parseDouble(et_houx.getText().toString()));
                        if (Math.abs(housj) > xz_qhsj) {
                            tsdialog(String.format(str_hsj, killling(housj),
                                    killling(DoubleUtil.div(housj, 2, -1))));
                            et_housj.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(housj) + "</font>"));
                            return true;
                        } else {
                            et_housj.setText(killling(housj) + "");
                            etfocus(et_hei1);
                        }
                    }
                }
                // The back deviation needs both wires and the base reading, so it runs for any of
                // the three. If hei1 is still empty it is skipped and focus stays where the
                // distance block put it.
                if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1)) {
                    if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                            et_houx.getText().toString().trim()) && !"".equals(
                            et_hei1.getText().toString().trim())) {
                        double hous = Double.parseDouble(et_hous.getText().toString());
                        double houx1 = Double.parseDouble(et_houx.getText().toString());
                        double hei = Double.parseDouble(et_hei1.getText().toString());
                        double hous3 = DoubleUtil.sub(
                                DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(hous, houx1)), 2, -1),
                                DoubleUtil.mul(100, hei));
                        if (Math.abs(hous3) > xz_hh4) {
                            tsdialog(String.format(str_hhh4, killling(hous3 / 10),
                                    killling(DoubleUtil.div(hous3 / 10, 2, -1))));
                            et_hei4.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hous3) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hei4.setText(killling(hous3) + "");
                            //--------------------------键盘
                            etfocus(et_hei2);
                        }
                    }
                }
                // Base difference, back minus front: 130.00 and 110.00 give 20.00. Focus then goes
                // to the front upper wire (hint 5), unless a later block moves it on.
                if ((mEditText == et_hei1 || mEditText == et_hei2)) {
                    if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(
                            et_hei2.getText().toString().trim())) {
                        double hei1 = Double.parseDouble(et_hei1.getText().toString());
                        double hei2 = Double.parseDouble(et_hei2.getText().toString());
                        double heihei = DoubleUtil.sub(hei1, hei2);
                        et_hei3.setText(killling(heihei) + "");
                        //--------------------------键盘
                        etfocus(et_qians);
                    }
                }
                // A filled front upper wire only advances to the front lower wire.
                if (mEditText == et_qians) {
                    if (!"".equals(et_qians.getText().toString().trim())) {
                        etfocus(et_qianx);
                    }
                }
                if (mEditText == et_qianx) {
                    if (!"".equals(et_qianx.getText().toString().trim())) {
                        // Front lower wire under 600 fails, in the same way as the back.
                        double qianx1 = Double.parseDouble(et_qianx.getText().toString());
                        if (qianx1 < xz_qhx) {
                            tsdialog(String.format(str_qx, killling(qianx1),
                                    killling(DoubleUtil.div(qianx1, 2, -1))));
                            et_qianx.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qianx1) + "</font>"));
                            return true;// 不下一步
                        }
                    }
                }
                // The front deviation runs when a front wire or the front base is the source.
                // Unlike the back block it does not move focus; the distance-difference block
                // below does.
                if ((mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2)) {
                    if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                            et_qianx.getText().toString().trim()) && !"".equals(
                            et_hei2.getText().toString().trim())) {
                        double qians = Double.parseDouble(et_qians.getText().toString());
                        double qians1 = Double.parseDouble(et_qianx.getText().toString());
                        double hei2 = Double.parseDouble(et_hei2.getText().toString());
                        double qian3 = DoubleUtil
                                .sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(qians, qians1)),
                                        2, -1), DoubleUtil.mul(100, hei2));
                        /* 超限限制 */
                        if (Math.abs(qian3) > xz_hh4) {
                            tsdialog(String.format(str_qhh4, killling(qian3 / 10),
                                    killling(DoubleUtil.div(qian3 / 10, 2, -1))));
                            et_hong4.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qian3) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hong4.setText(killling(qian3) + "");
                        }
                    }
                }
                // 前尺视距
                if ((mEditText == et_qians || mEditText == et_qianx)) {
                    // The front distance is checked only when both front wires are filled.
                    if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                            et_qianx.getText().toString().trim())) {
                        double qians = Double.parseDouble(et_qians.getText().toString());
                        double qians1 = Double.parseDouble(et_qianx.getText().toString());
                        double qiansj = qiansj(qians, qians1);
                        if (Math.abs(qiansj) > xz_qhsj) {
                            tsdialog(String.format(str_qsj, killling(qiansj),
                                    killling(DoubleUtil.div(qiansj, 2, -1))));
                            et_qiansj.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qiansj) + "</font>"));
                            return true;
                        } else {
                            et_qiansj.setText(killling(qiansj) + "");
                        }
                    }
                }
                // 视距差界限超限
                if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
                        || mEditText == et_qianx)) {
                    // The difference reads both distance fields back as text, which may hold
                    // values written by an earlier action. For example, 40 and 39 give 1, and the
                    // running total then adds gc_lastd.
                    if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(
                            et_qiansj.getText().toString().trim())) {
                        double sjcd = DoubleUtil
                                .sub(Double.parseDouble(et_housj.getText().toString()),
                                        Double.parseDouble(et_qiansj.getText().toString()));
                        /* 超限限制 */
                        if (Math.abs(sjcd) > xz_sjcd) {
                            tsdialog(String.format(str_sjcd, killling(sjcd),
                                    killling(DoubleUtil.div(sjcd, 2, -1))));
                            et_sjcd.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(sjcd) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_sjcd.setText(killling(sjcd) + "");
                        }
                        // 累积差界限超限
                        if (!"".equals(et_sjcd.getText().toString().trim())) {
                            double ejcd = DoubleUtil.sum(
                                    Double.parseDouble(et_sjcd.getText().toString()),
                                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
                            if (Math.abs(ejcd) > xz_ejcd) {
                                tsdialog(String.format(str_ejcd, killling(ejcd),
                                        killling(DoubleUtil.div(ejcd, 2, -1))));
                                et_ejcd.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(ejcd) + "</font>"));
                                return true;// 不下一步
                            } else {
                                // On success the summary shows the provisional route length
                                // (gc_shuilx plus the mean of both distances) and half the running
                                // difference. Focus then moves to the front auxiliary reading,
                                // hint 7.
                                et_ejcd.setText(killling(ejcd) + "");
                                // 界限值输入正常 设置文字
                                tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx, DoubleUtil.div(
                                                DoubleUtil.sum(
                                                        Double.parseDouble(et_housj.getText().toString()),
                                                        Double.parseDouble(et_qiansj.getText().toString())), 2,
                                                -1))));
                                tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(
                                        DoubleUtil.div(Double.parseDouble(et_ejcd.getText().toString()), 2,
                                                -1)));
                                //--------------------------键盘
                                etfocus(et_hong2);
                            }
                        }
                    }
                }
                if ((mEditText == et_hei2 || mEditText == et_hong2)) {
                    if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(
                            et_hong2.getText().toString().trim())) {
                        // Front base/auxiliary check. On success focus moves to the back auxiliary
                        // reading (hint 8) before et_hh2 is filled.
                        double hh1 = DoubleUtil.mul(100,
                                DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString())
                                        , 606.5), Double.parseDouble(et_hong2.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(hh1) > xz_qhjpjc) {
                            tsdialog(String.format(str_qjpjc, killling(hh1 / 10),
                                    killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                            et_hh2.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                            return true;// 不下一步
                        } else {
                            //--------------------------键盘
                            etfocus(et_hong1);
                            et_hh2.setText(killling(hh1) + "");
                        }
                    }
                }
                // Back base/auxiliary check. It moves no focus, because et_hong1 is the last
                // reading in this order.
                if ((mEditText == et_hei1 || mEditText == et_hong1)) {
                    if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                            et_hei1.getText().toString().trim())) {
                        double hh1 = DoubleUtil.mul(100,
                                DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString())
                                        , 606.5), Double.parseDouble(et_hong1.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(hh1) > xz_qhjpjc) {
                            tsdialog(String.format(str_hjpjc, killling(hh1 / 10),
                                    killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                            et_hh1.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hh1.setText(killling(hh1) + "");
                        }
                    }
                }
                // Auxiliary difference, back minus front, written as soon as both auxiliary
                // readings exist.
                if ((mEditText == et_hong1 || mEditText == et_hong2)) {
                    if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                            et_hong2.getText().toString().trim())) {
                        double hongs = Double.parseDouble(et_hong1.getText().toString());
                        double hongs1 = Double.parseDouble(et_hong2.getText().toString());
                        double hong3 = DoubleUtil.sub(hongs, hongs1);
                        et_hong3.setText(killling(hong3) + "");
                    }
                }
                // The final height check reads et_hei3 and et_hong3 as text, so it runs only once
                // both differences have been written by this or an earlier action.
                if ((mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
                        || mEditText == et_hong2)) {
                    if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(
                            et_hong3.getText().toString().trim())) {
                        double heihei = DoubleUtil.mul(100,
                                DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                                        Double.parseDouble(et_hong3.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(heihei) > xz_gcjc) {
                            tsdialog(String.format(str_gcjc, killling(heihei / 10),
                                    killling(DoubleUtil.div(heihei / 10, 2, -1))));
                            et_hh3.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(heihei) + "</font>"));
                            return true;// 不下一步
                        } else {
                            // 收起键盘
                            lin_one.setFocusable(true);
                            lin_one.setFocusableInTouchMode(true);
                            lin_one.requestFocus();
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
                            //--------------------------键盘
                            et_gczs.setText(killling(DoubleUtil.div(
                                    DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
                                            Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
                            tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs, DoubleUtil.div(
                                            DoubleUtil.div(DoubleUtil.sum(
                                                    Double.parseDouble(et_hei3.getText().toString()),
                                                    Double.parseDouble(et_hong3.getText().toString())), 2,
                                            -1), 200d/* 100+100 */, -1))));
                            et_hh3.setText(killling(heihei) + "");
                            return true;
                        }
                    }
                }
            } else {
                // 先测前尺
                if (mEditText == et_qians) {
                    // Front-first order repeats the same checks with the front staff first and
                    // focus targets that follow hints 1 to 8.
                    if (!"".equals(et_qians.getText().toString().trim())) {
                        /*-------------------------键盘*/
                        etfocus(et_qianx);
                    }
                }
                if (mEditText == et_qianx) {
                    if (!"".equals(et_qianx.getText().toString().trim())) {
                        double qianx1 = Double.parseDouble(et_qianx.getText().toString());
                        if (qianx1 < xz_qhx) {
                            tsdialog(String.format(str_qx, killling(qianx1),
                                    killling(DoubleUtil.div(qianx1, 2, -1))));
                            et_qianx.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qianx1) + "</font>"));
                            return true;// 不下一步
                        }
                    }
                }
                if ((mEditText == et_qians || mEditText == et_qianx)) {
                    if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                            et_qianx.getText().toString().trim())) {
                        // Front distance from both front wires, checked against the same 100
                        // limit.
                        double qiansj = qiansj(
                                Double.parseDouble(et_qians.getText().toString()),
                                Double.parseDouble(et_qianx.getText().toString()));
                        if (Math.abs(qiansj) > xz_qhsj) {
                            tsdialog(String.format(str_qsj, killling(qiansj),
                                    killling(DoubleUtil.div(qiansj, 2, -1))));
                            et_qiansj.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qiansj) + "</font>"));
                            return true;
                        } else {
                            et_qiansj.setText(killling(qiansj) + "");
                            // Front distance passed, so the next reading is the front base (hint
                            // 3).
                            etfocus(et_hei2);
                        }
                    }
                }
                if ((mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2)) {
                    if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                            et_qianx.getText().toString().trim()) && !"".equals(
                            et_hei2.getText().toString().trim())) {
                        double qians = Double.parseDouble(et_qians.getText().toString());
                        double qians1 = Double.parseDouble(et_qianx.getText().toString());
                        // The local named hei1 holds the front base reading from et_hei2 in this
                        // block.
                        double hei1 = Double.parseDouble(et_hei2.getText().toString());
                        double qian3 = DoubleUtil
                                .sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(qians, qians1)),
                                        2, -1), DoubleUtil.mul(100, hei1));
                        /* 超限限制 */
                        if (Math.abs(qian3) > xz_hh4) {
                            tsdialog(String.format(str_qhh4, killling(qian3 / 10),
                                    killling(DoubleUtil.div(qian3 / 10, 2, -1))));
                            et_hong4.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(qian3) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hong4.setText(killling(qian3) + "");
                            // Front deviation passed, so the next reading is the back base (hint
                            // 4).
                            etfocus(et_hei1);
                        }
                    }
                }
                /*-------------------------键盘*/
                if ((mEditText == et_hei1 || mEditText == et_hei2)) {
                    if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(
                            et_hei2.getText().toString().trim())) {
                        double heiheis = DoubleUtil.sub(
                                Double.parseDouble(et_hei1.getText().toString()),
                                Double.parseDouble(et_hei2.getText().toString()));
                        et_hei3.setText("" + DoubleUtil.killling(heiheis));
                        // Both base readings are present, so the next reading is the back upper
                        // wire (hint 5).
                        etfocus(et_hous);
                    }
                }
                if (mEditText == et_hous) {
                    if (!"".equals(et_hous.getText().toString().trim())) {
                        // A filled back upper wire advances to the back lower wire (hint 6).
                        etfocus(et_houx);
                    }
                }
                if (mEditText == et_houx) {
                    if (!"".equals(et_houx.getText().toString().trim())) {
                        double houx1 = Double.parseDouble(et_houx.getText().toString());
                        if (houx1 < xz_qhx) {
                            tsdialog(String.format(str_hx, killling(houx1),
                                    killling(DoubleUtil.div(houx1, 2, -1))));
                            et_houx.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(houx1) + "</font>"));
                            return true;// 不下一步
                        }
                    }
                }
                // The back distance here moves no focus; the distance-difference block below does
                // once both distances exist.
                if ((mEditText == et_hous || mEditText == et_houx)) {
                    if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                            et_houx.getText().toString().trim())) {
                        double housj = housj(Double.parseDouble(et_hous.getText().toString()),
                                Double.parseDouble(et_houx.getText().toString()));
                        if (Math.abs(housj) > xz_qhsj) {
                            tsdialog(String.format(str_hsj, killling(housj),
                                    killling(DoubleUtil.div(housj, 2, -1))));
                            et_housj.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(housj) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_housj.setText(killling(housj) + "");
                        }
                    }
                }
                if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1)) {
                    if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                            et_houx.getText().toString().trim()) && !"".equals(
                            et_hei1.getText().toString().trim())) {
                        double hous = Double.parseDouble(et_hous.getText().toString());
                        double houx1 = Double.parseDouble(et_houx.getText().toString());
                        double hei = Double.parseDouble(et_hei1.getText().toString());
                        double hous3 = DoubleUtil.sub(
                                DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(hous, houx1)), 2, -1),
                                DoubleUtil.mul(100, hei));
                        if (Math.abs(hous3) > xz_hh4) {
                            tsdialog(String.format(str_hhh4, killling(hous3 / 10),
                                    killling(DoubleUtil.div(hous3 / 10, 2, -1))));
                            et_hei4.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hous3) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hei4.setText(killling(hous3) + "");
                        }
                    }
                }
                if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
                        || mEditText == et_qianx)) {
                    // Distance difference and running total as in the back-first branch; on
                    // success focus moves to the back auxiliary reading (hint 7).
                    if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(
                            et_qiansj.getText().toString().trim())) {
                        double sjcd = DoubleUtil
                                .sub(Double.parseDouble(et_housj.getText().toString()),
                                        Double.parseDouble(et_qiansj.getText().toString()));
                        /* 超限限制 */
                        if (Math.abs(sjcd) > xz_sjcd) {
                            tsdialog(String.format(str_sjcd, killling(sjcd),
                                    killling(DoubleUtil.div(sjcd, 2, -1))));
                            et_sjcd.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(sjcd) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_sjcd.setText(killling(sjcd) + "");
                        }
                        // 累积差界限超限
                        if (!"".equals(et_sjcd.getText().toString().trim())) {
                            double ejcd = DoubleUtil.sum(
                                    Double.parseDouble(et_sjcd.getText().toString()),
                                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
                            if (Math.abs(ejcd) > xz_ejcd) {
                                tsdialog(String.format(str_ejcd, killling(ejcd),
                                        killling(DoubleUtil.div(ejcd, 2, -1))));
                                et_ejcd.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(ejcd) + "</font>"));
                                return true;// 不下一步
                            } else {
                                et_ejcd.setText(killling(ejcd) + "");
                                // 界限值输入正常 设置文字
                                tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx,
                                        DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
                                        Double.parseDouble(et_qiansj.getText().toString())), 2, -1))));
                                tv_2.setText("前后视距差累积(m)=" + DoubleUtil
                                        .killling(DoubleUtil.div(Double.parseDouble(et_ejcd.getText().toString()), 2, -1)));
                                /*-------------------------键盘*/
                                etfocus(et_hong1);
                            }
                        }
                    }
                }
                // Back base/auxiliary check; on success focus moves to the front auxiliary
                // reading, the field with IME_ACTION_DONE in this order.
                if ((mEditText == et_hei1 || mEditText == et_hong1)) {
                    if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                            et_hei1.getText().toString().trim())) {
                        double hh1 = DoubleUtil.mul(100,
                                DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString())
                                        , 606.5), Double.parseDouble(et_hong1.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(hh1) > xz_qhjpjc) {
                            tsdialog(String.format(str_hjpjc, killling(hh1 / 10),
                                    killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                            et_hh1.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                            return true;// 不下一步
                        } else {
                            /*-------------------------键盘*/
                            etfocus(et_hong2);
                            et_hh1.setText(killling(hh1) + "");
                        }
                    }
                }
                // Front base/auxiliary check, with no focus change since et_hong2 is read last.
                if ((mEditText == et_hei2 || mEditText == et_hong2)) {
                    if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(
                            et_hong2.getText().toString().trim())) {
                        double hh1 = DoubleUtil.mul(100,
                                DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString())
                                        , 606.5), Double.parseDouble(et_hong2.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(hh1) > xz_qhjpjc) {
                            tsdialog(String.format(str_qjpjc, killling(hh1 / 10),
                                    killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                            et_hh2.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                            return true;// 不下一步
                        } else {
                            et_hh2.setText(killling(hh1) + "");
                        }
                    }
                }
                if ((mEditText == et_hong1 || mEditText == et_hong2)) {
                    if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                            et_hong2.getText().toString().trim())) {
                        double hongs = Double.parseDouble(et_hong1.getText().toString());
                        double hongs1 = Double.parseDouble(et_hong2.getText().toString());
                        double hong3 = DoubleUtil.sub(hongs, hongs1);
                        et_hong3.setText(killling(hong3) + "");
                    }
                }
                if ((mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
                        || mEditText == et_hong2)) {
                    if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(
                            et_hong3.getText().toString().trim())) {
                        double heihei = DoubleUtil.mul(100,
                                DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                                        Double.parseDouble(et_hong3.getText().toString())));
                        /* 超限限制 */
                        if (Math.abs(heihei) > xz_gcjc) {
                            tsdialog(String.format(str_gcjc, killling(heihei / 10),
                                    killling(DoubleUtil.div(heihei / 10, 2, -1))));
                            et_hh3.setText(Html.fromHtml(
                                    "<font color=\"#a91640\">" + killling(heihei) + "</font>"));
                            return true;// 不下一步
                        } else {
                            // 收起键盘
                            lin_one.setFocusable(true);
                            lin_one.setFocusableInTouchMode(true);
                            lin_one.requestFocus();
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
                            // As in the back-first branch, the mean and the tv_3 preview are
                            // written only after lin_one has taken focus and the keyboard is
                            // hidden.
                            et_gczs.setText(killling(DoubleUtil.div(DoubleUtil.sum(
                                    Double.parseDouble(et_hei3.getText().toString()),
                                    Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
                            tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs,
                                    DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(
                                            Double.parseDouble(et_hei3.getText().toString()),
                                            Double.parseDouble(et_hong3.getText().toString())), 2, -1), 200d, -1))));
                            et_hh3.setText(killling(heihei) + "");
                            return true;// 不下一步
                        }
                    }
                }
            }
            } catch (NumberFormatException e) {
            }
            // Reached when no block returned early, including after a NumberFormatException; focus
            // and keyboard stay as the blocks left them.
            return true;// 不下一步 也不收起键盘
        }
    }

    /**
     * Focus-loss counterpart of EditorAction. When a reading loses focus, the same checks run in
     * the same order for the current parity, filling outputs and showing the first breach. It
     * contains no etfocus call and never focuses lin_one; after the final check passes it only
     * hides the keyboard.
     */
    private class FocusChange implements OnFocusChangeListener {
        EditText mEditText;

        public FocusChange(EditText e) {
            this.mEditText = e;
        }

        /**
         * Gaining focus does nothing; all the work happens when focus is lost.
         */
        @Override public void onFocusChange(View v, boolean hasFocus) {
            try {
            // Parse errors are swallowed by the catch at the end, leaving the outputs written so
            // far.
            if (!hasFocus) {
                // Parity is read at call time, so a commit that advances gc_num changes which
                // branch later focus losses take.
                if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
                    // 先测后尺
                    if (mEditText == et_houx) {
                        // Returning after a breach skips every later check for this event, so
                        // downstream outputs keep their previous text.
                        if (!"".equals(et_houx.getText().toString().trim())) {
                            double houx1 = Double.parseDouble(et_houx.getText().toString());
                            if (houx1 < xz_qhx) {
                                tsdialog(
                                        String.format(str_hx, killling(houx1), killling(DoubleUtil.div(houx1, 2, -1))));
                                et_houx.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(houx1) + "</font>"));
                                return;// 不下一步
                            }
                        }
                    }
                    if ((mEditText == et_hous || mEditText == et_houx)) {
                        if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                                et_houx.getText().toString().trim())) {
                            double housj = housj(Double.parseDouble(et_hous.getText().toString()),
                                    Double.parseDouble(et_houx.getText().toString()));
                            if (Math.abs(housj) > xz_qhsj) {
                                tsdialog(String.format(str_hsj, killling(housj),
                                        killling(DoubleUtil.div(housj, 2, -1))));
                                et_housj.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(housj) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_housj.setText(killling(housj) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1)) {
                        if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                                et_houx.getText().toString().trim()) && !"".equals(
                                et_hei1.getText().toString().trim())) {
                            double hous3 = DoubleUtil.sub(
                                    DoubleUtil.div(
                                            DoubleUtil.mul(10, DoubleUtil.sum(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()))), 2,
                                            -1),
                                    DoubleUtil.mul(100, Double.parseDouble(et_hei1.getText().toString())));
                            if (Math.abs(hous3) > xz_hh4) {
                                tsdialog(String.format(str_hhh4, killling(hous3 / 10),
                                        killling(DoubleUtil.div(hous3 / 10, 2, -1))));
                                et_hei4.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hous3) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hei4.setText(killling(hous3) + "");
                            }
                        }
                    }
                    // The base difference has no limit of its own; it feeds the height check
                    // below.
                    if ((mEditText == et_hei1 || mEditText == et_hei2)) {
                        if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(
                                et_hei2.getText().toString().trim())) {
                            double heihei = DoubleUtil.sub(
                                    Double.parseDouble(et_hei1.getText().toString()),
                                    Double.parseDouble(et_hei2.getText().toString()));
                            et_hei3.setText(killling(heihei) + "");
                        }
                    }
                    // Front lower wire under 600 fails and stops this event.
                    if (mEditText == et_qianx) {
                        if (!"".equals(et_qianx.getText().toString().trim())) {
                            double qianx1 = Double.parseDouble(et_qianx.getText().toString());
                            if (qianx1 < xz_qhx) {
                                tsdialog(String.format(str_qx, killling(qianx1),
                                        killling(DoubleUtil.div(qianx1, 2, -1))));
                                et_qianx.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qianx1) + "</font>"));
                                return;// 不下一步
                            }
                        }
                    }
                    if ((mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2)) {
                        if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                                et_qianx.getText().toString().trim()) && !"".equals(
                                et_hei2.getText().toString().trim())) {
                            double qian3 = DoubleUtil
                                    .sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()))),
                                            2, -1), DoubleUtil.mul(100, Double.parseDouble(et_hei2.getText().toString())));
                            if (Math.abs(qian3) > xz_hh4) {
                                tsdialog(String.format(str_qhh4, killling(qian3 / 10),
                                        killling(DoubleUtil.div(qian3 / 10, 2, -1))));
                                et_hong4.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qian3) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hong4.setText(killling(qian3) + "");
                            }
                        }
                    }
                    if ((mEditText == et_qians || mEditText == et_qianx)) {
                        if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                                et_qianx.getText().toString().trim())) {
                            double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
                                    Double.parseDouble(et_qianx.getText().toString()));
                            if (Math.abs(qiansj) > xz_qhsj) {
                                tsdialog(String.format(str_qsj, killling(qiansj),
                                        killling(DoubleUtil.div(qiansj, 2, -1))));
                                et_qiansj.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qiansj) + "</font>"));
                                return;
                            } else {
                                et_qiansj.setText(killling(qiansj) + "");
                            }
                        }
                    }
                    // Distance difference and running total as in EditorAction; on success only
                    // tv_1 and tv_2 change, not focus.
                    if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
                            || mEditText == et_qianx)) {
                        if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(
                                et_qiansj.getText().toString().trim())) {
                            double sjcd = DoubleUtil
                                    .sub(Double.parseDouble(et_housj.getText().toString()),
                                            Double.parseDouble(et_qiansj.getText().toString()));
                            if (Math.abs(sjcd) > xz_sjcd) {
                                tsdialog(String.format(str_sjcd, killling(sjcd),
                                        killling(DoubleUtil.div(sjcd, 2, -1))));
                                et_sjcd.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(sjcd) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_sjcd.setText(killling(sjcd) + "");
                            }
                            // -----------------
                            if (!"".equals(et_sjcd.getText().toString().trim())) {
                                double ejcd = DoubleUtil.sum(
                                        Double.parseDouble(et_sjcd.getText().toString()),
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
                                if (Math.abs(ejcd) > xz_ejcd) {
                                    tsdialog(String.format(str_ejcd, killling(ejcd),
                                            killling(DoubleUtil.div(ejcd, 2, -1))));
                                    et_ejcd.setText(Html.fromHtml(
                                            "<font color=\"#a91640\">" + killling(ejcd) + "</font>"));
                                    return;// 不下一步
                                } else {
                                    et_ejcd.setText(killling(ejcd) + "");
                                    // 界限值输入正常 设置文字
                                    tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                            SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx,
                                            DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
                                                    Double.parseDouble(et_qiansj.getText().toString())), 2, -1))));
                                    tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(
                                            DoubleUtil.div(Double.parseDouble(et_ejcd.getText().toString()), 2, -1)));
                                }
                            }
                        }
                    }
                    // Front base/auxiliary check using the same 606.5 offset and limit of 8 as
                    // bc().
                    if ((mEditText == et_hei2 || mEditText == et_hong2)) {
                        if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(
                                et_hong2.getText().toString().trim())) {
                            double hh1 = DoubleUtil.mul(100,
                                    DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString())
                                            , 606.5), Double.parseDouble(et_hong2.getText().toString())));
                            /* 超限限制 */
                            if (Math.abs(hh1) > xz_qhjpjc) {
                                tsdialog(String.format(str_qjpjc, killling(hh1 / 10),
                                        killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                                et_hh2.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hh2.setText(killling(hh1) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hei1 || mEditText == et_hong1)) {
                        if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                                et_hei1.getText().toString().trim())) {
                            double hh1 = DoubleUtil.mul(100,
                                    DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString())
                                            , 606.5), Double.parseDouble(et_hong1.getText().toString())));
                            /* 超限限制 */
                            if (Math.abs(hh1) > xz_qhjpjc) {
                                tsdialog(String.format(str_hjpjc, killling(hh1 / 10),
                                        killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                                et_hh1.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hh1.setText(killling(hh1) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hong1 || mEditText == et_hong2)) {
                        if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                                et_hong2.getText().toString().trim())) {
                            double hong3 = DoubleUtil.sub(
                                    Double.parseDouble(et_hong1.getText().toString()),
                                    Double.parseDouble(et_hong2.getText().toString()));
                            et_hong3.setText(killling(hong3) + "");
                        }
                    }
                    // Final height check. On success it hides the keyboard using et_hous's window
                    // token and previews tv_3 without moving focus.
                    if ((mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
                            || mEditText == et_hong2)) {
                        if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(
                                et_hong3.getText().toString().trim())) {
                            double heihei = DoubleUtil.mul(100,
                                    DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                                            Double.parseDouble(et_hong3.getText().toString())));
                            if (Math.abs(heihei) > xz_gcjc) {
                                tsdialog(String.format(str_gcjc, killling(heihei / 10),
                                        killling(DoubleUtil.div(heihei / 10, 2, -1))));
                                et_hh3.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(heihei) + "</font>"));
                                return;// 不下一步
                            } else {
                                // 收起键盘
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
                                et_gczs.setText(killling(DoubleUtil.div(
                                        DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
                                                Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
                                tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs, DoubleUtil.div(
                                                DoubleUtil.div(DoubleUtil.sum(
                                                        Double.parseDouble(et_hei3.getText().toString()),
                                                        Double.parseDouble(et_hong3.getText().toString())), 2, -1),
                                                200d, -1))));
                                et_hh3.setText(killling(heihei) + "");
                            }
                        }
                    }
                } else {
                    // 先测前尺
                    if (mEditText == et_qianx) {
                        // Front-first order; the same checks run with the front staff's blocks
                        // first.
                        if (!"".equals(et_qianx.getText().toString().trim())) {
                            double qianx1 = Double.parseDouble(et_qianx.getText().toString());
                            if (qianx1 < xz_qhx) {
                                tsdialog(String.format(str_qx, killling(qianx1),
                                        killling(DoubleUtil.div(qianx1, 2, -1))));
                                et_qianx.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qianx1) + "</font>"));
                                return;// 不下一步
                            }
                        }
                    }
                    if ((mEditText == et_qians || mEditText == et_qianx)) {
                        if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                                et_qianx.getText().toString().trim())) {
                            double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
                                    Double.parseDouble(et_qianx.getText().toString()));
                            if (Math.abs(qiansj) > xz_qhsj) {
                                tsdialog(String.format(str_qsj, killling(qiansj),
                                        killling(DoubleUtil.div(qiansj, 2, -1))));
                                et_qiansj.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qiansj) + "</font>"));
                                return;
                            } else {
                                et_qiansj.setText(killling(qiansj) + "");
                            }
                        }
                    }
                    if ((mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2)) {
                        if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(
                                et_qianx.getText().toString().trim()) && !"".equals(
                                et_hei2.getText().toString().trim())) {
                            double qian3 = DoubleUtil
                                    .sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()))),
                                            2, -1), DoubleUtil.mul(100, Double.parseDouble(et_hei2.getText().toString())));
                            if (Math.abs(qian3) > xz_hh4) {
                                tsdialog(String.format(str_qhh4, killling(qian3 / 10),
                                        killling(DoubleUtil.div(qian3 / 10, 2, -1))));
                                et_hong4.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(qian3) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hong4.setText(killling(qian3) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hei1 || mEditText == et_hei2)) {
                        if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(
                                et_hei2.getText().toString().trim())) {
                            double heihei = DoubleUtil.sub(
                                    Double.parseDouble(et_hei1.getText().toString()),
                                    Double.parseDouble(et_hei2.getText().toString()));
                            et_hei3.setText(killling(heihei) + "");
                        }
                    }
                    // Back lower wire under 600 fails, reported through str_hx.
                    if (mEditText == et_houx) {
                        if (!"".equals(et_houx.getText().toString().trim())) {
                            double houx1 = Double.parseDouble(et_houx.getText().toString());
                            if (houx1 < xz_qhx) {
                                tsdialog(String.format(str_hx, killling(houx1),
                                        killling(DoubleUtil.div(houx1, 2, -1))));
                                et_houx.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(houx1) + "</font>"));
                                return;// 不下一步
                            }
                        }
                    }
                    if ((mEditText == et_hous || mEditText == et_houx)) {
                        if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                                et_houx.getText().toString().trim())) {
                            double housj = housj(Double.parseDouble(et_hous.getText().toString()),
                                    Double.parseDouble(et_houx.getText().toString()));
                            if (Math.abs(housj) > xz_qhsj) {
                                tsdialog(String.format(str_hsj, killling(housj),
                                        killling(DoubleUtil.div(housj, 2, -1))));
                                et_housj.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(housj) + "</font>"));
                                return;
                            } else {
                                et_housj.setText(killling(housj) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1)) {
                        if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(
                                et_houx.getText().toString().trim()) && !"".equals(
                                et_hei1.getText().toString().trim())) {
                            double hous3 = DoubleUtil.sub(
                                    DoubleUtil.div(
                                            DoubleUtil.mul(10, DoubleUtil.sum(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()))), 2,
                                            -1),
                                    DoubleUtil.mul(100, Double.parseDouble(et_hei1.getText().toString())));
                            if (Math.abs(hous3) > xz_hh4) {
                                tsdialog(String.format(str_hhh4, killling(hous3 / 10),
                                        killling(DoubleUtil.div(hous3 / 10, 2, -1))));
                                et_hei4.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hous3) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hei4.setText(killling(hous3) + "");
                            }
                        }
                    }
                    // Distance difference and total, in the same way as the back-first branch.
                    if ((mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
                            || mEditText == et_qianx)) {
                        if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(
                                et_qiansj.getText().toString().trim())) {
                            double sjcd = DoubleUtil
                                    .sub(Double.parseDouble(et_housj.getText().toString()),
                                            Double.parseDouble(et_qiansj.getText().toString()));
                            if (Math.abs(sjcd) > xz_sjcd) {
                                tsdialog(String.format(str_sjcd, killling(sjcd),
                                        killling(DoubleUtil.div(sjcd, 2, -1))));
                                et_sjcd.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(sjcd) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_sjcd.setText(killling(sjcd) + "");
                            }
                            // -----------------
                            if (!"".equals(et_sjcd.getText().toString().trim())) {
                                double ejcd = DoubleUtil.sum(
                                        Double.parseDouble(et_sjcd.getText().toString()),
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_lastd);
                                if (Math.abs(ejcd) > xz_ejcd) {
                                    tsdialog(String.format(str_ejcd, killling(ejcd),
                                            killling(DoubleUtil.div(ejcd, 2, -1))));
                                    et_ejcd.setText(Html.fromHtml(
                                            "<font color=\"#a91640\">" + killling(ejcd) + "</font>"));
                                    return;// 不下一步
                                } else {
                                    et_ejcd.setText(killling(ejcd) + "");
                                    // 界限值输入正常 设置文字
                                    tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(
                                            DoubleUtil.sum(
                                                    SzcllsBean.get(xm_id, ErtwoActivity.this).gc_shuilx,
                                                    DoubleUtil.div(DoubleUtil.sum(
                                                            Double.parseDouble(et_housj.getText().toString()),
                                                            Double.parseDouble(et_qiansj.getText().toString())), 2,
                                                            -1))));
                                    tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(
                                            DoubleUtil.div(Double.parseDouble(et_ejcd.getText().toString()), 2, -1)));
                                }
                            }
                        }
                    }
                    // Back base/auxiliary check, 100 × ((base + 606.5) − auxiliary) against 8.
                    if ((mEditText == et_hei1 || mEditText == et_hong1)) {
                        if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                                et_hei1.getText().toString().trim())) {
                            double hh1 = DoubleUtil.mul(100,
                                    DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString())
                                            , 606.5), Double.parseDouble(et_hong1.getText().toString())));
                            /* 超限限制 */
                            if (Math.abs(hh1) > xz_qhjpjc) {
                                tsdialog(String.format(str_hjpjc, killling(hh1 / 10),
                                        killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                                et_hh1.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hh1.setText(killling(hh1) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hei2 || mEditText == et_hong2)) {
                        if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(
                                et_hong2.getText().toString().trim())) {
                            double hh1 = DoubleUtil.mul(100,
                                    DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString())
                                            , 606.5), Double.parseDouble(et_hong2.getText().toString())));
                            /* 超限限制 */
                            if (Math.abs(hh1) > xz_qhjpjc) {
                                tsdialog(String.format(str_qjpjc, killling(hh1 / 10),
                                        killling(DoubleUtil.div(hh1 / 10, 2, -1))));
                                et_hh2.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(hh1) + "</font>"));
                                return;// 不下一步
                            } else {
                                et_hh2.setText(killling(hh1) + "");
                            }
                        }
                    }
                    if ((mEditText == et_hong1 || mEditText == et_hong2)) {
                        if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(
                                et_hong2.getText().toString().trim())) {
                            double hong3 = DoubleUtil.sub(
                                    Double.parseDouble(et_hong1.getText().toString()),
                                    Double.parseDouble(et_hong2.getText().toString()));
                            et_hong3.setText(killling(hong3) + "");
                        }
                    }
                    // The height check needs both difference fields filled, whichever reading lost
                    // focus.
                    if ((mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
                            || mEditText == et_hong2)) {
                        if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(
                                et_hong3.getText().toString().trim())) {
                            double heihei = DoubleUtil.mul(100,
                                    DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
                                            Double.parseDouble(et_hong3.getText().toString())));
                            if (Math.abs(heihei) > xz_gcjc) {
                                tsdialog(String.format(str_gcjc, killling(heihei / 10),
                                        killling(DoubleUtil.div(heihei / 10, 2, -1))));
                                et_hh3.setText(Html.fromHtml(
                                        "<font color=\"#a91640\">" + killling(heihei) + "</font>"));
                                return;// 不下一步
                            } else {
                                // 收起键盘
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
                                et_gczs.setText(killling(DoubleUtil.div(
                                        DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
                                                Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
                                tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
                                        SzcllsBean.get(xm_id, ErtwoActivity.this).gc_gczs, DoubleUtil.div(
                                                DoubleUtil.div(DoubleUtil.sum(
                                                        Double.parseDouble(et_hei3.getText().toString()),
                                                        Double.parseDouble(et_hong3.getText().toString())), 2, -1),
                                                200d, -1))));
                                et_hh3.setText(killling(heihei) + "");
                            }
                        }
                    }
                }
            }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Shows a limit breach for the current station. The keyboard is hidden first, and any
     * exception, such as no view holding focus, is ignored so the dialog still opens.
     */
    public void tsdialog(String s) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        // The title carries the current gc_num. The dialog's listener restarts the station:
        // clearing the eight readings fires their watchers, which blank the derived outputs and
        // save, and focus returns to the first field of the current order.
        ShuizhunMainActivity.showDialog(ErtwoActivity.this,
                "第" + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num + "站超限信息", 
                s, "",
                new OnClickListener() {
                    @Override public void onClick(View v) {
                        // 清空本站所有输入重新输入。
                        et_hous.setText("");
                        et_qians.setText("");
                        et_houx.setText("");
                        et_qianx.setText("");
                        et_hei1.setText("");
                        et_hong1.setText("");
                        et_hei2.setText("");
                        et_hong2.setText("");
                        // 焦点回到本站第一个输入框
                        if ((clfx + SzcllsBean.get(xm_id, ErtwoActivity.this).gc_num) % 2 == 1) {
                            etfocus(et_hous);
                        } else {
                            etfocus(et_qians);
                        }
                    }
                });
    }

    // 获取焦点
    public void etfocus(EditText e) {
        // With ordering on, all eight readings are made unfocusable so taps cannot jump ahead and
        // only the target can hold focus. With it off, all eight become focusable, including in
        // touch mode.
        if (etfocusBoolean) {
            et_hous.setFocusable(false);
            et_qians.setFocusable(false);
            et_houx.setFocusable(false);
            et_qianx.setFocusable(false);
            et_hei1.setFocusable(false);
            et_hong1.setFocusable(false);
            et_hei2.setFocusable(false);
            et_hong2.setFocusable(false);
        } else {//回退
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
        // The target is made focusable whatever the mode, then takes focus.
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        e.requestFocus();
        // The keyboard is requested 50 ms later from a Timer task, which cancels its own Timer
        // after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(e, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 50);// 50ms后弹出键盘
    }

    /**
     * Sight distance from one staff's upper and lower readings: |upper − lower| / 10, so argument
     * order does not matter. (1500, 1100) and (1100, 1500) both give 40.
     */
    public double housj(double hous1, double houx1) {
        return DoubleUtil.div(Math.abs(DoubleUtil.sub(hous1, houx1)), 10, -1);
    }

    /**
     * Front-staff twin of housj with the same formula.
     */
    public double qiansj(double qians1, double qianx1) {
        return DoubleUtil.div(Math.abs(DoubleUtil.sub(qians1, qianx1)), 10, -1);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Every pause persists the project, so readings typed but not yet committed by bc() remain
        // in the last entry when the screen is left.
        SzcllsBean.bcsql(ErtwoActivity.this, SzcllsBean.get(xm_id, ErtwoActivity.this), "");
    }

    @Override public void onResume() {
        super.onResume();
        // Resume only notifies MobclickAgent; the form is not reloaded, because onCreate already
        // built it and the watchers keep the entry current.
        MobclickAgent.onResume(this);
    }
}
