/*
 * Runs the inverse calculation for one curve project. An X/Y coordinate is either typed in or
 * filled from a BlueToothService reading. It is handed to a CurveEventHandler built from the
 * project's CurveDataBean, and the formatted zNum, mid point, mid azimuth and signed side distance
 * are written back into the form. The project is fetched again by xm_id through CurveDataBean.get
 * at each use rather than kept in a field. After a successful calculation the input is added to
 * the project's getIn_zjfs history unless an identical entry exists, and the project is saved with
 * bcsql.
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
import com.nortetia.daoluceliang.dxypqx.beans.CurveEventHandler;
import com.nortetia.daoluceliang.dxypqx.beans.InverseOperatorPutData;
import com.nortetia.daoluceliang.dxypqx.beans.PositiveOperatorData;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;

/**
 * 坐标正交反算
 *
 */
public class DxypqxZbzjfsActivity extends BaseActivity {

	@Override
	protected int setContentViewResId() {
		return R.layout.dxypqx_activity_zbzjfs;
	}
	
	int xm_id;

	OneEditView one_x, one_y, one_zp, one_px, one_py, one_bj;
	AngleEditView layout_ap;
	Button btn_js;
	ProgressDialog proDialog = null;

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent must carry an extras Bundle. A missing "id" key makes getInt return
		// 0, and that value then selects the project for every later CurveDataBean.get call.
		xm_id=getIntent().getExtras().getInt("id");
		TitleBarUtil.setFaiTitleBar(this, "坐标正交反算["+CurveDataBean.get(xm_id, this).xm_name+"]", 0,0);

		one_x = (OneEditView) findViewById(R.id.one_x);
		one_y = (OneEditView) findViewById(R.id.one_y);
		one_zp = (OneEditView) findViewById(R.id.one_zp);
		one_px = (OneEditView) findViewById(R.id.one_px);
		one_py = (OneEditView) findViewById(R.id.one_py);
		layout_ap = (AngleEditView) findViewById(R.id.layout_ap);
		one_bj = (OneEditView) findViewById(R.id.one_bj);

		btn_js = (Button) findViewById(R.id.btn_js);

		btn_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCalcute();
			}
		});
		Button btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				one_x.et.requestFocus();
				InputMethodUtils.openInput(DxypqxZbzjfsActivity.this, one_x.et);
				one_x.setET("");
				one_y.setET("");
				one_zp.setET("");
				one_px.setET("");
				one_py.setET("");
				layout_ap.setAngle("", "", "");
				one_bj.setET("");
			}
		});



		Button btn_blue = (Button) findViewById(R.id.btn_blue);
		btn_blue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends command 10001 to the device identified by the project's QZYid. On success
				// the callback fills X and Y from the reading. On failure a dialog offers to open
				// QzyMainActivity with tztype 1.
				BlueToothService.writecmd(DxypqxZbzjfsActivity.this, CurveDataBean.get(xm_id, DxypqxZbzjfsActivity.this).QZYid, 10001,
                        new QzyCTishi.GetQzyData() {

                    @Override
                    public void successful(QzyDataBean qzyDataBean) {
                    	one_x.setET(qzyDataBean.x_N, "4");
    					one_y.setET(qzyDataBean.y_E, "4");
                    }

                    @Override
                    public void failure(Context context, String qzyZT) {
                        ContextUtils.showTsDialog(context, "提醒", qzyZT, "关闭", "全站仪蓝牙设置", null, new View.OnClickListener() {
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
                    public void tz(int progress) {
						// The tz callback replaces the project's QZYid with the value it receives
						// and saves the project at once, so the next read uses that id.
						CurveDataBean.get(xm_id, DxypqxZbzjfsActivity.this).QZYid=progress;
						CurveDataBean.bcsql(DxypqxZbzjfsActivity.this, CurveDataBean.get(xm_id, DxypqxZbzjfsActivity.this), xm_id, "");
                    }
                });
			}
		});

		if(App.cs) {
			one_x.setET(276490.873);
			one_y.setET(493291.884);
		}

	}

	public void doCalcute() {
		//基本参数不可以为空
		if (one_x.getNoNumber() ||one_y.getNoNumber()) {
			ContextUtils.showDialog(this, "有参数为空", null);
			return;
		}
		
		CurveEventHandler mCurveEventHandler = new CurveEventHandler(CurveDataBean.get(xm_id, this));
		InverseOperatorPutData currPutData = new InverseOperatorPutData();
		currPutData.setSideX(one_x.getET());
		currPutData.setSideY(one_y.getET());
		// A return of -1 stops here with a dialog, leaving the output fields and the stored
		// history untouched.
		if (mCurveEventHandler.inverseOperator(currPutData) == -1) {
			ContextUtils.showDialog(this, "不在线圆内", null);
			return;
		}
		// The handler's result is read from poOperatorMap by the entered X value. The project's
		// kzdBean point is set as its St before any value is read from it.
		PositiveOperatorData data = mCurveEventHandler.poOperatorMap.get(currPutData.getSideX());
		data.setSt(new Point(CurveDataBean.get(xm_id, this).kzdBean.x,CurveDataBean.get(xm_id, this).kzdBean.y));
		one_zp.setET(FaiMath.getZH(CurveDataBean.get(xm_id, this).zhzf+"K", data.getzNum()));

		one_px.setET(data.getMidX());
		one_py.setET(data.getMidY());
		layout_ap.setAngle(data.getMidAzimuth());
		// The sign of the side distance picks the label: 2.5 gets the right-side label, while -3.2
		// or 0 gets the left-side label. The value itself is shown with its sign.
		if(data.getSideDist()>0){
			one_bj.setName("右边距wR(m)=");
		}else{
			one_bj.setName("左边距wL(m)=");
		}
		one_bj.setET(data.getSideDist());
		
		
		InputMethodUtils.closeInput(this);
		//去重
		for (int i = 0; i < CurveDataBean.get(xm_id, this).getIn_zjfs().size(); i++) {
			InverseOperatorPutData mData=CurveDataBean.get(xm_id, this).getIn_zjfs().get(i);
			String data_json=new Gson().toJson(currPutData, InverseOperatorPutData.class);
			String push_json=new Gson().toJson(mData, InverseOperatorPutData.class);
			if (data_json.equals(push_json)) {
				return;
			}
		}
		//添加
		CurveDataBean.get(xm_id, this).getIn_zjfs().add(currPutData);
		CurveDataBean.bcsql(this, CurveDataBean.get(xm_id, this), xm_id, "");
	}

}
