package com.nortetia.android.util;

import android.widget.EditText;

import com.nortetia.java.util.FaiMath;

/** EditText helpers. */
public class EditTextUtil {

    /** True when the field is blank or not a number. */
    public static boolean getNoNumber(EditText editText) {
        return FaiMath.getNoNumber(editText.getText().toString());
    }
}
