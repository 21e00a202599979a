package com.nortetia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.common.R;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

/**
 * A known point: its name field plus x (north) and y (east) fields. getXY carries the name and
 * setXY(Point) restores it. The label of the name field comes from android:text or setName.
 */
public class DmXYEditView extends LinearLayout {

    public EditText x, y;
    private EditText dm;
    private TextView name, tvx, tvy;

    public DmXYEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_dm_xy_edit, this);
        name = (TextView) findViewById(R.id.dm_xy_edit_name);
        dm = (EditText) findViewById(R.id.dm_xy_edit_dm);
        tvx = (TextView) findViewById(R.id.dm_xy_edit_tvx);
        tvy = (TextView) findViewById(R.id.dm_xy_edit_tvy);
        x = (EditText) findViewById(R.id.dm_xy_edit_x);
        y = (EditText) findViewById(R.id.dm_xy_edit_y);
        CharSequence label = OneEditView.textAttr(context, attrs);
        if (label != null) {
            name.setText(label);
        }
    }

    public void setName(String s) {
        name.setText(s);
    }

    public void setTVXY(String lx, String ly) {
        tvx.setText(lx);
        tvy.setText(ly);
    }

    public void setEtName(String s) {
        dm.setText(s);
    }

    public String getEtName() {
        return dm.getText().toString();
    }

    public void setXY(double vx, double vy) {
        x.setText(DoubleUtil.killling(vx));
        y.setText(DoubleUtil.killling(vy));
    }

    /** Sets the name field too. */
    public void setXY(Point p) {
        setEtName(p.name);
        setXY(p.x, p.y);
    }

    /** The point with name = getEtName(). */
    public Point getXY() {
        Point p = new Point(FaiMath.getDouble(x.getText().toString()), FaiMath.getDouble(y.getText().toString()));
        p.name = getEtName();
        return p;
    }

    /** True when x or y is not a number. */
    public boolean getNoNumber() {
        return FaiMath.getNoNumber(x.getText().toString()) || FaiMath.getNoNumber(y.getText().toString());
    }
}
