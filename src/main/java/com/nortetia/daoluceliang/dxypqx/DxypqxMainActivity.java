/*
 * Lets the user enter and compute one curve element of a project (a straight line, a circular arc
 * or a transition curve, picked in radio_group), then saves it. Every value is read from and
 * written to the CurveDataBean that CurveDataBean.get returns for the project id in the intent, so
 * that bean is the state all listeners share. Each edit in an input field runs CustomTextWatcher,
 * which copies the inputs into the bean and marks results as stale. When the static bh flag is 0,
 * the watcher also derives curve length and end chainage from the other fields. The submit button
 * runs doCalcute, which fills the azimuth and A outputs and saves the bean; onPause saves it as
 * well.
 */
package com.nortetia.daoluceliang.dxypqx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;
import com.nortetia.daoluceliang.dxypqx.beans.CurveEventHandler;
import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;
import com.nortetia.service.ResMathCloud;

/**
 * The layout id comes from setContentViewResId; all view lookup and listener setup happens in
 * onCreate, not in the empty initView and initData hooks.
 */
public class DxypqxMainActivity extends BaseActivity {
    /**
     * radio_group picks the element type: radio_1 straight, radio_2 circular, radio_3 transition,
     * stored as type_xianyuan 0, 1, 2. radio_pzxs picks the deflection sign: radio_4 for -1,
     * radio_5 for 1.
     */
    RadioGroup radio_group, radio_pzxs;
    OneEditView
            one_zf//注记符
            , one_zs//桩号起点
            , one_sx//起点坐标X
            , one_sy//起点坐标Y
            , one_rs//起点半径
            , one_ze//桩号终点
            , one_ex//终点坐标X
            , one_ey//终点坐标Y
            , one_re//终点半径
            , one_L//曲线长L
            , one_A;
    /**
     * Output-only views: doCalcute fills the start and end azimuth, and any input edit clears
     * them.
     */
    AngleEditView layout_ae, layout_as;
    /**
     * When checked, type_L becomes 1 and is passed to FaiMath.XianChangL for the length; it is
     * shown only for the circular type.
     */
    CheckBox cb_1;
    Button submit, btn_bh, btn_wc;
    /**
     * xm_id selects the CurveDataBean and is passed to bcsql; dlcl_id is only read from the intent
     * and carried over when the activity restarts itself.
     */
    int xm_id, dlcl_id;
    /**
     * Static protection flag shared by every instance. At 1 it locks all inputs and turns off
     * linked updates in the watcher; at 0 they stay open. Being static, it survives the
     * finish-and-restart done by btn_bh, and it starts at 1, so a freshly opened screen is locked.
     */
    public static int bh = 1;
    ResMathCloud result = null;
    /**
     * Lets the test spinner skip its first onItemSelected callback, which arrives when the spinner
     * first shows, so opening the screen does not load test data.
     */
    int cs_type = 0;

    @Override
    protected int setContentViewResId() {
        return R.layout.dxypqx_activity_main;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is used directly, so the starting intent must carry extras; a missing "id" or
        // "dlclid" key reads as 0.
        Bundle bundle = getIntent().getExtras();
        xm_id = bundle.getInt("id");
        dlcl_id = bundle.getInt("dlclid");
        TitleBarUtil.setFaiTitleBar(this, "单线元平曲线" +
                "[" + CurveDataBean.get(xm_id, this).xm_name + "]", 0, 0);

        one_zf = (OneEditView) findViewById(R.id.one_zf);
        one_zs = (OneEditView) findViewById(R.id.one_zs);
        one_sx = (OneEditView) findViewById(R.id.one_sx);
        one_sy = (OneEditView) findViewById(R.id.one_sy);
        one_rs = (OneEditView) findViewById(R.id.one_rs);
        one_ze = (OneEditView) findViewById(R.id.one_ze);
        one_ex = (OneEditView) findViewById(R.id.one_ex);
        one_ey = (OneEditView) findViewById(R.id.one_ey);
        one_re = (OneEditView) findViewById(R.id.one_re);
        layout_as = (AngleEditView) findViewById(R.id.layout_as);
        layout_ae = (AngleEditView) findViewById(R.id.layout_ae);
        one_A = (OneEditView) findViewById(R.id.one_A);
        one_L = (OneEditView) findViewById(R.id.one_L);
        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_pzxs = (RadioGroup) findViewById(R.id.radio_pzxs);
        btn_bh = (Button) findViewById(R.id.btn_bh);
        // The label names the action the button will take next. With bh at 1 a toast also tells
        // the user that the data is locked.
        if (bh == 0) {
            btn_bh.setText("保护");
        } else {
            btn_bh.setText("取消保护");
            ContextUtils.showToast(this, "数据保护中，要修改数据请点击“取消保护”按钮");
        }

        btn_bh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bh == 1) {
                    bh = 0;
                    btn_bh.setText("保护");
                } else {
                    bh = 1;
                    btn_bh.setText("取消保护");
                }
                // Flipping the flag does not unlock views already locked by bh(), so the activity
                // finishes and relaunches itself with the same ids, and onCreate rebuilds the
                // screen under the new flag.
                finish();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("id", xm_id);
                bundle.putInt("dlclid", dlcl_id);
                intent.setClass(DxypqxMainActivity.this, DxypqxMainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Locks are applied before the fields are filled and before listeners are attached; with
        // bh at 0 this changes nothing.
        bh();

        // Fields are filled before any TextWatcher is attached, so loading stored values does not
        // mark the bean stale or start linked updates.
        one_zf.setET(CurveDataBean.get(xm_id, this).zhzf);
        one_zs.setET(CurveDataBean.get(xm_id, this).startZ);
        one_sx.setET(CurveDataBean.get(xm_id, this).startX);
        one_sy.setET(CurveDataBean.get(xm_id, this).startY);
        one_rs.setET(CurveDataBean.get(xm_id, this).startR);
        one_ze.setET(CurveDataBean.get(xm_id, this).endZ);
        one_L.setET(CurveDataBean.get(xm_id, this).L);
        one_ex.setET(CurveDataBean.get(xm_id, this).endX);
        one_ey.setET(CurveDataBean.get(xm_id, this).endY);
        one_re.setET(CurveDataBean.get(xm_id, this).endR);
        // type_xianyuan -1 means no element type was set yet; xylx infers one from the stored
        // radii before radio_group is checked below.
        if (CurveDataBean.get(xm_id, this).type_xianyuan == -1) {
            xylx();
        }
        // While results are not computed (end other than 1), stored zeros are shown as empty
        // fields instead of 0.
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).startZ == 0) one_zs.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).startX == 0) one_sx.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).startY == 0) one_sy.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            // The start radius is also blanked when it holds 10^30, the value xylx uses in place
            // of a zero radius.
            if (CurveDataBean.get(xm_id, this).startR == 0 || CurveDataBean.get(xm_id, this).startR == Math.pow(10, 30))
                one_rs.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).endZ == 0) one_ze.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).L == 0) one_L.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).endX == 0) one_ex.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).endY == 0) one_ey.setET("");
        }
        if (CurveDataBean.get(xm_id, this).end != 1) {
            if (CurveDataBean.get(xm_id, this).endR == 0) one_re.setET("");
        }

        // Computed outputs are restored only when end is 1, meaning doCalcute succeeded and no
        // input changed since.
        if (CurveDataBean.get(xm_id, this).end == 1) {
            layout_as.setAngle(CurveDataBean.get(xm_id, this).startAzimuth, "2");
            layout_ae.setAngle(CurveDataBean.get(xm_id, this).endAzimuth, "2");
            one_A.setET(CurveDataBean.get(xm_id, this).A);
        }
        // cb_1 and radio_pzxs are set before their listeners exist, so restoring them neither
        // resets end nor recomputes L.
        if (CurveDataBean.get(xm_id, this).type_L == 1) {
            cb_1.setChecked(true);
        }
        if (CurveDataBean.get(xm_id, this).deflectionCoefficient == 1) {
            radio_pzxs.check(R.id.radio_5);
        } else if (CurveDataBean.get(xm_id, this).deflectionCoefficient == -1) {
            radio_pzxs.check(R.id.radio_4);
        }
        // Registered before the radio_group.check calls below, so those calls can run this
        // listener and set field visibility for the stored type.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Straight element: radius, sign, length option and A are hidden and
                // deflectionCoefficient becomes 0. End chainage and length are locked because the
                // watcher derives them. When the stored type changes, the start chainage is
                // written back so the watcher recomputes under the new type.
                if (checkedId == R.id.radio_1) {
                    one_ze.setType(1);
                    one_L.setType(1);
                    one_rs.setVisibility(View.GONE);
                    one_re.setVisibility(View.GONE);
                    radio_pzxs.setVisibility(View.GONE);
                    cb_1.setVisibility(View.GONE);
                    one_A.setVisibility(View.GONE);
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient != 0) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient = 0;
                    }
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan != 0) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan = 0;
                        // 重新写入起点桩号以触发联动计算
                        one_zs.setET(one_zs.getET());
                    }
                } else if (checkedId == R.id.radio_2) {
                    one_ze.setType(1);
                    one_L.setType(1);
                    one_rs.setName("半径  R(m)");
                    one_rs.setVisibility(View.VISIBLE);
                    one_re.setVisibility(View.GONE);
                    radio_pzxs.setVisibility(View.VISIBLE);
                    cb_1.setVisibility(View.VISIBLE);
                    one_A.setVisibility(View.GONE);
                    // Circular and transition types need a sign, so a 0 left by the straight type
                    // becomes -1 and radio_4 is checked.
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient == 0) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient = -1;
                        radio_pzxs.check(R.id.radio_4);
                    }
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan != 1) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan = 1;
                        // 重新写入起点桩号以触发联动计算
                        one_zs.setET(one_zs.getET());
                    }
                } else if (checkedId == R.id.radio_3) {
                    // With protection on, both fields are locked. Otherwise type_e_l restores
                    // which of end chainage and length the user typed: -1 leaves both open, 0
                    // leaves end chainage open with length derived, 1 leaves length open with end
                    // chainage derived.
                    if (bh == 1) {
                        one_ze.setType(1);
                        one_L.setType(1);
                    } else if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l == -1) {
                        one_ze.setType(0);
                        one_L.setType(0);
                    } else if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l == 0) {
                        one_ze.setType(0);
                        one_L.setType(1);
                    } else if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l == 1) {
                        one_ze.setType(1);
                        one_L.setType(0);
                    }
                    one_rs.setName("起点半径  R_s(m)");
                    one_rs.setVisibility(View.VISIBLE);
                    one_re.setVisibility(View.VISIBLE);
                    radio_pzxs.setVisibility(View.VISIBLE);
                    cb_1.setVisibility(View.GONE);
                    one_A.setVisibility(View.VISIBLE);
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient == 0) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient = -1;
                        radio_pzxs.check(R.id.radio_4);
                    }
                    // Entering the transition type clears end chainage and length instead of
                    // recomputing them; the watcher does not derive them from coordinates for this
                    // type, so the user must type one of them.
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan != 2) {
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan = 2;
                        // 切换为缓和曲线时清空终点桩号和曲线长
                        one_ze.setET("");
                        one_L.setET("");
                    }
                }
            }
        });
        // A type still at -1 after xylx checks no button and leaves the group as the layout sets
        // it.
        if (CurveDataBean.get(xm_id, this).type_xianyuan == 0) {
            radio_group.check(R.id.radio_1);
        } else if (CurveDataBean.get(xm_id, this).type_xianyuan == 1) {
            radio_group.check(R.id.radio_2);
        } else if (CurveDataBean.get(xm_id, this).type_xianyuan == 2) {
            radio_group.check(R.id.radio_3);
        }
        // OneEditView添加键盘监听
        one_zf.et.addTextChangedListener(new CustomTextWatcher(one_zf.et));
        // All input fields share one watcher class; each watcher tells its field apart by the
        // EditText it was built with.
        one_zs.et.addTextChangedListener(new CustomTextWatcher(one_zs.et));
        one_sx.et.addTextChangedListener(new CustomTextWatcher(one_sx.et));
        one_sy.et.addTextChangedListener(new CustomTextWatcher(one_sy.et));
        one_rs.et.addTextChangedListener(new CustomTextWatcher(one_rs.et));
        one_ex.et.addTextChangedListener(new CustomTextWatcher(one_ex.et));
        one_ey.et.addTextChangedListener(new CustomTextWatcher(one_ey.et));
        one_re.et.addTextChangedListener(new CustomTextWatcher(one_re.et));
        one_ze.et.addTextChangedListener(new CustomTextWatcher(one_ze.et));
        one_L.et.addTextChangedListener(new CustomTextWatcher(one_L.et));

        //按照曲线长L
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the option marks results stale, stores type_L and recomputes length
                // from the start and end points and the start radius. End chainage then becomes
                // start chainage plus that length.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).end = 0;
                if (isChecked) {
                    CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_L = 1;
                } else {
                    CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_L = 0;
                }
                one_L.setET(FaiMath.XianChangL(
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_L,
                        new Point(one_sx.getET(), one_sy.getET()),
                        new Point(one_ex.getET(), one_ey.getET()),
                        one_rs.getET()));
                // 曲线长L变化后更新终点桩号
                one_ze.setET(one_zs.getET() + one_L.getET(), "4");
            }
        });
        // 偏转系数
        radio_pzxs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the sign only marks results stale and stores -1 or 1; no field is
                // recomputed.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).end = 0;
                if (checkedId == R.id.radio_4) CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient = -1;
                else if (checkedId == R.id.radio_5) CurveDataBean.get(xm_id, DxypqxMainActivity.this).deflectionCoefficient = 1;
            }
        });

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DxypqxMainActivity.this.doCalcute();
            }
        });
        cssj();
    }

    //下面是计算solution主函数
    public void doCalcute() {
        try {
            // CurveEventHandler is built from the current bean and its main data is handed back to
            // the bean through Jieguo; the getters below then supply the results.
            CurveEventHandler eveHdl = new CurveEventHandler(CurveDataBean.get(xm_id, this));
            CurveDataBean.get(xm_id, this).Jieguo(eveHdl.getMainData());
            // end is set to 1 before saving, so a reload shows the results. The azimuth views and
            // one_A have no CustomTextWatcher, so writing results does not reset the flag.
            CurveDataBean.get(xm_id, this).end = 1;
            layout_as.setAngle(CurveDataBean.get(xm_id, this).getStartAzimuth(), "2");
            layout_ae.setAngle(CurveDataBean.get(xm_id, this).getEndAzimuth(), "2");
            one_A.setET(CurveDataBean.get(xm_id, this).A);
            CurveDataBean.bcsql(this, CurveDataBean.get(xm_id, this), xm_id, "主点数据计算成功");
        } catch (Exception e) {
            // Any exception from computing, displaying or saving lands here; if it comes before
            // end is set, the bean stays marked as not computed.
            ContextUtils.showDialog(this, "计算错误,请检查数据", null);
        }
    }

    /**
     * Keeps the bean in step with all fields after a change to the one EditText it watches. Only
     * afterTextChanged does anything; the other two callbacks are empty.
     */
    public class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 在文本改变之前调用的方法
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 在文本改变时调用的方法
        }
        @Override
        public void afterTextChanged(Editable s) {
            // 在文本改变之后调用的方法
            if (mEditText == one_zf.et) {
                // The mark symbol field only stores its text and affects no result, so end is left
                // as it was.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).zhzf = one_zf.getETStr();
            } else {
                // Any other edit makes earlier results invalid: end goes to 0 and the azimuth and
                // A outputs are cleared.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).end = 0; //打上未计算的标记
                layout_as.setEmpty();
                layout_ae.setEmpty();//所有计算结果恢复为输入前状态
                one_A.setET("");
                // Start chainage and both coordinate pairs are copied on every edit, whatever the
                // type or protection state; radii are copied only in the unprotected branch below.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartZ(one_zs.getET());
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartX(one_sx.getET());
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartY(one_sy.getET());
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndX(one_ex.getET());
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndY(one_ey.getET());

                // 未保护时，其他输入栏随之联动变化
                if (bh == 0) {
                    // Straight element: both radii are stored as 0, and length is FaiMath.dist
                    // between the start and end points.
                    if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan == 0) {// 当直线元时候
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartR(0);
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndR(0);
                        // End chainage and length are left out of this list. Writing them below
                        // re-enters this watcher for those fields, so leaving them out stops the
                        // chain after one step.
                        if (mEditText == one_zs.et
                                || mEditText == one_sx.et
                                || mEditText == one_sy.et
                                || mEditText == one_ex.et
                                || mEditText == one_ey.et
                                || mEditText == one_rs.et
                                || mEditText == one_re.et)
                        {
                            one_L.setET(FaiMath.dist(one_sx.getET(), one_sy.getET(),
                                    one_ex.getET(), one_ey.getET()));
                            // End chainage is start chainage plus length, written with the extra
                            // "4" argument; for example, 677.8441 plus 148.4849 gives 826.329.
                            one_ze.setET(one_zs.getET() + one_L.getET(), "4");
                        }
                    } else if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan == 1) {// 当圆曲线时候
                        // Circular element: one radius serves both ends. Length comes from
                        // FaiMath.XianChangL, given the start and end points, that radius and
                        // type_L from cb_1.
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartR(one_rs.getET());
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndR(one_rs.getET());
                        if (mEditText == one_zs.et
                                || mEditText == one_sx.et
                                || mEditText == one_sy.et
                                || mEditText == one_ex.et
                                || mEditText == one_ey.et
                                || mEditText == one_rs.et
                                || mEditText == one_re.et)
                        {
                            one_L.setET(FaiMath.XianChangL(
                                    CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_L,
                                    new Point(one_sx.getET(), one_sy.getET()),
                                    new Point(one_ex.getET(), one_ey.getET()),
                                    one_rs.getET()));
                            one_ze.setET(one_zs.getET() + one_L.getET(), "4");
                        }
                    } else if (CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_xianyuan == 2) {// 当缓曲线时候
                        // Transition element: nothing is derived from coordinates. One of end
                        // chainage and length is typed, and the other follows from start chainage.
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setStartR(one_rs.getET());
                        CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndR(one_re.getET());
                        // If the locked end chainage still holds a value while the open length
                        // reports getNoNumber, the derived end chainage is cleared and reopened
                        // and type_e_l goes back to -1 with both open. The next branch does the
                        // same with the roles swapped.
                        if (!one_ze.et.isEnabled() && one_L.et.isEnabled()
                                && one_L.getNoNumber() && !one_ze.getNoNumber()) {
                            //切换终点桩号栏为输入状态
                            one_ze.setET("");
                            one_ze.setType(0);
                            CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l = -1;
                        } else if (one_ze.et.isEnabled() && !one_L.et.isEnabled()
                                && one_ze.getNoNumber() && !one_L.getNoNumber()) {
                            //切换曲线长栏为输入状态
                            one_L.setET("");
                            one_L.setType(0);
                            CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l = -1;
                        } else if (!one_ze.getNoNumber() || !one_L.getNoNumber()) {
                            // When both fields are open, the first one typed into locks the other,
                            // and type_e_l records it: 0 when end chainage was typed, 1 when
                            // length was typed.
                            if (one_ze.et.isEnabled() && one_L.et.isEnabled()) {//两栏都可输入时，锁定另一栏
                                if (mEditText == one_ze.et) {
                                    one_L.setType(1);
                                    CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l = 0;
                                } else if (mEditText == one_L.et) {
                                    one_ze.setType(1);
                                    CurveDataBean.get(xm_id, DxypqxMainActivity.this).type_e_l = 1;
                                }
                            }
                            // End chainage open: length = end chainage - start chainage, e.g.
                            // 826.329 - 677.8441 = 148.4849. The write is skipped when the value
                            // already matches, since setET re-enters this watcher.
                            if(one_ze.et.isEnabled() && !one_L.et.isEnabled()) {//终点桩号可输入，由桩号推算曲线长
                                if (mEditText == one_zs.et
                                        || mEditText == one_ze.et) {
                                    System.out.println("sssddd1111111111111" + one_L.getET());
                                    if (one_L.getET() != one_ze.getET() - one_zs.getET()) {
                                        one_L.setET(one_ze.getET() - one_zs.getET());
                                    }
                                }
                            }else if(!one_ze.et.isEnabled() && one_L.et.isEnabled()) {//曲线长可输入，由曲线长推算终点桩号
                                if (mEditText == one_zs.et
                                        || mEditText == one_L.et) {
                                    System.out.println("sssddd2222222222" + one_ze.getET());
                                    if (one_ze.getET() != one_zs.getET() + one_L.getET()) {
                                        one_ze.setET(one_zs.getET() + one_L.getET());
                                    }
                                }
                            }
                        }
                    }
                }
                // End chainage and length are stored last so any value derived above is included;
                // this also runs under protection.
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).setEndZ(one_ze.getET());
                CurveDataBean.get(xm_id, DxypqxMainActivity.this).L = one_L.getET();
            }
        }
    }

    /**
     * Infers type_xianyuan from the stored radii, reading a radius of 0 as 10^30 before comparing.
     * Different values give 2, e.g. startR 300 and endR 55. Equal values give 0 when both radii
     * are 0 or both 10^30, and 1 when the two radius fields match and lie below 10^30, e.g. 63 and
     * 63. Otherwise the type is left unchanged.
     */
    public void xylx() {
        if((CurveDataBean.get(xm_id,this).startR==0?Math.pow(10,30):CurveDataBean.get(xm_id,this).startR) > (CurveDataBean.get(xm_id,this).endR==0?Math.pow(10,30):CurveDataBean.get(xm_id,this).endR)){
            CurveDataBean.get(xm_id, this).type_xianyuan = 2;
        }else if((CurveDataBean.get(xm_id,this).startR==0?Math.pow(10,30):CurveDataBean.get(xm_id,this).startR) < (CurveDataBean.get(xm_id,this).endR==0?Math.pow(10,30):CurveDataBean.get(xm_id,this).endR)){
            CurveDataBean.get(xm_id, this).type_xianyuan = 2;
        }else {
            if (CurveDataBean.get(xm_id,this).startR==CurveDataBean.get(xm_id,this).endR&&(CurveDataBean.get(xm_id,this).startR==0||CurveDataBean.get(xm_id,this).startR==Math.pow(10, 30))) {
                CurveDataBean.get(xm_id, this).type_xianyuan = 0;
            } else if (one_rs.getET() == one_re.getET() && one_re.getET() < Math.pow(10, 30)) {
                CurveDataBean.get(xm_id, this).type_xianyuan = 1;
            }
        }
    }

    //测试数据
    public void cssj() {
        // The test data spinner appears only when App.cs is true. Each entry fills the inputs
        // through setET, so the watchers and linked updates run as if the values had been typed.
        if (App.cs) {
            Spinner spinner_cs_type = (Spinner) findViewById(R.id.spinner_cs_type);
            spinner_cs_type.setVisibility(View.VISIBLE);
            String[] lunci = {
                    "测试数据——1", "测试数据——2", "测试数据——3", "测试数据——4", "测试数据——5", "测试数据——6"
                    , "测试数据——7", "测试数据——8", "测试数据——9", "测试数据——10"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DxypqxMainActivity.this, R.layout.spinner_no, lunci);
            adapter.setDropDownViewResource(R.layout.spinner_list);
            spinner_cs_type.setAdapter(adapter);
            spinner_cs_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The first callback only arms cs_type; later choices map positions 0 to 9 to
                    // data sets 1 to 10.
                    if (cs_type == 0) cs_type = 1;
                    else {
                        int x = position + 1;
                        if (x == 1) {
                            one_zf.setET("A");
                            one_zs.setET("677.8441");
                            one_sx.setET(276367.3713);
                            one_sy.setET(493338.5783);
                            one_rs.setET("300");
                            one_ze.setET("826.329");
                            one_ex.setET(276491.9555);
                            one_ey.setET(493292.654);
                            one_re.setET("55");
                            // Checking a sign here runs the radio_pzxs listener, which also sets
                            // end to 0.
                            radio_pzxs.check(R.id.radio_5);
                        } else if (x == 2) {
                            one_zf.setET("");
                            one_zs.setET("11528.7087");
                            one_sx.setET(2626957.194);
                            one_sy.setET(50198.8078);
                            one_rs.setET("621.25");
                            one_ze.setET("11618.8674");
                            one_ex.setET(2626983.119);
                            one_ey.setET(50112.5378);
                            one_re.setET("632.4405");
                            radio_pzxs.check(R.id.radio_4);
                        } else if (x == 3) {
                            one_zf.setET("");
                            one_zs.setET("30069.9954");
                            one_sx.setET(3104259.0965);
                            one_sy.setET(510310.7482);
                            one_rs.setET("1300");
                            one_ze.setET("30349.9954");
                            one_ex.setET(3104120.1554);
                            one_ey.setET(510067.8192);
                            one_re.setET("0");
                            radio_pzxs.check(R.id.radio_4);
                        } else if (x == 4) {
                            one_zf.setET("M");
                            one_zs.setET("298.0809");
                            one_sx.setET(61459.2581);
                            one_sy.setET(69577.6477);
                            one_rs.setET("63");
                            one_ze.setET("516.0335");
                            one_ex.setET(61375.8329);
                            one_ey.setET(69485.3530);
                            one_re.setET("63");
                            radio_pzxs.check(R.id.radio_5);
                        } else if (x == 5) {
                            one_zf.setET("");
                            one_zs.setET("75831.1716");
                            one_sx.setET(3130742.3825);
                            one_sy.setET(495583.1898);
                            one_rs.setET("1306.5");
                            one_ze.setET("76715.0851");
                            one_ex.setET(3129909.9630);
                            one_ey.setET(495826.1510);
                            one_re.setET("1306.5");
                            radio_pzxs.check(R.id.radio_4);
                        } else if (x == 6) {
                            // From set 6 on, both radii are 0 and radio_pzxs is left as it is.
                            one_zf.setET("");
                            one_zs.setET("74564.9455");
                            one_sx.setET(3131997.2301);
                            one_sy.setET(495494.3371);
                            one_rs.setET("0");
                            one_ze.setET("75068.3247");
                            one_ex.setET(3131501.2312);
                            one_ey.setET(495580.2199);
                            one_re.setET("0");
                        } else if (x == 7) {
                            one_zf.setET("");
                            one_zs.setET("77100");
                            // Sets 7 to 10 share the start point and chainages 77100 to 77300, and
                            // each moves the end point 200 along one axis, in a different
                            // direction per set.
                            one_sx.setET(3128910.365);
                            one_sy.setET(496862.128);
                            one_rs.setET("0");
                            one_ze.setET("77300");
                            one_ex.setET(3129110.365);
                            one_ey.setET(496862.128);
                            one_re.setET("0");
                        } else if (x == 8) {
                            one_zf.setET("");
                            one_zs.setET("77100");
                            one_sx.setET(3128910.365);
                            one_sy.setET(496862.128);
                            one_rs.setET("0");
                            one_ze.setET("77300");
                            one_ex.setET(3128910.365);
                            one_ey.setET(497062.128);
                            one_re.setET("0");
                        } else if (x == 9) {
                            one_zf.setET("");
                            one_zs.setET("77100");
                            one_sx.setET(3128910.365);
                            one_sy.setET(496862.128);
                            one_rs.setET("0");
                            one_ze.setET("77300");
                            one_ex.setET(3128710.365);
                            one_ey.setET(496862.128);
                            one_re.setET("0");
                        } else if (x == 10) {
                            one_zf.setET("");
                            one_zs.setET("77100");
                            one_sx.setET(3128910.365);
                            one_sy.setET(496862.128);
                            one_rs.setET("0");
                            one_ze.setET("77300");
                            one_ex.setET(3128910.365);
                            one_ey.setET(496662.128);
                            one_re.setET("0");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    //保护属性
    public void bh() {
        // When bh is 1, locks every input field, the length option and all five radio buttons.
        // Nothing here unlocks them; unprotecting relies on the restart in the btn_bh listener to
        // build fresh views.
        if (bh == 1) {
            one_zf.setType(1);
            one_zs.setType(1);
            one_sx.setType(1);
            one_sy.setType(1);
            one_rs.setType(1);
            one_ze.setType(1);
            one_ex.setType(1);
            one_ey.setType(1);
            one_re.setType(1);
            one_L.setType(1);
            cb_1.setClickable(false);

            // setClickable(false) stops taps on the radio buttons but not check calls made in
            // code, such as those in onCreate and the test spinner.
            RadioButton radio_1 = (RadioButton) findViewById(R.id.radio_1);
            RadioButton radio_2 = (RadioButton) findViewById(R.id.radio_2);
            RadioButton radio_3 = (RadioButton) findViewById(R.id.radio_3);
            RadioButton radio_4 = (RadioButton) findViewById(R.id.radio_4);
            RadioButton radio_5 = (RadioButton) findViewById(R.id.radio_5);
            radio_1.setClickable(false);
            radio_2.setClickable(false);
            radio_3.setClickable(false);
            radio_4.setClickable(false);
            radio_5.setClickable(false);
        }
    }

    //activity暂停时保存数据
    @Override
    public void onPause() {
        super.onPause();
        // Saves the bean with an empty message each time the screen pauses, including the finish
        // before a protection restart, so typed values are kept without pressing submit.
        CurveDataBean.bcsql(this, CurveDataBean.get(xm_id, this), xm_id, "");
    }
}
