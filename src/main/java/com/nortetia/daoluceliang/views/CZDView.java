/*
 * A form for looking up and saving control points of the record numbered dlcl_id. Each handler
 * fetches that record fresh through DlcllsBean.get and passes the point it finds, or null, to kzd.
 * kzd either fills the seven fields or shows the given message. Points are addressed by the
 * 1-based number in one_1 or by the name in one_2. btn_6 builds a KzdBean from the fields and
 * stores it through addKzd, and btn_clear empties the form.
 */
package com.nortetia.daoluceliang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;

public class CZDView extends LinearLayout {
    /**
     * Passed to DlcllsBean.get on every click and never set by this view, so it must be assigned
     * before any button is used.
     */
    public int dlcl_id;
    public Context cxt;
    public OneEditView one_1;
    public OneEditView one_2;
    public OneEditView one_3;
    public OneEditView one_4;
    public OneEditView one_5;
    public OneEditView one_6;
    public OneEditView one_7;


    public Button btn_1;
    public Button btn_2;
    public Button btn_3;
    public Button btn_4;
    public Button btn_5;
    public Button btn_6;
    public Button btn_clear;

    public CZDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cxt = context;
        LayoutInflater.from(context).inflate(R.layout.dlcl_layout_czd, this);
        one_1 = (OneEditView) findViewById(R.id.one_1);
        one_2 = (OneEditView) findViewById(R.id.one_2);
        one_3 = (OneEditView) findViewById(R.id.one_3);
        one_4 = (OneEditView) findViewById(R.id.one_4);
        one_5 = (OneEditView) findViewById(R.id.one_5);
        one_6 = (OneEditView) findViewById(R.id.one_6);
        one_7 = (OneEditView) findViewById(R.id.one_7);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number typed in one_1 is truncated to an int. The not-found message comes
                // from the record's getKzdTishi.
                kzd(DlcllsBean.get(dlcl_id, cxt).getKzd((int) one_1.getET()), DlcllsBean.get(dlcl_id, cxt).getKzdTishi());
                InputMethodUtils.closeInput(cxt);
            }
        });
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                kzd(DlcllsBean.get(dlcl_id, cxt).getKzd(one_2.getETStr()), "没有找到该点");
                InputMethodUtils.closeInput(cxt);
            }
        });
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // lbdy shows the record's point list, and list position i maps to point number i +
                // 1, so the first row loads point 1.
                DlcllsBean.get(dlcl_id, cxt).lbdy(cxt, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        kzd(DlcllsBean.get(dlcl_id, cxt).getKzd(i + 1), "没有找到该点");
                    }
                });
            }
        });
        btn_4 = (Button) findViewById(R.id.btn_4);
        btn_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one number from the value in one_1, so 5 loads point 4. btn_5 below
                // steps forward the same way.
                kzd(DlcllsBean.get(dlcl_id, cxt).getKzd((int) one_1.getET() - 1), DlcllsBean.get(dlcl_id, cxt).getKzdTishi());
                InputMethodUtils.closeInput(cxt);
            }
        });
        btn_5 = (Button) findViewById(R.id.btn_5);
        btn_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                kzd(DlcllsBean.get(dlcl_id, cxt).getKzd((int) one_1.getET() + 1), DlcllsBean.get(dlcl_id, cxt).getKzdTishi());
                InputMethodUtils.closeInput(cxt);
            }
        });
        btn_6 = (Button) findViewById(R.id.btn_6);
        btn_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, x and y are required and checked in that order, so only the first empty
                // one is reported. The other fields are not checked.
                if (one_2.getisEmpty()) {
                    ContextUtils.showDialog(cxt, "点名不能为空", null);
                } else if (one_3.getisEmpty()) {
                    ContextUtils.showDialog(cxt, "坐标x不能为空", null);
                } else if (one_4.getisEmpty()) {
                    ContextUtils.showDialog(cxt, "坐标y不能为空", null);
                } else {
                    KzdBean kzd = new KzdBean();
                    kzd.dm = one_2.getETStr();
                    kzd.x = one_3.getET();
                    kzd.y = one_4.getET();
                    kzd.H = one_5.getET();
                    kzd.pmdj = one_6.getETStr();
                    kzd.gcdj = one_7.getETStr();
                    kzd.date = System.currentTimeMillis();
                    // A same-named point is replaced only if the user confirms, so the form keeps
                    // the typed values and only takes the number the name is stored under.
                    DlcllsBean.get(dlcl_id, cxt).addKzd(cxt, kzd, 0, true);
                    // The index stored in KzdMap for the name is shown plus one, matching the
                    // numbering the lookup buttons use.
                    one_1.setET(DlcllsBean.get(dlcl_id, cxt).KzdMap.get(kzd.dm) + 1, new String[0]);
                }
            }
        });
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties all seven fields, the point number included, and leaves the record
                // untouched.
                one_1.setET("");
                one_2.setET("");
                one_3.setET("");
                one_4.setET("");
                one_5.setET("");
                one_6.setET("");
                one_7.setET("");
            }
        });
    }

    /**
     * A null point leaves every field as it was and only shows str. Otherwise all seven fields are
     * overwritten, one_1 included with the point's dh.
     */
    public void kzd(KzdBean kzd_bean, String str) {
        if (kzd_bean == null) {
            ContextUtils.showDialog(cxt, str, null);
        } else {
            one_1.setET(kzd_bean.dh, new String[0]);
            one_2.setET(kzd_bean.dm);
            one_3.setET(kzd_bean.x, new String[0]);
            one_4.setET(kzd_bean.y, new String[0]);
            one_5.setET(kzd_bean.H, new String[0]);
            one_6.setET(kzd_bean.pmdj);
            one_7.setET(kzd_bean.gcdj);
        }
    }

}
