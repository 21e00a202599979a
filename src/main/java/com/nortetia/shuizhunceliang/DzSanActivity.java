/*
 * Runs the entry screen for one leveling station with two middle-wire readings per staff. The user
 * types back and fore sight distances and two readings on each staff, and the screen checks them
 * against fixed limits. The station data lives in the project object returned by
 * SzcllsBean.get(xm_id, ...), whose last SzList entry is the station being typed. FocusChange and
 * EditorAction derive differences and warn through tsdialog as fields are left or confirmed, while
 * CustomTextWatcher copies each change into that last entry. bc then re-validates, stores the
 * station, appends the next blank entry, advances the project totals and hands the object to
 * SzcllsBean.bcsql; jieshu may then append a section summary.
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
 * Keeps no measured values of its own beyond the form. Every handler reads or writes the SzBean
 * entries of the project's SzList and treats the last entry as the station in progress. etfocus
 * and etcsh enforce a fixed order of the six reading fields, and onPause hands the project object
 * to bcsql whenever the screen goes to the background.
 */
public class DzSanActivity extends Activity {

    /**
     * The user types into et_housj, et_qiansj, et_hei1, et_hei2, et_hong1, et_hong2 and the two
     * point names. The rest are results written by FocusChange and EditorAction: et_sjcd and
     * et_ejcd hold the station distance difference and its running sum, et_hei3 and et_hong3 the
     * two height differences, et_hh1 to et_hh3 the millimetre differences, and et_gczs the mean
     * height difference.
     */
    EditText et_hname,//后视
            et_qname,//前尺
            et_housj,//后距
            et_qiansj,//前距
            et_sjcd,//视距差
            et_ejcd,//二尺差
            et_hei1,//后黑
            et_hei2,//前黑
            et_hei3, //高差黑
            et_hong1,//后红
            et_hong2,//前红
            et_hong3,//高差红

    //计算
    et_hh1,//后尺一二次中丝较差
            et_hh2,//前尺一二次中丝较差
            et_hh3,//一二次高差较差
            et_gczs;//高差中数
    /**
     * tv_1 to tv_3 show route length, cumulative sight-distance difference and cumulative mean
     * height difference, each including the current station once it has been computed. tv_cz shows
     * gc_num, the station number.
     */
    TextView tv_1,
            tv_2,
            tv_3,
            tv_fangfa, //展示测量方法
            tv_cz;

    //限制
    String gfString = "GB/T12897-2006规范";
    /**
     * Distance limits are in metres and wire differences in millimetres. Each limit is paired with
     * a template whose %s receives the measured value through String.format. Instance initializers
     * run in textual order, so each limit must stay above the strings that embed it, or those
     * strings would embed 0.
     */
    double xz_qhsj = 75;//前后视距
    String str_hsj = "后视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
    String str_qsj = "前视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
    /**
     * This is the limit on back distance minus fore distance for one station. For example, 50 m
     * back and 47.5 m fore gives 2.5 m, which is rejected.
     */
    double xz_sjcd = 2.0;//视距差
    String str_sjcd = "前后视距差：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";
    /**
     * This is the limit on the running sum of station distance differences carried in gc_lastd.
     * With gc_lastd 4.0, a station difference of 1.5 gives 5.5 and is rejected.
     */
    double xz_ejcd = 5;//二视距差
    String str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";
    /**
     * Applied to first minus second reading on the same staff, after the metre difference is
     * multiplied by 1000. For example, 1.5320 and 1.5345 give -2.5 mm, which is over the limit.
     */
    double xz_qhjpjc = 2;//前后中丝
    String str_hjpjc = "后尺一二次中丝较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
    String str_qjpjc = "前尺一二次中丝较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
    /**
     * Applied in millimetres to the back-minus-fore difference of the first readings, minus that
     * of the second readings.
     */
    double xz_gcjc = 3;// 高差较差
    String str_gcjc = "一二次高差较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc) + "mm";

    //测站信息按钮
    Button btn_bc,
            btn_kg;

    /**
     * The project id comes from the launching intent. Every SzcllsBean.get call uses it as the
     * key, and the restart in the delete handler passes it on.
     */
    int xm_id;

    float sartx = 0;
    float sarty = 0;
    float lastX = 0;
    float lastY = 0;

    double dou_2 = 0;

    /**
     * fangfa goes into each saved station's remark and fangfa2 is shown in tv_fangfa. Both come
     * from the intent and are forwarded when the screen restarts itself.
     */
    String fangfa, fangfa2;
    int flag = 1;

    /**
     * True means sequential input: etfocus then lets only its target reading field take focus. It
     * starts true, and only btn_kg's handler toggles it.
     */
    Boolean etfocusBoolean = true;

    /**
     * lin_one takes focus when a station's input is complete, so no EditText keeps the cursor. It
     * is assigned at the end of onCreate, so only handlers that run after onCreate may use it.
     */
    LinearLayout lin_one;
    ScrollView scr_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuizhun_av_yithree);
        PushAgent.getInstance(this).onAppStart();
        // The launching intent must carry extras with id, fangfa and fangfa2. getExtras returns
        // null for an intent without extras, and the fresh Bundle is replaced at once.
        Bundle delta = new Bundle();
        delta = this.getIntent().getExtras();
        xm_id = delta.getInt("id");
        fangfa = delta.getString("fangfa");
        fangfa2 = delta.getString("fangfa2");

        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save is attempted on the way back only when all six readings and both point
                // names are filled. Otherwise the screen just hides the keyboard and closes.
                // Partial values remain in the in-progress entry, because the text watchers have
                // already copied them there.
                if (!et_housj.getText()
                        .toString()
                        .equals("")
                        &&
                        !et_qiansj.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_hei1.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_hei2.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_hong1.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_hong2.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_hname.getText()
                                .toString()
                                .equals("")
                        &&
                        !et_qname.getText()
                                .toString()
                                .equals("")
                        ) {
                    // s is the fore point name of the station being typed. It is the jl_name of
                    // the last SzList entry, which the et_qname watcher keeps current.
                    String s = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1).jl_name;
                    // A fore point named TP plus at least one more character is a turning point,
                    // and closing on it needs confirmation. Confirming saves and calls jieshu with
                    // taozhu 1, which records a section even at a turning point. Cancelling leaves
                    // the screen open.
                    if (s.length() > 2 && s.substring(0, 2).equals("TP")) {
                        ContextUtils.showTsDialog(DzSanActivity.this, "提醒", "本站前视点为转点 " + s + "，确定要在该转点结束本次水准测量吗？", "取消", "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // bc must run before jieshu. It saves the station and appends the
                                // next entry, so jieshu's index size - 2 lands on the station just
                                // saved.
                                if (!bc()) return;
                                jieshu("保存成功", 1);
                                lin_one.setFocusable(true);
                                lin_one.setFocusableInTouchMode(true);
                                lin_one.requestFocus();
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                        getCurrentFocus().getWindowToken(), 0);
                                finish();
                            }
                        });
                        // This return keeps the shared close path below from finishing the
                        // activity before the user answers the dialog.
                        return;
                    } else {
                        // If bc fails, it has already shown its dialog, and the screen stays open
                        // for correction.
                        if (!bc()) return;
                        jieshu("保存成功", 1);
                    }
                }
                // lin_one is focused first so that getCurrentFocus returns a view whose window
                // token can be used to hide the keyboard.
                lin_one.setFocusable(true);
                lin_one.setFocusableInTouchMode(true);
                lin_one.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(SzcllsBean.get(xm_id, this).gc_name);
        tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
        tv_fangfa.setText(fangfa2);
        tv_cz = (TextView) findViewById(R.id.tv_cz);
        // gc_num is the number of the station being measured. bc refreshes this label after each
        // successful save.
        tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_num);
        //计算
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
        et_hh1 = (EditText) findViewById(R.id.et_hh1);
        et_hh2 = (EditText) findViewById(R.id.et_hh2);
        et_hh3 = (EditText) findViewById(R.id.et_hh3);
        // These three fields show millimetres, unlike the metre readings.
        et_hh1.setHint("mm");
        et_hh2.setHint("mm");
        et_hh3.setHint("mm");
        et_gczs = (EditText) findViewById(R.id.et_gczs);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_1.setText("水准路线长(m)=");
        // Before any reading is entered, tv_2 shows the carried cumulative distance difference as
        // the raw double, without DoubleUtil.killling.
        tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
        tv_3.setText("高差中数累积值(m)=");
        // When gc_num is larger than the list size, no entry exists yet for the station to be
        // measured, so a blank SzBean is appended. Otherwise the last entry is that station, and
        // its stored readings refill the form. For example, gc_num 1 with an empty list appends an
        // entry with jl_no 1 named TP1.
        if (SzcllsBean.get(xm_id, DzSanActivity.this).gc_num > SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size()) {
            SzBean szBean = new SzBean();
            szBean.jl_no = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() + 1;
            // The default fore name is the next TP number. A name counts only if it equals TP
            // followed by the number expected next, checked in list order. Names BM1, TP1, TP2
            // give TP3; TP2 listed before TP1 counts only TP1 and gives TP2.
            int i2 = 1;
            for (int i = 0; i < SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size(); i++) {
                if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_name.equals("TP" + i2)) {
                    i2 = i2 + 1;
                }
            }
            szBean.jl_name = "TP" + i2;
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.add(szBean);
        } else {
            SzBean szBean = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1);
            // A stored value of exactly 0 is shown as an empty field, so a reading of 0 reappears
            // blank.
            et_housj.setText(szBean.jl_hous3 == 0 ? "" : DoubleUtil.killling(szBean.jl_hous3));
            et_qiansj.setText(szBean.jl_qians3 == 0 ? "" : DoubleUtil.killling(szBean.jl_qians3));
            et_hei1.setText(szBean.jl_hei1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei1));
            et_hong1.setText(szBean.jl_hong1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong1));
            et_hei2.setText(szBean.jl_hei2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei2));
            et_hong2.setText(szBean.jl_hong2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong2));
        }
        et_hname = (EditText) findViewById(R.id.et_hname);
        et_qname = (EditText) findViewById(R.id.et_qname);
        // On the first station, the back point is the project start point gc_qd and stays
        // editable. On later stations it is the previous entry's fore point name and is locked,
        // which chains consecutive stations together.
        if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() == 1) {
            et_hname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).gc_qd);
        } else {
            et_hname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 2).jl_name);
            et_hname.setEnabled(false);
            et_hname.setFocusable(false);
        }
        et_qname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1).jl_name);
        // These name watchers are attached after the names are set, so the initial setText calls
        // do not write back into the project object.
        et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
        et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
        ///////////////////////////////// 监听 /////////////////////////////////////
        et_housj.setOnFocusChangeListener(new FocusChange(et_housj));
        et_qiansj.setOnFocusChangeListener(new FocusChange(et_qiansj));
        et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
        et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
        et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
        et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));
        //回车监听
        EditorAction editorAction;
        editorAction = new EditorAction(et_housj);
        et_housj.setOnEditorActionListener(editorAction);
        editorAction = new EditorAction(et_qiansj);
        et_qiansj.setOnEditorActionListener(editorAction);
        editorAction = new EditorAction(et_hei1);
        et_hei1.setOnEditorActionListener(editorAction);
        editorAction = new EditorAction(et_hong1);
        et_hong1.setOnEditorActionListener(editorAction);
        editorAction = new EditorAction(et_hei2);
        et_hei2.setOnEditorActionListener(editorAction);
        editorAction = new EditorAction(et_hong2);
        et_hong2.setOnEditorActionListener(editorAction);
        // etcsh runs after the editor listeners are set and before the reading watchers are
        // attached. It places focus on the first empty field of the input order.
        etcsh();
        ////////////////////////// 监听 /////////////////////////////////////////////
        //实时监听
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

        // This request runs after etcsh. On the first station, focus therefore ends on the
        // editable back point name instead of a reading.
        if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() == 1) {
            et_hname.requestFocus();
        }
        ((Button) findViewById(R.id.btn_cla)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //本站全清
                // Clearing the six readings also zeros the in-progress entry's readings through
                // the watchers, and it blanks the derived fields. Point names and project totals
                // are kept.
                ContextUtils.showTsDialog(DzSanActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_1.setText("水准路线长(m)=");
                        tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
                        tv_3.setText("高差中数累积值(m)=");
                        et_housj.setText("");
                        et_qiansj.setText("");
                        et_hei1.setText("");
                        et_hong1.setText("");
                        et_hei2.setText("");
                        et_hong2.setText("");
                        etfocus(et_housj);
                    }
                });
            }
        });

        ((Button) findViewById(R.id.btn_qcqjz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the activity finishes and starts itself again with the same extras.
                // onCreate then rebuilds the form from whatever the project object holds at that
                // point.
                ShuizhunDialog.delDialog(DzSanActivity.this, SzcllsBean.get(xm_id, DzSanActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        Intent intent = new Intent();
                        Bundle delta = new Bundle();
                        delta.putInt("id", xm_id);
                        delta.putString("fangfa", fangfa);
                        delta.putString("fangfa2", fangfa2);
                        intent.setClass(DzSanActivity.this, DzSanActivity.class);
                        intent.putExtras(delta);
                        startActivity(intent);
                    }
                });
            }
        });

        //////////////////////// 保存 //////////////////
        btn_bc = (Button) findViewById(R.id.btn_bc);
        btn_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jieshu with taozhu 0 adds a section summary only when the fore point of the
                // entry before the last is not a turning point and that station is not already
                // recorded in gc_no.
                bc();
                jieshu("", 0);
            }
        });

        btn_kg = (Button) findViewById(R.id.btn_kg);
        // The button starts hidden. Its handler toggles sequential input.
        btn_kg.setVisibility(View.GONE);
        btn_kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning sequential mode on reruns etcsh, which puts focus back on the first
                // empty field in order. Turning it off makes all six fields focusable through
                // etfocus while keeping focus on the field that had it, or on et_hong2 if none of
                // the six did.
                etfocusBoolean = !etfocusBoolean;
                if (etfocusBoolean) {
                    etcsh();
                    etcsh();
                    btn_kg.setText("顺序开");
                    btn_kg.setTextColor(Color.RED);
                    Toast.makeText(DzSanActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DzSanActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
                    if (et_housj.hasFocus()) {
                        etfocus(et_housj);
                    } else if (et_qiansj.hasFocus()) {
                        etfocus(et_qiansj);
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
     * Appends one section summary to the project's semicolon-separated strings. The values are the
     * fore point name and station number of the last saved station, which sits at size - 2 because
     * bc already appended the next blank entry, plus the carried distance-difference sum, route
     * length and height sum. taozhu is added to gc_type, and the object is passed to bcsql with
     * message s. The save button passes taozhu 0, the back path passes 1.
     */
    public void jieshu(String s, int taozhu) {
        // With fewer than two entries, no station has been saved yet, so there is nothing to
        // summarise.
        if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() < 2) {
            return;
        }
        String jl_name = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 2).jl_name;
        // On a plain save, a turning point does not close a section. The length check means a bare
        // name TP does not count as a turning point.
        if (taozhu == 0 && jl_name.length() > 2 && jl_name.substring(0, 2).equals("TP")) {
            return;
        } else {
            String lastd = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
            String shuilx = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx);
            String gczs = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs);
            String gc_lastd2 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd2;
            String gc_shuilx2 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx2;
            String gc_gczs2 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs2;
			String gc_zd2 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_zd2;
            String gc_no = SzcllsBean.get(xm_id, DzSanActivity.this).gc_no;
            String[] nos = null;
            // gc_no holds recorded station numbers, each followed by a semicolon. For example,
            // 3;7; splits into 3 and 7, because String.split drops the trailing empty string.
            if (gc_no != null) {
                nos = gc_no.split(";");
            }

            // After a save, gc_num already names the next station, so gc_num - 1 is the last saved
            // one. If that number equals the last recorded one, the section was already closed
            // there and nothing is added. Example: gc_no 3;7; with gc_num 8 returns here.
            if (nos != null && ("" + (SzcllsBean.get(xm_id, DzSanActivity.this).gc_num - 1)).equals(nos[nos.length - 1])) {
                return;
            }
			// Each summary string starts as null and grows by one value plus a semicolon per call
			// that passes the guards. gc_type also gains one item per such call, so all the lists
			// stay index-aligned.
			if (gc_zd2 != null) {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_zd2 = gc_zd2 + SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 2).jl_name + ";";
            } else {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_zd2 = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 2).jl_name + ";";
            }
            if (gc_no != null) {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_no = gc_no + (SzcllsBean.get(xm_id, DzSanActivity.this).gc_num - 1) + ";";
            } else {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_no = (SzcllsBean.get(xm_id, DzSanActivity.this).gc_num - 1) + ";";
            }
            if (gc_lastd2 != null) {
                // The distance sum is formatted by DoubleUtil.killling and parsed back, so this
                // list holds Double's own text of the value. The route-length and height lists
                // hold killling's text directly.
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd2 = gc_lastd2 + Double.parseDouble(lastd) + ";";
            } else {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd2 = Double.parseDouble(lastd) + ";";
            }
            if (gc_shuilx2 != null) {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx2 = gc_shuilx2 + shuilx + ";";
            } else {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx2 = shuilx + ";";
            }
            if (gc_gczs2 != null) {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs2 = gc_gczs2 + gczs + ";";
            } else {
                SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs2 = gczs + ";";
            }
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_type.add(taozhu);
            // s is the message handed to bcsql. The back path passes a success text and the save
            // button an empty string.
            SzcllsBean.bcsql(DzSanActivity.this, SzcllsBean.get(xm_id, this), s);
        }
    }

    /**
     * Validates the whole station again, stores it in the last SzList entry, appends the next
     * blank entry, advances the project totals and calls bcsql. It returns false, with a dialog
     * already shown, at the first failure. The checks run in this order: empty readings, empty
     * names, non-numeric text, distances, back wires, fore wires, height differences. A false
     * result from bcsql also returns false.
     */
    public boolean bc() {
        if (!et_housj.getText().toString().equals("") && !et_qiansj.getText().toString().equals("") && !et_hei1.getText().toString().equals("") && !et_hei2.getText().toString().equals("") && !et_hong1.getText().toString().equals("") && !et_hong2.getText().toString().equals("")
                ) {
            if (!et_hname.getText().toString().equals("") && !et_qname.getText().toString().equals("")) {
            } else {
                ContextUtils.showDialog(DzSanActivity.this, "点名为空，请继续输入", null);
                return false;
            }
        } else {
            ContextUtils.showDialog(DzSanActivity.this, "有参数为空，请继续输入", null);
            return false;
        }
        // If EditTextUtil.getNoNumber returns true for any of the six readings, the station is
        // rejected before any parsing.
        if (EditTextUtil.getNoNumber(et_housj) || EditTextUtil.getNoNumber(et_qiansj) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
            ContextUtils.showDialog(DzSanActivity.this, "有参数无效，请检查输入", null);
            return false;
        }

        //过站信息-本站信息
        double dou_1 = Double.parseDouble(et_housj.getText().toString());
        double dou_2 = Double.parseDouble(et_qiansj.getText().toString());
        double dou_4 = DoubleUtil.sub(dou_1, dou_2);
        double dou_3 = DoubleUtil.sum(dou_4, SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
        // dou_7 and dou_10 are back minus fore for the first and second readings. For example,
        // 1.5320 - 1.2100 = 0.3220 and 1.5335 - 1.2110 = 0.3225.
        double dou_5 = Double.parseDouble(et_hei1.getText().toString());
        double dou_6 = Double.parseDouble(et_hei2.getText().toString());
        double dou_7 = DoubleUtil.sub(dou_5, dou_6);
        double dou_8 = Double.parseDouble(et_hong1.getText().toString());
        double dou_9 = Double.parseDouble(et_hong2.getText().toString());
        double dou_10 = DoubleUtil.sub(dou_8, dou_9);
        //归档值
        if (Math.abs(dou_1) > xz_qhsj) {
            tsdialog(String.format(str_hsj, DoubleUtil.killling(dou_1)));
            return false;
        } else if (Math.abs(dou_2) > xz_qhsj) {
            tsdialog(String.format(str_qsj, DoubleUtil.killling(dou_2)));
            return false;
        } else if (Math.abs(dou_4) > xz_sjcd) {
            tsdialog(String.format(str_sjcd, DoubleUtil.killling(dou_4)));
            return false;
        } else if (Math.abs(dou_3) > xz_ejcd) {
            tsdialog(String.format(str_ejcd, DoubleUtil.killling(dou_3)));
            return false;
        }
        // Multiplying the metre difference by 1000 gives millimetres. 1.5320 - 1.5335 = -0.0015 m,
        // which is -1.5 mm and within 2.
        double dou_5_1 = DoubleUtil.sub(dou_5, dou_8);
        double dou_5_2 = DoubleUtil.mul(1000, dou_5_1);
        if (Math.abs(dou_5_2) > xz_qhjpjc) {
            tsdialog(String.format(str_hjpjc, DoubleUtil.killling(dou_5_2)));
            return false;
        }
        // Same check on the fore staff: 1.2100 - 1.2110 gives -1.0 mm.
        double dou_6_1 = DoubleUtil.sub(dou_6, dou_9);
        double dou_6_2 = DoubleUtil.mul(1000, dou_6_1);
        if (Math.abs(dou_6_2) > xz_qhjpjc) {
            tsdialog(String.format(str_qjpjc, DoubleUtil.killling(dou_6_2)));
            return false;
        }

        // 0.3220 - 0.3225 = -0.0005 m, which is -0.5 mm and within 3.
        double dou_7_3 = DoubleUtil.mul(1000, DoubleUtil.sub(dou_7, dou_10));
        if (Math.abs(dou_7_3) > xz_gcjc) {
            tsdialog(String.format(str_gcjc, DoubleUtil.killling(dou_7_3)));
            return false;
        }

        // The mean of the two height differences is stored as the station result. (0.3220 +
        // 0.3225) / 2 = 0.32225, before any rounding DoubleUtil.div applies.
        double dou_1_4 = DoubleUtil.div(DoubleUtil.sum(dou_7, dou_10), 2, -1);

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat df2 = new SimpleDateFormat(" HH:mm ");
        SimpleDateFormat df3 = new SimpleDateFormat(" HH时mm分 ");
        Date date = new Date(System.currentTimeMillis());
        // Only s1 and s3 are used below; together they form the save time written into the remark.
        String s1 = sDateFormat.format(date);
        String s2 = df1.format(date);
        String s3 = df2.format(date);
        String s4 = df3.format(date);

        // i is the in-progress entry, created either in onCreate or by the previous successful
        // save.
        int i = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1;
        //基本信息
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_no = SzcllsBean.get(xm_id, DzSanActivity.this).gc_num;
        // The first and second distance slots and the fourth reading slots are stored as 0.
        // jl_hous4 takes the station distance difference and jl_qians4 the new running sum.
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous1 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous2 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous3 = dou_1;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous4 = dou_4;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians1 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians2 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians3 = dou_2;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians4 = dou_3;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_fang1 = "后";
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_fang2 = "前";
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_beizhu = "测量方法：" + fangfa + "； 保存时间：" + s1 + s3;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_fang4 = "h";
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_fang3 = "后－前";
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei1 = dou_5;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei2 = dou_6;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei3 = dou_7;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei4 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong1 = dou_8;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong2 = dou_9;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong3 = dou_10;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong4 = 0;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_heihong1 = dou_5_2;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_heihong2 = dou_6_2;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_heihong3 = dou_7_3;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_gaochazhongshu = dou_1_4;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_date = System.currentTimeMillis();
        // gc_zd holds the fore point of the most recently saved station.
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_zd = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_name;
        //建下一站
        SzBean szBean = new SzBean();
        szBean.jl_no = SzcllsBean.get(xm_id, DzSanActivity.this).gc_num + 1;
        int i2 = 1;
        for (int i3 = 0; i3 < SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size(); i3++) {
            if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i3).jl_name.equals("TP" + i2)) {
                i2 = i2 + 1;
            }
        }
        szBean.jl_name = "TP" + i2;
        SzcllsBean.get(xm_id, DzSanActivity.this).SzList.add(szBean);
        //总信息存入
        ContentValues values = new ContentValues();
        // The start time is set only on the first station; the end time moves forward with every
        // save.
        if (SzcllsBean.get(xm_id, DzSanActivity.this).gc_num == 1) {
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_sjks = System.currentTimeMillis();
        }
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_sjjs = System.currentTimeMillis();
        // The project totals advance here, before bcsql runs. If bcsql returns false they and the
        // new entry are rolled back and the form is left as typed. From here on gc_num names the
        // next station, which jieshu relies on when it records gc_num - 1.
        double lastd0 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd;
        double shuilx0 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx;
        double gczs0 = SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs;
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_num = SzcllsBean.get(xm_id, DzSanActivity.this).gc_num + 1;
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd = dou_3;
        // Route length grows by back plus fore distance, for example 150 + 50.0 + 49.0 = 249.
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx = DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx, DoubleUtil.sum(dou_1, dou_2));
        SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs, dou_1_4);

        //数据库操作
        if (SzcllsBean.bcsql(DzSanActivity.this, SzcllsBean.get(xm_id, DzSanActivity.this), "")) {
            // On success, the form is reset for the next station. Hints and keyboard actions match
            // etcsh, focus goes to et_housj, the readings are cleared, and the names are refilled
            // from the new list tail.
            tv_1.setText("水准路线长(m)=");
            tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
            tv_3.setText("高差中数累积值(m)=");
            et_housj.setHint("1后视距m");
            et_qiansj.setHint("4前视距m");
            et_hei1.setHint("2后一次中丝m");
            et_hong1.setHint("6后二次中丝m");
            et_hei2.setHint("3前一次中丝m");
            et_hong2.setHint("5前二次中丝m");
            et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            etfocus(et_housj);
            tv_fangfa.setText(fangfa2);
            tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_num);
            // These clears reach the new blank entry through the watchers, not the station just
            // saved.
            et_housj.setText("");
            et_qiansj.setText("");
            et_hei1.setText("");
            et_hong1.setText("");
            et_hei2.setText("");
            et_hong2.setText("");
            // Applies the same back-name rule as onCreate, now taking the just-saved station's
            // fore point as the back point.
            if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() == 1) {
                et_hname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).gc_qd);
            } else {
                et_hname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 2).jl_name);
                et_hname.setEnabled(false);
                et_hname.setFocusable(false);
            }
            et_qname.setText(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1).jl_name);
            return true;
        } else {
            // Restores the four values captured above and drops the appended entry, so a retry
            // builds the same next entry again.
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_num = SzcllsBean.get(xm_id, DzSanActivity.this).gc_num - 1;
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd = lastd0;
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx = shuilx0;
            SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs = gczs0;
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.remove(SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1);
            return false;
        }
    }

    /**
     * Resets hints and keyboard actions, then walks focus along the input order. The order is back
     * distance, back first reading, fore first reading, fore distance, fore second reading, back
     * second reading, as the numbers in the hints show. Each filled field moves focus one step, so
     * focus ends on the first empty field as long as fields were filled in order. With back
     * distance and back first reading filled, focus ends on et_hei2.
     */
    public void etcsh() {
        et_housj.setHint("1后视距m");
        et_qiansj.setHint("4前视距m");
        et_hei1.setHint("2后一次中丝m");
        et_hong1.setHint("6后二次中丝m");
        et_hei2.setHint("3前一次中丝m");
        et_hong2.setHint("5前二次中丝m");
        et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // et_hong1 is last in the order, so it alone gets the Done action.
        et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tv_fangfa.setText(fangfa2);
        etfocus(et_housj);
        if (!et_housj.getText().toString().equals("")) {
            etfocus(et_hei1);
        }
        if (!et_hei1.getText().toString().equals("")) {
            etfocus(et_hei2);
        }
        if (!et_hei2.getText().toString().equals("")) {
            etfocus(et_qiansj);
        }
        if (!et_qiansj.getText().toString().equals("")) {
            etfocus(et_hong2);
        }
        if (!et_hong2.getText().toString().equals("")) {
            etfocus(et_hong1);
        }
    }

    /**
     * Hides the keyboard, then shows the limit message. getCurrentFocus may return null, and any
     * exception from hiding is ignored so the dialog still appears. Confirming clears all six
     * readings and refocuses et_housj, so an over-limit station is entered again from the start.
     */
    public void tsdialog(String s) {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
        // bc calls this before it increments gc_num, so the title carries the number of the
        // station that failed.
        ShuizhunMainActivity.showDialog(DzSanActivity.this, "第" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_num + "站超限信息", s, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_housj.setText("");
                et_qiansj.setText("");
                et_hei1.setText("");
                et_hong1.setText("");
                et_hei2.setText("");
                et_hong2.setText("");
                etfocus(et_housj);
            }
        });
    }

	//聚焦
    public void etfocus(EditText et) {
        // In sequential mode, every reading field is made non-focusable and only et regains focus,
        // so a tap cannot move the cursor out of order. Otherwise all six fields become focusable
        // in both modes.
        if (etfocusBoolean) {
            et_housj.setFocusable(false);
            et_qiansj.setFocusable(false);
            et_hei1.setFocusable(false);
            et_hong1.setFocusable(false);
            et_hei2.setFocusable(false);
            et_hong2.setFocusable(false);
        } else {
            et_housj.setFocusable(true);
            et_qiansj.setFocusable(true);
            et_hei1.setFocusable(true);
            et_hong1.setFocusable(true);
            et_hei2.setFocusable(true);
            et_hong2.setFocusable(true);

            et_housj.setFocusableInTouchMode(true);
            et_qiansj.setFocusableInTouchMode(true);
            et_hei1.setFocusableInTouchMode(true);
            et_hong1.setFocusableInTouchMode(true);
            et_hei2.setFocusableInTouchMode(true);
            et_hong2.setFocusableInTouchMode(true);
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // The keyboard request waits 50 ms on a Timer thread so the focus change has landed first.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et, InputMethodManager.SHOW_FORCED);
                timer.cancel();

            }
        }, 50);
    }

    /**
     * Returns the absolute difference of d1 and d2 divided by 10 through DoubleUtil.div. For
     * example, 1.532 and 1.042 give 0.49 before the division.
     */
    public double housj(double d1, double d2) {
        double d;
        d = DoubleUtil.sub(d1, d2);
        d = Math.abs(d);
        d = DoubleUtil.div(d, 10, -1);
        return d;
    }

    /**
     * Computes exactly what housj does.
     */
    public double qiansj(double d1, double d2) {
        double d;
        d = DoubleUtil.sub(d1, d2);
        d = Math.abs(d);
        d = DoubleUtil.div(d, 10, -1);
        return d;
    }

    /**
     * Hands the project object to bcsql whenever the screen goes to the background. Readings the
     * watchers mirrored into the in-progress entry are passed along even if the station was never
     * saved. The analytics pause call pairs with the one in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        SzcllsBean.bcsql(DzSanActivity.this, SzcllsBean.get(xm_id, DzSanActivity.this), "");
    }

    /**
     * Only the analytics session resumes here; the form is not rebuilt from the project object.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }

    ////////////////////////// 监听 //////////////////////////////
    private class CustomTextWatcher implements TextWatcher {
        /**
         * mEditText identifies which field this watcher serves, and the handler compares it by
         * reference.
         */
        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every change. Emptying a field blanks the derived fields that depend on it; for
         * example, emptying et_hei1 clears et_hei3, et_hh1, et_hh3 and et_gczs. Then, whichever
         * field changed, all readings and derived values are reparsed with FaiMath.getDouble and
         * written into the last SzList entry, so that entry mirrors the form.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ("".equals(mEditText.getText().toString().trim())) {
                if (mEditText == et_housj) {
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
                }
                if (mEditText == et_qiansj) {
                    et_sjcd.setText("");
                    et_ejcd.setText("");
                    tv_1.setText("水准路线长(m)=");
                    tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
                }
                if (mEditText == et_hei1) {
                    et_hei3.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                    et_hh1.setText("");
                    et_hh3.setText("");
                    et_gczs.setText("");
                }
                if (mEditText == et_hei2) {
                    et_hei3.setText("");
                    tv_3.setText("高差中数累积值(m)=");
                    et_hh2.setText("");
                    et_hh3.setText("");
                    et_gczs.setText("");
                }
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
            // i is the in-progress entry. onCreate sets up a last entry before any watcher is
            // attached.
            int i = SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() - 1;
            // The back name is written to gc_qd only on the first station, while it is the project
            // start point. Later it is locked and comes from the previous entry.
            if (mEditText == et_hname) {
                if (SzcllsBean.get(xm_id, DzSanActivity.this).SzList.size() == 1) {
                    SzcllsBean.get(xm_id, DzSanActivity.this).gc_qd = et_hname.getText().toString();
                }
            } else if (mEditText == et_qname) {
                SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_name = et_qname.getText().toString();
            }
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_no = SzcllsBean.get(xm_id, DzSanActivity.this).gc_num;
            // jl_hous4 and jl_qians4 take the displayed station difference and running sum,
            // matching what bc stores in the same fields.
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
            SzcllsBean.get(xm_id, DzSanActivity.this).SzList.get(i).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Acts only when a field loses focus. The checks run in a fixed sequence. The first value over
     * its limit opens tsdialog, is written back in a highlight colour through Html.fromHtml, and
     * ends the handler, so the later derived fields keep their old text.
     */
    private class FocusChange implements View.OnFocusChangeListener {
        EditText et;

        public FocusChange(EditText e) {
            et = e;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // A NumberFormatException from partial input, such as a lone minus sign, is caught and
            // leaves any remaining derived fields unchanged.
            try {
            double d1;
            if (!hasFocus) {//失去焦点判定
                // Writing back a valid distance in killling's format also fires the watcher, which
                // stores the reformatted value.
                if (et == et_housj && !"".equals(et_housj.getText().toString().trim())) {//后视距本站
                    d1 = Double.parseDouble(et_housj.getText()
                            .toString());
                    if (Math.abs(d1) > xz_qhsj) {//超限限制
                        tsdialog(String.format(str_hsj, DoubleUtil.killling(d1)));
                        et_housj
                                .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d1) + "</font>"));
                        return;
                    } else {
                        et_housj
                                .setText("" + DoubleUtil.killling(d1));
                    }
                }
                // Height difference from the first readings, back minus fore, shown without its
                // own limit. It feeds the height-difference comparison further down.
                if ((et == et_hei1 || et == et_hei2) && !"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {//后黑前黑h
                    double d6 = Double.parseDouble(et_hei1.getText().toString());
                    double d7 = Double.parseDouble(et_hei2.getText().toString());
                    double d9 = DoubleUtil.sub(d6, d7);
                    et_hei3
                            .setText("" + DoubleUtil.killling(d9));
                }

                if (et == et_qiansj && !"".equals(et_qiansj.getText().toString().trim())) {//前视距本站
                    d1 = Double.parseDouble(et_qiansj.getText()
                            .toString());
                    if (Math.abs(d1) > xz_qhsj) {//超限限制
                        tsdialog(String.format(str_qsj, DoubleUtil.killling(d1)));
                        et_qiansj.setText(
                                Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d1) + "</font>"));
                        return;
                    } else {
                        et_qiansj.setText("" + DoubleUtil.killling(d1));
                    }
                }
                //前后视距差本站
                if ((et == et_housj || et == et_qiansj)
                        && !"".equals(et_housj.getText().toString().trim())
                        && !"".equals(et_qiansj.getText().toString().trim())) {

                    // The running sum is rebuilt from et_sjcd's displayed text, not from dou_3
                    // directly. tv_1 adds both distances to gc_shuilx, for example 150 + 50 + 49 =
                    // 249.
                    double dou_1 = Double.parseDouble(et_housj.getText().toString());
                    double dou_2 = Double.parseDouble(et_qiansj.getText().toString());
                    double dou_3 = DoubleUtil.sub(dou_1, dou_2);
                    if (Math.abs(dou_3) > xz_sjcd) {
                        tsdialog(String.format(str_sjcd, DoubleUtil.killling(dou_3)));
                        et_sjcd
                                .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(dou_3) + "</font>"));
                        return;
                    } else {
                        et_sjcd
                                .setText("" + DoubleUtil.killling(dou_3));
                        if (!"".equals(et_sjcd.getText().toString().trim())) {
                            double dou_4 = Double.parseDouble(et_sjcd.getText().toString());
                            double dou_5 = DoubleUtil.sum(dou_4, SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
                            if (Math.abs(dou_5) > xz_ejcd) {//超限限制
                                tsdialog(String.format(str_ejcd, DoubleUtil.killling(dou_5)));
                                et_ejcd
                                        .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(dou_5) + "</font>"));
                                return;
                            } else {
                                // 二次累积
                                et_ejcd
                                        .setText("" + DoubleUtil.killling(dou_5));
                                tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
                                tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
                            }
                        }
                    }
                }
                //前尺一二次中丝较差
                if ((et == et_hei2 || et == et_hong2) && !"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
                    // Fore staff: first minus second reading in millimetres. The negated test also
                    // treats a NaN result as over the limit.
                    double d6 = Double.parseDouble(et_hei2.getText().toString());
                    double d7 = Double.parseDouble(et_hong2.getText().toString());
                    d7 = DoubleUtil.sub(d6, d7);
					double h1 = DoubleUtil.mul(1000, d7);
                    if (!(Math.abs(h1) <= xz_qhjpjc)) {
                        tsdialog(String.format(str_qjpjc, DoubleUtil.killling(h1)));
                        et_hh2
                                .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h1) + "</font>"));
                        return;
                    } else {
                        et_hh2
                                .setText(DoubleUtil.killling(h1));
                    }
                }
                //后尺一二次中丝较差
                if ((et == et_hei1 || et == et_hong1) && !"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hei1.getText().toString().trim())) {
                    // Back staff: first minus second reading in millimetres, with the same limit
                    // as the fore staff.
                    double d7 = Double.parseDouble(et_hong1.getText().toString());
                    double d6 = Double.parseDouble(et_hei1.getText().toString());
                    double d8 = DoubleUtil.sub(d6, d7);
					double h2 = DoubleUtil.mul(1000, d8);
                    if (!(Math.abs(h2) <= xz_qhjpjc)) {
                        tsdialog(String.format(str_hjpjc, DoubleUtil.killling(h2)));
                        et_hh1
                                .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h2) + "</font>"));
                        return;
                    } else {
                        et_hh1
                                .setText(DoubleUtil.killling(h2));
                    }
                }
                //本站h
                if ((et == et_hong1 || et == et_hong2) && !"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
                    // Height difference from the second readings, shown without its own limit.
                    double d6 = Double.parseDouble(et_hong1.getText().toString());
                    double d7 = Double.parseDouble(et_hong2.getText().toString());
                    double d8 = DoubleUtil.sub(d6, d7);
                    et_hong3.setText("" + DoubleUtil.killling(d8));
                }
                //高差较差
                if ((et == et_hei1 || et == et_hei2 || et == et_hong1 || et == et_hong2) && !"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
                    // Reads et_hei3 and et_hong3 as last written, so this needs both height
                    // differences to exist. Within the limit, the keyboard is hidden, et_gczs
                    // shows their mean, and tv_3 adds that mean to gc_gczs, for example 1.0 +
                    // 0.32225.
                    double d6 = Double.parseDouble(et_hei3.getText().toString());
                    double d7 = Double.parseDouble(et_hong3.getText().toString());
                    double d8 = DoubleUtil.sub(d6, d7);
					double h3 = DoubleUtil.mul(1000, d8);
                    if (!(Math.abs(h3) <= xz_gcjc)) {
                        tsdialog(String.format(str_gcjc, DoubleUtil.killling(h3)));
                        et_hh3
                                .setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h3) + "</font>"));
                        return;
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
                        et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
                                .toString()), Double.parseDouble(et_hong3.getText()
                                .toString())), 2, -1)));
                        tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
                                .toString()), Double.parseDouble(et_hong3.getText()
                                .toString())), 2, -1))));
                        et_hh3
                                .setText(DoubleUtil.killling(h3));
                    }
                }
            }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Handles the keyboard action key in each reading field with the same checks as FocusChange.
     * On success it moves focus to the next field: et_housj, et_hei1, et_hei2, et_qiansj,
     * et_hong2, et_hong1. After that, lin_one takes focus and the keyboard hides.
     */
    private class EditorAction implements TextView.OnEditorActionListener {
        EditText et;

        public EditorAction(EditText e) {
            et = e;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // NumberFormatException from partial input is swallowed here as in FocusChange,
            // leaving the remaining fields and focus as they are.
            try {
            double d1;
            if (et == et_housj && !"".equals(et_housj.getText().toString().trim())) {
                d1 = Double.parseDouble(et_housj.getText().toString());
                if (Math.abs(d1) > xz_qhsj) {//超限限制
                    tsdialog(String.format(str_hsj, DoubleUtil.killling(d1)));
                    et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d1) + "</font>"));
                    return true;
                } else {
                    et_housj.setText("" + DoubleUtil.killling(d1));
                    etfocus(et_hei1);
                }
            }
            // Focus moves to et_hei2. If et_hei2 already has text, the next block moves straight
            // on to et_qiansj.
            if (et == et_hei1 && !"".equals(et_hei1.getText().toString().trim())) {
                etfocus(et_hei2);
            }
            if ((et == et_hei1 || et == et_hei2) && !"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {//后黑前黑h
                double d6 = Double.parseDouble(et_hei1.getText().toString());
                double d7 = Double.parseDouble(et_hei2.getText().toString());
                double d9 = DoubleUtil.sub(d6, d7);
                et_hei3
                        .setText("" + DoubleUtil.killling(d9));
                // Reached from et_hei2, or from et_hei1 when both first readings are filled.
                etfocus(et_qiansj);
            }

            if (et == et_qiansj && !"".equals(et_qiansj.getText().toString().trim())) {//前视距本站
                d1 = Double.parseDouble(et_qiansj.getText()
                        .toString());
                if (Math.abs(d1) > xz_qhsj) {//超限限制
                    tsdialog(String.format(str_qsj, DoubleUtil.killling(d1)));
                    et_qiansj.setText(
                            Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d1) + "</font>"));
                    return true;
                } else {
                    et_qiansj.setText("" + DoubleUtil.killling(d1));
                }
            }
            if ((et == et_housj || et == et_qiansj) && !"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
                double dou_1 = Double.parseDouble(et_housj.getText().toString());
                double dou_2 = Double.parseDouble(et_qiansj.getText().toString());
                double dou_3 = DoubleUtil.sub(dou_1, dou_2);
                if (Math.abs(dou_3) > xz_sjcd) {//超限限制
                    tsdialog(String.format(str_sjcd, DoubleUtil.killling(dou_3)));
                    et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(dou_3) + "</font>"));
                    return true;
                } else {
                    et_sjcd.setText("" + DoubleUtil.killling(dou_3));
                    // The running sum is again built from et_sjcd's formatted text plus gc_lastd,
                    // for example 1.0 + 3.5 = 4.5.
                    if (!"".equals(et_sjcd.getText().toString().trim())) {
                        double dou_4 = Double.parseDouble(et_sjcd.getText().toString());
                        double dou_5 = DoubleUtil.sum(dou_4, SzcllsBean.get(xm_id, DzSanActivity.this).gc_lastd);
                        if (Math.abs(dou_5) > xz_ejcd) {//超限限制
                            tsdialog(String.format(str_ejcd, DoubleUtil.killling(dou_5)));
                            et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(dou_5) + "</font>"));
                            return true;
                        } else {
                            // 二次累积
                            et_ejcd
                                    .setText("" + DoubleUtil.killling(dou_5));
                            tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
                            tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
                            // Focus moves to et_hong2 only when both distances and the running sum
                            // are within their limits.
                            etfocus(et_hong2);
                        }
                    }
                }
            }

            if ((et == et_hei2 || et == et_hong2) && !"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
                double d6 = Double.parseDouble(et_hei2.getText().toString());
                double d7 = Double.parseDouble(et_hong2.getText().toString());
                double d9 = DoubleUtil.sub(d6, d7);
                double h1 = DoubleUtil.mul(1000, d9);
                if (!(Math.abs(h1) <= xz_qhjpjc)) {//超限限制
                    tsdialog(String.format(str_qjpjc, DoubleUtil.killling(h1)));
                    et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h1) + "</font>"));
                    return true;
                } else {
                    // Focus moves to et_hong1 before the millimetre value is shown; the value is
                    // written on this path in any case.
                    etfocus(et_hong1);
                    et_hh2.setText(DoubleUtil.killling(h1));
                }
            }
            // No focus move follows this check. et_hong1 is the last field, and a passing height
            // comparison below ends input.
            if ((et == et_hei1 || et == et_hong1) && !"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hei1.getText().toString().trim())) {
                double d6 = Double.parseDouble(et_hei1.getText().toString());
                double d7 = Double.parseDouble(et_hong1.getText().toString());
                double d9 = DoubleUtil.sub(d6, d7);
				double h1 = DoubleUtil.mul(1000, d9);
				if (!(Math.abs(h1) <= xz_qhjpjc)) {//超限限制
					tsdialog(String.format(str_hjpjc, DoubleUtil.killling(h1)));
					et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h1) + "</font>"));
					return true;
				} else {
					et_hh1.setText(DoubleUtil.killling(h1));
				}
            }
            // Height difference from the second readings, which the final comparison needs.
            if ((et == et_hong1 || et == et_hong2) && !"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
                double d6 = Double.parseDouble(et_hong1.getText().toString());
                double d7 = Double.parseDouble(et_hong2.getText().toString());
                double d9 = DoubleUtil.sub(d6, d7);
                et_hong3.setText("" + DoubleUtil.killling(d9));
            }
            //高差较差
            if ((et == et_hei1 || et == et_hei2 || et == et_hong1 || et == et_hong2) && !"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
                double d6 = Double.parseDouble(et_hei3.getText().toString());
                double d7 = Double.parseDouble(et_hong3.getText().toString());
                double d9 = DoubleUtil.sub(d6, d7);
                double h3 = DoubleUtil.mul(1000, d9);
                if (!(Math.abs(h3) <= xz_gcjc)) {//超限限制
                    tsdialog(String.format(str_gcjc, DoubleUtil.killling(h3)));
                    et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(h3) + "</font>"));
                    return true;
                } else {
                    // Parking focus on lin_one ends sequential input for this station, so no
                    // reading field keeps the cursor.
                    lin_one.setFocusable(true);
                    lin_one.setFocusableInTouchMode(true);
                    lin_one.requestFocus();
                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
                    et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
                            .toString()), Double.parseDouble(et_hong3.getText()
                            .toString())), 2, -1)));
                    tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSanActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
                            .toString()), Double.parseDouble(et_hong3.getText()
                            .toString())), 2, -1))));
                    et_hh3.setText(DoubleUtil.killling(h3));
                }
            }
            } catch (NumberFormatException e) {
            }
            // Returning true on every path consumes the action, so the keyboard's own next or done
            // behaviour never runs and focus moves only through etfocus.
            return true;
        }
    }
}
