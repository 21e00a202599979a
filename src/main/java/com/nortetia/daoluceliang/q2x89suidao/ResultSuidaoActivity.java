/*
 * Computes tunnel over- and under-excavation results for one measured point in the project whose
 * id arrives as the "id" intent extra. The user enters x, y and H by hand or receives them from a
 * total station through BlueToothService, and picks a profile type in the spinner. showResult
 * builds an InputSuidao and hands it to the project's q2x8ls or q2x9ls object, chosen by the
 * project's type, then fills the result panel. currentInput is the state shared by the handlers: a
 * successful calculation sets it, while clear, a failed calculation and a completed save reset it
 * to null. saveInput refuses to run while currentInput is null, so a save needs a fresh
 * calculation first.
 */
package com.nortetia.daoluceliang.q2x89suidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.android.util.Log;
import com.nortetia.bluetooh2qzy.BlueToothService;
import com.nortetia.bluetooh2qzy.QzyCTishi;
import com.nortetia.bluetooh2qzy.QzyMainActivity;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.q2x9.math.input.InputSuidao;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.result.ResSuidao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;

public class ResultSuidaoActivity extends AppCompatActivity {
    /**
     * Coordinate and elevation inputs; showResult reads them as numbers, and the Bluetooth
     * callback fills them from total-station data.
     */
    private OneEditView x, y, H;
    private Spinner mSpinner_inputparam_type;
    private Button btn_cal;
    /**
     * Input of the last successful calculation, waiting to be saved; null means there is nothing
     * to save.
     */
    private InputSuidao currentInput;
    /**
     * Result panel, hidden until a calculation succeeds and hidden again by the clear button.
     */
    private View resul_suidao;
    /**
     * Project id from the intent, used as the key for every SuidaolsBean.get lookup in this
     * activity.
     */
    int xm_id;

    ProgressDialog proDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q2x9_activity_suidao_result);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras; if the "id" key is absent, getInt returns 0.
        xm_id= bundle.getInt("id");

        PushAgent.getInstance(this).onAppStart();

        String xmname= SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).xm_name;
        TitleBarUtil.setFaiTitleBar(this, "隧道超欠挖计算 [" + xmname + "]", 0, 0);

        findViews();
        initDatas();
    }

    private void findViews() {
        btn_cal = (Button) findViewById(R.id.submit);
        x = (OneEditView) findViewById(R.id.value_x);
        y = (OneEditView) findViewById(R.id.value_y);
        H = (OneEditView) findViewById(R.id.value_h);

        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInput();
            }
        });

        mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);

        resul_suidao = findViewById(R.id.layout_suidao_result);
        resul_suidao.setVisibility(View.INVISIBLE);

        Button btn=(Button) findViewById(R.id.clean);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all three inputs, puts focus and the keyboard on x, hides old results and
                // drops currentInput so a stale calculation cannot be saved.
                x.setET("");
                x.requestFocus();
                InputMethodUtils.openInput(ResultSuidaoActivity.this,x.et);
                y.setET("");
                H.setET("");
                resul_suidao.setVisibility(View.INVISIBLE);
                currentInput = null;
            }
        });

        btn=(Button) findViewById(R.id.cleanall);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除计算隧道
                ContextUtils.showTsDialog(ResultSuidaoActivity.this,"警告","确定清除隧道所有计算数据？","取消","确定清除",null,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // type selects which of q2x8ls or q2x9ls owns the saved tunnel list;
                        // showResult and saveInput branch the same way.
                        if( SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).type==0){
                            SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x8ls.inputSuidao.clear();
                        }else {
                            SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x9ls.inputSuidao.clear();
                        }
                        // Persists the emptied list through bcsql, which shows the given message.
                        SuidaolsBean.bcsql(ResultSuidaoActivity.this, xm_id,"隧道计算数据已清除");
                    }
                });
            }
        });

        btn=(Button) findViewById(R.id.btn_blue);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //蓝牙接收
                BlueToothService.writecmd(ResultSuidaoActivity.this, SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).QZYid, 10001, new QzyCTishi.GetQzyData() {
                    @Override
                    public void successful(QzyDataBean message) {
                        // Only fills the inputs; the user still has to press calculate to get a
                        // result.
                        x.setET(message.x_N,"4");
                        y.setET(message.y_E,"4");
                        H.setET(message.H_Z,"4");
                    }

                    @Override
                    public void failure(final Context context,String msg) {
                        // On failure, offers a button that opens QzyMainActivity with tztype 1 for
                        // Bluetooth setup.
                        ContextUtils.showTsDialog(context,"提醒",msg,"关闭","全站仪蓝牙设置",null,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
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
                        // Stores the newly chosen station id on the project and persists it with
                        // an empty message, so later requests use that id.
                        SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).QZYid=qzyId;
                        SuidaolsBean.bcsql(ResultSuidaoActivity.this,xm_id,"");
                    }
                });
            }
        });

        // The keyboard opens on x as soon as the screen is built.
        InputMethodUtils.openInput(this,x.et);
    }

    private void initDatas() {
        // The selected position (0, 1 or 2) is what showResult passes to InputSuidao, so the order
        // of these entries matters.
        String[] listString = {"开挖轮廓线","初期支护轮廓线","二衬轮廓线"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(ResultSuidaoActivity.this, R.layout.spinner_no, listString);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_list);
        mSpinner_inputparam_type.setAdapter(spinnerAdapter);
        // Defaults to the second entry, position 1.
        mSpinner_inputparam_type.setSelection(1);
    }

    /**
     * Looks the view up inside the result panel rather than the whole layout, and writes a numeric
     * value into it.
     */
    private void setResValue(int id, double value) {
        OneEditView ov = ((OneEditView) resul_suidao.findViewById(id));
        ov.setET(value);
    }

    private void showResult() {
        // If any of the three inputs is not a number, the calculation stops before anything runs.
        if (x.getNoNumber() || y.getNoNumber() || H.getNoNumber()) {
            ContextUtils.showDialog(ResultSuidaoActivity.this, "有参数为空", null);
            return;
        }

        double vx = x.getET(), vy = y.getET(), vH = H.getET();
        int vspi = mSpinner_inputparam_type.getSelectedItemPosition();
        // Creates the input with an empty date; saveInput fills in the timestamp only when the
        // user saves.
        currentInput = new InputSuidao(vx, vy, vH, vspi, "");
        ResSuidao resSuidao = null;
        // Any exception from jsSuidao is treated as bad tunnel data; a null result means the point
        // lies off the route. Both cases discard currentInput.
        try {
            if( SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).type==0) {
                resSuidao = SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x8ls.jsSuidao(currentInput);
            }else {
                resSuidao = SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x9ls.jsSuidao(currentInput);
            }
        } catch (Exception e) {
            ContextUtils.showDialog(ResultSuidaoActivity.this, "请检查隧道输入数据是否正确", null);
            currentInput = null;
            Log.e("ssss", e);
            return;
        }
        if (resSuidao == null) {
            ContextUtils.showDialog(ResultSuidaoActivity.this, "测点在路线外", null);
            currentInput = null;
            return;
        }

        resul_suidao.setVisibility(View.VISIBLE);
        //显示桩号
        OneEditView ov=(OneEditView)resul_suidao.findViewById(R.id.value4);
        String zstr;
        if( SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).type==0) {
            zstr=SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x8ls.q2x8.getZstr();
        }else {
            zstr=SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x9ls.q2x9.getZstr();
        }
        // Station text is built from the route's prefix plus "K" and the computed Zp.
        ov.setET(FaiMath.getZH(zstr+"K",resSuidao.Zp));

        // ids and dds are paired by index, and the loop runs over ids.length, so both arrays must
        // keep the same length (9 now).
        int[] ids = {
                R.id.value5, R.id.value6, R.id.value7,  R.id.value8,
                R.id.value9, R.id.value10, R.id.value11,R.id.value71,R.id.value72 };
        double[] dds = {
                resSuidao.delt_3, resSuidao.Xj,resSuidao.Yj,  resSuidao.Hp,
                resSuidao.delt_r,  resSuidao.h_dist, resSuidao.v_dist,resSuidao.Yg, resSuidao.Y};
        for (int i = 0; i < ids.length; i++) {
            setResValue(ids[i], dds[i]);
        }
        // The three profile results get a green background and highlighted text so they stand out
        // from the numeric results.
        ov=(OneEditView)resul_suidao.findViewById(R.id.value12);
        ov.setET(resSuidao.sParam.eclkxh);
        ov.et.setBackgroundResource(R.drawable.selector_et_4_green);
        ov.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        ov.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));

        ov=(OneEditView)resul_suidao.findViewById(R.id.value13);
        ov.setET(resSuidao.sParam.cqzhlkxh);
        ov.et.setBackgroundResource(R.drawable.selector_et_4_green);
        ov.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        ov.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));

        ov=(OneEditView)resul_suidao.findViewById(R.id.value14);
        ov.setET(resSuidao.sParam.kwlkxh);
        ov.et.setBackgroundResource(R.drawable.selector_et_4_green);
        ov.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        ov.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));



        // Hides the keyboard so the result panel is visible.
        InputMethodUtils.closeInput(x.et);
    }

    private void saveInput() {
        if (currentInput == null) {
            ContextUtils.showDialog(ResultSuidaoActivity.this, "请计算后保存", null);
            return;
        }

        try {
            // Timestamp stored on the saved record.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String date = format.format(System.currentTimeMillis());
            currentInput.date=date;

            // After the add, the list size is the new record's sequence number; for example, a
            // list of 4 entries grows to 5 and the message shows 5.
            if( SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).type==0) {
                SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x8ls.inputSuidao.add(currentInput);
                SuidaolsBean.bcsql(ResultSuidaoActivity.this, xm_id, "已存入该项目Excel成果文件“5 隧道超欠挖测量”选项卡\n当前序号：" + SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x8ls.inputSuidao.size());
            }else {
                SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x9ls.inputSuidao.add(currentInput);
                SuidaolsBean.bcsql(ResultSuidaoActivity.this, xm_id, "已存入该项目Excel成果文件“5 隧道超欠挖测量”选项卡\n当前序号：" + SuidaolsBean.get(xm_id,ResultSuidaoActivity.this).q2x9ls.inputSuidao.size());
            }
            // Cleared after saving, so pressing save again asks for a new calculation instead of
            // storing a duplicate.
            currentInput = null;
        } catch (Exception e) {
            ContextUtils.showDialog(ResultSuidaoActivity.this, "保存失败", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
