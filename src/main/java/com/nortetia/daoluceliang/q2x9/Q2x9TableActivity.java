/*
 * Shows a table of per-station coordinates for one project and exports the same geometry as a
 * drawing file, a KML file or a set of map beans. onCreate reads a project id, a parent record id
 * and a type flag from the intent extras, and only type 0 wires the spacing and offset inputs and
 * the buttons. Submit validates the inputs and starts a thread that posts message 2; mHandler then
 * saves the inputs, stores the project as JSON and calls table(), which shows the first 200 rows.
 * Scrolling to the bottom posts message 3 to append 200 more, and message 1 clears the jzzt flag
 * and closes progressDialog. After each fill, a Timer posts message 9 to handler1, which copies
 * the first data row's cell widths onto the header row.
 */
package com.nortetia.daoluceliang.q2x9;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.android.util.SqliteUtil;
import com.nortetia.cad.CadBean;
import com.nortetia.cad.HCurveViewerActivity;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.bean.TableDataBean;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.baidu.BaiduBean;
import com.nortetia.daoluceliang.baidu.BaiduBeanlist;
import com.nortetia.daoluceliang.baidu.BaiduMainActivity;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.FydBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.gauss.beans.GstylsData;
import com.nortetia.daoluceliang.gauss.excel.GstyExcel;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.kml.GPS;
import com.nortetia.kml.KML;
import com.nortetia.kml.KML.KMLPoint;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.result.ResultFansuan;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Q2x9TableActivity extends BaseActivity {

	/**
	 * Only 0 has an effect: it sets the title prefix and attaches every input and button listener.
	 * Any other value leaves the screen without handlers.
	 */
	int type;
	/**
	 * Key passed to DlcllsBean.get; the two export dialogs read that record's projection settings
	 * and write them back.
	 */
	int dlcl_id;
	
	/**
	 * Header row container; it is kept apart from table_data so the header stays in place while
	 * the data scrolls inside scr_table.
	 */
	TableLayout table_title;
	TableLayout table_data ;
	ScrollView scr_table;
	/**
	 * Input area that Textwatcher makes visible again whenever an input changes.
	 */
	HorizontalScrollView scr_sheji;
	LinearLayout lin_zhuzhuang;
	
	/**
	 * value1 is the station spacing that submit validates; value2 and value3 are stored as zz_L
	 * and zz_R and are added after "L" or "R" in the codes that btn_1 saves.
	 */
	OneEditView value1,value2,value3;
	Button btn_cad,submit,btn_1,btn_2,btn_3,btn_4;
	/**
	 * jzzt is 0 when no page load is running; the scroll listener sets it to 1 and message 1
	 * resets it, so at most one load is queued at a time.
	 */
	int xm_id,jzzt= 0;	
	/**
	 * Last table handed to table(); message 3 reads further rows from it, so it has to be set
	 * before any paging.
	 */
	TableDataBean tableData;
	/**
	 * Rows are appended in data order, so list index equals data index and size() is also the
	 * index of the next row to load.
	 */
	List<TableRow> tableRow_datas = new ArrayList<>();
	/**
	 * Index of the highlighted row, or -1 when none has been clicked.
	 */
	int tableRow_datas_id=-1;
	int cont = 0;
	
    /**
     * Returns the external storage root when storage is mounted, and an empty path otherwise.
     */
    public static String getDB_PATH(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return sdCardExist ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }
	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_table;
	}

	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, so an intent without "type" still gets the
		// full type 0 setup. The code does assume that extras are present.
		Bundle bundle = this.getIntent().getExtras();
		dlcl_id = bundle.getInt("dlclid");
		xm_id = bundle.getInt("id");	
		type = bundle.getInt("type");
		//设置标题
		String name = "";
		// Only type 0 gets a title prefix; for any other type the title is just the project name
		// in brackets.
		if(type==0) {
			name = "计算逐桩坐标[";
		}
		// Q2x9lsData.get(xm_id, this) is called again at every use in this class rather than
		// cached, so every handler works on whatever project object that lookup returns at that
		// moment.
		TitleBarUtil.setFaiTitleBar(Q2x9TableActivity.this, name+Q2x9lsData.get(xm_id,this).xm_name+"]", 0,0);

		table_title = (TableLayout) this.findViewById(R.id.table_title);
		table_data  = (TableLayout) this.findViewById(R.id.table_data);
		scr_sheji   = (HorizontalScrollView) this.findViewById(R.id.scr_sheji);
		scr_table   = (ScrollView) this.findViewById(R.id.scr_table);
		lin_zhuzhuang = (LinearLayout) this.findViewById(R.id.lin_zhuzhuang);
		value1 = (OneEditView) findViewById(R.id.value1);
		value2 = (OneEditView) findViewById(R.id.value2);
		value3 = (OneEditView) findViewById(R.id.value3);
		
		btn_cad = (Button) findViewById(R.id.btn_cad);
		submit  = (Button)this.findViewById(R.id.submit);
		btn_1  = (Button)this.findViewById(R.id.btn_1);
		btn_2  = (Button)this.findViewById(R.id.btn_2);
		btn_3  = (Button)this.findViewById(R.id.btn_3);
		btn_4  = (Button)this.findViewById(R.id.btn_4);
		//设置右键事件
		value2.et.setOnEditorActionListener(new EditorAction(value2.et, value3.et));
		
		if(type==0) {
			//edit 监听事件
			value1.et.addTextChangedListener(new Textwatcher());
			value2.et.addTextChangedListener(new Textwatcher());
			value3.et.addTextChangedListener(new Textwatcher());
			// The watchers are attached before these stored values are filled in, so any text
			// change made by setET also runs Textwatcher.
			value1.setET(Q2x9lsData.get(xm_id,this).zz_jj);
			value2.setET(Q2x9lsData.get(xm_id,this).zz_L);
			value3.setET(Q2x9lsData.get(xm_id,this).zz_R);
			//============================ CAD =======================================
			btn_cad.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {		
					Intent intent = new Intent();
					Bundle bl = new Bundle();
					//设置导出文件名
		        	Long time = System.currentTimeMillis();
		        	// yyMMdd turns the current time into a six-digit year, month and day stamp
		        	// that is appended to the file name, so exports made on the same day share a
		        	// name.
		        	SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		        	String dateTime = format.format(time);        	
		        	bl.putString("fileName", "Q2X9_"+Q2x9lsData.get(xm_id,Q2x9TableActivity.this).xm_name+"_"+dateTime+".dxf");
		        	// This static field must be assigned before startActivity, because the viewer
		        	// reads it instead of intent extras.
		        	HCurveViewerActivity.cadBeans = Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringCad(value1.getET(),value2.getET(),value3.getET());        	
		        	intent.setClass(Q2x9TableActivity.this, HCurveViewerActivity.class);	 
		        	intent.putExtras(bl);
		        	startActivity(intent);
				}            
	        });
	        // Writes the same polylines straight to a DXF file, using the same name pattern as the
	        // viewer, without opening the viewer.
	        btn_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//设置导出文件名
		        	Long time = System.currentTimeMillis();
		        	SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		        	String dateTime = format.format(time);	 
					HCurveViewerActivity.saveAsDXFFile(Q2x9TableActivity.this,HCurveViewerActivity.getHCurve(Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringCad(value1.getET(),value2.getET(),value3.getET())),"Q2X9_"+Q2x9lsData.get(xm_id,Q2x9TableActivity.this).xm_name+"_"+dateTime+".dxf");
					
				}
	        });
	        //============================ KML =======================================
	        btn_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//自定义对话框 
					final Dialog fxDialog = new Dialog(Q2x9TableActivity.this, R.style.dialog); 
					LayoutInflater inflater = LayoutInflater.from(Q2x9TableActivity.this); 
					View yesterdayView = inflater.inflate(R.layout.q2x9_activity_table_kml, null); 
					//初始化控件
					final Spinner mSpinner_coorSys=(Spinner) yesterdayView.findViewById(R.id.spinner_coorsys);
					final OneEditView in_gc = (OneEditView) yesterdayView.findViewById(R.id.gaocheng);
			        final CoorXYEditView in_xyp = (CoorXYEditView) yesterdayView.findViewById(R.id.layout_changshu);
			        final Spinner mSpinner_dudai=(Spinner) yesterdayView.findViewById(R.id.spinner_dudai);
			        final OneEditView in_daihao = (OneEditView) yesterdayView.findViewById(R.id.daihao);
			        final AngleEditView in_customL0= (AngleEditView) yesterdayView.findViewById(R.id.layout_zhongyang);//中央子午线
			        final AngleEditView ang_jd= (AngleEditView)yesterdayView.findViewById(R.id.ang_jd);//自定义经度
			        //选择投影坐标系
					String[] arr_coorSys = GstylsData.coorsys_type_names;
					ArrayAdapter<String> aa = null;
					aa = new ArrayAdapter<String>(Q2x9TableActivity.this, R.layout.spinner_no, arr_coorSys);	              
					aa.setDropDownViewResource(R.layout.spinner_list);
					mSpinner_coorSys.setAdapter(aa);
					mSpinner_coorSys.setOnItemSelectedListener(new OnItemSelectedListener() { 
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { 
							 
						} 
						
					});
					// Preselects the coordinate system whose name equals the stored gcx text; if
					// no name matches, the spinner stays at position 0.
					for(int i=0;i<arr_coorSys.length;i++) {
						if(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).gcx.equals(arr_coorSys[i])) {
							mSpinner_coorSys.setSelection(i);
							break;
						}
					}
					//选择投影经度带
					String[] arr_dudai = GstylsData.dudai_type_names;
					ArrayAdapter<String> aa2 = null;
			        aa2 = new ArrayAdapter<String>(Q2x9TableActivity.this, R.layout.spinner_no, arr_dudai);	              
			        aa2.setDropDownViewResource(R.layout.spinner_list);
			        mSpinner_dudai.setAdapter(aa2);
			        // A selection updates n_type only in the in-memory record; it is saved to the
			        // database only when the confirm button runs. Positions 0 and 1 show the zone
			        // number and the derived longitude, position 2 shows the custom central
			        // meridian, and each change recomputes ang_jd from the current inputs.
			        mSpinner_dudai.setOnItemSelectedListener(new OnItemSelectedListener() { 
						@SuppressLint("SetTextI18n")
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							if(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type!=arg2) {
								DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type = arg2;
							}
							if (arg2 == 0) {
								in_customL0.setVisibility(View.GONE);
								in_daihao.setVisibility(View.VISIBLE);
								ang_jd.setVisibility(View.VISIBLE);			
							}else if (arg2 == 1) {
								in_customL0.setVisibility(View.GONE);
								in_daihao.setVisibility(View.VISIBLE);
								ang_jd.setVisibility(View.VISIBLE);			
							}else if (arg2 == 2) {
								in_customL0.setVisibility(View.VISIBLE);
								in_daihao.setVisibility(View.GONE);
								ang_jd.setVisibility(View.GONE);							
							}
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(), 0, (int)in_daihao.getET()),"5");
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { 
							 
						} 
						
					});
			        // Restores the stored zone type; the listener above then applies the matching
			        // visibility.
			        mSpinner_dudai.setSelection(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type);
					// The stored height is text that may carry an "m" unit; every "m" is removed
					// before it is parsed as a number.
					in_gc.setET(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).tymgc.replaceAll("m", "")));
					in_xyp.setXY(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).xp,DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).yp);
					in_customL0.setAngle(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).zyzwxjd));
					in_daihao.setET(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n);
					// Retyping the zone number recomputes the displayed longitude with the same
					// call the zone spinner uses.
					in_daihao.et.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						@Override
						public void afterTextChanged(Editable s) {
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(), 0, (int)in_daihao.getET()),"5");
						}
					});
					//取消按钮
				    Button cancelBtn = (Button) yesterdayView.findViewById(R.id.btn_2); 
				    cancelBtn.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) { 
							fxDialog.dismiss(); 
						} 
				    }); 
				    //导出按钮
				    Button sureBtn = (Button) yesterdayView.findViewById(R.id.btn_1); 
				    sureBtn.setText("导出kml文件");
				    // The confirm handler first copies every dialog value back into the DlcllsBean
				    // record and saves it with bcsql, so the next dialog opens with these values,
				    // and only then starts the export.
				    sureBtn.setOnClickListener(new View.OnClickListener() { 
						@SuppressLint("SetTextI18n")
						@Override
						public void onClick(View v) {
	                    	//修改定位参数反源---------------------------------------
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).gcx = mSpinner_coorSys.getSelectedItem().toString();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type = mSpinner_dudai.getSelectedItemPosition();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).tymgc = in_gc.getETStr();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).xp = in_xyp.getXY().x;
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).yp = in_xyp.getXY().y;
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).zyzwxjd = in_customL0.getAngle()+"";
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n = (int) in_daihao.getET();
				        	DlcllsBean.bcsql(Q2x9TableActivity.this,
				        			DlcllsBean.get(dlcl_id, Q2x9TableActivity.this), "");
				        	//------------------------------------------------------	
							Gaussprojection gs = new Gaussprojection();
							ParamFansuan cs = new ParamFansuan();
							// Maps the spinner position to the numeric code ParamFansuan expects;
							// positions beyond 3 leave coorSys at its default.
							if(mSpinner_coorSys.getSelectedItemPosition()==0) {
								cs.coorSys = 80;
							}else if(mSpinner_coorSys.getSelectedItemPosition()==1) {
								cs.coorSys = 54;
							}else if(mSpinner_coorSys.getSelectedItemPosition()==2) {
								cs.coorSys = 84;
							} else if(mSpinner_coorSys.getSelectedItemPosition()==3) {
								cs.coorSys = 2;
							}
							cs.n_type = mSpinner_dudai.getSelectedItemPosition();
							cs.H = in_gc.getET();
							cs.xp = in_xyp.getXY().x;
							cs.yp = in_xyp.getXY().y;
							cs.L0 = in_customL0.getAngle();
							cs.n = (int) in_daihao.getET();
							//
							List<String> Folders = new ArrayList<String>();
							List<String> Line_zh = new ArrayList<String>();
							List<String> Line_zhz=new ArrayList<String>();
							List<String> Line_ydqx=new ArrayList<String>();
							List<String> DiBiao = new ArrayList<>();
							List<String> styleStrs = new ArrayList<>();
							//------------------------------------点表设置样式
							KML.StyleBean sl1 = new KML.StyleBean();
							sl1.n_id = "lj_sn_1";
							sl1.h_id = "lj_sh_1";
							sl1.id   = "lj_s_1";
							sl1.n_Line_color = KML.yellow_color;
							sl1.n_Line_width = 2;
							sl1.h_Line_color = KML.white_color;
							sl1.h_Line_width = 3;
							styleStrs.add(KML.getStyleLine(sl1));
							
							KML.StyleBean sl2 = new KML.StyleBean();
							sl2.n_id = "lj_sn_2";
							sl2.h_id = "lj_sh_2";
							sl2.id   = "lj_s_2";
							sl2.n_Line_color = KML.red2_color;
							sl2.n_Line_width = 2;
							sl2.h_Line_color = KML.white_color;
							sl2.h_Line_width = 3;
							styleStrs.add(KML.getStyleLine(sl2));
							
							KML.StyleBean sl3 = new KML.StyleBean();
							sl3.n_id = "lj_sn_3";
							sl3.h_id = "lj_sh_3";
							sl3.id   = "lj_s_3";
							sl3.n_Line_color = KML.green_color;
							sl3.n_Line_width = 2;
							sl3.h_Line_color = KML.white_color;
							sl3.h_Line_width = 3;
							styleStrs.add(KML.getStyleLine(sl3));
							
							// Marker and label style for every projected point; DiBiao entries
							// refer to it through pl3.id.
							KML.StyleBean pl3 = new KML.StyleBean();
							pl3.n_id = "db_sn_3";
							pl3.h_id = "db_sh_3";
							pl3.id   = "db_s_3";
							pl3.n_Icon_color = KML.red_color;
							pl3.n_Icon_scale = 0.5;
							pl3.h_Icon_color = KML.yellow_color;
							pl3.h_Icon_scale = 0.7;
							pl3.n_Label_color = KML.green_color;
							pl3.n_Label_scale = 0.7;
							pl3.h_Label_color = KML.yellow_color;
							pl3.h_Label_scale = 0.9;
							styleStrs.add(KML.getStyleDiBiao(pl3));
							//-------------------------------------业务逻辑	            	
			            	List<List<CadBean>> cLists = Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringCad(value1.getET(),value2.getET(),value3.getET());
			            	List<KML.KMLPoint> KMLPoints = new ArrayList<KML.KMLPoint>();
							List<KML.KMLPoint> KMLPoints1 = new ArrayList<KML.KMLPoint>();
							//上一段线型，跨路线沿用
			            	int model = 1;
			            	//-----------CAD设置
			            	for(int j=0;j<cLists.size();j++) {
				            	List<CadBean> cls = cLists.get(j);  
				            	
								// kLpt collects the points of the open straight or transition
								// segment; kPts collects the points of the open circular curve.
								List<KML.KMLPoint> kLpt=new ArrayList<KML.KMLPoint>();
								List<KML.KMLPoint> kPts=new ArrayList<KML.KMLPoint>();
								
				            	for(int i=0;i<cls.size();i++) {
				            		CadBean cadBean = cls.get(i);
				            		// Each CadBean's y is passed as cs.x and its x as cs.y. The
				            		// same swap is used for every projected point in both exports.
				            		if(cadBean.type==0||cadBean.type==3) {
				            			cs.x = cadBean.y1;
				    					cs.y = cadBean.x1;
				    					gs.setParam(cs);
				    					gs.gaussFansuan();//反算
				    					ResultFansuan rt = (ResultFansuan) gs.getResult();
				    					// The placemark description records the projected x and y
				    					// that went into the inverse calculation, next to the
				    					// computed rt.L and rt.B.
				    					KMLPoint _kp = new KMLPoint(rt.L,rt.B, cadBean.name1 ,"x "+cs.x+"，y "+cs.y);
				    					DiBiao.add(KML.getDiBiao(pl3.id, _kp));	
				    					kLpt.add(_kp);
				            		}else if(cadBean.type==1) {
				            			cs.x = cadBean.y1;
				    					cs.y = cadBean.x1;
				    					gs.setParam(cs);
				    					gs.gaussFansuan();//反算
				    					ResultFansuan rt = (ResultFansuan) gs.getResult();
				    					KMLPoint _kp = new KMLPoint(rt.L,rt.B, cadBean.name1 ,"x "+cs.x+"，y "+cs.y);
				    					DiBiao.add(KML.getDiBiao(pl3.id, _kp));
				    					kLpt.add(_kp);
				    					//最后一个点
				    					cs.x = cadBean.y2;
				    					cs.y = cadBean.x2;
				    					gs.setParam(cs);
				    					gs.gaussFansuan();//反算
				    					ResultFansuan rt2 = (ResultFansuan) gs.getResult();
				    					KMLPoint _kp2 = new KMLPoint(rt2.L,rt2.B, cadBean.name2 ,"x "+cs.x+"，y "+cs.y);
				    					DiBiao.add(KML.getDiBiao(pl3.id, _kp2));	
				    					// Replaces the first collected curve point with the
				    					// element's start point; set(0) requires kPts to hold a
				    					// point already.
				    					kPts.set(0, _kp);
				    					kPts.add(_kp2);
				    					
				            		}else if(cadBean.type==2) {
				            			//===============2绘圆弧=====================
				            			cs.x = cadBean.y1;
				    					cs.y = cadBean.x1;
				    					gs.setParam(cs);
				    					gs.gaussFansuan();//反算
				    					ResultFansuan rt = (ResultFansuan) gs.getResult();
				    					KMLPoint _kp = new KMLPoint(rt.L,rt.B, cadBean.name1 ,"x "+cs.x+"，y "+cs.y);
				    					DiBiao.add(KML.getDiBiao(pl3.id, _kp));
				    					kPts.add(_kp);
				            		}
				            		
				            		// A segment is closed when a non-arc element changes type
				            		// (from the second element on) or is the last element. It is
				            		// filed under the previous type in model. Example: with types
				            		// 0, 0, 3, the element at i=2 differs from model 0, so kLpt is
				            		// emitted as a straight line numbered Line_zh.size()+1.
				            		if(cadBean.type!=2&&(i>0&&cadBean.type!=model||i==cls.size()-1)) {
				            			if(model==0) {
				            				Line_zh.add(KML.getLine(sl1.id, "直线"+(Line_zh.size()+1), "", kLpt));
				            			}else if(model==3) {
				            				Line_zhz.add(KML.getLine(sl2.id, "缓和曲线"+(Line_zhz.size()+1), "", kLpt));
				            			}else if(model==1) {
				            				Line_ydqx.add(KML.getLine(sl3.id, "圆曲线"+(Line_ydqx.size()+1), "", kPts));
				            			}	
				            			
				            			// The new segment starts at the last point of the one just
				            			// closed, so consecutive paths share an end point. After a
				            			// curve, the curve's last point is placed first and kPts
				            			// is reset.
				            			KMLPoint _kp = kLpt.get(kLpt.size()-1);
				            			kLpt = new ArrayList<KML.KMLPoint>();
				            			if(model==1&&kPts.size()>0) {
				            				kLpt.add(kPts.get(kPts.size()-1));
				            				kPts= new ArrayList<KML.KMLPoint>();
				            			}
				            			kLpt.add(_kp); 
				            			
				            		}
				            		// Arcs are skipped here, so model keeps the type of the
				            		// element that opened the curve.
				            		if(cadBean.type!=2) {
				            			model = cadBean.type;
				            		}    	
				            	}
				            	
				            	
				            	// Each route gets the same four subfolders. The lists are then
				            	// replaced, so segment numbering starts again at 1 in every route.
				            	List<String> aFolder = new ArrayList<String>();
								aFolder.add(KML.getFolder("节点",DiBiao));
								aFolder.add(KML.getFolder("直线",Line_zh));
								aFolder.add(KML.getFolder("缓和曲线",Line_zhz));
								aFolder.add(KML.getFolder("圆曲线",Line_ydqx));
				            	Folders.add(KML.getFolder("路线"+(j+1), aFolder));
				            	DiBiao = new ArrayList<>();
				            	Line_zh = new ArrayList<String>();
				    			Line_zhz=new ArrayList<String>();
				    			Line_ydqx=new ArrayList<String>();
			            	}
			            	//-----------输出值字符串
		   	        		//获得当前时间
		   	        		Long time = System.currentTimeMillis();
		   	        		SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		   	        		String dateTime = format.format(time);
		   	        		try {	   		  
		   	        			String fileName = "Q2X9_"+Q2x9lsData.get(xm_id,Q2x9TableActivity.this).xm_name+"_"+dateTime+".kml";
		   	        			// The path is relative to the storage root;
		   	        			// SqliteUtil.getDB_PATH_Sd turns it into the absolute path used to
		   	        			// write and later to open or send the file.
		   	        			String sdPath = "/1示例导出文件/道路测量pro/kml导出/"+fileName;
		   	        			String dbPath = SqliteUtil.getDB_PATH_Sd(Q2x9TableActivity.this,sdPath);
		   	        			
		   	        			// When file creation reports failure, the error dialog is shown
		   	        			// and the method returns before the export dialog is dismissed.
		   	        			if(FileUtil.del_createNewFile(dbPath)) {
		   	        				//创建文件和文件夹
		   	        				File file = new File(dbPath);
			   	        			// The finally block closes the stream even when write throws;
			   	        			// that IOException then reaches the catch below and is shown
			   	        			// as a toast.
			   	        			FileOutputStream fos = new FileOutputStream(file);						
					   	            String str = KML.getKML(fileName,"示例软件官网","http://www.sample-soft.example/",styleStrs,Folders);
					   	         	try {
					   	         		// getBytes uses the platform default charset for the KML
					   	         		// text.
					   	         		fos.write(str.getBytes());
					   	         	} finally {
					   	         		fos.close();
					   	         	}
					   	            //===================================================
					   	            ContextUtils.showTsDialog(Q2x9TableActivity.this, "导出成功", "文件路径："+sdPath,"谷歌地球展点","发送",new OnClickListener() {
										@Override
										public void onClick(View v) {
											//打开文件
											FileUtil.openFile(Q2x9TableActivity.this,new File(dbPath));
										}
				   	        		},new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											//发送文件
											FileUtil.sendFile(Q2x9TableActivity.this,new File(dbPath));
										}
				   	        		});
		   	        			}else {
		   	        				progressDialog.dismiss();
		   	        				ContextUtils.showDialog(Q2x9TableActivity.this,"创建文件失败,检查内存卡是否存在",null);
		   	        				return;
		   	        			}
					   	        
		   	        		} catch (IOException e) {
		   	        			Toast.makeText(Q2x9TableActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		   	        			e.printStackTrace();
		   	        		}
		   	        		//-----------------
		   	        		progressDialog.dismiss();
		   	        		fxDialog.dismiss(); 
						} 
					 });
				    // The dialog width is 90% of the display width, e.g. 972 px on a 1080 px wide
				    // display, and its height wraps its content.
				    fxDialog.setContentView(yesterdayView); 
				    Display display = getWindowManager().getDefaultDisplay(); 
				    Window dialogWindow = fxDialog.getWindow(); 
				    android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
				    lp.height = LayoutParams.WRAP_CONTENT;
				    lp.width = (int) (display.getWidth() * 0.9); // 宽度 
				    dialogWindow.setAttributes(lp); 
				    fxDialog.show(); 
				}
	        });
	        //============================ 百度 =======================================
	        btn_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//自定义对话框 
					final Dialog fxDialog = new Dialog(Q2x9TableActivity.this, R.style.dialog); 
					LayoutInflater inflater = LayoutInflater.from(Q2x9TableActivity.this); 
					View yesterdayView = inflater.inflate(R.layout.q2x9_activity_table_kml, null); 
					//初始化控件
					final Spinner mSpinner_coorSys=(Spinner) yesterdayView.findViewById(R.id.spinner_coorsys);
					final OneEditView in_gc = (OneEditView) yesterdayView.findViewById(R.id.gaocheng);
			        final CoorXYEditView in_xyp = (CoorXYEditView) yesterdayView.findViewById(R.id.layout_changshu);
			        final Spinner mSpinner_dudai=(Spinner) yesterdayView.findViewById(R.id.spinner_dudai);
			        final OneEditView in_daihao = (OneEditView) yesterdayView.findViewById(R.id.daihao);
			        final AngleEditView in_customL0= (AngleEditView) yesterdayView.findViewById(R.id.layout_zhongyang);//中央子午线
			        final AngleEditView ang_jd= (AngleEditView)yesterdayView.findViewById(R.id.ang_jd);//自定义经度
			        //选择投影坐标系
					String[] arr_coorSys = GstylsData.coorsys_type_names;
					ArrayAdapter<String> aa = null;
					aa = new ArrayAdapter<String>(Q2x9TableActivity.this, R.layout.spinner_no, arr_coorSys);	              
					aa.setDropDownViewResource(R.layout.spinner_list);
					mSpinner_coorSys.setAdapter(aa);
					mSpinner_coorSys.setOnItemSelectedListener(new OnItemSelectedListener() { 
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { 
							 
						} 
						
					});
					for(int i=0;i<arr_coorSys.length;i++) {
						if(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).gcx.equals(arr_coorSys[i])) {
							mSpinner_coorSys.setSelection(i);
							break;
						}
					}
					//选择投影经度带
					String[] arr_dudai = GstylsData.dudai_type_names;
					ArrayAdapter<String> aa2 = null;
			        aa2 = new ArrayAdapter<String>(Q2x9TableActivity.this, R.layout.spinner_no, arr_dudai);	              
			        aa2.setDropDownViewResource(R.layout.spinner_list);
			        mSpinner_dudai.setAdapter(aa2);
			        mSpinner_dudai.setOnItemSelectedListener(new OnItemSelectedListener() { 
						@SuppressLint("SetTextI18n")
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							if(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type!=arg2) {
								DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type = arg2;
							}
							if (arg2 == 0) {
								in_customL0.setVisibility(View.GONE);
								in_daihao.setVisibility(View.VISIBLE);
								ang_jd.setVisibility(View.VISIBLE);			
							}else if (arg2 == 1) {
								in_customL0.setVisibility(View.GONE);
								in_daihao.setVisibility(View.VISIBLE);
								ang_jd.setVisibility(View.VISIBLE);			
							}else if (arg2 == 2) {
								in_customL0.setVisibility(View.VISIBLE);
								in_daihao.setVisibility(View.GONE);
								ang_jd.setVisibility(View.GONE);							
							}
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(), 0, (int)in_daihao.getET()),"5");
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { 
							 
						} 
						
					});
			        mSpinner_dudai.setSelection(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type);
					in_gc.setET(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).tymgc.replaceAll("m", "")));
					in_xyp.setXY(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).xp,DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).yp);
					in_customL0.setAngle(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).zyzwxjd));
					in_daihao.setET(DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n);
					in_daihao.et.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						@Override
						public void afterTextChanged(Editable s) {
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(), 0, (int)in_daihao.getET()),"5");
						}
					});
					//取消按钮
				    Button cancelBtn = (Button) yesterdayView.findViewById(R.id.btn_2); 
				    cancelBtn.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) { 
							fxDialog.dismiss(); 
						} 
				    }); 
				    //导出按钮
				    Button sureBtn = (Button) yesterdayView.findViewById(R.id.btn_1); 
				    sureBtn.setText("百度地图展点");
				    sureBtn.setOnClickListener(new View.OnClickListener() { 
						@SuppressLint("SetTextI18n")
						@Override
						public void onClick(View v) {
	                    	//修改定位参数反源---------------------------------------
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).gcx = mSpinner_coorSys.getSelectedItem().toString();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n_type = mSpinner_dudai.getSelectedItemPosition();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).tymgc = in_gc.getETStr();
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).xp = in_xyp.getXY().x;
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).yp = in_xyp.getXY().y;
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).zyzwxjd = in_customL0.getAngle()+"";
				        	DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).n = (int) in_daihao.getET();
				        	DlcllsBean.bcsql(Q2x9TableActivity.this,
				        			DlcllsBean.get(dlcl_id, Q2x9TableActivity.this), "");
				        	//------------------------------------------------------	
				        	ProgressDialog mProgressDialog = ProgressDialog.show(Q2x9TableActivity.this,"提示","请稍后。。。");
							mProgressDialog.show();
							Gaussprojection gs = new Gaussprojection();
							ParamFansuan cs = new ParamFansuan();
							if(mSpinner_coorSys.getSelectedItemPosition()==0) {
								cs.coorSys = 80;
							}else if(mSpinner_coorSys.getSelectedItemPosition()==1) {
								cs.coorSys = 54;
							}else if(mSpinner_coorSys.getSelectedItemPosition()==2) {
								cs.coorSys = 84;
							} else if(mSpinner_coorSys.getSelectedItemPosition()==3) {
								cs.coorSys = 2;
							}
							cs.n_type = mSpinner_dudai.getSelectedItemPosition();
							cs.H = in_gc.getET();
							cs.xp = in_xyp.getXY().x;
							cs.yp = in_xyp.getXY().y;
							cs.L0 = in_customL0.getAngle();
							cs.n = (int) in_daihao.getET();
			                //----------------------
			               
			            	List<List<CadBean>> cLists = Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringCad(value1.getET(),value2.getET(),value3.getET());
			            	BaiduBeanlist baiduBeanlist = new BaiduBeanlist();
			            	for(int j=0;j<cLists.size();j++) {
			            		List<CadBean> cLists2 = CadBean.csh(cLists.get(j));
			            		List<BaiduBean> baiduBeans = new ArrayList<>();
			            		List<BaiduBean> baiduBeans2 = new ArrayList<>();
			                	for(int i=0;i<cLists2.size();i++) {
			                		CadBean cadBean = cLists2.get(i);
			                		// Every element's first point is inverse-projected and
			                		// converted with GPS.wgs_bd_encrypt, taking rt.B then rt.L,
			                		// before its type is checked.
			                		cs.x = cadBean.y1;
			    					cs.y = cadBean.x1;
			    					gs.setParam(cs);
			    					gs.gaussFansuan();//反算
			    					ResultFansuan rt = (ResultFansuan) gs.getResult();
			    					GPS.Point_BL gcj_bd09 = GPS.wgs_bd_encrypt(rt.B,rt.L);//wgs转百度
			    					// Types 0 and 3 give one named bean. Type 1 adds four beans in
			    					// order: start, end, a third unnamed point and the
			    					// intersection point named namejd. Type 2 goes to the separate
			    					// baiduBeans2 list.
			    					if(cadBean.type==0||cadBean.type==3) {
			                			BaiduBean baiduBean = new BaiduBean(cadBean.type);
			        					baiduBean.point = new LatLng(gcj_bd09.lat,gcj_bd09.lon);
			        					baiduBean.name = cadBean.name1;
			        					baiduBean.textAngle = (float)cadBean.textAngle_1;//文字角度
			        					baiduBeans.add(baiduBean);
			                		}else if(cadBean.type==1) {
			                			BaiduBean baiduBean = new BaiduBean(cadBean.type);
			        					baiduBean.point = new LatLng(gcj_bd09.lat,gcj_bd09.lon);
			        					baiduBean.name = cadBean.name1;
			        					baiduBean.textAngle = (float) cadBean.textAngle_1;//文字角度
			        					baiduBeans.add(baiduBean);
			        					//最后一个点
			        					cs.x = cadBean.y2;
			        					cs.y = cadBean.x2;
			        					gs.setParam(cs);
			        					gs.gaussFansuan();//反算
			        					ResultFansuan rt2 = (ResultFansuan) gs.getResult();
			        					GPS.Point_BL gcj_bd092 = GPS.wgs_bd_encrypt(rt2.B,rt2.L);//wgs转百度
			        					BaiduBean baiduBean2 = new BaiduBean(cadBean.type);
			        					baiduBean2.point = new LatLng(gcj_bd092.lat,gcj_bd092.lon);
			        					baiduBean2.name = cadBean.name2;
			        					baiduBean2.textAngle = (float) cadBean.textAngle_2;//文字角度
			        					baiduBeans.add(baiduBean2);
			        					
			        					//加个弧
			        					cs.x = cadBean.y3;
			        					cs.y = cadBean.x3;
			        					gs.setParam(cs);
			        					gs.gaussFansuan();//反算
			        					ResultFansuan rt3 = (ResultFansuan) gs.getResult();
			        					GPS.Point_BL gcj_bd093 = GPS.wgs_bd_encrypt(rt3.B,rt3.L);//wgs转百度
			        					BaiduBean baiduBean3 = new BaiduBean(cadBean.type);
			        					baiduBean3.point = new LatLng(gcj_bd093.lat,gcj_bd093.lon);
			        					baiduBeans.add(baiduBean3);
			        					//--------------------------------交点
			        					cs.x = cadBean.yJD;
					        			cs.y = cadBean.xJD;
					        			gs.setParam(cs);
					        			gs.gaussFansuan();//反算
					        			ResultFansuan rt4 = (ResultFansuan) gs.getResult();
					        			GPS.Point_BL gcj_bd094 = GPS.wgs_bd_encrypt(rt4.B,rt4.L);//wgs转百度
					        			BaiduBean baiduBean4 = new BaiduBean(cadBean.type);
					        			baiduBean4.point = new LatLng(gcj_bd094.lat,gcj_bd094.lon);
					        			baiduBean4.name = cadBean.namejd;//交点名称
			        					baiduBean4.textAngle = (float) cadBean.textAngle_JD;//文字角度
					        			baiduBeans.add(baiduBean4);

			        				//===================控制点========
			                		}else if(cadBean.type==2) {		                			
			                			BaiduBean baiduBean = new BaiduBean(cadBean.type);
			        					baiduBean.point = new LatLng(gcj_bd09.lat,gcj_bd09.lon);
			        					baiduBean.name = cadBean.name1;
			        					baiduBean.textAngle = (float)cadBean.textAngle_1;//文字角度
			        					baiduBeans2.add(baiduBean);
			                			
			                		}
			                	}
			                	// cLists and cLists2 receive one entry per route in the same
			                	// order, so index j refers to the same route in both.
			                	baiduBeanlist.cLists.add(baiduBeans);
			                	baiduBeanlist.cLists2.add(baiduBeans2);
			            	}             
			                //----------------------
							Intent intent = new Intent();
							Bundle bl = new Bundle();
							// The bean lists travel through the static field
							// BaiduMainActivity.baiduBeanlist; the bundle added to the intent is
							// empty.
							BaiduMainActivity.baiduBeanlist = baiduBeanlist;
							
							intent.putExtras(bl);
	        				intent.setClass(Q2x9TableActivity.this, BaiduMainActivity.class);
	        				startActivity(intent);
	        				mProgressDialog.dismiss();
	        				fxDialog.dismiss();
						} 
					 });
				    fxDialog.setContentView(yesterdayView); 
				    Display display = getWindowManager().getDefaultDisplay(); 
				    Window dialogWindow = fxDialog.getWindow(); 
				    android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
				    lp.height = LayoutParams.WRAP_CONTENT;
				    lp.width = (int) (display.getWidth() * 0.9); // 宽度 
				    dialogWindow.setAttributes(lp); 
				    fxDialog.show(); 
				}
	        });
			//==========================================================================
			submit.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	if(Q2x9lsData.get(xm_id,Q2x9TableActivity.this).wc_zhudian==0) {
	            		ContextUtils.showDialog(Q2x9TableActivity.this,"请先计算主点数据!",null);
	            		return;
	            	}
	            	if(value1.getNoNumber()) {
	            		ContextUtils.showDialog(Q2x9TableActivity.this,"逐桩间距不能为空!",null);
	            		return;
	            	}
	            	if(value1.getET()<=0) {
	            		ContextUtils.showDialog(Q2x9TableActivity.this,"逐桩间距请输入大于0的数字!",null);
	            		return;
	            	}
	            	
	            	//计算逐桩数量
	            	int sl = (int)((((L_element6_10) Q2x9lsData.get(xm_id,Q2x9TableActivity.this).q2x9.getL_element6_10_list().get(Q2x9lsData.get(xm_id,Q2x9TableActivity.this).q2x9.getL_element6_10_list().size()-1)).List6_Z -
	    	  			  ((L_element6_10) Q2x9lsData.get(xm_id,Q2x9TableActivity.this).q2x9.getL_element6_10_list().get(0)).List6_Z)/value1.getET());
	            	if(sl>50000) {
	            		ContextUtils.showDialog(Q2x9TableActivity.this,"逐桩数据为"+sl+"条，大于50000条限制，请修改逐桩间距或主点数据",null);
	            		return;
	            	}
	            	
	            	// The thread only waits 500 ms and posts message 2. Saving and table building
	            	// then run in mHandler on the main thread while the progress dialog is
	            	// showing.
	            	progressDialog = ProgressDialog.show(Q2x9TableActivity.this,"提示","请稍后。。。");
	            	InputMethodUtils.closeInput(Q2x9TableActivity.this);
	            	new Thread() {
				        public void run() {	    				
				       		try{	    	    				
				               sleep(500);  
				               Message message = new Message();
				    		   message.what = 2;  
				    		   mHandler.sendMessage(message);
				       		}catch (Exception e) {
				       			e.printStackTrace();
				       		}
				        }
				    }.start();
	            }            
	        });
	        
			// Saves every table row as an FydBean on the parent record. Columns 0, 1, 3, 4 and 5
			// are used as code prefix, station, x, y and H.
			btn_1.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	//保存所有逐桩坐标值到 逐桩或导线表数据，以便后续使用	            	
	            	List<String[]> list_values= Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringZhuZhuangZuoBiao(
	            			value1.getET(),value2.getET(),value3.getET()).getStr_data();
	            	
	        		for (int i = 0; i < list_values.size(); i++) {
	        			String[] strings = (String[]) list_values.get(i);
	        			FydBean fydBean = new FydBean();
	        			String b_ = "";
	        			// A station ending in "L" gets the left offset added to its code, e.g.
	        			// prefix "K1" with value2 7.5 gives "K1L7.5". A station ending in "R" uses
	        			// value3 the same way, and any other station gets no suffix.
	        			if(strings[1].lastIndexOf("L")==strings[1].length()-1){
	        				b_ = "L"+value2.getET();
	        			}else if(strings[1].lastIndexOf("R")==strings[1].length()-1) {
	        				b_ = "R"+value3.getET();
	        			}
	        			fydBean.dm = strings[0]+b_;
	        			fydBean.sjzh = strings[1];
	        			fydBean.x = FaiMath.getDouble(strings[3]);
	        			fydBean.y = FaiMath.getDouble(strings[4]);
	        			fydBean.H = FaiMath.getDouble(strings[5]);
	        			fydBean.date=System.currentTimeMillis();
	        			
	        			// The last argument is true only for the final row.
	        			DlcllsBean.get(dlcl_id, Q2x9TableActivity.this).addFyd(
	        					Q2x9TableActivity.this,fydBean,i==list_values.size()-1);
					}
	        		// Hiding the button stops the same rows from being saved twice; table() shows
	        		// it again when a new table is built.
	        		btn_1.setVisibility(View.GONE);      		
	            }            
	        });	
		}
		 
	}
	
	/**
	 * 生成表格
	 * @param tableData
	 */
	public void table(TableDataBean tableData) {
		// Stores the data for later paging, shows the export buttons, clears old rows, builds the
		// header and loads at most the first 200 data rows.
		this.tableData = tableData;
		//显示按钮
		btn_1.setVisibility(View.VISIBLE);
		btn_2.setVisibility(View.VISIBLE);
		btn_3.setVisibility(View.VISIBLE);
		btn_4.setVisibility(View.VISIBLE);
		btn_cad.setVisibility(View.VISIBLE);
		tableclear();
    	setTableTitle(tableData.getStr_title());
    	cont=0;
    	//默认加载
    	for (int i = 0; i < 200&&i<tableData.getStr_data().size(); i++) {
			setTableData((String[]) tableData.getStr_data().get(i),i);
		}

    	// The scroll listener returns false, so the ScrollView still scrolls normally. A page load
    	// starts only on a move event where scrollY + height equals the content height exactly,
    	// e.g. 3800 + 1200 = 5000. It also needs more data rows left to load and no load already
    	// running.
    	scr_table.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:												
					//childView的top是scrollY的
					//childView的bottom是mScrollView的height+scrollY的
					//当前window是屏幕的
																
					// childViewBottom=childHeight
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int childHeight = scr_table.getChildAt(0).getMeasuredHeight();
			
					//下拉刷新
					if( tableRow_datas.size()<tableData.getStr_data().size()&&jzzt==0&&scrollY + height == childHeight){
						progressDialog = ProgressDialog.show(Q2x9TableActivity.this,"提示","加载中，请稍后。。。");
						jzzt=1;
						new Thread() {
					        public void run() {	    				
					       		try{	    	    				
					               sleep(1);  
					               Message message = new Message();
					    		   message.what = 3;  
					    		   mHandler.sendMessage(message);
					       		}catch (Exception e) {
					       			e.printStackTrace();
					       		}
					        }
					    }.start();	
						
					}				            
					break;
				}
				return false;
			}
		});
    	// Header widths are copied 300 ms later, after the new rows have had time to lay out;
    	// before layout, a view's getWidth() returns 0.
    	if(tableRow_datas.size()>0) {
    		if(null != timer) timer.cancel();
    		timer  = new Timer();
			startTimerTask();
    	}		
	}
	
	/**
	 * 清空表格
	 */
	public void tableclear() {
		//清空表格信息
		table_title.removeAllViews();
		table_data.removeAllViews();
		tableRow_datas.clear();
	}
	
	Timer timer;
    TimerTask timerTask;
    
    /**
     * Created on the main thread with the default constructor, so its messages are handled on that
     * thread and may change views.
     */
    Handler handler1 = new Handler() {
        @SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
            if("9".equals(msg.what+"")) {  
            	// The header row is added to table_title only here, so it is never shown while no
            	// data rows exist.
            	if(tableRow_datas.isEmpty()) return;
            	//按数据列宽设置标题列宽
            	table_title.removeAllViews();
            	for (int i = 0; i < tableRow_datas.get(0).getChildCount(); i++) {
        			View view = tableRow_datas.get(0).getChildAt(i);
    				// The header must have at least as many cells as the first data row, since
    				// each index is read from both rows.
    				View view_title = tableRow_title.getChildAt(i);
    				if (view instanceof TextView) {
    					TextView textView = (TextView) view;
    					int width = textView.getWidth();
    					
    					TextView textView_title = (TextView) view_title;
    					// Each header cell gets the measured width of the data cell below it, so
    					// the header columns line up with the data columns.
    					textView_title.setLayoutParams(new LayoutParams(width,LayoutParams.MATCH_PARENT));
    				}
				}
            	table_title.addView(tableRow_title);
            	if(null!=timerTask) timerTask.cancel();         	
			}   
        }
    };
    
	/**
	 * Cancels any pending task and schedules one message 9 after 300 ms. The caller must have
	 * created timer first, since schedule is called on it.
	 */
	private void startTimerTask() {
        if (null != timer) {
            if(null != timerTask) timerTask.cancel();
        }
        timerTask= new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what=9;
                handler1.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 300);
    }
	
	//设置标题
	public void setTableTitle(String[] title) {	
		// A new header row is built on every call but not attached; handler1 attaches it once the
		// column widths are known.
		tableRow_title = new TableRow(this);
    	for (int i=0;i<title.length;i++) {
    		TextView text = geTextView(title[i],R.drawable.selector_tv_shape);
	    	tableRow_title.addView(text);
		}
    }
	
	TableRow tableRow_title;
	//表格数据写入
	public void setTableData(final String[]  table_strings,final int con) {
		// Each row's click listener keeps the row's data index con, which is later stored as the
		// selection.
		TableRow tableRow = new TableRow(this);
        for (int i = 0; i < table_strings.length; i++) {
        	TextView text = geTextView(table_strings[i],R.drawable.selector_tv_shape_1);
        	tableRow.addView(text);
		}	
        tableRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bounds check skips clearing the old highlight when the table was rebuilt
				// with fewer rows than the saved index.
				if(tableRow_datas_id!=-1&&tableRow_datas_id<tableRow_datas.size()) {
					//1.清除之前的选择
					for (int i2 = 0; i2 < tableRow_datas.get(tableRow_datas_id).getChildCount(); i2++) {
						View childAt = tableRow_datas.get(tableRow_datas_id).getChildAt(i2);
						if (childAt instanceof TextView) {
							TextView e2 = (TextView) childAt;
							e2.setTextColor(Color.BLACK);
							e2.setBackgroundResource(R.drawable.selector_tv_shape_1);
						}
					}
				}
				
				//2.重新选择
				tableRow_datas_id = con;
				for (int i = 0; i < tableRow.getChildCount(); i++) {
					View childAt = tableRow.getChildAt(i);
					if (childAt instanceof TextView) {
						TextView e = (TextView) childAt;
						e.setTextColor(Color.WHITE);
						e.setBackgroundResource(R.drawable.selector_tv_shape_2);
					}
				}	
			}
		});
        
        
        table_data.addView(tableRow);
        tableRow_datas.add(tableRow);
    }
	
	//生成一个TextView
	public TextView geTextView(String text,int id) {
		// Header and data cells differ only in the background resource; setMinEms(3) keeps narrow
		// columns readable.
		TextView te = new TextView(this);
	    te.setGravity(Gravity.CENTER);
	    te.setTextColor(Color.BLACK);
	    te.setText(text);
	    te.setMinEms(3);
	    te.setBackgroundResource(id);
	    return te;
	}
	
	@Override
	public void onDestroy() {
		// Cancelling the timer stops any pending message 9 from touching views after the activity
		// is destroyed.
		if(null != timer) timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}



	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		
	}

	ProgressDialog progressDialog ;
	/**
	 * Handles message 3 (append the next page), message 2 (save inputs and build the table) and
	 * message 1 (end loading). Each of the first two posts message 1 when done.
	 */
	public Handler  mHandler = new Handler(){
	    @SuppressLint("SetTextI18n")
	    @SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
	    	switch(msg.what){
		    	case 3:
		    		//继续加载后200条
		        	int size = tableRow_datas.size();
		        	for (int i = size; i < size+200&&i<tableData.getStr_data().size(); i++) {
						setTableData((String[]) tableData.getStr_data().get(i),i);
					}
		        	// Rows added later can be wider, so the header widths are scheduled for
		        	// recalculation again.
		        	if(tableRow_datas.size()>0) {
		        		if(null != timer) timer.cancel();
		        		timer=new Timer();
			    		startTimerTask();
		        	}		
		    		Message message = new Message();
		 		    message.what = 1;  
		 		    mHandler.sendMessage(message);
		    		break;
		    	// Writes the three inputs into the project, saves the whole object as JSON in the
		    	// "beans" column of the q2x9ls row whose id is xm_id, and then builds the table
		    	// from the same values.
		    	case 2: 	
		    		 //修改数据
		    		 Q2x9lsData.get(xm_id,Q2x9TableActivity.this).zz_jj=value1.getET();
		    		 Q2x9lsData.get(xm_id,Q2x9TableActivity.this).zz_L=value2.getET();
		    		 Q2x9lsData.get(xm_id,Q2x9TableActivity.this).zz_R=value3.getET();
		    		 //保存数据
		    		 ContentValues contentValues = new ContentValues(); 	
		    		 contentValues.put("beans",new Gson().toJson(Q2x9lsData.get(xm_id,Q2x9TableActivity.this),Q2x9lsData.class));
		    		
		    		 DlclDB.update(Q2x9TableActivity.this, "q2x9ls", contentValues, "id=?", new String[]{""+xm_id}); 
		    		 //表格
		    		 table(Q2x9lsData.get(xm_id,Q2x9TableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(),value2.getET(),value3.getET()));   
		    		 Message message_2 = new Message();
		 		     message_2.what = 1;  
		 		     mHandler.sendMessage(message_2);
		    		break;
		    	// Clearing jzzt lets the scroll listener queue another page. Any exception from
		    	// dismiss, such as a dialog that was never created, is ignored.
		    	case 1:
		    		jzzt=0;
		    		try {
		    			progressDialog.dismiss();
					}catch (Exception e) {
					}
		    		break;
	    	} 
	        super.handleMessage(msg); 
	   }
	};
	
	/**
	 * 文本监听
	 */
	public class Textwatcher implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			//隐藏为本节点
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.GONE);
			btn_3.setVisibility(View.GONE);
			btn_4.setVisibility(View.GONE);
			btn_cad.setVisibility(View.GONE);
			//显示设计组件
			scr_sheji.setVisibility(View.VISIBLE);
			lin_zhuzhuang.setVisibility(View.VISIBLE);	
			//清空表格
			tableclear();
		}		   
	}
	
	
	/**
     * 右键跳转事件
     */
	private class EditorAction implements OnEditorActionListener {  
    	EditText mEditText;
    	EditText nextEditText;
        public EditorAction(EditText mEditText,EditText nextEditText) {  
            this.mEditText = mEditText;     
            this.nextEditText = nextEditText;
        }  
   
        @Override  
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
        	nextEditText.requestFocus();
            return true;
        }  
    }  
}
