/*
 * Lets the user enter a list of points with source plane coordinates, plus source and target
 * parameters (an L0 angle, an H value and an xp/yp pair), and runs each point through
 * Gaussprojection.gaussHuandai. It then shows each point's results and the perimeter and area of
 * the polygon the points form. Parameters and the point list live in the static
 * GstyMainActivity.xm_data, which this fragment edits in place: data is the same list as
 * xm_data.inputHuandai, and ZhutextWatcher writes parameter edits straight into xm_data.Huandai.
 * xm_data.Huandaiend works as a freshness flag: doCalcute fills each point's re, any parameter
 * edit sets the flag to 0, and result views are hidden on their next refresh. When App.cs is set,
 * a spinner loads fixed test presets into the parameters and the list.
 */
package com.nortetia.daoluceliang.gauss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.gauss.beans.Duobianxing;
import com.nortetia.daoluceliang.views.EditViewBL;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.beans.ParamHuandai;
import com.nortetia.mathcommon.gauss.result.ResultHuandai;
import com.nortetia.service.ResMathCloud;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on GstyMainActivity.xm_data being loaded before the view is created, because initViews
 * reads its Huandai values and inputHuandai list at once.
 */
public class GaussHuandaiFragment extends Fragment {
    /** 测试数据选择 */
    Spinner spinner_cs_type;
    /**
     * Row adapter over data; each row is bound by setViewvalue, and setDataList is called on it
     * after every change to the list.
     */
    private CommonNoEfficientAdapter adapter;
    private ListView listView;
    /**
     * Source and target parameter editors; ZhutextWatcher mirrors their values into
     * xm_data.Huandai.
     */
    private AngleEditView src_customL0;
    private AngleEditView obj_customL0;
    private OneEditView src_gc;
    private OneEditView obj_gc;
    private CoorXYEditView src_xyp;
    private CoorXYEditView obj_xyp;
    /** 计算结果 */
    OneEditView one_bt;
    OneEditView one_zc;
    OneEditView one_mj1;
    OneEditView one_mj2;
    OneEditView one_mj3;
    /**
     * The _2 group repeats the first group's title, perimeter and three area rows for the computed
     * target coordinates; mianji shows or hides each group as a whole.
     */
    OneEditView one_bt_2;
    OneEditView one_zc_2;
    OneEditView one_mj_21;
    OneEditView one_mj_22;
    OneEditView one_mj_23;

    /**
     * Read from the "dlclid" argument in onCreateView; passed to DlcllsBean.get to reach the store
     * that the row buttons look points up in with getKzd and save into with addKzd.
     */
    int dlcl_id;
    EditText newnumber = null;
    int index = -1;// 存放当前点击edit的位置。
    /**
     * On finger-up, parses the touched view's tag as an integer into index; the tag must be a
     * numeric string or parseInt throws. Returning false leaves the event to the view's own
     * handling.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == event.ACTION_UP) {
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };
    ResMathCloud result = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must hold an int under "dlclid"; a fragment created without arguments
        // gets null here and throws a NullPointerException.
        dlcl_id = getArguments().getInt("dlclid");
        View rootView = inflater.inflate(R.layout.gsty_fragment_huandai, container, false);
        // initViews must run before initData, because cssj uses spinner_cs_type and the parameter
        // views that initViews looks up.
        initViews(rootView);
        initData();
        // Sizes the list to all rows once the adapter exists, then shows or hides the polygon
        // results from whatever results are already stored.
        setListViewHeightBasedOnChildren(listView, adapter);
        mianji();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inserts an empty ParamHuandai at position and shifts later rows down; position may equal
     * data.size() to append. Callers refresh the adapter themselves.
     */
    private void addOnItem(int position) {
        ParamHuandai item = new ParamHuandai();
        data.add(position, item);
    }

    private void initViews(View rootview) {
        one_bt = (OneEditView) rootview.findViewById(R.id.one_bt);
        one_zc = (OneEditView) rootview.findViewById(R.id.one_zc);
        one_mj1 = (OneEditView) rootview.findViewById(R.id.one_mj1);
        one_mj2 = (OneEditView) rootview.findViewById(R.id.one_mj2);
        one_mj3 = (OneEditView) rootview.findViewById(R.id.one_mj3);
        one_bt_2 = (OneEditView) rootview.findViewById(R.id.one_bt_2);
        one_zc_2 = (OneEditView) rootview.findViewById(R.id.one_zc_2);
        one_mj_21 = (OneEditView) rootview.findViewById(R.id.one_mj_21);
        one_mj_22 = (OneEditView) rootview.findViewById(R.id.one_mj_22);
        one_mj_23 = (OneEditView) rootview.findViewById(R.id.one_mj_23);

        src_customL0 = (AngleEditView) rootview.findViewById(R.id.layout_src_zhongyang);
        obj_customL0 = (AngleEditView) rootview.findViewById(R.id.layout_obj_zhongyang);
        src_gc = (OneEditView) rootview.findViewById(R.id.src_gaocheng);
        obj_gc = (OneEditView) rootview.findViewById(R.id.obj_gaocheng);
        src_xyp = (CoorXYEditView) rootview.findViewById(R.id.layout_src_changshu);
        obj_xyp = (CoorXYEditView) rootview.findViewById(R.id.layout_obj_changshu);

        // Stored values are put into the views before any watcher is attached, so filling them in
        // here cannot run ZhutextWatcher or reset Huandaiend.
        src_gc.setET(GstyMainActivity.xm_data.Huandai.H, new String[0]);
        obj_gc.setET(GstyMainActivity.xm_data.Huandai.H_2, new String[0]);
        src_xyp.setXY(GstyMainActivity.xm_data.Huandai.xp, GstyMainActivity.xm_data.Huandai.yp);
        obj_xyp.setXY(GstyMainActivity.xm_data.Huandai.xp_2, GstyMainActivity.xm_data.Huandai.yp_2);
        src_customL0.setAngle(GstyMainActivity.xm_data.Huandai.L0, new String[0]);
        obj_customL0.setAngle(GstyMainActivity.xm_data.Huandai.L0_2, new String[0]);
        // One watcher per edit field; ZhutextWatcher tells fields apart by identity, so each must
        // wrap the exact EditText it is attached to.
        src_gc.et.addTextChangedListener(new ZhutextWatcher(src_gc.et));
        obj_gc.et.addTextChangedListener(new ZhutextWatcher(obj_gc.et));
        src_xyp.x.addTextChangedListener(new ZhutextWatcher(src_xyp.x));
        src_xyp.y.addTextChangedListener(new ZhutextWatcher(src_xyp.y));
        obj_xyp.x.addTextChangedListener(new ZhutextWatcher(obj_xyp.x));
        obj_xyp.y.addTextChangedListener(new ZhutextWatcher(obj_xyp.y));
        src_customL0.d.addTextChangedListener(new ZhutextWatcher(src_customL0.d));
        src_customL0.f.addTextChangedListener(new ZhutextWatcher(src_customL0.f));
        src_customL0.m.addTextChangedListener(new ZhutextWatcher(src_customL0.m));
        obj_customL0.d.addTextChangedListener(new ZhutextWatcher(obj_customL0.d));
        obj_customL0.f.addTextChangedListener(new ZhutextWatcher(obj_customL0.f));
        obj_customL0.m.addTextChangedListener(new ZhutextWatcher(obj_customL0.m));

        spinner_cs_type = (Spinner) rootview.findViewById(R.id.spinner_cs_type);
        // data becomes the same list object as xm_data.inputHuandai, so row edits, adds and
        // deletes change the stored project list directly, and the field's initial empty list is
        // dropped.
        data = GstyMainActivity.xm_data.inputHuandai;
        if (data.size() == 0) {//如果没有此项目数据则当前添加一个控制点
            addOnItem(0);
        }
        listView = (ListView) rootview.findViewById(R.id.list);
        // The adapter is created only after data has been reassigned; created earlier, it would
        // hold the dropped list.
        adapter = new CommonNoEfficientAdapter<ParamHuandai>(getActivity(), data,
                R.layout.gsty_layout_huandai) {
            @Override
            public void convert(ViewHolderDaolu helper, ParamHuandai item, int position) {
                setViewvalue(helper, item, position);
            }
        };
        listView.setAdapter(adapter);
        // Only the start of a finger drag matters, so the focused edit field gives up focus as the
        // list begins to move; onScroll is left empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //开始拖动滚动时清除当前焦点
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View vv = getActivity().getCurrentFocus();
                    if (vv != null) {
                        vv.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initData() {
        cssj();
    }

    /**
     * Refreshes both polygon result groups. Each group needs at least three points and Huandaiend
     * == 1. The source group uses each item's x, y and the target group each item's re.x, re.y,
     * and the target group is hidden if any item has no result.
     */
    public void mianji() {
        // The title row shows only its label; its edit field is hidden whichever branch runs.
        one_bt.et.setVisibility(View.GONE);
        // Even the source-coordinate group waits for Huandaiend == 1, so it appears only while
        // results are marked current; fewer than three points hides it too.
        if (data.size() >= 3 && GstyMainActivity.xm_data.Huandaiend == 1) {
            List<Point> x_all = new ArrayList<Point>();
            String name = "";
            for (int i = 0; i < data.size(); i++) {
                x_all.add(new Point(data.get(i).x, data.get(i).y));
                // Joins point names with "—" between them and none after the last, e.g. names A,
                // B, C give "A—B—C".
                name = name + data.get(i).name + ((i == data.size() - 1) ? "" : "—");
            }
            one_bt.setVisibility(View.VISIBLE);
            one_zc.setVisibility(View.VISIBLE);
            one_mj1.setVisibility(View.VISIBLE);
            one_mj2.setVisibility(View.VISIBLE);
            one_mj3.setVisibility(View.VISIBLE);
            one_bt.setName("多边形 " + name + " 的周长与面积(源坐标系)");
            // Perimeter and area go through DoubleUtil.round and killling before display; the
            // three area rows show the area as computed, divided by 10000, and divided by
            // 666.66666666.
            one_zc.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(x_all), 4, 4)));
            one_mj1.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all), 4, 4)));
            one_mj2.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all) / 10000, 8, 4)));
            one_mj3.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all) / 666.66666666, 4, 4)));
        } else {
            one_bt.setVisibility(View.GONE);
            one_zc.setVisibility(View.GONE);
            one_mj1.setVisibility(View.GONE);
            one_mj2.setVisibility(View.GONE);
            one_mj3.setVisibility(View.GONE);
        }

        one_bt_2.et.setVisibility(View.GONE);
        if (data.size() >= 3 && GstyMainActivity.xm_data.Huandaiend == 1) {
            List<Point> x_all = new ArrayList<Point>();
            String name = "";
            for (int i = 0; i < data.size(); i++) {
                // The first item with no result hides the whole target group and leaves mianji at
                // once; this is the last block in the method, so nothing else is skipped.
                if (data.get(i).re != null && GstyMainActivity.xm_data.Huandaiend == 1) {
                    x_all.add(new Point(data.get(i).re.x, data.get(i).re.y));
                    name = name + data.get(i).name + ((i == data.size() - 1) ? "" : "—");
                } else {
                    one_bt_2.setVisibility(View.GONE);
                    one_zc_2.setVisibility(View.GONE);
                    one_mj_21.setVisibility(View.GONE);
                    one_mj_22.setVisibility(View.GONE);
                    one_mj_23.setVisibility(View.GONE);
                    return;
                }
            }
            // Reached only when the loop finished without returning, which means every item had a
            // result.
            if (data.size() == x_all.size()) {
                one_bt_2.setVisibility(View.VISIBLE);
                one_zc_2.setVisibility(View.VISIBLE);
                one_mj_21.setVisibility(View.VISIBLE);
                one_mj_22.setVisibility(View.VISIBLE);
                one_mj_23.setVisibility(View.VISIBLE);
                one_bt_2.setName("多边形 " + name + " 的周长与面积(目标坐标系)");
                one_zc_2.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.zhouchang(x_all), 4, 4)));
                one_mj_21.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all), 4, 4)));
                one_mj_22.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all) / 10000, 8, 4)));
                one_mj_23.setET(DoubleUtil.killling(DoubleUtil.round(Duobianxing.mianji_touyingx(x_all) / 666.66666666, 4, 4)));
            }
        } else {
            one_bt_2.setVisibility(View.GONE);
            one_zc_2.setVisibility(View.GONE);
            one_mj_21.setVisibility(View.GONE);
            one_mj_22.setVisibility(View.GONE);
            one_mj_23.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row: shows the item's names and source coordinates, shows its results only while
     * item.re is set and Huandaiend == 1, and wires the row's add, delete, lookup and save buttons
     * plus the watchers that copy edits back into item. Every listener captures position, so it
     * holds the row index at bind time.
     */
    private void setViewvalue(final ViewHolderDaolu helper, final ParamHuandai item, final int position) {
        helper.getOneEdit(R.id.title_name).setET(item.name);
        // Row labels are 1-based: the row at position 0 is labelled 点名1.
        helper.getOneEdit(R.id.title_name).setName("点名" + (position + 1));
        helper.getOneEdit(R.id.one_dian).setET(item.name2);
        final CoorXYEditView src_xy = (CoorXYEditView) helper.getView(R.id.layout_src_xy);
        src_xy.setXY(item.x, item.y);
        if (item.re != null && GstyMainActivity.xm_data.Huandaiend == 1) {
            AngleEditView src_bl_r = (AngleEditView) helper.getView(R.id.layout_src_r);
            src_bl_r.setAngle(item.re.r_src, "5");
            EditViewBL obj_bl = (EditViewBL) helper.getView(R.id.layout_obj_bl);
            obj_bl.layout_lon.setAngle(item.re.L, "5");
            obj_bl.layout_lan.setAngle(item.re.B, "5");
            obj_bl.setTvname("点名" + (position + 1) + "：");
            obj_bl.setName(helper.getOneEdit(R.id.title_name).et);
            CoorXYTextView obj_xy = (CoorXYTextView) helper.getView(R.id.layout_obj_xy);
            obj_xy.setXY(item.re.x, item.re.y);
            AngleEditView obj_bl_r = (AngleEditView) helper.getView(R.id.layout_obj_r);
            obj_bl_r.setAngle(item.re.r, "5");
        }
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts a blank row after this one, rebinds and resizes the list, scrolls to the
                // new row, then calls bcsql with -1 as its third argument.
                addOnItem(position + 1);
                adapter.setDataList(data);
                setListViewHeightBasedOnChildren(listView, adapter);
                listView.smoothScrollToPosition(position + 1);
                // Appends the digit 1 to the new row's index: adding after position 2 puts the row
                // at 3 and sets index to 31.
                index = Integer.parseInt((position + 1) + "1");
                GstyMainActivity.bcsql(-1, -1, -1, getActivity());
                // The point list changed, so both result groups are hidden until mianji runs
                // again.
                one_bt.setVisibility(View.GONE);
                one_zc.setVisibility(View.GONE);
                one_mj1.setVisibility(View.GONE);
                one_mj2.setVisibility(View.GONE);
                one_mj3.setVisibility(View.GONE);
                one_bt_2.setVisibility(View.GONE);
                one_zc_2.setVisibility(View.GONE);
                one_mj_21.setVisibility(View.GONE);
                one_mj_22.setVisibility(View.GONE);
                one_mj_23.setVisibility(View.GONE);
            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining row cannot be deleted, so this button never empties data.
                if (data.size() > 1) {
                    data.remove(position);
                    adapter.setDataList(data);
                    setListViewHeightBasedOnChildren(listView, adapter);
                    GstyMainActivity.bcsql(-1, -1, -1, getActivity());
                    one_bt.setVisibility(View.GONE);
                    one_zc.setVisibility(View.GONE);
                    one_mj1.setVisibility(View.GONE);
                    one_mj2.setVisibility(View.GONE);
                    one_mj3.setVisibility(View.GONE);
                    one_bt_2.setVisibility(View.GONE);
                    one_zc_2.setVisibility(View.GONE);
                    one_mj_21.setVisibility(View.GONE);
                    one_mj_22.setVisibility(View.GONE);
                    one_mj_23.setVisibility(View.GONE);
                }
            }
        });
        // The two name fields are hooked through the helper; the coordinate fields below get their
        // EditText set on the watcher directly, because CustomTextWatcher identifies the changed
        // field by getEditText().
        helper.addTextChangedListener(R.id.title_name, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.one_dian, new CustomTextWatcher(item, helper));
        EditText[] edittext = new EditText[]{src_xy.x,
                src_xy.y};
        for (int ii = 0; ii < edittext.length; ii++) {
            BaseTextWatcher baseTextWatcher = new CustomTextWatcher(item, helper);
            baseTextWatcher.setEditText(edittext[ii]);
            edittext[ii].addTextChangedListener(baseTextWatcher);
        }
        helper.setOnClickListener(R.id.btn_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the point picker from DlcllsBean; the clicked view's value is cast to int
                // and looked up with getKzd(int). An unknown number shows getKzdTishi() and leaves
                // the row unchanged.
                DlcllsBean.get(dlcl_id, getActivity()).dhdy(getActivity(), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KzdBean bean = DlcllsBean.get(dlcl_id, getActivity()).getKzd((int) ((OneEditView) v).getET());
                        if (bean == null) {
                            ContextUtils.showDialog(getActivity(), DlcllsBean.get(dlcl_id, getActivity()).getKzdTishi(), null);
                            return;
                        }
                        // Puts the found point's name and coordinates into the row's views; only
                        // pmdj and gcdj are written to item directly.
                        helper.getOneEdit(R.id.title_name).setET(bean.dm);
                        src_xy.setXY(bean.x, bean.y);
                        item.pmdj = bean.pmdj;
                        item.gcdj = bean.gcdj;
                    }
                });
            }
        });
        helper.setOnClickListener(R.id.btn_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the point up by the name currently typed in the row's name field.
                KzdBean bean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(helper.getOneEdit(R.id.title_name).getETStr());
                if (bean == null) {
                    ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                    return;
                }
                helper.getOneEdit(R.id.title_name).setET(bean.dm);
                src_xy.setXY(bean.x, bean.y);
                item.pmdj = bean.pmdj;
                item.gcdj = bean.gcdj;
            }
        });
        helper.setOnClickListener(R.id.btn_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlcllsBean.get(dlcl_id, getActivity()).lbdy(getActivity(), 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the picked list entry and hides the row position;
                        // getKzd is given position + 1, so the first entry looks up point 1.
                        KzdBean bean = DlcllsBean.get(dlcl_id, getActivity()).getKzd(position + 1);
                        if (bean == null) {
                            ContextUtils.showDialog(getActivity(), "没有找到该点", null);
                            return;
                        }
                        helper.getOneEdit(R.id.title_name).setET(bean.dm);
                        src_xy.setXY(bean.x, bean.y);
                        item.pmdj = bean.pmdj;
                        item.gcdj = bean.gcdj;
                    }
                });
            }
        });
        helper.setOnClickListener(R.id.btn_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-empty second name and a computed result; the new point takes
                // its name from item.name2 and its coordinates from the target result, not from
                // the source coordinates.
                if (helper.getOneEdit(R.id.one_dian).getisEmpty()) {
                    ContextUtils.showDialog(getActivity(), "点名不能为空", null);
                    return;
                }
                CoorXYTextView obj_xy = (CoorXYTextView) helper.getView(R.id.layout_obj_xy);
                // item.re is checked as well as the view, since the view can still show text after
                // a coordinate edit has cleared the result.
                if (obj_xy.getisEmpty() || item.re == null) {
                    ContextUtils.showDialog(getActivity(), "坐标x,y不能为空", null);
                    return;
                }
                KzdBean bean = new KzdBean();
                bean.dm = item.name2;
                bean.x = item.re.x;
                bean.y = item.re.y;
                bean.pmdj = "高斯换带点";
                bean.scdw = "施工单位";
                bean.date = System.currentTimeMillis();
                DlcllsBean.get(dlcl_id, getActivity()).addKzd(getActivity(), bean, 0, true);
            }
        });
    }

    /**
     * Sets the ListView's height to the sum of every row's measured height plus one divider
     * between each pair of rows, e.g. three rows of 100 px with 2 px dividers give 304 px. Each
     * row is built fresh with getView(i, null, ...) and measured with zero specs, which Android
     * reads as unspecified, so rows report their natural height. Does nothing when the adapter is
     * null.
     */
    public void setListViewHeightBasedOnChildren(ListView mListView, CommonNoEfficientAdapter mListAdapter) {
        if (mListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = mListAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + mListView.getDividerHeight() * (mListAdapter.getCount() - 1);
        mListView.setLayoutParams(params);
    }

    /**
     * Copies one row field into its ParamHuandai after each edit, choosing the target field by
     * which EditText changed. A coordinate edit clears item.re, so that point's old result is no
     * longer shown, saved or used for the target polygon.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        ParamHuandai item;
        ViewHolderDaolu helper;

        public CustomTextWatcher(ParamHuandai item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText edit = getEditText();
            FaiMath.getDouble(edit.getText().toString());
            CoorXYEditView src_xy = (CoorXYEditView) helper.getView(R.id.layout_src_xy);
            // Identity comparison: the row's views are looked up again on each change and compared
            // with this watcher's own EditText.
            if (edit == helper.getOneEdit(R.id.title_name).et) {
                item.name = helper.getOneEdit(R.id.title_name).getETStr();
            } else if (edit == src_xy.x || edit == src_xy.y) {
                // Both x and y are reread, so the item always holds the pair the view currently
                // shows.
                item.x = src_xy.getXY().x;
                item.y = src_xy.getXY().y;
                item.re = null;
            } else if (edit == helper.getOneEdit(R.id.one_dian).et) {
                item.name2 = helper.getOneEdit(R.id.one_dian).getETStr();
            }
        }
    }

    /**
     * Calls xm_data.getHuandai() first, then builds a new Gaussprojection per point with that
     * point as its parameters and stores the ResultHuandai in the point's re. Afterwards it
     * rebinds and resizes the list, calls bcsql with 1 as the third argument, and redraws the
     * polygon results. An exception from any point ends the loop and only shows a "计算错误" dialog;
     * points already done keep their new results.
     */
    public void doCalcute() {
        try {
            GstyMainActivity.xm_data.getHuandai();
            for (int i = 0; i < data.size(); i++) {
                Gaussprojection g = new Gaussprojection();
                g.setParam(data.get(i));
                g.gaussHuandai();
                data.get(i).re = (ResultHuandai) g.getResult();
            }
            adapter.setDataList(data);
            setListViewHeightBasedOnChildren(listView, adapter);
            GstyMainActivity.bcsql(-1, -1, 1, getActivity());
            mianji();
        } catch (Exception e) {
            ContextUtils.showDialog(getActivity(), "计算错误", null);
        }
    }

    /**
     * 0 until the spinner's first selection callback has been swallowed, then 1; cssj resets it
     * each time it runs.
     */
    int cs_type = 0;

    /**
     * Runs only in test mode (App.cs): shows the preset spinner and fills it with 21 labels
     * numbered i + 1. Entries 18 and 19 are labelled WGS-84, entry 21 is labelled 1980, and the
     * rest 1954.
     */
    public void cssj() {
        if (App.cs) {
            spinner_cs_type.setVisibility(View.VISIBLE);
            cs_type = 0;
            String[] str_status = new String[21];
            for (int i = 0; i < str_status.length; i++) {
                if (i == 17 || i == 18) {
                    str_status[i] = "换带WGS-84测试数据——" + (i + 1);
                } else if (i == 20) {
                    str_status[i] = "换带1980测试数据——" + (i + 1);
                } else {
                    str_status[i] = "换带1954测试数据——" + (i + 1);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, str_status);
            adapter.setDropDownViewResource(R.layout.spinner_list);
            spinner_cs_type.setAdapter(adapter);
            spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // 首次回调为初始化选中，忽略
                    if (cs_type == 0) {
                        cs_type = 1;
                        return;
                    }
                    // Shifts to 1-based so each branch number matches its spinner label: position
                    // 1 is label 1, and positions 18, 19 and 21 are the presets labelled WGS-84
                    // and 1980.
                    position++;
                    // Each preset sets source and target H values and L0 angles, built from
                    // degrees, minutes and seconds by FaiMath.angle3to1, then replaces the whole
                    // point list with one source point.
                    if (position == 1) {
                        src_gc.setET("85");
                        obj_gc.setET("105");
                        src_customL0.setAngle(FaiMath.angle3to1(114, 15, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(114, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3300099.95970000;
                        item.y = 482675.83910000;
                        data.add(item);
                    } else if (position == 2) {
                        src_gc.setET("105");
                        obj_gc.setET("105");
                        src_customL0.setAngle(FaiMath.angle3to1(114, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 45, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3288372.41830000;
                        item.y = 484363.31750000;
                        data.add(item);
                    } else if (position == 3) {
                        src_gc.setET("105");
                        obj_gc.setET("115");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 45, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 30, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3267561.10520000;
                        item.y = 485528.32070000;
                        data.add(item);
                    } else if (position == 4) {
                        src_gc.setET("115");
                        obj_gc.setET("110");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 30, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 15, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3258643.43360000;
                        item.y = 482003.45170000;
                        data.add(item);
                    } else if (position == 5) {
                        src_gc.setET("110");
                        obj_gc.setET("105");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 15, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3168255.81520000;
                        item.y = 489705.78210000;
                        data.add(item);
                    } else if (position == 6) {
                        src_gc.setET("105");
                        obj_gc.setET("125");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3037542.46520000;
                        item.y = 489517.78790000;
                        data.add(item);
                    } else if (position == 7) {
                        src_gc.setET("125");
                        obj_gc.setET("145");
                        src_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2947966.96600000;
                        item.y = 497471.13340000;
                        data.add(item);
                    } else if (position == 8) {
                        src_gc.setET("145");
                        obj_gc.setET("175");
                        src_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2908213.54100000;
                        item.y = 506379.42920000;
                        data.add(item);
                    } else if (position == 9) {
                        src_gc.setET("175");
                        obj_gc.setET("215");
                        src_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(112, 45, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2898622.41060000;
                        item.y = 509138.96250000;
                        data.add(item);
                    } else if (position == 10) {
                        src_gc.setET("215");
                        obj_gc.setET("245");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2877444.66440000;
                        item.y = 514223.78540000;
                        data.add(item);
                    } else if (position == 11) {
                        src_gc.setET("245");
                        obj_gc.setET("295");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2846497.37170000;
                        item.y = 496281.30380000;
                        data.add(item);
                    } else if (position == 12) {
                        src_gc.setET("295");
                        obj_gc.setET("345");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2834055.67510000;
                        item.y = 499482.64450000;
                        data.add(item);
                    } else if (position == 13) {
                        src_gc.setET("345");
                        obj_gc.setET("295");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2823633.35400000;
                        item.y = 502934.20920000;
                        data.add(item);
                    } else if (position == 14) {
                        src_gc.setET("295");
                        obj_gc.setET("290");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2810495.99290000;
                        item.y = 515197.31660000;
                        data.add(item);
                    } else if (position == 15) {
                        src_gc.setET("290");
                        obj_gc.setET("230");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2801011.80120000;
                        item.y = 491943.78420000;
                        data.add(item);
                    } else if (position == 16) {
                        src_gc.setET("230");
                        obj_gc.setET("170");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2783956.99120000;
                        item.y = 504034.74650000;
                        data.add(item);
                    } else if (position == 17) {
                        src_gc.setET("170");
                        obj_gc.setET("130");
                        src_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2765173.37300000;
                        item.y = 510952.45620000;
                        data.add(item);
                    } else if (position == 18) {
                        src_gc.setET("90");
                        obj_gc.setET("60");
                        src_customL0.setAngle(FaiMath.angle3to1(118, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(117, 30, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 3147585.36840000;
                        item.y = 479758.40240000;
                        data.add(item);
                    } else if (position == 19) {
                        src_gc.setET("140");
                        obj_gc.setET("70");
                        src_customL0.setAngle(FaiMath.angle3to1(118, 45, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(119, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2921979.08200000;
                        item.y = 499704.04200000;
                        data.add(item);
                    } else if (position == 20) {
                        src_gc.setET("0");
                        obj_gc.setET("0");
                        src_customL0.setAngle(FaiMath.angle3to1(114, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(111, 0, 0), new String[0]);
                        data.clear();
                        ParamHuandai item = new ParamHuandai();
                        item.x = 2505788.35600000;
                        item.y = 406164.80300000;
                        data.add(item);
                    } else if (position == 21) {
                        src_gc.setET("0");
                        obj_gc.setET("0");
                        src_customL0.setAngle(FaiMath.angle3to1(114, 0, 0), new String[0]);
                        obj_customL0.setAngle(FaiMath.angle3to1(113, 06, 0), new String[0]);
                        src_xyp.setXY(0, 500000.0);
                        obj_xyp.setXY(-2450000.0, 50000.0);
                        data.clear();

                        ParamHuandai item = new ParamHuandai();
                        item.name = "二塘大圆盘";
                        item.x = 2505788.356;
                        item.y = 406164.803;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "渠黎医院";
                        item.x = 2493038.151;
                        item.y = 405552.812;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "硝氨厂";
                        item.x = 2505506.417;
                        item.y = 402922.768;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "扶绥中学";
                        item.x = 2504400.133;
                        item.y = 401850.093;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "氮肥厂";
                        item.x = 2502274.739;
                        item.y = 401462.177;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "渠黎中学";
                        item.x = 2502193.926;
                        item.y = 404119.019;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "龙须塘";
                        item.x = 2504559.408;
                        item.y = 403595.222;
                        data.add(item);

                        item = new ParamHuandai();
                        item.name = "滑石公司";
                        item.x = 2504281.545;
                        item.y = 406964.288;
                        data.add(item);
                    }
                    // Names the fragment's row adapter explicitly, because inside cssj the plain
                    // name adapter refers to the local spinner ArrayAdapter.
                    GaussHuandaiFragment.this.adapter.setDataList(data);
                    setListViewHeightBasedOnChildren(listView, GaussHuandaiFragment.this.adapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Passes end to bcsql as the third argument on every pause, then resets it to -1.
        GstyMainActivity.bcsql(-1, -1, end, getActivity());
        end = -1;
        super.onPause();
    }

    int end = -1;
    /**
     * initViews replaces this with xm_data.inputHuandai, and only that shared list is used from
     * then on.
     */
    private ArrayList<ParamHuandai> data = new ArrayList<>();

    /**
     * Mirrors one parameter field into xm_data.Huandai on every text change and marks results
     * stale. The text is parsed with FaiMath.getDouble; angle fields instead store the whole angle
     * read back from their AngleEditView, because one angle is split over its d, f and m fields.
     */
    public class ZhutextWatcher implements TextWatcher {
        private EditText mEditText;

        public ZhutextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This local data hides the point list field inside this method.
            double data = FaiMath.getDouble(mEditText.getText().toString());
            if (mEditText == src_customL0.d || mEditText == src_customL0.f
                    || mEditText == src_customL0.m) {
                GstyMainActivity.xm_data.Huandai.L0 = src_customL0.getAngle();
            } else if (mEditText == obj_customL0.d || mEditText == obj_customL0.f
                    || mEditText == obj_customL0.m) {
                GstyMainActivity.xm_data.Huandai.L0_2 = obj_customL0.getAngle();
            } else if (mEditText == src_gc.et) {
                GstyMainActivity.xm_data.Huandai.H = data;
            } else if (mEditText == obj_gc.et) {
                GstyMainActivity.xm_data.Huandai.H_2 = data;
            } else if (mEditText == src_xyp.x) {
                GstyMainActivity.xm_data.Huandai.xp = data;
            } else if (mEditText == src_xyp.y) {
                GstyMainActivity.xm_data.Huandai.yp = data;
            } else if (mEditText == obj_xyp.x) {
                GstyMainActivity.xm_data.Huandai.xp_2 = data;
            } else if (mEditText == obj_xyp.y) {
                GstyMainActivity.xm_data.Huandai.yp_2 = data;
            }
            // Set on every change, even one that leaves the value the same, so mianji and
            // setViewvalue treat all existing results as out of date.
            GstyMainActivity.xm_data.Huandaiend = 0;
        }
    }
}
