/*
 * Records one station of a double-staff leveling run. The user enters back and front staff black
 * and red readings in millimetres; the activity checks them against the limits below, then derives
 * the mean height difference and the front point elevation in metres. Results go into the project
 * bean returned by SzcllsBean.get(xm_id, ...), which all methods share. In that bean the last
 * SzList entry is the station being entered, gc_num numbers that station, and gc_lastd and gc_gczs
 * carry the running elevation and the cumulative mean height difference. FocusChange and
 * EditorAction recompute the derived fields, CustomTextWatcher copies every edit into the last
 * entry and saves it, and bc() closes the station. jieshu() reads the entry before the last, so it
 * is called after bc().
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

public class SgtwoActivity extends Activity {

	/**
	 * Back staff readings are et_hei1 (black) and et_hong1 (red), front staff readings are et_hei2
	 * and et_hong2. et_hei3 and et_hong3 hold the black and red height differences, et_hh1 and
	 * et_hh2 the back and front black-red checks, et_hh3 the difference between the two height
	 * differences and et_hong4 their mean. et_hname and et_qname are the back and front point
	 * names.
	 */
	EditText et_hei1, et_hong1, et_hei2, et_hong2, et_hei3, et_hong3,
			et_hong4, et_hh1, et_hh2, et_hh3, et_hname, et_qname;
	/**
	 * Staff constants shared by FocusChange and EditorAction; both start at 0 and FocusChange
	 * computes the height difference check only once both are non-zero. Every staff evaluation
	 * writes them as a pair, one 4687 and the other 4787, so whichever staff was evaluated last
	 * decides them.
	 */
	double sk1, sk2;
	TextView tv_3, tv_cz;
	Button btn_bc;
	Button btn_kg;

	// 规范
	String gfString = "《工程测量规范》GB50026-2007规范";
	// 黑红面读数差限值(mm)
	double xz_qhjpjc = 3;
	/**
	 * The %s slot receives the measured difference formatted by DoubleUtil.killling. The limit is
	 * concatenated once when the field is initialised, so a later change to xz_qhjpjc does not
	 * change this text.
	 */
	String str_hjpjc = "后尺黑红面读数差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc)
			+ "mm";
	String str_qjpjc = "前尺黑红面读数差：%smm\n" + gfString + "：≤" + DoubleUtil.killling(xz_qhjpjc)
			+ "mm";

	// 高差较差限值(mm)
	double xz_gcjc = 5;
	/**
	 * Has no %s, so String.format calls that pass the measured value return this text unchanged;
	 * the double limit is concatenated with its decimal part, as 5.0.
	 */
	String str_gcjc = "两次所测高差较差超限!不能大于" + xz_gcjc + "mm，请重新观测";

	float sartx = 0, sarty = 0;
	float lastX = 0, lastY = 0;

	int flag = 1;
	/**
	 * Read by etfocus: true, the starting value, makes only the targeted reading field focusable,
	 * while false lets all four take focus. Only btn_kg toggles it, and that button is set to
	 * GONE.
	 */
	Boolean etfocusBoolean = true;

	/**
	 * Project id from the launching intent and the key for every SzcllsBean.get call; fangfa is
	 * written into each saved station's remark and fangfa2 is only displayed.
	 */
	int xm_id;
	String fangfa, fangfa2;
	ScrollView scr_one;
	LinearLayout lin_one;
	EditText et_qcdgc, et_hcdgc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuizhun_av_sgtwo);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		Bundle bundle = new Bundle();
		Intent intent = this.getIntent();
		// Extras must carry id, fangfa and fangfa2; getExtras returns null when the intent has
		// none, and bundle.getInt then throws.
		bundle = intent.getExtras();

		xm_id = bundle.getInt("id");
		fangfa = bundle.getString("fangfa");
		fangfa2 = bundle.getString("fangfa2");

		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Leaving with any reading or point name blank skips bc() and only hides
						// the keyboard and finishes; what was typed is already stored by
						// CustomTextWatcher.
						if (et_hei1.getText().toString().equals("")
								|| et_hei2.getText().toString().equals("")
								|| et_hong1.getText().toString().equals("")
								|| et_hong2.getText().toString().equals("")
								|| et_hname.getText().toString().equals("")
								|| et_qname.getText().toString().equals("")) {

						} else {
							// Front point name of the station being entered, the last SzList
							// entry.
							String jl_name = SzcllsBean.get(xm_id, SgtwoActivity.this).SzList
									.get(SzcllsBean.get(xm_id,
											SgtwoActivity.this).SzList.size() - 1).jl_name;

							// A name of more than two characters starting with TP counts as a
							// turning point, so ending here asks for confirmation; confirming
							// saves, records the section with type 1 and finishes.
							if ((jl_name.length() > 2)
									&& jl_name.substring(0, 2).equals("TP")) {
								ContextUtils
										.showTsDialog(
												SgtwoActivity.this,
												"提醒",
												"本站前视点为转点 "
														+ jl_name
														+ "，确定要在该转点结束本次水准测量吗？",
												"取消", "确定", null,
												new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														// A failed bc() returns without finishing, leaving
														// the activity open behind the dialog bc() showed.
														if (!bc()) return;
														jieshu("保存成功", 1);
														lin_one.setFocusable(true);
														lin_one.setFocusableInTouchMode(true);
														lin_one.requestFocus();

														InputMethodManager imm0 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
														imm0.hideSoftInputFromWindow(
																getCurrentFocus()
																		.getWindowToken(),
																0);
														finish();
													}
												});
								// Returns so the code below does not finish the activity before
								// the user answers the confirmation.
								return;
							}

							// Front point is not a turning point: save, then jieshu records the
							// section with type 1 and the save message.
							if (!bc()) return;
							jieshu("保存成功", 1);
						}
						// hideSoftInputFromWindow needs the token of the focused view, so the
						// container is made focusable and given focus first.
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();

						InputMethodManager imm0 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm0.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
						finish();
					}
				});

		((TextView) findViewById(R.id.title)).setText(SzcllsBean.get(xm_id,
				this).gc_name);

		((TextView) findViewById(R.id.tv_fangfa)).setText(fangfa2);

		tv_cz = (TextView) findViewById(R.id.tv_cz);
		// The counter shows gc_num, the number of the station currently being entered.
		tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, this).gc_num);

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
		et_hh2 = (EditText) findViewById(R.id.et_hh2);

		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_3.setText("高差中数累积值(m)=");

		// 判断是保存还是新建
		if (SzcllsBean.get(xm_id, this).gc_num > SzcllsBean.get(xm_id, this).SzList
				.size()) {

			// gc_num larger than the list size means no entry exists yet for this station, so a
			// fresh one is appended. Otherwise the last entry is an unfinished station whose
			// readings are restored.
			SzBean szBean = new SzBean();
			szBean.jl_no = SzcllsBean.get(xm_id, this).SzList.size() + 1;
			// Names the next turning point by scanning the list once and advancing i1 each time an
			// entry equals TP plus the current i1; names A, TP1, TP2 yield TP3. Matches count only
			// in list order.
			int i1 = 1;

			for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {

				if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name
						.equals("TP" + i1)) {
					i1 = i1 + 1;
				}
			}
			szBean.jl_name = "TP" + i1;
			SzcllsBean.get(xm_id, this).SzList.add(szBean);
		} else {
			SzBean bean = SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean
					.get(xm_id, this).SzList.size() - 1);

			// A stored reading of 0 is shown as an empty field.
			et_hei1.setText(bean.jl_hei1 == 0 ? "" : DoubleUtil
					.killling(bean.jl_hei1));
			et_hong1.setText(bean.jl_hong1 == 0 ? "" : DoubleUtil
					.killling(bean.jl_hong1));
			et_hei2.setText(bean.jl_hei2 == 0 ? "" : DoubleUtil
					.killling(bean.jl_hei2));
			et_hong2.setText(bean.jl_hong2 == 0 ? "" : DoubleUtil
					.killling(bean.jl_hong2));
		}

		et_qcdgc = (EditText) findViewById(R.id.et_qcdgc);
		// The front point elevation is only computed, by the listeners and the watcher.
		et_qcdgc.setEnabled(false);
		et_qcdgc.setFocusable(false);

		et_hcdgc = (EditText) findViewById(R.id.et_hcdgc);

		// Only the first station takes its back elevation from the user: it is seeded from gc_qdgc
		// and kept in sync by the watcher. Later stations show the previous entry's computed
		// elevation jl_heihong2, read-only.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hcdgc.setText(SzcllsBean.get(xm_id, this).gc_qdgc == 0 ? ""
					: (SzcllsBean.get(xm_id, this).gc_qdgc + ""));
			et_hcdgc.addTextChangedListener(new CustomTextWatcher(et_hcdgc));
		} else {
			et_hcdgc.setText(SzcllsBean.get(xm_id, this).SzList
					.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_heihong2
					+ "");
			et_hcdgc.setEnabled(false);
			et_hcdgc.setFocusable(false);
		}

		et_hname = (EditText) findViewById(R.id.et_hname);
		et_qname = (EditText) findViewById(R.id.et_qname);
		// The back point name follows the same rule: the first station uses the start point gc_qd,
		// later ones the previous station's front point name.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
		} else {
			et_hname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean
					.get(xm_id, this).SzList.size() - 2).jl_name);
			et_hname.setEnabled(false);
			et_hname.setFocusable(false);
		}
		et_qname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(
				xm_id, this).SzList.size() - 1).jl_name);

		// The watchers are attached after the fields are filled, so filling them here does not run
		// the write-back and bcsql save in CustomTextWatcher.
		et_hname.addTextChangedListener(new CustomTextWatcher(et_hname));
		et_qname.addTextChangedListener(new CustomTextWatcher(et_qname));

		et_hei1.setOnEditorActionListener(new EditorAction(et_hei1));
		et_hong1.setOnEditorActionListener(new EditorAction(et_hong1));
		et_hei2.setOnEditorActionListener(new EditorAction(et_hei2));
		et_hong2.setOnEditorActionListener(new EditorAction(et_hong2));

		et_hei1.setOnFocusChangeListener(new FocusChange(et_hei1));
		et_hong1.setOnFocusChangeListener(new FocusChange(et_hong1));
		et_hei2.setOnFocusChangeListener(new FocusChange(et_hei2));
		et_hong2.setOnFocusChangeListener(new FocusChange(et_hong2));

		// etcsh runs before the reading watchers exist, so the focus moves it makes cannot save
		// anything.
		etcsh();
		et_hei1.addTextChangedListener(new CustomTextWatcher(et_hei1));
		et_hong1.addTextChangedListener(new CustomTextWatcher(et_hong1));
		et_hei2.addTextChangedListener(new CustomTextWatcher(et_hei2));
		et_hong2.addTextChangedListener(new CustomTextWatcher(et_hong2));

		// The difference fields are watched as well, so values the listeners write into them are
		// also copied into the entry and saved.
		et_hei3.addTextChangedListener(new CustomTextWatcher(et_hei3));
		et_hong3.addTextChangedListener(new CustomTextWatcher(et_hong3));

		// On the first station the back point name is focused, overriding the reading chosen by
		// etcsh.
		if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
			et_hname.requestFocus();
		}

		((Button) findViewById(R.id.btn_cla)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the readings fires CustomTextWatcher, which blanks the derived fields
				// and saves the cleared entry.
				ContextUtils.showTsDialog(SgtwoActivity.this, "警告", "确定清除本站全部数据？", "取消", "确定", null, new OnClickListener() {
					@Override
					public void onClick(View v) {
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
		
		((Button) findViewById(R.id.btn_qcqjz)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After delDialog confirms, the activity restarts itself with the same extras, so
				// onCreate rebuilds the screen from the bean's changed list.
				ShuizhunDialog.delDialog(SgtwoActivity.this, SzcllsBean.get(xm_id, SgtwoActivity.this), new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id", xm_id);
						bundle.putString("fangfa", fangfa);
						bundle.putString("fangfa2", fangfa2);
						intent.setClass(SgtwoActivity.this, SgtwoActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		});

		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_bc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// jieshu runs whether or not bc succeeded; with type 0 it records nothing when the
				// entry before the last has a TP turning point name.
				bc();
				jieshu("", 0);
			}
		});

		btn_kg = (Button) findViewById(R.id.btn_kg);
		// Because the button is hidden, etfocusBoolean keeps its starting true unless this
		// visibility changes.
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
					Toast.makeText(SgtwoActivity.this, "顺序输入开启", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(SgtwoActivity.this, "顺序输入关闭",
							Toast.LENGTH_SHORT).show();
					// Free mode keeps focus on whichever reading already has it, falling back to
					// the front red reading.
					if (et_hei1.hasFocus()) {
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
	}

	/**
	 * Appends the completed section to the bean's semicolon-separated logs: the front point name
	 * to gc_zd2, the station number to gc_no and the cumulative mean height difference to
	 * gc_gczs2. It then adds type to gc_type and saves the bean with Text as the message. It reads
	 * the entry before the last because bc() has already appended the next station's entry.
	 */
	public void jieshu(String Text, int type) {
		// Fewer than two entries means no station has been completed yet.
		if (SzcllsBean.get(xm_id, this).SzList.size() < 2) {
			return;
		}
		
		String jl_name = SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name;

		// Type 0, from the save button, records only when the saved front point is not a TP
		// turning point; type 1, from leaving, records either way.
		if (type == 0 && (jl_name.length() > 2) && jl_name.substring(0, 2).equals("TP")) {
			return;
		}
		
		String str_lastd = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_lastd);
		String str_shuilx = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_shuilx);
		String str_gczs = DoubleUtil.killling(SzcllsBean.get(xm_id, this).gc_gczs);

		String str1 = SzcllsBean.get(xm_id, this).gc_gczs2;
		String str2 = SzcllsBean.get(xm_id, this).gc_zd2;
		String str3 = SzcllsBean.get(xm_id, this).gc_no;
		String[] strArray_no = null;
		if (str3 != null) {
			strArray_no = str3.split(";");
		}

		// Skips a section already recorded: gc_num - 1 is the station last saved by bc(). With
		// gc_no equal to 3;5; and gc_num 6, the split gives 3 and 5, the last matches 5, and
		// nothing is appended.
		if ((strArray_no != null) && ((SzcllsBean.get(xm_id, this).gc_num - 1 + "").equals(strArray_no[strArray_no.length - 1]))) {
			return;
		}

		// A null log starts fresh instead of being concatenated as the text null.
		if (str2 != null) {
			SzcllsBean.get(xm_id, this).gc_zd2 = str2 + SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id,
					this).SzList.size() - 2).jl_name + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_zd2 = SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id,
					this).SzList.size() - 2).jl_name + ";";
		}

		if (str3 != null) {
			SzcllsBean.get(xm_id, this).gc_no = str3 + (SzcllsBean.get(xm_id, this).gc_num - 1) + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_no = (SzcllsBean.get(xm_id, this).gc_num - 1) + ";";
		}

		if (str1 != null) {
			SzcllsBean.get(xm_id, this).gc_gczs2 = str1 + str_gczs + ";";
		} else {
			SzcllsBean.get(xm_id, this).gc_gczs2 = str_gczs + ";";
		}
		
		SzcllsBean.get(xm_id, this).gc_type.add(type);
		SzcllsBean.bcsql(SgtwoActivity.this, SzcllsBean.get(xm_id, this), Text);
	}

	// 保存本站数据
	public boolean bc() {

		// Checks run in this order: empty readings, empty back elevation, empty point names, then
		// readings EditTextUtil.getNoNumber flags. The first failure shows a dialog and returns
		// false before anything in the bean changes.
		if (et_hei1.getText().toString().equals("")
				|| et_hei2.getText().toString().equals("")
				|| et_hong1.getText().toString().equals("")
				|| et_hong2.getText().toString().equals("")) {
			ContextUtils.showDialog(SgtwoActivity.this, "有参数为空，请继续输入", null);
			return false;
		}

		if (et_hcdgc.getText().toString().equals("")) {
			ContextUtils.showDialog(SgtwoActivity.this, "起点高程为空，请继续输入", null);
			return false;
		}

		if (et_hname.getText().toString().equals("")
				|| et_qname.getText().toString().equals("")) {
			ContextUtils.showDialog(SgtwoActivity.this, "点名为空，请继续输入", null);
			return false;
		}
		if (EditTextUtil.getNoNumber(et_hei1) || EditTextUtil.getNoNumber(et_hei2) || EditTextUtil.getNoNumber(et_hong1) || EditTextUtil.getNoNumber(et_hong2)) {
			ContextUtils.showDialog(SgtwoActivity.this, "有参数无效，请检查输入", null);
			return false;
		}

		// Readings are in millimetres; hei3 is the black-face height difference, back minus front.
		double hei1 = Double.parseDouble(et_hei1.getText().toString());
		double hei2 = Double.parseDouble(et_hei2.getText().toString());
		double hei3 = DoubleUtil.sub(hei1, hei2);

		double list_sk1, list_sk2;

		double hong1 = Double.parseDouble(et_hong1.getText().toString());
		double hong2 = Double.parseDouble(et_hong2.getText().toString());

		// The back staff constant is whichever of 4687 and 4787 brings hei1 plus the constant
		// closest to hong1, and the front staff gets the other. Example: hei1 1500 and hong1 6187
		// give 0 against 100, so 4687 is the back constant and 4787 the front one.
		if (Math.abs((hei1 + 4687 - hong1)) < Math
				.abs((hei1 + 4787 - hong1))) {
			list_sk1 = 4687;
			list_sk2 = 4787;
		} else {
			list_sk1 = 4787;
			list_sk2 = 4687;
		}

		// hh1 and hh2 are the black-red checks of each staff, hong3 is the red height difference,
		// and zjc compares the two height differences after removing the constant difference.
		// Continuing the example, hei2 1200 and hong2 5987 give hh2 0, hei3 300 and hong3 200, so
		// zjc = 300 - 200 + 4687 - 4787 = 0.
		double hh1 = DoubleUtil.sub(DoubleUtil.sum(hei1, list_sk1), hong1);
		double hh2 = DoubleUtil.sub(DoubleUtil.sum(hei2, list_sk2), hong2);
		double hong3 = DoubleUtil.sub(hong1, hong2);
		double zjc = DoubleUtil.sum(DoubleUtil.sub(hei3, hong3), DoubleUtil.sub(list_sk1, list_sk2));

		// Each limit failure shows the exceedance dialog, whose button clears all four readings,
		// and aborts before anything in the bean changes.
		if (Math.abs(hh1) > xz_qhjpjc) {
			tsdialog(String.format(str_hjpjc, DoubleUtil.killling(hh1)));
			return false;
		}

		if (Math.abs(hh2) > xz_qhjpjc) {
			tsdialog(String.format(str_qjpjc, DoubleUtil.killling(hh2)));
			return false;
		}

		if (Math.abs(zjc) > xz_gcjc) {
			tsdialog(String.format(str_gcjc, DoubleUtil.killling(zjc)));
			return false;
		}

		// Mean height difference in mm: the black difference plus the red difference corrected by
		// the constant difference, halved. Continuing, (300 + 200 + 100) / 2 = 300, and
		// gc_neibufen adds 0.3 m to gc_lastd, so 10.000 becomes 10.300.
		double gczs = DoubleUtil.div(DoubleUtil.sum(DoubleUtil.sum(hei3, hong3), DoubleUtil.sub(list_sk2, list_sk1)), 2, -1);

		double gc_neibufen = DoubleUtil.sum(SzcllsBean.get(xm_id, this).gc_lastd, DoubleUtil.div(gczs, 1000, -1));

		// 当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatter3 = new SimpleDateFormat(" HH:mm ");
		SimpleDateFormat formatter4 = new SimpleDateFormat(" HH时mm分 ");
		Date curDate = new Date(System.currentTimeMillis());
		String str_rq = formatter.format(curDate);
		String path_rq = formatter2.format(curDate);
		String str_sj = formatter3.format(curDate);
		String path_sj = formatter4.format(curDate);

		// Results go into the last entry; jl_heihong2 holds its front elevation, which the next
		// station shows as its back elevation.
		int jl = SzcllsBean.get(xm_id, this).SzList.size() - 1;

		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_no = SzcllsBean.get(xm_id, this).gc_num;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_beizhu = "测量方法：" + fangfa + "；保存时间：" + str_rq + str_sj;

		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hei1 = hei1;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hei2 = hei2;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hei3 = hei3;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hong1 = hong1;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hong2 = hong2;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_hong3 = hong3;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_heihong1 = hh1;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_heihong4 = hh2;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_heihong2 = gc_neibufen;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_heihong3 = zjc;
		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_gaochazhongshu = gczs;

		SzcllsBean.get(xm_id, this).SzList.get(jl).jl_date = System.currentTimeMillis();

		SzcllsBean.get(xm_id, this).gc_zd = SzcllsBean.get(xm_id, this).SzList.get(jl).jl_name;

		// The next station's entry is numbered gc_num + 1 and named by the same TP scan as in
		// onCreate. The current entry is already in the list, so its TP name is counted.
		SzBean szBean = new SzBean();
		szBean.jl_no = SzcllsBean.get(xm_id, this).gc_num + 1;

		int i1 = 1;
		for (int i = 0; i < SzcllsBean.get(xm_id, this).SzList.size(); i++) {
			if (SzcllsBean.get(xm_id, this).SzList.get(i).jl_name
					.equals("TP" + i1)) {
				i1 = i1 + 1;
			}
		}
		
		szBean.jl_name = "TP" + i1;
		SzcllsBean.get(xm_id, this).SzList.add(szBean);

		// The start time is set only when station 1 is saved; the end time is refreshed on every
		// save.
		if (SzcllsBean.get(xm_id, this).gc_num == 1) {
			SzcllsBean.get(xm_id, this).gc_sjks = System.currentTimeMillis();
		}
		SzcllsBean.get(xm_id, this).gc_sjjs = System.currentTimeMillis();
		// The previous totals are kept so a failed bcsql can restore them.
		double lastd0 = SzcllsBean.get(xm_id, this).gc_lastd;
		double gczs0 = SzcllsBean.get(xm_id, this).gc_gczs;
		SzcllsBean.get(xm_id, this).gc_num = SzcllsBean.get(xm_id, this).gc_num + 1;
		SzcllsBean.get(xm_id, this).gc_lastd = gc_neibufen;
		SzcllsBean.get(xm_id, this).gc_gczs = DoubleUtil.sum(SzcllsBean.get(xm_id, this).gc_gczs, DoubleUtil.div(gczs, 1000, -1));

		// On success the form is reset for the new last entry. After the append, size - 2 is the
		// station just saved, so its front name and elevation become the new back name and
		// elevation.
		if (SzcllsBean.bcsql(SgtwoActivity.this, SzcllsBean.get(xm_id, this), "")) {
			tv_cz.setText("测\n站\n" + SzcllsBean.get(xm_id, this).gc_num);
			// Clearing the readings fires the watchers, which write the cleared form into the new
			// entry.
			et_hei1.setText("");
			et_hong1.setText("");
			et_hei2.setText("");
			et_hong2.setText("");
			etfocus(et_hei1);

			if (SzcllsBean.get(xm_id, this).SzList.size() == 1) {
				et_hname.setText(SzcllsBean.get(xm_id, this).gc_qd);
			} else {
				et_hname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_name);
				et_hname.setEnabled(false);
				et_hname.setFocusable(false);
			}

			et_qname.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 1).jl_name);

			et_hcdgc.setText(SzcllsBean.get(xm_id, this).SzList.get(SzcllsBean.get(xm_id, this).SzList.size() - 2).jl_heihong2 + "");
			et_hcdgc.setEnabled(false);
			et_hcdgc.setFocusable(false);

			return true;
		} else {
			// The rollback restores gc_num, gc_lastd and gc_gczs and removes the appended entry.
			// The values written into the current entry, gc_zd and the two timestamps stay as set.
			SzcllsBean.get(xm_id, this).gc_num = SzcllsBean.get(xm_id, this).gc_num - 1;
			SzcllsBean.get(xm_id, this).gc_lastd = lastd0;
			SzcllsBean.get(xm_id, this).gc_gczs = gczs0;
			SzcllsBean.get(xm_id, this).SzList.remove(SzcllsBean.get(xm_id, this).SzList.size() - 1);
		}

		return false;
	}

	/**
	 * Focuses the reading after the filled ones, in the order hei1, hei2, hong1, hong2. Each test
	 * looks only at its own field, so with hei1 empty and hei2 filled, focus ends on hong1. Each
	 * etfocus call schedules its own keyboard show.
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
	 * Only reset 1 shows a dialog, whose button clears the front staff readings; any other value
	 * shows nothing.
	 */
	public void tsdialog(String str, int reset) {
		if (reset == 1) {
			tsdialog(str, new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_hei2.setText("");
					et_hong2.setText("");
					etfocus(et_hei2);
				}
			});
		}
	}

	/**
	 * Dialog whose button clears all four readings and refocuses the back black reading.
	 */
	public void tsdialog(String str) {
		tsdialog(str, new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_hei1.setText("");
				et_hong1.setText("");
				et_hei2.setText("");
				et_hong2.setText("");
				etfocus(et_hei1);
			}
		});
	}

	/**
	 * Hides the keyboard, then shows the exceedance dialog titled with the current station number
	 * and runs listener2 on its button when non-null. getCurrentFocus can return null, and the
	 * exception that follows is caught so the dialog still appears.
	 */
	public void tsdialog(String str, final OnClickListener listener2) {

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}

		ShuizhunMainActivity.showDialog(this, "第" + SzcllsBean.get(xm_id, this).gc_num + "站超限信息", str, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener2 != null) {
					listener2.onClick(v);
				}
			}
		});
	}

	/**
	 * In sequential mode all four reading fields lose focusability, which also turns off
	 * focusable-in-touch mode, so only et can take focus; in free mode all four are focusable. The
	 * container gives up focusability so the focus request lands on et.
	 */
	public void etfocus(final EditText et) {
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

		lin_one.setFocusable(false);

		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();

		// The keyboard is forced open by a one-shot Timer 50 ms later, and the task cancels its
		// own timer after running.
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

	/**
	 * Recomputes the derived values whenever a reading field gains or loses focus; hasFocus is not
	 * read. Steps run in this order: back check, black difference, front check, red difference,
	 * then the height difference check and results. A back or front check over its limit returns
	 * early, so the later fields keep their old values.
	 */
	private class FocusChange implements OnFocusChangeListener {

		EditText mEditText;

		public FocusChange(EditText et) {
			mEditText = et;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Partial text that Double.parseDouble rejects throws NumberFormatException, which
			// ends the update silently.
			try {

			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hong1.getText().toString().trim())) {

					// Same constant choice as bc: the constant closer to the back red reading
					// becomes sk1.
					if (Math.abs((Double.parseDouble(et_hei1.getText()
							.toString())
							+ 4687
							- Double.parseDouble(et_hong1.getText().toString()))) < Math
							.abs((Double.parseDouble(et_hei1.getText()
									.toString())
									+ 4787
									- Double.parseDouble(et_hong1.getText()
											.toString())))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}

					double gc1 = Double.parseDouble(et_hei1.getText()
							.toString())
							+ sk1
							- Double.parseDouble(et_hong1.getText().toString());

					if (Math.abs(gc1) <= xz_qhjpjc) {
						et_hh1.setText(DoubleUtil.killling(gc1));
					} else {
						tsdialog(String.format(str_hjpjc, DoubleUtil.killling(gc1)));

						// Values over the limit are shown in red markup in the check field.
						et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"
								+ DoubleUtil.killling(gc1) + "</font>"));
						return;
					}
				}
			}
			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString().trim())) {

					double gc3 = DoubleUtil.sub(
							Double.parseDouble(et_hei1.getText().toString()),
							Double.parseDouble(et_hei2.getText().toString()));
					et_hei3.setText(DoubleUtil.killling(gc3));
				}
			}

			if (mEditText == et_hei2 || mEditText == et_hong2) {
				if (!"".equals(et_hei2.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {

					// For the front staff the closer constant becomes sk2 and the other sk1,
					// overwriting any pair set by the back check. Example: hei2 1200 and hong2
					// 5987 give 0 against -100, so sk2 is 4787 and sk1 is 4687.
					if (Math.abs((Double.parseDouble(et_hei2.getText()
							.toString())
							+ 4787
							- Double.parseDouble(et_hong2.getText().toString()))) < Math
							.abs((Double.parseDouble(et_hei2.getText()
									.toString())
									+ 4687
									- Double.parseDouble(et_hong2.getText()
											.toString())))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}

					double gc2 = Double.parseDouble(et_hei2.getText()
							.toString())
							+ sk2
							- Double.parseDouble(et_hong2.getText().toString());

					if (Math.abs(gc2) <= xz_qhjpjc) {
						et_hh2.setText(DoubleUtil.killling(gc2));
					} else {
						// Passing reset 1 makes the dialog clear only the front readings.
						tsdialog(
								String.format(str_qjpjc,
										DoubleUtil.killling(gc2)), 1);

						et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">"
								+ DoubleUtil.killling(gc2) + "</font>"));
						return;
					}

				}
			}

			if (mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double gc4 = DoubleUtil.sub(
							Double.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));

					et_hong3.setText(DoubleUtil.killling(gc4));
				}
			}

			// Waits for both constants, which stay 0 until a staff check has run, and for both
			// height differences.
			if (!(sk1 == 0) && !(sk2 == 0)
					&& (mEditText == et_hei1 || mEditText == et_hei2
							|| mEditText == et_hong1 || mEditText == et_hong2)) {
				if (!"".equals(et_hong3.getText().toString().trim())
						&& !"".equals(et_hei3.getText().toString().trim())) {

					// gc5 is the black difference minus the red difference plus sk1 - sk2, the
					// same quantity as zjc in bc.
					double gc5 = DoubleUtil.sum(
							DoubleUtil.sub(
									Double.parseDouble(et_hei3.getText()
											.toString()),
									Double.parseDouble(et_hong3.getText()
											.toString())),
							DoubleUtil.sub(sk1, sk2));

					if (Math.abs(gc5) <= xz_gcjc) {
						et_hh3.setText(DoubleUtil.killling(gc5));

						double gaochazhongshu = DoubleUtil.div(DoubleUtil
								.sum(DoubleUtil.sum(Double.parseDouble(et_hei3
										.getText().toString()),
										Double.parseDouble(et_hong3.getText()
												.toString())), DoubleUtil.sub(
										sk2, sk1)), 2, -1);

						et_hong4.setText(DoubleUtil.killling(gaochazhongshu));

						// The label shows gc_gczs plus this station's mean in metres, while
						// et_qcdgc shows gc_lastd plus the same mean; neither value is written to
						// the bean here.
						double gc_neibufen = DoubleUtil.sum(
								SzcllsBean.get(xm_id, SgtwoActivity.this).gc_gczs, DoubleUtil
										.div(gaochazhongshu, 1000, -1));

						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil.killling(gc_neibufen));

						double qcdgc = DoubleUtil.sum(SzcllsBean.get(xm_id,
								SgtwoActivity.this).gc_lastd, DoubleUtil.div(
								gaochazhongshu, 1000, -1));

						et_qcdgc.setText(DoubleUtil.killling(qcdgc));

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										et_hei1.getWindowToken(), 0);
					} else {
						tsdialog(String.format(str_gcjc,
								DoubleUtil.killling(gc5)));

						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(gc5)
										+ "</font>"));
					}
				}

			}
			} catch (NumberFormatException e) {
			}

		}
	}// end FocusChange

	/**
	 * Handles the keyboard action on a reading field: runs the same calculations as FocusChange
	 * and moves focus along. Filled hei1 leads to hong1, a passing back check to hei2, and filled
	 * hei1 and hei2 to hong2. One action can therefore step past several fields that are already
	 * filled.
	 */
	private class EditorAction implements OnEditorActionListener {

		EditText mEditText;

		public EditorAction(EditText et) {
			mEditText = et;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
			if (mEditText == et_hei1) {
				if (!"".equals(et_hei1.getText().toString().trim())) {
					etfocus(et_hong1);
				}
			}

			if (mEditText == et_hei1 || mEditText == et_hong1) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hong1.getText().toString().trim())) {

					if (Math.abs((Double.parseDouble(et_hei1.getText()
							.toString())
							+ 4687
							- Double.parseDouble(et_hong1.getText().toString()))) < Math
							.abs((Double.parseDouble(et_hei1.getText()
									.toString())
									+ 4787
									- Double.parseDouble(et_hong1.getText()
											.toString())))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}

					double gc1 = Double.parseDouble(et_hei1.getText()
							.toString())
							+ sk1
							- Double.parseDouble(et_hong1.getText().toString());

					if (Math.abs(gc1) <= xz_qhjpjc) {
						etfocus(et_hei2);
						et_hh1.setText(DoubleUtil.killling(gc1));

					} else {
						tsdialog(String.format(str_hjpjc, DoubleUtil.killling(gc1)));

						et_hh1.setText(Html.fromHtml("<font color=\"#a91640\">"
								+ DoubleUtil.killling(gc1) + "</font>"));
						return true;
					}
				}
			}

			if (mEditText == et_hei1 || mEditText == et_hei2) {
				if (!"".equals(et_hei1.getText().toString().trim())
						&& !"".equals(et_hei2.getText().toString().trim())) {

					double gc3 = DoubleUtil.sub(
							Double.parseDouble(et_hei1.getText().toString()),
							Double.parseDouble(et_hei2.getText().toString()));
					et_hei3.setText(DoubleUtil.killling(gc3));

					etfocus(et_hong2);
				}
			}

			if (mEditText == et_hei2 || mEditText == et_hong2) {
				if (!"".equals(et_hei2.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {

					if (Math.abs((Double.parseDouble(et_hei2.getText()
							.toString())
							+ 4787
							- Double.parseDouble(et_hong2.getText().toString()))) < Math
							.abs((Double.parseDouble(et_hei2.getText()
									.toString())
									+ 4687
									- Double.parseDouble(et_hong2.getText()
											.toString())))) {
						sk1 = 4687;
						sk2 = 4787;
					} else {
						sk1 = 4787;
						sk2 = 4687;
					}

					double gc2 = Double.parseDouble(et_hei2.getText()
							.toString())
							+ sk2
							- Double.parseDouble(et_hong2.getText().toString());

					if (Math.abs(gc2) <= xz_qhjpjc) {

						et_hh2.setText(DoubleUtil.killling(gc2));

					} else {
						tsdialog(
								String.format(str_qjpjc,
										DoubleUtil.killling(gc2)), 1);

						et_hh2.setText(Html.fromHtml("<font color=\"#a91640\">"
								+ DoubleUtil.killling(gc2) + "</font>"));
						return true;
					}

				}
			}

			if (mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong1.getText().toString().trim())
						&& !"".equals(et_hong2.getText().toString().trim())) {
					double gc4 = DoubleUtil.sub(
							Double.parseDouble(et_hong1.getText().toString()),
							Double.parseDouble(et_hong2.getText().toString()));

					et_hong3.setText(DoubleUtil.killling(gc4));
				}
			}

			// Unlike FocusChange, this does not test sk1 and sk2 for zero; the red difference
			// needs both red readings, which are set alongside the staff checks above.
			if (mEditText == et_hei1 || mEditText == et_hei2
					|| mEditText == et_hong1 || mEditText == et_hong2) {
				if (!"".equals(et_hong3.getText().toString().trim())
						&& !"".equals(et_hei3.getText().toString().trim())) {

					double gc5 = DoubleUtil.sum(
							DoubleUtil.sub(
									Double.parseDouble(et_hei3.getText()
											.toString()),
									Double.parseDouble(et_hong3.getText()
											.toString())),
							DoubleUtil.sub(sk1, sk2));

					if (Math.abs(gc5) <= xz_gcjc) {
						et_hh3.setText(DoubleUtil.killling(gc5));

						double gaochazhongshu = DoubleUtil.div(DoubleUtil
								.sum(DoubleUtil.sum(Double.parseDouble(et_hei3
										.getText().toString()),
										Double.parseDouble(et_hong3.getText()
												.toString())), DoubleUtil.sub(
										sk2, sk1)), 2, -1);
						et_hong4.setText(DoubleUtil.killling(gaochazhongshu));

						double gc_neibufen = DoubleUtil.sum(
								SzcllsBean.get(xm_id, SgtwoActivity.this).gc_gczs, DoubleUtil
										.div(gaochazhongshu, 1000, -1));

						tv_3.setText("高差中数累积值(m)="
								+ DoubleUtil.killling(gc_neibufen));

						double qcdgc = DoubleUtil.sum(SzcllsBean.get(xm_id,
								SgtwoActivity.this).gc_lastd, DoubleUtil.div(
								gaochazhongshu, 1000, -1));

						et_qcdgc.setText(DoubleUtil.killling(qcdgc));

						// When the check passes, focus moves to the container and the keyboard
						// hides, ending the entry sequence.
						lin_one.setFocusable(true);
						lin_one.setFocusableInTouchMode(true);
						lin_one.requestFocus();

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										et_hei1.getWindowToken(), 0);
					} else {
						tsdialog(String.format(str_gcjc, DoubleUtil
								.killling(gc5)));

						et_hh3.setText(Html
								.fromHtml("<font color=\"#a91640\">"
										+ DoubleUtil.killling(gc5)
										+ "</font>"));
						return true;
					}
				}
			}
			} catch (NumberFormatException e) {
			}

			// Returning true consumes the action, even when nothing was computed.
			return true;
		}
	}// end EditorAction

	/**
	 * Saves on every text change of its field. It clears the dependent outputs when the field is
	 * blanked and writes names and the start elevation into the bean. It then copies every reading
	 * and derived field of the form into the last SzList entry through FaiMath.getDouble and saves
	 * the bean with bcsql.
	 */
	private class CustomTextWatcher implements TextWatcher {

		private EditText mEditText;

		public CustomTextWatcher(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Blanking a reading clears every output computed from it before the form is copied
			// into the entry.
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

			int jl = SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.size() - 1;

			// The back name belongs to the bean only on the first station; later it is a read-only
			// copy of the previous front name.
			if (mEditText == et_hname) {
				if (SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, SgtwoActivity.this).gc_qd = et_hname.getText().toString();
				}
			}

			// Renaming the front point renames the current entry, which bc copies to gc_zd and the
			// next station shows as its back name.
			if (mEditText == et_qname) {
				SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_name = et_qname.getText().toString();
			}

			// On the first station the typed back elevation sets both gc_qdgc and gc_lastd, and an
			// existing mean in et_hong4 re-derives the front elevation: 10 m and 300 mm give 10.3
			// m.
			if (mEditText == et_hcdgc) {
				if (SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.size() == 1) {
					SzcllsBean.get(xm_id, SgtwoActivity.this).gc_qdgc = FaiMath.getDouble(et_hcdgc.getText().toString());
					SzcllsBean.get(xm_id, SgtwoActivity.this).gc_lastd = FaiMath.getDouble(et_hcdgc.getText().toString());
					if (!et_hong4.getText().toString().equals("")) {
						double qcdgc = DoubleUtil
								.sum(SzcllsBean.get(xm_id, SgtwoActivity.this).gc_lastd, DoubleUtil.div(FaiMath.getDouble(et_hong4.getText()
										.toString()), 1000, -1));

						et_qcdgc.setText(DoubleUtil.killling(qcdgc));
					}
				}
			}

			// The entry mirrors the form on every change, including the front elevation in
			// jl_heihong2; onCreate restores the four readings from it when reopening an
			// unfinished station.
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_no = SzcllsBean.get(xm_id, SgtwoActivity.this).gc_num;

			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hei1 = FaiMath.getDouble(et_hei1.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hei2 = FaiMath.getDouble(et_hei2.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hei3 = FaiMath.getDouble(et_hei3.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_heihong3 = FaiMath.getDouble(et_hh3.getText().toString());

			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hong1 = FaiMath.getDouble(et_hong1.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hong2 = FaiMath.getDouble(et_hong2.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_hong3 = FaiMath.getDouble(et_hong3.getText().toString());
			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_gaochazhongshu = FaiMath.getDouble(et_hong4.getText().toString());

			SzcllsBean.get(xm_id, SgtwoActivity.this).SzList.get(jl).jl_heihong2 = FaiMath.getDouble(et_qcdgc.getText().toString());

			SzcllsBean.bcsql(SgtwoActivity.this, SzcllsBean.get(xm_id, SgtwoActivity.this), "");
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Saves the bean on every pause as well.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		SzcllsBean.get(xm_id, this);
		SzcllsBean.bcsql(SgtwoActivity.this, SzcllsBean.get(xm_id, this), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
