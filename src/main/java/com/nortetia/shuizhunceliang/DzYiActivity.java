/*
 * Collects and checks the readings of one leveling station at a time for the project returned by
 * SzcllsBean.get(xm_id, ...), and keeps the last element of that project's SzList as the station
 * being entered. CustomTextWatcher copies each EditText change into that element. FocusChange and
 * EditorAction check the back and front sight distances, their difference and running sum, and the
 * two-reading differences on each staff against the xz_ limits. They also fill the derived fields
 * and move focus in the order that etcsh and etfocus set. bc() re-checks everything, stores the
 * station, appends a new pending station, advances the project totals and saves through
 * SzcllsBean.bcsql, rolling back if the save fails; jieshu then appends an end-of-segment summary.
 * The parity of clfx plus gc_num decides whether the back or the front staff is read first, and
 * onPause saves the project state.
 */
package com.nortetia.shuizhunceliang;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

/**
 * All survey state lives in the shared project object from SzcllsBean.get, which every handler
 * fetches again instead of caching. The activity itself holds only view references, the four
 * extras, the limits and the entry-mode flag.
 */
public class DzYiActivity extends Activity {
	/**
	 * Six fields take raw readings: et_housj and et_qiansj are the back and front distances,
	 * et_hei1 and et_hei2 the first readings on the back and front staff, and et_hong1 and
	 * et_hong2 the second readings. The rest show derived values: et_sjcd is the distance
	 * difference, et_ejcd its running sum, et_hei3 and et_hong3 the height differences, et_hh1 to
	 * et_hh3 the differences in 0.1 mm, and et_gczs the mean height difference. et_hname and
	 * et_qname hold the back and front point names.
	 */
	EditText et_hei1, et_hong1, et_hei2, et_hong2, et_sjcd, et_ejcd,
			et_housj, et_qiansj, et_hh1, et_hh2, et_hh3, et_hei3, et_hong3,
			et_gczs, et_hname, et_qname;
	TextView tv_1, tv_2, tv_3, tv_fangfa, tv_cz;
	LinearLayout lin_one;

	/**
	 * Only the values 0 and 1 of clfx pick a label suffix. Added to gc_num, its parity picks the
	 * reading order: odd means back first, even means front first.
	 */
	int xm_id, clfx;// 项目id,测量方向
	/**
	 * fangfa goes into each saved station's remark text. fangfa2 is shown in tv_fangfa together
	 * with the direction and order suffix.
	 */
	String fangfa, fangfa2;

	Button btn_kg, btn_bc;
	ScrollView scr_one;

	/**
	 * Prefixed to every limit message, so all the dialogs name the same regulation.
	 */
	String gfString = "GB/T12897-2006规范";
	/**
	 * A distance passes when 4 ≤ |d| ≤ 30, both bounds inclusive. So 3.9 and 30.1 fail, while 4
	 * and 30 pass; because of Math.abs a negative entry such as -10 also passes.
	 */
	double xz_qhsj_1 = 4.0;// 前后视距下限 m
	double xz_qhsj_2 = 30.0;// 前后视距上限 m
	/**
	 * Each str_ message is a String.format pattern: its one %s takes the measured value and its
	 * tail states the limit built from the xz_ fields. This works because field initializers run
	 * in textual order, so every limit must stay declared above the strings that use it.
	 */
	String str_hsj = "后视距值：%sm\n" + gfString + "：≥"
			+ DoubleUtil.killling(xz_qhsj_1) + "m且≤"
			+ DoubleUtil.killling(xz_qhsj_2) + "m";
	String str_qsj = "前视距值：%sm\n" + gfString + "：≥"
			+ DoubleUtil.killling(xz_qhsj_1) + "m且≤"
			+ DoubleUtil.killling(xz_qhsj_2) + "m";
	/**
	 * Compared with |back − front| for a single station, for example 25.3 − 24.8 = 0.5, which
	 * passes.
	 */
	double xz_sjcd = 1;// 前后视距差限 m
	String str_sjcd = "前后视距差：%sm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_sjcd) + "m";
	/**
	 * Compared with the running sum of the distance differences, that is, this station's
	 * difference plus the saved gc_lastd.
	 */
	double xz_ejcd = 3;// 累积差 m
	String str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_ejcd) + "m";
	/**
	 * Readings are in metres, so each check multiplies a difference by 10000 to get 0.1 mm units
	 * before comparing. For example, 1.5000 and 1.5002 give −2, which is within 3, and the message
	 * divides by 10 to show −0.2 mm.
	 */
	double xz_qhjpjc = 3;// 前后尺一二次中丝较差限，单位 0.1mm
	String str_hjpjc = "后尺一二次中丝较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_qhjpjc / 10) + "mm";
	String str_qjpjc = "前尺一二次中丝较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_qhjpjc / 10) + "mm";
	/**
	 * Uses the same 0.1 mm units: the first-reading and second-reading height differences may
	 * differ by at most 4, shown as 0.4 mm.
	 */
	double xz_gcjc = 4;// 一二次高差较差限
	String str_gcjc = "一二次高差较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_gcjc / 10) + "mm";

	float sartx = 0f, sarty = 0f, lastX = 0f, lastY = 0f;
	double dou_2 = 0;
	int flag = 1;

	/**
	 * When true, etfocus leaves only its target reading field focusable, so the other five cannot
	 * take focus until the entry order reaches them.
	 */
	Boolean etfocusBoolean = true;// 单个,顺次输入判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_yithree);

		PushAgent.getInstance(this).onAppStart();//umeng

		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// The launching Intent must carry id, fangfa, fangfa2 and clfx. The restart from btn_qcqjz
		// passes the same four keys back.
		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");
		clfx = bundle.getInt("clfx");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving tries to save only when all six readings and both point names are
				// filled. Otherwise the activity just closes, and onPause still saves whatever the
				// watchers copied into the pending station.
				if (!et_housj.getText().toString().equals("")
						&& !et_qiansj.getText().toString().equals("")
						&& !et_hei1.getText().toString().equals("")
						&& !et_hei2.getText().toString().equals("")
						&& !et_hong1.getText().toString().equals("")
						&& !et_hong2.getText().toString().equals("")
						&& !et_hname.getText().toString().equals("")
						&& !et_qname.getText().toString().equals("")) {
					// The last SzList element is always the pending station, so its jl_name is the
					// front point name of the station on screen.
					String qzd_bj = SzcllsBean.get(xm_id, DzYiActivity.this).SzList
							.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
									.size() - 1).jl_name;
					String strTP = "TP";
					// A name longer than two characters that starts with TP, such as TP3, counts
					// as a turning point, so ending the run there needs an extra confirmation.
					if (qzd_bj.length() > 2
							&& qzd_bj.substring(0, 2).equals(strTP)) {
						ContextUtils
								.showTsDialog(
										DzYiActivity.this,
										"提醒",
										"本站前视点为转点 "
												+ qzd_bj
												+ "，确定要在该转点结束本次水准测量吗？",
										"取消", "确定", null,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// If bc rejects or fails to save, this handler
												// returns and the activity stays open with the
												// entries in place for correction.
												if (!bc()) return;
												// Type 1 records the segment end even at a turning
												// point. The type-0 call from btn_bc skips turning
												// points.
												jieshu("保存成功", 1);
												// Focus moves to the layout before the keyboard is
												// hidden, so getCurrentFocus returns a view whose
												// window token can be used.
												lin_one.setFocusable(true);
												lin_one.setFocusableInTouchMode(true);
												lin_one.requestFocus();
												((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
														.hideSoftInputFromWindow(
																getCurrentFocus()
																		.getWindowToken(),
																0);
												finish();
											}
										});
						// Saving and closing are left to the confirm button of the dialog.
						return;
					}
					// A failed check or save has already shown its dialog inside bc; returning
					// keeps the activity open.
					if (!bc()) return;
					jieshu("保存成功", 1);
				}
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								0);
				finish();

			}
		});
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(SzcllsBean.get(xm_id, this).gc_name);

		tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// Shows the station number gc_num below the label, one character per line.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, this).gc_num);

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

		et_hh1 = (EditText) findViewById(R.id.et_hh1);
		et_hh2 = (EditText) findViewById(R.id.et_hh2);
		et_hh3 = (EditText) findViewById(R.id.et_hh3);

		// The hint marks these fields as holding differences in 0.1 mm, the same units as the
		// limit checks.
		et_hh1.setHint("0.1\nmm");
		et_hh2.setHint("0.1\nmm");
		et_hh3.setHint("0.1\nmm");

		et_gczs = (EditText) findViewById(R.id.et_gczs);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
		// tv_2 starts from the running distance difference saved so far. tv_1 and tv_3 get their
		// values only once the station's own readings allow them.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");

		// gc_num numbers the station being entered. When it exceeds SzList.size(), no pending
		// entry exists yet (for example gc_num 1 with an empty list), so one is appended.
		// Otherwise the last entry is a pending station kept from earlier, and its readings are
		// restored into the fields.
		if (SzcllsBean.get(xm_id, this).gc_num > SzcllsBean.get(xm_id, this).SzList
				.size()) {
			SzBean szBean = new SzBean();
			szBean.jl_no = SzcllsBean.get(xm_id, this).SzList.size() + 1;
			// wx walks the list once and advances each time it meets TP1, TP2 and so on in order.
			// Names A, TP1, TP2 therefore yield TP3 as the default front point name.
			int wx = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name
						.equals("TP" + wx)) {
					wx++;
				}
			}
			szBean.jl_name = "TP" + wx;
			SzcllsBean.get(xm_id, this).SzList.add(szBean);
		} else {
			SzBean szBean = SzcllsBean.get(xm_id, this).SzList
					.get(SzcllsBean.get(xm_id, this).SzList.size() - 1);

			// A stored zero is shown as an empty field, so a fresh pending station shows its hints
			// rather than 0.
			et_housj.setText(szBean.jl_hous3 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_hous3));
			et_qiansj.setText(szBean.jl_qians3 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_qians3));
			et_hei1.setText(szBean.jl_hei1 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_hei1));
			et_hong1.setText(szBean.jl_hong1 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_hong1));
			et_hei2.setText(szBean.jl_hei2 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_hei2));
			et_hong2.setText(szBean.jl_hong2 == 0 ? "" : DoubleUtil
					.killling(szBean.jl_hong2));

		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// A single entry means this is the first station: its back point is the project start
		// point gc_qd and stays editable. Later stations take the previous entry's front point
		// name and lock the field, so each station starts where the last one ended.
		if (SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
					.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
							.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);// 不可编辑

		}
		// The front point name always comes from the pending entry, which is the default TP name
		// or the user's earlier edit.
		et_qname.setText(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
				.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() - 1).jl_name);

		// The name watchers are attached only after the names are filled, so the setText calls
		// above do not write back into the project.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));

		// Leaving a reading field runs that field's live limit checks.
		et_housj.setOnFocusChangeListener(new FocusChange(et_housj));
		et_qiansj.setOnFocusChangeListener(new FocusChange(et_qiansj));
		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));

		// The keyboard action key runs the same checks and then moves focus to the next field of
		// the order.
		et_housj.setOnEditorActionListener(new EditorAction(et_housj));
		et_qiansj.setOnEditorActionListener(new EditorAction(et_qiansj));
		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));

		// Applies this station's hints, IME actions and label, then puts focus on the next field
		// to fill, judged from any values restored above.
		etcsh();

		// The reading watchers are attached only now, so restoring the fields above neither copied
		// them back nor cleared the derived fields.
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

		// On the first station, focus goes to the editable back point name instead of the reading
		// field that etcsh chose.
		if (SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContextUtils.showTsDialog(DzYiActivity.this, "警告",
						"确定清除本站全部数据？", "取消", "确定", null,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clearing the six readings fires each watcher with empty text,
								// which also blanks the derived fields and stores the empties in
								// the pending entry.
								tv_1.setText("水准路线长(m)=");
								tv_2.setText("前后视距差累积(m)="
										+ SzcllsBean.get(xm_id,
												DzYiActivity.this).gc_lastd);
								tv_3.setText("高差中数累积值(m)=");
								et_housj.setText("");
								et_qiansj.setText("");
								et_hei1.setText("");
								et_hong1.setText("");
								et_hei2.setText("");
								et_hong2.setText("");
								// Focus returns to the first field of this station's order. For
								// example, clfx 0 with gc_num 3 gives parity 1 and selects the
								// back distance; clfx 1 with gc_num 3 selects the front distance.
								if ((clfx + SzcllsBean.get(xm_id,
										DzYiActivity.this).gc_num) % 2 == 1) {
									etfocus(et_housj);
								} else {
									etfocus(et_qiansj);
								}
							}
						});
			}
		});
		Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// delDialog receives the project. Its callback finishes and relaunches this
				// activity with the same four extras, so onCreate rebuilds the screen from the
				// changed project state.
				ShuizhunDialog.delDialog(DzYiActivity.this, SzcllsBean.get(
						xm_id, DzYiActivity.this),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("id", xm_id);
								bundle.putString("fangfa", fangfa);
								bundle.putString("fangfa2", fangfa2);
								bundle.putInt("clfx", clfx);
								intent.setClass(DzYiActivity.this,
										DzYiActivity.class);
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
				// Saves the station and then records a type-0 summary. jieshu returns early when
				// the station just saved ends on a turning point or was already recorded.
				bc();
				jieshu("", 0);
			}
		});

		btn_kg = (Button) findViewById(R.id.btn_kg);
		// The toggle button is hidden, but its handler still switches between sequential and free
		// entry.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// etfocusBoolean控制顺序输入
				etfocusBoolean = !etfocusBoolean;
				if (etfocusBoolean) {
					// Back in sequential mode, etcsh locks the fields again and places focus on
					// the next field to fill.
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(DzYiActivity.this, "顺序输入开启",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DzYiActivity.this, "顺序输入关闭",
							Toast.LENGTH_SHORT).show();
					// 保持当前焦点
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
		// lin_one serves as a neutral focus target, so the keyboard can be dismissed without
		// focusing a reading field.
		lin_one = (LinearLayout) findViewById(R.id.lin_one);
	}

	/**
	 * Closes a segment of the run. It runs after bc has appended the next pending station, so
	 * index size−2 is the station just saved and gc_num−1 is its number. It appends that station's
	 * front point name, number, running distance difference, route length and height sum to five
	 * ;-separated strings, adds i to gc_type and saves with msg.
	 */
	public void jieshu(String msg, int i) {

		// Fewer than two entries means no station has been saved yet, so there is nothing to
		// record.
		if (SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() < 2) {
			return;
		}
		String qzd_bj = SzcllsBean.get(xm_id, DzYiActivity.this).SzList
				.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() - 2).jl_name;
		String strTP = "TP";
		// For type 0, a front point named like TP1 means the run continues, so no summary is
		// written.
		if (i == 0) {
			// 转点不结束
			if (qzd_bj.length() > 2 && qzd_bj.substring(0, 2).equals(strTP)) {// true 是转点
				return;
			}
		}
		String strlastd = DoubleUtil
				.killling(SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);// 累积差
		String strshuilx = DoubleUtil
				.killling(SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx);// 水准线路总长
		String strgczs = DoubleUtil
				.killling(SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs);// 高差中数累积

		String strlastd2 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd2;// 累积差
		String strshuilx2 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx2 == null ? null
				: SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx2;// 水准线路总长
		String strgczs2 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs2 == null ? null
				: SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs2;// 高差中数累积
		String strzd2 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_zd2 == null ? null
				: SzcllsBean.get(xm_id, DzYiActivity.this).gc_zd2;// 转点
		String str_gc_bjts = SzcllsBean.get(xm_id, DzYiActivity.this).gc_no == null ? null
				: SzcllsBean.get(xm_id, DzYiActivity.this).gc_no;// 高差编号
		String[] str_gc_bj = null;
		if (str_gc_bjts != null) {
			// gc_no lists the station numbers already summarised, each followed by a semicolon.
			str_gc_bj = str_gc_bjts.split(";");
		}

		// 判断高差编号是否重复
		if (str_gc_bj != null
				&& (SzcllsBean.get(xm_id, DzYiActivity.this).gc_num - 1 + "")
						.equals(str_gc_bj[str_gc_bj.length - 1])) {
			// Example: with gc_no "3;7;" and gc_num 8, the last token 7 equals 8−1, so this
			// station is already summarised and nothing is appended a second time.
			return;
		}

		// Each history string grows by one ;-terminated token per call, which keeps the five
		// strings aligned by position; a null string starts a new list.
		if (strzd2 != null) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_zd2 = strzd2
					+ SzcllsBean.get(xm_id, DzYiActivity.this).SzList
							.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
									.size() - 2).jl_name + ";";
		} else {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_zd2 = SzcllsBean
					.get(xm_id, DzYiActivity.this).SzList
					.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
							.size() - 2).jl_name + ";";
		}
		if (str_gc_bjts != null) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_no = str_gc_bjts
					+ (SzcllsBean.get(xm_id, DzYiActivity.this).gc_num - 1)
					+ ";";
		} else {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_no = (SzcllsBean
					.get(xm_id, DzYiActivity.this).gc_num - 1) + ";";
		}

		// The running distance difference is stored as a parsed double, while route length and
		// height sum keep their formatted text.
		if (strlastd2 != null) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd2 = strlastd2
					+ Double.parseDouble(strlastd) + ";";
		} else {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd2 = Double
					.parseDouble(strlastd) + ";";
		}
		if (strshuilx2 != null) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx2 = strshuilx2
					+ strshuilx + ";";
		} else {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx2 = strshuilx
					+ ";";
		}

		if (strgczs2 != null) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs2 = strgczs2
					+ strgczs + ";";
		} else {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs2 = strgczs
					+ ";";
		}

		// gc_type takes one entry per summary: 1 when ended from the back button, 0 when ended
		// from the save button.
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_type.add(i);
		SzcllsBean.get(xm_id, DzYiActivity.this);
		// Saves the project with msg, which is the success text on the back-button path and empty
		// on the save-button path.
		SzcllsBean.bcsql(this,
				SzcllsBean.get(xm_id, DzYiActivity.this), msg);
	}

	/**
	 * 校验并保存本站观测数据
	 */
	public boolean bc() {
		// The checks run in order: empty readings, empty names, input that is not a number, then
		// the limits. The first failure shows a dialog and returns false before anything is
		// written to the project.
		if (et_housj.getText().toString().equals("")
				|| et_qiansj.getText().toString().equals("")
				|| et_hei1.getText().toString().equals("")
				|| et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("")
				|| et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(this, "有参数为空，请继续输入", null);
			return false;
		}
		if (et_hname.getText().toString().equals("")
				|| et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(this, "点名为空，请继续输入", null);
			return false;
		}
		// Any reading flagged by EditTextUtil.getNoNumber stops the save with an invalid-input
		// dialog.
		if (EditTextUtil.getNoNumber(et_housj) || EditTextUtil.getNoNumber(et_qiansj) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(this, "有参数无效，请检查输入", null);
			return false;
		}

		double jl_hous3_hsj = Double.parseDouble(et_housj.getText().toString());
		double jl_qians3_qsj = Double.parseDouble(et_qiansj.getText()
				.toString());
		// 视距差，累积差
		double jl_hous4_sjc = DoubleUtil.sub(jl_hous3_hsj, jl_qians3_qsj);
		double jl_gc1 = DoubleUtil
				.sum(jl_hous4_sjc, SzcllsBean.get(xm_id, this).gc_lastd);

		double jl_hei1 = Double.parseDouble(et_hei1.getText().toString());
		double jl_hei2 = Double.parseDouble(et_hei2.getText().toString());
		// Height differences are back minus front, computed separately for the first readings
		// (hei) and the second readings (hong).
		double jl_heihong1_hhcz = DoubleUtil.sub(jl_hei1, jl_hei2);
		double jl_hong1 = Double.parseDouble(et_hong1.getText().toString());
		double jl_hong2 = Double.parseDouble(et_hong2.getText().toString());
		double jl_heihong2_hhcz = DoubleUtil.sub(jl_hong1, jl_hong2);

		/****************** 判断 start *****************/
		if (Math.abs(jl_hous3_hsj) > xz_qhsj_2
				|| Math.abs(jl_hous3_hsj) < xz_qhsj_1) {
			tsdialog(String.format(str_hsj,
					DoubleUtil.killling(jl_hous3_hsj)));
			return false;
		}
		if (Math.abs(jl_qians3_qsj) > xz_qhsj_2
				|| Math.abs(jl_qians3_qsj) < xz_qhsj_1) {
			tsdialog(String.format(str_qsj,
					DoubleUtil.killling(jl_qians3_qsj)));
			return false;
		}

		// Each station's difference must stay within 1 m, and the running sum within 3 m.
		if (Math.abs(jl_hous4_sjc) > xz_sjcd) {
			tsdialog(String.format(str_sjcd,
					DoubleUtil.killling(jl_hous4_sjc)));
			return false;
		}
		if (Math.abs(jl_gc1) > xz_ejcd) {
			tsdialog(String.format(str_ejcd, DoubleUtil.killling(jl_gc1)));
			return false;
		}
		// 后尺一二次中丝较差
		double jl_heihong1_qjpjc = DoubleUtil
				.mul(10000, DoubleUtil.sub(jl_hei1, jl_hong1));
		if (Math.abs(jl_heihong1_qjpjc) > xz_qhjpjc) {
			tsdialog(String.format(str_hjpjc,
					DoubleUtil.killling(jl_heihong1_qjpjc / 10)));
			return false;
		}
		// 前尺一二次中丝较差
		double jl_heihong2_qjpjc = DoubleUtil
				.mul(10000, DoubleUtil.sub(jl_hei2, jl_hong2));
		if (Math.abs(jl_heihong2_qjpjc) > xz_qhjpjc) {
			tsdialog(String.format(str_qjpjc,
					DoubleUtil.killling(jl_heihong2_qjpjc / 10)));
			return false;
		}

		// 一二次高差较差
		double jl_jlsdjh = DoubleUtil.mul(10000,
				DoubleUtil.sub(jl_heihong1_hhcz, jl_heihong2_hhcz));
		if (Math.abs(jl_jlsdjh) > xz_gcjc) {
			tsdialog(String.format(str_gcjc, DoubleUtil.killling(jl_jlsdjh / 10)));
			return false;
		}

		/****************** 判断 end *******************/
		double jl_gaochazhongshu = DoubleUtil.div(
				DoubleUtil.sum(jl_heihong1_hhcz, jl_heihong2_hhcz), 2.0, -1);

		/**************** 计算相关 start ***************/
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatter3 = new SimpleDateFormat(" HH:mm ");
		SimpleDateFormat formatter4 = new SimpleDateFormat(" HH时mm分 ");
		Date date = new Date(System.currentTimeMillis());
		// The remark records the method and the save time as the date followed by HH:mm.
		String otherStyleDate = formatter.format(date);
		String dateId = formatter2.format(date);
		String otherStyleTime = formatter3.format(date);
		String otherStyleTime2 = formatter4.format(date);
		/*******************************************/
		final int szList_id = SzcllsBean.get(xm_id, DzYiActivity.this).SzList
				.size() - 1;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_no = SzcllsBean
				.get(xm_id, DzYiActivity.this).gc_num;// 序号
		// Distance slots 1 and 2 are zeroed. Slot 3 holds the distances, and slot 4 holds the
		// difference (back) and the running sum (front).
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous1 = 0.0;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous2 = 0.0;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous3 = jl_hous3_hsj;// 后
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous4 = jl_hous4_sjc;

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians1 = 0.0;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians2 = 0.0;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians3 = jl_qians3_qsj;// 前
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians4 = jl_gc1;

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_fang1 = "后";
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_fang2 = "前";
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_beizhu = "测量方法："
				+ fangfa + "； 保存时间：" + otherStyleDate + otherStyleTime;

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_fang4 = "h";
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_fang3 = "后－前";

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei1 = Double
				.parseDouble(et_hei1.getText().toString());// 黑面后
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei2 = Double
				.parseDouble(et_hei2.getText().toString());// 黑面前
		// Slot 3 of the hei and hong groups holds the height differences; slot 4 is zeroed.
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei3 = jl_heihong1_hhcz;// 黑面后－前
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei4 = 0.0;

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong1 = Double
				.parseDouble(et_hong1.getText().toString());
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong2 = Double
				.parseDouble(et_hong2.getText().toString());
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong3 = jl_heihong2_hhcz;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong4 = 0.0;

		// The heihong slots keep the 0.1 mm differences: back staff, front staff, and between the
		// height differences.
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_heihong1 = jl_heihong1_qjpjc;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_heihong2 = jl_heihong2_qjpjc;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_heihong3 = jl_jlsdjh;

		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_gaochazhongshu = jl_gaochazhongshu;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_date = System
				.currentTimeMillis();

		// gc_zd takes the front point name of the station just saved.
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_zd = SzcllsBean.get(xm_id,
				DzYiActivity.this).SzList.get(szList_id).jl_name;
		// A new pending entry is appended with the next TP name, so after a successful save the
		// list always ends in an unsaved station; onCreate and jieshu rely on this.
		SzBean szBean = new SzBean();
		szBean.jl_no = SzcllsBean.get(xm_id, DzYiActivity.this).gc_num + 1;
		int wx = 1;
		for (int i = 0; i < SzcllsBean.get(xm_id, DzYiActivity.this).SzList
				.size(); i++) {
			if (SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(i).jl_name
					.equals("TP" + wx)) {
				wx++;
			}
		}
		szBean.jl_name = "TP" + wx;
		SzcllsBean.get(xm_id, DzYiActivity.this).SzList.add(szBean);

		ContentValues values = new ContentValues();

		// The first station sets the start time, and every save moves the end time forward.
		if (SzcllsBean.get(xm_id, DzYiActivity.this).gc_num == 1) {
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_sjks = System
					.currentTimeMillis();
		}
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_sjjs = System.currentTimeMillis();// 结束时间
		// The old totals are kept so they can be restored if bcsql reports failure.
		double lastd0 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd;
		double shuilx0 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx;
		double gczs0 = SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs;
		// Incrementing gc_num flips the parity, which reverses the reading order for the next
		// station.
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_num = SzcllsBean.get(xm_id,
				DzYiActivity.this).gc_num + 1;
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd = jl_gc1;
		// Route length grows by both distances of this station, for example 120.5 + 25.3 + 24.8 =
		// 170.6.
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx = DoubleUtil.sum(
				SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx,
				DoubleUtil.sum(jl_hous3_hsj, jl_qians3_qsj));// 水准线路总长

		// The accumulated height difference grows by this station's mean.
		SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs = DoubleUtil
				.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs,
						jl_gaochazhongshu);// 高差中数累积值
		SzcllsBean.get(xm_id, DzYiActivity.this);
		if (SzcllsBean.bcsql(DzYiActivity.this,
				SzcllsBean.get(xm_id, DzYiActivity.this), "")) {
			tv_1.setText("水准路线长(m)=");
			tv_2.setText("前后视距差累积(m)="
					+ SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
			tv_3.setText("高差中数累积值(m)=");
			// 设置提示
			if ((clfx + SzcllsBean.get(xm_id, DzYiActivity.this).gc_num) % 2 == 1) {
				et_housj.setHint("1后视距m");
				et_qiansj.setHint("4前视距m");

				et_hei1.setHint("2后一次中丝m");
				et_hong1.setHint("6后二次中丝m");
				et_hei2.setHint("3前一次中丝m");
				et_hong2.setHint("5前二次中丝m");

				et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				// In back-first order et_hong1 is the sixth and last entry, so its keyboard action
				// is DONE.
				et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
				et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);

				etfocus(et_housj);

				if (clfx == 0) {
					tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
				} else if (clfx == 1) {
					tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
				}

			} else {
				et_housj.setHint("4后视距m");
				et_qiansj.setHint("1前视距m");

				et_hei1.setHint("3后一次中丝m");
				et_hong1.setHint("5后二次中丝m");
				et_hei2.setHint("2前一次中丝m");
				et_hong2.setHint("6前二次中丝m");

				et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				// In front-first order et_hong2 is the sixth entry and gets DONE.
				et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

				etfocus(et_qiansj);
				if (clfx == 0) {
					tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
				} else if (clfx == 1) {
					tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
				}
			}
			tv_cz.setText("测\n站\n"
					+ SzcllsBean.get(xm_id, DzYiActivity.this).gc_num);

			// Clearing the fields fires the watchers, which write these empties into the newly
			// appended pending entry.
			et_housj.setText("");// 后视距
			et_qiansj.setText("");// 前视距
			et_hei1.setText("");
			et_hong1.setText("");
			et_hei2.setText("");

			et_hong2.setText("");

			// The name fields are refilled for the next station: its back point is the front point
			// just saved, and the field stays locked.
			if (SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() == 1) {
				et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
			} else {
				et_hname.setText(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
						.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
								.size() - 2).jl_name);
				et_hname.setEnabled(false);
				et_hname.setFocusable(false);// 不可编辑
			}

			et_qname.setText(SzcllsBean.get(xm_id, DzYiActivity.this).SzList
					.get(SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() - 1).jl_name);
			return true;
		} else {
			// On a failed save, the counter, the three totals and the appended pending entry are
			// undone.
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_num = SzcllsBean.get(xm_id, DzYiActivity.this).gc_num - 1;
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd = lastd0;
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx = shuilx0;
			SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs = gczs0;
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.remove(SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() - 1);
		}
		return false;
	}

	/**
	 * Sets the hints, keyboard actions and method label for the current parity, then places focus.
	 * Focus starts on the first field of the order, and each filled field moves it one step
	 * further, with the last move winning. For example, with back 25.3 and hei1 filled but hei2
	 * empty, focus ends on et_hei2.
	 */
	public void etcsh() {
		// 初始化

		if (((clfx + SzcllsBean.get(xm_id, DzYiActivity.this).gc_num) % 2) == 1) {
			// Back-first order, as numbered in the hints: back distance, back first reading, front
			// first reading, front distance, front second reading, back second reading.
			et_housj.setHint("1后视距m");
			et_qiansj.setHint("4前视距m");

			et_hei1.setHint("2后一次中丝m");
			et_hong1.setHint("6后二次中丝m");
			et_hei2.setHint("3前一次中丝m");
			et_hong2.setHint("5前二次中丝m");

			et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);

			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
			}
			// 焦点
			etfocus(et_housj);
			// 获取焦点顺序
			if (!et_housj.getText().toString().equals("")) {
				etfocus(et_hei1);
			}
			if (!et_hei1.getText().toString().equals("")) {
				etfocus(et_hei2);
			}
			if (!et_hei2.getText().toString().equals("")) {
				etfocus(et_qiansj);
			}
			if (!et_qiansj.getText().toString().equals("")) {
				etfocus(et_hong2);
			}
			if (!et_hong2.getText().toString().equals("")) {
				etfocus(et_hong1);
			}

		} else {
			// Front-first order: front distance, front first reading, back first reading, back
			// distance, back second reading, front second reading.
			et_housj.setHint("4后视距m");
			et_qiansj.setHint("1前视距m");

			et_hei1.setHint("3后一次中丝m");
			et_hong1.setHint("5后二次中丝m");
			et_hei2.setHint("2前一次中丝m");
			et_hong2.setHint("6前二次中丝m");

			et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

			et_qiansj.setImeOptions(EditorInfo.IME_ACTION_DONE);

			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
			}
			// 焦点
			etfocus(et_qiansj);
			// 获取焦点顺序
			if (!et_qiansj.getText().toString().equals("")) {
				etfocus(et_hei2);
			}
			if (!et_hei2.getText().toString().equals("")) {
				etfocus(et_hei1);
			}
			if (!et_hei1.getText().toString().equals("")) {
				etfocus(et_housj);
			}
			if (!et_housj.getText().toString().equals("")) {
				etfocus(et_hong1);
			}
			if (!et_hong1.getText().toString().equals("")) {
				etfocus(et_hong2);
			}

		}
	}

	// 输入错误dialog
	public void tsdialog(String string) {
		// Hiding the keyboard sits inside a try because getCurrentFocus may return null when no
		// view has focus; any exception is ignored.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							0);
		} catch (Exception e) {
		}

		// Shows the over-limit message titled with the station number. The dialog's button clears
		// the six readings, which through the watchers also blanks the derived fields and the
		// pending entry, then returns focus to the first field of the order.
		ShuizhunMainActivity.showDialog(DzYiActivity.this, "第"
				+ SzcllsBean.get(xm_id, DzYiActivity.this).gc_num + "站超限信息",
				string, "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_housj.setText("");// 后视距
						et_qiansj.setText("");// 前视距
						et_hei1.setText("");
						et_hong1.setText("");
						et_hei2.setText("");
						et_hong2.setText("");

						if (((clfx + SzcllsBean.get(xm_id, DzYiActivity.this).gc_num) % 2) == 1) {
							etfocus(et_housj);
						} else {
							etfocus(et_qiansj);
						}

					}
				});

	}

	/**
	 * 设置焦点
	 */
	public void etfocus(EditText qian) {
		// In sequential mode every reading field is made unfocusable, and only the target below is
		// made focusable again, so it is the only field that can hold focus.
		if (etfocusBoolean) {
			et_housj.setFocusable(false);
			et_qiansj.setFocusable(false);
			et_hei1.setFocusable(false);
			et_hong1.setFocusable(false);
			et_hei2.setFocusable(false);
			et_hong2.setFocusable(false);
		} else {
			// In free mode every field regains focus in both key and touch modes.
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

		qian.setFocusable(true);
		qian.setFocusableInTouchMode(true);
		qian.requestFocus();

		// A one-shot Timer shows the keyboard for the target 50 ms after the focus request, and
		// the task cancels its own timer once it has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) DzYiActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(qian,
						InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);

	}

	// 两读数之差的绝对值除以10
	public double housj(double hei, double hong) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(hei, hong)), 10, -1);
	}

	// 两读数之差的绝对值除以10
	public double qiansj(double hei, double hong) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(hei, hong)), 10, -1);
	}

	// 监控EditText 内容变化，同步到当前测站数据
	private class CustomTextWatcher implements TextWatcher {
		/**
		 * The field this watcher reports on, compared by identity to decide which derived values
		 * and project fields to update.
		 */
		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//退格子删除值
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_housj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)="
							+ SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
				}
				if (mEditText == et_qiansj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)="
							+ SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
				}
				if (mEditText == et_hei1) {
					et_hei3.setText("");
					tv_3.setText("高差中数累积值(m)=");
					et_hh1.setText("");
					et_hh3.setText("");
					et_gczs.setText("");
				}
				if (mEditText == et_hei2) {
					et_hei3.setText("");
					tv_3.setText("高差中数累积值(m)=");
					et_hh2.setText("");
					et_hh3.setText("");
					et_gczs.setText("");
				}
				if (mEditText == et_hong1) {
					et_hong3.setText("");
					tv_3.setText("高差中数累积值(m)=");
					et_hh1.setText("");
					et_hh3.setText("");
					et_gczs.setText("");
				}
				if (mEditText == et_hong2) {
					et_hong3.setText("");
					tv_3.setText("高差中数累积值(m)=");
					et_hh2.setText("");
					et_hh3.setText("");
					et_gczs.setText("");
				}
			}

			// Every change updates the pending entry, the last list element, so onPause saves
			// partial input and onCreate can restore it.
			int szList_id = SzcllsBean.get(xm_id, DzYiActivity.this).SzList
					.size() - 1;

			// The back name updates the project's start point only on the first station; later
			// stations keep it locked to the previous front name.
			if (mEditText == et_hname
					&& SzcllsBean.get(xm_id, DzYiActivity.this).SzList.size() == 1) {
				SzcllsBean.get(xm_id, DzYiActivity.this).gc_qd = et_hname
						.getText().toString();
			}
			// Editing the front name renames the pending station, which also changes the back name
			// the next station inherits.
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_name = et_qname
						.getText().toString();
			}

			// All readings are copied on each change, including the derived ones: et_sjcd into
			// jl_hous4 and et_ejcd into jl_qians4, the same slots bc fills.
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_no = SzcllsBean
					.get(xm_id, DzYiActivity.this).gc_num;// 序号
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous3 = FaiMath
					.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hous4 = FaiMath
					.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians3 = FaiMath
					.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_qians4 = FaiMath
					.getDouble(et_ejcd.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei1 = FaiMath
					.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei2 = FaiMath
					.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hei3 = FaiMath
					.getDouble(et_hei3.getText().toString());

			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong1 = FaiMath
					.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong2 = FaiMath
					.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, DzYiActivity.this).SzList.get(szList_id).jl_hong3 = FaiMath
					.getDouble(et_hong3.getText().toString());

		}

		public void afterTextChanged(Editable s) {

		}

	}

	// EditText焦点事件
	private class FocusChange implements View.OnFocusChangeListener {

		/**
		 * The field this listener is attached to, compared by identity to pick which checks run.
		 */
		EditText m;

		public FocusChange(EditText e) {
			m = e;
		}

		/**
		 * Runs the live checks when a reading field loses focus. A block runs only if the field
		 * that lost focus is one of its inputs and all its inputs are non-empty. The first failure
		 * shows tsdialog, rewrites the offending value in red and returns, which skips every later
		 * block.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Partial text such as a lone "." makes parseDouble throw; the catch at the end then
			// silently stops the remaining checks.
			try {
			// 失去焦点时校验，超限则提示并返回
			if (!hasFocus) {
				// The two branches run the same checks, ordered to follow the entry sequence of
				// the current parity.
				if (((clfx + SzcllsBean.get(xm_id, DzYiActivity.this).gc_num) % 2) == 1) {
					if (m == et_housj
							&& !"".equals(et_housj.getText().toString().trim())) {
						double jl_hous3_hsj = Double.parseDouble(et_housj
								.getText().toString());
						if (Math.abs(jl_hous3_hsj) > xz_qhsj_2
								|| Math.abs(jl_hous3_hsj) < xz_qhsj_1) {
							tsdialog(String.format(str_hsj,
									DoubleUtil.killling(jl_hous3_hsj)));
							// The rejected value stays visible in red. setText also fires the
							// watcher, so the pending entry still holds the value.
							et_housj
									.setText(Html
											.fromHtml("<font color=\"#a91640\">"
													+ DoubleUtil
															.killling(jl_hous3_hsj)
													+ "</font>"));
							return;
						} else {
							// A passing value is rewritten in formatted form.
							et_housj.setText(""
									+ DoubleUtil.killling(jl_hous3_hsj));
						}
					}
					// Once both first readings exist, et_hei3 gets back minus front, for example
					// 1.5000 − 1.2000 = 0.3.
					if ((m == et_hei1 || m == et_hei2)
							&& !"".equals(et_hei1.getText().toString().trim())
							&& !"".equals(et_hei2.getText().toString().trim())) {
						double hei1 = Double.parseDouble(et_hei1.getText()
								.toString());
						double hei2 = Double.parseDouble(et_hei2.getText()
								.toString());
						double gralled1 = DoubleUtil.sub(hei1, hei2);
						et_hei3.setText("" + DoubleUtil.killling(gralled1));
					}

					if (m == et_qiansj
							&& !"".equals(et_qiansj.getText().toString()
									.trim())) {
						double jl_qians3_qsj = Double.parseDouble(et_qiansj
								.getText().toString());
						if (Math.abs(jl_qians3_qsj) > xz_qhsj_2
								|| Math.abs(jl_qians3_qsj) < xz_qhsj_1) {
							tsdialog(String.format(str_qsj,
									DoubleUtil.killling(jl_qians3_qsj)));
							et_qiansj
									.setText(Html
											.fromHtml("<font color=\"#a91640\">"
													+ DoubleUtil
															.killling(jl_qians3_qsj)
													+ "</font>"));
							return;
						} else {
							et_qiansj.setText(""
									+ DoubleUtil.killling(jl_qians3_qsj));
						}
					}

					// With both distances present, the difference and then the running sum are
					// checked. On success tv_1 previews the route length and tv_2 the new running
					// sum.
					if ((m == et_housj || m == et_qiansj)
							&& !"".equals(et_housj.getText().toString().trim())
							&& !"".equals(et_qiansj.getText().toString().trim())) {
						double jl_hous3_hsj = Double.parseDouble(et_housj
								.getText().toString());
						double jl_qians3_qsj = Double.parseDouble(et_qiansj
								.getText().toString());
						double jl_hous4_sjc = DoubleUtil.sub(jl_hous3_hsj,
								jl_qians3_qsj);
						if (Math.abs(jl_hous4_sjc) > xz_sjcd) {
							tsdialog(String.format(str_sjcd,
									DoubleUtil.killling(jl_hous4_sjc)));
							et_sjcd.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil
													.killling(jl_hous4_sjc)
											+ "</font>"));
							return;
						} else {
							et_sjcd.setText(""
									+ DoubleUtil.killling(jl_hous4_sjc));
						}
						// et_sjcd was just set above, so this sum uses the formatted difference
						// plus the saved gc_lastd.
						if (!"".equals(et_sjcd.getText().toString().trim())) {
							double jl_gc1 = DoubleUtil.sum(Double
									.parseDouble(et_sjcd.getText().toString()),
									SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
							if (Math.abs(jl_gc1) > xz_ejcd) {
								tsdialog(String.format(str_ejcd,
										DoubleUtil.killling(jl_gc1)));
								et_ejcd.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_gc1)
												+ "</font>"));
								return;
							} else {
								et_ejcd.setText("" + DoubleUtil.killling(jl_gc1));
								tv_1.setText("水准路线长(m)="
										+ DoubleUtil.killling(DoubleUtil
												.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx,
														DoubleUtil
																.sum(Double
																		.parseDouble(et_housj
																				.getText()
																				.toString()),
																Double.parseDouble(et_qiansj
																		.getText()
																		.toString())))));
								tv_2.setText("前后视距差累积(m)="
										+ DoubleUtil.killling(Double
												.parseDouble(et_ejcd.getText()
														.toString())));
							}
						}
					}

					// Front staff first minus second reading, in 0.1 mm, shown in et_hh2.
					if ((m == et_hei2 || m == et_hong2)
							&& !"".equals(et_hei2.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {
						double jl_heihong1_hhcz = DoubleUtil.mul(
								10000,
								DoubleUtil.sub(
										Double.parseDouble(et_hei2.getText()
												.toString()),
										Double.parseDouble(et_hong2.getText()
												.toString())));
						double jl_heihong1_qjpjc = jl_heihong1_hhcz / 10;

						if (!(Math.abs(jl_heihong1_hhcz) <= xz_qhjpjc)) {
							tsdialog(String.format(str_qjpjc,
									DoubleUtil.killling(jl_heihong1_qjpjc)));
							et_hh2.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil
													.killling(jl_heihong1_hhcz)
											+ "</font>"));
							return;
						} else {

							et_hh2.setText(DoubleUtil
									.killling(jl_heihong1_hhcz));
						}
					}

					// Back staff first minus second reading, in 0.1 mm, shown in et_hh1.
					if ((m == et_hei1 || m == et_hong1)
							&& !"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hei1.getText().toString().trim())) {
						double jl_heihong2_hhcz = DoubleUtil.mul(10000, DoubleUtil
								.sub(Double.parseDouble(et_hei1.getText().toString()),
										Double.parseDouble(et_hong1.getText().toString())));
						double jl_heihong2_qjpjc = jl_heihong2_hhcz / 10;

						if (!(Math.abs(jl_heihong2_hhcz) <= xz_qhjpjc)) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(jl_heihong2_qjpjc)));
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"
									+ DoubleUtil.killling(jl_heihong2_hhcz) + "</font>"));
							return;
						} else {

							et_hh1.setText(DoubleUtil
									.killling(jl_heihong2_hhcz));
						}
					}

					// Once both second readings exist, et_hong3 gets back minus front.
					if ((m == et_hong1 || m == et_hong2)
							&& !"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {
						double gralled2 = DoubleUtil
								.sub(Double.parseDouble(et_hong1.getText()
												.toString()),
										Double.parseDouble(et_hong2.getText()
												.toString()));

						et_hong3.setText("" + DoubleUtil.killling(gralled2));
					}

					// With both height differences present, their difference in 0.1 mm is checked.
					// On success the keyboard is hidden, et_gczs shows the mean, tv_3 previews
					// gc_gczs plus that mean, and et_hh3 shows the difference.
					if ((m == et_hei1 || m == et_hei2 || m == et_hong1 || m == et_hong2)
							&& !"".equals(et_hei3.getText().toString().trim())
							&& !"".equals(et_hong3.getText().toString().trim())) {
						double jl_jlsdjh = DoubleUtil.mul(
								10000,
								DoubleUtil.sub(
										Double.parseDouble(et_hei3
												.getText().toString()),
										Double.parseDouble(et_hong3
												.getText().toString())));
						if (!(Math.abs(jl_jlsdjh) <= xz_gcjc)) {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(jl_jlsdjh / 10)));
							et_hh3.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil
													.killling(jl_jlsdjh)
											+ "</font>"));
							return;
						}
						// 高差中数

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										et_housj.getWindowToken(), 0);

						double jl_gaochazhongshu = DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3
										.getText().toString()),
								Double.parseDouble(et_hong3
										.getText().toString())),
								2.0, -1);
						et_gczs.setText(""
								+ DoubleUtil.killling(jl_gaochazhongshu));
						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil.killling(DoubleUtil.sum(
										SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs, jl_gaochazhongshu)));
						et_hh3.setText(DoubleUtil
								.killling(jl_jlsdjh));

					}

				} else {

					// Front-first order starts with the front distance check.
					if (m == et_qiansj && !"".equals(et_qiansj.getText().toString().trim())) {
						double jl_qians3_qsj = Double.parseDouble(
								et_qiansj.getText().toString());
						if (Math.abs(jl_qians3_qsj) > xz_qhsj_2
								|| Math.abs(jl_qians3_qsj) < xz_qhsj_1) {
							tsdialog(String.format(str_qsj,
									DoubleUtil.killling(jl_qians3_qsj)));
							et_qiansj
									.setText(Html
											.fromHtml("<font color=\"#a91640\">"
													+ DoubleUtil
															.killling(jl_qians3_qsj)
													+ "</font>"));
							return;
						} else {
							et_qiansj.setText(""
									+ DoubleUtil.killling(jl_qians3_qsj));
						}
					}

					if ((m == et_hei1 || m == et_hei2)
							&& !"".equals(et_hei1.getText().toString().trim())
							&& !"".equals(et_hei2.getText().toString().trim())) {
						double hei1 = Double.parseDouble(et_hei1.getText()
								.toString());
						double hei2 = Double.parseDouble(et_hei2.getText()
								.toString());
						double gralled1 = DoubleUtil.sub(hei1, hei2);
						et_hei3.setText("" + DoubleUtil.killling(gralled1));
					}

					if (m == et_housj
							&& !"".equals(et_housj.getText().toString().trim())) {

						double jl_hous3_hsj = Double.parseDouble(et_housj.getText().toString());
						if (Math.abs(jl_hous3_hsj) > xz_qhsj_2 || Math.abs(jl_hous3_hsj) < xz_qhsj_1) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(jl_hous3_hsj)));
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(jl_hous3_hsj) + "</font>"));
							return;
						} else {
							et_housj.setText("" + DoubleUtil.killling(jl_hous3_hsj));
						}
					}

					// Same distance difference and running sum checks as in the back-first branch.
					if ((m == et_housj || m == et_qiansj)
							&& !"".equals(et_housj.getText().toString().trim())
							&& !"".equals(et_qiansj.getText().toString().trim())) {
						double jl_hous3_hsj = Double.parseDouble(et_housj.getText().toString());
						double jl_qians3_qsj = Double.parseDouble(et_qiansj.getText().toString());
						double jl_hous4_sjc = DoubleUtil.sub(jl_hous3_hsj, jl_qians3_qsj);
						if (Math.abs(jl_hous4_sjc) > xz_sjcd) {
							tsdialog(String.format(str_sjcd,
									DoubleUtil.killling(jl_hous4_sjc)));
							et_sjcd.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil.killling(jl_hous4_sjc)
											+ "</font>"));
							return;
						} else {
							et_sjcd.setText(""
									+ DoubleUtil.killling(jl_hous4_sjc));
						}
						if (!"".equals(et_sjcd.getText().toString().trim())) {
							double jl_gc1 = DoubleUtil.sum(Double.parseDouble(
									et_sjcd.getText().toString()),
									SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
							if (Math.abs(jl_gc1) > xz_ejcd) {
								tsdialog(String.format(str_ejcd,
										DoubleUtil.killling(jl_gc1)));
								et_ejcd.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_gc1)
												+ "</font>"));
								return;
							} else {
								et_ejcd.setText(""
										+ DoubleUtil.killling(jl_gc1));
								tv_1.setText("水准路线长(m)="
										+ DoubleUtil.killling(DoubleUtil
												.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx,
														DoubleUtil
																.sum(Double.parseDouble(et_housj
																				.getText()
																				.toString()),
																Double.parseDouble(et_qiansj
																		.getText()
																		.toString())))));
								tv_2.setText("前后视距差累积(m)="
										+ DoubleUtil.killling(Double
												.parseDouble(et_ejcd.getText()
														.toString())));
							}
						}

					}

					if ((m == et_hei1 || m == et_hong1)
							&& !"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hei1.getText().toString().trim())) {
						double jl_heihong1_hhcz = DoubleUtil.mul(10000, DoubleUtil.sub(
								Double.parseDouble(et_hei1.getText().toString()),
								Double.parseDouble(et_hong1.getText().toString())));
						double jl_heihong1_qjpjc = jl_heihong1_hhcz / 10;

						if (!(Math.abs(jl_heihong1_hhcz) <= xz_qhjpjc)) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(jl_heihong1_qjpjc)));
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"
									+ DoubleUtil.killling(jl_heihong1_hhcz) + "</font>"));
							return;
						} else {
							et_hh1.setText(DoubleUtil.killling(jl_heihong1_hhcz));
						}
					}

					if ((m == et_hei2 || m == et_hong2)
							&& !"".equals(et_hei2.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {

						double jl_heihong2_hhcz = DoubleUtil.mul(10000,
								DoubleUtil.sub(
										Double.parseDouble(et_hei2.getText()
												.toString()),
										Double.parseDouble(et_hong2.getText()
												.toString())));
						double jl_heihong2_qjpjc = jl_heihong2_hhcz / 10;

						if (!(Math.abs(jl_heihong2_hhcz) <= xz_qhjpjc)) {
							tsdialog(String.format(str_qjpjc,
									DoubleUtil.killling(jl_heihong2_qjpjc)));
							et_hh2.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil
													.killling(jl_heihong2_hhcz)
											+ "</font>"));
							return;
						} else {
							et_hh2.setText(DoubleUtil
									.killling(jl_heihong2_hhcz));
						}
					}

					if ((m == et_hong1 || m == et_hong2)
							&& !"".equals(et_hong1.getText().toString().trim())
							&& !"".equals(et_hong2.getText().toString().trim())) {
						double gralled2 = DoubleUtil.sub(
								Double.parseDouble(et_hong1.getText()
										.toString()),
								Double.parseDouble(et_hong2.getText()
										.toString()));
						et_hong3.setText("" + DoubleUtil.killling(gralled2));
					}
					// Final check for the front-first order, identical in effect to the back-first
					// one.
					if ((m == et_hei1 || m == et_hei2 || m == et_hong1 || m == et_hong2)
							&& !"".equals(et_hei3.getText().toString().trim())
							&& !"".equals(et_hong3.getText().toString().trim())) {
						double jl_jlsdjh = DoubleUtil.mul(10000,
								DoubleUtil.sub(
										Double.parseDouble(et_hei3.getText()
												.toString()),
										Double.parseDouble(et_hong3.getText()
												.toString())));
						if (!(Math.abs(jl_jlsdjh) <= xz_gcjc)) {
							tsdialog(String.format(str_gcjc,
									DoubleUtil.killling(jl_jlsdjh / 10)));
							et_hh3.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil.killling(jl_jlsdjh)
											+ "</font>"));
							return;
						} else {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											et_housj.getWindowToken(), 0);

							double jl_gaochazhongshu = DoubleUtil.div(
									DoubleUtil.sum(
											Double.parseDouble(et_hei3
													.getText().toString()),
											Double.parseDouble(et_hong3
													.getText().toString())),
									2.0, -1);
							et_gczs.setText(""
									+ DoubleUtil.killling(jl_gaochazhongshu));
							tv_3.setText("高差中数累积值(m)="
									+ DoubleUtil.killling(DoubleUtil
											.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs, DoubleUtil
													.div(DoubleUtil.sum(Double
															.parseDouble(et_hei3
																	.getText()
																	.toString()),
															Double.parseDouble(et_hong3
																	.getText()
																	.toString())),
															2.0, -1))));
							et_hh3.setText(DoubleUtil.killling(jl_jlsdjh));

						}

					}

				}
			}
			} catch (NumberFormatException e) {
			}

		}
	}

	// EditText监听
	private class EditorAction implements TextView.OnEditorActionListener {
		/**
		 * The field this listener is attached to, compared by identity to choose checks and the
		 * next field.
		 */
		EditText m;

		public EditorAction(EditText d) {
			m = d;
		}

		/**
		 * Handles the keyboard action key: runs the same checks as FocusChange and, when they
		 * pass, moves focus to the next field of the order. It always returns true, reporting the
		 * action as handled, so the keyboard's own next or done step does not also move focus.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
			// Back-first sequence: back distance, back first reading, front first reading, front
			// distance, front second reading, back second reading, matching hints 1 to 6.
			if (((clfx + SzcllsBean.get(xm_id, DzYiActivity.this).gc_num) % 2) == 1) {
				if (m == et_housj
						&& !"".equals(et_housj.getText().toString().trim())) {
					double jl_hous3_hsj = Double.parseDouble(et_housj.getText()
							.toString());
					if (Math.abs(jl_hous3_hsj) > xz_qhsj_2
							|| Math.abs(jl_hous3_hsj) < xz_qhsj_1) {
						tsdialog(String.format(str_hsj,
								DoubleUtil.killling(jl_hous3_hsj)));
						et_housj
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_hous3_hsj)
												+ "</font>"));
						return true;
					} else {
						et_housj.setText("" + DoubleUtil.killling(jl_hous3_hsj));
						// A valid back distance passes focus to the back first reading.
						etfocus(et_hei1);
					}
				}

				if (m == et_hei1
						&& !"".equals(et_hei1.getText().toString().trim())) {
					// After the back first reading, focus goes to the front first reading.
					etfocus(et_hei2);
				}

				if ((m == et_hei1 || m == et_hei2)
						&& !"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString().trim())) {
					double hei1 = Double.parseDouble(et_hei1.getText()
							.toString());
					double hei2 = Double.parseDouble(et_hei2.getText()
							.toString());
					double gralled1 = DoubleUtil.sub(hei1, hei2);
					et_hei3.setText("" + DoubleUtil.killling(gralled1));
					// With both first readings entered, et_hei3 is filled and focus moves to the
					// front distance.
					etfocus(et_qiansj);
				}

				if (m == et_qiansj
						&& !"".equals(et_qiansj.getText().toString().trim())) {
					double jl_qians3_qsj = Double.parseDouble(et_qiansj
							.getText().toString());
					if (Math.abs(jl_qians3_qsj) > xz_qhsj_2
							|| Math.abs(jl_qians3_qsj) < xz_qhsj_1) {
						tsdialog(String.format(str_qsj,
								DoubleUtil.killling(jl_qians3_qsj)));
						et_qiansj
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_qians3_qsj)
												+ "</font>"));
						return true;
					} else {
						et_qiansj.setText("" + DoubleUtil.killling(jl_qians3_qsj));
					}
				}

				if ((m == et_housj || m == et_qiansj)
						&& !"".equals(et_housj.getText().toString().trim())
						&& !"".equals(et_qiansj.getText().toString().trim())) {

					double jl_hous3_hsj = Double.parseDouble(et_housj.getText()
							.toString());
					double jl_qians3_qsj = Double.parseDouble(et_qiansj
							.getText().toString());
					double jl_hous4_sjc = DoubleUtil.sub(jl_hous3_hsj,
							jl_qians3_qsj);
					if (Math.abs(jl_hous4_sjc) > xz_sjcd) {
						tsdialog(String.format(str_sjcd,
								DoubleUtil.killling(jl_hous4_sjc)));
						et_sjcd.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(jl_hous4_sjc)
										+ "</font>"));
						return true;
					} else {
						et_sjcd.setText("" + DoubleUtil.killling(jl_hous4_sjc));
					}
					if (!"".equals(et_sjcd.getText().toString().trim())) {
						double jl_gc1 = DoubleUtil.sum(Double
										.parseDouble(et_sjcd.getText()
												.toString()),
								SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
						if (Math.abs(jl_gc1) > xz_ejcd) {
							tsdialog(String.format(str_ejcd,
									DoubleUtil.killling(jl_gc1)));
							et_ejcd.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil.killling(jl_gc1)
											+ "</font>"));
							return true;
						} else {
							et_ejcd.setText("" + DoubleUtil.killling(jl_gc1));
							tv_1.setText("水准路线长(m)="
									+ DoubleUtil.killling(DoubleUtil
											.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx,
													DoubleUtil
															.sum(Double.parseDouble(et_housj
																	.getText()
																	.toString()),
																	Double.parseDouble(et_qiansj.getText().toString())))));
							tv_2.setText("前后视距差累积(m)="
									+ DoubleUtil.killling(Double
											.parseDouble(et_ejcd.getText()
													.toString())));
							// With the distances accepted, focus moves to the front second
							// reading.
							etfocus(et_hong2);
						}
					}
				}

				if ((m == et_hei2 || m == et_hong2)
						&& !"".equals(et_hei2.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double jl_heihong1_hhcz = DoubleUtil.mul(10000,
							DoubleUtil.sub(Double.parseDouble(et_hei2.getText()
											.toString()),
									Double.parseDouble(et_hong2.getText()
											.toString())));
					double jl_heihong1_qjpjc = jl_heihong1_hhcz / 10;

					if (!(Math.abs(jl_heihong1_hhcz) <= xz_qhjpjc)) {
						tsdialog(String.format(str_qjpjc,
								DoubleUtil.killling(jl_heihong1_qjpjc)));
						et_hh2.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil
												.killling(jl_heihong1_hhcz)
										+ "</font>"));
						return true;
					} else {

						// A passing front staff difference sends focus to the back second reading,
						// the last entry.
						etfocus(et_hong1);

						et_hh2.setText(DoubleUtil.killling(jl_heihong1_hhcz));
					}
				}

				if ((m == et_hei1 || m == et_hong1)
						&& !"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hei1.getText().toString().trim())) {
					double jl_heihong2_hhcz = DoubleUtil.mul(10000,
							DoubleUtil.sub(Double.parseDouble(et_hei1.getText()
											.toString()),
									Double.parseDouble(et_hong1.getText()
											.toString())));
					double jl_heihong2_qjpjc = jl_heihong2_hhcz / 10;

					if (!(Math.abs(jl_heihong2_hhcz) <= xz_qhjpjc)) {
						tsdialog(String.format(str_hjpjc,
								DoubleUtil.killling(jl_heihong2_qjpjc)));
						et_hh1.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil
												.killling(jl_heihong2_hhcz)
										+ "</font>"));
						return true;
					} else {

						et_hh1.setText(DoubleUtil.killling(jl_heihong2_hhcz));
					}
				}

				if ((m == et_hong1 || m == et_hong2)
						&& !"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double gralled2 = DoubleUtil.sub(Double
									.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));
					et_hong3.setText("" + DoubleUtil.killling(gralled2));
				}
				if ((m == et_hei1 || m == et_hei2 || m == et_hong1 || m == et_hong2)
						&& !"".equals(et_hei3.getText().toString().trim())
						&& !"".equals(et_hong3.getText().toString().trim())) {
					double jl_jlsdjh = DoubleUtil.mul(10000, DoubleUtil.sub(
							Double.parseDouble(et_hei3.getText().toString()),
							Double.parseDouble(et_hong3.getText().toString())));
					if (!(Math.abs(jl_jlsdjh) <= xz_gcjc)) {
						tsdialog(String.format(str_gcjc,
								DoubleUtil.killling(jl_jlsdjh / 10)));
						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(jl_jlsdjh)
										+ "</font>"));
						return true;
					} else {

						// After the last check passes, focus moves to the layout and the keyboard
						// closes, ending the station's entry.
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										et_housj.getWindowToken(), 0);
						double jl_gaochazhongshu = DoubleUtil.div(DoubleUtil
								.sum(Double.parseDouble(et_hei3.getText()
										.toString()), Double
										.parseDouble(et_hong3.getText()
												.toString())), 2.0, -1);

						et_gczs.setText(""
								+ DoubleUtil.killling(jl_gaochazhongshu));
						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil.killling(DoubleUtil.sum(
										SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs, DoubleUtil
												.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
														.toString()),
														Double.parseDouble(et_hong3.getText().toString())),
														2.0, -1))));
						et_hh3.setText(DoubleUtil.killling(jl_jlsdjh));
					}

				}

			} else {
				// Front-first sequence: front distance, front first reading, back first reading,
				// back distance, back second reading, front second reading.
				if (m == et_qiansj
						&& !"".equals(et_qiansj.getText().toString().trim())) {
					double jl_qians3_qsj = Double.parseDouble(et_qiansj
							.getText().toString());
					if (Math.abs(jl_qians3_qsj) > xz_qhsj_2
							|| Math.abs(jl_qians3_qsj) < xz_qhsj_1) {
						tsdialog(String.format(str_qsj,
								DoubleUtil.killling(jl_qians3_qsj)));
						et_qiansj
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_qians3_qsj)
												+ "</font>"));
						return true;
					} else {
						et_qiansj.setText("" + DoubleUtil.killling(jl_qians3_qsj));
						etfocus(et_hei2);
					}
				}

				if (m == et_hei2
						&& !"".equals(et_hei2.getText().toString().trim())) {
					etfocus(et_hei1);
				}

				if ((m == et_hei1 || m == et_hei2)
						&& !"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString().trim())) {
					double hei1 = Double.parseDouble(et_hei1.getText()
							.toString());
					double hei2 = Double.parseDouble(et_hei2.getText()
							.toString());
					double gralled1 = DoubleUtil.sub(hei1, hei2);
					et_hei3.setText("" + DoubleUtil.killling(gralled1));
					// With both first readings entered, focus moves to the back distance.
					etfocus(et_housj);
				}

				if (m == et_housj
						&& !"".equals(et_housj.getText().toString().trim())) {

					double jl_hous3_hsj = Double.parseDouble(et_housj.getText()
							.toString());
					if (Math.abs(jl_hous3_hsj) > xz_qhsj_2
							|| Math.abs(jl_hous3_hsj) < xz_qhsj_1) {
						tsdialog(String.format(str_hsj,
								DoubleUtil.killling(jl_hous3_hsj)));
						et_housj
								.setText(Html
										.fromHtml("<font color=\"#a91640\">"
												+ DoubleUtil
														.killling(jl_hous3_hsj)
												+ "</font>"));
						return true;
					} else {
						et_housj.setText("" + DoubleUtil.killling(jl_hous3_hsj));
					}
				}

				if ((m == et_housj || m == et_qiansj)
						&& !"".equals(et_housj.getText().toString().trim())
						&& !"".equals(et_qiansj.getText().toString().trim())) {
					double jl_hous3_hsj = Double.parseDouble(et_housj.getText()
							.toString());
					double jl_qians3_qsj = Double.parseDouble(et_qiansj
							.getText().toString());
					double jl_hous4_sjc = DoubleUtil.sub(jl_hous3_hsj,
							jl_qians3_qsj);
					if (Math.abs(jl_hous4_sjc) > xz_sjcd) {
						tsdialog(String.format(str_sjcd,
								DoubleUtil.killling(jl_hous4_sjc)));
						et_sjcd.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(jl_hous4_sjc)
										+ "</font>"));
						return true;
					} else {
						et_sjcd.setText("" + DoubleUtil.killling(jl_hous4_sjc));
					}
					if (!"".equals(et_sjcd.getText().toString().trim())) {
						double jl_gc1 = DoubleUtil.sum(Double
								.parseDouble(et_sjcd.getText().toString()),
								SzcllsBean.get(xm_id, DzYiActivity.this).gc_lastd);
						if (Math.abs(jl_gc1) > xz_ejcd) {
							tsdialog(String.format(str_ejcd,
									DoubleUtil.killling(jl_gc1)));
							et_ejcd.setText(Html
									.fromHtml("<font color=\"#a91640\">"
											+ DoubleUtil.killling(jl_gc1)
											+ "</font>"));
							return true;
						} else {
							et_ejcd.setText("" + DoubleUtil.killling(jl_gc1));
							tv_1.setText("水准路线长(m)="
									+ DoubleUtil.killling(DoubleUtil
											.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_shuilx,
													DoubleUtil
															.sum(Double.parseDouble(et_housj
																	.getText()
																	.toString()),
																	Double.parseDouble(et_qiansj.getText().toString())))));
							tv_2.setText("前后视距差累积(m)="
									+ DoubleUtil.killling(Double
											.parseDouble(et_ejcd.getText()
													.toString())));
							// With the distances accepted, focus moves to the back second reading.
							etfocus(et_hong1);
						}
					}

				}

				if ((m == et_hei1 || m == et_hong1)
						&& !"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hei1.getText().toString().trim())) {
					double jl_heihong2_hhcz = DoubleUtil.mul(10000,
							DoubleUtil.sub(Double.parseDouble(et_hei1.getText()
											.toString()),
									Double.parseDouble(et_hong1.getText()
											.toString())));
					double jl_heihong2_qjpjc = jl_heihong2_hhcz / 10;

					if (!(Math.abs(jl_heihong2_hhcz) <= xz_qhjpjc)) {
						tsdialog(String.format(str_hjpjc,
								DoubleUtil.killling(jl_heihong2_qjpjc)));
						et_hh1.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil
												.killling(jl_heihong2_hhcz)
										+ "</font>"));
						return true;
					} else {

						// A passing back staff difference sends focus to the front second reading,
						// the last entry.
						etfocus(et_hong2);

						et_hh1.setText(DoubleUtil.killling(jl_heihong2_hhcz));
					}
				}

				if ((m == et_hei2 || m == et_hong2)
						&& !"".equals(et_hei2.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double jl_heihong1_hhcz = DoubleUtil.mul(10000,
							DoubleUtil.sub(Double.parseDouble(et_hei2.getText()
											.toString()),
									Double.parseDouble(et_hong2.getText()
											.toString())));
					double jl_heihong1_qjpjc = jl_heihong1_hhcz / 10;

					if (!(Math.abs(jl_heihong1_hhcz) <= xz_qhjpjc)) {
						tsdialog(String.format(str_qjpjc,
								DoubleUtil.killling(jl_heihong1_qjpjc)));
						et_hh2.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil
												.killling(jl_heihong1_hhcz)
										+ "</font>"));
						return true;
					} else {
						et_hh2.setText(DoubleUtil.killling(jl_heihong1_hhcz));
					}
				}

				if ((m == et_hong1 || m == et_hong2)
						&& !"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double gralled2 = DoubleUtil.sub(Double
							.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));
					et_hong3.setText("" + DoubleUtil.killling(gralled2));
				}
				if ((m == et_hei1 || m == et_hei2 || m == et_hong1 || m == et_hong2)
						&& !"".equals(et_hei3.getText().toString().trim())
						&& !"".equals(et_hong3.getText().toString().trim())) {
					double jl_jlsdjh = DoubleUtil.mul(10000, DoubleUtil.sub(
							Double.parseDouble(et_hei3.getText().toString()),
							Double.parseDouble(et_hong3.getText().toString())));
					if (!(Math.abs(jl_jlsdjh) <= xz_gcjc)) {
						tsdialog(String.format(str_gcjc,
								DoubleUtil.killling(jl_jlsdjh / 10)));
						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(jl_jlsdjh)
										+ "</font>"));
						return true;
					} else {

						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										et_housj.getWindowToken(), 0);
						double jl_gaochazhongshu = DoubleUtil.div(DoubleUtil
								.sum(Double.parseDouble(et_hei3.getText()
										.toString()), Double
										.parseDouble(et_hong3.getText()
												.toString())), 2.0, -1);
						et_gczs.setText(""
								+ DoubleUtil.killling(jl_gaochazhongshu));
						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil
										.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzYiActivity.this).gc_gczs, DoubleUtil
												.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText()
																.toString()),
														Double.parseDouble(et_hong3.getText().toString())),
														2.0, -1))));
						et_hh3.setText(DoubleUtil.killling(jl_jlsdjh));
					}

				}
			}
			} catch (NumberFormatException e) {
			}
			// Also reached after a NumberFormatException, so the action is consumed even when
			// parsing failed.
			return true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the analytics SDK before saving.
		MobclickAgent.onPause(this);
		SzcllsBean.get(xm_id, DzYiActivity.this);
		// Saves the project on every pause, which stores the pending station's copied readings so
		// a later onCreate can restore them.
		SzcllsBean.bcsql(DzYiActivity.this,
				SzcllsBean.get(xm_id, DzYiActivity.this), "");
	}

	/**
	 * 页面停留时间统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
