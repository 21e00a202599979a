/*
 * Lists the coordinates computed for the unknown points of one traverse job, received as
 * DxpclsBean JSON under "beans" together with "name" and "id". onCreate picks the result object by
 * type and adds one DmXYTextView row per point from its outCoor list, skipping a type-dependent
 * number of entries at both ends. Nothing is added when the Layout_wzdsj container is not found in
 * the layout.
 */
package com.nortetia.daoluceliang.dxpc.copy;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.DmXYTextView;
import com.nortetia.daoluceliang.dxpc.beans.copy.DxpclsBean;
import com.nortetia.java.bean.Point;
import com.nortetia.jianzhuceliang.R;
import com.google.gson.Gson;

public class DxpcDxwzdActivity extends BaseActivity {
    @Override
    protected int setContentViewResId() {
        return R.layout.copy_dxpc_activity_dxwzd;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    DxpclsBean xm_bean;
    String xm_name;
    int xm_id;
    LinearLayout Layout_wzdsj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        xm_name = bundle.getString("name");
        xm_id = bundle.getInt("id");
        // If "beans" is missing, Gson returns null and the type check below throws.
        xm_bean = new Gson().fromJson(bundle.getString("beans"), DxpclsBean.class);
        Layout_wzdsj = findViewById(R.id.Layout_wzdsj);
        if (xm_bean.type == 0) {
            if(Layout_wzdsj != null){
                // Closed type skips the first two and last two outCoor entries, e.g. size 7 gives
                // indices 2, 3 and 4, three rows; fewer than five entries give no rows.
                for (int i = 2; i < xm_bean.closed.outCoor.size() - 2; i++) {
                    Point p = xm_bean.closed.outCoor.get(i);
                    DmXYTextView dmXYTextView = new DmXYTextView(this, null);
                    // Rows are numbered from the container's current child count plus one, so
                    // labels run 1, 2, 3 only if the container starts empty; the count is read
                    // before addView, so a row's name and axis labels share one number.
                    dmXYTextView.setName(Layout_wzdsj.getChildCount() + 1 + "号未知点点名");
                    dmXYTextView.setTVXY("x" + (Layout_wzdsj.getChildCount() + 1) + "(m)", "y" + (Layout_wzdsj.getChildCount() + 1) + "(m)");
                    dmXYTextView.setXY(p);
                    Layout_wzdsj.addView(dmXYTextView);
                }
            }
        } else if (xm_bean.type == 1) {
            if(Layout_wzdsj != null){
                // Connect type uses the same bounds as the closed type.
                for (int i = 2; i < xm_bean.connect.outCoor.size() - 2; i++) {
                    Point p = xm_bean.connect.outCoor.get(i);
                    DmXYTextView dmXYTextView = new DmXYTextView(this, null);
                    dmXYTextView.setName(Layout_wzdsj.getChildCount() + 1 + "号未知点点名");
                    dmXYTextView.setTVXY("x" + (Layout_wzdsj.getChildCount() + 1) + "(m)", "y" + (Layout_wzdsj.getChildCount() + 1) + "(m)");
                    dmXYTextView.setXY(p);
                    Layout_wzdsj.addView(dmXYTextView);
                }
            }

        } else if (xm_bean.type == 2) {
            if(Layout_wzdsj != null){
                // The one-direction type skips the first two entries but only the last one.
                for (int i = 2; i < xm_bean.oneDirection.outCoor.size()-1; i++) {
                    Point p = xm_bean.oneDirection.outCoor.get(i);
                    DmXYTextView dmXYTextView = new DmXYTextView(this, null);
                    dmXYTextView.setName(Layout_wzdsj.getChildCount() + 1 + "号未知点点名");
                    dmXYTextView.setTVXY("x" + (Layout_wzdsj.getChildCount() + 1) + "(m)", "y" + (Layout_wzdsj.getChildCount() + 1) + "(m)");
                    dmXYTextView.setXY(p);
                    Layout_wzdsj.addView(dmXYTextView);
                }
            }
        } else if (xm_bean.type == 3) {
            if(Layout_wzdsj != null){
                // The double-direction type skips just the first and last entries, e.g. size 5
                // gives indices 1 to 3.
                for (int i = 1; i < xm_bean.doubleDirection.outCoor.size()-1; i++) {
                    Point p = xm_bean.doubleDirection.outCoor.get(i);
                    DmXYTextView dmXYTextView = new DmXYTextView(this, null);
                    dmXYTextView.setName(Layout_wzdsj.getChildCount() + 1 + "号未知点点名");
                    dmXYTextView.setTVXY("x" + (Layout_wzdsj.getChildCount() + 1) + "(m)", "y" + (Layout_wzdsj.getChildCount() + 1) + "(m)");
                    dmXYTextView.setXY(p);
                    Layout_wzdsj.addView(dmXYTextView);
                }
            }
        } else if (xm_bean.type == 4) {
            if(Layout_wzdsj != null){
                // The open type skips only the first two entries and keeps every point to the end
                // of the list.
                for (int i = 2; i < xm_bean.open.outCoor.size(); i++) {
                    Point p = xm_bean.open.outCoor.get(i);
                    DmXYTextView dmXYTextView = new DmXYTextView(this, null);
                    dmXYTextView.setName(Layout_wzdsj.getChildCount() + 1 + "号未知点点名");
                    dmXYTextView.setTVXY("x" + (Layout_wzdsj.getChildCount() + 1) + "(m)", "y" + (Layout_wzdsj.getChildCount() + 1) + "(m)");
                    dmXYTextView.setXY(p);
                    Layout_wzdsj.addView(dmXYTextView);
                }
            }
        }
        // Same title as the summary screen: the type name from dxpc_type_names, indexed by type,
        // plus the job name in brackets.
        TitleBarUtil.setFaiTitleBar(this,getResources().getStringArray(R.array.dxpc_type_names)[xm_bean.type] + "[" + xm_name+ "]",0,0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
