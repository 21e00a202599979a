/*
 * Computes an i-angle check from six numeric inputs and shows six derived values, recalculating
 * whenever an input is edited or the spinner selection changes. Both triggers call js, which reads
 * one_1 to one_6, scales the first two by 1000, forms two differences and a delta whose formula
 * depends on the spinner position, and writes results into one_7 to one_12. A zero h2-h1 puts
 * error text in the last three outputs. Any exception blanks all outputs, and empty inputs leave
 * them unchanged.
 */
package com.nortetia.daoluceliang.xiaogongju;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.SubscriptSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.qqm.util.DoubleUtil;

public class IJiaoActivity extends BaseActivity{

    /**
     * one_1 to one_6 are the inputs read by js; one_7 to one_12 only receive its results.
     */
    OneEditView one_1,one_2,one_3,one_4,one_5,one_6;
    OneEditView one_7,one_8,one_9,one_10,one_11,one_12;
    /**
     * Position 0 halves the delta in js; position 1 uses it whole.
     */
    Spinner sp_1;

    @Override
    protected int setContentViewResId() {
        return R.layout.xgj_ijiao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.setFaiTitleBar(this,"i角检校计算",0,0);

        one_1=(OneEditView)findViewById(R.id.one_1);
        one_2=(OneEditView)findViewById(R.id.one_2);
        one_3=(OneEditView)findViewById(R.id.one_3);
        one_4=(OneEditView)findViewById(R.id.one_4);
        one_5=(OneEditView)findViewById(R.id.one_5);
        one_6=(OneEditView)findViewById(R.id.one_6);

        one_7=(OneEditView)findViewById(R.id.one_7);
        one_8=(OneEditView)findViewById(R.id.one_8);
        one_9=(OneEditView)findViewById(R.id.one_9);
        one_10=(OneEditView)findViewById(R.id.one_10);
        one_11=(OneEditView)findViewById(R.id.one_11);
        one_12=(OneEditView)findViewById(R.id.one_12);

        sp_1=(Spinner)findViewById(R.id.sp_1);

        // Each span covers the digit after an I: in "按I1ABI2或AI1I2B设站" offsets 2, 6, 10 and 12 are
        // those digits, so changing the text means shifting these offsets.
        SpannableString s1 = new SpannableString("按I1ABI2或AI1I2B设站");
        s1.setSpan(new SubscriptSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标
        s1.setSpan(new SubscriptSpan(), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标
        s1.setSpan(new SubscriptSpan(), 10, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标
        s1.setSpan(new SubscriptSpan(), 12, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标

        SpannableString s2 = new SpannableString("按AI1BI2设站");
        s2.setSpan(new SubscriptSpan(), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标
        s2.setSpan(new SubscriptSpan(), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //下标
        SpannableString[] spArray={s1,s2};
        // ArrayAdapter sets CharSequence items directly as the row text, so the subscript spans
        // survive in both the closed spinner and its drop-down.
        ArrayAdapter<SpannableString> adapter_spin=new ArrayAdapter<SpannableString>(this,R.layout.spinner_no,spArray);
        adapter_spin.setDropDownViewResource(R.layout.spinner_list);
        sp_1.setAdapter(adapter_spin);
        sp_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the mode recomputes at once so the delta formula and its label match
                // the selection.
                js();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each input gets its own watcher, so an edit to any of the six recomputes.
        one_1.et.addTextChangedListener(new textWatcher());
        one_2.et.addTextChangedListener(new textWatcher());
        one_3.et.addTextChangedListener(new textWatcher());
        one_4.et.addTextChangedListener(new textWatcher());
        one_5.et.addTextChangedListener(new textWatcher());
        one_6.et.addTextChangedListener(new textWatcher());

    }

    public void js(){
        // The label is set before the empty-input check, so it follows the mode even when nothing
        // can be computed.
        if(sp_1.getSelectedItemPosition()==0) {
            one_9.setName("△=(h2-h1)/2=");
        }else if(sp_1.getSelectedItemPosition()==1){
            one_9.setName("△=h2-h1=");
        }

        try{
            // With any input empty nothing is written, so the outputs keep their last values.
            if(one_1.getisEmpty()||one_2.getisEmpty()||one_3.getisEmpty()||one_4.getisEmpty()||one_5.getisEmpty()||one_6.getisEmpty()){

            }else {
                //1,转化数值
                double h1=one_1.getET()*1000;
                double h2=one_2.getET()*1000;
                // Example: inputs 1.2 and 1.5 become 1200 and 1500, giving 300.
                double d2_d1=h2-h1;  //2,分母
                // Guards the divisions by d2_d1 below.
                if(d2_d1!=0) {

                    double a1 = one_3.getET();
                    double b1 = one_4.getET();
                    double a2 = one_5.getET();
                    double b2 = one_6.getET();
                    // b1_a1 holds a1 minus b1 and c2_c1 holds a2 minus b2.
                    double b1_a1 = a1 - b1;
                    double c2_c1 = a2 - b2;

                    double result_z;
                    // Example: b1_a1 = 0.010 and c2_c1 = 0.016 give 0.003 at position 0 and 0.006
                    // at position 1.
                    if(sp_1.getSelectedItemPosition()==0) {
                        one_9.setName("△=(h2-h1)/2=");
                        result_z = (c2_c1 - b1_a1) / 2;
                    }else if(sp_1.getSelectedItemPosition()==1){
                        one_9.setName("△=h2-h1=");
                        result_z=c2_c1-b1_a1;
                    }else{
                        result_z=0;
                    }
                    // With result_z 0.003, h1 1200 and h2 1500: 206265*0.003/300 ≈ 2.0627, minus
                    // 2700*0.0000161 ≈ 0.0435, gives about 2.019 before rounding.
                    double result_ = 206265 * result_z / d2_d1 - (h1+h2) * 0.0000161;
                    // The 1000 scale cancels in h2/d2_d1 and h1/d2_d1, so Y1 and Y2 stay in the
                    // units of a2 and b2.
                    double result_Y1 = a2 - h2 * result_z / d2_d1;
                    double result_Y2 = b2 - h1 * result_z / d2_d1;
                    one_7.setET(b1_a1);
                    one_8.setET(c2_c1);
                    one_9.setET(result_z);
                    one_10.setET(DoubleUtil.round(result_,2,4)+"″");
                    one_11.setET(""+DoubleUtil.round(result_Y1,2,4));
                    one_12.setET(""+DoubleUtil.round(result_Y2,2,4));
                }else{
                    one_7.setET("");
                    one_8.setET("");
                    one_9.setET("");
                    // Only the three results that divide by d2_d1 show the error; the differences
                    // are blanked.
                    one_10.setET("错误，D2-D1为0");
                    one_11.setET("错误，D2-D1为0");
                    one_12.setET("错误，D2-D1为0");
                }
            }
        }catch (Exception e){
            // Any exception while reading inputs or writing outputs blanks all six output fields.
            one_7.setET("");
            one_8.setET("");
            one_9.setET("");
            one_10.setET("");
            one_11.setET("");
            one_12.setET("");
        }

    }

    /**
     * Only afterTextChanged acts, so js runs once the edit is already in the field.
     */
    private class textWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            js();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
}
