/*
 * Lets the user edit the median-widening rows ("中分带加宽数据") of the project chosen by the "id"
 * argument, one list row per Mat.Item in the row list of q2x8.getMatD(). The adapter is built on
 * that list, and CustomTextWatcher writes each typed value straight into the matching item. Add
 * and delete buttons insert or remove items, call bcsql() on the project data, then refresh
 * through updateUi; bcsql() also runs in onPause. ZhuDianActivity.bh acts as a shared flag: when
 * it is 1, adding is refused, row add/delete buttons are hidden, the edits get setType(1) and the
 * spinner is disabled.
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
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.Mat;

public class ZhongFenDaiJiaKuanFragment extends Fragment {

    private Button add;
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    /**
     * Project id taken from the "id" argument; every Q2x8lsData.get lookup in this fragment uses
     * it.
     */
    int xm_id;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with an "id" argument or this line throws.
        Bundle bundle=getArguments();
        xm_id=bundle.getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_zfdjk, container, false);
        // xm_id must already be set here, because initViews builds the adapter from this project's
        // row list.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter is only built in onCreateView, so on a first creation it is still null and
        // nothing is refreshed.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts a blank entry at place; binding reads col[0] and col[1], so each item needs at least
     * these two points.
     */
    private void addOnItem(int place){
        Mat.Item item=new Mat.Item();
        item.col.add(new Point());
        item.col.add(new Point());
        Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row.add(place,item);
    }

    private void initViews(View view) {
        add = (Button)view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While bh is 1, the dialog is shown and the list is left unchanged.
                if(ZhuDianActivity.bh==1){
                    ContextUtils.showDialog(getActivity(), "数据保护中",null);
                    return;
                }
                addData(0);
            }
        });

        listView = (ListView)view.findViewById(R.id.list);
        adapter = new CommonNoEfficientAdapter<Mat.Item>(getActivity(),
                Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row,
                R.layout.q2x9_layout_zhangfansuan_zfdjk) {
            @Override
            public void convert(ViewHolderDaolu helper, Mat.Item item,int pos) {
                setViewValues(helper, item, pos);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Drops focus from any edit box once the user starts dragging, so a focused field
                // is not left focused while its row scrolls off and ListView reuses its view.
                if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
                    View currentFocusedView = getActivity().getCurrentFocus();
                    if (currentFocusedView != null) {
                        currentFocusedView.clearFocus();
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
     * Rows read ZhuDianActivity.bh only when they are bound, so a changed flag shows only after
     * this call rebinds them.
     */
    public void bh() {
        updateUi();
    }
    EditText newnumber=null;
    /**
     * Parsed tag of the last touched edit, starting at -1; addData sets it to the new row number
     * followed by the digit 1.
     */
    int index=-1;
    private void setViewValues(final ViewHolderDaolu helper, final Mat.Item item, final int pos) {
        TextView vi=(TextView)helper.getView(R.id.vi);
        // The vi label appears only under the last row, e.g. with three rows only pos 2 shows it.
        if(pos==Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row.size()-1){
            vi.setVisibility(View.VISIBLE);
        }else {
            vi.setVisibility(View.GONE);
        }
        Spinner spinner=(Spinner)helper.getView(R.id.value12);

        if(ZhuDianActivity.bh==1){
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
            helper.getOneEdit(R.id.value3).setType(1);
            spinner.setEnabled(false);//设置为不可用
        }

        helper.setText(R.id.title_name,"中分带加宽数据"+(pos+1));

        // Choice 0 ("后重桩区") corresponds to backCZQ_left true and choice 1 ("前重桩区") to false.
        String[] mItems = new String[] { "后重桩区", "前重桩区" };
        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, mItems);
        aAdapter.setDropDownViewResource(R.layout.spinner_list);
        spinner.setAdapter(aAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-sets value1 to its own text so that, if setET fires the text watcher,
                // backCZQ_left is recomputed from the new choice.
                helper.getOneEdit(R.id.value1).setET(helper.getOneEdit(R.id.value1).getETStr());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner is offered only when inChangLianChongZhuangQu accepts col[0].x; otherwise it
        // stays hidden.
        if(Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.col.get(0).x)){
            spinner.setVisibility(View.VISIBLE);
            if(item.backCZQ_left){
                spinner.setSelection(0);
            }else{
                spinner.setSelection(1);
            }
        }else{
            spinner.setVisibility(View.GONE);
        }


        helper.setEditText(R.id.value1, item.col.get(0).x);

        helper.setEditText(R.id.value2, item.col.get(1).x);
        helper.setEditText(R.id.value3, item.col.get(1).y);

        // In editable mode a zero value1 shows as an empty field rather than "0"; value2 and
        // value3 always show their numbers.
        if(ZhuDianActivity.bh==0){//表格中如果是0
            if(item.col.get(0).x==0){
                helper.setEditText(R.id.value1, "");
            }
        }

        // Focusing any of the three fields scrolls its row to the top of the list.
        helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    listView.setSelectionFromTop(pos, 0);

                }
            }
        });
        helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    listView.setSelectionFromTop(pos, 0);

                }
            }
        });

        helper.getOneEdit(R.id.value3).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    listView.setSelectionFromTop(pos, 0);

                }
            }
        });

        // Each field gets its own watcher for this row's item; afterTextChanged tells the fields
        // apart by comparing edit instances.
        helper.addTextChangedListener(R.id.value1,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2,new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value3,new CustomTextWatcher(item, helper));

        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts after this row (pos + 1); dele below removes this row at pos.
                addData(pos);
            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleData(pos);
            }
        });

        // index is passed by value, so the helper receives its value at bind time; later touches
        // change it only through listener.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value3).et, pos, newnumber, index, 3, listener);

    }


    View.OnTouchListener listener=new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()== MotionEvent.ACTION_UP){
                // The touched edit's tag must be an integer string, otherwise parseInt throws
                // NumberFormatException.
                index=Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };

    private void deleData(int place){//删除
        Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row.remove(place);
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }
    private void updateUi() {
        if(Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row.size()>0){
            add.setVisibility(View.GONE);
        }else{
            add.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row);
    }
    private void addData(int place){
        // On an empty list the item goes to 0 and place becomes -1, so the scroll target and index
        // below still refer to row 0; e.g. empty gives index parseInt("01") = 1, while place 2
        // inserts at 3, scrolls to 3 and gives index 31.
        if(Q2x8lsData.get(xm_id, getActivity()).q2x8.getMatD().row.size()==0){
            addOnItem(0);
            place=-1;
        }else{
            addOnItem(place+1);
        }
        updateUi();
        listView.smoothScrollToPosition(place+1);

        index= Integer.parseInt((place+1)+"1");
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
    }

    @Override
    public void onPause() {
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    private class CustomTextWatcher extends BaseTextWatcher {
        Mat.Item item;
        ViewHolderDaolu helper;
        public CustomTextWatcher(Mat.Item item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }
        @Override
        public void afterTextChanged(Editable s) {
            EditText editText = getEditText();
            String get_number=editText.getText().toString();
            double number= FaiMath.getDouble(get_number);
            // value1 writes col[0].x and re-checks the zone, hiding the spinner and clearing
            // backCZQ_left when outside; value2 and value3 write col[1].x and col[1].y.
            if (editText == helper.getOneEdit(R.id.value1).et) {
                item.col.get(0).x = number;
                if(Q2x8lsData.get(xm_id, getActivity()).q2x8.inChangLianChongZhuangQu(item.col.get(0).x)){
                    Spinner spinner= (Spinner) helper.getView(R.id.value12);
                    spinner.setVisibility(View.VISIBLE);
                    // ArrayAdapter item ids equal positions, so id 0 means "后重桩区" is selected.
                    if(spinner.getSelectedItemId()==0){
                        item.backCZQ_left=true;
                    }else{
                        item.backCZQ_left=false;
                    }
                }else{
                    item.backCZQ_left=false;
                    Spinner spinner= (Spinner) helper.getView(R.id.value12);
                    spinner.setVisibility(View.GONE);
                }
            } else if (editText == helper.getOneEdit(R.id.value2).et) {
                item.col.get(1).x = number;
            } else if (editText == helper.getOneEdit(R.id.value3).et) {
                item.col.get(1).y = number;
            }
        }
    }
    private void initData() {
    }

}
