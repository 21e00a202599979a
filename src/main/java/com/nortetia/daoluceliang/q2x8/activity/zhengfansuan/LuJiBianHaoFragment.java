/*
 * Shows and edits the list of L_element23_24 rows that the project data holds for the id passed in
 * the fragment arguments, each row with a station field, a second number field and a zone spinner.
 * The list comes from the project data and is edited in place: CustomTextWatcher writes typed
 * values into each element, and addData and deleData insert or remove elements. bcsql is called on
 * the project data after each insert, after each delete and on pause. When ZhuDianActivity.bh is
 * 1, adding and deleting are turned off.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhengfansuan;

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
import com.nortetia.daoluceliang.q2x8.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element23_24;

import java.util.ArrayList;
import java.util.List;

public class LuJiBianHaoFragment extends Fragment {
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    /**当前需要填写数字的填*/
    EditText newnumber = null;
    /**
     * Set from the touched field's tag on finger-up, and by addData as the new row's position
     * followed by 1; for example, position 3 gives 31.
     */
    int index = -1;// 哪个位置下数据改变了
    private Button add;
    private List<L_element23_24> data = new ArrayList<>();
    int xm_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must carry an int under "id"; without arguments this throws.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_lujibianhao, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter exists only after initViews, which runs after onCreate, so a fresh instance
        // skips this.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /** 改变该界面的同时，也应改变Q2x8数据中的数据 */
    private void addOnItem(int i) {
        data.add(i, new L_element23_24());
    }

    private void initViews(View view) {
        // data becomes the list returned by the project data, so all later edits land in that
        // list.
        data = Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_23_24_list();
        add = (Button) view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows only on an empty list, so addData(0) takes the empty-list
                // branch.
                if (ZhuDianActivity.bh == 1) {
                    ContextUtils.showDialog(getActivity(), "数据保护中", null);
                }else{addData(0);}
            }
        });

        listView = (ListView) view.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<L_element23_24>(getActivity(), data, R.layout.q2x9_layout_zhangfansuan_lujibianhao) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element23_24 item, int position) {
                setViewValues(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Drops focus from any field when a finger scroll begins.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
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
     * 更新Adapter
     */
    public void bh() {
        // Public hook to rebind rows, since the read-only state from ZhuDianActivity.bh is applied
        // only during binding.
        adapter.setDataList(data);
    }

    private void setViewValues(final ViewHolderDaolu helper, final L_element23_24 item, final int pos) {
        TextView vi = (TextView) helper.getView(R.id.vi);
        // vi is shown only under the last row.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }

        final Spinner value12 = (Spinner) helper.getView(R.id.value12);
        // In read-only mode the row hides add and delete, calls setType(1) on both fields, and
        // disables the spinner.
        if (ZhuDianActivity.bh==1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
            value12.setEnabled(false);
        }
        // Index 0 is 后重桩区 and index 1 is 前重桩区; backCZQ true selects index 0.
        String cq[] = {"后重桩区", "前重桩区"};
        helper.setText(R.id.title_name, "路基编号" + (pos + 1));
        final ArrayAdapter<String> adapterCZQ = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, cq);
        adapterCZQ.setDropDownViewResource(R.layout.spinner_list);
        value12.setAdapter(adapterCZQ);
        value12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Writing value1's own text back runs its text watcher again, and that watcher is
                // where backCZQ is taken from the spinner.
                String s = helper.getOneEdit(R.id.value1).getETStr();
                helper.getOneEdit(R.id.value1).setET(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The spinner is visible only for a station that inChangLianChongZhuangQu accepts; the
        // stored backCZQ is not touched here.
        if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.List23_ZR_Z.x)) {
            value12.setVisibility(View.VISIBLE);
            if (item.backCZQ) {
                value12.setSelection(0);
            }else {
                value12.setSelection(1);
            }
        } else {
            value12.setVisibility(View.GONE);
        }
        // Both values are written first, then zeros are blanked only when bh is 0, so read-only
        // rows show 0 and editable rows show an empty field.
        helper.setEditText(R.id.value1, item.List23_ZR_Z.x);
        helper.setEditText(R.id.value2, item.List24_N);
        if (ZhuDianActivity.bh==0) {
            if (item.List23_ZR_Z.x == 0) {
                helper.setEditText(R.id.value1, "");
            }
            if (item.List24_N == 0) {
                helper.setEditText(R.id.value2, "");
            }
        }
        // Focus on either field moves the row to the top of the list.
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
        // One watcher per field, sharing the element; afterTextChanged compares the edited view to
        // tell them apart.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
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

        // Registers each field with its row position, field number 1 or 2, and listener.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
    }

    // item的输入框选择监听
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger-up records the field, and the tag must parse as an integer; returning
            // false lets the EditText handle the touch normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };

    /**
     * Writes one row's edits into its element and keeps the zone spinner in step with the station.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        L_element23_24 item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element23_24 item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
			EditText editText = getEditText();
			double value = FaiMath.getDouble(editText.getText().toString());
			if (editText == helper.getOneEdit(R.id.value1).et) {
				item.List23_ZR_Z.x = value;
				// Inside the zone, backCZQ follows the spinner (id 0 is 后重桩区); outside it, backCZQ
				// is forced to false and the spinner is hidden.
				if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.List23_ZR_Z.x)) {
					((Spinner) helper.getView(R.id.value12)).setVisibility(View.VISIBLE);
					if (((Spinner) helper.getView(R.id.value12)).getSelectedItemId() == 0) {
						item.backCZQ = true;
					} else {
						item.backCZQ = false;
					}
				}else{
					item.backCZQ = false;
					((Spinner) helper.getView(R.id.value12)).setVisibility(View.GONE);
				}
			} else if (editText == helper.getOneEdit(R.id.value2).et) {
				// value2 goes straight into List24_N, and no other view depends on it.
				item.List24_N = value;
			}
		}
	}

	private void deleData(int pos){
		// Removes the element at the captured position, then calls bcsql and refreshes the list.
		data.remove(pos);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
		updateUi();
	}
	
	private void updateUi(){
		// The top add button exists only for the empty-list case, since each row carries its own
		// add button.
		if (data.size()>0) {
			add.setVisibility(View.GONE);
		}else{
			add.setVisibility(View.VISIBLE);
		}
		adapter.setDataList(data);
	}
	
	/**
	 * 没有数据时，为第一个增加数据
	 * 
	 * @param pos
	 */
	private void addData(int pos) {
		// An empty list inserts at 0 and sets pos to -1, so both the scroll and index use 0;
		// otherwise the row goes after pos, for example pos 2 inserts at 3 and index becomes 31.
		if (data.size() == 0) {
			addOnItem(0);
			pos=-1;
		}else{
			addOnItem(pos + 1);
		}
		updateUi();
		listView.smoothScrollToPosition(pos + 1);
		// 为第一个输入框获取焦点
		index = Integer.parseInt(pos+1+"1");
		Q2x8lsData.get(xm_id, getActivity()).bcsql();
	}

    @Override
    public void onPause() {
        // Typed values reach the list without calling bcsql, so this call before super.onPause
        // follows them.
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

	private void initData() {
	}
}
