/*
 * Shows and edits the horizontal-curve points of one project in a ListView fragment, laid out as a
 * start row, intersection-point rows and an end row. onCreateView reads the project id, and
 * initViews then fetches the point list from Q2x8lsData, seeding three points when it is empty,
 * and binds each row through setViewvaluepqxs. That method chooses the row layout by position and
 * attaches the row's listeners. Edits flow back through CustomTextWatcher into the
 * X8_jiaodian_item objects and into project-level fields, and every geometric edit resets the
 * shared wc_zhudian flag. While that flag is 1, rows also show computed values from the project's
 * X8_xc list, and the static ZhuDianActivity.bh switches every row to a display mode with the add
 * and delete buttons hidden.
 */
package com.nortetia.daoluceliang.q2x8.activity.zhudian;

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

import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Q2X89;
import com.nortetia.mathcommon.q2x9.X8_jiaodian_item;
import com.nortetia.mathcommon.q2x9.X8_xianchang_item;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;

/**
 * The list always has a start point at index 0, an end point at the last index, and intersection
 * points in between; add and delete only operate on the middle rows.
 */
public class PingquxianyuanFragment extends Fragment {
    /**
     * Project id taken from the fragment arguments under "id", and used as the key for every
     * Q2x8lsData.get call in this class.
     */
    int xm_id;

    private ListView listView;
    /**
     * Starts as an empty placeholder; initViews replaces it with the list returned by getX8_jd(),
     * and addOnItem, delete and the adapter all work on that replaced list.
     */
    private ArrayList<X8_jiaodian_item> data = new ArrayList<X8_jiaodian_item>();
    private CommonNoEfficientAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Must be read before initViews, because initViews looks up the project data by xm_id; if
        // no argument bundle was set, getArguments() returns null and this line throws.
        xm_id = getArguments().getInt("id");

        View v = inflater.inflate(R.layout.q2x9_fragment_zhudian_pingquxian, parent, false);

        initViews(v);
        initData();

        return v;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Seeds an empty list with three items (start, one intersection point, end), which is the
     * smallest layout the row logic and the delete guard expect.
     */
    private void test()
    {
        if(data.size()==0)
        {
            addOnItem(0);
            addOnItem(1);
            addOnItem(2);
        }
    }
    /**
     * Inserts a new item at pos; pos must be between 0 and data.size(), otherwise data.get or
     * data.add throws IndexOutOfBoundsException.
     */
    private void addOnItem(int pos)
    {
        X8_jiaodian_item pj=new X8_jiaodian_item();
        if(pos>0) {
            // The new name is the previous item's name plus one, falling back to the position
            // number. Seeding an empty list gives index 1 the name "1" unless item 0's name parses
            // as an integer; index 2 then parses "1" and becomes "2".
            X8_jiaodian_item old_pj=data.get(pos-1);
            pj.name=pos+"";
            try {
                pj.name=(Integer.parseInt(old_pj.name)+1)+"";
            }catch (Exception e)
            {

            }
        }
        data.add(pos,pj);
    }
    private void initViews(View v)
    {
        // Uses the project's intersection-point list, so test() below seeds that same list
        // whenever it arrives empty.
        data=Q2x8lsData.get(xm_id,getActivity()).q2x8.getX8_jd();
        test();
        listView = (ListView) v.findViewById(R.id.list);
        // Every row is bound through setViewvaluepqxs with its position, and that position decides
        // whether the row is shown as start, end or intersection point.
        adapter=new CommonNoEfficientAdapter<X8_jiaodian_item>(getActivity(),data,R.layout.q2x8_layout_zhudian_pqxy) {
            @Override
            public void convert(ViewHolderDaolu helper, X8_jiaodian_item item,int pos) {
                setViewvaluepqxs(helper,item,pos);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, whatever view holds focus in the
                // activity loses it, so a focused field is no longer focused while rows move.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                {
                    View v = getActivity().getCurrentFocus();
                    if (v != null)
                        v.clearFocus();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * Hands the current list to the adapter again, which refreshes every row, including the
     * display mode chosen by ZhuDianActivity.bh.
     */
    public void bh()
    {
        adapter.setDataList(data);
    }
    /**
     * These two values are passed by value into ViewHolderDaolu.setOneOnTouchListener on every
     * bind, so that method sees their current contents but cannot reassign these fields.
     */
    EditText newnumber_pqxy=null;
    int index_pqxy=-1;
    /**
     * On finger-up, stores the touched view's tag as an integer in index_pqxy; the tag must hold a
     * decimal integer, or parseInt throws. Returning false leaves the touch to the EditText
     * itself.
     */
    View.OnTouchListener listener_pqxy=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {

                int tp=Integer.parseInt(v.getTag().toString());
                index_pqxy=tp;
            }

            return false;
        }
    };
    private void setViewvaluepqxs(final ViewHolderDaolu helper, final X8_jiaodian_item item, final int pos)
    {

        final CheckBox cb= (CheckBox)helper.getView(R.id.cb_dc);
        final OneEditView oe_a1,oe_a2;
        oe_a1=(OneEditView)helper.getView(R.id.valuepqx5);
        oe_a2=(OneEditView)helper.getView(R.id.valuepqx9);
        final TextView vi=(TextView)helper.getView(R.id.vi);

        // The vi view is visible only on the last row.
        if(pos==data.size()-1)
            vi.setVisibility(View.VISIBLE);
        else
            vi.setVisibility(View.GONE);
        final Spinner jgw=(Spinner)helper.getView(R.id.valuepqx81);
        final CheckBox cb_82=(CheckBox)helper.getView(R.id.cb_82);

        // The A1/A2 link checkbox starts checked when both x values are equal. Its state is set
        // before the listener below is attached, so the new listener does not copy or clear A2 for
        // this initial state.
        if(item.A1.x==item.A2.x) {
            cb.setChecked(true);
            oe_a2.setType(1);
        }
        else {
            cb.setChecked(false);
            oe_a2.setType(0);
        }

        // Checked copies A1's text into A2 and puts A2 in type 1; unchecked returns A2 to type 0
        // and empties it. While checked, CustomTextWatcher keeps copying later A1 edits into A2.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    oe_a2.setType(1);
                    oe_a2.setET(oe_a1.getETStr());
                }
                else{
                    oe_a2.setType(0);
                    oe_a2.setET("");
                }
            }
        });

        // In display mode the checkbox and the add and delete buttons are hidden, every value
        // field is set to type 1, the spinner and cb_82 are disabled, and the eight result rows
        // one_1 to one_8 are shown.
        if(ZhuDianActivity.bh==1) {
            cb.setVisibility(View.GONE);
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.title_name).setType(1);
            helper.getOneEdit(R.id.valuepqx1).setType(1);
            helper.getOneEdit(R.id.valuepqx2).setType(1);
            helper.getOneEdit(R.id.valuepqx3).setType(1);
            helper.getOneEdit(R.id.valuepqx4).setType(1);
            helper.getOneEdit(R.id.valuepqx5).setType(1);
            helper.getOneEdit(R.id.valuepqx6).setType(1);
            helper.getOneEdit(R.id.valuepqx7).setType(1);
            jgw.setEnabled(false);
            cb_82.setEnabled(false);
            helper.getOneEdit(R.id.valuepqx9).setType(1);
            helper.getOneEdit(R.id.valuepqx10).setType(1);

            helper.getView(R.id.one_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_3).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_4).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_5).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_6).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_7).setVisibility(View.VISIBLE);
            helper.getView(R.id.one_8).setVisibility(View.VISIBLE);

            helper.getOneEdit(R.id.valuepqx6).setName("RZH(m)");
            helper.getOneEdit(R.id.valuepqx10).setName("RHZ(m)");
        }
        // Result values are filled only while wc_zhudian is 1, and any geometric edit in this
        // fragment sets it back to 0. one_1 formats a value that Q2X89.sub2_9B derives from this
        // item's Z and the project's L_elemen_19 list, with the Zstr prefix plus "K".
        if(Q2x8lsData.get(xm_id,getActivity()).wc_zhudian==1)
        {
            helper.getOneEdit(R.id.one_1).setET(FaiMath.getZH(Q2x8lsData.get(xm_id,getActivity()).q2x8.getZstr()+"K",
                    Q2X89.sub2_9B(Q2x8lsData.get(xm_id,getActivity()).q2x8.getL_elemen_19_list(),item.Z)));
            // The results list is indexed by the same row position; rows beyond its length keep
            // whatever their one_2 to one_8 fields already held.
            if(pos<Q2x8lsData.get(xm_id,getActivity()).q2x8.getX8_xc().size()) {
                helper.getOneEdit(R.id.one_2).setET(new Angle(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d7).toStringdfm());
                // Each value is rounded with DoubleUtil.round(v, 4, 4) and passed through
                // killling. one_6 takes d12 and one_7 takes d11, so the field order here does not
                // follow the d numbering.
                helper.getOneEdit(R.id.one_3).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d8, 4, 4)));
                helper.getOneEdit(R.id.one_4).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d9, 4, 4)));
                helper.getOneEdit(R.id.one_5).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d10, 4, 4)));
                helper.getOneEdit(R.id.one_6).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d12, 4, 4)));
                helper.getOneEdit(R.id.one_7).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d11, 4, 4)));
                helper.getOneEdit(R.id.one_8).setET(DoubleUtil.killling(DoubleUtil.round(((X8_xianchang_item) Q2x8lsData.get(xm_id, getActivity()).q2x8.getX8_xc().get(pos)).d14, 4, 4)));
            }
        }
        // The A1.y and A2.y fields, both text and label, get the same opaque ARGB colour.
        helper.getOneEdit(R.id.valuepqx6).et.setTextColor(0xff993300);
        helper.getOneEdit(R.id.valuepqx6).name.setTextColor(0xff993300);
        helper.getOneEdit(R.id.valuepqx10).et.setTextColor(0xff993300);
        helper.getOneEdit(R.id.valuepqx10).name.setTextColor(0xff993300);
        //起点
        if(pos==0)
        {
            // Start row: only the prefix string, Z and the x/y coordinates stay visible; the
            // title's edit box, the results rows and all curve fields are hidden.
            cb.setVisibility(View.GONE);
            helper.getOneEdit(R.id.title_name).setName("平曲线起点");
            helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_1).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_2).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_3).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_4).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_5).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_6).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_7).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_8).setVisibility(View.GONE);

            // valuepqx1 holds the project-wide Zstr prefix, not an item field, which is why its
            // watcher branch writes to q2x8 instead of the item.
            helper.setEditText(R.id.valuepqx1, Q2x8lsData.get(xm_id,getActivity()).q2x8.getZstr());
            helper.setEditText(R.id.valuepqx2, item.Z);
            helper.setEditText(R.id.valuepqx3, item.xy.x);
            helper.setEditText(R.id.valuepqx4, item.xy.y);
            helper.getView(R.id.valuepqx5).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx6).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx7).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx81).setVisibility(View.GONE);
            helper.getView(R.id.cb_82).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx9).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx10).setVisibility(View.GONE);
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);


            // The trailing numbers 1 to 4 count the editable fields of this row type in order;
            // they are not the valuepqx numbers.
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx1).et,pos, newnumber_pqxy, index_pqxy,1, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx2).et,pos, newnumber_pqxy, index_pqxy,2, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx3).et,pos, newnumber_pqxy, index_pqxy,3, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx4).et,pos, newnumber_pqxy, index_pqxy,4, listener_pqxy);

        }
        //终点
        else if(pos==data.size()-1)
        {
            // End row: only the x/y coordinates are editable. one_1 is not hidden here, so the end
            // row can still show its computed value while wc_zhudian is 1.
            cb.setVisibility(View.GONE);
            helper.getOneEdit(R.id.title_name).setName("平曲线终点");
            helper.getOneEdit(R.id.title_name).et.setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_2).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_3).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_4).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_5).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_6).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_7).setVisibility(View.GONE);
            helper.getOneEdit(R.id.one_8).setVisibility(View.GONE);

            helper.getView(R.id.valuepqx1).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx2).setVisibility(View.GONE);
            helper.setEditText(R.id.valuepqx3, item.xy.x);
            helper.setEditText(R.id.valuepqx4, item.xy.y);
            helper.getView(R.id.valuepqx5).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx6).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx7).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx81).setVisibility(View.GONE);
            helper.getView(R.id.cb_82).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx9).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx10).setVisibility(View.GONE);
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);

            // On the end row the x/y fields take touch numbers 1 and 2.
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx3).et,pos, newnumber_pqxy, index_pqxy,1, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx4).et,pos, newnumber_pqxy, index_pqxy,2, listener_pqxy);

        }
        //其他
        else {
            // The cb_82 label names this point and the point before it: row 1 refers to ZQD, and a
            // later row refers to the previous item's name, for example "ZJD3>ZJD2".
            if(pos==1)
                cb_82.setText("ZJD"+item.name+">ZQD");
            else
                cb_82.setText("ZJD"+item.name+">ZJD"+data.get(pos-1).name);
            helper.getOneEdit(R.id.title_name).setName(Q2x8lsData.get(xm_id,getActivity()).q2x8.getZstr()+"JD");
            helper.getOneEdit(R.id.title_name).setET(item.name);
            helper.getView(R.id.valuepqx1).setVisibility(View.GONE);
            helper.getView(R.id.valuepqx2).setVisibility(View.GONE);
            helper.setEditText(R.id.valuepqx3, item.xy.x);
            helper.setEditText(R.id.valuepqx4, item.xy.y);
            helper.setEditText(R.id.valuepqx5, item.A1.x);
            helper.setEditText(R.id.valuepqx6, item.A1.y);
            helper.setEditText(R.id.valuepqx7, item.R);
            helper.setEditText(R.id.valuepqx9, item.A2.x);
            helper.setEditText(R.id.valuepqx10, item.A2.y);

            // Spinner entry 0 means a left turn and entry 1 a right turn; the R watcher and the
            // selection listener both rely on that order.
            String[] ls_sp = new String[] { "左转", "右转" };
            ArrayAdapter<String> adapterJGfs=new ArrayAdapter<String>(getActivity(), R.layout.spinner_no,ls_sp);
            adapterJGfs.setDropDownViewResource(R.layout.spinner_list);
            jgw.setAdapter(adapterJGfs);
            // The turn spinner and cb_82 appear only when R is negative; both are set from the
            // item before their listeners are attached.
            if(item.R<0){
                helper.getView(R.id.valuepqx81).setVisibility(View.VISIBLE);
                helper.getView(R.id.cb_82).setVisibility(View.VISIBLE);
                if(item.isLeft==true)
                    jgw.setSelection(0);
                    else
                    jgw.setSelection(1);
                if(item.isBigZ0==true)
                    cb_82.setChecked(true);
                else
                    cb_82.setChecked(false);
            }
            else
            {
                helper.getView(R.id.valuepqx81).setVisibility(View.GONE);
                helper.getView(R.id.cb_82).setVisibility(View.GONE);
            }
            // Reads position 0 as left. When the choice differs from item.isLeft, the R field's
            // text is set to its own current value, so R's watcher branch, which copies the
            // spinner into isLeft when R is negative, has a chance to run again.
            jgw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    boolean isLefttp=false;

                    if(position==0)
                        isLefttp=true;
                    else
                        isLefttp=false;

                    if(item.isLeft!=isLefttp) {
                        helper.getOneEdit(R.id.valuepqx7).setET(helper.getOneEdit(R.id.valuepqx7).getETStr());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // cb_82 writes isBigZ0 straight into the item and marks the computed results stale.
            cb_82.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(item.isBigZ0!=isChecked)
                        Q2x8lsData.get(xm_id,getActivity()).wc_zhudian=0;
                    if(isChecked)
                        item.isBigZ0=true;
                    else
                        item.isBigZ0=false;
                }
            });

            // On intersection rows the touch numbers run from 1 to 8 over x, y, A1.x, A1.y, R,
            // A2.x, A2.y and then the title.
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx3).et,pos, newnumber_pqxy, index_pqxy,1, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx4).et,pos, newnumber_pqxy, index_pqxy,2, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx5).et,pos, newnumber_pqxy, index_pqxy,3, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx6).et,pos, newnumber_pqxy, index_pqxy,4, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx7).et,pos, newnumber_pqxy, index_pqxy,5, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx9).et,pos, newnumber_pqxy, index_pqxy,6, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.valuepqx10).et,pos, newnumber_pqxy, index_pqxy,7, listener_pqxy);
            ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.title_name).et,pos, newnumber_pqxy, index_pqxy,8, listener_pqxy);

            // Adds a new point right after this row, so inserts can never land before the start or
            // after the end row, then refreshes, scrolls to it and resets wc_zhudian before
            // calling bcsql().
            helper.setOnClickListener(R.id.add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnItem(pos + 1);
                    adapter.setDataList(data);
                    listView.smoothScrollToPosition(pos + 1);

                    // index_pqxy becomes the decimal concatenation of the new row index and 1; for
                    // pos 2 that is "31", which parses to 31.
                    index_pqxy = Integer.parseInt((pos + 1)+"1");
                    Q2x8lsData.get(xm_id,getActivity()).wc_zhudian=0;
                    Q2x8lsData.get(xm_id,getActivity()).bcsql();
                }
            });
            helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only while more than three points exist, so the start, the end and
                    // at least one intersection point always remain.
                    if(data.size()>3){
                        data.remove(pos);
                        adapter.setDataList(data);
                        Q2x8lsData.get(xm_id,getActivity()).wc_zhudian=0;
                        Q2x8lsData.get(xm_id,getActivity()).bcsql();
                    }

                }
            });
        }

        // When not in display mode, zero values are shown as empty fields, so an unentered value
        // shows as blank rather than 0. A1.y and A2.y are not blanked.
        if(ZhuDianActivity.bh==0) {
            if(item.Z==0)
                helper.setEditText(R.id.valuepqx2, "");
            if(item.xy.x==0)
                helper.setEditText(R.id.valuepqx3, "");
            if(item.xy.y==0)
                helper.setEditText(R.id.valuepqx4, "");
            if(item.A1.x==0)
                helper.setEditText(R.id.valuepqx5, "");
            if(item.R==0)
                helper.setEditText(R.id.valuepqx7, "");
            if(item.A2.x==0)
                helper.setEditText(R.id.valuepqx9, "");

        }

        // Whichever field of a row gains focus, the list scrolls so that row is at the top; each
        // field below repeats this with the same captured pos.
        helper.getOneEdit(R.id.title_name).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx4).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx5).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx6).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx7).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx9).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });
        helper.getOneEdit(R.id.valuepqx10).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    listView.setSelectionFromTop(pos,0);
            }
        });

        // Each field gets its own watcher bound to this row's item and helper; afterTextChanged
        // uses the edited EditText to tell which field changed.
        helper.addTextChangedListener(R.id.title_name,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx1,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx2,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx3,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx4,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx5,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx6,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx7,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx9,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.valuepqx10,new CustomTextWatcher(item, helper));


    }

    private void initData()
    {

    }

    /**
     * Calls bcsql() on the project data each time the fragment pauses, the same call add and
     * delete make after changing the list.
     */
    @Override
    public void onPause() {
        Q2x8lsData.get(xm_id,getActivity()).bcsql();
        super.onPause();
    }

    /**
     * Copies field edits back into the row's item or the project. Name and prefix edits also
     * refresh the whole list, and every other edit resets wc_zhudian.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        X8_jiaodian_item item;
        ViewHolderDaolu helper;
        public CustomTextWatcher(X8_jiaodian_item item, ViewHolderDaolu helper)
        {
            this.item=item;
            this.helper=helper;
        }
        @Override
        public void afterTextChanged(Editable s) {
            EditText view = getEditText();
            String value = view.getText().toString();
            // Parsed once up front and used only by the numeric branches; the name and prefix
            // branches read the raw text instead.
            double TP = FaiMath.getDouble(value);
            // Renaming a point triggers a full refresh, because the next row's cb_82 label
            // includes this row's name.
            if(view==helper.getOneEdit(R.id.title_name).et)
            {
                item.name=helper.getOneEdit(R.id.title_name).getETStr();
                adapter.notifyDataSetChanged();
            }
            else if (view == helper.getOneEdit(R.id.valuepqx1).et) {
                Q2x8lsData.get(xm_id,getActivity()).q2x8.setZstr(helper.getOneEdit(R.id.valuepqx1).getETStr());
                adapter.notifyDataSetChanged();
            }
            else
            {
                // Every numeric edit resets wc_zhudian, so the one_1 to one_8 result rows stop
                // being filled until it is set to 1 again.
                Q2x8lsData.get(xm_id,getActivity()).wc_zhudian=0;
                if (view == helper.getOneEdit(R.id.valuepqx2).et) {
                    item.Z = TP;

                } else if (view == helper.getOneEdit(R.id.valuepqx3).et) {
                    item.xy.x = TP;

                } else if (view == helper.getOneEdit(R.id.valuepqx4).et) {
                    item.xy.y = TP;

                } else if (view == helper.getOneEdit(R.id.valuepqx5).et) {
                    item.A1.x = TP;

                    // When A1 and A2 are linked through cb_dc, each A1.x edit is copied into the
                    // A2 field as text.
                    CheckBox cb = (CheckBox) helper.getView(R.id.cb_dc);
                    if (cb.isChecked()) {
                        OneEditView oe_a2 = helper.getOneEdit(R.id.valuepqx9);
                        oe_a2.setET(helper.getOneEdit(R.id.valuepqx5).getETStr());
                    }

                } else if (view == helper.getOneEdit(R.id.valuepqx6).et) {
                    item.A1.y = TP;

                } else if (view == helper.getOneEdit(R.id.valuepqx7).et) {
                    item.R = TP;
                    // A negative R shows the turn spinner and cb_82 and records the current
                    // spinner choice in item.isLeft. A zero or positive R hides them but leaves
                    // isLeft and isBigZ0 unchanged.
                    if (item.R < 0) {
                        Spinner jgw = (Spinner) helper.getView(R.id.valuepqx81);
                        // ArrayAdapter uses the position as the item id, so id 0 is the first
                        // entry, a left turn; for example, R = -300 with entry 0 selected sets
                        // isLeft to true.
                        if(jgw.getSelectedItemId()==0)
                            item.isLeft=true;
                        else
                            item.isLeft=false;

                        helper.getView(R.id.valuepqx81).setVisibility(View.VISIBLE);
                        helper.getView(R.id.cb_82).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        helper.getView(R.id.valuepqx81).setVisibility(View.GONE);
                        helper.getView(R.id.cb_82).setVisibility(View.GONE);
                    }

                } else if (view == helper.getOneEdit(R.id.valuepqx9).et) {
                    item.A2.x = TP;

                } else if (view == helper.getOneEdit(R.id.valuepqx10).et) {
                    item.A2.y = TP;
                }
            }
        }
    }

}
