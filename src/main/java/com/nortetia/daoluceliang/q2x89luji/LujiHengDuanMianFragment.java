/*
 * Keeps the editable cross-section (横断面) data for one dlclid record. onCreateView finds the
 * "lujils" row for that id, or inserts one holding a default LujilsBean, and keeps its row id in
 * xm_id. Every later read and write goes through LujilsBean.get(xm_id, activity); its A.row holds
 * one Item per section and its dmSelect marks the chosen one. The spinner picks a section, and the
 * list shows only that section as 17 edit fields. BaseInfoWatcher copies edits back into the
 * Item's columns and recomputes four derived columns, and adding, refreshing and pausing all save
 * the bean through bc.
 */
package com.nortetia.daoluceliang.q2x89luji;

import android.content.ContentValues;
import android.database.Cursor;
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
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat.Item;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 横断面
 */
public class LujiHengDuanMianFragment extends Fragment {

	/**
	 * Value of the "dlclid" argument. It is the lookup key and, as text, the name of a newly
	 * inserted "lujils" row.
	 */
	int dlcl_id;
	/**
	 * Id of the "lujils" row. It is set in onCreateView before initViews and initData because
	 * every LujilsBean.get call keys on it. It stays 0 if neither the lookup nor the re-query
	 * after an insert finds a row.
	 */
	int xm_id;
	private Spinner mSpinner_duanmian_select;
	private CommonNoEfficientAdapter<Item> spinner_duanmian;
	private Button add_duanmian;
	private Button dele_duanmian;
	/**
	 * Shown only while there are no sections, in place of lin_data; updateDuanMianUI swaps the
	 * two.
	 */
	private Button add;
	private LinearLayout lin_data;
	/**
	 * Passed, together with index, to ViewHolderDaolu.setOneOnTouchListener for every edit field.
	 */
	EditText newnumber = null;
	int index = -1;

	/**
	 * On finger release it parses the touched view's tag as an int and stores it in index; a tag
	 * that is not an integer makes parseInt throw. Returning false leaves the event to the view's
	 * own handling, so the field still gets the touch.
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

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with arguments holding "dlclid"; without arguments
		// getArguments returns null and this line throws.
		Bundle bd = getArguments();
		dlcl_id = bd.getInt("dlclid");
		// On the first visit for a dlclid no row matches and the insert branch runs; later visits
		// reuse the first matching row's id.
		Cursor cc = DlclDB.query(getActivity(), "lujils", null,
						"dlclid = ?", new String[] { dlcl_id + "" },
						null, null, null);
		if (cc.getCount() > 0) {
			cc.moveToNext();
			xm_id = cc.getInt(cc.getColumnIndex("id"));
		} else {
			// The new row stores a default LujilsBean as Gson JSON, the dlclid as its name, a
			// formatted timestamp, and 0 for end and type.
			LujilsBean bz = new LujilsBean();
			ContentValues values = new ContentValues();
			values.put("name", dlcl_id + "");
			values.put("beans", new Gson().toJson(bz,
					LujilsBean.class));
			values.put("date", new SimpleDateFormat(
					"yyyy年MM月dd日 HH时mm分ss秒").format(System
					.currentTimeMillis()));
			values.put("end", 0);
			values.put("dlclid", dlcl_id);
			values.put("type", 0);
			boolean re = DlclDB.insert(getActivity(), "lujils",
					values);
			// A failed insert only shows a toast; the re-query still runs, and xm_id stays 0 if it
			// finds nothing.
			if (!re) {
				Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
			}
			// Sorting by id descending makes the first row the one just inserted when several rows
			// share this dlclid.
			Cursor cc2 = DlclDB.query(getActivity(), "lujils", null,
					"dlclid = ?",
					new String[] { dlcl_id + "" }, null, null,
					"id desc");
			if (cc2.getCount() > 0) {
				cc2.moveToNext();
				xm_id = cc2.getInt(cc2.getColumnIndex("id"));
			}
			cc2.close();
		}
		// cc is closed on both paths, after the insert branch has opened and closed cc2.
		cc.close();

		final View root = inflater.inflate(
				R.layout.q2x89_luji_fragment_zhangsuan_hengduanmian, container,
				false);

		// Any touch on the background moves focus to the root view, taking it from an open
		// EditText. Returning false lets the touch carry on.
		root.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				root.setFocusable(true);
				root.setFocusableInTouchMode(true);
				root.requestFocus();
				return false;
			}
		});
		// initViews must run first, because initData and updateDuanMianUI use the buttons,
		// spinner, list and lin_data it looks up.
		initViews(root);
		initData();
		return root;
	}

	/**
	 * Shows exactly one row, the selected section, from the one-element list that updateDuanMianUI
	 * hands to adapterBase.
	 */
	private ListView listViewBase;
	private CommonNoEfficientAdapter adapterBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds a section of 23 columns with x values from ds and y set to 0, inserts it at pos (0 to
	 * the current size), selects it and saves. The defaults already follow BaseInfoWatcher's
	 * rules: column 11 = -column 9 (-0.18), 14 = 11 - 12 (-0.18 - 0.21 = -0.39), 17 = -0.39 - 0.22
	 * = -0.61, 20 = -0.61 - 0.2 = -0.81, and columns 10, 13, 16, 19 and 22 hold 1.
	 */
	private void addDuanMian(int pos) {
		Item itm = new Item();
		double ds[] = new double[] { 0.75, 4, 10.5, -1, 1, 10.5, 4, 0.75, 0,
				0.18, 1, -0.18, 0.21, 1, -0.39, 0.22, 1, -0.61, 0.2, 1, -0.81,
				0, 1 };
		for (int i = 0; i < ds.length; i++) {
			itm.col.add(new Point(ds[i], 0));
		}
		LujilsBean.get(xm_id, getActivity()).A.row.add(pos, itm);
		LujilsBean.get(xm_id, getActivity()).dmSelect = pos;
		bc();
	}

	/**
	 * Asks for confirmation, naming the section as dmSelect + 1. Nothing changes until the confirm
	 * button is pressed, and pos is the index captured when delete was tapped.
	 */
	private void deletDuanMian(final int pos) {
		ContextUtils.showTsDialog(getActivity(), "", "确定删除[路基"
				+ (LujilsBean.get(xm_id, getActivity()).dmSelect + 1) + "]的数据?",
				"", "", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LujilsBean.get(xm_id, getActivity()).A.row
								.remove(pos);
						// After removal the previous section is selected; deleting index 0 gives
						// -1, which is clamped to 0. If the list is now empty, updateDuanMianUI
						// hides lin_data, shows add and saves.
						LujilsBean.get(xm_id, getActivity()).dmSelect = pos - 1;
						if (LujilsBean.get(xm_id, getActivity()).dmSelect < 0) {
							LujilsBean.get(xm_id, getActivity()).dmSelect = 0;
						}
						updateDuanMianUI();
					}
				});
	}

	private void initViews(View view) {
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		add = (Button) view.findViewById(R.id.add);
		mSpinner_duanmian_select = (Spinner) view
				.findViewById(R.id.spinner_hengduanmian);
		listViewBase = (ListView) view.findViewById(R.id.list_base);
		add_duanmian = (Button) view.findViewById(R.id.add_duanmian);
		dele_duanmian = (Button) view.findViewById(R.id.dele_duanmian);

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// add is visible only when there are no sections, so inserting at 0 creates the
				// first one.
				addDuanMian(0);
				updateDuanMianUI();
			}
		});

		add_duanmian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inserts right after the selected section. With three sections and dmSelect 1,
				// the new one lands at index 2 and becomes selected.
				addDuanMian(LujilsBean.get(xm_id, getActivity()).dmSelect + 1);
				updateDuanMianUI();
			}
		});
		dele_duanmian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletDuanMian(LujilsBean.get(xm_id, getActivity()).dmSelect);
			}
		});
	}

	private void initData() {
		int CL = LujilsBean.get(xm_id, getActivity()).A.row.size();
		String[] dd = new String[CL];
		for (int i = 0; i < dd.length; i++) {
			dd[i] = "路基" + (i + 1);
		}
		// 横断面选择Spinner initData
		spinner_duanmian = new CommonNoEfficientAdapter<Item>(getActivity(),LujilsBean.get(xm_id, getActivity()).A.row, R.layout.spinner_no) {
			@Override
			public void convert(ViewHolderDaolu helper, Item item, int pos) {
				// Labels come from position alone, so sections renumber after an insert or delete.
				helper.setText(android.R.id.text1, "路基" + (pos + 1));
			}
		};
		mSpinner_duanmian_select.setAdapter(spinner_duanmian);
		// Choosing a section stores its index in dmSelect and redraws. The same callback also runs
		// when setSelection in updateDuanMianUI changes the position.
		mSpinner_duanmian_select
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						LujilsBean.get(xm_id, getActivity()).dmSelect = position;
						updateDuanMianUI();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Starts with no data. convert ignores item and pos and reads the selected section through
		// dmSelect.
		adapterBase = new CommonNoEfficientAdapter<Item>(getActivity(), null,
				R.layout.q2x9_layout_zhangfansuan_ljhdm) {

			@Override
			public void convert(ViewHolderDaolu helper, Item item,
					int pos) {
				setBaseViewValues(helper);
			}
		};
		listViewBase.setAdapter(adapterBase);
		listViewBase.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When a drag starts, focus is cleared from the focused view, so a field being
				// edited loses focus while the list scrolls.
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
		updateDuanMianUI();
	}

	/**
	 * ids and the Point array are parallel, with 17 entries each: field one_N shows column N - 1,
	 * so one_23 shows column 22. Columns 8, 11, 14, 17, 20 and 21 get no field, and 11, 14, 17 and
	 * 20 are computed by BaseInfoWatcher.
	 */
	protected void setBaseViewValues(ViewHolderDaolu helper) {
		int ids[] = new int[] { R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4,
				R.id.one_5, R.id.one_6, R.id.one_7, R.id.one_8, R.id.one_10,
				R.id.one_11, R.id.one_13, R.id.one_14, R.id.one_16,
				R.id.one_17, R.id.one_19, R.id.one_20, R.id.one_23,

		};
		TextView v = (TextView) helper.getView(R.id.vi);
		v.setVisibility(View.VISIBLE);
		Point pts[] = new Point[] {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(0,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(1,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(2,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(3,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(4,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(5,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(6,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(7,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(9,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(10,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(12,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(13,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(15,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(16,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(18,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(19,
						LujilsBean.get(xm_id, getActivity()).dmSelect),
				LujilsBean.get(xm_id, getActivity()).A.ColRow(22,
						LujilsBean.get(xm_id, getActivity()).dmSelect) };
		for (int i = 0; i < pts.length; i++) {
			// The text is set before this iteration's watcher is added, so filling the field does
			// not fire that watcher. Each watcher is bound to the dmSelect current at binding
			// time.
			helper.setEditText(ids[i], pts[i].x);
			helper.addTextChangedListener(
					ids[i],
					new BaseInfoWatcher(helper, LujilsBean
							.get(xm_id, getActivity()).dmSelect));
			ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(ids[i]).et,
					LujilsBean.get(xm_id, getActivity()).dmSelect, newnumber,
					index, i + 1, listener);
		}
	}

	/**
	 * Shows lin_data and hides add when at least one section exists, and the reverse otherwise.
	 * With sections, it re-feeds the spinner, restores the selection and gives the list only the
	 * selected Item; dmSelect must be a valid index here or row.get throws. It ends by saving, so
	 * every refresh writes the bean.
	 */
	private void updateDuanMianUI() {
		if (LujilsBean.get(xm_id, getActivity()).A.row.size() > 0) {
			add.setVisibility(View.GONE);
			lin_data.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.VISIBLE);
			lin_data.setVisibility(View.GONE);
		}
		if (LujilsBean.get(xm_id, getActivity()).A.row.size() > 0) {
			int CL = LujilsBean.get(xm_id, getActivity()).A.row.size();
			String[] dd = new String[CL];
			for (int i = 0; i < dd.length; i++) {
				dd[i] = "路基" + (i + 1);
			}
			// 横断面选择Spinner
			spinner_duanmian
					.setDataList(LujilsBean.get(xm_id, getActivity()).A.row);
			mSpinner_duanmian_select.setSelection(LujilsBean.get(xm_id,
					getActivity()).dmSelect);
			ArrayList<Item> liat = new ArrayList<Item>();
			liat.add(LujilsBean.get(xm_id, getActivity()).A.row
					.get(LujilsBean.get(xm_id, getActivity()).dmSelect));
			adapterBase.setDataList(liat);
		}
		bc();
	}

	/**
	 * Watches one field of the section whose index was pos when the watcher was made; later
	 * changes to dmSelect do not retarget it.
	 */
	private class BaseInfoWatcher extends BaseTextWatcher {
		ViewHolderDaolu helper;
		int pos;

		public BaseInfoWatcher(ViewHolderDaolu helper, int pos) {
			this.helper = helper;
			this.pos = pos;
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditText et = getEditText();
			// getEditText from BaseTextWatcher gives the field being edited. The matching branch
			// is found by comparing that field, by identity, with each field in helper.
			double value = FaiMath.getDouble(et.getText().toString());
			if (et == helper.getOneEdit(R.id.one_1).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(0, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_2).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(1, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_3).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(2, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_4).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(3, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_5).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(4, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_6).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(5, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_7).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(6, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_8).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(7, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_10).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(9, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_11).et) {
				// The five λ fields (columns 10, 13, 16, 19 and 22) share one rule: empty text
				// stores 1. A value below 1 is still stored, and then the field is cleared and a
				// toast asks for new input.
				if (helper.getOneEdit(R.id.one_11).et.getText().toString()
						.equals("")) {
					value = 1;
				}
				LujilsBean.get(xm_id, getActivity()).A.ColRow(10, pos)
						.x = value;
				if (value < 1) {
					helper.getOneEdit(R.id.one_11).setET("");
					ContextUtils.showToast(getActivity(), "松铺系数λ不能小于1，请重新输入");
				}
			} else if (et == helper.getOneEdit(R.id.one_13).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(12, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_14).et) {
				if (helper.getOneEdit(R.id.one_14).et.getText().toString()
						.equals("")) {
					value = 1;
				}
				LujilsBean.get(xm_id, getActivity()).A.ColRow(13, pos)
						.x = value;
				if (value < 1) {
					helper.getOneEdit(R.id.one_14).setET("");
					ContextUtils.showToast(getActivity(), "松铺系数λ不能小于1，请重新输入");
				}
			} else if (et == helper.getOneEdit(R.id.one_16).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(15, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_17).et) {
				if (helper.getOneEdit(R.id.one_17).et.getText().toString()
						.equals("")) {
					value = 1;
				}
				LujilsBean.get(xm_id, getActivity()).A.ColRow(16, pos)
						.x = value;
				if (value < 1) {
					helper.getOneEdit(R.id.one_17).setET("");
					ContextUtils.showToast(getActivity(), "松铺系数λ不能小于1，请重新输入");
				}
			} else if (et == helper.getOneEdit(R.id.one_19).et) {
				LujilsBean.get(xm_id, getActivity()).A.ColRow(18, pos)
						.x = value;
			} else if (et == helper.getOneEdit(R.id.one_20).et) {
				if (helper.getOneEdit(R.id.one_20).et.getText().toString()
						.equals("")) {
					value = 1;
				}
				LujilsBean.get(xm_id, getActivity()).A.ColRow(19, pos)
						.x = value;
				if (value < 1) {
					helper.getOneEdit(R.id.one_20).setET("");
					ContextUtils.showToast(getActivity(), "松铺系数λ不能小于1，请重新输入");
				}
			} else if (et == helper.getOneEdit(R.id.one_23).et) {
				if (helper.getOneEdit(R.id.one_23).et.getText().toString()
						.equals("")) {
					value = 1;
				}
				LujilsBean.get(xm_id, getActivity()).A.ColRow(22, pos)
						.x = value;
				if (value < 1) {
					helper.getOneEdit(R.id.one_23).setET("");
					ContextUtils.showToast(getActivity(), "松铺系数λ不能小于1，请重新输入");
				}
			}
			// Runs after every edit, whichever field changed. The order matters because each step
			// uses the previous result: 11 = -9, 14 = 11 - 12, 17 = 14 - 15, 20 = 17 - 18. With
			// column 9 at 0.3 and the other defaults, this gives 11 = -0.3, 14 = -0.51, 17 = -0.73
			// and 20 = -0.93.
			LujilsBean.get(xm_id, getActivity()).A.ColRow(11, pos)
					.x =
							-LujilsBean.get(xm_id, getActivity()).A.ColRow(
									9, pos).x;
			LujilsBean.get(xm_id, getActivity()).A.ColRow(14, pos)
					.x =
							LujilsBean.get(xm_id, getActivity()).A
									.ColRow(11, pos).x
									- LujilsBean.get(xm_id, getActivity()).A
											.ColRow(12, pos).x;
			LujilsBean.get(xm_id, getActivity()).A.ColRow(17, pos)
					.x =
							LujilsBean.get(xm_id, getActivity()).A
									.ColRow(14, pos).x
									- LujilsBean.get(xm_id, getActivity()).A
											.ColRow(15, pos).x;
			LujilsBean.get(xm_id, getActivity()).A.ColRow(20, pos)
					.x =
							LujilsBean.get(xm_id, getActivity()).A
									.ColRow(17, pos).x
									- LujilsBean.get(xm_id, getActivity()).A
											.ColRow(18, pos).x;
		}
	}

	/**
	 * Writes the bean for xm_id through LujilsBean.bcsql, with an empty string as the last
	 * argument.
	 */
	private void bc() {
		LujilsBean.bcsql(getActivity(), xm_id, "");
	}

	@Override
	public void onPause() {
		// Saves before the fragment leaves the foreground, so edits made since the last refresh
		// are written.
		bc();
		super.onPause();
	}

	public void doCalcute() {
	}
}
