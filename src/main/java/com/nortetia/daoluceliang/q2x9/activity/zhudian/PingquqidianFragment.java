/*
 * Edits one L_element6_10 record of the project picked by the "id" argument: a station string, Z,
 * x, y and a bearing entered as three angle parts. bh writes the stored values into the views,
 * choosing field types by ZhuDianActivity.bh, and detaches the text watchers while it writes. Each
 * later edit goes back into data through CustomTextWatcher, and every edit except one to the start
 * station sets wc_zhudian to 0. onPause then calls bcsql on the same Q2x9lsData.
 */
package com.nortetia.daoluceliang.q2x9.activity.zhudian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.mathcommon.q2x9.L_element6_10;

public class PingquqidianFragment extends Fragment {


    OneEditView value11, value12, value2, value3;
    AngleEditView value4;
    CustomTextWatcher textWatcher_1, textWatcher_2, textWatcher_3, textWatcher_4, textWatcher_5, textWatcher_6, textWatcher_7;

    int xm_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold "id" before initViews runs, because every Q2x9lsData.get call
        // there and later is keyed by xm_id.
        xm_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.q2x9_fragment_zhudian_pqxqd, container, false);
        initViews(view);
        initData();
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private void initViews(View view) {

        value11 = (OneEditView) view.findViewById(R.id.valuepqqd11);
        value12 = (OneEditView) view.findViewById(R.id.valuepqqd12);
        value2 = (OneEditView) view.findViewById(R.id.valuepqqd2);
        value3 = (OneEditView) view.findViewById(R.id.valuepqqd3);
        value4 = (AngleEditView) view
                .findViewById(R.id.valuepqqd4);
        // Replaces the placeholder instance from the field initializer, so the watchers and bh
        // read and write the project's own record.
        data = Q2x9lsData.get(xm_id, getActivity()).q2x9.getL_element6_10();
        textWatcher_1 = new CustomTextWatcher(value11.et);
        textWatcher_2 = new CustomTextWatcher(value12.et);
        textWatcher_3 = new CustomTextWatcher(value2.et);
        textWatcher_4 = new CustomTextWatcher(value3.et);
        // The three angle parts get separate watchers, and any of them rewrites the whole bearing
        // from value4.getAngle().
        textWatcher_5 = new CustomTextWatcher(value4.d);
        textWatcher_6 = new CustomTextWatcher(value4.f);
        textWatcher_7 = new CustomTextWatcher(value4.m);
        // bh must run after the watchers exist, because it attaches them once the fields are
        // filled.
        bh();
        // Moves focus from the y field straight into the first angle part.
        value3.et.setOnEditorActionListener(new EditorAction(value3.et,
                value4.d));


    }

    /**
     * Removing each watcher before writing keeps setET from firing afterTextChanged, which would
     * write back and reset wc_zhudian. It also keeps each watcher attached at most once when bh is
     * called again.
     */
    public void bh() {
        value11.et.removeTextChangedListener(textWatcher_1);
        value12.et.removeTextChangedListener(textWatcher_2);
        value2.et.removeTextChangedListener(textWatcher_3);
        value3.et.removeTextChangedListener(textWatcher_4);
        value4.d.removeTextChangedListener(textWatcher_5);
        value4.f.removeTextChangedListener(textWatcher_6);
        value4.m.removeTextChangedListener(textWatcher_7);
        // Both branches show the same values and differ only in field types. In the editable
        // branch, a stored 0 shows as an empty field.
        if (ZhuDianActivity.bh == 1) {

            value11.setType(1);
            value12.setType(1);
            value2.setType(1);
            value3.setType(1);
            value4.setType(1);
            value11.setET(Q2x9lsData.get(xm_id, getActivity()).q2x9.getZstr());
            value12.setET(data.List6_Z);
            value2.setET(data.List78_xy.x);
            value3.setET(data.List78_xy.y);
            value4.setAngle(data.List10_bearing);
        } else {
            value11.setType(-1);
            value12.setType(0);
            value2.setType(0);
            value3.setType(0);
            value4.setType(0);
            value11.setET(Q2x9lsData.get(xm_id, getActivity()).q2x9.getZstr());
            value12.setET(data.List6_Z);
            value2.setET(data.List78_xy.x);
            value3.setET(data.List78_xy.y);
            value4.setAngle(data.List10_bearing);
            // Example: a fresh record with Z = 0 shows an empty Z field rather than "0".
            if (data.List6_Z == 0) {
                value12.setET("");
            }
            if (data.List78_xy.x == 0) {
                value2.setET("");
            }
            if (data.List78_xy.y == 0) {
                value3.setET("");
            }
            if (data.List10_bearing == 0) {
                value4.setAngle("", "", "");
            }
        }
        value11.et.addTextChangedListener(textWatcher_1);
        value12.et.addTextChangedListener(textWatcher_2);
        value2.et.addTextChangedListener(textWatcher_3);
        value3.et.addTextChangedListener(textWatcher_4);
        value4.d.addTextChangedListener(textWatcher_5);
        value4.f.addTextChangedListener(textWatcher_6);
        value4.m.addTextChangedListener(textWatcher_7);
    }

    private void initData() {
    }

    private class CustomTextWatcher extends BaseTextWatcher {
        public CustomTextWatcher(EditText et) {
            super();
            setEditText(et);
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The watcher is matched to its field by EditText identity. An edit to value11 matches
            // none of these branches and only reaches setZstr.
            EditText et = getEditText();
            if (et == value12.et) {
                data.List6_Z = value12.getET();
            } else if (et == value2.et) {
                data.List78_xy.x = value2.getET();
            } else if (et == value3.et) {
                data.List78_xy.y = value3.getET();
            } else if (et == value4.d || et == value4.f || et == value4.m) {
                data.List10_bearing = value4.getAngle();
            }
            // The station string is copied back on every edit to any field, so the project always
            // holds the current value11 text.
            Q2x9lsData.get(xm_id, getActivity()).q2x9.setZstr(value11.getETStr());
            if (et != value11.et)//起始桩号以外的改动使主点计算结果失效
                Q2x9lsData.get(xm_id, getActivity()).wc_zhudian = 0;
        }

    }

    private class EditorAction implements TextView.OnEditorActionListener {
        EditText mEditText;
        EditText nextEditText;

        public EditorAction(EditText mEditText, EditText nextEditText) {
            super();
            this.mEditText = mEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Focus moves whatever actionId is, and returning true consumes the action.
            nextEditText.requestFocus();
            return true;
        }
    }

    private L_element6_10 data = new L_element6_10();

    @Override
    public void onPause() {
        // Called before super.onPause so the values are handed to bcsql while the fragment still
        // has its activity.
        Q2x9lsData.get(xm_id, getActivity()).bcsql();
        super.onPause();
    }
}
