/*
 * Lets the user edit a list of Mat.Item rows that belongs to the project data from Q2x9lsData for
 * the project id in the arguments. Each row shows three numeric fields and, in some cases, a
 * two-option spinner. The adapter is bound to that same row list, so each row's CustomTextWatcher
 * writes straight into the shared model, and add, delete and onPause save it through bcsql().
 * While ZhuDianActivity.bh is 1, rows are read-only and the top add button shows a dialog instead
 * of adding. updateUi follows every change to the list so the adapter and the empty-list add
 * button stay in step.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhengfansuan;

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
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;

public class ZhongFenDaiJiaKuanFragment extends Fragment {
	/**
	 * Project id read from the "id" argument in onCreateView; every lookup of the shared data goes
	 * through Q2x9lsData.get with it, so it must be set before initViews runs.
	 */
	int							xm_id;
	
	EditText					newnumber	= null;
	/**
	 * Holds the number parsed from the last touched field's tag, or the one addData builds for a
	 * new row; it is passed to setOneOnTouchListener on each bind and stays -1 until one of these
	 * sets it.
	 */
	int							index		= -1;

	/**
	 * On finger-up, parses the touched view's tag as an integer into index; returning false lets
	 * the edit field still handle the touch itself.
	 */
	View.OnTouchListener		listener	= new View.OnTouchListener() {

												@Override
												public boolean onTouch(View v, MotionEvent event) {
													if (event.getAction() == MotionEvent.ACTION_UP) {
														index = Integer.parseInt(v.getTag().toString());
													}
													return false;
												}
											};

	private ListView			listView;

	private CommonNoEfficientAdapter adapter;

	private Button				add;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment needs arguments with an int "id"; it is read before initViews because the
		// adapter's list depends on it.
		xm_id = getArguments().getInt("id");
		View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_zfdjk, container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built in onCreateView, so on a first onCreate it is still null and
		// nothing is refreshed.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The new row gets two default Points: col[0] backs field value1, and col[1] backs value2 (x)
	 * and value3 (y); the list is not saved here.
	 */
	private void addOnItem(int pos) {
		Mat.Item item = new Mat.Item();
		item.col.add(new Point());
		item.col.add(new Point());
		Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row.add(pos, item);
	}

	private void initViews(View view) {
		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ZhuDianActivity.bh == 1) {
					ContextUtils.showDialog(getActivity(), "数据保护中", null);
					return;
				}
				addData(0);
			}
		});

		listView = (ListView) view.findViewById(R.id.list);
		// The adapter gets the live row list, so the rows it shows are the ones edited and saved.
		adapter = new CommonNoEfficientAdapter<Mat.Item>(getActivity(), Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row,
				R.layout.q2x9_layout_zhangfansuan_zfdjk) {
			@Override
			public void convert(ViewHolderDaolu helper, Mat.Item item, int pos) {
				setViewValues(helper, item, pos);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the user starts dragging the list, whatever view holds focus in the
				// activity loses it, so no edit field keeps focus while rows scroll.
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
	 * Public entry that re-runs updateUi so rows are rebound and read ZhuDianActivity.bh again.
	 */
	public void bh() {
		updateUi();
	}

	private void setViewValues(final ViewHolderDaolu helper, final Mat.Item item, final int pos) {
		TextView vi = (TextView) helper.getView(R.id.vi);
		// vi is shown only under the last row; with 3 rows only pos 2 shows it.
		if (pos == Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row.size() - 1) {
			vi.setVisibility(View.VISIBLE);
		} else {
			vi.setVisibility(View.GONE);
		}

		final Spinner spinner = (Spinner) helper.getView(R.id.value12);
		if (ZhuDianActivity.bh == 1) {
			helper.getView(R.id.add).setVisibility(View.GONE);
			helper.getView(R.id.dele).setVisibility(View.GONE);
			helper.getOneEdit(R.id.value1).setType(1);
			helper.getOneEdit(R.id.value2).setType(1);
			helper.getOneEdit(R.id.value3).setType(1);
			spinner.setEnabled(false);
		}
		helper.setText(R.id.title_name, "中分带加宽数据" + (pos + 1));

		String[] mItems = { "后重桩区", "前重桩区" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_no, mItems);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Re-apply the current text so the watcher picks up the new selection
				String xiegangewen = helper.getOneEdit(R.id.value1).getETStr();
				helper.getOneEdit(R.id.value1).setET(xiegangewen);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The spinner appears only when col[0].x passes inChangLianChongZhuangQu; its selection
		// mirrors backCZQ_left, position 0 for true and 1 for false.
		if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.col.get(0).x)) {
			spinner.setVisibility(View.VISIBLE);
			if (item.backCZQ_left) {
				spinner.setSelection(0);
			} else {
				spinner.setSelection(1);
			}
		} else {
			spinner.setVisibility(View.GONE);
		}

		helper.setEditText(R.id.value1, item.col.get(0).x);
		helper.setEditText(R.id.value2, item.col.get(1).x);
		helper.setEditText(R.id.value3, item.col.get(1).y);

		// When editable, a col[0].x of exactly 0.0 shows as an empty field; value2 and value3
		// still show zeros.
		if (ZhuDianActivity.bh == 0) {
			if (item.col.get(0).x == 0.0) {
				helper.setEditText(R.id.value1, "");
			}
		}

		// Focusing any of the three fields scrolls the list so this row sits at the top.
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
		helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					listView.setSelectionFromTop(pos, 0);
				}
			}
		});

		// Each field gets its own watcher holding this row's item and helper; the watcher finds
		// out which field changed by comparing edit texts.
		helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
		helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item, helper));

		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addData(pos);
			}
		});
		helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleData(pos);
			}
		});
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
		ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber, index, 3, listener);
	}

	private void deleData(int pos) {
		Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row.remove(pos);
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		updateUi();
	}

	private void updateUi() {
		if (Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row.size() > 0) {
			add.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
		}
		adapter.setDataList(Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row);
	}

	private void addData(int pos) {
		// On an empty list the row goes to 0 and pos becomes -1, so pos + 1 is 0 for the scroll
		// and index below; otherwise the new row lands at pos + 1.
		if (Q2x9lsData.get(xm_id, getActivity()).q2x9.getMatD().row.size() == 0) {
			addOnItem(0);
			pos = -1;
		} else {
			addOnItem(pos + 1);
		}
		updateUi();
		listView.smoothScrollToPosition(pos + 1);
		// Appends the digit 1, the same field number value1 is given in setOneOnTouchListener, to
		// the new row position and parses it: inserting after pos 2 gives "31", i.e. 31; on an
		// empty list "01" gives 1.
		index = Integer.parseInt((pos + 1) + "1");
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
	}

	/**
	 * @post 保存界面值到存储器中去。
	 */
	@Override
	public void onPause() {
		// Saves the shared data, which the watchers have changed in place, each time the fragment
		// pauses.
		Q2x9lsData.get(xm_id, getActivity()).bcsql();
		super.onPause();
	}

	private void initData() {
	}

	private class CustomTextWatcher extends BaseTextWatcher {
		ViewHolderDaolu		helper;
		Mat.Item	item;

		public CustomTextWatcher(Mat.Item item, ViewHolderDaolu helper) {
			this.item = item;
			this.helper = helper;
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText name = getEditText();
			double t = FaiMath.getDouble(name.getText().toString());
			if (name == helper.getOneEdit(R.id.value1).et) {
				item.col.get(0).x = t;
				// A new value1 can move the row into or out of the spinner's range: inside it,
				// spinner id 0 sets backCZQ_left true and any other id false; outside it,
				// backCZQ_left is reset to false and the spinner hidden.
				if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.col.get(0).x)) {
					((Spinner) helper.getView(R.id.value12)).setVisibility(View.VISIBLE);
					if (((Spinner) helper.getView(R.id.value12)).getSelectedItemId() == 0) {
						item.backCZQ_left = true;
					} else {
						item.backCZQ_left = false;
					}
				} else {
					item.backCZQ_left = false;
					((Spinner) helper.getView(R.id.value12)).setVisibility(View.GONE);
				}
			} else if (name == helper.getOneEdit(R.id.value2).et) {
				item.col.get(1).x = t;
			} else if (name == helper.getOneEdit(R.id.value3).et) {
				item.col.get(1).y = t;
			}
		}
	}
}
