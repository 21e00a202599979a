package com.nortetia.daoluceliang.dxpc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.dxpc.beans.DxpclsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 导线平差——未知点名及其观测数据输入
 * <p>
 * One row per unknown point name, per angle (β, +左角/-右角) and per side (HD). The counts follow
 * the traverse type and the unknown-point count n of the first page: closed and connecting take
 * n+2 angles and n+1 sides, 单边无定向 n+1 and n+1, 双边无定向 n and n+1, 支导线 n and n.
 */
public class DxpcYzGcFragment extends Fragment {
    /**
     * -1 means nothing has been edited since the last save, 0 means a field changed. bcsql()
     * copies 0 into xm_data.wc and then resets it to -1.
     */
    int end = -1;

    LinearLayout layout_gc;
    List<OneEditView> et_wzdm = new ArrayList<>();
    List<AngleEditView> et_angle = new ArrayList<>();
    List<OneEditView> et_side = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dxpc_fragment_gc, container, false);
        layout_gc = (LinearLayout) view.findViewById(R.id.layout_gc);
        initViews();
        return view;
    }

    private void initViews() {
        et_wzdm.clear();
        et_angle.clear();
        et_side.clear();
        DxpclsBean bean = DxpcMainActivity.xm_data;
        int num = bean.num;
        int type = bean.type;

        // Station names along the traverse: B, P1..Pn, then B again (closed), C (types 1 to 3)
        // or nothing (支导线). Type 3 stores B, C as inC 0 and 1, the others keep A first.
        String b = type == 3 ? knownName(bean, 0, "B") : knownName(bean, 1, "B");
        String c = type == 3 ? knownName(bean, 1, "C") : knownName(bean, 2, "C");
        List<String> path = new ArrayList<>();
        path.add(b);
        for (int k = 0; k < num; k++) {
            path.add(k < bean.wzdm.size() && !"".equals(bean.wzdm.get(k)) ? bean.wzdm.get(k) : "P" + (k + 1));
        }
        if (type == 0) {
            path.add(b);
        } else if (type != 4) {
            path.add(c);
        }
        // Angles are observed at every station except the far ends that have no angle.
        int a0 = type == 3 ? 1 : 0;
        int angles = type == 0 || type == 1 ? num + 2 : (type == 2 ? num + 1 : num);

        addTitle("未知点点名");
        for (int k = 0; k < num; k++) {
            OneEditView et = new OneEditView(getActivity(), null);
            et.setName((k + 1) + "号未知点点名");
            et.setType(-1);
            if (k < bean.wzdm.size()) {
                et.setET(bean.wzdm.get(k));
            }
            et.et.addTextChangedListener(new GcTextWatcher());
            layout_gc.addView(et);
            et_wzdm.add(et);
        }

        addTitle("水平角β（+左角/-右角）");
        for (int i = 0; i < angles; i++) {
            AngleEditView et = new AngleEditView(getActivity(), null);
            et.setName("β" + (i + 1) + "(" + path.get(a0 + i) + ")");
            if (i < bean.inAngle.size()) {
                et.setAngle(bean.inAngle.get(i));
            }
            et.d.addTextChangedListener(new GcTextWatcher());
            et.f.addTextChangedListener(new GcTextWatcher());
            et.m.addTextChangedListener(new GcTextWatcher());
            layout_gc.addView(et);
            et_angle.add(et);
        }

        addTitle("平距HD(m)");
        for (int i = 0; i < path.size() - 1; i++) {
            OneEditView et = new OneEditView(getActivity(), null);
            et.setName("D" + (i + 1) + "(" + path.get(i) + "→" + path.get(i + 1) + ")");
            if (i < bean.inSide.size()) {
                et.setET(bean.inSide.get(i));
            }
            et.et.addTextChangedListener(new GcTextWatcher());
            layout_gc.addView(et);
            et_side.add(et);
        }
    }

    private static String knownName(DxpclsBean bean, int i, String def) {
        if (i < bean.inC.size() && bean.inC.get(i).name != null && !"".equals(bean.inC.get(i).name)) {
            return bean.inC.get(i).name;
        }
        return def;
    }

    private void addTitle(String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        layout_gc.addView(tv);
    }

    /**
     * 保存输入参数. Blank angles and sides are stored as 0; a page with every angle blank stores
     * no angles, so the calculation asks for them.
     */
    public void bcsql() {
        DxpclsBean bean = DxpcMainActivity.xm_data;
        bean.wzdm.clear();
        for (OneEditView et : et_wzdm) {
            bean.wzdm.add(et.getETStr());
        }
        bean.inAngle.clear();
        boolean empty = true;
        for (AngleEditView et : et_angle) {
            bean.inAngle.add(et.getAngle());
            empty = empty && et.getisEmpty();
        }
        if (empty) {
            bean.inAngle.clear();
        }
        bean.inSide.clear();
        for (OneEditView et : et_side) {
            bean.inSide.add(et.getET());
        }

        //数据有改动时 end 为 0
        if (end != -1) {
            bean.wc = end;
        }
        DxpcMainActivity.bcsql(end, getActivity());
        end = -1;
    }

    @Override
    public void onPause() {
        //保存输入参数
        bcsql();
        super.onPause();
    }

    /**
     * Attached after the fields are filled, so only the user's edits mark the data as changed.
     */
    private class GcTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            end = 0;
        }
    }
}
