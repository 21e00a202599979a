/*
 * Edits the slope-design levels of one or more excavation sections for the project whose id comes
 * from the fragment arguments, writing straight into the shared model from BianPolsBean.get. A
 * spinner picks the section (dmSelect), and the list shows one row per level of that section. Each
 * section stores its values as Points in col, using only x: one leading value, then four more per
 * level, so there are (col.size()-1)/4 levels. Adding or removing a section or a level changes
 * col, refreshes the spinner or list, and saves through bcsql; typed values are saved on the next
 * such change or in onPause.
 */
package com.nortetia.daoluceliang.q2x89bianpo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.android.util.Log;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;

import java.util.ArrayList;
import java.util.List;

public class WafanMianFragment extends Fragment {
	private LinearLayout lin_data;
	private Spinner spinner_select;
	private ListView listViewBase;
	private Button add;
	private Button add_duanmian;
	private Button dele_duanmian; // 删除段面
	private CommonNoEfficientAdapter spinnerAdapter;
	private CommonNoEfficientAdapter adapterBase;
	EditText newnumber = null;
	/**
	 * Project id read from the arguments; every model lookup and save passes it to BianPolsBean.
	 */
	int xm_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must hold an int "id", or this line throws before any view is built.
		xm_id = getArguments().getInt("id");
		final View root = inflater.inflate(R.layout.q2x89_bianpo_wf_fragment, container, false);
		// Touching bare space moves focus to the root, taking it off any edit field; returning
		// false lets the touch go on to the views.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				root.setFocusable(true);
				root.setFocusableInTouchMode(true);
				root.requestFocus();
				return false;
			}
		});
		initViews(root);
		initData();
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inserts a section with one level at the given index, selects it and saves; the caller
	 * refreshes the views.
	 */
	private void addDuanMian(int index) {
		Mat.Item m = new Mat.Item();
		// Five values are the leading value plus one level of four, so (5-1)/4 = 1 level.
		double[] ds = { 2, 0, 10, 3, 2 };
		for (int i = 0; i < ds.length; i++) {
			m.col.add(new Point(ds[i], 0));
		}
		BianPolsBean.get(xm_id, getActivity()).MatC.row.add(index, m);
		dmSelect = index;
		saveToDatabase();
	}

	/**
	 * The parameter hides the field: the dialog text numbers the section from the field, and the
	 * removal uses the parameter.
	 */
	private void deletDuanMian(final int dmSelect) {
		ContextUtils.showTsDialog(getActivity(), "", "确定删除[挖方" + (this.dmSelect + 1) + "]的数据?", "", "", null, new View.OnClickListener() { public void onClick(View v) {
				BianPolsBean.get(xm_id, getActivity()).MatC.row.remove(dmSelect);
				// Selects the section before the removed one, or the first section when index 0
				// was removed.
				WafanMianFragment.this.dmSelect = dmSelect - 1;
				if (WafanMianFragment.this.dmSelect < 0) {
					WafanMianFragment.this.dmSelect = 0;
				}
				updateDuanMianUI();
			}
		});
	}

	private void initViews(View root) {
		lin_data=(LinearLayout)root.findViewById(R.id.lin_data);
		add = (Button) root.findViewById(R.id.add);
		spinner_select = (Spinner) root.findViewById(R.id.spinner_hengduanmian);
		listViewBase = (ListView) root.findViewById(R.id.list_base);
		add_duanmian=(Button)root.findViewById(R.id.add_duanmian);
		dele_duanmian=(Button)root.findViewById(R.id.dele_duanmian);

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button shows only while there are no sections, so the new section goes at
				// index 0.
				addDuanMian(0);
				updateDuanMianUI();
			}
		});
		
		add_duanmian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts the new section right after the selected one.
				addDuanMian(dmSelect+1);
				updateDuanMianUI();
				
			}
		});
		dele_duanmian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletDuanMian(dmSelect);
				
			}
		});

	}

	private void initData() {
		spinnerAdapter = new CommonNoEfficientAdapter<Mat.Item>(getActivity(), BianPolsBean.get(xm_id, getActivity()).MatC.row, R.layout.spinner_no) {
			@Override public void convert(ViewHolderDaolu helper, Mat.Item item, int position) {
				helper.setText(android.R.id.text1, "挖方-" + (position + 1));
			}
		};
		spinner_select.setAdapter(spinnerAdapter);
		spinner_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				dmSelect = position;
				updateDuanMianUI();
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Starts with no data; updatedData fills it once a section exists.
		adapterBase = new CommonNoEfficientAdapter<Mat.Item>(getActivity(), null, R.layout.q2x9_layout_zhangfansuan_ljwfbp) {
			@Override
			public void convert(final ViewHolderDaolu helper, final Mat.Item item, final int position) {
				setBaseViewValues(helper, item, position);
			}
		};
		listViewBase.setAdapter(adapterBase);
		listViewBase.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once the user starts dragging the list, focus is cleared from whatever view in
				// the activity holds it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					View view2 = getActivity().getCurrentFocus();
					if (view2 != null) {
						view2.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		updateDuanMianUI();
	}

	protected void setBaseViewValues(final ViewHolderDaolu helper, final Mat.Item item, final int position) {
		TextView virtual = (TextView) helper.getView(R.id.vi);
		// Shows the extra view only on the last level's row. For example, with 13 values there are
		// (13-1)/4 = 3 levels, so only position 2 shows it.
		if (position == ((BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.size() - 1) / 4) - 1) {
			virtual.setVisibility(View.VISIBLE);
		} else {
			virtual.setVisibility(View.GONE);
		}
		// A level starts with the last value of the level before it, so only level 0 shows an
		// editor for its first value.
		if (position == 0) {
			helper.getOneEdit(R.id.one_0).setVisibility(View.VISIBLE);
		} else {
			helper.getOneEdit(R.id.one_0).setVisibility(View.GONE);
		}
		final int[] ids = { R.id.one_0, R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4 };

		double[] dss = new double[5];
		// Row p reads col[p*4] to col[p*4+4]. Neighbouring levels share one index, so level 1 uses
		// 4..8.
		dss[0] = item.col.get(position * 4).x;
		dss[1] = item.col.get(position * 4 + 1).x;
		dss[2] = item.col.get(position * 4 + 2).x;
		dss[3] = item.col.get(position * 4 + 3).x;
		dss[4] = item.col.get(position * 4 + 4).x;
		helper.setText(R.id.title_name, (position + 1) + "级挖方边坡设计数据");
		
		for (int i = 0; i < ids.length; i++) {
			// Skips column 0 on later levels, in line with the hidden one_0 field.
			if (i != 0 || position == 0) {
				Log.e(item.col.size()+"ssss"+position);
			//加在一起是点的数,  // 0-4, 4-8, 8-12  从0开始数
				setEditTextValueAndTextChangeListener(helper, item.col.get(position * 4 + i), ids[i], dss[i], position, i);
				// When a field gains focus, the list scrolls so that this row sits at the top.
				helper.getOneEdit(ids[i]).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							listViewBase.setSelectionFromTop(position, 0);
						}
					}
				});
			}
		}
		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTianFang(position);
			}
		});
		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleTianFang(position);
			}
		});

		// index packs a row and column as decimal digits, so row 2, column 1 becomes "21", which
		// is 21. Binding the row just added by addTianFang therefore opens the keyboard on its
		// one_1 field.
		if (index == Integer.parseInt(position + "" + 1)) {
			InputMethodUtils.openInput(getActivity(), helper.getOneEdit(R.id.one_1).et);
		}
	}

	/**
	 * position 和 BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.size() 成比例
	 * 一般是position*4
	 */
	
	private void addTianFang(int position) { // 点击加号时
		// Adds a level after the level at position, with the defaults 0, 10, 3, 2.
		double[] ds=new double[]{0,10,3,2};//5~8
		for(int i=0;i<ds.length;i++){
			// The inserts start after the shared index (position+1)*4. From 5 values at position 0
			// they fill 5..8, giving 9 values and 2 levels.
			BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.add((position+1)*4 +1+i,new Point(ds[i], 0));
		}

		updatedData();
		listViewBase.smoothScrollToPosition(position + 1);
		// Marks row position+1, column 1, so the keyboard opens when that row is bound.
		index = Integer.parseInt((position + 1) + "" + 1);
		saveToDatabase();
	}

	private void deleTianFang(final int position) { 
		// Does nothing while the section has only one level.
		if (((BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.size() - 1) / 4) > 1) {
			// Removes from the highest index down, so earlier indices don't shift before they are
			// removed. The value at position*4 stays.
			BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.remove(position * 4 + 4);
			BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.remove(position * 4 + 3);
			BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.remove(position * 4 + 2);
			BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.remove(position * 4 + 1);
			updatedData();
			saveToDatabase();
		}
	}

	private void setEditTextValueAndTextChangeListener(ViewHolderDaolu helper, final Point item, final int viewId, double value, final int rowIndex, final int column) {
		helper.setEditText(viewId, value);
		// The watcher holds the Point itself, so typing changes the model entry directly.
		helper.addTextChangedListener(viewId, new TianWaFangWatcher(helper, item));
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(viewId).et, rowIndex, newnumber, index, column + 1, listener);
	}

	private class TianWaFangWatcher extends BaseTextWatcher {
		ViewHolderDaolu helper;
		Point item;

		public TianWaFangWatcher(ViewHolderDaolu helper, Point item) {
			this.helper = helper;
			this.item = item;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The parsed value goes into x; y is always 0.
			String text = getEditText().getText().toString();
			double d = FaiMath.getDouble(text);
			item.set(d, 0);
		}
	}

	/**
	 * Index of the selected section in MatC.row. Every lookup with get(dmSelect) assumes it is in
	 * range.
	 */
	private int dmSelect = 0;

	private void updateDuanMianUI() {
		// With no sections, only the add button shows; once one exists, the data panel replaces
		// it.
		if (BianPolsBean.get(xm_id, getActivity()).MatC.row.size() > 0) {
			add.setVisibility(View.GONE);
			lin_data.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.VISIBLE);
			lin_data.setVisibility(View.GONE);
		}

		if (BianPolsBean.get(xm_id, getActivity()).MatC.row.size() > 0) {
			int size = BianPolsBean.get(xm_id, getActivity()).MatC.row.size();
			String[] dms = new String[size];
			for (int i = 0; i < dms.length; i++) {
				dms[i] = "挖方" + (i + 1);
			}
			spinnerAdapter.setDataList(BianPolsBean.get(xm_id, getActivity()).MatC.row);
			spinner_select.setSelection(dmSelect);
			updatedData();
		}
		// Saves on every call, even when there are no sections.
		saveToDatabase();
	}

	public void updatedData() {
		List<Mat.Item> list2 = new ArrayList<Mat.Item>();
		// One list row per level, e.g. 9 values give (9-1)/4 = 2 rows.
		int size = (BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect).col.size() - 1) / 4;
		for (int j = 0; j < size; j++) {
			// Every row holds the same section object; setBaseViewValues picks each row's values
			// by position.
			list2.add(BianPolsBean.get(xm_id, getActivity()).MatC.row.get(dmSelect));
		}
		adapterBase.setDataList(list2);
	}

	private void saveToDatabase() {
		BianPolsBean.bcsql(getActivity(), xm_id, "");
	}

	int index = -1;
	/**
	 * On a finger lift, stores the touched view's tag, parsed as an integer, as the row-and-column
	 * code kept in index.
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

	public void doCalcute() {

	}

	@Override
	public void onPause() {
		// Saves before the fragment pauses, so values typed since the last change are kept.
		saveToDatabase();
		super.onPause();
	}
}
