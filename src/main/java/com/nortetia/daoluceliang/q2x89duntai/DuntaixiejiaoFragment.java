/*
 * Lets the user edit groups of x/y points, one group per pier class number (墩类号). A spinner picks
 * the group and a list view shows that group's points as editable rows. The groups come from
 * DuntailsBean for the project id in the activity's intent: from q2x8ls when its type is 0,
 * otherwise from q2x9ls. The group buttons, the spinner and each row's add and delete buttons
 * change datalist in place and then rebind the list adapter to datalist.get(dmSelect).list. Typed
 * values are written straight into the row's Point.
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
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.SkewPosParamItem;

import java.util.ArrayList;

public class DuntaixiejiaoFragment extends Fragment {
    int xm_id;
    private ListView listView;
    private CommonNoEfficientAdapter<Point> adapter;
    private Spinner mSpinner_dtxj_select;
    private Button add_dtxj;
    private Button dele_dtxj;
    int dlcl_id;


    ArrayAdapter<String> _Adapter;
    EditText newnumber = null;
    int index = -1;//记录当前点击操作的行号
    /**
     * On touch release, stores the touched view's tag as the current row index. The tag must be an
     * integer string or parseInt throws. Returning false lets the EditText still handle the touch,
     * so it takes focus and the caret as usual.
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

    /**
     * Index into datalist of the group shown in the list. Every rebind reads it, so it must stay
     * below datalist.size().
     */
    private int dmSelect = 0;
    private ArrayList<SkewPosParamItem> datalist = new ArrayList<>();

    /**
     * Labels backing the spinner. They are rebuilt with clear and add rather than by replacing the
     * list, because _Adapter holds this same list object.
     */
    private ArrayList<String> mItems = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.q2x9_fragment_duntai_duntaixiejiao, container, false);

        //获得记录Id
        xm_id=getActivity().getIntent().getExtras().getInt("id");
        // initViews looks up DuntailsBean by xm_id, so the id must be read before it runs.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Guarantees at least one group holding one point, so the later datalist.get(0) cannot fail on
     * empty data. When duntaitype is 1, it cuts the data down to the first group, which matches
     * the group controls being hidden at the end of initViews. The loop runs from the end so
     * removals don't shift the indexes still to be visited.
     */
    private void test() {
        if (datalist.size() == 0) {
            addlist(0);
        }
        if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 1) {
            //只保留第一项
            for (int i = datalist.size() - 1; i > 0; i--) {
                datalist.remove(i);
            }
        }
    }

    /**
     * addOnItem seeds the point into datalist.get(dmSelect), not into index i, so callers must set
     * dmSelect to i first. Both callers do this: test with 0 and 0, and the add button after
     * incrementing.
     */
    private void addlist(int i) {
        SkewPosParamItem skewPosParamItem = new SkewPosParamItem();
        datalist.add(i, skewPosParamItem);


        addOnItem(0);
    }

    private void addOnItem(int i) {
        Point xyItem = new Point(0.0, 0.0);
        // Inserts a zero point at position i of the selected group. i may range from 0 to the
        // list's size.
        datalist.get(dmSelect).list.add(i, xyItem);
    }

    private void initViews(View view) {
        if (DuntailsBean.get(xm_id, getActivity()).type == 0) {
            datalist = DuntailsBean.get(xm_id, getActivity()).q2x8ls.q2x8.getSkewParam();
        } else {
            datalist = DuntailsBean.get(xm_id, getActivity()).q2x9ls.q2x9.getSkewParam();
        }
        test();

        int len = datalist.size();
        for (int i = 0; i < len; i++) {
            // Labels are numbered from 1, so three groups give 墩类号1, 墩类号2 and 墩类号3.
            mItems.add(i, "墩类号" + (i + 1));
        }

        //实例化ArrayAdapter
        _Adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_no, mItems);
        //设置spinner的下拉选项样式
        _Adapter.setDropDownViewResource(R.layout.spinner_list);
        //得到spinner对象
        mSpinner_dtxj_select = (Spinner) view.findViewById(R.id.spinner_dtxj);
        //把适配器加载到spinner中
        mSpinner_dtxj_select.setAdapter(_Adapter);
        //设置spinner选择监听器
        mSpinner_dtxj_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                dmSelect = position;
                adapter.setDataList(datalist.get(dmSelect).list);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        listView = (ListView) view.findViewById(R.id.list);

        // Starts on group 0, matching the initial dmSelect of 0.
        adapter = new CommonNoEfficientAdapter<Point>(getActivity(), datalist.get(0).list, R.layout.q2x9_layout_duntai_dtxj) {
            @Override
            public void convert(ViewHolderDaolu helper, Point item, int pos) {
                setViewValues(helper, item, pos);
            }
        };
        listView.setAdapter(adapter);

        //添加失去焦点事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clears focus as soon as the finger starts dragging, so an edit field loses focus
                // before its row scrolls away.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    //清除焦点
                    View currentFocusView = getActivity().getCurrentFocus();
                    if (currentFocusView != null) {
                        currentFocusView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        /*
        设置监听器,实现墩类号下拉式列表选择和新建墩类号
         */

        add_dtxj = (Button) view.findViewById(R.id.add_dtxj);
        add_dtxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // While bh equals 1, the change is refused with a toast asking the user to lift
                // the data protection.
                if (DuntaiActivity.bh == 1) {
                    ContextUtils.showToast(getActivity(), "数据保护中，要修改数据请点击“取消保护”按钮");
                    return;
                }


                // The new group goes right after the current one, not at the end. With three
                // groups and the first selected, dmSelect becomes 1 and the new group is inserted
                // at 1. The old second and third groups shift to 2 and 3, and the labels are
                // rebuilt as 1 to 4.
                dmSelect++;
                addlist(dmSelect);
                mItems.clear();
                int len = datalist.size();
                for (int i = 0; i < len; i++) {
                    mItems.add(i, "墩类号" + (i + 1));
                }
                _Adapter.notifyDataSetChanged();
                // Selecting the new position makes the spinner call onItemSelected, which rebinds
                // the list to the new group's single point.
                mSpinner_dtxj_select.setSelection(dmSelect);//新建时默认显示新建
            }
        });

        dele_dtxj = (Button) view.findViewById(R.id.dele_dtxj);
        dele_dtxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DuntaiActivity.bh == 1) {
                    ContextUtils.showToast(getActivity(), "数据保护中，要修改数据请点击“取消保护”按钮");
                    return;
                }

                // Deleting is only offered while more than one group exists, so datalist never
                // becomes empty. With a single group, the tap does nothing.
                if (datalist.size() > 1) {
                    ContextUtils.showTsDialog(
                            getActivity(),
                            "",
                            "确定删除[墩类号" + (dmSelect + 1) + "]的数据?",
                            "",
                            "",
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    datalist.remove(dmSelect);
                                    // Resets to the first group because the removed index may now
                                    // be out of range. With two groups, deleting index 1 leaves
                                    // size 1, where index 1 no longer exists.
                                    dmSelect = 0;
                                    DuntailsBean.bcsql(getActivity(), xm_id, "");
                                    //重建墩类号列表
                                    mItems.clear();
                                    for (int i = 0; i < datalist.size(); i++) {
                                        mItems.add(i, "墩类号" + (i + 1));
                                    }
                                    _Adapter.notifyDataSetChanged();
                                    mSpinner_dtxj_select.setSelection(dmSelect);
                                    adapter.setDataList(datalist.get(dmSelect).list);
                                }
                            });
                }
            }
        });
        // In duntaitype 1 mode only one group is kept, so the spinner and both group buttons are
        // hidden.
        if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 1) {
            mSpinner_dtxj_select.setVisibility(View.GONE);
            add_dtxj.setVisibility(View.GONE);
            dele_dtxj.setVisibility(View.GONE);
        }

    }


    /**
     * Rebinds the current group so that every row's setViewValues runs again and rereads
     * DuntaiActivity.bh.
     */
    public void bh() {
        adapter.setDataList(datalist.get(dmSelect).list);
    }

    /**
     * Writes typed text into the row's Point. It tells x from y by comparing the changed EditText,
     * by identity, with the row's value11 and value12 fields.
     */
    private class CustomTextWatcher extends BaseTextWatcher {

        Point item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(Point item, ViewHolderDaolu helper) {

            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            String value = et.getText().toString();
            double dVal = FaiMath.getDouble(value);

            if (et == helper.getOneEdit(R.id.value11).et) {
                item.x = dVal;
            } else if (et == helper.getOneEdit(R.id.value12).et) {
                item.y = dVal;
            }
        }
    }


    private void setViewValues(final ViewHolderDaolu helper, Point item, final int pos) {

        TextView vi = (TextView) helper.getView(R.id.vi);
        // The vi view is shown only on the last row of the selected group.
        if (pos == datalist.get(dmSelect).list.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }

        if (DuntaiActivity.bh == 1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value11).setType(1);
            helper.getOneEdit(R.id.value12).setType(1);
        }


        // 设置参数
        if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 0) {
            helper.setText(R.id.title_name, "桩基或盖梁角点号" + (pos + 1));
        } else if (DuntailsBean.get(xm_id, getActivity()).duntaitype == 1) {
            helper.setText(R.id.title_name, " 涵洞碎部点号" + (pos + 1));
        }
        helper.setEditText(R.id.value11, item.x);
        helper.setEditText(R.id.value12, item.y);
        // When editing is allowed, a zero coordinate is shown as an empty field instead of 0. When
        // bh is 1, the zero stays visible.
        if (DuntaiActivity.bh == 0) {
            if (item.x == 0) {
                helper.getOneEdit(R.id.value11).setET("");
            }
            if (item.y == 0) {
                helper.getOneEdit(R.id.value12).setET("");
            }
        }
        // Scrolls the focused row to the top of the list. pos is fixed when the row is bound.
        helper.getOneEdit(R.id.value11).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        helper.getOneEdit(R.id.value12).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        helper.addTextChangedListener(R.id.value11, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value12, new CustomTextWatcher(item, helper));

        // Inserts a zero point directly below this row and scrolls to it. The rebind gives every
        // row its new pos.
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOnItem(pos + 1);
                adapter.setDataList(datalist.get(dmSelect).list);
                listView.smoothScrollToPosition(pos + 1);
                String str = (pos + 1) + "";
                str = str + 1;
                index = Integer.parseInt(str);
                DuntailsBean.bcsql(getActivity(), xm_id, "");
            }
        });

        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each group keeps at least one point, so deleting the only row does nothing.
                if (datalist.get(dmSelect).list.size() > 1) {
                    datalist.get(dmSelect).list.remove(pos);
                    adapter.setDataList(datalist.get(dmSelect).list);
                    DuntailsBean.bcsql(getActivity(), xm_id, "");
                }
            }
        });

        // index is passed by value here, so the helper gets the row index stored at the time of
        // binding.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value11).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value12).et, pos, newnumber, index, 2, listener);

    }

    @Override
    public void onPause() {
        // Calls bcsql before super.onPause, while getActivity still returns the host activity.
        DuntailsBean.bcsql(getActivity(), xm_id, "");
        super.onPause();
    }

    private void initData() {
    }
}
