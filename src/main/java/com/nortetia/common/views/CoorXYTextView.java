package com.nortetia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Display of a result point: a CoorXYEditView whose x and y fields are locked, with a title
 * (android:text or setName).
 */
public class CoorXYTextView extends CoorXYEditView {

    public CoorXYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x.setEnabled(false);
        y.setEnabled(false);
    }

    public void setName(String s) {
        name.setText(s);
        name.setVisibility(View.VISIBLE);
    }

    /** True when x or y shows nothing. */
    public boolean getisEmpty() {
        return x.getText().toString().trim().length() == 0 || y.getText().toString().trim().length() == 0;
    }
}
