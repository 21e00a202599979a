/*
 * Shows the forward Gauss projection of one stored point and guides the user toward it with GPS
 * and a compass. The record from GpszdlsBean.get(xm_id) is the shared state: onCreate loads its
 * Zhengsuan2 point and reference point into the views, ZhutextWatcher writes every edit back, and
 * js() re-runs the projection and refreshes the coordinates, the FaiMath.dist value and the
 * FaiMath.getAngle value. A worker thread started by Gpsks() polls GpsUtil while threadzt is true
 * and posts results to handler, which writes each fix into the latitude and longitude widgets. The
 * dialog opened by zdDialog() redraws a compass bitmap on each heading change, and onPause saves
 * the record.
 */
package com.nortetia.daoluceliang.gpszd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.GpsUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.gauss.excel.GstyExcel;
import com.nortetia.daoluceliang.gpszd.beans.GpszdlsBean;
import com.nortetia.daoluceliang.gpszd.beans.MyOrientationListener;
import com.nortetia.daoluceliang.views.EditViewBL;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;
import com.qqm.util.DoubleUtil;

public class GpszdJgActivity extends BaseActivity {

	OneEditView title_name;
	EditViewBL layout_bl;
	OneEditView one_dh;
	AngleEditView ang_jd;
	CoorXYTextView laout_xy;
	Button btn_1;
	AngleEditView layout_r;
	OneEditView one_4;
	AngleEditView ang_1;
	OneEditView one_1;
	OneEditView one_2;
	OneEditView one_3;
	Button btn_a1;
	Button btn_a2;
	Button btn_a3;
	Button btn_ks;

	/**
	 * Key of the GpszdlsBean record this screen edits; replaced by the "id" extra in onCreate and
	 * used on every lookup.
	 */
	int xm_id=-1;
	/**
	 * Key of the DlcllsBean record whose point list the three pick buttons search and btn_1
	 * appends to.
	 */
	int dlcl_id;
	
	ProgressDialog progressDialog=null;
	/**
	 * Worker loop flag: onDestroy clears it and the loop exits at its next while check, after an
	 * idle 200 ms sleep or a running search round.
	 */
	boolean thread=true;
	/**
	 * True while a search is active; set by btn_ks, cleared by the stop button, the dialog dismiss
	 * listener and a failed fix, and polled by the worker between its sleeps.
	 */
	boolean threadzt=false;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.gpszd_activity_jg;
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void initView() {
		
	}
	
//----------------------------------------罗盘指定参数----------------------------------------
	TextView tv_1;
	ImageView iv;
	Dialog fxDialog;
	Bitmap bitmap=null;
	Canvas canvas;
	Paint paint;
	/**
	 * Radius in pixels of the dot drawn at the screen centre.
	 */
	final float radius=10f;
	/**
	 * Overwritten on each draw from the screen width.
	 */
	float toast_text_size=60f;
	 /**
	  * Latest heading from the orientation listener in degrees; bitmap() draws its lines at 270
	  * minus this value.
	  */
	 float mXDirection=100;
	 double mMultiples=1;
	 MyOrientationListener myOrientationListener;
	 int startColor=Color.RED;
	 int endColor=Color.YELLOW;
	 int white=Color.WHITE;
	 
 //----------------------------------------罗盘指定参数----------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both keys are read with getInt, which yields 0 for a missing key.
		Bundle extras = getIntent().getExtras();
		xm_id=extras.getInt("id");
		dlcl_id=extras.getInt("dlclid");
		
		TitleBarUtil.setHomeTitle(this, 3, "GPS找点["+GpszdlsBean.get(xm_id,this).xm_name+"]", 0, 0, null, null, null);
		
		title_name=(OneEditView) findViewById(R.id.title_name);
		layout_bl=(EditViewBL) findViewById(R.id.layout_bl);
		one_dh=(OneEditView) findViewById(R.id.one_dh);
		ang_jd=(AngleEditView) findViewById(R.id.ang_jd);
		laout_xy=(CoorXYTextView) findViewById(R.id.laout_xy);
		btn_1=(Button) findViewById(R.id.btn_1);
		layout_r=(AngleEditView) findViewById(R.id.layout_r);
		one_4=(OneEditView) findViewById(R.id.one_4);
		ang_1=(AngleEditView) findViewById(R.id.ang_1);
		one_1=(OneEditView) findViewById(R.id.one_1);
		one_2=(OneEditView) findViewById(R.id.one_2);
		one_3=(OneEditView) findViewById(R.id.one_3);
		btn_a1=(Button) findViewById(R.id.btn_a1);
		btn_a2=(Button) findViewById(R.id.btn_a2);
		btn_a3=(Button) findViewById(R.id.btn_a3);
		btn_ks=(Button) findViewById(R.id.btn_ks);

		// The widget's own GPS button is hidden; latitude and longitude arrive here through
		// handler case 2.
		layout_bl.btn_gps.setVisibility(View.GONE);
		
		title_name.setET(GpszdlsBean.get(xm_id,this).Zhengsuan2.name);
		
		layout_bl.layout_lon.setAngle(GpszdlsBean.get(xm_id,this).Zhengsuan2.L);
		layout_bl.layout_lan.setAngle(GpszdlsBean.get(xm_id,this).Zhengsuan2.B);

		layout_bl.setTvname("点名：");
		layout_bl.setName(title_name.et);
		
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// js() blanks laout_xy when there is no projection result, so these checks keep
				// Zhengsuan2.re from being read while null below.
				if (title_name.getisEmpty()) {
					ContextUtils.showDialog(GpszdJgActivity.this, "点名不能为空", null);
					return;
				}
				if (laout_xy.getisEmpty()) {
					ContextUtils.showDialog(GpszdJgActivity.this, "坐标x,y不能为空", null);
					return;
				}

				// Builds a control point from the projected x and y, stamped with the current
				// time, and adds it to the DlcllsBean record.
				KzdBean k=new KzdBean();
				k.dm=GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.name;
				k.x=GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.re.x;
				k.y=GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.re.y;
				k.pmdj="高斯正算点";
				k.scdw="施工单位";
				k.date=System.currentTimeMillis();
				
				DlcllsBean.get(dlcl_id,GpszdJgActivity.this).addKzd(GpszdJgActivity.this,k, 0, true);
			}
		});
		
		one_1.setET(GpszdlsBean.get(xm_id,this).fyname);
		one_2.setET(GpszdlsBean.get(xm_id,this).fyx);
		one_3.setET(GpszdlsBean.get(xm_id,this).fyy);

		btn_a1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DlcllsBean.get(dlcl_id,GpszdJgActivity.this).dhdy(GpszdJgActivity.this,0,new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The callback gets the input view; its numeric value is cast to int and
						// used as the point number, so 3.7 becomes 3. A miss shows the record's
						// own hint text.
						KzdBean kzd=DlcllsBean.get(dlcl_id,GpszdJgActivity.this).getKzd((int)(((OneEditView)v).getET()));
						if(kzd==null){
	    					ContextUtils.showDialog(GpszdJgActivity.this, DlcllsBean.get(dlcl_id,GpszdJgActivity.this).getKzdTishi(), null);
	    					return;
	    				}

						// If setET changes the watched text, the watchers copy these values into
						// the record and js() recomputes.
						one_1.setET(kzd.dm);
						one_2.setET(kzd.x);
						one_3.setET(kzd.y);
					}
				});
			}
		});
		
		btn_a2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the point up by the name currently typed in one_1.
				KzdBean kzd=DlcllsBean.get(dlcl_id, GpszdJgActivity.this).getKzd(one_1.getETStr());
				if(kzd==null){
					ContextUtils.showDialog(GpszdJgActivity.this, "没有找到该点", null);
					return;
				}

				one_1.setET(kzd.dm);
				one_2.setET(kzd.x);
				one_3.setET(kzd.y);
			}
		});

		btn_a3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DlcllsBean.get(dlcl_id, GpszdJgActivity.this).lbdy(GpszdJgActivity.this, 0, new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// List positions start at 0 while getKzd takes position+1 here, so the
						// first row (position 0) asks for point 1.
						KzdBean kzd=DlcllsBean.get(dlcl_id, GpszdJgActivity.this).getKzd(position+1);
						if(kzd==null){
							ContextUtils.showDialog(GpszdJgActivity.this, "没有找到该点", null);
							return;
						}

						one_1.setET(kzd.dm);
						one_2.setET(kzd.x);
						one_3.setET(kzd.y);
					}
				});
			}
		});
		
		// Runs once before any watcher is attached, so the views filled above do not each trigger
		// a recomputation.
		js();
		
		// Watches the name field and all three d, f and m fields of both angle widgets, plus the
		// three reference point fields.
		title_name.et.addTextChangedListener(new ZhutextWatcher(title_name.et));
		
		layout_bl.layout_lan.d.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.d));
		layout_bl.layout_lan.f.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.f));
		layout_bl.layout_lan.m.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.m));
		layout_bl.layout_lon.d.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.d));
		layout_bl.layout_lon.f.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.f));
		layout_bl.layout_lon.m.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.m));
		
		one_1.et.addTextChangedListener(new ZhutextWatcher(one_1.et));
		one_2.et.addTextChangedListener(new ZhutextWatcher(one_2.et));
		one_3.et.addTextChangedListener(new ZhutextWatcher(one_3.et));
		
		// Starts the worker once per activity; it idles until btn_ks sets threadzt.
		Gpsks();
		
		btn_ks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker's first message is handled on this UI thread only after this click
				// returns, so tv_1 is already assigned by zdDialog() when handler case 0 uses it.
				threadzt=true;
				zdDialog();
			}
		});
	}
	/**
	 * Copies the projection settings, runs the forward computation and refreshes every derived
	 * view; it writes only to views that carry no watcher.
	 */
	public void js(){
		// Zhengsuan2 takes its eight projection settings from Zhengsuan so both are computed with
		// one setup.
		GpszdlsBean.get(xm_id,this).Zhengsuan2.type=GpszdlsBean.get(xm_id,this).Zhengsuan.type;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.coorSys=GpszdlsBean.get(xm_id,this).Zhengsuan.coorSys;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.n_type=GpszdlsBean.get(xm_id,this).Zhengsuan.n_type;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.L0=GpszdlsBean.get(xm_id,this).Zhengsuan.L0;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.n=GpszdlsBean.get(xm_id,this).Zhengsuan.n;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.H=GpszdlsBean.get(xm_id,this).Zhengsuan.H;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.xp=GpszdlsBean.get(xm_id,this).Zhengsuan.xp;
		GpszdlsBean.get(xm_id,this).Zhengsuan2.yp=GpszdlsBean.get(xm_id,this).Zhengsuan.yp;
		
		// setParam, gaussZhengsuan and getResult run in this order; the result is cast to
		// ResultZhengsuan and checked for null below.
		Gaussprojection g=new Gaussprojection();
		g.setParam(GpszdlsBean.get(xm_id,this).Zhengsuan2);
		g.gaussZhengsuan();
		GpszdlsBean.get(xm_id,this).Zhengsuan2.re=(ResultZhengsuan)g.getResult();
		
		// When n_type is 2 the one_dh and ang_jd rows are hidden; otherwise they show the values
		// from GstyExcel.getN and GstyExcel.getJingdu.
		if(GpszdlsBean.get(xm_id,this).Zhengsuan2.n_type!=2){
			one_dh.setVisibility(View.VISIBLE);
			ang_jd.setVisibility(View.VISIBLE);
			
			one_dh.setET(GstyExcel.getN(GpszdlsBean.get(xm_id,this).Zhengsuan2.n_type, GpszdlsBean.get(xm_id,this).Zhengsuan2.L),"0");
			ang_jd.setAngle(GstyExcel.getJingdu(0, GpszdlsBean.get(xm_id,this).Zhengsuan2.n_type,GpszdlsBean.get(xm_id,this).Zhengsuan2.L0,GpszdlsBean.get(xm_id,this).Zhengsuan2.L,GpszdlsBean.get(xm_id,this).Zhengsuan2.n),"5");
		
		}else{
			one_dh.setVisibility(View.GONE);
			ang_jd.setVisibility(View.GONE);
		}
		
		if(GpszdlsBean.get(xm_id,this).Zhengsuan2.re!=null){
			laout_xy.setXY(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.x, GpszdlsBean.get(xm_id,this).Zhengsuan2.re.y);
			layout_r.setAngle(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.r,"5");
			
			// Both the distance and the angle use the projected point shifted by dx and dy against
			// the reference point fyx, fyy, each coordinate passed through
			// DoubleUtil.round(v,4,4).
			one_4.setET(FaiMath.dist(DoubleUtil.round(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.x+GpszdlsBean.get(xm_id,this).dx,4,4), 
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.y+GpszdlsBean.get(xm_id,this).dy,4,4), 
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).fyx,4,4), 
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).fyy,4,4)));
			ang_1.setAngle(FaiMath.getAngle(
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.x+GpszdlsBean.get(xm_id,this).dx,4,4),
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).Zhengsuan2.re.y+GpszdlsBean.get(xm_id,this).dy,4,4), 
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).fyx,4,4), 
					DoubleUtil.round(GpszdlsBean.get(xm_id,this).fyy,4,4)));

		}else{
			// With no result every derived view is blanked, which is what btn_1 tests.
			laout_xy.setXY("", "");
			layout_r.setAngle("", "", "");
			one_4.setET("");
			ang_1.setAngle("", "", "");
		}
	}
	public void Gpsks(){
		// The progress dialog is shown and dismissed at once; the same object goes to GpsUtil.gps
		// and handler cases 1 and 2 dismiss it again.
		progressDialog=ProgressDialog.show(this,"提示","获取GPS数据中。。。");
		progressDialog.dismiss();
		
		GpsUtil.gps(this, progressDialog,1);
		
		final Handler mHandler = new Handler();
		// Worker loop that lives until onDestroy clears thread. While threadzt is false it only
		// sleeps. While true, each round resets the shared GpsUtil state, waits for a fix,
		// reports it to the handler, then counts down 2 seconds before the next round.
		final Thread m = new Thread(){
			@Override
			public void run() {
				try {
					while (thread) {
						if(threadzt){
							// Tells the UI a fetch is starting (handler case 0).
							Message m1 = new Message();
							m1.what = 0;
							handler.sendMessage(m1);
							// Resets GpsUtil's static fields for a new round. The wait below ends
							// after 30 one-second sleeps, or earlier once cs reaches 10, falg goes
							// false, or threadzt is cleared (i jumps to 31).
							GpsUtil.falg=true;
							GpsUtil.cs=8;
							GpsUtil.loc=null;
							int i=0;
							while(GpsUtil.cs<10&&i<30&&GpsUtil.falg){
								sleep(1000);
								i++;
								if(!threadzt){
									i=31;
								}
							}
							// Lowered after the wait whichever way it ended, marking the round
							// finished.
							GpsUtil.falg=false;
							// A stop during the wait sends nothing, so a cancelled round neither
							// reports failure nor writes coordinates.
							if(threadzt){
								if(GpsUtil.loc==null){
									Message msg=new Message();
									msg.what=1;
									handler.sendMessage(msg);
								}else{
									Message msg=new Message();
									msg.what=2;
									Bundle data=new Bundle();
									data.putDouble("lat", GpsUtil.loc.getLatitude());
									data.putDouble("lng", GpsUtil.loc.getLongitude());
									msg.setData(data);
									handler.sendMessage(msg);
									GpsUtil.loc=null;
								}
							}
						}

						if(threadzt){
							// Countdown before the next round: with threadzt still set it posts
							// "2秒后获取" then "1秒后获取", one second apart.
							for (int i = 2; i>0; i--) {
								if(threadzt){
									Message msg=new Message();
									msg.what=3;
									Bundle data=new Bundle();
									data.putString("name", i+"秒后获取");
									msg.setData(data);
									handler.sendMessage(msg);
									sleep(1000);
								}
							}
						}
						// Idle wait while no search is active.
						if(!threadzt){
							sleep(200);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				mHandler.post(new Runnable() {
					public void run() {
					}
				});
			}
		};
		m.start();
	}
	/**
	 * Opens the full-screen find dialog and starts the orientation listener; the dismiss listener
	 * undoes both flags and the sensor.
	 */
	public void zdDialog(){
		// A new listener is made on each opening and stopped by the dismiss listener.
		initOritationListener();
		myOrientationListener.start();
		
		fxDialog= new Dialog(this,R.style.dialogback);
		LayoutInflater inflater=LayoutInflater.from(this);
		View dialogView=inflater.inflate(R.layout.gpszd_dialog_zd,null);
		tv_1=(TextView) dialogView.findViewById(R.id.tv_1);
		iv=(ImageView) dialogView.findViewById(R.id.iv);
		
		Button btn_zt=(Button) dialogView.findViewById(R.id.btn_zt);
		btn_zt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() also runs the dismiss listener, which repeats these two steps.
				threadzt=false;
				btn_ks.setText("开始找点");
				fxDialog.dismiss();
			}
		});
		
		fxDialog.setContentView(dialogView);
		
		 getWindowManager().getDefaultDisplay();
		 Window dialogWindow=	fxDialog.getWindow();

		 WindowManager.LayoutParams p=dialogWindow.getAttributes();
		 p.height = LayoutParams.MATCH_PARENT;
		 p.width =  LayoutParams.MATCH_PARENT;
		 dialogWindow.setAttributes(p);
		 
		 // Runs however the dialog is dismissed, including the stop button, handler case 1 and
		 // onDestroy, so the sensor listener stops and the search flag drops.
		 fxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			 @Override
			 public void onDismiss(DialogInterface dialog) {
				 myOrientationListener.stop();
				 threadzt=false;
				 btn_ks.setText("开始找点");
			 }
		 });
		 fxDialog.show();
	}
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    // 方向发生变化时
                    @Override
                    public void onOrientationChanged(float x) {
                        // Each heading change redraws with the current one_4 value as the label
                        // and ang_1 as the angle offset.
                        mXDirection = x;
                        bitmap(one_4.getET(),ang_1.getAngle());
                    }
                });
    }
    /**
     * Draws the compass into a fresh full-screen bitmap: a red line along 270 minus the heading, a
     * green line offset by fwj with a blue arrowhead, the dlys label and a north label.
     */
    public void bitmap(double dlys,double fwj){
		 Display dis =((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
		 // The int halves are taken before the float conversion, so a width of 1081 gives 540.
		 float cx = dis.getWidth() / 2;  
		 float cy = dis.getHeight() / 2; 
    	
		 // The previous bitmap is recycled first because a new full-screen one is allocated on
		 // every heading change.
		 if(bitmap!=null){
			 bitmap.recycle();
			 bitmap=null;
		 }
    	
        bitmap = Bitmap.createBitmap(dis.getWidth(), dis.getHeight(), Config.ARGB_8888);  

        // 建立画布  
        canvas = new Canvas(bitmap); 
        // 建立画笔  
        paint = new Paint();  
        // Red line: heading 0 gives 270 degrees, cos 0 and sin -1, so it ends straight above the
        // centre (screen y grows downward); heading 90 gives 180 degrees and points left.
        paint.setColor(Color.RED);  
        paint.setStrokeWidth(4);  
        // Text size scales with width: a 1080-pixel screen gives 64.8.
        toast_text_size=dis.getWidth()*0.06f;
        paint.setTextSize(toast_text_size);  
        
        // 绘制一条线  
        canvas.drawLine(cx, cy, (float) (dis.getHeight() / 2 * Math.cos((270.0-mXDirection) * Math.PI / 180) + dis.getWidth() / 2), (float) (dis.getHeight() / 2 * Math.sin((270.0-mXDirection) * Math.PI / 180) + dis.getHeight() / 2), paint);  
        // 绘制一条线  
        paint.setColor(Color.GREEN);  
        // The green line adds fwj to the red angle: heading 0 and fwj 90 give 360 degrees,
        // pointing right of centre.
        canvas.drawLine(cx,cy, (float) (dis.getHeight() / 2 * Math.cos((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getWidth() / 2), (float) (dis.getHeight() / 2 * Math.sin((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getHeight() / 2), paint);  
        
        paint.setColor(Color.BLUE);  
        // Two short blue strokes form an arrowhead: both start on the green direction at 0.45 of
        // the width and end 30 pixels nearer the centre, 4 degrees to either side.
        canvas.drawLine((float) (dis.getWidth() * 0.45 * Math.cos((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getWidth() / 2), (float) (dis.getWidth() * 0.45 * Math.sin((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getHeight() / 2), (float) ((dis.getWidth() * 0.45-30)* Math.cos((270.0-mXDirection+fwj+4) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getWidth() * 0.45-30) * Math.sin((270.0-mXDirection+fwj+4) * Math.PI / 180) + dis.getHeight() / 2), paint);  
        canvas.drawLine((float) (dis.getWidth() * 0.45 * Math.cos((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getWidth() / 2), (float) (dis.getWidth() * 0.45 * Math.sin((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getHeight() / 2), (float) ((dis.getWidth() * 0.45-30)* Math.cos((270.0-mXDirection+fwj-4) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getWidth() * 0.45-30) * Math.sin((270.0-mXDirection+fwj-4) * Math.PI / 180) + dis.getHeight() / 2), paint);  
        
        // 绘制一个圆心  
        canvas.drawCircle(cx, cy, radius, paint);  
        
        // Rotating about the text anchor, a point height/32 out along the green line, turns the
        // distance label with that line; restore() undoes the rotation for later drawing.
        canvas.save();
        paint.setColor(Color.BLUE);  
        canvas.rotate((float) (270.0-mXDirection+fwj), (float) ((dis.getHeight() / 32) * Math.cos((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getHeight() / 32) * Math.sin((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getHeight() / 2));  
        // 绘制文字  
        canvas.drawText(dlys+"m",(float) ((dis.getHeight() / 32) * Math.cos((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getHeight() / 32) * Math.sin((270.0-mXDirection+fwj) * Math.PI / 180) + dis.getHeight() / 2) , paint); 
        // 绘制完成后恢复到原始状态
        canvas.restore(); 
        
        canvas.save();
        paint.setColor(Color.RED);  
        // The north label sits at 0.45 of the width on the red line and is turned 90 degrees more
        // than that line.
        canvas.rotate((float) (270.0-mXDirection+90), (float) ((dis.getWidth() * 0.45) * Math.cos((270.0-mXDirection) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getWidth() * 0.45) * Math.sin((270.0-mXDirection) * Math.PI / 180) + dis.getHeight() / 2));  
        // 绘制文字  
        canvas.drawText("北",(float) ((dis.getWidth() * 0.45 ) * Math.cos((270.0-mXDirection) * Math.PI / 180) + dis.getWidth() / 2), (float) ((dis.getWidth() * 0.45) * Math.sin((270.0-mXDirection) * Math.PI / 180) + dis.getHeight() / 2) , paint); 
        // 绘制完成后恢复到原始状态
        canvas.restore(); 
        
        iv.setImageBitmap(bitmap);
    }
	/**
	 * Runs on the UI thread and applies the worker's messages: 0 starts a fetch, 1 a failed fix, 2
	 * a fix, 3 a countdown tick.
	 */
	public Handler handler = new Handler() {public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				btn_ks.setText("正在获取");
				tv_1.setText("正在获取GPS数据中。。。");
				break;
			case 1:
				progressDialog.dismiss();
				ContextUtils.showDialog(GpszdJgActivity.this, "GPS数据获取失败,请在室外和允许定位权限", null);
				threadzt=false;
				btn_ks.setText("开始找点");
				// Closing the dialog also stops the orientation listener through its dismiss
				// listener.
				fxDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				Bundle data=msg.getData();
				double lat=data.getDouble("lat");
				double lng=data.getDouble("lng");
				// The fix goes into the angle widgets with "5" as the second argument, then the
				// compass is redrawn with the current one_4 and ang_1 values.
				layout_bl.layout_lon.setAngle(lng,"5");
				layout_bl.layout_lan.setAngle(lat,"5");
				bitmap(one_4.getET(),ang_1.getAngle());
				break;
			case 3:
				// A tick that arrives after a stop only restores the button label.
				if(threadzt){
					Bundle data3=msg.getData();
					String ti=data3.getString("name");
					btn_ks.setText(ti);
					tv_1.setText(ti);
				}else{
					btn_ks.setText("开始找点");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * One instance per watched EditText; the stored reference decides which record field an edit
	 * updates.
	 */
	public class ZhutextWatcher implements TextWatcher {
		private EditText mEditText;
		
		public ZhutextWatcher(EditText mEditText) {
			super();
			this.mEditText = mEditText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			FaiMath.getDouble(mEditText.getText().toString());
			
			// Matches the changed field by identity, copies its value into the record, then js()
			// recomputes; js() never writes a watched field, so this does not loop.
			if(mEditText==title_name.et){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.name=title_name.getETStr();
			}else if(mEditText==layout_bl.layout_lan.d||mEditText==layout_bl.layout_lan.f||mEditText==layout_bl.layout_lan.m){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.B=layout_bl.layout_lan.getAngle();
			}else if(mEditText==layout_bl.layout_lon.d||mEditText==layout_bl.layout_lon.f||mEditText==layout_bl.layout_lon.m){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).Zhengsuan2.L=layout_bl.layout_lon.getAngle();
			}else if(mEditText==one_1.et){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).fyname=one_1.getETStr();
			}else if(mEditText==one_2.et){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).fyx=one_2.getET();
			}else if(mEditText==one_3.et){
				GpszdlsBean.get(xm_id,GpszdJgActivity.this).fyy=one_3.getET();
			}
			
			js();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		
		GpszdlsBean.get(xm_id,this);
		// Saves the record, with typed and GPS-filled values, each time the screen is paused.
		GpszdlsBean.bcsql(this,GpszdlsBean.get(xm_id,this),"");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The worker sees this at its next while check; GPS updates are removed and an open dialog
		// is dismissed so its listener stops the sensor.
		thread=false;
		GpsUtil.gpsRemove();
		if(fxDialog!=null&&fxDialog.isShowing()){
			fxDialog.dismiss();
		}
	}
}
