/*
 * Edits a list of L_element12_14 rows for the q2x8 record picked by the "id" argument: a start
 * row, an end row and grade-change rows between them, each with Z, H, R, a name and a backCZQ
 * flag. initViews loads the list from Q2x8lsData and binds it through a CommonNoEfficientAdapter
 * whose convert calls setViewValues, which lays out each row by its position and attaches
 * CustomTextWatcher instances that write typed text back into the row item. addData and deleData
 * change the list, set wc_zhudian to 0, call bcsql and rebind through updateUi. When
 * ZhuDianActivity.bh is 1, rows switch to a locked layout that also shows L_element15_18 results.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhudian;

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
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element12_14;
import com.nortetia.mathcommon.q2x9.L_element15_18;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;

public class ShuquxianFragment extends Fragment {

	int xm_id;
	// 适配器
	private CommonNoEfficientAdapter adapter;
	// view控件
	private ListView listView;
	private Button add;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		// xm_id must be read before initViews, because initViews and every Q2x8lsData.get call use
		// it to reach the record; getArguments() must be non-null here.
		xm_id = getArguments().getInt("id");
		view = inflater.inflate(R.layout.q2x9_fragment_zhudian_shuquxian,
				container, false);

		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts empty and is replaced in initViews by the list from Q2x8lsData; all later adds and
	 * deletes act on that list.
	 */
	private ArrayList<L_element12_14> data = new ArrayList<L_element12_14>();

	/**
	 * Inserts a zeroed item at pos. For pos > 0 the name is the previous item's name plus one as
	 * an integer, e.g. previous "3" gives "4"; if that name does not parse, the name stays as pos
	 * itself. Row 0 gets no name.
	 */
	private void addOnItem(int pos) {
		L_element12_14 item3 = new L_element12_14();
		item3.Z = 0;
		item3.H = 0;
		item3.R = 0;

		if (pos > 0) {
			L_element12_14 item2 = data.get(pos - 1);
			item3.name = "" + pos;
			try {
				item3.name = ""
						+ (Integer.parseInt(item2.name) + 1);
			} catch (Exception ex) {
			}
		}
		data.add(pos, item3);
	}

	private void initViews(View view) {
		data = Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen12_14_list();
		
		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In protected mode the header button only shows a dialog and adds nothing.
				if (ZhuDianActivity.bh == 1) {
					ContextUtils.showDialog(getActivity(), "数据保护中", null);
				} else {
					// The header button is visible only while the list is empty (see updateUi), so
					// this goes through the three-row branch of addData.
					addData(0);
				}
			}
		});

		listView = (ListView) view.findViewById(R.id.list);
		adapter = new CommonNoEfficientAdapter<L_element12_14>(getActivity(),
				data, R.layout.q2x9_layout_zhudian_sqx) {
			@Override
			public void convert(ViewHolderDaolu helper, L_element12_14 item,
					int pos) {
				setViewValues(helper, item, pos);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A finger drag takes focus away from the field being edited.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					View v = getActivity().getCurrentFocus();
					if (v != null) {
						v.clearFocus();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		updateUi();
	}

	/**
	 * Pushes the same list to the adapter again, so every row is rebound by setViewValues and
	 * re-reads ZhuDianActivity.bh.
	 */
	public void bh() {
		adapter.setDataList(data);
	}

	EditText newnumber = null;
	/**
	 * Row-and-field code of the last touched field; addData sets it for the new row's value1
	 * field.
	 */
	int index = -1;
	View.OnTouchListener listener = new View.OnTouchListener() {
		public boolean onTouch(View edt, MotionEvent event) {
			// The touched field's tag must parse as an int or this throws.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = Integer.parseInt(edt.getTag().toString());
			}
			// Returning false leaves the touch to the EditText's normal handling.
			return false;
		}
	};

	private void setViewValues(final ViewHolderDaolu helper,
			final L_element12_14 item, final int pos) {
		
		TextView tv = (TextView) helper.getView(R.id.vi);
		// The "vi" text is shown on the last row only.
		if (pos == (data.size() - 1)) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		
		Spinner s = (Spinner) helper.getView(R.id.value12);

		// Locked layout: row add/delete are hidden, the spinner is disabled and the one_1..one_3
		// result fields are shown.
		if (ZhuDianActivity.bh == 1) {
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.title_name)).setType(1);
			(helper.getOneEdit(R.id.value1)).setType(1);
			(helper.getOneEdit(R.id.value2)).setType(1);
			(helper.getOneEdit(R.id.value3)).setType(1);
			s.setEnabled(false);

			(helper.getOneEdit(R.id.one_1)).setVisibility(View.VISIBLE);
			(helper.getOneEdit(R.id.one_2)).setVisibility(View.VISIBLE);
			(helper.getOneEdit(R.id.one_3)).setVisibility(View.VISIBLE);
		}
		
		// Results are written only when wc_zhudian is 1 and a matching L_element15_18 entry exists
		// at the same index; each of T, i and E goes through DoubleUtil.round(value, 4, 4) and
		// then killling.
		if (Q2x8lsData.get(xm_id, getActivity()).wc_zhudian == 1 && pos < Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_15_18_list().size()) {
			(helper.getOneEdit(R.id.one_1)).setET(DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_15_18_list().get(pos)).T, 4, 4)));
			(helper.getOneEdit(R.id.one_2)).setET(DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_15_18_list().get(pos)).i, 4, 4)));
			(helper.getOneEdit(R.id.one_3)).setET(DoubleUtil.killling(DoubleUtil.round(((L_element15_18) Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_15_18_list().get(pos)).E, 4, 4)));
		}
		
		String sArr[] = { "后重桩区", "前重桩区" };
		ArrayAdapter<String> a = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_no, sArr);
		a.setDropDownViewResource(R.layout.spinner_list);
		s.setAdapter(a);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is "后重桩区", which matches backCZQ == true in the rest of this class.
				boolean k = position == 0;

				boolean old;
				if (!item.backCZQ) {
					old = false;
				} else {
					old = true;
				}
				// When the choice differs from the stored flag, value1 is rewritten with its own
				// text so that the value1 watcher runs again and copies the spinner choice into
				// item.backCZQ.
				if (old != k) {
					helper.getOneEdit(R.id.value1).setET(
							helper.getOneEdit(R.id.value1).getETStr());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The spinner appears only when the row's Z falls in the range that
		// inChangLianChongZhuangQu accepts; selection 0 stands for backCZQ true and 1 for false.
		if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Z)) {
			s.setVisibility(View.VISIBLE);
			if (item.backCZQ) {
				s.setSelection(0);
			} else {
				s.setSelection(1);
			}
		} else {
			s.setVisibility(View.GONE);
		}

		// The first row is the fixed start point: no name field, no add/delete and no R field, and
		// of the results only one_2 can show.
		if (pos == 0) {
			helper.getOneEdit(R.id.title_name).setName("起点SQD");
			helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);
			helper.getView(R.id.value3).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.one_1)).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.one_3)).setVisibility(View.GONE);
			helper.getOneEdit(R.id.value1).setName("SQD设计桩号");
			helper.getOneEdit(R.id.value2).setName("高程H_SQD(m)");

			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
		} else if (pos == (data.size() - 1)) {
			helper.getOneEdit(R.id.title_name).setName("终点SZD");
			helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);
			helper.getView(R.id.value3).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.one_1)).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.one_2)).setVisibility(View.GONE);
			(helper.getOneEdit(R.id.one_3)).setVisibility(View.GONE);
			helper.getOneEdit(R.id.value1).setName("SZD设计桩号");
			helper.getOneEdit(R.id.value2).setName("高程H_SZD(m)");

			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
		} else {
			helper.getOneEdit(R.id.title_name).setName("变坡点SJD");
			helper.getOneEdit(R.id.title_name).setET(item.name);
			helper.setOnClickListener(R.id.add,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Inserts a new row directly after this one.
							addData(pos);
						}
					});
			helper.setOnClickListener(R.id.dele,
					new View.OnClickListener() { // /点击操作
						@Override
						public void onClick(View v) {
							deleData(pos);
						}
					});

			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber, index, 3, listener);
		}
		helper.setEditText(R.id.value1, item.Z);
		helper.setEditText(R.id.value2, item.H);
		helper.setEditText(R.id.value3, item.R);
		// In editing mode a zero value shows as an empty field; in protected mode zeros are shown.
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

		helper.getOneEdit(R.id.title_name).et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Scrolls the list so the row whose field just gained focus sits at
							// the top.
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});

		helper.getOneEdit(R.id.value1).et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});

		helper.getOneEdit(R.id.value2).et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});

		helper.getOneEdit(R.id.value3).et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							listView.setSelectionFromTop(pos, 0);
						}
					}
				});

		helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(
				item, helper));
		helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item,
				helper));
		helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item,
				helper));
		helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item,
				helper));
	}

	/**
	 * Routes each edit to the item field that belongs to the EditText that changed, found by
	 * comparing with the row's views.
	 */
	private class CustomTextWatcher extends BaseTextWatcher {
		L_element12_14 item;
		ViewHolderDaolu helper;

		public CustomTextWatcher(L_element12_14 item, ViewHolderDaolu helper) {
			super();
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable s) {

			EditText edt = getEditText();
			String str = edt.getText().toString();
			// Computed before the field is known; it is unused for the name field.
			double invalue = FaiMath.getDouble(str);
			if (edt == helper.getOneEdit(R.id.title_name).et) {
				item.name = helper.getOneEdit(R.id.title_name).getETStr();
			} else {
				if (edt == helper.getOneEdit(R.id.value1).et) {
					item.Z = invalue;
					// A new Z can move the row into or out of the spinner's range; outside it,
					// backCZQ is forced to false and the spinner is hidden.
					if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Z)) {
						Spinner s1 = (Spinner) helper.getView(R.id.value12);
						s1.setVisibility(View.VISIBLE);
						// ArrayAdapter item ids equal positions, so id 0 means "后重桩区".
						if (s1.getSelectedItemId() == 0) {
							item.backCZQ = true;
						} else {
							item.backCZQ = false;
						}
					} else {
						item.backCZQ = false;
						Spinner s1 = (Spinner) helper.getView(R.id.value12);
						s1.setVisibility(View.GONE);
					}
				} else if (edt == helper.getOneEdit(R.id.value2).et) {
					item.H = invalue;

				} else if (edt == helper.getOneEdit(R.id.value3).et) {
					item.R = invalue;
				}

				Q2x8lsData.get(xm_id, getActivity()).wc_zhudian = 0;
			}
		}
	}

	private void deleData(int pos) {
		// With exactly three rows (start, one grade point, end), deleting clears the whole list,
		// which brings back the header add button. Otherwise only the row at pos is removed.
		if (data.size() == 3) {
			data.remove(2);
			data.remove(1);
			data.remove(0);
		} else {
			data.remove(pos);
		}
		Q2x8lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		Q2x8lsData.get(xm_id, getActivity()).bcsql();
		updateUi();
	}

	/**
	 * The header add button is shown only for an empty list. Rows are always rebound afterwards.
	 */
	private void updateUi() {
		if (data.size() > 0) {
			add.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
		}
		adapter.setDataList(data);
	}

	private void addData(int pos) {
		// On an empty list the start, one grade point and end rows are created together. pos
		// becomes -1 so that the scroll target and index below point at row 0.
		if (data.size() == 0) {
			addOnItem(0);
			addOnItem(1);
			addOnItem(2);
			pos = -1;
		} else {
			// Inserting at pos + 1 puts the new row after the row whose add button was pressed.
			addOnItem(pos + 1);
		}
		updateUi();
		listView.smoothScrollToPosition(pos + 1);
		// Joins the new row number with field digit 1 as decimal text, e.g. pos 2 gives "31" → 31
		// and the empty case gives "01" → 1.
		index = Integer.parseInt((pos + 1) + "1");
		Q2x8lsData.get(xm_id, getActivity()).wc_zhudian = 0;

		Q2x8lsData.get(xm_id, getActivity()).bcsql();
	}

	@Override
	public void onPause() {
		// Saves the list through bcsql whenever the fragment leaves the foreground.
		Q2x8lsData.get(xm_id, getActivity()).bcsql();
		super.onPause();
	}

	private void initData() {
	}
}
