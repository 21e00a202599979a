/*
 * Lets the user edit the broken-chain stations ("断链桩") of the project chosen by the "id" argument.
 * initViews replaces data with the project's L_element_19 list, so every row writes into the
 * project model. Each row takes ba and fr through value1 and value2, then shows the item's value
 * labelled "长链" when it is positive and "短链" otherwise. Add, delete and each edit set wc_zhudian
 * to 0; add and delete also call bcsql() and refresh through updateUi, and onPause calls bcsql().
 * When ZhuDianActivity.bh is 1, adding is refused and row controls are hidden or given setType(1).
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element_19;

import java.util.ArrayList;

public class DuanlianzhuangFragment extends Fragment {
    /**
     * Set from the "id" argument before initViews, which uses it to fetch the list.
     */
    int xm_id;
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        xm_id=bundle.getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhudian_duanlianzhuang, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Button add;
    private ListView listView;
    private CommonNoEfficientAdapter adapter;
    /**
     * Holds an empty list only until initViews swaps in the project's list; all adds and removes
     * then act on that list.
     */
    private ArrayList<L_element_19> data = new ArrayList<L_element_19>();
    private void test() {
        if(data.size()==0){
            addOnItem(0);
        }
    }
    /**
     * New entries start with add(0, 0), so both fields are 0 and show blank in editable mode.
     */
    private void addOnItem(int place){
        L_element_19 item=new L_element_19();
        item.add(0, 0);
        data.add(place,item);
    }

    private void initViews(View view) {
        // Must run before updateUi, which hands data to the adapter.
        data=Q2x8lsData.get(xm_id, getActivity()).q2x8.getL_elemen_19_list();
        add = (Button)view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ZhuDianActivity.bh==1){
                    ContextUtils.showDialog(getActivity(), "数据保护中", null);
                    return;
                }
                addDuanLian(0);
            }
        });

        listView = (ListView)view.findViewById(R.id.list);
        // Built with no list; the updateUi call at the end of initViews supplies data.
        adapter = new CommonNoEfficientAdapter<L_element_19>(getActivity(),
                null, R.layout.q2x9_layout_zhudian_dlz) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element_19 item,int pos) {
                setViewValues(helper, item,pos);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
     * Only rebinds the rows so they pick up bh; unlike updateUi it does not toggle the top add
     * button.
     */
    public void bh() {
        adapter.setDataList(data);
    }
    EditText newnumber=null;
    int index=-1;
    private void setViewValues(final ViewHolderDaolu helper, final L_element_19 item, final int pos) {
        TextView vi=(TextView)helper.getView(R.id.vi);
        // vi shows only under the last row.
        if(pos==data.size()-1){
            vi.setVisibility(View.VISIBLE);
        }else {
            vi.setVisibility(View.GONE);
        }

        if(ZhuDianActivity.bh==1){
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
        }

        helper.setText(R.id.title_name,"断链桩"+(pos+1));
        helper.setEditText(R.id.value1, item.ba);
        helper.setEditText(R.id.value2, item.fr);

        // value31 and value32 show the item's value and its label; a value of 0 counts as "短链".
        helper.setEditText(R.id.value31, item.value);
        if(item.value>0){
            helper.setEditText(R.id.value32, "长链");
        }else{
            helper.setEditText(R.id.value32, "短链");
        }

        // In editable mode a zero ba or fr shows as blank; while bh is 1, zeros show as numbers.
        if(ZhuDianActivity.bh==0){//表格中如果是0
            if(item.ba==0){
                helper.setEditText(R.id.value1, "");
            }
            if(item.fr==0){
                helper.setEditText(R.id.value2, "");
            }
        }

        // Focusing either field scrolls its row to the top of the list.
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

        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(item, helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(item, helper));

        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDuanLian(pos);
            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleDuanLian(pos);
            }
        });

        // index goes in by value at bind time; later touches change the field only through
        // listener.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et, pos, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et, pos, newnumber, index, 2, listener);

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
    /**
     * place is the pos captured when the row was bound; updateUi rebinds every row, so later
     * clicks use the new positions.
     */
    private void deleDuanLian(int place){//删除
        data.remove(place);
        Q2x8lsData.get(xm_id, getActivity()).wc_zhudian=0;
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }
    private void updateUi() {
        if(data.size()>0){
            add.setVisibility(View.GONE);
        }else{
            add.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(data);
    }
    private void addDuanLian(int place){
        // Empty list: insert at 0 and set place to -1, giving scroll target 0 and index
        // parseInt("01") = 1; with place 0 the item goes to 1 and index becomes 11.
        if(data.size()==0){
            addOnItem(0);
            place=-1;
        }else{
            addOnItem(place + 1);
        }
        updateUi();
        listView.smoothScrollToPosition(place+1);
        index= Integer.parseInt((place+1)+"1");
        Q2x8lsData.get(xm_id, getActivity()).wc_zhudian=0;
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
    }

    @Override
    public void onPause() {
        Q2x8lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    private class CustomTextWatcher extends BaseTextWatcher {
        L_element_19 item;
        ViewHolderDaolu helper;
        public CustomTextWatcher(L_element_19 item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper = helper;
        }
        @Override
        public void afterTextChanged(Editable s) {
            EditText editText = getEditText();
            String get_number=editText.getText().toString();
            double number=FaiMath.getDouble(get_number);
            // Editing one field passes the other field's current value to add, so ba and fr are
            // always written as a pair; the value label is then refreshed without rebinding the
            // row.
            if (editText == helper.getOneEdit(R.id.value1).et) {
                item.add(number, item.fr);
            } else if (editText == helper.getOneEdit(R.id.value2).et) {
                item.add(item.ba, number);
            }

            helper.setEditText(R.id.value31, item.value);
            if(item.value>0){
                helper.setEditText(R.id.value32, "长链");
            }else{
                helper.setEditText(R.id.value32, "短链");
            }
            // Every keystroke resets wc_zhudian but does not call bcsql(); that happens on add,
            // delete or onPause.
            Q2x8lsData.get(xm_id, getActivity()).wc_zhudian=0;
        }
    }

    private void initData() {
    }

}
