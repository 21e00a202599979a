/*
 * Computes the centre and radius of the circle through three points A, B and C typed by the user,
 * and can save those three points as a named record. onCreate binds the nine fields and prefills
 * A, B and C when a Record arrives in the "record" extra. It also wires three buttons: an
 * illustration dialog, the calculation in js(), and a save dialog. Saving asks for a name, refuses
 * an empty or already used one by querying the cehuils table, then stores type 3 and the points as
 * Gson JSON through RecordManager. Only the inputs are saved; the centre and radius are recomputed
 * by pressing calculate.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.google.gson.Gson;
import com.qqm.util.Bitmapsf;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;
import faai.develop.cehuijisuan.beans.YxzbhbjBeans;
import faai.develop.cehuijisuan.db.Ch5800DB;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class YxzbhbjActivity extends Activity {

	private Button btn_about;
	private Button btn_count;
	private EditText et_xa;
	private EditText et_ya;
	private EditText et_xb;
	private EditText et_yb;
	private EditText et_xc;
	private EditText et_yc;

	/**
	 * Written only by js(); nothing in this class reads them back.
	 */
	private EditText et_xo;
	private EditText et_yo;
	private EditText et_r;

	private Button btn_info;
	ImageView imageView;
	int screenWidth;
	int screenHeight;

	Bitmap bitmap;

	/**
	 * Set when the launching Intent carries a "record" extra, and null otherwise, in which case
	 * the inputs start as the layout leaves them.
	 */
	Record record = null;
	RecordManager recordManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		recordManager = new RecordManager(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch5800_activity_yxzbhbj);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "圆心坐标和半径的计算", 0, 0);
		et_xa = (EditText) findViewById(R.id.et_xa);
		et_ya = (EditText) findViewById(R.id.et_ya);
		et_xb = (EditText) findViewById(R.id.et_xb);
		et_yb = (EditText) findViewById(R.id.et_yb);
		et_xc = (EditText) findViewById(R.id.et_xc);
		et_yc = (EditText) findViewById(R.id.et_yc);

		et_xo = (EditText) findViewById(R.id.et_xo);
		et_yo = (EditText) findViewById(R.id.et_yo);
		et_r = (EditText) findViewById(R.id.et_r);

		if (getIntent().getExtras() != null) {
			record = (Record) getIntent().getExtras().get("record");
		}
		if (record != null) {
			// Reverses the save format: dou1–dou6 hold xa, ya, xb, yb, xc, yc. Doubles print
			// through string concatenation, so a saved 3 shows as "3.0". Only inputs are filled,
			// so the user still has to press calculate.
			YxzbhbjBeans yxzbhbjBeans = new Gson().fromJson(record.getXzjl(), YxzbhbjBeans.class);
			et_xa.setText(yxzbhbjBeans.dou1 + "");
			et_ya.setText(yxzbhbjBeans.dou2 + "");
			et_xb.setText(yxzbhbjBeans.dou3 + "");
			et_yb.setText(yxzbhbjBeans.dou4 + "");
			et_xc.setText(yxzbhbjBeans.dou5 + "");
			et_yc.setText(yxzbhbjBeans.dou6 + "");
		}
		btn_about = (Button) findViewById(R.id.btn1);
		btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageView imageView = new ImageView(YxzbhbjActivity.this);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ch5800_yxzbhbj_yl));
				AlertDialog d = new AlertDialog.Builder(YxzbhbjActivity.this).setView(imageView).create();
				d.show();
			}
		});
		btn_count = (Button) findViewById(R.id.btn2);
		btn_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				js();
			}
		});

		imageView = (ImageView) findViewById(R.id.imageView1);
		Bitmapsf bitmapsf = new Bitmapsf(YxzbhbjActivity.this, 0, 2500, imageView, bitmap, R.drawable.ch5800_yxzbhbj, true, true);
		// The field keeps the Bitmap returned by Bitmapsf so that onDestroy can recycle it.
		bitmap = bitmapsf.getBitmap();
		btn_info = (Button) findViewById(R.id.btn3);
		btn_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only empty fields are rejected here; text that is not a number is refused with a
				// toast when saving.
				if (et_xa.getText().toString().equals("") || et_ya.getText().toString().equals("")
						|| et_xb.getText().toString().equals("") || et_yb.getText().toString().equals("")
						|| et_xc.getText().toString().equals("") || et_yc.getText().toString().equals("")) {
					Toast.makeText(YxzbhbjActivity.this, "有参数为空，请继续输入后在保存", Toast.LENGTH_SHORT).show();

				} else {
					// 输入名称
					final Dialog smDialog = new Dialog(YxzbhbjActivity.this, R.style.dialogback);
					View myView = LayoutInflater.from(YxzbhbjActivity.this).inflate(R.layout.ch5800_myedit, null);
					final TextView title_text = (TextView) myView.findViewById(R.id.title_text);
					Button btn_close = (Button) myView.findViewById(R.id.btn_1);
					btn_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							smDialog.dismiss();
						}
					});
					final EditText mname_edit = (EditText) myView.findViewById(R.id.rename_edit);
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
					// The pattern yyyyMMdd HH:mm:ss stops at seconds. Two saves in the same second
					// get the same default name, and the second is refused as a duplicate.
					mname_edit.setText("圆心半径" + sDateFormat.format(new java.util.Date()));
					Button btn_save = (Button) myView.findViewById(R.id.btn_2);
					btn_save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mname_edit.getText().toString().equals("")) {
								Toast.makeText(YxzbhbjActivity.this, "编号不能为空", Toast.LENGTH_SHORT).show();
							} else {
								ContentValues contentValues = new ContentValues();
								Ch5800DB.getDB(YxzbhbjActivity.this);
								// Any existing row in cehuils with this name blocks the save. The
								// id ordering has no effect because only the row count is used.
								Cursor cursor = Ch5800DB.sDB.query("cehuils", null, "name=?", new String[] { mname_edit.getText().toString() }, null, null,
										"id desc");
								if (cursor.getCount() > 0) {
									Toast.makeText(YxzbhbjActivity.this, "编号已存在", Toast.LENGTH_SHORT).show();
								} else {
									contentValues.put("name", mname_edit.getText().toString());
									// RecordAdapter parses a record as YxzbhbjBeans when its
									// getCont() is 3.
									contentValues.put("type", 3);
									// If any coordinate fails to parse, nothing is saved, a toast
									// reports the bad format, and the dialog still closes below.
									try {
									YxzbhbjBeans yxzbhbjBeans = new YxzbhbjBeans(Double.parseDouble(et_xa.getText().toString()), Double.parseDouble(et_ya
											.getText().toString()), Double.parseDouble(et_xb.getText().toString()), Double.parseDouble(et_yb.getText()
											.toString()), Double.parseDouble(et_xc.getText().toString()), Double.parseDouble(et_yc.getText().toString()));
									contentValues.put("beans", new Gson().toJson(yxzbhbjBeans, YxzbhbjBeans.class));
									recordManager.save(contentValues);
									Toast.makeText(YxzbhbjActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
									} catch (NumberFormatException e) {
										Toast.makeText(YxzbhbjActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
									}
								}
								// Every path after the query reaches here, whether the name was a
								// duplicate, the save succeeded or a number was bad. The cursor is
								// closed and the dialog dismissed, so a retry needs the save
								// button again.
								cursor.close();
								smDialog.dismiss();
							}
						}
					});
					smDialog.setContentView(myView);
					// Not cancelable, so back and outside taps leave it open. Only the close
					// button or a save attempt with a non-empty name dismisses it.
					smDialog.setCancelable(false);
					Display d = getWindowManager().getDefaultDisplay();
					Window dialogWindow = smDialog.getWindow();
					android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// The dialog takes 80% of the display width, for example 864 px on a 1080 px
					// wide display; its height follows the content.
					lp.width = (int) (d.getWidth() * 0.8);
					dialogWindow.setAttributes(lp);
					smDialog.show();
				}
			}
		});
	}

	/**
	 * Reads A, B and C, solves for the point equidistant from all three, and writes the centre and
	 * radius, rounded, into the output fields. The inputs are left untouched.
	 */
	public void js() {
		// As with saving, empty fields are rejected, and non-numeric text is refused with a
		// toast.
		if (et_xa.getText().toString().equals("") || et_ya.getText().toString().equals("") || et_xb.getText().toString().equals("")
				|| et_yb.getText().toString().equals("") || et_xc.getText().toString().equals("") || et_yc.getText().toString().equals("")) {
			Toast.makeText(YxzbhbjActivity.this, "有参数为空，请继续输入", Toast.LENGTH_SHORT).show();

		} else {
			try {
			double xa = Double.parseDouble(et_xa.getText().toString());
			double ya = Double.parseDouble(et_ya.getText().toString());
			double xb = Double.parseDouble(et_xb.getText().toString());
			double yb = Double.parseDouble(et_yb.getText().toString());
			double xc = Double.parseDouble(et_xc.getText().toString());
			double yc = Double.parseDouble(et_yc.getText().toString());

			// 联立AC、AB两弦的中垂线方程求圆心

			// The bisector of AC is 2(xa−xc)x + 2(ya−yc)y = xa²+ya²−xc²−yc², and that of AB likewise.
			// The centre solves both equations by Cramer's rule. Example: A(3,1), B(1,3),
			// C(−1,1) give the centre (1,1) and r=2. Collinear points make the determinant zero,
			// and the results are not finite.
			double c1 = xa * xa - xc * xc + ya * ya - yc * yc;
			double c2 = xa * xa - xb * xb + ya * ya - yb * yb;
			// With the example points: c1 = 8, c2 = 0 and det = 8·(−4) − 4·0 = −32. Then xo =
			// (8·(−4) − 0)/−32 = 1 and yo = (8·0 − 4·8)/−32 = 1.
			double det = 2 * (xa - xc) * 2 * (ya - yb) - 2 * (xa - xb) * 2 * (ya - yc);
			double xo = (c1 * 2 * (ya - yb) - c2 * 2 * (ya - yc)) / det;
			double yo = (2 * (xa - xc) * c2 - 2 * (xa - xb) * c1) / det;

			// Measured to A only. By construction the distance to B and C is the same up to
			// floating-point rounding.
			double r = Math.sqrt((xa - xo) * (xa - xo) + (ya - yo) * (ya - yo));
			// 保留小数点后3位
			DecimalFormat df = new DecimalFormat("#0.000");

			// #0.000 always prints three decimals and at least one integer digit: 2 becomes 2.000
			// and 0.5 becomes 0.500. The decimal separator follows the default locale.
			et_xo.setText(String.valueOf(df.format(xo)));
			et_yo.setText(String.valueOf(df.format(yo)));
			et_r.setText(String.valueOf(df.format(r)));
			} catch (NumberFormatException e) {
				Toast.makeText(YxzbhbjActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips a bitmap that is missing or already recycled, and clears the field afterwards.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause for Umeng's session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
