/*
 * Shows a project's list of L_element1_5 rows in a ListView and keeps at least one row in it. Each
 * row edits Rs, Re, Lse and either a factor or a bearing angle. setViewvaluepqxs binds each row.
 * xianChange labels the row by comparing Rs with Re and chooses whether the factor field or the
 * angle field is shown. Zero radii are stored as 1E30 so that a typed 0 can be told apart from an
 * untouched field. Edits, inserts and deletes write straight into the list, set wc_zhudian to 0
 * and call bcsql. When wc_zhudian is 1, each row also shows results read from the project's
 * L_element6_10 list.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element1_5;
import com.nortetia.mathcommon.q2x9.L_element6_10;
import com.nortetia.mathcommon.q2x9.Q2X89;

import java.util.ArrayList;

public class PingquxianyuanFragment extends Fragment {
    int xm_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed before initViews, because the data list is looked up by this id.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhudian_pingquxian, container, false);           //载入Fragment的UI
        initViews(view); //初始化Fragment的界面控件
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private void test() {//列表为空时添加一个元素
        // Rows are only ever inserted or removed through data, and the delete button refuses to
        // remove the last one, so the list stays non-empty after this.
        if (data.size() == 0) {
            addOnItem(0);
        }
    }

    /**
     * Only the four input fields are zeroed, so a new row binds as empty fields and xianChange
     * classes it as a straight line.
     */
    private void addOnItem(int add_index) {//add_index为添加的那个元素的位置
        L_element1_5 temp = new L_element1_5();
        temp.List1_Rs = 0.0;
        temp.List2_Re = 0.0;
        temp.List3_Lse = 0.0;
        temp.List4_Factor = 0.0;
        data.add(add_index, temp);
    }

    private ListView listView;
    private CommonNoEfficientAdapter adapter;

    private void initViews(View view) {
        // The adapter, the watchers and the add/delete handlers all work on this same list object.
        data = Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_element1_5_list();
        test();
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<L_element1_5>(getActivity(), data, R.layout.q2x9_layout_zhudian_pqxy) {

            @Override
            public void convert(ViewHolderDaolu helper, L_element1_5 item, int position) {
                setViewvaluepqxs(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Clears focus when a finger starts a scroll, so no edit field in the list keeps
                // focus while rows scroll.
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

    }


    public void bh() {
        adapter.setDataList(data);
    }

    private void setViewvaluepqxs(final ViewHolderDaolu helper,
                                  final L_element1_5 item, final int pos) {
        TextView vi = (TextView) helper.getView(R.id.vi);
        // Only the last row shows vi.
        if (pos == data.size() - 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        // Row titles are numbered from 1: position 0 is shown as 平曲线元1.
        helper.setText(R.id.title_name, "平曲线元" + (pos + 1));
        helper.setEditText(R.id.valuepqx11, item.List1_Rs);
        helper.setEditText(R.id.valuepqx2, item.List2_Re);
        helper.setEditText(R.id.valuepqx3, item.List3_Lse);
        // Must run before the bh == 1 block below, because that block reads the type label that
        // xianChange writes into valuepqx12.
        xianChange(item, helper);

        // Read-only display: add and delete are hidden, and result fields are shown. one_3 appears
        // only for rows whose label contains 缓和曲线.
        if (ZhuDianActivity.bh == 1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.valuepqx11).setType(1);
            helper.getOneEdit(R.id.valuepqx2).setType(1);
            helper.getOneEdit(R.id.valuepqx3).setType(1);
            helper.getOneEdit(R.id.valuepqx4).setType(1);
            helper.getAngleEdit(R.id.valuepqx5).setType(1);
            helper.getView(R.id.one_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_2).setVisibility(View.VISIBLE);
            if (helper.getOneEdit(R.id.valuepqx12).getETStr().indexOf("缓和曲线") != -1) {
                helper.getView(R.id.one_3).setVisibility(View.VISIBLE);

            }
            helper.getOneEdit(R.id.one_1).setName("Z_" + (pos + 1));
            helper.getOneEdit(R.id.one_2).setName("α_" + (pos + 1));
            helper.getOneEdit(R.id.one_3).setName("A_" + (pos + 1));
        }

        // Results come from the L_element6_10 entry at pos + 1, so row 0 uses entry 1, and that
        // list must have at least data.size() + 1 entries. Z is passed through Q2X89.sub2_9B and
        // FaiMath.getZH together with the station string plus "K".
        if (Q2x9lsData.get(xm_id, getActivity()).wc_zhudian == 1) {
            helper.getOneEdit(R.id.one_1).setET(FaiMath.getZH(Q2x9lsData.get(xm_id, getActivity()).q2x9.getZstr() + "K", Q2X89.sub2_9B(
                    Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_elemen_19_list(), ((L_element6_10) Q2x9lsData.get(xm_id, getActivity()).q2x9
                            .getL_element6_10_list().get(pos + 1)).List6_Z)));
            helper.getOneEdit(R.id.one_2).setET(new Angle(((L_element6_10) Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_element6_10_list()
                    .get(pos + 1)).List10_bearing)
                    .toStringdfm());
            helper.getOneEdit(R.id.one_3).setET(item.List5_A);
        }
        // Editable display: a stored 0 means the field was never filled and shows as empty. 1E30
        // is what the watcher stores for a typed 0, so it shows as "0". Example: typing 0 for Rs
        // stores 1E30, and the next bind shows "0".
        if (ZhuDianActivity.bh == 0) {
            if (item.List1_Rs == 0) {
                helper.setEditText(R.id.valuepqx11, "");
            } else if (item.List1_Rs == 1E30) {
                helper.setEditText(R.id.valuepqx11, "0");
            }
            if (item.List2_Re == 0) {
                helper.setEditText(R.id.valuepqx2, "");
            } else if (item.List2_Re == 1E30) {
                helper.setEditText(R.id.valuepqx2, "0");
            }
            if (item.List3_Lse == 0) {
                helper.setEditText(R.id.valuepqx3, "");
            }
        }


        // When any of the four numeric inputs gains focus, its row is scrolled to the top of the
        // list.
        helper.getOneEdit(R.id.valuepqx11).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    listView.setSelectionFromTop(pos, 0);
            }
        });
        helper.getOneEdit(R.id.valuepqx2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    listView.setSelectionFromTop(pos, 0);
            }
        });

        helper.getOneEdit(R.id.valuepqx3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    listView.setSelectionFromTop(pos, 0);
            }
        });
        helper.getOneEdit(R.id.valuepqx4).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    listView.setSelectionFromTop(pos, 0);
            }
        });

        // Each watcher holds this row's item and helper, so edits go to the element this row was
        // bound with.
        helper.addTextChangedListener(R.id.valuepqx11, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx2, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx3, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx4, new CustomTextWatcher(item, helper));
        helper.addAngleTextChangedListener(R.id.valuepqx5, new CustomTextWatcher(item, helper));
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 添加一条数据

                addOnItem(pos + 1);
                adapter.setDataList(data);
                listView.smoothScrollToPosition(pos + 1);
                // int addition happens before the string concatenation. Example: pos = 2 gives 3
                // then "31", so index_pqxy = 31.
                index_pqxy = Integer.parseInt(pos + 1 + "1");
                Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
                Q2x9lsData.get(xm_id, getActivity()).bcsql();

            }

        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion is refused when only one row is left, which keeps the list non-empty as
                // test() requires.
                if (data.size() > 1) {
                    data.remove(pos);
                    adapter.setDataList(data);
                    Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
                    Q2x9lsData.get(xm_id, getActivity()).bcsql();
                }
            }
        });

        // Field numbers 1 to 4 are the numeric inputs, and 5 to 7 are the three parts of the
        // angle.
        helper.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx11).et, pos, newnumber_pqxy, index_pqxy, 1,
                listener_pqxy);
        helper.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx2).et, pos, newnumber_pqxy, index_pqxy, 2, listener_pqxy);
        helper.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx3).et, pos, newnumber_pqxy, index_pqxy, 3, listener_pqxy);

        helper.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx4).et, pos, newnumber_pqxy, index_pqxy, 4, listener_pqxy);
        helper.setOneOnTouchListener(helper.getAngleEdit(R.id.valuepqx5).d, pos, newnumber_pqxy, index_pqxy, 5, listener_pqxy);
        helper.setOneOnTouchListener(helper.getAngleEdit(R.id.valuepqx5).f, pos, newnumber_pqxy, index_pqxy, 6, listener_pqxy);
        helper.setOneOnTouchListener(helper.getAngleEdit(R.id.valuepqx5).m, pos, newnumber_pqxy, index_pqxy, 7, listener_pqxy);


    }

    /**
     * 对于焦点动向
     */
    EditText newnumber_pqxy = null;
    int index_pqxy = -1;
    /**
     * On finger release, the touched view's tag is read into index_pqxy, so the tag must be a
     * string of an integer or parseInt throws. Returning false lets the view go on handling the
     * touch.
     */
    View.OnTouchListener listener_pqxy = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                index_pqxy = Integer.parseInt(v.getTag().toString());

            }

            return false;
        }
    };

    private class CustomTextWatcher extends BaseTextWatcher {
        L_element1_5 item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element1_5 item, ViewHolderDaolu helper) {
            super();
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable editable) {

            EditText editet = getEditText();
            // The text is parsed once, and the branch below is chosen by matching the EditText's
            // identity.
            double dfactor = FaiMath.getDouble(editet.getText().toString());
            if (editet == helper.getOneEdit(R.id.valuepqx11).et) {
                // A typed 0 is stored as 1E30, so it stays different from the 0 of an untouched
                // field.
                item.List1_Rs = dfactor == 0 ? 1E30 : dfactor;
                xianChange(item, helper);
            } else if (editet == helper.getOneEdit(R.id.valuepqx2).et) {
                item.List2_Re = dfactor == 0 ? 1E30 : dfactor;
                xianChange(item, helper);
            } else if (editet == helper.getOneEdit(R.id.valuepqx3).et) {
                item.List3_Lse = dfactor;
            } else if (editet == helper.getOneEdit(R.id.valuepqx4).et) {
                item.List4_Factor = dfactor;
                pzxsChange(item, helper);
            } else if (editet == helper.getAngleEdit(R.id.valuepqx5).d
                    || editet == helper.getAngleEdit(R.id.valuepqx5).f
                    || editet == helper.getAngleEdit(R.id.valuepqx5).m) {
                // The angle is stored in the same List4_Factor field as the factor. xianChange
                // shows the angle input only for straight rows, so each row uses just one meaning.
                item.List4_Factor = helper.getAngleEdit(R.id.valuepqx5).getAngle();
            }
            // Every edit to any field of a row, including Lse and the angle, sets wc_zhudian to 0
            // and calls bcsql.
            Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
            Q2x9lsData.get(xm_id, getActivity()).bcsql();
        }
    }

    public void xianChange(L_element1_5 item, ViewHolderDaolu helper) {
        // A row counts as straight when both radii are equal and both are either 0 or Math.pow(10,
        // 30), which is the magnitude the watcher stores for a typed 0.
        if (item.List1_Rs == item.List2_Re && (item.List1_Rs == 0 || item.List1_Rs == Math.pow(10, 30))) {//直线
            helper.getOneEdit(R.id.valuepqx4).setVisibility(View.GONE);
            helper.getAngleEdit(R.id.valuepqx5).setVisibility(View.VISIBLE);
            // A factor of 1 is turned back to 0 for straight rows, the reverse of the default that
            // the else branch applies to curves.
            if (item.List4_Factor == 1)
                item.List4_Factor = 0;
            helper.getOneEdit(R.id.valuepqx12).et.setText("直线");
            helper.setAngleText(R.id.valuepqx5, item.List4_Factor);
        } else {
            helper.getAngleEdit(R.id.valuepqx5).setVisibility(View.GONE);
            helper.getOneEdit(R.id.valuepqx4).setVisibility(View.VISIBLE);
            // A curve with factor 0 defaults to 1 before the factor is shown and pzxsChange sets
            // its side label.
            if (item.List4_Factor == 0)
                item.List4_Factor = 1;
            helper.setEditText(R.id.valuepqx4, item.List4_Factor);
            pzxsChange(item, helper);
            if (item.List1_Rs == item.List2_Re && item.List1_Rs < Math.pow(10, 30)) {
                helper.getOneEdit(R.id.valuepqx12).et.setText("圆曲线");
            } else {//缓和曲线
                // Inside this branch, a 0 radius is treated as 10^30 so the two ends can be
                // compared.
                double List1_Rs = item.List1_Rs == 0 ? Math.pow(10, 30) : item.List1_Rs;
                double List2_Re = item.List2_Re == 0 ? Math.pow(10, 30) : item.List2_Re;
                // Example: Rs = 10^30 and Re = 500 gives 正向完整缓和曲线. Rs = 800 and Re = 500 gives
                // 正向非完整缓和曲线. Rs = 500 and Re = 10^30 gives 反向完整缓和曲线.
                if (List1_Rs > List2_Re) {// 正向
                    if (List1_Rs == Math.pow(10, 30)) {
                        helper.getOneEdit(R.id.valuepqx12).et.setText("正向完整缓和曲线");
                    } else {
                        helper.getOneEdit(R.id.valuepqx12).et.setText("正向非完整缓和曲线");
                    }
                } else if (List1_Rs < List2_Re) {// 反向
                    if (List2_Re == Math.pow(10, 30)) {
                        helper.getOneEdit(R.id.valuepqx12).et.setText("反向完整缓和曲线");
                    } else {
                        helper.getOneEdit(R.id.valuepqx12).et.setText("反向非完整缓和曲线");
                    }
                }
            }


        }
    }

    public void pzxsChange(L_element1_5 item, ViewHolderDaolu helper) {
        // The side label follows the sign of the factor: negative gives 左偏, zero clears the label,
        // and positive gives 右偏.
        if (item.List4_Factor < 0) {// 左偏
            helper.getOneEdit(R.id.valuepqx4).setRightName("左偏");
        }
        if (item.List4_Factor == 0) {
            helper.getOneEdit(R.id.valuepqx4).setRightName("");
        }
        if (item.List4_Factor > 0) {// 右偏

            helper.getOneEdit(R.id.valuepqx4).setRightName("右偏");
        }
    }

    private void initData() {


    }

    // 准备的数据
    private ArrayList<L_element1_5> data = new ArrayList<L_element1_5>();

    @Override
    public void onPause() {
        // Hands the rows to bcsql before super.onPause, while getActivity() still returns the
        // host.
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

}
