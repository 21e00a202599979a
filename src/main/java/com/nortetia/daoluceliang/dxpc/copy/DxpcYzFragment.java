/*
 * Collects the known control point coordinates for one of five reference-frame types and shows
 * only the input widgets that type needs, inside a dynamic layout. As coordinates are typed, it
 * derives the bearing and horizontal distance for each pair of points. It reads from and writes to
 * the shared project data in DxpcMainActivity.xm_data: initViews restores the type, the
 * unknown-point count and the inC coordinates, and bcsql writes them back on pause. The field end
 * tracks whether any of these changed since the last save, pd validates the fields the current
 * type requires, and cssj optionally adds a picker that fills in sample inputs.
 */
package com.nortetia.daoluceliang.dxpc.copy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.EditTextUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.DmXYEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.java.util.FaiMath;
import com.nortetia.jianzhuceliang.App;
import com.nortetia.jianzhuceliang.R;

import java.util.ArrayList;
import java.util.List;

public class DxpcYzFragment extends Fragment
{
	Spinner spinner_cs_type;
	/**
	 * Stays 0 until the test-data spinner reports its first selection, which Android delivers
	 * right after the adapter is attached; that first call is swallowed so the inputs are not
	 * overwritten with sample set 1.
	 */
	int cs_type = 0;
	
	Button btn_1;
	/**
	 * These widgets are built in code, not inflated, and the same instances are re-added to
	 * layout_dt on every type change, so typed values survive switching types.
	 */
	DmXYEditView et_a,et_b,et_c,et_d;//已知点
	AngleEditView et_abfwj,et_bcfwj,et_cdfwj;//方位角
	OneEditView et_abpj,et_bcpj,et_cdpj;//平距
	
	EditText et_wzdgs;//未知点个数
	LinearLayout layout_dt;//动态添加视图
	Spinner spinner_type;
	
	/**
	 * -1 means nothing changed since the last save; 0 means the type, the unknown-point count or a
	 * stored known coordinate changed. bcsql copies it into xm_data.wc and resets it to -1.
	 */
	int end = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.copy_dxpc_activity_yz, container, false);
		
		initViews(view);
		initData();
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews(View view) 
	{
		spinner_cs_type = (Spinner) view.findViewById(R.id.spinner_cs_type);
		
		// Shown only for type 1; it copies A's coordinates into C and B's into D.
		btn_1 = new Button(getActivity());
		btn_1.setText("重复使用AB点坐标");
		btn_1.setTextAppearance(getActivity(),R.style.button_1);
		btn_1.setBackgroundResource(R.drawable.selector_btn_1);
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_c.setXY(et_a.getXY());
				et_d.setXY(et_b.getXY());
			}
		});

		et_a = new DmXYEditView(getActivity(), null);
		et_a.setName("A点点名");
		et_a.setTVXY("x_A(m)", "y_A(m)");
		
		et_b = new DmXYEditView(getActivity(), null);
		et_b.setName("B点点名");
		et_b.setTVXY("x_B(m)", "y_B(m)");
		
		et_abfwj = new AngleEditView(getActivity(), null);
		et_abfwj.setName("A→B方位角");
		et_abfwj.setType(1);
		
		et_abpj = new OneEditView(getActivity(), null);
		et_abpj.setName("A→B平距(m)");
		et_abpj.setType(1);
		
		et_bcfwj = new AngleEditView(getActivity(), null);
		et_bcfwj.setName("B→C方位角");
		et_bcfwj.setType(1);
		
		et_bcpj = new OneEditView(getActivity(), null);
		et_bcpj.setName("B→C平距(m)");
		et_bcpj.setType(1);
	
		et_c = new DmXYEditView(getActivity(), null);
		et_c.setName("C点点名");
		et_c.setTVXY("x_C(m)", "y_C(m)");

		et_d = new DmXYEditView(getActivity(), null);
		et_d.setName("D点点名");
		et_d.setTVXY("x_D(m)", "y_D(m)");
		
		et_cdfwj = new AngleEditView(getActivity(), null);
		et_cdfwj.setName("C→D方位角");
		et_cdfwj.setType(1);
		
		et_cdpj = new OneEditView(getActivity(), null);
		et_cdpj.setName("C→D平距(m)");
		et_cdpj.setType(1);
		
		et_wzdgs = (EditText) view.findViewById(R.id.et_wzdgs);
		layout_dt = (LinearLayout) view.findViewById(R.id.layout_dt);
		spinner_type = (Spinner) view.findViewById(R.id.spinner_type);
		
		
		//选择参照系
		String[] item = getResources().getStringArray(R.array.dxpc_type_names);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_no,item);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		spinner_type.setAdapter(adapter);
		// The setSelection call in initViews also fires this listener. Because the restored type
		// equals xm_data.type, restoring does not set end and so does not mark the data as
		// changed.
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(DxpcMainActivity.xm_data.type != position)
				{
					end = 0;
					DxpcMainActivity.xm_data.type = position;
				}
					
				if(layout_dt != null)
				{
					// Views must be detached first: each widget instance is reused, and a View can
					// have only one parent, so adding it again without removing it throws an
					// IllegalStateException.
					layout_dt.removeAllViews();
					
					// Types 0 and 4 show A, B and their bearing and distance. Type 1 adds the copy
					// button and C, D. Type 2 adds C only. Type 3 shows B, C and the B→C pair.
					if(position == 0)
					{
						layout_dt.addView(et_a);
						layout_dt.addView(et_b);
						layout_dt.addView(et_abfwj);
						layout_dt.addView(et_abpj);
					}
					else if(position == 1)
					{
						layout_dt.addView(et_a);
						layout_dt.addView(et_b);
						layout_dt.addView(et_abfwj);
						layout_dt.addView(et_abpj);
						layout_dt.addView(btn_1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						layout_dt.addView(et_c);
						layout_dt.addView(et_d);
						layout_dt.addView(et_cdfwj);
						layout_dt.addView(et_cdpj);
					}
					else if(position == 2)
					{
						layout_dt.addView(et_a);
						layout_dt.addView(et_b);
						layout_dt.addView(et_abfwj);
						layout_dt.addView(et_abpj);
						layout_dt.addView(et_c);
					}
					else if(position == 3)
					{
						layout_dt.addView(et_b);
						layout_dt.addView(et_c);
						layout_dt.addView(et_bcfwj);
						layout_dt.addView(et_bcpj);
					}
					else if(position == 4)
					{
						layout_dt.addView(et_a);
						layout_dt.addView(et_b);
						layout_dt.addView(et_abfwj);
						layout_dt.addView(et_abpj);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	

		// Every coordinate field gets a watcher, and each watcher recomputes all three point
		// pairs, so whichever field is edited, every derived field stays current.
		et_a.x.addTextChangedListener(new ZhutextWatcher(et_a.x));
		et_a.y.addTextChangedListener(new ZhutextWatcher(et_a.y));
		et_b.x.addTextChangedListener(new ZhutextWatcher(et_b.x));
		et_b.y.addTextChangedListener(new ZhutextWatcher(et_b.y));
		et_c.x.addTextChangedListener(new ZhutextWatcher(et_c.x));
		et_c.y.addTextChangedListener(new ZhutextWatcher(et_c.y));
		et_d.x.addTextChangedListener(new ZhutextWatcher(et_d.x));
		et_d.y.addTextChangedListener(new ZhutextWatcher(et_d.y));
		
		
		//初始化 t未知点个数
		et_wzdgs.setText((DxpcMainActivity.xm_data.num!=0?""+DxpcMainActivity.xm_data.num:""));
		//初始化 t参照系类型
		spinner_type.setSelection(DxpcMainActivity.xm_data.type);
		//初始化 t已知点个数和数据
		List<DmXYEditView> list = new ArrayList<DmXYEditView>();
		if(DxpcMainActivity.xm_data.type == 0)
		{
			list.add(et_a);
			list.add(et_b);
		}else if(DxpcMainActivity.xm_data.type == 1)
		{
			list.add(et_a);
			list.add(et_b);
			list.add(et_c);
			list.add(et_d);
		}else if(DxpcMainActivity.xm_data.type == 2)
		{
			list.add(et_a);
			list.add(et_b);
			list.add(et_c);
		}else if(DxpcMainActivity.xm_data.type == 3)
		{
			list.add(et_b);
			list.add(et_c);
		}else if(DxpcMainActivity.xm_data.type == 4)
		{
			list.add(et_a);
			list.add(et_b);
		}
		// The loop is bounded by both sizes, so a shorter inC, or a type outside 0..4 (which
		// leaves the list empty), just fills fewer widgets.
		for(int i = 0; i < DxpcMainActivity.xm_data.inC.size() && i < list.size(); i++)
			list.get(i).setXY(DxpcMainActivity.xm_data.inC.get(i));

		cssj();
	}
	
	public void cssj()
	{
		// The sample-data picker is set up only when App.cs is true; otherwise spinner_cs_type
		// keeps whatever visibility the layout gives it.
		if(App.cs == true)
		{	
			spinner_cs_type.setVisibility(View.VISIBLE);
			
			int size = 6;
			String[] item = new String[size];//定义数组并为它分配空间
			for (int i = 0; i < size; i++) {
				item[i] = "测试数据——" + (i+1);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, item);
			adapter.setDropDownViewResource(R.layout.spinner_list);
			spinner_cs_type.setAdapter(adapter);
			spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					if(cs_type == 0)
					{
						cs_type = 1;
						return;
					}

					// Each sample first selects its type, which rebuilds layout_dt and may set end
					// to 0, then fills the points. Setting the coordinates fires the watchers,
					// which fill in the bearings and distances. Last, it sets the unknown-point
					// count.
					int cs = position + 1;
					if(cs == 1)
					{
						spinner_type.setSelection(0);
						
						et_a.setXY(53651.854,51455.909);
						et_b.setXY(53743.136,50780.149);
						et_wzdgs.setText("4");
					}
					
					else if(cs == 2)
					{
						spinner_type.setSelection(2);
						
						et_a.setXY(2856972.477,470550.285);
						et_b.setXY(2856728.665,470052.101);
						et_c.setXY(2857392.006,463277.595);
						et_wzdgs.setText("13");
					}
					
					else if(cs == 3)
					{
						spinner_type.setSelection(1);
						
						et_a.setXY(4930116.714,433444.402);
						et_b.setXY(4930950.763,433499.157);
						et_c.setXY(4941064.485,431342.155);
						et_d.setXY(4941714.179,431491.938); 
						et_wzdgs.setText("16");
					}
							
					else if(cs == 4)
					{
						spinner_type.setSelection(3);
						
						et_b.setXY(3205757.954,501366.744);
						et_c.setXY(3205623.464,501544.819);
						et_wzdgs.setText("8");
					}
						
					else if(cs == 5)
					{
						spinner_type.setSelection(4);
						
						et_a.setXY(3205663.412,501282.387);
						et_b.setXY(3205577.436,501211.106);
						et_wzdgs.setText("4");
					}
					
					else if(cs == 6)
					{
						spinner_type.setSelection(1);
						
						et_a.setXY(3117647.8256,108816.8813); 
						et_b.setXY(3117939.5515,108309.9326);
						et_c.setXY(3117964.700,112815.388);
						et_d.setXY(3117865.181,112929.338);
						et_wzdgs.setText("8");
					}
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}
	}

	private void initData() 
	{

	}
	
	//坐标改变时重新计算方位角和平距
	public class ZhutextWatcher implements TextWatcher
	{
		/**
		 * The field this watcher was registered on; only onTextChanged does any work.
		 */
		private EditText mEditText;
		
		public ZhutextWatcher (EditText et) 
		{
			this.mEditText = et;
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			FaiMath.getDouble(mEditText.getText().toString());
			
			// AB方位角
			if(et_a.getNoNumber()==false && et_b.getNoNumber()==false)
			{
				double ab_fwj = FaiMath.getAngle(et_a.getXY(),et_b.getXY());
				et_abfwj.setAngle(ab_fwj);
				
				double ab_pj = FaiMath.dist(et_a.getXY(),et_b.getXY());
				et_abpj.setET(ab_pj);
			}
			else
			{
				et_abfwj.setAngle("", "", "");//未知
				et_abpj.setET("");//未知
			}
			
			// CD方位角
			if(et_c.getNoNumber()==false && et_d.getNoNumber()==false)
			{
				double cd_fwj = FaiMath.getAngle(et_c.getXY(),et_d.getXY());
				et_cdfwj.setAngle(cd_fwj);
				
				double cd_pj = FaiMath.dist(et_c.getXY(),et_d.getXY());
				et_cdpj.setET(cd_pj);
			}
			else
			{
				et_cdfwj.setAngle("", "", "");//未知
				et_cdpj.setET("");//未知
			}
			
			// BC方位角
			if(et_b.getNoNumber()==false && et_c.getNoNumber()==false)
			{
				double bc_fwj = FaiMath.getAngle(et_b.getXY(),et_c.getXY());
				et_bcfwj.setAngle(bc_fwj);
				
				double bc_pj = FaiMath.dist(et_b.getXY(),et_c.getXY());
				et_bcpj.setET(bc_pj);
			}
			else
			{
				et_bcfwj.setAngle("", "", "");//未知
				et_bcpj.setET("");//未知
			}
			
		}

	}
	
	
	/**
	 * Checks the points the current type requires, using the same grouping as the layout, and
	 * stops at the first missing group with a dialog. It then checks the unknown-point count. It
	 * returns true only when all of these are present; a type outside 0..4 checks only the count.
	 */
	public boolean pd()
	{
		if(DxpcMainActivity.xm_data.type == 0 || DxpcMainActivity.xm_data.type == 4)
		{
			if(et_a.getNoNumber() || et_b.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
				return false;
			}
		}
		else if(DxpcMainActivity.xm_data.type == 1)
		{
			if(et_a.getNoNumber() || et_b.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
				return false;
			}
			else if(et_c.getNoNumber() || et_d.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "C、D点有参数为空", null);
				return false;
			}
		}
		else if(DxpcMainActivity.xm_data.type == 2)
		{
			if(et_a.getNoNumber() || et_b.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "A、B点有参数为空", null);
				return false;
			}
			else if(et_c.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "C点有参数为空", null);
				return false;
				}
		}
		else if(DxpcMainActivity.xm_data.type == 3)
		{
			if(et_b.getNoNumber() || et_c.getNoNumber())
			{
				ContextUtils.showDialog(getActivity(), "B、C点有参数为空", null);
				return false;
			}
		}
		
		if(EditTextUtil.getNoNumber(et_wzdgs))
		{
			ContextUtils.showDialog(getActivity(), "未知点个数为空", null);
			return false;
		}
		
		
		return true;
	}
	
	//保存数据
	public void bcsql()
	{
		// The stored int is compared with the parsed double. With 4 stored, "4" matches and
		// nothing changes; "5" sets end to 0 and stores 5. The int cast truncates a text like
		// "4.7" to 4.
		if(DxpcMainActivity.xm_data.num != FaiMath.getDouble(et_wzdgs.getText().toString()))
		{
			end = 0;
			DxpcMainActivity.xm_data.num = (int) FaiMath.getDouble(et_wzdgs.getText().toString());
		}
		
		if(DxpcMainActivity.xm_data.type == 0 || DxpcMainActivity.xm_data.type == 4)
		{
			// Only indices present in the old inC are compared with the widgets, in the same order
			// initViews restores them. Any differing x or y marks a change. inC is then replaced
			// with the current values.
			for(int i = 0; i<DxpcMainActivity.xm_data.inC.size(); i++) {
				if(i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y))
					end = 0;
				if(i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y))
					end = 0;
			}
			DxpcMainActivity.xm_data.inC.clear();
			DxpcMainActivity.xm_data.inC.add(et_a.getXY());
			DxpcMainActivity.xm_data.inC.add(et_b.getXY());
		}
		else if(DxpcMainActivity.xm_data.type == 1)
		{
			for(int i = 0; i<DxpcMainActivity.xm_data.inC.size(); i++) {
				if(i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y))
					end = 0;
				if(i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y))
					end = 0;
				if(i == 2 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y))
					end = 0;
				if(i == 3 && (DxpcMainActivity.xm_data.inC.get(i).x != et_d.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_d.getXY().y))
					end = 0;
			}
			DxpcMainActivity.xm_data.inC.clear();
			DxpcMainActivity.xm_data.inC.add(et_a.getXY());
			DxpcMainActivity.xm_data.inC.add(et_b.getXY());
			DxpcMainActivity.xm_data.inC.add(et_c.getXY());
			DxpcMainActivity.xm_data.inC.add(et_d.getXY());
		}
		else if(DxpcMainActivity.xm_data.type == 2)
		{
			for(int i = 0; i<DxpcMainActivity.xm_data.inC.size(); i++) {
				if(i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_a.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_a.getXY().y))
					end = 0;
				if(i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y))
					end = 0;
				if(i == 2 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y))
					end = 0;
			}
			DxpcMainActivity.xm_data.inC.clear();
			DxpcMainActivity.xm_data.inC.add(et_a.getXY());
			DxpcMainActivity.xm_data.inC.add(et_b.getXY());
			DxpcMainActivity.xm_data.inC.add(et_c.getXY());
		}
		else if(DxpcMainActivity.xm_data.type == 3)
		{
			for(int i = 0; i<DxpcMainActivity.xm_data.inC.size(); i++) {
				if(i == 0 && (DxpcMainActivity.xm_data.inC.get(i).x != et_b.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_b.getXY().y))
					end = 0;
				if(i == 1 && (DxpcMainActivity.xm_data.inC.get(i).x != et_c.getXY().x || DxpcMainActivity.xm_data.inC.get(i).y != et_c.getXY().y))
					end = 0;
			}
			DxpcMainActivity.xm_data.inC.clear();
			DxpcMainActivity.xm_data.inC.add(et_b.getXY());
			DxpcMainActivity.xm_data.inC.add(et_c.getXY());
		}
		
		// wc is updated only when something changed. DxpcMainActivity.bcsql receives end either
		// way, and end is then reset so the next save starts from "unchanged".
		if(end != -1)
			DxpcMainActivity.xm_data.wc = end;
			
		DxpcMainActivity.bcsql(end, getActivity());
		end = -1;
	}
	
	@Override
	public void onPause() {
		// The save runs without calling pd, so partly filled inputs are still stored whenever the
		// fragment pauses.
		bcsql();
		super.onPause();
	}

	@Override
	public void onResume() {
		

		super.onResume();
	}
}
