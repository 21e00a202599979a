package com.nortetia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.common.R;
import com.nortetia.java.bean.Angle;
import com.nortetia.java.util.FaiMath;
import com.qqm.util.DoubleUtil;

/**
 * Degree, minute and second fields (度/分/秒) with a left and a right label. Values are decimal
 * degrees; the angle is negative when any part is negative (FaiMath.angle3to1), and a negative
 * angle shows its sign on the degrees field. Setting goes through setText, so watchers fire.
 */
public class AngleEditView extends LinearLayout {

    public EditText d, f, m;
    public TextView name;
    private TextView rightName;

    public AngleEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_angle_edit, this);
        name = (TextView) findViewById(R.id.angle_edit_name);
        d = (EditText) findViewById(R.id.angle_edit_d);
        f = (EditText) findViewById(R.id.angle_edit_f);
        m = (EditText) findViewById(R.id.angle_edit_m);
        rightName = (TextView) findViewById(R.id.angle_edit_right);
        CharSequence label = OneEditView.textAttr(context, attrs);
        if (label != null) {
            name.setText(label);
        }
    }

    public void setName(String s) {
        name.setText(s);
    }

    public void setRightName(String s) {
        rightName.setText(s);
    }

    /**
     * 1 locks the three fields as a result display; any other value makes them editable.
     */
    public void setType(int type) {
        d.setEnabled(type != 1);
        f.setEnabled(type != 1);
        m.setEnabled(type != 1);
    }

    /**
     * Splits decimal degrees into D/M/S. The seconds are rounded half-up to secDecimals[0]
     * decimals (6 when none is given) and carried upward at 60.
     */
    public void setAngle(double deg, String... secDecimals) {
        boolean negative = deg < 0;
        double a = Math.abs(deg);
        long du = (long) Math.floor(a);
        double rest = (a - du) * 60;
        long fen = (long) Math.floor(rest);
        double miao = DoubleUtil.round((rest - fen) * 60,
                secDecimals.length > 0 ? Integer.parseInt(secDecimals[0]) : 6, 4);
        if (miao >= 60) {
            miao = 0;
            fen++;
        }
        if (fen >= 60) {
            fen -= 60;
            du++;
        }
        setAngle((negative ? "-" : "") + du, "" + fen, DoubleUtil.killling(miao));
    }

    public void setAngle(Angle angle, String... secDecimals) {
        setAngle(angle.angle, secDecimals);
    }

    /** Raw texts; ("", "", "") clears. */
    public void setAngle(String du, String fen, String miao) {
        d.setText(du);
        f.setText(fen);
        m.setText(miao);
    }

    /** Sets the three parts as given, the seconds rounded to secDecimals[0] decimals if given. */
    public void setAngle(double du, double fen, double miao, String... secDecimals) {
        if (secDecimals.length > 0) {
            miao = DoubleUtil.round(miao, Integer.parseInt(secDecimals[0]), 4);
        }
        setAngle(DoubleUtil.killling(du), DoubleUtil.killling(fen), DoubleUtil.killling(miao));
    }

    /** Decimal degrees; a "-" on the degrees field counts even when the degrees are 0. */
    public double getAngle() {
        double v = FaiMath.angle3to1(FaiMath.getDouble(d.getText().toString()),
                FaiMath.getDouble(f.getText().toString()), FaiMath.getDouble(m.getText().toString()));
        if (v > 0 && d.getText().toString().trim().startsWith("-")) {
            v = -v;
        }
        return v;
    }

    /** The degrees must be a number; blank minutes or seconds count as 0. */
    public boolean getNoNumber() {
        return FaiMath.getNoNumber(d.getText().toString())
                || notNumber(f) || notNumber(m);
    }

    private static boolean notNumber(EditText e) {
        String s = e.getText().toString();
        return s.trim().length() > 0 && FaiMath.getNoNumber(s);
    }

    /** True when all three fields are empty. */
    public boolean getisEmpty() {
        return d.getText().toString().trim().length() == 0
                && f.getText().toString().trim().length() == 0
                && m.getText().toString().trim().length() == 0;
    }

    public void setEmpty() {
        setAngle("", "", "");
    }
}
