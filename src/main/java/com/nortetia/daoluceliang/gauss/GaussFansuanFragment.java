/*
 * A screen that converts a list of plane x/y points to geographic angles with Gauss projection.
 * Parameter fields and the row list write straight into the shared GstyMainActivity.xm_data:
 * Fansuan holds the parameters, inputFansuan holds the rows, and Fansuanend is a step flag that
 * any edit resets to 0. doCalcute runs each row through Gaussprojection and stores the result in
 * the row, which setViewvalue shows only while Fansuanend is 1. mianji adds a perimeter and area
 * panel once there are at least three points and the flag is 1. Row and count changes are saved
 * through GstyMainActivity.bcsql.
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
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamFansuan;
import com.nortetia.mathcommon.gauss.result.ResultFansuan;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that expects the argument "dlclid" in its arguments bundle, which selects the control
 * point source used by the row lookup buttons.
 */
public class GaussFansuanFragment extends Fragment {

	/**
	 * Row adapter over data; setViewvalue fills each row view, so a refresh through setDataList
	 * rebuilds every row from its ParamFansuan.
	 */
	private CommonNoEfficientAdapter adapter;

	private ListView listView;
	// 高斯投影主要参数
	private AngleEditView ang_jd;
	private CoorXYEditView in_xyp;
	private AngleEditView in_customL0;
	private Spinner mSpinner_dudai;
	private OneEditView daihao;
	private OneEditView gc;
	OneEditView one_bt, one_zc, one_mj1, one_mj2, one_mj3;
	Spinner spinner_cs_type;
	EditText newnumber = null;// 当前editview
	/**
	 * Code of the row field last touched or to be focused; the add handler builds it as row number
	 * followed by field code, and -1 means none.
	 */
	int index = -1;
	/**
	 * Records the touched field's tag as an integer code on finger release. It returns false so
	 * the EditText still gets the touch for focus and cursor handling.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = Integer.parseInt(v.getTag().toString());
			}
			return false;
		}
	};

	/**
	 * Swallows the first selection callback of the test-data spinner (0 means not yet seen), so
	 * opening the screen does not replace the user's rows with test data.
	 */
	int cs_type = 0;
	/**
	 * Step value passed to bcsql on pause, then reset to -1.
	 */
	int end = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initViews binds data to the shared list and builds the adapter, cssj in
		// initData needs the views it finds, and the height and area panel need both.
		dlcl_id = getArguments().getInt("dlclid");
		View view = inflater.inflate(R.layout.gsty_fragment_fansuan, container,
				false);

		initViews(view);
		initData();
		setListViewHeightBasedOnChildren(listView, adapter);
		mianji();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Id read from the fragment arguments and passed to DlcllsBean.get for control point lookups.
	 */
	int dlcl_id;

	/**
	 * Inserts an empty row at position; callers refresh the adapter and the list height
	 * themselves.
	 */
	private void addOnItem(int position) {
		ParamFansuan p = new ParamFansuan();
		data.add(position, p);
	}

	private void initViews(View view) {
		one_bt = (OneEditView) view.findViewById(R.id.one_bt);
		one_zc = (OneEditView) view.findViewById(R.id.one_zc);
		one_mj1 = (OneEditView) view.findViewById(R.id.one_mj1);
		one_mj2 = (OneEditView) view.findViewById(R.id.one_mj2);
		one_mj3 = (OneEditView) view.findViewById(R.id.one_mj3);
		gc = (OneEditView) view.findViewById(R.id.gaocheng);
		daihao = (OneEditView) view.findViewById(R.id.daihao);
		in_xyp = (CoorXYEditView) view.findViewById(R.id.layout_changshu);
		ang_jd = (AngleEditView) view.findViewById(R.id.ang_jd);
		in_customL0 = (AngleEditView) view.findViewById(R.id.layout_zhongyang);
		in_customL0.setVisibility(View.GONE);

		mSpinner_dudai = (Spinner) view.findViewById(R.id.spinner_dudai);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_no, GstylsData.dudai_type_names);// 适配器
		adapter.setDropDownViewResource(R.layout.spinner_list);// 设置下拉列表框的下拉选项样式
		mSpinner_dudai.setAdapter(adapter);// 设置适配器

		mSpinner_dudai
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// 选择事件
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Only a real change of zone type resets Fansuanend and redraws the rows,
						// which hides stale results. A callback that repeats the stored type only
						// adjusts visibility.
						if (GstyMainActivity.xm_data.Fansuan.n_type != position) {
							GstyMainActivity.xm_data.Fansuan.n_type = position;
							GstyMainActivity.xm_data.Fansuanend = 0;// 计算步骤
							GaussFansuanFragment.this.adapter.setDataList(data);
							setListViewHeightBasedOnChildren(listView,
									GaussFansuanFragment.this.adapter);
						}
						// Types 0 and 1 are driven by the zone number field, while type 2 uses a
						// custom central meridian angle instead.
						if (position == 0) {
							in_customL0.setVisibility(View.GONE);
							daihao.setVisibility(View.VISIBLE);
							ang_jd.setVisibility(View.VISIBLE);
						} else if (position == 1) {
							in_customL0.setVisibility(View.GONE);
							daihao.setVisibility(View.VISIBLE);
							ang_jd.setVisibility(View.VISIBLE);
						} else if (position == 2) {
							in_customL0.setVisibility(View.VISIBLE);
							daihao.setVisibility(View.GONE);
							ang_jd.setVisibility(View.GONE);
						}
						// Refreshes the angle shown in ang_jd from the current type, L0 and zone
						// number, formatted with "5".
						ang_jd.setAngle(GstyExcel.getJingdu(1,
								GstyMainActivity.xm_data.Fansuan.n_type,
								GstyMainActivity.xm_data.Fansuan.L0, 0,
								GstyMainActivity.xm_data.Fansuan.n), "5");

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		gc.setET(GstyMainActivity.xm_data.Fansuan.H);
		in_xyp.setXY(GstyMainActivity.xm_data.Fansuan.xp,
				GstyMainActivity.xm_data.Fansuan.yp);
		in_customL0.setAngle(GstyMainActivity.xm_data.Fansuan.L0);
		daihao.setET(GstyMainActivity.xm_data.Fansuan.n);
		// Only types 0, 1 and 2 select an entry; any other stored value leaves the spinner's
		// default.
		if (GstyMainActivity.xm_data.Fansuan.n_type == 0) {
			mSpinner_dudai.setSelection(0);
		}
		if (GstyMainActivity.xm_data.Fansuan.n_type == 1) {
			mSpinner_dudai.setSelection(1);
		}
		if (GstyMainActivity.xm_data.Fansuan.n_type == 2) {
			mSpinner_dudai.setSelection(2);
		}

		// Registered after the fields are filled from xm_data, so loading the saved values does
		// not reset Fansuanend.
		gc.et.addTextChangedListener(new ZhutextWatcher(gc.et));
		daihao.et.addTextChangedListener(new ZhutextWatcher(daihao.et));
		in_xyp.x.addTextChangedListener(new ZhutextWatcher(in_xyp.x));
		in_xyp.y.addTextChangedListener(new ZhutextWatcher(in_xyp.y));
		in_customL0.d.addTextChangedListener(new ZhutextWatcher(in_customL0.d));
		in_customL0.f.addTextChangedListener(new ZhutextWatcher(in_customL0.f));
		in_customL0.m.addTextChangedListener(new ZhutextWatcher(in_customL0.m));

		spinner_cs_type = (Spinner) view.findViewById(R.id.spinner_cs_type);

		// data becomes the same list object as xm_data.inputFansuan, so row edits, adds and
		// deletes change the project data directly.
		data = GstyMainActivity.xm_data.inputFansuan;

		// Guarantees at least one editable row.
		if (data.size() == 0) {
			addOnItem(0);
		}

		listView = (ListView) view.findViewById(R.id.list);
		this.adapter = new CommonNoEfficientAdapter<ParamFansuan>(getActivity(),
				data, R.layout.gsty_layout_fansuan) {

			@Override
			public void convert(ViewHolderDaolu helper, final ParamFansuan item,
					final int pos) {
				setViewvalue(helper, item, pos);
			}
		};
		listView.setAdapter(this.adapter);
		// 监听listview滚动
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Clears focus when a touch scroll starts, so a focused EditText does not stay
				// active while rows move.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// 如果有焦点，则清除
					View view1 = getActivity().getCurrentFocus();
					if (view1 != null) {
						view1.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void initData() {
		cssj();
	}

	/**
	 * Builds a Point per row in list order. It shows the perimeter and three area values, or hides
	 * the whole panel when there are fewer than three points or Fansuanend is not 1.
	 */
	public void mianji() {
		// The heading row keeps only its label; its edit box is always hidden.
		one_bt.et.setVisibility(View.GONE);
		if (data.size() < 3
				|| GstyMainActivity.xm_data.Fansuanend != 1) {
			one_bt.setVisibility(View.GONE);
			one_zc.setVisibility(View.GONE);
			one_mj1.setVisibility(View.GONE);
			one_mj2.setVisibility(View.GONE);
			one_mj3.setVisibility(View.GONE);
		} else {
			List<Point> data1 = new ArrayList<Point>();
			String name = "";
			for (int i = 0; i < data.size(); i++) {
				data1.add(new Point(data.get(i).x, data.get(i).y));
				// Joins row names with "—", no separator after the last; names A, B, C give
				// "A—B—C".
				name += data.get(i).name + (i==data.size()-1?"":"—");
			}

			one_bt.setVisibility(View.VISIBLE);
			one_zc.setVisibility(View.VISIBLE);
			one_mj1.setVisibility(View.VISIBLE);
			one_mj2.setVisibility(View.VISIBLE);
			one_mj3.setVisibility(View.VISIBLE);

			one_bt.setName("多边形 "+name+" 的周长与面积");
			one_zc.setET(DoubleUtil.killling(DoubleUtil.round(
					Duobianxing.zhouchang(data1), 4, 4)));
			one_mj1.setET(DoubleUtil.killling(DoubleUtil.round(
					Duobianxing.mianji_touyingx(data1), 4, 4)));
			// The raw area is divided by 10000.0 and rounded with 8, while the next line divides
			// by 666.66666666 and rounds with 4.
			one_mj2.setET(DoubleUtil.killling(DoubleUtil.round(
					Duobianxing.mianji_touyingx(data1) / 10000.0, 8, 4)));
			one_mj3.setET(DoubleUtil.killling(DoubleUtil.round(
					Duobianxing.mianji_touyingx(data1) / 666.66666666, 4, 4)));

		}

	}

	/**
	 * Watches the name, x and y fields of one row and copies their text into that row's
	 * ParamFansuan.
	 */
	private class CustomTextWatcher extends BaseTextWatcher {
		ParamFansuan item;
		ViewHolderDaolu helper;

		public CustomTextWatcher(ParamFansuan item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText editText = getEditText();
			FaiMath.getDouble(editText.getText().toString());
			CoorXYEditView laout_xy = (CoorXYEditView) helper
					.getView(R.id.laout_xy);

			// The edit box is compared by identity to tell which field fired.
			if (editText == helper.getOneEdit(R.id.title_name).et) {
				item.name = helper.getOneEdit(R.id.title_name).getETStr();
			} else if (editText == laout_xy.x || editText == laout_xy.y) {
				item.x = laout_xy.getXY().x;
				item.y = laout_xy.getXY().y;
				// A coordinate change makes the stored result stale, so it is dropped.
				item.re = null;
			}
			// 点名、xy变化之后，点的等级需要清除
			item.pmdj = "";
			item.gcdj = "";
		}

	}

	/**
	 * Fills one row view from item and wires its buttons and watchers. pos is captured by the
	 * handlers, so it is the row's position at the time of binding.
	 */
	private void setViewvalue(final ViewHolderDaolu helper,
			final ParamFansuan item, final int pos) {
		helper.getOneEdit(R.id.title_name).setET(item.name);
		helper.getOneEdit(R.id.title_name).setName("点名" + (pos + 1));

		final CoorXYEditView laout_xy = (CoorXYEditView) helper
				.getView(R.id.laout_xy);

		laout_xy.setXY(item.x, item.y);

		final EditViewBL layout_bl = (EditViewBL) helper
				.getView(R.id.layout_bl);

		// Results are shown only when the row has one and the step flag says the calculation is
		// current.
		if (item.re != null && GstyMainActivity.xm_data.Fansuanend == 1) {// 更新计算成果
			layout_bl.layout_lon.setAngle(item.re.L, "5");
			layout_bl.layout_lan.setAngle(item.re.B, "5");
			layout_bl.setTvname("点名" + (pos + 1) + "：");
			layout_bl.setName(helper.getOneEdit(R.id.title_name).et);

			((AngleEditView) helper.getView(R.id.layout_r)).setAngle(item.re.r,
					"5");
		}

		// Field codes 1, 2 and 3 tag the name, x and y boxes for the touch tracking in index.
		helper.setOneOnTouchListener(helper.getOneEdit(R.id.title_name).et,
				pos, newnumber, index, 1, listener);
		helper.setOneOnTouchListener(laout_xy.x, pos, newnumber, index, 2,
				listener);
		helper.setOneOnTouchListener(laout_xy.y, pos, newnumber, index, 3,
				listener);

		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts the new empty row right after this one. The index line below makes code
				// row pos+1 plus field 1, e.g. pos 2 gives "3"+"1" = 31.
				addOnItem(pos + 1);
				adapter.setDataList(data);
				setListViewHeightBasedOnChildren(listView, adapter);
				listView.smoothScrollToPosition(pos + 1);
				index = Integer.parseInt((pos + 1) + "" + 1);
				// 数量变化刷新数据库
				GstyMainActivity.bcsql(-1, -1, -1, getActivity());
				// The point set changed, so the perimeter and area panel is hidden until the next
				// calculation.
				one_bt.setVisibility(View.GONE);
				one_zc.setVisibility(View.GONE);
				one_mj1.setVisibility(View.GONE);
				one_mj2.setVisibility(View.GONE);
				one_mj3.setVisibility(View.GONE);
			}
		});

		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 数量变化刷新数据库
				if (data.size() > 1) {
					// Deletion is skipped when only one row is left, so the list never becomes
					// empty.
					data.remove(pos);
					adapter.setDataList(data);
					setListViewHeightBasedOnChildren(listView, adapter);
					GstyMainActivity.bcsql(-1, -1, -1, getActivity());
					one_bt.setVisibility(View.GONE);
					one_zc.setVisibility(View.GONE);
					one_mj1.setVisibility(View.GONE);
					one_mj2.setVisibility(View.GONE);
					one_mj3.setVisibility(View.GONE);
				}
			}
		});

		// 监听名称、xy变化
		helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(
				item, helper));
		// Each x/y box gets its own watcher, with the box set explicitly so afterTextChanged can
		// tell which one fired.
		EditText[] xys = new EditText[] { laout_xy.x, laout_xy.y };
		for (int i = 0; i < xys.length; i++) {
			CustomTextWatcher ct = new CustomTextWatcher(item, helper);
			ct.setEditText(xys[i]);
			xys[i].addTextChangedListener(ct);
		}

		// 按点号选择控制点
		helper.setOnClickListener(R.id.btn_1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DlcllsBean dlclls=DlcllsBean.get(dlcl_id,getActivity());
				dlclls.dhdy(getActivity(), 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked view is the dialog's OneEditView, and its numeric value,
						// truncated to int, is the point number passed to getKzd.
						int dhdy_dm = (int) ((OneEditView) v).getET();//点号
						DlcllsBean dlclls=DlcllsBean.get(dlcl_id,getActivity());
						KzdBean kzd=dlclls.getKzd(dhdy_dm);
						if(kzd==null){
							ContextUtils.showDialog(getActivity(), dlclls.getKzdTishi(), null);
							return;
						}
						helper.getOneEdit(R.id.title_name).setET(kzd.dm);
						laout_xy.setXY(kzd.x, kzd.y);
						// Grades are assigned after the name and coordinates are written into the
						// fields, since edits reaching CustomTextWatcher clear both grades.
						item.pmdj=kzd.pmdj;
						item.gcdj=kzd.gcdj;
					}
				});
			}
		});
		// 按输入的点名查找控制点
		helper.setOnClickListener(R.id.btn_2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DlcllsBean dlclls=DlcllsBean.get(dlcl_id,getActivity());
				KzdBean kzd=dlclls.getKzd(helper.getOneEdit(R.id.title_name).getETStr());
				if(kzd==null){
					ContextUtils.showDialog(getActivity(), "没有找到该点", null);
					return;
				}
				helper.getOneEdit(R.id.title_name).setET(kzd.dm);
				laout_xy.setXY(kzd.x, kzd.y);
				item.pmdj=kzd.pmdj;
				item.gcdj=kzd.gcdj;
			}
		});
		// 按照列表选择
		helper.setOnClickListener(R.id.btn_3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DlcllsBean dlclls=DlcllsBean.get(dlcl_id,getActivity());
				dlclls.lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DlcllsBean dlclls=DlcllsBean.get(dlcl_id,getActivity());
						// Converts the zero-based list position to the one-based number form that
						// getKzd(int) also receives from the point-number dialog.
						KzdBean kzd=dlclls.getKzd(position+1);
						if(kzd==null){
							ContextUtils.showDialog(getActivity(), "没有找到该点", null);
							return;
						}
						helper.getOneEdit(R.id.title_name).setET(kzd.dm);
						laout_xy.setXY(kzd.x, kzd.y);
						item.pmdj=kzd.pmdj;
						item.gcdj=kzd.gcdj;
					}
				});
				
			}
		});

	}

	/**
	 * 动态修改 listview高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			CommonNoEfficientAdapter adapter) {
		// Measures every row view and sizes the ListView to their total height plus the dividers
		// between rows, so all rows show at once.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, listView);
			// Passing 0 for both arguments measures with unspecified size, giving each row its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There are count-1 dividers; 3 rows of 120 px with 2 px dividers give 360 + 2·2 = 364.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Initial list, replaced in initViews by the shared xm_data.inputFansuan.
	 */
	private ArrayList<ParamFansuan> data = new ArrayList<ParamFansuan>();

	/**
	 * 计算
	 * 
	 */
	public void doCalcute() {
		// Computes every row in order, each with a fresh Gaussprojection. It then redraws the
		// rows, saves with step 1 and rebuilds the area panel.
		try {
			GstyMainActivity.xm_data.getFansuan();
			for (int i = 0; i < data.size(); i++) {
				Gaussprojection g2 = new Gaussprojection();
				g2.setParam(data.get(i));
				g2.gaussFansuan();
				// The generic result is cast to ResultFansuan; an exception here stops the loop,
				// leaving earlier rows with their new results.
				data.get(i).re = (ResultFansuan) g2.getResult();
			}
			adapter.setDataList(data);
			setListViewHeightBasedOnChildren(listView, adapter);
			// 计算内容之后需要刷新数据库
			GstyMainActivity.bcsql(-1, 1, -1, getActivity());
			mianji();
		} catch (Exception e) {
			// Any failure during the calculation, the refresh or the save ends in this single
			// dialog.
			ContextUtils.showDialog(getActivity(), "计算错误", null);
		}
	}

	/**
	 * Only when App.cs is set, offers two fixed test cases. Choosing one sets the parameters and
	 * replaces the rows.
	 */
	public void cssj() {
		if (App.cs) {
			spinner_cs_type.setVisibility(View.VISIBLE);
			cs_type = 0;
			String[] cs = new String[] {
					"\n答案：经度(113,05,13.68466)\n纬度(22,38,49.52623)\n子午收敛角(-0,21,05.50154)\n"
							+ "答案：经度( 113, 04,55.00186 )\n纬度( 22, 31, 54.96727)\n子午收敛角(-0 , 21,06.56382 )",
					"\n答案：经度( 113,03 ,41.31754 )\n纬度(25,37 ,45.59215 )\n子午收敛角(-0,24,21.5482 )" };

			String[] strs = new String[2];
			for (int i = 0; i < 2; i++) {
				strs[i] = "反算1954测试数据——" + (i + 1) + cs[i];
			}
			// adapter lv数据适配器
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_no, strs);
			adapter.setDropDownViewResource(R.layout.spinner_list);
			spinner_cs_type.setAdapter(adapter);
			spinner_cs_type
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView,
								View v, int index, long arg3) {
							// The first callback comes from the spinner's initial selection, not
							// the user, and is ignored.
							if (cs_type == 0) {
								cs_type = 1;
								return;
							}
							// The zero-based position becomes 1 or 2 to pick the test case; this
							// local index hides the field of the same name.
							index = index + 1;
							if (index == 1) {
								gc.setET("0");
								mSpinner_dudai.setSelection(2);
								in_customL0.setAngle(114, 0, 0);
								in_xyp.setXY(0, 500000);

								// Rows are replaced in place in the shared list, then the adapter
								// and height are refreshed below.
								data.clear();
								ParamFansuan p1 = new ParamFansuan();
								p1.x = 2505788.356;
								p1.y = 406164.803;
								data.add(p1);
								p1 = new ParamFansuan();
								p1.x = 2493038.151;
								p1.y = 405552.812;
								data.add(p1);

							} else if (index == 2) {
								gc.setET("0");
								mSpinner_dudai.setSelection(2);
								in_customL0.setAngle(114, 0, 0);
								in_xyp.setXY(0, 500000);

								data.clear();
								ParamFansuan p = new ParamFansuan();
								p.name = "夏蓉高速";
								p.x = 2836154.404;
								p.y = 405740.074;
								data.add(p);
							}
							GaussFansuanFragment.this.adapter.setDataList(data);
							setListViewHeightBasedOnChildren(listView,
									GaussFansuanFragment.this.adapter);

						}

						public void onNothingSelected(
								AdapterView<?> adapterView) {
						}
					});
		}
	}

	/**
	 * Watches the parameter fields and writes each change into xm_data.Fansuan as it is typed.
	 */
	public class ZhutextWatcher implements TextWatcher {
		private EditText mEditText;

		public ZhutextWatcher(EditText editText) {
			mEditText = editText;
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The parsed text is used only for xp and yp; the other fields are read through their
			// own views, and L0 comes from all three angle boxes combined.
			double number = FaiMath.getDouble(mEditText.getText().toString());
			if (mEditText == in_customL0.d || mEditText == in_customL0.f
					|| mEditText == in_customL0.m) {
				GstyMainActivity.xm_data.Fansuan.L0 = in_customL0.getAngle();
			} else if (mEditText == gc.et) {
				GstyMainActivity.xm_data.Fansuan.H = gc.getET();
			} else if (mEditText == daihao.et) {
				GstyMainActivity.xm_data.Fansuan.n = (int) daihao.getET();
			} else if (mEditText == in_xyp.x) {
				GstyMainActivity.xm_data.Fansuan.xp = number;
			} else if (mEditText == in_xyp.y) {
				GstyMainActivity.xm_data.Fansuan.yp = number;
			}

			// Every parameter edit invalidates earlier results and recomputes the ang_jd display.
			GstyMainActivity.xm_data.Fansuanend = 0;// 计算步骤
			ang_jd.setAngle(GstyExcel.getJingdu(1,
					GstyMainActivity.xm_data.Fansuan.n_type,
					GstyMainActivity.xm_data.Fansuan.L0, 0,
					GstyMainActivity.xm_data.Fansuan.n), "5");

		}
	}

	@Override
	public void onPause() {
		// 离开页面时保存到数据库
		GstyMainActivity.bcsql(-1, end, -1, getActivity());
		// Saves with the current end value on leaving the screen, then resets end to -1.
		end = -1;
		super.onPause();
	}

}
