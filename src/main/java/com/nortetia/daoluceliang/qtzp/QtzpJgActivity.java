/*
 * Shows and saves computed detail-point coordinates for bridge abutment cone slopes. onCreate
 * reads a project id and a JSON-encoded QtzplsData from the intent, then wires three spinners:
 * abutment (qth), side (zy) and level. addzp maps qth and zy to one of four BridgeAbutment
 * objects, stores it in the shared field data, and fills layout_zp with one coordinate view per
 * point of the chosen level's Cone. The save button walks all four abutments, adds each point as a
 * FydBean to the DlcllsBean for dlcl_id, hands that bean to bcsql once and then hides itself.
 */
package com.nortetia.daoluceliang.qtzp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.FydBean;
import com.nortetia.daoluceliang.qtzp.beans.QtzplsData;
import com.nortetia.daoluceliang.utils.FoematIntegerUtil;
import com.nortetia.java.bean.Point;
import com.nortetia.mathcommon.qiaotaizuipo.BridgeAbutment;
import com.nortetia.mathcommon.qiaotaizuipo.Cone;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class QtzpJgActivity extends BaseActivity {

    /**
     * Abutment currently shown; set only by addzp, and read by the side and abutment listeners to
     * size the level list.
     */
    BridgeAbutment data = null;
    /**
     * qth picks the first or second abutment and zy the side; together they choose one of qtzp to
     * qtzp4 in addzp.
     */
    int qth = 0, zy = 0;
    Button btn_1;
    String[] dj_mItems;
    LinearLayout layout_zp;

    Spinner spinner_dj,spinner_qth,spinner_zy;

    int dlcl_id;
    QtzplsData xm_data;

    @Override
    protected int setContentViewResId() {
        return R.layout.qtzp_activity_jg;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.setFaiTitleBar(this, "桥台锥坡曲线碎部点坐标计算结果", 0, 0);
        Bundle bundle = getIntent().getExtras();
        dlcl_id = bundle.getInt("dlclid");
        // The code below dereferences all four abutments, so the JSON must contain qtzp, qtzp2,
        // qtzp3 and qtzp4.
        xm_data = new Gson().fromJson(bundle.getString("beans"), QtzplsData.class);

        layout_zp = (LinearLayout) findViewById(R.id.layout_zp);
        // Shows level 1 of the default choice (qth 0, zy 0, so qtzp) before any spinner fires, and
        // sets data as a side effect.
        addzp(0);

        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed order: first abutment both sides, then second abutment both sides.
                List<BridgeAbutment> list = new ArrayList<>();
                list.add(xm_data.qtzp);
                list.add(xm_data.qtzp2);
                list.add(xm_data.qtzp3);
                list.add(xm_data.qtzp4);
                for (BridgeAbutment abutment : list) {
                    // Only the first leve_num cones are saved, so each abutment's list must hold
                    // at least that many.
                    for (int i = 0; i < abutment.leve_num; i++) {
                        Cone cone = abutment.list.get(i);
                        for (int j = 0; j < cone.list.size(); j++) {
                            Point point = cone.list.get(j);
                            FydBean fydBean = new FydBean();
                            // Same naming as addzp's display, e.g. abutment_no 3, left, i 1, j 0
                            // gives "3#L2_1".
                            fydBean.dm = abutment.abutment_no + "#" + (abutment.isLeft ? "L" : "R") + (i + 1) + "_" + (j + 1);
                            fydBean.x = DoubleUtil.round(point.x, 4, 4);
                            fydBean.y = DoubleUtil.round(point.y, 4, 4);
                            fydBean.date = System.currentTimeMillis();
                            // Points only accumulate in the project bean here; bcsql is called
                            // once after all loops finish.
                            DlcllsBean.get(dlcl_id, QtzpJgActivity.this).addFyd(QtzpJgActivity.this, fydBean, false);
                        }
                    }
                }
                DlcllsBean.get(dlcl_id, QtzpJgActivity.this);
                DlcllsBean.bcsql(QtzpJgActivity.this, DlcllsBean.get(dlcl_id, QtzpJgActivity.this), "保存成功");
                // Hiding the button keeps a second tap from adding the same points again.
                btn_1.setVisibility(View.GONE);
            }
        });

        spinner_dj = (Spinner) findViewById(R.id.spinner_dj);
        // Sized from qtzp to match the initial addzp(0) choice; entry i is the formatted number
        // i+1 followed by the level suffix.
        dj_mItems = new String[xm_data.qtzp.leve_num];
        for (int i = 0; i < xm_data.qtzp.leve_num; i++) {
            dj_mItems[i] = FoematIntegerUtil.foematInteger("" + (i + 1)) + "级";
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_no, dj_mItems);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_dj.setAdapter(adapter);
        spinner_dj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the 0-based cone index passed straight to addzp.
                addzp(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_zy = (Spinner) findViewById(R.id.spinner_zy);
        String[] zuoyou_items = getResources().getStringArray(R.array.zuoyou_type_names);
        adapter = new ArrayAdapter(this, R.layout.spinner_no, zuoyou_items);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_zy.setAdapter(adapter);
        spinner_zy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                zy = position;
                // A new side may have a different leve_num, so the view resets to level 1 and the
                // level list is rebuilt from the newly chosen data.
                addzp(0);
                dj_mItems = new String[data.leve_num];
                for (int i = 0; i < data.leve_num; i++) {
                    dj_mItems[i] = FoematIntegerUtil.foematInteger("" + (i + 1)) + "级";
                }

                ArrayAdapter adapter = new ArrayAdapter(QtzpJgActivity.this, R.layout.spinner_no, dj_mItems);
                adapter.setDropDownViewResource(R.layout.spinner_list);
                spinner_dj.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_qth = (Spinner) findViewById(R.id.spinner_qth);
        // Only two abutments are offered, labelled from qtzp and qtzp3; the chosen index becomes
        // qth.
        String[] qth_items = {xm_data.qtzp.abutment_no+ "#",xm_data.qtzp3.abutment_no+ "#"};
        adapter = new ArrayAdapter(this, R.layout.spinner_no, qth_items);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_qth.setAdapter(adapter);
        spinner_qth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                qth = position;
                // Same reset as the side spinner, since data now points at another abutment.
                addzp(0);
                dj_mItems = new String[data.leve_num];
                for (int i = 0; i < data.leve_num; i++) {
                    dj_mItems[i] = FoematIntegerUtil.foematInteger("" + (i + 1)) + "级";
                }

                ArrayAdapter adapter = new ArrayAdapter(QtzpJgActivity.this, R.layout.spinner_no, dj_mItems);
                adapter.setDropDownViewResource(R.layout.spinner_list);
                spinner_dj.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * level is a 0-based index into data.list and must be below its size whenever the list is
     * non-empty.
     */
    private void addzp(int level) {
        // Example: qth 1 and zy 0 select qtzp3; qth 0 and zy 1 select qtzp2.
        if (qth == 0) {
            if (zy == 0) {
                data = xm_data.qtzp;
            } else {
                data = xm_data.qtzp2;
            }
        } else {
            if (zy == 0) {
                data = xm_data.qtzp3;
            } else {
                data = xm_data.qtzp4;
            }
        }
        if (layout_zp != null) {
            layout_zp.removeAllViews();
            // An abutment with no cones leaves the layout empty instead of reading data.list.
            if (data.list.size() > 0) {
                Cone cone = data.list.get(level);
                for (int j = 0; j < cone.list.size(); j++) {
                    View ViewZp = LayoutInflater.from(this).inflate(R.layout.qtzp_layout_text, null);
                    CoorXYTextView bndzk_sbd_CoorXYTextView = (CoorXYTextView) ViewZp.findViewById(R.id.layout_sbd);
                    // Label example: abutment_no 5, right side, level 0, point j 2 gives "5#R1_3".
                    bndzk_sbd_CoorXYTextView.setName("点名：" + data.abutment_no + "#" + (data.isLeft ? "L" : "R") + (level + 1) + "_"+(j+1));
                    // Column labels carry the 1-based point number, e.g. x_3(m) for j 2.
                    bndzk_sbd_CoorXYTextView.setTVXY("x_" + (j + 1) + "(m)", "y_" + (j + 1) + "(m)");
                    bndzk_sbd_CoorXYTextView.setXY(cone.list.get(j));
                    layout_zp.addView(ViewZp);
                }

            }
        }
    }
}
