/*
 * Edits the fill-slope design data of one bianpols record, kept in the cached BianPolsBean's MatB.
 * Each row of MatB is one section chosen in spinner_select, and each section's col holds levels as
 * runs of four Points whose x is the value and y is 0. The list shows one line per level by giving
 * the adapter the same section Item once per level, so line pos reads col[pos*4] to col[pos*4+3].
 * Edits write straight into those Points, and structural changes and onPause save the whole bean
 * back to the row.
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
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;
import com.nortetia.mathcommon.q2x9.Mat.Item;

import java.util.ArrayList;
import java.util.List;

public class TianfanMianFragment extends Fragment {
	private ListView listViewBase;
	private CommonNoEfficientAdapter adapterBase;
	private Spinner spinner_select;
	private CommonNoEfficientAdapter<Mat.Item> spinnerAdapter;
	private Button add_duanmian, dele_duanmian;
	private Button add;
	private LinearLayout lin_data;
	int xm_id;
	EditText newnumber = null;
	int index = -1;
	/**
	 * On finger-up, remembers the touched edit field by parsing its tag as an int into index;
	 * returning false lets the field still receive the touch.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_UP){
				index = Integer.parseInt(v.getTag().toString());
			}
			return false;
		}
	};

	public TianfanMianFragment(){
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The record id comes from the parent under "id" and is used for every BianPolsBean.get
		// call.
		xm_id = getArguments().getInt("id");
		final View view = inflater.inflate(R.layout.q2x89_bianpo_tf_fragment, 
				container, false);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				return false;
			}
		});
		initViews(view);
		initData();
		return view;
	}

	/**
	 * Inserts a new section at selectDm holding one level with the defaults 1, 8, 3, 2, makes it
	 * the current section and saves.
	 */
	private void addDuanMian(int selectDm) {
		Item item = new Item();
		double[] info = {1, 8, 3, 2};
		for(int i=0;i<4;i++){
			item.col.add(new Point(info[i], 0));
		}
		BianPolsBean.get(xm_id, getActivity()).MatB.row.add(selectDm, item);
		dmSelect = selectDm;
		save();
	}
	
	/**
	 * Shows a confirmation dialog; its click handler removes the section, steps the selection back
	 * one (not below 0) and refreshes, which also saves.
	 */
	private void deletDuanMian(final int position) {
		ContextUtils.showTsDialog(getActivity(), "", "确定删除[填方" 
				+ (dmSelect + 1) + "]的数据?", "", "", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BianPolsBean.get(xm_id, getActivity()).MatB.row.remove(position);
						dmSelect = position - 1;
						if (dmSelect < 0) {
							dmSelect = 0;
						}
						updateDuanMianUI();
						return;
					}
				});
	}

	private void initViews(View view) {
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		add = (Button) view.findViewById(R.id.add);
		spinner_select = (Spinner) view
				.findViewById(R.id.spinner_hengduanmian);
		listViewBase = (ListView) view.findViewById(R.id.list_base);
		add_duanmian = (Button) view.findViewById(R.id.add_duanmian);
		dele_duanmian = (Button) view.findViewById(R.id.dele_duanmian);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This button is visible only while there are no sections, so the first one goes
				// at index 0.
				addDuanMian(0);
				updateDuanMianUI();
			}
		});
		add_duanmian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Inserts the new section right after the current one.
				addDuanMian(dmSelect + 1);
				updateDuanMianUI();
			}
		});
		//删除填方边坡设计数据中的一个段填方，一个段的数据包括多个填方数据
		dele_duanmian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deletDuanMian(dmSelect);
			}
		});
	}

	private void initData() {
		spinnerAdapter = new CommonNoEfficientAdapter< Mat.Item >(getActivity(),
				BianPolsBean.get(xm_id, getActivity()).MatB.row, R.layout.spinner_no) {

			@Override
			public void convert(ViewHolderDaolu helper, Item item, int position) {
				helper.setText(android.R.id.text1, "填方" + (position + 1));
			}
		};
		spinner_select.setAdapter(spinnerAdapter);
		spinner_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				dmSelect = position;
				updateDuanMianUI();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		adapterBase = new CommonNoEfficientAdapter< Item >(
				getActivity(), null, R.layout.q2x9_layout_zhangfansuan_ljtfbp) {

			@Override
			public void convert(ViewHolderDaolu helper, Item item,
					int pos) {
				setBaseViewValues(helper, item, pos);
			}

		};

		listViewBase.setAdapter(adapterBase);
		listViewBase.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// Starting a touch scroll clears focus from whatever field holds it.
					View focusView = getActivity().getCurrentFocus();
					if (null != focusView) {
						focusView.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});

		updateDuanMianUI();
	}

	protected void setBaseViewValues(final ViewHolderDaolu helper,
			Item item, int pos) {
		TextView vi = (TextView) helper.getView(R.id.vi);
		// The vi label shows only on the last level line; for example, 12 points give 3 levels and
		// it shows at pos 2.
		if (pos ==
				BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.size()/4 - 1) {
			vi.setVisibility(View.VISIBLE);
		} else {
			vi.setVisibility(View.GONE);
		}

		int[] ids = {
				R.id.one_1,
				R.id.one_2,
				R.id.one_3,
				R.id.one_4
		};
		int idPos = 0;
		int dmPos = pos * 4;
		// Reads this level's four values; for pos 1 that is col[4] to col[7].
		double[] datas = new double[]{item.col.get(idPos++ + dmPos).x,
				item.col.get(idPos++ + dmPos).x,
				item.col.get(idPos++ + dmPos).x,
				item.col.get(idPos++ + dmPos).x,
		};

		helper.setText(R.id.title_name, (pos + 1) + "级填方边坡设计数据");

		for (int i = 0; i < datas.length; i++) {
			// Each field is bound to its own Point, so typing updates the cached bean without a
			// save.
			setEditTextValueAndTextChangeListener(helper, item.col.get(i + dmPos),
					ids[i], datas[i], pos, i); 
			final int position = pos;
			helper.getOneEdit(ids[i]).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						// When a field gains focus, its line is scrolled to the top of the list.
						listViewBase.setSelectionFromTop(position, 0);
					}
				}
			});
		}
		helper.setOnClickListener(R.id.add,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						addTianFang(pos);
					}
				});
		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deleTianFang(pos);
			}
		});

		if(index == Integer.parseInt(pos+"1")){
			InputMethodUtils.openInput(getActivity(), helper.getOneEdit(R.id.one_1).et);
		}
	}

	private void addTianFang(int pos) {
		double[] datas = new double[]{1, 8, 3, 2};
		for (int i = 0; i < 4; i++) {
			// The new level goes right after line pos: with pos 0 and 8 points, it fills col[4] to
			// col[7], and the old second level moves to col[8] to col[11].
			BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.add(
					(pos + 1) * 4 + i,new Point(datas[i], 0));
		}
		updatedData();
		listViewBase.smoothScrollToPosition((pos + 1));
		index = Integer.parseInt((pos+1)+""+"1");
		save();
	}
	
	private void deleTianFang(int pos) {
		// The last remaining level is never removed. Points are removed from the highest index
		// down so earlier removals don't shift later ones; pos 1 removes col[7], then 6, 5 and 4.
		if(BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.size()/4 > 1){
			BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.remove(pos * 4 + 3);
			BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.remove(pos * 4 + 2);
			BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.remove(pos * 4 + 1);
			BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.remove(pos * 4);
			updatedData();
			save();
		}
	}

	/**
	 * Index in MatB.row of the section being shown; it is set by the spinner and by adding and
	 * deleting sections.
	 */
	private int dmSelect = 0;

	private void setEditTextValueAndTextChangeListener(ViewHolderDaolu helper,
			Point point, int id, double max, int pos, int index) {
		// max is written into the field as its value; the local index is the column 0 to 3 and is
		// passed on as 1 to 4.
		helper.setEditText(id, max);
		helper.addTextChangedListener(id, new TianWaFangWatcher(helper, point));
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(id).et, pos, newnumber, this.index, index+1, listener);
	}

	private class TianWaFangWatcher extends BaseTextWatcher {
		ViewHolderDaolu helper;
		Point item;

		public TianWaFangWatcher(ViewHolderDaolu helper, Point point) {
			super();
			this.helper = helper;
			this.item = point;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String value = getEditText().getText().toString();
			double val = FaiMath.getDouble(value);
			item.set(val, 0);
		}
	}

	private void updateDuanMianUI() {
		// With no sections only the add button shows; otherwise the data area shows.
		if(BianPolsBean.get(xm_id, getActivity()).MatB.row.size()>0){
			add.setVisibility(View.GONE);
			lin_data.setVisibility(View.VISIBLE);
		}else{
			add.setVisibility(View.VISIBLE);
			lin_data.setVisibility(View.GONE);
		}
		// The list is rebuilt only when sections exist, because updatedData reads row dmSelect;
		// the bean is saved either way.
		if (BianPolsBean.get(xm_id, getActivity()).MatB.row.size() > 0) {
			int sizeCol = BianPolsBean.get(xm_id, getActivity()).MatB.row.size();
			String[] datas = new String[sizeCol];
			for (int i = 0; i < sizeCol; i++) {
				datas[i] = "填方" + (i + 1);
			}
			spinnerAdapter.setDataList(BianPolsBean.get(xm_id, getActivity()).MatB.row);
			spinner_select.setSelection(dmSelect);
			updatedData();
		}
		save();
	}

	public void updatedData() {
		List<Item> items = new ArrayList<Mat.Item>();
		// Integer division means trailing points short of four don't form a line.
		int sizeRow = BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect).col.size()/4;
		for (int i = 0; i < sizeRow; i++) {
			items.add(BianPolsBean.get(xm_id, getActivity()).MatB.row.get(dmSelect));
		}
		adapterBase.setDataList(items);
	}

	private void save() {
		BianPolsBean.bcsql(getActivity(), xm_id, "");
	}

	public void doCalcute() {
	}

	@Override
	public void onPause() {
		// Saves before the page goes away so values typed into fields reach the database.
		save();
		super.onPause();
	}
}
