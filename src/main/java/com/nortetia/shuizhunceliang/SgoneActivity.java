/*
 * Runs one station at a time of a leveling run, as the dialog text calls it. Each station takes
 * four readings: two from a first set (et_hei1, et_hei2) and two from a second set (et_hong1,
 * et_hong2). From these the code derives differences, checks two limits, and keeps a running
 * elevation. All lasting state sits in the bean returned by SzcllsBean.get(xm_id, …). The last
 * entry of its SzList is treated as the station being edited, and gc_num, gc_lastd and gc_gczs
 * hold the station count, the current elevation and the accumulated mean. Focus and editor-action
 * listeners recompute the derived fields, and text watchers copy every field into that last entry
 * and persist it with bcsql. bc() closes a station and appends the next entry, and jieshu() may
 * then record a segment end in the bean's semicolon-joined lists.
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

public class SgoneActivity extends Activity {
	/**
	 * Only the four reading fields, the two names and, for the first station, et_hcdgc are typed
	 * in. The listeners fill et_hei3, et_hong3, et_hh1, et_hh3, et_hong4, et_qcdgc and tv_3.
	 */
	EditText et_hei1, et_hei2, et_hei3, et_hong1, et_hong2, et_hong3, et_hong4,
			et_hh1, et_hh3, et_qcdgc, et_hcdgc, et_hname, et_qname;
	// et_hcdgc 后视点高程，et_qcdgc 前视点高程（不可编辑）
	LinearLayout lin_one;
	String gfString = "《工程测量规范》GB50026-2007规范";
	/**
	 * Lower limit in mm: |hei1 - hong1| below this value is rejected. The value is also baked into
	 * str_gzc, whose %s receives the measured difference.
	 */
	double xz_gzc = 100;
	String str_gzc = "两次变动仪器高之差：%smm\n" + gfString + "：≥"
			+ DoubleUtil.killling(xz_gzc) + "mm";
	/**
	 * Upper limit in mm on |hei3 - hong3|. str_gcjc is filled the same way as str_gzc.
	 */
	double xz_gcjc = 5;
	String str_gcjc = "两次所测高差较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_gcjc) + "mm";
	float sartx = 0, sarty = 0, lastX = 0, lastY = 0;
	int flag = 1;
	int sk1, sk2;
	TextView tv_cz;// 测站
	TextView tv_3;// 中数累计值
	Button btn_kg, btn_bc;
	String fangfa, fangfa2;
	/**
	 * When true, etfocus locks the reading fields to one at a time. Only btn_kg flips it, and
	 * onCreate hides that button, so it normally stays true.
	 */
	Boolean etfocusBoolean = true;
	/**
	 * Key for every SzcllsBean.get call. Station data is not cached here but read from and written
	 * to that bean each time.
	 */
	int xm_id;
	ScrollView scr_one;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.shuizhun_av_sgone);
		PushAgent.getInstance(this).onAppStart();

		// The extras must carry "id", "fangfa" (written into each saved station's note by bc) and
		// "fangfa2" (shown in tv_fangfa). The restart in btn_qcqjz passes the same three.
		Bundle b = new Bundle();
		b = getIntent().getExtras();
		xm_id = b.getInt("id");
		fangfa = b.getString("fangfa");
		fangfa2 = b.getString("fangfa2");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With all four readings and both names filled, the station is saved and closed as
				// a segment end before leaving. Otherwise the activity just finishes; the watchers
				// and onPause have already persisted the draft.
				if (!et_hei1.getText().toString().equals("")
						&& !et_hei2.getText().toString().equals("")
						&& !et_hong1.getText().toString().equals("")
						&& !et_hong2.getText().toString().equals("")
						&& !et_hname.getText().toString().equals("")
						&& !et_qname.getText().toString().equals("")) {
					// Name of the last entry, the one being edited, which is the fore point shown
					// in et_qname.
					String hname = SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
									.size() - 1).jl_name;
					// Fore point names that start with "TP" and are longer than two characters
					// need confirmation first. A name such as "A1" goes straight to the save
					// below.
					if (hname.length() > 2) {
						if (hname.substring(0, 2).equals("TP")) {
							// 询问框
							ContextUtils.showTsDialog(SgoneActivity.this, "提醒",
									"本站前视点为转点 " + hname + "，确定要在该转点结束本次水准测量吗？",
									"取消", "确定", null, new OnClickListener() {
										@Override
										public void onClick(View v) {
											// If bc() rejects the data, its own dialog says why
											// and the activity stays open. handl 1 makes jieshu
											// record the end even though the point is a TP point.
											if (!bc()) return;
											jieshu("保存成功", 1);
											lin_one.setFocusable(true);
											lin_one.setFocusableInTouchMode(true);
											lin_one.requestFocus();
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													0);
											SgoneActivity.this.finish();
										}
									});
							// Stops the outer code from saving and finishing while the dialog
							// still waits for an answer.
							return;
						}
					}
					if (!bc()) return;
					jieshu("保存成功", 1);
				}
				// 获取输入法管理类
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 获得输入法窗体的token，隐藏输入法窗体
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				SgoneActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(SzcllsBean.get(xm_id, SgoneActivity.this).gc_name);
		TextView tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);

		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// gc_num is shown as the current station number and is refreshed by bc() after each save.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, SgoneActivity.this).gc_num);
		lin_one = (LinearLayout) findViewById(R.id.lin_one);
		et_hei1 = (EditText) findViewById(R.id.et_hei1);
		et_hong1 = (EditText) findViewById(R.id.et_hong1);
		et_hei2 = (EditText) findViewById(R.id.et_hei2);
		et_hong2 = (EditText) findViewById(R.id.et_hong2);
		et_hei3 = (EditText) findViewById(R.id.et_hei3);
		et_hong3 = (EditText) findViewById(R.id.et_hong3);
		et_hh3 = (EditText) findViewById(R.id.et_hh3);
		et_hong4 = (EditText) findViewById(R.id.et_hong4);
		et_hh1 = (EditText) findViewById(R.id.et_hh1);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_3.setText("高差中数累积值(m)=");
		// When SzList holds fewer entries than gc_num (for example gc_num 1 with an empty list),
		// an entry is appended for the current station. Otherwise the last entry is the unfinished
		// station and its readings are restored.
		if (SzcllsBean.get(xm_id, SgoneActivity.this).gc_num > SzcllsBean.get(
				xm_id, SgoneActivity.this).SzList.size()) {
			SzBean sb = new SzBean();
			sb.jl_no = SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() + 1;
			// Single pass in list order. With names [A, TP1, TP2], TPNum goes 1→2→3 and the new
			// entry is called TP3.
			int TPNum = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, SgoneActivity.this).SzList
					.size(); i++) {
				if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(i).jl_name
						.equals("TP" + TPNum)) {
					TPNum++;
				}
			}
			sb.jl_name = "TP" + TPNum;
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.add(sb);
		} else {
			SzBean qianbs = SzcllsBean.get(xm_id, SgoneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.size() - 1);
			// A stored 0.0 counts as not entered and shows as blank. These setText calls run
			// before the watchers are attached, so restoring neither rewrites nor persists the
			// entry.
			et_hei1.setText(qianbs.jl_hei1 == 0.0 ? ""
					: DoubleUtil.killling(qianbs.jl_hei1));
			et_hong1.setText(qianbs.jl_hong1 == 0.0 ? ""
					: DoubleUtil.killling(qianbs.jl_hong1));
			et_hei2.setText(qianbs.jl_hei2 == 0.0 ? ""
					: DoubleUtil.killling(qianbs.jl_hei2));
			et_hong2.setText(qianbs.jl_hong2 == 0.0 ? ""
					: DoubleUtil.killling(qianbs.jl_hong2));
		}
		// Output only: gc_lastd plus the mean difference converted to metres.
		et_qcdgc = (EditText) findViewById(R.id.et_qcdgc);
		et_qcdgc.setEnabled(false); // 设置不可编辑
		et_qcdgc.setFocusable(false);
		et_hcdgc = (EditText) findViewById(R.id.et_hcdgc);
		// Only the first station takes a typed start elevation (gc_qdgc, blank when 0), and its
		// watcher feeds gc_qdgc and gc_lastd. Later stations show the previous entry's
		// jl_heihong2, the fore elevation bc() saved, and lock the field.
		if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
			et_hcdgc
					.setText((SzcllsBean.get(xm_id, SgoneActivity.this).gc_qdgc == 0 ? ""
							: (SzcllsBean.get(xm_id, SgoneActivity.this).gc_qdgc + "")));
			et_hcdgc.addTextChangedListener(new CustomTextWatcher(et_hcdgc));
		} else {
			et_hcdgc.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.size() - 2).jl_heihong2
					+ "");
			et_hcdgc.setEnabled(false); // 设置不可编辑
			et_hcdgc.setFocusable(false);
		}
		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// The first station's back name is the project start name gc_qd and stays editable. Later
		// stations reuse the previous entry's fore name and lock it.
		if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.size() - 2).jl_name);
			et_hname.setEnabled(false); // 设置不可编辑
			et_hname.setFocusable(false);
		}
		// Edits to et_qname rename the current entry through its watcher.
		et_qname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
				.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() - 1).jl_name);

		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));

		// Focus changes and editor actions both recompute the derived values. Only editor actions
		// also move focus on through the input order.
		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));
		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));
		// Runs before the text watchers are added and puts focus on the next reading to enter,
		// based on the restored values.
		etcsh();

		et_hei1.addTextChangedListener(new CustomTextWatcher(et_hei1));
		et_hong1.addTextChangedListener(new CustomTextWatcher(et_hong1));
		et_hei2.addTextChangedListener(new CustomTextWatcher(et_hei2));
		et_hong2.addTextChangedListener(new CustomTextWatcher(et_hong2));
		et_hei3.addTextChangedListener(new CustomTextWatcher(et_hei3));
		et_hong3.addTextChangedListener(new CustomTextWatcher(et_hong3));

		if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 询问框
				ContextUtils.showTsDialog(SgoneActivity.this, "警告", "确定清除本站全部数据？",
						"取消", "确定", null, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// 清除全部数据
								tv_3.setText("高差中数累积值(m)=");
								et_hei1.setText("");
								et_hong1.setText("");
								et_hei2.setText("");
								et_hong2.setText("");
								etfocus(et_hei1);
							}
						});
			}
		});
		Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs only if delDialog invokes it.
				ShuizhunDialog.delDialog(SgoneActivity.this,
						SzcllsBean.get(xm_id, SgoneActivity.this),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Finishing and starting a new instance with the same extras makes
								// onCreate rebuild every field from the bean's current state.
								SgoneActivity.this.finish();
								Intent it = new Intent();
								Bundle b = new Bundle();
								b.putInt("id", xm_id);
								b.putString("fangfa", fangfa);
								b.putString("fangfa2", fangfa2);
								it.setClass(SgoneActivity.this, SgoneActivity.class);
								it.putExtras(b);
								startActivity(it);
							}
						});
			}
		});
		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With handl 0, jieshu records nothing when the just-saved fore point is a TP
				// point. Its gc_no check stops a station from being recorded twice.
				bc();
				jieshu("", 0);
			}
		});
		btn_kg = (Button) findViewById(R.id.btn_kg);
		// Hidden, so the toggle below is unreachable from the screen as laid out.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etfocusBoolean = !etfocusBoolean;
				if (etfocusBoolean) {
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(SgoneActivity.this, "顺序输入开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SgoneActivity.this, "顺序输入关闭",
							Toast.LENGTH_SHORT).show();
					// When sequential mode is switched off, the field that currently has focus
					// (else et_hong2) is passed to etfocus, which then makes all four fields
					// focusable again.
					if (et_hei1.hasFocus()) {
						etfocus(et_hei1);
					} else if (et_hong1.hasFocus()) {
						etfocus(et_hong1);
					} else if (et_hei2.hasFocus()) {
						etfocus(et_hei2);
					} else if (et_hong2.hasFocus()) {
						etfocus(et_hong2);
					} else
						etfocus(et_hong2);
					btn_kg.setText("顺序关");
					btn_kg.setTextColor(Color.BLACK);
				}
			}
		});
	}

	/**
	 * Fires when one of the four reading fields gains or loses focus. A value is computed only
	 * when its inputs have text. A NumberFormatException from partial input such as "-" or "." is
	 * swallowed and leaves the derived fields as they were.
	 */
	private class FocusChange implements OnFocusChangeListener {
		EditText mEditText;

		public FocusChange(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString()
								.trim())) {
					// hei3 = hei1 - hei2, e.g. 1500 - 1200 = 300.
					double hei3 = DoubleUtil.sub((Double
							.parseDouble(et_hei1.getText().toString())),
							(Double.parseDouble(et_hei2.getText().toString())));
					et_hei3.setText(DoubleUtil.killling(hei3));
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hong1.getText().toString()
								.trim())) {
					// hh = hei1 - hong1, e.g. 1500 - 1650 = -150. |−150| = 150 is not below 100,
					// so it passes.
					double hh = DoubleUtil.sub(
							(Double.parseDouble(et_hei1.getText().toString())),
							(Double.parseDouble(et_hong1.getText().toString())));
					// Below the limit: a warning dialog whose button clears et_hong1, the value
					// shown in red, and a return that skips the mean and elevation update.
					if (Math.abs(hh) < xz_gzc) {
						tsdialog(String.format(str_gzc, DoubleUtil.killling(hh)), 1);
						et_hh1
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil.killling(hh)
												+ "</font>"));
						return;
					} else {
						et_hh1.setText(DoubleUtil.killling(hh));
					}
				}
			}
			if (mEditText == et_hong1 || mEditText == et_hong2) {// 红动了
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString()
								.trim())) {
					// hong3 = hong1 - hong2, e.g. 1650 - 1352 = 298.
					double hong3 = DoubleUtil.sub((Double.parseDouble(et_hong1
							.getText().toString())),
							(Double.parseDouble(et_hong2.getText().toString())));
					et_hong3.setText(DoubleUtil.killling(hong3));
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2
					|| mEditText == et_hong1 || mEditText == et_hong2) {
				// Uses whatever text et_hei3 and et_hong3 currently hold, so this block can run
				// after a change to any one of the four readings.
				if (!"".equals(et_hong3.getText().toString().trim())
						&& !"".equals(et_hei3.getText().toString()
								.trim())) {
					// Difference 300 - 298 = 2 and mean (300 + 298) / 2 = 299, both in mm.
					double heihonghc = DoubleUtil.sub(
							(Double.parseDouble(et_hei3.getText().toString())),
							(Double.parseDouble(et_hong3.getText().toString())));
					double heihongsz = DoubleUtil.div(DoubleUtil.sum(
							(Double.parseDouble(et_hei3.getText().toString())),
							(Double
									.parseDouble(et_hong3.getText().toString()))), 2, -1);
					// Over the limit: a dialog whose button clears all four readings. The mean,
					// the accumulated value and the fore elevation are not updated.
					if (Math.abs(heihonghc) > xz_gcjc) {
						tsdialog(String.format(str_gcjc, DoubleUtil.killling(heihonghc)));
						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(heihonghc)
										+ "</font>"));
					} else {
						et_hh3.setText(DoubleUtil.killling(heihonghc));
						et_hong4.setText(DoubleUtil.killling(heihongsz));
						// Preview only: gc_gczs plus mean/1000, e.g. 0.5 + 0.299 = 0.799. gc_gczs
						// itself changes only in bc().
						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil
										.killling(DoubleUtil
												.sum(
														SzcllsBean.get(xm_id,
																SgoneActivity.this).gc_gczs,
														(DoubleUtil
																.div(heihongsz,
																		1000,
																		-1)))));
						// Preview of the fore elevation: gc_lastd + mean/1000, e.g. 10.000 + 0.299
						// = 10.299. The watcher copies it into jl_heihong2 of the current entry.
						et_qcdgc.setText(DoubleUtil
								.killling(DoubleUtil
										.sum(
												SzcllsBean.get(xm_id,
														SgoneActivity.this).gc_lastd,
												(DoubleUtil
														.div(heihongsz, 1000,
																-1)))));
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_hei1.getWindowToken(), 0);
					}
				}
			}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Same computations as FocusChange, but each passing step also moves focus along hei1 → hei2 →
	 * hong1 → hong2. It always returns true, so the action is consumed.
	 */
	private class EditorAction implements OnEditorActionListener {
		EditText mEditText;

		public EditorAction(EditText editText) {
			mEditText = editText;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
			// When et_hei1 has text, focus goes to et_hei2. If et_hei2 is already filled, the next
			// block moves it on to et_hong1 in the same call.
			if (mEditText == et_hei1) {
				if (!"".equals(et_hei1.getText().toString().trim())) {
					etfocus(et_hei2);
				}
			}

			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString()
								.trim())) {
					double hei3 = DoubleUtil.sub((Double
							.parseDouble(et_hei1.getText().toString())),
							(Double.parseDouble(et_hei2.getText().toString())));
					et_hei3.setText(DoubleUtil.killling(hei3));
					etfocus(et_hong1);
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hong1.getText().toString()
								.trim())) {
					double hh = DoubleUtil.sub(
							(Double.parseDouble(et_hei1.getText().toString())),
							(Double.parseDouble(et_hong1.getText().toString())));

					if (Math.abs(hh) < xz_gzc) {
						tsdialog(String.format(str_gzc, DoubleUtil.killling(hh)), 1);
						et_hh1
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil.killling(hh)
												+ "</font>"));
						// Returns without moving focus further; the dialog's button is what clears
						// and refocuses et_hong1.
						return true;
					} else {
						// Passing this check moves focus on to the last reading.
						etfocus(et_hong2);
						et_hh1.setText(DoubleUtil.killling(hh));
					}
				}
			}
			if (mEditText == et_hong1 || mEditText == et_hong2) {// 红动了
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString()
								.trim())) {
					double hong3 = DoubleUtil.sub((Double.parseDouble(et_hong1
							.getText().toString())),
							(Double.parseDouble(et_hong2.getText().toString())));
					et_hong3.setText(DoubleUtil.killling(hong3));
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2
					|| mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong3.getText().toString().trim())
						&& !"".equals(et_hei3.getText().toString()
								.trim())) {
					double heihonghc = DoubleUtil.sub(
							(Double.parseDouble(et_hei3.getText().toString())),
							(Double.parseDouble(et_hong3.getText().toString())));
					double heihongsz = DoubleUtil.div(DoubleUtil.sum(
							(Double.parseDouble(et_hei3.getText().toString())),
							(Double
									.parseDouble(et_hong3.getText().toString()))), 2, -1);
					if (Math.abs(heihonghc) > xz_gcjc) {
						tsdialog(String.format(str_gcjc, DoubleUtil.killling(heihonghc)));
						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(heihonghc)
										+ "</font>"));
					} else {
						et_hh3.setText(DoubleUtil.killling(heihonghc));
						et_hong4.setText(DoubleUtil.killling(heihongsz));
						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil
										.killling(DoubleUtil
												.sum(
														SzcllsBean.get(xm_id,
																SgoneActivity.this).gc_gczs,
														(DoubleUtil
																.div(heihongsz,
																		1000,
																		-1)))));
						et_qcdgc.setText(DoubleUtil
								.killling(DoubleUtil
										.sum(
												SzcllsBean.get(xm_id,
														SgoneActivity.this).gc_lastd,
												(DoubleUtil
														.div(heihongsz, 1000,
																-1)))));
						// Once a full station passes, focus is parked on the layout so no reading
						// field keeps the keyboard, and the keyboard is hidden.
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_hei1.getWindowToken(), 0);
					}
				}
			}
			} catch (NumberFormatException e) {
			}

			return true;
		}

	}

	/**
	 * Attached to the readings, et_hei3, et_hong3, both names and, for the first station only,
	 * et_hcdgc. Every change, including setText calls made by this class, rewrites the current
	 * entry and persists the whole bean.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText text) {
			mEditText = text;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An emptied input clears the values derived from it, so the stored entry never keeps
			// a difference or mean whose input is gone.
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					et_hei3.setText("");
					et_hh3.setText("");
					et_hong4.setText("");
					et_qcdgc.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				if (mEditText == et_hong1 || mEditText == et_hong2) {
					et_hong3.setText("");
					et_hh3.setText("");
					et_hong4.setText("");
					et_qcdgc.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				if (mEditText == et_hei1 || mEditText == et_hong1) {
					et_hh1.setText("");
				}
			}
			// Index of the entry being edited. This relies on SzList holding at least one entry,
			// which onCreate appends or restores before any watcher is attached.
			int si = SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() - 1;
			if (mEditText == et_hname) {
				// Only while the first station is open does the back name set the project start
				// name gc_qd.
				if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, SgoneActivity.this).gc_qd = et_hname
							.getText().toString();
				}
			}
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_name = et_qname
						.getText().toString();
			}

			if (mEditText == et_hcdgc) {
				// The typed start elevation sets both gc_qdgc and gc_lastd. The fore elevation
				// preview is redone at once if a mean is already shown.
				if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, SgoneActivity.this).gc_qdgc = FaiMath.getDouble(et_hcdgc
							.getText().toString());
					SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd = FaiMath.getDouble(et_hcdgc
							.getText().toString());
					if (!et_hong4.getText().toString().equals("")) {
						et_qcdgc
								.setText(DoubleUtil
										.killling(DoubleUtil
												.sum(
														SzcllsBean.get(xm_id,
																SgoneActivity.this).gc_lastd,
														(DoubleUtil
																.div(
																		FaiMath
																				.getDouble(et_hong4
																						.getText()
																						.toString()),
																		1000, -1)))));
					}
				}
			}
			// Every field is copied through FaiMath.getDouble, so blank or derived-only fields
			// still overwrite the entry's stored values.
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_no = SzcllsBean
					.get(xm_id, SgoneActivity.this).gc_num;
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei1 = FaiMath
					.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei2 = FaiMath
					.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei3 = FaiMath
					.getDouble(et_hei3.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_heihong3 = FaiMath
					.getDouble(et_hh3.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong1 = FaiMath
					.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong2 = FaiMath
					.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong3 = FaiMath
					.getDouble(et_hong3.getText().toString());
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_gaochazhongshu = FaiMath
					.getDouble(et_hong4.getText().toString());
			// jl_heihong2 takes the previewed fore elevation here. bc() later overwrites it with
			// the value it computes itself.
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_heihong2 = FaiMath
					.getDouble(et_qcdgc.getText().toString());
			// Persisted on every text change with an empty message, so an unsaved station survives
			// leaving the screen.
			SzcllsBean.bcsql(SgoneActivity.this, SzcllsBean.get(xm_id,
					SgoneActivity.this), "");
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	/**
	 * Records a segment end at the station just saved, which is the second-to-last entry because
	 * bc() has already appended the next one. handl 0 comes from the save button and handl 1 from
	 * the back button.
	 */
	public void jieshu(String s, int handl) {
		// Needs at least one saved station before the current entry.
		if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() < 2)
			return;
		String str = SzcllsBean.get(xm_id, SgoneActivity.this).SzList
				.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
						.size() - 2).jl_name;

		// With handl 0, a saved fore point whose name starts with "TP" does not end a segment.
		if (handl == 0 && str.length() > 2) {
			if (str.substring(0, 2).equals("TP"))
				return;
		}
		String preld = DoubleUtil
				.killling(SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd);
		String shuilix = DoubleUtil
				.killling(SzcllsBean.get(xm_id, SgoneActivity.this).gc_shuilx);
		String gczs = DoubleUtil.killling(SzcllsBean.get(xm_id,
				SgoneActivity.this).gc_gczs);
		String gczs2 = SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs2;
		String zd2 = SzcllsBean.get(xm_id, SgoneActivity.this).gc_zd2;
		String gc_no = SzcllsBean.get(xm_id, SgoneActivity.this).gc_no;
		String[] sss = null;
		// split drops trailing empty strings, so "3;5;" gives ["3", "5"].
		if (gc_no != null) {
			sss = gc_no.split(";");
		}
		if (sss != null) {
			// With gc_num 6 after the save, gc_num - 1 = 5. If gc_no already ends with "5", this
			// station was recorded and nothing is appended.
			if ((SzcllsBean.get(xm_id, SgoneActivity.this).gc_num - 1 + "")
					.equals(sss[sss.length - 1])) {
				return;
			}
		}
		// The four lists grow together here, one item per recorded end: point name in gc_zd2,
		// station number in gc_no, formatted gc_gczs in gc_gczs2, and handl in gc_type.
		if (zd2 != null) {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_zd2 = zd2
					+ SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
									.size() - 2).jl_name + ";";
		} else {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_zd2 = SzcllsBean
					.get(xm_id, SgoneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.size() - 2).jl_name + ";";
		}

		if (gc_no != null) {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_no = gc_no
					+ (SzcllsBean.get(xm_id, SgoneActivity.this).gc_num - 1) + ";";
		} else {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_no = (SzcllsBean
					.get(xm_id, SgoneActivity.this).gc_num - 1) + ";";
		}
		if (gczs2 != null) {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs2 = gczs2 + gczs
					+ ";";
		} else {
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs2 = gczs + ";";
		}
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_type.add(handl);
		// Persists with s as the message; the back button passes "保存成功".
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), s);
	}

	/**
	 * Validates in this order: readings present, back elevation present, names present, readings
	 * numeric, then the two limits. Each failure shows a dialog and returns false before any state
	 * changes.
	 */
	public boolean bc() {
		if (et_hei1.getText().toString().equals("")
				|| et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("")
				|| et_hong2.getText().toString().equals("")) {// 光丝读数
			ContextUtils.showDialog(SgoneActivity.this,
					"有参数为空，请继续输入", null);
			return false;
		}
		if (et_hcdgc.getText().toString().equals("")) {
			ContextUtils.showDialog(SgoneActivity.this,
					"起点高程为空，请继续输入", null);
			return false;
		}
		if (et_hname.getText().toString().equals("")
				|| et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(SgoneActivity.this, "点名为空，请继续输入",
					null);
			return false;
		}
		// Rejects any reading that EditTextUtil.getNoNumber flags, before parseDouble can throw.
		if (EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(SgoneActivity.this, "有参数无效，请检查输入", null);
			return false;
		}
		// Worked values: 1500, 1200, 1650, 1352 give hei3 300, hong3 298 and hh -150.
		double hei1 = Double.parseDouble(et_hei1.getText().toString());
		double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText()
				.toString()), Double.parseDouble(et_hei2.getText().toString()));
		double hei2 = Double.parseDouble(et_hei2.getText().toString());
		double hong1 = Double.parseDouble(et_hong1.getText().toString());
		double hong2 = Double.parseDouble(et_hong2.getText().toString());
		double hh = DoubleUtil.sub((Double.parseDouble(et_hei1.getText()
				.toString())), (Double.parseDouble(et_hong1.getText()
				.toString())));
		// Same limit as the listeners. The dialog's button clears et_hong1.
		if (Math.abs(hh) < xz_gzc) {
			tsdialog(String.format(str_gzc, DoubleUtil.killling(hh)), 1);
			return false;
		}
		double hong3 = DoubleUtil.sub((Double.parseDouble(et_hong1.getText()
				.toString())), (Double
				.parseDouble(et_hong2.getText().toString())));
		double heihonghc = DoubleUtil.sub(hei3, hong3);
		// Here 300 - 298 = 2, which is within 5, so it passes.
		if (Math.abs(heihonghc) > xz_gcjc) {
			tsdialog(String.format(str_gcjc, DoubleUtil.killling(heihonghc)));
			return false;
		}
		// Mean difference in mm, e.g. (300 + 298) / 2 = 299.
		double heihongsz = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1);

		// New elevation in metres, e.g. gc_lastd 10.000 + 0.299 = 10.299. It becomes jl_heihong2
		// and the next station's back elevation.
		double lastd = DoubleUtil.sum(SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd,
				(DoubleUtil.div(heihongsz, 1000, -1)));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");// 每站的保存日期
		SimpleDateFormat sdpath = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat shs = new SimpleDateFormat(" HH:mm ");// 时间
		SimpleDateFormat fs = new SimpleDateFormat(" HH时mm分 ");

		Date d1 = new Date(System.currentTimeMillis());
		String str = sdf.format(d1);// 当前日期
		String sdpathstring = sdpath.format(d1);
		String curTime = shs.format(d1);// 当前时间
		String curTimef = fs.format(d1);// 当前时间 分

		int si = SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() - 1;

		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_no = SzcllsBean
				.get(xm_id, SgoneActivity.this).gc_num;
		// The note stores the method from the extras and the save date and time.
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_beizhu = "测量方法："
				+ fangfa + "；保存时间：" + str + curTime;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei1 = hei1;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei2 = hei2;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hei3 = hei3;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong1 = hong1;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong2 = hong2;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_hong3 = hong3;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_heihong1 = hh;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_heihong2 = lastd;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_heihong3 = heihonghc;

		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_gaochazhongshu = heihongsz;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(si).jl_date = System
				.currentTimeMillis();
		// gc_zd keeps the name of the fore point saved last.
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_zd = SzcllsBean.get(xm_id,
				SgoneActivity.this).SzList.get(si).jl_name;

		SzBean sb = new SzBean();
		// jl_no is gc_num + 1, which equals gc_num once it is incremented below, so the new entry
		// matches the station number shown afterwards.
		sb.jl_no = SzcllsBean.get(xm_id, SgoneActivity.this).gc_num + 1;
		int TPNum = 1;
		for (int i = 0; i < SzcllsBean.get(xm_id, SgoneActivity.this).SzList
				.size(); i++) {
			if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.get(i).jl_name
					.equals("TP" + TPNum)) {
				TPNum++;
			}
		}
		sb.jl_name = "TP" + TPNum;
		SzcllsBean.get(xm_id, SgoneActivity.this).SzList.add(sb);
		// gc_sjks is stamped only when station 1 is saved. gc_sjjs is stamped on every save.
		if (SzcllsBean.get(xm_id, SgoneActivity.this).gc_num == 1)
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_sjks = System
					.currentTimeMillis();
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_sjjs = System
				.currentTimeMillis();
		// Station state moves forward before bcsql runs. If bcsql returns false, the appended
		// entry, gc_num, gc_lastd and gc_gczs are put back, and the fields are not reset.
		double oldLastd = SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd;
		double oldGczs = SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs;
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_num += 1;
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd = lastd;
		SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs = DoubleUtil.sum(
				SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs,
				(DoubleUtil.div(heihongsz, 1000, -1)));

		if (SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), "")) {
			// Clearing the readings fires the watchers, which now write zeros and the new gc_num
			// into the entry just appended.
			tv_cz.setText("测\n站\n"
					+ SzcllsBean.get(xm_id, SgoneActivity.this).gc_num);
			et_hei1.setText("");
			et_hong1.setText("");
			et_hei2.setText("");
			et_hong2.setText("");
			etfocus(et_hei1);
			if (SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() == 1) {
				et_hname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).gc_qd);
			} else {
				et_hname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
						.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
								.size() - 2).jl_name);
				et_hname.setEnabled(false); // 设置不可编辑
				et_hname.setFocusable(false);
			}
			et_qname.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList.size() - 1).jl_name);
			// The next station's back elevation is the fore elevation of the station just saved.
			et_hcdgc
					.setText(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
							.get(SzcllsBean.get(xm_id, SgoneActivity.this).SzList
									.size() - 2).jl_heihong2
							+ "");
			et_hcdgc.setEnabled(false); // 设置不可编辑
			et_hcdgc.setFocusable(false);
			return true;
		} else {
			SzcllsBean.get(xm_id, SgoneActivity.this).SzList.remove(SzcllsBean
					.get(xm_id, SgoneActivity.this).SzList.size() - 1);
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_num -= 1;
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_lastd = oldLastd;
			SzcllsBean.get(xm_id, SgoneActivity.this).gc_gczs = oldGczs;
			return false;
		}
	}

	/**
	 * Each check is independent, so focus lands on the field after the last filled one in the
	 * chain. For example, hei1 "1500" with hei2 empty ends on et_hei2.
	 */
	public void etcsh() {
		etfocus(et_hei1);
		if (!et_hei1.getText().toString().equals("")) {
			etfocus(et_hei2);
		}
		if (!et_hei2.getText().toString().equals("")) {
			etfocus(et_hong1);
		}
		if (!et_hong1.getText().toString().equals("")) {
			etfocus(et_hong2);
		}
	}

	/**
	 * Shows nothing unless h is 1. The dialog's button clears et_hong1 and returns focus to it.
	 */
	public void tsdialog(String str, int h) {
		if (h == 1) {
			tsdialog(str, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					et_hong1.setText("");
					etfocus(et_hong1);
				}
			});
		}
	}

	/**
	 * Used for the difference limit; its button clears all four readings and restarts at et_hei1.
	 */
	public void tsdialog(String str) {
		tsdialog(str, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				etfocus(et_hei1);
			}
		});
	}

	public void tsdialog(String str, final android.view.View.OnClickListener qx) {
		try {
			// getCurrentFocus() returns null when no view has focus. The resulting exception is
			// ignored and the dialog is still shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
		// The title carries gc_num. The given listener, if any, runs when the dialog's button is
		// clicked.
		ShuizhunMainActivity.showDialog(SgoneActivity.this, "第"
				+ SzcllsBean.get(xm_id, SgoneActivity.this).gc_num + "站超限信息", str, "",
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (qx != null) {
							qx.onClick(arg0);
						}
					}
				});
	}

	/**
	 * In sequential mode, all four reading fields are made unfocusable and only qian is
	 * re-enabled, so the user cannot tap into another reading. Otherwise all four are made
	 * focusable.
	 */
	public void etfocus(final EditText qian) {
		if (etfocusBoolean) {
			et_hei1.setFocusable(false);
			et_hong1.setFocusable(false);
			et_hei2.setFocusable(false);
			et_hong2.setFocusable(false);
		} else {
			et_hei1.setFocusable(true);
			et_hong1.setFocusable(true);
			et_hei2.setFocusable(true);
			et_hong2.setFocusable(true);
			et_hei1.setFocusableInTouchMode(true);
			et_hong1.setFocusableInTouchMode(true);
			et_hei2.setFocusableInTouchMode(true);
			et_hong2.setFocusableInTouchMode(true);
		}
		qian.setFocusable(true);
		qian.setFocusableInTouchMode(true);
		qian.requestFocus();
		// Shows the keyboard for qian 50 ms later on a Timer thread. The timer cancels itself
		// after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(qian, InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Persists the bean whenever the screen pauses, alongside the Umeng analytics pause call.
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
