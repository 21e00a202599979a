/*
 * Records one station of a level-survey run. Eight staff readings are typed in: back and front
 * upper and lower stadia in mm, and basic and auxiliary middle-wire readings in cm. They are
 * checked against the limits in the message templates below and mirrored into the last SzBean of
 * the record that SzcllsBean.get(xm_id, ...) returns. The parity of clfx + gc_num picks the
 * reading order (back-front-front-back or front-back-back-front), which drives hints, IME actions
 * and the focus chain through etfocus. EditorAction and FocusChange compute derived values and
 * stop at the first exceeded limit via tsdialog, and CustomTextWatcher saves every edit. bc()
 * rechecks everything before advancing gc_num and appending the next station's bean, and jieshu()
 * appends the running totals to the semicolon-separated end history before saving with
 * SzcllsBean.bcsql.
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

// 水准测量录入界面
public class EroneActivity extends Activity {

	/**
	 * Key for SzcllsBean.get; no reference to the record is kept in a field, so every method looks
	 * the record up again through SzcllsBean.get(xm_id, this).
	 */
	int xm_id;
	/**
	 * fangfa goes into each saved station's remark text; fangfa2 is shown in tv_fangfa with a
	 * direction and order suffix. Both are passed on unchanged when the activity restarts itself.
	 */
	String fangfa;
	String fangfa2;

	// GB/T12897-2006规范
	String gfString = "GB/T12897-2006规范";
	// 后尺下丝读数
	double xz_qhx = 300d;
	/**
	 * Message templates: bc(), EditorAction and FocusChange fill %s with String.replace, not
	 * String.format, and show the result through tsdialog. The limit text is built once from the
	 * xz_ value when the object is constructed, so changing xz_qhx later does not change the
	 * message.
	 */
	String str_hx = "后尺下丝读数：%s" + "mm" + "\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhx) + "mm";
	// 前尺下丝读数
	String str_qx = "前尺下丝读数：%s" + "mm" + "\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhx) + "mm";
	// 视距
	double xz_qhsj = 50d;
	/**
	 * Sight-distance limit, compared with the absolute result of housj/qiansj; stadia readings of
	 * 1520 and 1080 mm give |1520 - 1080| / 10 = 44, within 50.
	 */
	String str_hsj = "后视距值：%s" + "m" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	String str_qsj = "前视距值：%s" + "m" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	// 上下丝平均数差
	double xz_hh4 = 30d;
	/**
	 * xz_hh4 is in 0.1 mm units, matching dou_hei4 and dou_hong4; the message divides both the
	 * limit and the measured value by 10, so 30 is shown as 3 mm.
	 */
	String str_hhh4 = "后尺上下丝读数平均值与中丝读数的差：%s" + "mm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_hh4 / 10d)
			+ "mm";
	String str_qhh4 = "前尺上下丝读数平均值与中丝读数的差：%s" + "mm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_hh4 / 10d)
			+ "mm";
	// 前后视距差
	double xz_sjcd = 1d;
	/**
	 * Limit for |back distance - front distance| at one station; the cumulative check below first
	 * adds gc_lastd, the total carried from earlier stations, and then compares with xz_ejcd.
	 */
	String str_sjcd = "前后视距差：%s" + "m" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";
	// 前后视累积差
	double xz_ejcd = 3d;
	String str_ejcd = "前后视距差累积：%s" + "m" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";
	// 基辅分划读数较差限值（0.4mm）
	double xz_qhjpjc = 4d;
	/**
	 * xz_qhjpjc and xz_gcjc are in 0.1 mm units, like dou_hh1..dou_hh3 (100 × a difference in cm),
	 * so 4 means 0.4 mm; the messages divide by 10 for display.
	 */
	String str_hjpjc = "后尺基辅分划读数较差：%s" + "mm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc / 10d) + "mm";
	String str_qjpjc = "前尺基辅分划读数较差：%s" + "mm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc / 10d) + "mm";
	// 基辅分划所测高差的较差限值（0.6mm）
	double xz_gcjc = 6d;
	/**
	 * Compared with |100 × (hei3 - hong3)|: height differences of 12.34 cm (basic) and 12.40 cm
	 * (auxiliary) give |-6| = 6, which is accepted because the test is strictly greater than 6.
	 */
	String str_gcjc = "基辅分划所测高差较差：%s" + "mm" + "\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc / 10d) + "mm";

	TextView tv_1;
	TextView tv_2;
	TextView tv_3;
	/**
	 * Raw readings, per the hints set in etcsh: hous/houx are back upper and lower stadia and
	 * qians/qianx front upper and lower stadia in mm; hei1/hong1 are back basic and auxiliary
	 * middle-wire and hei2/hong2 front basic and auxiliary middle-wire in cm.
	 */
	EditText et_hous;
	EditText et_qians;
	EditText et_houx;
	EditText et_qianx;
	/**
	 * Computed display fields filled by EditorAction and FocusChange and blanked by
	 * CustomTextWatcher: back and front sight distances, their difference, and that difference
	 * plus gc_lastd.
	 */
	EditText et_housj;
	EditText et_qiansj;
	EditText et_sjcd;
	EditText et_ejcd;
	EditText et_hei1;
	EditText et_hei2;
	EditText et_hei3; // 高差
	EditText et_hei4; // 上下丝平均值与中丝差
	EditText et_hong1;
	EditText et_hong2;
	EditText et_hong3; // 高差
	/**
	 * hh1 and hh2 show the basic/auxiliary reading differences and hh3 the agreement of the two
	 * height differences, all in 0.1 mm; hei3/hong3 hold the basic and auxiliary height
	 * differences and hei4/hong4 the stadia-mean checks.
	 */
	EditText et_hh1;
	EditText et_hh2;
	EditText et_hh3;
	EditText et_hong4; // 上下丝平均值与中丝差
	/**
	 * Back-point and fore-point names; the back name can be edited only on the first station,
	 * where it also sets the route start gc_qd.
	 */
	EditText et_hname;
	EditText et_qname;
	EditText et_gczs;
	TextView tv_fangfa;
	TextView tv_cz;
	Button btn_bc;
	Button btn_kg;

	float sartx = 0;
	float sarty = 0;
	float lastX = 0;
	float lastY = 0;
	/**
	 * Focus sink: requesting focus on this layout takes focus off every EditText, so the soft
	 * keyboard can be hidden after the last check passes or before finishing.
	 */
	LinearLayout lin_one;
	ScrollView scr_one;

	double dou_2 = 0;

	// 测量方向：0为往测，1为返测
	int clfx;

	int flag = 1;

	// 顺序输入开关，开启时只有当前输入框可获得焦点
	Boolean etfocusBoolean = true;

	/**
	 * Reads the project id, method strings and direction from the Intent extras. It then either
	 * appends a fresh SzBean for a new station or refills the inputs from the last bean. Listeners
	 * are wired before etcsh() sets hints and focus for the current order. The measurement text
	 * watchers are attached only after that, so restoring saved values does not trigger the
	 * watcher's write-back and save.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_yione);

		// 统计app启动数据
		PushAgent.getInstance(this).onAppStart();

		// The empty Bundle is replaced by getExtras(); id, fangfa, fangfa2 and clfx are the same
		// four keys that the self-restart under btn_qcqjz puts back.
		Bundle bd = new Bundle();
		Intent intent = getIntent();
		bd = intent.getExtras();
		xm_id = bd.getInt("id");
		fangfa = bd.getString("fangfa");
		fangfa2 = bd.getString("fangfa2");

		// clfx 0 is the forward run and 1 the return run; it acts only through the parity (clfx +
		// gc_num) % 2 and the suffix text in tv_fangfa.
		clfx = bd.getInt("clfx");

		Button btn_b = (Button) findViewById(R.id.btn_back);
		btn_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving on back happens only when all eight readings and both point names are
				// non-empty; otherwise the station stays as the text watchers stored it and the
				// screen just closes.
				if (!(et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("")
						|| et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("")
						|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
						|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")
						|| et_hname.getText().toString().equals("") || et_qname.getText().toString().equals(""))) {

					// 结束本站时判断前视点是否为转点
					String str_jl = SzcllsBean.get(xm_id, EroneActivity.this).SzList
							.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1).jl_name;
					// Fore-point names longer than two characters that start with TP are the
					// generated turning points. Ending on one asks for confirmation first, and the
					// finish then happens only inside the confirm callback, which is why this path
					// returns early.
					if (str_jl.length() > 2 && str_jl.substring(0, 2).equals("TP")) {
						ContextUtils.showTsDialog(EroneActivity.this, "提醒",
								"本站前视点为转点 " + str_jl + "，确定要在该转点结束本次水准测量吗？", "取消", "确定", null,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 此处保存并结束
										if (!bc()) return;
										// flag 1 marks an end taken from the back button; jieshu
										// stores it in gc_type and, unlike a manual save with flag
										// 0, records the end even when the point is a turning
										// point.
										jieshu("保存成功", 1);
										lin_one.setFocusable(true);
										lin_one.setFocusableInTouchMode(true);
										lin_one.requestFocus();
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
										finish();
									}
								});
						return;
					}
					// bc() returns false on empty, invalid or over-limit data, which keeps the
					// activity open so the user can correct the fields shown.
					if (!bc()) return;
					jieshu("保存成功", 1);

				}
				// getCurrentFocus() is read after lin_one has requested focus, so it supplies a
				// window token for hiding the keyboard before finish().
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				EroneActivity.this.finish();

			}
		});

		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(SzcllsBean.get(xm_id, this).gc_name);
		tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// The station label stacks its characters with newlines; gc_num is the number of the
		// station being entered, because bc() raises it after each successful save.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, EroneActivity.this).gc_num);

		et_hous = (EditText) findViewById(R.id.et_hous);
		et_qians = (EditText) findViewById(R.id.et_qians);
		et_houx = (EditText) findViewById(R.id.et_houx);
		et_qianx = (EditText) findViewById(R.id.et_qianx);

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
		et_hei4 = (EditText) findViewById(R.id.et_hei4);
		et_hong4 = (EditText) findViewById(R.id.et_hong4);

		et_hh1 = (EditText) findViewById(R.id.et_hh1);
		et_hh2 = (EditText) findViewById(R.id.et_hh2);
		et_hh3 = (EditText) findViewById(R.id.et_hh3);
		// The reading-difference fields show 0.1 mm units, matching the 100 × cm arithmetic used
		// for dou_hh1..dou_hh3.
		et_hh1.setHint("0.1\n" + "mm");
		et_hh2.setHint("0.1\n" + "mm");
		et_hh3.setHint("0.1\n" + "mm");

		et_gczs = (EditText) findViewById(R.id.et_gczs);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
		// Route length and the height-difference total start blank; only the cumulative distance
		// difference is known before any reading of this station.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");
		// gc_num ahead of SzList.size() means the previous station was saved and this one has no
		// bean yet; otherwise the last bean belongs to the station in progress, and its stored
		// values are shown again.
		if (SzcllsBean.get(xm_id, EroneActivity.this).gc_num > SzcllsBean.get(xm_id, EroneActivity.this).SzList.size()) {
			// 新增一站默认参数
			SzBean szBean = new SzBean();
			szBean.jl_no = SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() + 1;
			// Picks the next turning-point name by one ordered scan that counts up whenever a name
			// equals the expected TP number: names [BM1, TP1, TP2] give TP3. A name counts only if
			// it matches the expected number at the moment it is reached.
			int tp_num = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, EroneActivity.this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_name.equals("TP" + tp_num)) {
					tp_num++;
				}
			}
			szBean.jl_name = "TP" + tp_num;
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.add(szBean);
		} else {
			// 恢复最后一站已录入的数据
			SzBean szBean = SzcllsBean.get(xm_id, EroneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1);
			// A stored 0 stands for "not entered" and is shown as an empty field, so a real
			// reading of exactly 0 is not restored.
			et_hous.setText(szBean.jl_hous1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hous1));
			et_qians.setText(szBean.jl_qians1 == 0 ? "" : DoubleUtil.killling(szBean.jl_qians1));
			et_houx.setText(szBean.jl_hous2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hous2));
			et_qianx.setText(szBean.jl_qians2 == 0 ? "" : DoubleUtil.killling(szBean.jl_qians2));
			et_hei1.setText(szBean.jl_hei1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei1));
			et_hong1.setText(szBean.jl_hong1 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong1));
			et_hei2.setText(szBean.jl_hei2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hei2));
			et_hong2.setText((szBean.jl_hong2 == 0 ? "" : DoubleUtil.killling(szBean.jl_hong2)));
		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// With a single bean this is the first station, and the back point is the route start
		// gc_qd. Later stations take the previous bean's fore-point name and lock the field, so
		// each station starts where the last one ended.
		if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() == 1) {
			// 最后一个后视点是起点
			et_hname.setText(SzcllsBean.get(xm_id, EroneActivity.this).gc_qd);
		} else {
			// 最后一个后视点是转点
			et_hname.setText(SzcllsBean.get(xm_id, EroneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false); // 禁用
			et_hname.setFocusable(false); // 不能获得焦点
		}
		et_qname.setText(SzcllsBean.get(xm_id, EroneActivity.this).SzList
				.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1).jl_name);

		// Point-name watchers copy edits straight into gc_qd or the current bean's jl_name, and
		// they save the record.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));

		// Only the eight raw reading fields get focus and editor-action listeners; the derived
		// fields are filled by code.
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

		// Sets hints, IME actions and the first focused field for the current parity before the
		// measurement watchers exist.
		etcsh();

		// Watchers on the computed fields as well as the readings, so values computed by the
		// checks are also written into the bean and saved.
		et_hous.addTextChangedListener(new CustomTextWatcher(et_hous));
		et_qians.addTextChangedListener(new CustomTextWatcher(et_qians));
		et_houx.addTextChangedListener(new CustomTextWatcher(et_houx));
		et_qianx.addTextChangedListener(new CustomTextWatcher(et_qianx));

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
		et_hei4.addTextChangedListener(new CustomTextWatcher(et_hei4));
		et_hong4.addTextChangedListener(new CustomTextWatcher(et_hong4));

		// On the first station, focus goes to the back-point name instead, overriding the reading
		// focus that etcsh() chose.
		if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() == 1) {

			et_hname.requestFocus();

		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing asks first; the confirm callback resets the three summary labels and
				// the eight readings.
				ContextUtils.showTsDialog(EroneActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								tv_1.setText("水准路线长(m)=");
								tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
								tv_3.setText("高差中数累积值(m)=");

								// Each setText("") fires CustomTextWatcher, which blanks the
								// dependent computed fields and saves the emptied values into the
								// bean.
								et_hous.setText("");
								et_qians.setText("");
								et_houx.setText("");
								et_qianx.setText("");
								et_hei1.setText("");
								et_hong1.setText("");
								et_hei2.setText("");
								et_hong2.setText("");

								// Odd parity starts at the back upper stadia and even parity at
								// the front upper stadia; for example, clfx 1 with gc_num 3 gives
								// 4 % 2 = 0, so the front staff comes first.
								if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
									etfocus(et_hous);
								} else {
									etfocus(et_qians);
								}
							}
						});
			}
		});
		Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// delDialog gets the whole project record. Its confirm callback finishes this
				// screen and starts a new instance with the same four extras, so onCreate rebuilds
				// everything from the changed record.
				ShuizhunDialog.delDialog(EroneActivity.this, SzcllsBean.get(xm_id, EroneActivity.this),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
								Intent intent = new Intent();
								Bundle bd = new Bundle();
								bd.putInt("id", xm_id);
								bd.putString("fangfa", fangfa);
								bd.putString("fangfa2", fangfa2);
								bd.putInt("clfx", clfx);
								intent.setClass(EroneActivity.this, EroneActivity.class);
								intent.putExtras(bd);
								startActivity(intent);
							}
						});

			}
		});

		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Manual save; jieshu with flag 0 then adds an end entry only if at least two
				// beans exist, the point at size - 2 is not a TP name, and this station is not
				// already the last number in gc_no.
				bc();

				jieshu("", 0);

			}
		});

		btn_kg = (Button) findViewById(R.id.btn_kg);
		// Hidden at start; its listener switches between sequential input (only the target field
		// can take focus) and free input.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				etfocusBoolean = !etfocusBoolean;

				if (etfocusBoolean) {
					// Re-running etcsh with sequential input back on restores the order-based
					// focus on the first unfilled field.
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(EroneActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EroneActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
					// Turning sequential input off calls etfocus on the reading that has focus,
					// and with etfocusBoolean false that makes all eight focusable again. When no
					// reading has focus, hong2 is used.
					if (et_hous.hasFocus()) {
						etfocus(et_hous);
					} else if (et_qians.hasFocus()) {
						etfocus(et_qians);
					} else if (et_houx.hasFocus()) {
						etfocus(et_houx);
					} else if (et_qianx.hasFocus()) {
						etfocus(et_qianx);
					} else if (et_hei1.hasFocus()) {
						etfocus(et_hei1);
					} else if (et_hong1.hasFocus()) {
						etfocus(et_hong1);
					} else if (et_hei2.hasFocus()) {
						etfocus(et_hei2);
					} else if (et_hong2.hasFocus()) {
						etfocus(et_hong2);
					}else{
						etfocus(et_hong2);
					}
					btn_kg.setText("顺序关");
					btn_kg.setTextColor(Color.BLACK);
				}

			}
		});

		lin_one = (LinearLayout) findViewById(R.id.lin_one);

	}

	// 记录本段测量的结束信息并保存
	public void jieshu(String baoc_string, int flag) {

		// Nothing is recorded until at least two beans exist, meaning one saved station plus the
		// next station's bean; the bean at size - 2 is the station just saved, and its name is the
		// point where this section ends.
		if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() < 2) {
			return;
		}

		// The totals are formatted with DoubleUtil.killling before appending; each history string
		// grows by one value plus ';' per recorded end, so null becomes "x;" and "a;" becomes
		// "a;x;".
		String str_lastd = DoubleUtil.killling(SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
		String str_shuilx = DoubleUtil.killling(SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx);
		String str_gczs = DoubleUtil.killling(SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs);

		String str_lastd2 = SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd2;
		String str_shuilx2 = SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx2;
		String str_gczs2 = SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs2;
		String str_zd2 = SzcllsBean.get(xm_id, EroneActivity.this).gc_zd2;
		String str_no2 = SzcllsBean.get(xm_id, EroneActivity.this).gc_no;
		// gc_no holds the station numbers already recorded, separated by ';'. Splitting "2;5;"
		// gives [2, 5] because String.split drops the trailing empty piece.
		String[] strs_no2 = null;
		if (str_no2 != null) {
			strs_no2 = str_no2.split(";");
		}

		// 手动保存时，后视点为转点则不记录
		if (flag == 0 && SzcllsBean.get(xm_id, EroneActivity.this).SzList
				.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name.length() > 2) {
			// Only a manual save (flag 0) skips when the point at size - 2 is a TP name;
			// back-button ends (flag 1) record even at a turning point once the user has
			// confirmed.
			String str_jl = SzcllsBean.get(xm_id, EroneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name;
			if (str_jl.substring(0, 2).equals("TP")) {
				return;
			}
		}

		// 本站已记录过则不重复记录
		if (strs_no2 != null) {
			// Duplicate guard: gc_num - 1 is the last saved station, so with gc_no "2;5;" and
			// gc_num 6 the entry 5 already exists and nothing is appended. An empty gc_no splits
			// to a single empty piece, which matches no number.
			String last_no = strs_no2[strs_no2.length - 1];
			if ((SzcllsBean.get(xm_id, EroneActivity.this).gc_num - 1 + "").equals(last_no)) {
				return;
			}
		}

		// The end point name, station number and three totals are appended together, so the n-th
		// entries of gc_zd2, gc_no, gc_lastd2, gc_shuilx2 and gc_gczs2 describe the same end.
		String str_zd;
		if (str_zd2 != null) {
			str_zd = str_zd2 + SzcllsBean.get(xm_id, EroneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name + ";";
		} else {
			str_zd = SzcllsBean.get(xm_id, EroneActivity.this).SzList
					.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name + ";";
		}
		SzcllsBean.get(xm_id, EroneActivity.this).gc_zd2 = str_zd;
		String str_no;
		if (str_no2 != null) {
			str_no = str_no2 + (SzcllsBean.get(xm_id, EroneActivity.this).gc_num - 1) + ";";
		} else {
			str_no = SzcllsBean.get(xm_id, EroneActivity.this).gc_num - 1 + ";";
		}
		SzcllsBean.get(xm_id, EroneActivity.this).gc_no = str_no;

		// The cumulative difference passes through Double.parseDouble, so it is appended in Java's
		// double text form (such as "1.5"), while the other two totals keep the text from
		// DoubleUtil.killling.
		String new_lastd2;
		if (str_lastd2 != null) {
			new_lastd2 = str_lastd2 + (Double.parseDouble(str_lastd)) + ";";
		} else {
			new_lastd2 = (Double.parseDouble(str_lastd)) + ";";
		}
		SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd2 = new_lastd2;
		String new_shuilx2;
		if (str_shuilx2 != null) {
			new_shuilx2 = str_shuilx2 + (str_shuilx) + ";";
		} else {
			new_shuilx2 = (str_shuilx) + ";";
		}
		SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx2 = new_shuilx2;
		String new_gczs2;
		if (str_gczs2 != null) {
			new_gczs2 = str_gczs2 + (str_gczs) + ";";
		} else {
			new_gczs2 = (str_gczs) + ";";
		}
		SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs2 = new_gczs2;

		// gc_type gets the flag in the same order as the other histories: 0 for a manual save, 1
		// for an end from the back button. baoc_string is passed on to bcsql.
		SzcllsBean.get(xm_id, EroneActivity.this).gc_type.add(flag);
		// 此处数据库保存
		SzcllsBean.bcsql(EroneActivity.this, SzcllsBean.get(xm_id, EroneActivity.this), baoc_string);

	}

	// 校验本站数据并保存，成功后进入下一站
	public boolean bc() {

		// Returns true only after every check passes and bcsql succeeds. On true, the current bean
		// is filled, a new bean is appended, gc_num advances and the inputs are reset for the next
		// station. Empty readings are refused first, with a dialog.
		if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("")
				|| et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("")
				|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {

			ContextUtils.showDialog(this, "有参数为空，请继续输入", null);
			return false;

		} else {
			// Point names are checked after the readings, so with both problems present the
			// reading message is shown.
			if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {

				ContextUtils.showDialog(this, "点名为空，请继续输入", null);
				return false;

			} else if (EditTextUtil.getNoNumber(et_hous) || EditTextUtil.getNoNumber(et_qians) || EditTextUtil.getNoNumber(et_houx) || EditTextUtil.getNoNumber(et_qianx) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
				// Any field flagged by EditTextUtil.getNoNumber stops the save with the
				// invalid-parameter message before the parsing below.
				ContextUtils.showDialog(this, "有参数无效，请检查输入", null);
				return false;
			} else {

				// The text is parsed again here, even if the check handlers already computed
				// values, so the saved data reflects exactly what is in the eight fields.
				double dou_hous = Double.parseDouble(et_hous.getText().toString());
				double dou_qians = Double.parseDouble(et_qians.getText().toString());
				double dou_houx = Double.parseDouble(et_houx.getText().toString());
				double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
				// Sight distances as |upper - lower| / 10: 1520 and 1080 mm give 44.
				double dou_housj = housj(dou_hous, dou_houx);
				double dou_qiansj = qiansj(dou_qians, dou_qianx);
				// Difference is back minus front, then added to gc_lastd, the total stored by the
				// previous save: 44 - 43.2 = 0.8, plus 1.5 gives 2.3, under the 3 limit.
				double dou_sjcd = DoubleUtil.sub(dou_housj, dou_qiansj);
				double dou_ejcd = DoubleUtil.sum(dou_sjcd, SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
				double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
				double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
				// Basic height difference, back minus front, in cm. dou_hei4 compares the stadia
				// mean with the basic middle-wire, both scaled to 0.1 mm: (1520 + 1080) × 10 / 2 =
				// 13000 against 100 × 130.00 = 13000 gives 0.
				double dou_hei3 = DoubleUtil.sub(dou_hei1, dou_hei2);
				// 上下丝读数平均值与中丝读数之差(0.1mm)
				double dou_hei4 = DoubleUtil.sub(
						DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_hous, dou_houx)), 2d, -1),
						DoubleUtil.mul(100, dou_hei1));
				// The front check dou_hong4 uses the front stadia with the front basic reading
				// hei2, scaled the same way as dou_hei4.
				double dou_hong1 = Double.parseDouble(et_hong1.getText().toString());
				double dou_hong2 = Double.parseDouble(et_hong2.getText().toString());
				double dou_hong3 = DoubleUtil.sub(dou_hong1, dou_hong2);

				// 上下丝读数平均值与中丝读数之差(0.1mm)
				double dou_hong4 = DoubleUtil.sub(
						DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_qians, dou_qianx)), 2d, -1),
						DoubleUtil.mul(100, dou_hei2));

				// Checks run in a fixed order and stop at the first exceeded limit: lower stadia,
				// sight distances, stadia means, distance difference and total, basic/auxiliary
				// differences, then height-difference agreement. The callback that tsdialog
				// installs empties all eight readings.
				if (dou_houx < xz_qhx) {
					tsdialog(str_hx.replace("%s", DoubleUtil.killling(dou_houx)));
					return false;
				}
				if (dou_qianx < xz_qhx) {
					tsdialog(str_qx.replace("%s", DoubleUtil.killling(dou_qianx)));
					return false;
				}
				if (Math.abs(dou_housj) > xz_qhsj) {
					tsdialog(str_hsj.replace("%s", DoubleUtil.killling(dou_housj)));
					return false;
				}
				if (Math.abs(dou_qiansj) > xz_qhsj) {
					tsdialog(str_qsj.replace("%s", DoubleUtil.killling(dou_qiansj)));
					return false;
				}
				// 后尺上下丝平均值与中丝差
				if (Math.abs(dou_hei4) > xz_hh4) {
					// The comparison uses 0.1 mm while the message shows mm: 31 fails and is
					// displayed as 3.1.
					tsdialog(str_hhh4.replace("%s", DoubleUtil.killling(dou_hei4 / 10d)));
					return false;
				}
				// 前尺上下丝平均值与中丝差
				if (Math.abs(dou_hong4) > xz_hh4) {
					tsdialog(str_qhh4.replace("%s", DoubleUtil.killling(dou_hong4 / 10d)));
					return false;
				}
				// 视距差
				if (Math.abs(dou_sjcd) > xz_sjcd) {
					// The signed value is displayed, but the absolute value is compared, so the
					// direction of the difference does not matter for the limit.
					tsdialog(str_sjcd.replace("%s", DoubleUtil.killling(dou_sjcd)));
					return false;
				}
				// 累积差
				if (Math.abs(dou_ejcd) > xz_ejcd) {
					tsdialog(str_ejcd.replace("%s", DoubleUtil.killling(dou_ejcd)));
					return false;
				}

				// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
				double dou_hh1 = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(dou_hei1, 301.55), dou_hong1));
				if (Math.abs(dou_hh1) > xz_qhjpjc) {
					tsdialog(str_hjpjc.replace("%s", DoubleUtil.killling(dou_hh1 / 10d)));
					return false;
				}
				// The same test for the front staff, using hei2 and hong2 with the same constant.
				double dou_hh2 = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(dou_hei2, 301.55), dou_hong2));
				if (Math.abs(dou_hh2) > xz_qhjpjc) {
					tsdialog(str_qjpjc.replace("%s", DoubleUtil.killling(dou_hh2 / 10d)));
					return false;
				}

				// 基辅分划所测高差较差
				double dou_hh3 = DoubleUtil.mul(100, DoubleUtil.sub(dou_hei3, dou_hong3));
				// Agreement of the basic and auxiliary height differences in 0.1 mm. After it
				// passes, their mean in cm becomes the station's height-difference mean dou_gc_zs,
				// so 12.34 and 12.36 give 12.35.
				if (Math.abs(dou_hh3) > xz_gcjc) {
					tsdialog(str_gcjc.replace("%s", DoubleUtil.killling(dou_hh3 / 10d)));
					return false;
				}

				// 高差中数
				double dou_gc_zs = DoubleUtil.div(DoubleUtil.sum(dou_hei3, dou_hong3), 2, -1);


				// Only the "yyyy/MM/dd" and " HH:mm " results feed the remark text; the formats
				// use the device's default locale and time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat sdf_time = new SimpleDateFormat(" HH:mm ");
				SimpleDateFormat sdf_time2 = new SimpleDateFormat(" HH时mm分 ");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str_date_w = sdf.format(curDate);
				sdf_date.format(curDate);
				String str_date_h = sdf_time.format(curDate);
				sdf_time2.format(curDate);

				// 录入bean
				int i = SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1;

				// The target is the last bean in SzList, the current station; its jl_no is set to
				// gc_num before the next bean is appended.
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_no = SzcllsBean.get(xm_id, EroneActivity.this).gc_num;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous1 = dou_hous;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous2 = dou_houx;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous3 = dou_housj;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous4 = dou_sjcd;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians1 = dou_qians;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians2 = dou_qianx;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians3 = dou_qiansj;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians4 = dou_ejcd;
				// Staff labels alternate with list size: an odd size (1st, 3rd, ... station)
				// records back A / front B, and an even size records back B / front A.
				if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() % 2 == 1) {
					SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang1 = "后A";
					SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang2 = "前B";
				} else {
					SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang1 = "后B";
					SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang2 = "前A";
				}
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang3 = "后－前";
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_fang4 = "h";
				// The remark records the method text and the save time; jl_date keeps the same
				// moment in epoch milliseconds.
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_beizhu = "测量方法：" + fangfa + "； " + "保存时间：" + str_date_w
						+ str_date_h;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei1 = dou_hei1;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei2 = dou_hei2;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei3 = dou_hei3;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei4 = dou_hei4;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong1 = dou_hong1;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong2 = dou_hong2;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong3 = dou_hong3;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong4 = dou_hong4;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_heihong1 = dou_hh1;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_heihong2 = dou_hh2;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_heihong3 = dou_hh3;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_gaochazhongshu = dou_gc_zs;

				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_date = System.currentTimeMillis();

				// 点名
				SzcllsBean.get(xm_id, EroneActivity.this).gc_zd = SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_name;
				// 添加一个新的bean用于下次测量的字段
				SzBean szBean_xin = new SzBean();
				// The new bean is the next station; its TP name comes from the same ordered scan
				// as in onCreate, which now includes the bean just filled.
				szBean_xin.jl_no = SzcllsBean.get(xm_id, EroneActivity.this).gc_num + 1;
				int tp_num = 1;
				for (int j = 0; j < SzcllsBean.get(xm_id, EroneActivity.this).SzList.size(); j++) {
					if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(j).jl_name.equals("TP" + tp_num)) {
						tp_num++;
					}
				}
				szBean_xin.jl_name = "TP" + tp_num;
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.add(szBean_xin);
				// gc_sjks is set only by the first station's save; gc_sjjs is overwritten on every
				// save, so together they bracket the survey.
				if (SzcllsBean.get(xm_id, EroneActivity.this).gc_num == 1) {
					SzcllsBean.get(xm_id, EroneActivity.this).gc_sjks = System.currentTimeMillis();
				}
				SzcllsBean.get(xm_id, EroneActivity.this).gc_sjjs = System.currentTimeMillis();
				// Totals are copied before changing so that a failed bcsql can restore them. The
				// rollback restores gc_num and the three totals and removes the appended bean;
				// values already written into the current bean, gc_zd and the timestamps are kept.
				double lastd0 = SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd;
				double shuilx0 = SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx;
				double gczs0 = SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs;
				SzcllsBean.get(xm_id, EroneActivity.this).gc_num++;
				SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd = dou_ejcd;
				// Route length grows by both sight distances of this station; the height total
				// grows by the mean converted from cm to m, so 12.35 adds 0.1235.
				SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx = DoubleUtil
						.sum(SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx, DoubleUtil.sum(dou_housj, dou_qiansj));
				SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs,
						DoubleUtil.div(dou_gc_zs, 100, -1));

				// 此处数据库保存

				if (SzcllsBean.bcsql(EroneActivity.this, SzcllsBean.get(xm_id, EroneActivity.this), "")) {

					// 刷新TextView
					tv_1.setText("水准路线长(m)=");
					// After a successful save, gc_num already names the next station, so the
					// parity test below and the labels refer to the station about to be entered.
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
					tv_3.setText("高差中数累积值(m)=");

					// 副标题及测站数刷新
					if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
						// Same hint and IME setup as etcsh(): the number in each hint is the
						// reading's position in the order, and DONE sits on the eighth reading
						// (hong1 here, hong2 in the other order).
						et_hous.setHint("1后尺上丝mm");
						et_qians.setHint("5前尺上丝mm");
						et_houx.setHint("2后尺下丝mm");
						et_qianx.setHint("6前尺下丝mm");
						et_hei1.setHint("3后基中丝cm");
						et_hong1.setHint("8后辅中丝cm");
						et_hei2.setHint("4前基中丝cm");
						et_hong2.setHint("7前辅中丝cm");

						et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
						et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);

						etfocus(et_hous);

						if (clfx == 0) {
							tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
						} else if (clfx == 1) {
							tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
						}

					} else {

						et_hous.setHint("5后尺上丝mm");
						et_qians.setHint("1前尺上丝mm");
						et_houx.setHint("6后尺下丝mm");
						et_qianx.setHint("2前尺下丝mm");
						et_hei1.setHint("4后基中丝cm");
						et_hong1.setHint("7后辅中丝cm");
						et_hei2.setHint("3前基中丝cm");
						et_hong2.setHint("8前辅中丝cm");

						et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

						etfocus(et_qians);

						if (clfx == 0) {
							tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
						} else if (clfx == 1) {
							tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
						}

					}

					// The station label is refreshed after gc_num has advanced.
					tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, EroneActivity.this).gc_num);

					// Clearing the readings fires the watchers, which blank the derived fields and
					// save the empty values into the newly appended bean.
					et_hous.setText("");
					et_qians.setText("");
					et_houx.setText("");
					et_qianx.setText("");
					et_hei1.setText("");
					et_hong1.setText("");
					et_hei2.setText("");
					et_hong2.setText("");

					// After a save the list holds at least two beans, so the else branch runs: the
					// back point becomes the fore point just saved, and the field is locked.
					if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() == 1) {
						// 最后一个后视点是起点
						et_hname.setText(SzcllsBean.get(xm_id, EroneActivity.this).gc_qd);
					} else {
						// 最后一个后视点是转点
						et_hname.setText(SzcllsBean.get(xm_id, EroneActivity.this).SzList
								.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 2).jl_name);
						et_hname.setEnabled(false); // 禁用
						et_hname.setFocusable(false); // 不能获得焦点
					}
					et_qname.setText(SzcllsBean.get(xm_id, EroneActivity.this).SzList
							.get(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1).jl_name);

					return true;
				} else {
					// Save failed: the counter and totals are undone and the bean appended above
					// is dropped, so a retry starts from the earlier counts.
					SzcllsBean.get(xm_id, EroneActivity.this).gc_num = SzcllsBean.get(xm_id, EroneActivity.this).gc_num - 1;
					SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd = lastd0;
					SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx = shuilx0;
					SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs = gczs0;
					SzcllsBean.get(xm_id, EroneActivity.this).SzList.remove(SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1);
					return false;

				}
			}
		}
	}

	// 按测站奇偶初始化提示、输入法动作及焦点
	public void etcsh() {
		// Parity chooses the order. Odd: back upper, back lower, back basic, front basic, front
		// upper, front lower, front auxiliary, back auxiliary (hint numbers 1 to 8). Even: front
		// upper, front lower, front basic, back basic, back upper, back lower, back auxiliary,
		// front auxiliary.
		if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
			// 后前前后
			et_hous.setHint("1后尺上丝mm");
			et_qians.setHint("5前尺上丝mm");
			et_houx.setHint("2后尺下丝mm");
			et_qianx.setHint("6前尺下丝mm");
			et_hei1.setHint("3后基中丝cm");
			et_hong1.setHint("8后辅中丝cm");
			et_hei2.setHint("4前基中丝cm");
			et_hong2.setHint("7前辅中丝cm");

			// Only the first field of this order is made focusable here; etfocus below narrows
			// focus to one field when sequential input is on.
			et_hous.setFocusable(true); // 可获得焦点
			et_hous.setFocusableInTouchMode(true); // 获得焦点

			et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong2.setImeOptions(EditorInfo.IME_ACTION_NEXT);

			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
			}
			// 焦点移到第一个未填写的输入框
			etfocus(et_hous);
			// Each filled field pushes focus one step along the order, so fields filled in order
			// leave focus on the first empty one. With gaps it differs: hous and hei1 filled but
			// houx empty ends on hei2.
			if (!et_hous.getText().toString().equals("")) {
				etfocus(et_houx);
			}
			if (!et_houx.getText().toString().equals("")) {
				etfocus(et_hei1);
			}
			if (!et_hei1.getText().toString().equals("")) {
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
			if (!et_hong2.getText().toString().equals("")) {
				etfocus(et_hong1);
			}
		} else {
			// 前后后前
			et_hous.setHint("5后尺上丝mm");
			et_qians.setHint("1前尺上丝mm");
			et_houx.setHint("6后尺下丝mm");
			et_qianx.setHint("2前尺下丝mm");
			et_hei1.setHint("4后基中丝cm");
			et_hong1.setHint("7后辅中丝cm");
			et_hei2.setHint("3前基中丝cm");
			et_hong2.setHint("8前辅中丝cm");

			// First field of the front-first order; the focus chain below walks the same eight
			// fields in that order.
			et_qians.setFocusable(true); // 可获得焦点
			et_qians.setFocusableInTouchMode(true); // 获得焦点

			et_hous.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qians.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_houx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_qianx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
			}

			// 焦点移到第一个未填写的输入框
			etfocus(et_qians);
			// Same stepping as the other branch: each non-empty field moves focus to the next one
			// in the front-first order.
			if (!et_qians.getText().toString().equals("")) {
				etfocus(et_qianx);
			}
			if (!et_qianx.getText().toString().equals("")) {
				etfocus(et_hei2);
			}
			if (!et_hei2.getText().toString().equals("")) {
				etfocus(et_hei1);
			}

			if (!et_hei1.getText().toString().equals("")) {
				etfocus(et_hous);
			}
			if (!et_hous.getText().toString().equals("")) {
				etfocus(et_houx);
			}
			if (!et_houx.getText().toString().equals("")) {
				etfocus(et_hong1);
			}
			if (!et_hong1.getText().toString().equals("")) {
				etfocus(et_hong2);
			}

		}

	}

	// 提示对话框
	public void tsdialog(String str) {

		// getCurrentFocus() may be null; any exception from hiding the keyboard is swallowed so
		// the dialog still appears.
		try {
			InputMethodManager imm01 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm01.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}

		// The title shows the station number. The listener passed here empties all eight readings
		// and refocuses the first field of the current order, so the whole station is re-entered
		// after an over-limit value.
		ShuizhunMainActivity.showDialog(EroneActivity.this,
				"第" + (SzcllsBean.get(xm_id, EroneActivity.this).gc_num) + "站超限信息", str, "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_hous.setText("");
						et_qians.setText("");
						et_houx.setText("");
						et_qianx.setText("");
						et_hei1.setText("");
						et_hong1.setText("");
						et_hei2.setText("");
						et_hong2.setText("");

						if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
							etfocus(et_hous);
						} else {
							etfocus(et_qians);
						}
					}
				});
	}

	// 控制焦点方法
	public void etfocus(final EditText editText) {
		// With sequential input on, all eight readings become unfocusable and only the target is
		// re-enabled, so touching another field cannot skip ahead; with it off, all eight stay
		// focusable.
		if (etfocusBoolean) {
			et_hous.setFocusable(false); // 不能获得焦点
			et_qians.setFocusable(false); // 不能获得焦点
			et_houx.setFocusable(false); // 不能获得焦点
			et_qianx.setFocusable(false); // 不能获得焦点
			et_hei1.setFocusable(false); // 不能获得焦点
			et_hong1.setFocusable(false); // 不能获得焦点
			et_hei2.setFocusable(false); // 不能获得焦点
			et_hong2.setFocusable(false); // 不能获得焦点
		} else {
			et_hous.setFocusable(true); // 可获得焦点
			et_qians.setFocusable(true); // 可获得焦点
			et_houx.setFocusable(true); // 可获得焦点
			et_qianx.setFocusable(true); // 可获得焦点
			et_hei1.setFocusable(true); // 可获得焦点
			et_hong1.setFocusable(true); // 可获得焦点
			et_hei2.setFocusable(true); // 可获得焦点
			et_hong2.setFocusable(true); // 可获得焦点
			et_hous.setFocusableInTouchMode(true); // 获得焦点
			et_qians.setFocusableInTouchMode(true); // 获得焦点
			et_houx.setFocusableInTouchMode(true); // 获得焦点
			et_qianx.setFocusableInTouchMode(true); // 获得焦点
			et_hei1.setFocusableInTouchMode(true); // 获得焦点
			et_hong1.setFocusableInTouchMode(true); // 获得焦点
			et_hei2.setFocusableInTouchMode(true); // 获得焦点
			et_hong2.setFocusableInTouchMode(true); // 获得焦点
		}
		// The target is always made focusable, even in sequential mode, before it requests focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// 延时弹出软键盘
		final Timer timer = new Timer();
		// The keyboard is requested 50 ms later from the Timer's background thread, after
		// requestFocus has taken effect; the timer cancels itself after its single run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);

	}

	// 计算视距
	public double housj(double dou1, double dou2) {
		// The stadia difference in mm divided by 10 gives the distance; because of the absolute
		// value, the argument order does not matter: (1080, 1520) also gives 44.
		double dou = DoubleUtil.sub(dou1, dou2);
		dou = Math.abs(dou);
		dou = DoubleUtil.div(dou, 10d, -1);
		return dou;
	}

	/**
	 * Same computation as housj, kept separate for the front staff.
	 */
	public double qiansj(double dou1, double dou2) {
		double dou = DoubleUtil.sub(dou1, dou2);
		dou = Math.abs(dou);
		dou = DoubleUtil.div(dou, 10d, -1);
		return dou;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the whole record whenever the screen leaves the foreground, in addition to the
		// save on every text change.
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * One instance per field; mEditText is compared by reference to tell which field changed.
	 * Every change writes all current field values, parsed with FaiMath.getDouble, into the last
	 * bean and saves the record, so a partly entered station survives a restart.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 输入被清空时，清除相关计算结果
			if ("".equals(mEditText.getText().toString().trim())) {
				// 改变视距值
				if (mEditText == et_hous || mEditText == et_houx) {
					// An emptied back stadia reading makes the back distance, the distance
					// difference and its total, and the back stadia-mean check stale; the labels
					// fall back to the stored total gc_lastd.
					et_housj.setText("");
					et_sjcd.setText("");
					et_ejcd.setText("");
					et_hei4.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
				}
				if (mEditText == et_qians || mEditText == et_qianx) {
					et_qiansj.setText("");
					et_sjcd.setText("");
					et_ejcd.setText("");
					et_hong4.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
				}
				// 改变高差值
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					// An emptied middle-wire reading clears every value computed from it, down to
					// the height-difference mean.
					et_hei3.setText("");
					tv_3.setText("高差中数累积值(m)=");
				}
				if (mEditText == et_hei1) {
					et_hei4.setText("");
					et_hh1.setText("");
					et_hh3.setText("");
					et_gczs.setText("");
				}
				if (mEditText == et_hei2) {
					et_hong4.setText("");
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

			// 获取最后一个
			int i = SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() - 1;
			// Only the first station's back name can be edited, and it feeds gc_qd; later back
			// names come from the previous bean and are locked.
			if (mEditText == et_hname) {
				// 后视点名改动且为第一站时，修改起点点名
				if (SzcllsBean.get(xm_id, EroneActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, EroneActivity.this).gc_qd = et_hname.getText().toString();
				}
			}
			if (mEditText == et_qname) {
				// 前视点名改动时，更新本站前视点名
				SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_name = et_qname.getText().toString();
			}

			// Computed fields are written back along with the raw readings, so the bean mirrors
			// the whole screen after each keystroke.
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_no = SzcllsBean.get(xm_id, EroneActivity.this).gc_num;
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous1 = FaiMath.getDouble(et_hous.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous2 = FaiMath.getDouble(et_houx.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians1 = FaiMath.getDouble(et_qians.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians2 = FaiMath.getDouble(et_qianx.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());

			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hei4 = FaiMath.getDouble(et_hei4.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());
			SzcllsBean.get(xm_id, EroneActivity.this).SzList.get(i).jl_hong4 = FaiMath.getDouble(et_hong4.getText().toString());

			// 此处数据库保存
			SzcllsBean.bcsql(EroneActivity.this, SzcllsBean.get(xm_id, EroneActivity.this), "");

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	// 输入法动作键：校验当前输入并按测量顺序跳到下一个输入框
	private class EditorAction implements TextView.OnEditorActionListener {
		EditText mEditText;
		public EditorAction(EditText editText) {
			mEditText = editText;
		}
		/**
		 * Runs on a reading field's keyboard action. The blocks are not chained with else, so one
		 * action may run several: each computes what its inputs allow, moves focus along the
		 * order, and returns after tsdialog and a highlighted value at the first exceeded limit. A
		 * NumberFormatException from text that will not parse ends the handling silently.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {

			// The parity is recomputed on every action, so it follows gc_num after each save; odd
			// is the back-first order.
			if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
				// 后前前后
				if (mEditText == et_hous) {
					if (!"".equals(et_hous.getText().toString().trim())) {
						etfocus(et_houx);
					}
				}

				// A lower stadia reading under 300 mm is refused at once; the value is written
				// back inside a font tag so it shows in a highlight color, while its text still
				// parses as the plain number.
				if (mEditText == et_houx) {
					if (!"".equals(et_houx.getText().toString().trim())) {
						double dou_houx = Double.parseDouble(et_houx.getText().toString());
						if (dou_houx < xz_qhx) {
							tsdialog(str_hx.replace("%s", DoubleUtil.killling(dou_houx)));
							et_houx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
									+ DoubleUtil.killling(dou_houx) + "</font>"));
							return true;
						}
					}
				}

				{
					// With both back stadia present, the back distance is computed and focus moves
					// to hei1. This overrides the move to houx made above when hous was the field
					// just confirmed.
					if (mEditText == et_hous || mEditText == et_houx) {
						if (!"".equals(et_hous.getText().toString().trim())
								&& !"".equals(et_houx.getText().toString().trim())) {
							double dou_housj = housj(Double.parseDouble(et_hous.getText().toString()),
									Double.parseDouble(et_houx.getText().toString()));
							if (Math.abs(dou_housj) > xz_qhsj) {
								tsdialog(str_hsj.replace("%s", DoubleUtil.killling(dou_housj)));
								et_housj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_housj) + "</font>"));
								return true;
							} else {
								et_housj.setText(DoubleUtil.killling(dou_housj) + "");
							}
							etfocus(et_hei1);
						}
					}
				}

				{
					// Needs all three back readings; when within limit, focus moves on to the
					// front basic reading hei2.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
						if (!"".equals(et_hous.getText().toString().trim())
								&& !"".equals(et_houx.getText().toString().trim())
								&& !"".equals(et_hei1.getText().toString().trim())) {
							double dou_hous = Double.parseDouble(et_hous.getText().toString());
							double dou_houx = Double.parseDouble(et_houx.getText().toString());
							double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
							// 上下丝读数平均值与中丝读数之差(0.1mm)
							double dou_hei4 = DoubleUtil.sub(
									DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_hous, dou_houx)), 2d, -1),
									DoubleUtil.mul(100, dou_hei1));
							if (Math.abs(dou_hei4) > xz_hh4) {
								tsdialog(str_hhh4.replace("%s", DoubleUtil.killling(dou_hei4 / 10d)));
								et_hei4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hei4) + "</font>"));
								return true;
							} else {
								et_hei4.setText(DoubleUtil.killling(dou_hei4) + "");
							}
							etfocus(et_hei2);
						}
					}
				}
				{
					// The basic height difference has no limit of its own; its result feeds the
					// hh3 check further down.
					if (mEditText == et_hei1 || mEditText == et_hei2) {
						if (!"".equals(et_hei1.getText().toString().trim())
								&& !"".equals(et_hei2.getText().toString().trim())) {
							double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
							double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
							double dou_hei3 = DoubleUtil.sub(dou_hei1, dou_hei2);
							et_hei3.setText(DoubleUtil.killling(dou_hei3) + "");
							etfocus(et_qians);
						}
					}
				}

				// Front upper stadia, fifth in this order, leads to the front lower stadia.
				if (mEditText == et_qians) {
					if (!"".equals(et_qians.getText().toString().trim())) {
						etfocus(et_qianx);

					}
				}

				if (mEditText == et_qianx) {
					if (!"".equals(et_qianx.getText().toString().trim())) {
						double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
						if (dou_qianx < xz_qhx) {
							tsdialog(str_qx.replace("%s", DoubleUtil.killling(dou_qianx)));
							et_qianx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
									+ DoubleUtil.killling(dou_qianx) + "</font>"));
							return true;
						}
					}
				}

				{
					// Front stadia-mean check; there is no focus move here, and the distance
					// checks below decide where focus goes.
					if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
						if (!"".equals(et_qians.getText().toString().trim())
								&& !"".equals(et_qianx.getText().toString().trim())
								&& !"".equals(et_hei2.getText().toString().trim())) {
							double dou_qians = Double.parseDouble(et_qians.getText().toString());
							double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
							double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
							// 上下丝读数平均值与中丝读数之差(0.1mm)
							double dou_hong4 = DoubleUtil.sub(
									DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_qians, dou_qianx)), 2d, -1),
									DoubleUtil.mul(100, dou_hei2));
							if (Math.abs(dou_hong4) > xz_hh4) {
								tsdialog(str_qhh4.replace("%s", DoubleUtil.killling(dou_hong4 / 10d)));
								et_hong4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hong4) + "</font>"));
								return true;
							} else {
								et_hong4.setText(DoubleUtil.killling(dou_hong4) + "");
							}
						}
					}
				}
				{
					// Front distance is shown here so that the difference check below can read
					// both distances from the fields.
					if (mEditText == et_qians || mEditText == et_qianx) {
						if (!"".equals(et_qians.getText().toString().trim())
								&& !"".equals(et_qianx.getText().toString().trim())) {
							double dou_qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
									Double.parseDouble(et_qianx.getText().toString()));
							if (Math.abs(dou_qiansj) > xz_qhsj) {
								tsdialog(str_qsj.replace("%s", DoubleUtil.killling(dou_qiansj)));
								et_qiansj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_qiansj) + "</font>"));
								return true;
							} else {
								et_qiansj.setText(DoubleUtil.killling(dou_qiansj) + "");
							}
						}
					}
				}

				{
					// Runs once both distances are shown. The difference and its running total are
					// checked, the route-length and cumulative labels preview what bc() will
					// store, and focus moves to hong2, seventh in this order.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
							|| mEditText == et_qianx) {
						if (!"".equals(et_housj.getText().toString().trim())
								&& !"".equals(et_qiansj.getText().toString().trim())) {
							double dou_housj = Double.parseDouble(et_housj.getText().toString());
							double dou_qiansj = Double.parseDouble(et_qiansj.getText().toString());
							double dou_sjcd = DoubleUtil.sub(dou_housj, dou_qiansj);
							if (Math.abs(dou_sjcd) > xz_sjcd) {
								tsdialog(str_sjcd.replace("%s", DoubleUtil.killling(dou_sjcd)));
								et_sjcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_sjcd) + "</font>"));
								return true;
							} else {
								et_sjcd.setText(DoubleUtil.killling(dou_sjcd) + "");
								if (!"".equals(et_sjcd.getText().toString().trim())) {
									// The total is computed from the text just placed in et_sjcd,
									// i.e. the displayed formatted value, plus gc_lastd.
									double dou_ejcd = DoubleUtil.sum(
											Double.parseDouble(et_sjcd.getText().toString()),
											SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
									if (Math.abs(dou_ejcd) > xz_ejcd) {
										tsdialog(str_ejcd.replace("%s", DoubleUtil.killling(dou_ejcd)));
										et_ejcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
												+ DoubleUtil.killling(dou_ejcd) + "</font>"));
										return true;
									} else {
										et_ejcd.setText(DoubleUtil.killling(dou_ejcd) + "");

										// Preview of the route length: the stored gc_shuilx plus
										// this station's two distances.
										tv_1.setText("水准路线长(m)="
												+ DoubleUtil.killling(
														DoubleUtil.sum(SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx,
																DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
																		Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)="
												+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));

										// Focus moves to the front auxiliary reading only after
										// every distance check has passed.
										etfocus(et_hong2);

									}
								}
							}
						}

					}
				}
				{
					// Front basic against auxiliary; when in range, focus goes to hong1, the last
					// reading of this order.
					if (mEditText == et_hei2 || mEditText == et_hong2) {
						if (!"".equals(et_hei2.getText().toString().trim())
								&& !"".equals(et_hong2.getText().toString().trim())) {
							// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
							double dou_hh2 = DoubleUtil.mul(100d,
									DoubleUtil.sub(DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()),
											301.55), Double.parseDouble(et_hong2.getText().toString())));
							if (Math.abs(dou_hh2) > xz_qhjpjc) {
								tsdialog(str_qjpjc.replace("%s", DoubleUtil.killling(dou_hh2 / 10d)));
								et_hh2.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh2) + "</font>"));
								return true;
							} else {
								// Focus moves before the hh2 text is set, so FocusChange on the
								// field being left may run first.
								etfocus(et_hong1);
								et_hh2.setText(DoubleUtil.killling(dou_hh2) + "");
							}
						}
					}
				}

				{
					// Back basic against auxiliary; there is no focus move, because hong1 is the
					// last reading of this order.
					if (mEditText == et_hei1 || mEditText == et_hong1) {
						if (!"".equals(et_hong1.getText().toString().trim())
								&& !"".equals(et_hei1.getText().toString().trim())) {
							// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
							double dou_hh1 = DoubleUtil
									.mul(100,
											DoubleUtil.sub(DoubleUtil.sum(
													Double.parseDouble(et_hei1.getText().toString()), 301.55),
													Double.parseDouble(et_hong1.getText().toString())));
							if (Math.abs(dou_hh1) > xz_qhjpjc) {
								tsdialog(str_hjpjc.replace("%s", DoubleUtil.killling(dou_hh1 / 10d)));
								et_hh1.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh1) + "</font>"));
								return true;
							} else {
								et_hh1.setText(DoubleUtil.killling(dou_hh1) + "");
							}
						}
					}
				}

				{
					// Auxiliary height difference, back minus front, in cm; it is needed for the
					// closing hh3 check.
					if (mEditText == et_hong1 || mEditText == et_hong2) {
						if (!"".equals(et_hong1.getText().toString().trim())
								&& !"".equals(et_hong2.getText().toString().trim())) {
							double dou_hong1 = Double.parseDouble(et_hong1.getText().toString());
							double dou_hong2 = Double.parseDouble(et_hong2.getText().toString());
							double dou_hong3 = DoubleUtil.sub(dou_hong1, dou_hong2);
							et_hong3.setText(DoubleUtil.killling(dou_hong3) + "");
						}
					}
				}

				{
					// Closing check once both height differences exist. Within 0.6 mm, focus moves
					// to lin_one, the keyboard hides, the station mean is shown in cm and the
					// running total in m: gc_gczs 1.2 plus 12.35 / 100 shows 1.3235.
					if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
							|| mEditText == et_hong2) {
						if (!"".equals(et_hei3.getText().toString().trim())
								&& !"".equals(et_hong3.getText().toString().trim())) {
							double dou_hh3 = DoubleUtil.mul(100d, DoubleUtil
									.sub(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())));
							if (Math.abs(dou_hh3) > xz_gcjc) {
								tsdialog(str_gcjc.replace("%s", DoubleUtil.killling(dou_hh3 / 10d)));
								et_hh3.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh3) + "</font>"));
								return true;
							} else {
								// lin_one takes focus so that no reading stays active once the
								// station is complete.
								lin_one.setFocusable(true);
								lin_one.setFocusableInTouchMode(true);
								lin_one.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
								// 自动计算逻辑
								et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
										Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
								// The running total in m: stored gc_gczs plus this station's mean
								// divided by 100.
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
										SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs,
										DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
												Double.parseDouble(et_hong3.getText().toString())), 2, -1), 100, -1))));

								et_hh3.setText(DoubleUtil.killling(dou_hh3) + "");
							}
						}
					}
				}

			} else {
				// 前后后前
				if (mEditText == et_qians) {
					// The front-first order mirrors the branch above with the staffs swapped: the
					// front distance leads to hei2, the front stadia mean to hei1, the basic
					// difference to hous, and the distance totals to hong1.
					if (!"".equals(et_qians.getText().toString().trim())) {
						etfocus(et_qianx);
					}
				}

				if (mEditText == et_qianx) {
					if (!"".equals(et_qianx.getText().toString().trim())) {
						double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
						if (dou_qianx < xz_qhx) {
							tsdialog(str_qx.replace("%s", DoubleUtil.killling(dou_qianx)));
							et_qianx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
									+ DoubleUtil.killling(dou_qianx) + "</font>"));
							return true;
						}
					}
				}

				{
					// Front distance check; in this order it sends focus to the front basic
					// reading hei2, third in the sequence.
					if (mEditText == et_qians || mEditText == et_qianx) {
						if (!"".equals(et_qians.getText().toString().trim())
								&& !"".equals(et_qianx.getText().toString().trim())) {
							double dou_qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
									Double.parseDouble(et_qianx.getText().toString()));
							if (Math.abs(dou_qiansj) > xz_qhsj) {
								tsdialog(str_qsj.replace("%s", DoubleUtil.killling(dou_qiansj)));
								et_qiansj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_qiansj) + "</font>"));
								return true;
							} else {
								et_qiansj.setText(DoubleUtil.killling(dou_qiansj) + "");
								etfocus(et_hei2);
							}
						}
					}
				}

				{
					// Front stadia mean; when within limit, the fourth reading, back basic hei1,
					// comes next.
					if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
						if (!"".equals(et_qians.getText().toString().trim())
								&& !"".equals(et_qianx.getText().toString().trim())
								&& !"".equals(et_hei2.getText().toString().trim())) {
							double dou_qians = Double.parseDouble(et_qians.getText().toString());
							double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
							double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
							// 上下丝读数平均值与中丝读数之差(0.1mm)
							double dou_hong4 = DoubleUtil.sub(
									DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_qians, dou_qianx)), 2d, -1),
									DoubleUtil.mul(100, dou_hei2));
							if (Math.abs(dou_hong4) > xz_hh4) {
								tsdialog(str_qhh4.replace("%s", DoubleUtil.killling(dou_hong4 / 10d)));
								et_hong4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hong4) + "</font>"));
								return true;
							} else {
								et_hong4.setText(DoubleUtil.killling(dou_hong4) + "");
							}
							etfocus(et_hei1);
						}
					}
				}

				{
					// Both basic readings are in, so the back staff's stadia follow, starting with
					// hous.
					if (mEditText == et_hei1 || mEditText == et_hei2) {
						if (!"".equals(et_hei1.getText().toString().trim())
								&& !"".equals(et_hei2.getText().toString().trim())) {
							double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
							double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
							double dou_hei3 = DoubleUtil.sub(dou_hei1, dou_hei2);
							et_hei3.setText(DoubleUtil.killling(dou_hei3) + "");
							etfocus(et_hous);
						}
					}
				}

				if (mEditText == et_hous) {
					if (!"".equals(et_hous.getText().toString().trim())) {
						etfocus(et_houx);
					}
				}

				// Same lower-stadia minimum as in the back-first order.
				if (mEditText == et_houx) {
					if (!"".equals(et_houx.getText().toString().trim())) {
						double dou_houx = Double.parseDouble(et_houx.getText().toString());
						if (dou_houx < xz_qhx) {
							tsdialog(str_hx.replace("%s", DoubleUtil.killling(dou_houx)));
							et_houx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
									+ DoubleUtil.killling(dou_houx) + "</font>"));
							return true;
						}
					}
				}

				{
					// Back distance is shown without a focus move; the stadia-mean and
					// distance-total blocks below decide the next field.
					if (mEditText == et_hous || mEditText == et_houx) {
						if (!"".equals(et_hous.getText().toString().trim())
								&& !"".equals(et_houx.getText().toString().trim())) {
							double dou_housj = housj(Double.parseDouble(et_hous.getText().toString()),
									Double.parseDouble(et_houx.getText().toString()));
							if (Math.abs(dou_housj) > xz_qhsj) {
								tsdialog(str_hsj.replace("%s", DoubleUtil.killling(dou_housj)));
								et_housj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_housj) + "</font>"));
								return true;
							} else {
								et_housj.setText(DoubleUtil.killling(dou_housj) + "");
							}
						}
					}
				}

				{
					// Back stadia mean; there is no focus move of its own in this order.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
						if (!"".equals(et_hous.getText().toString().trim())
								&& !"".equals(et_houx.getText().toString().trim())
								&& !"".equals(et_hei1.getText().toString().trim())) {
							double dou_hous = Double.parseDouble(et_hous.getText().toString());
							double dou_houx = Double.parseDouble(et_houx.getText().toString());
							double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
							// 上下丝读数平均值与中丝读数之差(0.1mm)
							double dou_hei4 = DoubleUtil.sub(
									DoubleUtil.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_hous, dou_houx)), 2d, -1),
									DoubleUtil.mul(100, dou_hei1));
							if (Math.abs(dou_hei4) > xz_hh4) {
								tsdialog(str_hhh4.replace("%s", DoubleUtil.killling(dou_hei4 / 10d)));
								et_hei4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hei4) + "</font>"));
								return true;
							} else {
								et_hei4.setText(DoubleUtil.killling(dou_hei4) + "");
							}
						}
					}
				}
				{
					// Same distance difference and total check; in this order it sends focus to
					// hong1, the seventh reading.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
							|| mEditText == et_qianx) {
						if (!"".equals(et_housj.getText().toString().trim())
								&& !"".equals(et_qiansj.getText().toString().trim())) {
							double dou_housj = Double.parseDouble(et_housj.getText().toString());
							double dou_qiansj = Double.parseDouble(et_qiansj.getText().toString());
							double dou_sjcd = DoubleUtil.sub(dou_housj, dou_qiansj);
							if (Math.abs(dou_sjcd) > xz_sjcd) {
								tsdialog(str_sjcd.replace("%s", DoubleUtil.killling(dou_sjcd)));
								et_sjcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_sjcd) + "</font>"));
								return true;
							} else {
								et_sjcd.setText(DoubleUtil.killling(dou_sjcd) + "");
								if (!"".equals(et_sjcd.getText().toString().trim())) {
									double dou_ejcd = DoubleUtil.sum(
											Double.parseDouble(et_sjcd.getText().toString()),
											SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
									if (Math.abs(dou_ejcd) > xz_ejcd) {
										tsdialog(str_ejcd.replace("%s", DoubleUtil.killling(dou_ejcd)));
										et_ejcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
												+ DoubleUtil.killling(dou_ejcd) + "</font>"));
										return true;
									} else {
										et_ejcd.setText(DoubleUtil.killling(dou_ejcd) + "");
										tv_1.setText("水准路线长(m)="
												+ DoubleUtil.killling(
														DoubleUtil.sum(SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx,
																DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
																		Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)="
												+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));

										etfocus(et_hong1);

									}
								}
							}
						}

					}
				}

				{
					// Back basic against auxiliary; when in range, focus moves to hong2, the
					// eighth reading of this order, before the hh1 text is set.
					if (mEditText == et_hei1 || mEditText == et_hong1) {
						if (!"".equals(et_hong1.getText().toString().trim())
								&& !"".equals(et_hei1.getText().toString().trim())) {
							// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
							double dou_hh1 = DoubleUtil
									.mul(100,
											DoubleUtil.sub(DoubleUtil.sum(
													Double.parseDouble(et_hei1.getText().toString()), 301.55),
													Double.parseDouble(et_hong1.getText().toString())));
							if (Math.abs(dou_hh1) > xz_qhjpjc) {
								tsdialog(str_hjpjc.replace("%s", DoubleUtil.killling(dou_hh1 / 10d)));
								et_hh1.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh1) + "</font>"));
								return true;
							} else {
								etfocus(et_hong2);
								et_hh1.setText(DoubleUtil.killling(dou_hh1) + "");
							}
						}
					}
				}

				{
					// Front basic against auxiliary; hong2 is last in this order, so there is no
					// focus move.
					if (mEditText == et_hei2 || mEditText == et_hong2) {
						if (!"".equals(et_hei2.getText().toString().trim())
								&& !"".equals(et_hong2.getText().toString().trim())) {
							// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
							double dou_hh2 = DoubleUtil
									.mul(100, DoubleUtil.sub(
											DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()),
													301.55),
											Double.parseDouble(et_hong2.getText().toString())));
							if (Math.abs(dou_hh2) > xz_qhjpjc) {
								tsdialog(str_qjpjc.replace("%s", DoubleUtil.killling(dou_hh2 / 10d)));
								et_hh2.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh2) + "</font>"));
								return true;
							} else {
								et_hh2.setText(DoubleUtil.killling(dou_hh2) + "");
							}
						}
					}
				}

				{
					// Auxiliary height difference, needed by the closing check below.
					if (mEditText == et_hong1 || mEditText == et_hong2) {
						if (!"".equals(et_hong1.getText().toString().trim())
								&& !"".equals(et_hong2.getText().toString().trim())) {
							double dou_hong1 = Double.parseDouble(et_hong1.getText().toString());
							double dou_hong2 = Double.parseDouble(et_hong2.getText().toString());
							double dou_hong3 = DoubleUtil.sub(dou_hong1, dou_hong2);
							et_hong3.setText(DoubleUtil.killling(dou_hong3) + "");
						}
					}
				}

				{
					// The same closing check and summary update as in the back-first order.
					if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
							|| mEditText == et_hong2) {
						if (!"".equals(et_hei3.getText().toString().trim())
								&& !"".equals(et_hong3.getText().toString().trim())) {
							double dou_hh3 = DoubleUtil.mul(100d, DoubleUtil
									.sub(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())));
							if (Math.abs(dou_hh3) > xz_gcjc) {
								tsdialog(str_gcjc.replace("%s", DoubleUtil.killling(dou_hh3 / 10d)));
								et_hh3.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_hh3) + "</font>"));
								return true;
							} else {
								lin_one.setFocusable(true);
								lin_one.setFocusableInTouchMode(true);
								lin_one.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
								// 自动计算逻辑
								et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
										Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(
										SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs,
										DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
												Double.parseDouble(et_hong3.getText().toString())), 2, -1), 100, -1))));

								et_hh3.setText(DoubleUtil.killling(dou_hh3) + "");
							}
						}
					}
				}
			}
			} catch (NumberFormatException e) {
			}

			// Returning true marks the action as handled, so the default IME action does not also
			// run.
			return true;
		}
	}

	// 输入框失去焦点时校验并计算
	private class FocusChange implements View.OnFocusChangeListener {

		EditText mEditText;

		public FocusChange(EditText e) {
			mEditText = e;
		}

		/**
		 * Repeats the EditorAction checks when a reading loses focus, so values entered by tapping
		 * between fields are still checked. Unlike EditorAction, it does not advance focus along
		 * the order. It returns after the first exceeded limit, which skips the later blocks.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
			// Only losing focus is handled; gaining focus does nothing.
			if (!hasFocus) {

				// Same parity test as the other handlers; odd is the back-first order.
				if ((clfx + SzcllsBean.get(xm_id, EroneActivity.this).gc_num) % 2 == 1) {
					// 后前前后
					if (mEditText == et_houx) {
						// Lower stadia minimum, checked on leaving the field.
						if (!"".equals(et_houx.getText().toString().trim())) {
							double dou_houx = Double.parseDouble(et_houx.getText().toString());
							if (dou_houx < xz_qhx) {
								tsdialog(str_hx.replace("%s", DoubleUtil.killling(dou_houx)));
								et_houx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_houx) + "</font>"));
								return;
							}
						}
					}

					{
						// Back distance, refreshed whenever either back stadia field is left with
						// both filled.
						if (mEditText == et_hous || mEditText == et_houx) {
							if (!"".equals(et_hous.getText().toString().trim())
									&& !"".equals(et_houx.getText().toString().trim())) {
								double dou_housj = housj(Double.parseDouble(et_hous.getText().toString()),
										Double.parseDouble(et_houx.getText().toString()));
								if (Math.abs(dou_housj) > xz_qhsj) {
									tsdialog(str_hsj.replace("%s", DoubleUtil.killling(dou_housj)));
									et_housj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_housj) + "</font>"));
									return;
								} else {
									et_housj.setText(DoubleUtil.killling(dou_housj) + "");
								}
							}
						}
					}

					{
						// Back stadia-mean check, with no focus move.
						if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
							if (!"".equals(et_hous.getText().toString().trim())
									&& !"".equals(et_houx.getText().toString().trim())
									&& !"".equals(et_hei1.getText().toString().trim())) {
								double dou_hous = Double.parseDouble(et_hous.getText().toString());
								double dou_houx = Double.parseDouble(et_houx.getText().toString());
								double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
								// 上下丝读数平均值与中丝读数之差(0.1mm)
								double dou_hei4 = DoubleUtil.sub(DoubleUtil
										.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_hous, dou_houx)), 2d, -1),
										DoubleUtil.mul(100, dou_hei1));
								if (Math.abs(dou_hei4) > xz_hh4) {
									tsdialog(str_hhh4.replace("%s", DoubleUtil.killling(dou_hei4 / 10d)));
									et_hei4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hei4) + "</font>"));
									return;
								} else {
									et_hei4.setText(DoubleUtil.killling(dou_hei4) + "");
								}
							}
						}
					}
					{
						// Basic height difference; no limit applies to it here.
						if (mEditText == et_hei1 || mEditText == et_hei2) {
							if (!"".equals(et_hei1.getText().toString().trim())
									&& !"".equals(et_hei2.getText().toString().trim())) {
								double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
								double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
								double dou_hei3 = DoubleUtil.sub(dou_hei1, dou_hei2);
								et_hei3.setText(DoubleUtil.killling(dou_hei3) + "");
							}
						}
					}

					{
						// Front lower stadia minimum.
						if (mEditText == et_qianx) {
							if (!"".equals(et_qianx.getText().toString().trim())) {
								double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
								if (dou_qianx < xz_qhx) {
									tsdialog(str_qx.replace("%s", DoubleUtil.killling(dou_qianx)));
									et_qianx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_qianx) + "</font>"));
									return;
								}
							}
						}
					}

					{
						// Front stadia mean against hei2, scaled to 0.1 mm.
						if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
							if (!"".equals(et_qians.getText().toString().trim())
									&& !"".equals(et_qianx.getText().toString().trim())
									&& !"".equals(et_hei2.getText().toString().trim())) {
								double dou_qians = Double.parseDouble(et_qians.getText().toString());
								double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
								double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
								// 上下丝读数平均值与中丝读数之差(0.1mm)
								double dou_hong4 = DoubleUtil.sub(DoubleUtil
										.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_qians, dou_qianx)), 2d, -1),
										DoubleUtil.mul(100, dou_hei2));
								if (Math.abs(dou_hong4) > xz_hh4) {
									tsdialog(str_qhh4.replace("%s", DoubleUtil.killling(dou_hong4 / 10d)));
									et_hong4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hong4) + "</font>"));
									return;
								} else {
									et_hong4.setText(DoubleUtil.killling(dou_hong4) + "");
								}
							}
						}
					}
					{
						// Front distance, refreshed on leaving either front stadia field.
						if (mEditText == et_qians || mEditText == et_qianx) {
							if (!"".equals(et_qians.getText().toString().trim())
									&& !"".equals(et_qianx.getText().toString().trim())) {
								double dou_qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
										Double.parseDouble(et_qianx.getText().toString()));
								if (Math.abs(dou_qiansj) > xz_qhsj) {
									tsdialog(str_qsj.replace("%s", DoubleUtil.killling(dou_qiansj)));
									et_qiansj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_qiansj) + "</font>"));
									return;
								} else {
									et_qiansj.setText(DoubleUtil.killling(dou_qiansj) + "");
								}
							}
						}
					}

					{
						// Distance difference and running total from the two displayed distances;
						// nothing runs until both are present.
						if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
								|| mEditText == et_qianx) {
							if (!"".equals(et_housj.getText().toString().trim())
									&& !"".equals(et_qiansj.getText().toString().trim())) {
								double dou_housj = Double.parseDouble(et_housj.getText().toString());
								double dou_qiansj = Double.parseDouble(et_qiansj.getText().toString());
								double dou_sjcd = DoubleUtil.sub(dou_housj, dou_qiansj);
								if (Math.abs(dou_sjcd) > xz_sjcd) {
									tsdialog(str_sjcd.replace("%s", DoubleUtil.killling(dou_sjcd)));
									et_sjcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_sjcd) + "</font>"));
									return;
								} else {
									et_sjcd.setText(DoubleUtil.killling(dou_sjcd) + "");
									if (!"".equals(et_sjcd.getText().toString().trim())) {
										double dou_ejcd = DoubleUtil.sum(
												Double.parseDouble(et_sjcd.getText().toString()),
												SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
										if (Math.abs(dou_ejcd) > xz_ejcd) {
											tsdialog(str_ejcd.replace("%s", DoubleUtil.killling(dou_ejcd)));
											et_ejcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
													+ DoubleUtil.killling(dou_ejcd) + "</font>"));
											return;
										} else {
											// Only the field and labels are refreshed here; no
											// focus move follows, unlike EditorAction.
											et_ejcd.setText(DoubleUtil.killling(dou_ejcd) + "");
											tv_1.setText("水准路线长(m)="
													+ DoubleUtil.killling(DoubleUtil.sum(
															SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx,
															DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
																	Double.parseDouble(et_qiansj.getText().toString())))));
											tv_2.setText("前后视距差累积(m)="
													+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
										}
									}
								}
							}

						}
					}

					{
						// Front basic against auxiliary, using the 301.55 offset.
						if (mEditText == et_hei2 || mEditText == et_hong2) {
							if (!"".equals(et_hei2.getText().toString().trim())
									&& !"".equals(et_hong2.getText().toString().trim())) {
								// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
								double dou_hh2 = DoubleUtil.mul(100d,
										DoubleUtil.sub(
												DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()),
														301.55),
												Double.parseDouble(et_hong2.getText().toString())));
								if (Math.abs(dou_hh2) > xz_qhjpjc) {
									tsdialog(str_qjpjc.replace("%s", DoubleUtil.killling(dou_hh2 / 10d)));
									et_hh2.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh2) + "</font>"));
									return;
								} else {
									et_hh2.setText(DoubleUtil.killling(dou_hh2) + "");
								}
							}
						}
					}
					{
						// Back basic against auxiliary, using the same offset.
						if (mEditText == et_hei1 || mEditText == et_hong1) {
							if (!"".equals(et_hong1.getText().toString().trim())
									&& !"".equals(et_hei1.getText().toString().trim())) {
								// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
								double dou_hh1 = DoubleUtil.mul(100d,
										DoubleUtil.sub(
												DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()),
														301.55),
												Double.parseDouble(et_hong1.getText().toString())));
								if (Math.abs(dou_hh1) > xz_qhjpjc) {
									tsdialog(str_hjpjc.replace("%s", DoubleUtil.killling(dou_hh1 / 10d)));
									et_hh1.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh1) + "</font>"));
									return;
								} else {
									et_hh1.setText(DoubleUtil.killling(dou_hh1) + "");
								}
							}
						}
					}

					{
						// Auxiliary height difference, back minus front.
						if (mEditText == et_hong1 || mEditText == et_hong2) {
							if (!"".equals(et_hong1.getText().toString().trim())
									&& !"".equals(et_hong2.getText().toString().trim())) {
								double dou_hong1 = Double.parseDouble(et_hong1.getText().toString());
								double dou_hong2 = Double.parseDouble(et_hong2.getText().toString());
								double dou_hong3 = DoubleUtil.sub(dou_hong1, dou_hong2);
								et_hong3.setText(DoubleUtil.killling(dou_hong3) + "");
							}
						}
					}

					{
						// Closing check once both height differences exist.
						if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
								|| mEditText == et_hong2) {
							if (!"".equals(et_hei3.getText().toString().trim())
									&& !"".equals(et_hong3.getText().toString().trim())) {
								double dou_hh3 = DoubleUtil.mul(100d,
										DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
												Double.parseDouble(et_hong3.getText().toString())));
								if (Math.abs(dou_hh3) > xz_gcjc) {
									tsdialog(str_gcjc.replace("%s", DoubleUtil.killling(dou_hh3 / 10d)));
									et_hh3.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh3) + "</font>"));
									return;
								} else {
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(et_hous.getWindowToken(), 0);

									// Shows the station mean and running total as EditorAction
									// does, but only hides the keyboard, without moving focus to
									// lin_one.
									et_gczs.setText(DoubleUtil.killling(DoubleUtil
											.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
													Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
									tv_3.setText("高差中数累积值(m)="
											+ DoubleUtil.killling(DoubleUtil.sum(
													SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs,
													DoubleUtil.div(
															DoubleUtil.div(
																	DoubleUtil.sum(
																			Double.parseDouble(
																					et_hei3.getText().toString()),
																			Double.parseDouble(
																					et_hong3.getText().toString())),
																	2, -1),
															100, -1))));
									et_hh3.setText(DoubleUtil.killling(dou_hh3) + "");
								}
							}
						}
					}
				} else {
					// 前后后前
					if (mEditText == et_qianx) {
						// Front lower stadia minimum for the front-first order.
						if (!"".equals(et_qianx.getText().toString().trim())) {
							double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
							if (dou_qianx < xz_qhx) {
								// In this order, an over-limit front lower stadia also empties
								// both front stadia fields before the dialog, which fires their
								// watchers; the highlighted value is then put back into qianx.
								et_qians.setText("");
								et_qianx.setText("");
								tsdialog(str_qx.replace("%s", DoubleUtil.killling(dou_qianx)));
								et_qianx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
										+ DoubleUtil.killling(dou_qianx) + "</font>"));
								return;
							}
						}

					}

					{
						// Front distance, refreshed on leaving either front stadia field.
						if (mEditText == et_qians || mEditText == et_qianx) {
							if (!"".equals(et_qians.getText().toString().trim())
									&& !"".equals(et_qianx.getText().toString().trim())) {

								double dou_qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()),
										Double.parseDouble(et_qianx.getText().toString()));

								if (Math.abs(dou_qiansj) > xz_qhsj) {

									tsdialog(str_qsj.replace("%s", DoubleUtil.killling(dou_qiansj)));
									et_qiansj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_qiansj) + "</font>"));
									return;
								} else {
									et_qiansj.setText(DoubleUtil.killling(dou_qiansj) + "");
								}
							}
						}
					}

					{
						// Front stadia-mean check.
						if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
							if (!"".equals(et_qians.getText().toString().trim())
									&& !"".equals(et_qianx.getText().toString().trim())
									&& !"".equals(et_hei2.getText().toString().trim())) {
								double dou_qians = Double.parseDouble(et_qians.getText().toString());
								double dou_qianx = Double.parseDouble(et_qianx.getText().toString());
								double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
								// 上下丝读数平均值与中丝读数之差(0.1mm)
								double dou_hong4 = DoubleUtil.sub(DoubleUtil
										.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_qians, dou_qianx)), 2d, -1),
										DoubleUtil.mul(100, dou_hei2));
								if (Math.abs(dou_hong4) > xz_hh4) {

									tsdialog(str_qhh4.replace("%s", DoubleUtil.killling(dou_hong4 / 10d)));
									et_hong4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hong4) + "</font>"));
									return;
								} else {
									et_hong4.setText(DoubleUtil.killling(dou_hong4) + "");
								}
							}
						}
					}

					{
						// Basic height difference, with no limit of its own.
						if (mEditText == et_hei1 || mEditText == et_hei2) {
							if (!"".equals(et_hei1.getText().toString().trim())
									&& !"".equals(et_hei2.getText().toString().trim())) {
								double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
								double dou_hei2 = Double.parseDouble(et_hei2.getText().toString());
								double dou_hei3 = DoubleUtil.sub(dou_hei1, dou_hei2);
								et_hei3.setText(DoubleUtil.killling(dou_hei3) + "");
							}
						}
					}

					{
						// Back lower stadia minimum.
						if (mEditText == et_houx) {
							if (!"".equals(et_houx.getText().toString().trim())) {
								double dou_houx = Double.parseDouble(et_houx.getText().toString());
								if (dou_houx < xz_qhx) {
									tsdialog(str_hx.replace("%s", DoubleUtil.killling(dou_houx)));
									et_houx.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_houx) + "</font>"));
									return;
								}
							}
						}
					}

					{
						// Back distance, refreshed on leaving either back stadia field.
						if (mEditText == et_hous || mEditText == et_houx) {
							if (!"".equals(et_hous.getText().toString().trim())
									&& !"".equals(et_houx.getText().toString().trim())) {

								double dou_housj = housj(Double.parseDouble(et_hous.getText().toString()),
										Double.parseDouble(et_houx.getText().toString()));

								if (Math.abs(dou_housj) > xz_qhsj) {
									tsdialog(str_hsj.replace("%s", DoubleUtil.killling(dou_housj)));
									et_housj.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_housj) + "</font>"));
									return;
								} else {
									et_housj.setText(DoubleUtil.killling(dou_housj) + "");
								}
							}
						}
					}

					{
						// Back stadia-mean check.
						if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
							if (!"".equals(et_hous.getText().toString().trim())
									&& !"".equals(et_houx.getText().toString().trim())
									&& !"".equals(et_hei1.getText().toString().trim())) {
								double dou_hous = Double.parseDouble(et_hous.getText().toString());
								double dou_houx = Double.parseDouble(et_houx.getText().toString());
								double dou_hei1 = Double.parseDouble(et_hei1.getText().toString());
								// 上下丝读数平均值与中丝读数之差(0.1mm)
								double dou_hei4 = DoubleUtil.sub(DoubleUtil
										.div(DoubleUtil.mul(10d, DoubleUtil.sum(dou_hous, dou_houx)), 2d, -1),
										DoubleUtil.mul(100, dou_hei1));
								if (Math.abs(dou_hei4) > xz_hh4) {
									tsdialog(str_hhh4.replace("%s", DoubleUtil.killling(dou_hei4 / 10d)));
									et_hei4.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hei4) + "</font>"));
									return;
								} else {
									et_hei4.setText(DoubleUtil.killling(dou_hei4) + "");
								}
							}
						}
					}
					{
						// Distance difference and running total, as in the back-first branch.
						if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians
								|| mEditText == et_qianx) {
							if (!"".equals(et_housj.getText().toString().trim())
									&& !"".equals(et_qiansj.getText().toString().trim())) {
								double dou_housj = Double.parseDouble(et_housj.getText().toString());
								double dou_qiansj = Double.parseDouble(et_qiansj.getText().toString());
								double dou_sjcd = DoubleUtil.sub(dou_housj, dou_qiansj);
								if (Math.abs(dou_sjcd) > xz_sjcd) {
									tsdialog(str_sjcd.replace("%s", DoubleUtil.killling(dou_sjcd)));
									et_sjcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_sjcd) + "</font>"));
									return;
								} else {
									et_sjcd.setText(DoubleUtil.killling(dou_sjcd) + "");
									if (!"".equals(et_sjcd.getText().toString().trim())) {
										double dou_ejcd = DoubleUtil.sum(
												Double.parseDouble(et_sjcd.getText().toString()),
												SzcllsBean.get(xm_id, EroneActivity.this).gc_lastd);
										if (Math.abs(dou_ejcd) > xz_ejcd) {
											tsdialog(str_ejcd.replace("%s", DoubleUtil.killling(dou_ejcd)));
											et_ejcd.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
													+ DoubleUtil.killling(dou_ejcd) + "</font>"));
											return;
										} else {
											et_ejcd.setText(DoubleUtil.killling(dou_ejcd) + "");
											tv_1.setText("水准路线长(m)="
													+ DoubleUtil.killling(DoubleUtil.sum(
															SzcllsBean.get(xm_id, EroneActivity.this).gc_shuilx,
															DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()),
																	Double.parseDouble(et_qiansj.getText().toString())))));
											tv_2.setText("前后视距差累积(m)="
													+ DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
										}
									}
								}
							}

						}
					}

					{
						// Back basic against auxiliary.
						if (mEditText == et_hei1 || mEditText == et_hong1) {
							if (!"".equals(et_hong1.getText().toString().trim())
									&& !"".equals(et_hei1.getText().toString().trim())) {
								// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
								double dou_hh1 = DoubleUtil.mul(100d,
										DoubleUtil.sub(
												DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()),
														301.55),
												Double.parseDouble(et_hong1.getText().toString())));
								if (Math.abs(dou_hh1) > xz_qhjpjc) {
									tsdialog(str_hjpjc.replace("%s", DoubleUtil.killling(dou_hh1 / 10d)));
									et_hh1.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh1) + "</font>"));
									return;
								} else {
									et_hh1.setText(DoubleUtil.killling(dou_hh1) + "");
								}
							}
						}
					}

					{
						// Front basic against auxiliary.
						if (mEditText == et_hei2 || mEditText == et_hong2) {
							if (!"".equals(et_hei2.getText().toString().trim())
									&& !"".equals(et_hong2.getText().toString().trim())) {
								// 基辅分划读数较差 =(基+301.55-辅)，单位0.1mm
								double dou_hh2 = DoubleUtil.mul(100d,
										DoubleUtil.sub(
												DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()),
														301.55),
												Double.parseDouble(et_hong2.getText().toString())));
								if (Math.abs(dou_hh2) > xz_qhjpjc) {
									tsdialog(str_qjpjc.replace("%s", DoubleUtil.killling(dou_hh2 / 10d)));
									et_hh2.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh2) + "</font>"));
									return;
								} else {
									et_hh2.setText(DoubleUtil.killling(dou_hh2) + "");
								}
							}
						}
					}

					{
						// Auxiliary height difference.
						if (mEditText == et_hong1 || mEditText == et_hong2) {
							if (!"".equals(et_hong1.getText().toString().trim())
									&& !"".equals(et_hong2.getText().toString().trim())) {

								double dou_hong1 = Double.parseDouble(et_hong1.getText().toString());
								double dou_hong2 = Double.parseDouble(et_hong2.getText().toString());
								double dou_hong3 = DoubleUtil.sub(dou_hong1, dou_hong2);
								et_hong3.setText(DoubleUtil.killling(dou_hong3) + "");
							}
						}
					}

					{
						// Closing check for the front-first order.
						if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1
								|| mEditText == et_hong2) {
							if (!"".equals(et_hei3.getText().toString().trim())
									&& !"".equals(et_hong3.getText().toString().trim())) {

								double dou_hh3 = DoubleUtil.mul(100d,
										DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
												Double.parseDouble(et_hong3.getText().toString())));
								if (Math.abs(dou_hh3) > xz_gcjc) {
									tsdialog(str_gcjc.replace("%s", DoubleUtil.killling(dou_hh3 / 10d)));
									et_hh3.setText(Html.fromHtml("<font color=\"" + "#a91640" + "\">"
											+ DoubleUtil.killling(dou_hh3) + "</font>"));
									return;
								} else {
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(et_hous.getWindowToken(), 0);

									// 自动计算逻辑
									et_gczs.setText(DoubleUtil.killling(DoubleUtil
											.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()),
													Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
									// Running total in m, previewing what bc() adds to gc_gczs on
									// save.
									tv_3.setText("高差中数累积值(m)="
											+ DoubleUtil.killling(DoubleUtil.sum(
													SzcllsBean.get(xm_id, EroneActivity.this).gc_gczs,
													DoubleUtil.div(
															DoubleUtil.div(
																	DoubleUtil.sum(
																			Double.parseDouble(
																					et_hei3.getText().toString()),
																			Double.parseDouble(
																					et_hong3.getText().toString())),
																	2, -1),
															100, -1))));
									et_hh3.setText(DoubleUtil.killling(dou_hh3) + "");
								}
							}
						}
					}
				}

			}
			} catch (NumberFormatException e) {
			}
		}
	}
}
