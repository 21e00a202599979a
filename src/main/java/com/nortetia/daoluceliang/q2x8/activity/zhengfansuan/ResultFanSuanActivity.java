/*
 * Inverse-calculation screen: the user types a measured point's coordinates, or receives them over
 * Bluetooth, and the activity turns them into an InputFansuan. It passes that to the project
 * object from Q2x8lsData.get(xm_id, ...) and fills a result panel from the returned ResFansuan.
 * The input panel lin_sr and the result panel resul_fansuan share one screen and are swapped by
 * tzsr and showResult. currentInput and the bc flag carry the last successful calculation to
 * saveInput, which appends it to the project's inputFansuan list and persists it with bcsql. From
 * the result panel the user can open ResultZhengSuanActivity with the computed station and offset.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhengfansuan;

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
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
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

public class ResultFanSuanActivity extends AppCompatActivity {

	/**
	 * Passed on unchanged to ResultZhengSuanActivity; xm_id below is the key for every
	 * Q2x8lsData.get lookup in this class.
	 */
	int dlcl_id;
	int xm_id;

	private OneEditView x, y;
	private OneEditView H;
	private OneEditView I;

	private Spinner spinner_sgc;

	ProgressDialog proDialog = null;

	private Button btn_cal;

	ScrollView scr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() must be non-null, so the caller has to supply both "dlclid" and "id".
		this.dlcl_id = bundle.getInt("dlclid");
		this.xm_id = bundle.getInt("id");
		setContentView(R.layout.q2x9_activity_fansuan_result);
		PushAgent.getInstance(this).onAppStart();
		// findViews must run first, because initDatas and tzsr use the spinner, panels and edit
		// views it assigns.
		findViews();
		initDatas();
		tzsr();
	}

	/**
	 * Switches to input mode: shows the project name in the title, removes the result panel from
	 * layout and puts the keyboard on x.
	 */
	public void tzsr() {
		TitleBarUtil.setFaiTitleBar(this, "输入测点坐标"+" ["+ Q2x8lsData.get(xm_id,this).xm_name+"]", 0, 0);
		resul_fansuan.setVisibility(View.GONE);
		lin_sr.setVisibility(View.VISIBLE);
		InputMethodUtils.openInput(ResultFanSuanActivity.this,x.et);
	}

	/**
	 * Start point of the current swipe; zero means no start recorded yet, and both are reset to
	 * zero after each ACTION_UP.
	 */
	float touchDownX,touchDownY;
	LinearLayout lin_sr;
	private void findViews() {
		lin_sr=findViewById(R.id.lin_sr);
		scr=findViewById(R.id.scr);
		scr.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The first event seen while the sentinel is zero becomes the swipe start, even if
				// it is not an ACTION_DOWN.
				if(touchDownX==0){
					touchDownX=motionEvent.getX();
					touchDownY=motionEvent.getY();
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					float upx=motionEvent.getX();
					float upy=motionEvent.getY();
					// Positive onx means the finger moved left. For example, down at x=50 and up
					// at x=200 gives onx=-150, and with less than 60 px of vertical drift that
					// counts as a left-to-right swipe.
					float onx=touchDownX-upx;
					float ony=touchDownY-upy;
					if(onx>100&&Math.abs(ony)<60){//右到左
					}else  if(onx<-100&&Math.abs(ony)<60){//左到右
						tzsr();
					}
					touchDownX=touchDownY=0;
				}
				// Returning false lets the ScrollView keep handling scrolling for the same events.
				return false;
			}
		});
		Button btn_blue=findViewById(R.id.btn_blue);
		btn_blue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The project's stored QZYid selects the device; a successful read fills x, y and
				// H from the returned bean.
				BlueToothService.writecmd(ResultFanSuanActivity.this, Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).QZYid, 10001,
						new QzyCTishi.GetQzyData() {
							@Override
							public void successful(QzyDataBean qzyDataBean) {
								x.setET(qzyDataBean.x_N,"4");
								y.setET(qzyDataBean.y_E,"4");
								H.setET(qzyDataBean.H_Z,"4");
							}

							@Override
							public void failure(final Context context, String Fault){
								ContextUtils.showTsDialog(context,"提醒",Fault,"关闭","全站仪蓝牙设置", null, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Opens QzyMainActivity with tztype=1 from the failure
										// dialog's second button.
										Intent intent=new Intent();
										Bundle bundle=new Bundle();
										bundle.putInt("tztype",1);
										intent.putExtras(bundle);
										intent.setClass(context, QzyMainActivity.class);
										context.startActivity(intent);
									}
								});
							}

							@Override
							public void tz(int i) {
								// The callback reports a new device id, which is stored on the
								// project and saved with bcsql.
								Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).QZYid=i;
								Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).bcsql();
							}
						});
			}
		});

		spinner_sgc = findViewById(R.id.spinner_sgc);
		x = findViewById(R.id.value_x);
		y = findViewById(R.id.value_y);
		H = findViewById(R.id.value_h);
		I = findViewById(R.id.value_i);
		// When pdlj() holds, elevation is not needed: H is fixed to 0 and hidden, and showResult
		// keeps it at 0.
		if(pdlj()){
			H.setET(0);
			H.setVisibility(View.GONE);
		}
		btn_cal = findViewById(R.id.submit);
		btn_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResult();
			}
		});
		InputMethodUtils.openInput(ResultFanSuanActivity.this,x.et);

		//结果
		resul_fansuan=findViewById(R.id.layout_fansuan_result);
		// Hidden until a calculation succeeds; tzsr later switches it to GONE.
		resul_fansuan.setVisibility(View.INVISIBLE);
		resul_fansuan.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveInput();
			}
		});

		resul_fansuan.findViewById(R.id.btn_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tzsr();
			}
		});

		findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the point inputs and hides the result, leaving the project's saved
				// list untouched.
				x.setET("");
				x.requestFocus();
				InputMethodUtils.openInput(ResultFanSuanActivity.this,x.et);
				y.setET("");
				I.setET(0);
				resul_fansuan.setVisibility(View.INVISIBLE);
				// H is left alone when pdlj() holds, so it stays at the forced 0.
				if(!pdlj()){
					H.setET("");
				}

			}

		});
		findViewById(R.id.cleanall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContextUtils.showTsDialog(ResultFanSuanActivity.this,"警告","确定清除反算所有计算数据？","取消", "确定清除", null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Empties the project's whole saved inverse-calculation list and persists
						// the empty list.
						Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).inputFansuan.clear();
						Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).bcsql();
						ContextUtils.showDialog(ResultFanSuanActivity.this,"反算计算数据已清除", null);
					}
				});

			}

		});
	}

	private void initDatas() {
		// The selected position is passed to InputFansuan as the layer index, so the order of
		// these entries matters.
		String[] types = new String[]{"面层","基层","底基层","垫层","路床"};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no,  types);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		spinner_sgc.setAdapter(adapter);
	}

	/////////反算结果设置/////////////////////////
	//选择重装区
	private void showInputChongzhuangqu(String layer_str,double max) {
		// 创建构造器
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Shows layer_str and max in a dialog; confirming reruns showResult with the current
		// inputs, and the radio state does not affect the result.
		View add = LayoutInflater.from(this).inflate(R.layout.q2x9_layout_fansuan_select_chongzhuangqu, null);
		TextView layer_name=add.findViewById(R.id.name);
		if(layer_str!=null){
			layer_name.setText(layer_str);
		}
		OneEditView mOneEditView=add.findViewById(R.id.value1);
		mOneEditView.et.setText(""+max);
		final RadioButton back=add.findViewById(R.id.radio_1);

		builder.setTitle("选择重装区");
		// 添加一个视图对象
		builder.setView(add);
		// 设置确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean goback = back.isChecked(); // 获取单选按钮
				showResult();
			}
		});
		AlertDialog alertDialog = builder.create();
		// 显示对话框
		alertDialog.show();
	}

	/**
	 * Looks up the field inside the result panel, so ids from the input panel cannot be used here.
	 */
	private void setResValue(int layout_id,double value){
		OneEditView o=resul_fansuan.findViewById(layout_id);
		o.setET(value);
	}

	private void showResult(){
		double x_str,y_str,h_str,i_str;
		// When pdlj() holds, only x and y are required; otherwise H must be filled too, and any
		// empty field stops with a dialog.
		if(pdlj()){
			if(x.getNoNumber()||y.getNoNumber()) {
				ContextUtils.showDialog(this,"有参数为空", null);
				return;
			}
			H.setET(0);
		}else {
			if(x.getNoNumber()||y.getNoNumber()||H.getNoNumber()) {
				ContextUtils.showDialog(this,"有参数为空", null);
				return;
			}
		}

		x_str=x.getET();
		y_str=y.getET();
		h_str=H.getET();
		i_str=I.getET();

		//求 Z P1
		final ResFansuan mResFansuan;
		try {
			// The date string starts empty and is filled in by saveInput; a thrown exception or a
			// null result clears currentInput so nothing stale can be saved.
			currentInput=new InputFansuan(x_str, y_str, h_str, i_str, spinner_sgc.getSelectedItemPosition(),"");
			mResFansuan = Q2x8lsData.get(xm_id,this).jsFansuan(currentInput);
		}catch (Exception e){
			e.printStackTrace();
			ContextUtils.showDialog(this, "请检查主点数据、路基设计数据是否正确"+" ("+TryCatchUtil.getStackMsg(e)+")", null);
			currentInput=null;
			return;
		}
		if(mResFansuan==null){
			ContextUtils.showDialog(this, "测点在路线外", null);
			currentInput=null;
			return;
		}
		// Marks a fresh unsaved result; saveInput refuses to run until this is set again.
		bc=1;
		ResSub2_9J mResSub2_9J=mResFansuan.mResSub2_9J;
		InputMethodUtils.closeInput(this);
		lin_sr.setVisibility(View.GONE);
		resul_fansuan.setVisibility(View.VISIBLE);
		TitleBarUtil.setFaiTitleBar(this, "坐标反算结果"+" ["+ Q2x8lsData.get(xm_id,this).xm_name+"]", 0, 0);
		OneEditView z_p1=(OneEditView)resul_fansuan.findViewById(R.id.value4);
		// The station text is built from the project's prefix plus "K" and the station value Z.x.
		z_p1.setET(FaiMath.getZH(Q2x8lsData.get(xm_id,this).q2x8.getZstr()+"K", mResFansuan.Z.x));
		AngleEditView Jp=(AngleEditView)resul_fansuan.findViewById(R.id.value19);
		Jp.setAngle(mResFansuan.Jp);

		// l_id and l_value are parallel arrays of 17 entries each, so a field added or moved must
		// change both at the same index; for example value18 gets mResFansuan.n and value21 gets
		// mResSub2_9J.n.
		int[] l_id={R.id.value5,R.id.value6,R.id.value7,R.id.value8,R.id.value9,
				R.id.value10,R.id.value11,R.id.value12,R.id.value13,R.id.value14,R.id.value15,
				R.id.value16,R.id.value18,R.id.value20,R.id.value21,R.id.value22,
				R.id.value23
				};

		double[] l_value={mResFansuan.d, mResFansuan.xp, mResFansuan.yp, mResFansuan.Hp, mResSub2_9J.h, mResSub2_9J.dhd,
				mResSub2_9J.na, mResSub2_9J.i, mResSub2_9J.Hdj, mResSub2_9J.Hj, mResSub2_9J.ohdj, mResSub2_9J.ohj,
				mResFansuan.n, mResSub2_9J.odj,mResSub2_9J.n, mResSub2_9J.sub2_9i.r,(mResSub2_9J.sub2_9i.left_bianpo ? mResSub2_9J.sub2_9i.θ.x :mResSub2_9J.sub2_9i.θ.y)};

		for (int i=0;i<l_id.length;i++) {
			setResValue(l_id[i], l_value[i]);
		}

		String desc=mResSub2_9J.sub2_9i.left_bianpo?"左":"右";
		String dlcl_desc=mResSub2_9J.sub2_9i.left_bianpo?"L":"R";
		// The offset's sign picks the side label: d=-3.5 gives "wL", and zero or positive gives
		// "wR".
		String d_desc=mResFansuan.d<0?"L":"R";

		((OneEditView) resul_fansuan.findViewById(R.id.value5)).setName("测点边距w"+d_desc+"(m)=");
		((OneEditView) resul_fansuan.findViewById(R.id.value13)).setName("测点"+mResSub2_9J.lujiorbp+"设计高程 H(m)=");
		((OneEditView) resul_fansuan.findViewById(R.id.value15)).setName("测点"+mResSub2_9J.lujiorbp+"挂线高度(+挖/-填)δh(m)=");

		//边坡号：负值为挖方
		double bianpo=mResSub2_9J.sub2_9i.left_bianpo ? mResSub2_9J.sub2_9i.θ.x :mResSub2_9J.sub2_9i.θ.y;
		OneEditView ev_bp=(OneEditView) resul_fansuan.findViewById(R.id.value23);
		ev_bp.setName(desc+(bianpo<0?"挖方":"填方")+"边坡号 =");
		if(bianpo<0){
			ev_bp.et.setBackgroundResource(R.drawable.selector_et_4_blue);
		}else {
			ev_bp.et.setBackgroundResource(R.drawable.selector_et_4);
		}

		OneEditView z_i=(OneEditView) resul_fansuan.findViewById(R.id.value12);
		z_i.setName("测点超高横坡i"+mResSub2_9J.iString+"(%) =");

		OneEditView Qcs_tv=((OneEditView) resul_fansuan.findViewById(R.id.value24));
		Qcs_tv.setET(ResFansuan.layer_str[mResFansuan.layer_num]);
		// Rows value9 to value11 and the layer row are hidden only when h, dhd and na are all
		// zero. Each branch sets visibility explicitly because the panel is reused between
		// calculations.
		if(mResSub2_9J.h==0&&mResSub2_9J.dhd==0&&mResSub2_9J.na==0){
			resul_fansuan.findViewById(R.id.value9).setVisibility(View.GONE);
			resul_fansuan.findViewById(R.id.value10).setVisibility(View.GONE);
			resul_fansuan.findViewById(R.id.value11).setVisibility(View.GONE);
			Qcs_tv.setVisibility(View.GONE);
		}else {
			resul_fansuan.findViewById(R.id.value9).setVisibility(View.VISIBLE);
			resul_fansuan.findViewById(R.id.value10).setVisibility(View.VISIBLE);
			resul_fansuan.findViewById(R.id.value11).setVisibility(View.VISIBLE);
			Qcs_tv.setVisibility(View.VISIBLE);
		}

		//硬路肩等效宽度w
		OneEditView ev_ow=(OneEditView) resul_fansuan.findViewById(R.id.value25);

		ev_ow.setVisibility(View.VISIBLE);

		ev_ow.setET(mResSub2_9J.sub2_9i.MatQ1_14);
		ev_ow.setName(desc+"硬路肩加宽+w"+dlcl_desc+"(m)=");
		ev_ow.et.setBackgroundResource(R.drawable.selector_et_4_green);
		ev_ow.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
		ev_ow.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
		//中分带等效宽度c
		OneEditView ev_oc=(OneEditView) resul_fansuan.findViewById(R.id.value26);
		ev_oc.setET(mResSub2_9J.sub2_9i.MatQ2_20);
		ev_oc.setVisibility(View.VISIBLE);
		ev_oc.setName(desc+"中分带加宽+c"+""+dlcl_desc+"(m)=");
		ev_oc.et.setBackgroundResource(R.drawable.selector_et_4_green);
		ev_oc.et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
		ev_oc.name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
		OneEditView hou=((OneEditView) resul_fansuan.findViewById(R.id.value27));
		hou.setET(mResFansuan.H);

		Button tzzs=(Button) resul_fansuan.findViewById(R.id.btn_tzzs);

		tzzs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rounds the station and the offset to four places, passes the offset as a
				// magnitude with its side as the boolean d<0, and keeps H and the layer index from
				// this result.
				InputZhengsuan inputZs=new InputZhengsuan(DoubleUtil.round(mResFansuan.Z.x,4,4),90,Math.abs(DoubleUtil.round(mResFansuan.d,4,4)),mResFansuan.d<0,false,mResFansuan.H,mResFansuan.layer_num,"");

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("dlclid",ResultFanSuanActivity.this.dlcl_id);
				bundle.putInt("id", ResultFanSuanActivity.this.xm_id);
				// The forward calculation input travels as JSON under "zs", together with the same
				// two ids this activity received.
				bundle.putString("zs",new Gson().toJson(inputZs));
				intent.putExtras(bundle);
				intent.setClass(ResultFanSuanActivity.this, ResultZhengSuanActivity.class);
				ResultFanSuanActivity.this.startActivity(intent);
				// Finishing here means Back from the forward screen does not return to this
				// result.
				ResultFanSuanActivity.this.finish();
			}
		});
		// The following rows are shown or hidden again on each calculation to undo the previous
		// result's visibility.
		if(mResSub2_9J.Hj==0){
			resul_fansuan.findViewById(R.id.value14).setVisibility(View.GONE);
		}else {
			resul_fansuan.findViewById(R.id.value14).setVisibility(View.VISIBLE);
		}
		if(mResSub2_9J.ohj==0){
			resul_fansuan.findViewById(R.id.value16).setVisibility(View.GONE);
		}else {
			resul_fansuan.findViewById(R.id.value16).setVisibility(View.VISIBLE);
		}
		if(mResSub2_9J.n>0){
			resul_fansuan.findViewById(R.id.value20).setVisibility(View.VISIBLE);
			resul_fansuan.findViewById(R.id.value21).setVisibility(View.VISIBLE);

		}else {
			resul_fansuan.findViewById(R.id.value20).setVisibility(View.GONE);
			resul_fansuan.findViewById(R.id.value21).setVisibility(View.GONE);
		}

		InputMethodUtils.closeInput(this);
	}

	/**
	 * Holds the input of the last successful calculation and is null after a failed one.
	 */
	private InputFansuan currentInput;

	/**
	 * Set to 1 by showResult and reset to 0 after a save, so one result is stored at most once.
	 */
	private int bc=0;
	/**
	 * 保存坐标反算数据
	 */
	private void saveInput() {
		if (bc==0){
			ContextUtils.showDialog(this, "当前数据已经保存，请重新输入计算后保存", null);
			return;
		}
		try {

			// Stamps the entry with local time just before it is stored.
			SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
			String date =df.format(System.currentTimeMillis());
			currentInput.date=date;
			Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).inputFansuan.add(currentInput);
			Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).bcsql();
			// The new list size serves as the entry's serial number in the message.
			ContextUtils.showDialog(this, "已存入Excel成果文件“13 坐标反算”选项卡\n当前序号：" + Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).inputFansuan.size(), null);
			bc = 0;
		} catch (Exception e) {
			// Takes the entry back out if persisting fails, so the in-memory list does not keep an
			// unsaved item.
			Q2x8lsData.get(xm_id,ResultFanSuanActivity.this).inputFansuan.remove(currentInput);
			ContextUtils.showDialog(this, "反算保存失败", null);
		}
	}

	private View resul_fansuan;

	public boolean pdlj(){
		// True only when both the project's A rows and its element 21–25 list are empty.
		boolean roadbed = (Q2x8lsData.get(xm_id, this).q2x8.getA().row.size()==0)
			&& Q2x8lsData.get(xm_id, this).q2x8.getL_elemen_21_25_list().size() == 0;
		return roadbed;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
