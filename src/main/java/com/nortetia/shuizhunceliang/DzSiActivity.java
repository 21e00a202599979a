/*
 * Runs the entry screen for one levelling station at a time: the user types two sight distances
 * and four staff readings, the screen checks them against fixed limits, and a save writes the
 * station into the project bean that SzcllsBean.get returns for xm_id and persists it through
 * SzcllsBean.bcsql. The last row of that bean's SzList is treated as the open station.
 * CustomTextWatcher copies every keystroke into it, onPause persists it, and onCreate refills the
 * inputs from it. FocusChange and EditorAction repeat the per-field checks when a field loses
 * focus or the keyboard action fires; they fill the derived fields and move focus along the entry
 * order. bc stores a station and opens a new row named with the next TP number. jieshu then adds
 * the running totals to semicolon lists when a segment ends.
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

public class DzSiActivity extends Activity {
	/**
	 * Key for every SzcllsBean.get call in this screen. It is read once from the "id" extra, and
	 * Bundle.getInt gives 0 when that extra is absent.
	 */
	int xm_id;
	TextView tv_1;
	TextView tv_2;
	TextView tv_3;
	LinearLayout lin_one;
	ScrollView scr_one;
	TextView tv_fangfa, tv_cz;
	EditText et_hname, et_qname;
	EditText et_housj, et_sjcd, et_ejcd, et_hh1, et_hh2, et_hh3, et_gczs;
	EditText et_hei1, et_hong1, et_hei2, et_hong2, et_hei3, et_hong3;
	EditText et_qiansj;
	/**
	 * fangfa goes into each saved row's remark and fangfa2 is shown in tv_fangfa. Both are passed
	 * on unchanged when the screen restarts itself.
	 */
	String fangfa;
	String fangfa2;
	Button btn_bc, btn_kg;
	String gfString = "GB/T12897-2006规范";

	/**
	 * Limit in metres on the absolute value of each sight distance. The two templates below are
	 * built from it when the object is created, so changing the limit later would not change their
	 * text.
	 */
	double xz_qhsj = 100;// m
	/**
	 * The %s slot takes the measured value, formatted by DoubleUtil.killling, through
	 * String.format wherever the limit is broken.
	 */
	String str_hsj = "后视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	String str_qsj = "前视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";

	/**
	 * Limit in metres on the absolute difference back distance minus front distance, which bc,
	 * FocusChange and EditorAction store in et_sjcd or sjcd.
	 */
	double xz_sjcd = 3;// m
	String str_sjcd = "前后视距差：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";

	/**
	 * Limit in metres on that difference added to the bean's gc_lastd. For example, a difference
	 * of 2 on a gc_lastd of 7 gives 9, which passes, while 2 on 9 gives 11, which fails.
	 */
	double xz_ejcd = 10;// m
	String str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";

	/**
	 * Limit in millimetres on the gap between the first and second reading on one staff. Readings
	 * are typed in metres, so the gap is multiplied by 1000 first: 1.5234 - 1.5221 = 0.0013 m
	 * becomes 1.3 mm.
	 */
	double xz_qhjpjc = 3;// mm
	String str_hjpjc = "后尺一二次中丝较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";
	String str_qjpjc = "前尺一二次中丝较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc) + "mm";

	/**
	 * Limit in millimetres on hh3, which is 1000 × ((hei1 - hei2) - (hong1 - hong2)) and so equals
	 * hh1 - hh2. For example, 1.3 - 0.6 = 0.7 mm.
	 */
	double xz_gcjc = 5;// mm
	String str_gcjc = "一二次高差较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc) + "mm";

	float sartx = 0;
	float sarty = 0;
	float lastX = 0, lastY = 0;
	double dou_2 = 0;
	int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_yithree);
		PushAgent.getInstance(this).onAppStart();
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// The extras must be present, because getExtras returns null otherwise and the next line
		// would dereference it.
		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// If any required field is empty, the screen closes without calling bc. The open row keeps
		// whatever the text watchers copied into it, and onPause persists that.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals("")
						|| et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
						|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")
						|| et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
					// Focus is moved onto the layout first, so that getCurrentFocus returns a view
					// whose window token can close the keyboard.
					lin_one.setFocusable(true);
					lin_one.setFocusableInTouchMode(true);
					lin_one.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					DzSiActivity.this.finish();
				} else {
					// The last row's jl_name is the text of et_qname, because that field's watcher
					// writes it there. A name longer than two characters that starts with TP
					// triggers a confirmation before the run is ended at that point; a bare "TP"
					// does not.
					String str_9 = SzcllsBean.get(xm_id, DzSiActivity.this).SzList
							.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 1).jl_name;
					if (str_9.length() > 2 && str_9.substring(0, 2).equals("TP")) {

						ContextUtils.showTsDialog(DzSiActivity.this, "提醒",
								"本站前视点为转点 " + str_9 + "，确定要在该转点结束本次水准测量吗？", "取消", "确定", null,
								new View.OnClickListener() {

									public void onClick(View v) {
										// bc returns false for empty, non-numeric or out-of-limit
										// input or a failed write, and the screen then stays open.
										// Passing 1 to jieshu records the end even when the front
										// point is a TP point.
										if (!bc()) return;
										jieshu("保存成功", 1);
										lin_one.setFocusable(true);
										lin_one.setFocusableInTouchMode(true);
										lin_one.requestFocus();
										InputMethodManager imm = (InputMethodManager) getSystemService(
												Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
										DzSiActivity.this.finish();

									}
								});

					} else {
						if (!bc()) return;
						jieshu("保存成功", 1);
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						DzSiActivity.this.finish();

					}
				}
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		// The title, the station counter and the summary labels all read from the bean, not from
		// the intent.
		title.setText(SzcllsBean.get(xm_id, this).gc_name);

		tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// gc_num is the number of the station being typed. The newlines stack the label
		// vertically.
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
		// The three derived gap fields show millimetres, unlike the metre inputs.
		et_hh1.setHint("mm");
		et_hh2.setHint("mm");
		et_hh3.setHint("mm");
		et_gczs = (EditText) findViewById(R.id.et_gczs);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);

		tv_1.setText("水准路线长(m)=");
		// gc_lastd is joined here as a raw double, for example "2.0". The previews in FocusChange
		// and EditorAction format it through DoubleUtil.killling instead.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");

		// gc_num counts the station being typed, so when it exceeds the number of rows no open row
		// exists yet and one is appended. Otherwise the last row is the open station and its six
		// inputs are restored. A stored 0 is shown as empty, so a reading of exactly 0 also comes
		// back blank.
		if (SzcllsBean.get(xm_id, this).gc_num > SzcllsBean.get(xm_id, this).SzList.size()) {
			SzBean fzSzBean = new SzBean();
			fzSzBean.jl_no = SzcllsBean.get(xm_id, this).SzList.size() + 1;
			// The counter steps only on the names TP1, TP2 and so on, met in that order while the
			// list is walked. Rows [BM1, TP1, TP2] give TP3; a TP2 seen before any TP1 is not
			// counted.
			int aaa = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name.equals("TP" + aaa)) {
					aaa++;
				}
			}
			fzSzBean.jl_name = "TP" + aaa;
			SzcllsBean.get(xm_id, this).SzList.add(fzSzBean);
		} else {
			SzBean my_SzBean = SzcllsBean.get(xm_id, this).SzList
					.get(SzcllsBean.get(xm_id, this).SzList.size() - 1);
			et_housj.setText((my_SzBean.jl_hous3 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_hous3)));
			et_qiansj.setText((my_SzBean.jl_qians3 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_qians3)));
			et_hei1.setText((my_SzBean.jl_hei1 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_hei1)));
			et_hong1.setText((my_SzBean.jl_hong1 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_hong1)));
			et_hei2.setText((my_SzBean.jl_hei2 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_hei2)));
			et_hong2.setText((my_SzBean.jl_hong2 == 0 ? "" : DoubleUtil.killling(my_SzBean.jl_hong2)));
		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// With a single row this is the first station: the back point name comes from gc_qd and
		// stays editable. Later stations take the previous row's name and lock the field.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.setText((SzcllsBean.get(xm_id, this).gc_qd));
		} else {
			// Size minus 2 is the station before the open one. Its front point becomes this
			// station's back point, so rows [A, TP1] give "A".
			et_hname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		et_qname.setText((SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 1).jl_name));

		// These watchers are attached after the names have been filled, so filling them does not
		// write back into gc_qd or jl_name.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));
		// Only the six typed inputs get focus and editor listeners. The derived fields are filled
		// by code.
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

		// etcsh runs before the input watchers are attached, so the focus moves it makes cannot
		// echo text changes into the row.
		etcsh();

		// Attached after the restore above, so that refilling the inputs at start does not rewrite
		// the row. From here on, each change in any of these ten fields rewrites all of the open
		// row's values.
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

		// On the first station the cursor starts in the start-point name instead of the first
		// reading.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		Button btn_cla = (Button) findViewById(R.id.btn_cla);
		btn_cla.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing each input fires its watcher, which empties the dependent derived
				// fields and writes the blank values into the open row.
				ContextUtils.showTsDialog(DzSiActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {

					public void onClick(View v) {
						tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
						tv_3.setText("高差中数累积值(m)=");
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
		});
		Button btn_qcqjz = (Button) findViewById(R.id.btn_qcqjz);
		btn_qcqjz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The listener given to delDialog finishes this screen and starts a fresh one with
				// the same three extras, so onCreate rebuilds every field from the bean.
				ShuizhunDialog.delDialog(DzSiActivity.this, SzcllsBean.get(xm_id, DzSiActivity.this), new View.OnClickListener() {

					public void onClick(View v) {
						DzSiActivity.this.finish();
						Intent intent = new Intent();
						Bundle bundle1 = new Bundle();
						bundle1.putInt("id", xm_id);

						bundle1.putString("fangfa", fangfa);
						bundle1.putString("fangfa2", fangfa2);
						intent.setClass(DzSiActivity.this, DzSiActivity.class);
						intent.putExtras(bundle1);
						startActivity(intent);

					}
				});
			}
		});
		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// jieshu runs whether or not bc stored the station. With 0 it records nothing when
				// the station before the open row ends at a TP point, and its station-number check
				// blocks a second entry for the same station.
				bc();
				jieshu("", 0);
			}
		});
		btn_kg = (Button) findViewById(R.id.btn_kg);
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				etfocusBoolean = !etfocusBoolean;

				if (etfocusBoolean) {
					etcsh();
					etcsh();
					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);

					Toast.makeText(DzSiActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DzSiActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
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
		// Looked up last. It is used only in click and editor-action callbacks, which the user
		// triggers after onCreate returns.
		lin_one = (LinearLayout) findViewById(R.id.lin_one);
	}

	/**
	 * Expects bc to have just appended the new open row, so size minus 2 is the station just saved
	 * and gc_num minus 1 is its number. Each call that gets past the guards adds one entry to each
	 * of five semicolon lists and one value to gc_type, then persists.
	 */
	public void jieshu(String str3, int aaaa) {// 返回为1时作结束处理
		// Fewer than two rows means no station has been saved yet.
		if (SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() < 2) {
			return;
		}
		String str_9 = SzcllsBean.get(xm_id, DzSiActivity.this).SzList
				.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 2).jl_name;
		// With 0, nothing is recorded when the saved station ends at a point longer than two
		// characters that starts with TP. With 1 this check is skipped.
		if (aaaa == 0 && str_9.length() > 2 && str_9.substring(0, 2).equals("TP")) {
			return;
		}

		// These totals have already been advanced by bc, so each list entry is the running total
		// through the station just saved.
		String str5 = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);// 前后视距差累积
		String str6 = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx);
		// 高差中数累积值
		String str7 = DoubleUtil.killling(SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs);
		String gc_lastd2 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd2;
		String gc_shuilx2 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx2;
		String gc_gczs2 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs2;
		String gc_zd2 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_zd2;
		String gc_no = SzcllsBean.get(xm_id, DzSiActivity.this).gc_no;
		String[] ss = null;
		if (gc_no != null) {
			ss = gc_no.split(";");
		}
		// This blocks a second entry for the same station. After station 4 is saved, gc_num is 5,
		// and a gc_no of "2;4;" splits to ["2", "4"] (String.split drops the trailing empty part),
		// so "4" matches and the method returns.
		if (ss != null && (SzcllsBean.get(xm_id, DzSiActivity.this).gc_num - 1 + "").equals(ss[ss.length - 1])) {
			return;
		}

		// The five strings grow in step, with one entry per recorded segment end. The position of
		// an entry in each list lines up with the position of its aaaa value in gc_type.
		if (gc_zd2 != null) {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_zd2 = gc_zd2
					+ SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 2).jl_name + ";";// 折点
		} else {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_zd2 = SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 2).jl_name
					+ ";";// 折点
		}
		if (gc_no != null) {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_no = gc_no + (SzcllsBean.get(xm_id, DzSiActivity.this).gc_num - 1) + ";";// 站号
		} else {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_no = (SzcllsBean.get(xm_id, DzSiActivity.this).gc_num - 1) + ";";// 站号
		}
		if (gc_lastd2 != null) {
			// Double.parseDouble turns the formatted text back into a double, so this list stores
			// Java's double text, such as "9.0". The two lists below store the killling text as it
			// is.
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd2 = gc_lastd2 + Double.parseDouble(str5) + ";";// 累积
		} else {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd2 = Double.parseDouble(str5) + ";";// 累积
		}
		if (gc_shuilx2 != null) {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx2 = gc_shuilx2 + str6 + ";";// 路线长
		} else {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx2 = str6 + ";";// 路线长
		}
		if (gc_gczs2 != null) {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs2 = gc_gczs2 + str7 + ";";// 高差中数
		} else {
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs2 = str7 + ";";// 高差中数
		}
		// aaaa is 1 when the run ends from the back button and 0 from the save button. str3 goes
		// to bcsql: the success text from the back button, an empty one from the save button.
		SzcllsBean.get(xm_id, DzSiActivity.this).gc_type.add(aaaa);
		SzcllsBean.bcsql(DzSiActivity.this, SzcllsBean.get(xm_id, DzSiActivity.this), str3);
	}

	/**
	 * Checks the typed station and stores it in the open row, appends a new open row, advances the
	 * bean's totals and persists. It returns true only when bcsql succeeds. The checks run in a
	 * fixed order; the first failure shows a message and returns false before anything in the bean
	 * is changed.
	 */
	public boolean bc() {
		if (et_housj.getText().toString().equals("") || et_qiansj.getText().toString().equals("")) {
			ContextUtils.showDialog(DzSiActivity.this, "有参数为空，请继续输入", null);
			return false;
		} else if (et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(DzSiActivity.this, "有参数为空，请继续输入", null);
			return false;
		} else if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(DzSiActivity.this, "点名为空，请继续输入", null);
			return false;
		} else if (!isNum(et_housj) || !isNum(et_qiansj) || !isNum(et_hei1) || !isNum(et_hei2) || !isNum(et_hong1) || !isNum(et_hong2)) {
			ContextUtils.showDialog(DzSiActivity.this, "有参数无效，请检查输入", null);
			return false;
		} else {
			// Text that is not a number was refused by isNum above.
			double housj = Double.parseDouble(et_housj.getText().toString());
			double qiansj = Double.parseDouble(et_qiansj.getText().toString());
			// Worked station: a back distance of 50 and a front distance of 48 give sjcd 2, under
			// the limit of 3. On a gc_lastd of 7 that gives ejcd 9, under the limit of 10.
			double sjcd = DoubleUtil.sub(housj, qiansj);
			double ejcd = DoubleUtil.sum(sjcd, SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);

			double hei1 = Double.parseDouble(et_hei1.getText().toString());
			double hei2 = Double.parseDouble(et_hei2.getText().toString());
			// hei3 and hong3 are back minus front for the first and the second readings. With back
			// 1.5234 and 1.5221 and front 1.2001 and 1.1995, this gives 0.3233 and 0.3226.
			double hei3 = DoubleUtil.sub(hei1, hei2);
			double hong1 = Double.parseDouble(et_hong1.getText().toString());
			double hong2 = Double.parseDouble(et_hong2.getText().toString());
			double hong3 = DoubleUtil.sub(hong1, hong2);

			// A limit breach goes through tsdialog, whose confirmation clears all six inputs, so
			// the whole station is typed again.
			if (Math.abs(housj) > xz_qhsj) {
				tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
				return false;
			}
			if (Math.abs(qiansj) > xz_qhsj) {
				tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
				return false;
			}
			if (Math.abs(sjcd) > xz_sjcd) {
				tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
				return false;
			}
			if (Math.abs(ejcd) > xz_ejcd) {
				tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
				return false;
			}
			// hh1 compares the two readings on the back staff: (1.5234 - 1.5221) × 1000 = 1.3 mm,
			// within 3.
			double hh1 = DoubleUtil.mul(1000, DoubleUtil.sub(hei1, hong1));
			if (Math.abs(hh1) > xz_qhjpjc) {
				tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)));
				return false;
			}
			// hh2 does the same for the front staff: (1.2001 - 1.1995) × 1000 = 0.6 mm.
			double hh2 = DoubleUtil.mul(1000, DoubleUtil.sub(hei2, hong2));
			if (Math.abs(hh2) > xz_qhjpjc) {
				tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)));
				return false;
			}

			// (0.3233 - 0.3226) × 1000 = 0.7 mm, within the limit of 5, and equal to hh1 - hh2.
			double hh3 = DoubleUtil.mul(1000, DoubleUtil.sub(hei3, hong3));
			if (Math.abs(hh3) > xz_gcjc) {
				tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)));
				return false;
			}

			// The stored height difference is half the sum of the two, for example (0.3233 +
			// 0.3226) / 2 = 0.32295 before DoubleUtil.div applies its third argument.
			double gczs = DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1);
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat myFmt3 = new SimpleDateFormat(" HH:mm ");

			SimpleDateFormat myFmt4 = new SimpleDateFormat(" HH时mm分 ");
			Date now = new Date(System.currentTimeMillis());

			String str_one = myFmt.format(now);// 时间
			String str_two = myFmt2.format(now);
			String str_three = myFmt3.format(now);
			String str_four = myFmt4.format(now);

			// aaa is the open row's index, and that row becomes the saved station numbered gc_num.
			// Slot 3 of the back and front distance fields holds the distances, and slot 4 holds
			// sjcd and its running sum ejcd.
			int aaa = SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 1;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_no = SzcllsBean.get(xm_id, DzSiActivity.this).gc_num;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous1 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous2 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous3 = housj;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous4 = sjcd;

			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians1 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians2 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians3 = qiansj;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians4 = ejcd;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_fang1 = "后";
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_fang2 = "前";

			// The remark holds fangfa followed by the save date as yyyy/MM/dd and the time as
			// HH:mm, with the spaces myFmt3 adds around the time.
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_beizhu = "测量方法：" + fangfa + "； 保存时间：" + str_one + str_three;// 备注

			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_fang4 = "h";
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_fang3 = "后－前";
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei1 = hei1;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei2 = hei2;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei3 = hei3;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei4 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong1 = hong1;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong2 = hong2;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong3 = hong3;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong4 = 0;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_heihong1 = hh1;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_heihong2 = hh2;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_heihong3 = hh3;

			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_gaochazhongshu = gczs;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_date = System.currentTimeMillis();
			// gc_zd holds the front point name of the most recently saved station.
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_zd = SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_name;// 折点
			SzBean fzSzBean = new SzBean();
			// The new open row is numbered gc_num + 1, which matches the bean's count after the
			// increment below. Its name comes from the same TP counter used in onCreate.
			fzSzBean.jl_no = SzcllsBean.get(xm_id, DzSiActivity.this).gc_num + 1;
			int aaaa = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(i).jl_name.equals("TP" + aaaa)) {
					aaaa++;
				}
			}
			fzSzBean.jl_name = "TP" + aaaa;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.add(fzSzBean);

			ContentValues values = new ContentValues();
			// The start time is set only on the first station; the end time moves on with every
			// save.
			if (SzcllsBean.get(xm_id, DzSiActivity.this).gc_num == 1) {
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_sjks = System.currentTimeMillis();
			}
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_sjjs = System.currentTimeMillis();
			// Snapshot taken before the totals are advanced, so the else branch can restore them.
			double lastd0 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd;
			double shuilx0 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx;
			double gczs0 = SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs;
			// For example, gc_shuilx of 200 plus 50 + 48 gives 298, and gc_gczs grows by 0.32295.
			// gc_lastd is replaced by ejcd, not added to, because ejcd already includes the old
			// value.
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_num = SzcllsBean.get(xm_id, DzSiActivity.this).gc_num + 1;
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd = ejcd;

			SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx = DoubleUtil.sum(
					SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx, DoubleUtil.sum(housj, qiansj));
			SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs, gczs);

			// The bean has already been advanced above when this persists it. A false result
			// rolls back the totals and the new open row.
			if (SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), "")) {
				// Clearing the inputs fires their watchers, which now write blank values into the
				// newly appended row and clear the derived fields.
				tv_1.setText("水准路线长(m)=");
				tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
				tv_3.setText("高差中数累积值(m)=");
				et_housj.setHint("1后视距m");
				et_qiansj.setHint("5前视距m");
				et_hei1.setHint("2后一次中丝m");
				et_hong1.setHint("3后二次中丝m");
				et_hei2.setHint("4前一次中丝m");
				et_hong2.setHint("6前二次中丝m");

				et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

				etfocus(et_housj);
				tv_fangfa.setText(fangfa2);
				tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_num);
				et_housj.setText("");
				et_qiansj.setText("");

				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");

				if (SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() == 1) {
					et_hname.setText((SzcllsBean.get(xm_id, DzSiActivity.this).gc_qd));
				} else {
					// After the save the list has at least two rows, so the back point becomes the
					// saved station's front point and is locked.
					et_hname.setText(SzcllsBean.get(xm_id, DzSiActivity.this).SzList
							.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 2).jl_name);
					et_hname.setEnabled(false);
					et_hname.setFocusable(false);
				}
				et_qname.setText((SzcllsBean.get(xm_id, DzSiActivity.this).SzList
						.get(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 1).jl_name));
				return true;
			} else {
				// Only gc_num, the three totals and the appended row are restored. The values
				// written into the saved row, gc_zd and the two timestamps keep what was set
				// above.
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_num = SzcllsBean.get(xm_id, DzSiActivity.this).gc_num - 1;
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd = lastd0;
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx = shuilx0;
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs = gczs0;
				SzcllsBean.get(xm_id, DzSiActivity.this).SzList.remove(SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 1);
				return false;
			}
		}
	}

	/**
	 * When true, etfocus lets only its target field take focus, which forces input in the numbered
	 * order. It starts true.
	 */
	Boolean etfocusBoolean = true;

	/**
	 * Accepts any text that Double.parseDouble takes, including surrounding spaces and exponent
	 * forms such as 1e2.
	 */
	private boolean isNum(EditText et) {
		try {
			Double.parseDouble(et.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The hints number the entry order: back distance 1, back first reading 2, back second reading
	 * 3, front first reading 4, front distance 5, front second reading 6. The checks below follow
	 * that order.
	 */
	public void etcsh() {

		et_housj.setHint("1后视距m");
		et_qiansj.setHint("5前视距m");
		et_hei1.setHint("2后一次中丝m");
		et_hong1.setHint("3后二次中丝m");
		et_hei2.setHint("4前一次中丝m");
		et_hong2.setHint("6前二次中丝m");

		et_housj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_qiansj.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_hei1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_hong1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_hei2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_hong2.setImeOptions(EditorInfo.IME_ACTION_DONE);

		tv_fangfa.setText(fangfa2);
		// Each check can move focus again, and the last one that fires wins. With only et_housj
		// filled, focus ends on et_hei1. With et_housj, et_hei1 and et_hong1 filled, it ends on
		// et_hei2.
		etfocus(et_housj);
		if (!et_housj.getText().toString().equals("")) {
			etfocus(et_hei1);
		}
		if (!et_hei1.getText().toString().equals("")) {
			etfocus(et_hong1);
		}

		if (!et_hong1.getText().toString().equals("")) {
			etfocus(et_hei2);
		}
		if (!et_hei2.getText().toString().equals("")) {
			etfocus(et_qiansj);
		}

		if (!et_qiansj.getText().toString().equals("")) {
			etfocus(et_hong2);
		}

	}

	/**
	 * Hides the keyboard and shows the limit message titled with the current station number. The
	 * catch covers getCurrentFocus returning null when no view has focus.
	 */
	public void tsdialog(String tsxx) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}

		ShuizhunMainActivity.showDialog(DzSiActivity.this,
				"第" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_num + "站超限信息", tsxx, "", new View.OnClickListener() {

					// The listener clears all six inputs, which through the watchers also clears
					// the derived fields, and then puts the cursor back on the first field.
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
	 * In sequential mode all six inputs are made unfocusable, and View.setFocusable(false) also
	 * removes focus in touch mode, so only etname can take focus afterwards. Otherwise all six
	 * become focusable.
	 */
	public void etfocus(EditText etname) {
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
		etname.setFocusable(true);
		etname.setFocusableInTouchMode(true);
		etname.requestFocus();

		// The keyboard is requested 50 ms later, after the focus change has taken effect.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) DzSiActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etname, InputMethodManager.SHOW_FORCED);
				// Cancelling after its single run ends the timer's thread.
				timer.cancel();

			}
		}, 50);
	}

	public double housj(double db_hous, double db_qians) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(db_hous, db_qians)), 10, -1);
	}

	public double qiansj(double db_hous, double db_qians) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(db_hous, db_qians)), 10, -1);
	}

	/**
	 * Persists the bean on every pause, so the open row the watchers keep current survives leaving
	 * the screen. onCreate later restores its six inputs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟
		SzcllsBean.bcsql(this, SzcllsBean.get(xm_id, this), "");
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	// 监听EditText改变的类
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// When a watched input is emptied, the derived values built from it are cleared and
			// the summary labels are reset, so no stale difference stays beside a blank reading.
			if ("".equals(mEditText.getText().toString().trim())) {
				if (mEditText == et_housj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
				}
				if (mEditText == et_qiansj) {
					et_sjcd.setText("");
					et_ejcd.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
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
			// The index is worked out on each change, so after bc appends a row the watchers write
			// into the new open row.
			int aaa = SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() - 1;
			// Only on the first station is the back point name stored, in gc_qd; later back points
			// come from the previous row.
			if (mEditText == et_hname && SzcllsBean.get(xm_id, DzSiActivity.this).SzList.size() == 1) {
				SzcllsBean.get(xm_id, DzSiActivity.this).gc_qd = et_hname.getText().toString();
			}
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_name = et_qname.getText().toString();
			}

			// FaiMath.getDouble converts each field's text. The derived fields et_sjcd, et_ejcd,
			// et_hei3 and et_hong3 are copied along with the six inputs.
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_no = SzcllsBean.get(xm_id, DzSiActivity.this).gc_num;
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());

			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());

			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, DzSiActivity.this).SzList.get(aaa).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());

		}

		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Acts only when a field loses focus. It reformats the value, fills the derived fields and
	 * checks the limits for each pair the field belongs to. The first breach shows tsdialog,
	 * writes the value in red through Html.fromHtml and returns, so later checks wait for the next
	 * loss of focus.
	 */
	private class FocusChange implements View.OnFocusChangeListener {
		EditText etname;

		public FocusChange(EditText e) {
			etname = e;
		}

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Text that Double.parseDouble rejects lands in the catch below, which ends the
			// handler and leaves any later derived fields as they were.
			try {
			if (!arg1) {
				if (etname == et_housj) {
					if (!"".equals(et_housj.getText().toString().trim())) {
						double housj = Double.parseDouble(et_housj.getText().toString());// 后视距

						if (Math.abs(housj) > xz_qhsj) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
							return;
						} else {
							// Rewriting the field with the formatted value fires its watcher once
							// more.
							et_housj.setText("" + DoubleUtil.killling(housj));

						}
					}
				}
				// Back minus front of the first readings. It is shown without a limit check,
				// because only hh3 limits it.
				if (etname == et_hei1 || etname == et_hei2) {
					if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
						double hei1 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
								Double.parseDouble(et_hei2.getText().toString()));
						et_hei3.setText("" + DoubleUtil.killling(hei1));
					}
				}
				if (etname == et_qiansj) {
					if (!"".equals(et_qiansj.getText().toString().trim())) {
						double qiansj = Double.parseDouble(et_qiansj.getText().toString());// 前视距
						if (Math.abs(qiansj) > xz_qhsj) {
							tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
							return;
						} else {
							et_qiansj.setText("" + DoubleUtil.killling(qiansj));
						}
					}
				}
				// When both distances are present, the difference and then its running sum on
				// gc_lastd are checked in turn. The sum is read back from et_sjcd as just written.
				if (etname == et_housj || etname == et_qiansj) {
					if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
						double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),
								Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(sjcd) > xz_sjcd) {
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
							return;
						} else {
							et_sjcd.setText("" + DoubleUtil.killling(sjcd));
						}

						if (!"".equals(et_sjcd.getText().toString().trim())) {
							double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()),
									SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
							if (Math.abs(ejcd) > xz_ejcd) {
								tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
								et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
								return;
							} else {
								et_ejcd.setText("" + DoubleUtil.killling(ejcd));

								// Preview only: route length gc_shuilx plus both distances, for
								// example 200 + 50 + 48 = 298. The bean's total changes only in
								// bc.
								tv_1.setText("水准路线长(m)="
										+ DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx, DoubleUtil.sum(
												Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
								tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));

							}
						}
					}
				}

				if (etname == et_hei2 || etname == et_hong2) {
					if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {

						double hh2 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei2.getText().toString()),
								Double.parseDouble(et_hong2.getText().toString())));

						// hh2 is checked when either front reading loses focus and both are
						// filled; hh1 below does the same for the back staff.
						if (!(Math.abs(hh2) <= xz_qhjpjc)) {
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)));
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh2) + "</font>"));
							return;
						} else {
							et_hh2.setText(DoubleUtil.killling(hh2));
						}
					}
				}
				if (etname == et_hei1 || etname == et_hong1) {
					if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hei1.getText().toString().trim())) {

						double hh1 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
								Double.parseDouble(et_hong1.getText().toString())));

						if (!(Math.abs(hh1) <= xz_qhjpjc)) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)));
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh1) + "</font>"));
							return;
						} else {

							et_hh1.setText(DoubleUtil.killling(hh1));
						}
					}
				}

				// Back minus front of the second readings, shown without a limit check of its own.
				if (etname == et_hong1 || etname == et_hong2) {
					if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
						double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),
								Double.parseDouble(et_hong2.getText().toString()));

						et_hong3.setText("" + DoubleUtil.killling(hong3));
					}

				}
				// Runs once both difference fields hold values. On a pass the keyboard closes,
				// et_gczs shows their mean, and tv_3 previews gc_gczs plus that mean without
				// storing it.
				if (etname == et_hei1 || etname == et_hei2 || etname == et_hong1 || etname == et_hong2) {
					if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
						double hh3 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
								Double.parseDouble(et_hong3.getText().toString())));
						if (!(Math.abs(hh3) <= xz_gcjc)) {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)));
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh3) + "</font>"));
						} else {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);
							et_gczs.setText(DoubleUtil.killling(
									DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())), 2, -1)));
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs,
									DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())), 2, -1))));
							et_hh3.setText(DoubleUtil.killling(hh3));
						}

					}
				}
			}
			} catch (NumberFormatException e) {
			}

		}
	}

	/**
	 * Handles the keyboard action on the six inputs with the same checks as FocusChange. It also
	 * moves focus along the order of the numbered hints: et_housj, et_hei1, et_hong1, et_hei2,
	 * et_qiansj, et_hong2.
	 */
	private class EditorAction implements TextView.OnEditorActionListener {
		EditText etname;

		public EditorAction(EditText e) {
			etname = e;
		}

		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
			try {
			if (etname == et_housj) {
				if (!"".equals(et_housj.getText().toString().trim())) {
					double housj = Double.parseDouble(et_housj.getText().toString());// 后视距

					if (Math.abs(housj) > xz_qhsj) {
						tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
						et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
						return true;
					} else {
						et_housj.setText("" + DoubleUtil.killling(housj));

						etfocus(et_hei1);
					}
				}
			}
			// The blocks run in order, and each may call etfocus, so the last one that fires
			// decides focus. For et_hei1, with et_hong1 and et_hei2 filled and et_hong3 empty,
			// focus goes to et_hong1, then et_hei2, and ends on et_qiansj.
			if (etname == et_hei1) {

				if (!"".equals(et_hei1.getText().toString().trim())) {
					etfocus(et_hong1);
				}
			}
			if (etname == et_hei1 || etname == et_hong1) {
				if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hei1.getText().toString().trim())) {
					double hh1 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
							Double.parseDouble(et_hong1.getText().toString())));

					if (!(Math.abs(hh1) <= xz_qhjpjc)) {
						tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)));
						et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh1) + "</font>"));
						return true;
					} else {
						etfocus(et_hei2);
						et_hh1.setText(DoubleUtil.killling(hh1));
					}
				}
			}

			if (etname == et_hei1 || etname == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim()) && !"".equals(et_hei2.getText().toString().trim())) {
					double hei1 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()),
							Double.parseDouble(et_hei2.getText().toString()));
					et_hei3.setText("" + DoubleUtil.killling(hei1));
					etfocus(et_qiansj);
				}
			}
			if (etname == et_qiansj) {

				if (!"".equals(et_qiansj.getText().toString().trim())) {
					double qiansj = Double.parseDouble(et_qiansj.getText().toString());// 前视距
					if (Math.abs(qiansj) > xz_qhsj) {
						tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
						et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
						return true;
					} else {
						et_qiansj.setText("" + DoubleUtil.killling(qiansj));
					}
				}
			}
			// When the action fires on et_housj with et_qiansj already filled, this block also
			// runs and can move focus on to et_hong2, past the earlier jump to et_hei1.
			if (etname == et_housj || etname == et_qiansj) {
				if (!"".equals(et_housj.getText().toString().trim()) && !"".equals(et_qiansj.getText().toString().trim())) {
					double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()),
							Double.parseDouble(et_qiansj.getText().toString()));
					if (Math.abs(sjcd) > xz_sjcd) {
						tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
						et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
						return true;
					} else {
						et_sjcd.setText("" + DoubleUtil.killling(sjcd));

					}

					if (!"".equals(et_sjcd.getText().toString().trim())) {
						double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()),
								SzcllsBean.get(xm_id, DzSiActivity.this).gc_lastd);
						if (Math.abs(ejcd) > xz_ejcd) {
							tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
							et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
							return true;
						} else {
							et_ejcd.setText("" + DoubleUtil.killling(ejcd));

							tv_1.setText("水准路线长(m)="
									+ DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSiActivity.this).gc_shuilx, DoubleUtil.sum(
											Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
							tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));

							etfocus(et_hong2);
						}
					}
				}
			}

			if (etname == et_hei2 || etname == et_hong2) {
				if (!"".equals(et_hei2.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {

					double hh2 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei2.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString())));

					if (!(Math.abs(hh2) <= xz_qhjpjc)) {
						tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)));
						et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh2) + "</font>"));
						return true;
					} else {
						et_hh2.setText(DoubleUtil.killling(hh2));
					}
				}
			}

			if (etname == et_hong1 || etname == et_hong2) {
				if (!"".equals(et_hong1.getText().toString().trim()) && !"".equals(et_hong2.getText().toString().trim())) {
					double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));

					et_hong3.setText("" + DoubleUtil.killling(hong3));
				}
			}

			// On a pass, focus moves to the layout and the keyboard closes, which ends entry for
			// the station. A breach needs no return because this is the last check.
			if (etname == et_hei1 || etname == et_hei2 || etname == et_hong1 || etname == et_hong2) {
				if (!"".equals(et_hei3.getText().toString().trim()) && !"".equals(et_hong3.getText().toString().trim())) {
					double hh3 = DoubleUtil.mul(1000, DoubleUtil.sub(Double.parseDouble(et_hei3.getText().toString()),
							Double.parseDouble(et_hong3.getText().toString())));

					if (!(Math.abs(hh3) <= xz_gcjc)) {
						tsdialog(String.format(str_gcjc, DoubleUtil.killling(hh3)));
						et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hh3) + "</font>"));

					} else {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();
						imm.hideSoftInputFromWindow(et_housj.getWindowToken(), 0);

						et_gczs.setText(DoubleUtil.killling(
								DoubleUtil.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())), 2, -1)));

						tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, DzSiActivity.this).gc_gczs, DoubleUtil
								.div(DoubleUtil.sum(Double.parseDouble(et_hei3.getText().toString()), Double.parseDouble(et_hong3.getText().toString())), 2, -1))));
						et_hh3.setText(DoubleUtil.killling(hh3));

					}
				}
			}

			} catch (NumberFormatException e) {
			}

			// Returning true consumes every action, including on breaches and empty fields, so the
			// keyboard's default move to the next field never runs and focus changes only through
			// etfocus.
			return true;
		}
	}
}
