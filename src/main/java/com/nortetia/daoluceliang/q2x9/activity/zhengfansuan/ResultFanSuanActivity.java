package com.nortetia.daoluceliang.q2x9.activity.zhengfansuan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.bluetooh2qzy.BlueToothService;
import com.nortetia.bluetooh2qzy.QzyCTishi;
import com.nortetia.bluetooh2qzy.QzyMainActivity;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.daoluceliang.q2x9.math.input.InputFansuan;
import com.nortetia.daoluceliang.q2x9.math.input.InputZhengsuan;
import com.nortetia.java.util.FaiMath;
import com.nortetia.java.util.TryCatchUtil;
import com.nortetia.mathcommon.q2x9.result.ResFansuan;
import com.nortetia.mathcommon.q2x9.result.ResSub2_9J;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 路基坐标反算
 */
public class ResultFanSuanActivity extends AppCompatActivity {
    private View resul_fansuan;
    private OneEditView x, y, I, H;
    private Spinner spinner_sgc;
    private Button btn_cal;
    /**
     * Input of the last successful calculation; saveInput timestamps and stores this object, and
     * showResult sets it to null when a calculation fails.
     */
    private InputFansuan currentInput;
    LinearLayout lin_sr;
    ScrollView scr;
    /**
     * Both are read from the starting intent's extras ("dlclid" and "id"); xm_id selects the
     * project in Q2x9lsData and both are passed on when opening the forward-calculation screen.
     */
    int dlcl_id, xm_id;
    /**
     * Start point of the current touch gesture on the scroll view; 0 marks that no gesture is
     * being tracked.
     */
    float ex, ey;
    ProgressDialog proDialog = null;//进度条

    //标识，表示是否已经保存
    private int bc = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before findViews because findViews calls pdlj, which looks the
        // project up by xm_id.
        Bundle b = getIntent().getExtras();
        dlcl_id = b.getInt("dlclid");
        xm_id = b.getInt("id");

        setContentView(R.layout.q2x9_activity_fansuan_result);
        PushAgent.getInstance(this).onAppStart();
        findViews();
        initDatas();
        tzsr();
    }

    /**
     * Returns to the input panel: the title bar shows the project name, results are hidden and the
     * keyboard opens on the x field.
     */
    public void tzsr() {
        TitleBarUtil.setFaiTitleBar(this, "输入测点坐标" + " [" + Q2x9lsData.get(xm_id, this).xm_name + "]", 0, 0);
        resul_fansuan.setVisibility(View.GONE);
        lin_sr.setVisibility(View.VISIBLE);
        InputMethodUtils.openInput(this, x.et);
    }

    private void findViews() {

        lin_sr = (LinearLayout) findViewById(R.id.lin_sr);
        scr = (ScrollView) findViewById(R.id.scr);
        scr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first event after a reset records the start point, so the displacement on
                // ACTION_UP is measured from where the finger first touched.
                if (ex == 0) {
                    ex = event.getX();
                    ey = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Positive means the finger moved left. For example, a start at x=300 and a
                    // lift at x=450 gives rang_x = -150, which with less than 60 px of vertical
                    // drift counts as a right swipe and returns to the input panel.
                    float rang_x = ex - event.getX();
                    float rang_y = ey - event.getY();
                    //向左滑动
                    if (rang_x > 100 && Math.abs(rang_y) < 60) {
                        // 滑动了
                    }
                    //  //向右滑动
                    else if (rang_x < -100 && Math.abs(rang_y) < 60) {
                        tzsr();
                    }


                    // Resetting to 0 makes the next touch record a new start point.
                    ex = 0;
                    ey = 0;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });

        findViewById(R.id.btn_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the instrument whose id is stored on the project for a reading; the
                // callbacks below fill the fields, report a failure, or record a new instrument
                // id.
                BlueToothService.writecmd(ResultFanSuanActivity.this, Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).QZYid, 10001, new QzyCTishi.GetQzyData() {
                    @Override
                    public void successful(QzyDataBean mQzyDataBean) {

                        // A reading fills x, y and H; H is filled even when it is hidden, and
                        // showResult then overwrites it with 0.
                        x.setET(mQzyDataBean.x_N, "4");
                        y.setET(mQzyDataBean.y_E, "4");
                        H.setET(mQzyDataBean.H_Z, "4");
                    }

                    @Override
                    public void failure(final Context context, String msg) {
                        ContextUtils.showTsDialog(context, "提醒", msg, "关闭", "全站仪蓝牙设置", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 设置全站仪
                                Intent intent = new Intent();
                                // The settings screen is opened with tztype set to 1.
                                Bundle bundle = new Bundle();
                                bundle.putInt("tztype", 1);
                                intent.putExtras(bundle);
                                intent.setClass(context, QzyMainActivity.class);
                                context.startActivity(intent);

                            }
                        });
                    }

                    @Override
                    public void tz(int qzyId) {
                        // The chosen instrument id is saved on the project and written out with
                        // bcsql, so later reads use it.
                        Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).QZYid = qzyId;
                        Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).bcsql();
                    }
                });
            }
        });

        spinner_sgc = (Spinner) findViewById(R.id.spinner_sgc);
        x = (OneEditView) findViewById(R.id.value_x);
        y = (OneEditView) findViewById(R.id.value_y);

        H = (OneEditView) findViewById(R.id.value_h);
        I = (OneEditView) findViewById(R.id.value_i);

        // When the project has no rows in getA() and an empty 21–25 element list, the elevation is
        // not needed: H is fixed at 0 and hidden.
        if (pdlj()) {
            H.setET(0.0);
            H.setVisibility(View.GONE);
        }

        btn_cal = (Button) findViewById(R.id.submit);
        //  计算
        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showResult();
            }
        });

        InputMethodUtils.openInput(this, x.et);
        resul_fansuan = findViewById(R.id.layout_fansuan_result);
        resul_fansuan.setVisibility(View.INVISIBLE);
        //保存输入值
        resul_fansuan.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bc is 0 before any calculation and after each save, so one result cannot be
                // stored twice.
                if (bc == 0) {
                    ContextUtils.showDialog(ResultFanSuanActivity.this, "当前数据已经保存，请重新输入计算后保存", null);
                    return;
                }
                saveInput();
            }
        });
        resul_fansuan.findViewById(R.id.btn_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tzsr();
            }
        });


        findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                x.setET("");
                x.requestFocus();
                InputMethodUtils.openInput(ResultFanSuanActivity.this, x.et);
                y.setET("");
                I.setET(0.0);
                resul_fansuan.setVisibility(View.INVISIBLE);
                if (!pdlj()) {
                    H.setET("");
                }


            }
        });
        findViewById(R.id.cleanall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.showTsDialog(ResultFanSuanActivity.this, "警告", "确定清除反算所有计算数据？", "取消", "确定清除", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation, every saved reverse-calculation input of this
                        // project is dropped and the emptied list is persisted.
                        Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).inputFansuan.clear();
                        Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).bcsql();
                        ContextUtils.showDialog(ResultFanSuanActivity.this, "反算计算数据已清除", null);
                    }
                });
            }
        });

    }


    private void initDatas() {
        // The selected position (0–4) in this list is passed unchanged to InputFansuan as the
        // layer index.
        String[] s_sgc = {"面层", "基层", "底基层", "垫层", "路床"};//施工层
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_no, s_sgc);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_sgc.setAdapter(adapter);
    }

    //选择重装区
    private void showInputChongzhuangqu(String longSideName, double min) {
        // Shows a dialog with the long-side name and a prefilled value; confirming runs showResult
        // again with the current inputs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inputLayout = LayoutInflater.from(this).inflate(R.layout.q2x9_layout_fansuan_select_chongzhuangqu, null);
        TextView longSide = (TextView) inputLayout.findViewById(R.id.name);
        if (longSideName != null) {
            longSide.setText(longSideName);
        }
        OneEditView oneEditView = (OneEditView) inputLayout.findViewById(R.id.value1);
        oneEditView.et.setText("" + min);
        final RadioButton back = (RadioButton) inputLayout.findViewById(R.id.radio_1);

        builder.setTitle("选择重装区");
        builder.setView(inputLayout);
        //确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                back.isChecked();
                showResult();
            }
        });
        //创建提示框
        AlertDialog m = builder.create();

        m.show();


    }

    //填充数据
    private void setResValue(int resourceID, double value) {
        ((OneEditView) resul_fansuan.findViewById(resourceID)).setET(value);
    }

    //计算
    private void showResult() {
        // Validation depends on pdlj: without H, only x and y are required and H is forced to 0
        // before it is read; otherwise all three must be numbers.
        if (pdlj()) {
            if (x.getNoNumber() || y.getNoNumber()) {
                ContextUtils.showDialog(ResultFanSuanActivity.this, "有参数为空", null);
                return;
            }
            H.setET(0.0);
        } else {
            if (x.getNoNumber() || y.getNoNumber() || H.getNoNumber()) {
                ContextUtils.showDialog(ResultFanSuanActivity.this, "有参数为空", null);
                return;
            }
        }


        double x_value = x.getET();
        double y_value = y.getET();
        double H_value = H.getET();
        double I_value = I.getET();
        ResFansuan m;
        try {
            // The input is built inside the try block, so a failure in the constructor or in
            // jsFansuan both show the error dialog with the stack message.
            currentInput = new InputFansuan(x_value, y_value, H_value, I_value, spinner_sgc.getSelectedItemPosition(), "");


            //  开始计算
            m = Q2x9lsData.get(xm_id, this).jsFansuan(currentInput);


        } catch (Exception e) {
            e.printStackTrace();
            ContextUtils.showDialog(ResultFanSuanActivity.this, "请检查主点数据、路基设计数据是否正确" + " (" + TryCatchUtil.getStackMsg(e) + ")", null);
            currentInput = null;
            return;
        }
        // A null result from jsFansuan means the point could not be placed on the route, and
        // nothing is shown.
        if (m == null) {
            ContextUtils.showDialog(ResultFanSuanActivity.this, "测点在路线外", null);
            currentInput = null;
            return;
        }
        // Marks a fresh result as saveable.
        bc = 1;
        ResSub2_9J res = m.mResSub2_9J;
        InputMethodUtils.closeInput(this);


        lin_sr.setVisibility(View.GONE);
        resul_fansuan.setVisibility(View.VISIBLE);
        TitleBarUtil.setFaiTitleBar(this, "坐标反算结果" + " [" + Q2x9lsData.get(xm_id, this).xm_name + "]", 0, 0);

        //计算结果
        String strzhuanghao = FaiMath.getZH(Q2x9lsData.get(xm_id, this).q2x9.getZstr() + "K", m.Z.x);
        ((OneEditView) resul_fansuan.findViewById(R.id.value4)).setET(strzhuanghao);
        ((AngleEditView) resul_fansuan.findViewById(R.id.value19)).setAngle(m.Jp);

        String left_right1, left_right2;
        // The side letters follow res.sub2_9i.left_bianpo: true gives 左/L, false gives 右/R.
        if (res.sub2_9i.left_bianpo) {
            left_right1 = "左";
        } else {
            left_right1 = "右";
        }
        if (res.sub2_9i.left_bianpo) {
            left_right2 = "L";
        } else {
            left_right2 = "R";
        }
        String lr;
        int rt = m.d < 0 ? -1 : m.d == 0 ? 0 : 1;
        // The side of the point comes from the sign of the offset m.d: -3.2 gives "L", while 0 or
        // any positive value gives "R".
        lr = m.d < 0 ? "L" : "R";
        ((OneEditView) resul_fansuan.findViewById(R.id.value5)).setName("测点边距w" + lr + "(m)=");

        ( (OneEditView)resul_fansuan. findViewById(R.id.value13)).setName("测点"+res.lujiorbp+"设计高程 H(m)=");
        ((OneEditView) resul_fansuan.findViewById(R.id.value15)).setName("测点" + res.lujiorbp + "挂线高度(+挖/-填)δh(m)=");
        OneEditView v_θ = (OneEditView) resul_fansuan.findViewById(R.id.value23);
        // The slope value is θ.x on the left side and θ.y on the right. A negative value is
        // labelled as cut and gets the blue background, while zero or positive is labelled as
        // fill.
        v_θ.setName(left_right1 + ((res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) < 0 ? "挖方" : "填方") + "边坡号 =");

        if ((res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y) < 0) {
            v_θ.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        } else
            v_θ.et.setBackgroundResource(R.drawable.selector_et_4);

        ((OneEditView) resul_fansuan.findViewById(R.id.value12)).setName("测点超高横坡i" + res.iString + "(%) =");

        OneEditView v_l_n = (OneEditView) resul_fansuan.findViewById(R.id.value24);
        // m.layer_num indexes the static ResFansuan.layer_str table to show the layer name.
        v_l_n.setET(ResFansuan.layer_str[m.layer_num]);

        // value and id are parallel arrays of 17 entries: value[i] is written into the view with
        // id[i]. Their order and length must change together, because the loop runs over
        // id.length.
        Double[] value = new Double[]{
                m.d, m.xp, m.yp, m.Hp

                , res.h, res.dhd, res.na, res.i, res.Hdj, res.Hj, res.ohdj, res.ohj, m.n
                , res.odj, res.n, res.sub2_9i.r, (res.sub2_9i.left_bianpo ? res.sub2_9i.θ.x : res.sub2_9i.θ.y)

        };
        int[] id = new int[]{
                R.id.value5, R.id.value6, R.id.value7, R.id.value8

                , R.id.value9, R.id.value10, R.id.value11, R.id.value12, R.id.value13, R.id.value14, R.id.value15
                , R.id.value16, R.id.value18, R.id.value20, R.id.value21, R.id.value22, R.id.value23

        };
        for (int i = 0; i < id.length; i++) {
            setResValue(id[i], value[i]);
        }

        boolean h_zero = res.h == 0;
        boolean dhd_zero = res.dhd == 0;
        boolean na_zero = res.na == 0;


        // The three layer-offset rows and the layer name are hidden only when h, dhd and na are
        // all exactly 0; if any one of them is non-zero, all four are shown.
        if (h_zero && dhd_zero && na_zero) {
            resul_fansuan.findViewById(R.id.value9).setVisibility(View.GONE);
            resul_fansuan.findViewById(R.id.value10).setVisibility(View.GONE);
            resul_fansuan.findViewById(R.id.value11).setVisibility(View.GONE);
            v_l_n.setVisibility(View.GONE);
        } else {
            resul_fansuan.findViewById(R.id.value9).setVisibility(View.VISIBLE);
            resul_fansuan.findViewById(R.id.value10).setVisibility(View.VISIBLE);
            resul_fansuan.findViewById(R.id.value11).setVisibility(View.VISIBLE);
            v_l_n.setVisibility(View.VISIBLE);
        }

        // Both widening rows are always shown, with the green style and hint text colour, and
        // their labels use the side names chosen above.
        OneEditView q1_14 = (OneEditView) resul_fansuan.findViewById(R.id.value25);
        q1_14.setVisibility(View.VISIBLE);
        q1_14.setET(res.sub2_9i.MatQ1_14);
        q1_14.setName(left_right1 + "硬路肩加宽+w" + left_right2 + "(m)=");
        q1_14.et.setBackgroundResource(R.drawable.selector_et_4_green);
        q1_14.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        q1_14.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));


        OneEditView q2_21 = (OneEditView) resul_fansuan.findViewById(R.id.value26);
        q2_21.setET(res.sub2_9i.MatQ2_20);
        q2_21.setVisibility(View.VISIBLE);
        q2_21.setName(left_right1 + "中分带加宽+c" + left_right2 + "(m)=");
        q2_21.et.setBackgroundResource(R.drawable.selector_et_4_green);
        q2_21.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        q2_21.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));

        OneEditView m_H = (OneEditView) resul_fansuan.findViewById(R.id.value27);
        m_H.setET(m.H);
        final Button  btn_tzzs = (Button) resul_fansuan.findViewById(R.id.btn_tzzs);
        btn_tzzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  三维坐标 转 正算
                //  默认带入 方位角 90度
                InputZhengsuan   input_zhengsuan = new InputZhengsuan(DoubleUtil.round(m.Z.x, 4, 4), 90, Math.abs(DoubleUtil.round(m.d, 4, 4)), (m.d < 0), false, m.H, m.layer_num, "");


                Intent it = new Intent();
                Bundle b = new Bundle();
                b.putInt("dlclid", dlcl_id);
                b.putInt("id", xm_id);
                // The forward input travels as Gson JSON under "zs", together with the same dlclid
                // and id, and this screen is finished so the back button does not return to it.
                b.putString("zs", new Gson().toJson(input_zhengsuan));
                it.putExtras(b);
                it.setClass(ResultFanSuanActivity.this, ResultZhengSuanActivity.class);
                startActivity(it);
                finish();
            }
        });


        // The Hj row shows only for a non-zero value, and the same holds for ohj below.
        if (res.Hj == 0) {
            resul_fansuan.findViewById(R.id.value14).setVisibility(View.GONE);
        } else {
            resul_fansuan.findViewById(R.id.value14).setVisibility(View.VISIBLE);
        }

        if (res.ohj == 0) {
            resul_fansuan.findViewById(R.id.value16).setVisibility(View.GONE);
        } else {
            resul_fansuan.findViewById(R.id.value16).setVisibility(View.VISIBLE);
        }

        // The two rows for odj and res.n are shown only when res.n is greater than 0.
        if (res.n > 0) {
            resul_fansuan.findViewById(R.id.value20).setVisibility(View.VISIBLE);
            resul_fansuan.findViewById(R.id.value21).setVisibility(View.VISIBLE);
        } else {
            resul_fansuan.findViewById(R.id.value20).setVisibility(View.GONE);
            resul_fansuan.findViewById(R.id.value21).setVisibility(View.GONE);
        }


        //关闭输入法
        InputMethodUtils.closeInput(this);


    }

    //保存输入值
    private void saveInput() {
        try {
            // The save time is stamped on the input in yyyy/MM/dd HH:mm:ss format before it is
            // added to the list.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            currentInput.date = date;
            Q2x9lsData.get(xm_id, this).inputFansuan.add(currentInput);
            Q2x9lsData.get(xm_id, this).bcsql();

            // The message reports the list size after the add, which serves as the entry's
            // sequence number.
            ContextUtils.showDialog(this, "已存入Excel成果文件“13 坐标反算”选项卡" + "\n当前序号：" + Q2x9lsData.get(xm_id, this).inputFansuan.size(), null);
            bc = 0;


        } catch (Exception e) {
            // If adding or persisting throws, the input is taken back out of the in-memory list
            // and bc is left at 1.
            Q2x9lsData.get(xm_id, this).inputFansuan.remove(currentInput);
            ContextUtils.showDialog(ResultFanSuanActivity.this, "反算保存失败", null);
        }
    }


    //点位移距
    public boolean pdlj() {

        // True only when the project's getA().row list and its 21–25 element list are both empty;
        // this decides whether H is entered or fixed at 0.
        return Q2x9lsData.get(xm_id, ResultFanSuanActivity.this).q2x9.getA().row.size() == 0 && Q2x9lsData.get(xm_id, this).q2x9.getL_elemen_21_25_list().size() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; onResume and onPause are paired calls.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
