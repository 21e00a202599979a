/*
 * Runs one station of a level survey in which each staff is read twice. The user enters back and
 * front sight distances and a first and second middle-wire reading on each staff. The screen
 * checks these against fixed limits, derives differences and the mean height difference, and
 * stores the station in the project record returned by SzcllsBean.get(xm_id, ...). The parity of
 * clfx plus the station number picks which field order applies, and etcsh, etfocus and
 * EditorAction move focus along that order. CustomTextWatcher copies every edit into the last
 * SzBean so unsaved input survives in the record, which onPause writes out. bc() commits a station
 * and opens the next one, while jieshu() appends semicolon-separated segment totals when a segment
 * is closed.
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
 * All survey state is read and written through SzcllsBean.get(xm_id, this). In its SzList, the
 * code treats the last entry as the station being entered and the entry before it as the previous
 * foresight point, whose name becomes this station's backsight name.
 */
public class DzErActivity extends Activity {

	/**
	 * According to the hints set in etcsh, hei1 and hong1 hold the back staff's first and second
	 * middle-wire readings, and hei2 and hong2 hold the front staff's. The fields hei3, hong3,
	 * sjcd, ejcd, hh1..hh3 and gczs only show derived values written by the focus and editor
	 * listeners.
	 */
	EditText et_housj, et_qiansj, et_sjcd, et_ejcd, et_hei1, et_hong1, et_hei2, et_hong2,
	 et_hei3, et_hong3, et_hh1, et_hh2, et_hh3, et_gczs, et_hname, et_qname;
	TextView tv_1, tv_2, tv_3, tv_cz, tv_fangfa;
	Button btn_bc, btn_kg;
	int xm_id;
	LinearLayout lin_one;
	ScrollView scr_one;
	String gfString = "GB/T12897-2006规范";
	/**
	 * Limits used by every check: both sight distances must lie within 3–50 m, their difference
	 * within 1.5 m and its running accumulation within 6 m. Reading differences are compared in
	 * tenths of a millimetre, so 4.0 and 6.0 mean 0.4 mm and 0.6 mm.
	 */
	double xz_qhsj_1 = 3.0, xz_qhsj_2 = 50.0, xz_sjcd = 1.5, xz_ejcd = 6.0, xz_qhjpjc = 4.0, xz_gcjc = 6.0;
	/**
	 * Message templates take the measured value through %s. The millimetre templates print the
	 * limit divided by 10, so xz_qhjpjc 4.0 appears as 0.4 and matches values that callers also
	 * divide by 10 before formatting.
	 */
	String fangfa, fangfa2, str_hsj = "后视距值：%sm\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhsj_1) + "m且≤"
			+ DoubleUtil.killling(xz_qhsj_2) + "m", str_qsj = "前视距值：%sm\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhsj_1)
			+ "m且≤" + DoubleUtil.killling(xz_qhsj_2) + "m", str_sjcd = "前后视距差：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd)
			+ "m", str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m", str_hjpjc = "后尺一二次中丝较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_qhjpjc / 10) + "mm", str_qjpjc = "前尺一二次中丝较差：%smm\n" + gfString + "：≤"
			+ DoubleUtil.killling(xz_qhjpjc / 10) + "mm", str_gcjc = "一二次高差较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc / 10)
			+ "mm";
	float sartx = 0, sarty = 0, lastX = 0, lastY = 0;
	double dou_2 = 0;
	int flag = 1;
	/**
	 * Parity offset added to gc_num to choose the observation order. A value of 0 labels the order
	 * (往) and 1 labels it (返); other values still flip the order by parity but set no method
	 * label.
	 */
	int clfx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_yithree);
		// 友盟设置
		PushAgent.getInstance(this).onAppStart();

		// The Intent must carry the extras id, fangfa, fangfa2 and clfx. The restart at the delete
		// callback passes exactly these four, so a relaunch rebuilds the same screen.
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");
		clfx = bundle.getInt("clfx");

		((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is attempted only when all six readings and both point names are filled.
				// Otherwise the button just leaves, and the partial input stays in the record
				// through CustomTextWatcher and onPause.
				if (!(et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals("")
						|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
						|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")
						|| et_hname.getText().toString().equals("") || et_qname.getText().toString().equals(""))) {
					SzcllsBean szcllsBean2 = SzcllsBean.get(xm_id, DzErActivity.this);
					String name = szcllsBean2.SzList.get(szcllsBean2.SzList.size() - 1).jl_name;
					// A foresight name such as TP3 (longer than two characters and starting with
					// TP) marks a turning point. Closing there needs confirmation. A name of
					// exactly "TP" fails the length test and is treated as an ordinary point.
					if (name.length() > 2) {
						String tp = name.substring(0, 2);
						if (tp.equals("TP")) {
							ContextUtils.showTsDialog(DzErActivity.this, "提醒", "本站前视点为转点 " + name + "，确定要在该转点结束本次水准测量吗？",
									"取消", "确定", null, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// On confirmation the station is committed, and the
											// segment is closed with type 1 only if bc() succeeds.
											// A failed bc() leaves the screen open with its error
											// dialog showing.
											if (!bc()) return;
											jieshu("保存成功", 1);
											lin_one.setFocusable(true);
											lin_one.setFocusableInTouchMode(true);
											lin_one.requestFocus();
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(DzErActivity.this.getCurrentFocus().getWindowToken(), 0);
											DzErActivity.this.finish();
										}

									});
							return;
						}
					}
					// For a named (non-TP) foresight point the station is saved and the segment
					// closed without asking. jieshu's duplicate guard stops the same station
					// number from being recorded twice.
					if (!bc()) return;
					jieshu("保存成功", 1);
				}
				// Moving focus to the layout takes it away from the current EditText, which runs
				// that field's FocusChange checks before the keyboard is hidden and the activity
				// finishes.
				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(DzErActivity.this.getCurrentFocus().getWindowToken(), 0);
				DzErActivity.this.finish();
			}

		});
		((TextView) findViewById(R.id.title)).setText(SzcllsBean.get(xm_id, DzErActivity.this).gc_name);
		tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// The station label shows gc_num, the number of the station now being entered. It is one
		// more than the count of stations already committed by bc().
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, DzErActivity.this).gc_num);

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
		// hh1..hh3 show reading differences multiplied by 10000, so their unit is 0.1 mm. For
		// example, 1.5234 m against 1.5231 m shows as 3.
		et_hh1.setHint("0.1\nmm");
		et_hh2.setHint("0.1\nmm");
		et_hh3.setHint("0.1\nmm");
		et_gczs = (EditText) findViewById(R.id.et_gczs);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
		// tv_2 starts from the accumulation stored after the last committed station. The listeners
		// later replace it with the value that includes this station's difference.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");
		// If gc_num is larger than the list size, no entry exists yet for this station, so a blank
		// point is appended. Otherwise the last entry is an unsaved station, and its values are
		// put back into the fields.
		if (SzcllsBean.get(xm_id, DzErActivity.this).gc_num > SzcllsBean.get(xm_id, DzErActivity.this).SzList.size()) {
			// 测点（第N站新测站）
			SzBean szBean2 = new SzBean();
			int bh2 = SzcllsBean.get(xm_id, DzErActivity.this).SzList.size();
			szBean2.jl_no = bh2 + 1;
			// The next turning-point name is found by scanning the list in order and raising a
			// each time an entry equals "TP"+a. For names [BM1, TP1, TP2], a goes from 1 to 3,
			// giving "TP3".
			int a = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, DzErActivity.this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(i).jl_name.equals("TP" + a)) {
					a++;
				}
			}
			szBean2.jl_name = "TP" + a;
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.add(szBean2);
		} else {
			// Restoring a half-entered station. A stored 0 is shown as an empty field so that the
			// hint and the empty-field checks still apply.
			SzBean szBean2 = SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1);
			et_housj.setText(szBean2.jl_hous3 == 0 ? "" : DoubleUtil.killling(szBean2.jl_hous3));
			et_qiansj.setText(szBean2.jl_qians3 == 0 ? "" : DoubleUtil.killling(szBean2.jl_qians3));
			et_hei1.setText(szBean2.jl_hei1 == 0 ? "" : DoubleUtil.killling(szBean2.jl_hei1));
			et_hong1.setText(szBean2.jl_hong1 == 0 ? "" : DoubleUtil.killling(szBean2.jl_hong1));
			et_hei2.setText(szBean2.jl_hei2 == 0 ? "" : DoubleUtil.killling(szBean2.jl_hei2));
			et_hong2.setText(szBean2.jl_hong2 == 0 ? "" : DoubleUtil.killling(szBean2.jl_hong2));
		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// Only the first station lets the user type the start point name, which CustomTextWatcher
		// saves as gc_qd. Later stations take the backsight name from the previous entry's
		// foresight name and lock the field.
		if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, DzErActivity.this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		et_qname.setText(SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1).jl_name);
		// These watchers are attached after the names are filled in, so filling them here does not
		// write them back into the record.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
		et_housj.setOnFocusChangeListener(new FocusChange(et_housj));
		et_qiansj.setOnFocusChangeListener(new FocusChange(et_qiansj));
		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));
		// The editor-action listeners handle the keyboard's next/done key. They check the value
		// and then move focus to the next field in the current order.
		et_housj.setOnEditorActionListener(new EditorAction(et_housj));
		et_qiansj.setOnEditorActionListener(new EditorAction(et_qiansj));
		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));
		// etcsh sets hints and IME actions for this station's parity and puts focus on the first
		// unfilled field of the order.
		etcsh();
		// The measurement watchers are attached only after the restore above, so restoring the
		// values did not run them. From here on, every keystroke is mirrored into the last SzBean.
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
		// On the first station, focus starts on the start point name because it is the only name
		// the user has to type.
		if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing after confirmation empties the six readings. Each setText("") runs
				// CustomTextWatcher, which blanks the derived fields and writes the emptied values
				// into the current record.
				ContextUtils.showTsDialog(DzErActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
						tv_3.setText("高差中数累积值(m)=");
						et_housj.setText("");
						et_qiansj.setText("");
						et_hei1.setText("");
						et_hong1.setText("");
						et_hei2.setText("");
						et_hong2.setText("");
						// Focus returns to the first field of this station's order: the back sight
						// distance when (clfx + gc_num) is odd, the front sight distance when it
						// is even.
						if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {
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
				// The dialog is given the whole project record. Its callback finishes this screen
				// and starts a new one with the same extras, so onCreate rebuilds every field from
				// the record as the dialog left it.
				ShuizhunDialog.delDialog(DzErActivity.this, SzcllsBean.get(xm_id, DzErActivity.this), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DzErActivity.this.finish();
						Intent intent = new Intent();
						Bundle bundle2 = new Bundle();
						bundle2.putInt("id", xm_id);
						bundle2.putString("fangfa", fangfa);
						bundle2.putString("fangfa2", fangfa2);
						bundle2.putInt("clfx", clfx);
						intent.setClass(DzErActivity.this, DzErActivity.class);
						intent.putExtras(bundle2);
						startActivity(intent);
					}
				});
			}

		});

		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A plain save closes the segment with type 0. jieshu returns early when fewer
				// than two points exist, when the point just passed is named TP…, or when this
				// station number is already recorded.
				bc();
				jieshu("", 0);
			}

		});

		btn_kg = (Button) findViewById(R.id.btn_kg);
		// The order toggle is hidden, and etfocusBoolean starts true, so sequential input is on by
		// default. In that mode etfocus leaves only the target field focusable.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Turning sequential mode on re-runs etcsh to lock the other fields and jump to
				// the first unfilled one. Turning it off calls etfocus on the focused field, or on
				// hong2 if none of the six has focus, which makes all six focusable again.
				etfocusBoolean = !etfocusBoolean;
				if (etfocusBoolean) {
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(DzErActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DzErActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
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

		// lin_one takes focus when input is finished, drawing focus away from the fields. It is
		// looked up last, but it is only used from listeners that run after onCreate returns.
		lin_one = (LinearLayout) findViewById(R.id.lin_one);

	}

	/**
	 * Closes a segment after a committed station, when bc() has already raised gc_num and appended
	 * the next point. The entry at size-2 is therefore the station just saved, and gc_num-1 is its
	 * number. The station's totals are appended as semicolon-terminated items to gc_zd2, gc_no,
	 * gc_lastd2, gc_shuilx2 and gc_gczs2, type is added to gc_type, and the record is saved.
	 */
	public void jieshu(String str, int type) {
		// With a single entry no station has been committed yet, so there is nothing to close.
		if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() < 2) {
			return;
		}
		String name = SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 2).jl_name;
		// On a type 0 save, ending on a turning point (a name such as TP2) does not close the
		// segment. Only the confirmed back-button path, with type 1, closes on a TP name.
		if (type == 0 && name.length() > 2) {
			String tp = name.substring(0, 2);
			if (tp.equals("TP")) {
				return;
			}
		}
		// The totals are read before any list is changed. d, l and gc are the running
		// accumulation, route length and mean height sum after the station bc() just stored.
		String d = DoubleUtil.killling(SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
		String l = DoubleUtil.killling(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx);
		String gc = DoubleUtil.killling(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs);
		String gc_lastd2 = SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd2;
		String gc_shuilx2 = SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx2;
		String gc_gczs2 = SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs2;
		String gc_zd2 = SzcllsBean.get(xm_id, DzErActivity.this).gc_zd2;  
		String gc_no = SzcllsBean.get(xm_id, DzErActivity.this).gc_no;
		// 防重
		String[] strings = null;
		// This guard stops the same station from being recorded twice. For example, with gc_no
		// "3;" and gc_num 4, split gives ["3"], its last item equals 4-1, and the method returns.
		if (gc_no != null) {
			strings = gc_no.split(";");
		}
		if (strings != null && (SzcllsBean.get(xm_id, DzErActivity.this).gc_num - 1 + "").equals(strings[strings.length - 1])) {
			return;
		}

		// Each list grows by one item per closed segment. The first item has no leading separator,
		// for example "BM2;" and then "BM2;BM5;".
		if (gc_zd2 != null) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_zd2 = gc_zd2 + SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 2).jl_name + ";";
		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_zd2 = SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 2).jl_name + ";";
		}

		// The station number stored here is the one the duplicate guard above compares against on
		// the next call.
		if (gc_no != null) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_no = gc_no + (SzcllsBean.get(xm_id, DzErActivity.this).gc_num - 1) + ";";
		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_no = SzcllsBean.get(xm_id, DzErActivity.this).gc_num - 1 + ";";
		}

		// The accumulation is written as the text of Double.parseDouble applied to the
		// DoubleUtil.killling string. The route length and mean sum are appended as the
		// DoubleUtil.killling strings themselves.
		if (gc_lastd2 != null) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd2 = gc_lastd2 + Double.parseDouble(d) + ";";
		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd2 = Double.parseDouble(d) + ";";
		}

		if (gc_shuilx2 != null) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx2 = gc_shuilx2 + l + ";";
		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx2 = l + ";";
		}

		if (gc_gczs2 != null) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs2 = gc_gczs2 + gc + ";";
		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs2 = gc + ";";
		}

		// gc_type gets one entry per closed segment, in step with the semicolon lists. str goes to
		// bcsql with the record; callers pass "保存成功" or an empty string.
		SzcllsBean.get(xm_id, DzErActivity.this).gc_type.add(type);
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, DzErActivity.this), str);
	}

	// 顺序输入开关
	Boolean etfocusBoolean = true;

	/**
	 * Commits the current station. It checks for empty names and fields, non-numeric input and
	 * every limit, and stops at the first failure with a dialog and false. On success it fills the
	 * last SzBean, appends a point for the next station, advances gc_num and the running totals,
	 * and saves. If the save fails, the totals are rolled back and the appended point is removed.
	 * Last, it resets the form for the next station, whose order has flipped.
	 */
	public boolean bc() {

		// 空判断
		if (et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals("")
				|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(DzErActivity.this, "有参数为空，请继续输入", null);
			return false;
		}
		if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(DzErActivity.this, "点名为空，请继续输入", null);
			return false;
		}
		// The numeric check has to come before the parseDouble calls below. Those calls sit
		// outside any try block, so they depend on getNoNumber having rejected unparsable text.
		if (EditTextUtil.getNoNumber(et_housj) || EditTextUtil.getNoNumber(et_qiansj) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(DzErActivity.this, "有参数无效，请检查输入", null);
			return false;
		}

		// d is back minus front distance, and E adds d to the accumulation stored so far. For
		// example, 35.2 and 34.6 give d 0.6, and with gc_lastd 0.8, E is 1.4.
		double housj = Double.parseDouble(et_housj.getText().toString());
		double qiansj = Double.parseDouble(et_qiansj.getText().toString());
		// 视距差计算
		double d = DoubleUtil.sub(housj, qiansj);
		// 视距差累积计算
		double E = DoubleUtil.sum(d, SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
		// 黑面高差
		double s = Double.parseDouble(et_hei1.getText().toString());
		// The first-reading height difference is the back reading minus the front reading. For
		// example, 1.5234 − 1.2012 = 0.3222.
		double r = Double.parseDouble(et_hei2.getText().toString());
		double hei3 = DoubleUtil.sub(s, r);
		// 红面高差
		double t = Double.parseDouble(et_hong1.getText().toString());
		double q = Double.parseDouble(et_hong2.getText().toString());
		// The second-reading height difference is formed the same way. For example, 1.5231 −
		// 1.2011 = 0.3220.
		double hong3 = DoubleUtil.sub(t, q);

		// 后视距超限
		if (Math.abs(housj) > xz_qhsj_2 || Math.abs(housj) < xz_qhsj_1) {
			// Math.abs is used, so a negative distance such as -35 passes the 3–50 m range. The
			// checks run in a fixed order and only the first failure is reported.
			tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
			return false;
		}
		// 前视距超限
		if (Math.abs(qiansj) > xz_qhsj_2 || Math.abs(qiansj) < xz_qhsj_1) {
			tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
			return false;
		}
		// 视距差超限
		if (Math.abs(d) > xz_sjcd) {
			tsdialog(String.format(str_sjcd, DoubleUtil.killling(d)));
			return false;
		}
		// 累积值超限
		if (Math.abs(E) > xz_ejcd) {
			tsdialog(String.format(str_ejcd, DoubleUtil.killling(E)));
			return false;
		}
		// 后尺黑红面较差超限
		double s1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, t));
		// s1 is the back staff's first reading minus its second, times 10000, in tenths of a
		// millimetre. For 1.5234 and 1.5231 it is 3, within 4, and a failure message would show it
		// divided by 10 as millimetres.
		if (Math.abs(s1) > xz_qhjpjc) {
			tsdialog(String.format(str_hjpjc, DoubleUtil.killling(s1 / 10)));
			return false;
		}
		// 前尺黑红面较差超限
		double r1 = DoubleUtil.mul(10000, DoubleUtil.sub(r, q));
		if (Math.abs(r1) > xz_qhjpjc) {
			tsdialog(String.format(str_qjpjc, DoubleUtil.killling(r1 / 10)));
			return false;
		}
		// 高差较差超限
		double x3 = DoubleUtil.mul(10000, DoubleUtil.sub(hei3, hong3));
		// x3 compares the two height differences in tenths of a millimetre. For 0.3222 and 0.3220
		// it is 2, within the limit of 6.
		if (Math.abs(x3) > xz_gcjc) {
			tsdialog(String.format(str_gcjc, DoubleUtil.killling(x3 / 10)));
			return false;
		}
		// The stored height difference for the station is the average of the two, so 0.3222 and
		// 0.3220 give 0.3221.
		double gaochazhong = (DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1));

		SimpleDateFormat sDateFormat0 = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sDateFormat3 = new SimpleDateFormat(" HH:mm ");
		SimpleDateFormat sDateFormat4 = new SimpleDateFormat(" HH时mm分 ");

		// Only the date and the " HH:mm " time strings go into the remark text below, next to the
		// method name fangfa.
		Date curDate = new Date(System.currentTimeMillis());
		String str6 = sDateFormat0.format(curDate);
		sDateFormat2.format(curDate);
		String str8 = sDateFormat3.format(curDate);
		sDateFormat4.format(curDate);

		// id indexes the station being committed. It is the last entry until the next station's
		// point is appended further down.
		int id = SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1;
		// The station number is copied from gc_num, which has not been incremented yet.
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_no = SzcllsBean.get(xm_id, DzErActivity.this).gc_num;
		// 后视
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous1 = 0;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous2 = 0;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous3 = housj;
		// The fourth back and front slots hold the sight difference d and the accumulation E.
		// CustomTextWatcher fills the same slots from the sjcd and ejcd fields while typing.
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous4 = d;
		// 前视
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians1 = 0;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians2 = 0;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians3 = qiansj;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians4 = E;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_fang1 = "后";
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_fang2 = "前";
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_beizhu = "测量方法：" + fangfa + "；" + " 保存时间：" + str6 + str8;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_fang4 = "h";
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_fang3 = "后－前";
		// 黑面
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei1 = s;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei2 = r;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei3 = hei3;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei4 = 0;
		// 红面
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong1 = t;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong2 = q;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong3 = hong3;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong4 = 0;
		// 黑红面较差
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_heihong1 = s1;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_heihong2 = r1;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_heihong3 = x3;
		// 高差中数
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_gaochazhongshu = gaochazhong;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_date = System.currentTimeMillis();
		// gc_zd is set to this station's foresight point name.
		SzcllsBean.get(xm_id, DzErActivity.this).gc_zd = SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_name;

		// The next station's point is appended before the save so it is stored with the record.
		// Its number is gc_num+1, and its name comes from the same TP scan as in onCreate.
		SzBean szBean2 = new SzBean();
		int bh2 = SzcllsBean.get(xm_id, DzErActivity.this).gc_num;
		szBean2.jl_no = bh2 + 1;
		int a = 1;
		for (int i = 0; i < SzcllsBean.get(xm_id, DzErActivity.this).SzList.size(); i++) {
			if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(i).jl_name.equals("TP" + a)) {
				a++;
			}
		}
		szBean2.jl_name = "TP" + a;
		SzcllsBean.get(xm_id, DzErActivity.this).SzList.add(szBean2);

		ContentValues v = new ContentValues();
		// The start time is set only on the first station, while the end time is refreshed on
		// every successful commit.
		if (SzcllsBean.get(xm_id, DzErActivity.this).gc_num == 1) {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_sjks = System.currentTimeMillis();
		}

		SzcllsBean.get(xm_id, DzErActivity.this).gc_sjjs = System.currentTimeMillis();
		// These snapshots exist so a failed bcsql can restore the totals exactly.
		double lastd0 = SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd;
		double shuilx0 = SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx;
		double gczs0 = SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs;
		// 测站递增
		SzcllsBean.get(xm_id, DzErActivity.this).gc_num = SzcllsBean.get(xm_id, DzErActivity.this).gc_num + 1;
		// 累积值
		SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd = E;
		// 水准路线长
		double shuilx = DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx, DoubleUtil.sum(housj, qiansj));
		SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx = shuilx;
		// 高差中数累积值
		double gc = DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs, gaochazhong);
		SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs = gc;
		// When bcsql reports failure, the counter and the three totals go back to their snapshots,
		// and the point appended above is removed. The list then again ends with the station just
		// edited.
		if (SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, DzErActivity.this), "")) {

		} else {
			SzcllsBean.get(xm_id, DzErActivity.this).gc_num = SzcllsBean.get(xm_id, DzErActivity.this).gc_num - 1;
			SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd = lastd0;
			SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx = shuilx0;
			SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs = gczs0;
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.remove(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1);
			return false;
		}
		tv_1.setText("水准路线长(m)=");
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");
		// gc_num has just been incremented, so the parity and therefore the field order flip. A
		// station entered back-first is followed by one entered front-first.
		if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {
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
			etfocus(et_housj);

			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/" + "后前前后(奇)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/" + "后前前后(偶)");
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
			et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/" + "前后后前(偶)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/" + "前后后前(奇)");
			}
			etfocus(et_qiansj);

		}
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, DzErActivity.this).gc_num);
		// Clearing runs CustomTextWatcher, which now writes into the newly appended entry. That
		// blank entry becomes the next station's mirrored record.
		et_housj.setText("");
		et_qiansj.setText("");
		et_hei1.setText("");
		et_hong1.setText("");
		et_hei2.setText("");
		et_hong2.setText("");

		// After the append the list has at least two entries, so this normally takes the else
		// branch. The just-saved foresight name becomes the locked backsight name.
		if (SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, DzErActivity.this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		et_qname.setText(SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1).jl_name);

		return true;
	}

	/**
	 * Sets hints, IME actions and the method label for the current parity. It then steps focus
	 * along the order: every filled field moves focus to the field after it, and the last such
	 * call wins.
	 */
	public void etcsh() {
		if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {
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
				tv_fangfa.setText(fangfa2 + "(往)/" + "后前前后(奇)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/" + "后前前后(偶)");
			}
			// Odd order: back distance, back first, front first, front distance, front second,
			// back second. With back distance and back first filled, focus ends on front first.
			etfocus(et_housj);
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
			if (clfx == 0) {
				tv_fangfa.setText(fangfa2 + "(往)/" + "前后后前(偶)");
			} else if (clfx == 1) {
				tv_fangfa.setText(fangfa2 + "(返)/" + "前后后前(奇)");
			}
			// Even order: front distance, front first, back first, back distance, back second,
			// front second. This matches the 1–6 numbers in the hints.
			etfocus(et_qiansj);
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

	/**
	 * Shows an over-limit message titled with the current station number. Its button clears all
	 * six readings, so one bad value discards the whole station's input.
	 */
	public void tsdialog(String text) {
		// getCurrentFocus() returns null when no view has focus, and the catch absorbs the
		// resulting exception so the dialog still shows.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(DzErActivity.this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		ShuizhunMainActivity.showDialog(DzErActivity.this, "第" + SzcllsBean.get(xm_id, DzErActivity.this).gc_num + "站" + "超限信息", text, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_housj.setText("");
				et_qiansj.setText("");
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {
					etfocus(et_housj);
				} else {
					etfocus(et_qiansj);
				}
			}

		});
	}

	/**
	 * Moves input to et. In sequential mode the other five fields lose focusability, so touch
	 * cannot jump out of order. With sequential mode off, all six are made focusable.
	 */
	public void etfocus(final EditText et) {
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
		// The keyboard request is delayed by 50 ms after requestFocus. The timer is cancelled
		// inside its only run, so it fires once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);
	}

	public double housj(double hous3, double hous4) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(hous3, hous4)), 10, -1);
	}

	public double qiansj(double qians3, double qians4) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(qians3, qians4)), 10, -1);
	}

	public double sjcd(double hous3, double hous4, double qians3, double qians4) {
		return DoubleUtil.sub(housj(hous3, hous4), qiansj(qians3, qians4));
	}

	public double ejcd(double hous3, double hous4, double qians3, double qians4, double gc_lastd) {
		return DoubleUtil.sum(sjcd(hous3, hous4, qians3, qians4), gc_lastd);
	}

	public double hei3(double hei1, double hei2) {
		return DoubleUtil.sub(hei1, hei2);
	}

	public double hong3(double hong1, double hong2) {
		return DoubleUtil.sub(hong1, hong2);
	}

	/**
	 * Keeps the form and the record in step. It blanks the derived fields when a source field
	 * becomes empty, then copies every field into the last SzBean of the list on every change to
	 * any watched field.
	 */
	private class CustomTextWatcher implements TextWatcher {

		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Emptying a source field clears the derived values it fed. Emptying a distance resets
			// the route length label and the accumulation label; emptying a reading clears its
			// height difference, the differences and the mean.
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_housj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
				}

				if (mEditText == et_qiansj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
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

			// The target is always the last entry, the station being entered, so edits never touch
			// committed stations.
			int id = SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() - 1;
			// 起点名称
			if ((mEditText == et_hname) && SzcllsBean.get(xm_id, DzErActivity.this).SzList.size() == 1) {
				SzcllsBean.get(xm_id, DzErActivity.this).gc_qd = et_hname.getText().toString();
			}
			// 前视点名称
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_name = et_qname.getText().toString();
			}
			// 测站号
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_no = SzcllsBean.get(xm_id, DzErActivity.this).gc_num;
			// 后视
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());
			// 黑面
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
			// 红面
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, DzErActivity.this).SzList.get(id).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());

		}

		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Checks and derives values when a reading field loses focus. Both order branches run the same
	 * blocks in different sequence. A block that finds a limit exceeded colours the value red,
	 * shows tsdialog and returns, which skips the blocks after it.
	 */
	private class FocusChange implements View.OnFocusChangeListener {

		EditText mEditText;

		public FocusChange(EditText e) {
			mEditText = e;
		}

		@Override
		public void onFocusChange(View view, boolean have) {
			// Unparsable text throws NumberFormatException, which is caught and ignored, so such a
			// field is left unchecked until bc() rejects it.
			try {
			// Only focus loss triggers the checks. The branch below is chosen by (clfx + gc_num)
			// odd for back-first order, as in etcsh.
			if (!have) {
				// 后前前后观测顺序
				if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {

					// 后视距
					if (mEditText == et_housj) {
						if ("".equals(et_housj.getText().toString().trim())) {

						} else {
							double d = Double.parseDouble(et_housj.getText().toString());
							if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
								// Out-of-range values stay in the field but are shown in red, and
								// tsdialog's button then clears all six readings.
								et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
								tsdialog(String.format(str_hsj, DoubleUtil.killling(d)));
								return;
							} else {
								et_housj.setText(DoubleUtil.killling(d));
							}
						}
					}
					// 高差1
					if ((mEditText == et_hei1) || (mEditText == et_hei2)) {
						// The first-reading height difference is shown once both first readings
						// exist, without any limit check.
						if ("".equals(et_hei1.getText().toString().trim()) || "".equals(et_hei2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei1.getText().toString());
							double r = Double.parseDouble(et_hei2.getText().toString());
							// 高差
							double hei3 = DoubleUtil.sub(s, r);
							// 写入
							et_hei3.setText(DoubleUtil.killling(hei3));
						}
					}
					// 前视距
					if (mEditText == et_qiansj) {
						if ("".equals(et_qiansj.getText().toString().trim())) {

						} else {
							double d = Double.parseDouble(et_qiansj.getText().toString());
							if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
								et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
								tsdialog(String.format(str_qsj, DoubleUtil.killling(d)));
								return;
							} else {
								et_qiansj.setText(DoubleUtil.killling(d));
							}
						}
					}
					// 视距差
					if ((mEditText == et_housj) || (mEditText == et_qiansj)) {
						// The distance difference and accumulation need both distances. For 35.2
						// and 34.6 with gc_lastd 0.8, sjcd shows 0.6 and ejcd shows 1.4.
						if ("".equals(et_housj.getText().toString().trim()) || "".equals(et_qiansj.getText().toString().trim())) {

						} else {
							double hous3 = Double.parseDouble(et_housj.getText().toString());
							double qians3 = Double.parseDouble(et_qiansj.getText().toString());
							// 视距差
							double Jv = DoubleUtil.sub(hous3, qians3);
							if (Math.abs(Jv) > xz_sjcd) {
								et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(Jv) + "</font>"));
								tsdialog(String.format(str_sjcd, DoubleUtil.killling(Jv)));
								return;
							} else {
								et_sjcd.setText(DoubleUtil.killling(Jv));
								// 后前视距差
								if (!"".equals(et_sjcd.getText().toString().trim())) {
									double d1 = Double.parseDouble(et_sjcd.getText().toString());
									// 累积差
									double d2 = DoubleUtil.sum(d1, SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
									if (Math.abs(d2) > xz_ejcd) {
										et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d2) + "</font>"));
										tsdialog(String.format(str_ejcd, DoubleUtil.killling(d2)));
										return;
									} else {
										et_ejcd.setText(DoubleUtil.killling(d2));

										// The route length label adds both distances to the stored
										// gc_shuilx. For example, 120 plus 35.2 and 34.6 gives
										// 189.8.
										tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx,
												DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									}
								}
							}
						}
					}
					// 前尺黑红面较差
					if ((mEditText == et_hei2) || (mEditText == et_hong2)) {
						if ("".equals(et_hei2.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei2.getText().toString());
							double r = Double.parseDouble(et_hong2.getText().toString());
							// 黑红面较差
							double s1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
							// The front staff difference is in tenths of a millimetre, like bc().
							// Values above 4 are shown in red, and the message prints them divided
							// by 10.
							if (Math.abs(s1) > xz_qhjpjc) {
								et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(s1) + "</font>"));
								tsdialog(String.format(str_qjpjc, DoubleUtil.killling(s1 / 10)));
								return;
							} else {
								et_hh2.setText(DoubleUtil.killling(s1));
							}
						}
					}
					// 后尺黑红面较差
					if ((mEditText == et_hei1) || (mEditText == et_hong1)) {
						if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hei1.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei1.getText().toString());
							double r = Double.parseDouble(et_hong1.getText().toString());
							// 黑红面较差
							double r1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
							if (Math.abs(r1) > xz_qhjpjc) {
								et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(r1) + "</font>"));
								tsdialog(String.format(str_hjpjc, DoubleUtil.killling(r1 / 10)));
								return;
							} else {
								et_hh1.setText(DoubleUtil.killling(r1));
							}
						}
					}
					// 双面高差
					if ((mEditText == et_hong1) || (mEditText == et_hong2)) {
						if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hong1.getText().toString());
							double r = Double.parseDouble(et_hong2.getText().toString());
							// 高差
							double hong3 = DoubleUtil.sub(s, r);
							// 写入
							et_hong3.setText(DoubleUtil.killling(hong3));
						}
					}
					// 高差中数较差
					if ((mEditText == et_hei1) || (mEditText == et_hei2) || (mEditText == et_hong1) || (mEditText == et_hong2)) {
						// Runs only once both height differences are shown. Within the limit, it
						// hides the keyboard and shows the mean and the running mean total,
						// gc_gczs plus the mean.
						if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
							double hei3 = Double.parseDouble(et_hei3.getText().toString());
							double hong3 = Double.parseDouble(et_hong3.getText().toString());
							// 高差较差
							double x4 = DoubleUtil.mul(10000, DoubleUtil.sub(hei3, hong3));
							if ((Math.abs(x4) > xz_gcjc)) {
								et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(x4) + "</font>"));
								tsdialog(String.format(str_gcjc, DoubleUtil.killling(x4 / 10)));
								return;
							} else {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
								// 高差中数
								double gaochazhong = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1);
								et_gczs.setText(DoubleUtil.killling(gaochazhong));
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1))));
								et_hh3.setText(DoubleUtil.killling(x4));
							}
						}
					}
				}
				// 前后后前观测顺序
				else {

					// 前视距
					if (mEditText == et_qiansj) {
						// Front-first order. The checks match the branch above but are arranged so
						// that the front distance and front readings come first.
						if ("".equals(et_qiansj.getText().toString().trim())) {

						} else {
							double d = Double.parseDouble(et_qiansj.getText().toString());
							if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
								et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
								tsdialog(String.format(str_qsj, DoubleUtil.killling(d)));
								return;
							} else {
								et_qiansj.setText(DoubleUtil.killling(d));
							}
						}
					}
					// 高差1
					if ((mEditText == et_hei1) || (mEditText == et_hei2)) {
						if ("".equals(et_hei1.getText().toString().trim()) || "".equals(et_hei2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei1.getText().toString());
							double r = Double.parseDouble(et_hei2.getText().toString());
							// 高差
							double hei3 = DoubleUtil.sub(s, r);
							// 写入
							et_hei3.setText(DoubleUtil.killling(hei3));
						}
					}

					// 后视距
					if (mEditText == et_housj) {
						if ("".equals(et_housj.getText().toString().trim())) {

						} else {
							double d = Double.parseDouble(et_housj.getText().toString());
							if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
								et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
								tsdialog(String.format(str_hsj, DoubleUtil.killling(d)));
								return;
							} else {
								et_housj.setText(DoubleUtil.killling(d));
							}
						}
					}
					// 视距差
					if ((mEditText == et_housj) || (mEditText == et_qiansj)) {
						if ("".equals(et_housj.getText().toString().trim()) || "".equals(et_qiansj.getText().toString().trim())) {

						} else {
							double hous3 = Double.parseDouble(et_housj.getText().toString());
							double qians3 = Double.parseDouble(et_qiansj.getText().toString());
							// 视距差
							double Jv = DoubleUtil.sub(hous3, qians3);
							if (Math.abs(Jv) > xz_sjcd) {
								et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(Jv) + "</font>"));
								tsdialog(String.format(str_sjcd, DoubleUtil.killling(Jv)));
								return;
							} else {
								et_sjcd.setText(DoubleUtil.killling(Jv));
								// 后前视距差
								if (!"".equals(et_sjcd.getText().toString().trim())) {
									double d1 = Double.parseDouble(et_sjcd.getText().toString());
									// 累积差
									double d2 = DoubleUtil.sum(d1, SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
									if (Math.abs(d2) > xz_ejcd) {
										et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d2) + "</font>"));
										tsdialog(String.format(str_ejcd, DoubleUtil.killling(d2)));
										return;
									} else {
										et_ejcd.setText(DoubleUtil.killling(d2));
										tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx,
												DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									}
								}
							}
						}
					}
					// 后尺黑红面较差
					if ((mEditText == et_hei1) || (mEditText == et_hong1)) {
						if ("".equals(et_hei1.getText().toString().trim()) || "".equals(et_hong1.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei1.getText().toString());
							double r = Double.parseDouble(et_hong1.getText().toString());
							// 黑红面较差
							double r1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
							if (Math.abs(r1) > xz_qhjpjc) {
								et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(r1) + "</font>"));
								tsdialog(String.format(str_hjpjc, DoubleUtil.killling(r1 / 10)));
								return;
							} else {
								et_hh1.setText(DoubleUtil.killling(r1));
							}
						}
					}
					// 前尺黑红面较差
					if ((mEditText == et_hei2) || (mEditText == et_hong2)) {
						if ("".equals(et_hei2.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hei2.getText().toString());
							double r = Double.parseDouble(et_hong2.getText().toString());
							// 黑红面较差
							double s1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
							if (Math.abs(s1) > xz_qhjpjc) {
								et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(s1) + "</font>"));
								tsdialog(String.format(str_qjpjc, DoubleUtil.killling(s1 / 10)));
								return;
							} else {
								et_hh2.setText(DoubleUtil.killling(s1));
							}
						}
					}
					// 双面高差
					if ((mEditText == et_hong1) || (mEditText == et_hong2)) {
						if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

						} else {
							double s = Double.parseDouble(et_hong1.getText().toString());
							double r = Double.parseDouble(et_hong2.getText().toString());
							// 高差
							double hong3 = DoubleUtil.sub(s, r);
							// 写入
							et_hong3.setText(DoubleUtil.killling(hong3));
						}
					}
					// 高差中数较差
					if ((mEditText == et_hei1) || (mEditText == et_hei2) || (mEditText == et_hong1) || (mEditText == et_hong2)) {
						if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
							double hei3 = Double.parseDouble(et_hei3.getText().toString());
							double hong3 = Double.parseDouble(et_hong3.getText().toString());
							// 高差较差
							double x4 = DoubleUtil.mul(10000, DoubleUtil.sub(hei3, hong3));
							if (!(Math.abs(x4) > xz_gcjc)) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
								// 高差中数
								double gaochazhong = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1);
								et_gczs.setText(DoubleUtil.killling(gaochazhong));
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1))));
								et_hh3.setText(DoubleUtil.killling(x4));
							} else {
								et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(x4) + "</font>"));
								tsdialog(String.format(str_gcjc, DoubleUtil.killling(x4 / 10)));
							}
						}
					}
				}

			}
			} catch (NumberFormatException e) {
			}
		}

	}

	/**
	 * Handles the keyboard action on a reading field. It runs the same checks as FocusChange and,
	 * when they pass, moves focus to the next field in the order. When several blocks move focus
	 * in one call, the last etfocus wins.
	 */
	private class EditorAction implements TextView.OnEditorActionListener {

		EditText mEditText;

		public EditorAction(EditText e) {
			mEditText = e;
		}

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			// As in FocusChange, non-numeric text makes the handler skip its checks, and the
			// action is still consumed.
			try {

			// 后前前后观测顺序
			if ((clfx + SzcllsBean.get(xm_id, DzErActivity.this).gc_num) % 2 == 1) {

				// 后视距
				if (mEditText == et_housj) {
					if ("".equals(et_housj.getText().toString().trim())) {

					} else {
						double d = Double.parseDouble(et_housj.getText().toString());
						if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
							tsdialog(String.format(str_hsj, DoubleUtil.killling(d)));
							return true;
						} else {
							et_housj.setText(DoubleUtil.killling(d));
							// Back-first order starts with the back distance and then the back
							// first reading.
							etfocus(et_hei1);
						}
					}
				}
				// 高差1
				if (mEditText == et_hei1) {
					if ("".equals(et_hei1.getText().toString().trim())) {

					} else {
						// After the back first reading, focus moves to the front first reading.
						// The block below then moves it on to the front distance if the front
						// first reading is already filled.
						etfocus(et_hei2);
					}
				}
				// 高差1
				if ((mEditText == et_hei1) || (mEditText == et_hei2)) {
					if ("".equals(et_hei1.getText().toString().trim()) || "".equals(et_hei2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei1.getText().toString());
						double r = Double.parseDouble(et_hei2.getText().toString());
						// 高差
						double hei3 = DoubleUtil.sub(s, r);
						// 写入
						et_hei3.setText(DoubleUtil.killling(hei3));
						etfocus(et_qiansj);
					}
				}
				// 前视距
				if (mEditText == et_qiansj) {
					if ("".equals(et_qiansj.getText().toString().trim())) {

					} else {
						double d = Double.parseDouble(et_qiansj.getText().toString());
						if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
							tsdialog(String.format(str_qsj, DoubleUtil.killling(d)));
							return true;
						} else {
							et_qiansj.setText(DoubleUtil.killling(d));
						}
					}
				}
				// 视距差
				if ((mEditText == et_housj) || (mEditText == et_qiansj)) {
					if ("".equals(et_housj.getText().toString().trim()) || "".equals(et_qiansj.getText().toString().trim())) {

					} else {
						double hous3 = Double.parseDouble(et_housj.getText().toString());
						double qians3 = Double.parseDouble(et_qiansj.getText().toString());
						// 视距差
						double Jv = DoubleUtil.sub(hous3, qians3);
						if (Math.abs(Jv) > xz_sjcd) {
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(Jv) + "</font>"));
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(Jv)));
							return true;
						} else {
							et_sjcd.setText(DoubleUtil.killling(Jv));
							// 后前视距差
							if (!"".equals(et_sjcd.getText().toString().trim())) {
								double d1 = Double.parseDouble(et_sjcd.getText().toString());
								// 累积差
								double d2 = DoubleUtil.sum(d1, SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
								if (Math.abs(d2) > xz_ejcd) {
									et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d2) + "</font>"));
									tsdialog(String.format(str_ejcd, DoubleUtil.killling(d2)));
									return true;
								} else {
									et_ejcd.setText(DoubleUtil.killling(d2));
									tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx,
											DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
									tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									// Once the distance checks pass, the front second reading
									// follows.
									etfocus(et_hong2);
								}
							}
						}
					}
				}
				// 前尺黑红面较差
				if ((mEditText == et_hei2) || (mEditText == et_hong2)) {
					if ("".equals(et_hei2.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei2.getText().toString());
						double r = Double.parseDouble(et_hong2.getText().toString());
						// 黑红面较差
						double s1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
						if (Math.abs(s1) > xz_qhjpjc) {
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(s1) + "</font>"));
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(s1 / 10)));
							return true;
						} else {
							// After the front second reading, focus moves to the back second
							// reading, the last of the six.
							etfocus(et_hong1);
							et_hh2.setText(DoubleUtil.killling(s1));
						}
					}
				}
				// 后尺黑红面较差
				if ((mEditText == et_hei1) || (mEditText == et_hong1)) {
					if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hei1.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei1.getText().toString());
						double r = Double.parseDouble(et_hong1.getText().toString());
						// 黑红面较差
						double r1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
						if (Math.abs(r1) > xz_qhjpjc) {
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(r1) + "</font>"));
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(r1 / 10)));
							return true;
						} else {
							et_hh1.setText(DoubleUtil.killling(r1));
						}
					}
				}
				// 双面高差
				if ((mEditText == et_hong1) || (mEditText == et_hong2)) {
					if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hong1.getText().toString());
						double r = Double.parseDouble(et_hong2.getText().toString());
						// 高差
						double hong3 = DoubleUtil.sub(s, r);
						// 写入
						et_hong3.setText(DoubleUtil.killling(hong3));
					}
				}
				// 高差中数较差
				if ((mEditText == et_hei1) || (mEditText == et_hei2) || (mEditText == et_hong1) || (mEditText == et_hong2)) {
					if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
						double hei3 = Double.parseDouble(et_hei3.getText().toString());
						double hong3 = Double.parseDouble(et_hong3.getText().toString());
						// 高差较差
						double x4 = DoubleUtil.mul(10000, DoubleUtil.sub(hei3, hong3));
						if (!(Math.abs(x4) > xz_gcjc)) {
							// When the final check passes, focus leaves the six fields for the
							// layout and the keyboard is hidden, ending input for the station.
							lin_one.setFocusable(true);
							lin_one.setFocusableInTouchMode(true);
							lin_one.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
							// 高差中数
							double gaochazhong = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1);
							et_gczs.setText(DoubleUtil.killling(gaochazhong));
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1))));
							et_hh3.setText(DoubleUtil.killling(x4));
						} else {
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(x4) + "</font>"));
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(x4 / 10)));
							return true;
						}
					}
				}
			}
			// 前后后前观测顺序
			else {

				// 前视距
				if (mEditText == et_qiansj) {
					if ("".equals(et_qiansj.getText().toString().trim())) {

					} else {
						double d = Double.parseDouble(et_qiansj.getText().toString());
						if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
							tsdialog(String.format(str_qsj, DoubleUtil.killling(d)));
							return true;
						} else {
							et_qiansj.setText(DoubleUtil.killling(d));
							// Front-first order starts with the front distance and then the front
							// first reading.
							etfocus(et_hei2);
						}
					}
				}
				// 高差1
				if (mEditText == et_hei2) {
					if ("".equals(et_hei2.getText().toString().trim())) {

					} else {
						etfocus(et_hei1);
					}
				}
				// 高差1
				if ((mEditText == et_hei1) || (mEditText == et_hei2)) {
					if ("".equals(et_hei1.getText().toString().trim()) || "".equals(et_hei2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei1.getText().toString());
						double r = Double.parseDouble(et_hei2.getText().toString());
						// 高差
						double hei3 = DoubleUtil.sub(s, r);
						// 写入
						et_hei3.setText(DoubleUtil.killling(hei3));
						// Once both first readings are present, the back distance follows.
						etfocus(et_housj);
					}
				}
				// 后视距
				if (mEditText == et_housj) {
					if ("".equals(et_housj.getText().toString().trim())) {

					} else {
						double d = Double.parseDouble(et_housj.getText().toString());
						if ((Math.abs(d) > xz_qhsj_2) || (Math.abs(d) < xz_qhsj_1)) {
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d) + "</font>"));
							tsdialog(String.format(str_hsj, DoubleUtil.killling(d)));
							return true;
						} else {
							et_housj.setText(DoubleUtil.killling(d));
						}
					}
				}
				// 视距差
				if ((mEditText == et_housj) || (mEditText == et_qiansj)) {
					if ("".equals(et_housj.getText().toString().trim()) || "".equals(et_qiansj.getText().toString().trim())) {

					} else {
						double hous3 = Double.parseDouble(et_housj.getText().toString());
						double qians3 = Double.parseDouble(et_qiansj.getText().toString());
						// 视距差
						double Jv = DoubleUtil.sub(hous3, qians3);
						if (Math.abs(Jv) > xz_sjcd) {
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(Jv) + "</font>"));
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(Jv)));
							return true;
						} else {
							et_sjcd.setText(DoubleUtil.killling(Jv));
							// 后前视距差
							if (!"".equals(et_sjcd.getText().toString().trim())) {
								double d1 = Double.parseDouble(et_sjcd.getText().toString());
								// 累积差
								double d2 = DoubleUtil.sum(d1, SzcllsBean.get(xm_id, DzErActivity.this).gc_lastd);
								if (Math.abs(d2) > xz_ejcd) {
									et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(d2) + "</font>"));
									tsdialog(String.format(str_ejcd, DoubleUtil.killling(d2)));
									return true;
								} else {
									et_ejcd.setText(DoubleUtil.killling(d2));
									tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_shuilx,
											DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
									tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									// Once the distances pass, the back second reading follows.
									etfocus(et_hong1);
								}
							}
						}
					}
				}
				// 后尺黑红面较差
				if ((mEditText == et_hei1) || (mEditText == et_hong1)) {
					if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hei1.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei1.getText().toString());
						double r = Double.parseDouble(et_hong1.getText().toString());
						// 黑红面较差
						double r1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
						if (Math.abs(r1) > xz_qhjpjc) {
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(r1) + "</font>"));
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(r1 / 10)));
							return true;
						} else {
							// After the back second reading, the front second reading comes last
							// in this order.
							etfocus(et_hong2);
							et_hh1.setText(DoubleUtil.killling(r1));
						}
					}
				}
				// 前尺黑红面较差
				if ((mEditText == et_hei2) || (mEditText == et_hong2)) {
					if ("".equals(et_hei2.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hei2.getText().toString());
						double r = Double.parseDouble(et_hong2.getText().toString());
						// 黑红面较差
						double s1 = DoubleUtil.mul(10000, DoubleUtil.sub(s, r));
						if (Math.abs(s1) > xz_qhjpjc) {
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(s1) + "</font>"));
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(s1 / 10)));
							return true;
						} else {
							et_hh2.setText(DoubleUtil.killling(s1));
						}
					}
				}
				// 双面高差
				if ((mEditText == et_hong1) || (mEditText == et_hong2)) {
					if ("".equals(et_hong1.getText().toString().trim()) || "".equals(et_hong2.getText().toString().trim())) {

					} else {
						double s = Double.parseDouble(et_hong1.getText().toString());
						double r = Double.parseDouble(et_hong2.getText().toString());
						// 高差
						double hong3 = DoubleUtil.sub(s, r);
						// 写入
						et_hong3.setText(DoubleUtil.killling(hong3));
					}
				}
				// 高差中数较差
				if ((mEditText == et_hei1) || (mEditText == et_hei2) || (mEditText == et_hong1) || (mEditText == et_hong2)) {
					if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
						double hei3 = Double.parseDouble(et_hei3.getText().toString());
						double hong3 = Double.parseDouble(et_hong3.getText().toString());
						// 高差较差
						double x4 = DoubleUtil.mul(10000, DoubleUtil.sub(hei3, hong3));
						if (!(Math.abs(x4) > xz_gcjc)) {
							lin_one.setFocusable(true);
							lin_one.setFocusableInTouchMode(true);
							lin_one.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
							// 高差中数
							double gaochazhong = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1);
							et_gczs.setText(DoubleUtil.killling(gaochazhong));
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzErActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2.0, -1))));
							et_hh3.setText(DoubleUtil.killling(x4));
						} else {
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(x4) + "</font>"));
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(x4 / 10)));
							return true;
						}
					}
				}
			}
			} catch (NumberFormatException e) {
			}
			// Returning true tells the platform the action was handled, so the IME's default
			// next/done focus move does not override the etfocus chain.
			return true;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(DzErActivity.this);
		// Saving on every pause writes the in-progress station, mirrored into the last SzBean by
		// CustomTextWatcher, even if it was never committed.
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, DzErActivity.this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(DzErActivity.this);
	}

}
