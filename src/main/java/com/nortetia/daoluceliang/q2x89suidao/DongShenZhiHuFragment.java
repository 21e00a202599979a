/*
 * Shows an editable list of SupportingParam rows taken from the SuidaolsBean for the hosting
 * activity's "id" extra: from q2x8ls.q2x8 when its type is 0, otherwise from q2x9ls.q2x9.
 * Listeners set in setViewValues write each row's seven number fields, a spinner and a checkbox
 * straight into that row's item. Within this fragment the list never drops below one row. Adding a
 * row, deleting a row and onPause each call SuidaolsBean.bcsql with an empty prompt. When
 * SuidaoActivity.bh is 1, every field is set to type 1, the checkbox and spinner are disabled, and
 * the add and delete buttons are hidden.
 */
package com.nortetia.daoluceliang.q2x89suidao;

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

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.SupportingParam;

import java.util.ArrayList;

public class DongShenZhiHuFragment extends Fragment {
    private CommonNoEfficientAdapter adapter;
    private ListView listView;
    /**
     * Rows shown by the list. It is non-empty after initData, because test seeds an empty list and
     * deleList will not remove the last row.
     */
    private ArrayList<SupportingParam> data;

    int xm_id;
    EditText newnumber = null;
    /**
     * Field tag recorded by listener when a finger lifts, or set by addList for a new row. It is
     * passed with newnumber to setOneOnTouchListener for every field.
     */
    int index = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 把 layout xml文件布局加载到 view 对象里

        View root = inflater.inflate(R.layout.q2x9_fragment_suidao_dongshenzhihu, container, false);
        // Tapping the background makes the root focusable and gives it focus, which pulls focus
        // off any EditText. Returning false lets the touch go on to other handlers.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                root.setFocusable(true);
                root.setFocusableInTouchMode(true);
                root.requestFocus();
                return false;
            }
        });
        // The project id comes from the activity's intent extra "id", not from this fragment's
        // arguments.
        xm_id= getActivity().getIntent().getExtras().getInt("id");
        initViews(root);// 调用方法初始化 控件
        initData();// 初始化List数据
        return root;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Seeds an empty list with one blank row at position 0, so there is always a row to edit.
     */
    public void test() {
        if (data.size() == 0) {
            addItem(0);
        }
    }

    private void addItem(int pos) {
        data.add(pos, new SupportingParam());
    }

    private void initViews(View v) {
        listView = (ListView) v.findViewById(R.id.list);
    }

    private void initData() {
        // A type of 0 selects the q2x8 model and any other value selects q2x9. The same choice is
        // repeated wherever the fragment needs the model.
        if(SuidaolsBean.get(xm_id, getActivity()).type == 0) {
            data = SuidaolsBean.get(xm_id, getActivity()).q2x8ls.q2x8.getSupportParam();
        }else{
            data = SuidaolsBean.get(xm_id, getActivity()).q2x9ls.q2x9.getSupportParam();
        }
        test();
        // 设置Adapter
        adapter = new CommonNoEfficientAdapter<SupportingParam>(getActivity(), null, R.layout.q2x9_layout_suidao_dszh) {
            @Override
            public void convert(ViewHolderDaolu helper, SupportingParam item, int position) {
                setViewValues(helper, item, position);
            }
        };
        // The adapter starts with no list; updatedData at the end of initData gives it data once
        // the scroll listener is in place.
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 手指拖动列表时清除当前焦点
                if (scrollState == 1) {
                    // scrollState 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so only a finger
                    // drag clears focus; a fling (state 2) does not.
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
            //firstVisibleItem,当前能看见的第一个列表项ID（从0开始）
            //visibleItemCount,当前能看见的列表项个数（小半个也算）
            //totalItemCount：列表项共数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        updatedData();
    }

    /**
     * Public hook that hands data to the adapter again, the same step used after adds and deletes.
     */
    public void bh(){
        updatedData();
    }

    /**
     * EditText定义一个TextWatcher更改它的值方法
     */
    private class CustomTextWatcher extends BaseTextWatcher {
        /**
         * A new watcher is made for each field on each bind and keeps that row's helper and item.
         * afterTextChanged finds which field it serves by comparing getEditText() with each field
         * in helper.
         */
        ViewHolderDaolu helper;
        SupportingParam item;

        public CustomTextWatcher(ViewHolderDaolu helper, SupportingParam item) {
            this.helper = helper;
            this.item = item;
        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText et = getEditText();
            // The parsed number goes to the item field that belongs to the edited EditText. A
            // field that matches none of the seven changes nothing.
            double value = FaiMath.getDouble(et.getText().toString());

            // A change to Z re-checks inChangLianChongZhuangQu on the active model. Inside that
            // range the spinner is shown and backCZQ is true only when entry 0 is selected;
            // outside it the spinner is hidden and backCZQ is forced false.
            if (et == helper.getOneEdit(R.id.value1).et) {
                item.Z = value;
                if(SuidaolsBean.get(xm_id,getActivity()).type == 0){
                    if(SuidaolsBean.get(xm_id,getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.Z)){
                        ((Spinner)helper.getView(R.id.value12)).setVisibility(View.VISIBLE);
                        // ArrayAdapter item ids equal positions, so id 0 is the first spinner
                        // entry, which means backCZQ is true.
                        long position = ((Spinner)helper.getView(R.id.value12)).getSelectedItemId();
                        if(position == 0){
                            item.backCZQ = true;
                        }else{
                            item.backCZQ = false;
                        }
                    }else{
                        item.backCZQ = false;
                        ((Spinner)helper.getView(R.id.value12)).setVisibility(View.GONE);
                    }
                }else{
                    if(SuidaolsBean.get(xm_id,getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.Z)) {
                        ((Spinner)helper.getView(R.id.value12)).setVisibility(View.VISIBLE);
                        long position = ((Spinner)helper.getView(R.id.value12)).getSelectedItemId();
                        if(position == 0){
                            item.backCZQ = true;
                        }else{
                            item.backCZQ = false;
                        }
                    }else{
                        item.backCZQ = false;
                        ((Spinner)helper.getView(R.id.value12)).setVisibility(View.GONE);
                    }
                }

            } else if (et == helper.getOneEdit(R.id.value21).et) {
                item.eclkxh = value;
            } else if (et == helper.getOneEdit(R.id.value22).et) {
                item.cqzhlkxh = value;
            } else if (et == helper.getOneEdit(R.id.value23).et) {
                item.kwlkxh = value;
            } else if (et == helper.getOneEdit(R.id.value3).et) {
                item.ech_ylbxl = value;
            }else if (et == helper.getOneEdit(R.id.value4).et) {
                item.psch = value;
            }else if (et == helper.getOneEdit(R.id.value51).et) {
                item.szpj.x = value;
            }
            // After value21, value22 or value23 changes, kwlkxh is checked first. If it is above
            // 0, both value3 and value4 are zeroed, set to type 1 and turned green. Otherwise, if
            // cqzhlkxh is above 0, only value3 gets that treatment and value4 returns to type 0.
            // Otherwise both return to type 0. Example: kwlkxh 0 and cqzhlkxh 2.5 affect value3
            // alone.
            if(et == helper.getOneEdit(R.id.value21).et || et == helper.getOneEdit(R.id.value22).et ||et == helper.getOneEdit(R.id.value23).et) {
                if (item.kwlkxh > 0.0) {
                    helper.getOneEdit(R.id.value3).setType(1);
                    helper.getOneEdit(R.id.value4).setType(1);
                    helper.getOneEdit(R.id.value3).setET(0.0);
                    helper.getOneEdit(R.id.value4).setET(0.0);
                    helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4_green);
                    helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4_green);
                } else if (item.cqzhlkxh > 0.0) {
                    helper.getOneEdit(R.id.value3).setType(1);
                    helper.getOneEdit(R.id.value3).setET(0.0);
                    helper.getOneEdit(R.id.value4).setType(0);
                    helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4_green);
                    helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4);
                } else {
                    helper.getOneEdit(R.id.value3).setType(0);
                    helper.getOneEdit(R.id.value4).setType(0);
                    helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4);
                    helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4);
                }
            }
        }
    }

    /**
     * 设置EditText的值并添加文本监听和触摸监听
     *
     * @param helper
     * @param item
     */
    private void setEditTextValueAndTextChangeListener(ViewHolderDaolu helper, SupportingParam item, int id, double value, int i, int j) {
        // The value is written before this bind's watcher is added, so filling the field does not
        // pass through the new watcher.
        helper.setEditText(id, value);
        CustomTextWatcher cew = new CustomTextWatcher(helper, item);
        helper.addTextChangedListener(id, cew);
        // 在每个EditText上定义一个触摸更新函数...
        ViewHolderDaolu.setOneOnTouchListener(helper.getOneEdit(id).et, i, newnumber, index, j+1, listener);
    }
    /**
     * Binds row i. The order matters: first the value3/value4 rule from stored values, then the bh
     * 1 overrides, then the field values with their watchers, and last the blanking of zero fields
     * when bh is 0.
     */
    private void setViewValues(ViewHolderDaolu helper, SupportingParam item, int i) {
        TextView vi = helper.getView(R.id.vi);
        // Only the last row shows vi.
        if (i == data.size()-1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.GONE);
        }
        Spinner value12 = helper.getView(R.id.value12);
        // Entry 0 stands for backCZQ true and entry 1 for false, matching both the watcher and the
        // selection restored below.
        String[] value12_str = { "后重桩区" , "前重桩区"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_no, value12_str);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        value12.setAdapter(adapter);
        value12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writing value1's own text back into it sends a spinner change through the value1
                // watcher, which is where backCZQ is recomputed.
                helper.getOneEdit(R.id.value1).setET(helper.getOneEdit(R.id.value1).getETStr());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CheckBox value52 = helper.getView(R.id.cb_52);
        // Applies the same value3/value4 rule as the watcher, this time from the item's stored
        // kwlkxh and cqzhlkxh at bind time.
        if(item.kwlkxh>0.0){
            helper.getOneEdit(R.id.value3).setType(1);
            helper.getOneEdit(R.id.value4).setType(1);
            helper.getOneEdit(R.id.value3).setET(0.0);
            helper.getOneEdit(R.id.value4).setET(0.0);
            helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4_green);
            helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4_green);
        }else if(item.cqzhlkxh>0.0){
            helper.getOneEdit(R.id.value3).setType(1);
            helper.getOneEdit(R.id.value3).setET(0.0);
            helper.getOneEdit(R.id.value4).setType(0);
            helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4_green);
            helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4);
        } else{
            helper.getOneEdit(R.id.value3).setType(0);
            helper.getOneEdit(R.id.value4).setType(0);
            helper.getOneEdit(R.id.value3).et.setBackgroundResource(R.drawable.selector_et_4);
            helper.getOneEdit(R.id.value4).et.setBackgroundResource(R.drawable.selector_et_4);
        }
        // bh 1 hides add and delete, sets all seven fields to type 1, and makes the checkbox and
        // spinner non-interactive. This runs after the rule above, so it overrides that rule's
        // type 0 settings.
        if(SuidaoActivity.bh == 1){
            helper.getView(R.id.add).setVisibility(View.GONE);
            helper.getView(R.id.dele).setVisibility(View.GONE);

            helper.getOneEdit(R.id.value1).setType(1);
            helper.getOneEdit(R.id.value21).setType(1);
            helper.getOneEdit(R.id.value22).setType(1);
            helper.getOneEdit(R.id.value23).setType(1);
            helper.getOneEdit(R.id.value3).setType(1);
            helper.getOneEdit(R.id.value4).setType(1);
            helper.getOneEdit(R.id.value51).setType(1);
            value52.setClickable(false);

            value12.setEnabled(false);

        }
        // The spinner's visibility comes from Z, and its selection is restored from backCZQ: 0
        // when true, 1 when false.
        if(SuidaolsBean.get(xm_id, getActivity()).type == 0) {
            if(!SuidaolsBean.get(xm_id,getActivity()).q2x8ls.q2x8.inChangLianChongZhuangQu(item.Z)){
                value12.setVisibility(View.GONE);
            }else{
                value12.setVisibility(View.VISIBLE);
                if(item.backCZQ){
                    value12.setSelection(0);
                }else{
                    value12.setSelection(1);
                }
            }
        }else {
            if(!SuidaolsBean.get(xm_id,getActivity()).q2x9ls.q2x9.inChangLianChongZhuangQu(item.Z)){
                value12.setVisibility(View.GONE);
            }else{
                value12.setVisibility(View.VISIBLE);
                if(item.backCZQ){
                    value12.setSelection(0);
                }else{
                    value12.setSelection(1);
                }
            }
        }
        // szpj.y stores the checkbox state as 1.0 or 0.0; only exactly 1 shows as checked.
        if(item.szpj.y == 1){
            value52.setChecked(true);
        }else{
            value52.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not go
        // through this row's listener.
        value52.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.szpj.y = 1.0;
                } else {
                    item.szpj.y = 0.0;
                }
            }
        });
        // ed and values are paired by index, so ed[j] shows values[j]; for example, j 3 is value23
        // with kwlkxh. Both arrays must stay seven long to match the loop.
        int[] ed = {R.id.value1,R.id.value21,R.id.value22,R.id.value23,R.id.value3,R.id.value4,R.id.value51};
        double[] values = {item.Z,item.eclkxh,item.cqzhlkxh,item.kwlkxh,item.ech_ylbxl,item.psch,item.szpj.x};
        helper.setText(R.id.title_name,"围岩洞身支护参数" + (i + 1));
        for(int j= 0 ; j< 7; j++){
            int id = ed[j];
            // 5.1 设置EditText值
            // 5.2 设置EditText值View监听器
            // 5.3 设置EditText值View焦点监听器
            setEditTextValueAndTextChangeListener(helper, item, id, values[j], i, j);

            // Focusing any field scrolls its row i to the top of the list.
            helper.getOneEdit(id).et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        listView.setSelectionFromTop(i, 0);
                    }
                }
            });
        }
        // When bh is 0, a stored 0.0 is shown as an empty field. This runs after the watchers are
        // attached, so clearing the text also passes through them.
        if(SuidaoActivity.bh == 0){
            if(item.Z == 0.0){
                helper.getOneEdit(R.id.value1).setET("");
            }
            if(item.eclkxh == 0.0){
                helper.getOneEdit(R.id.value21).setET("");
            }
            if(item.cqzhlkxh == 0.0){
                helper.getOneEdit(R.id.value22).setET("");
            }
            if(item.kwlkxh == 0.0){
                helper.getOneEdit(R.id.value23).setET("");
            }
            if(item.ech_ylbxl == 0.0){
                helper.getOneEdit(R.id.value3).setET("");
            }
            if(item.psch == 0.0){
                helper.getOneEdit(R.id.value4).setET("");
            }
            if(item.szpj.x == 0.0){
                helper.getOneEdit(R.id.value51).setET("");
            }
        }
        // 添加
        helper.setOnClickListener(R.id.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inserts a blank row directly after row i.
                addList(i);

            }
        });
        helper.setOnClickListener(R.id.dele, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleList(i);
            }
        });
    }

    // 更新数据
    private void updatedData() {
        // Every add, delete and bh call goes through this same setDataList call with the same data
        // list.
        adapter.setDataList(data);
    }

    // 数据操作-数据添加
    private void addList(int pos) {
        // Example: pos 2 inserts a blank row at 3, scrolls to it, sets index to 31 and then saves.
        int i;
        i = pos + 1;
        addItem(i);
        // 更新数据
        adapter.setDataList(data);
        listView.smoothScrollToPosition(pos + 1);
        index = i*10 + 1;
        // 保存数据
        SuidaolsBean.bcsql(getActivity(), xm_id, "");
    }

    // 数据操作-数据删除
    private void deleList(int pos) {
        // A delete is ignored when only one row is left, which keeps the list non-empty.
        if (data.size() > 1) {
            data.remove(pos);
            // 更新数据
            adapter.setDataList(data);
            // 保存数据
            SuidaolsBean.bcsql(getActivity(), xm_id, "");
        }
    }
    /**
     * Saves before super.onPause, so edits are stored whenever the page leaves the foreground.
     */
    @Override
    public void onPause() {
        // 保存数据
        SuidaolsBean.bcsql(getActivity(), xm_id, "");
        super.onPause();
    }
    /**
     * Shared by every field through setOneOnTouchListener. When a finger lifts, it stores the
     * touched view's tag in index, so that tag must parse as an integer. Returning false leaves
     * the touch to the EditText.
     */
    View.OnTouchListener listener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v,MotionEvent event){
            switch(event.getAction()){
                case MotionEvent.ACTION_UP:
                    index = Integer.parseInt(v.getTag().toString());
                    break;
            }
            return false;
        }
    };

}
