/*
 * Lets the user enter a list of points, each with a name and two angles L and B, along with shared
 * projection settings: zone type, custom L0, height H, and offsets xp/yp. It runs a Gauss forward
 * projection for every point and, once three or more points all have results, shows the polygon's
 * perimeter and areas. The list `data` is the same object as
 * GstyMainActivity.xm_data.inputZhengsuan, so row edits write straight into project state. The
 * settings live in xm_data.Zhengsuan. Any settings edit clears xm_data.Zhengsuanend, and per-row
 * results and the area block are shown only while that flag is 1. onCreateView must run initViews
 * before initData, because the test-data setup and the height measurement both use the adapter and
 * views that initViews creates.
 */
package com.nortetia.daoluceliang.gauss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.gauss.beans.Duobianxing;
import com.nortetia.daoluceliang.gauss.beans.GstylsData;
import com.nortetia.daoluceliang.gauss.excel.GstyExcel;
import com.nortetia.daoluceliang.views.EditViewBL;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamZhengsuan;
import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;
import com.nortetia.service.ResMathCloud;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class GaussZhengsuanFragment extends Fragment {

	/**
	 * Starts as an empty list, but initViews replaces it with xm_data.inputZhengsuan, so adding,
	 * removing or clearing rows here changes the project list itself.
	 */
	private ArrayList<ParamZhengsuan> data = new ArrayList<ParamZhengsuan>();
	private CoorXYEditView in_xyp;
	private AngleEditView in_customL0;
	private OneEditView gc;
	private CommonNoEfficientAdapter adapter;

	/**
	 * newnumber and index are passed to ViewHolderDaolu.setOneOnTouchListener for every input
	 * field, and index is updated by the touch listener and by the add button.
	 */
	EditText newnumber = null;
	int index = -1;
	private ListView listView;
	OneEditView one_zc, one_mj1, one_mj2, one_mj3,one_bt;
	private Spinner mSpinner_dudai;
	Spinner spinner_cs_type;
	/**
	 * Shared by all row inputs; the touched view's tag must be numeric or parseInt throws.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only the finger-up event records the field; returning false lets the EditText
				// still take focus and place the cursor.
				index = Integer.parseInt(v.getTag().toString());
			}
			return false;
		}
	};
	ResMathCloud result = null;
	/**
	 * The test spinner fires onItemSelected once when its adapter is set, and this flag makes that
	 * first call a no-op.
	 */
	int cs_type = 0;// 0表示第一次进入，1表示有调用过
	/**
	 * Handed to bcsql when the fragment pauses, then put back to -1.
	 */
	int end=-1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry "dlclid"; the id selects the DlcllsBean that the save button
		// writes control points into.
		Bundle bundle = getArguments();
		dlcl_id = bundle.getInt("dlclid");
		View msg = inflater.inflate(R.layout.gsty_fragment_zhengsuan,
				container, false);
		initViews(msg);
		initData();
		// Measured after initViews has built the adapter, so the list is sized to all rows; mianji
		// then decides whether the area block is visible.
		setListViewHeightBasedOnChildren(listView, adapter);
		mianji();
		return msg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	int dlcl_id;

	/**
	 * Inserts an empty row; position must be within 0..size, as with ArrayList.add.
	 */
	private void addOnItem(int position) {
		ParamZhengsuan on = new ParamZhengsuan();
		data.add(position, on);
	}

	private void initViews(View v) {
		one_bt = (OneEditView) v.findViewById(R.id.one_bt);
		one_zc = (OneEditView) v.findViewById(R.id.one_zc);
		one_mj1 = (OneEditView) v.findViewById(R.id.one_mj1);
		one_mj2 = (OneEditView) v.findViewById(R.id.one_mj2);
		one_mj3 = (OneEditView) v.findViewById(R.id.one_mj3);

		gc = (OneEditView) v.findViewById(R.id.gaocheng);
		in_xyp = (CoorXYEditView) v.findViewById(R.id.layout_changshu);
		in_customL0 = (AngleEditView) v.findViewById(R.id.layout_zhongyang);
		in_customL0.setVisibility(View.GONE);

		mSpinner_dudai = (Spinner) v.findViewById(R.id.spinner_dudai);
		GstylsData xmdata = GstyMainActivity.xm_data;
		String[] code_type = xmdata.dudai_type_names;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_no, code_type);

		adapter.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_dudai.setAdapter(adapter);
		mSpinner_dudai
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int n_type, long id) {

						// A reselection of the current type changes nothing; a real change clears
						// the result flag and rebinds, so every row re-evaluates its zone fields
						// and hides stale coordinates.
						if (GstyMainActivity.xm_data.Zhengsuan.n_type != n_type) {
							GstyMainActivity.xm_data.Zhengsuan.n_type = n_type;

							GstyMainActivity.xm_data.Zhengsuanend = 0;
							GaussZhengsuanFragment.this.adapter.setDataList(data);
							setListViewHeightBasedOnChildren(listView, GaussZhengsuanFragment.this.adapter);
						}

						// Types 0 and 1 hide the custom L0 input and type 2 shows it; any other
						// index leaves its visibility unchanged.
						if (n_type == 0) {
							in_customL0.setVisibility(View.GONE);
						} else if (n_type == 1) {
							in_customL0.setVisibility(View.GONE);

						} else if (n_type == 2) {
							// 任意带的情况才显示输入中央子午线
							in_customL0.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		// The saved settings are written into the views before the text watchers are attached
		// below, so restoring them does not clear Zhengsuanend.
		gc.setET(GstyMainActivity.xm_data.Zhengsuan.H);
		in_xyp.setXY(GstyMainActivity.xm_data.Zhengsuan.xp,
				GstyMainActivity.xm_data.Zhengsuan.yp);

		in_customL0.setAngle(GstyMainActivity.xm_data.Zhengsuan.L0);

		if (GstyMainActivity.xm_data.Zhengsuan.n_type == 0) {
			mSpinner_dudai.setSelection(0);
		}
		if (GstyMainActivity.xm_data.Zhengsuan.n_type == 1) {
			mSpinner_dudai.setSelection(1);
		}
		if (GstyMainActivity.xm_data.Zhengsuan.n_type == 2) {
			mSpinner_dudai.setSelection(2);
		}

		gc.et.addTextChangedListener(new ZhutextWatcher(gc.et));
		in_xyp.x.addTextChangedListener(new ZhutextWatcher(in_xyp.x));
		in_xyp.y.addTextChangedListener(new ZhutextWatcher(in_xyp.y));
		in_customL0.d.addTextChangedListener(new ZhutextWatcher(in_customL0.d));
		in_customL0.f.addTextChangedListener(new ZhutextWatcher(in_customL0.f));
		in_customL0.m.addTextChangedListener(new ZhutextWatcher(in_customL0.m));

		spinner_cs_type = (Spinner) v.findViewById(R.id.spinner_cs_type);

		// From here on `data` is the shared project list; an empty list gets one blank row so
		// there is always a row to edit.
		data = GstyMainActivity.xm_data.inputZhengsuan;

		if (data.size() == 0) {
			addOnItem(0);
		}

		listView = (ListView) v.findViewById(R.id.list);
		// The adapter calls convert for each visible row, and setViewvalue binds that row and its
		// listeners.
		this.adapter = new CommonNoEfficientAdapter<ParamZhengsuan>(getActivity(),
				data, R.layout.gsty_layout_zhengsuan) {

			@Override
			public void convert(ViewHolderDaolu helper, ParamZhengsuan item,
					int pos) {
				setViewvalue(helper, item, pos);
			}
		};
		listView.setAdapter(this.adapter);

		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Clearing focus when a drag starts keeps a recycled row from holding the focused
				// field.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// ListView 拖动的时候 关闭softinput
					View vv = getActivity().getCurrentFocus();
					if (vv != null)
						vv.clearFocus();
				}
			}
		};

		listView.setOnScrollListener(onScrollListener);

	}

	private void initData() {

		cssj();
	}
// 面积等信息
	public void  mianji(){
		// The title view shows only its name, never its input box.
		one_bt.et.setVisibility(View.GONE);
		if(data.size()>=3 && GstyMainActivity.xm_data.Zhengsuanend == 1){
			List<Point> waiJiePoints = new ArrayList<Point>();
			String name="";
			for (int i = 0; i < data.size(); i++) {
				if(data.get(i).re!=null&&  GstyMainActivity.xm_data.Zhengsuanend == 1){
					waiJiePoints.add(new Point(data.get(i).re.x, data.get(i).re.y));
					// Names are joined with "—" and no trailing separator, e.g. rows A, B and C
					// give "A—B—C".
					name+=data.get(i).name+(i==data.size()-1?"":"—");
				}else{
					one_bt.setVisibility(View.GONE);
					one_zc.setVisibility(View.GONE);
					one_mj1.setVisibility(View.GONE);
					one_mj2.setVisibility(View.GONE);
					one_mj3.setVisibility(View.GONE);
					return;
				}
			}
			if(data.size()==waiJiePoints.size()){
				one_bt.setVisibility(View.VISIBLE);
				one_zc.setVisibility(View.VISIBLE);
				one_mj1.setVisibility(View.VISIBLE);
				one_mj2.setVisibility(View.VISIBLE);
				one_mj3.setVisibility(View.VISIBLE);
				one_bt.setName("多边形 "+name+" 的周长与面积");
				double zc = Duobianxing.zhouchang(waiJiePoints);
				one_zc.setET(DoubleUtil.killling(DoubleUtil.round(zc, 4, 4)));
				double mj1 = Duobianxing.mianji_touyingx(waiJiePoints);
				one_mj1.setET(DoubleUtil.killling(DoubleUtil.round(mj1, 4, 4)));
				// The same area is shown again divided by 10000 and by 666.66666666; e.g. an area
				// of 20000 gives 2.0 and about 30.0.
				double mj2 = Duobianxing.mianji_touyingx(waiJiePoints)/10000.0;
				one_mj2.setET(DoubleUtil.killling(DoubleUtil.round(mj2, 8, 4)));
				double mj3 = Duobianxing.mianji_touyingx(waiJiePoints)/666.66666666;
				one_mj3.setET(DoubleUtil.killling(DoubleUtil.round(mj3, 4, 4)));
				
			}
		}else{
			one_bt.setVisibility(View.GONE);
			one_zc.setVisibility(View.GONE);
			one_mj1.setVisibility(View.GONE);
			one_mj2.setVisibility(View.GONE);
			one_mj3.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Copies one row's edits back into its ParamZhengsuan item. A change to either angle clears
	 * item.re, so that row's old projected result is no longer shown or used for the area.
	 */
	private class CustomTextWatcher extends BaseTextWatcher {
		ParamZhengsuan item;
		ViewHolderDaolu helper;

		public CustomTextWatcher(ParamZhengsuan item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The EditText is the one given through setEditText, and comparing it with the row's
			// fields tells which item field to update.
			EditText editText = getEditText();
			FaiMath.getDouble(editText.getText().toString());

			EditViewBL ed = (EditViewBL) helper.getView(R.id.layout_bl);
			if (editText == helper.getOneEdit(R.id.title_name).et) {
				// 点名
				item.name = helper.getOneEdit(R.id.title_name).getETStr();
			} else if (editText == ed.layout_lon.d
					|| editText == ed.layout_lon.f
					|| editText == ed.layout_lon.m) {
				// 角度
				item.L = ed.layout_lon.getAngle();
				item.re = null;
			} else if (editText == ed.layout_lan.d
					|| editText == ed.layout_lan.f
					|| editText == ed.layout_lan.m) {
				// 角度
				item.B = ed.layout_lan.getAngle();
				item.re = null;
			}
		}
	}

	/**
	 * Binds one row, re-running on each adapter rebind. It shows the name and angles and, for zone
	 * types other than 2, the zone number and angle that GstyExcel derives from the type, L0, n
	 * and the row's L. It shows the projected result only when present and the flag is 1, then
	 * wires focus navigation and the add, delete and save buttons.
	 */
	private void setViewvalue(final ViewHolderDaolu helper,
			final ParamZhengsuan item, final int pos) {
		helper.getOneEdit(R.id.title_name).setET(item.name);
		helper.getOneEdit(R.id.title_name).setName("点名" + (pos + 1));
		EditViewBL ed = (EditViewBL) helper.getView(R.id.layout_bl);
		ed.layout_lon.setAngle(item.L);
		ed.layout_lan.setAngle(item.B);

		ed.setTvname("点名" + (pos + 1) + "：");
		ed.setName(helper.getOneEdit(R.id.title_name).et);
		
		// 度带
		if (GstyMainActivity.xm_data.Zhengsuan.n_type != 2) {
			// 不是任意带
			helper.getOneEdit(R.id.one_dh).setVisibility(View.VISIBLE);
			helper.getAngleEdit(R.id.ang_jd).setVisibility(View.VISIBLE);
			helper.getOneEdit(R.id.one_dh).setET(
					GstyExcel.getN(GstyMainActivity.xm_data.Zhengsuan.n_type,
							item.L), "0");
			double jd = GstyExcel.getJingdu(0,
					GstyMainActivity.xm_data.Zhengsuan.n_type,
					GstyMainActivity.xm_data.Zhengsuan.L0, item.L, GstyMainActivity.xm_data.Zhengsuan.n);
			helper.getAngleEdit(R.id.ang_jd).setAngle(jd,"5");
		} else {
			// 是任意带
			helper.getOneEdit(R.id.one_dh).setVisibility(View.GONE);
			helper.getAngleEdit(R.id.ang_jd).setVisibility(View.GONE);
		}
		
		
		// 投影坐标
		if (item.re != null&& GstyMainActivity.xm_data.Zhengsuanend == 1) {
			((CoorXYTextView) helper.getView(R.id.laout_xy)).setXY(
					item.re.x, item.re.y);
			((AngleEditView) helper.getView(R.id.layout_r)).setAngle(item.re.r,"5");
		}

		// 设置浮点keyboard,软键盘间的上一 下一项
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.title_name).et,
				pos, newnumber, index, 1, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lon.d, pos,
				newnumber, index, 2, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lon.f, pos,
				newnumber, index, 3, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lon.m, pos,
				newnumber, index, 4, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lan.d, pos,
				newnumber, index, 5, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lan.f, pos,
				newnumber, index, 6, listener);
		ViewHolderDaolu.setOneOnTouchListener(ed.layout_lan.m, pos,
				newnumber, index, 7, listener);
		// Inserts a blank row after this one and targets its name field, e.g. pos 2 gives index
		// 31: the new row number 3 followed by field number 1. The area block is hidden because
		// the new row has no result yet.
		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新增点
				addOnItem(pos + 1);
				adapter.setDataList(data);
				setListViewHeightBasedOnChildren(listView, adapter);
				listView.smoothScrollToPosition(pos + 1);
				index = Integer.parseInt((pos + 1) + "" + 1);
				
				GstyMainActivity.bcsql(-1,-1,-1,getActivity());
				one_bt.setVisibility(View.GONE);
				one_zc.setVisibility(View.GONE);
				one_mj1.setVisibility(View.GONE);
				one_mj2.setVisibility(View.GONE);
				one_mj3.setVisibility(View.GONE);
			}
		});

		// At least one row is always kept. `pos` is the position from the last bind, and rebinding
		// after the removal refreshes every row's position.
		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除
				if (data.size() > 1) {
					data.remove(pos);
					adapter.setDataList(data);
					setListViewHeightBasedOnChildren(listView, adapter);
					GstyMainActivity.bcsql(-1, -1, -1,getActivity());
					
					one_bt.setVisibility(View.GONE);
					one_zc.setVisibility(View.GONE);
					one_mj1.setVisibility(View.GONE);
					one_mj2.setVisibility(View.GONE);
					one_mj3.setVisibility(View.GONE);
				}
			}
		});

		helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(
				item, helper));

		// Saves this point as a control point only when it has a name and a computed x,y; the
		// record is stamped with the current time.
		helper.setOnClickListener(R.id.btn_1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (helper.getOneEdit(R.id.title_name).getisEmpty()) {
					ContextUtils.showDialog(getActivity(), "点名不能为空", null);
					return;
				}
				if (item.re == null || ((CoorXYTextView) helper.getView(R.id.laout_xy))
						.getisEmpty()) {
					ContextUtils.showDialog(getActivity(), "坐标x,y不能为空", null);
					return;
				}
				KzdBean bean = new KzdBean();
				bean.dm = item.name;
				bean.x = item.re.x;
				bean.y = item.re.y;
				bean.pmdj="高斯正算点";
				bean.scdw="施工单位";
				bean.date = System.currentTimeMillis();
				DlcllsBean.get(dlcl_id, getActivity()).addKzd(getActivity(), bean, 0,
						true);
			}
		});

		// Each of the six angle fields gets its own watcher, because the watcher compares its own
		// EditText against the row's fields to pick between L and B.
		EditText[] LBs = { ed.layout_lon.d, ed.layout_lon.f, ed.layout_lon.m,
				ed.layout_lan.d, ed.layout_lan.f, ed.layout_lan.m };
		for (int i = 0; i < LBs.length; i++) {
			CustomTextWatcher tw = new CustomTextWatcher(item, helper);
			tw.setEditText(LBs[i]);
			LBs[i].addTextChangedListener(tw);
		}
	}

	/**
	 * Sizes the ListView to show every row at once. Each row is measured unconstrained and the
	 * heights are summed, plus one divider between each pair; e.g. 3 rows of 100 px with 2 px
	 * dividers give 300 + 2*2 = 304 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			CommonNoEfficientAdapter adapter) {
		if (adapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Projects every row with a fresh Gaussprojection and stores the result in the row's `re`,
	 * then rebinds, saves with bcsql and recomputes the area block. If any row throws, only a
	 * dialog is shown, and the rows before it keep their new results.
	 */
	public void doCalcute() {
		try {
			GstyMainActivity.xm_data.getZhengsuan();
			for (int i = 0; i < data.size(); i++) {
				Gaussprojection gs = new Gaussprojection();
				gs.setParam(data.get(i));
				gs.gaussZhengsuan();
				data.get(i).re = (ResultZhengsuan) gs.getResult();
			}
			adapter.setDataList(data);
			setListViewHeightBasedOnChildren(listView, adapter);
			GstyMainActivity.bcsql(1,-1,-1,getActivity());
			mianji();
		} catch (Exception e) {
			ContextUtils.showDialog(getActivity(), "计算错误", null);
		}
	}
	// 测试数据
	public void cssj() {
		// The settings setters below change fields that already have ZhutextWatcher attached from
		// initViews, so their values also reach xm_data.
		if (App.cs) {
			spinner_cs_type.setVisibility(View.VISIBLE);
			cs_type = 0;
			String[] xx={"\n答案：xy(2505788.356, 406164.803)\n子午收敛角(-0,21,05.50154)\n"
					+ "答案：xy(2493038.151, 405552.812)\n子午收敛角(-0,21,06.56382 )",""};
			String[] abc = new String[xx.length];
			for (int i = 0; i < xx.length; i++) {
				abc[i]="正算1954测试数据——"+ (i+1)+xx[i];
				if(i==1){
				abc[i]="正算1980测试数据——"+ (i+1)+xx[i];}
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_no, abc);

			adapter.setDropDownViewResource(R.layout.spinner_list);
			spinner_cs_type.setAdapter(adapter);

			spinner_cs_type
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (cs_type == 0) {
								cs_type = 1;
								return;
							}

							int b = position + 1;
							if (b == 1) {
								mSpinner_dudai.setSelection(2);
								// 任意带
								in_customL0.setAngle(114.0, 0.0, 0.0);
								gc.setET("0");
								in_xyp.setXY(0, 500000);
								// This clears the shared project list, not a copy, so existing
								// rows are lost.
								data.clear();

								ParamZhengsuan on = new ParamZhengsuan();

								on.L = FaiMath.angle3to1(113, 5, 13.68466);
								on.B = FaiMath.angle3to1(22, 38, 49.52623);
								data.add(on);

								on = new ParamZhengsuan();
								on.L = FaiMath.angle3to1(113, 4, 55.00186);
								on.B = FaiMath.angle3to1(22, 31, 54.96727);
								data.add(on);
							} else if (b == 2) {
								mSpinner_dudai.setSelection(2);
								// 任意带
								in_customL0.setAngle(111.0, 0.0, 0.0);
								gc.setET(0.0);
								in_xyp.setXY(0, 500000);
								data.clear();
								
								ParamZhengsuan on = new ParamZhengsuan();
								on.name="二塘大圆盘";
								on.L = Angle.getdfmTodu(113.051368466);
								on.B = Angle.getdfmTodu(22.384952623);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="渠黎医院";
								on.L = Angle.getdfmTodu(113.045500186);
								on.B = Angle.getdfmTodu(22.315496727);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="硝氨厂";
								on.L = Angle.getdfmTodu(113.032021577);
								on.B = Angle.getdfmTodu(22.383970442);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="扶绥中学";
								on.L = Angle.getdfmTodu(113.024290165);
								on.B = Angle.getdfmTodu(22.380352353);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="氮肥厂";
								on.L = Angle.getdfmTodu(113.022979765);
								on.B = Angle.getdfmTodu(22.365435915);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="渠黎中学";
								on.L = Angle.getdfmTodu(113.040283240);
								on.B = Angle.getdfmTodu(22.365228043);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="龙须塘";
								on.L = Angle.getdfmTodu(113.034397260);
								on.B = Angle.getdfmTodu(22.380906116);
								data.add(on);

								on = new ParamZhengsuan();
								on.name="滑石公司";
								on.L = Angle.getdfmTodu(113.054200255);
								on.B = Angle.getdfmTodu(22.380070728);
								data.add(on);
							}

							GaussZhengsuanFragment.this.adapter.setDataList(data);
							setListViewHeightBasedOnChildren(listView,
									GaussZhengsuanFragment.this.adapter);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}
	}

	@Override
	public void onPause() {
		// Saves project state each time the fragment leaves the foreground.
		GstyMainActivity.bcsql(end,-1,-1,getActivity());
		end = -1;
		super.onPause();
	}
	// 输入参数
	public class ZhutextWatcher implements TextWatcher {

		private EditText mEditText;

		public ZhutextWatcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			double datavalue = FaiMath.getDouble(mEditText.getText().toString());

			// 中央经线
			if (mEditText == in_customL0.d || mEditText == in_customL0.f
					|| mEditText == in_customL0.m) {
				GstyMainActivity.xm_data.Zhengsuan.L0 = in_customL0.getAngle();
			} else if (mEditText == gc.et) {// 高程
				GstyMainActivity.xm_data.Zhengsuan.H = datavalue ;
			} else if (mEditText == in_xyp.x) { // 坐标
				GstyMainActivity.xm_data.Zhengsuan.xp = datavalue;
			} else if (mEditText == in_xyp.y) {
				GstyMainActivity.xm_data.Zhengsuan.yp = datavalue;
			}
			// Every settings change, even one that leaves the value the same, clears the result
			// flag, so per-row results and the area block stay hidden until the next doCalcute.
			GstyMainActivity.xm_data.Zhengsuanend = 0;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
