package com.nortetia.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.common.R;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

/**
 * A left label, one EditText and a right-hand label. The left label comes from android:text
 * in a layout or from setName. Setting a value goes through setText, so the EditText's
 * TextWatchers fire.
 */
public class OneEditView extends LinearLayout {

    public EditText et;
    public TextView name;
    /** The last value given to setType: 0 numeric input, 1 locked result, -1 free text. */
    public int type = 0;
    private TextView rightName;

    public OneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_one_edit, this);
        name = (TextView) findViewById(R.id.one_edit_name);
        et = (EditText) findViewById(R.id.one_edit_et);
        rightName = (TextView) findViewById(R.id.one_edit_right);
        CharSequence label = textAttr(context, attrs);
        if (label != null) {
            name.setText(label);
        }
    }

    /** The android:text of a layout tag (null when absent or built in code), used as the label. */
    static CharSequence textAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    public void setName(String s) {
        name.setText(s);
    }

    public void setRightName(String s) {
        rightName.setText(s);
    }

    /**
     * 0 numeric input, 1 locked result (not editable), -1 free text input.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            et.setEnabled(false);
        } else {
            et.setEnabled(true);
            et.setInputType(type == 0
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                    : InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setET(String s) {
        et.setText(s);
    }

    /**
     * Without decimals the number is shown as it is (no trailing zeros); with decimals[0] = "n"
     * it is rounded half-up to n decimals first.
     */
    public void setET(double v, String... decimals) {
        if (decimals.length > 0) {
            v = DoubleUtil.round(v, Integer.parseInt(decimals[0]), 4);
        }
        et.setText(DoubleUtil.killling(v));
    }

    public double getET() {
        return FaiMath.getDouble(getETStr());
    }

    public String getETStr() {
        return et.getText().toString();
    }

    public boolean getNoNumber() {
        return FaiMath.getNoNumber(getETStr());
    }

    public boolean getisEmpty() {
        return getETStr().trim().length() == 0;
    }
}
