/*
 * Locates an unknown point P by resection from known points and the angles observed at P. Angles
 * are typed either as decimal degrees or as degrees, minutes and seconds. The radio buttons choose
 * which set of fields is enabled, and the shared flag2 tells both js and the save path which set
 * to read. js checks and parses the fields, computes P from A, B and C, and writes it into the P
 * fields. The save button runs the same checks, asks for a name not yet in the table, and stores
 * the inputs as JSON; a record in the launch intent refills the fields in onCreate.
 */
package faai.develop.cehuijisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.google.gson.Gson;
import com.qqm.util.Bitmapsf;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import faai.develop.cehuijisuan.beans.HfcjBeans;
import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;
import faai.develop.cehuijisuan.db.Ch5800DB;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HfcejiaoActivity extends Activity {
	Bitmap bitmap;
	private EditText et_xa, et_ya;
	private EditText et_xb, et_yb;
	private EditText et_xc, et_yc;
	private EditText et_xd, et_yd;
	private EditText et_apbD, et_bpcD, et_cpdD;
	private EditText et_apbd, et_bpcd, et_cpdd;
	private EditText et_apbf, et_bpcf, et_cpdf;
	private EditText et_apbm, et_bpcm, et_cpdm;
	private EditText et_xp, et_yp;
	private Button btn_about, btn_info, btn_count;
	ImageView imageView;
	private RadioButton rb1, rb2;
	/**
	 * Chooses the angle format that js and the save path read: 1 reads the single decimal-degree
	 * fields ending in D, 2 reads the degree, minute and second fields ending in d, f and m. It
	 * starts at 1, which matches the fields a loaded record fills.
	 */
	private int flag2 = 1;// rb1=1;rb2=2;
	int screenWidth, screenHeight;
	/**
	 * Set only when the launch intent carries a "record" extra, and then read once in onCreate to
	 * refill the inputs.
	 */
	Record record = null;

	RecordManager recordManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate and used only by the save dialog to store a new row.
		recordManager = new RecordManager(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch5800_activity_hfcejiao);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Reports an app start to the Umeng push agent each time this screen is created.
		mPushAgent.onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "多次后方测角交会点", 0, 0);
		et_xa = (EditText) findViewById(R.id.et_xa);
		et_ya = (EditText) findViewById(R.id.et_ya);
		et_xb = (EditText) findViewById(R.id.et_xb);
		et_yb = (EditText) findViewById(R.id.et_yb);
		et_xc = (EditText) findViewById(R.id.et_xc);
		et_yc = (EditText) findViewById(R.id.et_yc);
		et_xd = (EditText) findViewById(R.id.et_xd);
		et_yd = (EditText) findViewById(R.id.et_yd);
		et_apbD = (EditText) findViewById(R.id.et_apbD);
		et_apbd = (EditText) findViewById(R.id.et_apbd);
		et_apbf = (EditText) findViewById(R.id.et_apbf);
		et_apbm = (EditText) findViewById(R.id.et_apbm);
		et_bpcD = (EditText) findViewById(R.id.et_bpcD);
		et_bpcd = (EditText) findViewById(R.id.et_bpcd);
		et_bpcf = (EditText) findViewById(R.id.et_bpcf);
		et_bpcm = (EditText) findViewById(R.id.et_bpcm);
		et_cpdD = (EditText) findViewById(R.id.et_cpdD);
		et_cpdd = (EditText) findViewById(R.id.et_cpdd);
		et_cpdf = (EditText) findViewById(R.id.et_cpdf);
		et_cpdm = (EditText) findViewById(R.id.et_cpdm);
		et_xp = (EditText) findViewById(R.id.et_xp);
		et_yp = (EditText) findViewById(R.id.et_yp);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		// Decimal-degree mode enables only the three single-value angle fields, so the user can
		// edit just the fields that flag2 = 1 makes js read.
		rb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 1;
				rb1.setChecked(true);
				et_apbD.setEnabled(true);
				et_apbd.setEnabled(false);
				et_apbf.setEnabled(false);
				et_apbm.setEnabled(false);
				et_bpcD.setEnabled(true);
				et_bpcd.setEnabled(false);
				et_bpcf.setEnabled(false);
				et_bpcm.setEnabled(false);
				et_cpdD.setEnabled(true);
				et_cpdd.setEnabled(false);
				et_cpdf.setEnabled(false);
				et_cpdm.setEnabled(false);
			}
		});
		// Degree-minute-second mode mirrors the listener above and enables the nine split fields
		// that flag2 = 2 reads.
		rb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 2;
				rb2.setChecked(true);
				et_apbD.setEnabled(false);
				et_apbd.setEnabled(true);
				et_apbf.setEnabled(true);
				et_apbm.setEnabled(true);
				et_bpcD.setEnabled(false);
				et_bpcd.setEnabled(true);
				et_bpcf.setEnabled(true);
				et_bpcm.setEnabled(true);
				et_cpdD.setEnabled(false);
				et_cpdd.setEnabled(true);
				et_cpdf.setEnabled(true);
				et_cpdm.setEnabled(true);
			}
		});
		if (getIntent().getExtras() != null)
			record = (Record) getIntent().getExtras().get("record");

		// The record's JSON is parsed into the same bean class that the save path writes. dou1 to
		// dou8 fill the A to D coordinates and dou9 to dou11 go into the decimal-degree fields. P
		// itself is not restored and appears only after js runs again.
		if (record != null) {
			Gson gson = new Gson();
			HfcjBeans bean = gson
					.fromJson(record.getXzjl(), HfcjBeans.class);
			et_xa.setText(bean.dou1 + "");
			et_ya.setText(bean.dou2 + "");
			et_xb.setText(bean.dou3 + "");
			et_yb.setText(bean.dou4 + "");
			et_xc.setText(bean.dou5 + "");
			et_yc.setText(bean.dou6 + "");
			et_xd.setText(bean.dou7 + "");
			et_yd.setText(bean.dou8 + "");
			et_apbD.setText(bean.dou9+"");
			et_bpcD.setText(bean.dou10+"");
			et_cpdD.setText(bean.dou11+"");
		}

		btn_about = (Button) findViewById(R.id.btn1);
		// Shows a reference drawing in a plain dialog, using a new ImageView built on each click
		// rather than the imageView field.
		btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView = new ImageView(HfcejiaoActivity.this);
				imageView.setImageDrawable(getResources().getDrawable(
						R.drawable.ch5800_dchfcjjh_yl));
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						HfcejiaoActivity.this);
				dialog.setView(imageView);
				AlertDialog aler = dialog.create();
				aler.show();
			}
		});

		btn_count = (Button) findViewById(R.id.btn2);
		btn_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				js();
			}
		});

		imageView = (ImageView) findViewById(R.id.imageView1);
		// The bitmap field is still null when passed here; the value getBitmap returns is kept so
		// that onDestroy can recycle it.
		Bitmapsf bf = new Bitmapsf(this, 0, 2500, imageView, bitmap,
				R.drawable.ch5800_dchfcjjh, true, true);
		bitmap = bf.getBitmap();
		btn_info = (Button) findViewById(R.id.btn3);
		btn_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Since && binds tighter than ||, each flag2 test pairs only with its own field.
				// In mode 1 the split fields may stay empty, and in mode 2 the decimal fields may.
				// D's coordinates and the third angle are required here because they go into the
				// stored bean.
				if (et_xa.getText().toString().equals("")
						|| et_ya.getText().toString().equals("")
						|| et_xb.getText().toString().equals("")
						|| et_yb.getText().toString().equals("")
						|| et_xc.getText().toString().equals("")
						|| et_yc.getText().toString().equals("")
						|| et_xd.getText().toString().equals("")
						|| et_yd.getText().toString().equals("")
						|| flag2 == 1
						&& et_apbD.getText().toString().equals("")
						|| flag2 == 1
						&& et_bpcD.getText().toString().equals("")
						|| flag2 == 1
						&& et_cpdD.getText().toString().equals("")
						|| flag2 == 2
						&& et_apbd.getText().toString().equals("")
						|| flag2 == 2
						&& et_apbf.getText().toString().equals("")
						|| flag2 == 2
						&& et_apbm.getText().toString().equals("")
						|| flag2 == 2
						&& et_bpcd.getText().toString().equals("")
						|| flag2 == 2
						&& et_bpcf.getText().toString().equals("")
						|| flag2 == 2
						&& et_bpcm.getText().toString().equals("")
						|| flag2 == 2
						&& et_cpdd.getText().toString().equals("")
						|| flag2 == 2
						&& et_cpdf.getText().toString().equals("")
						|| flag2 == 2
						&& et_cpdm.getText().toString().equals("")) {
					Toast.makeText(HfcejiaoActivity.this, "有参数为空，请继续输入后在保存", Toast.LENGTH_SHORT)
							.show();
				} else {
					// setCancelable(false) below means this naming dialog closes only through
					// btn_1 or after a save attempt; an empty name leaves it open.
					final Dialog smDialog = new Dialog(HfcejiaoActivity.this,
							R.style.dialogback);
					LayoutInflater inflater = LayoutInflater
							.from(HfcejiaoActivity.this);
					View v1 = inflater
							.inflate(R.layout.ch5800_myedit, null);
					TextView title_text = (TextView) v1
							.findViewById(R.id.title_text);
					Button btn_1 = (Button) v1.findViewById(R.id.btn_1);
					btn_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							smDialog.dismiss();
						}
					});
					final EditText mname_edit = (EditText) v1
							.findViewById(R.id.rename_edit);
					// The default name is a fixed prefix plus the current time to the second, so
					// two saves within the same second propose the same name, and the second is
					// refused as a duplicate.
					mname_edit.setText("后方测角"
							+ new SimpleDateFormat("yyyyMMdd HH:mm:ss")
							.format(new Date()));

					Button btn_2 = (Button) v1.findViewById(R.id.btn_2);

					btn_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mname_edit.getText().toString().equals("")) {
								Toast.makeText(HfcejiaoActivity.this, "编号不能为空", Toast.LENGTH_SHORT)
										.show();
							} else {
								ContentValues values = new ContentValues();
								// getDB is called with this activity before the static sDB is
								// queried. The query looks in cehuils for any row with the typed
								// name, and any match blocks the save.
								Ch5800DB.getDB(HfcejiaoActivity.this);
								Cursor cr2 = Ch5800DB.sDB.query(
										"cehuils", null, "name=?",
										new String[] { mname_edit
												.getText()
												.toString() },
										null, null, "id desc");
								if (cr2.getCount() > 0) {
									Toast.makeText(HfcejiaoActivity.this, "编号已存在", Toast.LENGTH_SHORT)
											.show();
								} else {
									// name and type 1 are put before parsing, but values reaches
									// save only when every field parses.
									values.put("name", mname_edit
											.getText().toString());
									values.put("type", 1);
									try {
									double apb, bpc, cpd;
									if (flag2 == 1) {
										apb = Double
												.parseDouble(et_apbD
														.getText()
														.toString());
										bpc = Double
												.parseDouble(et_bpcD
														.getText()
														.toString());
										cpd = Double
												.parseDouble(et_cpdD
														.getText()
														.toString());
									} else {
										// Degrees, minutes and seconds fold into decimal degrees
										// as d + (f·60 + m)/3600; for example 30, 15, 36 gives 30
										// + 936/3600 = 30.26.
										apb = Double
												.parseDouble(et_apbd
														.getText()
														.toString())
												+ (Double
												.parseDouble(et_apbf
														.getText()
														.toString())
												* 60.0 + Double
												.parseDouble(et_apbm
														.getText()
														.toString()))
												/ 3600.0;
										bpc = Double
												.parseDouble(et_bpcd
														.getText()
														.toString())
												+ (Double
												.parseDouble(et_bpcf
														.getText()
														.toString())
												* 60.0 + Double
												.parseDouble(et_bpcm
														.getText()
														.toString()))
												/ 3600.0;
										cpd = Double
												.parseDouble(et_cpdd
														.getText()
														.toString())
												+ (Double
												.parseDouble(et_cpdf
														.getText()
														.toString())
												* 60.0
												+ Double
												.parseDouble(et_cpdm
														.getText()
														.toString()))
												/ 3600.0;

									}
									// The bean always holds decimal degrees, whichever mode was
									// used, which is why a reloaded record fills only the D
									// fields.
									HfcjBeans hb = new HfcjBeans(
											Double.parseDouble(et_xa
													.getText()
													.toString()
											) ,

											Double.parseDouble(et_ya
													.getText()
													.toString()),
											Double.parseDouble(et_xb
													.getText()
													.toString()),
											Double.parseDouble(et_yb
													.getText()
													.toString()),
											Double.parseDouble(et_xc
													.getText()
													.toString()),
											Double.parseDouble(et_yc
													.getText()
													.toString()),
											Double.parseDouble(et_xd
													.getText()
													.toString()),
											Double.parseDouble(et_yd
													.getText()
													.toString()),
											apb,
											bpc,
											cpd
									);
									Gson gson = new Gson();
									String s = gson
											.toJson(hb,
													HfcjBeans.class);
									values.put("beans", s);
									recordManager.save(values);
									Toast.makeText(HfcejiaoActivity.this, "保存成功", Toast.LENGTH_SHORT)
											.show();
									} catch (NumberFormatException e) {
										// A parse failure skips the save but still falls through
										// to close the cursor and dismiss the dialog.
										Toast.makeText(HfcejiaoActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
									}
								}
								// Runs after both the duplicate branch and the save branch, so the
								// cursor is closed whichever path was taken.
								cr2.close();
								smDialog.dismiss();
							}
						}
					});
					smDialog.setContentView(v1);
					smDialog.setCancelable(false);
					Display display = getWindowManager()
							.getDefaultDisplay();
					Window dialogWindow = smDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// The dialog is 80% of the display width, and its height follows its content.
					lp.width = (int) (display.getWidth() * 0.8); // 宽度
					dialogWindow.setAttributes(lp);
					smDialog.show();
				}
			}
		});

	}

	/**
	 * Resection of P from A, B, C and the angles APB and BPC, written to et_xp and et_yp. Empty
	 * fields, and text that Double.parseDouble cannot read, are refused with a toast.
	 */
	public void js() {
		// The same emptiness rules as the save button; on failure only a toast appears and et_xp
		// and et_yp keep their old text.
		if (et_xa.getText().toString().equals("")
				|| et_ya.getText().toString().equals("")
				|| et_xb.getText().toString().equals("")
				|| et_yb.getText().toString().equals("")
				|| et_xc.getText().toString().equals("")
				|| et_yc.getText().toString().equals("")
				|| et_xd.getText().toString().equals("")
				|| et_yd.getText().toString().equals("")
				|| flag2 == 1 && et_apbD.getText().toString().equals("")
				|| flag2 == 1 && et_bpcD.getText().toString().equals("")
				|| flag2 == 1 && et_cpdD.getText().toString().equals("")
				|| flag2 == 2 && et_apbd.getText().toString().equals("")
				|| flag2 == 2 && et_apbf.getText().toString().equals("")
				|| flag2 == 2 && et_apbm.getText().toString().equals("")
				|| flag2 == 2 && et_bpcd.getText().toString().equals("")
				|| flag2 == 2 && et_bpcf.getText().toString().equals("")
				|| flag2 == 2 && et_bpcm.getText().toString().equals("")
				|| flag2 == 2 && et_cpdd.getText().toString().equals("")
				|| flag2 == 2 && et_cpdf.getText().toString().equals("")
				|| flag2 == 2 && et_cpdm.getText().toString().equals("")) {
			Toast.makeText(this, "有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
		} else {
			try {
			// Every field is parsed before the geometry, so bad text anywhere, D's fields
			// included, ends in the catch toast and leaves P unchanged.
			double xa = Double.parseDouble(et_xa.getText().toString());
			double ya = Double.parseDouble(et_ya.getText().toString());
			double xb = Double.parseDouble(et_xb.getText().toString());
			double yb = Double.parseDouble(et_yb.getText().toString());
			double xc = Double.parseDouble(et_xc.getText().toString());
			double yc = Double.parseDouble(et_yc.getText().toString());
			double xd = Double.parseDouble(et_xd.getText().toString());
			double yd = Double.parseDouble(et_yd.getText().toString());
			double apb, bpc, cpd;
			if (flag2 == 1) {
				apb = Double.parseDouble(et_apbD.getText().toString());
				bpc = Double.parseDouble(et_bpcD.getText().toString());
				cpd = Double.parseDouble(et_cpdD.getText().toString());
			} else {
				apb = Double.parseDouble(et_apbd.getText().toString())
						+ (Double.parseDouble(et_apbf.getText().toString())
						* 60.0 + Double.parseDouble(et_apbm.getText()
						.toString())) / 3600.0;
				// The integer 60 and 3600 still give floating-point results because the left
				// operand is a double, so this matches the 60.0/3600.0 form above.
				bpc = Double.parseDouble(et_bpcd.getText().toString())
						+ (Double.parseDouble(et_bpcf.getText().toString())
						* 60 + Double.parseDouble(et_bpcm.getText()
						.toString())) / 3600;
				cpd = Double.parseDouble(et_cpdd.getText().toString())
						+ (Double.parseDouble(et_cpdf.getText().toString())
						* 60 + Double.parseDouble(et_cpdm.getText()
						.toString())) / 3600;

			}

			// The side lengths of triangle ABC, fed to the law of cosines below.
			double ab = (Math.sqrt((xb - xa) * (xb - xa) + (yb - ya)
					* (yb - ya)));
			double bc = (Math.sqrt((xc - xb) * (xc - xb) + (yc - yb)
					* (yc - yb)));
			double ac = (Math.sqrt((xc - xa) * (xc - xa) + (yc - ya)
					* (yc - ya)));
			// The interior angle at A comes from the law of cosines and becomes a cotangent as cos
			// over sin of the same acos value; cotB and cotC repeat this at B and C. Collinear A,
			// B, C make the sine zero or nearly so, and coincident points give 0/0. The result is
			// then infinite or NaN rather than an exception.
			double cotA = Math.cos(Math.acos((ac * ac + ab * ab - bc * bc)
					/ (2 * ac * ab)))
					/ Math.sin(Math.acos((ac * ac + ab * ab - bc * bc)
					/ (2 * ac * ab)));
			double cotB = Math.cos(Math.acos((bc * bc + ab * ab - ac * ac)
					/ (2 * bc * ab)))
					/ Math.sin(Math.acos((bc * bc + ab * ab - ac * ac)
					/ (2 * bc * ab)));
			double cotC = Math.cos(Math.acos((ac * ac + bc * bc - ab * ab)
					/ (2 * ac * bc)))
					/ Math.sin(Math.acos((ac * ac + bc * bc - ab * ab)
					/ (2 * ac * bc)));
			// Observed angles are turned from degrees into radians before the cotangent is taken;
			// 0 or 180 degrees gives a zero or near-zero sine.
			double cotApb = Math.cos(apb / 180.0 * Math.PI)
					/ Math.sin(apb / 180.0 * Math.PI);
			double cotBpc = Math.cos(bpc / 180.0 * Math.PI)
					/ Math.sin(bpc / 180.0 * Math.PI);
			// The third angle at P is the rest of the full turn, 360 − apb − bpc. It therefore
			// comes from the first two angles, not from the cpd value parsed above.
			double cotCpd = Math.cos((360 - apb - bpc) / 180.0 * Math.PI)
					/ Math.sin((360 - apb - bpc) / 180.0 * Math.PI);

			// each vertex is weighted with the observed angle opposite to it
			double a = 1.0 / (cotA - cotBpc);
			double b = 1.0 / (cotB - cotCpd);
			double c = 1.0 / (cotC - cotApb);
			// P is the weighted mean of A, B and C with weights a, b and c, in the Tienstra form.
			// Take an equilateral ABC with apb = bpc = 120: the third angle is 120, and each
			// weight is 1/(cot60 − cot120) = 1/(0.577 + 0.577) ≈ 0.866, so P lands on the
			// centroid. A zero weight sum gives a non-finite value, not an exception.
			double x = (a * xa + b * xb + c * xc) / (a + b + c);
			double y = (a * ya + b * yb + c * yc) / (a + b + c);
			// Three decimals with at least one integer digit, so 12.34567 shows as 12.346.
			DecimalFormat fmt = new DecimalFormat("#0.000");
			et_xp.setText(String.valueOf(fmt.format(x)));
			et_yp.setText(String.valueOf(fmt.format(y)));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "参数格式不正确", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The checks skip recycling when no bitmap was obtained or when it was already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			// 回收并且置为null
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause for Umeng's per-screen session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
