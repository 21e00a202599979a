/*
 * Shows and edits the list of L_element25_26 rows that the project data holds for the id passed in
 * the fragment arguments, with one list row per element. The list is the project's own list, so
 * typed values, inserts and deletes change it in place, and bcsql is called on the project data
 * after each insert, after each delete and on pause. setViewValues binds each row and gives each
 * field a CustomTextWatcher that writes the parsed number back into the element. When
 * ZhuDianActivity.bh is 1, rows hide add and delete, fields get setType(1), and the empty-list add
 * button shows a dialog instead of adding.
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
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x8.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element25_26;

import java.util.ArrayList;
import java.util.List;

/**
 * 边坡边号
 */

public class BianPoBianHaoFragment extends Fragment {
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    /**当前需要填写数字的填*/
    EditText newnumber = null;
    /**
     * Set from the touched field's tag on finger-up, and by addData, which writes the new row's
     * position followed by the digit 1; for example, a row inserted at position 3 gives 31.
     */
    int index = -1;// 哪个位置下数据改变了
    private Button add;
    private List<L_element25_26> data = new ArrayList<>();
    int xm_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must carry an int under "id", and a fragment with no arguments throws
        // here; the id picks which project's data Q2x8lsData returns.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_bianpobianhao, container, false);
        // initViews must run before the view is returned, because it builds the adapter and the
        // add button that updateUi and bh use.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter is created only in initViews, which onCreateView calls after onCreate, so on a
        // fresh instance this is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 改变该界面的同时，也应改变Q2x8数据中的数据 */
    private void addOnItem(int i) {
        data.add(i, new L_element25_26());
    }

    private void initViews(View view) {
        // data is replaced by the list the project data returns, and every later insert, remove
        // and field write goes to that list.
        data = Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_25_26_list();
        add = (Button) view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is visible only while the list is empty, because updateUi hides it
                // otherwise, so addData(0) here takes the empty-list branch.
                if (ZhuDianActivity.bh==1) {
                    ContextUtils.showDialog(getActivity(), "数据保护中", null);
                } else {
                    addData(0);
                }
            }
        });

        listView = (ListView) view.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<L_element25_26>(getActivity(), data,
                R.layout.q2x9_layout_zhangfansuan_bianpobianhao) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element25_26 item, int position) {
                setViewValues(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clears whichever view holds focus as soon as a finger-driven scroll starts, so
                // no row field keeps focus while rows move.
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
        // Sets the add button's visibility from the loaded list and gives the list to the adapter.
        updateUi();
    }


    /**
     * 更新Adapter
     */
    public void bh() {
        // Public so other code can have the rows rebound; the read-only state from
        // ZhuDianActivity.bh is applied only while a row is bound.
        adapter.setDataList(data);
    }

    private void setViewValues(final ViewHolderDaolu helper, final L_element25_26 item, final int pos) {
        TextView vi = (TextView) helper.getView(R.id.vi);
        // vi is shown only under the last row.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        OneEditView value1 = (OneEditView) helper.getView(R.id.value1);
        OneEditView value2 = (OneEditView) helper.getView(R.id.value2);
        OneEditView value3 = (OneEditView) helper.getView(R.id.value3);
        OneEditView one_1 = (OneEditView) helper.getView(R.id.one_1);
        OneEditView one_2 = (OneEditView) helper.getView(R.id.one_2);
        final Spinner value12 = (Spinner) helper.getView(R.id.value12);

        final Button add = (Button) helper.getView(R.id.add);
        final Button dele = (Button) helper.getView(R.id.dele);


        value1.setET(item.List25_ZS_Z.x);
        value2.setET(item.List26_L_R.x);
        value3.setET(item.List26_L_R.y);
        // With bh at 1, the row loses its add and delete buttons, its three fields get setType(1),
        // and the zone spinner is disabled.
        if (ZhuDianActivity.bh==1) {
            add.setVisibility(View.GONE);
            dele.setVisibility(View.GONE);
            value1.setType(1);
            value2.setType(1);
            value3.setType(1);
            value12.setEnabled(false);
        }
        // The sign of the left value picks the label: positive gives 填方, negative gives 挖方 on the
        // blue background, and zero gives 无; for example, -1.5 shows 挖方. one_2 applies the same
        // rule to the right value.
        if (item.List26_L_R.x > 0) {
            one_1.setET("填方");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4);
        } else if (item.List26_L_R.x < 0) {
            one_1.setET("挖方");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        } else {
            one_1.setET("无");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4);
        }
        if (item.List26_L_R.y > 0) {
            one_2.setET("填方");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4);
        } else if (item.List26_L_R.y < 0) {
            one_2.setET("挖方");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        } else {
            one_2.setET("无");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4);
        }
        // Spinner index 0 is 后重桩区 and index 1 is 前重桩区; backCZQ true maps to index 0.
        String cq[] = {"后重桩区", "前重桩区"};
        helper.setText(R.id.title_name, "边坡编号" + (pos + 1));
        final ArrayAdapter<String> adapterCZQ = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, cq);
        adapterCZQ.setDropDownViewResource(R.layout.spinner_list);
        value12.setAdapter(adapterCZQ);
        value12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Writing value1's own text back lets the value1 text watcher run again, and that
                // watcher is the only place backCZQ takes the spinner's choice.
                String s = helper.getOneEdit(R.id.value1).getETStr();
                helper.getOneEdit(R.id.value1).setET(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The spinner appears only when the station in value1 is one that inChangLianChongZhuangQu
        // accepts; otherwise it is hidden and the stored backCZQ is left unchanged.
        if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.List25_ZS_Z.x)) {
            value12.setVisibility(View.VISIBLE);
            if (item.backCZQ) {
                value12.setSelection(0);
            } else {
                value12.setSelection(1);
            }
        } else {
            value12.setVisibility(View.GONE);
        }
        // Outside read-only mode, a zero value is shown as an empty field; in read-only mode the
        // zero stays visible.
        if (ZhuDianActivity.bh==0) {
            if (item.List25_ZS_Z.x == 0) {
                helper.setEditText(R.id.value1, "");
            }
            if (item.List26_L_R.x == 0) {
                helper.setEditText(R.id.value2, "");
            }
            if (item.List26_L_R.y == 0) {
                helper.setEditText(R.id.value3, "");
            }
        }

        value1.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A field gaining focus moves its row to the top edge of the list.
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        value2.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        value3.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // Each field gets its own watcher over the same element and holder; afterTextChanged tells
        // them apart by which EditText changed.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(item, helper));
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row is inserted directly after this one.
                addData(pos);
            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleData(pos);
            }
        });

        // Each field is registered with its row position, a field number from 1 to 3, and
        // listener, the same field-number scheme addData uses when it ends index with 1.
        ViewHolderDaolu.setOneOnTouchListener(value1.et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(value2.et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(value3.et, pos, newnumber, index, 3, listener);
    }

    // item的输入框选择监听
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger-up event records the field; the tag must hold an integer string or
            // parseInt throws. Returning false leaves the touch to the EditText, so it still gets
            // its normal handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };


    /**
     * Writes one row's edits back into its element, then refreshes that row's zone spinner and its
     * fill and cut labels.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        L_element25_26 item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element25_26 item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText editText = getEditText();
            // The changed field is found by comparing the edited view by identity against this
            // holder's three field views.
            double value = FaiMath.getDouble(editText.getText().toString());
            if (editText == helper.getOneEdit(R.id.value1).et) {
                item.List25_ZS_Z.x = value;
                // A station inside the zone shows the spinner and takes backCZQ from its selection
                // (id 0 means 后重桩区). Outside the zone, backCZQ is reset to false and the spinner
                // is hidden, so moving a station out of the zone drops an earlier 后重桩区 choice.
                if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.List25_ZS_Z.x)) {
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
                item.List26_L_R.x = value;
            } else if (editText == helper.getOneEdit(R.id.value3).et) {
                item.List26_L_R.y = value;
            }
            // Labels are recomputed after every edit with the same sign rule as setViewValues; for
            // example, entering -2 in value2 turns one_1 to 挖方 on the blue background.
            OneEditView one_1 = (OneEditView) helper.getView(R.id.one_1);
            OneEditView one_2 = (OneEditView) helper.getView(R.id.one_2);
            if (item.List26_L_R.x > 0) {
                one_1.setET("填方");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4);
            } else if (item.List26_L_R.x < 0) {
                one_1.setET("挖方");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4_blue);
            } else {
                one_1.setET("无");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4);
            }
            if (item.List26_L_R.y > 0) {
                one_2.setET("填方");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4);
            } else if (item.List26_L_R.y < 0) {
                one_2.setET("挖方");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4_blue);
            } else {
                one_2.setET("无");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4);
            }
        }
    }

    private void deleData(int pos) {
        // pos is the position captured when the row was bound; the list changes before bcsql and
        // before the adapter refresh.
        data.remove(pos);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }

    private void updateUi() {
        if (data.size() > 0) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }
        // Gives the same list back to the adapter so the changed list is shown.
        adapter.setDataList(data);
    }

    /**
     * 没有数据时，为第一个增加数据
     *
     * @param pos
     */
    private void addData(int pos) {
        // On an empty list the new row goes to position 0, and pos becomes -1 so that pos + 1 is 0
        // for both the scroll and index. Otherwise the row goes after pos.
        if (data.size() == 0) {
            addOnItem(0);
            pos = -1;
        } else {
            addOnItem(pos + 1);
        }
        updateUi();
        listView.smoothScrollToPosition(pos + 1);
        // 为第一个输入框获取焦点
        index = Integer.parseInt(pos + 1 + "1");
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
    }

    @Override
    public void onPause() {
        // Typed values change the list without calling bcsql; this call, made before
        // super.onPause, is the one that follows them.
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    private void initData() {
    }
}
