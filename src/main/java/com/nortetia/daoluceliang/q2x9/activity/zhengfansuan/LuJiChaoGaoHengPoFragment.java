/*
 * Edits a list of L_element21_25 rows, each with a station value Zc, left and right values iL and
 * iR, and a backCZQ flag. The list belongs to the Q2x9lsData object for the project id passed in
 * the arguments. onCreateView reads that id, inflates the layout, and initViews binds the list to
 * a CommonNoEfficientAdapter whose convert callback fills each row through setViewValues. Typed
 * values go straight into the row objects through CustomTextWatcher, while adding, deleting, a
 * top-spinner change and onPause call bcsql on the same Q2x9lsData. When the static
 * ZhuDianActivity.bh equals 1, adds are refused, row add/delete buttons are hidden and the
 * spinners are disabled.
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
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element21_25;

import java.util.ArrayList;
import java.util.List;

public class LuJiChaoGaoHengPoFragment extends Fragment {
    private Button add;
    private CommonNoEfficientAdapter adapter;
    /**
     * Project key read in onCreateView; every Q2x9lsData.get call uses it, so it must be set
     * before initViews runs.
     */
    int xm_id;
    private ListView listView;
    EditText newnumber = null;
    /**
     * Focus key made of the row number followed by the field number, for example 31 for field 1 of
     * row 3; it stays -1 until addData runs or the touch listener reads a field's tag.
     */
    int index = -1;
    private Spinner spinner_jianbian;
    private List<L_element21_25> data = new ArrayList<L_element21_25>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without arguments fails here; a missing "id" key yields 0.
        xm_id = getArguments().getInt("id");
        View ret = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_lujichaogaohengpo, container, false);
        initViews(ret);
        initData();
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh instance onCreate runs before onCreateView, so the adapter is still null and
        // nothing is refreshed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Inserts a blank row, so position must lie between 0 and data.size() inclusive.
     */
    private void addOnItem(int position) {
        L_element21_25 item = new L_element21_25();
        data.add(position, item);
    }

    private void initViews(View ret) {
        // The adapter below is built on this list, so it must be replaced before the adapter is
        // created; add and delete then act on the list returned here.
        data = Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_elemen_21_25_list();
        add = (Button) ret.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While bh is 1, a dialog is shown and no row is added.
                if (ZhuDianActivity.bh == 1) {
                    ContextUtils.showDialog(getActivity(), "数据保护中", null);
                    return;
                }
                // The top button is visible only when the list is empty; addData then inserts at 0
                // whatever position is given.
                addData(0);
            }
        });
        listView = (ListView) ret.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<L_element21_25>(getActivity(), data, R.layout.q2x9_layout_zhangfansuan_ljcg) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element21_25 item, int position) {
                setViewValues(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clears focus when a touch scroll starts, so no field keeps focus while rows
                // scroll and their views are rebound to other items.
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

        spinner_jianbian = (Spinner) ret.findViewById(R.id.spinner_jianbian);
        String[] str = new String[]{"线性渐变", "三次抛物线渐变"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, str);
        adapter2.setDropDownViewResource(R.layout.spinner_list);
        //设置adapter
        spinner_jianbian.setAdapter(adapter2);

        spinner_jianbian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Entry 0 stores setLineType(false) and entry 1 stores setLineType(true), then
                // bcsql runs; the setSelection call below can also lead here once the spinner is
                // laid out.
                if (arg2 == 0) {
                    Q2x9lsData.get(xm_id, getActivity()).q2x9.setLineType(false);
                } else if (arg2 == 1) {
                    Q2x9lsData.get(xm_id, getActivity()).q2x9.setLineType(true);
                }
                Q2x9lsData.get(xm_id, getActivity()).bcsql();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        if (ZhuDianActivity.bh == 1) {
            spinner_jianbian.setEnabled(false);
        } else {
            spinner_jianbian.setEnabled(true);
        }

        // Selects the entry that matches the stored isPaowuxian state, so entry 1 corresponds to
        // true, the same value entry 1 writes through setLineType.
        if(Q2x9lsData.get(xm_id, getActivity()).q2x9.isPaowuxian()){
            spinner_jianbian.setSelection(1);
        }else{
            spinner_jianbian.setSelection(0);
        }
        // Hides the top add button when rows exist and hands the current list to the adapter.
        updateUi();
    }

    /**
     * Refreshes the rows and the spinner's enabled state from the current bh value.
     */
    public void bh() {
        adapter.setDataList(data);
        if (ZhuDianActivity.bh == 1) {
            spinner_jianbian.setEnabled(false);
        } else {
            spinner_jianbian.setEnabled(true);
        }
    }

    private void setViewValues(final ViewHolderDaolu helper, final L_element21_25 item, final int position) {
        TextView vi = (TextView) helper.getView(R.id.vi);
        // The vi text is shown only under the last row.
        if (position == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        Spinner spinner = (Spinner) helper.getView(R.id.value12);
        // Hides this row's add/delete buttons, calls setType(1) on all three input fields and
        // disables the zone spinner.
        if (ZhuDianActivity.bh == 1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
            helper.getOneEdit(R.id.value3).setType(1);
            spinner.setEnabled(false);
        }
        helper.setText(R.id.title_name, "超高横坡数据" + (position + 1));
        // Entry 0 corresponds to backCZQ true and entry 1 to false, as decoded in
        // CustomTextWatcher.
        String[] str = new String[]{"后重桩区", "前重桩区"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, str);
        adapter2.setDropDownViewResource(R.layout.spinner_list);
        //设置adapter
        spinner.setAdapter(adapter2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Writes value1's current text back into it; if that change reaches the watcher on
                // value1, backCZQ is recomputed from the new selection.
                helper.getOneEdit(R.id.value1).setET(helper.getOneEdit(R.id.value1).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The spinner is shown only when Zc passes inChangLianChongZhuangQu, and its selection is
        // restored from backCZQ.
        if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.Zc)) {
            spinner.setVisibility(View.VISIBLE);
            if (item.backCZQ) {
                spinner.setSelection(0);
            } else {
                spinner.setSelection(1);
            }
        } else {
            spinner.setVisibility(View.GONE);
        }
        helper.setEditText(R.id.value1, item.Zc);
        helper.setEditText(R.id.value2, item.iL);
        helper.setEditText(R.id.value3, item.iR);
        // When bh is 0, zero values are shown as empty fields instead of 0; when bh is 1, zeros
        // stay visible.
        if (ZhuDianActivity.bh == 0) {
            if (item.Zc == 0) {
                helper.setEditText(R.id.value1, "");
            }
            if (item.iL == 0) {
                helper.setEditText(R.id.value2, "");
            }
            if (item.iR == 0) {
                helper.setEditText(R.id.value3, "");
            }
        }
        // Focusing any of the three fields scrolls its row to the top of the list.
        helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    listView.setSelectionFromTop(position, 0);
                }
            }
        });

        helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    listView.setSelectionFromTop(position, 0);
                }
            }
        });
        helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    listView.setSelectionFromTop(position, 0);
                }
            }
        });
        // Each field gets its own watcher bound to this row's item; the watcher finds which field
        // changed by comparing EditText identity.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item, helper));
        // Inserts a new blank row directly after this one.
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData(position);
            }
        });
        // Removes this row and saves through deleData.
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleData(position);
            }
        });

        // The numbers 1, 2 and 3 passed here are the field numbers that form the last digit of
        // index.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, position, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, position, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, position, newnumber, index, 3, listener);

    }

    private class CustomTextWatcher extends BaseTextWatcher {

        L_element21_25 item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element21_25 item, ViewHolderDaolu helper) {
            super();
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            // The whole field text is parsed on every edit, and the result overwrites the matching
            // item field; these edits do not call bcsql themselves.
            double value = FaiMath.getDouble(et.getText().toString());
            if (et == helper.getOneEdit(R.id.value1).et) {
                item.Zc = value;
                if (Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(item.Zc)) {
                    helper.getView(R.id.value12).setVisibility(View.VISIBLE);
                    // With an ArrayAdapter the selected item id equals the position, so 0 means
                    // the first entry.
                    if (((Spinner) helper.getView(R.id.value12)).getSelectedItemId() == 0) {

                        item.backCZQ = true;
                    } else {
                        item.backCZQ = false;
                    }
                } else {
                    // Outside the zone, backCZQ is forced to false and the spinner is hidden.
                    item.backCZQ = false;
                    helper.getView(R.id.value12).setVisibility(View.GONE);
                }
            } else if (et == helper.getOneEdit(R.id.value2).et) {
                item.iL = value;
            } else if (et == helper.getOneEdit(R.id.value3).et) {
                item.iR = value;
            }

        }
    }

    /**
     * Removes the row, calls bcsql, then updateUi, which shows the top add button again if the
     * list is now empty.
     */
    private void deleData(int position) {
        data.remove(position);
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

    private void addData(int position) {
        // On an empty list the row goes to index 0, and position becomes -1 so that position + 1
        // is 0 for both the scroll and the focus key, giving index = parseInt("01") = 1. Pressing
        // add on row 2 instead inserts at 3, scrolls to 3 and sets index to 31.
        if (data.size() == 0) {
            addOnItem(0);
            position = -1;
        } else {
            addOnItem(position + 1);
        }
        updateUi();
        listView.smoothScrollToPosition(position + 1);
        // focus index: row number followed by the field number of the first input
        index = Integer.parseInt((position + 1) + "1");
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
    }


    @Override
    public void onPause() {
        // Calls bcsql when leaving, since typed values reach the items only through the watchers,
        // which never call it.
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On finger up, the touched field's tag becomes the focus key, so the tag must hold an
            // integer string.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());

            }

            // Returning false leaves the touch to the EditText, so it still gains focus and places
            // the cursor normally.
            return false;
        }
    };

    private void initData() {
    }

}
