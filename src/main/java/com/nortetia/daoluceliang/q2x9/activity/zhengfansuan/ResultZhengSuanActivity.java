/*
 * Runs the forward calculation for an added stake: the user enters chainage, direction angle,
 * offset, elevation, side, construction layer and, inside a heavy-chainage zone, the zone choice,
 * and gets coordinates, elevations and slope data for the centre and side stake. Two panels share
 * the screen: the input panel (lin_sr) and the result panel (resul_zhengsuan); tzsr switches to
 * input, and showResult switches to result after a calculation succeeds. The section-point button
 * asks the project data for cross-section points and fills d, g_sc and delt from the one picked.
 * Each successful calculation is kept in currentInput until Save appends it to the project's saved
 * list. Text watchers keep the control-point bearing and distance current and store the control
 * point.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhengfansuan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.daoluceliang.q2x9.math.input.InputZhengsuan;
import com.nortetia.daoluceliang.views.CZDView;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.result.ResZhengsuan;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 加桩结果+正算
 */
public class ResultZhengSuanActivity extends AppCompatActivity {

    private OneEditView Z;//加桩桩号
    /**
     * d is the offset from the centre line and g_sc the elevation, both read by showResult and the
     * section-point button; a g_sc of 0 hides the stake elevation row in the results.
     */
    private OneEditView d, g_sc;

    AngleEditView delt;//加桩切线方向角δ

    OneEditView one_zfdjk/*中分带加宽+c*/, one_yljjk/*硬路肩加宽+w*/;
    private Spinner spinner_left, spinner_sgc, spinner_zhongzhuang, spinner_dmzd;/*左右选择,加桩施工层,中桩区*/

    private Button btn_dmzd,/*断面主点*/
            btn_submit;/*正算*/
    private LinearLayout lin_dmzd;
    ScrollView scr;
    /**
     * Start of the current swipe on the scroll view; x == 0 means no start has been recorded yet.
     */
    float x, y;/*滑动*/

    //layout_sr
    LinearLayout lin_sr;
    /*结果坐标*/
    OneEditView value2, value3, value8, value9;
    //layout_result数据结果
    private View resul_zhengsuan;
    OneEditView one_12, one_22,
    value_i;
    AngleEditView ang_11, ang_21;//计算误差
    //输入控制点数据
    CZDView czd_1;

    /*传入的加桩参数*/
    private InputZhengsuan zs;
    /**
     * The last input that calculated without an exception and has not been saved yet. It is null
     * after a save, after an exception in showResult or the section-point button, and before the
     * first calculation. saveInput refuses to run while it is null.
     */
    private InputZhengsuan currentInput;
    /**
     * Ids from the launching intent; xm_id is the key for every Q2x9lsData.get lookup, and dlcl_id
     * is handed to czd_1.
     */
    int xm_id, dlcl_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*输入参数*/
        Bundle b = getIntent().getExtras();
        // Assumes the launching intent always carries extras; a missing Bundle would throw here.
        dlcl_id = b.getInt("dlclid");
        xm_id = b.getInt("id");
        String zs_str = b.getString("zs");
        if (zs_str != null)
            zs = new Gson().fromJson(zs_str, InputZhengsuan.class);

        // The layout must be set before findViews, and the views must exist before initDatas
        // attaches listeners and adapters to them.
        setContentView(R.layout.q2x9_activity_zhengsuan_result);
        PushAgent.getInstance(this).onAppStart();
        findViews();
        initDatas();
        if (zs != null) {//显示输入参数
            // Raised before the side spinner is set, so its listener skips the reset that would
            // wipe d and g_sc. It also skips the reset for that spinner's first selection call.
            xzdmzd = 1;
            spinner_left.setSelection(zs.left ? 0 : 1);//左右
            // The stored layer index maps straight to a position in ResZhengsuan.layer_str, the
            // list the layer spinner was filled with.
            spinner_sgc.setSelection(zs.layer_num);
            // Position 0 is "后重桩区". showResult treats item id 0 as the rear zone, so backCZQ
            // round-trips through this index.
            spinner_zhongzhuang.setSelection(zs.backCZQ ? 0 : 1);
            // Setting Z fires CustomTextWatcher, which shows or hides the zone spinner for this
            // chainage and clears any section-point list.
            Z.setET(zs.z);
            d.setET(zs.d);
            g_sc.setET(zs.H);
            delt.setAngle(zs.delt);
        }

        // The screen always opens on the input panel, even when parameters were passed in.
        tzsr();
    }

    /**
     * Returns to the input panel. It shows the project name in the title, hides the results and
     * opens the keyboard on the chainage field. The back button and a right swipe on the results
     * call it; the current inputs are kept.
     */
    public void tzsr() {
        TitleBarUtil.setFaiTitleBar(this, "输入加桩桩号 [" + Q2x9lsData.get(xm_id, this).xm_name + "]",
                0, 0);
        resul_zhengsuan.setVisibility(View.GONE);
        lin_sr.setVisibility(View.VISIBLE);
        InputMethodUtils.openInput(this, Z.et);//打开软键盘
    }

    private void findViews() {
        scr = (ScrollView) findViewById(R.id.scr);
        czd_1 = (CZDView) findViewById(R.id.czd_1);
        lin_sr = (LinearLayout) findViewById(R.id.lin_sr);

        resul_zhengsuan = findViewById(R.id.layout_zhengsuan_result);
        value2 = (OneEditView) resul_zhengsuan.findViewById(R.id.value2);
        value3 = (OneEditView) resul_zhengsuan.findViewById(R.id.value3);
        value8 = (OneEditView) resul_zhengsuan.findViewById(R.id.value8);
        value9 = (OneEditView) resul_zhengsuan.findViewById(R.id.value9);
        ang_11 = (AngleEditView) resul_zhengsuan.findViewById(R.id.ang_11);
        one_12 = (OneEditView) resul_zhengsuan.findViewById(R.id.one_12);
        ang_21 = (AngleEditView) resul_zhengsuan.findViewById(R.id.ang_21);
        one_22 = (OneEditView) resul_zhengsuan.findViewById(R.id.one_22);

        spinner_sgc = (Spinner) findViewById(R.id.spinner_sgc);
        spinner_zhongzhuang = (Spinner) findViewById(R.id.spinner_zz);
        spinner_left = (Spinner) findViewById(R.id.spinner_left);/*左右*/
        spinner_dmzd = (Spinner) findViewById(R.id.spinner_dmzd);/*断面主点*/
        btn_dmzd = (Button) findViewById(R.id.btn_dmzd);
        lin_dmzd = (LinearLayout) findViewById(R.id.lin_dmzd);
        btn_submit = (Button) findViewById(R.id.submit);
        Z = (OneEditView) findViewById(R.id.value_Z);
        delt = (AngleEditView) findViewById(R.id.value_delt);
        d = (OneEditView) findViewById(R.id.value_d);
        g_sc = (OneEditView) findViewById(R.id.value_h);
        value_i = (OneEditView) findViewById(R.id.value_i);
        one_zfdjk = (OneEditView) findViewById(R.id.one_zfdjk);
        one_yljjk = (OneEditView) findViewById(R.id.one_yljjk);
    }

    /**
     * Wires the listeners and fills the spinners. It runs after findViews and before onCreate
     * restores any passed-in input.
     */
    private void initDatas() {

        scr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // The first event seen after a reset records the start point. Later events leave
                // it unchanged until the finger lifts.
                if (x == 0) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // x1 is start minus end, so a negative value means the finger moved right.
                    // Example: down at x=50, up at x=200 with 20 px vertical drift gives x1 = -150
                    // and |y1| = 20 < 60, so the input panel comes back.
                    float x1 = x - motionEvent.getX();//x1水平滑动距离
                    float y1 = y - motionEvent.getY();
                    if (x1 > 100 && Math.abs(y1) < 60) {
                        //向左滑动，不处理
                    } else if (x1 < -100 && Math.abs(y1) < 60) {
                        tzsr();//向右滑动，显示输入活动层
                    }
                    // Resetting to 0 lets the next gesture record a fresh start point.
                    x = 0;
                    y = 0;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
        resul_zhengsuan.setVisibility(View.GONE);//结果界面不显示

        resul_zhengsuan.findViewById(R.id.btn_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tzsr();
            }
        });

        // dlcl_id must be set on czd_1 before the stored control point, if any, is passed to
        // czd_1.kzd.
        czd_1.dlcl_id = dlcl_id;
        if (Q2x9lsData.get(xm_id, this).kzdBean != null)
            czd_1.kzd(Q2x9lsData.get(xm_id, this).kzdBean, "没有找到该点");

        //计算正算的方位角
        czd_1.one_1.et.addTextChangedListener(new textWatcher(czd_1.one_1.et));
        // Each watcher keeps a reference to its own EditText, so afterTextChanged can tell whether
        // a control-point field changed and must be stored.
        czd_1.one_2.et.addTextChangedListener(new textWatcher(czd_1.one_2.et));
        czd_1.one_5.et.addTextChangedListener(new textWatcher(czd_1.one_5.et));
        czd_1.one_6.et.addTextChangedListener(new textWatcher(czd_1.one_6.et));
        czd_1.one_7.et.addTextChangedListener(new textWatcher(czd_1.one_7.et));
        czd_1.one_3.et.addTextChangedListener(new textWatcher(czd_1.one_3.et));//djx
        czd_1.one_4.et.addTextChangedListener(new textWatcher(czd_1.one_4.et));//djy
        // Changes to the result coordinates (value2/value3 centre, value8/value9 side stake) only
        // refresh the bearing and distance rows; they are never stored as a control point.
        value2.et.addTextChangedListener(new textWatcher(value2.et));
        value3.et.addTextChangedListener(new textWatcher(value3.et));
        value8.et.addTextChangedListener(new textWatcher(value8.et));
        value9.et.addTextChangedListener(new textWatcher(value9.et));
        Z.et.addTextChangedListener(new CustomTextWatcher(Z.et));//桩号动态判断中重桩区

        //计算按钮
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResult();
            }
        });

        // The section-point spinner stays disabled until the section-point button fills it.
        spinner_dmzd.setEnabled(false);
        btn_dmzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Z.getNoNumber()) {
                    ContextUtils.showDialog(ResultZhengSuanActivity.this, "请输入加桩设计桩号", null);
                    return;
                }

                // A stake counts as rear-zone only when its chainage is inside a heavy-chainage
                // zone and "后重桩区" (item id 0) is selected; outside a zone, the hidden spinner's
                // value is ignored.
                boolean zhongzhuangarea;
                zhongzhuangarea = Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.inChangLianChongZhuangQu(
                        Z.getET()) && spinner_zhongzhuang.getSelectedItemId() == 0;
                final ResZhengsuan r;
                // The calculation runs with the current inputs only to fill q2x9's section-point
                // matrix, which getR returns below. Its side argument is 1 for left and 2 for
                // right.
                try {
                    r = Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.zhengsuan_line(Z.getET(), delt.getAngle(), d.getET(), left,
                            g_sc.getET(),//高程
                            zhongzhuangarea, spinner_sgc.getSelectedItemPosition(),
                            left ? 1 : 2);
                } catch (Exception e) {
                    ContextUtils.showDialog(ResultZhengSuanActivity.this, "请检查主点数据、路基设计数据是否正确", null);
                    // A failure here also drops any unsaved result, so Save then reports that
                    // nothing is pending.
                    currentInput = null;
                    return;
                }
                if (r.msg != null)//查询窗口
                {
                    ContextUtils.showDialog(ResultZhengSuanActivity.this, r.msg, null);
                    return;
                }
                Mat mat = Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.getR();//断面主点数据
                if (mat.row.size() > 0) {//1行：高程，2行：横断面特征点

                    spinner_dmzd.setEnabled(true);
                    // Labels follow the slope side that the calculation reports, not the side
                    // spinner. The matching θ component (x for left, y for right) decides fill or
                    // cut: above 0 is fill, otherwise cut.
                    String[] lr = r.sub2_9i.left_bianpo ? new String[]{"左"} : new String[]{"右"};
                    String wf = r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x > 0 ? "填" : "挖" : r.sub2_9i.θ.y > 0 ? "填" : "挖";
                    // A θ of zero or more gives 3 main points; a negative (cut) θ gives 4, which
                    // adds the rock-fall platform edge. The loop below also stops at the matrix's
                    // column count, whichever is smaller.
                    int mms = r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x >= 0 ? 3 : 4 : r.sub2_9i.θ.y >= 0 ? 3 : 4;/*主点个数*/
                    String[] point = new String[]{lr[0] + "路基设计高程点", lr[0] + "硬路肩外缘点", lr[0] + "土路肩外缘点",
                            lr[0] + "碎落台外缘点"};
                    List<String> spinnerStringsData = new ArrayList<String>();
                    final List<Point> point_data = new ArrayList<Point>();
                    for (int i = 0; i < mat.row.get(0).col.size() && i < mms; i++) {
                        // Row 0 points carry the signed offset in y and the elevation in x: the
                        // label shows y, and picking an entry copies |y| into d and x into g_sc.
                        point_data.add(mat.row.get(0).col.get(i));
                        spinnerStringsData.add(point[i] + "("
                                + DoubleUtil.killling(DoubleUtil.round(mat.row.get(0).col.get(i).y, 4, 4)) + "m)");
                    }
                    if (mat.row.size() > 1) {
                        // Slope platforms are listed only when the slope side's θ is non-zero. Row
                        // 1 is read in inner/outer pairs, so 4 columns give levels 1 and 2; with
                        // an odd count the last column is skipped.
                        if (r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x != 0 : r.sub2_9i.θ.y != 0) {
                            for (int i = 0; i < mat.row.get(1).col.size() / 2; i++) {
                                point_data.add(mat.row.get(1).col.get(i * 2));
                                point_data.add(mat.row.get(1).col.get(i * 2 + 1));
                                spinnerStringsData.add(lr[0] + (i + 1) + "级" + wf + "坡平台内("
                                        + DoubleUtil.killling(DoubleUtil.round(mat.row.get(1).col.get(i * 2).y, 4, 4)) + "m)");
                                spinnerStringsData.add(lr[0] + (i + 1) + "级" + wf + "坡平台外("
                                        + DoubleUtil.killling(DoubleUtil.round(mat.row.get(1).col.get(i * 2 + 1).y, 4, 4)) + "m)");
                            }
                        }
                    }

                    // point_data and spinnerStringsData are filled in step, so a spinner position
                    // indexes both lists.
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(ResultZhengSuanActivity.this, R.layout.spinner_no, spinnerStringsData);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_list);
                    spinner_dmzd.setAdapter(spinnerAdapter);

                    spinner_dmzd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                            // Every pick shows the cross slope i and both widenings from the
                            // calculation that built this list.
                            value_i.setET(r.i);
                            one_zfdjk.setET(r.sub2_9i.MatQ2_20);
                            one_yljjk.setET(r.sub2_9i.MatQ1_14);

                            // A negative offset means a left-side point and a positive one a
                            // right-side point. The side spinner moves only if it is wrong, and
                            // xzdmzd is raised first so that change does not clear the fields set
                            // just below. An offset of exactly 0 leaves the side unchanged.
                            if (point_data.get(position).y < 0) {
                                if (spinner_left.getSelectedItemPosition() != 0) {
                                    xzdmzd = 1;
                                    spinner_left.setSelection(0);
                                }
                            } else if (point_data.get(position).y > 0) {
                                if (spinner_left.getSelectedItemPosition() != 1) {
                                    xzdmzd = 1;
                                    spinner_left.setSelection(1);
                                }
                            }

                            // The left/right label split is the midpoint of columns 3 and 4 of
                            // getA at row r-1. Example: x values of -0.5 and 0.5 give dz = 0, so a
                            // point at y = -3.75 is labelled left ("左", "L").
                            double dz = (Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.getA()
                                    .ColRow(3, r.sub2_9i.r - 1).x + Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.getA()
                                    .ColRow(4, r.sub2_9i.r - 1).x) / 2;
                            String llr = point_data.get(position).y <= dz ? "左" : "右";
                            String LR = point_data.get(position).y <= dz ? "L" : "R";
                            value_i.setName(llr + "横坡i" + LR + "(%)=");
                            one_zfdjk.setName(llr + "中分带加宽+c" + LR + "(m)=");
                            one_yljjk.setName(llr + "硬路肩加宽+w" + LR + "(m)=");
                            // Section points are measured square to the line, so the direction
                            // angle is forced to 90° and the offset is stored without its sign.
                            // The side travels through spinner_left instead.
                            delt.setAngle(90.0);//加桩方向角为直角
                            d.setET(DoubleUtil.killling(DoubleUtil.round(Math.abs(point_data.get(position).y), 4, 4)));

                            g_sc.setET(DoubleUtil.killling(DoubleUtil.round(point_data.get(position).x, 4, 4)));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Selecting the second entry (hard-shoulder edge) triggers the listener above,
                    // so d, g_sc and delt are filled as soon as the list appears.
                    spinner_dmzd.setSelection(1);
                } else {
                    // With no section points, the list and the slope/widening fields are cleared
                    // and reset to their neutral labels, so values from an earlier chainage are
                    // not left on screen.
                    spinner_dmzd.setEnabled(false);
                    spinner_dmzd.setAdapter(null);//没有数据则清空
                    value_i.setET("");
                    value_i.setName("横坡i(%)=");
                    one_zfdjk.setET("");
                    one_yljjk.setET("");
                    one_zfdjk.setName("中分带加宽+c(m)=");
                    one_yljjk.setName("硬路肩加宽+w(m)=");
                    ContextUtils.showDialog(ResultZhengSuanActivity.this, "没有断面主点数据", null);
                }
            }
        });

        resul_zhengsuan.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInput();
            }
        });

        findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying Z fires CustomTextWatcher, which also clears the section-point list.
                // The remaining fields go back to their defaults: 90° and zero offset and
                // elevation.
                Z.setET("");
                Z.requestFocus();
                InputMethodUtils.openInput(ResultZhengSuanActivity.this, Z.et);
                delt.setAngle(90.0);
                d.setET(0.0);
                g_sc.setET(0.0);
                resul_zhengsuan.setVisibility(View.GONE);
                spinner_zhongzhuang.setSelection(0);
                // If the spinner was on the right side, this change goes through its listener with
                // xzdmzd at 0, which empties d and g_sc again after they were set to 0 above.
                spinner_left.setSelection(0);
            }
        });

        findViewById(R.id.clean_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Z.setET("");
                Z.requestFocus();
            }
        });
        findViewById(R.id.clean_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.setET("");
                d.requestFocus();
            }
        });
        findViewById(R.id.clean_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                g_sc.setET("");
                g_sc.requestFocus();
            }
        });
        findViewById(R.id.cleanall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.showTsDialog(ResultZhengSuanActivity.this, "警告",
                        "确定清除正算所有计算数据？", "取消", "确定清除", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only runs after the user confirms. It empties the project's
                                // whole saved forward-calculation list, then calls bcsql.
                                Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).inputZhengsuan.clear();
                                Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).bcsql();
                                ContextUtils.showDialog(ResultZhengSuanActivity.this, "正算计算数据已清除", null);
                            }
                        });
            }
        });

        /*中杆位置*/
        String[] l = new String[]{"后重桩区", "前重桩区"};
        ArrayAdapter<String> zhongzhuangAdapter = new ArrayAdapter<String>(ResultZhengSuanActivity.this,
                R.layout.spinner_no, l);
        zhongzhuangAdapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_zhongzhuang.setAdapter(zhongzhuangAdapter);

        // Sets the zone spinner's starting visibility from the chainage at this point. When
        // onCreate later restores Z, CustomTextWatcher evaluates it again.
        if (Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.inChangLianChongZhuangQu(Z.getET()))
            spinner_zhongzhuang.setVisibility(View.VISIBLE);//在重桩区内则显示中重桩区选择框
        else
            spinner_zhongzhuang.setVisibility(View.GONE);

        /*加桩左右*/
        String[] l00 = new String[]{"左边", "右边"};
        ArrayAdapter<String> leftAdapter = new ArrayAdapter<String>(ResultZhengSuanActivity.this,
                R.layout.spinner_no, l00);
        leftAdapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_left.setAdapter(leftAdapter);
        spinner_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // left is the side flag passed to both calculations; position 0 ("左边") means left.
                if (position == 0) {
                    left = true;
                } else {
                    left = false;
                }

                // A side chosen by the user clears the section-point list, d and g_sc, because
                // those values belong to one side. A side set by the section-point listener or by
                // onCreate arrives with xzdmzd at 1 and keeps them. The flag is reset after each
                // call.
                if (xzdmzd == 0) {
                    spinner_dmzd.setEnabled(false);
                    spinner_dmzd.setAdapter(null);//清空
                    value_i.setET("");
                    value_i.setName("横坡i(%)=");
                    one_zfdjk.setET("");
                    one_yljjk.setET("");
                    one_zfdjk.setName("中分带加宽+c(m)=");
                    one_yljjk.setName("硬路肩加宽+w(m)=");
                    d.setET("");
                    g_sc.setET("");
                }
                xzdmzd = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /*施工层面*/
        String[] layer_str = ResZhengsuan.layer_str;
        ArrayAdapter<String> sgcmAdapter = new ArrayAdapter<String>(ResultZhengSuanActivity.this,
                R.layout.spinner_no, layer_str);
        sgcmAdapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_sgc.setAdapter(sgcmAdapter);
    }


    /**
     * Writes a number into the OneEditView with the given id inside the result panel.
     */
    private void setResValue(int id, double value) {
        OneEditView one = (OneEditView) resul_zhengsuan.findViewById(id);
        one.setET(value);
    }

    //显示结果
    private void showResult() {

        // Only chainage and direction angle are checked for a value. Offset and elevation are read
        // as the views return them.
        if (Z.getNoNumber() || delt.getNoNumber()) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "有参数为空", null);
            return;
        }
        boolean vis;
        double z = Z.getET(), delt = this.delt.getAngle(),
                d_sc = d.getET(), h_ydjsc = g_sc.getET();
        // Same zone rule as the section-point button: inside a heavy-chainage zone with "后重桩区"
        // selected.
        vis = Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.inChangLianChongZhuangQu(Z.getET())
                && spinner_zhongzhuang.getSelectedItemId() == 0;
        // The date is left empty here and stamped when saveInput stores the entry.
        currentInput = new InputZhengsuan(z, delt, d_sc, left, vis,
                h_ydjsc, spinner_sgc.getSelectedItemPosition(), "");
        ResZhengsuan r;
        try {
            r = Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).jsZhengsuan(currentInput);
        } catch (Exception e) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "请检查主点数据、路基设计数据是否正确", null);
            currentInput = null;
            return;
        }
        if (r.msg != null)//查询窗口
        {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, r.msg, null);
            return;
        }
        // The panels switch only after the calculation returns without an exception or message, so
        // a failed attempt leaves the input panel as it was.
        InputMethodUtils.closeInput(this);
        lin_sr.setVisibility(View.GONE);
        resul_zhengsuan.setVisibility(View.VISIBLE);
        TitleBarUtil.setFaiTitleBar(this, "坐标正算结果 [" + Q2x9lsData.get(xm_id, this).xm_name + "]",
                0, 0);//标题栏显示

        AngleEditView val5_prjdir = (AngleEditView) resul_zhengsuan.findViewById(R.id.value5);
        val5_prjdir.setAngle(r.bearing_r);
        if (h_ydjsc != 0)
            resul_zhengsuan.findViewById(R.id.jg_gaocheng).setVisibility(View.VISIBLE);//显示加桩高程
        else
            resul_zhengsuan.findViewById(R.id.jg_gaocheng).setVisibility(View.GONE);//隐藏设计高程

        // id_ and value are parallel arrays of 17 entries each; inserting or reordering one
        // without the other puts numbers in the wrong rows. value10 gets H.x and value11 gets H.y.
        int[] id_ = new int[]{R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value6, R.id.value7,
                R.id.value8, R.id.value9, R.id.value10, R.id.value11, R.id.value12, R.id.value13, R.id.value14,
                R.id.value15, R.id.value16, R.id.value17, R.id.value20
        };
        double[] value = new double[]{r.Zj, r.Xj, r.Yj, r.Hj,
                r.w, r.i,
                r.x, r.y, r.H.x, r.H.y, r.res94.h, r.res94.dHd, r.res94.na, r.res94.ohj, r.sub2_9i.r, r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x : r.sub2_9i.θ.y,

                r.sub2_9i.MatQ2_20/*中分带加宽+c*/
        };
        for (int i = 0; i < id_.length; i++) {
            setResValue(id_[i], value[i]);
        }
        // Two sets of side labels: llr/LR follow the slope side from the calculation, and
        // llr_1/lr_10 follow the stake side the calculation returns in r.left.
        String llr = r.sub2_9i.left_bianpo ? "左" : "右";
        String LR = r.sub2_9i.left_bianpo ? "L" : "R";
        String llr_1 = r.left ? "左" : "右";
        String lr_10 = r.left ? "L" : "R";
        OneEditView value18_zcnb = (OneEditView) resul_zhengsuan.findViewById(R.id.value18);
        value18_zcnb.setET(ResZhengsuan.layer_str[r.layer_num]);
        OneEditView value19_jkk = (OneEditView) resul_zhengsuan.findViewById(R.id.value19);
        value19_jkk.setVisibility(View.VISIBLE);
        value19_jkk.setET(r.sub2_9i.MatQ1_14);
        value19_jkk.setName(llr + "硬路肩加宽+w" + LR + "(m)=");
        value19_jkk.et.setBackgroundResource(R.drawable.selector_et_4_green);
        value19_jkk.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        value19_jkk.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        OneEditView value20_zfdjk = (OneEditView) resul_zhengsuan.findViewById(R.id.value20);
        value20_zfdjk.setVisibility(View.VISIBLE);
        value20_zfdjk.setName(llr + "中分带加宽+c" + LR + "(m)=");
        value20_zfdjk.et.setBackgroundResource(R.drawable.selector_et_4_green);
        value20_zfdjk.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        value20_zfdjk.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));

        OneEditView value21 = (OneEditView) resul_zhengsuan.findViewById(R.id.value21);
        value21.setET(r.scH);
        OneEditView info7 = (OneEditView) resul_zhengsuan.findViewById(R.id.value7);//计算横坡
        info7.setName(llr + "超高横坡i" + LR + "(%)=");

        OneEditView info17 = (OneEditView) resul_zhengsuan.findViewById(R.id.value17);//边坡面
        // The slope-side θ component gives "挖方" when below 0, "填方" when above 0, and no word at
        // exactly 0. Cut slopes also get the blue field background.
        String wf = r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x < 0 ? "挖方" : r.sub2_9i.θ.x > 0 ? "填方" : "" : r.sub2_9i.θ.y < 0 ? "挖方" : r.sub2_9i.θ.y > 0 ? "填方" : "";
        info17.setName(llr + wf + "边坡号=");
        if ((r.sub2_9i.left_bianpo ? r.sub2_9i.θ.x : r.sub2_9i.θ.y) < 0) {//挖方
            info17.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        } else {
            info17.et.setBackgroundResource(R.drawable.selector_et_4);
        }

        OneEditView info22 = (OneEditView) resul_zhengsuan.findViewById(R.id.value22);
        // Overwrites the number that the loop put in value1 with the chainage text built from
        // getZstr(), a "K" and r.Zj.
        info22.setET(new Angle(r.delt).toStringdfm());

        ((OneEditView) resul_zhengsuan.findViewById(R.id.value1)).setET(FaiMath.getZH(Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.getZstr() + "K", r.Zj));

        ((OneEditView) resul_zhengsuan.findViewById(R.id.value6)).setName(llr_1 + "边距w" + lr_10 + "(m)=");
        ((OneEditView) resul_zhengsuan.findViewById(R.id.value8)).setName(llr_1 + "边桩坐标x" + lr_10 + "(m)=");
        ((OneEditView) resul_zhengsuan.findViewById(R.id.value9)).setName(llr_1 + "边桩坐标y" + lr_10 + "(m)=");

        ((OneEditView) resul_zhengsuan.findViewById(R.id.value11)).setName(llr_1 + "边桩施工层面设计高程 Hc(m)=");
        // An H.y equal to Math.PI switches value10 and value15 to the slope-surface labels and,
        // further down, hides value11 to value14.
        if (r.H.y != Math.PI) {
            ((OneEditView) resul_zhengsuan.findViewById(R.id.value10)).setName(llr_1 + "边桩路面设计高程H(m)=");
            ((OneEditView) resul_zhengsuan.findViewById(R.id.value15)).setName("施工层面挂线高度(+挖/-填)δhc(m)=");
        } else {
            ((OneEditView) resul_zhengsuan.findViewById(R.id.value10)).setName(llr_1 + "边桩边坡设计高程H(m)=");
            ((OneEditView) resul_zhengsuan.findViewById(R.id.value10)).setName(llr_1 + "边桩边坡设计高程H(m)=");
            ((OneEditView) resul_zhengsuan.findViewById(R.id.value15)).setName("边坡面挂线高度(+挖/-填)δhc(m)=");
        }
        int[] id_1 = new int[]{R.id.value7, R.id.value10, R.id.value11, R.id.value12, R.id.value13, R.id.value14,

                R.id.value15};
        for (int i = 0; i < id_1.length; i++) {
            // delt is the local copy of the angle, not the field. The comparison is exact, so only
            // exactly 90 or -90 shows these rows; 89.9999 hides them.
            if (delt == 90 || delt == -90) {
                resul_zhengsuan.findViewById(id_1[i]).setVisibility(View.VISIBLE);
            } else {
                resul_zhengsuan.findViewById(id_1[i]).setVisibility(View.GONE);
            }
        }
        // This loop runs after the one above, so the visibility of value11 to value14 ends up set
        // by the H.y test alone, even when the angle test has just hidden them.
        int[] id_2 = new int[]{R.id.value11, R.id.value12, R.id.value13, R.id.value14};
        for (int i = 0; i < id_2.length; i++) {
            if (r.H.y != Math.PI) {
                resul_zhengsuan.findViewById(id_2[i]).setVisibility(View.VISIBLE);
            } else {
                resul_zhengsuan.findViewById(id_2[i]).setVisibility(View.GONE);
            }
        }
        InputMethodUtils.closeInput(this);
    }

    /**
     * Appends the pending result with a timestamp to the project's saved list and calls bcsql. The
     * dialog shows the new list size as the entry's number: the third save shows 3.
     */
    private void saveInput() {
        if (currentInput == null) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "当前数据已经保存，请重新计算后保存", null);
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String time = format.format(System.currentTimeMillis());
            currentInput.date = time;
            // If anything below throws, the catch removes the just-added entry, so the list does
            // not keep an entry whose save failed.
            Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).inputZhengsuan.add(currentInput);
            Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).bcsql();
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "已存入Excel成果文件“12 坐标正算”选项卡\n当前序号：" +
                    Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).inputZhengsuan.size(), null);
            // Clearing the pending input stops the same result from being saved twice; another
            // calculation is needed first.
            currentInput = null;
        } catch (Exception e) {
            Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).inputZhengsuan.remove(currentInput);
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "保存失败", null);
        }
    }

    private boolean left = true;/*左右判断*/
    /**
     * One-shot flag: 1 tells the side spinner's listener to skip its reset on its next call, and
     * the listener sets it back to 0 each time.
     */
    int xzdmzd = 0;

    // 计算控制点到边桩的方位角和距离，并保存控制点数据
    public class textWatcher implements TextWatcher {
        EditText editText;

        public textWatcher(EditText editText) {
            this.editText = editText;
        }

        public void afterTextChanged(Editable s) {

            // Control point (one_3, one_4) to centre stake (value2, value3). If any of the four
            // values is missing, the bearing and distance rows are blanked instead of computed.
            if (czd_1.one_3.getNoNumber() || czd_1.one_4.getNoNumber()
                    || value2.getNoNumber() || value3.getNoNumber()) {
                ang_11.setAngle("", "", "");
                one_12.setET("");
            } else {
                ang_11.setAngle(FaiMath.getAngle(czd_1.one_3.getET(), czd_1.one_4.getET(), value2.getET(), value3.getET()),
                        "2");
                one_12.setET(FaiMath.dist(czd_1.one_3.getET(), czd_1.one_4.getET(), value2.getET(), value3.getET()), "4");
            }
            // The same calculation from the control point to the side stake (value8, value9).
            if (czd_1.one_3.getNoNumber() || czd_1.one_4.getNoNumber()
                    || value8.getNoNumber() || value9.getNoNumber()) {
                ang_21.setAngle("", "", "");
                one_22.setET("");
            } else {
                ang_21.setAngle(FaiMath.getAngle(czd_1.one_3.getET(), czd_1.one_4.getET(), value8.getET(), value9.getET()),
                        "2");
                one_22.setET(FaiMath.dist(czd_1.one_3.getET(), czd_1.one_4.getET(), value8.getET(), value9.getET()), "4");
            }

            //保存控制点数据
            if (
                    editText == czd_1.one_1.et || editText == czd_1.one_2.et
                            || editText == czd_1.one_3.et
                            || editText == czd_1.one_4.et|| editText == czd_1.one_5.et
                            || editText == czd_1.one_6.et
                            || editText == czd_1.one_7.et
                    ) {
                KzdBean kzdBean = new KzdBean();
                // The point number field is truncated to an int. Example: 12.7 is stored as 12.
                kzdBean.dh = (int) czd_1.one_1.getET();
                kzdBean.dm = czd_1.one_2.getETStr();
                kzdBean.x = czd_1.one_3.getET();
                kzdBean.y = czd_1.one_4.getET();
                kzdBean.H = czd_1.one_5.getET();
                kzdBean.pmdj = czd_1.one_6.getETStr();
                kzdBean.gcdj = czd_1.one_7.getETStr();
                kzdBean.date = System.currentTimeMillis();

                // Replaces the project's stored control point on every keystroke in these fields
                // and calls bcsql right away.
                Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).kzdBean = kzdBean;
                Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).bcsql();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // bcsql also runs whenever the screen pauses, in addition to the calls after each save or
        // clear.
        Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).bcsql();
    }

    /*里程变化判断桩所属中重区*/
    private class CustomTextWatcher extends BaseTextWatcher {
        public CustomTextWatcher(EditText editText) {
            setEditText(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the raw text through FaiMath.getDouble, so the zone check runs even while the
            // field is being edited or is empty.
            double zh = FaiMath.getDouble(getEditText().getText().toString());
            if (Q2x9lsData.get(xm_id, ResultZhengSuanActivity.this).q2x9.inChangLianChongZhuangQu(zh))
                spinner_zhongzhuang.setVisibility(View.VISIBLE);//在重桩区内则显示中重桩区选择框
            else
                spinner_zhongzhuang.setVisibility(View.GONE);

            // The section-point list was computed for the previous chainage, so it is disabled and
            // emptied, and the slope and widening fields go back to their neutral labels. d and
            // g_sc are kept.
            spinner_dmzd.setEnabled(false);
            spinner_dmzd.setAdapter(null);//清空
            value_i.setET("");
            value_i.setName("横坡i(%)=");
            one_zfdjk.setET("");
            one_yljjk.setET("");
            one_zfdjk.setName("中分带加宽+c(m)=");
            one_yljjk.setName("硬路肩加宽+w(m)=");
        }
    }
}
