package com.nortetia.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A computed point: a DmXYEditView whose x and y fields are locked; the name stays editable.
 */
public class DmXYTextView extends DmXYEditView {

    public DmXYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x.setEnabled(false);
        y.setEnabled(false);
    }

    /** True when x or y shows nothing. */
    public boolean getisEmpty() {
        return x.getText().toString().trim().length() == 0 || y.getText().toString().trim().length() == 0;
    }
}
