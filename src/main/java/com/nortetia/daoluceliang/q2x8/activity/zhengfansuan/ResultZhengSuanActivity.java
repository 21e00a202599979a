/*
 * Runs the forward coordinate calculation for one project: the user enters a chainage Z, an angle
 * delt, an offset d, a height, a side and a construction layer, and the screen shows the computed
 * coordinates, elevations and slope data. onCreate reads the extras, restores any passed-in input,
 * wires the views in findViews then initDatas, and opens the input panel through tzsr. btn_submit
 * runs showResult, which builds currentInput, computes through Q2x8lsData and swaps to the result
 * panel. saveInput appends currentInput to the project's stored list. The spinner listeners share
 * the left and xzdmzd flags, and the text watchers recompute bearings and persist the czd_1 point
 * fields.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhengfansuan;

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
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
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

public class ResultZhengSuanActivity extends AppCompatActivity {
    /**
     * Scroll container of the screen; a rightward swipe on it returns to the input panel through
     * the listener set in initDatas.
     */
    ScrollView scr;
    /**
     * xm_id is the key passed to every Q2x8lsData.get call; dlcl_id is only handed on to czd_1.
     */
    int dlcl_id, xm_id;
    /**
     * value2/value3 and value8/value9 are coordinate pairs whose edits drive the bearing and
     * distance shown in ang_11/one_12 and ang_21/one_22; one_yljjk and one_zfdjk show widths
     * copied from a chosen section point.
     */
    OneEditView one_12, one_22, value2, value3, value8, value9, one_yljjk,
            one_zfdjk;
    /**
     * Bearings from the czd_1 point to the value2/value3 pair and to the value8/value9 pair, each
     * filled by textWatcher.
     */
    AngleEditView ang_11, ang_21;
    LinearLayout lin_sr;
    CZDView czd_1;
    private Spinner spinner_left, spinner_dmzd, spinner_sgc, spinner_zhongzhuang;
    private Button btn_dmzd;
    private LinearLayout lin_dmzd;
    private View resul_zhengsuan;
    private Button btn_submit;
    private OneEditView Z;
    AngleEditView delt;
    private OneEditView g_sc;
    private OneEditView d;
    private InputZhengsuan zs;//跳转传递过来的输入信息
    /**
     * Also set to null when a calculation throws, so saveInput then refuses to store it.
     */
    private InputZhengsuan currentInput;//当前的输入参数，解算出结果后放在此变量中，保存时放入成果数据库并清空。
    /**
     * One-shot flag: when it is 1, the next spinner_left selection keeps d, g_sc and the
     * section-point fields instead of clearing them; the spinner_left listener resets it to 0
     * every time it runs.
     */
    int xzdmzd = 0;
    /**
     * Mirrors spinner_left (position 0 sets true) and is passed to both calculation paths.
     */
    private boolean left = true;//左边为-

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the extras "dlclid", "id" and the optional "zs", a JSON form of InputZhengsuan
        // used to prefill the inputs.
        Bundle bundle = getIntent().getExtras();
        dlcl_id = bundle.getInt("dlclid");
        xm_id = bundle.getInt("id");
        String str_zs = bundle.getString("zs");
        if (str_zs != null) {
            zs = new Gson().fromJson(str_zs, InputZhengsuan.class);
        }

        // The layout must be set before findViews, and findViews must run before initDatas,
        // because initDatas dereferences every view it wires.
        setContentView(R.layout.q2x9_activity_zhengsuan_result);
        PushAgent.getInstance(this).onAppStart();
        findViews();
        initDatas();
        // Restores a passed-in input; xzdmzd is raised first so that the side selection below does
        // not clear the d and height just restored.
        if (zs != null) {
            xzdmzd = 1;
            spinner_left.setSelection(zs.left ? 0 : 1);
            spinner_sgc.setSelection(zs.layer_num);
            // Trace: backCZQ true gives 1^1 = 0, the first zone entry; false gives 1^0 = 1, the
            // second entry, matching how backCZQ is read back from item 0.
            spinner_zhongzhuang.setSelection(zs.backCZQ ? 1 ^ 1 : 1 ^ 0);
            Z.setET(zs.z);
            d.setET(zs.d);
            g_sc.setET(zs.H);
            delt.setAngle(zs.delt);
        }

        // The screen opens on the input panel even when an input was restored.
        tzsr();
    }

    /**
     * 跳转到输入界面
     */
    public void tzsr() {
        // The title carries the project's xm_name; the result panel is hidden and the keyboard
        // opened on the chainage field.
        TitleBarUtil.setFaiTitleBar(this,
                "输入加桩桩号 [" + Q2x8lsData.get(xm_id, this).xm_name + "]",
                0, 0);
        resul_zhengsuan.setVisibility(View.GONE);
        lin_sr.setVisibility(View.VISIBLE);
        InputMethodUtils.openInput(ResultZhengSuanActivity.this, Z.et);
    }

    private void findViews() {
        scr = (ScrollView) findViewById(R.id.scr);
        czd_1 = (CZDView) findViewById(R.id.czd_1);
        lin_sr = (LinearLayout) findViewById(R.id.lin_sr);
        // The result widgets below are searched inside this result container, while the input
        // widgets are searched in the whole layout.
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
        spinner_left = (Spinner) findViewById(R.id.spinner_left);
        spinner_dmzd = (Spinner) findViewById(R.id.spinner_dmzd);
        btn_dmzd = (Button) findViewById(R.id.btn_dmzd);
        lin_dmzd = (LinearLayout) findViewById(R.id.lin_dmzd);
        btn_submit = (Button) findViewById(R.id.submit);
        Z = (OneEditView) findViewById(R.id.value_Z);
        delt = (AngleEditView) findViewById(R.id.value_delt);
        d = (OneEditView) findViewById(R.id.value_d);
        g_sc = (OneEditView) findViewById(R.id.value_h);
        // value_i is declared near the end of the class but assigned here with the other views.
        value_i = (OneEditView) findViewById(R.id.value_i);
        one_zfdjk = (OneEditView) findViewById(R.id.one_zfdjk);
        one_yljjk = (OneEditView) findViewById(R.id.one_yljjk);
    }

    private void initDatas() {

        // x == 0 means no start point is recorded yet, so the first event of a gesture stores it.
        // On ACTION_UP the start minus the end is taken: from x 50 to x 200 gives -150, which is
        // below -100, and with a vertical drift under 60 the input panel is shown. Returning false
        // keeps normal scrolling.
        scr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (x == 0) {
                    x = event.getX();
                    y = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float xxx = x - event.getX();
                    float yyy = y - event.getY();
                    // 向右滑动返回输入界面
                    if (xxx < -100 && Math.abs(yyy) < 60) {
                        tzsr();
                    }
                    // Resetting the start to zero lets the next gesture record a fresh origin.
                    x = 0;
                    y = 0;
                }
                return false;
            }
        });
        // The result panel stays hidden until showResult succeeds.
        resul_zhengsuan.setVisibility(View.GONE);
        resul_zhengsuan.findViewById(R.id.btn_fh).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tzsr();
                    }
                });
        // czd_1 needs the dlcl_id before the stored point is loaded into it.
        czd_1.dlcl_id = dlcl_id;
        // 控制点数据
        if (Q2x8lsData.get(xm_id, this).kzdBean != null) {
            czd_1.kzd(Q2x8lsData.get(xm_id, this).kzdBean, "没有找到该点");
        }
        // Each czd_1 field and each of the four result coordinates gets its own watcher, so any
        // edit recomputes both bearings; only edits to the czd_1 fields also store the point.
        czd_1.one_1.et.addTextChangedListener(new textWatcher(czd_1.one_1.et));
        czd_1.one_2.et.addTextChangedListener(new textWatcher(czd_1.one_2.et));
        czd_1.one_5.et.addTextChangedListener(new textWatcher(czd_1.one_5.et));
        czd_1.one_6.et.addTextChangedListener(new textWatcher(czd_1.one_6.et));
        czd_1.one_7.et.addTextChangedListener(new textWatcher(czd_1.one_7.et));
        czd_1.one_3.et.addTextChangedListener(new textWatcher(czd_1.one_3.et));
        czd_1.one_4.et.addTextChangedListener(new textWatcher(czd_1.one_4.et));

        value2.et.addTextChangedListener(new textWatcher(value2.et));
        value3.et.addTextChangedListener(new textWatcher(value3.et));
        value8.et.addTextChangedListener(new textWatcher(value8.et));
        value9.et.addTextChangedListener(new textWatcher(value9.et));
        // The chainage field uses a different watcher that updates the zone spinner and drops
        // section-point data.
        Z.et.addTextChangedListener(new CustomTextWatcher(Z.et));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();

            }
        });
        // The section-point spinner stays disabled until btn_dmzd fills it with points for the
        // current chainage.
        spinner_dmzd.setEnabled(false);
        btn_dmzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chainage is required; delt, d and the height are read as they are.
                if (Z.getNoNumber()) {
                    ContextUtils.showDialog(ResultZhengSuanActivity.this,
                            "请输入加桩设计桩号", null);
                    return;
                } else {

                    // The back-zone flag holds only when Z lies in the zone and the first zone
                    // entry is selected, the same rule showResult uses.
                    boolean backCZQ = Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).q2x8.inChangLianChongZhuangQu(Z.getET()) && spinner_zhongzhuang.getSelectedItemId() == 0;
                    final ResZhengsuan res;
                    try {
                        res = Q2x8lsData
                                .get(xm_id, ResultZhengSuanActivity.this).q2x8
                                .zhengsuan_line(Z.getET(), delt.getAngle(),
                                        d.getET(), left, g_sc.getET(),
                                        backCZQ,
                                        spinner_sgc
                                                .getSelectedItemPosition(), left ? 1 : 2
                                );
                    } catch (Exception e) {
                        // A throwing calculation is reported as a data problem and also discards
                        // any pending currentInput.
                        ContextUtils.showDialog(ResultZhengSuanActivity.this,
                                "请检查主点数据、路基设计数据是否正确", null);
                        currentInput = null;
                        return;
                    }

                    if (res.msg != null) {
                        ContextUtils.showDialog(ResultZhengSuanActivity.this,
                                res.msg, null);
                        return;
                    }
                    Mat r = Q2x8lsData
                            .get(xm_id, ResultZhengSuanActivity.this).q2x8
                            .getR();
                    // Row 0 of getR() holds the base section points; row 1, if present, holds
                    // slope platform points in inner/outer pairs.
                    if (r.row.size() > 0) {
                        spinner_dmzd.setEnabled(true);
                        String bp = res.sub2_9i.left_bianpo ? "左" : "右";
                        // The value for the slope side is θ.x for a left slope and θ.y for a right
                        // one; positive labels the platforms as fill, otherwise as cut.
                        String wa = (res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) > 0 ? "填" : "挖";
                        // A value of 0 or more allows 3 base labels; a negative one allows all 4.
                        // The loop is bounded by both the column count and layer_size, so
                        // sz_layers is never indexed past 3.
                        int layer_size = (res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) >= 0 ? 3 : 4;//有挖方边坡，有4个层面
                        String[] sz_layers = {bp + "路基设计高程点", bp + "硬路肩外缘点",
                                bp + "土路肩外缘点", bp + "碎落台外缘点"};
                        // points and layers are parallel lists: spinner position p selects label p
                        // and point p, so both must be appended together.
                        final List<Point> points = new ArrayList<Point>();
                        List<String> layers = new ArrayList<String>();
                        for (int i = 0; i < r.row.get(0).col.size() && i < layer_size; i++) {
                            points.add(r.row.get(0).col.get(i));
                            // Each label ends with the point's y rounded to 4 decimals through
                            // DoubleUtil.
                            layers.add(sz_layers[i]
                                    + "("
                                    + DoubleUtil.killling(DoubleUtil.round(
                                    r.row.get(0).col.get(i).y, 4, 4)) + "m)");
                        }
                        // Platform points are added only when row 1 exists and the side value is
                        // non-zero.
                        if (r.row.size() > 1
                                && (res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) != 0) {
                            // Columns are taken in pairs for level i+1, inner then outer; with 5
                            // columns the loop runs twice and column 4 is ignored.
                            for (int i = 0; i < r.row.get(1).col.size() / 2; i++) {
                                points.add(r.row.get(1).col.get(i * 2));
                                points.add(r.row.get(1).col.get(i * 2 + 1));
                                layers.add(bp	+ (i + 1) + "级"
                                        + wa + "坡平台内("
                                        + DoubleUtil.killling(DoubleUtil.round(
                                        r.row.get(1).col.get(i * 2).y,
                                        4, 4)) + "m)");
                                layers.add(bp	+ (i + 1) + "级"
                                        + wa + "坡平台外("
                                        + DoubleUtil.killling(DoubleUtil.round(
                                        r.row.get(1).col.get(i * 2 + 1).y, 4, 4)) + "m)");
                            }
                        }

                        ArrayAdapter adapter_rg = new ArrayAdapter<String>(
                                ResultZhengSuanActivity.this,
                                R.layout.spinner_no, layers);
                        adapter_rg.setDropDownViewResource(R.layout.spinner_list);
                        spinner_dmzd.setAdapter(adapter_rg);
                        spinner_dmzd
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {

                                        // Every selection copies res.i and both widths from this
                                        // calculation into the input-side fields.
                                        value_i.setET(res.i);
                                        one_zfdjk.setET(res.sub2_9i.MatQ2_20);
                                        one_yljjk.setET(res.sub2_9i.MatQ1_14);

                                        // A negative point y moves the side spinner to the left
                                        // entry, a positive y to the right entry, and 0 leaves it.
                                        // xzdmzd is raised only when the position actually
                                        // changes, since only then does the side listener run and
                                        // need to be told to keep the values written below.
                                        if (points.get(position).y < 0) {
                                            if (spinner_left.getSelectedItemPosition() != 0) {
                                                xzdmzd = 1;
                                                spinner_left.setSelection(0);
                                            }
                                        } else if (points.get(position).y > 0) {
                                            if (spinner_left.getSelectedItemPosition() != 1) {
                                                xzdmzd = 1;
                                                spinner_left.setSelection(1);
                                            }
                                        }
                                        // Midpoint of the x values in columns 3 and 4 of getA() at
                                        // row r-1; for 3.0 and 5.0 it is 4.0.
                                        double w_x = (Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).q2x8
                                                .getA().ColRow(3, res.sub2_9i.r - 1).x + Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).q2x8
                                                .getA().ColRow(4, res.sub2_9i.r - 1).x) / 2;

                                        // A point y at or below that midpoint labels the fields
                                        // left (左/L), otherwise right; with midpoint 4.0, y = 4.0
                                        // is left.
                                        String w_string = points.get(position).y <= w_x ? "左" : "右";
                                        String w_string1 = points.get(position).y <= w_x ? "L" : "R";
                                        value_i.setName(w_string + "横坡i" + w_string1 + "(%)=");
                                        one_zfdjk.setName(w_string + "中分带加宽+c" + w_string1 + "(m)=");
                                        one_yljjk.setName(w_string + "硬路肩加宽+w" + w_string1 + "(m)=");
                                        // Selecting a point turns it into an input: angle 90, d =
                                        // |y| and height = x, each rounded to 4 decimals.
                                        delt.setAngle(90);
                                        d.setET(DoubleUtil.killling(DoubleUtil.round(Math.abs(points.get(position).y), 4, 4)));
                                        g_sc.setET(DoubleUtil.killling(DoubleUtil.round(points.get(position).x, 4, 4)));
                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parent) {
                                    }
                                });
                        // Selecting position 1 triggers onItemSelected, which fills the inputs
                        // from the second point in the list.
                        spinner_dmzd.setSelection(1);
                    } else {
                        // No section points: the spinner is emptied and the derived fields go back
                        // to their unlabeled names.
                        spinner_dmzd.setEnabled(false);
                        spinner_dmzd.setAdapter(null);
                        value_i.setET("");
                        value_i.setName("横坡i(%)=");
                        one_zfdjk.setET("");
                        one_yljjk.setET("");
                        one_zfdjk.setName("中分带加宽+c(m)=");
                        one_yljjk.setName("硬路肩加宽+w(m)=");
                        ContextUtils.showDialog(ResultZhengSuanActivity.this, "没有断面主点数据",
                                null);
                    }
                }
            }
        });
        resul_zhengsuan.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInput();
            }
        });
        ((Button) findViewById(R.id.clean))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Full reset: chainage, angle 90, d and height 0, result hidden, zone and
                        // side spinners set to their first entries; the layer spinner is left as
                        // it is.
                        Z.setET("");
                        Z.requestFocus();
                        InputMethodUtils.openInput(ResultZhengSuanActivity.this, Z.et);
                        delt.setAngle(90);
                        d.setET(0);
                        g_sc.setET(0);
                        resul_zhengsuan.setVisibility(View.GONE);
                        spinner_zhongzhuang.setSelection(0);
                        spinner_left.setSelection(0);
                    }
                });
        ((Button) findViewById(R.id.clean_1))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Z.setET("");
                        Z.requestFocus();
                    }
                });
        ((Button) findViewById(R.id.clean_2))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears only the offset and puts focus on it.
                        d.setET("");
                        d.requestFocus();
                    }
                });
        ((Button) findViewById(R.id.clean_3))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears only the height and puts focus on it.
                        g_sc.setET("");
                        g_sc.requestFocus();
                    }
                });

        ((Button) findViewById(R.id.cleanall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the confirm button clears the project's stored forward inputs;
                        // bcsql then persists the emptied list.
                        ContextUtils.showTsDialog(
                                ResultZhengSuanActivity.this, "警告",
                                "确定清除正算所有计算数据？", "取消", "确定清除", null,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Q2x8lsData
                                                .get(xm_id, ResultZhengSuanActivity.this)
                                                .inputZhengsuan.clear();
                                        Q2x8lsData
                                                .get(xm_id, ResultZhengSuanActivity.this)
                                                .bcsql();
                                        ContextUtils.showDialog(
                                                ResultZhengSuanActivity.this,
                                                "正算计算数据已清除", null);
                                    }
                                });
                    }
                });
        //// 重桩区
        String[] str_zhongzhaung = {"后重桩区", "前重桩区"};
        // Item 0 is the back zone and item 1 the front zone; the spinner is visible only when the
        // chainage lies in the zone, and CustomTextWatcher keeps that in step.
        ArrayAdapter<String> fm_a = new ArrayAdapter<String>(this,
                R.layout.spinner_no, str_zhongzhaung);
        fm_a.setDropDownViewResource(R.layout.spinner_list);
        spinner_zhongzhuang.setAdapter(fm_a);
        if (Q2x8lsData.get(xm_id, this).q2x8.inChangLianChongZhuangQu(Z.getET())) {
            spinner_zhongzhuang.setVisibility(View.VISIBLE);
        } else {
            spinner_zhongzhuang.setVisibility(View.GONE);
        }

        //// 左右
        String[] str_lr = {"左边", "右边"};
        fm_a = new ArrayAdapter<String>(this,
                R.layout.spinner_no, str_lr);
        fm_a.setDropDownViewResource(R.layout.spinner_list);
        spinner_left.setAdapter(fm_a);
        // Changing the side normally invalidates the section-point values and d/height, because
        // they belong to one side; the xzdmzd flag skips this when the change came from code that
        // just filled them.
        spinner_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    left = true;
                } else {
                    left = false;
                }
                if (xzdmzd == 0) {
                    spinner_dmzd.setEnabled(false);
                    spinner_dmzd.setAdapter(null);
                    value_i.setET("");
                    value_i.setName("横坡i(%)=");
                    one_zfdjk.setET("");
                    one_yljjk.setET("");
                    one_zfdjk.setName("中分带加宽+c(m)=");
                    one_yljjk.setName("硬路肩加宽+w(m)=");
                    d.setET("");
                    g_sc.setET("");
                }
                // Cleared on every run, so a suppression lasts for one selection only.
                xzdmzd = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //// 施工层
        String[] str_sgc = ResZhengsuan.layer_str;
        fm_a = new ArrayAdapter<String>(this,
                R.layout.spinner_no, str_sgc);
        fm_a.setDropDownViewResource(R.layout.spinner_list);
        spinner_sgc.setAdapter(fm_a);

    }

    /**
     * Looks the field up inside the result panel only and writes a numeric value to it.
     */
    private void setResValue(int layout_value_id, double value) {
        OneEditView ove = (OneEditView) resul_zhengsuan.findViewById(layout_value_id);
        ove.setET(value);
    }

    /**
     * 显示计算结果
     */
    private void showResult() {

        // Only the chainage and angle are checked here; d and the height are read as they are.
        if (Z.getNoNumber() || delt.getNoNumber()) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, "有参数为空",
                    null);
            return;
        }
        double z__ = Z.getET();
        double delt_ = delt.getAngle();
        double d_ = d.getET();
        double h_ = g_sc.getET();
        boolean backCZQ = Q2x8lsData.get(xm_id, this).q2x8
                .inChangLianChongZhuangQu(z__) && spinner_zhongzhuang.getSelectedItemId() == 0;
        // The date starts empty and is stamped in saveInput; building this object before the call
        // lets a failed call null it.
        currentInput = new InputZhengsuan(z__, delt_, d_, left, backCZQ, h_,
                spinner_sgc.getSelectedItemPosition(), "");
        ResZhengsuan res = null;
        try {
            res = Q2x8lsData.get(xm_id, this).jsZhengsuan(
                    currentInput);
        } catch (Exception e) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this,
                    "请检查主点数据、路基设计数据是否正确", null);
            currentInput = null;
            return;
        }
        if (res.msg != null) {
            ContextUtils.showDialog(ResultZhengSuanActivity.this, res.msg,
                    null);
            return;
        }
        // Input panel hidden and result panel shown only after a successful calculation with no
        // message.
        InputMethodUtils.closeInput(this);
        lin_sr.setVisibility(View.GONE);
        resul_zhengsuan.setVisibility(View.VISIBLE);
        TitleBarUtil.setFaiTitleBar(this,
                "坐标正算结果 [" + Q2x8lsData.get(xm_id, this).xm_name + "]",
                0, 0);
        AngleEditView ang_5 = (AngleEditView) resul_zhengsuan.findViewById(R.id.value5);
        ang_5.setAngle(res.bearing_r);
        // A zero height hides the jg_gaocheng block.
        if (h_ == 0) {
            resul_zhengsuan.findViewById(R.id.jg_gaocheng).setVisibility(
                    View.GONE);
        } else {
            resul_zhengsuan.findViewById(R.id.jg_gaocheng).setVisibility(
                    View.VISIBLE);
        }
        // Parallel arrays of 17 entries: id i receives value i, so an entry must be added to both
        // at the same place.
        int[] layout_et_id = {R.id.value1, R.id.value2, R.id.value3,
                R.id.value4, R.id.value6, R.id.value7, R.id.value8,
                R.id.value9, R.id.value10, R.id.value11, R.id.value12,
                R.id.value13, R.id.value14, R.id.value15, R.id.value16,
                R.id.value17, R.id.value20
        };
        // value1 gets Zj here and is overwritten below with the formatted chainage; value20 gets
        // MatQ2_20 here and only its label and style are changed below.
        double[] layout_et_value = {res.Zj, res.Xj, res.Yj, res.Hj, res.w,
                res.i, res.x, res.y, res.H.x, res.H.y,
                res.res94.h, res.res94.dHd, res.res94.na, res.res94.ohj,
                res.sub2_9i.r,
                res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y,
                res.sub2_9i.MatQ2_20
        };
        for (int i = 0; i < layout_et_id.length; i++) {
            setResValue(layout_et_id[i], layout_et_value[i]);
        }
        // Width and slope-number labels follow the slope side from sub2_9i, while offset,
        // coordinate and elevation labels follow res.left.
        String lb = res.sub2_9i.left_bianpo ? "左" : "右";
        String lp = res.sub2_9i.left_bianpo ? "L" : "R";
        String bx = res.left ? "左" : "右";
        String px = res.left ? "L" : "R";
        {
            OneEditView shigongcheng = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value18);
            // Layer name looked up by the layer index returned in the result.
            shigongcheng.setET(ResZhengsuan.layer_str[res.layer_num]);
        }

        // 硬路肩加宽+w
        {
            OneEditView ove_v16 = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value19);
            ove_v16.setVisibility(View.VISIBLE);
            // value19 is not in the arrays above, so its value is set here.
            ove_v16.setET(res.sub2_9i.MatQ1_14);
            ove_v16.setName(lb + "硬路肩加宽+w" + lp + "(m)=");
            ove_v16.et.setBackgroundResource(R.drawable.selector_et_4_green);
            ove_v16.et.setTextColor(getResources().getColor(
                    R.color.dlcl_ts_text));
            ove_v16.name.setTextColor(getResources().getColor(
                    R.color.dlcl_ts_text));
        }
        // 中分带加宽+c
        {
            OneEditView ove = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value20);
            ove.setVisibility(View.VISIBLE);
            ove.setName(lb + "中分带加宽+c" + lp + "(m)=");
            ove.et.setBackgroundResource(R.drawable.selector_et_4_green);
            ove.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
            ove.name.setTextColor(getResources().getColor(
                    R.color.dlcl_ts_text));
        }
        {
            OneEditView scH_value = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value21);
            scH_value.setET(res.scH);
        }


        OneEditView i_name = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value7);
        i_name.setName(lb + "超高横坡i" + lp + "(%)=");
        OneEditView bp_name_value = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value17);
        bp_name_value.setName(lb
                + ((res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) < 0 ? "挖方"
                : (res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) > 0 ? "填方" : "")
                + "边坡号=");
        // A negative slope-side value, labelled cut, gets the blue background; zero or positive
        // gets the plain one.
        if ((res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) < 0) {
            bp_name_value.et
                    .setBackgroundResource(R.drawable.selector_et_4_blue);
        } else {
            bp_name_value.et.setBackgroundResource(R.drawable.selector_et_4);
        }
        OneEditView ove_x = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value22);
        // Shows res.delt as text formatted by Angle.toStringdfm.
        ove_x.setET(new Angle(res.delt).toStringdfm());
        OneEditView z_et = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value1);
        // Must run after the loop above, which wrote the raw Zj into the same field; getZstr()+"K"
        // prefixes the formatted chainage.
        z_et.setET(FaiMath.getZH(Q2x8lsData.get(xm_id, this).q2x8
                .getZstr() + "K", res.Zj));
        OneEditView bhc_name_value = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value6);
        bhc_name_value.setName(bx + "边距w" + px + "(m)=");
        OneEditView x_name_value = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value8);
        x_name_value.setName(bx + "边桩坐标x" + px + "(m)=");
        OneEditView y_name_value = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value9);
        y_name_value.setName(bx + "边桩坐标y" + px + "(m)=");
        OneEditView hc_name_value = (OneEditView) resul_zhengsuan
                .findViewById(R.id.value11);
        hc_name_value.setName(bx + "边桩施工层面设计高程 Hc(m)=");
        OneEditView h_value;
        // When res.H.y differs from Math.PI the labels speak of the pavement design elevation;
        // otherwise of the slope design elevation and slope-face line height.
        if (res.H.y != Math.PI) {
            hc_name_value = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value10);
            hc_name_value.setName(bx + "边桩路面设计高程H(m)=");
            h_value = (OneEditView) resul_zhengsuan.findViewById(R.id.value15);
            h_value.setName("施工层面挂线高度(+挖/-填)δhc(m)=");
        } else {
            hc_name_value = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value10);
            hc_name_value.setName(bx + "边桩边坡设计高程H(m)=");
            hc_name_value = (OneEditView) resul_zhengsuan
                    .findViewById(R.id.value10);
            hc_name_value.setName(bx + "边桩边坡设计高程H(m)=");
            h_value = (OneEditView) resul_zhengsuan.findViewById(R.id.value15);
            h_value.setName("边坡面挂线高度(+挖/-填)δhc(m)=");
        }

        // These seven rows show only when delt_ is exactly 90 or -90; any other angle hides them.
        int[] hide_view = {R.id.value7, R.id.value10, R.id.value11,
                R.id.value12, R.id.value13, R.id.value14, R.id.value15
        };
        if (delt_ == 90 || delt_ == -90) {
            for (int i : hide_view) {
                resul_zhengsuan.findViewById(i).setVisibility(
                        View.VISIBLE);
            }
        } else {
            for (int i : hide_view) {
                resul_zhengsuan.findViewById(i)
                        .setVisibility(View.GONE);
            }
        }
        // Runs after the angle rule and can hide rows 11 to 14 again: with delt 90 and H.y equal
        // to Math.PI, rows 7, 10 and 15 stay visible while 11 to 14 are hidden.
        hide_view = new int[]{R.id.value11, R.id.value12, R.id.value13,
                R.id.value14
        };
        for (int i : hide_view) {
            if (res.H.y != Math.PI) {
                resul_zhengsuan.findViewById(i).setVisibility(
                        View.VISIBLE);
            } else {
                resul_zhengsuan.findViewById(i).setVisibility(
                        View.GONE);
            }
        }
        InputMethodUtils.closeInput(this);
    }

    private void saveInput() {
        // A null currentInput means no successful calculation since the last save, so the same
        // result cannot be stored twice.
        if (currentInput == null) {
            ContextUtils.showDialog(this, "当前数据已经保存，请重新计算后保存", null);
            return;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss");
            String date = formatter.format(System.currentTimeMillis());
            currentInput.date = date;
            // Append, then persist with bcsql; the dialog shows the list size as the new entry's
            // sequence number.
            Q2x8lsData.get(xm_id, this).inputZhengsuan.add(currentInput);
            Q2x8lsData.get(xm_id, this).bcsql();
            ContextUtils.showDialog(this,
                    "已存入Excel成果文件“12 坐标正算”选项卡\n当前序号："
                            + Q2x8lsData.get(xm_id, this).inputZhengsuan.size(), null);
            // Clearing after a successful save forces a new calculation before the next save.
            currentInput = null;
        } catch (Exception e) {
            // On failure the appended entry is removed and currentInput is kept, so saving can be
            // tried again.
            Q2x8lsData.get(xm_id, this).inputZhengsuan.remove(currentInput);
            ContextUtils.showDialog(this, "保存失败", null);
            return;
        }

    }

    /**
     * Start point of the current swipe on scr; 0 means unset.
     */
    float x, y;
    /**
     * Cross-slope field on the input side, filled from a chosen section point and reset whenever
     * that data is dropped.
     */
    OneEditView value_i;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Persists the project data whenever the screen leaves the foreground.
        Q2x8lsData.get(xm_id, this).bcsql();
    }

    /**
     * 控制点或边桩坐标改变时，重新计算方位角与距离，控制点改变时保存控制点
     */
    public class textWatcher implements TextWatcher {
        /**
         * The field this watcher is attached to, compared by reference to decide whether the czd_1
         * point is stored.
         */
        EditText editText;

        public textWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Both bearing/distance pairs are recomputed on any watched edit; if the czd_1 coordinates
         * or the target pair are not numbers, that pair is blanked. Each pair is the bearing and
         * distance from the czd_1 x,y to the target x,y.
         */
        @Override
        public void afterTextChanged(Editable s) {
            {
                if (czd_1.one_3.getNoNumber() || czd_1.one_4.getNoNumber() || value2.getNoNumber() || value3.getNoNumber()) {
                    ang_11.setAngle("", "", "");
                    one_12.setET("");
                } else {
                    ang_11.setAngle(FaiMath.getAngle(czd_1.one_3.getET(), czd_1.one_4.getET(), value2.getET(), value3.getET()), "2");
                    one_12.setET(FaiMath.dist(czd_1.one_3.getET(), czd_1.one_4.getET(), value2.getET(), value3.getET()), "4");
                }
                if (czd_1.one_3.getNoNumber() || czd_1.one_4.getNoNumber() || value8.getNoNumber() || value9.getNoNumber()) {
                    ang_21.setAngle("", "", "");
                    one_22.setET("");
                } else {
                    ang_21.setAngle(FaiMath.getAngle(czd_1.one_3.getET(), czd_1.one_4.getET(), value8.getET(), value9.getET()), "2");
                    one_22.setET(FaiMath.dist(czd_1.one_3.getET(), czd_1.one_4.getET(), value8.getET(), value9.getET()), "4");
                }
            }
            {
                // Only edits to the seven czd_1 fields rebuild and store the point; edits to
                // value2/3/8/9 stop after the recomputation.
                if (editText == czd_1.one_1.et || editText == czd_1.one_2.et
                        || editText == czd_1.one_3.et
                        || editText == czd_1.one_4.et
                        || editText == czd_1.one_5.et
                        || editText == czd_1.one_6.et
                        || editText == czd_1.one_7.et) {
                    KzdBean kzd_bean = new KzdBean();
                    // The first field is cast to int, so 12.7 is stored as 12.
                    kzd_bean.dh = ((int) czd_1.one_1.getET());
                    kzd_bean.dm = czd_1.one_2.getETStr();
                    kzd_bean.x = czd_1.one_3.getET();
                    kzd_bean.y = czd_1.one_4.getET();
                    kzd_bean.H = czd_1.one_5.getET();
                    kzd_bean.pmdj = czd_1.one_6.getETStr();
                    kzd_bean.gcdj = czd_1.one_7.getETStr();
                    // A fresh bean with the current time replaces the project's stored one and is
                    // persisted at once, on every keystroke.
                    kzd_bean.date = System.currentTimeMillis();
                    Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).kzdBean = kzd_bean;
                    Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).bcsql();

                }
            }

        }
    }

    /**
     * 加桩桩号改变时，判断是否在长链重桩区，并清空断面主点数据
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        public CustomTextWatcher(EditText editText) {
            setEditText(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw text is parsed with FaiMath.getDouble on each change to test whether the
            // chainage lies in the zone.
            String sss = getEditText().getText().toString();
            double dd = FaiMath.getDouble(sss);

            if (Q2x8lsData.get(xm_id, ResultZhengSuanActivity.this).q2x8
                    .inChangLianChongZhuangQu(dd)) {
                spinner_zhongzhuang.setVisibility(View.VISIBLE);
            } else {
                spinner_zhongzhuang.setVisibility(View.GONE);
            }

            {
                // Section points belong to the previous chainage, so the spinner and derived
                // fields are reset; d and the height are left as they are.
                spinner_dmzd.setEnabled(false);
                spinner_dmzd.setAdapter(null);
                value_i.setET("");
                value_i.setName("横坡i(%)=");
                one_zfdjk.setET("");
                one_yljjk.setET("");
                one_zfdjk.setName("中分带加宽+c(m)=");
                one_yljjk.setName("硬路肩加宽+w(m)=");
            }

        }

    }
}
