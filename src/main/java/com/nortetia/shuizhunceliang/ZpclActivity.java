/*
 * Runs the data-entry screen for one levelling project, identified by the "id" extra. Each station
 * is an SzZpclBean in the project's szZpclBeans list, and the last element is the station the
 * screen edits. onCreate wires the widgets and prefills them from that station. CustomTextWatcher
 * copies every edit straight into the model and recomputes three derived elevation fields. bc()
 * validates and closes the station, then restarts the activity for the next TP station or checks
 * the section's closure. csh() appends a fresh station whenever gc_num exceeds the list size, and
 * the project is persisted through SzcllsBean.bcsql on back, on pause and after a save.
 */
package com.nortetia.shuizhunceliang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.java.util.FaiMath;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.shuizhunceliang.beans.ShuizhunDialog;
import com.nortetia.shuizhunceliang.beans.SzZpclBean;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;

public class ZpclActivity extends BaseActivity{

	RadioGroup radio_group;
	Button btn_1,btn_cla,btn_kg,btn_qcqjz,btn_bc;
	CheckBox cb_1;
	TextView tv_fangfa,tv_hname,tv_qdH;
	/**
	 * Input fields mirrored into the current station by CustomTextWatcher; et_housH, et_zhongH and
	 * et_qianH are outputs that the watcher fills with computed elevations.
	 */
	EditText et_hname,et_qdH,et_zhzf,et_hous,et_housj,et_housH,et_czh,et_zsdh,et_zhong,et_zhongzh,et_zhongH,et_qian,et_qiansj,et_qianH,et_qname,et_cdzdgc;
	/**
	 * xm_id is the project id from the "id" extra, used for every SzcllsBean.get lookup and passed
	 * on in each restart Intent.
	 */
	int TP=0,xm_id;
	/**
	 * fangfa2 is shown in tv_fangfa; both strings are otherwise only carried into the restart
	 * Intents so a reopened screen keeps them.
	 */
	String fangfa,fangfa2;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.shuizhun_av_zpcl;
	}

	/**
	 * All setup happens in onCreate; these hooks are left empty.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras replaces the empty Bundle, so the launching Intent must carry extras or the
		// getInt below throws NullPointerException.
		Bundle b=new Bundle();
		b=this.getIntent().getExtras();
		xm_id=b.getInt("id");
		fangfa=b.getString("fangfa");
		fangfa2=b.getString("fangfa2");
		//退出
		Button btn_back=(Button) findViewById(R.id.btn_back);
    	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Persists the project before leaving, so edits the watchers made to the in-memory
				// project but bc() never saved are stored.
				SzcllsBean.bcsql(ZpclActivity.this, SzcllsBean.get(xm_id, ZpclActivity.this), "");
				ZpclActivity.this.finish();
			}
    	});
		//项目名称
		TextView tv_xmname=(TextView) findViewById(R.id.title);
		tv_xmname.setText(SzcllsBean.get(xm_id, ZpclActivity.this).gc_name);
		//方法
		tv_fangfa=(TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		//定义控件
		tv_hname=(TextView) findViewById(R.id.tv_hname);//后名称
		et_hname=(EditText) findViewById(R.id.et_hname);//后名称内容
		tv_qdH=(TextView) findViewById(R.id.tv_qdH);//后高程
		et_qdH=(EditText) findViewById(R.id.et_qdH);//后高程内容
		et_zhzf=(EditText) findViewById(R.id.et_zhzf);//站号站符
		cb_1=(CheckBox) findViewById(R.id.cb_1);//视距输入复选框
		et_hous=(EditText) findViewById(R.id.et_hous);//后视h
		et_housj=(EditText) findViewById(R.id.et_housj);//后视距
		et_housH=(EditText) findViewById(R.id.et_housH);//后高程
		et_czh=(EditText) findViewById(R.id.et_czh);//测站号
		et_zsdh=(EditText) findViewById(R.id.et_zsdh);//中视点号
		et_zhong=(EditText) findViewById(R.id.et_zhong);//中视h
		et_zhongzh=(EditText) findViewById(R.id.et_zhongzh);//中视桩号
		et_zhongH=(EditText) findViewById(R.id.et_zhongH);
		radio_group=(RadioGroup) findViewById(R.id.radio_group);
		btn_1=(Button) findViewById(R.id.btn_1);//记录中视
		et_qian=(EditText) findViewById(R.id.et_qian);//前视h
		et_qiansj=(EditText) findViewById(R.id.et_qiansj);//前视距
		et_qianH=(EditText) findViewById(R.id.et_qianH);//前高程
		et_qname=(EditText) findViewById(R.id.et_qname);//前名称
		et_cdzdgc=(EditText) findViewById(R.id.et_cdzdgc);//测段终点高程
		btn_cla=(Button) findViewById(R.id.btn_cla);//重置
		btn_kg=(Button) findViewById(R.id.btn_kg);
		btn_qcqjz=(Button) findViewById(R.id.btn_qcqjz);
		btn_bc=(Button) findViewById(R.id.btn_bc);//保存
		//设站提示
		if(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff==14){
			et_hous.setHint("1后视m");
			et_zhong.setHint("3中视m");
			et_qian.setHint("5前视m");
		}
		// If gc_num exceeds the list size, no station is in progress and csh() appends one;
		// otherwise the last stored station is reopened and its readings refilled, with 0 shown as
		// an empty field. Example: gc_num 3 with two stations appends station 3. The watchers are
		// attached later, so these setText calls do not write back into the model.
		if(SzcllsBean.get(xm_id, ZpclActivity.this).gc_num>SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()){
			csh();
		}else{
			SzZpclBean bb=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1);
			et_hous.setText(bb.hshm==0 ? "" : DoubleUtil.killling(bb.hshm));//后视数据
			et_housj.setText(bb.hsj==0 ? "" : DoubleUtil.killling(bb.hsj));
			// Reads the last middle-sight entry, so the station must hold at least one ZsdianBean
			// or get(size-1) throws.
			et_zhong.setText(bb.zsdianBeans.get(bb.zsdianBeans.size()-1).zshm==0 ? "" : DoubleUtil.killling(bb.zsdianBeans.get(bb.zsdianBeans.size()-1).zshm));
			et_zhongzh.setText(bb.zsdianBeans.get(bb.zsdianBeans.size()-1).zh==0 ? "" : DoubleUtil.killling(bb.zsdianBeans.get(bb.zsdianBeans.size()-1).zh));
			et_qian.setText(bb.qshm==0 ? "" : DoubleUtil.killling(bb.qshm));
			et_qiansj.setText(bb.qsj==0 ? "" : DoubleUtil.killling(bb.qsj));//前视数据
			et_cdzdgc.setText(bb.cdzdgc==0 ? "" : DoubleUtil.killling(bb.cdzdgc));
		}
		// Switches distance entry on or off: gcsj_type records the choice on the project, and the
		// editor-action chain is rebuilt so the keyboard's next action skips the disabled distance
		// fields. With the box off, et_hous jumps to et_zhong instead of et_housj.
		cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){//视距输入开关
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					SzcllsBean.get(xm_id, ZpclActivity.this).gcsj_type=1;
    				// setFocusableInTouchMode is restored explicitly because setFocusable(false)
    				// also clears touch-mode focusability.
    				et_housj.setEnabled(true);
    				et_housj.setFocusable(true);
    				et_housj.setFocusableInTouchMode(true);
    				et_qiansj.setEnabled(true);
    				et_qiansj.setFocusable(true);
    				et_qiansj.setFocusableInTouchMode(true);
    				et_hous.setOnEditorActionListener(new EditorAction(et_hous,et_housj));
    				et_housj.setOnEditorActionListener(new EditorAction(et_housj,et_zhong));
    				et_zhong.setOnEditorActionListener(new EditorAction(et_zhong,et_zhongzh));
    				et_zhongzh.setOnEditorActionListener(new EditorAction(et_zhongzh,et_qian));
    				et_qian.setOnEditorActionListener(new EditorAction(et_qian,et_qiansj));
    				et_qiansj.setOnEditorActionListener(new EditorAction(et_qiansj,et_qname));
				}else{
					SzcllsBean.get(xm_id, ZpclActivity.this).gcsj_type=0;
    				et_housj.setEnabled(false);
    				et_housj.setFocusable(false);
    				et_qiansj.setEnabled(false);
    				et_qiansj.setFocusable(false);
    				et_hous.setOnEditorActionListener(new EditorAction(et_hous,et_zhong));
    				et_zhong.setOnEditorActionListener(new EditorAction(et_zhong,et_zhongzh));
    				et_zhongzh.setOnEditorActionListener(new EditorAction(et_zhongzh,et_qian));
    				et_qian.setOnEditorActionListener(new EditorAction(et_qian,et_qname));
				}
			}
		});
		//起点
		if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()==1){
			tv_hname.setText("起点名");
			et_hname.setText(SzcllsBean.get(xm_id, ZpclActivity.this).gc_qd);
			tv_qdH.setText("起点高程");
			// A qdgc of 0 shows as empty; any other value is shown as the raw double without
			// rounding.
			et_qdH.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qdgc==0 ? "" : SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qdgc+"");
		}else{
			tv_hname.setText("后视点名");
			// size()-2 is the previous station, whose foresight point becomes this station's
			// backsight.
			et_hname.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-2).qsname);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
			tv_qdH.setText("后视高程");
			et_qdH.setText(DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qdgc,5,4)));
			et_zhzf.setEnabled(false);
			et_zhzf.setFocusable(false);
			et_qdH.setEnabled(false);
			et_qdH.setFocusable(false);
			cb_1.setEnabled(false);
		}
		// The checkbox listener above runs only when this call actually changes the checked state.
		if(SzcllsBean.get(xm_id, ZpclActivity.this).gcsj_type==0){//视距输入开关
			cb_1.setChecked(false);
		}else{
			cb_1.setChecked(true);
		}
		// Restores the radio choice from the zhtype of the latest middle-sight entry; a value
		// other than 0, 1 or 2 leaves the group as laid out. The group listener is attached
		// afterwards, so this check does not write back.
		int sizez=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1;
		int sizez1=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizez).zsdianBeans.size()-1;
		if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizez).zsdianBeans.get(sizez1).zhtype==0){
			radio_group.check(R.id.radio_1);
		}else if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizez).zsdianBeans.get(sizez1).zhtype==1){
			radio_group.check(R.id.radio_2);
		}else if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizez).zsdianBeans.get(sizez1).zhtype==2){
			radio_group.check(R.id.radio_3);
		}
		// Each choice is stored twice: on the project, where new ZsdianBean entries take their
		// zhtype from, and on the latest entry of the current station.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int sizebase=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1;
				if(checkedId==R.id.radio_1){
					SzcllsBean.get(xm_id, ZpclActivity.this).zhtype=0;
					SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.size()-1).zhtype=0;
				}else if(checkedId==R.id.radio_2){
					SzcllsBean.get(xm_id, ZpclActivity.this).zhtype=1;
					SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.size()-1).zhtype=1;
				}else if(checkedId==R.id.radio_3){
					SzcllsBean.get(xm_id, ZpclActivity.this).zhtype=2;
					SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizebase).zsdianBeans.size()-1).zhtype=2;
				}
			}
		});
		// The station and middle-sight counters show list sizes, so both are 1-based; for example,
		// two stations show 2.
		et_zhzf.setText(SzcllsBean.get(xm_id, ZpclActivity.this).zhzf+"");
		et_czh.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()+"");
		et_zsdh.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.size()+"");
		// The watchers are attached only after prefilling. The et_qname setText below does run its
		// watcher, which stores the same name and unlocks or locks et_cdzdgc.
		CustomTextWatcher mwatcher1 = new CustomTextWatcher(et_hname);
		et_hname.addTextChangedListener(mwatcher1);
		CustomTextWatcher mwatcher2 = new CustomTextWatcher(et_qdH);
		et_qdH.addTextChangedListener(mwatcher2);
		CustomTextWatcher mwatcher3 = new CustomTextWatcher(et_zhzf);
		et_zhzf.addTextChangedListener(mwatcher3);
		CustomTextWatcher mwatcher4 = new CustomTextWatcher(et_hous);
		et_hous.addTextChangedListener(mwatcher4);
		CustomTextWatcher mwatcher5 = new CustomTextWatcher(et_housj);
		et_housj.addTextChangedListener(mwatcher5);
		CustomTextWatcher mwatcher6 = new CustomTextWatcher(et_zhong);
		et_zhong.addTextChangedListener(mwatcher6);
		CustomTextWatcher mwatcher7 = new CustomTextWatcher(et_zhongzh);
		et_zhongzh.addTextChangedListener(mwatcher7);
		CustomTextWatcher mwatcher8 = new CustomTextWatcher(et_qian);
		et_qian.addTextChangedListener(mwatcher8);
		CustomTextWatcher mwatcher9 = new CustomTextWatcher(et_qiansj);
		et_qiansj.addTextChangedListener(mwatcher9);
		CustomTextWatcher mwatcher10 = new CustomTextWatcher(et_qname);
		et_qname.addTextChangedListener(mwatcher10);
		CustomTextWatcher mwatcher20 = new CustomTextWatcher(et_cdzdgc);
		et_cdzdgc.addTextChangedListener(mwatcher20);
		et_qname.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qsname);
		//光标移到末尾
		et_hname.setSelection(et_hname.getText().toString().length());
		et_qdH.setSelection(et_qdH.getText().toString().length());
		et_zhzf.setSelection(et_zhzf.getText().toString().length());
		et_hous.setSelection(et_hous.getText().toString().length());
		et_housj.setSelection(et_housj.getText().toString().length());
		et_zhong.setSelection(et_zhong.getText().toString().length());
		et_zhongzh.setSelection(et_zhongzh.getText().toString().length());
		et_qian.setSelection(et_qian.getText().toString().length());
		et_qiansj.setSelection(et_qiansj.getText().toString().length());
		et_qname.setSelection(et_qname.getText().toString().length());
		//记录中视点
		btn_1=(Button) findViewById(R.id.btn_1);
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records a middle sight only when both the reading and the chainage are present.
				// The entry being typed is already the last element of zsdianBeans, so appending a
				// fresh ZsdianBean keeps it and gives the watchers a new last element. Clearing
				// the fields then fires their watchers, which write the empty text into the new
				// entry.
				if(FaiMath.getNoNumber(et_zhong.getText().toString())){
					ContextUtils.showToast(ZpclActivity.this, "请输入中视尺黑面中丝读数");
				}else if(FaiMath.getNoNumber(et_zhongzh.getText().toString())){
					ContextUtils.showToast(ZpclActivity.this, "请输入中视点桩号数值(m)");
				}else{
				SzZpclBean.ZsdianBean mzszc=new SzZpclBean.ZsdianBean(SzcllsBean.get(xm_id, ZpclActivity.this).zhtype);
				int sizez=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1;
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(sizez).zsdianBeans.add(mzszc);//记录中视尺
				et_zsdh.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).gc_num-1).zsdianBeans.size()+"");
				et_zhong.setText("");
				et_zhongzh.setText("");
				et_zhongH.setText("");
				et_zhong.requestFocus();
				}
			}
		});
		//重置测站
		btn_cla=(Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirmation, clears the readings and replaces every middle sight with one
				// fresh entry. It then selects radio_2, which through the group listener sets
				// zhtype to 1 on the project and on that entry, if radio_2 was not already
				// checked.
				ContextUtils.showTsDialog(ZpclActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_hous.requestFocus();
						et_hous.setText("");
						et_housj.setText("");
						et_qian.setText("");
						et_qiansj.setText("");
						SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.clear();
						SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.add(new SzZpclBean.ZsdianBean(SzcllsBean.get(xm_id, ZpclActivity.this).zhtype));
						// These fields are cleared only after the fresh entry is added, so their
						// watchers find a last element to write into.
						et_zhong.setText("");
						et_zhongzh.setText("");
						et_zsdh.setText(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).gc_num-1).zsdianBeans.size()+"");
						radio_group.check(R.id.radio_2);
					}
				});
			}
		});
		//删除数据后重新进入本页面
		btn_qcqjz=(Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once delDialog's confirm callback runs, the screen restarts with the same three
				// extras, so onCreate rebuilds from the changed project.
				ShuizhunDialog.delDialog(ZpclActivity.this, SzcllsBean.get(xm_id, ZpclActivity.this), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZpclActivity.this.finish();
						Intent intent=new Intent();
						Bundle b=new Bundle();
						b.putInt("id",xm_id);
						b.putString("fangfa",fangfa);
						b.putString("fangfa2",fangfa2);
						intent.setClass(ZpclActivity.this, ZpclActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			}
		});
		//保存
		btn_bc=(Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bc();
			}
		});
	}
	//保存
	public boolean bc(){
		//保存
		if(et_hname.getText().toString().equals("")|et_qdH.getText().toString().equals("")|et_hous.getText().toString().equals("")|et_qian.getText().toString().equals("")|et_qname.getText().toString().equals("")){
			// Reached when the back name, start elevation, backsight, foresight or foresight name
			// is empty; returns false without touching the model.
			ContextUtils.showDialog(ZpclActivity.this,"有参数为空，请继续输入",null);
			return false;
		}else if(SzcllsBean.get(xm_id, ZpclActivity.this).gcsj_type==1 && (et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals(""))){
			ContextUtils.showDialog(ZpclActivity.this,"前后视距有参数为空，请继续输入",null);
			return false;
		}else if(et_qname.getText().toString().indexOf("TP")==-1 && et_cdzdgc.getText().toString().equals("")){
			ContextUtils.showDialog(ZpclActivity.this,"前视点名不包含“TP”为测段终点，请输入已知测段终点高程；\n不是测段终点请把前视点名改为包含“TP”",null);
			return false;
		}else{//正常保存
			if(et_qname.getText().toString().indexOf("TP")==-1){
				// getpc() runs with a temporary extra station appended, which is removed right
				// after. bhc and xc are therefore read from the last real station.
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.add(new SzZpclBean(SzcllsBean.get(xm_id, ZpclActivity.this).zhtype));
				SzcllsBean.get(xm_id, ZpclActivity.this).getpc();
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.remove(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1);
				// If the absolute bhc exceeds the absolute xc, the save fails and the dialog
				// reports both values rounded. Otherwise the dialog's button restarts the activity
				// for a new section, which happens only when that button is pressed.
				if(Math.abs(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).bhc(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff))>Math.abs(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).xc)){
						ContextUtils.showDialog(ZpclActivity.this, "高差闭合差="+DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).bhc(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff),2,4))+"mm,限差="+DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).xc,2,4))+"mm\n<font color=\"#FF7575\">本测段高差闭合差超限！</font>\n请检查测段起、终点已知水准点高程是否有误？或删除本测段观测数据。",null);
						return false;
				}else{
						ContextUtils.showDialog(ZpclActivity.this, "高差闭合差="+DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).bhc(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff),2,4))+"mm,限差="+DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).xc,2,4))+"mm\n本测段高差闭合差符合规范要求。", "开始新测段", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ZpclActivity.this.finish();
								Intent intent=new Intent();
								Bundle b=new Bundle();
								b.putInt("id",xm_id);
								b.putString("fangfa",fangfa);
								b.putString("fangfa2",fangfa2);
								intent.setClass(ZpclActivity.this, ZpclActivity.class);
								intent.putExtras(b);
								startActivity(intent);
							}
						});
				}
			}
			// An empty middle-sight field means the last entry was never filled, so it is dropped
			// before the station is closed.
			if(et_zhong.getText().toString().equals("")){//中视为空时删除最后的中视点
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.remove(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.size()-1);
			}
			// The timestamp, the project end point gc_zd and gc_num++ close this station. csh()
			// then sees gc_num above the list size and appends the next station with its start
			// elevation carried over, before bcsql persists the project.
			SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).date=TimeUtils.getTime();//记录保存时间
			SzcllsBean.get(xm_id, ZpclActivity.this).gc_zd=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qsname;
			SzcllsBean.get(xm_id, ZpclActivity.this).gc_num++;
			csh();
			SzcllsBean.bcsql(ZpclActivity.this, SzcllsBean.get(xm_id, ZpclActivity.this), "");
			// A TP foresight continues the line, so the activity restarts on the new station. At a
			// section end the save button is disabled instead, leaving the dialog's button to
			// start a new section.
			if(et_qname.getText().toString().indexOf("TP")!=-1){
				ZpclActivity.this.finish();
				Intent intent=new Intent();
				Bundle b=new Bundle();
				b.putInt("id",xm_id);
				b.putString("fangfa",fangfa);
				b.putString("fangfa2",fangfa2);
				intent.setClass(ZpclActivity.this, ZpclActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				btn_bc.setEnabled(false);
			}
			return true;
		}
	}
	//初始化内存中项目
	public void csh(){
		// Appends only while gc_num exceeds the list size, so calling it again without gc_num++
		// does nothing. jl_no is the 1-based station number; three existing stations give 4.
		if(SzcllsBean.get(xm_id, ZpclActivity.this).gc_num>SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()){
			SzZpclBean s2=new SzZpclBean(SzcllsBean.get(xm_id, ZpclActivity.this).zhtype);
			s2.jl_no=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()+1;//测站号
			int mtp=1;//前视TP点
			// mtp steps through TP1, TP2 and so on, matched in list order, to find the next
			// foresight name. Example: foresights TP1, TP2 and P7 give TP3, so numbering continues
			// across section ends.
			for(int a=0;a<SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size();a++){
				if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(a).qsname.equals("TP"+mtp)){
					mtp++;
				}
			}
			// The first station gets no qdgc here, because its start elevation comes from et_qdH.
			// After a TP station the new start comes from houqian(gc_ff) on the previous station;
			// after a section end it is that station's known end elevation cdzdgc.
			if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()>0){
				if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qsname.indexOf("TP")!=-1){//上测站是转点，下站高程=上站前高程
					s2.qdgc=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).houqian(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff).y;
				}else{
					s2.qdgc=SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).cdzdgc;
				}
			}
			s2.qsname="TP"+mtp;//前视点名
			SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.add(s2);
		}
	}
	//暂停时保存数据
	@Override
	public void onPause() {
		// Persists the project each time the screen leaves the foreground, so watcher edits are
		// stored even without a save.
		super.onPause();
		MobclickAgent.onPause(this);
		SzcllsBean.bcsql(ZpclActivity.this, SzcllsBean.get(xm_id, ZpclActivity.this), "");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause for Umeng session analytics.
		MobclickAgent.onResume(this);
	}
	//数据改变后实时计算单元
	private class CustomTextWatcher implements TextWatcher {
		/**
		 * The field this watcher serves; afterTextChanged branches on reference identity against
		 * the activity's fields.
		 */
		EditText editText;
        public CustomTextWatcher(EditText editText){
        	this.editText=editText;
        }
        // 当编辑框输入，内容发生改变之后，会调用该方法
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        // 当编辑框中的内容变化之前，回调该方法。
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        // 当编辑框中的内容变化完成会回调该方法。
        @Override
        public void afterTextChanged(Editable s) {
			// The start name and elevation feed the model only on the first station; on later
			// stations those fields are locked and never written back.
			if(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()==1){//第一站设站点号点高程
				if(editText==et_hname){
					SzcllsBean.get(xm_id, ZpclActivity.this).gc_qd=editText.getText().toString();
				}else if(editText==et_qdH){
					SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qdgc=FaiMath.getDouble(editText.getText().toString());
				}
			}
			if(editText==et_zhzf){//站号站符
				SzcllsBean.get(xm_id, ZpclActivity.this).zhzf=editText.getText().toString();
			}else if(editText==et_hous){// 后视h
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).hshm=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_housj){//后视距
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).hsj=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_qian){//前视h
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qshm=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_qiansj){//前视距
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qsj=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_qname){//前视名称
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).qsname=editText.getText().toString();
				// Whether the name contains "TP" unlocks or locks the known end elevation field,
				// matching the rule bc() enforces.
				if(et_qname.getText().toString().indexOf("TP")==-1){
					et_cdzdgc.setEnabled(true);
					et_cdzdgc.setFocusable(true);
					et_cdzdgc.setFocusableInTouchMode(true);
				}else{
					et_cdzdgc.setEnabled(false);
					et_cdzdgc.setFocusable(false);
				}
			}else if(editText==et_zhong){//中视
				// Middle-sight readings and chainages go into the last ZsdianBean, the one not yet
				// recorded with btn_1.
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.size()-1).zshm=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_zhongzh){//中视
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.size()-1).zh=FaiMath.getDouble(editText.getText().toString());
			}else if(editText==et_cdzdgc){//测段终点高程
				SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).cdzdgc=FaiMath.getDouble(et_cdzdgc.getText().toString());
			}
			// After every change the three derived elevations are recomputed from the current
			// station. Each is blanked while getNoNumber reports one of its inputs; et_zhongH, for
			// instance, needs et_qdH, et_hous and et_zhong. The middle-sight value uses the latest
			// ZsdianBean.
			et_housH.setText(FaiMath.getNoNumber(et_qdH.getText().toString()) | FaiMath.getNoNumber(et_hous.getText().toString()) ? "" : DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).sxgc(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff),5,4)));
			et_zhongH.setText(FaiMath.getNoNumber(et_qdH.getText().toString()) | FaiMath.getNoNumber(et_hous.getText().toString()) | FaiMath.getNoNumber(et_zhong.getText().toString()) ? "" :DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).houzhong(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff,SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).zsdianBeans.size()-1)).y,4,4)));
			et_qianH.setText(FaiMath.getNoNumber(et_qdH.getText().toString()) | FaiMath.getNoNumber(et_hous.getText().toString()) | FaiMath.getNoNumber(et_qian.getText().toString()) ? "" :DoubleUtil.killling(DoubleUtil.round(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.get(SzcllsBean.get(xm_id, ZpclActivity.this).szZpclBeans.size()-1).houqian(SzcllsBean.get(xm_id, ZpclActivity.this).gc_ff).y,5,4)));
        }
	}
	/**
	 * Moves focus to nextEditText on any editor action and returns true, so the action is consumed
	 * and not handled further.
	 */
	private class EditorAction implements EditText.OnEditorActionListener {
		EditText mEditText,nextEditText;
		public EditorAction(EditText mEditText,EditText nextEditText) {
	    	this.mEditText=mEditText;
	    	this.nextEditText=nextEditText;
	    }
	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        nextEditText.requestFocus();
	        return true;
	    }
	}
}
