/*
 * Shows a road alignment's station-by-station coordinate table and exports it in several forms.
 * onCreate reads the project ids from the intent, fills the spacing and left/right offset inputs
 * from the cached Q2x8lsData, and wires the buttons. The calculate button validates the input,
 * then a short thread posts message 2 to mHandler, which saves the parameters as JSON, builds the
 * table through table(), and posts message 1 to close the progress dialog. Rows are added 200 at a
 * time, and scrolling to the bottom posts message 3 for the next page, guarded by jzzt. A Timer
 * then posts to handler1, which copies the first data row's column widths onto the separate title
 * row; the export buttons turn the same route data into DXF, KML, map points or saved stakeout
 * points.
 */
package com.nortetia.daoluceliang.q2x8;

import static com.nortetia.kml.KML.getDiBiao;
import static com.nortetia.kml.KML.getLine;
import static com.nortetia.kml.KML.getStyleDiBiao;
import static com.nortetia.kml.KML.getStyleLine;
import static com.nortetia.kml.KML.green_color;
import static com.nortetia.kml.KML.red2_color;
import static com.nortetia.kml.KML.red_color;
import static com.nortetia.kml.KML.white_color;
import static com.nortetia.kml.KML.yellow_color;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.view.WindowManager;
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
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.kml.GPS;
import com.nortetia.kml.KML;
import com.nortetia.kml.KML.KMLPoint;
import com.nortetia.kml.KML.StyleBean;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.result.ResultFansuan;
import com.nortetia.mathcommon.q2x9.X8_zhudian_item;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计算逐桩坐标表
 * */
public class Q2x8TableActivity extends BaseActivity{
	TableLayout table_title;//表格列表标题的布局
	TableLayout table_data;//表格数据布局
	TableRow tableRow_title;//表格 标题
	HorizontalScrollView scr_sheji;//含表格的设计父布局
	ScrollView scr_table;
	LinearLayout lin_zhuzhuang;//设计逐桩布局
	OneEditView value1;//逐桩间距
	OneEditView value2;//逐桩左侧值
	OneEditView value3;//逐桩右侧值
	Button btn_cad;//跳转至CAD按钮
	Button btn_2;//保存DXF文件
	Button btn_3;//导出kml
	Button btn_4;//百度地图展点
	Button submit;//计算按钮
	Button btn_1;//保存里程放样点
	int xm_id;//项目id
	int dlcl_id;//道路测量
	int type;//计算类型 0计算逐桩坐标
	ProgressDialog progressDialog;
	/**
	 * Returns the absolute path of the external storage root when its state is MEDIA_MOUNTED,
	 * otherwise an empty string; it is a static helper that needs no instance.
	 */
	public static String getDB_PATH() {
		String DB_PATH = "";
		String status = android.os.Environment.getExternalStorageState();
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
			DB_PATH = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		return DB_PATH;
	}
	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_table;
	}

	/**
	 * Left empty; all views are bound in onCreate instead of in this base-class hook.
	 */
	@Override
	protected void initView() {
		
	}

	/**
	 * Left empty; the data is loaded in onCreate through Q2x8lsData.get and DlcllsBean.get.
	 */
	@Override
	protected void initData() {
		
	}

	/**
	 * Attached to the spacing and offset inputs only when type is 0. Any edit makes the shown
	 * table out of date, so it hides every export button and empties the table until the user
	 * calculates again.
	 */
	public class Textwatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.GONE);
			btn_3.setVisibility(View.GONE);
			btn_4.setVisibility(View.GONE);
			btn_cad.setVisibility(View.GONE);
			// Brings back the input area and the table container that the export buttons depend
			// on.
			scr_sheji.setVisibility(View.VISIBLE);
			lin_zhuzhuang.setVisibility(View.VISIBLE);
			tableclear();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three extras, "dlclid", "id" and "type", select the survey record, the project
		// record and the screen mode; every later lookup is keyed by these ids.
		Bundle bundle = getIntent().getExtras();
		dlcl_id = bundle.getInt("dlclid");
		xm_id = bundle.getInt("id");
		type = bundle.getInt("type");
		// With type 0 the title reads "计算逐桩坐标[" + project name + "]"; the project name comes from
		// the cached Q2x8lsData for xm_id.
		TitleBarUtil.setFaiTitleBar(this, (type==0?"计算逐桩坐标[":"")+ Q2x8lsData.get(xm_id, this).xm_name+"]", 0, 0);
		table_title = (TableLayout) findViewById(R.id.table_title);
		table_data = (TableLayout) findViewById(R.id.table_data);
		scr_sheji = (HorizontalScrollView) findViewById(R.id.scr_sheji);
		scr_table = (ScrollView) findViewById(R.id.scr_table);
		lin_zhuzhuang = (LinearLayout) findViewById(R.id.lin_zhuzhuang);
		value1 = (OneEditView) findViewById(R.id.value1);
		value2 = (OneEditView) findViewById(R.id.value2);
		value3 = (OneEditView) findViewById(R.id.value3);
		btn_cad = (Button) findViewById(R.id.btn_cad);
		submit = (Button) findViewById(R.id.submit);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		// The keyboard action on the left-offset field moves focus to the right-offset field
		// instead of performing the default action.
		value2.et.setOnEditorActionListener(new EditorAction(value2.et, value3.et));
		// Handlers and initial values are installed only for type 0; with any other type the
		// buttons keep no click listeners.
		if (type==0) {
			// The watchers are added before setET is called below, so loading the stored values
			// also fires afterTextChanged, which hides the export buttons and clears the
			// still-empty table at start-up.
			value1.et.addTextChangedListener(new Textwatcher());
			value2.et.addTextChangedListener(new Textwatcher());
			value3.et.addTextChangedListener(new Textwatcher());
			value1.setET(Q2x8lsData.get(xm_id, this).zz_jj);
			value2.setET(Q2x8lsData.get(xm_id, this).zz_L);
			value3.setET(Q2x8lsData.get(xm_id, this).zz_R);
			// Opens the CAD viewer on the current route. The file name has the form Q2X8_<project
			// name>_<yyMMdd>.dxf, and the segment lists go through the static field
			// HCurveViewerActivity.cadBeans rather than through the intent.
			btn_cad.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		    		String y_m_d2 = sdf.format(System.currentTimeMillis());
					bundle.putString("fileName", "Q2X8_"+Q2x8lsData.get(xm_id, Q2x8TableActivity.this).xm_name+"_"+y_m_d2+".dxf");
					// The static field has to be set before startActivity so that the viewer can
					// find the data when it starts; the lists are rebuilt from the current spacing
					// and offset inputs.
					HCurveViewerActivity.cadBeans = Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringCad(value1.getET(), value2.getET(), value3.getET());
					intent.setClass(Q2x8TableActivity.this, HCurveViewerActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Writes the DXF file straight away without opening the viewer, rebuilding the curve
			// from the current inputs and using the same file-name pattern as the CAD button.
			btn_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			    		String y_m_d2 = sdf.format(System.currentTimeMillis());
					HCurveViewerActivity.saveAsDXFFile(Q2x8TableActivity.this, 
							HCurveViewerActivity.getHCurve(Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringCad(value1.getET(), value2.getET(), value3.getET())), 
							"Q2X8_"+Q2x8lsData.get(xm_id, Q2x8TableActivity.this).xm_name+"_"+y_m_d2+".dxf");
				}
			});
			// Opens a settings dialog for coordinate system, zone type, elevation, xy constants,
			// zone number and custom central meridian. Confirming it saves the settings into the
			// cached DlcllsBean and writes a KML file built by inverse Gauss projection of each
			// route point.
			btn_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog fxDialog = new Dialog(Q2x8TableActivity.this, R.style.dialog);
					View pView = LayoutInflater.from(Q2x8TableActivity.this).inflate(R.layout.q2x9_activity_table_kml, null);
					final Spinner mSpinner_coorSys = (Spinner) pView.findViewById(R.id.spinner_coorsys);
					final OneEditView gc = (OneEditView) pView.findViewById(R.id.gaocheng);//抬升高程
					final CoorXYEditView in_xyp = (CoorXYEditView) pView.findViewById(R.id.layout_changshu);//xy常数
					final Spinner mSpinner_dudai = (Spinner) pView.findViewById(R.id.spinner_dudai);//度带设置
					final OneEditView daihao = (OneEditView) pView.findViewById(R.id.daihao);//带号
					final AngleEditView in_customL0 = (AngleEditView) pView.findViewById(R.id.layout_zhongyang);//自定义中央子午线
					final AngleEditView ang_jd = (AngleEditView) pView.findViewById(R.id.ang_jd);//精度
					String[] g_coorsys = GstylsData.coorsys_type_names;
					ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(Q2x8TableActivity.this,
							R.layout.spinner_no, g_coorsys);
					spinnerAdapter.setDropDownViewResource(R.layout.spinner_list); 
					mSpinner_coorSys.setAdapter(spinnerAdapter);
					mSpinner_coorSys.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					// Selects the coordinate system whose name equals the stored gcx; if no name
					// matches, the spinner stays on its first entry.
					for (int i = 0; i < g_coorsys.length; i++) {
						if (DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).gcx.equals(g_coorsys[i])) {
							mSpinner_coorSys.setSelection(i);//初始化坐标系
							break;
						}
					}
					String[] g_dudai = GstylsData.dudai_type_names;
					ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(Q2x8TableActivity.this,
							R.layout.spinner_no, g_dudai);
					spinnerAdapter2.setDropDownViewResource(R.layout.spinner_list); 
					mSpinner_dudai.setAdapter(spinnerAdapter2);
					// Changing the zone type writes n_type straight into the cached DlcllsBean. It
					// is persisted only when the confirm button calls bcsql.
					mSpinner_dudai.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int n_type, long arg3) {
							if (DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type != n_type) {
								DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type = n_type;
							}
							//自动调整自定义坐标系的中央子午线
							if (n_type == 0) {
								in_customL0.setVisibility(View.GONE);//自定义中央子午线隐藏
								daihao.setVisibility(View.VISIBLE);//带号可编辑显示
								ang_jd.setVisibility(View.VISIBLE);//精度显示
							} else if (n_type == 1) {
								in_customL0.setVisibility(View.GONE);//自定义中央子午线隐藏
								daihao.setVisibility(View.VISIBLE);//带号可编辑显示
								ang_jd.setVisibility(View.VISIBLE);//精度显示
							} else if (n_type == 2) {//自定义
								in_customL0.setVisibility(View.VISIBLE);//自定义中央子午线出现
								daihao.setVisibility(View.GONE);//带号隐藏
								ang_jd.setVisibility(View.GONE);//精度隐藏
							}
							// Recomputes the displayed precision from the selected zone type, the
							// custom meridian and the zone number; the second argument "5" is
							// passed to the angle view along with the value.
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(),0,(int)daihao.getET()), "5");
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					// Setting the stored zone type fires onItemSelected above, which applies the
					// matching visibility and precision.
					mSpinner_dudai.setSelection(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type);//初始化度带设置
					//初始化投影高程
					gc.setET(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).tymgc.replaceAll("m", "")));
					//初始化xy常数
					in_xyp.setXY(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).xp, DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).yp);
					in_customL0.setAngle(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).zyzwxjd));
					daihao.setET(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n);
					// Editing the zone number refreshes the precision in the same way as a
					// zone-type change.
					daihao.et.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(),0,(int)daihao.getET()), "5");
						}
					});
					Button btn_2 = (Button) pView.findViewById(R.id.btn_2);//取消按钮
					btn_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							fxDialog.dismiss();
						}
					});
					Button btn_1 = (Button) pView.findViewById(R.id.btn_1);//计算按钮
					btn_1.setText("导出kml文件");
					btn_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//保存设置信息
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).gcx = mSpinner_coorSys.getSelectedItem().toString();//坐标系统
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type = mSpinner_dudai.getSelectedItemPosition();//度带
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).tymgc = gc.getETStr();//高程
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).xp = in_xyp.getXY().x;//xy常数
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).yp = in_xyp.getXY().y;
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).zyzwxjd = in_customL0.getAngle()+"";//自定义中央子午线
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n = (int) daihao.getET();//带号
							DlcllsBean.bcsql(Q2x8TableActivity.this, DlcllsBean.get(dlcl_id, Q2x8TableActivity.this), "");
							//解析数据
							Gaussprojection gaussprojection = new Gaussprojection();//高斯投影
							ParamFansuan paramFansuan = new ParamFansuan();//反算参数
							// Maps the spinner position to the projection's coordinate-system
							// code: 0 gives 80, 1 gives 54, 2 gives 84 and 3 gives 2. Any other
							// position leaves the ParamFansuan default.
							if (mSpinner_coorSys.getSelectedItemPosition() == 0) {
								paramFansuan.coorSys = 80;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 1) {
								paramFansuan.coorSys = 54;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 2) {
								paramFansuan.coorSys = 84;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 3) {
								paramFansuan.coorSys = 2;
							}
							paramFansuan.n_type = mSpinner_dudai.getSelectedItemPosition();//分带方式
							paramFansuan.H = gc.getET();//高程
							paramFansuan.xp = in_xyp.getXY().x;//xy常数
							paramFansuan.yp = in_xyp.getXY().y;
							paramFansuan.L0 = in_customL0.getAngle();//自定义中央子午线
							paramFansuan.n = (int) daihao.getET();//带号
							
							// diBiaos and the three line lists collect one route at a time and are
							// replaced after each route, while folderKmls gathers one folder per
							// route.
							List folderKmls = new ArrayList();//文件夹标记列表
							List<String> diBiaos = new ArrayList<String>();//地标列表
							List folderLines = new ArrayList();//直线列表
							List folderCurves = new ArrayList();//缓和曲线列表
							List folderArcs = new ArrayList();//圆曲线列表
							
							List<String> styles = new ArrayList<String>();//样式
							// Four styles: yellow for straight lines, red for transition curves,
							// green for circular arcs, and an icon-and-label style for placemarks.
							// getLine and getDiBiao refer to them by id, so each id must match the
							// id set here.
							StyleBean styleBean_1 = new StyleBean();//kml样式
							styleBean_1.n_id = "lj_sn_1";
							styleBean_1.h_id = "lj_sh_1";
							styleBean_1.id = "lj_s_1";
							styleBean_1.n_Line_color = yellow_color;//黄色
							styleBean_1.n_Line_width = 2;
							styleBean_1.h_Line_color = white_color;//白色
							styleBean_1.h_Line_width = 3;
							styles.add(getStyleLine(styleBean_1));
							StyleBean styleBean_2 = new StyleBean();//kml样式
							styleBean_2.n_id = "lj_sn_2";
							styleBean_2.h_id = "lj_sh_2";
							styleBean_2.id = "lj_s_2";
							styleBean_2.n_Line_color = red2_color;//红色
							styleBean_2.n_Line_width = 2;
							styleBean_2.h_Line_color = white_color;//白色
							styleBean_2.h_Line_width = 3;
							styles.add(getStyleLine(styleBean_2));
							StyleBean styleBean_3 = new StyleBean();//kml样式
							styleBean_3.n_id = "lj_sn_3";
							styleBean_3.h_id = "lj_sh_3";
							styleBean_3.id = "lj_s_3";
							styleBean_3.n_Line_color = green_color;//绿色
							styleBean_3.n_Line_width = 2;
							styleBean_3.h_Line_color = white_color;//白色
							styleBean_3.h_Line_width = 3;
							styles.add(getStyleLine(styleBean_3));
							StyleBean styleBean_4 = new StyleBean();//kml样式
							styleBean_4.n_id = "db_sn_3";
							styleBean_4.h_id = "db_sh_3";
							styleBean_4.id = "db_s_3";
							styleBean_4.n_Icon_color = red_color;//颜色
							styleBean_4.n_Icon_scale = 0.5;//点大小
							styleBean_4.h_Icon_color = yellow_color;//颜色
							styleBean_4.h_Icon_scale = 0.7;//点大小
							styleBean_4.n_Label_color = green_color;//颜色
							styleBean_4.n_Label_scale = 0.7;//文字大小
							styleBean_4.h_Label_color = yellow_color;//颜色
							styleBean_4.h_Label_scale = 0.9;//文字大小
							styles.add(getStyleDiBiao(styleBean_4));
							
							List<KMLPoint> dbLine = new ArrayList<KMLPoint>();
							List<KMLPoint> dbArc = new ArrayList<KMLPoint>();
							
							//获取组织好的可供cad绘制的数据
							List<List<CadBean>> cadBeanall = Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringCad(value1.getET(), value2.getET(), value3.getET());
							
							KMLPoint kmlPoint = null;
							// Holds the type of the previous non-node segment; it starts at 1, so
							// the first segment never counts as a type change because j is 0.
							int n_type_1 = 1;
							for (int i = 0; i < cadBeanall.size(); i++) {
								List<CadBean> cadBeans = cadBeanall.get(i);
								List<KMLPoint> dbLine2 = new ArrayList<KMLPoint>();
								List<KMLPoint> dbArc2 = new ArrayList<KMLPoint>();
								for (int j = 0; j < cadBeans.size(); j++) {
									CadBean t = cadBeans.get(j);
									if (t.type==0||t.type==3) {//直线或缓和曲线
										// The segment's y1 is fed in as the projection x and x1 as
										// y, and the same swap is applied to every point passed to
										// the inverse projection in this class.
										paramFansuan.x = t.y1;
										paramFansuan.y = t.x1;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										ResultFansuan resultFansuan = (ResultFansuan) gaussprojection.getResult();
										// The placemark description shows the projected x and y
										// that went into the inverse calculation.
										kmlPoint = new KML.KMLPoint(resultFansuan.L, resultFansuan.B, t.name1, "x "+paramFansuan.x+"，y "+paramFansuan.y);
										diBiaos.add(getDiBiao(styleBean_4.id, kmlPoint));
										dbLine2.add(kmlPoint);
									} else if (t.type==1) {//圆曲线
										paramFansuan.x = t.y1;
										paramFansuan.y = t.x1;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										ResultFansuan resultFansuan = (ResultFansuan) gaussprojection.getResult();
										kmlPoint = new KML.KMLPoint(resultFansuan.L, resultFansuan.B, t.name1, "x "+paramFansuan.x+"，y "+paramFansuan.y);
										diBiaos.add(getDiBiao(styleBean_4.id, kmlPoint));
										dbLine2.add(kmlPoint);
										
										paramFansuan.x = t.y2;
										paramFansuan.y = t.x2;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										resultFansuan = (ResultFansuan) gaussprojection.getResult();
										KMLPoint kmlPointEnd = new KML.KMLPoint(resultFansuan.L, resultFansuan.B, t.name2, "x "+paramFansuan.x+"，y "+paramFansuan.y);
										diBiaos.add(getDiBiao(styleBean_4.id, kmlPointEnd));
										//圆曲线起点终点合并为一段曲线
										dbArc2.set(0, kmlPoint);
										dbArc2.add(kmlPointEnd);
									} else if (t.type==2) {//结点
										paramFansuan.x = t.y1;
										paramFansuan.y = t.x1;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										ResultFansuan resultFansuan = (ResultFansuan) gaussprojection.getResult();
										kmlPoint = new KML.KMLPoint(resultFansuan.L, resultFansuan.B, t.name1, "x "+paramFansuan.x+"，y "+paramFansuan.y);
										diBiaos.add(getDiBiao(styleBean_4.id, kmlPoint));
										dbArc2.add(kmlPoint);
									}
									if (t.type!=2) {
										// A polyline is closed when the type differs from the
										// previous segment's type, or at the route's last segment.
										// It is filed under the previous type, and it already
										// contains the current start point. Example: types 0,0,3
										// give a straight line of three points closed at j=2, and
										// that third point then begins the next list.
										if ((j>0 && t.type!=n_type_1) || (j==cadBeans.size()-1)) {//改变类型,添加到对应的类型数据集合中
											if (n_type_1==0) {
												folderLines.add(getLine(styleBean_1.id,"直线"+(folderLines.size()+1),"",dbLine2));
											} else if (n_type_1==3) {
												folderCurves.add(getLine(styleBean_2.id,"缓和曲线"+(folderCurves.size()+1),"",dbLine2));
											} else if (n_type_1==1) {
												folderArcs.add(getLine(styleBean_3.id,"圆曲线"+(folderArcs.size()+1),"",dbArc2));
											}
											KMLPoint kmlPoint2 = dbLine2.get(dbLine2.size()-1);
											dbLine2 = new ArrayList<KMLPoint>();
											// After an arc, the next list starts with the arc's
											// last point so the following piece joins the arc
											// without a gap.
											if (n_type_1 == 1) {//如果是圆弧，圆弧的最后一个点作为下一段的首个点
												if (dbArc2.size() > 0) {
													dbLine2.add(dbArc2.get(dbArc2.size()-1));
													dbArc2 = new ArrayList<KMLPoint>();//重新声明圆弧集合
												}
											}
											dbLine2.add(kmlPoint2);
										}
										n_type_1 = t.type;
									}
								}
								// Each route becomes a folder named 路线1, 路线2, and so on, holding
								// sub-folders for placemarks, straight lines, transition curves
								// and arcs.
								List datas = new ArrayList();
								datas.add(KML.getFolder("节点", diBiaos));
								datas.add(KML.getFolder("直线", folderLines));
								datas.add(KML.getFolder("缓和曲线", folderCurves));
								datas.add(KML.getFolder("圆曲线", folderArcs));
								folderKmls.add(KML.getFolder("路线"+(i+1), datas));
								//重新声明各集合
								diBiaos = new ArrayList<String>();//地标列表
								folderLines = new ArrayList();//直线列表
								folderCurves = new ArrayList();//缓和曲线列表
								folderArcs = new ArrayList();//圆曲线列表
							}
							//保存kml文件路径
							SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
							String y_m_d2 = sdf.format(System.currentTimeMillis());
							FileOutputStream fos = null;
							try {
								// The file goes to a fixed folder under the storage path that
								// SqliteUtil resolves. del_createNewFile must report success
								// before writing; if it fails, a dialog is shown and the method
								// returns with the settings dialog still open.
								String FileName = "Q2X8_"+Q2x8lsData.get(xm_id, Q2x8TableActivity.this).xm_name+"_"+y_m_d2+".kml";
								String path = "/1示例导出文件/道路测量pro/kml导出/"+FileName;
								String p_c = SqliteUtil.getDB_PATH_Sd(Q2x8TableActivity.this, path);
								if (FileUtil.del_createNewFile(p_c)) {
									File file = new File(p_c);
									fos = new FileOutputStream(file);
									// The whole KML document is built in memory from the styles
									// and route folders and written in the platform default
									// charset.
									byte[] buffer =KML.getKML(FileName, "示例软件官网", "http://www.survey-tools.example/", styles, folderKmls).getBytes();
									fos.write(buffer);
									fos.close();
									// On success the dialog offers two actions: open the file in
									// an external viewer, or send it through FileUtil.sendFile.
									ContextUtils.showTsDialog(Q2x8TableActivity.this, "导出成功", "文件路径："+path, "谷歌地球展点", "发送", 
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													FileUtil.openFile(Q2x8TableActivity.this, new File(p_c));
												}
										 	}, new OnClickListener() {
										 		@Override
										 		public void onClick(View v) {
										 			FileUtil.sendFile(Q2x8TableActivity.this, new File(p_c));
										 		}
										 	});
								} else {
									ContextUtils.showDialog(Q2x8TableActivity.this, "创建文件失败,检查内存卡是否存在", null);
									return;
								}
							} catch (IOException e) {
								Toast.makeText(Q2x8TableActivity.this,e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
								e.printStackTrace();
							} finally {
								if (fos != null) {
									try {
										fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							progressDialog.dismiss();//关闭进度条
							fxDialog.dismiss();
						}
					});
					fxDialog.setContentView(pView);
					// The settings dialog is sized to 90% of the display width and the height of
					// its content.
					Display dis = Q2x8TableActivity.this.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = fxDialog.getWindow().getAttributes();
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					lp.width = (int) (dis.getWidth()*0.9);
					fxDialog.getWindow().setAttributes(lp);
					fxDialog.show();
				}
			});
			// Uses the same settings dialog, but converts the points to map coordinates and opens
			// the map activity instead of writing a file.
			btn_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog fxDialog = new Dialog(Q2x8TableActivity.this, R.style.dialog);
					View pView = LayoutInflater.from(Q2x8TableActivity.this).inflate(R.layout.q2x9_activity_table_kml, null);
					final Spinner mSpinner_coorSys = (Spinner) pView.findViewById(R.id.spinner_coorsys);
					final OneEditView gc = (OneEditView) pView.findViewById(R.id.gaocheng);//抬升高程
					final CoorXYEditView in_xyp = (CoorXYEditView) pView.findViewById(R.id.layout_changshu);//xy常数
					final Spinner mSpinner_dudai = (Spinner) pView.findViewById(R.id.spinner_dudai);//度带设置
					final OneEditView daihao = (OneEditView) pView.findViewById(R.id.daihao);//带号
					final AngleEditView in_customL0 = (AngleEditView) pView.findViewById(R.id.layout_zhongyang);//自定义中央子午线
					final AngleEditView ang_jd = (AngleEditView) pView.findViewById(R.id.ang_jd);//精度
					String[] g_coorsys = GstylsData.coorsys_type_names;
					ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(Q2x8TableActivity.this,
							R.layout.spinner_no, g_coorsys);
					spinnerAdapter.setDropDownViewResource(R.layout.spinner_list); 
					mSpinner_coorSys.setAdapter(spinnerAdapter);
					mSpinner_coorSys.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					for (int i = 0; i < g_coorsys.length; i++) {
						if (DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).gcx.equals(g_coorsys[i])) {
							mSpinner_coorSys.setSelection(i);//初始化坐标系
							break;
						}
					}
					String[] g_dudai = GstylsData.dudai_type_names;
					ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(Q2x8TableActivity.this,
							R.layout.spinner_no, g_dudai);
					spinnerAdapter2.setDropDownViewResource(R.layout.spinner_list); 
					mSpinner_dudai.setAdapter(spinnerAdapter2);
					mSpinner_dudai.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int n_type, long arg3) {
							if (DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type != n_type) {
								DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type = n_type;
							}
							//自动调整自定义坐标系的中央子午线
							if (n_type == 0) {
								in_customL0.setVisibility(View.GONE);//自定义中央子午线隐藏
								daihao.setVisibility(View.VISIBLE);//带号可编辑显示
								ang_jd.setVisibility(View.VISIBLE);//精度显示
							} else if (n_type == 1) {
								in_customL0.setVisibility(View.GONE);//自定义中央子午线隐藏
								daihao.setVisibility(View.VISIBLE);//带号可编辑显示
								ang_jd.setVisibility(View.VISIBLE);//精度显示
							} else if (n_type == 2) {//自定义
								in_customL0.setVisibility(View.VISIBLE);//自定义中央子午线出现
								daihao.setVisibility(View.GONE);//带号隐藏
								ang_jd.setVisibility(View.GONE);//精度隐藏
							}
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(),0,(int)daihao.getET()), "5");
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					mSpinner_dudai.setSelection(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type);//初始化度带设置
					//初始化投影高程
					gc.setET(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).tymgc.replaceAll("m", "")));
					//初始化xy常数
					in_xyp.setXY(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).xp, DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).yp);
					in_customL0.setAngle(FaiMath.getDouble(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).zyzwxjd));
					daihao.setET(DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n);
					daihao.et.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							ang_jd.setAngle(GstyExcel.getJingdu(1, mSpinner_dudai.getSelectedItemPosition(), in_customL0.getAngle(),0,(int)daihao.getET()), "5");
						}
					});
					Button btn_2 = (Button) pView.findViewById(R.id.btn_2);//取消按钮
					btn_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							fxDialog.dismiss();
						}
					});
					Button btn_1 = (Button) pView.findViewById(R.id.btn_1);//计算按钮
					btn_1.setText("百度地图展点");
					btn_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//保存设置信息
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).gcx = mSpinner_coorSys.getSelectedItem().toString();//坐标系统
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n_type = mSpinner_dudai.getSelectedItemPosition();//度带
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).tymgc = gc.getETStr();//高程
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).xp = in_xyp.getXY().x;//xy常数
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).yp = in_xyp.getXY().y;
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).zyzwxjd = in_customL0.getAngle()+"";//自定义中央子午线
							DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).n = (int) daihao.getET();//带号
							DlcllsBean.bcsql(Q2x8TableActivity.this, DlcllsBean.get(dlcl_id, Q2x8TableActivity.this), "");
							// The conversion below runs on the UI thread between showing and
							// dismissing this dialog.
							final ProgressDialog mProgressDialog = ProgressDialog.show(Q2x8TableActivity.this, "提示", "请稍后。。。");
							mProgressDialog.show();
							//解析数据
							Gaussprojection gaussprojection = new Gaussprojection();//高斯投影
							ParamFansuan paramFansuan = new ParamFansuan();//反算参数
							if (mSpinner_coorSys.getSelectedItemPosition() == 0) {
								paramFansuan.coorSys = 80;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 1) {
								paramFansuan.coorSys = 54;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 2) {
								paramFansuan.coorSys = 84;
							} else if (mSpinner_coorSys.getSelectedItemPosition() == 3) {
								paramFansuan.coorSys = 2;
							}
							paramFansuan.n_type = mSpinner_dudai.getSelectedItemPosition();//分带方式
							paramFansuan.H = gc.getET();//高程
							paramFansuan.xp = in_xyp.getXY().x;//xy常数
							paramFansuan.yp = in_xyp.getXY().y;
							paramFansuan.L0 = in_customL0.getAngle();//自定义中央子午线
							paramFansuan.n = (int) daihao.getET();//带号
							
							//获取组织好的可供cad绘制的数据
							List<List<CadBean>> cadBeanall = Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringCad(value1.getET(), value2.getET(), value3.getET());
							BaiduBeanlist baiduBeanlist = new BaiduBeanlist();//百度地图点数据集合
							for (int i = 0; i < cadBeanall.size(); i++) {
								// Each route's segment list is passed through CadBean.csh before
								// conversion, which the KML path does not do.
								List<CadBean> cadBeans = CadBean.csh(cadBeanall.get(i));
								List<BaiduBean> tempcLists = new ArrayList<BaiduBean>();//线段点集合，百度地图展绘数据结构
								List<BaiduBean> tempcLists2 = new ArrayList<BaiduBean>();//线段点集合，百度地图展绘数据结构
								for (int j = 0; j < cadBeans.size(); j++) {
									CadBean t = cadBeans.get(j);
									paramFansuan.x = t.y1;
									paramFansuan.y = t.x1;
									gaussprojection.setParam(paramFansuan);//设置参数
									gaussprojection.gaussFansuan();//高斯反算
									ResultFansuan resultFansuan = (ResultFansuan) gaussprojection.getResult();
									// The inverse projection's latitude B and longitude L are
									// converted with GPS.wgs_bd_encrypt, and the result is used as
									// LatLng(lat, lon).
									GPS.Point_BL point_BL  = GPS.wgs_bd_encrypt(resultFansuan.B, resultFansuan.L);
									// Straight and transition segments contribute one point, their
									// start. An arc contributes four: start (name1), end (name2),
									// an unnamed third point from x3/y3, and the intersection
									// point named namejd.
									if (t.type==0||t.type==3) {//直线或缓和曲线
										BaiduBean bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										bd_item.name = t.name1;
										bd_item.textAngle = (float) t.textAngle_1;
										tempcLists.add(bd_item);
									} else if (t.type==1) {//圆曲线
										BaiduBean bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										bd_item.name = t.name1;
										bd_item.textAngle = (float) t.textAngle_1;
										tempcLists.add(bd_item);
										
										paramFansuan.x = t.y2;
										paramFansuan.y = t.x2;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										resultFansuan = (ResultFansuan) gaussprojection.getResult();
										point_BL  = GPS.wgs_bd_encrypt(resultFansuan.B, resultFansuan.L);
										bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										bd_item.name = t.name2;
										bd_item.textAngle = (float) t.textAngle_2;
										tempcLists.add(bd_item);
										
										paramFansuan.x = t.y3;
										paramFansuan.y = t.x3;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										resultFansuan = (ResultFansuan) gaussprojection.getResult();
										point_BL  = GPS.wgs_bd_encrypt(resultFansuan.B, resultFansuan.L);
										bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										tempcLists.add(bd_item);
										
										paramFansuan.x = t.yJD;
										paramFansuan.y = t.xJD;
										gaussprojection.setParam(paramFansuan);//设置参数
										gaussprojection.gaussFansuan();//高斯反算
										resultFansuan = (ResultFansuan) gaussprojection.getResult();
										point_BL  = GPS.wgs_bd_encrypt(resultFansuan.B, resultFansuan.L);
										bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										bd_item.name = t.namejd;//交点
										bd_item.textAngle = (float) t.textAngle_JD;
										tempcLists.add(bd_item);
									} else if (t.type==2) {//结点
										BaiduBean bd_item = new BaiduBean(t.type);//点数据
										bd_item.point = new LatLng(point_BL.lat, point_BL.lon);//构造一个经纬度点
										bd_item.name = t.name1;
										bd_item.textAngle = (float) t.textAngle_1;
										tempcLists2.add(bd_item);
									}
								}
								// cLists and cLists2 gain one entry per route, so the same index
								// refers to the same route in both.
								baiduBeanlist.cLists.add(tempcLists);
								baiduBeanlist.cLists2.add(tempcLists2);
							}
							
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The map data travels through a static field; the bundle put into the
							// intent stays empty.
							BaiduMainActivity.baiduBeanlist = baiduBeanlist;//百度地图点数据
							intent.putExtras(bundle);
							intent.setClass(Q2x8TableActivity.this, BaiduMainActivity.class);
							startActivity(intent);
							mProgressDialog.dismiss();//关闭进度条
							fxDialog.dismiss();
						}
					});
					fxDialog.setContentView(pView);
					Display dis = Q2x8TableActivity.this.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = fxDialog.getWindow().getAttributes();
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					lp.width = (int) (dis.getWidth()*0.9);
					fxDialog.getWindow().setAttributes(lp);
					fxDialog.show();
				}
			});
			// Calculation needs the main points to be computed first, a non-empty spacing greater
			// than 0, and an estimated row count of at most 50000.
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Q2x8lsData.get(xm_id, Q2x8TableActivity.this).wc_zhudian == 0) {//主点未计算
						ContextUtils.showDialog(Q2x8TableActivity.this, "请先计算主点数据!", null);
						return;
					}
					if (value1.getNoNumber()) {
						ContextUtils.showDialog(Q2x8TableActivity.this, "逐桩间距不能为空!", null);
						return;
					}
					if (value1.getET() <= 0) {
						ContextUtils.showDialog(Q2x8TableActivity.this, "逐桩间距请输入大于0的数字!", null);
						return;
					}
					//估算逐桩数据条数：首末主点里程差除以逐桩间距
					int count = (int) ((((X8_zhudian_item) Q2x8lsData.get(xm_id, Q2x8TableActivity.this).q2x8.getX8_zd()
							.get(Q2x8lsData.get(xm_id, Q2x8TableActivity.this).q2x8.getX8_zd().size() - 1)).Z
							- ((X8_zhudian_item) Q2x8lsData.get(xm_id, Q2x8TableActivity.this).q2x8.getX8_zd().get(0)).Z)
							/ value1.getET());
					if (count > 50000) {
						ContextUtils.showDialog(Q2x8TableActivity.this, "逐桩数据为"+count+"条，大于50000条限制，请修改逐桩间距或主点数据", null);
						return;
					}
					// Stored in the field so that message 1 in mHandler can dismiss it.
					progressDialog = ProgressDialog.show(Q2x8TableActivity.this, "提示", "计算中，请稍后。。。");
					InputMethodUtils.closeInput(Q2x8TableActivity.this);
					// The thread only sleeps 500 ms and then posts message 2. The calculation and
					// table building run in mHandler on the main thread, after the progress dialog
					// has had time to show.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
								Message message = new Message();
								message.what = 2;
								mHandler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();//启动线程计算
				}
			});
			btn_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The rows are recomputed from the current inputs. Columns 0, 1, 3, 4 and 5
					// supply name, station, x, y and elevation; column 2 is not read.
					TableDataBean bean = Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(), value2.getET(), value3.getET());
					for (int i = 0; i < bean.getStr_data().size(); i++) {
						String[] row = (String[]) bean.getStr_data().get(i);
						FydBean fydBean = new FydBean();
						//桩号以L或R结尾时追加对应的侧向值
						fydBean.dm = row[0] + (row[1].lastIndexOf("L") == row[1].length() - 1
								? "L" + value2.getET()
								: row[1].lastIndexOf("R") == row[1].length() - 1
								? "R" + value3.getET() : "");
						fydBean.sjzh = row[1];
						fydBean.x = FaiMath.getDouble(row[3]);
						fydBean.y = FaiMath.getDouble(row[4]);
						fydBean.H = FaiMath.getDouble(row[5]);
						fydBean.date = System.currentTimeMillis();
						// The last argument is true only for the final row of the table.
						DlcllsBean.get(dlcl_id, Q2x8TableActivity.this).addFyd(Q2x8TableActivity.this, fydBean, i == bean.getStr_data().size() - 1);
					}
					// Hidden after saving so that the same table cannot be saved twice; a new
					// calculation shows the button again.
					btn_1.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Runs on the main thread: message 2 calculates, message 3 appends the next page of rows, and
	 * message 1 ends either one by dismissing the progress dialog.
	 */
	public Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1://计算完成
				// Clearing the flag lets the scroll listener request the next page again.
				jzzt = 0;//页面加载标志为未加载
				try {
					// The exception is swallowed so that a dialog already dismissed cannot stop
					// the handler.
					progressDialog.dismiss();//关闭进度条
				} catch (Exception e) {
				}
				break;
			case 2://计算
				//保存逐桩参数
				Q2x8lsData.get(xm_id, Q2x8TableActivity.this).zz_jj = value1.getET();
				Q2x8lsData.get(xm_id, Q2x8TableActivity.this).zz_L = value2.getET();
				Q2x8lsData.get(xm_id, Q2x8TableActivity.this).zz_R= value3.getET();
				ContentValues values = new ContentValues();
				values.put("beans", new Gson().toJson(Q2x8lsData.get(xm_id, Q2x8TableActivity.this),Q2x8lsData.class));
				DlclDB.update(Q2x8TableActivity.this, "q2x8ls", values, "id=?", new String[]{xm_id+""});
				table(Q2x8lsData.get(xm_id, Q2x8TableActivity.this).toStringZhuZhuangZuoBiao(value1.getET(), value2.getET(), value3.getET()));
				Message message2 = new Message();
				message2.what = 1;
				// Queued after the table is built, so the progress dialog closes only once the
				// first rows exist.
				mHandler.sendMessage(message2);
				break;
			case 3://加载数据
				// Starts at the number of rows already shown and adds up to 200 more. Example:
				// with 450 data rows and 400 shown, rows 400 to 449 are added and the loop stops
				// at the end of the data.
				int a = tableRow_datas.size();
				for (int i = a; i < a+200; i++) {//200条加载
					if (i>=tableData.getStr_data().size()) {
						break;
					} else {
						setTableData((String[]) tableData.getStr_data().get(i), i);
					}
				}
				// New rows can change column widths, so the title row is realigned after a fresh
				// 300 ms delay.
				if (tableRow_datas.size()>0) {//判断是否有数据行，有则及时更新标题栏
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					startTimerTask();
				}
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
				break;
			default:
				break;
			}
	    super.handleMessage(msg);
    	}
    };
  
	//表格数据
	TableDataBean tableData;
	/**
	 * Keeps the data for later paging, shows the export buttons, rebuilds the title row and adds
	 * the first 200 rows; the remaining rows load on scroll.
	 */
	public void table(TableDataBean tableData) {
		this.tableData = tableData;
		btn_1.setVisibility(View.VISIBLE);
		btn_2.setVisibility(View.VISIBLE);
		btn_3.setVisibility(View.VISIBLE);
		btn_4.setVisibility(View.VISIBLE);//导出按钮全部出现
		btn_cad.setVisibility(View.VISIBLE);
		tableclear();
		setTableTitle(tableData.getStr_title());
		cont = 0;
		for (int i = 0; i < 200; i++) {//初始加载200条
			if (i>=tableData.getStr_data().size()) {
				break;
			} else {
				setTableData((String[]) tableData.getStr_data().get(i), i);
			}
		}
		scr_table.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A page is requested only while moving, only when rows remain and no load is
				// running, and only when scrollY plus the view height exactly equals the content
				// height. Returning false lets the ScrollView keep handling the touch.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {//滑动时检查是否到达底部
					int scrollY = v.getScrollY();//获取scrollY值
			        int height = v.getHeight();//获取scrollView的高度
			        int scrollViewMeasuredHeight = scr_table.getChildAt(0).getMeasuredHeight();//获取内容的真实高度
			        if (tableRow_datas.size() < tableData.getStr_data().size() && jzzt==0 && (scrollY+height)==scrollViewMeasuredHeight){//到达页面底部
			        	progressDialog = ProgressDialog.show(Q2x8TableActivity.this, "提示", "加载中，请稍后。。。");
			        	// The flag is set before the thread starts, so further move events cannot
			        	// queue a second load; message 1 clears it.
			        	jzzt = 1;//页面加载标志为正在加载
						new Thread() {
							public void run() {
								try {
									Thread.sleep(1);
									Message message = new Message();
									message.what = 3;
									mHandler.sendMessage(message);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();//启动线程获取数据
			        }
				}
				return false;
			}
		});
		// The column widths are known only after layout, so the title alignment is deferred to the
		// timer.
		if (tableRow_datas.size()>0) {//判断是否有数据行，有则及时更新标题栏
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			startTimerTask();
		}
	}
	//清除表格
	public void tableclear() {
		// The title row is removed along with the data rows; handler1 adds it back once the widths
		// are set.
		table_title.removeAllViews();
		table_data.removeAllViews();
		tableRow_datas.clear();
	}
	//设置标题
	public void setTableTitle(String[] str) {
		tableRow_title = new TableRow(this);
		for (int i = 0; i < str.length; i++) {
			TextView view1 = geTextView(str[i], R.drawable.selector_tv_shape);
			tableRow_title.addView(view1);
		}
	}
	/**
	 * Mirrors the rows added to table_data in order, so a row's position here equals its data
	 * index.
	 */
	List<TableRow> tableRow_datas = new ArrayList<TableRow>();
	/**
	 * Index of the highlighted row, or -1 when no row is selected.
	 */
	int tableRow_datas_id = -1;
	//设置每一行数据
	int cont = 0;//初始数据行数
	/**
	 * line is the row's data index. A click restores the default colours of the previously
	 * selected row and then highlights this one; the size check skips the restore when that row
	 * was cleared away.
	 */
	public void setTableData(String[] str,final int line) {
		TableRow temp = new TableRow(this);
		for (int j = 0; j < str.length; j++) {
				temp.addView(geTextView(str[j], R.drawable.selector_tv_shape_1));
		}
		temp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tableRow_datas_id!=-1&&tableRow_datas_id<tableRow_datas.size()) {//还原上次点击选中行的背景
					for (int k = 0; k < tableRow_datas.get(tableRow_datas_id).getChildCount(); k++) {
						View view = tableRow_datas.get(tableRow_datas_id).getChildAt(k);
						if (view instanceof TextView) {
							TextView text = (TextView) view;
							text.setTextColor(Color.BLACK);
							text.setBackgroundResource(R.drawable.selector_tv_shape_1);
						}
					}
				}
				tableRow_datas_id = line;
				for (int k = 0; k < temp.getChildCount(); k++) {//遍历子数据，初始化点击选中行颜色
					View view = temp.getChildAt(k);
					if (view instanceof TextView) {
						TextView text = (TextView) view;
						text.setTextColor(Color.WHITE);
						text.setBackgroundResource(R.drawable.selector_tv_shape_2);
					}
				}
			}
		});
		// The row is added both to the view and to the list, which keeps the two in the same order
		// for paging and selection.
		table_data.addView(temp);
		tableRow_datas.add(temp);
	}
	/**
	 * Cancels any pending task and schedules a single run after 300 ms. Callers create timer just
	 * before calling, because Timer.schedule needs a live timer.
	 */
	private void startTimerTask() {
		if (timer!=null){
			if (timerTask!=null){
				timerTask.cancel();
			}
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				//更新标题栏宽度
				Message message2 = new Message();
				message2.what = 9;
				// TimerTask runs on the timer's own thread, so the view work is handed to handler1
				// on the main thread.
				handler1.sendMessage(message2);
			}
		};
		timer.schedule(timerTask, 300);
	}
	//设置标题栏宽度
	Handler handler1 = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 9:
				// Without a data row there are no widths to copy.
				if (tableRow_datas.isEmpty()) break;
				int tetx_width = 0;

				table_title.removeAllViews();
				// Gives each title cell the measured width of the matching cell in the first data
				// row, with height -1 (MATCH_PARENT), so header and body columns line up. It
				// relies on both rows having the same number of cells.
				for (int i = 0; i < tableRow_datas.get(0).getChildCount(); i++) {
					View view = tableRow_datas.get(0).getChildAt(i);
					View view2 = tableRow_title.getChildAt(i);
					if (view instanceof TextView) {
						tetx_width = ((TextView) view).getWidth();
						((TextView) view2).setLayoutParams(new TableRow.LayoutParams(tetx_width, -1));
					}
				}
				table_title.addView(tableRow_title);
				// The task was a single run; cancelling it leaves nothing pending.
				if (timerTask!=null) {
					timerTask.cancel();
				}
				break;
			default:
				break;
			}
	    super.handleMessage(msg);
    	}
    };
	
	Timer timer;//定时更新标题栏
	TimerTask timerTask;
	//加载数据线程标志
	int jzzt = 0;//0表示未加载，1表示正在加载
	
	//获取表格文字
	public TextView geTextView(String str,int drawrableId) {
		TextView temp = new TextView(this);
		temp.setGravity(Gravity.CENTER);
		temp.setTextColor(Color.BLACK);
		temp.setText(str);
		temp.setMinEms(3);
		temp.setBackgroundResource(drawrableId);
		return temp;
	}
	@Override
	public void onDestroy() {
		// Stops the timer so that no width update is posted after the activity is destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * On any editor action it moves focus to the next field and returns true, which consumes the
	 * action.
	 */
	private class EditorAction implements OnEditorActionListener {
		EditText mEditText, nextEditText;

		public EditorAction(EditText editText, EditText nextEditText) {
			this.mEditText = editText;
			this.nextEditText = nextEditText;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			nextEditText.requestFocus();
			return true;
		}
	}
}
