/*
 * Wraps two fields for a point's x and y, with their labels. getXY parses both texts with
 * FaiMath.getDouble into a new Point, and the setXY overloads write text back, formatting numbers
 * through DoubleUtil.killling.
 */
package com.nortetia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.common.R;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

/**
 * x (north) and y (east) input fields with their labels, under an optional title taken from
 * android:text. Setting goes through setText, so the fields' watchers fire.
 */
public class CoorXYEditView extends LinearLayout {

    public EditText x, y;
    /**
     * Package-private so that CoorXYTextView.setName can set it and make it visible.
     */
    TextView name;
    private TextView tvx, tvy;

    public CoorXYEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_coor_xy_edit, this);
        name = (TextView) findViewById(R.id.coor_xy_edit_name);
        tvx = (TextView) findViewById(R.id.coor_xy_edit_tvx);
        tvy = (TextView) findViewById(R.id.coor_xy_edit_tvy);
        x = (EditText) findViewById(R.id.coor_xy_edit_x);
        y = (EditText) findViewById(R.id.coor_xy_edit_y);
        CharSequence label = OneEditView.textAttr(context, attrs);
        if (label != null) {
            name.setText(label);
            // The title is shown only when the layout tag gives android:text; otherwise it keeps
            // the visibility its layout sets.
            name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No check is made here; blank or non-numeric text becomes whatever FaiMath.getDouble returns
     * for it.
     */
    public Point getXY() {
        return new Point(FaiMath.getDouble(x.getText().toString()), FaiMath.getDouble(y.getText().toString()));
    }

    public void setXY(double vx, double vy) {
        setXY(DoubleUtil.killling(vx), DoubleUtil.killling(vy));
    }

    public void setXY(String sx, String sy) {
        x.setText(sx);
        y.setText(sy);
    }

    /**
     * Only the coordinates are copied, because this view has no field for p.name.
     */
    public void setXY(Point p) {
        setXY(p.x, p.y);
    }

    public void setTVXY(String lx, String ly) {
        tvx.setText(lx);
        tvy.setText(ly);
    }
}
