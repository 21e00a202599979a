/*
 * Shows and edits one KzdBean and one FydBean of the DlcllsBean record selected by the "dlclid"
 * extra. CZDView holds the KzdBean fields, and the one_21–one_26 fields hold the FydBean. The
 * buttons read a FydBean by number, step to the previous or next one, pick one from a list, search
 * by sjzh, write a new one or clear the fields, all through DlcllsBean.get. Text watchers
 * recompute the angle and distance from the KzdBean x/y to the FydBean x/y on each edit. When type
 * is 1 they also rebuild the record's kzdBean or fydBean. onPause saves the record with bcsql.
 */
package com.nortetia.daoluceliang;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.FydBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.views.CZDView;
import com.nortetia.java.util.FaiMath;

public class DlclCzdActivity extends BaseActivity {
    OneEditView one_21, one_22, one_23, one_24, one_25, one_26;
    AngleEditView ang_31;
    OneEditView one_32;
    CZDView czd_1;

    /**
     * This id is the key for every DlcllsBean.get call, and the bean is looked up again on each
     * use rather than held in a field.
     */
    int dlcl_id;
    /**
     * Only 1 selects the editing branch in onCreate, and any other value, including a missing
     * extra, takes the other branch.
     */
    int type = 0;

    @Override
    protected int setContentViewResId() {
        return R.layout.dlcl_activity_czd;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras, otherwise getExtras yields null and the next
        // line throws. A missing "dlclid" or "type" key reads as 0.
        Bundle extras = getIntent().getExtras();
        dlcl_id = extras.getInt("dlclid");
        type = extras.getInt("type");

        czd_1 = this.findViewById(R.id.czd_1);
        one_21 = this.findViewById(R.id.one_21);
        one_22 = this.findViewById(R.id.one_22);
        one_23 = this.findViewById(R.id.one_23);
        one_24 = this.findViewById(R.id.one_24);
        one_25 = this.findViewById(R.id.one_25);
        one_26 = this.findViewById(R.id.one_26);

        ang_31 = this.findViewById(R.id.ang_31);
        one_32 = this.findViewById(R.id.one_32);

        // CZDView gets the same id, so its own controls act on the same record.
        czd_1.dlcl_id = dlcl_id;

        Button btn_21 = this.findViewById(R.id.btn_21);//读
        btn_21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //读取指定点号
                FydBean fydBean = DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFyd((int) one_21.getET());
                fyd(fydBean, DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFydTishi());
            }
        });
        Button btn_22 = this.findViewById(R.id.btn_22);//列表
        btn_22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //弹出列表
                DlcllsBean.get(dlcl_id, DlclCzdActivity.this).lbdy(DlclCzdActivity.this, 1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions start at 0 while getFyd takes numbers from 1, so tapping
                        // the first row loads point 1.
                        FydBean fydBean = DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFyd(position+1);
                        fyd(fydBean, "没有找到该点");
                    }
                });
            }
        });
        Button btn_26 = this.findViewById(R.id.btn_26);//搜索设计桩号
        btn_26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty sjzh is rejected here with a dialog; otherwise the search and its
                // result handling are done by SouSuofyd.
                if (one_23.getETStr().equals("")) {
                    ContextUtils.showDialog(DlclCzdActivity.this, "请输入要搜索的设计桩号", null);
                    return;
                }
                DlcllsBean.get(dlcl_id, DlclCzdActivity.this).SouSuofyd(DlclCzdActivity.this, 1, one_23.getETStr());
            }
        });
        Button btn_23 = this.findViewById(R.id.btn_23);//上一个
        btn_23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //读取指定点号
                FydBean fydBean = DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFyd((int) one_21.getET() - 1);
                fyd(fydBean, DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFydTishi());
            }
        });
        Button btn_24 = this.findViewById(R.id.btn_24);//下一个
        btn_24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //读取指定点号
                FydBean fydBean = DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFyd((int) one_21.getET() + 1);
                fyd(fydBean, DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFydTishi());
            }
        });
        Button btn_25 = this.findViewById(R.id.btn_25);//写
        btn_25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the dm, x and y fields are required, so the number, sjzh and H fields may
                // be empty and H takes whatever getET returns for an empty field.
                if (one_22.getisEmpty()) {
                    ContextUtils.showDialog(DlclCzdActivity.this, "点名不能为空", null);
                    return;
                } else if (one_24.getisEmpty()) {
                    ContextUtils.showDialog(DlclCzdActivity.this, "坐标x不能为空", null);
                    return;
                } else if (one_25.getisEmpty()) {
                    ContextUtils.showDialog(DlclCzdActivity.this, "坐标y不能为空", null);
                    return;
                }
                FydBean fyd = new FydBean();
                fyd.dm = one_22.getETStr();
                fyd.sjzh = one_23.getETStr();
                fyd.x = one_24.getET();
                fyd.y = one_25.getET();
                fyd.H = one_26.getET();
                fyd.date = System.currentTimeMillis();

                DlcllsBean.get(dlcl_id, DlclCzdActivity.this).addFyd(DlclCzdActivity.this, fyd, true);
                // Loading by FydList.size() relies on addFyd putting the new point last, numbered
                // by its position. With three points before the write, this loads point 4.
                FydBean fydBean = DlcllsBean.get(dlcl_id, DlclCzdActivity.this).getFyd(DlcllsBean.get(dlcl_id, DlclCzdActivity.this).FydList.size());
                DlclCzdActivity.this.fyd(fydBean, "没有找到该点");//载入最后一个
            }
        });
        Button btn_fyd_clear = this.findViewById(R.id.btn_fyd_clear);//清空
        btn_fyd_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each setET fires that field's watcher, so in edit mode clearing also replaces
                // fydBean with one built from empty fields.
                one_21.setET("");
                one_22.setET("");
                one_23.setET("");
                one_24.setET("");
                one_25.setET("");
                one_26.setET("");
            }
        });
        if (type == 1) {
            //可以编辑
            TitleBarUtil.setFaiTitleBar(this, "设置测站/放样点坐标[" + DlcllsBean.get(dlcl_id, this).xmqc + "]", 0, 0);
            // Edit mode hides the write button and CZDView's btn_6, so new points cannot be added
            // from here.
            btn_25.setVisibility(View.GONE);
            czd_1.btn_6.setVisibility(View.GONE);

            //刷新控制点
            if (DlcllsBean.get(dlcl_id, this).kzdBean != null) {
                czd_1.kzd(DlcllsBean.get(dlcl_id, this).kzdBean, "没有找到该点");
            }
            //刷新放样点
            if (DlcllsBean.get(dlcl_id, this).fydBean != null) {
                fyd(DlcllsBean.get(dlcl_id, this).fydBean, "没有找到该点");
            }

            // These watchers exist only in edit mode. In other modes, typing never changes
            // kzdBean or fydBean.
            czd_1.one_1.et.addTextChangedListener(new textWatcher(czd_1.one_1.et));
            czd_1.one_2.et.addTextChangedListener(new textWatcher(czd_1.one_2.et));
            czd_1.one_5.et.addTextChangedListener(new textWatcher(czd_1.one_5.et));
            czd_1.one_6.et.addTextChangedListener(new textWatcher(czd_1.one_6.et));
            czd_1.one_7.et.addTextChangedListener(new textWatcher(czd_1.one_7.et));
            czd_1.one_3.et.addTextChangedListener(new textWatcher(czd_1.one_3.et));
            czd_1.one_4.et.addTextChangedListener(new textWatcher(czd_1.one_4.et));
            one_21.et.addTextChangedListener(new textWatcher(one_21.et));
            one_22.et.addTextChangedListener(new textWatcher(one_22.et));
            one_23.et.addTextChangedListener(new textWatcher(one_23.et));
            one_24.et.addTextChangedListener(new textWatcher(one_24.et));
            one_25.et.addTextChangedListener(new textWatcher(one_25.et));
            one_26.et.addTextChangedListener(new textWatcher(one_26.et));
        } else {
            TitleBarUtil.setFaiTitleBar(this, "查看编辑坐标数据[" + DlcllsBean.get(dlcl_id, this).xmqc + "]", 0, 0);
            // Watchers without a field only refresh the bearing and distance.
            czd_1.one_3.et.addTextChangedListener(new textWatcher(null));
            czd_1.one_4.et.addTextChangedListener(new textWatcher(null));
            one_24.et.addTextChangedListener(new textWatcher(null));
            one_25.et.addTextChangedListener(new textWatcher(null));
        }
    }

    /**
     * Copies a FydBean into the six fields, or shows error_msg if it is null. In edit mode each
     * setET triggers a rebuild from the partly updated fields, and the last one, for H, leaves
     * fydBean matching all six fields.
     */
    public void fyd(FydBean fydBean, String error_msg) {
        if (fydBean == null) {
            ContextUtils.showDialog(this, error_msg, null);
            return;
        }
        one_21.setET(fydBean.dh);
        one_22.setET(fydBean.dm);
        one_23.setET(fydBean.sjzh);
        one_24.setET(fydBean.x);
        one_25.setET(fydBean.y);
        one_26.setET(fydBean.H);
    }

    @Override
    public void onPause() {
        // Saving before super.onPause writes the kzdBean and fydBean edits whenever the screen is
        // left or covered.
        DlcllsBean.bcsql(this, DlcllsBean.get(dlcl_id, this), "");
        super.onPause();
    }

    /**
     * Remembers its own field, so a change rebuilds only the bean that field belongs to (none for
     * a null field).
     */
    public class textWatcher implements TextWatcher {
        /**
         * This is null for the watchers added outside edit mode, so neither identity check below
         * ever matches for them.
         */
        EditText editText;

        public textWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //刷新角度方位
            if (czd_1.one_3.getNoNumber() || czd_1.one_4.getNoNumber() ||
                    one_24.getNoNumber() || one_25.getNoNumber()) {
                ang_31.setAngle("", "", "");
                one_32.setET("");
            } else {
                //计算角度方位
                ang_31.setAngle(FaiMath.getAngle(czd_1.one_3.getET(), czd_1.one_4.getET(),
                        one_24.getET(), one_25.getET()), "2");
                one_32.setET(FaiMath.dist(czd_1.one_3.getET(), czd_1.one_4.getET(),
                        one_24.getET(), one_25.getET()), "4");
            }


            //刷新控制点
            if (editText == czd_1.one_1.et || editText == czd_1.one_2.et ||
                    editText == czd_1.one_3.et || editText == czd_1.one_4.et ||
                    editText == czd_1.one_5.et || editText == czd_1.one_6.et ||
                    editText == czd_1.one_7.et) {
                KzdBean kzdBean = new KzdBean();
                // The number is truncated as in the read button, and dh is set from it even though
                // CZDView edits it as text.
                kzdBean.dh = (int) czd_1.one_1.getET();
                kzdBean.dm = czd_1.one_2.getETStr();
                kzdBean.x = czd_1.one_3.getET();
                kzdBean.y = czd_1.one_4.getET();
                kzdBean.H = czd_1.one_5.getET();
                kzdBean.pmdj = czd_1.one_6.getETStr();
                kzdBean.gcdj = czd_1.one_7.getETStr();
                kzdBean.date = System.currentTimeMillis();
                DlcllsBean.get(dlcl_id, DlclCzdActivity.this).kzdBean = kzdBean;
            }


            //刷新放样点
            if (editText == one_21.et || editText == one_22.et ||
                    editText == one_23.et || editText == one_24.et ||
                    editText == one_25.et || editText == one_26.et) {
                FydBean fydBean = new FydBean();
                fydBean.dh = (int) one_21.getET();
                fydBean.dm = one_22.getETStr();
                fydBean.sjzh = one_23.getETStr();
                fydBean.x = one_24.getET();
                fydBean.y = one_25.getET();
                fydBean.H = one_26.getET();
                fydBean.date = System.currentTimeMillis();
                DlcllsBean.get(dlcl_id, DlclCzdActivity.this).fydBean = fydBean;
            }
        }
    }
}
