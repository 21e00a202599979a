/*
 * Shows the misclosure summary for one traverse job passed in as DxpclsBean JSON under the "beans"
 * extra, along with "name" and "id". onCreate parses the bean, picks the result object matching
 * its type and fills or hides each summary row: closed and connect show angle and coordinate
 * misclosures, the one-direction and double-direction types show the cdcs and xzcs rows, and open
 * shows only the length and average side. The button forwards the same three extras,
 * re-serializing the bean, to DxpcDxwzdActivity, which lists the computed points.
 */
package com.nortetia.daoluceliang.dxpc.copy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.dxpc.beans.copy.DxpclsBean;
import com.nortetia.java.bean.Angle;
import com.nortetia.jianzhuceliang.R;
import com.google.gson.Gson;

public class DxpcDxtjActivity extends BaseActivity {

    @Override
    protected int setContentViewResId() {
        return R.layout.copy_dxpc_activity_dxtj;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
    OneEditView layout_dxqc,layout_pjbc,layout_jdbhc,layout_qcbhc,layout_qcxdbhc,layout_cdcs;
    CoorXYTextView layout_zbbhc;
    AngleEditView layout_xzcs;
    String xm_name;
    int xm_id;
    DxpclsBean xm_bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        xm_name = bundle.getString("name");
        xm_id = bundle.getInt("id");
        // The "beans" extra must hold DxpclsBean JSON; if it is absent, Gson returns null and the
        // type checks below throw.
        xm_bean = new Gson().fromJson(bundle.getString("beans"), DxpclsBean.class);
        layout_dxqc = findViewById(R.id.layout_dxqc);
        layout_pjbc = findViewById(R.id.layout_pjbc);
        layout_jdbhc = findViewById(R.id.layout_jdbhc);
        layout_zbbhc = findViewById(R.id.layout_zbbhc);
        layout_qcbhc = findViewById(R.id.layout_qcbhc);
        layout_qcxdbhc = findViewById(R.id.layout_qcxdbhc);
        layout_cdcs = findViewById(R.id.layout_cdcs);
        layout_xzcs = findViewById(R.id.layout_xzcs);
        if (xm_bean.type == 0) {
            layout_dxqc.setET(xm_bean.closed.mdist);
            layout_pjbc.setET(xm_bean.closed.avg_side);
            // Every occurrence of the text "0° 0′ " is removed from the formatted angle, so when
            // degrees and minutes are both zero only the remaining part is shown.
            layout_jdbhc.setET(new Angle(xm_bean.closed.ang_close).toStringdfm("4").replace("0° 0′ ",""));
            layout_zbbhc.setXY(xm_bean.closed.f);
            layout_qcbhc.setET(xm_bean.closed.fside);
            // The (int) cast truncates the relative closure denominator, e.g. a close_k of 12345.9
            // is shown as "1/12345".
            layout_qcxdbhc.setET("1/"+(int)xm_bean.closed.close_k);

            layout_cdcs.setVisibility(View.GONE);
            layout_xzcs.setVisibility(View.GONE);
        } else if (xm_bean.type == 1) {
            layout_dxqc.setET(xm_bean.connect.mdist);
            layout_pjbc.setET(xm_bean.connect.avg_side);
            layout_jdbhc.setET(new Angle(xm_bean.connect.ang_close).toStringdfm("4").replace("0° 0′ ",""));
            layout_zbbhc.setXY(xm_bean.connect.f);
            layout_qcbhc.setET(xm_bean.connect.fside);
            layout_qcxdbhc.setET("1/"+(int)xm_bean.connect.close_k);

            layout_cdcs.setVisibility(View.GONE);
            layout_xzcs.setVisibility(View.GONE);
        } else if (xm_bean.type == 2) {
            layout_dxqc.setET(xm_bean.oneDirection.mdist);
            layout_pjbc.setET(xm_bean.oneDirection.avg_side);
            // The two directional types have no angle misclosure row; the coordinate misclosure
            // row stays visible only for type 2.
            layout_jdbhc.setVisibility(View.GONE);
            layout_zbbhc.setXY(xm_bean.oneDirection.f);
            layout_qcbhc.setET(xm_bean.oneDirection.fside);
            // Here close_k is concatenated without an int cast, so its full double text appears
            // after "1/".
            layout_qcxdbhc.setET("1/"+ xm_bean.oneDirection.close_k);

            layout_cdcs.setET(xm_bean.oneDirection.k,"12");
            layout_xzcs.setAngle(xm_bean.oneDirection.sita);
        } else if (xm_bean.type == 3) {
            layout_dxqc.setET(xm_bean.doubleDirection.mdist);
            layout_pjbc.setET(xm_bean.doubleDirection.avg_side);
            layout_jdbhc.setVisibility(View.GONE);
            layout_zbbhc.setVisibility(View.GONE);
            layout_qcbhc.setET(xm_bean.doubleDirection.fside);
            layout_qcxdbhc.setET("1/"+ (int) xm_bean.doubleDirection.close_k);

            layout_cdcs.setET(xm_bean.doubleDirection.k,"12");
            layout_xzcs.setAngle(xm_bean.doubleDirection.sita);
        } else if (xm_bean.type == 4) {
            layout_dxqc.setET(xm_bean.open.mdist);
            layout_pjbc.setET(xm_bean.open.avg_side);
            layout_jdbhc.setVisibility(View.GONE);
            layout_zbbhc.setVisibility(View.GONE);
            // For type 4 only the length and average side rows stay visible.
            layout_qcbhc.setVisibility(View.GONE);
            layout_qcxdbhc.setVisibility(View.GONE);

            layout_cdcs.setVisibility(View.GONE);
            layout_xzcs.setVisibility(View.GONE);
        }
        // The title is the type's name from the dxpc_type_names array, indexed directly by type,
        // followed by the job name in brackets; a type beyond the array's length throws here.
        TitleBarUtil.setFaiTitleBar(this,getResources().getStringArray(R.array.dxpc_type_names)[xm_bean.type] + "[" + xm_name+ "]",0,0);
        Button btn_wc = findViewById(R.id.btn_wc);
        btn_wc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DxpcDxtjActivity.this,DxpcDxwzdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", xm_id);
                // Passes the parsed bean on unchanged, serialized again, so the next screen reads
                // the same results under the same keys.
                bundle.putString("beans", new Gson().toJson(xm_bean));
                bundle.putString("name", xm_name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
