/*
 * Holds one station of the stake-sighting levelling used by methods 13 and 14. It stores the
 * backsight hshm, the foresight qshm, the start height qdgc and a list of intermediate sightings.
 * Each calculation takes gc_ff: under method 13 the readings are in millimetres and differences
 * are divided by 1000, otherwise they are used as stored. houqian and houzhong give a reading
 * difference and the height it leads to. bhc compares houqian's height with cdzdgc.
 */
package com.nortetia.shuizhunceliang.beans;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

public class SzZpclBean {

    public List<ZsdianBean> zsdianBeans = new ArrayList<>();

    public int jl_no; // 测站编号
    public String qsname="";
    public long date;// 日期
    public double cdzdgc;
    public double hshm; //   后视读数
    public double hsj;
    public double qshm; //   前视读数
    public double qsj;
    public double Eh;
    public double gzs;
    public List<Double> gzhgc = new ArrayList<>() ;
    public double En;
    public double ED;
    public double qdgc; //   起点高程
    public double xc;

    /**
     * The argument becomes zhtype of the single sighting the station starts with, so the list is
     * never empty after construction.
     */
    public SzZpclBean(int ff) {
        ZsdianBean zsdianBean = new ZsdianBean(ff);
        zsdianBeans.add(zsdianBean);
    }

    public double bhc(int gc_ff){
        // Result is in thousandths of the height unit. Example with method 13: qdgc 10.000, hshm
        // 1500, qshm 1200 gives 0.300, and with cdzdgc 10.298 the result is (10.300 − 10.298) ×
        // 1000 = 2.0.
        return (qdgc +houqian(gc_ff).x - cdzdgc)*1000;
    }

    // 视线高程，方法13时读数以毫米计
    public double sxgc(int gc_ff){
        if (gc_ff == 13) {
            return qdgc + (hshm / 1000);

        }
        return qdgc + hshm;
    }

//    后视与前视读数之差(x)及由此得到的高程(y)
    public Point houqian(int gc_ff){
        Point point = new Point();
        point.x = hshm - qshm;
        if (gc_ff == 13) {
            point.x = point.x/1000;
        }
        point.y = qdgc + point.x;
        return point;
    }
//    后视与中视读数之差(x)及由此得到的高程(y)
public Point houzhong(int gc_ff, ZsdianBean zsdianBean){
    Point point = new Point();
    point.x = hshm - zsdianBean.zshm;
    if (gc_ff == 13) {
        point.x = point.x/1000;
    }
    point.y = qdgc + point.x;
    return point;
}

    public static class ZsdianBean {
        public double zh; // 桩号
        public double zhtype=1;
        public double zshm; // 中视读数

        public ZsdianBean(int ff) {
            zhtype = ff;
        }
        public String getZH(String s) {
            StringBuilder  sb = new StringBuilder();
            // zhtype 1 adds no prefix, 0 adds "Z" and any other value adds "Y". The prefix, s and
            // "K" form the format passed to FaiMath.getZH with zh.
            sb.append(zhtype == 1?"":zhtype == 0?"Z":"Y");
            sb.append(s);
            sb.append("K");
            return  FaiMath.getZH(sb.toString(),zh);

        }
    }
}
