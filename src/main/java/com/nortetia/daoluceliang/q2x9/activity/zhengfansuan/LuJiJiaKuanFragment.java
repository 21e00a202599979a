/*
 * Edits the left and right hard-shoulder widening rows of one project as an editable list. The
 * project's plan matrix is turned into two lists of LuJiJiaKuanBean, and the radio group picks
 * which list the adapter shows; each row is rebound through setViewValues. Text watchers write
 * edits straight into the row beans, and add or delete change the list and then call bcsql.
 * onPause turns both lists back into a matrix and stores it, and while ZhuDianActivity.bh is 1 the
 * editing controls are hidden or disabled.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhengfansuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.LuJiJiaKuanBean;
import com.nortetia.mathcommon.q2x9.Mat;

import java.util.List;

public class LuJiJiaKuanFragment extends Fragment {
	private ListView listView;
	private Button add;
	private CommonNoEfficientAdapter adapter;

	/**
	 * Outer list indexed by select (0 is the left side, 1 the right side, as the row labels show);
	 * the inner list holds the rows that are displayed.
	 */
	private List<List<LuJiJiaKuanBean>> data;
	RadioGroup rg;

	/**
	 * Index into data for the side currently shown; updateUi hands that list to the adapter.
	 */
	int select = 0;
	EditText newnumber = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before initViews, which loads the project data through Q2x9lsData with this
		// id.
		xm_id = getArguments().getInt("id");

		View linearROOT = (View) inflater.inflate(
				R.layout.q2x9_fragment_zhangsuan_lujijiakuan, container, false);
		initViews(linearROOT);
		initData();
		return linearROOT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so on a first creation the adapter is still null and
		// nothing is refreshed.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void addOnItem(int size) {
		LuJiJiaKuanBean item = new LuJiJiaKuanBean();
		// Inserts at the given index; List.add requires 0 <= size <= list size.
		data.get(select).add(size, item);

	}

	private void initViews(View linearROOT) {
		// Built from the stored plan matrix; onPause converts it back with Mat.JiaKuanBeantoMat.
		data = Mat.MattoJiaKuanBean(Q2x9lsData.get(xm_id, getActivity()).q2x9.getPM());
		rg = (RadioGroup) linearROOT.findViewById(R.id.radio_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_1) {
					select = 0;
				} else if (checkedId == R.id.radio_2) {
					select = 1;
				}
				updateUi();
			}
		});

		add = (Button) linearROOT.findViewById(R.id.add);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While bh is 1 the data is protected, so adding shows a dialog instead of
				// inserting.
				if (ZhuDianActivity.bh == 1) {
					ContextUtils.showDialog(getActivity(), "数据保护中", null);
				} else {
					// The button is visible only when the list is empty (see updateUi), so the new
					// row always goes to index 0.
					addData(0);
				}
			}
		});

		listView = (ListView) linearROOT.findViewById(R.id.list);

		adapter = new CommonNoEfficientAdapter<LuJiJiaKuanBean>(getActivity(),
				data.get(select), R.layout.q2x9_layout_zhangfansuan_ljjk) {
			@Override
			public void convert(final ViewHolderDaolu helper,
					final LuJiJiaKuanBean item, int pos) {
				setViewValues(helper, item, pos);
			}
		};

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the user starts dragging the list, focus is taken from whichever view holds
				// it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					View currentFocus = getActivity().getCurrentFocus();
					if (currentFocus != null) {
						currentFocus.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		updateUi();
	}

	public void bh() {
		updateUi();
	}

	private void setViewValues(final ViewHolderDaolu helper,
			final LuJiJiaKuanBean item, final int pos) {

		TextView vi = helper.getView(R.id.vi);
		// The vi view is shown only on the last row of the current side.
		if (pos == (data.get(select).size() - 1)) {
			vi.setVisibility(View.VISIBLE);
		} else {
			vi.setVisibility(View.GONE);
		}

		final Spinner Spinner1 = helper.getView(R.id.valuejk12);
		final Spinner Spinner2 = helper.getView(R.id.valuejk22);

		// In protection mode the per-row add and delete buttons are hidden, both fields get type 1
		// and both spinners are disabled.
		if (ZhuDianActivity.bh == 1) {
			helper.getView(R.id.add_jk).setVisibility(View.GONE);
			helper.getView(R.id.dele_jk).setVisibility(View.GONE);
			helper.getOneEdit(R.id.valuejk1).setType(1);
			helper.getOneEdit(R.id.valuejk21).setType(1);

			Spinner1.setEnabled(false);
			Spinner2.setEnabled(false);
		}

		helper.getOneEdit(R.id.valuejk1).setName(
				(select == 0 ? "左" : "右") + "加宽设计桩号(m)");
		helper.getOneEdit(R.id.valuejk21).setName(
				(select == 0 ? "左" : "右") + "硬路肩加宽(m)");
		helper.setText(R.id.title_name,(select == 0 ? "左" : "右") + "硬路肩加宽数据"+(pos+1));

		// Position 0 stands for the back overlap zone and 1 for the front; this maps to backCZQ
		// true and false here and in CustomTextWatcher.
		String[] strings1 = new String[] { "后重桩区", "前重桩区" };
		ArrayAdapter array_adapter1 = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_no, strings1);
		array_adapter1.setDropDownViewResource(R.layout.spinner_list);
		Spinner1.setAdapter(array_adapter1);
		// Re-setting the field to its own text fires CustomTextWatcher, so the bean picks up the
		// new zone choice.
		Spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 刷新
				helper.getOneEdit(R.id.valuejk1).setET(
						helper.getOneEdit(R.id.valuejk1).getETStr());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 桩号在长链重桩区内时才显示前/后重桩区选择，并按已选项设置原始值
		if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.Z.x)) {
			Spinner1.setVisibility(View.VISIBLE);
			if (item.backCZQ) {
				Spinner1.setSelection(0);
			} else {
				Spinner1.setSelection(1);
			}
		} else {
			Spinner1.setVisibility(View.GONE);
		}
		String[] strings2 = new String[] { "线性渐变", "三次抛物线渐变", "四次抛物线渐变" };
		ArrayAdapter array_adapter2 = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_no, strings2);
		array_adapter2.setDropDownViewResource(R.layout.spinner_list);
		Spinner2.setAdapter(array_adapter2);
		// Same refresh trick: rewriting the width field makes the watcher store the newly selected
		// transition type in W.y.
		Spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 刷新
				helper.getOneEdit(R.id.valuejk21).setET(
						helper.getOneEdit(R.id.valuejk21).getETStr());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// W.y holds the transition index (0 linear, 1 cubic parabola, 2 quartic parabola), so it
		// selects the spinner entry directly.
		Spinner2.setSelection((int) item.W.y);
		helper.setEditText(R.id.valuejk1, item.Z.x);
		helper.setEditText(R.id.valuejk21, item.W.x);

		// When editing is allowed, zero values are shown as blank fields; in protection mode the
		// zeros stay visible.
		if (ZhuDianActivity.bh == 0) {
			if (item.Z.x == 0) {
				helper.setEditText(R.id.valuejk1, "");
			}
			if (item.W.x == 0) {
				helper.setEditText(R.id.valuejk21, "");
			}
		}

		// 设置获焦方法
		helper.getOneEdit(R.id.valuejk1).et
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Focusing a field scrolls its row to the top of the list.
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});
		helper.getOneEdit(R.id.valuejk21).et
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});

		// Both watchers share the same bean; afterTextChanged tells the fields apart by comparing
		// the EditText it is attached to.
		helper.addTextChangedListener(R.id.valuejk1, new CustomTextWatcher(
				item, helper));
		helper.addTextChangedListener(R.id.valuejk21, new CustomTextWatcher(
				item, helper));

		helper.setOnClickListener(R.id.add_jk, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts the new row directly after this one.
				addData(pos);
			}
		});
		helper.setOnClickListener(R.id.dele_jk, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this row and saves (see deleData).
				deleData(pos);
			}
		});

		// The listener below parses the view's tag into index; addData writes index as the row
		// position followed by the field number.
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuejk1).et, pos,
				newnumber, index, 1, listener);
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuejk21).et, pos,
				newnumber, index, 2, listener);
	}

	int index = -1;
	int xm_id ;

	// 创建监听事件
	OnTouchListener listener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The tag must be numeric text, or parseInt throws NumberFormatException.
				index = Integer.parseInt(v.getTag().toString());
			}
			return false;
		}
	};

	private void deleData(int pos) {
		data.get(select).remove(pos);
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		updateUi();
	}

	private void updateUi() {
		// The standalone add button appears only for an empty list; otherwise every row carries
		// its own add button.
		if (data.get(select).size() > 0)
			add.setVisibility(Button.GONE);
		else
			add.setVisibility(Button.VISIBLE);
		adapter.setDataList(data.get(select));
	}

	private void addData(int pos) {
		// For an empty list size stays 0. For example, pos 2 inserts at 3, scrolls to 3 and sets
		// index to "3"+"1" = 31.
		int size = 0;
		if (data.get(select).size() == 0) {
			addOnItem(0);
		} else {
			size = pos + 1;
			addOnItem(size);
		}
		updateUi();
		this.listView.smoothScrollToPosition(size);
		index = Integer.parseInt(size + "" + 1);

		Q2x9lsData.get(xm_id, getActivity()).bcsql();
	}

	private class CustomTextWatcher extends BaseTextWatcher {
		LuJiJiaKuanBean item;
		ViewHolderDaolu helper;

		public CustomTextWatcher(LuJiJiaKuanBean item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText editText = getEditText();
			// The field text is parsed with FaiMath.getDouble before it is stored.
			double txt = FaiMath.getDouble(editText.getText().toString());
			if (editText == helper.getOneEdit(R.id.valuejk1).et) {
				// The station goes into Z.x with Z.y set to 0; the zone check below runs on this
				// new value.
				item.Z.set(txt, 0);

				if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.Z.x)) {
					((Spinner) (helper.getView(R.id.valuejk12)))
							.setVisibility(View.VISIBLE);
					// Selected id 0 means the back zone, so backCZQ becomes true.
					if (((Spinner) (helper.getView(R.id.valuejk12)))
							.getSelectedItemId() == 0) {
						item.backCZQ = true;
					} else {
						item.backCZQ = false;
					}
				} else {
					// Outside an overlap zone the flag is forced to false and the zone spinner is
					// hidden.
					item.backCZQ = false;
					((Spinner) (helper.getView(R.id.valuejk12)))
							.setVisibility(View.GONE);
				}

			} else if (editText == helper.getOneEdit(R.id.valuejk21).et) {
				item.W.set(txt, ((Spinner) (helper.getView(R.id.valuejk22)))
						.getSelectedItemId());

			}
		}
	}

	@Override
	public void onPause() {
		// 数据保存
		Q2x9lsData.get(xm_id, getActivity()).q2x9.setPM(Mat
				.JiaKuanBeantoMat(data));
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		super.onPause();
	}

	private void initData() {

	}

}
