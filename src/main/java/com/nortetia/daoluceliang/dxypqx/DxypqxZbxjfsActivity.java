/*
 * Intersects a line, given by a side point X/Y and a bearing, with the curve of the project passed
 * as id, and shows the resulting station, intersection X/Y and bearing. doCalcute packs the inputs
 * into ObliqueReversePutData and runs ObliqueReverse against the cached CurveDataBean. On a hit it
 * fills the result fields and adds the inputs to the bean's in_xjfs list unless an identical entry
 * is already there, then saves through bcsql. The side point can also be read from a total station
 * over Bluetooth, whose device id is stored on the same bean.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.bluetooh2qzy.BlueToothService;
import com.nortetia.bluetooh2qzy.QzyCTishi;
import com.nortetia.bluetooh2qzy.QzyMainActivity;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.nortetia.daoluceliang.dxypqx.beans.InterDataBean;
import com.nortetia.daoluceliang.dxypqx.beans.ObliqueReverse;
import com.nortetia.daoluceliang.dxypqx.beans.ObliqueReversePutData;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;

public class DxypqxZbxjfsActivity extends BaseActivity {

    /**
     * one_x, one_y and layout_as are inputs; one_zt, one_tx, one_ty and layout_at are filled only
     * by doCalcute.
     */
    OneEditView one_x, one_y, one_zt;
    OneEditView one_tx, one_ty;
    AngleEditView layout_as, layout_at;
    Button btn_js;

    int xm_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.dxypqx_activity_zbxjfs;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        xm_id = bundle.getInt("id");
        TitleBarUtil.setFaiTitleBar(this, "坐标斜交反算[" + CurveDataBean.get(xm_id, this).xm_name + "]", 0, 0);
        one_x = (OneEditView) findViewById(R.id.one_x);
        one_y = (OneEditView) findViewById(R.id.one_y);
        layout_as = (AngleEditView) findViewById(R.id.layout_as);
        one_zt = (OneEditView) findViewById(R.id.one_zt);
        one_tx = (OneEditView) findViewById(R.id.one_tx);
        one_ty = (OneEditView) findViewById(R.id.one_ty);
        layout_at = (AngleEditView) findViewById(R.id.layout_at);

        btn_js = (Button) findViewById(R.id.btn_js);
        btn_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCalcute();
            }
        });

        // Clears inputs and results and puts focus and the keyboard on one_x. The side bearing
        // goes back to its start state, an empty first part with "0" in the other two, while the
        // result bearing is emptied fully.
        Button btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one_x.et.requestFocus();
                InputMethodUtils.openInput(DxypqxZbxjfsActivity.this, one_x.et);
                one_x.setET("");
                one_y.setET("");
                layout_as.setAngle("", "0", "0");
                one_zt.setET("");

                one_tx.setET("");
                one_ty.setET("");
                layout_at.setAngle("", "", "");
            }
        });
        layout_as.setAngle("", "0", "0");

        Button btn_blue = (Button) findViewById(R.id.btn_blue);
        btn_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the device whose id is saved on the bean for a reading, passing 10001.
                // Success fills X and Y, and failure offers to open QzyMainActivity with tztype 1.
                // tz saves a newly chosen device id on the bean so later reads use it.
                BlueToothService.writecmd(DxypqxZbxjfsActivity.this, CurveDataBean.get(xm_id, DxypqxZbxjfsActivity.this).QZYid, 10001, new QzyCTishi.GetQzyData() {
                    @Override
                    public void successful(QzyDataBean qzyDataBean) {
                        one_x.setET(qzyDataBean.x_N, "4");
                        one_y.setET(qzyDataBean.y_E, "4");
                    }

                    @Override
                    public void failure(final Context context, final String str) {
                        ContextUtils.showTsDialog(context, "提醒", str, "关闭", "全站仪蓝牙设置", null, new View.OnClickListener() {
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
                        CurveDataBean.get(xm_id, DxypqxZbxjfsActivity.this).QZYid = qzyId;
                        CurveDataBean.bcsql(DxypqxZbxjfsActivity.this, CurveDataBean.get(xm_id, DxypqxZbxjfsActivity.this), xm_id, "");
                    }
                });
            }
        });

        // When App.cs is true, the side point and bearing start with fixed values.
        if (App.cs) {
            one_x.setET(276399.1345);
            one_y.setET(493323.9742);
            layout_as.setAngle(177.0, 36.0, 56.82);
        }
    }

    ProgressDialog proDialog = null;

    public void doCalcute() {
        // Only the side point and bearing are required; the result fields may be empty.
        if (one_x.getNoNumber() || one_y.getNoNumber() || layout_as.getNoNumber()) {
            ContextUtils.showDialog(DxypqxZbxjfsActivity.this, "有参数为空", null);
            return;
        }
        ObliqueReversePutData putData = new ObliqueReversePutData();
        putData.setSideX(one_x.getET());
        putData.setSideY(one_y.getET());
        putData.setSideBearing(layout_as.getAngle());
        ObliqueReverse obliqueReverse = new ObliqueReverse(CurveDataBean.get(xm_id, this), putData);
        obliqueReverse.obliqueReversehandler();
        InterDataBean interDataBean = obliqueReverse.interDataBean;
        // A mileage of Math.PI means the line does not meet the element.
        if (interDataBean.getInterMileage() == Math.PI) {
            // Returns before touching the result fields or the list, so nothing is saved when
            // there is no intersection.
            ContextUtils.showDialog(DxypqxZbxjfsActivity.this, "不在线圆内", null);
            return;
        }
        // The station text comes from FaiMath.getZH, given the project's zhzf prefix plus "K" and
        // the intersection mileage.
        one_zt.setET(FaiMath.getZH(CurveDataBean.get(xm_id, this).zhzf + "K", interDataBean.getInterMileage()));
        one_tx.setET(interDataBean.getInterX());
        one_ty.setET(interDataBean.getInterY());
        layout_at.setAngle(interDataBean.getInterBearing());
        InputMethodUtils.closeInput(this);
        // The new input and each stored entry are serialized with Gson and compared as JSON
        // strings, so an entry counts as a duplicate only when every serialized field matches. For
        // example, rerunning with the same X, Y and bearing returns here without adding or saving.
        for (int i = 0; i < CurveDataBean.get(xm_id, this).getIn_xjfs().size(); i++) {
            String jsonPutData = new Gson().toJson(putData, ObliqueReversePutData.class);
            String json = new Gson().toJson(CurveDataBean.get(xm_id, this).getIn_xjfs().get(i), ObliqueReversePutData.class);
            if (jsonPutData.equals(json)) {
                return;
            }
        }
        // Appends the new input to the bean's list and writes the bean through bcsql.
        CurveDataBean.get(xm_id, this).getIn_xjfs().add(putData);
        CurveDataBean.bcsql(this, CurveDataBean.get(xm_id, this), xm_id, "");
    }
}
