/*
 * Lets a surveyor enter one station of a double-face (black and red staff) leveling run, checks
 * each reading against fixed limits as it is entered, and commits the station into a project
 * record. The object returned by SzcllsBean.get(xm_id, ...) holds the shared state: its SzList
 * ends with the entry for the station being entered, and gc_num, gc_lastd, gc_shuilx and gc_gczs
 * carry the running totals. Text watchers copy every field into that last entry and persist it on
 * each change, while editor-action and focus-loss listeners compute derived values and open limit
 * dialogs. bc() validates and commits the station and appends a fresh entry for the next one, and
 * jieshu() then records where a run ends.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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

public class SitwoActivity extends Activity {
	/**
	 * Standard label quoted in every limit message; it is concatenated into the str_* templates
	 * when the object is constructed, so changing it later does not change those messages.
	 */
	String gfString = "GB/T12898-2009规范";
	// 前后视距
	double xz_qhsj = 100l;
	/**
	 * Message templates: String.format puts the measured value into %s, while the limit text is
	 * fixed at construction from the xz_* value above, so changing xz_qhsj at run time changes the
	 * check but not the message.
	 */
	String str_hsj = "后视距值：%sm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	String str_qsj = "前视距值：%sm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	// 前后视距差
	double xz_sjcd = 3.0;
	String str_sjcd = "前后视距差：%sm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";
	// 前后视距差累计
	double xz_ejcd = 10.0;
	String str_ejcd = "前后视距差累积：%sm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";
	// 黑红尺读数差
	double xz_qhjpjc = 3l;
	String str_hjpjc = "后尺黑红面读数差：%smm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
	String str_qjpjc = "前尺黑红面读数差：%smm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
	// 黑红面高差之差
	double xz_gcjc = 5l;
	String str_gcjc = "黑红面高差之差：%smm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc) + "mm";
	float sartx, sarty;
	float lastX, lastY;

	double pendingValue = 0;
	int flag = 1;
	/**
	 * Sequential-input mode: while true, etfocus leaves only the target reading field focusable,
	 * so entry follows a fixed order; btn_kg toggles it.
	 */
	Boolean etfocusBoolean = true;
	Button btn_kg;
	/**
	 * Staff constants in millimetres; once set they hold 4687 and 4787 in one order or the other,
	 * written by whichever back- or fore-staff check ran last and read by the height-difference
	 * check in both listeners.
	 */
	int sk1, sk2;
	/**
	 * Project key from the launching Intent; every read or write of the shared record goes through
	 * SzcllsBean.get(xm_id, this).
	 */
	int xm_id;
	/**
	 * Method text copied into each committed station's remark (jl_beizhu).
	 */
	String fangfa;
	/**
	 * Method text shown in the header; both method strings are passed on again when the screen
	 * restarts itself.
	 */
	String fangfa2;
	EditText et_housj;
	EditText et_hname;
	EditText et_qiansj;
	EditText et_hh3, et_hong4;
	EditText et_sjcd;
	EditText et_ejcd;
	EditText et_hei1, et_hong2, et_hei3, et_hong1, et_hei2, et_hong3, et_qname;
	EditText et_hh1, et_hh2;
	TextView tv_1, tv_2;
	Button btn_bc;
	TextView tv_3;
	TextView tv_cz;
	/**
	 * Focus sink: requesting focus on this layout takes focus off the reading fields so the
	 * keyboard can be hidden.
	 */
	LinearLayout lin_one;
	ScrollView scr_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_sitwo);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// The Intent extras must carry id, fangfa and fangfa2; the empty Bundle created above is
		// replaced at once by them.
		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With all six readings and both point names filled, leaving commits the station
				// first; with any of them empty the screen just closes and onPause persists the
				// partial entry.
				if (!et_housj.getText().toString().equals("") && !et_qiansj.getText().toString().equals("")
						&& !et_hei1.getText().toString().equals("") && !et_hei2.getText().toString().equals("")
						&& !et_hong1.getText().toString().equals("") && !et_hong2.getText().toString().equals("")
						&& !et_hname.getText().toString().equals("") && !et_qname.getText().toString().equals("")) {
					// Foresight name of the current station, the last SzList entry, read before
					// bc() appends the next entry.
					String qname = SzcllsBean.get(xm_id, SitwoActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1).jl_name;
					if (qname.length() > 2 && qname.substring(0, 2).equals("TP")) {
						ContextUtils.showTsDialog(SitwoActivity.this, "提醒", "本站前视点为转点 " + qname + "，确定要在该转点结束本次水准测量吗？",
								"取消", "确定", null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// If bc() fails the screen stays open so the readings can
										// be corrected; after success the committed station sits
										// at SzList.size()-2, which is what jieshu reads, and type
										// 1 records the end even at a TP point.
										if (!bc()) return;
										jieshu("保存成功", 1);
										lin_one.setFocusable(true);
										lin_one.setFocusableInTouchMode(true);
										lin_one.requestFocus();
										((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
												.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
										finish();
									}
								});
						return;
					} else {
						// Named foresight point: commit and record the end without asking, then
						// fall through to close the screen.
						if (!bc()) return;
						jieshu("保存成功", 1);
					}
				}
				// Focus moves to the layout and the keyboard is hidden before the screen finishes.
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(SzcllsBean.get(xm_id, SitwoActivity.this).gc_name);
		((TextView) findViewById(R.id.tv_fangfa)).setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// Station counter shows gc_num, which bc() advances after each committed station.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_num);
		et_housj = (EditText) findViewById(R.id.et_housj);
		et_qiansj = (EditText) findViewById(R.id.et_qiansj);
		et_sjcd = (EditText) findViewById(R.id.et_sjcd);
		et_ejcd = (EditText) findViewById(R.id.et_ejcd);
		et_hei1 = (EditText) findViewById(R.id.et_hei1);
		et_hong1 = (EditText) findViewById(R.id.et_hong1);
		et_hei2 = (EditText) findViewById(R.id.et_hei2);
		et_hong2 = (EditText) findViewById(R.id.et_hong2);
		et_hei3 = (EditText) findViewById(R.id.et_hei3);
		et_hong3 = (EditText) findViewById(R.id.et_hong3);
		et_hh3 = (EditText) findViewById(R.id.et_hh3);
		et_hong4 = (EditText) findViewById(R.id.et_hong4);
		et_hh1 = (EditText) findViewById(R.id.et_hh1);
		et_hh2 = (EditText) findViewById(R.id.et_hh2);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
		// Running-total labels start without values and are filled by the listeners; tv_2 shows
		// the total carried from earlier stations.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");
		// gc_num above the list size means no entry exists yet for the current station, so one is
		// appended; otherwise the last entry is a station already in progress and its stored
		// readings are put back in the form.
		if (SzcllsBean.get(xm_id, SitwoActivity.this).gc_num > SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size()) {
			SzBean szBean = new SzBean();
			szBean.jl_no = SzcllsBean.get(xm_id, this).SzList.size() + 1;
			// Picks the next turning-point name by walking the list once and bumping ii whenever
			// an entry equals TP+ii; names BM1, TP1, TP2 give TP3. A TP name is only counted when
			// it appears in ascending order.
			int ii = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name.equals("TP" + ii)) {
					ii++;
				}
			}
			szBean.jl_name = "TP" + ii;
			SzcllsBean.get(xm_id, this).SzList.add(szBean);
		} else {
			SzBean szBean = SzcllsBean.get(xm_id, SitwoActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1);
			// A stored 0 is shown as an empty field, so a zero reading comes back blank; these
			// setText calls run before the reading watchers are attached and so do not re-save the
			// entry.
			et_housj.setText(szBean.jl_hous3 == 0 ? "" : DoubleUtil.killling(szBean.jl_hous3));
			et_qiansj.setText(szBean.jl_qians3 == 0 ? "" : DoubleUtil.killling(szBean.jl_qians3));
			et_hei1.setText(szBean.jl_hei1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei1));
			et_hong1.setText(szBean.jl_hong1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong1));
			et_hei2.setText(szBean.jl_hei2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei2));
			et_hong2.setText(szBean.jl_hong2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong2));
		}
		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// First station: the back point is the route start gc_qd and stays editable; later
		// stations take the previous entry's foresight name and lock the field, so the backsight
		// repeats the previous station's foresight.
		if (SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, SitwoActivity.this).gc_qd);
		} else {
			et_hname.setText(
					SzcllsBean.get(xm_id, SitwoActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		// Foresight name is the current entry's jl_name; editing it renames that entry through the
		// watcher.
		et_qname.setText(SzcllsBean.get(xm_id, SitwoActivity.this).SzList
				.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1).jl_name);
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
		// Only the six raw readings get validation listeners; the derived fields (et_sjcd,
		// et_ejcd, et_hei3, et_hong3, et_hh1 to et_hh3, et_hong4) are filled by code.
		et_housj.setOnFocusChangeListener(new FocusChange(et_housj));
		et_qiansj.setOnFocusChangeListener(new FocusChange(et_qiansj));
		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));

		et_housj.setOnEditorActionListener(new EditorAction(et_housj));
		et_qiansj.setOnEditorActionListener(new EditorAction(et_qiansj));
		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));
		// Places focus along the entry order according to which readings are already filled, for a
		// station being resumed.
		etcsh();
		// Reading watchers attach only now, after the prefill above, so restoring the form does
		// not rewrite the entry or the database.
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
		if (SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the form; the watchers then write the emptied values into the
				// current entry and persist it, while committed stations and gc_* totals are left
				// unchanged.
				ContextUtils.showTsDialog(SitwoActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
						tv_3.setText("高差中数累积值(m)=");
						et_housj.setText("");
						et_qiansj.setText("");
						et_sjcd.setText("");
						et_ejcd.setText("");
						et_hei1.setText("");
						et_hong1.setText("");
						et_hei2.setText("");
						et_hong2.setText("");
						et_hei3.setText("");
						et_hong3.setText("");
						et_hh3.setText("");
						et_hong4.setText("");
						etfocus(et_housj);
					}
				});
			}
		});
		Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirmation the screen restarts itself with the same extras, so it is
				// rebuilt from the stored project record rather than from the current form.
				ShuizhunDialog.delDialog(SitwoActivity.this, SzcllsBean.get(xm_id, SitwoActivity.this),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("id", xm_id);
								bundle.putString("fangfa", fangfa);
								bundle.putString("fangfa2", fangfa2);
								intent.setClass(SitwoActivity.this, SitwoActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
			}
		});
		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of bc() is not checked; jieshu with type 0 then records an end only
				// when the entry at SzList.size()-2 is not a TP point and its station number is
				// not already the last one in gc_no.
				bc();
				jieshu("", 0);
			}
		});
		btn_kg = (Button) findViewById(R.id.btn_kg);
		// The toggle is hidden, so sequential mode stays at its initial true unless the button is
		// made visible.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sequential mode on re-runs etcsh to place focus; turning it off calls
				// etfocus on the focused reading so all six become focusable again, falling back
				// to et_hong2 when none has focus.
				etfocusBoolean = !etfocusBoolean;
				if (etfocusBoolean) {
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(SitwoActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SitwoActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
					if (et_housj.hasFocus()) {
						etfocus(et_housj);
					} else if (et_qiansj.hasFocus()) {
						etfocus(et_qiansj);
					} else if (et_hei1.hasFocus()) {
						etfocus(et_hei1);
					} else if (et_hong1.hasFocus()) {
						etfocus(et_hong1);
					} else if (et_hei2.hasFocus()) {
						etfocus(et_hei2);
					} else if (et_hong2.hasFocus()) {
						etfocus(et_hong2);
					} else {
						etfocus(et_hong2);
					}
					btn_kg.setText("顺序关");
					btn_kg.setTextColor(Color.BLACK);
				}
			}
		});
		// Assigned last; only the listeners read it, and they run after onCreate returns.
		lin_one = (LinearLayout) findViewById(R.id.lin_one);
	}

	/**
	 * Mirrors the form into the current SzList entry: every change of a watched field rewrites all
	 * stored readings from the fields and calls bcsql, so partial input survives leaving the
	 * screen.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText mEditText) {
			this.mEditText = mEditText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// 清空读数时同时清空相关的计算结果，并保存本站当前输入
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Emptying a reading also clears the values derived from it, so stale results are not
			// shown beside a missing input; each cleared field that has its own watcher re-enters
			// this method and saves again.
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_housj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
				}
				if (mEditText == et_qiansj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
				}
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					et_hei3.setText("");
					et_hh3.setText("");
					et_hong4.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				if (mEditText == et_hong1 || mEditText == et_hong2) {
					et_hong3.setText("");
					et_hh3.setText("");
					et_hong4.setText("");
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
			// Index of the current station, the last entry of SzList.
			int i = SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1;
			if (mEditText == et_hname) {
				// The back name is stored only on the first station, as the route start gc_qd;
				// later back names come from the previous entry.
				if (SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, SitwoActivity.this).gc_qd = et_hname.getText().toString();
				}
			}
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_name = et_qname.getText().toString();
			}
			// jl_hous4 and jl_qians4 receive the single-station difference and the running total,
			// the same slots bc() fills with hsj and esj.
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_no = SzcllsBean.get(xm_id, SitwoActivity.this).gc_num;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous3 = FaiMath
					.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous4 = FaiMath
					.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians3 = FaiMath
					.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians4 = FaiMath
					.getDouble(et_ejcd.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei1 = FaiMath
					.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei2 = FaiMath
					.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei3 = FaiMath
					.getDouble(et_hei3.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong1 = FaiMath
					.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong2 = FaiMath
					.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong3 = FaiMath
					.getDouble(et_hong3.getText().toString());
			SzcllsBean.get(xm_id, SitwoActivity.this);
			// Persisted with an empty message string, unlike jieshu, which passes its own text.
			SzcllsBean.bcsql(SitwoActivity.this, SzcllsBean.get(xm_id, SitwoActivity.this), "");
		}

		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Runs when the keyboard action key is pressed in a reading field, whatever the actionId: it
	 * validates the edited reading, fills derived fields and moves focus along housj, hei1, hong1,
	 * qiansj, hei2, hong2. Each failed limit opens a dialog, writes the offending value in red and
	 * stops, and every path returns true so the action is consumed.
	 */
	private class EditorAction implements TextView.OnEditorActionListener {
		EditText mEditText;

		public EditorAction(EditText mEditText) {
			this.mEditText = mEditText;
		}

		// 软键盘上的完成/下一项触发：校验当前读数并跳到下一个输入框
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// A reading that does not parse ends the whole check without a message, leaving later
			// derived fields as they were.
			try {
			if (mEditText == et_housj) {
				if (!"".equals(et_housj.getText().toString().trim())) {
					// On failure the field is rewritten with the absolute value in red, and the
					// one-argument tsdialog clears all six readings when dismissed.
					double hshang = Math.abs(Double.parseDouble(et_housj.getText().toString()));
					if (Math.abs(hshang) > xz_qhsj) {
						tsdialog(String.format(str_hsj, DoubleUtil.killling(hshang)));
						et_housj.setText(
								Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hshang) + "</font>"));
						return true;
					} else {
						etfocus(et_hei1);
					}
				}
			}
			if (mEditText == et_hei1) {
				if (!"".equals(et_hei1.getText().toString().trim())) {
					etfocus(et_hong1);
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hei1.getText().toString().trim())) {
					// The back staff's constant is the one that brings black + k closest to red:
					// black 1523, red 6211 gives |−1| against |99|, so sk1 = 4687, sk2 = 4787 and
					// hjpjc = −1 mm, within the 3 mm limit.
					if (Math.abs(Double.parseDouble(et_hei1.getText().toString()) + 4687
							- Double.parseDouble(et_hong1.getText().toString())) < Math
									.abs(Double.parseDouble(et_hei1.getText().toString()) + 4787
											- Double.parseDouble(et_hong1.getText().toString()))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}
					double hjpjc = Double.parseDouble(et_hei1.getText().toString()) + sk1
							- Double.parseDouble(et_hong1.getText().toString());
					// Written as !(x <= limit) so that a NaN difference also counts as a failure.
					if (!(Math.abs(hjpjc) <= xz_qhjpjc)) {
						tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hjpjc)), 2);
						et_hh1.setText(
								Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hjpjc) + "</font>"));
						return true;
					} else {
						// Back staff passes, so the foresight distance is next.
						etfocus(et_qiansj);
						et_hh1.setText(DoubleUtil.killling(hjpjc));
					}
				}
			}
			if (mEditText == et_qiansj) {
				if (!"".equals(et_qiansj.getText().toString().trim())) {
					double qshang = Math.abs(Double.parseDouble(et_qiansj.getText().toString()));
					if (Math.abs(qshang) > xz_qhsj) {
						tsdialog(String.format(str_qsj, DoubleUtil.killling(qshang)), 4);
						et_qiansj.setText(
								Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qshang) + "</font>"));
						return true;
					}
				}
			}
			// Uses the signed values as typed: back 45.2 and fore 43.8 give hsj = 1.4 m; with
			// gc_lastd = 2.1 the running total is 3.5 m, both within limits.
			if (mEditText == et_housj || mEditText == et_qiansj) {
				if (!"".equals(et_housj.getText().toString().trim())
						&& !"".equals(et_qiansj.getText().toString().trim())) {
					double hsj = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),
							Double.parseDouble(et_qiansj.getText().toString()));
					if (Math.abs(hsj) > xz_sjcd) {
						tsdialog(String.format(str_sjcd, DoubleUtil.killling(hsj)), 4);
						et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hsj) + "</font>"));
						return true;
					} else {
						et_sjcd.setText("" + DoubleUtil.killling(hsj));
						if (!"".equals(et_sjcd.getText().toString().trim())) {
							// The total reads et_sjcd back after it was formatted, so it uses the
							// value as displayed.
							double esj = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()),
									SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
							if (Math.abs(esj) > xz_ejcd) {
								tsdialog(String.format(str_ejcd, DoubleUtil.killling(esj)));
								et_ejcd.setText(
										Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(esj) + "</font>"));
								return true;
							} else {
								et_ejcd.setText("" + DoubleUtil.killling(esj));
							}
							// Route length adds both distances to gc_shuilx: 500 + 45.2 + 43.8
							// shows 589.
							tv_1.setText("水准路线长(m)="
									+ DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx,
											DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
													Double.parseDouble(et_qiansj.getText().toString())))));
							tv_2.setText("前后视距差累积(m)="
									+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
							etfocus(et_hei2);
						}
					}
				}
			}
			if (mEditText == et_hei2) {
				if (!"".equals(et_hei2.getText().toString().trim())) {
					etfocus(et_hong2);
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString().trim())) {
					// Black-face height difference hei1 − hei2 in millimetres, stored without a
					// limit check.
					double hhh = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
							Double.parseDouble(et_hei2.getText().toString()));
					et_hei3.setText("" + DoubleUtil.killling(hhh));
				}
			}
			if (mEditText == et_hei2 || mEditText == et_hong2) {
				if (!"".equals(et_hei2.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					// For the fore staff the comparison makes sk2 the constant nearer the readings
					// and sk1 the other: black 1312, red 6099 gives 0 with 4787 against −100 with
					// 4687, so sk2 = 4787 and qjpjc = 0.
					if (Math.abs(Double.parseDouble(et_hei2.getText().toString()) + 4787
							- Double.parseDouble(et_hong2.getText().toString())) < Math
									.abs(Double.parseDouble(et_hei2.getText().toString()) + 4687
											- Double.parseDouble(et_hong2.getText().toString()))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}
					double qjpjc = Double.parseDouble(et_hei2.getText().toString()) + sk2
							- Double.parseDouble(et_hong2.getText().toString());
					if (!(Math.abs(qjpjc) <= xz_qhjpjc)) {
						tsdialog(String.format(str_qjpjc, DoubleUtil.killling(qjpjc)), 1);
						et_hh2.setText(
								Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qjpjc) + "</font>"));
						return true;
					} else {
						et_hh2.setText(DoubleUtil.killling(qjpjc));
					}
				}
			}
			if (mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					// Red-face height difference hong1 − hong2, which still contains the gap
					// between the two constants.
					double hhh = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));
					et_hong3.setText("" + DoubleUtil.killling(hhh));
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hei3.getText().toString().trim())
						&& !"".equals(et_hong3.getText().toString().trim())) {
					// gcgha = (hei3 − hong3) + (sk1 − sk2): hei3 211, hong3 112, sk1 4687, sk2
					// 4787 gives 99 − 100 = −1 mm, within 5 mm.
					double gcgha = DoubleUtil.sum(DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
							Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
					if (Math.abs(gcgha) <= xz_gcjc) {
						// When the station passes, focus goes to lin_one and the keyboard is
						// hidden, ending sequential input for this station.
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
						// Mean height difference: (211 + 112 + (4787 − 4687)) / 2 = 211.5 mm;
						// divided by 1000 it adds 0.2115 m to gc_gczs in the label.
						tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
								SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs,
								DoubleUtil.div(DoubleUtil.div(
										DoubleUtil.sum(
												DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
														Double.parseDouble(et_hong3.getText().toString())),
										DoubleUtil.sub(sk2, sk1)), 2, -1), 1000, -1))));

						et_hh3.setText(DoubleUtil.killling(gcgha));
						et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil
								.sum(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
										Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk2, sk1)),
								2, -1)));
					}
					else {
						tsdialog(String.format(str_gcjc, DoubleUtil.killling(gcgha)), 3);
						et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(gcgha) + "</font>"));
						return true;
					}
				}
			}
			} catch (NumberFormatException e) {
			}
			return true;
		}
	}

	/**
	 * Repeats the editor-action checks when a reading field loses focus, so tapping elsewhere also
	 * validates; unlike EditorAction it never moves focus to the next field, and on success it
	 * hides the keyboard without moving focus to lin_one.
	 */
	private class FocusChange implements View.OnFocusChangeListener {
		EditText mEditText;

		public FocusChange(EditText mEditText) {
			this.mEditText = mEditText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
			if (!hasFocus) {
				if (mEditText == et_housj) {
					if (!"".equals(et_housj.getText().toString().trim())) {
						double hshang = Math.abs(Double.parseDouble(et_housj.getText().toString()));
						if (Math.abs(hshang) > xz_qhsj) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(hshang)));
							et_housj.setText(Html
									.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hshang) + "</font>"));
							return;
						}
					}
				}
				if (mEditText == et_hei1) {
					if (!"".equals(et_hei1.getText().toString().trim())) {
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hong1) {
					if (!"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hei1.getText().toString().trim())) {
						if (Math.abs(Double.parseDouble(et_hei1.getText().toString()) + 4687
								- Double.parseDouble(et_hong1.getText().toString())) < Math
										.abs(Double.parseDouble(et_hei1.getText().toString()) + 4787
												- Double.parseDouble(et_hong1.getText().toString()))) {
							sk1 = 4687;
							sk2 = 4787;
						} else {
							sk1 = 4787;
							sk2 = 4687;
						}
						double hjpjc = Double.parseDouble(et_hei1.getText().toString()) + sk1
								- Double.parseDouble(et_hong1.getText().toString());
						if (!(Math.abs(hjpjc) <= xz_qhjpjc)) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hjpjc)), 2);
							et_hh1.setText(
									Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hjpjc) + "</font>"));
							return;
						} else {
							et_hh1.setText(DoubleUtil.killling(hjpjc));
						}
					}
				}
				if (mEditText == et_qiansj) {
					if (!"".equals(et_qiansj.getText().toString().trim())) {
						double qshang = Math.abs(Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(qshang) > xz_qhsj) {
							tsdialog(String.format(str_qsj, DoubleUtil.killling(qshang)), 4);
							et_qiansj.setText(
									Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qshang) + "</font>"));
							return;
						}
					}
				}
				if (mEditText == et_housj || mEditText == et_qiansj) {
					if (!"".equals(et_housj.getText().toString().trim())
							&& !"".equals(et_qiansj.getText().toString().trim())) {
						double hsj = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),
								Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(hsj) > xz_sjcd) {
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(hsj)), 4);
							et_sjcd.setText(
									Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hsj) + "</font>"));
							return;
						} else {
							et_sjcd.setText("" + DoubleUtil.killling(hsj));
							if (!"".equals(et_sjcd.getText().toString().trim())) {
								double esj = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()),
										SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
								if (Math.abs(esj) > xz_ejcd) {
									tsdialog(String.format(str_ejcd, DoubleUtil.killling(esj)));
									et_ejcd.setText(Html
											.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(esj) + "</font>"));
									return;
								} else {
									et_ejcd.setText("" + DoubleUtil.killling(esj));
								}
								tv_1.setText("水准路线长(m)="
										+ DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx,
												DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
														Double.parseDouble(et_qiansj.getText().toString())))));
								tv_2.setText("前后视距差累积(m)="
										+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
							}
						}
					}
				}
				if (mEditText == et_hei2) {
					if (!"".equals(et_hei2.getText().toString().trim())) {
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					if (!"".equals(et_hei1.getText().toString().trim())
							&& !"".equals(et_hei2.getText().toString().trim())) {
						double hhh = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
								Double.parseDouble(et_hei2.getText().toString()));
						et_hei3.setText("" + DoubleUtil.killling(hhh));
					}
				}
				if (mEditText == et_hei2 || mEditText == et_hong2) {
					if (!"".equals(et_hei2.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {
						if (Math.abs(Double.parseDouble(et_hei2.getText().toString()) + 4787
								- Double.parseDouble(et_hong2.getText().toString())) < Math
										.abs(Double.parseDouble(et_hei2.getText().toString()) + 4687
												- Double.parseDouble(et_hong2.getText().toString()))) {
							sk1 = 4687;
							sk2 = 4787;
						} else {
							sk1 = 4787;
							sk2 = 4687;
						}
						double qjpjc = Double.parseDouble(et_hei2.getText().toString()) + sk2
								- Double.parseDouble(et_hong2.getText().toString());

						if (!(Math.abs(qjpjc) <= xz_qhjpjc)) {
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(qjpjc)), 1);
							et_hh2.setText(
									Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qjpjc) + "</font>"));
							return;
						} else {
							et_hh2.setText(DoubleUtil.killling(qjpjc));
						}
					}
				}
				if (mEditText == et_hong1 || mEditText == et_hong2) {
					if (!"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {
						double hhh = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),
								Double.parseDouble(et_hong2.getText().toString()));
						et_hong3.setText("" + DoubleUtil.killling(hhh));
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
					if (!"".equals(et_hei3.getText().toString().trim())
							&& !"".equals(et_hong3.getText().toString().trim())) {
						double gcgha = DoubleUtil.sum(DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
								Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk1, sk2));
						if (Math.abs(gcgha) <= xz_gcjc) {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
									SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs,
									DoubleUtil.div(DoubleUtil.div(
											DoubleUtil.sum(
													DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
															Double.parseDouble(et_hong3.getText().toString())),
													DoubleUtil.sub(sk2, sk1)),
											2, -1),
											1000, -1))));

							et_hh3.setText(DoubleUtil.killling(gcgha));
							et_hong4.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil
									.sum(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
											Double.parseDouble(et_hong3.getText().toString())), DoubleUtil.sub(sk2, sk1)),
									2, -1)));

						} else {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(gcgha)), 3);
							et_hh3.setText(
									Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(gcgha) + "</font>"));
							return;
						}
					}
				}
			}
			} catch (NumberFormatException e) {
			}
		}

	}

	/**
	 * Records the end of a run at the station just committed: it appends to the
	 * semicolon-separated histories gc_zd2 (point name), gc_no (station number), gc_lastd2,
	 * gc_shuilx2 and gc_gczs2 (totals at that moment), adds type to gc_type and persists with
	 * tsString as the message. It relies on bc() having appended the next entry, so
	 * SzList.size()-2 is the committed station and gc_num-1 its number.
	 */
	public void jieshu(String tsString, int type) {
		// Fewer than two entries means no station has been committed yet.
		if (SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() < 2) {
			return;
		}
		String qname = SzcllsBean.get(xm_id, SitwoActivity.this).SzList
				.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 2).jl_name;
		// Type 0 (save button) skips TP points; type 1 (back button) records any point.
		if (type == 0) {
			if (qname.length() > 2 && qname.substring(0, 2).equals("TP")) {
				return;
			}
		}
		// These totals already include the committed station, because bc() advanced them before
		// this is called.
		String gc_lastd = DoubleUtil.killling(SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
		String gc_shuilx = DoubleUtil.killling(SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx);
		String gc_gczs = DoubleUtil.killling(SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs);
		String gc_lastd2 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd2;
		String gc_shuilx2 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx2;
		String gc_gczs2 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs2;
		String gc_zd2 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_zd2;
		String gc_no2 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_no;
		String[] gc_no = null;
		if (gc_no2 != null) {
			gc_no = gc_no2.split(";");
		}
		if (gc_no != null) {
			// Duplicate guard: gc_no "3;5;" splits to 3 and 5, and with gc_num 6 the last element
			// equals 6 − 1, so station 5 is not recorded twice.
			if ((SzcllsBean.get(xm_id, SitwoActivity.this).gc_num - 1 + "").equals(gc_no[gc_no.length - 1])) {
				return;
			}
		}
		// Each history string starts fresh when null and otherwise grows by one value and a
		// trailing semicolon.
		if (gc_zd2 != null) {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_zd2 = gc_zd2
					+ SzcllsBean.get(xm_id, SitwoActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 2).jl_name
					+ ";";
		} else {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_zd2 = SzcllsBean.get(xm_id, SitwoActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 2).jl_name
					+ ";";
		}
		if (gc_no2 != null) {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_no = gc_no2 + (SzcllsBean.get(xm_id, SitwoActivity.this).gc_num
					- 1) + ";";
		} else {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_no = SzcllsBean.get(xm_id, SitwoActivity.this).gc_num - 1 + ";";
		}
		if (gc_lastd2 != null) {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd2 = gc_lastd2 + gc_lastd + ";";
		} else {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd2 = gc_lastd + ";";
		}
		if (gc_shuilx2 != null) {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx2 = gc_shuilx2 + gc_shuilx + ";";
		} else {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx2 = gc_shuilx + ";";
		}
		if (gc_gczs2 != null) {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs2 = gc_gczs2 + gc_gczs + ";";
		} else {
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs2 = gc_gczs + ";";
		}
		SzcllsBean.get(xm_id, SitwoActivity.this).gc_type.add(type);
		SzcllsBean.get(xm_id, SitwoActivity.this);
		SzcllsBean.bcsql(SitwoActivity.this, SzcllsBean.get(xm_id, SitwoActivity.this), tsString);
	}

	/**
	 * Validates the whole station, stores it in the current entry, appends the next entry and
	 * advances the totals, returning true only when bcsql also succeeds. Unlike the listeners, it
	 * always works from absolute distances and picks both constants from the back staff alone.
	 */
	public boolean bc() {
		// Checks run in order: empty readings, then empty point names, then non-numeric readings,
		// each with its own message and a false result.
		if (et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals("")
				|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(SitwoActivity.this, "有参数为空，请继续输入", null);
			return false;
		}
		if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(SitwoActivity.this, "点名为空，请继续输入", null);
			return false;
		}
		if (EditTextUtil.getNoNumber(et_housj) || EditTextUtil.getNoNumber(et_qiansj) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(SitwoActivity.this, "有参数无效，请检查输入", null);
			return false;
		}
		// Distances are taken as absolute values, so the sight difference and total here can
		// differ from what the listeners showed for a negative entry.
		double hshang = Math.abs(Double.parseDouble(et_housj.getText().toString()));
		double qshang = Math.abs(Double.parseDouble(et_qiansj.getText().toString()));
		double hsj = DoubleUtil.sub(hshang, qshang);
		double esj = DoubleUtil.sum(hsj, SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
		double hei1 = Double.parseDouble(et_hei1.getText().toString());
		double hei2 = Double.parseDouble(et_hei2.getText().toString());
		double hhh = DoubleUtil.sub(hei1, hei2);
		double hong1 = Double.parseDouble(et_hong1.getText().toString());
		double hong2 = Double.parseDouble(et_hong2.getText().toString());
		double hhh2 = DoubleUtil.sub(hong1, hong2);

		if (Math.abs(hshang) > xz_qhsj) {
			tsdialog(String.format(str_hsj, DoubleUtil.killling(hshang)));
			return false;
		} else if (Math.abs(qshang) > xz_qhsj) {
			tsdialog(String.format(str_qsj, DoubleUtil.killling(qshang)));
			return false;
		} else if (Math.abs(hsj) > xz_sjcd) {
			tsdialog(String.format(str_sjcd, DoubleUtil.killling(hsj)));
			return false;
		} else if (Math.abs(esj) > xz_ejcd) {
			tsdialog(String.format(str_ejcd, DoubleUtil.killling(esj)));
			return false;
		} else {
			// 按后尺黑红面读数判断后、前尺的尺常数 k（4687 或 4787）
			double sk3, sk4;
			// Back readings choose sk3 as the nearer constant and sk4 as the other; with black
			// 1523 and red 6211 this gives sk3 = 4687, sk4 = 4787.
			if (Math.abs(hei1 + 4687 - hong1) < Math.abs(hei1 + 4787 - hong1)) {
				sk3 = 4687;
				sk4 = 4787;
			} else {
				sk3 = 4787;
				sk4 = 4687;
			}
			double hjpjc = DoubleUtil.sub(DoubleUtil.sum(hei1, sk3), hong1);
			double qjpjc = DoubleUtil.sub(DoubleUtil.sum(hei2, sk4), hong2);
			if (Math.abs(hjpjc) > xz_qhjpjc) {
				tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hjpjc)));
				return false;
			} else if (Math.abs(qjpjc) > xz_qhjpjc) {
				tsdialog(String.format(str_qjpjc, DoubleUtil.killling(qjpjc)));
				return false;
			}
			// hjpjc − qjpjc equals (hhh − hhh2) + (sk3 − sk4), the same quantity the listeners
			// compute: −1 − 0 = −1 mm.
			double gcgha = DoubleUtil.sub(hjpjc, qjpjc);
			if (Math.abs(gcgha) > xz_gcjc) {
				tsdialog(String.format(str_gcjc, DoubleUtil.killling(gcgha)));
				return false;
			}
			// Mean height difference in millimetres: (211 + 112 + (4787 − 4687)) / 2 = 211.5.
			double pjgc = DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(hhh, hhh2), DoubleUtil.sub(sk4, sk3)), 2, -1);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat sdf1i = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdf2 = new SimpleDateFormat(" HH:mm ");
			SimpleDateFormat sdf2i = new SimpleDateFormat(" HH时mm分 ");
			Date date = new Date(System.currentTimeMillis());
			String date11 = sdf1.format(date);
			String date12 = sdf1i.format(date);
			String date21 = sdf2.format(date);
			String date22 = sdf2i.format(date);
			// Index of the current station, filled in place before the next entry is appended.
			int i = SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1;

			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_no = SzcllsBean
					.get(xm_id, SitwoActivity.this).gc_num;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous1 = 0;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous2 = 0;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous3 = hshang;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hous4 = hsj;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians1 = 0;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians2 = 0;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians3 = qshang;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_qians4 = esj;
			// A 4787 constant on the back staff labels it staff B and the fore staff A, otherwise
			// the reverse; the remark records both constants and the save time as yyyy/MM/dd
			// HH:mm.
			if (sk3 == 4787) {
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_fang1 = "后B";
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_fang2 = "前A";
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_beizhu = "测量方法：" + fangfa + "；后B k="
						+ DoubleUtil.killling(sk3) + "；前A k=" + DoubleUtil.killling(sk4) + "；保存时间：" + date11 + date21;
			} else {
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_fang1 = "后A";
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_fang2 = "前B";
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_beizhu = "测量方法：" + fangfa + "；后A k="
						+ DoubleUtil.killling(sk3) + "；前B k=" + DoubleUtil.killling(sk4) + "；保存时间：" + date11 + date21;
			}
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_fang3 = "后－前";
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei1 = hei1;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei2 = hei2;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hei3 = hhh;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong1 = hong1;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong2 = hong2;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_hong3 = hhh2;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_heihong1 = hjpjc;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_heihong2 = qjpjc;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_heihong3 = gcgha;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_gaochazhongshu = pjgc;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_date = System.currentTimeMillis();
			// gc_zd keeps the name of the last committed foresight point.
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_zd = SzcllsBean.get(xm_id, SitwoActivity.this).SzList.get(i).jl_name;

			// The next entry is appended before the form is cleared below, so the clearing
			// watchers write their blanks into the new entry and not into the station just stored.
			SzBean szBean = new SzBean();
			szBean.jl_no = SzcllsBean.get(xm_id, SitwoActivity.this).gc_num + 1;
			int ii = 1;
			for (int j = 0; j < SzcllsBean.get(xm_id, this).SzList.size(); j++) {
				if (SzcllsBean.get(xm_id, this).SzList.get(j).jl_name.equals("TP" + ii)) {
					ii++;
				}
			}
			szBean.jl_name = "TP" + ii;
			SzcllsBean.get(xm_id, SitwoActivity.this).SzList.add(szBean);
			// Start time is set only for the first station; the end time moves forward with every
			// commit.
			if (SzcllsBean.get(xm_id, SitwoActivity.this).gc_num == 1) {
				SzcllsBean.get(xm_id, SitwoActivity.this).gc_sjks = System.currentTimeMillis();
			}
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_sjjs = System.currentTimeMillis();
			// gc_num, gc_lastd, gc_shuilx and gc_gczs advance here, before bcsql. If bcsql returns
			// false they and the new entry are rolled back and the form keeps its values.
			double lastd0 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd;
			double shuilx0 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx;
			double gczs0 = SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs;
			// Example: gc_shuilx 500 becomes 500 + 45.2 + 43.8 = 589, and gc_gczs grows by 211.5 /
			// 1000 = 0.2115 m.
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_num = SzcllsBean.get(xm_id, SitwoActivity.this).gc_num + 1;
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd = esj;
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx = DoubleUtil
					.sum(SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx, DoubleUtil.sum(hshang, qshang));
			SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs = DoubleUtil.sum(
					SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs, DoubleUtil.div(pjgc, 1000, -1));
			SzcllsBean.get(xm_id, SitwoActivity.this);
			if (SzcllsBean.bcsql(SitwoActivity.this, SzcllsBean.get(xm_id, SitwoActivity.this), "")) {
				// On success the form is reset for the next station and focus returns to the back
				// distance.
				tv_1.setText("水准路线长(m)=");
				tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd);
				tv_3.setText("高差中数累积值(m)=");
				tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_num);
				et_housj.setText("");
				et_qiansj.setText("");
				et_sjcd.setText("");
				et_ejcd.setText("");
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				et_hei3.setText("");
				et_hong3.setText("");
				etfocus(et_housj);
				if (SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() == 1) {
					et_hname.setText(SzcllsBean.get(xm_id, SitwoActivity.this).gc_qd);
				} else {
					// Back name becomes the committed station's foresight name and is locked.
					et_hname.setText(
							SzcllsBean.get(xm_id, SitwoActivity.this).SzList
									.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 2).jl_name);
					et_hname.setEnabled(false);
					et_hname.setFocusable(false);
				}
				et_qname.setText(SzcllsBean.get(xm_id, SitwoActivity.this).SzList
						.get(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1).jl_name);
				return true;
			} else {
				// Rollback restores the totals and removes the entry appended above; the entry at
				// index i keeps the new readings.
				SzcllsBean.get(xm_id, SitwoActivity.this).gc_num = SzcllsBean.get(xm_id, SitwoActivity.this).gc_num - 1;
				SzcllsBean.get(xm_id, SitwoActivity.this).gc_lastd = lastd0;
				SzcllsBean.get(xm_id, SitwoActivity.this).gc_shuilx = shuilx0;
				SzcllsBean.get(xm_id, SitwoActivity.this).gc_gczs = gczs0;
				SzcllsBean.get(xm_id, SitwoActivity.this).SzList.remove(SzcllsBean.get(xm_id, SitwoActivity.this).SzList.size() - 1);
				return false;
			}
		}
	}

	/**
	 * Each step checks only the field before it in entry order: with back distance 45 and black
	 * back reading empty, focus ends on et_hei1; a later filled field can still move focus further
	 * along.
	 */
	public void etcsh() {
		etfocus(et_housj);
		if (!et_housj.getText().toString().equals("")) {
			etfocus(et_hei1);
		}
		if (!et_hei1.getText().toString().equals("")) {
			etfocus(et_hong1);
		}
		if (!et_hong1.getText().toString().equals("")) {
			etfocus(et_qiansj);
		}
		if (!et_qiansj.getText().toString().equals("")) {
			etfocus(et_hei2);
		}
		if (!et_hei2.getText().toString().equals("")) {
			etfocus(et_hong2);
		}
	}

	/**
	 * Chooses what the dialog clears on dismissal: 1 fore readings, 2 back readings, 3 all four
	 * staff readings, 4 the foresight distance; any other type shows nothing.
	 */
	public void tsdialog(String str, int type) {
		if (type == 1) {
			tsdialog(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_hei2.setText("");
					et_hong2.setText("");
					etfocus(et_hei2);
				}
			});
		} else if (type == 2) {
			tsdialog(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_hei1.setText("");
					et_hong1.setText("");
					etfocus(et_hei1);
				}
			});
		} else if (type == 3) {
			tsdialog(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_hei1.setText("");
					et_hong1.setText("");
					et_hei2.setText("");
					et_hong2.setText("");
					etfocus(et_hei1);
				}
			});
		} else if (type == 4) {
			tsdialog(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_qiansj.setText("");
					etfocus(et_qiansj);
				}
			});
		}
	}

	/**
	 * Dismissing this dialog clears all six readings and restarts at the back distance.
	 */
	public void tsdialog(String str) {
		tsdialog(str, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_housj.setText("");
				et_qiansj.setText("");
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				etfocus(et_housj);
			}
		});
	}

	/**
	 * Hiding the keyboard is wrapped so a failure, such as no view having focus, does not stop the
	 * dialog; the title carries the station number gc_num.
	 */
	public void tsdialog(String str, View.OnClickListener orl) {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(SitwoActivity.this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
		ShuizhunMainActivity.showDialog(this,
				"第" + SzcllsBean.get(xm_id, SitwoActivity.this).gc_num + "站超限信息", str, "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orl != null) {
							orl.onClick(v);
						}
					}
				});
	}

	/**
	 * In sequential mode the other five readings are made non-focusable so a tap cannot jump
	 * ahead; otherwise all six are made focusable, and in both cases the target gets focus.
	 */
	public void etfocus(EditText et) {
		if (etfocusBoolean) {
			et_housj.setFocusable(false);
			et_qiansj.setFocusable(false);
			et_hei1.setFocusable(false);
			et_hong1.setFocusable(false);
			et_hei2.setFocusable(false);
			et_hong2.setFocusable(false);
		} else {
			et_housj.setFocusable(true);
			et_qiansj.setFocusable(true);
			et_hei1.setFocusable(true);
			et_hong1.setFocusable(true);
			et_hei2.setFocusable(true);
			et_hong2.setFocusable(true);
			et_housj.setFocusableInTouchMode(true);
			et_qiansj.setFocusableInTouchMode(true);
			et_hei1.setFocusableInTouchMode(true);
			et_hong1.setFocusableInTouchMode(true);
			et_hei2.setFocusableInTouchMode(true);
			et_hong2.setFocusableInTouchMode(true);
		}
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The keyboard is shown 50 ms later from a one-shot Timer, which cancels itself after
		// running.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(et, InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);
	}

	@Override
	public void onPause() {
		// Persists the project every time the screen pauses, so unsaved form input is written even
		// when no station was committed.
		super.onPause();
		MobclickAgent.onPause(this);
		SzcllsBean.get(xm_id, SitwoActivity.this);
		SzcllsBean.bcsql(SitwoActivity.this, SzcllsBean.get(xm_id, SitwoActivity.this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
