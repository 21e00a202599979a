/*
 * Shows and edits a list of L_element21_25 rows (Zc, iL, iR and a backCZQ flag) owned by the
 * project object from Q2x8lsData.get(xm_id, ...), plus a spinner choosing the line type used by
 * that project's q2x8. Each row's three EditTexts write straight into its item through
 * CustomTextWatcher. Add and delete change the shared list, call bcsql and refresh through
 * updateUi. When ZhuDianActivity.bh is 1, adding is refused, the spinners are disabled and row
 * editing is locked. Edits are not passed to bcsql one by one; onPause calls it so typed values
 * are included.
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
import com.nortetia.mathcommon.q2x9.L_element21_25;

import java.util.ArrayList;
import java.util.List;

/**
 * 超高横坡章级
 */

public class LuJiChaoGaoHengPoFragment extends Fragment {

    /**
     * initViews replaces this empty list with the project's own list, so every add, delete and
     * field edit here changes that shared list in place.
     */
    private List<L_element21_25> data = new ArrayList<>();
    private CommonNoEfficientAdapter adapter;
    private Button add;
    private ListView listView;
    private Spinner spinner_jianbian;
    /**
     * Read from the "id" argument in onCreateView; it is the key for every Q2x8lsData.get call, so
     * it must be set before initViews runs.
     */
    int xm_id;

    EditText newnumber = null;// newnumber对应于光标所在的edittext
    /**
     * Set from a touched field's tag, or by addData as the new row number followed by "1".
     */
    int index = -1;// index对应于光标所在的edittext的tag值

    /*点击获得焦点后，每个项目的index值*/
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP records the index, and the tag must parse as an int or parseInt
            // throws NumberFormatException. Returning false lets the EditText still handle the
            // touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                String str = v.getTag().toString();
                index = Integer.parseInt(str);
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle Instance) {
        Bundle args = getArguments();
        // The fragment must be given arguments; with a null bundle this line throws
        // NullPointerException.
        xm_id = args.getInt("id");
        View v = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_lujichaogaohengpo, container, false);
        initViews(v);
        initData();
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is only built in initViews, which runs later from onCreateView, so on a
        // fresh instance this is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    //在指定位置插入一个新项
    private void addOnItem(int pos) {
        // pos must be between 0 and data.size(), otherwise List.add throws
        // IndexOutOfBoundsException.
        data.add(pos, new L_element21_25());
    }

    /**
     * findViewById并设置点击事件
     */
    private void initViews(View v) {
        // From here on data is the same list object the project holds, which is why the edits and
        // bcsql calls below act on it.
        data = Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_21_25_list();
        add = (Button) v.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZhuDianActivity.bh == 1) {
                    ContextUtils.showDialog(getActivity(), "数据保护中", null);
                    return;
                }
                // This button is only visible when the list is empty, and addData then inserts at
                // index 0.
                addData(0);
            }
        });
        listView = (ListView) v.findViewById(R.id.list);
        // Each row is filled by setViewValues with its item and position.
        adapter = new CommonNoEfficientAdapter<L_element21_25>(getActivity(), data, R.layout.q2x9_layout_zhangfansuan_ljcg) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element21_25 item, int position) {
                LuJiChaoGaoHengPoFragment.this.setViewValues(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a drag starts, whatever view holds focus loses it.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

                    //清除当前焦点
                    View v = getActivity().getCurrentFocus();
                    if (v != null) {
                        v.clearFocus();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        spinner_jianbian = (Spinner) v.findViewById(R.id.spinner_jianbian);
        final String[] mItems = {"线性渐变", "三次抛物线渐变"};//设置值
        // This local adapter shadows the list adapter field; it only feeds the line-type spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_no, mItems);
        adapter.setDropDownViewResource(R.layout.spinner_list);//设置下拉样式
        spinner_jianbian.setAdapter(adapter);//为下拉列表设置Adapter
        spinner_jianbian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 maps to setLineType(false) and index 1 to setLineType(true), and each
                // choice calls bcsql at once.
                if (position == 0) {
                    Q2x8lsData.get(xm_id, getActivity()).q2x8.setLineType(false);
                } else if (position == 1) {
                    Q2x8lsData.get(xm_id, getActivity()).q2x8.setLineType(true);
                }
                Q2x8lsData.get(xm_id, getActivity()).bcsql();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (ZhuDianActivity.bh == 1) {
            spinner_jianbian.setEnabled(false);
        } else {
            spinner_jianbian.setEnabled(true);
        }

        // init data
        if (Q2x8lsData.get(xm_id, getActivity()).q2x8.isPaowuxian()) {
            spinner_jianbian.setSelection(1);
        } else {
            spinner_jianbian.setSelection(0);
        }

        updateUi();
    }

    /**
     * Reapplies ZhuDianActivity.bh to the line-type spinner and passes the list to the adapter
     * again.
     */
    public void bh() {
        adapter.setDataList(data);
        if (ZhuDianActivity.bh == 1) {
            spinner_jianbian.setEnabled(false);
        } else {
            spinner_jianbian.setEnabled(true);
        }
    }

    private void setViewValues(final ViewHolderDaolu helper, final L_element21_25 item, final int pos) {
        final TextView vi = helper.getView(R.id.vi);
        // The vi label is shown only on the last row.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        final Spinner spinner12 = helper.getView(R.id.value12);
        // In protected mode the row's add and delete buttons are hidden, the three fields get
        // setType(1) and the zone spinner is disabled.
        if (ZhuDianActivity.bh == 1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);

            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
            helper.getOneEdit(R.id.value3).setType(1);
            spinner12.setEnabled(false);
        }

        helper.setText(R.id.title_name, "超高横坡数据" + (pos + 1));// 章级名
        /*选择判断*/
        final String[] mItems = {"后重桩区", "前重桩区"};//设置值
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_no, mItems);
        adapter.setDropDownViewResource(R.layout.spinner_list);//设置下拉样式
        spinner12.setAdapter(adapter);//为下拉列表设置Adapter
        // Writing value1's own text back through setET is the only path here by which the spinner
        // choice can reach item.backCZQ: it goes through CustomTextWatcher's value1 branch.
        spinner12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                helper.getOneEdit(R.id.value1).setET(helper.getOneEdit(R.id.value1).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner appears only when Zc is inside a zone by inChangLianChongZhuangQu; backCZQ
        // true selects index 0 and false selects 1, the same mapping the watcher reads back.
        if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Zc)) {
            spinner12.setVisibility(View.VISIBLE);
            if (item.backCZQ == true) {
                spinner12.setSelection(0);
            } else {
                spinner12.setSelection(1);
            }
        } else {
            spinner12.setVisibility(View.GONE);
        }
        helper.setEditText(R.id.value1, item.Zc);
        helper.setEditText(R.id.value2, item.iL);
        helper.setEditText(R.id.value3, item.iR);

        // When editing is allowed, a stored 0 is shown as an empty field; in protected mode the
        // zero stays visible.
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

        helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves this row to the top of the list when the field gets focus.
                    listView.setSelectionFromTop(pos, 0);// 将该项滚动到列表顶部
                }
            }
        });
        helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);// 将该项滚动到列表顶部
                }
            }
        });
        helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);// 将该项滚动到列表顶部
                }
            }
        });

        // Each field gets its own watcher bound to this row's item and helper, so one text change
        // updates only that item.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item, helper));

        // The row's add button inserts the new row after this one, at pos + 1.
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

        // The numbers 1 to 3 tell the fields apart; listener is passed so a touch can update
        // index.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber, index, 3, listener);
    }

    private class CustomTextWatcher extends BaseTextWatcher {
        L_element21_25 item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element21_25 item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field is found by comparing identity with the helper's three EditTexts.
            EditText editText = (EditText) getEditText();
            double temp = FaiMath.getDouble(editText.getText().toString());

            if (editText == helper.getOneEdit(R.id.value1).et) {
                item.Zc = temp;
                // Every change to Zc checks the zone again: inside it, backCZQ follows the spinner
                // (item id 0 means true); outside it, the spinner is hidden and backCZQ is
                // cleared.
                if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Zc)) {
                    ((Spinner) helper.getView(R.id.value12)).setVisibility(View.VISIBLE);
                    if (((Spinner) helper.getView(R.id.value12)).getSelectedItemId() == 0) {
                        item.backCZQ = true;
                    } else {
                        item.backCZQ = false;
                    }
                } else {
                    item.backCZQ = false;
                    ((Spinner) helper.getView(R.id.value12)).setVisibility(View.GONE);
                }
            } else if (editText == helper.getOneEdit(R.id.value2).et) {
                item.iL = temp;
            } else if (editText == helper.getOneEdit(R.id.value3).et) {
                item.iR = temp;
            }
        }
    }


    /**
     * 删除数据
     */
    private void deleData(int position) {
        // position must be a valid index. The removal is saved through bcsql before the list is
        // redrawn.
        data.remove(position);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }

    /**
     * 更新列表
     */
    private void updateUi() {
        // The top add button is visible only for an empty list; after that, new rows come from
        // each row's own add button.
        if (data.size() > 0) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(data);
    }

    /**
     * 添加数据
     */
    private void addData(int position) {
        // On an empty list the row goes in at 0 and position becomes -1, so the scroll below
        // targets 0 and index is "01", which is 1. Example: position 2 in a five-row list inserts
        // at 3, scrolls to 3 and sets index to 31.
        if (data.size() == 0) {
            addOnItem(0);
            position = -1;
        } else {
            addOnItem(position + 1);
        }
        updateUi();
        // Scrolling comes after updateUi so the new row is already in the adapter.
        listView.smoothScrollToPosition(position + 1);// 滑动到指定的item

        String str = (position + 1) + "1";
        index = Integer.parseInt(str);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
    }

    @Override
    public void onPause() {
        // Field edits only change the items in memory, so bcsql is called here before the fragment
        // pauses.
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    private void initData() {
    }

}
