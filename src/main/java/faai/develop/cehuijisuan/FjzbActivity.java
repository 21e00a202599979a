/*
 * Computes the two remaining corners C and D of a rectangular house outline from corners A and B
 * and the side length AD, and lets the five inputs be saved as a named record or reloaded from
 * one. onCreate binds the input and output fields, fills the inputs from a Record passed under the
 * intent extra "record", and wires three buttons: a diagram dialog, the js() calculation and a
 * save dialog. Saving serialises the inputs with Gson into a FjzbBeans and stores it through
 * RecordManager with type 4, after refusing a name already present in the cehuils table. Only the
 * inputs are stored; C and D are recomputed by js().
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
import android.view.View.OnClickListener;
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

import faai.develop.cehuijisuan.beans.FjzbBeans;
import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;
import faai.develop.cehuijisuan.db.Ch5800DB;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *房角坐标计算界面
 *
 */
public class FjzbActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager is used only by the save dialog's confirm button.
		recordManager=new RecordManager(FjzbActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch5800_activity_fjzb);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "房角坐标的计算", 0, 0);
		et_xa=(EditText) findViewById(R.id.et_xa);
		et_ya=(EditText) findViewById(R.id.et_ya);
		et_xb=(EditText) findViewById(R.id.et_xb);
		et_yb=(EditText) findViewById(R.id.et_yb);
		et_AD=(EditText) findViewById(R.id.et_AD);
		et_xc=(EditText) findViewById(R.id.et_xc);
		et_yc=(EditText) findViewById(R.id.et_yc);
		et_xd=(EditText) findViewById(R.id.et_xd);
		et_yd=(EditText) findViewById(R.id.et_yd);
		
		// record stays null unless the extras carry "record".
		if (this.getIntent().getExtras()!=null) {
			record=(Record) this.getIntent().getExtras().get("record");
		}
		if (record!=null) {
			Gson gson=new Gson();
			// getXzjl is read as the same FjzbBeans JSON that the save handler writes; dou1 to
			// dou5 map to xa, ya, xb, yb and AD in that order, and the C and D outputs stay empty
			// until the count button is pressed.
			FjzbBeans fjzbBeans=gson.fromJson(record.getXzjl(), FjzbBeans.class);
			et_xa.setText(""+fjzbBeans.dou1);
			et_ya.setText(""+fjzbBeans.dou2);
			et_xb.setText(""+fjzbBeans.dou3);
			et_yb.setText(""+fjzbBeans.dou4);
			et_AD.setText(""+fjzbBeans.dou5);
		}
		btn_about=(Button)findViewById(R.id.btn1);
		btn_about.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(FjzbActivity.this);
				view.setImageDrawable(getResources()
						.getDrawable(R.drawable.ch5800_fjzb_yl));//房角图片
				AlertDialog.Builder dialog = new AlertDialog.Builder(FjzbActivity.this);
				dialog.setView(view);
				dialog.create().show();
			}
		});
		btn_count=(Button)findViewById(R.id.btn2);
		btn_count.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				js();
			}
		});
		imageView=(ImageView)findViewById(R.id.imageView1);
		// bitmap is still null when passed here; the result of getBitmap is kept so onDestroy can
		// recycle it.
		Bitmapsf bitmapsf=new Bitmapsf(FjzbActivity.this, 0, 2500, imageView, bitmap, R.drawable.ch5800_fjzbjs , true, true);
		bitmap=bitmapsf.getBitmap();
		btn_info=(Button)findViewById(R.id.btn3);
		btn_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same emptiness test as js(); unparsable numbers are caught later, inside the
				// confirm handler.
				if (!et_xa.getText().toString().equals("")&&
						!et_ya.getText().toString().equals("")&&
						!et_xb.getText().toString().equals("")&&
						!et_yb.getText().toString().equals("")&&
						!et_AD.getText().toString().equals("")) {
					final Dialog smDialog = new Dialog(FjzbActivity.this,R.style.dialogback);
					//填充对话框的布局
					LayoutInflater inflater = LayoutInflater.from(FjzbActivity.this);
					View outView = inflater.inflate(R.layout.ch5800_myedit, null);
					TextView tv = (TextView) outView.findViewById(R.id.title_text);
					Button btn_1 = (Button) outView
							.findViewById(R.id.btn_1);
					btn_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							smDialog.dismiss();
						}
					});
					final EditText mname_edit=(EditText) outView
							.findViewById(R.id.rename_edit);
					// The default name carries the time only to the second, so a second save
					// within the same second gets the same default and is refused as a duplicate.
					mname_edit.setText("房角坐标" + new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()));
					Button btn_2 = (Button) outView
							.findViewById(R.id.btn_2);
					btn_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mname_edit.getText().toString().equals("")) {
								Toast.makeText(FjzbActivity.this, "编号不能为空", Toast.LENGTH_SHORT).show();
							}else {
								ContentValues values=new ContentValues();
								Ch5800DB.getDB(FjzbActivity.this);
								// Only the row count matters here; the selected columns and the
								// sort order are not used.
								Cursor cursor=Ch5800DB.sDB.query("cehuils", null, "name=?", new String[]{mname_edit.getText().toString()}, null, null, "id desc");
								if (cursor.getCount()>0) {
									Toast.makeText(FjzbActivity.this, "编号已存在", Toast.LENGTH_SHORT).show();
								}else {									
									values.put("name", mname_edit.getText().toString());
									values.put("type", 4);
									try {
									FjzbBeans fjzbBeans=new FjzbBeans(Double.parseDouble(et_xa.getText().toString()), 
											Double.parseDouble(et_ya.getText().toString()), 
											Double.parseDouble(et_xb.getText().toString()), 
											Double.parseDouble(et_yb.getText().toString()), 
											Double.parseDouble(et_AD.getText().toString()));
									Gson gson=new Gson();
									values.put("beans",gson.toJson(fjzbBeans,FjzbBeans.class));
									recordManager.save(values);
									Toast.makeText(FjzbActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
									} catch (NumberFormatException e) {
										Toast.makeText(FjzbActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
									}
								}
								// The cursor is closed and the dialog dismissed on the duplicate,
								// saved and bad-number paths alike, so a rejected name means
								// reopening the dialog.
								cursor.close();		
								smDialog.dismiss();
							}
						}
					});
					smDialog.setContentView(outView);

					Display d = FjzbActivity.this.getWindowManager()
							.getDefaultDisplay();
					WindowManager.LayoutParams p = smDialog.getWindow().getAttributes();
					p.height = WindowManager.LayoutParams.WRAP_CONTENT;
					p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
					smDialog.getWindow().setAttributes(p);
					// The back key cannot close the dialog; only btn_1 or a completed confirm
					// attempt does.
					smDialog.setCancelable(false);
					smDialog.show();
					
				}else {
					Toast.makeText(FjzbActivity.this, "有参数为空，请继续输入后在保存", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		});
	}
	Bitmap bitmap;
	ImageView imageView;
	int screenWidth,screenHeight;	
	private Button btn_about;
	private Button btn_count;
	private Button btn_info;
	private EditText et_xa,et_ya,et_xb,et_yb,et_AD;
	private EditText et_xc,et_yc,et_xd,et_yd;
	Record record=null;
	RecordManager recordManager=null;
	/**
	 * 房角计算
	 */
	public void js(){
		// Emptiness is checked first. Text that Double.parseDouble cannot read is refused with a
		// toast.
		if (!et_xa.getText().toString().equals("")&&
				!et_ya.getText().toString().equals("")&&
				!et_xb.getText().toString().equals("")&&
				!et_yb.getText().toString().equals("")&&
				!et_AD.getText().toString().equals("")) {

			double xa, ya, xb, yb;
			double d, xc, yc, xd, yd;
			try {
			xa = Double.parseDouble(et_xa.getText().toString());
			ya = Double.parseDouble(et_ya.getText().toString());
			xb = Double.parseDouble(et_xb.getText().toString());
			yb = Double.parseDouble(et_yb.getText().toString());
			d = Double.parseDouble(et_AD.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(FjzbActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			double fwj;
			// HD is the acute angle between AB and the x axis, kept in [0, π/2] by the abs calls,
			// and the branches below turn it into an azimuth in [0, 2π). If A equals B, 0/0 makes
			// HD NaN, but the final else sets fwj to 0, so HD is never used there. In the vertical
			// cases HD is atan of infinity, which the fixed angles replace.
			double HD = Math.atan(Math.abs(yb - ya) / Math.abs(xb - xa));
			if (xb > xa && yb > ya) {
				fwj = HD;
			} else if (xb > xa && yb < ya)
				fwj = Math.PI * 2 - HD;
			else if (xb < xa && yb > ya)
				fwj = Math.PI - HD;
			else if (xb < xa && yb < ya)
				fwj = Math.PI + HD;
			else if (xb == xa && yb > ya)
				fwj = Math.PI / 2;
			else if (xb == xa && yb < ya)
				fwj = 3 * Math.PI / 2;
			else if (xb < xa && yb == ya)
				fwj = Math.PI;
			else
				fwj = 0;

			// Subtracting 90 degrees turns the AB direction into the AD direction. For example,
			// with A(0,0), B(3,4) and AD=5, HD=fwj≈53.13°, a≈-36.87°, cos=0.8 and sin=-0.6, giving
			// C=(7,1) and D=(4,-3). The offset (4,-3) is perpendicular to AB (3,4).
			double A = (fwj * 180 / Math.PI) - 90;
			double a = A * Math.PI / 180;

			// Both corners are shifted by the same vector, so CD is parallel to AB and equal in
			// length.
			xc = xb + d * Math.cos(a);
			yc = yb + d * Math.sin(a);
			xd = xa + d * Math.cos(a);
			yd = ya + d * Math.sin(a);

			// Results show three decimals, so 7 becomes "7.000".
			NumberFormat nf = new DecimalFormat("#0.000");
			et_xc.setText(String.valueOf(nf.format(xc)));
			et_yc.setText(String.valueOf(nf.format(yc)));
			et_xd.setText(String.valueOf(nf.format(xd)));
			et_yd.setText(String.valueOf(nf.format(yd)));
		}else {
			Toast.makeText(FjzbActivity.this, "有参数为空，请继续输入", Toast.LENGTH_SHORT)
			.show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only if it has not been recycled already, and the reference is
		// then dropped.
		if (bitmap != null && !bitmap.isRecycled()) {
			if(bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session start, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
