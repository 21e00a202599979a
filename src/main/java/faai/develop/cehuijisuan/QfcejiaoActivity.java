/*
 * Computes the coordinates of an unknown point P by forward intersection from three known points
 * A, B and C, and can save the inputs as a named record. Each of the four angles is entered either
 * as decimal degrees or as degrees, minutes and seconds; flag2 records which group is active, and
 * the radio buttons set it. js solves P once from the pair A–B and once from the pair B–C. It then
 * shows the midpoint of the two closest candidate solutions in et_xp and et_yp. The info button
 * checks the same required fields, asks for a unique name, and stores the inputs as JSON through
 * RecordManager; an incoming "record" extra fills the form back in.
 */
package faai.develop.cehuijisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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

import faai.develop.cehuijisuan.beans.QfcjBeans;
import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;
import faai.develop.cehuijisuan.db.Ch5800DB;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QfcejiaoActivity extends Activity{
	private EditText et_xa;
	private EditText et_ya;
	private EditText et_pabD;
	private EditText et_pabd;
	private EditText et_pabf;
	private EditText et_pabm;
	private EditText et_xb;
	private EditText et_yb;
	private EditText et_pbaD;
	private EditText et_pbad;
	private EditText et_pbaf;
	private EditText et_pbam;
	private EditText et_xc;
	private EditText et_yc;
	private EditText et_pbcD;
	private EditText et_pbcd;
	private EditText et_pbcf;
	private EditText et_pbcm;
	private EditText et_pcbD;
	private EditText et_pcbd;
	private EditText et_pcbf;
	private EditText et_pcbm;
	private EditText et_xp;
	private EditText et_yp;
	private Button btn_about;
	private Button btn_count;
	private Button btn_info;
	private RadioButton rb1;
	private RadioButton rb2;

	ImageView imageView;
	Bitmap bitmap;
	RecordManager recordManager;
	int screenWidth;
	int screenHeight;
	/**
	 * Set only when the activity is opened with a "record" extra; its JSON pre-fills the A, B and
	 * C coordinates and the four decimal-degree angles.
	 */
	Record record = null;
	/**
	 * Angle input mode: 1 reads the four decimal-degree fields (et_p..D), 2 reads the
	 * degree/minute/second triples; both js and the save path branch on it.
	 */
	private int flag2 = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		recordManager = new RecordManager(QfcejiaoActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch5800_activity_qfcejiao);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "多次前方测角交会点", 0, 0);
		et_xa = (EditText)findViewById(R.id.et_xa);
		et_ya = (EditText)findViewById(R.id.et_ya);
		et_pabD = (EditText)findViewById(R.id.et_pabD);
		et_pabd = (EditText)findViewById(R.id.et_pabd);
		et_pabf = (EditText)findViewById(R.id.et_pabf);
		et_pabm = (EditText)findViewById(R.id.et_pabm);
		et_xb = (EditText)findViewById(R.id.et_xb);
		et_yb = (EditText)findViewById(R.id.et_yb);
		et_pbaD = (EditText)findViewById(R.id.et_pbaD);
		et_pbad = (EditText)findViewById(R.id.et_pbad);
		et_pbaf = (EditText)findViewById(R.id.et_pbaf);
		et_pbam = (EditText)findViewById(R.id.et_pbam);
		et_pbcD = (EditText)findViewById(R.id.et_pbcD);
		et_pbcd = (EditText)findViewById(R.id.et_pbcd);
		et_pbcf = (EditText)findViewById(R.id.et_pbcf);
		et_pbcm = (EditText)findViewById(R.id.et_pbcm);
		et_xc = (EditText)findViewById(R.id.et_xc);
		et_yc = (EditText)findViewById(R.id.et_yc);
		et_pcbD = (EditText)findViewById(R.id.et_pcbD);
		et_pcbd = (EditText)findViewById(R.id.et_pcbd);
		et_pcbf = (EditText)findViewById(R.id.et_pcbf);
		et_pcbm = (EditText)findViewById(R.id.et_pcbm);
		et_xp = (EditText)findViewById(R.id.et_xp);
		et_yp = (EditText)findViewById(R.id.et_yp);
		rb1 = (RadioButton)findViewById(R.id.rb1);
		rb2 = (RadioButton)findViewById(R.id.rb2);
		// Mode 1 enables only the single decimal-degree field of each angle and disables every
		// minute and second field; text left in the disabled fields stays but is never read while
		// flag2 is 1.
		rb1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 1;
				rb1.setChecked(true);
				et_pabD.setEnabled(true);
				et_pabd.setEnabled(false);
				et_pabf.setEnabled(false);
				et_pabm.setEnabled(false);
				et_pbaD.setEnabled(true);
				et_pbad.setEnabled(false);
				et_pbaf.setEnabled(false);
				et_pbam.setEnabled(false);
				et_pbcD.setEnabled(true);
				et_pbcd.setEnabled(false);
				et_pbcf.setEnabled(false);
				et_pbcm.setEnabled(false);
				et_pcbD.setEnabled(true);
				et_pcbd.setEnabled(false);
				et_pcbf.setEnabled(false);
				et_pcbm.setEnabled(false);
			}
		});
		// Mode 2 is the mirror image: the decimal-degree fields are disabled and the three-part
		// fields of each of the four angles become editable.
		rb2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 2;
				rb2.setChecked(true);
				et_pabD.setEnabled(false);
				et_pabd.setEnabled(true);
				et_pabf.setEnabled(true);
				et_pabm.setEnabled(true);
				et_pbaD.setEnabled(false);
				et_pbad.setEnabled(true);
				et_pbaf.setEnabled(true);
				et_pbam.setEnabled(true);
				et_pbcD.setEnabled(false);
				et_pbcd.setEnabled(true);
				et_pbcf.setEnabled(true);
				et_pbcm.setEnabled(true);
				et_pcbD.setEnabled(false);
				et_pcbd.setEnabled(true);
				et_pcbf.setEnabled(true);
				et_pcbm.setEnabled(true);
			}
		});


		// Restoring happens after both radio listeners are wired but without changing flag2, which
		// starts at 1, so the restored decimal-degree values are the ones js reads.
		if (getIntent().getExtras() != null) {
			record = (Record) getIntent().getExtras().get("record");
		}
		if (record != null) {
			// Bean fields map in constructor order: dou1/dou2 = A, dou3 = angle PAB, dou4/dou5 =
			// B, dou6 = PBA, dou7 = PBC, dou8/dou9 = C, dou10 = PCB, all angles in decimal
			// degrees.
			QfcjBeans qbeans = new Gson().fromJson(record.getXzjl(), QfcjBeans.class);

			et_xa.setText(qbeans.dou1 + "");
			et_ya.setText(qbeans.dou2 + "");
			et_pabD.setText(qbeans.dou3 + "");
			et_xb.setText(qbeans.dou4 + "");
			et_yb.setText(qbeans.dou5 + "");
			et_pbaD.setText(qbeans.dou6 + "");
			et_pbcD.setText(qbeans.dou7 + "");
			et_xc.setText(qbeans.dou8 + "");
			et_yc.setText(qbeans.dou9 + "");
			et_pcbD.setText(qbeans.dou10 + "");
		}

		btn_about = (Button) findViewById(R.id.btn1);
		btn_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the reference diagram in a plain dialog; it only displays the diagram and
				// touches no input state.
				ImageView img = new ImageView(QfcejiaoActivity.this);
				img.setImageDrawable(getResources().getDrawable(R.drawable.ch5800_dcqfcjjh_yl));
				AlertDialog.Builder builder = new Builder(QfcejiaoActivity.this);
				AlertDialog a = builder.setView(img).create();
				a.show();
			}
		});
		btn_count = (Button) findViewById(R.id.btn2);
		btn_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				js();
			}
		});
		imageView = (ImageView) findViewById(R.id.imageView1);
		// The returned bitmap is kept in the field so onDestroy can recycle it when the activity
		// ends.
		Bitmapsf bitmapsf = new Bitmapsf(QfcejiaoActivity.this, 0, 2500, imageView, bitmap, R.drawable.ch5800_dcqfcjjh, true, true);
		bitmap = bitmapsf.getBitmap();
		btn_info = (Button) findViewById(R.id.btn3);
		btn_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WindowManager wm = QfcejiaoActivity.this.getWindowManager();
				// Same required-field rule as js, written as implications: each "flag2!=1||"
				// clause checks a decimal field only in mode 1, and each "flag2==1||" clause
				// checks a DMS field only in mode 2. Fields that are filled but not numeric pass
				// here and are caught later by the parse inside the save handler.
				if (!et_xa.getText().toString().equals("") && !et_ya.getText().toString().equals("")
						&&(flag2!=1||!et_pabD.getText().toString().equals(""))
						&&(flag2!=1||!et_pbaD.getText().toString().equals(""))
						&&(flag2!=1||!et_pbcD.getText().toString().equals(""))
						&&(flag2!=1||!et_pcbD.getText().toString().equals(""))
						&&((flag2==1)||(flag2==2&&!et_pabd.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pabf.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pabm.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbad.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbaf.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbam.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbcd.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbcf.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pbcm.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pcbd.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pcbf.getText().toString().equals("")))
						&&((flag2==1)||(flag2==2&&!et_pcbm.getText().toString().equals("")))
						&& !et_xb.getText().toString().equals("")
						&& !et_yb.getText().toString().equals("")
						&& !et_xc.getText().toString().equals("")
						&& !et_yc.getText().toString().equals("")) {
					// The naming dialog is built fresh on every tap; its two buttons are the only
					// way to close it, because it is made non-cancelable further down.
					final Dialog smDialog = new Dialog(QfcejiaoActivity.this,	R.style.dialogback);
					View id = LayoutInflater.from(QfcejiaoActivity.this).inflate(R.layout.ch5800_myedit, null);
					TextView d_tv = (TextView) id.findViewById(R.id.title_text);
					Button l_btn = (Button) id.findViewById(R.id.btn_1);
					l_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							smDialog.dismiss();
						}
					});
					final EditText d_et = (EditText) id.findViewById(R.id.rename_edit);
					// Default name has one-second resolution, so two saves within the same second
					// propose the same name and the second one is refused as a duplicate.
					d_et.setText("前方测角" + new SimpleDateFormat("yyyyMMdd HH:mm:ss")	.format(new Date()));
					Button d_btn = (Button) id.findViewById(R.id.btn_2);
					d_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty name is refused before the database is opened, and the
							// dialog stays open so the user can type one.
							if (d_et.getText().toString().equals("")) {
								Toast.makeText(QfcejiaoActivity.this, "编号不能为空", Toast.LENGTH_SHORT).show();
							} else {
								ContentValues cv = new ContentValues();
								Ch5800DB.getDB(QfcejiaoActivity.this);
								// Names must be unique in table cehuils; the query only needs the
								// row count, and any existing match blocks the insert.
								Cursor record = Ch5800DB.sDB.query("cehuils", null, "name=?", new String[]{d_et.getText().toString()}, null, null, "id desc");
								if (record.getCount() > 0) {
									Toast.makeText(QfcejiaoActivity.this, "编号已存在", Toast.LENGTH_SHORT).show();
								} else {
									cv.put("name", d_et.getText().toString());
									// Type 2 marks this row as a forward-intersection record; the
									// rest of the record data is stored as JSON in "beans".
									cv.put("type", 2);
									try {
									double bd3;
									double bd6;
									double bd9;
									double bd10;
									// Angles are always stored in decimal degrees whichever mode
									// is active. For example, 30°15'36" becomes 30 +
									// (15*60+36)/3600 = 30.26.
									if(flag2==1){
										bd3 = Double.parseDouble(et_pabD.getText().toString().trim());
										bd6 = Double.parseDouble(et_pbaD.getText().toString().trim());
										bd9 = Double.parseDouble(et_pbcD.getText().toString().trim());
										bd10 = Double.parseDouble(et_pcbD.getText().toString().trim());
									}else{
										bd3 = Double.parseDouble(et_pabd.getText().toString().trim())+(Double.parseDouble(et_pabf.getText().toString().trim())*60+Double.parseDouble(et_pabm.getText().toString().trim()))/3600.0;
										bd6 = Double.parseDouble(et_pbad.getText().toString().trim())+(Double.parseDouble(et_pbaf.getText().toString().trim())*60+Double.parseDouble(et_pbam.getText().toString().trim()))/3600.0;
										bd9 = Double.parseDouble(et_pbcd.getText().toString().trim())+(Double.parseDouble(et_pbcf.getText().toString().trim())*60+Double.parseDouble(et_pbcm.getText().toString().trim()))/3600.0;
										bd10 = Double.parseDouble(et_pcbd.getText().toString().trim())+(Double.parseDouble(et_pcbf.getText().toString().trim())*60+Double.parseDouble(et_pcbm.getText().toString().trim()))/3600.0;
									}
									// Argument order must match the field order that the restore
									// code reads back (dou1 to dou10); any parse failure here
									// skips the insert and shows the format toast.
									QfcjBeans qbeans = new QfcjBeans(Double.parseDouble(et_xa.getText().toString().trim()),//A坐标x1
											Double.parseDouble(et_ya.getText().toString().trim()),//A坐标y1
											bd3,
											Double.parseDouble(et_xb.getText().toString().trim()),//B坐标x2
											Double.parseDouble(et_yb.getText().toString().trim()),//B坐标y2
											bd6,
											bd9,
											Double.parseDouble(et_xc.getText().toString().trim()),//C坐标x3
											Double.parseDouble(et_yc.getText().toString().trim()),//C坐标y3
											bd10
									);
									// The JSON string is put into the ContentValues together with
									// the name and type, and recordManager.save receives all three
									// in one call.
									cv.put("beans", new Gson().toJson(qbeans, QfcjBeans.class));
									recordManager.save(cv);
									Toast.makeText(QfcejiaoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
									} catch (NumberFormatException e) {
										Toast.makeText(QfcejiaoActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
									}
								}
								// The cursor is closed and the dialog dismissed on every path
								// after a non-empty name, including duplicate names and parse
								// failures.
								record.close();
								smDialog.dismiss();
							}
						}
					});
					smDialog.setContentView(id);
					smDialog.setCancelable(false);
					Display isize = wm.getDefaultDisplay();
					Window swindow = smDialog.getWindow();
					LayoutParams lp = swindow.getAttributes();
					lp.height = LayoutParams.WRAP_CONTENT;
					// Dialog width is 80% of the display width, for example 1080 px gives 864; the
					// height wraps its content.
					lp.width = (int) (isize.getWidth() * 0.8);
					swindow.setAttributes(lp);
					smDialog.show();
				} else {
					Toast.makeText(QfcejiaoActivity.this, "有参数为空，请继续输入后在保存", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Reads A, B and C and the four angles, solves P twice with the cotangent form of forward
	 * intersection (once over A–B, once over B–C), and writes the rounded midpoint of the two
	 * closest solutions into et_xp and et_yp.
	 */
	public void js(){
		// Only the group selected by flag2 is checked, so the other mode's fields may be empty.
		// Emptiness is tested first; text that is not a number is refused with a toast.
		if (et_xa.getText().toString().equals("")|| et_ya.getText().toString().equals("")
				||((flag2==1)&&et_pabD.getText().toString().equals(""))
				||((flag2==1)&&et_pbaD.getText().toString().equals(""))
				||((flag2==1)&&et_pbcD.getText().toString().equals(""))
				||((flag2==1)&&et_pcbD.getText().toString().equals(""))
				||((flag2==2)&&et_pabd.getText().toString().equals(""))
				||((flag2==2)&&et_pabf.getText().toString().equals(""))
				||((flag2==2)&&et_pabm.getText().toString().equals(""))
				||((flag2==2)&&et_pbad.getText().toString().equals(""))
				||((flag2==2)&&et_pbaf.getText().toString().equals(""))
				||((flag2==2)&&et_pbam.getText().toString().equals(""))
				||((flag2==2)&&et_pbcd.getText().toString().equals(""))
				||((flag2==2)&&et_pbcf.getText().toString().equals(""))
				||((flag2==2)&&et_pbcm.getText().toString().equals(""))
				||((flag2==2)&&et_pcbd.getText().toString().equals(""))
				||((flag2==2)&&et_pcbf.getText().toString().equals(""))
				||((flag2==2)&&et_pcbm.getText().toString().equals(""))
				|| et_xb.getText().toString().equals("")
				|| et_yb.getText().toString().equals("")
				|| et_xc.getText().toString().equals("")
				|| et_yc.getText().toString().equals("")) {
			Toast.makeText(QfcejiaoActivity.this, "有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
		} else {
			try {

			// d1/d2, d5/d6 and d9/d10 are the x and y of A, B and C; x is the first coordinate in
			// every formula below.
			double d1 = Double.parseDouble(et_xa.getText().toString().trim()); //x1
			double d2 = Double.parseDouble(et_ya.getText().toString().trim()); //y1

			double d5 = Double.parseDouble(et_xb.getText().toString().trim());//x2
			double d6 = Double.parseDouble(et_yb.getText().toString().trim());//y2

			double d9 = Double.parseDouble(et_xc.getText().toString().trim());//X3
			double d10 = Double.parseDouble(et_yc.getText().toString().trim());//Y3

			double d3;
			double d4;
			double d7;
			double d8;
			double d11;
			double d12;
			double d13;
			double d14;
			// d3 = angle at A toward P, d4 = angle at B from BA, d7 = angle at B from BC, d8 =
			// angle at C; all are decimal degrees, converted to radians only inside the cotangent
			// lines.
			if(flag2==1){
				d3 = Double.parseDouble(et_pabD.getText().toString().trim());
				d4 = Double.parseDouble(et_pbaD.getText().toString().trim());
				d7 = Double.parseDouble(et_pbcD.getText().toString().trim());
				d8 = Double.parseDouble(et_pcbD.getText().toString().trim());

				// Cotangent is built as cos/sin; an angle of 0 or 180 degrees makes sin zero, and
				// Java double division then yields an infinite or NaN value instead of throwing,
				// so no toast appears and a non-numeric result reaches the output.
				d11 = Math.cos(d4 / 180.0 * Math.PI) / (Math.sin(d4 / 180.0 * Math.PI));//ctg(ax1)
				d12 = Math.cos(d3 / 180.0 * Math.PI) / (Math.sin(d3 / 180.0 * Math.PI));//ctg(ax2)
				d13 = Math.cos(d8 / 180.0 * Math.PI) / (Math.sin(d8 / 180.0 * Math.PI));//ctg(bx1)
				d14 = Math.cos(d7 / 180.0 * Math.PI) / (Math.sin(d7 / 180.0 * Math.PI));//ctg(bx2)				
			}else{
				// Degrees + (minutes*60 + seconds)/3600, e.g. 45°30'00" gives 45 + 1800/3600 =
				// 45.5.
				d3 = Double.parseDouble(et_pabd.getText().toString().trim())+(Double.parseDouble(et_pabf.getText().toString().trim())*60+Double.parseDouble(et_pabm.getText().toString().trim()))/3600.0;
				d4 = Double.parseDouble(et_pbad.getText().toString().trim())+(Double.parseDouble(et_pbaf.getText().toString().trim())*60+Double.parseDouble(et_pbam.getText().toString().trim()))/3600.0;
				d7 = Double.parseDouble(et_pbcd.getText().toString().trim())+(Double.parseDouble(et_pbcf.getText().toString().trim())*60+Double.parseDouble(et_pbcm.getText().toString().trim()))/3600.0;
				d8 = Double.parseDouble(et_pcbd.getText().toString().trim())+(Double.parseDouble(et_pcbf.getText().toString().trim())*60+Double.parseDouble(et_pcbm.getText().toString().trim()))/3600.0;

				d11 = Math.cos(d4 / 180.0 * Math.PI) / (Math.sin(d4 / 180.0 * Math.PI));//ctg(ax1)
				d12 = Math.cos(d3 / 180.0 * Math.PI) / (Math.sin(d3 / 180.0 * Math.PI));//ctg(ax2)
				d13 = Math.cos(d8 / 180.0 * Math.PI) / (Math.sin(d8 / 180.0 * Math.PI));//ctg(bx1)
				d14 = Math.cos(d7 / 180.0 * Math.PI) / (Math.sin(d7 / 180.0 * Math.PI));//ctg(bx2)
			}
			// With α at A and β at B: xP = (xA·cotβ + xB·cotα − yA + yB)/(cotα+cotβ). Example
			// A=(0,0), B=(100,0), both angles 45°: cot=1, so a1 = 100/2 = 50 and a2 = (0 − 100)/2
			// = −50.
			double a1 = ((d1 * d11 + d5 * d12) - d2 + d6) / (d11 + d12);//ip1
			double a2 = ((d2 * d11 + d6 * d12) + d1 - d5) / (d11 + d12);//ip2
			// a3/a4 flip the sign of the cross terms, giving the mirror solution on the other side
			// of AB; in the example above it is (50, 50). The side of P is unknown, so both are
			// kept.
			double a3 = ((d1 * d11 + d5 * d12) - d6 + d2) / (d11 + d12);//jp1
			double a4 = ((d2 * d11 + d6 * d12) + d5 - d1) / (d11 + d12);//jp2
			// Same pair of formulas for the B–C base, with cot(d8) at C weighting B and cot(d7) at
			// B weighting C; b1/b2 and b3/b4 are again the two mirror candidates.
			double b1 = ((d5 * d13 + d9 * d14) - d6 + d10) / (d13 + d14);//ip1
			double b2 = ((d6 * d13 + d10 * d14) + d5 - d9) / (d13 + d14);//ip2
			double b3 = ((d5 * d13 + d9 * d14) - d10 + d6) / (d13 + d14);//jp1
			double b4 = ((d6 * d13 + d10 * d14) + d9 - d5) / (d13 + d14);//jp2
			// take the midpoint of the closest pair of candidate points
			double p1 = Math.sqrt(Math.pow(a1 - b1, 2) + Math.pow(a2 - b2, 2));
			// All four pairings of an A–B candidate with a B–C candidate are measured; the pairing
			// that lies closest together marks the side where P really is.
			double p2 = Math.sqrt(Math.pow(a1 - b3, 2) + Math.pow(a2 - b4, 2));
			double p3 = Math.sqrt(Math.pow(a3 - b1, 2) + Math.pow(a4 - b2, 2));
			double p4 = Math.sqrt(Math.pow(a3 - b3, 2) + Math.pow(a4 - b4, 2));
			double sp1;
			double sp2;
			// Each branch needs a strict minimum; if the smallest distances tie, for example p1 ==
			// p2, the final else is taken and the a3/b3 pairing is averaged.
			if (p1 < p2 && p1 < p3 && p1 < p4) {
				sp1 = (a1 + b1) / 2.0;
				sp2 = (a2 + b2) / 2.0;
			} else if (p2 < p1 && p2 < p3 && p2 < p4) {
				sp1 = (a1 + b3) / 2.0;
				sp2 = (a2 + b4) / 2.0;
			} else if (p3 < p1 && p3 < p2 && p3 < p4) {
				sp1 = (a3 + b1) / 2.0;
				sp2 = (a4 + b2) / 2.0;
			} else {
				sp1 = (a3 + b3) / 2.0;
				sp2 = (a4 + b4) / 2.0;
			}
			// Output is rounded to three decimals, e.g. 1234.56789 becomes "1234.568".
			NumberFormat nf = new DecimalFormat("#0.000");
			et_xp.setText(String.valueOf(nf.format(sp1)));
			et_yp.setText(String.valueOf(nf.format(sp2)));
			} catch (NumberFormatException e) {
				Toast.makeText(QfcejiaoActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap kept from Bitmapsf is released once, and nulled so it cannot be recycled a
		// second time.
		if (bitmap!= null && !bitmap.isRecycled()) {
		    bitmap.recycle();
		    bitmap = null;   
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so the analytics agent can time how long this screen
		// stays in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
