/*
 * Shows the L_element25_26 list that Q2x9lsData holds for the project id in the "id" argument as
 * an editable ListView, and writes field edits straight back into those elements. onCreateView
 * reads the id, then initViews binds the list to a CommonNoEfficientAdapter whose convert calls
 * setViewValues for each row. Per-row CustomTextWatcher objects parse the three numeric fields
 * into the element and redraw the two sign labels and the spinner. Add and delete buttons change
 * the list, refresh it through updateUi and call bcsql() on the project data, which onPause also
 * does. While ZhuDianActivity.bh is 1, row buttons are hidden, the spinner is disabled and the top
 * add button only shows a dialog.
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
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.L_element25_26;

import java.util.ArrayList;
import java.util.List;

public class BianPoBianHaoFragment extends Fragment{

    /**
     * The empty list here is replaced in initViews by the list getL_elemen_25_26_list returns, so
     * adds and removes act on that list, the same one the adapter is given.
     */
    private List<L_element25_26> data=new ArrayList<L_element25_26>();
    private ListView listView;
    /**
     * The top-level add button only seeds an empty list; updateUi hides it whenever the list has
     * at least one row.
     */
    private Button add ;

    private CommonNoEfficientAdapter adapter;
    /**
     * Every Q2x9lsData.get call in this fragment uses this project id.
     */
    int xm_id;
    EditText newnumber = null;
    /**
     * Set from a touched field's tag on ACTION_UP, or by addData from the new row's position;
     * passed to ViewHolderDaolu.setOneOnTouchListener on each row bind.
     */
    int index = -1;	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null; a bundle without the "id" key reads as 0.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhangsuan_bianpobianhao, container, false);
        // initViews must run first: it creates add, listView and adapter, which every later method
        // uses.
        initViews(view);
        initData();
        return view;
    }

    /**
     * adapter is normally still null here, because initViews runs later in onCreateView, so the
     * notify happens only if this instance already built its views.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts a blank element at index; positions 0 to size are accepted, anything else makes
     * List.add throw IndexOutOfBoundsException.
     */
    private void addOnItem(int index){

        data.add(index, new L_element25_26());
    }

    private void initViews(View view){

        data=Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_elemen_25_26_list();

        add=(Button) view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addData ignores its argument when the list is empty, so 0 here just seeds the
                // first row.
                if(ZhuDianActivity.bh==1)
                    ContextUtils.showDialog(getActivity(), "数据保护中",null);
                else
                addData(0);
            }
        });

        listView=(ListView) view.findViewById(R.id.list);

        adapter=new CommonNoEfficientAdapter<L_element25_26>(getActivity(),data,R.layout.q2x9_layout_zhangfansuan_bianpobianhao) {
            @Override
            public void convert(ViewHolderDaolu helper, L_element25_26 item,int i) {
                setViewValues(helper,item,i);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // As soon as the user starts a drag scroll, the field that had focus loses it.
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
     * Hands the current list to the adapter again, the same last step as updateUi, without
     * changing the top add button.
     */
    public void bh()
    {
        adapter.setDataList(data);
    }

    /**
     * Binds row i to element L; every listener set here captures i and L, so their actions apply
     * to the position this row had when it was bound.
     */
    private void setViewValues(final ViewHolderDaolu helper, final L_element25_26 L, final int i){

        final TextView vi= helper.getView(R.id.vi);
        // The vi view is shown on the last row only.
        if(i==data.size()-1) vi.setVisibility(View.VISIBLE);
        else vi.setVisibility(View.GONE);

        final OneEditView value1= (OneEditView)helper.getView(R.id.value1);
        final OneEditView value2= (OneEditView)helper.getView(R.id.value2);
        final OneEditView value3= (OneEditView)helper.getView(R.id.value3);

        final OneEditView one_1= (OneEditView)helper.getView(R.id.one_1);
        final OneEditView one_2= (OneEditView)helper.getView(R.id.one_2);

        final Spinner spinner= helper.getView(R.id.value12);

        final Button add= helper.getView(R.id.add);
        final Button delete= helper.getView(R.id.dele);

        // value1 maps to List25_ZS_Z.x, value2 to List26_L_R.x and value3 to List26_L_R.y;
        // CustomTextWatcher writes back through the same mapping.
        value1.setET(L.List25_ZS_Z.x,new String[0]);
        value2.setET(L.List26_L_R.x,new String[0]);
        value3.setET(L.List26_L_R.y,new String[0]);

        if(ZhuDianActivity.bh==1) {
            add.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            value1.setType(1);
            value2.setType(1);
            value3.setType(1);
            spinner.setEnabled(false);
        }

        // Each label follows the sign of its value: positive gives "填方", negative gives "挖方" on
        // the blue background and zero gives "无". For example, List26_L_R.x = -1.5 shows "挖方" in
        // blue. CustomTextWatcher repeats this rule, so the two copies must change together.
        if(L.List26_L_R.x>0)
        {
            one_1.setET("填方");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4);
        }else if(L.List26_L_R.x<0)
        {
            one_1.setET("挖方");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        }else {

            one_1.setET("无");
            one_1.et.setBackgroundResource(R.drawable.selector_et_4);
        }

        if(L.List26_L_R.y>0)
        {
            one_2.setET("填方");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4);
        }else if(L.List26_L_R.y<0)
        {
            one_2.setET("挖方");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4_blue);
        }else{

            one_2.setET("无");
            one_2.et.setBackgroundResource(R.drawable.selector_et_4);
        }



        // Titles count from 1: row 0 is titled "边坡编号1".
        helper.setText(R.id.title_name, "边坡编号"+(i+1));

        // The item order carries meaning: position 0 stands for backCZQ true and position 1 for
        // false, both here and in CustomTextWatcher.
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

       // The spinner appears only when inChangLianChongZhuangQu accepts List25_ZS_Z.x, and it is
       // preset from the stored flag: backCZQ true selects position 0.
       if(Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(L.List25_ZS_Z.x))
       {
          spinner.setVisibility(View.VISIBLE);
          if(L.backCZQ) spinner.setSelection(0);
           else spinner.setSelection(1);
       }else{
           spinner.setVisibility(View.GONE);
       }

        // Outside bh 1, zero values show as empty fields; under bh 1 they keep the text setET gave
        // them.
        if(ZhuDianActivity.bh==0)
        {
            if(L.List25_ZS_Z.x==0) helper.setEditText(R.id.value1,"");
            if(L.List26_L_R.x==0) helper.setEditText(R.id.value2,"");
             if(L.List26_L_R.y==0) helper.setEditText(R.id.value3,"");
        }

        // Focusing any of the three fields scrolls row i to the top of the list.
        value1.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(i, 0);
                }
            }
        });

        value2.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(i, 0);
                }
            }
        });

        value3.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listView.setSelectionFromTop(i, 0);
                }
            }
        });

        // Each field gets its own watcher bound to L and this row's helper; the watcher finds
        // which field changed by comparing EditText references.
        helper.addTextChangedListener(R.id.value1, new CustomTextWatcher(L,helper));
        helper.addTextChangedListener(R.id.value2, new CustomTextWatcher(L,helper));
        helper.addTextChangedListener(R.id.value3, new CustomTextWatcher(L,helper));

        // The row's add button inserts a blank element after row i; its delete button removes row
        // i.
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

        // Each call passes row i and field number 1, 2 or 3; the listener below reads the
        // resulting view tag back into index.
        ViewHolderDaolu.setOneOnTouchListener(value1.et,i, newnumber, index, 1, listener);
        ViewHolderDaolu.setOneOnTouchListener(value2.et,i, newnumber, index, 2, listener);
        ViewHolderDaolu.setOneOnTouchListener(value3.et,i, newnumber, index, 3, listener);
    }

    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                // The tag must be an integer string, or parseInt throws NumberFormatException.
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
    };
    /**
     * Removing the only row makes updateUi show the top add button again.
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
     * Inserts a blank element after row i, or at 0 when the list is empty. In that case i is
     * forced to -1, so i+1 is 0 for the scroll and for index below.
     */
    private void addData(int i){

       if(data.size()==0)
       {
           addOnItem(0);
           i=-1;
       }else addOnItem(i+1);

        updateUi();
        listView.smoothScrollToPosition(i+1);
        // (i+1) is added first and then joined with "1": i = 2 gives "31", so index is 31; an
        // empty list (i = -1) gives "01", so index is 1.
        index = Integer.parseInt(i+1+"1");

        Q2x9lsData.get(xm_id, getActivity()).bcsql();
    }



    @Override
    public void onPause() {
        // The watchers never call bcsql() themselves, so field edits reach it here at the latest,
        // when the fragment pauses.
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }

    /**
     * Writes one edited field into element L. A value1 edit also decides whether the spinner shows
     * and what backCZQ holds. After any edit, both sign labels are redrawn with the same rule as
     * setViewValues.
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        L_element25_26 L;
        ViewHolderDaolu helper;

        public CustomTextWatcher(L_element25_26 L,ViewHolderDaolu helper) {
            this.L = L;
            this.helper=helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            double value = FaiMath.getDouble(et.getText().toString());

            // The EditText reference decides which element value receives the parsed number.
            if(et==helper.getOneEdit(R.id.value1).et)
            {
                L.List25_ZS_Z.x=value;
                if(Q2x9lsData.get(xm_id, getActivity()).q2x9.inChangLianChongZhuangQu(L.List25_ZS_Z.x))
                {
                    Spinner spinner=(Spinner)helper.getView(R.id.value12);
                    spinner.setVisibility(View.VISIBLE);
                    // ArrayAdapter item ids equal positions, so id 0 ("后重桩区") sets backCZQ true
                    // and id 1 sets it false.
                    if(spinner.getSelectedItemId()==0) L.backCZQ=true;
                     else L.backCZQ=false;
                }else{
                    // When inChangLianChongZhuangQu rejects the value, backCZQ is forced false
                    // whatever the spinner shows, and the spinner is hidden.
                    L.backCZQ=false;
                    Spinner spinner=(Spinner)helper.getView(R.id.value12);
                    spinner.setVisibility(View.GONE);
                }

            }else if(et==helper.getOneEdit(R.id.value2).et)
               L.List26_L_R.x=value;
            else if(et==helper.getOneEdit(R.id.value3).et)
              L.List26_L_R.y=value;

            OneEditView one_1= (OneEditView)helper.getView(R.id.one_1);
            OneEditView one_2= (OneEditView)helper.getView(R.id.one_2);

            if(L.List26_L_R.x>0)
            {
                one_1.setET("填方");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4);
            }else if(L.List26_L_R.x<0)
            {
                one_1.setET("挖方");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4_blue);
            }else {

                one_1.setET("无");
                one_1.et.setBackgroundResource(R.drawable.selector_et_4);
            }

            if(L.List26_L_R.y>0)
            {
                one_2.setET("填方");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4);
            }else if(L.List26_L_R.y<0)
            {
                one_2.setET("挖方");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4_blue);
            }else {

                one_2.setET("无");
                one_2.et.setBackgroundResource(R.drawable.selector_et_4);
            }



        }

    }
}
