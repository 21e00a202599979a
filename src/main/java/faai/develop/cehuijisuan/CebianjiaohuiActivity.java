/*
 * Computes an unknown point's coordinates from its measured distances to three known points A, B
 * and C, and saves or restores the nine inputs as named records. onCreate wires the fields,
 * refills them from a Record passed in the intent, and sets up three buttons: one shows a
 * reference image, one runs js(), and one opens a save dialog. The save dialog checks that the
 * name is unused in the cehuils table, then hands JSON to RecordManager. js() solves triangle
 * A-B-P and triangle B-C-P, each giving two mirror-image candidates, and keeps the closest pair.
 * The bitmap decoded in onCreate is recycled in onDestroy.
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

import faai.develop.cehuijisuan.beans.CbjhBeans;
import faai.develop.cehuijisuan.beans.Record;
import faai.develop.cehuijisuan.beans.RecordManager;
import faai.develop.cehuijisuan.db.Ch5800DB;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CebianjiaohuiActivity extends Activity{
	private EditText et_ya, et_yb, et_yc, et_xa, et_xb, et_xc, et_pa, et_pb,
	et_pc, et_yp, et_xp;
	private Button btn_about,btn_count,btn_info;
	/**
	 * Non-null only when the activity is opened with a "record" extra, in which case the nine
	 * inputs are refilled from it.
	 */
	Record record = null;

	RecordManager recordManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Created before super.onCreate and used only by the save dialog's OK button.
    	recordManager = new RecordManager(this);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ch5800_activity_cebianjiaohui);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this,"测边交会点的坐标",0,0);
		
		et_xa = (EditText)findViewById(R.id.et_xa);
		et_ya = (EditText)findViewById(R.id.et_ya);
		et_pa = (EditText)findViewById(R.id.et_pa);
		et_xb = (EditText)findViewById(R.id.et_xb);
		et_yb = (EditText)findViewById(R.id.et_yb);
		et_pb = (EditText)findViewById(R.id.et_pb);
		et_xc = (EditText)findViewById(R.id.et_xc);
		et_yc = (EditText)findViewById(R.id.et_yc);
		et_pc = (EditText)findViewById(R.id.et_pc);
		et_xp = (EditText)findViewById(R.id.et_xp);
		et_yp = (EditText)findViewById(R.id.et_yp);

		if (getIntent().getExtras() != null) {
			record = (Record) getIntent().getExtras().get("record");
		}
		if (record != null) {
			// dou1..dou9 map to xa, ya, pa, xb, yb, pb, xc, yc, pc, the same order the CbjhBeans
			// constructor receives them when saving. The result fields et_xp and et_yp are not
			// stored, so they stay empty until js() runs.
			CbjhBeans cbjhBeans = new Gson().fromJson(record.getXzjl(), CbjhBeans.class);

			et_xa.setText(cbjhBeans.dou1 + "");
			et_ya.setText(cbjhBeans.dou2 + "");
			et_pa.setText(cbjhBeans.dou3 + "");
			et_xb.setText(cbjhBeans.dou4 + "");
			et_yb.setText(cbjhBeans.dou5 + "");
			et_pb.setText(cbjhBeans.dou6 + "");
			et_xc.setText(cbjhBeans.dou7 + "");
			et_yc.setText(cbjhBeans.dou8 + "");
			et_pc.setText(cbjhBeans.dou9 + "");


		}
		btn_about = (Button)findViewById(R.id.btn1);
		btn_about.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				ImageView tv = new ImageView(CebianjiaohuiActivity.this);
				tv.setImageDrawable(CebianjiaohuiActivity.this.getResources().getDrawable(R.drawable.ch5800_cbjhdzb_yl));
				AlertDialog.Builder builder = new AlertDialog.Builder(CebianjiaohuiActivity.this);
				builder.setView(tv);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		btn_count  = (Button)findViewById(R.id.btn2);
		btn_count.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				js();
			}
		});
	imageView=(ImageView)findViewById(R.id.imageView1);
		// Kept in a field so onDestroy can recycle it.
		bitmap= new Bitmapsf(this, 0, 2500, imageView, bitmap, R.drawable.ch5800_cbjhdzb, true, true).getBitmap();
		
		 btn_info = (Button)findViewById(R.id.btn3);
			btn_info.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Only the nine inputs are required, not the result fields, so a record can be
					// saved without running the calculation first.
					if (et_xa.getText().toString().equals("")|| et_ya.getText().toString().equals("")
							|| et_pa.getText().toString().equals("")
							|| et_xb.getText().toString().equals("")
							|| et_yb.getText().toString().equals("")
							|| et_pb.getText().toString().equals("")
							|| et_xc.getText().toString().equals("")
							|| et_yc.getText().toString().equals("")
							|| et_pc.getText().toString().equals("")) {
						Toast.makeText(CebianjiaohuiActivity.this, "有参数为空，请继续输入后在保存", Toast.LENGTH_SHORT).show();
					}else{
						final Dialog smDialog=new Dialog(CebianjiaohuiActivity.this,R.style.dialogback);			
						LayoutInflater inflater = LayoutInflater.from(CebianjiaohuiActivity.this);
						View baocunView = inflater.inflate(R.layout.ch5800_myedit, null);
						final TextView tv_smName=(TextView) baocunView.findViewById(R.id.title_text);
				    
						Button btn_Cancel=(Button) baocunView.findViewById(R.id.btn_1);
						btn_Cancel.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								smDialog.dismiss();
							}
						});
						final EditText mname_edit = (EditText)baocunView.findViewById(R.id.rename_edit);
						SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyyMMdd HH:mm:ss");
					       String    date    =    sDateFormat.format(new    Date());  
					// The default name ends with the current time to the second (yyyyMMdd
					// HH:mm:ss). Names can still collide, so the OK button checks for duplicates
					// anyway.
					mname_edit.setText("测边交会"+ date);
					
						Button btn_OK=(Button) baocunView.findViewById(R.id.btn_2);
						btn_OK.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mname_edit.getText().toString().equals("")) {
									Toast.makeText(CebianjiaohuiActivity.this, "编号不能为空", Toast.LENGTH_SHORT)
											.show();
								} else {
									ContentValues values = new ContentValues();
									// Called before Ch5800DB.sDB is read on the next line.
									Ch5800DB.getDB(CebianjiaohuiActivity.this);
									String sql = "name=?";
									Cursor cursor = Ch5800DB.sDB.query("cehuils", null,
											sql, new String[]{mname_edit.getText().toString()}, null, null, "id"
													+ " desc");
									if (cursor.getCount() > 0) {
										Toast.makeText(CebianjiaohuiActivity.this, "编号已存在", Toast.LENGTH_SHORT)
												.show();
									} else {
										values.put("name", mname_edit.getText()
												.toString());
										// Type 0 tags records from this calculation. If any input
										// fails to parse, the NumberFormatException skips
										// recordManager.save and nothing is written.
										values.put("type", 0);
										try {
										CbjhBeans xianzhuang = new CbjhBeans(Double.parseDouble(et_xa.getText().toString()), Double.parseDouble(et_ya
												.getText().toString()), Double.parseDouble(et_pa
														.getText().toString()),
														Double.parseDouble(et_xb.getText().toString()), Double.parseDouble(et_yb
																.getText().toString()), Double.parseDouble(et_pb
																		.getText().toString()), Double.parseDouble(et_xc.getText().toString()), Double.parseDouble(et_yc
																				.getText().toString()), Double.parseDouble(et_pc
																						.getText().toString()));
										values.put("beans", new Gson().toJson(
												xianzhuang, CbjhBeans.class));
										
										recordManager.save(values);
										Toast.makeText(CebianjiaohuiActivity.this, "保存成功", Toast.LENGTH_SHORT)
												.show();
										} catch (NumberFormatException e) {
											Toast.makeText(CebianjiaohuiActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
										}
									}
									cursor.close();
								}
								// Runs after every OK click, including a rejected or empty name,
								// so the user has to reopen the dialog to retry.
								smDialog.dismiss();
							}
						});
						smDialog.setContentView(baocunView);
						// Not cancelable, so only the Cancel and OK buttons close it.
						smDialog.setCancelable(false);
						
						Display display = getWindowManager().getDefaultDisplay();
						Window dialogWindow = smDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
								lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
						// The dialog is 80% of the screen width; on a display 1080 px wide that is
						// 864 px.
						lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
						dialogWindow.setAttributes(lp);
						smDialog.show();
					}
				}
			});
    }
   Bitmap bitmap;
   ImageView imageView;
	/**
	 * Fills et_xp and et_yp with P's coordinates. Each triangle with a shared known side gives P
	 * twice, once on each side of that side. The candidate from AB and the candidate from BC that
	 * nearly coincide are taken as the answer.
	 */
	public void js(){
		// Empty fields are rejected here; text in the nine inputs that is not a number is refused
		// with a toast below.
		if (et_xa.getText().toString().equals("")
				|| et_ya.getText().toString().equals("")
				|| et_pa.getText().toString().equals("")
				|| et_xb.getText().toString().equals("")
				|| et_yb.getText().toString().equals("")
				|| et_pb.getText().toString().equals("")
				|| et_xc.getText().toString().equals("")
				|| et_yc.getText().toString().equals("")
				|| et_pc.getText().toString().equals("")) {
			Toast.makeText(CebianjiaohuiActivity.this, "有参数为空，请继续输入", Toast.LENGTH_SHORT).show();
		} else {
			try {
			double XA = Double.parseDouble(et_xa.getText().toString());
			double YA = Double.parseDouble(et_ya.getText().toString());
			double LAP = Double.parseDouble(et_pa.getText().toString());

			double XB = Double.parseDouble(et_xb.getText().toString());
			double YB = Double.parseDouble(et_yb.getText().toString());
			double LBP = Double.parseDouble(et_pb.getText().toString());

			double XC = Double.parseDouble(et_xc.getText().toString());
			double YC = Double.parseDouble(et_yc.getText().toString());
			double LCP = Double.parseDouble(et_pc.getText().toString());

			// L is the length of the known side AB.
			double L = Math
					.sqrt(Math.pow(XB - XA, 2) + Math.pow(YB - YA, 2));
			/*AP*/
			double N = Math.acos((LBP * LBP + L * L - LAP * LAP) / (2 * LBP * L));
			double M = Math.acos((LAP * LAP + L * L - LBP * LBP) / (2 * LAP * L));
			/*AQ*/
			double N1 = Math.cos(N) / Math.sin(N);
			/*BQ*/
			double M1 = Math.cos(M) / Math.sin(M);
			/*Q1*/
			double Q1X = (N1 * XA + M1 * XB - YA + YB)/ (N1 + M1);
			double Q1Y = (N1 * YA + M1 * YB + XA - XB)/ (N1 + M1);
			/*Q2*/
			double Q2X = (N1 * XA + M1 * XB - YB + YA)/ (N1 + M1);
			double Q2Y = (N1 * YA + M1 * YB + XB - XA)/ (N1 + M1);
			/*获取BC边长*/
			double LBC =Math
					.sqrt(Math.pow(XB - XC, 2) + Math.pow(YB - YC, 2));
			/*CQc*/
			double N3 =  Math.acos((LCP*LCP+LBC*LBC-LBP*LBP)/(2*LCP*LBC));
			double N4 = Math.acos((LBP * LBP + LBC * LBC - LCP * LCP) / (2 * LBP * LBC));
			double N5= Math.cos(N3) / Math.sin(N3);
			/*DQc*/
			double N6= Math.cos(N4) / Math.sin(N4);
			/*Q3*/
			double Q3X = (N5 * XB + N6 * XC - YB + YC)/ (N5 + N6);
			double Q3Y = (N5 * YB + N6 * YC + XB - XC)/ (N5 + N6);
			/*Q4*/
			double Q4X = (N5 * XB + N6 * XC - YC + YB)/ (N5 + N6);
			double Q4Y = (N5 * YB + N6 * YC + XC - XB)/ (N5 + N6);
			
			// Worked example: A=(0,0), B=(10,0), C=(10,10), with all three distances √50. This
			// gives Q1=(5,−5), Q2=(5,5), Q3=(15,5) and Q4=(5,5). Q2Q4=0 is the smallest distance,
			// so P is their midpoint (5,5).
			double Q1Q3 = Math
					.sqrt(Math.pow(Q1X - Q3X, 2) + Math.pow(Q1Y - Q3Y, 2));
			double Q1Q4 = Math
					.sqrt(Math.pow(Q1X - Q4X, 2) + Math.pow(Q1Y - Q4Y, 2));
			double Q2Q3 = Math
					.sqrt(Math.pow(Q2X - Q3X, 2) + Math.pow(Q2Y - Q3Y, 2));
			double Q2Q4 = Math
					.sqrt(Math.pow(Q2X - Q4X, 2) + Math.pow(Q2Y - Q4Y, 2));
			double Xp=0;
			double Yp=0;
			// All comparisons are strict, so ties and NaN distances fail every condition and fall
			// through to the Q2–Q4 pair. The midpoint averages the two estimates of P.
			if ((Q1Q3 < Q1Q4) && (Q1Q3 < Q2Q3) && (Q1Q3 < Q2Q4)) {

				Xp = (Q1X + Q3X) / 2;
				Yp = (Q1Y + Q3Y) / 2;
				
			} else if ((Q1Q4 < Q1Q3) && (Q1Q4 < Q2Q3) && (Q1Q4 < Q2Q4)) {

				Xp = (Q1X + Q4X) / 2;
				Yp = (Q1Y + Q4Y) / 2;
				
			} else if ((Q2Q3 < Q1Q3) && (Q2Q3 < Q1Q4) && (Q2Q3 < Q2Q4)) {

				Xp = (Q2X + Q3X) / 2;
				Yp = (Q2Y + Q3Y) / 2;
				
			} else {

				Xp = (Q2X + Q4X) / 2;
				Yp = (Q2Y + Q4Y) / 2;			
			}
		// Results show three decimals; for example, 5 becomes "5.000".
		NumberFormat format=new DecimalFormat("#0.000");	
				et_xp.setText(String.valueOf(format.format(Xp)));
				et_yp.setText(String.valueOf(format.format(Yp)));
			} catch (NumberFormatException e) {
				Toast.makeText(CebianjiaohuiActivity.this, "参数格式不正确", Toast.LENGTH_SHORT).show();
			}
		}
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        //回收Bitmap
    	
        if(bitmap!=null && !bitmap.isRecycled()){
        	
            if(bitmap!=null){
                bitmap.recycle();
                bitmap = null;
            }
        }
    
    }
	@Override
	public void onResume() {
		super.onResume();
		// Umeng statistics session; it is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this); // umeng 渠道统计
	}

	@Override
	public void onPause() {
		super.onPause();
		  MobclickAgent.onPause(this);
	}
}
