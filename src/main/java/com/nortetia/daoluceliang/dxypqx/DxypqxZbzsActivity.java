/*
 * Runs the forward calculation for one curve project. A zNum, an angle and left and right side
 * distances from the input panel lin_sr go through CurveEventHandler.positiveOperator. The result
 * panel lin_jg then shows the mid, left and right point coordinates and the mid azimuth, plus
 * horizontal angles and distances from the station point when one is set. Only one panel is
 * visible at a time: btn_js shows results, while btn_fh or a rightward swipe returns to input.
 * Edits in the czd_1 fields rebuild the project's kzdBean, which the calculation uses as that
 * station point, and each new input is stored once in getIn_zs before the project is saved with
 * bcsql.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.nortetia.daoluceliang.dxypqx.beans.CurveEventHandler;
import com.nortetia.daoluceliang.dxypqx.beans.PositiveOperatorData;
import com.nortetia.daoluceliang.dxypqx.beans.PositiveOperatorPutData;
import com.nortetia.daoluceliang.views.CZDView;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;

/**
 * 坐标正算
 *
 */
public class DxypqxZbzsActivity extends BaseActivity {

	@Override
	protected int setContentViewResId() {
		return R.layout.dxypqx_activity_zbzs;
	}		

	OneEditView one_jzh,one_bjl,one_bjr;
	AngleEditView layout_as;
	CZDView czd_1;
	Button btn_fh,btn_js,btn_clear;
	LinearLayout lin_sr,lin_jg;
	ScrollView scr;

	OneEditView one_jx,one_jy;
	AngleEditView layout_aj;
	AngleEditView layout_hrstj;OneEditView one_hdstj;
	OneEditView one_jlx,one_jly;
	AngleEditView layout_hrstlj;OneEditView one_hdstlj;
	OneEditView one_jrx,one_jry;
	AngleEditView layout_hrstrj;OneEditView one_hdstrj;
	OneEditView one_sr_jh,one_sr_pj,one_sr_zbj,one_sr_ybj;
	LinearLayout lin_l,lin_r;
	int dlcl_id;
	// 滑动起点坐标
	float x, y;
	
	int xm_id;
	@Override
	protected void initView() {
		btn_fh=(Button) findViewById(R.id.btn_fh);
		btn_js=(Button) findViewById(R.id.btn_js);
		btn_clear=(Button) findViewById(R.id.btn_clear);
		one_jzh = (OneEditView) findViewById(R.id.one_jzh);
		one_bjl = (OneEditView) findViewById(R.id.one_bjl);
		one_bjr = (OneEditView) findViewById(R.id.one_bjr);
		layout_as = (AngleEditView) findViewById(R.id.layout_as);
		czd_1 = (CZDView) findViewById(R.id.czd_1);
		lin_sr = (LinearLayout) findViewById(R.id.lin_sr);
		lin_jg = (LinearLayout) findViewById(R.id.lin_jg);
		scr = (ScrollView) findViewById(R.id.scr);

		one_jx = (OneEditView) findViewById(R.id.one_jx);
		one_jy = (OneEditView) findViewById(R.id.one_jy);
		layout_aj = (AngleEditView) findViewById(R.id.layout_aj);
		layout_hrstj = (AngleEditView) findViewById(R.id.layout_hrstj);
		one_hdstj=(OneEditView) findViewById(R.id.one_hdstj);
		one_jlx=(OneEditView) findViewById(R.id.one_jlx);
		one_jly=(OneEditView) findViewById(R.id.one_jly);
		layout_hrstlj=(AngleEditView) findViewById(R.id.layout_hrstlj);
		one_hdstlj=(OneEditView) findViewById(R.id.one_hdstlj);
		one_jrx=(OneEditView) findViewById(R.id.one_jrx);
		one_jry=(OneEditView) findViewById(R.id.one_jry);
		layout_hrstrj=(AngleEditView) findViewById(R.id.layout_hrstrj);
		one_hdstrj=(OneEditView) findViewById(R.id.one_hdstrj);
		one_sr_jh=(OneEditView) findViewById(R.id.one_sr_jh);
		one_sr_pj=(OneEditView) findViewById(R.id.one_sr_pj);
		one_sr_zbj=(OneEditView) findViewById(R.id.one_sr_zbj);
		one_sr_ybj=(OneEditView) findViewById(R.id.one_sr_ybj);
		lin_l=(LinearLayout) findViewById(R.id.lin_l);
		lin_r=(LinearLayout) findViewById(R.id.lin_r);
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras must exist: "id" selects the project and "dlclid" is passed on to czd_1.
		Bundle bundle=getIntent().getExtras();
		xm_id=bundle.getInt("id");
		dlcl_id=bundle.getInt("dlclid");
		TitleBarUtil.setFaiTitleBar(this, "坐标正算["+CurveDataBean.get(xm_id, this).xm_name+"]", 0,0);

		if(App.cs) {
			one_jzh.setET(680.0);
			one_bjl.setET(5.5);
			one_bjr.setET(4.0);
			layout_as.setAngle(-30.0,30.0,30.0);
		}

		scr.setOnTouchListener(new View.OnTouchListener() {		
			@Override  
		    public boolean onTouch(View v, MotionEvent event) {
		        // The first event seen while x is 0 records the start point, because only later
		        // events are compared against it.
		        if(x == 0){
		            x = event.getX();
		            y = event.getY();
		        }
		        // On release, a move of more than 100 pixels to the right with under 60 pixels of
		        // vertical drift switches back to input. For example, starting at x 50 and lifting
		        // at x 200 gives x_ of -150, which qualifies.
		        if (event.getAction() == MotionEvent.ACTION_UP) {  
		            float x_ = x - event.getX();  
		            float y_ = y - event.getY ();
		            // 向右滑动时返回输入界面
		            if (x_ < -100 && Math.abs(y_) < 60) {  
		            	lin_jg.setVisibility(View.GONE);
		        		lin_sr.setVisibility(View.VISIBLE);
		        		InputMethodUtils.openInput(DxypqxZbzsActivity.this, one_jzh.et);
		            }
		            x = 0;  
		            y = 0;   
		        }  
		        // Returning false leaves the event to the ScrollView, so normal scrolling still
		        // works while swipes are watched.
		        return false;  
		    }
		});		
		
		btn_fh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lin_jg.setVisibility(View.GONE);
				lin_sr.setVisibility(View.VISIBLE);
				InputMethodUtils.openInput(DxypqxZbzsActivity.this, one_jzh.et);
			}
		});
		
		btn_js.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCalcute();
			}
		});
		
		lin_sr.setVisibility(View.VISIBLE);
		lin_jg.setVisibility(View.GONE);
		
		czd_1.dlcl_id=dlcl_id;
		if (CurveDataBean.get(xm_id, this).kzdBean!=null) {
			czd_1.kzd(CurveDataBean.get(xm_id, this).kzdBean, "没有找到该点");
		}
		// The same watcher class is attached to all seven czd_1 fields after kzd has run. From
		// then on, each edit replaces kzdBean with one built from the current field values.
		czd_1.one_1.et.addTextChangedListener(new textWatcher(czd_1.one_1.et));
		czd_1.one_2.et.addTextChangedListener(new textWatcher(czd_1.one_2.et));
		czd_1.one_5.et.addTextChangedListener(new textWatcher(czd_1.one_5.et));
		czd_1.one_6.et.addTextChangedListener(new textWatcher(czd_1.one_6.et));
		czd_1.one_7.et.addTextChangedListener(new textWatcher(czd_1.one_7.et));
		czd_1.one_3.et.addTextChangedListener(new textWatcher(czd_1.one_3.et));
		czd_1.one_4.et.addTextChangedListener(new textWatcher(czd_1.one_4.et));
		
		btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one_jzh.et.requestFocus();
				InputMethodUtils.openInput(DxypqxZbzsActivity.this, one_jzh.et);
				one_jzh.setET("");
				one_bjl.setET("");
				one_bjr.setET("");
				layout_as.setAngle("90", "0", "0");
			}
		});


		// Outside test mode the skew angle defaults to 90° 0′ 0″, and Clear restores the same value.
		if (!App.cs) layout_as.setAngle("90", "0", "0");
	}
	
	public void doCalcute(){
		//基本参数不可以为空
		if (one_jzh.getNoNumber()||layout_as.getNoNumber()) {
			ContextUtils.showDialog(this, "请输入加桩桩号",null);
			return;
		}
		PositiveOperatorPutData data=new PositiveOperatorPutData();
		data.setzNum(one_jzh.getET());
		data.setDecAngle(layout_as.getAngle());
		data.setSideL(one_bjl.getET());
		data.setSideR(one_bjr.getET());

		CurveEventHandler mCurveEventHandler = new CurveEventHandler(CurveDataBean.get(xm_id, this));
		//将不在线内的桩号过滤开
		if (mCurveEventHandler.positiveOperator(data)==-1) {
			ContextUtils.showDialog(this, "不在线圆内", null);
			return;
		}

		// The panels switch before the results are written. The echo fields repeat the input, with
		// the angle passed through Angle.toStringdfm.
		InputMethodUtils.closeInput(this);
		lin_sr.setVisibility(View.GONE);
		lin_jg.setVisibility(View.VISIBLE);
		one_sr_jh.setET(FaiMath.getZH(CurveDataBean.get(xm_id, this).zhzf+"K", data.getzNum()));
		one_sr_pj.setET(new Angle(data.getDecAngle()).toStringdfm());
		one_sr_zbj.setET(data.getSideL());
		one_sr_ybj.setET(data.getSideR());
		// A zero side distance hides that side's rows. With a left of 5.5 and a right of 0, only
		// the left results are visible.
		if(data.getSideL()!=0)lin_l.setVisibility(View.VISIBLE);else lin_l.setVisibility(View.GONE);
		if(data.getSideR()!=0)lin_r.setVisibility(View.VISIBLE);else lin_r.setVisibility(View.GONE);

		// Results are keyed by zNum in poOperatorMap. The kzdBean point is attached as St before
		// the coordinates and station-relative values are read.
		PositiveOperatorData mData=mCurveEventHandler.poOperatorMap.get(data.getzNum());
		mData.setSt(new Point(CurveDataBean.get(xm_id, this).kzdBean.x,CurveDataBean.get(xm_id, this).kzdBean.y));
		one_jx.setET(mData.getMidX());
		one_jy.setET(mData.getMidY());
		layout_aj.setAngle(mData.getMidAzimuth());
		one_jlx.setET(mData.getLX());
		one_jly.setET(mData.getLy());
		one_jrx.setET(mData.getrX());
		one_jry.setET(mData.getrY());
		
		// A station point at exactly (0, 0) is treated as unset, so the three angle and distance
		// pairs are cleared instead of being filled with values measured from the origin.
		if (mData.getSt().x==0&&mData.getSt().y==0) {
			layout_hrstj.setAngle("", "", "");
			one_hdstj.setET("");
			layout_hrstlj.setAngle("", "", "");
			one_hdstlj.setET("");
			layout_hrstrj.setAngle("", "", "");
			one_hdstrj.setET("");
		}else {
			layout_hrstj.setAngle(mData.getHR_st_mid());
			one_hdstj.setET(mData.getHD_st_mid());
			layout_hrstlj.setAngle(mData.getHR_st_L());
			one_hdstlj.setET(mData.getHD_st_L());
			layout_hrstrj.setAngle(mData.getHR_st_R());
			one_hdstrj.setET(mData.getHD_st_R());
		}
		InputMethodUtils.closeInput(this);
		//去重
		for (int i = 0; i < CurveDataBean.get(xm_id, this).getIn_zs().size(); i++) {
			PositiveOperatorPutData mInData=CurveDataBean.get(xm_id, this).getIn_zs().get(i);
			String data_json=new Gson().toJson(data, PositiveOperatorPutData.class);
			String push_json=new Gson().toJson(mInData, PositiveOperatorPutData.class);
			if (data_json.equals(push_json)) {
				return;
			}
		}
		//添加
		CurveDataBean.get(xm_id, this).getIn_zs().add(data);
		CurveDataBean.bcsql(this, CurveDataBean.get(xm_id, this), xm_id, "");
	}
	
	/**
	 * Rebuilds kzdBean whenever any czd_1 field it is attached to changes; only afterTextChanged
	 * does any work.
	 */
	public class textWatcher implements TextWatcher{
		EditText editText;
		public textWatcher(EditText editText) {
			this.editText=editText;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The condition holds for all seven fields registered in onCreate, so any edit
			// triggers a full rebuild rather than a change to one property.
			if (editText==czd_1.one_1.et||editText==czd_1.one_2.et||
					editText==czd_1.one_3.et||editText==czd_1.one_4.et||
					editText==czd_1.one_5.et||editText==czd_1.one_6.et||
					editText==czd_1.one_7.et) {
				// A new KzdBean is built from all seven fields each time, with one_1 truncated to
				// int for dh and date set to the current time. It replaces the project's kzdBean
				// in memory only; this class never calls bcsql, so the bean is stored when the
				// project is next saved, as doCalcute does for a new input.
				KzdBean bean=new KzdBean();
				bean.dh=(int) czd_1.one_1.getET();
				bean.dm=czd_1.one_2.getETStr();
				bean.x=czd_1.one_3.getET();
				bean.y=czd_1.one_4.getET();
				bean.H=czd_1.one_5.getET();
				bean.pmdj=czd_1.one_6.getETStr();
				bean.gcdj=czd_1.one_7.getETStr();
				bean.date=System.currentTimeMillis();
				CurveDataBean.get(xm_id, DxypqxZbzsActivity.this).kzdBean=bean;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	}
}
