/*
 * Computes a circular arc from endpoints A and B and a radius: the centre, the segment area and
 * the arc length, then lists points spaced along the arc. yuanxing derives the centre and the
 * bearings CA and CB and stores them in fields, and zhengsuan reads those fields, so it must run
 * after yuanxing, as the calculate button does. Text watchers empty the point list on every edit,
 * so listed points always come from the latest button press.
 */
package com.nortetia.yhzbzd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.ListViewUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.java.util.FaiMath;
import com.nortetia.java.util.SanJiaoXingUtils;
import com.nortetia.yhzb.R;
import com.nortetia.yhzbzd.adapter.SPLFadapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class JLPFFragment extends Fragment {

	private OneEditView one_1, one_2, one_3, one_4, one_5,//输入
						one_6,//x3
						one_7,//y3  
						one_8,//间距
						one_9,//弓形面积
						one_10;//弧长

	Button jsButton;

	private SPLFadapter fadapter;
	private ListView listView;// 数据列表

	NumberFormat mFormatter = new DecimalFormat("#0.0000000000");
	NumberFormat mThreematter = new DecimalFormat("#0.0000000000");
	NumberFormat mThreematter3 = new DecimalFormat("#0.000");// 设置保留位数

	/**
	 * Both the adapter and afterTextChanged work on this list; zhengsuan replaces the list and the
	 * adapter together, so the two keep referring to the same object.
	 */
	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();//正算输出
double dtemp;
	private double x1;
	private double y1;
	private double x2;
	private double y2;
	private double r;//半径
	private double degreeAB;//方向线AB
	private double distanceAB;//AB距离
	private double x3;//圆心
	private double y3;//圆心
	private double zhengsuanjiao;//正算每间隔角度
	private double degreeCA;//CA角度,方向角
	private double distanceCA;//CA距离
	private double degreeCB;//CB角度
	private double distanceCB;//CB距离
	private double degreeABC;//A到圆心的方位角

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.yhzb_fragment_jlpf, container, false);
		init(view);
		return view;
	}

	private void init(View view) {

		one_1 = (OneEditView) view.findViewById(R.id.one_1);
		one_2 = (OneEditView) view.findViewById(R.id.one_2);
		one_3 = (OneEditView) view.findViewById(R.id.one_3);
		one_4 = (OneEditView) view.findViewById(R.id.one_4);
		

		one_6 = (OneEditView) view.findViewById(R.id.one_6);
		one_7 = (OneEditView) view.findViewById(R.id.one_7);
		one_5 = (OneEditView) view.findViewById(R.id.one_5);
		
		one_8 = (OneEditView) view.findViewById(R.id.one_8);
		one_9 = (OneEditView) view.findViewById(R.id.one_9);
		one_10 = (OneEditView) view.findViewById(R.id.one_10);
		
		listView = (ListView) view.findViewById(R.id.lv_jlpf_list);

		// The keyboard action on each of the first three fields moves focus one field forward; the
		// fourth field has no handler.
		one_1.et.setOnEditorActionListener(new EditorAction(one_1.et, one_2.et));
		one_2.et.setOnEditorActionListener(new EditorAction(one_2.et, one_3.et));
		one_3.et.setOnEditorActionListener(new EditorAction(one_3.et, one_4.et));//下一个输入框

		one_1.et.addTextChangedListener(new CustomTextWatcher(one_1.et));
		one_2.et.addTextChangedListener(new CustomTextWatcher(one_2.et));//更新
		one_3.et.addTextChangedListener(new CustomTextWatcher(one_3.et));
		one_4.et.addTextChangedListener(new CustomTextWatcher(one_4.et));
		one_5.et.addTextChangedListener(new CustomTextWatcher(one_5.et));//半径
		one_8.et.addTextChangedListener(new CustomTextWatcher(one_8.et));

		jsButton = (Button) view.findViewById(R.id.btn_1);
		jsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (one_1.getNoNumber() || one_2.getNoNumber() || one_3.getNoNumber() || one_4.getNoNumber() || one_5.getNoNumber()) {
					ContextUtils.showToast(getActivity(), "有参数为空，请继续输入");
				} else {
					yuanxing();
					zhengsuan();
				}
			}
		});

		fadapter = new SPLFadapter(getActivity(), lists);
		listView.setAdapter(fadapter);
	}
	
	/**
	 * 已知圆弧A(X1，Y1)，B(X2，Y2)，半径r，未知圆心D(X3，Y3)
	 * x ③=相邻控制点 x①+半径ｒ×cos（方位角①③）
	 * y ③=相邻控制点 y①+半径ｒ×sin（方位角①③）
	 * 弓形面积：S=π×r^2×∠ACB/360-S△ACB
	 * 弧长：l=2r×asin（AB/2r）
	 */
	private void yuanxing(){
		x1 = one_1.getET();
		y1 = one_2.getET();
		x2 = one_3.getET();
		y2 = one_4.getET();
		r= one_5.getET();
		degreeAB=FaiMath.distBearing(x1, y1, x2, y2).r;//AB角度  方向是B
		distanceAB=FaiMath.distBearing(x1, y1, x2, y2).x;//AB距离
		// The centre lies on the perpendicular bisector of AB, so seen from A it is r away at
		// acos((AB/2)/r) off AB's bearing; for example, AB = 10 and r = 10 give acos(0.5) = 60°.
		// If AB exceeds 2r, or r is 0, Math.acos returns NaN, and NaN then reaches every output.
		degreeABC=degreeAB+Math.toDegrees((Math.acos(distanceAB/2/r)));//acos得到的是弧度，这转换成角度，toDegrees
		
		x3 = x1+r*Math.cos(Math.toRadians(degreeABC));
		y3 = y1+r*Math.sin(Math.toRadians(degreeABC));
		one_6.setET(x3);//x
		one_7.setET(y3);//y 得到圆心
		
		degreeCA = FaiMath.distBearing(x3, y3, x1, y1).r;//C到A角度
		distanceCA = FaiMath.distBearing(x3, y3, x1, y1).x;//C到A距离
		degreeCB = FaiMath.distBearing(x3, y3, x2, y2).r;
		distanceCB = FaiMath.distBearing(x3, y3, x2, y2).x;
		
		// Sweep angle from bearing CA to bearing CB, folded into [0, 360): for CA = 300° and CB =
		// 20°, (20 − 300 + 360) % 360 = 80°.
		double ss=(degreeCB-degreeCA+360)%360;//扇形夹角
		double shanquarea=(Math.PI*Math.pow(r, 2))*(ss/360);
		double Sarea=SanJiaoXingUtils.getArea_abc(distanceCB, distanceCA, distanceAB);
		// The segment area is the sector area minus the triangle term built from side lengths CB,
		// CA and AB.
		double area=shanquarea-Sarea;
		one_9.setET(area);
		double abs_CAdegreeB = Math.abs(degreeCB-degreeCA);
		// Arc length from the chord: with chord 10 and r = 10, asin(0.5) = π/6, which gives 2 × 10
		// × π/6 ≈ 10.47.
		double lengthAB=2*r*Math.asin(Math.sqrt(Math.pow((x1-x2),2.0)+Math.pow((y1-y2),2.0))/(r*2));
		one_10.setET(lengthAB);
	}
	/**
	 * 按弧线上间距计算圆弧上各点坐标
	 */
	
	private void zhengsuan(){
		
		// Arc length from the sweep angle: r = 10 with a 60° sweep gives 2π × 10 × 60/360 ≈ 10.47.
		double arc_lengthAB=2*Math.PI*r*((degreeCB-degreeCA+360)%360)/360;
		// A spacing longer than the arc only raises a toast and does not return; ge then floors to
		// 0 and the list comes out empty.
		if(one_8.getET()>arc_lengthAB){
			ContextUtils.showToast(getActivity(), "间距"+one_8.getET()+"大于弧长"+arc_lengthAB+", 间距请输入小于弧长的数");
		}if(one_8.getET()<=0){
			ContextUtils.showToast(getActivity(), "弧线上间距请输入大于0的数");
			return;
		}else{
			// The point count is floor(arc / spacing), and each step turns by spacing/arc of the
			// sweep. Arc 10.47 with spacing 3 gives 3 points 17.19° apart, starting one step past
			// A, so B can be listed only when the spacing divides the arc exactly.
			int ge=(int) (arc_lengthAB/one_8.getET());
			zhengsuanjiao=one_8.getET()/arc_lengthAB*((degreeCB-degreeCA+360)%360);//角度间隔
			double ge_jiao=degreeCA;//初角
			lists = new ArrayList<HashMap<String, Object>>();
			for(int i=0;i<ge;i++){
				ge_jiao+=zhengsuanjiao;//每个点角度
				double x2_temp=x3+r*Math.cos(Math.toRadians(ge_jiao));
				double y2_temp=y3+r*Math.sin(Math.toRadians(ge_jiao));
				HashMap<String, Object> map=new HashMap<String,Object>();
				map.put("unm",ge);
				map.put("xitme",  x2_temp);
				map.put("yitme",  y2_temp);
				lists.add(map); 
			}
			
			// A fresh adapter is bound to the new list, so the clear and notify in
			// afterTextChanged act on the rows being displayed.
			fadapter = new SPLFadapter(getActivity(), lists);
			listView.setAdapter(fadapter);
			ListViewUtil.setListViewHeightBasedOnChildren(listView);
		}
		
	}
		

	private class EditorAction implements TextView.OnEditorActionListener {

		EditText mEditText, nextEditText;

		public EditorAction(EditText mEditText, EditText nextEditText) {

			super();
			this.mEditText = mEditText;
			this.nextEditText = nextEditText;
		}

		/**
		 * Every action ID and key event moves focus to the next field, and returning true consumes
		 * the event.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			nextEditText.requestFocus();
			return true;
		}
	}

	private class CustomTextWatcher implements TextWatcher {

		EditText editText;

		public CustomTextWatcher(EditText editText) {

			super();
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Every edit recomputes the centre, area and arc length live, or blanks those outputs while any
			// input is missing.
			if (one_1.getNoNumber() || one_2.getNoNumber() || one_3.getNoNumber() || one_4.getNoNumber() || one_5.getNoNumber()) {
				one_6.setET("");
				one_7.setET("");
				one_9.setET("");
				one_10.setET("");
			} else {
				
				yuanxing();
			}
			// Any edit, including one to the spacing field, drops the listed points so none remain
			// from older inputs; fadapter must hold this same list for the notify to refresh the
			// display.
			lists.clear();
			fadapter.notifyDataSetChanged();
		}
	}
}
