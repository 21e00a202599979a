/*
 * Lets the user edit the L_element12_14 rows held by the Q2x9lsData record for the project id
 * passed in the fragment arguments, shown in a ListView whose first row is the start point, last
 * row the end point and middle rows points that can be inserted or deleted. initViews binds that
 * list to an adapter whose convert step calls setViewValues, which lays out each row by its
 * position and attaches CustomTextWatcher instances that write typed values back into the row
 * object. Editing Z, H or R and every add or delete set wc_zhudian to 0, and the computed T, i and
 * E values are shown only while it is 1. While ZhuDianActivity.bh is 1, row add/delete is hidden,
 * the spinner is disabled and the top add button shows a dialog instead. Adds, deletes and onPause
 * all call bcsql on the record.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhudian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element15_18;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;

public class ShuquxianFragment extends Fragment {
	private ListView listView;
	private Button add;
	private CommonNoEfficientAdapter adapter;
	/**
	 * Project key read from the arguments; every Q2x9lsData.get call here uses it.
	 */
	int xm_id;
	/**
	 * Passed to each setOneOnTouchListener call as it stands; nothing in this class assigns it.
	 */
	EditText newnumber = null;
	/**
	 * Tag of the field most recently released by touch, or the one addData points at; -1 until
	 * either happens.
	 */
	int index = -1;
	View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = Integer.parseInt(v.getTag().toString());
			}
			// Returning false only records the tag and lets the EditText still handle the touch
			// (focus, cursor).
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Requires an arguments bundle; without one getArguments() returns null and this throws.
		xm_id = getArguments().getInt("id");
		View view = inflater.inflate(
				R.layout.q2x9_fragment_zhudian_shuquxian, container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initData() {

	}

	/**
	 * Placeholder only: initViews replaces it with the list from the Q2x9lsData record before the
	 * adapter is built.
	 */
	private ArrayList<L_element12_14> data = new ArrayList<L_element12_14>();

	/**
	 * Inserts a blank row (Z, H, R all 0) at pos, shifting later rows down; for pos above 0 the
	 * name continues the numbering of the row before it.
	 */
	private void addOnItem(int pos) {
		L_element12_14 item = new L_element12_14();
		item.Z = 0;
		item.H = 0;
		item.R = 0;
		if (pos > 0) {
			L_element12_14 item2 = data.get(pos - 1);
			item.name = "" + pos;
			try {
				// If the previous name is "4" the new row becomes "5"; if it is not an integer,
				// the catch keeps the fallback set above, the position as text.
				item.name = "" + (Integer.parseInt(item2.name) + 1);
			} catch (Exception e) {
			}
		}
		data.add(pos, item);

	}

	private void initViews(View view) {
		data = Q2x9lsData.get(xm_id, getActivity()).q2x9
				.getL_elemen12_14_list();
		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Add is refused while the data is locked.
				if (ZhuDianActivity.bh == 1) {
					ContextUtils.showDialog(getActivity(), "数据保护中", null);
					return;
				}
				// This button is only visible when the list is empty, so addData(0) takes its
				// empty branch and creates start, middle and end rows.
				addData(0);

			}
		});

		listView = (ListView) view.findViewById(R.id.list);
		adapter = new CommonNoEfficientAdapter<L_element12_14>(getActivity(),
				data, R.layout.q2x9_layout_zhudian_sqx) {
			@Override
			public void convert(ViewHolderDaolu helper, L_element12_14 item,
					final int pos) {
				setViewValues(helper, item, pos);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Clearing focus when a finger starts scrolling keeps a focused EditText from
				// staying active while rows are scrolled and rebound.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					View view2 = getActivity().getCurrentFocus();
					if (view2 != null)
						view2.clearFocus();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		updateUi();

	}

	/**
	 * Hands the current list to the adapter again so rows are rebound, for example after bh
	 * changes.
	 */
	public void bh() {
		adapter.setDataList(data);
	}

	private void setViewValues(final ViewHolderDaolu helper,
			final L_element12_14 item, final int pos) {
		TextView vi = (TextView) helper.getView(R.id.vi);
		// The vi view appears only under the last row.
		if (pos == data.size() - 1) {
			vi.setVisibility(View.VISIBLE);
		} else {
			vi.setVisibility(View.GONE);
		}
		Spinner spinner = (Spinner) helper.getView(R.id.value12);

		// Locked mode hides row add/delete, puts the three value fields and the name in type 1,
		// disables the spinner and shows the three result fields.
		if (ZhuDianActivity.bh == 1) { // 封存
			helper.getView(R.id.add).setVisibility(View.GONE);// 添加
			helper.getView(R.id.dele).setVisibility(View.GONE);
			helper.getOneEdit(R.id.title_name).setType(1);
			helper.getOneEdit(R.id.value1).setType(1);
			helper.getOneEdit(R.id.value2).setType(1);
			helper.getOneEdit(R.id.value3).setType(1);
			spinner.setEnabled(false);

			helper.getOneEdit(R.id.one_1).setVisibility(View.VISIBLE);
			helper.getOneEdit(R.id.one_2).setVisibility(View.VISIBLE);
			helper.getOneEdit(R.id.one_3).setVisibility(View.VISIBLE);

		}

		// Results are shown only while wc_zhudian is 1 and the L_element15_18 list has an entry at
		// this index; T, i and E go through DoubleUtil.round with 4 and 4 and then
		// DoubleUtil.killling.
		if (Q2x9lsData.get(xm_id, getActivity()).wc_zhudian == 1
				&& pos < Q2x9lsData.get(xm_id, getActivity()).q2x9
						.getL_elemen_15_18_list().size()) {
			helper.getOneEdit(R.id.one_1).setET(
					DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x9lsData
							.get(xm_id, getActivity()).q2x9.getL_elemen_15_18_list().get(pos)).T, 4, 4)));
			helper.getOneEdit(R.id.one_2).setET(
					DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x9lsData
							.get(xm_id, getActivity()).q2x9.getL_elemen_15_18_list().get(pos)).i, 4, 4)));
			helper.getOneEdit(R.id.one_3).setET(
					DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x9lsData
							.get(xm_id, getActivity()).q2x9.getL_elemen_15_18_list().get(pos)).E, 4, 4)));
		}

		// Index 0 maps to backCZQ true and index 1 to false, both here and in the watcher.
		String[] methods = new String[] { "后重桩区", "前重桩区" };
		ArrayAdapter<String> mVehicleTypeAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_no, methods);
		mVehicleTypeAdapter.setDropDownViewResource(R.layout.spinner_list);
		spinner.setAdapter(mVehicleTypeAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// A selection that already matches backCZQ does nothing; otherwise value1
						// is set to its own text so the value1 watcher, which reads the spinner,
						// can run again.
						if (item.backCZQ == (arg2 == 0 ? true : false))
							return;

						helper.getOneEdit(R.id.value1).setET(
								helper.getOneEdit(R.id.value1).getETStr());
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// The spinner only matters when Z lies in the range tested by inChangLianChongZhuangQu;
		// elsewhere it is hidden.
		if (Q2x9lsData.get(xm_id, getActivity()).q2x9
				.inChangLianChongZhuangQu(item.Z)) {
			spinner.setVisibility(View.VISIBLE);
			if (item.backCZQ)
				spinner.setSelection(0);
			else
				spinner.setSelection(1);
		} else
			spinner.setVisibility(View.GONE);

		// The start row has no name field, no add/delete and no value3, and shows only the one_2
		// result.
		if (pos == 0) {
			helper.getOneEdit(R.id.title_name).setName("起点SQD");
			helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);

			helper.getView(R.id.value3).setVisibility(View.GONE);
			helper.getOneEdit(R.id.one_1).setVisibility(View.GONE);
			helper.getOneEdit(R.id.one_3).setVisibility(View.GONE);

			helper.getOneEdit(R.id.value1).setName("SQD设计桩号");
			helper.getOneEdit(R.id.value2).setName("高程H_SQD(m)");

			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber,
					index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber,
					index, 2, listener);

		} else if (pos == data.size() - 1) {
			// The end row has the same layout as the start row but shows no result fields at all.
			helper.getOneEdit(R.id.title_name).setName("终点SZD");
			helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);

			helper.getView(R.id.value3).setVisibility(View.GONE);
			helper.getOneEdit(R.id.one_1).setVisibility(View.GONE);
			helper.getOneEdit(R.id.one_2).setVisibility(View.GONE);
			helper.getOneEdit(R.id.one_3).setVisibility(View.GONE);

			helper.getOneEdit(R.id.value1).setName("SZD设计桩号");
			helper.getOneEdit(R.id.value2).setName("高程H_SZD(m)");
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber,
					index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber,
					index, 2, listener);

		} else {
			// Middle rows keep an editable name and all three values, and only they carry add and
			// delete buttons.
			helper.getOneEdit(R.id.title_name).setName("变坡点SJD");
			helper.getOneEdit(R.id.title_name).setET(item.name);
			helper.setOnClickListener(R.id.add, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is fixed at bind time; a new row goes directly after this one.
					addData(pos);
				}
			});

			helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleData(pos);
				}
			});

			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber,
					index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber,
					index, 2, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber,
					index, 3, listener);

		}

		// Values are filled first; while unlocked, zeros are then shown as empty fields so a new
		// row starts blank.
		helper.setEditText(R.id.value1, item.Z);
		helper.setEditText(R.id.value2, item.H);
		helper.setEditText(R.id.value3, item.R);

		if (ZhuDianActivity.bh == 0) {
			if (item.Z == 0) {
				helper.setEditText(R.id.value1, "");
			}
			if (item.H == 0) {
				helper.setEditText(R.id.value2, "");
			}
			if (item.R == 0) {
				helper.setEditText(R.id.value3, "");
			}
		}
		// Focusing any field of the row scrolls that row to the top of the list.
		helper.getOneEdit(R.id.title_name).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					if (arg1)
						listView.setSelectionFromTop(pos, 0);
				}
			});

		helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1)
							listView.setSelectionFromTop(pos, 0);
					}
				});

		helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1)
							listView.setSelectionFromTop(pos, 0);
					}
				});

		helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1)
							listView.setSelectionFromTop(pos, 0);
					}
				});

		// Watchers are attached after the fields were filled above, so that filling is not
		// reported by these watchers.
		helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item, helper));
	}

	/**
	 * Writes the text of whichever field changed back into the row object; getEditText() tells
	 * which field fired.
	 */
	private class CustomTextWatcher extends BaseTextWatcher {

		L_element12_14 item;
		ViewHolderDaolu helper;

		public CustomTextWatcher(L_element12_14 item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			EditText editText = getEditText();
			double val = FaiMath.getDouble(editText.getText().toString());

			// A name change only updates item.name and leaves wc_zhudian as it is.
			if (editText == helper.getOneEdit(R.id.title_name).et) {
				item.name = helper.getOneEdit(R.id.title_name).getETStr();
			} else {
				if (editText == helper.getOneEdit(R.id.value1).et) {
					item.Z = val;
					// A new Z can move the row into or out of the range, so spinner visibility and
					// backCZQ are recomputed; outside the range backCZQ is always false.
					if (Q2x9lsData.get(xm_id, getActivity()).q2x9
							.inChangLianChongZhuangQu(item.Z)) {
						((Spinner) helper.getView(R.id.value12))
								.setVisibility(View.VISIBLE);
						if (((Spinner) helper.getView(R.id.value12))
								.getSelectedItemId() == 0)
							item.backCZQ = true;
						else
							item.backCZQ = false;
					} else {
						item.backCZQ = false;
						((Spinner) helper.getView(R.id.value12))
								.setVisibility(View.GONE);
					}
				} else if (editText == helper.getOneEdit(R.id.value2).et) {
					item.H = val;
				} else if (editText == helper.getOneEdit(R.id.value3).et) {
					item.R = val;
				}

				// Any numeric change marks the stored results as out of date, which hides T, i and
				// E on the next bind.
				Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
			}
		}
	};

	private void deleData(int pos) {
		// With only start, one middle and end left, deleting that middle row clears the whole
		// list, which brings the top add button back.
		if (data.size() == 3) {
			data.remove(2);
			data.remove(1);
			data.remove(0);
		} else
			data.remove(pos);
		Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		updateUi();

	}

	/**
	 * The top add button is shown only for an empty list; every change to data passes through here
	 * to refresh the list.
	 */
	private void updateUi() {
		if (data.size() > 0) {
			add.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
		}
		adapter.setDataList(data);
	}

	private void addData(int position) {
		if (data.size() == 0) {
			addOnItem(0);
			addOnItem(1);
			addOnItem(2);
			// After creating the three rows, -1 makes the scroll target and index refer to row 0,
			// giving index 1.
			position = -1;
		} else {
			addOnItem(position + 1);
		}

		updateUi();

		// Scrolls to the new row; for position 2 the new row is 3 and index becomes 31.
		listView.smoothScrollToPosition(position + 1);
		// touch tag of the new row's first field: row index followed by field number 1
		index = Integer.parseInt(""+(position+1)+"1");

		Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		Q2x9lsData.get(xm_id, getActivity()).bcsql();

	}

	@Override
	public void onPause() {
		// Calls bcsql on the record each time the fragment pauses, so typed values not followed by
		// an add or delete also reach it.
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		super.onPause();
	}
}
