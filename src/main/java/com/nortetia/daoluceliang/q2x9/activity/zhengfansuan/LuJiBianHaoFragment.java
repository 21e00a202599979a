/*
 * Shows the L_element23_24 list that Q2x9lsData holds for the project id in the "id" argument as
 * an editable ListView, one row per element with two numeric fields and a two-choice spinner.
 * initViews binds that list to a CommonNoEfficientAdapter whose convert calls setViewValues.
 * Per-row CustomTextWatcher objects write List23_ZR_Z.x and List24_N back into the element. Add
 * and delete change the list, refresh it through updateUi and call bcsql() on the project data,
 * which onPause also does. While ZhuDianActivity.bh is 1, row buttons are hidden, the spinner is
 * disabled and the top add button only shows a dialog.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhengfansuan;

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
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element23_24;

import java.util.ArrayList;
import java.util.List;

public class LuJiBianHaoFragment extends Fragment{

    /**
     * Replaced in initViews by the list getL_elemen_23_24_list returns, which is also the
     * adapter's list, so adds and removes act on it directly.
     */
    private List<L_element23_24> data=new ArrayList<L_element23_24>();
    private ListView listView;
    /**
     * Visible only while the list is empty; updateUi switches it.
     */
    private Button add ;

    private CommonNoEfficientAdapter adapter;
    int xm_id;
    EditText newnumber = null;
    /**
     * Set from a touched field's tag on ACTION_UP, or by addData from the new row's position;
     * passed to setOneOnTouchListener on each bind.
     */
    int index = -1;	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null; a missing "id" key reads as 0.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_lujibianhao, container, false);
        initViews(view);
        initData();
        return view;
    }

    /**
     * adapter is normally still null here, since initViews runs afterwards in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions 0 to size are accepted; any other index makes List.add throw
     * IndexOutOfBoundsException.
     */
    private void addOnItem(int index){

        data.add(index, new L_element23_24());
    }

    private void initViews(View view){

        data=Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_elemen_23_24_list();

        add=(Button) view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addData ignores its argument when the list is empty, so 0 only seeds the first
                // row.
                if(ZhuDianActivity.bh==1)
                    ContextUtils.showDialog(getActivity(), "数据保护中",null);
                else
                addData(0);
            }
        });

        listView=(ListView) view.findViewById(R.id.list);

        adapter=new CommonNoEfficientAdapter<L_element23_24>(getActivity(),data,R.layout.q2x9_layout_zhangfansuan_lujibianhao) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element23_24 item,int i) {
                setViewValues(helper,item,i);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A drag scroll clears focus from whichever field holds it.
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

    /**
     * Hands the current list to the adapter again without changing the top add button.
     */
    public void bh()
    {
        adapter.setDataList(data);
    }

    /**
     * Binds row i to element L; the listeners set here capture i and L as they were at bind time.
     */
    private void setViewValues(final ViewHolderDaolu helper, final L_element23_24 L, final int i){

        final TextView vi= helper.getView(R.id.vi);
        if(i==data.size()-1) vi.setVisibility(View.VISIBLE);
        else vi.setVisibility(View.GONE);

        final Spinner spinner= helper.getView(R.id.value12);

        // Under bh 1 the row's add and delete buttons are hidden, both fields get setType(1) and
        // the spinner is disabled.
        if(ZhuDianActivity.bh==1) {
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);
            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value2).setType(1);
            spinner.setEnabled(false);
        }


        // Titles count from 1: row 0 is titled "路基编号1".
        helper.setText(R.id.title_name, "路基编号"+(i+1));

        // Position 0 stands for backCZQ true and position 1 for false; CustomTextWatcher relies on
        // the same order.
        final String[] mItems=new String[]{"后重桩区","前重桩区"};// 建立数据源
        ArrayAdapter adapter=new ArrayAdapter<String>(getActivity(),R.layout.spinner_no,mItems);//建立数据适配器
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner.setAdapter(adapter);//为spinner选择框配置数据源

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Re-sets value1 to its own text. CustomTextWatcher, on a value1 change, is the
                // only code here that copies the spinner choice into backCZQ.
                helper.getOneEdit(R.id.value1).setET(helper.getOneEdit(R.id.value1).getETStr());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner shows only when inChangLianChongZhuangQu accepts List23_ZR_Z.x, preset from
        // backCZQ (true selects position 0).
        if(Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(L.List23_ZR_Z.x))
        {
            spinner.setVisibility(View.VISIBLE);
            if(L.backCZQ) spinner.setSelection(0);
            else spinner.setSelection(1);
        }else{
            spinner.setVisibility(View.GONE);
        }

        // The fields are filled first, then blanked below when the value is zero; in the reverse
        // order, setEditText would put the zeros back.
        helper.setEditText(R.id.value1,L.List23_ZR_Z.x);
        helper.setEditText(R.id.value2,L.List24_N);



        if(ZhuDianActivity.bh==0)
        {
            if(L.List23_ZR_Z.x==0) helper.setEditText(R.id.value1,"");
            if(L.List24_N==0) helper.setEditText(R.id.value2,"");
        }
        // Focusing either field scrolls row i to the top of the list.
        helper.getOneEdit(R.id.value1).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(i, 0);
                }
            }
        });

        helper.getOneEdit(R.id.value2).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(i, 0);
                }
            }
        });

        // Each field gets its own watcher; the watcher tells them apart by EditText reference.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(L,helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(L,helper));
        // Inserts after row i; the delete button below removes row i.
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData(i);
            }
        });

        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleData(i);
            }
        });

        // Field numbers 1 and 2 go with row i; the listener below turns the touched view's tag
        // into index.
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value1).et,i, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(R.id.value2).et,i, newnumber, index, 2, listener);
    }

    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                // A tag that is not an integer string makes parseInt throw NumberFormatException.
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };
    /**
     * Removing the only row brings back the top add button through updateUi.
     */
    private void deleData(int i){
        data.remove(i);
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        updateUi();
    }

    private void updateUi(){
        if(data.size()>0){
            add.setVisibility(View.GONE);
        }else{
            add.setVisibility(View.VISIBLE);
        }
        adapter.setDataList(data);
    }

    private void initData(){

    }

    /**
     * Inserts a blank element after row i, or at 0 for an empty list, where i becomes -1 so the
     * scroll target and index use position 0.
     */
    private void addData(int i){

        if(data.size()==0)
        {
            addOnItem(0);
            i=-1;
        }else addOnItem(i+1);

        updateUi();
        listView.smoothScrollToPosition(i+1);
        // (i+1) is added first and then joined with "1": i = 0 gives "11", so index is 11; an
        // empty list gives "01", so index is 1.
        index = Integer.parseInt(i+1+"1");

        Q2x9lsData.get(xm_id, getActivity()).bcsql();
    }



    @Override
    public void onPause() {
        // The watchers never call bcsql(), so field edits reach it here, on pause, if no add or
        // delete happened first.
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    /**
     * Writes the edited field into L: value1 goes to List23_ZR_Z.x and also decides spinner
     * visibility and backCZQ; value2 goes to List24_N.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        L_element23_24 L;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element23_24 L,ViewHolderDaolu helper) {
            this.L = L;
            this.helper=helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            double value = FaiMath.getDouble(et.getText().toString());

            if(et==helper.getOneEdit(R.id.value1).et)
            {
                L.List23_ZR_Z.x=value;
                if(Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(L.List23_ZR_Z.x))
                {
                    Spinner spinner=(Spinner)helper.getView(R.id.value12);
                    spinner.setVisibility(View.VISIBLE);
                    // ArrayAdapter item ids equal positions, so id 0 ("后重桩区") means backCZQ true.
                    if(spinner.getSelectedItemId()==0) L.backCZQ=true;
                    else L.backCZQ=false;
                }else{
                    // When inChangLianChongZhuangQu rejects the value, backCZQ is forced false and
                    // the spinner is hidden.
                    L.backCZQ=false;
                    Spinner spinner=(Spinner)helper.getView(R.id.value12);
                    spinner.setVisibility(View.GONE);
                }

            }else if(et==helper.getOneEdit(R.id.value2).et)
                L.List24_N=value;
        }

    }
}
