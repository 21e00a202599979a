/*
 * Adjusts a closed run of height differences from its segment distances and end elevations. It
 * computes the closing error and its tolerance, then splits corrections across segments in
 * proportion to distance and produces corrected differences and running elevations. The
 * constructor stores the given lists and runs js at once, so every result is ready on return. js
 * can be called again after the inputs change.
 */
package com.nortetia.daoluceliang.szcljspc.beans;

import java.util.ArrayList;
import java.util.List;

public class SzjspcLBean {
    public int type;//0观测距离，1平差距离

    public int ff;//平差方法

    public List<String> name = new ArrayList<>();
    public List<Double> L_n = new ArrayList<>();//距离

    public List<Double> h = new ArrayList<>();//高差
    public List<Double> V = new ArrayList<>();//高差改正数(单位mm)
    public double sum_V;
    public List<Double> hV = new ArrayList<>();//高差改正后

    public double gcH_start;//开始高程
    public double gcH_end;//结束高程
    public List<Double> gcH = new ArrayList<>();//高程

    public double sum_L;//距离求和
    public double sum_h;//高差求和
    public double fh;//高差闭合差(单位mm)
    public double xc;//限差(单位mm)

    public SzjspcLBean(int type, int ff, List<String> name, List<Double> L_n, List<Double> h, double gcH_start, double gcH_end) {
        this.type = type;
        this.ff = ff;
        this.name = name;
        this.L_n = L_n;
        this.h = h;
        this.gcH_start = gcH_start;
        this.gcH_end = gcH_end;
        js();
    }

    public void js() {
        V = new ArrayList<>();
        hV = new ArrayList<>();
        gcH = new ArrayList<>();
        sum_L = sumList(L_n);
        sum_h = sumList(h);
        // The tolerance is set only for observed distances and the listed ff codes, as a
        // coefficient times the square root of sum_L. For example, ff 0 with sum_L 4 gives 24.
        // Otherwise xc keeps its previous value, which is 0 on a new bean, and xz then returns
        // false.
        if (type == 0) {
            switch (ff) {
                case 0:
                case 11:
                    xc = 12 * Math.sqrt(sum_L);
                    break;
                case 1:
                case 2:
                case 12:
                    xc = 20 * Math.sqrt(sum_L);
                    break;
                case 3:
                case 4:
                case 9:
                    xc = 2 * Math.sqrt(sum_L);
                    break;
                case 5:
                case 6:
                case 10:
                    xc = 4 * Math.sqrt(sum_L);
                    break;
            }
        }
        fh = (sum_h - (gcH_end - gcH_start)) * 1000;
        for (int i = 0; i < L_n.size(); i++) {
            // Example: start 10, end 12, h 1.005 and 0.998, L 1 and 2. Then fh is 3, V is -1 and
            // -2, hV is 1.004 and 0.996, and gcH is 10, 11.004, 12.000, 12. A zero sum_L yields
            // NaN or infinite corrections.
            V.add(-(fh * L_n.get(i) / sum_L));
        }
        sum_V = sumList(V);
        for (int i = 0; i < h.size() && i < V.size(); i++) {
            hV.add(h.get(i) + V.get(i) / 1000);
        }
        gcH.add(gcH_start);
        for (int i = 0; i < hV.size(); i++) {
            gcH.add(gcH.get(i) + hV.get(i));
        }
        // gcH_end is appended after the computed elevations, so gcH has hV.size() + 2 entries.
        gcH.add(gcH_end);
    }

    public boolean xz() {
        double gcc = Math.abs(fh);
        return gcc < xc;
    }

    public double sumList(List<Double> l) {
        double h = 0;
        for (int i = 0; i < l.size(); i++) {
            h += l.get(i);
        }
        return h;
    }
}
