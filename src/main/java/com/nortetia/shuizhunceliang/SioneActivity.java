/*
 * Runs the data-entry screen for one station of a double-rod leveling survey, checking each
 * reading against the limits held in its fields and storing results in the project bean returned
 * by SzcllsBean.get for the id passed in the intent. Readings typed into eight input fields go
 * through FocusChange and EditorAction, which compute sight distances, rod residuals and mean
 * height differences for display. CustomTextWatcher copies every change into the last SzBean of
 * SzList and saves it. bc() validates and commits the station and appends a new placeholder, and
 * jieshu() then appends the running totals as a section record. The last SzList entry is treated
 * as the station being edited, so the code indexes it as size()-1 and the station just saved as
 * size()-2.
 */
package com.nortetia.shuizhunceliang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.EditTextUtil;
import com.nortetia.java.util.FaiMath;
import com.nortetia.shuizhunceliang.beans.ShuizhunDialog;
import com.nortetia.shuizhunceliang.beans.SzBean;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All per-screen state lives in fields, while project state lives in the bean for xm_id. That bean
 * is changed directly through repeated SzcllsBean.get calls and then saved with SzcllsBean.bcsql,
 * so the code depends on get returning the same bean for the same id while the screen is open.
 */
public class SioneActivity  extends Activity {
	
	/**
	 * The eight inputs are et_hous, et_qians, et_houx, et_qianx, et_hei1, et_hong1, et_hei2 and
	 * et_hong2. The remaining fields are displays that the listeners fill with derived values.
	 * Only the eight inputs get focus and editor listeners, and etfocus changes focusability on
	 * exactly those eight.
	 */
	EditText et_hname,et_qname,et_hous,et_qians,et_houx,et_qianx,et_housj,et_qiansj,et_sjcd,et_ejcd,
	et_hei1,et_hong1,et_hei2,et_hong2,et_hei3,et_hong3,et_hh3,et_hong4,et_hh1,et_hh2;
	Button btn_bc,btn_kg;
	/**
	 * lin_one takes focus away from the inputs so the keyboard can be hidden once a station is
	 * complete. It is assigned at the end of onCreate, so the handlers that use it assume onCreate
	 * has finished.
	 */
	LinearLayout lin_one;ScrollView scr_one;
	/**
	 * tv_1 previews the route length, tv_2 the cumulative sight difference and tv_3 the cumulative
	 * mean height difference; tv_cz shows the station number.
	 */
	TextView tv_cz,tv_1,tv_2,tv_3;
	/**
	 * Back (sk1) and front (sk2) rod constants, each 4687 or 4787 and set as a pair by the focus
	 * and editor handlers. They are kept in fields because a later event reuses the pair picked
	 * when the rod readings were last evaluated to check cha3 and to compute the mean.
	 */
	int sk1,sk2;
	/**
	 * Read from the intent extras; fangfa is written into each station's note and fangfa2 is shown
	 * on screen.
	 */
	int xm_id;String fangfa,fangfa2;
	String gfString="GB/T12898-2009规范";
	//后视、前视距最大值
	double xz_qhsj=100;
	/**
	 * Field initializers run in declaration order, so each limit must be declared above its
	 * message for the limit value to be embedded. Each message has one %s, which String.format
	 * fills with the offending value formatted by DoubleUtil.killling. Changing a limit later does
	 * not change text that has already been built.
	 */
	String str_hsj="后视距值：%sm\n"+gfString+"：≤"+DoubleUtil.killling(xz_qhsj)+"m",
			str_qsj="前视距值：%sm\n"+gfString+"：≤"+DoubleUtil.killling(xz_qhsj)+"m";
	//视距差值最大值
	double xz_sjcd=3;
	/**
	 * The check uses the absolute value, so a difference of -3.2 breaches this 3 m limit just as
	 * 3.2 does.
	 */
	String str_sjcd="前后视距差：%sm\n"+gfString+"：≤"+DoubleUtil.killling(xz_sjcd)+"m";
	//视距差值累计最大值
	double xz_ejcd=10;
	String str_ejcd="前后视距差累积：%sm\n"+gfString+"：≤"+DoubleUtil.killling(xz_ejcd)+"m";
	//黑红面读数差最大值
	double xz_qhjpjc=3;
	/**
	 * Applies to the per-rod residual black + k - red; the messages give this value in mm.
	 */
	String str_hjpjc="后尺黑红面读数差：%smm\n"+gfString+"：≤"+DoubleUtil.killling(xz_qhjpjc)+"mm",
			str_qjpjc="前尺黑红面读数差：%smm\n"+gfString+"：≤"+DoubleUtil.killling(xz_qhjpjc)+"mm";
	//高差
	double xz_gcjc=5;
	/**
	 * Applies to the difference of the two rod residuals, cha3.
	 */
	String str_gcjc="黑红面高差之差：%smm\n"+gfString+"：≤"+DoubleUtil.killling(xz_gcjc)+"mm";
	float sartx=0,sarty=0,lastX=0,lastY=0;
	double dou_2=0;
	int flag=1;
	
	/**
	 * true means sequential mode: etfocus leaves only the target input focusable, so the cursor
	 * follows the fixed entry order. btn_kg flips this flag, but the button is hidden, so the
	 * screen stays in sequential mode.
	 */
	Boolean etfocusBoolean=true;//顺序开始
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_sione);
		PushAgent.getInstance(this).onAppStart();
		
		// The activity must be started with extras carrying id, fangfa and fangfa2; without extras
		// bun is null and the next line throws.
		Bundle bun=new Bundle();;
		bun=this.getIntent().getExtras();
		xm_id=bun.getInt("id");
		fangfa=bun.getString("fangfa");
		fangfa2=bun.getString("fangfa2");
		
		//返回
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//都填了，并且测站已经存在
				if (!et_hous.getText().toString().equals("") && !et_qians.getText().toString().equals("") && !et_houx.getText().toString().equals("") && !et_qianx.getText().toString().equals("")
						&& !et_hei1.getText().toString().equals("") && !et_hei2.getText().toString().equals("") && !et_hong1.getText().toString().equals("") && !et_hong2.getText().toString().equals("")
								&& !et_hname.getText().toString().equals("") && !et_qname.getText().toString().equals("")) {
					
					// The last list entry is the station being edited, so its jl_name is this
					// station's front point. A name longer than two characters that starts with TP
					// marks a turning point, and ending at one asks for confirmation first.
					String jl_name=SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1).jl_name;
					if (jl_name.length()>2 && jl_name.substring(0, 2).equals("TP")) {
						ContextUtils.showTsDialog(SioneActivity.this, "提醒", "本站前视点为转点 "+jl_name+"，确定要在该转点结束本次水准测量吗？", "取消", "确定", null, new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// bc() returns false on any validation or save failure and leaves
								// its dialog showing. On success, jieshu with zt 1 records the
								// section end whatever the front point's name, unlike the save
								// button's zt 0.
								if (!bc()) return;
								jieshu("保存成功", 1);
								//隐藏键盘
								lin_one.setFocusable(true);
								lin_one.setFocusableInTouchMode(true);
								lin_one.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						      imm.hideSoftInputFromWindow(SioneActivity.this.getCurrentFocus().getWindowToken(), 0);
								finish();
							}
						});
						return;
					}
					
					// When the front point is not a turning point, the station is saved and the
					// section closed without a prompt.
					if (!bc()) return;
					jieshu("保存成功", 1);
				}
				//隐藏键盘
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		      imm.hideSoftInputFromWindow(SioneActivity.this.getCurrentFocus().getWindowToken(), 0);
				
				SioneActivity.this.finish();
			}
		});
		
		TextView title =(TextView)findViewById(R.id.title);
		title.setText(SzcllsBean.get(xm_id, SioneActivity.this).gc_name);
		
		TextView tv_fangfa=(TextView)findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		
		tv_cz=(TextView)findViewById(R.id.tv_cz);
		tv_cz.setText("测\n站\n"+SzcllsBean.get(xm_id, SioneActivity.this).gc_num);
		
		et_hous=(EditText)findViewById(R.id.et_hous);
		et_qians=(EditText)findViewById(R.id.et_qians);
		et_houx=(EditText)findViewById(R.id.et_houx);
		et_qianx=(EditText)findViewById(R.id.et_qianx);
		
		et_housj=(EditText)findViewById(R.id.et_housj);
		et_qiansj=(EditText)findViewById(R.id.et_qiansj);
		et_sjcd=(EditText)findViewById(R.id.et_sjcd);
		et_ejcd=(EditText)findViewById(R.id.et_ejcd);
		
		et_hei1=(EditText)findViewById(R.id.et_hei1);
		et_hong1=(EditText)findViewById(R.id.et_hong1);
		et_hei2=(EditText)findViewById(R.id.et_hei2);
		et_hong2=(EditText)findViewById(R.id.et_hong2);
		et_hei3=(EditText)findViewById(R.id.et_hei3);
		et_hong3=(EditText)findViewById(R.id.et_hong3);
		et_hh3=(EditText)findViewById(R.id.et_hh3);
		et_hong4=(EditText)findViewById(R.id.et_hong4);
		
		et_hh1=(EditText)findViewById(R.id.et_hh1);
		et_hh2=(EditText)findViewById(R.id.et_hh2);
		
		tv_1=(TextView)findViewById(R.id.tv_1);
		tv_2=(TextView)findViewById(R.id.tv_2);
		tv_3=(TextView)findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
			// Shows the stored cumulative sight difference as the raw double, not formatted
			// through killling.
			tv_2.setText("前后视距差累积(m)="+SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
		
		tv_3.setText("高差中数累积值(m)=");
		
		// gc_num is the number of the station about to be entered. When it exceeds the list size,
		// no placeholder exists yet and one is added; otherwise the last entry is that placeholder
		// and its saved readings are restored. Example: a new project with gc_num 1 and an empty
		// list gets an entry with jl_no 1 named TP1.
		if (SzcllsBean.get(xm_id, SioneActivity.this).gc_num > SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()) {
			SzBean szBean=new SzBean();
			szBean.jl_no=SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()+1;
			int bz=1;
			// Counts TP names in list order, and a name counts only when it matches the next
			// expected number. Example: names A, TP1, TP2 leave bz at 3, so the new front point is
			// TP3.
			for (int i = 0; i < SzcllsBean.get(xm_id, SioneActivity.this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(i).jl_name.equals("TP"+bz)) {
					bz++;
				}
			}
			
			szBean.jl_name="TP"+bz;
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.add(szBean);
		}else {
			SzBean szBean=SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1);
			// These values are restored before any TextWatcher is attached, so filling the fields
			// triggers no saves. A stored 0 shows as an empty field, so a reading of exactly 0
			// comes back blank.
			et_hous.setText(szBean.jl_hous1==0?"":DoubleUtil.killling(szBean.jl_hous1));
			et_qians.setText(szBean.jl_qians1==0?"":DoubleUtil.killling(szBean.jl_qians1));
			et_houx.setText(szBean.jl_hous2==0?"":DoubleUtil.killling(szBean.jl_hous2));
			et_qianx.setText(szBean.jl_qians2==0?"":DoubleUtil.killling(szBean.jl_qians2));
			et_hei1.setText(szBean.jl_hei1==0?"":DoubleUtil.killling(szBean.jl_hei1));
			et_hong1.setText(szBean.jl_hong1==0?"":DoubleUtil.killling(szBean.jl_hong1));
			et_hei2.setText(szBean.jl_hei2==0?"":DoubleUtil.killling(szBean.jl_hei2));
			et_hong2.setText(szBean.jl_hong2==0?"":DoubleUtil.killling(szBean.jl_hong2));
		}
		
		et_hname=(EditText)findViewById(R.id.et_hname);
		et_qname=(EditText)findViewById(R.id.et_qname);
		
		// A list of size 1 means the first station. Its back point is the project's start point
		// gc_qd, it stays editable, and its watcher writes edits back to gc_qd.
		if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() == 1) {//说明第一站
			et_hname.setText(SzcllsBean.get(xm_id, SioneActivity.this).gc_qd);
		}else {//不是第一站则禁止编辑
			// On later stations the back point is the previous station's front point. It is locked
			// so that consecutive stations stay chained.
			et_hname.setText(SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-2).jl_name);
			et_hname.setEnabled(false);et_hname.setFocusable(false);
		}
		et_qname.setText(SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1).jl_name);
		
		// The name watchers are attached only after both names are set. The input watchers come
		// after etcsh, so neither the initial text nor the initial focus moves trigger a save.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
		et_hous.setOnFocusChangeListener(new FocusChange(et_hous));
		et_qians.setOnFocusChangeListener(new FocusChange(et_qians));
		et_houx.setOnFocusChangeListener(new FocusChange(et_houx));
		et_qianx.setOnFocusChangeListener(new FocusChange(et_qianx));
		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));
		
		et_hous.setOnEditorActionListener(new EditorAction(et_hous));
		et_qians.setOnEditorActionListener(new EditorAction(et_qians));
		et_houx.setOnEditorActionListener(new EditorAction(et_houx));
		et_qianx.setOnEditorActionListener(new EditorAction(et_qianx));
		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));
		// Moves the cursor to the input after the latest filled one; in sequential mode every
		// other input becomes non-focusable.
		etcsh();
		//显示编辑
		et_hous.addTextChangedListener(new CustomTextWatcher(et_hous));
		et_qians.addTextChangedListener(new CustomTextWatcher(et_qians));
		et_houx.addTextChangedListener(new CustomTextWatcher(et_houx));
		et_qianx.addTextChangedListener(new CustomTextWatcher(et_qianx));
		// The derived display fields also carry watchers. Clearing or filling them therefore saves
		// the whole station again, derived values included.
		et_housj.addTextChangedListener(new CustomTextWatcher(et_housj));
		et_qiansj.addTextChangedListener(new CustomTextWatcher(et_qiansj));
		et_sjcd.addTextChangedListener(new CustomTextWatcher(et_sjcd));
		et_ejcd.addTextChangedListener(new CustomTextWatcher(et_ejcd));
		
		et_hei1.addTextChangedListener(new CustomTextWatcher(et_hei1));
		et_hong1.addTextChangedListener(new CustomTextWatcher(et_hong1));
		et_hei2.addTextChangedListener(new CustomTextWatcher(et_hei2));
		et_hong2.addTextChangedListener(new CustomTextWatcher(et_hong2));
		et_hei3.addTextChangedListener(new CustomTextWatcher(et_hei3));
		et_hong3.addTextChangedListener(new CustomTextWatcher(et_hong3));
		
		//第一站的时候直接让光标点名处
		if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() == 1) {
			// This runs after etcsh, so on the first station it replaces the focus that etcsh set.
			et_hname.requestFocus();
		}
		
		//清除
		findViewById(R.id.btn_cla).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each setText("") below fires CustomTextWatcher, which clears the derived fields
				// and saves the emptied readings into the current placeholder.
				ContextUtils.showTsDialog(SioneActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)="+SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
						tv_3.setText("高差中数累积值(m)=");
						et_hous.setText("");et_qians.setText("");et_houx.setText("");et_qianx.setText("");
						et_housj.setText("");et_qiansj.setText("");et_sjcd.setText("");et_ejcd.setText("");
						et_hei1.setText("");et_hong1.setText("");et_hei2.setText("");et_hong2.setText("");
						et_hei3.setText("");et_hong3.setText("");et_hh3.setText("");et_hong4.setText("");
						etfocus(et_hous);
					}
				});
			}
		});
		
		//取消前进站
		findViewById(R.id.btn_qcqjz).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShuizhunDialog.delDialog(SioneActivity.this, SzcllsBean.get(xm_id, SioneActivity.this), new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// After delDialog confirms, this screen closes and a fresh instance starts
						// with the same extras, so onCreate rebuilds the station from the changed
						// bean.
						finish();
						Intent intent =new Intent();
						Bundle bun=new Bundle();
						bun.putInt("id", xm_id);bun.putString("fangfa",fangfa);bun.putString("fangfa2",fangfa2);
						intent.setClass(SioneActivity.this, SioneActivity.class);
						intent.putExtras(bun);
			      startActivity(intent);
					}
				});
			}
		});
		
		//保存
		btn_bc=(Button)findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// bc() commits the station; jieshu with zt 0 then records a section end only when
				// the front point of the station just saved is not a TP name.
				bc();
				jieshu("", 0);
			}
		});
		
		//手动还是自动
		btn_kg=(Button)findViewById(R.id.btn_kg);
		btn_kg.setVisibility(View.GONE);//不显示
		btn_kg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etfocusBoolean=!etfocusBoolean;
				if (etfocusBoolean) {
					etcsh();
					etcsh();
					
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(SioneActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(SioneActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
					
					// Refocuses whichever input currently has focus, so etfocus, now outside
					// sequential mode, makes all eight inputs focusable again. With none focused
					// it falls back to et_hong2.
					if (et_hous.hasFocus()) {
						etfocus(et_hous);
           }else if (et_qians.hasFocus()) {
        	   	etfocus(et_qians);
           }else if (et_houx.hasFocus()) {
        	   etfocus(et_houx);
           }else if (et_qianx.hasFocus()) {
        	   etfocus(et_qianx);
           }else if (et_hei1.hasFocus()) {
        	   etfocus(et_hei1);
           }else if (et_hong1.hasFocus()) {
        	   etfocus(et_hong1);
           }else if (et_hei2.hasFocus()) {
        	   etfocus(et_hei2);
           }else if (et_hong2.hasFocus()) {
        	   etfocus(et_hong2);
           }else {
        	   etfocus(et_hong2);
					}
					
					btn_kg.setText("顺序关");
					btn_kg.setTextColor(Color.BLACK);
				}
			}
		});
		
		lin_one=(LinearLayout)findViewById(R.id.lin_one);
	}
	
	//结束计算
	public void jieshu(String shuzhi,int zt){
		// Appends the current running totals as one section record after bc() has committed a
		// station. SzList.size()-2 is that station because bc leaves a fresh placeholder last, so
		// fewer than two entries means there is nothing to close. zt 0 skips TP front points and
		// zt 1 always records; shuzhi is passed to bcsql.
		if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() < 2) {
			return ;
		}
		
		String jl_name=SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-2).jl_name;
		if (zt == 0) {
			if (jl_name.length()>2 && jl_name.substring(0, 2).equals("TP")) {
				return;
			}
		}
		
		// Formats the totals through killling before they are appended to the text lists.
		String str_ljcz=DoubleUtil.killling(SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
		String str_lc=DoubleUtil.killling(SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx);
		String str_gczs=DoubleUtil.killling(SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs);
		
		String gc_lastd2=SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd2;
		String gc_shuilx2=SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx2;
		String gc_gczs2=SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs2;
		
		String gc_zd2=SzcllsBean.get(xm_id, SioneActivity.this).gc_zd2;
		String gc_no=SzcllsBean.get(xm_id, SioneActivity.this).gc_no;
		
		// gc_no lists the station numbers already closed, separated by ';'. bc has already
		// incremented gc_num, so gc_num-1 is the station just saved, and if it equals the last
		// listed number the section is already recorded. Example: "2;5;" splits to 2 and 5, so
		// with gc_num 6 a second call returns here.
		String []s_no=null;
		if (gc_no != null) {
			s_no=gc_no.split(";");
		}
		
		if (s_no != null) {
			if ((SzcllsBean.get(xm_id, SioneActivity.this).gc_num-1+"").equals(s_no[s_no.length-1])) {
					return;
			}
		}
		
		//记录转点是哪些
		if (gc_zd2 != null) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_zd2 = gc_zd2+SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-2).jl_name+";";
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_zd2 = SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-2).jl_name+";";
		}
		
		if (gc_no != null) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_no = gc_no + (SzcllsBean.get(xm_id, SioneActivity.this).gc_num-1)+";";
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_no=(SzcllsBean.get(xm_id, SioneActivity.this).gc_num-1)+";";
		}
		
		if (gc_lastd2 != null) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd2 = gc_lastd2 + str_ljcz+";";
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd2 = str_ljcz+";";
		}
		if (gc_shuilx2 != null) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx2 = gc_shuilx2 + str_lc+";";
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx2 = str_lc+";";
		}
		
		if (gc_gczs2 != null) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs2 = gc_gczs2 + str_gczs+";";
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs2 = str_gczs+";";
		}
		
		// Stores zt alongside the text entries, marking whether the section was closed from the
		// save button (0) or the back button (1).
		SzcllsBean.get(xm_id, SioneActivity.this).gc_type.add(zt);
		
		//保存
		SzcllsBean.get(xm_id, SioneActivity.this);
		SzcllsBean.bcsql(SioneActivity.this, SzcllsBean.get(xm_id, SioneActivity.this), shuzhi);
		
	}
	

	//保存点击计算
	public boolean bc(){
		
		//都填了，并且测站已经存在
		if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("") || et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("")
				|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
			// First of three input checks, each of which shows a dialog and returns false before
			// anything changes. The checks are: all eight readings present, both point names
			// present, and every reading numeric according to EditTextUtil.getNoNumber.
			ContextUtils.showDialog(SioneActivity.this, "有参数为空，请继续输入", null);
			return false;
		}
		if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(SioneActivity.this, "点名为空，请继续输入", null);
			return false;
		}
		if (EditTextUtil.getNoNumber(et_hous) || EditTextUtil.getNoNumber(et_qians) || EditTextUtil.getNoNumber(et_houx) || EditTextUtil.getNoNumber(et_qianx) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(SioneActivity.this, "有参数无效，请检查输入", null);
			return false;
		}
		
		// Every limit check below runs before anything is written, so a failure leaves SzList and
		// the project totals untouched.
		double hous=Double.parseDouble(et_hous.getText().toString());
		double qians=Double.parseDouble(et_qians.getText().toString());
		double houx=Double.parseDouble(et_houx.getText().toString());
		double qianx=Double.parseDouble(et_qianx.getText().toString());
		
		//后视距
		double hsj=housj(hous,houx);
		// Sight distance is |upper - lower| / 10 per rod. Example: back readings 1850 and 1350
		// give 50 m and front readings 1820 and 1340 give 48 m, so sjcd is 2; with a stored
		// gc_lastd of 1.5, the cumulative yjljcz is 3.5.
		double qsj=qiansj(qians,qianx);
		//视距差
		double sjcd=DoubleUtil.sub(hsj, qsj);
		//视距累计
		double yjljcz=DoubleUtil.sum(sjcd, SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
		
		//高差
		double heihong1=Double.parseDouble(et_hei1.getText().toString());
		double heihong2=Double.parseDouble(et_hei2.getText().toString());
		// gc1 is the black-face height difference back minus front; gc2 below is the same on the
		// red faces.
		double gc1=DoubleUtil.sub(heihong1,heihong2);
		
		double heihong3=Double.parseDouble(et_hong1.getText().toString());
		double heihong4=Double.parseDouble(et_hong2.getText().toString());
		double gc2=DoubleUtil.sub(heihong3,heihong4);
		
		//计算min
		if (Math.abs(hsj) > xz_qhsj) {
			tsdialog(String.format(str_hsj, DoubleUtil.killling(hsj)));
			return false;
		}
		if (Math.abs(qsj) > xz_qhsj) {
			tsdialog(String.format(str_qsj, DoubleUtil.killling(qsj)));
			return false;
		}
		if (Math.abs(sjcd) > xz_sjcd) {
			tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
			return false;
		}
		if (Math.abs(yjljcz) > xz_ejcd) {
			tsdialog(String.format(str_ejcd, DoubleUtil.killling(yjljcz)));
			return false;
		}
		
		//计算skei
		double skei,skhong;
		// The back rod constant is whichever of 4687 and 4787 brings black + k closest to red, and
		// the front rod takes the other; a tie picks 4787. Example: black 1523 and red 6210 give
		// residuals 0 and 100, so skei is 4687 and skhong is 4787.
		if ((Math.abs(heihong1+4687-heihong3))<(Math.abs(heihong1+4787-heihong3))) {
			skei=4687;
			skhong=4787;
		}else {
			skei=4787;
			skhong=4687;
		}
		
		//后尺计
		double cha1=DoubleUtil.sub(DoubleUtil.sum(heihong1,skei), heihong3);
		// Each rod's residual is black + k - red. Example: front black 1200 with skhong 4787 and
		// red 5987 gives cha2 0.
		double cha2=DoubleUtil.sub(DoubleUtil.sum(heihong2,skhong), heihong4);
		if (Math.abs(cha1) > xz_qhjpjc) {
			tsdialog(String.format(str_hjpjc, DoubleUtil.killling(cha1)));
			return false;
		}
		if (Math.abs(cha2) > xz_qhjpjc) {
			tsdialog(String.format(str_qjpjc, DoubleUtil.killling(cha2)));
			return false;
		}
		//高差
		double cha3=DoubleUtil.sub(cha1,cha2);
		if (Math.abs(cha3) > xz_gcjc) {
			tsdialog(String.format(str_gcjc, DoubleUtil.killling(cha3)));
			return false;
		}
		//高差中数
		double gczs=DoubleUtil.sum(DoubleUtil.sum(gc1, gc2),DoubleUtil.sub(skhong, skei));
		gczs=DoubleUtil.div(gczs, 2, -1);
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat formatter_project = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm ");
		SimpleDateFormat sdf_project = new SimpleDateFormat(" HH时mm分 ");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
		// str_save and record_d together form the save time written into jl_beizhu.
		String str_save = formatter.format(curDate)   ;
		String path = formatter_project.format(curDate);
		String record_d = sdf.format(curDate);
		String tv_create = sdf_project.format(curDate);
		// bc_num indexes the placeholder being committed, and jl_no takes gc_num so the station
		// keeps its number.
		int bc_num=SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_no=SzcllsBean.get(xm_id, SioneActivity.this).gc_num;
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous1=Double.parseDouble(et_hous.getText().toString());
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous2=Double.parseDouble(et_houx.getText().toString());
		// jl_hous3 and jl_qians3 hold the two sight distances; jl_hous4 holds this station's
		// difference and jl_qians4 the cumulative difference.
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous3=hsj;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous4=sjcd;
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians1=Double.parseDouble(et_qians.getText().toString());
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians2=Double.parseDouble(et_qianx.getText().toString());
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians3=qsj;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians4=yjljcz;
		
		// A back constant of 4787 means the back rod is labelled B and the front rod A; the note
		// records both constants.
		if (skei==4787) {
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_fang1="后B";SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_fang2="前A";
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_beizhu="测量方法："+fangfa+"；后B k="+DoubleUtil.killling(skei)+"；前A k="+DoubleUtil.killling(skhong)+"；保存时间："+str_save+record_d;
		}else {
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_fang1="后A";SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_fang2="前B";
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_beizhu="测量方法："+fangfa+"；后A k="+DoubleUtil.killling(skei)+"；前B k="+DoubleUtil.killling(skhong)+"；保存时间："+str_save+record_d;
		}
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_fang3="后－前";
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei1=heihong1;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei2=heihong2;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei3=gc1;
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong1=heihong3;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong2=heihong4;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong3=gc2;
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_heihong1=cha1;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_heihong2=cha2;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_heihong3=cha3;
		
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_gaochazhongshu=gczs;
		
		//测量日期
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_date=System.currentTimeMillis();
		// gc_zd records the front point of the most recently committed station.
		SzcllsBean.get(xm_id, SioneActivity.this).gc_zd=SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_name;
		
		// The next placeholder gets jl_no gc_num+1 before gc_num is incremented, and its name
		// comes from the same TP count, so the next station defaults to the next turning point.
		SzBean szBean=new SzBean();
		szBean.jl_no=SzcllsBean.get(xm_id, SioneActivity.this).gc_num+1;
		int bz=1;
		for (int i = 0; i < SzcllsBean.get(xm_id, SioneActivity.this).SzList.size(); i++) {
			if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(i).jl_name.equals("TP"+bz)) {
				bz++;
			}
		}
		szBean.jl_name="TP"+bz;
		SzcllsBean.get(xm_id, SioneActivity.this).SzList.add(szBean);

		// Only the first station sets the start time, while every save moves the end time.
		if (SzcllsBean.get(xm_id, SioneActivity.this).gc_num==1) {
			SzcllsBean.get(xm_id, SioneActivity.this).gc_sjks=System.currentTimeMillis();//开始
		}
		SzcllsBean.get(xm_id, SioneActivity.this).gc_sjjs=System.currentTimeMillis();
		
		// The previous totals are kept so that a failed save can restore them.
		double lastd0 = SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd;
		double shuilx0 = SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx;
		double gczs0 = SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs;
		SzcllsBean.get(xm_id, SioneActivity.this).gc_num=SzcllsBean.get(xm_id, SioneActivity.this).gc_num+1;
		// gc_lastd becomes the new cumulative difference, and gc_shuilx adds both sight distances
		// (98 in the example). gc_gczs adds the mean divided by 1000, moving from the reading unit
		// to the metres of the tv_3 label (0.323 in the example).
		SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd=yjljcz;
		//水准路线长=记录前后视距累积之和
		SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx=DoubleUtil.sum(SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx,DoubleUtil.sum(hsj, qsj));
		SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs=DoubleUtil.sum(SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs,DoubleUtil.div(gczs,1000, -1));
		
		//保存
		SzcllsBean.get(xm_id, SioneActivity.this);
		// On success the screen is reset for the new placeholder. Each setText below fires
		// CustomTextWatcher, which writes the emptied values into that new last entry and saves
		// again.
		if (SzcllsBean.bcsql(SioneActivity.this, SzcllsBean.get(xm_id, SioneActivity.this),"")) {
			tv_1.setText("水准路线长(m)=");
				tv_2.setText("前后视距差累积(m)="+SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
			
			tv_3.setText("高差中数累积值(m)=");
			tv_cz.setText("测\n站\n"+SzcllsBean.get(xm_id, SioneActivity.this).gc_num);
			et_hous.setText("");et_qians.setText("");et_houx.setText("");et_qianx.setText("");
			et_housj.setText("");et_qiansj.setText("");et_sjcd.setText("");et_ejcd.setText("");
			et_hei1.setText("");et_hong1.setText("");et_hei2.setText("");et_hong2.setText("");
			et_hei3.setText("");et_hong3.setText("");
			etfocus(et_hous);
			
			if (SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() == 1) {
				et_hname.setText(SzcllsBean.get(xm_id, SioneActivity.this).gc_qd);
			}else {
				// The back point becomes the front point of the station just saved, and it is
				// locked.
				et_hname.setText(SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-2).jl_name);
				et_hname.setEnabled(false);et_hname.setFocusable(false);
			}
			et_qname.setText(SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1).jl_name);
			return true;
		} else {
			// On failure, gc_num and the three totals are restored and the placeholder just added
			// is removed; readings already written into the committed entry, gc_zd and the times
			// keep their new values.
			SzcllsBean.get(xm_id, SioneActivity.this).gc_num = SzcllsBean.get(xm_id, SioneActivity.this).gc_num - 1;
			SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd = lastd0;
			SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx = shuilx0;
			SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs = gczs0;
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.remove(SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() - 1);
		}
		
		return false;
	}
	
	/**
	 * Saves on every keystroke. It clears stale derived results when a source field becomes empty,
	 * then copies every field into the last SzList entry and saves the whole bean.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;
	
		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}
	
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Emptying a source field invalidates what was computed from it. Back or front sight
			// readings clear their sight distance, difference and cumulative fields, and rod
			// readings clear their height difference, residual and mean. Clearing a watched
			// derived field re-enters this watcher and causes another save.
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_hous || mEditText == et_houx) {
					//清除计算
					et_housj.setText("");et_sjcd.setText("");et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)="+SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
				}
				if (mEditText == et_qians || mEditText == et_qianx) {
					//清除计算
					et_qiansj.setText("");et_sjcd.setText("");et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)="+SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
				}
				
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					et_hei3.setText("");et_hh3.setText("");et_hong4.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				if (mEditText == et_hong1 || mEditText == et_hong2) {
					et_hong3.setText("");et_hh3.setText("");et_hong4.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				
				if (mEditText == et_hei1) {
					et_hh1.setText("");
				}
				if (mEditText == et_hei2) {
					et_hh2.setText("");
				}
				if (mEditText == et_hong1) {
					et_hh1.setText("");
				}
				if (mEditText == et_hong2) {
					et_hh2.setText("");
				}
				
			}
			
			//保存数据
			int bc_num=SzcllsBean.get(xm_id, SioneActivity.this).SzList.size()-1;
			// gc_qd follows the back point name only while the first station is being edited;
			// later back names are locked.
			if (mEditText == et_hname && SzcllsBean.get(xm_id, SioneActivity.this).SzList.size() == 1) {
				SzcllsBean.get(xm_id, SioneActivity.this).gc_qd=et_hname.getText().toString();
			}
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_name=et_qname.getText().toString();
			}
			
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_no=SzcllsBean.get(xm_id, SioneActivity.this).gc_num;
			
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous1=FaiMath.getDouble(et_hous.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous2=FaiMath.getDouble(et_houx.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous3=FaiMath.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hous4=FaiMath.getDouble(et_sjcd.getText().toString());
			
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians1=FaiMath.getDouble(et_qians.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians2=FaiMath.getDouble(et_qianx.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians3=FaiMath.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_qians4=FaiMath.getDouble(et_ejcd.getText().toString());
			
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei1=FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei2=FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hei3=FaiMath.getDouble(et_hei3.getText().toString());
			
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong1=FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong2=FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, SioneActivity.this).SzList.get(bc_num).jl_hong3=FaiMath.getDouble(et_hong3.getText().toString());
			
			//保存
			SzcllsBean.get(xm_id, SioneActivity.this);
			SzcllsBean.bcsql(SioneActivity.this, SzcllsBean.get(xm_id, SioneActivity.this),"");
		}
		
	    public void afterTextChanged(Editable s) {
	    }
	}
	
	/**
	 * Recomputes the derived displays of the group that an input belongs to when the input loses
	 * focus. On a limit breach it shows a dialog, writes the value in the highlight colour and
	 * returns, which skips the later groups. A NumberFormatException from partial input such as
	 * "-" is swallowed, leaving the derived fields as they were.
	 */
	private class FocusChange implements OnFocusChangeListener {
		EditText mEditText;
		
		public FocusChange(EditText e) {
			mEditText = e;
		}
		
		public void onFocusChange(View v, boolean hasFocus) {
			try {
			
			if(!hasFocus){
				
				if (mEditText == et_hous || mEditText == et_houx) {
					if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(et_houx.getText().toString().trim())) {
						//后视距计算
						double hsj=housj(Double.parseDouble(et_hous.getText().toString()),Double.parseDouble(et_houx.getText().toString()));
						if (Math.abs(hsj) > xz_qhsj) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(hsj)));

							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(hsj)+"</font>"));
							return;
						}
						et_housj.setText(""+DoubleUtil.killling(hsj));
					}
				}
				
				//高差
				if (mEditText == et_hei1) {
						if (!"".equals(et_hei1.getText().toString().trim())) {
							
						}
				}
				if (mEditText == et_hei1 || mEditText == et_hong1) {
					if (!"".equals(et_hong1.getText().toString().trim())) {
						if (!"".equals(et_hei1.getText().toString().trim())) {
							//计算skei
							if ((Math.abs(Double.parseDouble(et_hei1.getText().toString())+4687-Double.parseDouble(et_hong1.getText().toString())))<(Math.abs(Double.parseDouble(et_hei1.getText().toString())+4787-Double.parseDouble(et_hong1.getText().toString())))) {
								sk1=4687;
								sk2=4787;
							}else {
								sk1=4787;
								sk2=4687;
							}
							//后尺计
							double cha1=Double.parseDouble(et_hei1.getText().toString())+sk1-Double.parseDouble(et_hong1.getText().toString());
							if (!(Math.abs(cha1) <= xz_qhjpjc)) {
								// sw 2 makes the dialog's OK button clear both back rod readings
								// and refocus et_hei1.
								tsdialog(String.format(str_hjpjc, DoubleUtil.killling(cha1)),2);

								et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha1)+"</font>"));
								return;
							}
							et_hh1.setText(DoubleUtil.killling(cha1));
						}
					}
				}
				//高差
				if (mEditText == et_hei2) {
					if (!"".equals(et_hei2.getText().toString().trim())) {
						
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
						double gc1=DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),Double.parseDouble(et_hei2.getText().toString()));
						et_hei3.setText(""+DoubleUtil.killling(gc1));
					}
				}
				
				if (mEditText == et_qians || mEditText == et_qianx) {
					if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(et_qianx.getText().toString().trim())) {
						//前视距计算
						double qsj=qiansj(Double.parseDouble(et_qians.getText().toString()),Double.parseDouble(et_qianx.getText().toString()));
						if (Math.abs(qsj) > xz_qhsj) {
							tsdialog(String.format(str_qsj, DoubleUtil.killling(qsj)));
							
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(qsj)+"</font>"));
							return;
						}
						et_qiansj.setText(""+DoubleUtil.killling(qsj));
					}
				}
				
				if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
					// The difference is parsed back from the two display fields, so it uses the
					// values as formatted by killling.
					if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
						//视距差计算
						double sjcd=DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(sjcd) > xz_sjcd) {
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
							
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(sjcd)+"</font>"));
							return;
						}
						et_sjcd.setText(""+DoubleUtil.killling(sjcd));
						
						//另外计算前后视距差累计值
						if (!"".equals(et_sjcd.getText().toString().trim())) {
							double big=DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
							if (Math.abs(big) > xz_ejcd) {
								tsdialog(String.format(str_ejcd, DoubleUtil.killling(big)));
								
								et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(big)+"</font>"));
								return;
							}
							
							et_ejcd.setText(""+DoubleUtil.killling(big));
							// This is only a preview: the stored gc_shuilx plus both sight
							// distances. The bean keeps its old total until bc.
							tv_1.setText("水准路线长(m)="+DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx,DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
								tv_2.setText("前后视距差累积(m)="+DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
						}
						
					}
				}
				
				if (mEditText == et_hei2 || mEditText == et_hong2) {
					if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
						//计算skei
						if ((Math.abs(Double.parseDouble(et_hei2.getText().toString())+4787-Double.parseDouble(et_hong2.getText().toString())))<(Math.abs(Double.parseDouble(et_hei2.getText().toString())+4687-Double.parseDouble(et_hong2.getText().toString())))) {
							sk1=4687;
							sk2=4787;
						}else {
							sk1=4787;
							sk2=4687;
						}
						//前尺计
						double cha2=Double.parseDouble(et_hei2.getText().toString())+sk2-Double.parseDouble(et_hong2.getText().toString());
						if (!(Math.abs(cha2) <= xz_qhjpjc)) {
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(cha2)),1);
							
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha2)+"</font>"));
							return;
						}
						et_hh2.setText(DoubleUtil.killling(cha2));
					}
				}
				if (mEditText == et_hong1 || mEditText == et_hong2 ) {
					if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
						double gc3=DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),Double.parseDouble(et_hong2.getText().toString()));
						et_hong3.setText(""+DoubleUtil.killling(gc3));
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2 ) {
					if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
						// cha3 = (black difference - red difference) + (sk1 - sk2), which equals
						// cha1 - cha2 in bc; with the example, 323 - 223 - 100 = 0.
						double cha3=DoubleUtil.sum(DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
						if (Math.abs(cha3) > xz_gcjc) {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(cha3)),3);
							
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha3)+"</font>"));
							return;
						}
						//隐藏键盘
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_hous.getWindowToken(), 0); //强制隐藏键盘  
						
						//高差中数累积=记录上一个高差中数累积+高差中数/1000
						double big=DoubleUtil.sum(
								SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs,
								DoubleUtil.div(
										DoubleUtil.div(
												DoubleUtil.sum(
														DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())),
														DoubleUtil.sub(sk2, sk1)
														), 
												2,
												-1)
										,1000,
										-1)
								);
						tv_3.setText("高差中数累积值(m)="+DoubleUtil.killling(big));    
						
						et_hh3.setText(DoubleUtil.killling(cha3));
						// et_hong4 shows the station mean itself in the reading unit, for example
						// 323.
						et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk2, sk1)), 2, -1)));
					}
				}
				
			}
			} catch (NumberFormatException e) {
			}
		}
	}
	
	/**
	 * Moves focus along the entry order hous, houx, hei1, hong1, hei2, qians, qianx, hong2. Each
	 * filled field sends focus to the one after it, and the last etfocus call wins. Example: with
	 * only hous and hei1 filled, focus ends on hong1.
	 */
	public void etcsh(){
		etfocus(et_hous);
		if (!et_hous.getText().toString().equals("")) {
			etfocus(et_houx);
		}
		if (!et_houx.getText().toString().equals("")) {
			etfocus(et_hei1);
		}
		if (!et_hei1.getText().toString().equals("")) {
			etfocus(et_hong1);
		}
		if (!et_hong1.getText().toString().equals("")) {
			etfocus(et_hei2);
		}
		if (!et_hei2.getText().toString().equals("")) {
			etfocus(et_qians);
		}
		if (!et_qians.getText().toString().equals("")) {
			etfocus(et_qianx);
		}
		if (!et_qianx.getText().toString().equals("")) {
			etfocus(et_hong2);
		}
	}
	
	/**
	 * Handles the keyboard action key on the eight inputs. It runs the same calculations as
	 * FocusChange and, once the needed readings are present, moves the cursor along the entry
	 * order. It returns true on every path, so the keyboard's default action is consumed.
	 */
	private class EditorAction implements OnEditorActionListener {
		EditText mEditText;
		
		public EditorAction(EditText e) {
			mEditText = e;
		}
		
		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
			try {
			
			if (mEditText == et_hous) {
				if (!"".equals(et_hous.getText().toString().trim()) ) {
					etfocus(et_houx);
				}
			}
			if (mEditText == et_hous || mEditText == et_houx) {
				if (!"".equals(et_hous.getText().toString().trim()) && !"".equals(et_houx.getText().toString().trim())) {
					//后视距计算
					double hsj=housj(Double.parseDouble(et_hous.getText().toString()),Double.parseDouble(et_houx.getText().toString()));
					if (Math.abs(hsj) > xz_qhsj) {
						tsdialog(String.format(str_hsj, DoubleUtil.killling(hsj)));
						
						et_housj.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(hsj)+"</font>"));
						return true;
					}
					et_housj.setText(""+DoubleUtil.killling(hsj));
					// Moves on to the back rod's black reading only once the back sight distance
					// is within its limit.
					etfocus(et_hei1);
				}
			}
			//高差
			if (mEditText == et_hei1) {
					if (!"".equals(et_hei1.getText().toString().trim())) {
						etfocus(et_hong1);
					}
			}
			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hei1.getText().toString().trim())) {
					//计算skei
					if ((Math.abs(Double.parseDouble(et_hei1.getText().toString())+4687-Double.parseDouble(et_hong1.getText().toString())))<(Math.abs(Double.parseDouble(et_hei1.getText().toString())+4787-Double.parseDouble(et_hong1.getText().toString())))) {
						sk1=4687;
						sk2=4787;
					}else {
						sk1=4787;
						sk2=4687;
					}
					//后尺计
					double cha1=Double.parseDouble(et_hei1.getText().toString())+sk1-Double.parseDouble(et_hong1.getText().toString());
					if (!(Math.abs(cha1) <= xz_qhjpjc)) {
						tsdialog(String.format(str_hjpjc, DoubleUtil.killling(cha1)),2);
						
						et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha1)+"</font>"));
						return true;
					}
					// Moves on to the front black reading only after the back residual has passed.
					etfocus(et_hei2);
					et_hh1.setText(DoubleUtil.killling(cha1));
				}
			}
			//高差
			if (mEditText == et_hei2) {
				if (!"".equals(et_hei2.getText().toString().trim())) {
					etfocus(et_qians);
				}
				
			}
			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
					double gc1=DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),Double.parseDouble(et_hei2.getText().toString()));
					et_hei3.setText(""+DoubleUtil.killling(gc1));
				}
			}
			
			if (mEditText == et_qians) {
				if (!"".equals(et_qians.getText().toString().trim())) {
					etfocus(et_qianx);
				}
			}
			if (mEditText == et_qians || mEditText == et_qianx) {
				if (!"".equals(et_qians.getText().toString().trim()) && !"".equals(et_qianx.getText().toString().trim())) {
					//前视距计算
					double qsj=qiansj(Double.parseDouble(et_qians.getText().toString()),Double.parseDouble(et_qianx.getText().toString()));
					if (Math.abs(qsj) > xz_qhsj) {
						tsdialog(String.format(str_qsj, DoubleUtil.killling(qsj)));
						
						et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(qsj)+"</font>"));
						return true;
					}
					et_qiansj.setText(""+DoubleUtil.killling(qsj));
				}
			}
			
			if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
				if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
					//视距差计算
					double sjcd=DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),Double.parseDouble(et_qiansj.getText().toString()));
					if (Math.abs(sjcd) > xz_sjcd) {
						tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
						
						et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(sjcd)+"</font>"));
						return true;
					}
					
					et_sjcd.setText(""+DoubleUtil.killling(sjcd));
					
					//另外计算前后视距差累计值
					if (!"".equals(et_sjcd.getText().toString().trim())) {
						double big=DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, SioneActivity.this).gc_lastd);
						if (Math.abs(big) > xz_ejcd) {
							tsdialog(String.format(str_ejcd, DoubleUtil.killling(big)));
							
							et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(big)+"</font>"));
							return true;
						}
						
						// Jumps to et_hong2 only once the cumulative difference is within its
						// limit, which completes the sight part of the entry order.
						etfocus(et_hong2);
						
						et_ejcd.setText(""+DoubleUtil.killling(big));
						tv_1.setText("水准路线长(m)="+DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SioneActivity.this).gc_shuilx,DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
							tv_2.setText("前后视距差累积(m)="+DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
					}
					
				}
			}
			
			if (mEditText == et_hei2 || mEditText == et_hong2) {
				if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
					
					//计算skei
					if ((Math.abs(Double.parseDouble(et_hei2.getText().toString())+4787-Double.parseDouble(et_hong2.getText().toString())))<(Math.abs(Double.parseDouble(et_hei2.getText().toString())+4687-Double.parseDouble(et_hong2.getText().toString())))) {
						sk1=4687;
						sk2=4787;
					}else {
						sk1=4787;
						sk2=4687;
					}
					//前尺计
					double cha2=Double.parseDouble(et_hei2.getText().toString())+sk2-Double.parseDouble(et_hong2.getText().toString());
					if (!(Math.abs(cha2) <= xz_qhjpjc)) {
						tsdialog(String.format(str_qjpjc, DoubleUtil.killling(cha2)),1);
						
						et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha2)+"</font>"));
						return true;
					}
					
					et_hh2.setText(DoubleUtil.killling(cha2));
				}
			}
			if (mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
					double gc3=DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),Double.parseDouble(et_hong2.getText().toString()));
					et_hong3.setText(""+DoubleUtil.killling(gc3));
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2 ) {
				
				if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
					double cha3=DoubleUtil.sum(DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
					if (Math.abs(cha3) > xz_gcjc) {
						tsdialog(String.format(str_gcjc, DoubleUtil.killling(cha3)),3);
						
						et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">"+DoubleUtil.killling(cha3)+"</font>"));
						return true;
					}
					//让自己失去焦点，隐藏键盘
					lin_one.setFocusable(true);
					lin_one.setFocusableInTouchMode(true);
					lin_one.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_hous.getWindowToken(), 0); //强制隐藏键盘  
					
					//高差中数累积=记录上一个高差中数累积+高差中数/1000
					double big=DoubleUtil.sum(
							SzcllsBean.get(xm_id, SioneActivity.this).gc_gczs,
							DoubleUtil.div(
									DoubleUtil.div(
											DoubleUtil.sum(
													DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())),
													DoubleUtil.sub(sk2, sk1)
													), 
											2,
											-1)
									,1000,
									-1)
							);
					tv_3.setText("高差中数累积值(m)="+DoubleUtil.killling(big));

					et_hh3.setText(DoubleUtil.killling(cha3));
					et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk2, sk1)), 2, -1)));
				}
			}
			} catch (NumberFormatException e) {
			}
			
			return true;
		}
	}
	
	/**
	 * Shows a limit dialog whose OK button clears only the readings behind the breach and
	 * refocuses. sw 1 clears the front rod readings, 2 the back rod readings, 3 all four rod
	 * readings, and 4 et_qiansj. Any other sw shows no dialog at all.
	 */
	public void tsdialog(String str,int sw){
		if (sw == 1) {
			tsdialog(str,new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					et_hei2.setText("");et_hong2.setText("");etfocus(et_hei2);
				}
			});
		}else if (sw == 2) {
			tsdialog(str,new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					et_hei1.setText("");et_hong1.setText("");etfocus(et_hei1);
				}
			});
		}else if (sw == 3) {
			tsdialog(str,new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					et_hei1.setText("");et_hong1.setText("");et_hei2.setText("");et_hong2.setText("");etfocus(et_hei1);
				}
			});
		}else if (sw == 4) {
			tsdialog(str,new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					et_qiansj.setText("");etfocus(et_qiansj);
				}
			});
		}
		
	}
	
	/**
	 * OK clears all eight readings and restarts entry at et_hous.
	 */
	public void tsdialog(String str){
		tsdialog(str,new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_hous.setText("");et_qians.setText("");et_houx.setText("");et_qianx.setText("");
				et_hei1.setText("");et_hong1.setText("");et_hei2.setText("");et_hong2.setText("");
				etfocus(et_hous);
			}
		});
		
	}
	
	public void tsdialog(String str,final OnClickListener ok){
		try {
			// getCurrentFocus can return null. The resulting exception is caught so that the
			// dialog still shows.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SioneActivity.this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			
		}
		
		// The title carries gc_num, the station being entered. A null ok means the button does
		// nothing further.
		ShuizhunMainActivity.showDialog(SioneActivity.this, "第"+SzcllsBean.get(xm_id, SioneActivity.this).gc_num+"站超限信息", str, "", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ok != null) {
					ok.onClick(arg0);
				}
			}
		});
	}
	
	/**
	 * In sequential mode every input except the target becomes non-focusable, so taps cannot move
	 * the cursor out of order; otherwise all eight become focusable, touch mode included. The
	 * target is then made focusable and given focus in either mode.
	 */
	public void etfocus(final EditText qian){
		if (etfocusBoolean) {
			et_hous.setFocusable(false);
  		et_qians.setFocusable(false);
  		et_houx.setFocusable(false);
  		et_qianx.setFocusable(false);
  		//高程
  		et_hei1.setFocusable(false);
  		et_hong1.setFocusable(false);
  		et_hei2.setFocusable(false);
  		et_hong2.setFocusable(false);
  	}else {
  		et_hous.setFocusable(true);
  		et_qians.setFocusable(true);
  		et_houx.setFocusable(true);
  		et_qianx.setFocusable(true);
  		//高程
  		et_hei1.setFocusable(true);
  		et_hong1.setFocusable(true);
  		et_hei2.setFocusable(true);
  		et_hong2.setFocusable(true);
  		
  		et_hous.setFocusableInTouchMode(true);
  		et_qians.setFocusableInTouchMode(true);
  		et_houx.setFocusableInTouchMode(true);
  		et_qianx.setFocusableInTouchMode(true);
  		//高程
  		et_hei1.setFocusableInTouchMode(true);
  		et_hong1.setFocusableInTouchMode(true);
  		et_hei2.setFocusableInTouchMode(true);
  		et_hong2.setFocusableInTouchMode(true);
  	}
		
		qian.setFocusable(true);
		qian.setFocusableInTouchMode(true);
		qian.requestFocus();
		// The keyboard is requested 50 ms after the focus request, from a Timer thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
	    @Override
	    public void run() {
	        InputMethodManager inputManager =
	                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.showSoftInput(qian, InputMethodManager.SHOW_FORCED);
	            // The one-shot Timer cancels itself after its single run.
	            timer.cancel();
	    }
		}, 50);
	}
	
	/**
	 * Example: 1850 and 1350 give |500| / 10 = 50; qiansj below uses the same formula for the
	 * front rod.
	 */
	public double housj(double zu,double you){
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(zu,you)) , 10, -1);
	}
	
	public double qiansj(double zu,double you){
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(zu,you)) , 10, -1);
	}

	@Override
	public void onPause() {
		// Saves the bean on every pause so that entered readings survive leaving the screen; the
		// analytics pause call comes first.
		super.onPause();
		MobclickAgent.onPause(this);
		
		//保存
		SzcllsBean.get(xm_id, SioneActivity.this);
		SzcllsBean.bcsql(SioneActivity.this, SzcllsBean.get(xm_id, SioneActivity.this),"");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
