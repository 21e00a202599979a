/*
 * Lets the user view and edit a list of CenterParamItem rows that belong to the project whose "id"
 * comes from the host activity's intent. The list is obtained from DuntailsBean (from q2x8 or q2x9
 * depending on the bean's type) and resized by test() to fit duntaitype. It is then shown through
 * CommonNoEfficientAdapter, whose convert callback runs setViewValues for each row. Edits flow
 * back into the row's item through CustomTextWatcher, the checkboxes and the spinners. Add and
 * delete buttons change data and refresh the adapter, and DuntailsBean.bcsql is called after each
 * add or delete and again in onPause.
 */
package com.nortetia.daoluceliang.q2x89duntai;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.CenterParamItem;

import java.util.ArrayList;

/**
 * The fragment holds only the list, the adapter and the cursor fields; every other setting is
 * re-read through DuntailsBean.get(xm_id, getActivity()) each time it is needed.
 */
public class DuntaizhongxinFragment extends Fragment {

    private CommonNoEfficientAdapter adapter;// listview适配器
    private ListView listView;// 列表
    /**
     * Replaced in initViews by the list returned from getCenterParam(), so this initial empty list
     * is only a placeholder before the views exist.
     */
    private ArrayList<CenterParamItem> data = new ArrayList<>();// 数据源
    /**
     * Project id read from the activity intent in onCreateView, and used as the key for every
     * DuntailsBean lookup and save.
     */
    int xm_id;
    /**
     * Passed as-is (still null here) to every ViewHolderDaolu.setOneOnTouchListener call.
     */
    EditText newnumber = null;
    /**
     * Holds the tag of the last touched field, or a value set by the add button; -1 until one of
     * those happens.
     */
    int index = -1;// 光标位置

    /**
     * Shared by every row's edit fields so that one field records where the user last lifted a
     * finger.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The touched view's tag must hold an integer string, otherwise parseInt throws
                // NumberFormatException.
                index = Integer.parseInt(view.getTag().toString());
            }

            // Returning false leaves the event unconsumed, so the EditText still gets the touch
            // and can place its own cursor and take focus.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.q2x9_fragment_duntai_duntaizhongxin, container, false);
        // Requires the host intent to carry extras with an int "id"; getInt returns 0 if the key
        // is absent.
        xm_id = getActivity().getIntent().getExtras().getInt("id");
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a new instance adapter is still null here, because it is only built in initViews
        // during onCreateView, which runs later; the refresh happens only when an adapter already
        // exists.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Forces the row count to match duntaitype: type 0 needs at least three rows, and type 1 needs
     * exactly one.
     */
    private void test() {
        if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 0)//连续
        {

            // The three checks run in sequence, so each insert feeds the next: from 0 rows,
            // inserts go in at 0, 1 and 2, giving 3; from 1 row, at 1 and 2; from 2 rows, at 2;
            // from 3 or more, nothing is inserted.
            if (data.size() == 0) {
                addOnItem(0);
            }
            if (data.size() == 1) {
                addOnItem(1);
            }
            if (data.size() == 2) {
                addOnItem(2);
            }
        } else if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 1)//简支
        {
            if (data.size() < 1) {
                addOnItem(0);
            }
            // Removes from the end down to index 1, so only the first row survives; for example, 4
            // rows lose indices 3, 2 and 1.
            if (data.size() > 1)//删除多余数据
            {
                for (int i = data.size() - 1; i > 0; i--) {
                    data.remove(i);
                }
            }
            // Sets the first row's item1.x to 1 every time the type-1 path runs; safe to index 0
            // because the branch above guarantees at least one row.
            data.get(0).item1.x = 1;// 两个桥台
        }
    }

    /**
     * The parameter shadows the cursor field of the same name; this only decides the list position
     * for a new, default-constructed CenterParamItem.
     */
    private void addOnItem(int index) {
        CenterParamItem centerParamItem = new CenterParamItem();
        data.add(index, centerParamItem);
    }

    private void initViews(View view) {
        // type 0 takes the rows from q2x8 and any other value takes them from q2x9; setViewValues
        // and CustomTextWatcher use the same switch when they test the pile zone.
        if (DuntailsBean.get(xm_id, getActivity()).type == 0)
            data = DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.getCenterParam();
        else
            data = DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.getCenterParam();

        // Must run before the adapter is built so that the first draw already has the required row
        // count.
        test();
        listView = (ListView) view.findViewById(R.id.list);// 列表控件
        // The adapter redraws each row by calling setViewValues with the row's item and position,
        // so all binding and listener wiring happens there.
        adapter = new CommonNoEfficientAdapter<CenterParamItem>(getActivity(),
                data, R.layout.q2x9_layout_duntai_dtzx) {
            @Override
            public void convert(ViewHolderDaolu helper, CenterParamItem item, int pos) {
                setViewValues(helper, item, pos);
            }
        };
        listView.setAdapter(adapter);

        // Only the start of a finger-driven scroll matters; onScroll does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Clears whatever view holds focus, so an edit field does not keep focus and the
                // keyboard while the list moves under the finger.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View tmpView = getActivity().getCurrentFocus();
                    if (tmpView != null) {
                        tmpView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


    }

    /**
     * Lets outside code push the current data list back into the adapter to force a full redraw.
     */
    public void bh() {

        adapter.setDataList(data);// 刷新数据
    }

    /**
     * Called for every row draw, so it resets visibility, labels, values and every listener each
     * time rather than relying on an earlier bind of the same view.
     */
    private void setViewValues(final ViewHolderDaolu helper,
                               final CenterParamItem item, final int pos) {
        TextView tv = (TextView) helper.getView(R.id.tv);
        final CheckBox cb_1 = (CheckBox) helper.getView(R.id.cb_1);
        final CheckBox cb_2 = (CheckBox) helper.getView(R.id.cb_2);
        final Spinner value22 = (Spinner) helper.getView(R.id.value22);
        final Spinner value62 = (Spinner) helper.getView(R.id.value62);
        TextView vi = (TextView) helper.getView(R.id.vi);
        // The vi view shows only under the last row; with 3 rows it is visible at pos 2 and hidden
        // at 0 and 1.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }

        // Inside this method the local ArrayAdapter named adapter hides the list adapter field,
        // which is why the add and delete handlers reach the list adapter through
        // DuntaizhongxinFragment.this.adapter.
        String[] values = {"后重桩区", "前重桩区"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_no, values);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        value22.setAdapter(adapter);
        value22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A spinner choice is not stored here: backCZQ_L is updated only in
                // CustomTextWatcher when value21 or value61 text changes, so writing value21's own
                // text back is how a new selection gets into the item.
                helper.getOneEdit(R.id.value21).setET(helper.getOneEdit(R.id.value21).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        helper.getOneEdit(R.id.value5).et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getOneEdit(R.id.value5).name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getOneEdit(R.id.value61).et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getOneEdit(R.id.value61).name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getOneEdit(R.id.value7).et.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getOneEdit(R.id.value7).name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.value8).d.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.value8).f.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.value8).m.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.value8).name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.ang_2).d.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.ang_2).f.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.ang_2).m.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        helper.getAngleEdit(R.id.ang_2).name.setTextColor(getResources().getColor(R.color.dlcl_ts_text));
        boolean ischangcun = false;
        // Tests whether the left design station item2.x lies in the long continuous pile zone of
        // whichever model type selects; the spinner only matters there.
        if (DuntailsBean.get(xm_id, getActivity()).type == 0)
            ischangcun = DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.item2.x);
        else
            ischangcun = DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.item2.x);

        if (ischangcun == true) {// 在长连续桩区里面
            value22.setVisibility(View.VISIBLE);
            // ArrayAdapter uses the position as the item id, so selection 0 (the first option) is
            // paired with backCZQ_L true and selection 1 with false, the same mapping
            // CustomTextWatcher reads back.
            if (item.backCZQ_L) {
                value22.setSelection(0);
            } else {
                value22.setSelection(1);
            }
        } else {
            value22.setVisibility(View.GONE);
        }
        // Reuses the same two-option adapter as value22, and value62 drives backCZQ_R through
        // item2.y in the same way.
        value62.setAdapter(adapter);
        value62.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Rewrites value61's text to itself so that CustomTextWatcher re-reads value62's
                // selection into backCZQ_R.
                helper.getOneEdit(R.id.value61).setET(helper.getOneEdit(R.id.value61).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        boolean ischangcun1 = false;
        if (DuntailsBean.get(xm_id, getActivity()).type == 0)
            ischangcun1 = DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.item2.y);
        else
            ischangcun1 = DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.item2.y);

        if (ischangcun1 == true) {// 在长连续桩区里面
            value62.setVisibility(View.VISIBLE);
            if (item.backCZQ_R) {
                value62.setSelection(0);
            } else {
                value62.setSelection(1);
            }
        } else {
            value62.setVisibility(View.GONE);
        }
        // Rows at both ends are titled as one kind of support and all inner rows as the other;
        // with 4 rows, positions 0 and 3 use the first label and 1 and 2 use the second.
        if (pos == 0 || pos == data.size() - 1) {
            helper.setText(R.id.title_name, pos + "#桥台");
        } else {
            helper.setText(R.id.title_name, pos + "#桥墩");

        }
        // Values are written before this bind's text watchers are attached below, so these writes
        // are not routed through the watchers created in this call.
        helper.setEditText(R.id.value1, item.item1.x);
        helper.setEditText(R.id.value21, item.item2.x);
        helper.setEditText(R.id.value3, item.item3.x);
        helper.setAngleText(R.id.value4, item.item4.x);
        helper.setEditText(R.id.value5, item.rightNum);
        helper.setEditText(R.id.value61, item.item2.y);
        helper.setEditText(R.id.value7, item.item3.y);
        helper.setAngleText(R.id.value8, item.item4.y);

        // item4_5.x works as a flag: 1 means ang_1 mirrors the X-axis angle value4, so item5.x is
        // overwritten with item4.x before it is displayed.
        if (item.item4_5.x == 1) {// 坐标系夹角<PFR等于梁缝平面方向夹角<θ
            item.item5.x = item.item4.x;
            cb_1.setChecked(true);
            helper.getAngleEdit(R.id.ang_1).setType(1);
        } else {// 坐标系夹角<PFR不等于梁缝平面方向夹角<θ
            cb_1.setChecked(false);
            helper.getAngleEdit(R.id.ang_1).setType(0);
        }
        if (item.item4_5.y == 1) {// 坐标系夹角<M'KQ等于梁缝平面方向夹角>α
            item.item5.y = item.item4.y;
            cb_2.setChecked(true);
            helper.getAngleEdit(R.id.ang_2).setType(1);
        } else {// 坐标系夹角<M'KQ不等于梁缝平面方向夹角>α
            cb_2.setChecked(false);
            helper.getAngleEdit(R.id.ang_2).setType(0);
        }
        helper.setAngleText(R.id.ang_1, item.item5.x);
        helper.setAngleText(R.id.ang_2, item.item5.y);

        // Right-side fields appear only when the right node count is positive; CustomTextWatcher
        // repeats this test when value5 changes.
        if (item.rightNum > 0) {
            helper.getOneEdit(R.id.value7).setVisibility(View.VISIBLE);
            helper.getAngleEdit(R.id.value8).setVisibility(View.VISIBLE);
            helper.getAngleEdit(R.id.ang_2).setVisibility(View.VISIBLE);
            cb_2.setVisibility(View.VISIBLE);
        } else {
            helper.getOneEdit(R.id.value7).setVisibility(View.GONE);
            helper.getAngleEdit(R.id.value8).setVisibility(View.GONE);
            helper.getAngleEdit(R.id.ang_2).setVisibility(View.GONE);
            cb_2.setVisibility(View.GONE);
        }

        // Checking copies the angle currently shown in value4 into ang_1, and unchecking blanks
        // ang_1; item5.x itself is then updated by ang_1's own watcher if that field's text change
        // reaches it.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    item.item4_5.x = 1;
                    helper.getAngleEdit(R.id.ang_1).setType(1);
                    helper.getAngleEdit(R.id.ang_1).setAngle(helper.getAngleEdit(R.id.value4).getAngle());
                } else {
                    item.item4_5.x = 0;
                    helper.getAngleEdit(R.id.ang_1).setType(0);
                    helper.getAngleEdit(R.id.ang_1).setAngle("", "", "");
                }
            }
        });
        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    item.item4_5.y = 1;
                    helper.getAngleEdit(R.id.ang_2).setType(1);
                    helper.getAngleEdit(R.id.ang_2).setAngle(helper.getAngleEdit(R.id.value8).getAngle());
                } else {
                    item.item4_5.y = 0;
                    helper.getAngleEdit(R.id.ang_2).setType(0);
                    helper.getAngleEdit(R.id.ang_2).setAngle("", "", "");

                }
            }
        });

        // duntaitype 1 is the single-row case from test(), so the position title, add and delete
        // buttons and the whole right-side group are hidden, and the left fields get renamed.
        if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 1) {
            helper.getOneEdit(R.id.value1).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value21).setName("设计桩号(m)");
            helper.getOneEdit(R.id.value3).setName("X轴偏距d(m)");
            helper.getAngleEdit(R.id.value4).setName("X轴偏角θ");
            helper.getAngleEdit(R.id.ang_1).setName("坐标系夹角∠XOY β");
            helper.getView(R.id.title_name).setVisibility(View.GONE);
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);

            // y轴右侧节点数
            helper.getOneEdit(R.id.value5).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            // 梁缝宽(横桥向长度
            helper.getOneEdit(R.id.value61).setVisibility(View.GONE);
            value62.setVisibility(View.GONE);
            // 梁缝长(顺桥向长度)
            helper.getOneEdit(R.id.value7).setVisibility(View.GONE);
            // Y轴偏角α
            helper.getAngleEdit(R.id.value8).setVisibility(View.GONE);
            // 梁缝坐标系夹角<M'KQ β
            helper.getAngleEdit(R.id.ang_2).setVisibility(View.GONE);
            cb_2.setVisibility(View.GONE);
        }
        // DuntaiActivity.bh is a static mode switch; in mode 0, fields whose stored value is
        // exactly 0 are shown blank instead of as 0.
        if (DuntaiActivity.bh == 0) {
            if (item.item1.x == 0) helper.getOneEdit(R.id.value1).setET("");
            if (item.item2.x == 0) helper.getOneEdit(R.id.value21).setET("");
            if (item.item3.x == 0) helper.getOneEdit(R.id.value3).setET("");
            if (item.item4.x == 0) helper.getAngleEdit(R.id.value4).setAngle("", "", "");
            if (item.rightNum == 0) helper.getOneEdit(R.id.value5).setET("");
            if (item.item2.y == 0) helper.getOneEdit(R.id.value61).setET("");
            if (item.item3.y == 0) helper.getOneEdit(R.id.value7).setET("");
            if (item.item4.y == 0) helper.getAngleEdit(R.id.value8).setAngle("", "", "");
            // A mirrored ang_1 (item4_5.x == 1) is left alone even when zero, because its value
            // comes from value4.
            if (item.item5.x == 0 && item.item4_5.x != 1) helper.getAngleEdit(R.id.ang_1).setAngle("", "", "");
            if (item.item5.y == 0 && item.item4_5.y != 1) helper.getAngleEdit(R.id.ang_2).setAngle("", "", "");
        } else if (DuntaiActivity.bh == 1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value21).setType(1);
            helper.getOneEdit(R.id.value3).setType(1);
            helper.getAngleEdit(R.id.value4).setType(1);
            helper.getOneEdit(R.id.value5).setType(1);
            helper.getOneEdit(R.id.value61).setType(1);
            helper.getOneEdit(R.id.value7).setType(1);
            helper.getAngleEdit(R.id.value8).setType(1);
            helper.getAngleEdit(R.id.ang_1).setType(1);
            helper.getAngleEdit(R.id.ang_2).setType(1);
            value22.setEnabled(false);
            value62.setEnabled(false);
            cb_1.setClickable(false);
            cb_2.setClickable(false);
        }

        // 盖梁左侧节点间距D
        helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each focused field scrolls its own row to the top of the list, so the row
                    // stays in view while it is edited.
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        helper.getOneEdit(R.id.value21).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }

            }
        });
        // X轴偏距d
        helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        // X轴偏角θ
        helper.getAngleEdit(R.id.value4).d.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        helper.getAngleEdit(R.id.value4).f.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        helper.getAngleEdit(R.id.value4).m.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // y轴右侧节点数
        helper.getOneEdit(R.id.value5).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // 梁缝宽(横桥向长度
        helper.getOneEdit(R.id.value61).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // 梁缝长(顺桥向长度)
        helper.getOneEdit(R.id.value7).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // A new watcher per field per bind; all share one class that works out which field fired
        // by comparing the EditText it reports against this row's widgets.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(
                item, helper));
        helper.addTextChangedListener(R.id.value21, new CustomTextWatcher(
                item, helper));
        helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(
                item, helper));
        helper.addAngleTextChangedListener(R.id.value4,
                new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value5, new CustomTextWatcher(
                item, helper));
        helper.addTextChangedListener(R.id.value61, new CustomTextWatcher(
                item, helper));
        helper.addTextChangedListener(R.id.value7, new CustomTextWatcher(
                item, helper));
        helper.addAngleTextChangedListener(R.id.value8, new CustomTextWatcher(
                item, helper));
        helper.addAngleTextChangedListener(R.id.ang_1,
                new CustomTextWatcher(item, helper));
        helper.addAngleTextChangedListener(R.id.ang_2,
                new CustomTextWatcher(item, helper));

        helper.setOnClickListener(R.id.add,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Inserts the new empty row directly after the clicked one, then redraws,
                        // scrolls to it and saves.
                        addOnItem(pos + 1);
                        DuntaizhongxinFragment.this.adapter.setDataList(data);
                        listView.smoothScrollToPosition(pos + 1);
                        // pos+1 is added as integers first and then joined with "1", so for pos 2
                        // this gives "31" and index becomes 31. Rows bound after this use that
                        // value when they call setOneOnTouchListener.
                        index = Integer.parseInt((pos+1+"1"));//刷新时保存光标位置
                        //保存修改参数并刷新
                        DuntailsBean.bcsql(getActivity(), xm_id, "");
                    }
                });

        helper.setOnClickListener(R.id.dele,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A row can only be deleted while there are more than 3; otherwise a
                        // dialog explains that at least 3 are required, matching the minimum
                        // test() builds for duntaitype 0.
                        if (data.size() > 3) {
                            data.remove(pos);
                            DuntaizhongxinFragment.this.adapter.setDataList(data);
                            DuntailsBean.bcsql(getActivity(), xm_id, "");
                        } else {
                            ContextUtils.showDialog(getActivity(), "墩台中心设计参数，至少有3个", null);
                        }
                    }
                });


        //光标位置
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
        // Each field is passed its row position, the current index value and its own slot number
        // from 1 to 18, with the shared listener that records touches.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value21).et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value61).et, pos, newnumber, index, 3, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber, index, 4, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value4).d, pos, newnumber, index, 5, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value4).f, pos, newnumber, index, 6, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value4).m, pos, newnumber, index, 7, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value5).et, pos, newnumber, index, 8, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value7).et, pos, newnumber, index, 9, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value8).d, pos, newnumber, index, 10, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value8).f, pos, newnumber, index, 11, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.value8).m, pos, newnumber, index, 12, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_1).d, pos, newnumber, index, 13, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_1).f, pos, newnumber, index, 14, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_1).m, pos, newnumber, index, 15, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_2).d, pos, newnumber, index, 16, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_2).f, pos, newnumber, index, 17, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getAngleEdit(R.id.ang_2).m, pos, newnumber, index, 18, listener);

    }

    @Override
    public void onPause() {
        // Saves before super.onPause so edits are persisted each time the fragment leaves the
        // foreground.
        DuntailsBean.bcsql(getActivity(), xm_id, "");
        super.onPause();
    }


    private void initData() {

    }

    /**
     * Holds the row's item and view holder so that a text change can be written back into the
     * right item fields and can toggle the dependent widgets in the same row.
     */
    private class CustomTextWatcher extends BaseTextWatcher {

        CenterParamItem item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(CenterParamItem item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText view = getEditText();
            // The field's text is parsed once up front, but only the value1 and value5 branches
            // use it; the others read their fields through getET or getAngle.
            double value = FaiMath.getDouble(view.getText().toString());
            // item1 keeps only an x value, so y is always reset to 0 here.
            if (view == helper.getOneEdit(R.id.value1).et) {
                item.item1.set(value, 0);
            } else if (view == helper.getOneEdit(R.id.value21).et || view == helper.getOneEdit(R.id.value61).et) {
                // Both stations are stored together from both fields, so a change in either one
                // rewrites x and y.
                item.item2.set(helper.getOneEdit(R.id.value21).getET(), helper.getOneEdit(R.id.value61).getET());
                if (DuntailsBean.get(xm_id, getActivity()).type == 0)
                {
                    if (DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.item2.x))//在长连续桩区里面
                    {
                        ((Spinner) helper.getView(R.id.value22)).setVisibility(View.VISIBLE);
                        // Inside the pile zone the flag follows the spinner: item id 0, the first
                        // option, gives true. Outside the zone the flag is forced to false and the
                        // spinner is hidden.
                        if (((Spinner) helper.getView(R.id.value22)).getSelectedItemId() == 0) {
                            item.backCZQ_L = true;
                        } else {
                            item.backCZQ_L = false;
                        }
                    } else {
                        item.backCZQ_L = false;
                        ((Spinner) helper.getView(R.id.value22)).setVisibility(View.GONE);
                    }
                } else {
                    if (DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.item2.x))//在长连续桩区里面
                    {
                        ((Spinner) helper.getView(R.id.value22)).setVisibility(View.VISIBLE);
                        if (((Spinner) helper.getView(R.id.value22)).getSelectedItemId() == 0) {
                            item.backCZQ_L = true;
                        } else {
                            item.backCZQ_L = false;
                        }
                    } else {
                        item.backCZQ_L = false;
                        ((Spinner) helper.getView(R.id.value22)).setVisibility(View.GONE);
                    }
                }
                if (DuntailsBean.get(xm_id, getActivity()).type == 0)
                {
                    if (DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.item2.y))//在长连续桩区里面
                    {
                        ((Spinner) helper.getView(R.id.value62)).setVisibility(View.VISIBLE);
                        if (((Spinner) helper.getView(R.id.value62)).getSelectedItemId() == 0) {
                            item.backCZQ_R = true;
                        } else {
                            item.backCZQ_R = false;
                        }
                    } else {
                        item.backCZQ_R = false;
                        ((Spinner) helper.getView(R.id.value62)).setVisibility(View.GONE);
                    }
                } else {
                    if (DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.item2.y))//在长连续桩区里面
                    {
                        ((Spinner) helper.getView(R.id.value62)).setVisibility(View.VISIBLE);
                        if (((Spinner) helper.getView(R.id.value62)).getSelectedItemId() == 0) {
                            item.backCZQ_R = true;
                        } else {
                            item.backCZQ_R = false;
                        }
                    } else {
                        item.backCZQ_R = false;
                        ((Spinner) helper.getView(R.id.value62)).setVisibility(View.GONE);
                    }
                }

            } else if (view == helper.getOneEdit(R.id.value3).et || view == helper.getOneEdit(R.id.value7).et) {
                // Left and right lengths are stored together in item3, read from value3 and value7
                // whichever fired.
                item.item3.set(helper.getOneEdit(R.id.value3).getET(), helper.getOneEdit(R.id.value7).getET());
            } else if (view == helper.getAngleEdit(R.id.value4).d || view == helper.getAngleEdit(R.id.value4).f || view == helper.getAngleEdit(R.id.value4).m) {
                // A change in any of the three parts d, f or m re-reads the whole angle from the
                // control.
                item.item4.x = helper.getAngleEdit(R.id.value4).getAngle();
                // When mirroring is on, the new X-axis angle is also pushed into ang_1 so both
                // stay equal on screen.
                if (item.item4_5.x == 1.0) {// 坐标系夹角<PFR等于梁缝平面方向夹角<θ
                    helper.getAngleEdit(R.id.ang_1).setAngle(item.item4.x);
                }
            } else if (view == helper.getAngleEdit(R.id.value8).d || view == helper.getAngleEdit(R.id.value8).f || view == helper.getAngleEdit(R.id.value8).m) {
                item.item4.y = helper.getAngleEdit(R.id.value8).getAngle();
                if (item.item4_5.y == 1.0) {// 坐标系夹角<M'KQ等于梁缝平面方向夹角>α
                    helper.getAngleEdit(R.id.ang_2).setAngle(item.item4.y);
                }
            } else if (view == helper.getAngleEdit(R.id.ang_1).d || view == helper.getAngleEdit(R.id.ang_1).f || view == helper.getAngleEdit(R.id.ang_1).m) {
                item.item5.x = helper.getAngleEdit(R.id.ang_1).getAngle();
            } else if (view == helper.getAngleEdit(R.id.ang_2).d || view == helper.getAngleEdit(R.id.ang_2).f || view == helper.getAngleEdit(R.id.ang_2).m) {
                item.item5.y = helper.getAngleEdit(R.id.ang_2).getAngle();
            } else if (view == helper.getOneEdit(R.id.value5).et) {
                // The cast truncates toward zero, so "3.7" gives 3 and "-0.5" gives 0; any result
                // of 0 or less hides the right-side group.
                item.rightNum = (int) value;
                if (item.rightNum > 0) {
                    helper.getOneEdit(R.id.value7).setVisibility(View.VISIBLE);
                    helper.getAngleEdit(R.id.value8).setVisibility(View.VISIBLE);
                    helper.getAngleEdit(R.id.ang_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.cb_2).setVisibility(View.VISIBLE);
                } else {
                    helper.getOneEdit(R.id.value7).setVisibility(View.GONE);
                    helper.getAngleEdit(R.id.value8).setVisibility(View.GONE);
                    helper.getAngleEdit(R.id.ang_2).setVisibility(View.GONE);
                    // When the right-side group is hidden, value7 is set to 0 and value8's angle
                    // to 0, so the values behind the hidden fields do not keep their old numbers.
                    helper.getOneEdit(R.id.value7).setET(0);
                    helper.getAngleEdit(R.id.value8).setAngle(0);
                    helper.getView(R.id.cb_2).setVisibility(View.GONE);
                }
            }
        }
    }
}
