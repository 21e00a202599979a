/*
 * Takes a circle centre, a point H1, three radii, two percent slopes ZP and HP, a start height H1,
 * a height H2, an angle span JJ and a point A from text fields, and computes plan coordinates and
 * heights on the three concentric circles. The reverse button finds A's azimuth from the centre
 * and places points on R1 and R3 along it. It derives heights by running ZP along the R2 arc from
 * H1's azimuth, then HP across the radii. The compute button steps around the arc from H1's
 * azimuth in pieces of 0.5 of arc on R3 and lists R1/R2/R3 coordinates and heights for each step;
 * it needs degreeOH set first, which the order of calls in its click handler ensures. Each
 * calculation, and the save button, stores the inputs as a YHDateBean in a FinalDb database, which
 * the spinner reads to refill the fields.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.fai_fa_yhpodaoloutijisuan.DPYHSeeHistory;
import com.nortetia.fai_fa_yhpodaoloutijisuan.R;
import com.nortetia.fai_fa_yhpodaoloutijisuan.adapter.DPYHAdapter;
import com.nortetia.fai_fa_yhpodaoloutijisuan.bean.YHDateBean;
import com.nortetia.fai_fa_yhpodaoloutijisuan.ui.YHPDListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

public class DPYHFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Three-decimal display formatter; it follows the device's default locale, so its output may
	 * use a comma as the decimal separator.
	 */
	NumberFormat mThreematter = new DecimalFormat("#0.000");
	/**
	 * Same pattern fixed to Locale.ROOT, so the text always uses '.' and can be read back by
	 * Double.parseDouble in setResultTextAB.
	 */
	private final NumberFormat mParseMatter = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
	private RelativeLayout xmLayout;
	private double roundX; // 圆心X坐标
	private double roundY; // 圆心Y坐标
	/**
	 * Holds the angular step in degrees set by Calculatenumber, not a bearing.
	 */
	private double azimuth;
	/**
	 * Minute and second parts of the last azimuth in degrees, written by fansuanOA or fansuan0H.
	 */
	private double minute;
	private double second;

	/**
	 * Parsed inputs persist between clicks, so a path that does not parse AX/AY reuses the
	 * previous values, which are 0 before any reverse calculation.
	 */
	private double AX;
	private double AY;
	private double H1X;
	private double H1Y;
	private double R1;
	private double R2;
	private double R3;
	private double ZP;
	private double HP;
	private double H1;
	private double H2;
	private double JJ;
	/**
	 * Azimuth of A from the centre in degrees, counterclockwise from the +X axis, in [0, 360).
	 */
	private double degreeOA;
	private double distanceOA;
	double angleH1;
	double angleOA;
	/**
	 * H1's azimuth in the same convention; written by fanshuanOH1 and setResultTextAB, read by
	 * zhengSuanRound as its start angle.
	 */
	private double degreeOH;
	
	private YHPDListView listView;
	DPYHAdapter r2Adapter;
	private double degreeAB;
	private double distanceAB;
	/**
	 * Scratch angle in radians that each of the three quadrant routines overwrites.
	 */
	private double angle;
	double angleOH1;
	
	private LinearLayout llLayout;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Rows for the list adapter, rebuilt on every compute.
	 */
	private ArrayList<HashMap<String, Object>> ListMapR2;
	private Spinner spinner;
	private FinalDb db;
	private List<YHDateBean> listBeans;
	private Button bcButton,ckButton,fsButton,jsButton;
	private EditText e_yx_x ;
	private EditText e_yx_y ;//已知圆心XY
	private EditText e_ax ;
	private EditText e_ay ;//AXAY
	private EditText e_h1_x ;
	private EditText e_h1_y ;
	private EditText e_R1 ;
	private EditText e_R2;
	private EditText e_R3 ;//已知H1HoR1R2R3
	 
	private EditText e_zp;
	private EditText e_hp;
	private EditText e_h1;
	private EditText e_h2;
	private EditText e_jj;
	
	private TextView t_ah;
	private TextView t_r1h;
	private TextView t_r1x;
	private TextView t_r1y;//AH1R1xy
	
	private TextView t_r3h;//R3X,R3Y,R3H
	private TextView t_r3x;//R3X,R3Y,R3H
	private TextView t_r3y;//R3X,R3Y,R3H
	
	private ScrollView scrollView;
	private int oldPostion = -1;  
	private LayoutInflater inflater = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yhpd_fragment_dpyh, container, false);
		init(v);
		return v;
	}

	/**
	 * Looks up the widgets, registers the click and spinner listeners and loads saved records; the
	 * spinner list is built only here, so records saved later appear only after the view is
	 * created again.
	 */
	private void init(View v) {
		scrollView = (ScrollView) v.findViewById(R.id.myscrollview);
		xmLayout = (RelativeLayout) v.findViewById(R.id.rl_find_tx_xmb);
		e_yx_x = (EditText) v.findViewById(R.id.editText1);
		e_yx_y = (EditText) v.findViewById(R.id.editText2);//已知圆心XY
		
		e_h1_x = (EditText) v.findViewById(R.id.editText11);
		e_h1_y = (EditText) v.findViewById(R.id.editText21);
		
		e_R1 = (EditText) v.findViewById(R.id.editText121);
		e_R2 = (EditText) v.findViewById(R.id.editText122);
		e_R3 = (EditText) v.findViewById(R.id.editText123);//已知H1HoR1R2R3
		 
		e_zp = (EditText) v.findViewById(R.id.editText13);
		e_hp = (EditText) v.findViewById(R.id.editText23);
		e_h1 = (EditText) v.findViewById(R.id.editText134);
		e_h2 = (EditText) v.findViewById(R.id.editText234);
		e_jj = (EditText) v.findViewById(R.id.editText113);
		
		jsButton = (Button) v.findViewById(R.id.button1);
		fsButton = (Button) v.findViewById(R.id.button12);
		
		listView = (YHPDListView) v.findViewById(R.id.list_itme_ls);
		llLayout = (LinearLayout)  v.findViewById(R.id.ll_list_itme);
		
		
		e_ax = (EditText) v.findViewById(R.id.et_itme_x1);
		e_ay = (EditText) v.findViewById(R.id.et_itme_y1);//AXAY
		
		t_ah = (TextView)  v.findViewById(R.id.et_itme_h1);
		
		t_r1x = (TextView)  v.findViewById(R.id.et_itme_x11);
		t_r1y = (TextView)  v.findViewById(R.id.et_itme_y11);
		t_r1h = (TextView)  v.findViewById(R.id.et_itme_h11);//AH1R1xy
		
		t_r3x = (TextView)  v.findViewById(R.id.et_itme_x1a);
		t_r3y = (TextView)  v.findViewById(R.id.et_itme_y1a);
		t_r3h = (TextView)  v.findViewById(R.id.et_itme_h1a);//R3X,R3Y,R3H
		
		bcButton = (Button) v.findViewById(R.id.btn_afinal_baocun);
		ckButton = (Button) v.findViewById(R.id.btn_afinal_chakan);
		spinner = (Spinner) v.findViewById(R.id.it_tt);
		
		bcButton.setOnClickListener(this);
		ckButton.setOnClickListener(this);
		// Loads every saved YHDateBean so the spinner can offer them.
		db = FinalDb.create(getActivity(), "DateBean.db", true);
		listBeans = db.findAll(YHDateBean.class);
		// 数据
		data_list = new ArrayList<String>();
		// With no records the spinner stays empty; otherwise item 0 is a header and item i maps to
		// listBeans.get(i - 1).
		if(listBeans.size() > 0){
		data_list.add("历史记录");
		for (int i = 0; i < listBeans.size(); i++) {
			data_list.add("编号:"+listBeans.get(i).getData());
		}
		}
		// 适配器
		arr_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data_list);
		// 第三步：为适配器设置下拉列表下拉时的菜单样式。
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 第四步：将适配器添加到下拉列表上
		spinner.setAdapter(arr_adapter);

		// 第五步：为下拉列表设置各种事件的响应，这个事件响应菜单被选中
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so choosing it leaves the fields untouched; position 3
				// loads listBeans.get(2).
				if (position > 0) {
					// Shows the selected record's database id.
					Toast.makeText(getActivity(),
							listBeans.get(position -1).getId()+"", Toast.LENGTH_SHORT).show();
					// Concatenation writes the double in Java's form, such as 12.5 or 1.0E7, which
					// Double.parseDouble reads back.
					e_yx_x.setText("" + listBeans.get(position -1).getRoundX()); 
					e_yx_y.setText("" + listBeans.get(position -1).getRoundY()); 
					e_h1_x.setText("" + listBeans.get(position -1).getH1X()); 
					e_h1_y.setText("" + listBeans.get(position -1).getH1Y()); 
					e_R1.setText("" + listBeans.get(position -1).getR1());
					e_R2.setText("" + listBeans.get(position -1).getR2());
					e_R3.setText("" + listBeans.get(position -1).getR3());
					e_zp.setText("" + listBeans.get(position -1).getZP());
					e_hp.setText("" + listBeans.get(position -1).getHP());
					e_h1.setText("" + listBeans.get(position -1).getH1());
					e_h2.setText("" + listBeans.get(position -1).getH2());
					e_jj.setText("" + listBeans.get(position -1).getJJ());
					e_ax.setText("" + listBeans.get(position -1).getAX());
					e_ay.setText("" + listBeans.get(position -1).getAY());
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		//出现动画
		TranslateAnimation taa = new TranslateAnimation(0, 0, xmLayout.getHeight(), 0);
        taa.setDuration(1000);
        scrollView.setAnimation(taa);
        scrollView.smoothScrollTo(0,-200);
        
		listView.setFocusable(false);
		fsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击反算开挖坐标
				if (e_yx_x.getText().toString().equals("") || e_yx_y.getText().toString().equals("")
						|| e_h1_x.getText().toString().equals("") || e_h1_y.getText().toString().equals("")
						|| e_R1.getText().toString().equals("")   || e_R2.getText().toString().equals("")
						|| e_R3.getText().toString().equals("")
								|| e_jj.getText().toString().equals("") || e_zp.getText().toString().equals("")
								|| e_hp.getText().toString().equals("")
								|| e_h1.getText().toString().equals("") || e_h2.getText().toString().equals("") 
								|| e_ax.getText().toString().equals("")|| e_ay.getText().toString().equals("")) {
							// Reached when any of the fourteen fields is blank; A is required here
							// because the reverse calculation uses it.
							llLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "输入不能为空...", Toast.LENGTH_SHORT).show();
						} else {
							// The single-point panel is shown and the list hidden before parsing,
							// so a format error still switches the panel.
							llLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							try {
							// A NumberFormatException ends the click before saving, but fields
							// parsed before the bad one already hold their new values.
							roundX = Double.parseDouble(e_yx_x.getText().toString());
							roundY = Double.parseDouble(e_yx_y.getText().toString());
							H1X = Double.parseDouble(e_h1_x.getText().toString());
							H1Y = Double.parseDouble(e_h1_y.getText().toString());
							R1 = Double.parseDouble(e_R1.getText().toString());
							R2 = Double.parseDouble(e_R2.getText().toString());
							R3 = Double.parseDouble(e_R3.getText().toString());
							ZP = Double.parseDouble(e_zp.getText().toString());
							HP = Double.parseDouble(e_hp.getText().toString());
							H1 = Double.parseDouble(e_h1.getText().toString());
							H2 = Double.parseDouble(e_h2.getText().toString());
							JJ = Double.parseDouble(e_jj.getText().toString());
							AX = Double.parseDouble(e_ax.getText().toString());
							AY = Double.parseDouble(e_ay.getText().toString());
							} catch (NumberFormatException ex) {
								Toast.makeText(getActivity(), "输入格式错误...", Toast.LENGTH_SHORT).show();
								return;
							}
							// Timestamp used as the record label; the 反算 prefix below marks in the
							// spinner how the record was made.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
							Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
							String str = formatter.format(curDate);//编号
							//添加数据库
							YHDateBean dateBean = new  YHDateBean();
							db = FinalDb.create(getActivity(), "DateBean.db", true);
							dateBean.setRoundX(roundX);
							dateBean.setRoundY(roundY);
							dateBean.setH1X(H1X);
							dateBean.setH1Y(H1Y);
							dateBean.setR1(R1);
							dateBean.setR2(R2);
							dateBean.setR3(R3);
							dateBean.setHP(HP);
							dateBean.setZP(ZP);
							dateBean.setH1(H1);
							dateBean.setH2(H2);
							dateBean.setJJ(JJ);
							dateBean.setAX(AX);
							dateBean.setAY(AY);
							dateBean.setData("反算"+str);
							// Saved before the calculation runs, so the record is stored whatever
							// the results are.
							db.save(dateBean);
							// Runs fansuanOA, then zhengsuanR1R3, then fanshuanOH1, which together
							// fill the A, R1 and R3 text views.
							fansuanOA();
						}
			}
		});
		
		jsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击列表计算方案
				if(e_yx_x.getText().toString().equals("") || e_yx_y.getText().toString().equals("")
						|| e_h1_x.getText().toString().equals("") || e_h1_y.getText().toString().equals("")
						|| e_R1.getText().toString().equals("")   || e_R2.getText().toString().equals("") 
								|| e_R3.getText().toString().equals("") 
						|| e_jj.getText().toString().equals("")
						|| e_zp.getText().toString().equals("") || e_hp.getText().toString().equals("") 
						|| e_h1.getText().toString().equals("") || e_h2.getText().toString().equals(""))
				{
					// Only twelve fields are required on this path; the list calculation never
					// reads A.
					llLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), "输入不能为空...", Toast.LENGTH_SHORT).show();
				}else{
					
					// Compute mode shows the list and hides the single-point panel, also when
					// validation or parsing fails.
					llLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					try {
					roundX = Double.parseDouble( e_yx_x.getText().toString());
					roundY = Double.parseDouble( e_yx_y.getText().toString());
					H1X = Double.parseDouble( e_h1_x.getText().toString());
					H1Y = Double.parseDouble( e_h1_y.getText().toString());
					R1 = Double.parseDouble(e_R1.getText().toString());
					R2 = Double.parseDouble(e_R2.getText().toString());
					R3 = Double.parseDouble(e_R3.getText().toString());
					
					ZP = Double.parseDouble( e_zp.getText().toString());
					HP = Double.parseDouble( e_hp.getText().toString());
					H1 = Double.parseDouble(e_h1.getText().toString());
					H2 = Double.parseDouble(e_h2.getText().toString());
					JJ = Double.parseDouble(e_jj.getText().toString());
					} catch (NumberFormatException ex) {
						Toast.makeText(getActivity(), "输入格式错误...", Toast.LENGTH_SHORT).show();
						return;
					}
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		    	        Date curDate =   new Date(System.currentTimeMillis());//获取当前时间   
		    	        String str = formatter.format(curDate);
		    	        YHDateBean dateBean = new  YHDateBean();
							db = FinalDb.create(getActivity(), "DateBean.db", true);
							dateBean.setRoundX(roundX);
							dateBean.setRoundY(roundY);
							dateBean.setH1X(H1X);
							dateBean.setH1Y(H1Y);
							dateBean.setR1(R1);
							dateBean.setR2(R2);
							dateBean.setR3(R3);
							dateBean.setHP(HP);
							dateBean.setZP(ZP);
							dateBean.setH1(H1);
							dateBean.setH2(H2);
							dateBean.setJJ(JJ);
							// AX and AY are not parsed here, so the record gets the values left by
							// the last reverse calculation, or 0.
							dateBean.setAX(AX);
							dateBean.setAY(AY);
		    	        dateBean.setData("计算"+str);
							db.save(dateBean);
					// Order matters: fansuan0H sets degreeOH through setResultTextAB, and
					// zhengSuanRound, called by Calculatenumber, starts from it.
					fansuan0H();
					Calculatenumber();
				}
			}

		});

	}
	/**
	 * 算法
	 */
	private void fansuanOA(){
		// atan of |dy|/|dx| gives the reference angle in [0, π/2]; the branches below move it into
		// the right quadrant. When dx is 0 the division gives infinity or NaN, but the axis
		// branches and the final default replace it.
		double tangentGetOA = Math.atan(Math.abs(AY - roundY) / Math.abs( AX - roundX));
		angleOA = tangentGetOA;
		System.out.println("sss" + angleOA);

		// 知道了角度*****************************************************
		if (AX > roundX && AY > roundY) {
			angle = angleOA;
		} else if (AX > roundX && AY < roundY) {
			angle = 2 * Math.PI - angleOA;
		} else if (AX < roundX && AY > roundY) {
			// Example: centre (0,0), A (-3,4) gives atan(4/3) = 0.9273 rad, and this branch yields
			// π - 0.9273 = 2.2143 rad, which is 126.870°.
			angle = Math.PI - angleOA;
		} else if (AX < roundX && AY < roundY) {
			angle = Math.PI + angleOA;
		} else if (AX == roundX && AY > roundY) {
			angle = Math.PI / 2;
		} else if (AX == roundX && AY < roundY) {
			angle = 3 * Math.PI / 2;
		} else if (AX < roundX && AY == roundY) {
			angle = Math.PI;
		} else {
			// 零度
			angle = 0;
		}
		// Degrees in [0, 360).
		degreeOA = angle * 180 / Math.PI;
		double tempaa = degreeOA;
		// Splits off minutes and seconds: 126.8699° gives minute 52.19 and second about 11.6.
		minute = (tempaa - (int) tempaa) * 60;
		tempaa = minute;
		second = (tempaa - (int) tempaa) * 60;
		// Centre-to-A distance, 5 in the example.
		double juliOA = Math.sqrt((AX - roundX) * (AX - roundX) + (AY - roundY) * (AY - roundY));// OA的距离
		distanceOA = juliOA;

		// The degree value is passed on; zhengsuanR1R3 converts it back to radians.
		zhengsuanR1R3(degreeOA,distanceOA);
		
	}
	/**
	 * Places the points where the ray from the centre toward A meets the R1 and R3 circles, shows
	 * them, then hands over to fanshuanOH1 for heights.
	 */
	private void zhengsuanR1R3(double degreeOA,double distanceOA){
		double tempaa;
		double lengthr1 = R1;// 半径等于
		double lengthr3 = R3;// 半径等于
		tempaa = degreeOA;
		double setRadio = tempaa * Math.PI / 180;// 弧度数
		double cosNumber = Math.cos(setRadio);// 余弦数
		double sinNumber = Math.sin(setRadio);// 正弦数

		// With the example's cos -0.6 and sin 0.8 and R1 = 2 this gives (-1.2, 1.6).
		double coordinateX11R1 = ((roundX + lengthr1 * cosNumber));
		double coordinateY11R1 = (roundY + lengthr1 * sinNumber);
		
		
		double coordinateX11R3 = ((roundX + lengthr3 * cosNumber));
		double coordinateY11R3 = (roundY + lengthr3 * sinNumber);

		t_r1y.setText(mThreematter.format(coordinateY11R1));
		t_r1x.setText(mThreematter.format(coordinateX11R1));
		
		t_r3y.setText(mThreematter.format(coordinateY11R3));
		t_r3x.setText(mThreematter.format(coordinateX11R3));
		
		//得到A点的高程
		fanshuanOH1(degreeOA,distanceOA);
	}
	
	/**
	 * Finds H1's azimuth with the same quadrant rules as fansuanOA, then derives heights: ZP
	 * percent along the R2 arc from H1's azimuth to A's, and HP percent across the radii.
	 */
	private void fanshuanOH1(double degreeOA,double distanceOA){
		
		double tangent1 = Math.atan(Math.abs(H1Y - roundY) / Math.abs( H1X - roundX));
		angleOH1 = tangent1;
		System.out.println("sss" + angleOH1);

		// 知道了角度*****************************************************
		if (H1X > roundX && H1Y > roundY) {
			angle = angleOH1;
		} else if (H1X > roundX && H1Y < roundY) {
			angle = 2 * Math.PI - angleOH1;
		} else if (H1X < roundX && H1Y > roundY) {
			angle = Math.PI - angleOH1;
		} else if (H1X < roundX && H1Y < roundY) {
			angle = Math.PI + angleOH1;
		} else if (H1X == roundX && H1Y > roundY) {
			angle = Math.PI / 2;
		} else if (H1X == roundX && H1Y < roundY) {
			angle = 3 * Math.PI / 2;
		} else if (H1X < roundX && H1Y == roundY) {
			angle = Math.PI;
		} else {
			// 零度
			angle = 0;
		}
		// Example: A at 10° and H1 at 350° give a difference of 20° below; with R2 = 20 the arc is
		// about 6.981, and with ZP = 2 the R2 height moves 0.140 from H1, up if H2 > H1, down if
		// H2 < H1, not at all if equal.
		degreeOH = angle * 180 / Math.PI;
        // 从H1方位角起按角度增加方向到A的角度差（跨0/360也成立）
		double differenceDegree = (degreeOA - degreeOH + 360) % 360;
		// 两角度差的弧长
		double differenceLength = 2 * R2 * Math.PI * differenceDegree / 360;
		// 两角度差变化的高长
		double differences = (H2 > H1) ? (H1 + differenceLength * ZP * 0.01)
				: ((H2 < H1) ? H1 - differenceLength * ZP * 0.01 : H1);
		// R2 R1 R3点到坡平线的距离
		double distanceh2R1 = R2 - R1;
		double distanceh2R3 = R3 - R2;
		
		// R1 sits HP percent below the R2 height over R2 - R1, R3 HP percent above over R3 - R2;
		// R2 - R1 = 5 with HP = 2 puts R1 0.1 lower.
		double R1H = differences - distanceh2R1*(0.01 * HP);
		double R3H = differences+distanceh2R3*(0.01 * HP);
		// A's height continues the cross slope outward from the R1 point over distanceOA - R1;
		// distance 5, R1 = 2 and HP = 2 put it 0.06 above R1H.
		t_ah.setText(mThreematter.format(( distanceOA - R1)*(0.01 * HP) + R1H));
		t_r1h.setText(mThreematter.format(R1H));
		t_r3h.setText(mThreematter.format(R3H));
	}
	
	/**
	 * Computes H1's azimuth, its minute and second parts and its distance from the centre, then
	 * passes them to setResultTextAB, whose lasting effect is setting degreeOH.
	 */
	private void fansuan0H(){
		double tangent1 = Math.atan(Math.abs(H1Y - roundY) / Math.abs( H1X - roundX));
		angleH1 = tangent1;
		System.out.println("sss" + angleH1);

		// 知道了角度*****************************************************
		if (H1X > roundX && H1Y > roundY) {
			angle = angleH1;
		} else if (H1X > roundX && H1Y < roundY) {
			angle = 2 * Math.PI - angleH1;
		} else if (H1X < roundX && H1Y > roundY) {
			angle = Math.PI - angleH1;
		} else if (H1X < roundX && H1Y < roundY) {
			angle = Math.PI + angleH1;
		} else if (H1X == roundX && H1Y > roundY) {
			angle = Math.PI / 2;
		} else if (H1X == roundX && H1Y < roundY) {
			angle = 3 * Math.PI / 2;
		} else if (H1X < roundX && H1Y == roundY) {
			angle = Math.PI;
		} else {
			// 零度
			angle = 0;
		}
		
		// 角度单位为度
		degreeAB = angle * 180 / Math.PI;
		double tempaa = degreeAB;
		minute = (tempaa - (int) tempaa) * 60;
		tempaa = minute;
		second = (tempaa - (int) tempaa) * 60;
		double juliAB = Math.sqrt((H1X - roundX) * (H1X - roundX) + (H1Y - roundY) * (H1Y - roundY));
		distanceAB = juliAB;
		// Whole degrees go in as a double through the int cast, so 126.87 becomes 126.0.
		setResultTextAB(roundX, roundY, H1X, H1Y, distanceAB, degreeAB, ((int) degreeAB) *1.0, minute, second);
	}
	/**
	 * Rounds the coordinates to three decimals through mParseMatter and stores the given azimuth
	 * in degreeOH.
	 */
	private void setResultTextAB(double value7x, double value7y, double value7z, double value7h, double roundDistance,
			double value7xjd, double value7xdd, double value7xfd, double value7xms) {
		double x1 = Double.parseDouble(mParseMatter.format(value7x));
		double y1 = Double.parseDouble(mParseMatter.format(value7y));
		double x2 = Double.parseDouble(mParseMatter.format(value7z));
		double y2 = Double.parseDouble(mParseMatter.format(value7h));
		this.degreeOH =value7xjd;
		Log.e("fffffffffffffdegreeOH",degreeOH+"");
	}
	
	/**
	 * ds is the R3 arc for JJ degrees and dd the count of 0.5-long pieces, so JJ/dd reduces to
	 * 90/(π·R3) degrees, the angle for 0.5 of arc on R3. With R3 = 30 and JJ = 90: ds ≈ 47.124, dd
	 * ≈ 94.248, step ≈ 0.955°.
	 */
	private void  Calculatenumber(){
		double ds = JJ * 2 * R3* Math.PI / 360 ;// R3上的弧长
		double dd =   ds/ 0.5;// 按0.5间距的点数
		Log.e("gggggggggggggggggg", dd+"");
		double length = JJ / dd;// 步长
		azimuth = length;
		Log.e("fffffffffffff", azimuth + "");
		// dd stays fractional and the loop runs while i < dd, so 94.248 gives 95 rows, the last
		// about 90.7° past H1; JJ = 0 gives no rows.
		zhengSuanRound(azimuth,dd);
	}
	
	/**
	 * Builds one list row per step around the circle from degreeOH, each holding the R2 point and
	 * the R1 and R3 points on the same radial line, with heights from the accumulated ZP rise and
	 * the HP cross slope.
	 */
	private void zhengSuanRound(double step,double shuliang){
		double jgr1x;
		double jgr1y;
		double jgr2x;
		double jgr2y;
		double jgr3x;
		double jgr3y;
		// Starts at the H1 height and stays there when H1 equals H2, since neither branch below
		// reassigns it then.
		double h2 = H1;
		double h2r1 = 0;
		double h2r3 = 0;
		// 累计的高度差
		double riseSum = 0;
		
		// Must already hold H1's azimuth, set by fansuan0H.
		double degreeSetR = degreeOH;
		// 坡度率加长的高度差
		double HBJ = (ZP*0.01) * (2 * R2* Math.PI *step / 360 );
		// HBJ above is the height change per step, ZP percent of one step's R2 arc: R2 = 20, step
		// 0.955° and ZP = 2 give about 0.0067.
		ListMapR2 = new ArrayList<HashMap<String, Object>>();
		// The step is added before use, so the first row lies one step past H1, not at H1.
		for (int i = 0; i <  shuliang; i++) {
			// 这个角二h2随弧长增加的一个步长的角度
			degreeSetR = degreeSetR + step;
			//计算圆弧位置
			double setRadioR2 = degreeSetR * Math.PI / 180;// 弧度数
			double lengthr2 = R2;// 半径等于
			// One cos/sin pair serves all three radii, so each row's three points share a radial
			// line.
			double cosNumberR2 = Math.cos(setRadioR2);// 余弦数
			double sinNumberR2 = Math.sin(setRadioR2);// 正弦数
			// 法算点位置
			 jgr2x = roundX + (lengthr2 * cosNumberR2);
			 jgr2y = roundY + (lengthr2 * sinNumberR2);
			// 法算圆弧的XYR1R2R3点位
			double lengthr1 = R1;// 半径等于

			 jgr1x = roundX + (lengthr1 * cosNumberR2);
			 jgr1y = roundY + (lengthr1 * sinNumberR2);
			// R3
			double lengthr3 = R3;// 半径等于
			 jgr3x = roundX + (lengthr3 * cosNumberR2);
			 jgr3y = roundY + (lengthr3 * sinNumberR2);
			
			Log.e("jgr3xjgr3y", jgr2x+"-"+degreeSetR+"-"+jgr2y);
			// 得到R2圆弧的高坡度
			riseSum = riseSum + HBJ;
			// 得到R2圆弧的高程，H1与H2相等时保持上一次的值
			if (H2 > H1) {
				// After row i the rise is (i + 1)·HBJ, so heights change linearly with the row
				// number.
				h2 = H1 + riseSum;
			} else if (H2 < H1) {
				h2 = H1 - riseSum;
			}
			
			// R1 R2 R3到坡度线的坡距离
			h2r1 = R2 - R1;
			h2r3 = R3 - R2;
			//R1 R3的高程
			double jgr1h2 = h2 - h2r1*(0.01 * HP);
			double jgr3h2 = h2 + h2r3*(0.01 * HP);
			
			Log.e("HR2HR2HR2",h2+"**"+jgr1h2+"**"+jgr3h2+"**"+i);
			//增加数据到HASHMAP
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The row index is stored as an Integer; coordinates and heights as default-locale
			// three-decimal strings.
			map.put("unm", i);
			map.put("jgr2x", mThreematter.format(jgr2x));
			map.put("jgr2y", mThreematter.format(jgr2y));
			map.put("hr2", mThreematter.format(h2));
			
			map.put("jgr1x", mThreematter.format(jgr1x));
			map.put("jgr1y", mThreematter.format(jgr1y));
			map.put("hr1", mThreematter.format(jgr1h2));
			
			map.put("jgr3x", mThreematter.format(jgr3x));
			map.put("jgr3y", mThreematter.format(jgr3y));
			map.put("hr3", mThreematter.format(jgr3h2));
			
			ListMapR2.add(map);
		}
		// A new adapter replaces the previous rows on each compute.
		r2Adapter =  new DPYHAdapter(getActivity(), ListMapR2);
		listView.setAdapter(r2Adapter);
		listView.setSelector(R.color.hui);
		r2Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only toggles whether the scroll view may intercept; returning false leaves the touched view
	 * to handle the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时，允许父控件拦截触摸事件
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_UP:
			// 手指抬起时，禁止父控件拦截触摸事件
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return false;
	}

	//数据库存储
	@Override
	public void onClick(View v) {
		// Handles the save and history buttons registered in init; the two calculate buttons have
		// their own listeners.
		switch (v.getId()) {
		case R.id.btn_afinal_baocun:
			Toast.makeText(getActivity(), "123", Toast.LENGTH_SHORT).show();
			// Only emptiness is checked. The bean takes the current text; an empty A keeps the values
			// parsed by the last reverse calculation, which are 0 before any calculation.
			if (e_yx_x.getText().toString().equals("") || e_yx_y.getText().toString().equals("")
					|| e_h1_x.getText().toString().equals("") || e_h1_y.getText().toString().equals("")
					|| e_R1.getText().toString().equals("")   || e_R2.getText().toString().equals("")
					|| e_R3.getText().toString().equals("")
							|| e_jj.getText().toString().equals("") || e_zp.getText().toString().equals("")
							|| e_hp.getText().toString().equals("")
							|| e_h1.getText().toString().equals("") || e_h2.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
				return ;
			} else {
				YHDateBean dateBean = new  YHDateBean();
				db = FinalDb.create(getActivity(), "DateBean.db", true);
				try {
				dateBean.setRoundX(Double.parseDouble(e_yx_x.getText().toString()));
				dateBean.setRoundY(Double.parseDouble(e_yx_y.getText().toString()));
				dateBean.setH1X(Double.parseDouble(e_h1_x.getText().toString()));
				dateBean.setH1Y(Double.parseDouble(e_h1_y.getText().toString()));
				dateBean.setR1(Double.parseDouble(e_R1.getText().toString()));
				dateBean.setR2(Double.parseDouble(e_R2.getText().toString()));
				dateBean.setR3(Double.parseDouble(e_R3.getText().toString()));
				dateBean.setHP(Double.parseDouble(e_hp.getText().toString()));
				dateBean.setZP(Double.parseDouble(e_zp.getText().toString()));
				dateBean.setH1(Double.parseDouble(e_h1.getText().toString()));
				dateBean.setH2(Double.parseDouble(e_h2.getText().toString()));
				dateBean.setJJ(Double.parseDouble(e_jj.getText().toString()));
				dateBean.setAX(e_ax.getText().toString().equals("") ? AX : Double.parseDouble(e_ax.getText().toString()));
				dateBean.setAY(e_ay.getText().toString().equals("") ? AY : Double.parseDouble(e_ay.getText().toString()));
				} catch (NumberFormatException ex) {
					Toast.makeText(getActivity(), "输入格式错误", Toast.LENGTH_SHORT).show();
					return ;
				}
				// Unlike the calculate buttons, the label here is the bare timestamp with no
				// prefix.
				dateBean.setData(new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss").format(new Date()));
					db.save(dateBean);
			}
			break;
		case R.id.btn_afinal_chakan:
			// Opens the history screen without passing any extras.
			startActivity(new Intent(getActivity(),DPYHSeeHistory.class));
			break;
		default:
			break;
		}
	}

	
}
