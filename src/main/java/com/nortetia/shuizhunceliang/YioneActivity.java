/*
 * Records one station of a levelling run. The user types back and fore staff stadia readings in mm
 * and base and auxiliary middle-wire readings in cm. From these the screen derives sight
 * distances, their differences and height differences, and checks each against the xz_ limits. All
 * shared state lives in the project object from SzcllsBean.get(xm_id, this), which every listener
 * reads, writes and persists with SzcllsBean.bcsql. CustomTextWatcher mirrors raw input into the
 * last point, FocusChange and EditorAction recompute and check derived values, bc() commits the
 * station and appends the next point, and jieshu() may then record a segment end.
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
 * Runs the whole station entry screen. xm_id selects the project; clfx together with the current
 * station number gc_num decides which staff is read first and in which order the eight fields are
 * filled.
 */
public class YioneActivity extends Activity {

	Button btn_kg, btn_bc;
	TextView tv_fangfa, tv_cz, tv_1, tv_2, tv_3;
	/**
	 * et_hous/et_qians take the back/fore upper stadia readings and et_houx/et_qianx the lower
	 * ones, all in mm. et_housj, et_qiansj, et_sjcd and et_ejcd show computed sight distances and
	 * their differences in m. et_hh1..et_hh3 show check differences in 0.1 mm, and et_gczs shows
	 * the mean height difference.
	 */
	EditText et_hous, et_qians, et_houx, et_qianx, et_housj, et_qiansj, et_sjcd, et_ejcd, et_hname, et_qname, et_hh1, et_hh2, et_hh3, et_gczs;
	/**
	 * et_hei1/et_hei2 are the back/fore base middle-wire readings in cm. et_hei3 is their
	 * difference (back minus fore), and et_hei4 is the back-staff check of mean stadia reading
	 * against middle reading.
	 */
	EditText et_hei1, et_hei2, et_hei3, et_hei4;
	/**
	 * et_hong1/et_hong2 are the back/fore auxiliary middle-wire readings in cm and et_hong3 is
	 * their difference. et_hong4 holds the fore-staff stadia check, which is computed from et_hei2
	 * rather than from an auxiliary reading.
	 */
	EditText et_hong1, et_hong2, et_hong3, et_hong4;
	/**
	 * Both come from the starting intent. clfx is shown as 往 when 0 and 返 when 1, and it is added
	 * to gc_num for every parity test in this class.
	 */
	int xm_id, clfx;
	/**
	 * fangfa is written into each committed point's remark; fangfa2 prefixes the method label in
	 * tv_fangfa.
	 */
	String fangfa, fangfa2;
	LinearLayout lin_one;
	ScrollView scr_one;
	String gfString = "GB/T12897-2006规范";
	// 限值
	double xz_qhx = 500;
	/**
	 * Each %s template is filled with String.format and the offending value. The limit text is
	 * built once, when the activity is constructed, from the xz_ value at that moment.
	 */
	String str_hx = "后尺下丝读数：%smm\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhx) + "mm";
	String str_qx = "前尺下丝读数：%smm\n" + gfString + "：≥" + DoubleUtil.killling(xz_qhx) + "mm";
	/**
	 * Maximum sight distance in m. The check is strict, so |housj| of 30 passes and 30.1 fails.
	 */
	double xz_qhsj = 30;
	String str_hsj = "后视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	String str_qsj = "前视距值：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhsj) + "m";
	/**
	 * Kept in 0.1 mm units, the same units as hei4 and hong4, so the message divides by 10 and
	 * shows 3 mm.
	 */
	double xz_hh4 = 30;
	String str_hhh4 = "后尺上下丝读数平均值与中丝读数的差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_hh4 / 10) + "mm";
	String str_qhh4 = "前尺上下丝读数平均值与中丝读数的差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_hh4 / 10) + "mm";
	/**
	 * Maximum per-station difference |back distance − fore distance| in m. For example, 30.0 −
	 * 29.6 = 0.4 passes.
	 */
	double xz_sjcd = 0.5;
	String str_sjcd = "前后视距差：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_sjcd) + "m";
	/**
	 * Maximum for the accumulated difference sjcd + gc_lastd in m. For example, 0.4 added to a
	 * carried 1.2 gives 1.6 and fails.
	 */
	double xz_ejcd = 1.5;
	String str_ejcd = "前后视距差累积：%sm\n" + gfString + "：≤" + DoubleUtil.killling(xz_ejcd) + "m";
	/**
	 * Limit for base-versus-auxiliary reading difference in 0.1 mm units, shown as 0.3 mm. The
	 * check is strict, so 3 passes and 4 fails.
	 */
	double xz_qhjpjc = 3;
	String str_hjpjc = "后尺基辅分划读数较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc / 10) + "mm";
	String str_qjpjc = "前尺基辅分划读数较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc / 10) + "mm";
	/**
	 * Limit for the difference between the base and auxiliary height differences in 0.1 mm units,
	 * shown as 0.4 mm.
	 */
	double xz_gcjc = 4;
	String str_gcjc = "基辅分划所测高差较差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_gcjc / 10) + "mm";

	float sartx = 0;
	float sarty = 0;
	float lastX = 0;
	float lastY = 0;
	double dou_2 = 0;
	int flag = 1;
	/**
	 * True means sequential entry: etfocus then makes every reading field except its target
	 * unfocusable, so the user is led field by field.
	 */
	Boolean etfocusBoolean = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_yione);
		PushAgent.getInstance(this).onAppStart();

		Bundle bundle = new Bundle();
		// The extras must carry id, fangfa, fangfa2 and clfx. The restart in the btn_qcqjz handler
		// passes the same four keys back.
		bundle = this.getIntent().getExtras();
		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");
		clfx = bundle.getInt("clfx");

		((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If any reading or either point name is empty, nothing is saved and the screen
				// just closes below. A half-entered station is still kept in the current point by
				// the text watchers.
				if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("") || et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("") || et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("") || et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("") || et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {

				} else {
					// The last point in the list is the current fore point. If its name starts
					// with "TP" and is longer than two characters, for example "TP3", the user
					// must confirm ending the run on a turning point.
					String str = SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 1).jl_name;
					if (str.length() > 2 && str.substring(0, 2).equals("TP")) {
						ContextUtils.showTsDialog(YioneActivity.this, "提醒", "本站前视点为转点 " + str + "，确定要在该转点结束本次水准测量吗？", "取消", "确定", null, new View.OnClickListener() {
							public void onClick(View v) {
								// If bc fails it has already shown its own dialog, so returning
								// keeps the screen open for correction.
								if (!bc()) return;
								// key 1 makes jieshu skip its turning-point test, because the user
								// has just confirmed ending on one.
								jieshu("保存成功", 1);

								// Moving focus to the layout before hiding the keyboard gives
								// getCurrentFocus() a view whose window token can be used.
								lin_one.setFocusable(true);
								lin_one.setFocusableInTouchMode(true);
								lin_one.requestFocus();
								((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);// 隐藏键盘

								YioneActivity.this.finish();

							}
						});
						// The dialog handles save and close itself, so the click handler stops
						// here and does not finish the screen before the user answers.
						return;
					} else {
						// A named, non-TP fore point: save, record the segment end, then fall
						// through to close. A failed bc leaves the screen open.
						if (!bc()) return;
						jieshu("保存成功", 1);
					}
				}

				lin_one.setFocusable(true);
				lin_one.setFocusableInTouchMode(true);
				lin_one.requestFocus();
				((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);// 隐藏键盘

				YioneActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(SzcllsBean.get(xm_id, this).gc_name);

		tv_fangfa = (TextView) findViewById(R.id.tv_fangfa);
		tv_fangfa.setText(fangfa2);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// Shows the station number stacked under the vertical 测 站 label.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, this).gc_num);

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
		// These fields receive base/auxiliary differences scaled by 100 from cm, hence the 0.1 mm
		// unit hint.
		et_hh1.setHint("0.1\nmm");
		et_hh2.setHint("0.1\nmm");
		et_hh3.setHint("0.1\nmm");

		et_gczs = (EditText) findViewById(R.id.et_gczs);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_1.setText("水准路线长(m)=");
		// Starts with the accumulated distance difference carried from earlier stations. The focus
		// listeners replace it with a preview once this station's distances are known.
		tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, this).gc_lastd);
		tv_3.setText("高差中数累积值(m)=");

		// 如果本站已存测量，就加载上次测量的数据，否则就在列表末尾新建一个点
		if (SzcllsBean.get(xm_id, this).gc_num > SzcllsBean.get(xm_id, this).SzList.size()) {
			// The new point is numbered after the list size and named TP n. n is one more than the
			// length of the TP1, TP2, ... run found while scanning names in list order: names [A,
			// TP1, TP2] give TP3, and an empty list gives TP1.
			SzBean szb = new SzBean();
			szb.jl_no = SzcllsBean.get(xm_id, this).SzList.size() + 1;
			int index = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name.equals("TP" + index)) {
					index++;
				}
			}
			szb.jl_name = "TP" + index;
			SzcllsBean.get(xm_id, this).SzList.add(szb);
		} else {
			// A point that was started but not committed is reloaded into the fields. Zero is
			// shown as empty, so an untouched point shows blank fields. jl_hous2/jl_qians2 hold
			// the lower readings.
			SzBean szb = SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 1);
			et_hous.setText(szb.jl_hous1 == 0 ? "" : DoubleUtil.killling(szb.jl_hous1));
			et_qians.setText(szb.jl_qians1 == 0 ? "" : DoubleUtil.killling(szb.jl_qians1));
			et_houx.setText(szb.jl_hous2 == 0 ? "" : DoubleUtil.killling(szb.jl_hous2));
			et_qianx.setText(szb.jl_qians2 == 0 ? "" : DoubleUtil.killling(szb.jl_qians2));
			et_hei1.setText(szb.jl_hei1 == 0 ? "" : DoubleUtil.killling(szb.jl_hei1));
			et_hong1.setText(szb.jl_hong1 == 0 ? "" : DoubleUtil.killling(szb.jl_hong1));
			et_hei2.setText(szb.jl_hei2 == 0 ? "" : DoubleUtil.killling(szb.jl_hei2));
			et_hong2.setText(szb.jl_hong2 == 0 ? "" : DoubleUtil.killling(szb.jl_hong2));

		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// With one point, the back point is the project start gc_qd and stays editable. Otherwise
		// it is the previous point's name and is locked, so station n's back point is always
		// station n−1's fore point.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		// Editing the fore name renames the last point through the watcher attached below.
		et_qname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 1).jl_name);

		// The watchers are attached after the names are filled, so loading them does not write
		// back into the project.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));

		// Only the eight raw reading fields get focus and editor-action listeners; the computed
		// fields are filled by these listeners.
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

		// Sets the hints, IME actions and label for this station's parity and moves focus to the
		// first empty reading.
		etcsh();
		// The reading watchers are attached only after the reload branch has filled the fields, so
		// restoring values does not trigger save-on-edit. The computed fields are watched too, so
		// each time a listener fills one, the whole point is saved again.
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

		// At the first station, focus goes to the start-name field instead of the reading chosen
		// by etcsh, so the start point can be named first.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		((Button) findViewById(R.id.btn_cla)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After confirmation the labels and the eight readings are cleared. Each cleared
				// field fires its watcher, which blanks dependent results and writes the emptied
				// values into the current point.
				ContextUtils.showTsDialog(YioneActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new View.OnClickListener() {
					public void onClick(View v) {
						tv_1.setText("水准路线长(m)=");
						tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
						tv_3.setText("高差中数累积值(m)=");
						et_hous.setText("");
						et_qians.setText("");
						et_houx.setText("");
						et_qianx.setText("");
						et_hei1.setText("");
						et_hong1.setText("");
						et_hei2.setText("");
						et_hong2.setText("");
						// Parity picks the first field of the order. clfx 0 with gc_num 1 gives 1,
						// which is odd, so et_hous; clfx 1 with gc_num 1 gives 2, which is even,
						// so et_qians.
						if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
							etfocus(et_hous);
						} else {
							etfocus(et_qians);
						}
					}
				});
			}
		});
		((Button) findViewById(R.id.btn_qcqjz)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In the dialog's callback the screen closes and restarts itself with the same
				// four extras, so onCreate rebuilds every field from the project object.
				ShuizhunDialog.delDialog(YioneActivity.this, SzcllsBean.get(xm_id, YioneActivity.this), new View.OnClickListener() {
					public void onClick(View v) {
						YioneActivity.this.finish();
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putInt("id", xm_id);
						mBundle.putString("fangfa", fangfa);
						mBundle.putString("fangfa2", fangfa2);
						mBundle.putInt("clfx", clfx);
						intent.setClass(YioneActivity.this, YioneActivity.class);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				});
			}
		});

		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// jieshu runs whatever bc returns, with key 0. Its own checks on the point list
				// and on gc_no decide whether a segment end is recorded.
				bc();
				jieshu("", 0);
			}
		});

		btn_kg = (Button) findViewById(R.id.btn_kg);
		// The toggle is hidden, so sequential entry keeps its default of on unless the button is
		// made visible.
		btn_kg.setVisibility(View.GONE);
		btn_kg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Turning sequential entry on re-runs etcsh to lock fields and refocus. Turning it
				// off calls etfocus on the focused reading, which with the flag now false makes
				// all eight fields focusable; et_hong2 is the fallback when none has focus.
				etfocusBoolean = !etfocusBoolean;
				if (etfocusBoolean) {
					etcsh();
					etcsh();

					btn_kg.setText("顺序开");
					btn_kg.setTextColor(Color.RED);
					Toast.makeText(YioneActivity.this, "顺序输入开启", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(YioneActivity.this, "顺序输入关闭", Toast.LENGTH_SHORT).show();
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
					} else {
						etfocus(et_hong2);
					}
					btn_kg.setText("顺序关");
					btn_kg.setTextColor(Color.BLACK);
				}

			}
		});
		// lin_one serves as a focus sink: the back button and the final editor action move focus
		// here before hiding the keyboard.
		lin_one = (LinearLayout) findViewById(R.id.lin_one);

	}

	/**
	 * Records a segment end by appending to the project's ';'-separated strings: the measured
	 * point's name (gc_zd2), its station number (gc_no), and the running totals gc_lastd,
	 * gc_shuilx and gc_gczs. It also appends key to gc_type, then persists with msg. It expects to
	 * run after bc(), which has already incremented gc_num and appended the next point, so the
	 * measured point sits at size−2 and its station is gc_num−1.
	 */
	public void jieshu(String msg, int key) {
		// 判断本站站最后一个点是不是转点
		if (SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() < 2) {
			// Fewer than two points means no station has been committed yet, so there is nothing
			// to record.
			return;
		}
		String str = SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 2).jl_name;
		// With key 0 (save button), a station ending on a point whose name starts with "TP" is not
		// treated as a segment end. Key 1 (back button) records it regardless.
		if (key == 0 && str.length() > 2 && str.substring(0, 2).equals("TP")) {
			return;
		}
		// The totals pass through killling as text. lastd is parsed back to a double before
		// appending, so it is written in Double.toString form, for example "0.4;".
		String lastd = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_lastd);
		String shuilx = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_shuilx);
		String gczs = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_gczs);

		String lastd2 = SzcllsBean.get(xm_id, this).gc_lastd2;
		String shuilx2 = SzcllsBean.get(xm_id, this).gc_shuilx2;
		String gczs2 = SzcllsBean.get(xm_id, this).gc_gczs2;
		String gc_zd2 = SzcllsBean.get(xm_id, this).gc_zd2;
		String gc_no = SzcllsBean.get(xm_id, this).gc_no;
		String[] no_pan = null;
		if (gc_no != null) {
			// For example, "2;5;" splits into ["2", "5"], because String.split drops the trailing
			// empty entry.
			no_pan = gc_no.split(";");
		}
		if (no_pan != null) {
			// Duplicate guard. If the last recorded station equals gc_num−1, this station's end is
			// already stored: gc_no "2;5;" with gc_num 6 returns here, so pressing save twice
			// records once.
			if ((SzcllsBean.get(xm_id, this).gc_num - 1 + "").equals(no_pan[no_pan.length-1])) {
				return;
			}
		}
		// Each list starts fresh when its string is null and is otherwise extended. The five
		// strings grow in step, one entry per recorded segment.
		if (gc_zd2 != null) {
			gc_zd2 += SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name + ";";
			SzcllsBean.get(xm_id, this).gc_zd2 = gc_zd2;
		} else {
			SzcllsBean.get(xm_id, this).gc_zd2 = SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name + ";";
		}
		if (gc_no != null) {
			gc_no += (SzcllsBean.get(xm_id, this).gc_num - 1) + ";";
			SzcllsBean.get(xm_id, this).gc_no = gc_no;
		} else {
			SzcllsBean.get(xm_id, this).gc_no = (SzcllsBean.get(xm_id, this).gc_num - 1) + ";";
		}
		if (lastd2 != null) {
			SzcllsBean.get(xm_id, this).gc_lastd2 = lastd2 + Double.parseDouble(lastd) + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_lastd2 = Double.parseDouble(lastd) + ";";
		}
		if (shuilx2 != null) {
			SzcllsBean.get(xm_id, this).gc_shuilx2 = shuilx2 + shuilx + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_shuilx2 = shuilx + ";";
		}
		if (gczs2 != null) {
			SzcllsBean.get(xm_id, this).gc_gczs2 = gczs2 + gczs + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_gczs2 = gczs + ";";
		}

		// gc_type holds one key per recorded segment, in the same order as the gc_no entries.
		SzcllsBean.get(xm_id, this).gc_type.add(key);

		SzcllsBean.bcsql(YioneActivity.this, SzcllsBean.get(xm_id, this), msg);
	}

	/**
	 * Validates the eight readings and two names, computes every derived value, and checks them
	 * against the limits in a fixed order. On success it writes the station into the last point,
	 * appends the next fore point, advances the project totals and persists. Returns true only
	 * when persisting succeeds; on false either a dialog has explained the problem or the totals
	 * have been rolled back.
	 */
	public boolean bc() {
		if (et_hous.getText().toString().equals("") || et_qians.getText().toString().equals("") || et_houx.getText().toString().equals("") || et_qianx.getText().toString().equals("") || et_hei1.getText().toString().equals("") || et_hei2.getText().toString().equals("") || et_hong1.getText().toString().equals("") || et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(YioneActivity.this, "有参数为空，请继续输入", null);
			return false;
		} else if (et_hname.getText().toString().equals("") || et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(YioneActivity.this, "点名为空，请继续输入", null);
			return false;
		} else if (EditTextUtil.getNoNumber(et_hous) || EditTextUtil.getNoNumber(et_qians) || EditTextUtil.getNoNumber(et_houx) || EditTextUtil.getNoNumber(et_qianx) || EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(YioneActivity.this, "有参数无效，请检查输入", null);
			return false;
		} else {

			// 输入的原始数值
			double str_hous = Double.parseDouble(et_hous.getText().toString());
			double str_qians = Double.parseDouble(et_qians.getText().toString());
			double str_houx = Double.parseDouble(et_houx.getText().toString());
			double str_qianx = Double.parseDouble(et_qianx.getText().toString());
			// Sight distances in m from the mm stadia readings. Upper 1500 and lower 1200 give
			// |300| / 10 = 30.
			double str_housj = housj(str_hous, str_houx);
			double str_qiansj = qiansj(str_qians, str_qianx);
			// Back minus fore, so the sign shows which sight is longer. 30.0 − 29.6 gives 0.4.
			double sjcd = DoubleUtil.sub(str_housj, str_qiansj);
			// Adds the difference carried from earlier stations. For example, 0.4 + 1.2 = 1.6.
			double ejcd = DoubleUtil.sum(sjcd, SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
			double str_hei1 = Double.parseDouble(et_hei1.getText().toString());
			double str_hei2 = Double.parseDouble(et_hei2.getText().toString());
			// Base-reading height difference in cm, back minus fore. 135.20 − 122.86 gives 12.34.
			double str_hei3 = DoubleUtil.sub(str_hei1, str_hei2);
			// Mean stadia reading scaled to 0.1 mm minus middle reading scaled to 0.1 mm. Upper
			// 1500 and lower 1200 mm give 10·2700/2 = 13500; middle 135.2 cm gives 13520; the
			// result is −20, that is 2 mm, within the limit of 30.
			double str_hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(str_hous, str_houx)), 2, -1), DoubleUtil.mul(100, str_hei1));
			double str_hong1 = Double.parseDouble(et_hong1.getText().toString());
			double str_hong2 = Double.parseDouble(et_hong2.getText().toString());
			double str_hong3 = DoubleUtil.sub(str_hong1, str_hong2);
			// The fore-staff counterpart of the check above, using the fore stadia readings and
			// the fore base reading et_hei2.
			double str_hong4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(str_qians, str_qianx)), 2, -1), DoubleUtil.mul(100, str_hei2));

			// Checks run in this order: lower readings, sight distances, stadia-versus-middle
			// checks, station difference, accumulated difference. The first failure opens
			// tsdialog, whose confirm clears all readings, and returns false.
			if (str_houx < xz_qhx) {
				tsdialog(String.format(str_hx, DoubleUtil.killling(str_houx)));
				return false;
			} else if (str_qianx < xz_qhx) {
				tsdialog(String.format(str_qx, DoubleUtil.killling(str_qianx)));
				return false;
			} else if (Math.abs(str_housj) > xz_qhsj) {
				tsdialog(String.format(str_hsj, DoubleUtil.killling(str_housj)));
				return false;
			} else if (Math.abs(str_qiansj) > xz_qhsj) {
				tsdialog(String.format(str_qsj, DoubleUtil.killling(str_qiansj)));
				return false;
			} else if (Math.abs(str_hei4) > xz_hh4) {
				tsdialog(String.format(str_hhh4, DoubleUtil.killling(str_hei4 / 10)));
				return false;
			} else if (Math.abs(str_hong4) > xz_hh4) {
				tsdialog(String.format(str_qhh4, DoubleUtil.killling(str_hong4 / 10)));
				return false;
			} else if (Math.abs(sjcd) > xz_sjcd) {
				tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
				return false;
			} else if (Math.abs(ejcd) > xz_ejcd) {
				tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
				return false;
			}

			// Back base reading plus 301.55 against the back auxiliary reading, scaled by 100.
			// With base 135.20 the sum is 436.75: auxiliary 436.78 gives −3 and passes, 436.79
			// gives −4 and fails.
			double str_heihonga = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(str_hei1, 301.55), str_hong1));
			if (Math.abs(str_heihonga) > xz_qhjpjc) {
				tsdialog(String.format(str_hjpjc, DoubleUtil.killling(str_heihonga / 10)));
				return false;
			}
			double str_heihongb = DoubleUtil.mul(100, DoubleUtil.sub(DoubleUtil.sum(str_hei2, 301.55), str_hong2));
			if (Math.abs(str_heihongb) > xz_qhjpjc) {
				tsdialog(String.format(str_qjpjc, DoubleUtil.killling(str_heihongb / 10)));
				return false;
			}
			// Difference between the base and auxiliary height differences, scaled by 100. hei3
			// 12.34 with hong3 12.38 gives −4 and passes; 12.39 gives −5 and fails.
			double str_heihongc = DoubleUtil.mul(100, DoubleUtil.sub(str_hei3, str_hong3));
			if (Math.abs(str_heihongc) > xz_gcjc) {
				tsdialog(String.format(str_gcjc, DoubleUtil.killling(str_heihongc / 10)));
				return false;
			}

			// The mean of the two height differences in cm. 12.34 and 12.36 give 12.35.
			double str_gczs = DoubleUtil.div(DoubleUtil.sum(str_hei3, str_hong3), 2, -1);

			// Only the slash date and the HH:mm time are used, together in the remark below.
			SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat formatterDate2 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat formatterTime = new SimpleDateFormat(" HH:mm ");
			SimpleDateFormat formatterTime2 = new SimpleDateFormat(" HH时mm分 ");
			java.util.Date curDate = new Date(System.currentTimeMillis());
			String str = formatterDate.format(curDate);
			String str2 = formatterDate2.format(curDate);
			String strt = formatterTime.format(curDate);
			String strt2 = formatterTime2.format(curDate);
			// 计算完成，写入SZLIST最后一个事务，并且在末尾添加一个转点

			int szno = SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 1;

			// Stamps the point with the station number it was measured at.
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_no = SzcllsBean.get(xm_id, YioneActivity.this).gc_num;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hous1 = str_hous;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hous2 = str_houx;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hous3 = str_housj;
			// jl_hous4 takes the station difference and jl_qians4 the accumulated one, the same
			// mapping the text watcher uses for et_sjcd and et_ejcd.
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hous4 = sjcd;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_qians1 = str_qians;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_qians2 = str_qianx;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_qians3 = str_qiansj;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_qians4 = ejcd;

			// The staff labels alternate by list size: one point gives back A / fore B, two points
			// give back B / fore A, and so on.
			if (SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() % 2 == 1) {
				SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang1 = "后A";
				SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang2 = "前B";
			} else {
				SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang1 = "后B";
				SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang2 = "前A";
			}
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang3 = "后－前";
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_fang4 = "h";

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_beizhu = "测量方法：" + fangfa + "； 保存时间：" + str + strt;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hei1 = str_hei1;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hei2 = str_hei2;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hei3 = str_hei3;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hei4 = str_hei4;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hong1 = str_hong1;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hong2 = str_hong2;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hong3 = str_hong3;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_hong4 = str_hong4;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_heihong1 = str_heihonga;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_heihong2 = str_heihongb;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_heihong3 = str_heihongc;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_gaochazhongshu = str_gczs;

			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_date = System.currentTimeMillis();

			// gc_zd tracks the name of the most recently committed point.
			SzcllsBean.get(xm_id, this).gc_zd = SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(szno).jl_name;

			// 在列表末尾添加一个前视点

			SzBean qdt = new SzBean();
			// The next fore point is numbered for the next station, since gc_num is incremented
			// only below. Its name comes from the same TP scan, which now includes the point just
			// measured.
			qdt.jl_no = SzcllsBean.get(xm_id, YioneActivity.this).gc_num + 1;
			int hname_index = 1;
			for (int i = 0; i < SzcllsBean.get(xm_id, YioneActivity.this).SzList.size(); i++) {
				if (SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(i).jl_name.equals("TP" + hname_index)) {
					hname_index++;
				}
			}
			qdt.jl_name = "TP" + hname_index;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.add(qdt);

			// 最后存做一次保存，并更新标题上的数值

			ContentValues cValue = new ContentValues();
			if (SzcllsBean.get(xm_id, this).gc_num == 1) {
				// The start time is set only at the first station; the end time is refreshed on
				// every commit.
				SzcllsBean.get(xm_id, this).gc_sjks = System.currentTimeMillis();
			}
			SzcllsBean.get(xm_id, this).gc_sjjs = System.currentTimeMillis();
			// The old totals are kept so a failed persist can restore them.
			double lastd0 = SzcllsBean.get(xm_id, this).gc_lastd;
			double shuilx0 = SzcllsBean.get(xm_id, this).gc_shuilx;
			double gczs0 = SzcllsBean.get(xm_id, this).gc_gczs;
			// Advance the project: next station, the new accumulated difference, route length plus
			// both sight distances, and the height total plus the mean converted from cm to m
			// (12.35 cm adds 0.1235 m).
			SzcllsBean.get(xm_id, this).gc_num += 1;
			SzcllsBean.get(xm_id, this).gc_lastd = ejcd;
			SzcllsBean.get(xm_id, this).gc_shuilx = DoubleUtil.sum(SzcllsBean.get(xm_id, this).gc_shuilx, DoubleUtil.sum(str_housj, str_qiansj));
			SzcllsBean.get(xm_id, this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id, this).gc_gczs, DoubleUtil.div(str_gczs, 100, -1));

			// Only after a successful persist is the screen reset for the next station, whose
			// parity has now flipped.
			if (SzcllsBean.bcsql(YioneActivity.this, SzcllsBean.get(xm_id, this), "")) {
				tv_1.setText("水准路线长(m)=");
				tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
				tv_3.setText("高差中数累积值(m)=");
				// The hint numbers give the entry order. For odd parity: 1 et_hous, 2 et_houx, 3
				// et_hei1, 4 et_hei2, 5 et_qians, 6 et_qianx, 7 et_hong2, 8 et_hong1, so DONE goes
				// on the eighth field. Even parity reverses the staffs.
				if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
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

					// Unlike etcsh, focus goes straight to the first field, because every reading
					// is about to be cleared.
					etfocus(et_hous);
					if (clfx == 0) {
						// 往 后前前后（奇）
						tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
					} else if (clfx == 1) {
						// 返 后前前后（偶）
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
						// 往 前后后前（偶）
						tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
					} else if (clfx == 1) {
						// 返 前后后前（奇）
						tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
					}
				}

				// Updates the station label to the incremented gc_num.
				tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, YioneActivity.this).gc_num);

				// Clearing fires each watcher after gc_num has been incremented, so the new fore
				// point gets the new station number and empty readings, and is saved.
				et_hous.setText("");
				et_qians.setText("");
				et_houx.setText("");
				et_qianx.setText("");
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				// The next station's back point is the one just measured (size−2) and its fore
				// point is the new TP at the end.
				if (SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() == 1) {
					et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
				} else {
					et_hname.setText(SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 2).jl_name);
					et_hname.setEnabled(false);
					et_hname.setFocusable(false);
				}
				et_qname.setText(SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 1).jl_name);
				return true;
			} else {
				// Rollback restores only the four totals and removes the appended point. The
				// values written into the measured point, gc_zd and the time stamps stay as set.
				SzcllsBean.get(xm_id, this).gc_num = SzcllsBean.get(xm_id, this).gc_num - 1;
				SzcllsBean.get(xm_id, this).gc_lastd = lastd0;
				SzcllsBean.get(xm_id, this).gc_shuilx = shuilx0;
				SzcllsBean.get(xm_id, this).gc_gczs = gczs0;
				SzcllsBean.get(xm_id, this).SzList.remove(SzcllsBean.get(xm_id, this).SzList.size() - 1);
			}
		}
		return false;
	}

	/**
	 * Sets hints, IME actions and the method label for the current parity, then walks focus to the
	 * first empty reading in entry order. Both the reload in onCreate and the sequential toggle
	 * rely on this.
	 */
	public void etcsh() {
		// 排版编辑框输入法的ImeOptions
		if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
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
			// The label is set only for clfx 0 or 1; any other value leaves the previous text.
			if (clfx == 0) {
				// 往 后前前后（奇）
				tv_fangfa.setText(fangfa2 + "(往)/后前前后(奇)");
			} else if (clfx == 1) {
				// 返 后前前后（偶）
				tv_fangfa.setText(fangfa2 + "(返)/后前前后(偶)");
			}

			// Each filled field hands focus to the next in entry order. With et_hous and et_houx
			// filled and et_hei1 empty, focus ends on et_hei1. Each test looks at one field only,
			// so an empty field followed by filled ones does not stop the walk.
			etfocus(et_hous);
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
			if (clfx == 0) {
				// 往 前后后前（偶）
				tv_fangfa.setText(fangfa2 + "(往)/前后后前(偶)");
			} else if (clfx == 1) {
				// 返 前后后前（奇）
				tv_fangfa.setText(fangfa2 + "(返)/前后后前(奇)");
			}

			// The even order starts with the fore staff: et_qians, et_qianx, et_hei2, et_hei1,
			// et_hous, et_houx, et_hong1, et_hong2.
			etfocus(et_qians);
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

	// 超限提示框
	public void tsdialog(String str) {

		// Hiding the keyboard needs a focused view. With none, getCurrentFocus() yields null and
		// the call throws, which is ignored so the dialog still shows.
		try {
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		// The title names the failing station. Confirming clears all eight readings, so any
		// over-limit value means re-entering the whole station, starting at the first field of the
		// current order.
		ShuizhunMainActivity.showDialog(YioneActivity.this, "第" + SzcllsBean.get(xm_id, YioneActivity.this).gc_num + "站超限信息", str, "", new View.OnClickListener() {

			public void onClick(View v) {
				et_hous.setText("");
				et_qians.setText("");
				et_houx.setText("");
				et_qianx.setText("");
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");

				if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
					etfocus(et_hous);
				} else {
					etfocus(et_qians);
				}

			}
		});
	}

	// 界面弹出焦点框
	public void etfocus(final EditText et) {
		// In sequential mode all eight readings become unfocusable so taps cannot move into other
		// fields; the target alone is re-enabled below. In free mode all eight become focusable.
		if (etfocusBoolean) {
			et_hous.setFocusable(false);
			et_qians.setFocusable(false);
			et_houx.setFocusable(false);
			et_qianx.setFocusable(false);
			et_hei1.setFocusable(false);
			et_hong1.setFocusable(false);
			et_hei2.setFocusable(false);
			et_hong2.setFocusable(false);
		} else {
			et_hous.setFocusable(true);
			et_qians.setFocusable(true);
			et_houx.setFocusable(true);
			et_qianx.setFocusable(true);
			et_hei1.setFocusable(true);
			et_hong1.setFocusable(true);
			et_hei2.setFocusable(true);
			et_hong2.setFocusable(true);
			et_hous.setFocusableInTouchMode(true);
			et_qians.setFocusableInTouchMode(true);
			et_houx.setFocusableInTouchMode(true);
			et_qianx.setFocusableInTouchMode(true);
			et_hei1.setFocusableInTouchMode(true);
			et_hong1.setFocusableInTouchMode(true);
			et_hei2.setFocusableInTouchMode(true);
			et_hong2.setFocusableInTouchMode(true);
		}
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The keyboard is forced open 50 ms later from the Timer's thread, and the timer cancels
		// itself after that one run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) YioneActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
				timer.cancel();
			}
		}, 50);
	}

	// 计算视距值
	public double housj(double a, double b) {
		// Converts a stadia interval in mm to a distance in m. 1500 and 1200 give 30. The absolute
		// value makes the order of a and b irrelevant.
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(a, b)), 10, -1);
	}

	/**
	 * Same formula as housj, used for the fore staff.
	 */
	public double qiansj(double a, double b) {
		return DoubleUtil.div(Math.abs(DoubleUtil.sub(a, b)), 10, -1);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
		// Saves the project on every pause, so a station in progress survives leaving the screen.
		SzcllsBean.bcsql(YioneActivity.this, SzcllsBean.get(xm_id, this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// EditText监听器
	private class CustomTextWatcher implements TextWatcher {
		/**
		 * The field this watcher is attached to; it decides which dependent results are cleared.
		 */
		private EditText mEditText;

		public CustomTextWatcher(EditText mEditText) {
			this.mEditText = mEditText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Runs on every change to any watched field, raw or computed. It first clears results that
		 * depend on a field that became blank, then copies all sixteen reading and result fields
		 * into the last point and persists.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 输入框清空时，清除由它算出的结果
			if ("".equals(mEditText.getText().toString().trim())) {
				// Back upper and lower readings feed the back distance, both distance differences
				// and the back stadia check, so all of these are invalid once either is blank.
				if (mEditText == et_hous || mEditText == et_houx) {
					et_housj.setText("");
					et_sjcd.setText("");
					et_ejcd.setText("");
					et_hei4.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
				}
				if (mEditText == et_qians || mEditText == et_qianx) {
					et_qiansj.setText("");
					et_sjcd.setText("");
					et_ejcd.setText("");
					et_hong4.setText("");
					tv_1.setText("水准路线长(m)=");
					tv_2.setText("前后视距差累积(m)=" + SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
				}
				// Either base reading feeds et_hei3 and the mean height difference.
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					et_hei3.setText("");
					tv_3.setText("高差中数累积值(m)=");
					et_gczs.setText("");
				}
				// et_hei1 also feeds the back stadia check, the back base-auxiliary check et_hh1,
				// and et_hh3.
				if (mEditText == et_hei1) {
					et_hei4.setText("");
					et_hh1.setText("");
					et_hh3.setText("");
				}
				// et_hei2 feeds the fore stadia check stored in et_hong4, et_hh2 and et_hh3.
				if (mEditText == et_hei2) {
					et_hong4.setText("");
					et_hh2.setText("");
					et_hh3.setText("");
				}
				// Either auxiliary reading feeds et_hong3, its own base-auxiliary check, et_hh3
				// and the mean.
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

			// xmno is the current fore point, the one being entered.
			int xmno = SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() - 1;
			// 动态保存这些类的值
			if (mEditText == et_hname && SzcllsBean.get(xm_id, YioneActivity.this).SzList.size() == 1) {
				// The start-point name is saved only at the first station; later back names are
				// locked fields.
				SzcllsBean.get(xm_id, YioneActivity.this).gc_qd = et_hname.getText().toString();
			}
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_name = et_qname.getText().toString();
			}
			// Every change rewrites every reading of the point, not just the edited one, from the
			// current field texts through FaiMath.getDouble.
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_no = SzcllsBean.get(xm_id, YioneActivity.this).gc_num;
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hous1 = FaiMath.getDouble(et_hous.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hous2 = FaiMath.getDouble(et_houx.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hous3 = FaiMath.getDouble(et_housj.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hous4 = FaiMath.getDouble(et_sjcd.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_qians1 = FaiMath.getDouble(et_qians.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_qians2 = FaiMath.getDouble(et_qianx.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_qians3 = FaiMath.getDouble(et_qiansj.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_qians4 = FaiMath.getDouble(et_ejcd.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hei4 = FaiMath.getDouble(et_hei4.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());
			SzcllsBean.get(xm_id, YioneActivity.this).SzList.get(xmno).jl_hong4 = FaiMath.getDouble(et_hong4.getText().toString());

			// Persists on each keystroke, so the point always matches the screen.
			SzcllsBean.bcsql(YioneActivity.this, SzcllsBean.get(xm_id, YioneActivity.this), "");
		}

		public void afterTextChanged(Editable s) {

		}
	}

	private class FocusChange implements View.OnFocusChangeListener {
		EditText mEditText;

		public FocusChange(EditText mEditText) {
			this.mEditText = mEditText;
		}

		/**
		 * Acts only when a reading field loses focus. The body is wrapped so that text that cannot
		 * be parsed ends the handler silently. The first failing check opens tsdialog, writes the
		 * value inside a font color tag and returns, so later checks do not run.
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			try {
			// 焦点离开
			if (!hasFocus) {
				// The parity matches the entry order: odd runs the back-staff checks first, even
				// runs the fore-staff checks first.
				if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
					// 后视距计算，三种情况，后视上→后视下；上+下； 基中丝读数 三个一个输入触发计算
					if (mEditText == et_houx && !("".equals(et_houx.getText().toString().trim()))) {
						double text_houx = Double.parseDouble(et_houx.getText().toString());
						if (text_houx < xz_qhx) {
							tsdialog(String.format(str_hx, DoubleUtil.killling(text_houx)));
							// Html.fromHtml keeps the plain digits as the field's text, so later
							// parses of this field still see the number.
							et_houx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_houx) + "</font>"));
							return;
						}
					}
					if (mEditText == et_hous || mEditText == et_houx) {
						if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim()))) {
							double housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()));
							if (Math.abs(housj) > xz_qhsj) {
								tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
								et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
								return;
							} else {
								et_housj.setText("" + DoubleUtil.killling(housj));
							}
						}
					}
					// The stadia check needs all three back values, so it can be triggered by
					// whichever of them is entered last.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
						if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
							double s = Double.parseDouble(et_hous.getText().toString());
							double x = Double.parseDouble(et_houx.getText().toString());
							double z = Double.parseDouble(et_hei1.getText().toString());
							double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
							if (Math.abs(hei4) > xz_hh4) {
								tsdialog(String.format(str_hhh4, DoubleUtil.killling(hei4 / 10)));
								et_hei4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hei4.setText("" + DoubleUtil.killling(hei4));
							}

						}
					}
					// et_hei3 is filled as soon as both base readings exist; it has no limit of
					// its own.
					if (mEditText == et_hei1 || mEditText == et_hei2) {
						if (!("".equals(et_hei1.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
							double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double.parseDouble(et_hei2.getText().toString()));
							et_hei3.setText("" + DoubleUtil.killling(hei3));
						}
					}

					// -----------------前视距计算------------------------
					if (mEditText == et_qianx) {
						if (!("".equals(et_qianx.getText().toString().trim()))) {
							double text_qianx = Double.parseDouble(et_qianx.getText().toString());
							if (text_qianx < xz_qhx) {
								tsdialog(String.format(str_qx, DoubleUtil.killling(text_qianx)));
								et_qianx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_qianx) + "</font>"));
								return;
							}
						}
					}
					if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
						if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
							double s = Double.parseDouble(et_qians.getText().toString());
							double x = Double.parseDouble(et_qianx.getText().toString());
							double z = Double.parseDouble(et_hei2.getText().toString());
							double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
							if (Math.abs(hei4) > xz_hh4) {
								tsdialog(String.format(str_qhh4, DoubleUtil.killling(hei4 / 10)));
								et_hong4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hong4.setText("" + DoubleUtil.killling(hei4));
							}
						}
					}
					if (mEditText == et_qians || mEditText == et_qianx) {
						if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim()))) {
							double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()));
							if (Math.abs(qiansj) > xz_qhsj) {
								tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
								et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
								return;
							} else {
								et_qiansj.setText("" + DoubleUtil.killling(qiansj));
							}
						}
					}
					// This check reads the computed distance fields, so it runs only once both
					// distances have been written. The station difference is written through
					// killling and parsed back before the accumulated one is formed.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
						if (!("".equals(et_housj.getText().toString().trim())) && !("".equals(et_qiansj.getText().toString().trim()))) {
							double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString()));
							if (Math.abs(sjcd) > xz_sjcd) {
								tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
								et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
								return;
							} else {
								et_sjcd.setText("" + DoubleUtil.killling(sjcd));
								if (!("".equals(et_sjcd.getText().toString().trim()))) {
									double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
									if (Math.abs(ejcd) > xz_ejcd) {
										tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
										et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
										return;
									} else {
										et_ejcd.setText("" + DoubleUtil.killling(ejcd));
										// These are previews only: route length gc_shuilx + back +
										// fore, and the new accumulated difference. The project
										// totals change only in bc.
										tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									}
								}
							}
						}
					}
					if (mEditText == et_hei2 || mEditText == et_hong2) {
						if (!("".equals(et_hei2.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
							// The same 301.55 offset comparison bc applies, scaled by 100 into 0.1
							// mm units.
							double hei = DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()), 301.55);
							double hong = Double.parseDouble(et_hong2.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
							if (Math.abs(hei4) > xz_qhjpjc) {
								tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hei4 / 10)));
								et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hh2.setText(DoubleUtil.killling(hei4));
							}

						}
					}
					if (mEditText == et_hei1 || mEditText == et_hong1) {
						if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
							double hei = DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()), 301.55);
							double hong = Double.parseDouble(et_hong1.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
							if (Math.abs(hei4) > xz_qhjpjc) {
								tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hei4 / 10)));
								et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hh1.setText(DoubleUtil.killling(hei4));
							}

						}
					}
					if (mEditText == et_hong1 || mEditText == et_hong2) {
						if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
							double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double.parseDouble(et_hong2.getText().toString()));
							et_hong3.setText("" + DoubleUtil.killling(hong3));
						}
					}
					// The final check needs both height differences. When it passes, the keyboard
					// is hidden, the mean is shown, and tv_3 previews gc_gczs plus the mean
					// converted from cm to m.
					if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
						if (!("".equals(et_hei3.getText().toString().trim())) && !("".equals(et_hong3.getText().toString().trim()))) {
							double hei3 = Double.parseDouble(et_hei3.getText().toString());
							double hong3 = Double.parseDouble(et_hong3.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei3, hong3));
							if (Math.abs(hei4) > xz_gcjc) {
								tsdialog(String.format(str_gcjc, DoubleUtil.killling(hei4 / 10)));
								et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {

								((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
								et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1)));
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1), 100, -1))));

								et_hh3.setText(DoubleUtil.killling(hei4));
							}
						}
					}

				} else {

					// -----------------前视距计算------------------------
					if (mEditText == et_qianx) {
						// Even parity runs the same checks as the odd branch, with the fore staff
						// first to match the reading order.
						if (!("".equals(et_qianx.getText().toString().trim()))) {
							double text_qianx = Double.parseDouble(et_qianx.getText().toString());
							if (text_qianx < xz_qhx) {
								tsdialog(String.format(str_qx, DoubleUtil.killling(text_qianx)));
								et_qianx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_qianx) + "</font>"));
								return;
							}
						}
					}

					// The fore distance is written before the fore stadia check, the reverse of
					// the odd branch's back-staff order.
					if (mEditText == et_qians || mEditText == et_qianx) {
						if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim()))) {
							double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()));
							if (Math.abs(qiansj) > xz_qhsj) {
								tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
								et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
								return;
							} else {
								et_qiansj.setText("" + DoubleUtil.killling(qiansj));

							}
						}
					}
					if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
						if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
							double s = Double.parseDouble(et_qians.getText().toString());
							double x = Double.parseDouble(et_qianx.getText().toString());
							double z = Double.parseDouble(et_hei2.getText().toString());
							double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
							if (Math.abs(hei4) > xz_hh4) {
								tsdialog(String.format(str_qhh4, DoubleUtil.killling(hei4 / 10)));
								et_hong4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hong4.setText("" + DoubleUtil.killling(hei4));
							}

						}
					}
					if (mEditText == et_hei1 || mEditText == et_hei2) {
						if (!("".equals(et_hei1.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
							double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double.parseDouble(et_hei2.getText().toString()));
							et_hei3.setText("" + DoubleUtil.killling(hei3));
						}
					}

					// -----------------后视距计算------------------------
					if (mEditText == et_houx) {
						if (!("".equals(et_houx.getText().toString().trim()))) {
							double text_houx = Double.parseDouble(et_houx.getText().toString());
							if (text_houx < xz_qhx) {
								tsdialog(String.format(str_hx, DoubleUtil.killling(text_houx)));
								et_houx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_houx) + "</font>"));
								return;
							}
						}
					}
					if (mEditText == et_hous || mEditText == et_houx) {
						if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim()))) {
							double housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()));
							if (Math.abs(housj) > xz_qhsj) {
								tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
								et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
								return;
							} else {
								et_housj.setText("" + DoubleUtil.killling(housj));
							}
						}
					}

					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
						if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
							double s = Double.parseDouble(et_hous.getText().toString());
							double x = Double.parseDouble(et_houx.getText().toString());
							double z = Double.parseDouble(et_hei1.getText().toString());
							double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
							if (Math.abs(hei4) > xz_hh4) {
								tsdialog(String.format(str_hhh4, DoubleUtil.killling(hei4 / 10)));
								et_hei4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hei4.setText("" + DoubleUtil.killling(hei4));
							}

						}

					}
					// Same difference and accumulated-difference preview as the odd branch,
					// reached once both distance fields are filled.
					if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
						if (!("".equals(et_housj.getText().toString().trim())) && !("".equals(et_qiansj.getText().toString().trim()))) {
							double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString()));
							if (Math.abs(sjcd) > xz_sjcd) {
								tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
								et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
								return;
							} else {
								et_sjcd.setText("" + DoubleUtil.killling(sjcd));
								if (!("".equals(et_sjcd.getText().toString().trim()))) {
									double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
									if (Math.abs(ejcd) > xz_ejcd) {
										tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
										et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
										return;
									} else {

										et_ejcd.setText("" + DoubleUtil.killling(ejcd));
										tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
										tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									}
								}
							}
						}
					}
					// Back base-auxiliary check before the fore one, matching steps 7 and 8 of the
					// even order.
					if (mEditText == et_hei1 || mEditText == et_hong1) {
						if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
							double hei = DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()), 301.55);
							double hong = Double.parseDouble(et_hong1.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
							if (Math.abs(hei4) > xz_qhjpjc) {
								tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hei4 / 10)));
								et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hh1.setText(DoubleUtil.killling(hei4));
							}
						}
					}
					if (mEditText == et_hei2 || mEditText == et_hong2) {
						if (!("".equals(et_hei2.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
							double hei = DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()), 301.55);
							double hong = Double.parseDouble(et_hong2.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
							if (Math.abs(hei4) > xz_qhjpjc) {
								tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hei4 / 10)));
								et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								et_hh2.setText(DoubleUtil.killling(hei4));
							}
						}
					}

					if (mEditText == et_hong1 || mEditText == et_hong2) {
						if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
							double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double.parseDouble(et_hong2.getText().toString()));
							et_hong3.setText("" + DoubleUtil.killling(hong3));
						}
					}
					// When the final check passes, the keyboard is hidden and the mean and preview
					// total are shown, as in the odd branch.
					if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
						if (!("".equals(et_hei3.getText().toString().trim())) && !("".equals(et_hong3.getText().toString().trim()))) {
							double hei3 = Double.parseDouble(et_hei3.getText().toString());
							double hong3 = Double.parseDouble(et_hong3.getText().toString());
							double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei3, hong3));
							if (Math.abs(hei4) > xz_gcjc) {
								tsdialog(String.format(str_gcjc, DoubleUtil.killling(hei4 / 10)));
								et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
								return;
							} else {
								((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_hous.getWindowToken(), 0);

								et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1)));
								tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1), 100, -1))));

								et_hh3.setText(DoubleUtil.killling(hei4));
							}
						}
					}

				}
			}
			} catch (NumberFormatException e) {
			}
		}
	}

	private class EditorAction implements TextView.OnEditorActionListener {
		EditText mEditText;

		public EditorAction(EditText mEditText) {
			this.mEditText = mEditText;
		}

		/**
		 * Runs when the keyboard action key is pressed in a reading field. It applies the same
		 * checks as FocusChange and also moves focus to the next field in entry order. A later
		 * block may move focus further when its inputs are already filled, so re-confirming a
		 * middle field can jump ahead past completed steps.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
			// 按下软键盘的动作后发生的一系列事件
			if ((clfx + SzcllsBean.get(xm_id, YioneActivity.this).gc_num) % 2 == 1) {
				// Odd order: upper to lower on the back staff, then base back and base fore, then
				// the fore stadia, then auxiliary fore and auxiliary back.
				if (mEditText == et_hous) {
					if (!("".equals(et_hous.getText().toString().trim()))) {
						etfocus(et_houx);
					}
				}
				if (mEditText == et_houx) {
					if (!("".equals(et_houx.getText().toString().trim()))) {
						double text_houx = Double.parseDouble(et_houx.getText().toString());
						if (text_houx < xz_qhx) {
							tsdialog(String.format(str_hx, DoubleUtil.killling(text_houx)));
							et_houx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_houx) + "</font>"));
							return true;
						}
					}
				}
				if (mEditText == et_hous || mEditText == et_houx) {
					if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim()))) {
						double housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()));
						if (Math.abs(housj) > xz_qhsj) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
							return true;
						} else {
							et_housj.setText("" + DoubleUtil.killling(housj));
							// A valid back distance sends focus to the back base reading, step 3.
							etfocus(et_hei1);
						}
					}
				}
				if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
					if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
						double s = Double.parseDouble(et_hous.getText().toString());
						double x = Double.parseDouble(et_houx.getText().toString());
						double z = Double.parseDouble(et_hei1.getText().toString());
						double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
						if (Math.abs(hei4) > xz_hh4) {
							tsdialog(String.format(str_hhh4, DoubleUtil.killling(hei4 / 10)));
							et_hei4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hei4.setText("" + DoubleUtil.killling(hei4));
							// A passing back stadia check sends focus to the fore base reading,
							// step 4.
							etfocus(et_hei2);
						}

					}

				}

				if (mEditText == et_hei1 || mEditText == et_hei2) {
					if (!("".equals(et_hei1.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
						double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double.parseDouble(et_hei2.getText().toString()));
						et_hei3.setText("" + DoubleUtil.killling(hei3));
						// With both base readings present, et_hei3 is filled and focus moves to
						// the fore staff, step 5.
						etfocus(et_qians);
					}
				}

				if (mEditText == et_qians) {
					if (!("".equals(et_qians.getText().toString().trim()))) {
						etfocus(et_qianx);
					}
				}

				if (mEditText == et_qianx) {
					if (!("".equals(et_qianx.getText().toString().trim()))) {
						double text_qianx = Double.parseDouble(et_qianx.getText().toString());
						if (text_qianx < xz_qhx) {
							tsdialog(String.format(str_qx, DoubleUtil.killling(text_qianx)));
							et_qianx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_qianx) + "</font>"));
							return true;
						}
					}
				}

				if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
					if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
						double s = Double.parseDouble(et_qians.getText().toString());
						double x = Double.parseDouble(et_qianx.getText().toString());
						double z = Double.parseDouble(et_hei2.getText().toString());
						double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
						if (Math.abs(hei4) > xz_hh4) {
							tsdialog(String.format(str_qhh4, DoubleUtil.killling(hei4 / 10)));
							et_hong4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hong4.setText("" + DoubleUtil.killling(hei4));
						}
					}
				}
				if (mEditText == et_qians || mEditText == et_qianx) {
					if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim()))) {
						double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()));
						if (Math.abs(qiansj) > xz_qhsj) {
							tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
							return true;
						} else {
							et_qiansj.setText("" + DoubleUtil.killling(qiansj));
						}
					}
				}
				if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
					if (!("".equals(et_housj.getText().toString().trim())) && !("".equals(et_qiansj.getText().toString().trim()))) {
						double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(sjcd) > xz_sjcd) {
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
							return true;
						} else {
							et_sjcd.setText("" + DoubleUtil.killling(sjcd));

							if (!("".equals(et_sjcd.getText().toString().trim()))) {
								double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
								if (Math.abs(ejcd) > xz_ejcd) {
									tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
									et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
									return true;
								} else {
									et_ejcd.setText("" + DoubleUtil.killling(ejcd));
									tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
									tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									// Once the accumulated difference passes, the fore stadia part
									// is done and focus goes to the fore auxiliary reading, step
									// 7.
									etfocus(et_hong2);
								}
							}
						}
					}
				}

				if (mEditText == et_hei2 || mEditText == et_hong2) {
					if (!("".equals(et_hei2.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
						double hei = DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()), 301.55);
						double hong = Double.parseDouble(et_hong2.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
						if (Math.abs(hei4) > xz_qhjpjc) {
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hei4 / 10)));
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							// A passing fore base-auxiliary check sends focus to the back
							// auxiliary reading, the last step.
							etfocus(et_hong1);
							et_hh2.setText(DoubleUtil.killling(hei4));
						}
					}
				}

				if (mEditText == et_hei1 || mEditText == et_hong1) {
					if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
						double hei = DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()), 301.55);
						double hong = Double.parseDouble(et_hong1.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
						if (Math.abs(hei4) > xz_qhjpjc) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hei4 / 10)));
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hh1.setText(DoubleUtil.killling(hei4));
						}

					}
				}

				if (mEditText == et_hong1 || mEditText == et_hong2) {
					if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
						double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double.parseDouble(et_hong2.getText().toString()));
						et_hong3.setText("" + DoubleUtil.killling(hong3));
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
					if (!("".equals(et_hei3.getText().toString().trim())) && !("".equals(et_hong3.getText().toString().trim()))) {
						double hei3 = Double.parseDouble(et_hei3.getText().toString());
						double hong3 = Double.parseDouble(et_hong3.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei3, hong3));
						if (Math.abs(hei4) > xz_gcjc) {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(hei4 / 10)));
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							// The last step moves focus to the layout so no reading field keeps
							// it, then hides the keyboard and shows the mean.
							lin_one.setFocusable(true);
							lin_one.setFocusableInTouchMode(true);
							lin_one.requestFocus();
							((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
							et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1)));
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1), 100, -1))));

							et_hh3.setText(DoubleUtil.killling(hei4));
						}
					}
				}

			} else {
				// Even order: the fore staff stadia, fore base, back base, back stadia, then back
				// auxiliary and fore auxiliary.
				if (mEditText == et_qians) {
					if (!("".equals(et_qians.getText().toString().trim()))) {
						etfocus(et_qianx);
					}
				}

				if (mEditText == et_qianx) {
					if (!("".equals(et_qianx.getText().toString().trim()))) {
						double text_qianx = Double.parseDouble(et_qianx.getText().toString());
						if (text_qianx < xz_qhx) {
							tsdialog(String.format(str_qx, DoubleUtil.killling(text_qianx)));
							et_qianx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_qianx) + "</font>"));
							return true;
						}
					}
				}

				if (mEditText == et_qians || mEditText == et_qianx) {
					if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim()))) {
						double qiansj = qiansj(Double.parseDouble(et_qians.getText().toString()), Double.parseDouble(et_qianx.getText().toString()));
						if (Math.abs(qiansj) > xz_qhsj) {
							tsdialog(String.format(str_qsj, DoubleUtil.killling(qiansj)));
							et_qiansj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(qiansj) + "</font>"));
							return true;
						} else {
							et_qiansj.setText("" + DoubleUtil.killling(qiansj));
							// A valid fore distance sends focus to the fore base reading, step 3.
							etfocus(et_hei2);
						}
					}
				}
				if (mEditText == et_qians || mEditText == et_qianx || mEditText == et_hei2) {
					if (!("".equals(et_qians.getText().toString().trim())) && !("".equals(et_qianx.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
						double s = Double.parseDouble(et_qians.getText().toString());
						double x = Double.parseDouble(et_qianx.getText().toString());
						double z = Double.parseDouble(et_hei2.getText().toString());
						double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
						if (Math.abs(hei4) > xz_hh4) {
							tsdialog(String.format(str_qhh4, DoubleUtil.killling(hei4 / 10)));
							et_hong4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hong4.setText("" + DoubleUtil.killling(hei4));
							// A passing fore stadia check sends focus to the back base reading,
							// step 4.
							etfocus(et_hei1);
						}

					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2) {
					if (!("".equals(et_hei1.getText().toString().trim())) && !("".equals(et_hei2.getText().toString().trim()))) {
						double hei3 = DoubleUtil.sub(Double.parseDouble(et_hei1.getText().toString()), Double.parseDouble(et_hei2.getText().toString()));
						et_hei3.setText("" + DoubleUtil.killling(hei3));
						// With both base readings present, focus moves to the back staff's upper
						// reading, step 5.
						etfocus(et_hous);
					}
				}

				if (mEditText == et_hous) {
					if (!("".equals(et_hous.getText().toString().trim()))) {
						etfocus(et_houx);
					}
				}

				if (mEditText == et_houx) {
					if (!("".equals(et_houx.getText().toString().trim()))) {
						double text_houx = Double.parseDouble(et_houx.getText().toString());
						if (text_houx < xz_qhx) {
							tsdialog(String.format(str_hx, DoubleUtil.killling(text_houx)));
							et_houx.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(text_houx) + "</font>"));
							return true;
						}
					}
				}
				if (mEditText == et_hous || mEditText == et_houx) {
					if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim()))) {
						double housj = housj(Double.parseDouble(et_hous.getText().toString()), Double.parseDouble(et_houx.getText().toString()));
						if (Math.abs(housj) > xz_qhsj) {
							tsdialog(String.format(str_hsj, DoubleUtil.killling(housj)));
							et_housj.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(housj) + "</font>"));
							return true;
						} else {
							et_housj.setText("" + DoubleUtil.killling(housj));
						}
					}
				}

				if (mEditText == et_hous || mEditText == et_houx || mEditText == et_hei1) {
					if (!("".equals(et_hous.getText().toString().trim())) && !("".equals(et_houx.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
						double s = Double.parseDouble(et_hous.getText().toString());
						double x = Double.parseDouble(et_houx.getText().toString());
						double z = Double.parseDouble(et_hei1.getText().toString());
						double hei4 = DoubleUtil.sub(DoubleUtil.div(DoubleUtil.mul(10, DoubleUtil.sum(s, x)), 2, -1), DoubleUtil.mul(100, z));
						if (Math.abs(hei4) > xz_hh4) {
							tsdialog(String.format(str_hhh4, DoubleUtil.killling(hei4 / 10)));
							et_hei4.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hei4.setText("" + DoubleUtil.killling(hei4));
						}

					}

				}
				if (mEditText == et_hous || mEditText == et_houx || mEditText == et_qians || mEditText == et_qianx) {
					if (!("".equals(et_housj.getText().toString().trim())) && !("".equals(et_qiansj.getText().toString().trim()))) {
						double sjcd = DoubleUtil.sub(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString()));
						if (Math.abs(sjcd) > xz_sjcd) {
							tsdialog(String.format(str_sjcd, DoubleUtil.killling(sjcd)));
							et_sjcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(sjcd) + "</font>"));
							return true;
						} else {
							et_sjcd.setText("" + DoubleUtil.killling(sjcd));
							if (!("".equals(et_sjcd.getText().toString().trim()))) {
								double ejcd = DoubleUtil.sum(Double.parseDouble(et_sjcd.getText().toString()), SzcllsBean.get(xm_id, YioneActivity.this).gc_lastd);
								if (Math.abs(ejcd) > xz_ejcd) {
									tsdialog(String.format(str_ejcd, DoubleUtil.killling(ejcd)));
									et_ejcd.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(ejcd) + "</font>"));
									return true;
								} else {
									et_ejcd.setText("" + DoubleUtil.killling(ejcd));
									tv_1.setText("水准路线长(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_shuilx, DoubleUtil.sum(Double.parseDouble(et_housj.getText().toString()), Double.parseDouble(et_qiansj.getText().toString())))));
									tv_2.setText("前后视距差累积(m)=" + DoubleUtil.killling(Double.parseDouble(et_ejcd.getText().toString())));
									// Once the accumulated difference passes, focus goes to the
									// back auxiliary reading, step 7.
									etfocus(et_hong1);
								}
							}
						}

					}
				}
				if (mEditText == et_hei1 || mEditText == et_hong1) {
					if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hei1.getText().toString().trim()))) {
						double hei = DoubleUtil.sum(Double.parseDouble(et_hei1.getText().toString()), 301.55);
						double hong = Double.parseDouble(et_hong1.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
						if (Math.abs(hei4) > xz_qhjpjc) {
							tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hei4 / 10)));
							et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							// A passing back base-auxiliary check sends focus to the fore
							// auxiliary reading, step 8.
							etfocus(et_hong2);
							et_hh1.setText(DoubleUtil.killling(hei4));
						}

					}
				}
				if (mEditText == et_hei2 || mEditText == et_hong2) {
					if (!("".equals(et_hei2.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
						double hei = DoubleUtil.sum(Double.parseDouble(et_hei2.getText().toString()), 301.55);
						double hong = Double.parseDouble(et_hong2.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei, hong));
						if (Math.abs(hei4) > xz_qhjpjc) {
							tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hei4 / 10)));
							et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							et_hh2.setText(DoubleUtil.killling(hei4));
						}

					}
				}

				if (mEditText == et_hong1 || mEditText == et_hong2) {
					if (!("".equals(et_hong1.getText().toString().trim())) && !("".equals(et_hong2.getText().toString().trim()))) {
						double hong3 = DoubleUtil.sub(Double.parseDouble(et_hong1.getText().toString()), Double.parseDouble(et_hong2.getText().toString()));
						et_hong3.setText("" + DoubleUtil.killling(hong3));
					}
				}
				if (mEditText == et_hei1 || mEditText == et_hei2 || mEditText == et_hong1 || mEditText == et_hong2) {
					if (!("".equals(et_hei3.getText().toString().trim())) && !("".equals(et_hong3.getText().toString().trim()))) {
						double hei3 = Double.parseDouble(et_hei3.getText().toString());
						double hong3 = Double.parseDouble(et_hong3.getText().toString());
						double hei4 = DoubleUtil.mul(100, DoubleUtil.sub(hei3, hong3));
						if (Math.abs(hei4) > xz_gcjc) {
							tsdialog(String.format(str_gcjc, DoubleUtil.killling(hei4 / 10)));
							et_hh3.setText(Html.fromHtml("<font color=\"#a91640\">" + DoubleUtil.killling(hei4) + "</font>"));
							return true;
						} else {
							// As in the odd branch, a passing final check parks focus on the
							// layout, hides the keyboard and shows the mean and preview total.
							lin_one.setFocusable(true);
							lin_one.setFocusableInTouchMode(true);
							lin_one.requestFocus();
							((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_hous.getWindowToken(), 0);
							et_gczs.setText(DoubleUtil.killling(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1)));
							tv_3.setText("高差中数累积值(m)=" + DoubleUtil.killling(DoubleUtil.sum(SzcllsBean.get(xm_id, YioneActivity.this).gc_gczs, DoubleUtil.div(DoubleUtil.div(DoubleUtil.sum(hei3, hong3), 2, -1), 100, -1))));

							et_hh3.setText(DoubleUtil.killling(hei4));
						}
					}
				}

			}
			} catch (NumberFormatException e) {
			}
			// Returning true marks the action as handled, so the keyboard's own next/done
			// navigation never overrides the focus chosen here, even after a parse failure.
			return true;

		}
	}
}
