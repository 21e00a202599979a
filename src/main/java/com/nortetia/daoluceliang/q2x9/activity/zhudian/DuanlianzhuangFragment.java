/*
 * Lets the user edit a list of L_element_19 entries from the project data in Q2x9lsData. Each
 * entry is shown as two editable numbers, a derived value and a label reading "长链" when that value
 * is positive and "短链" otherwise. initViews replaces the data field with the project's own list,
 * so adds, deletes and edits change the stored model directly. Adding, deleting or editing an
 * entry resets wc_zhudian to 0, while adds, deletes and onPause also save through bcsql(). While
 * ZhuDianActivity.bh is 1, rows are read-only and the top add button shows a dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element_19;

import java.util.ArrayList;

public class DuanlianzhuangFragment extends Fragment {
	int								xm_id;

	EditText						newnumber	= null;
	int								index		= -1;

	View.OnTouchListener			listener	= new View.OnTouchListener() {

													@Override
													public boolean onTouch(View v, MotionEvent event) {
														if (event.getAction() == MotionEvent.ACTION_UP) {
															index = Integer.parseInt(v.getTag().toString());
														}
														return false;
													}
												};

	private ListView				listView;

	private CommonNoEfficientAdapter	adapter;

	private Button					add;
	/**
	 * An empty list only until initViews swaps in the project's list; addOnItem, updateUi and the
	 * last-row check all read this reference.
	 */
	private ArrayList<L_element_19>	data		= new ArrayList<L_element_19>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		xm_id = getArguments().getInt("id");
		View view = inflater.inflate(R.layout.q2x9_fragment_zhudian_duanlianzhuang, container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void test() {
		if (data.size() == 0) {
			addOnItem(0);
		}
	}

	private void addOnItem(int pos) {
		// New entries start with both values at 0.0, set through add, so their fields show blank
		// while editable.
		L_element_19 item = new L_element_19();
		item.add(0.0, 0.0);
		data.add(pos, item);
	}

	private void initViews(View view) {
		// Must come before updateUi at the end of this method, because the adapter is built
		// without a list and only receives one there.
		data = Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_elemen_19_list();
		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ZhuDianActivity.bh == 1) {
					ContextUtils.showDialog(getActivity(), "数据保护中", null);
					return;
				}
				addDuanLian(0);
			}
		});

		listView = (ListView) view.findViewById(R.id.list);
		// Built with a null list; the real list arrives through setDataList in updateUi.
		adapter = new CommonNoEfficientAdapter<L_element_19>(getActivity(), null, R.layout.q2x9_layout_zhudian_dlz) {
			@Override
			public void convert(ViewHolderDaolu helper, L_element_19 item, int pos) {
				setViewValues(helper, item, pos);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					View v = getActivity().getCurrentFocus();
					if (v != null) {
						v.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		updateUi();
	}

	/**
	 * Rebinds the rows with the current list, so each bind reads ZhuDianActivity.bh again; the top
	 * add button is not touched.
	 */
	public void bh() {
		adapter.setDataList(data);
	}

	private void setViewValues(final ViewHolderDaolu helper, final L_element_19 item, final int pos) {
		TextView vi = (TextView) helper.getView(R.id.vi);
		// Only the last entry shows vi.
		if (pos == data.size() - 1) {
			vi.setVisibility(View.VISIBLE);
		} else {
			vi.setVisibility(View.GONE);
		}

		if (ZhuDianActivity.bh == 1) {
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);
			helper.getOneEdit(R.id.value1).setType(1);
			helper.getOneEdit(R.id.value2).setType(1);
		}
		helper.setText(R.id.title_name, "断链桩" + (pos + 1));

		// value31 shows the entry's derived value; it has no watcher and is refreshed by the
		// watcher after either editable field changes.
		helper.setEditText(R.id.value1, item.ba);
		helper.setEditText(R.id.value2, item.fr);
		helper.setEditText(R.id.value31, item.value);

		// A value of exactly 0 is labelled "短链", as are negative values.
		if (item.value > 0) {
			helper.setEditText(R.id.value32, "长链");
		} else {
			helper.setEditText(R.id.value32, "短链");
		}

		// When editable, a ba or fr of exactly 0.0 shows as an empty field; value31 still shows
		// its number even when it is 0.
		if (ZhuDianActivity.bh == 0) {
			if (item.ba == 0.0) {
				helper.setEditText(R.id.value1, "");
			}
			if (item.fr == 0.0) {
				helper.setEditText(R.id.value2, "");
			}
		}

		helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					listView.setSelectionFromTop(pos, 0);
				}
			}
		});
		helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					listView.setSelectionFromTop(pos, 0);
				}
			}
		});
		helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));

		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDuanLian(pos);
			}
		});
		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleDuanLian(pos);
			}
		});
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
	}

	private void deleDuanLian(int pos) {
		data.remove(pos);
		// wc_zhudian is set to 0 here, in addDuanLian and on every edit, so any change to the list
		// or an entry clears it.
		Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		updateUi();
	}

	private void updateUi() {
		if (data.size() > 0) {
			add.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
		}
		adapter.setDataList(data);
	}

	private void addDuanLian(int pos) {
		// On an empty list the entry goes to 0 and pos becomes -1, so the scroll target and index
		// use 0; otherwise it goes right after pos, and inserting after pos 1 gives index "21",
		// i.e. 21.
		if (data.size() == 0) {
			addOnItem(0);
			pos = -1;
		} else {
			addOnItem(pos + 1);
		}
		updateUi();
		listView.smoothScrollToPosition(pos + 1);
		index = Integer.parseInt((pos + 1) + "1");
		Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		Q2x9lsData.get(xm_id, getActivity()).bcsql();

	}

	/**
	 * @post 保存界面值到存储器中去。
	 */
	@Override
	public void onPause() {
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		super.onPause();
	}

	private void initData() {
	}

	private class CustomTextWatcher extends BaseTextWatcher {
		ViewHolderDaolu	helper;
		L_element_19	item;

		public CustomTextWatcher(L_element_19 item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText name = getEditText();
			double t = FaiMath.getDouble(name.getText().toString());
			// Each edit calls add with the new number and the other stored value, so both values
			// are always passed together; typing 12 in value2 with ba 5 calls add(5, 12).
			if (name == helper.getOneEdit(R.id.value1).et) {
				item.add(t, item.fr);
			} else if (name == helper.getOneEdit(R.id.value2).et) {
				item.add(item.ba, t);
			}
			// After either field changes, value31 and its label are rewritten from item.value.
			helper.setEditText(R.id.value31, item.value);

			if (item.value > 0) {
				helper.setEditText(R.id.value32, "长链");
			} else {
				helper.setEditText(R.id.value32, "短链");
			}
			Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
		}
	}
}
