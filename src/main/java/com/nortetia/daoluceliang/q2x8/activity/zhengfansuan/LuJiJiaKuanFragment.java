/*
 * Edits the left and right hard-shoulder widening rows of one project (chosen by the "id"
 * argument), each row holding a station, a widening value, a transition type and, inside an
 * overlapping-station zone, a back/front choice. The rows come from the project's PM matrix as two
 * lists; the radio group picks which list the ListView shows and every add, delete or render acts
 * on that list. Edits flow through CustomTextWatcher straight into the beans, and onPause converts
 * both lists back into the matrix and saves them. While ZhuDianActivity.bh is 1 the rows are
 * read-only and adding is refused.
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
import android.widget.RadioGroup;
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
import com.nortetia.mathcommon.q2x9.LuJiJiaKuanBean;
import com.nortetia.mathcommon.q2x9.Mat;

import java.util.List;

public class LuJiJiaKuanFragment extends Fragment {

    private CommonNoEfficientAdapter adapter;
    /**
     * Outer index is the side (0 left, 1 right, same as select); each inner list holds the
     * widening rows for that side.
     */
    private List<List<LuJiJiaKuanBean>> data;
    int xm_id;
    RadioGroup rg;
    /**
     * Side index into data; changed only by the radio group and read by every add, delete and
     * render.
     */
    int select = 0;
    EditText newnumber = null;
    /**
     * Position marker passed to ViewHolderDaolu.setOneOnTouchListener; set by addData and by the
     * touch listener from the touched view's tag.
     */
    int index = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Key for every Q2x8lsData.get call in this fragment.
        xm_id = this.getArguments().getInt("id");
        View contentView = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_lujijiakuan, container, false);
        initViews(contentView);
        initData();

        return contentView;

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts a blank bean into the list of the current side; pos must lie within 0..size of that
     * list.
     */
    private void addOnItem(int pos) {
        LuJiJiaKuanBean lujibean = new LuJiJiaKuanBean();
        data.get(select).add(pos, lujibean);
    }

    private void initViews(View contentView) {

        // Built once per view creation; onPause converts this same structure back with
        // Mat.JiaKuanBeantoMat.
        data = Mat.MattoJiaKuanBean(Q2x8lsData.get(xm_id, getActivity()).q2x8.getPM());

        rg = (RadioGroup) contentView.findViewById(R.id.radio_group);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching sides does not rebuild the adapter; updateUi hands it the other list.
                if (checkedId == R.id.radio_1) {
                    select = 0;
                } else if (checkedId == R.id.radio_2) {
                    select = 1;
                }
                updateUi();

            }
        });

        // The top-level add button is shown only when the current list is empty (see updateUi), so
        // addData(0) here takes its empty-list branch.
        add = (Button) contentView.findViewById(R.id.add);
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

        listView = (ListView) contentView.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<LuJiJiaKuanBean>(getActivity(), data.get(select), R.layout.q2x9_layout_zhangfansuan_ljjk) {
            @Override
            public void convert(ViewHolderDaolu helper, LuJiJiaKuanBean item, int pos) {
                setViewValues(helper, item, pos);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {  //滚动时失去焦点

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dropping focus as soon as the user drags keeps an edit from holding focus while
                // its row scrolls away and is rebound.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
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

    public void bh() {
        updateUi();
    }

    /**
     * Binds one row; called by the adapter for every visible position, so all listeners here are
     * attached again on each bind.
     */
    private void setViewValues(final ViewHolderDaolu helper, final LuJiJiaKuanBean item, final int pos) {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
        TextView vi = (TextView) helper.getView(R.id.vi);
        // Only the last row of the current side shows this view.
        if (pos == data.get(select).size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        Spinner valuejk12 = (Spinner) helper.getView(R.id.valuejk12);
        Spinner valuejk22 = (Spinner) helper.getView(R.id.valuejk22);
        // Protection mode hides per-row add and delete and locks both edits and both spinners.
        if (ZhuDianActivity.bh == 1) {
            helper.getView(R.id.add_jk).setVisibility(View.GONE);
            helper.getView(R.id.dele_jk).setVisibility(View.GONE);
            helper.getOneEdit(R.id.valuejk1).setType(1);
            helper.getOneEdit(R.id.valuejk21).setType(1);
            valuejk12.setEnabled(false);
            valuejk22.setEnabled(false);
        }
        // Labels follow the side: select 0 gives the left texts, 1 the right; the title number is
        // pos + 1.
        helper.getOneEdit(R.id.valuejk1).setName((select == 0 ? "左" : "右") + "加宽设计桩号(m)");
        helper.getOneEdit(R.id.valuejk21).setName((select == 0 ? "左" : "右") + "硬路肩加宽(m)");
        helper.setText(R.id.title_name, (select == 0 ? "左" : "右") + "硬路肩加宽数据" + (pos + 1));

        String[] from = new String[]{
                "后重桩区", "前重桩区"
        };
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_no, from);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        valuejk12.setAdapter(adapter);

        valuejk12.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The bean takes spinner choices only in CustomTextWatcher.afterTextChanged, so
                // this re-applies the edit's current text rather than writing the bean directly.
                helper.getOneEdit(R.id.valuejk1).setET(helper.getOneEdit(R.id.valuejk1).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The back/front spinner appears only when the stored station lies inside an
        // overlapping-station zone; backCZQ true selects item 0 (back), false item 1 (front).
        if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Z.x)) {
            valuejk12.setVisibility(View.VISIBLE);
            if (item.backCZQ) {
                valuejk12.setSelection(0);
            } else {
                valuejk12.setSelection(1);
            }
        } else {
            valuejk12.setVisibility(View.GONE);
        }

        String[] from1 = new String[]{
                "线性渐变", "三次抛物线渐变", "四次抛物线渐变"
        };
        ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), R.layout.spinner_no, from1);
        adapter1.setDropDownViewResource(R.layout.spinner_list);
        valuejk22.setAdapter(adapter1);
        valuejk22.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                helper.getOneEdit(R.id.valuejk21).setET(helper.getOneEdit(R.id.valuejk21).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // W.y stores the transition type as the spinner position: 0 linear, 1 cubic parabola, 2
        // quartic parabola.
        valuejk22.setSelection((int) item.W.y);

        helper.setEditText(R.id.valuejk1, item.Z.x);
        helper.setEditText(R.id.valuejk21, item.W.x);
        // Outside protection mode a stored 0 is shown as an empty field so the user types into a
        // blank box; in protection mode 0 stays visible.
        if (ZhuDianActivity.bh == 0) {
            if (item.Z.x == 0) {
                helper.setEditText(R.id.valuejk1, "");
            }
            if (item.W.x == 0) {
                helper.setEditText(R.id.valuejk21, "");
            }
        }

        helper.getOneEdit(R.id.valuejk1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls the row to the top of the list so the focused edit is not hidden.
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });
        helper.getOneEdit(R.id.valuejk21).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(pos, 0);
                }
            }
        });

        // One watcher per edit; it tells the two fields apart by comparing its own EditText with
        // the helper's.
        helper.addTextChangedListener(R.id.valuejk1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuejk21, new CustomTextWatcher(item, helper));
        helper.setOnClickListener(R.id.add_jk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData(pos);
            }
        });
        helper.setOnClickListener(R.id.dele_jk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleData(pos);
            }
        });

        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuejk1).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuejk21).et, pos, newnumber, index, 2, listener);

    }

    private ListView listView;
    private Button add;

    /**
     * Removes the row, saves through bcsql and refreshes; the saved state is whatever that save
     * call reads, since the matrix itself is rewritten only in onPause.
     */
    private void deleData(int pos) {
        data.get(select).remove(pos);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }

    private void updateUi() {
        // Hides the top add button whenever the side has rows, because rows then carry their own
        // add buttons.
        if (data.get(select).size() > 0) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(data.get(select));
    }

    /**
     * Inserts after pos, or at 0 on an empty list, where pos becomes -1 so the later pos + 1 uses
     * also point at row 0.
     */
    private void addData(int pos) {
        if (data.get(select).size() == 0) {
            addOnItem(0);
            pos = -1;
        } else {
            addOnItem(pos + 1);
        }
        updateUi();
        listView.smoothScrollToPosition(pos + 1);
        // Joins the new row's position with the digit 1 as decimal text: pos 2 inserts at 3,
        // giving "31" and index 31; an empty list gives "01", parsed as 1.
        index = Integer.parseInt((pos + 1) + "1");
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
    }

    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Records the marker only when the finger lifts; returning false leaves normal touch
            // handling to the EditText.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());  //当前
            }
            return false;
        }
    };

    @Override
    public void onPause() {
        // Writes both sides back into the PM matrix before saving, so row edits reach the matrix
        // on pause.
        Q2x8lsData.get(xm_id, getActivity()).q2x8.setPM(Mat.JiaKuanBeantoMat(data));
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }


    private void initData() {

    }

    /**
     * Copies typed text into the bean bound to its row; text that FaiMath.getDouble parses yields
     * the stored number.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        LuJiJiaKuanBean item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(LuJiJiaKuanBean item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText editText = getEditText();
            double text = FaiMath.getDouble(editText.getText().toString());
            // A new station also re-evaluates the zone test, toggling the back/front spinner and
            // resetting backCZQ to false outside a zone.
            if (editText == helper.getOneEdit(R.id.valuejk1).et) {
                item.Z.set(text, 0);
                if (Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.Z.x)) {
                    ((Spinner) helper.getView(R.id.valuejk12)).setVisibility(View.VISIBLE);
                    // An ArrayAdapter's item id equals its position, so id 0 means the back-zone
                    // entry.
                    if (((Spinner) helper.getView(R.id.valuejk12)).getSelectedItemId() == 0) {
                        item.backCZQ = true;
                    } else {
                        item.backCZQ = false;
                    }
                } else {
                    item.backCZQ = false;
                    ((Spinner) helper.getView(R.id.valuejk12)).setVisibility(View.GONE);
                }

            } else if (editText == helper.getOneEdit(R.id.valuejk21).et) {
                // The transition type is read from the spinner here, so it is stored together with
                // each widening value change.
                item.W.set(text, ((Spinner) helper.getView(R.id.valuejk22)).getSelectedItemId());
            }

        }
    }
}
