/*
 * Edits one stored transition-curve record: onCreate picks the newest hqbjls row, loads its values
 * into the input views, and keeps the cached HQBJlsBean in step with every edit through
 * textWatcher. Every read and write goes through HQBJlsBean.get(xm_id, this), which returns one
 * shared cached object. The compute button runs js() on that object and shows the results. onPause
 * writes the object back to the database.
 */
package com.nortetia.daoluceliang.huanqubanjing;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.google.gson.Gson;

public class HQBJMainActivity extends BaseActivity {

	/**
	 * one_1, one_2, one_3, ang_4, one_5, one_6, ang_7 and one_8 edit A, Lh, Zs, as, Rs, Ze, ae and
	 * Re, while one_9, one_10, one_11 and ang_12 show res_Rs, res_Re, res_A and res_Bh.
	 */
	OneEditView one_1,one_2,one_3,one_5,one_6,one_8;
	AngleEditView ang_4,ang_7;
	OneEditView one_9,one_10,one_11;
	AngleEditView ang_12;
	/**
	 * Row id of the record being edited, set once in onCreate and used as the cache key in every
	 * HQBJlsBean.get call.
	 */
	int xm_id;

	@Override
	protected void initView() {
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.dlcl_hqbj;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarUtil.setFaiTitleBar(this, "缓曲线元起讫半径计算器", 0, 0);

		//得到需要显示的项目id
		Cursor cursor=DlclDB.query(this, "hqbjls", null, null, null, null, null, "id desc");
		// An empty table gets a row holding a JSON-serialized blank HQBJlsBean, and the query is
		// then repeated so xm_id can be read from it.
		if(cursor.getCount()==0){//如果数据库没有项目，则插入一个项目
			cursor.close();
			ContentValues cv =new ContentValues();
			cv.put("name", "数据1");
			cv.put("beans", new Gson().toJson(new HQBJlsBean()));
			DlclDB.insert(this, "hqbjls", cv);
			cursor=DlclDB.query(this, "hqbjls", null, null, null, null, null, "id desc");
		}

		if(cursor.moveToNext()){//如果有该项目
			xm_id=cursor.getInt(cursor.getColumnIndex("id"));			
		}
		cursor.close();

		one_1=(OneEditView) findViewById(R.id.one_1);	one_2=(OneEditView) findViewById(R.id.one_2);	one_3=(OneEditView) findViewById(R.id.one_3);
		ang_4=(AngleEditView) findViewById(R.id.ang_4);
		one_5=(OneEditView) findViewById(R.id.one_5);	one_6=(OneEditView) findViewById(R.id.one_6);	ang_7=(AngleEditView) findViewById(R.id.ang_7);
		one_8=(OneEditView) findViewById(R.id.one_8);	one_9=(OneEditView) findViewById(R.id.one_9);
		one_10=(OneEditView) findViewById(R.id.one_10);	one_11=(OneEditView) findViewById(R.id.one_11);	ang_12=(AngleEditView) findViewById(R.id.ang_12);

		//读取该项目参数初始化界面
		if(HQBJlsBean.get(xm_id, this).hqbjBean.A==0){
			one_1.setET("");
		}else{
			one_1.setET(HQBJlsBean.get(xm_id, this).hqbjBean.A,"4");
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Lh==0){
			one_2.setET("");
		}else{
			one_2.setET(HQBJlsBean.get(xm_id, this).hqbjBean.Lh);
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Zs==0){
			one_3.setET("");
		}else{
			one_3.setET(HQBJlsBean.get(xm_id, this).hqbjBean.Zs);
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.as==0){
			ang_4.setAngle("", "", "");
		}else{
			ang_4.setAngle(HQBJlsBean.get(xm_id, this).hqbjBean.as);
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Rs==0){
			one_5.setET("");
		}else{
			one_5.setET(HQBJlsBean.get(xm_id, this).hqbjBean.Rs,"4");
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Ze==0){
			one_6.setET("");
		}else{
			one_6.setET(HQBJlsBean.get(xm_id, this).hqbjBean.Ze);
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.ae==0){
			ang_7.setAngle("", "", "");
		}else{
			ang_7.setAngle(HQBJlsBean.get(xm_id, this).hqbjBean.ae);
		}
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Re==0){
			one_8.setET("");
		}else{
			one_8.setET(HQBJlsBean.get(xm_id, this).hqbjBean.Re,"4");
		}
		// Sets which of Lh and the Zs/Ze pair are enabled, based on the values just loaded.
		csh();

		// Watchers are attached only after the fields are filled, so loading does not write back
		// into the bean or clear the outputs.
		one_1.et.addTextChangedListener(new textWatcher(one_1.et));
		one_2.et.addTextChangedListener(new textWatcher(one_2.et));
		one_3.et.addTextChangedListener(new textWatcher(one_3.et));
		// Each of the angle view's three text boxes gets its own watcher, and a change in any of
		// them re-reads the whole angle.
		ang_4.d.addTextChangedListener(new textWatcher(ang_4.d));ang_4.f.addTextChangedListener(new textWatcher(ang_4.f));ang_4.m.addTextChangedListener(new textWatcher(ang_4.m));
		one_5.et.addTextChangedListener(new textWatcher(one_5.et));
		one_6.et.addTextChangedListener(new textWatcher(one_6.et));
		ang_7.d.addTextChangedListener(new textWatcher(ang_7.d));ang_7.f.addTextChangedListener(new textWatcher(ang_7.f));ang_7.m.addTextChangedListener(new textWatcher(ang_7.m));
		one_8.et.addTextChangedListener(new textWatcher(one_8.et));

		//半径变化方向的单选框
		RadioGroup rdoGr=(RadioGroup) this.findViewById(R.id.radio_group);
		// The stored direction flag is checked before the listener is attached, so this initial
		// check does not fire it.
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Rs_Re){
			rdoGr.check(R.id.radio_1);
		}else{
			rdoGr.check(R.id.radio_2);
		}

		rdoGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id==R.id.radio_1){
					HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Rs_Re=true;
				}else if(id==R.id.radio_2){
					HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Rs_Re=false;
				}

				// Results computed under the old direction would be stale, so all four outputs are
				// blanked.
				one_9.setET("");
				one_10.setET("");
				one_11.setET("");
				ang_12.setAngle("", "", "");
			}
		});

		//清除全部输入参数
		Button btn_clear=(Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the inputs are emptied, csh() re-checks the enabled state against the
				// bean's current values.
				one_1.setET("");one_2.setET("");one_3.setET("");ang_4.setAngle("", "", "");
				one_5.setET("");one_6.setET("");ang_7.setAngle("", "", "");one_8.setET("");
				csh();
			}
		});

		//清除AS
		Button btn_1=(Button) findViewById(R.id.btn_clear1);
		btn_1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ang_4.setAngle("", "", "");
			}
		});

		//清除AE
		Button btn_2=(Button) findViewById(R.id.btn_clear2);
		btn_2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ang_7.setAngle("", "", "");
			}
		});

		//直线元无穷
		Button btn10=(Button) findViewById(R.id.btn_1);
		btn10.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts 1e30 into the Rs field, the same value js() uses for a zero or infinite
				// radius.
				one_5.setET(Math.pow(10, 30));
			}
		});

		//直线元无穷
		Button btn11=(Button) findViewById(R.id.btn_2);
		btn11.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one_8.setET(Math.pow(10, 30));
			}
		});

		//计算
		Button btn2=(Button) findViewById(R.id.btn_cal);
		btn2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// js() reads the bean fields that the watchers keep current, so no view is parsed
				// here.
				HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.js();
				one_9.setET(HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.res_Rs,"4");
				one_10.setET(HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.res_Re,"4");
				one_11.setET(HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.res_A,"8");
				ang_12.setAngle(HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.res_Bh,"2");
				InputMethodUtils.closeInput(HQBJMainActivity.this);
			}
		});
	}
	//控制输入框可选性
	public void csh(){

		//如果有曲线长，就禁用缓和曲段起点、终点参数
		if(HQBJlsBean.get(xm_id, this).hqbjBean.Lh!=0&&one_3.type!=1){
			// Lh takes priority: a nonzero length clears Zs and Ze, sets them to zero in the bean,
			// and switches both fields to type 1; the type check stops this from running again.
			one_3.setET("");one_6.setET("");
			HQBJlsBean.get(xm_id, this).hqbjBean.Zs=0;
			HQBJlsBean.get(xm_id, this).hqbjBean.Ze=0;
			one_3.setType(1);
			one_6.setType(1);
		}else if((HQBJlsBean.get(xm_id, this).hqbjBean.Zs!=0||HQBJlsBean.get(xm_id, this).hqbjBean.Ze!=0)&&one_2.type!=1){
			one_2.setET("");
			HQBJlsBean.get(xm_id, this).hqbjBean.Lh=0;
			one_2.setType(1);
		}else if(one_2.type!=0||one_3.type!=0||one_6.type!=0){
			one_2.setType(0);one_3.setType(0);one_6.setType(0);
		}
	}
	//文本框文字监听类
	private class textWatcher implements TextWatcher{
		/**
		 * Identifies which text box this watcher serves; afterTextChanged compares it by reference
		 * to pick the bean field to update.
		 */
		public EditText editText;
		public textWatcher(EditText editText){
			this.editText=editText;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		@Override
		public void afterTextChanged(Editable arg0) {
			//文本框里值改变给变量里
			if(editText==one_1.et){
				// Only the one bean field that matches the edited box is updated, using that
				// view's parsed value.
				HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.A=one_1.getET();
			}else if(editText==one_2.et){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Lh=one_2.getET();
			}else if(editText==one_3.et){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Zs=one_3.getET();
			}else if(editText==ang_4.d||editText==ang_4.f||editText==ang_4.m){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.as=ang_4.getAngle();
			}else if(editText==one_5.et){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Rs=one_5.getET();
			}else if(editText==one_6.et){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Ze=one_6.getET();
			}else if(editText==ang_7.d||editText==ang_7.f||editText==ang_7.m){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.ae=ang_7.getAngle();
			}else if(editText==one_8.et){HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Re=one_8.getET();
			}

			//控制项目中输入框可选性
			//如果有曲线长，就禁用缓和曲段起点、终点参数
			if(editText==one_2.et&&HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Lh!=0&&one_3.type!=1){
				// A nonzero Lh typed while Zs/Ze are still enabled empties those two boxes and
				// switches them to type 1.
				one_3.setET("");one_6.setET("");
				one_3.setType(1);
				one_6.setType(1);
			}else if(editText!=one_3.et&&editText!=one_6.et
					||HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Zs==0&&HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Ze==0
					||one_2.type==1){
				// This branch runs when the edit was not to Zs/Ze, or both are zero, or Lh is
				// already type 1; if Lh, Zs and Ze are then all zero, the three fields return to
				// type 0.
				if((editText==one_2.et||editText==one_3.et||editText==one_6.et)
						&&HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Lh==0&&HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Zs==0&&HQBJlsBean.get(xm_id, HQBJMainActivity.this).hqbjBean.Ze==0
						&&(one_2.type!=0||one_3.type!=0||one_6.type!=0)){
					one_2.setType(0);one_3.setType(0);one_6.setType(0);
				}
			}else{
				//有起点、终点参数时禁用曲线长
				one_2.setET("");
				one_2.setType(1);
			}

			// Any input change blanks the outputs, so results never sit next to inputs they were
			// not computed from.
			one_9.setET("");
			one_10.setET("");
			one_11.setET("");
			ang_12.setAngle("", "", "");
		}
	}

	//离开页面时自动保存数据
	@Override
	public void onPause() {
		// An empty message means a dialog appears only if the save fails.
		HQBJlsBean.get(xm_id, HQBJMainActivity.this).bcsql("");
		super.onPause();
	}
}
