package com.nortetia.mathcommon.daoxianpingcha;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

// 支导线测量计算
public class OpenTraverseLine {
    public double mdist, avg_side;
    public List<Point> inC = new ArrayList<>(), outCoor = new ArrayList<>(), outDeltaCoor = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>(), inSide = new ArrayList<>(), outlineAngle = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();

    /**
     * Rxy.get(0)→Rxy.get(1) is the known starting side. beta holds the angles at P1 and at the
     * unknown points (+左角/-右角), Rdist one side per angle. There is no check and no adjustment.
     * outCoor holds the two known points followed by the computed points.
     */
    public void calculate(List<Point> Rxy, List<Double> beta, List<Double> Rdist, List<String> wzdm_in) {
        inC = Rxy;
        inAngle = beta;
        inSide = Rdist;
        wzdm = wzdm_in;
        double angle_curr = FaiMath.getAngle(Rxy.get(0), Rxy.get(1));//起始边方位角
        int size = beta.size();

        Point Rxy_end = new Point(Rxy.get(1).x, Rxy.get(1).y);
        mdist = 0.0;
        outlineAngle.add(angle_curr);
        for (int i = 0; i < size; i++) {
            Rxy_end = new Point(Rxy_end.x, Rxy_end.y);
            mdist += Rdist.get(i);//总长
            angle_curr = angle_curr + beta.get(i);//转化成方位角
            if (angle_curr >= 180) {
                angle_curr = angle_curr - 180;
            } else {
                angle_curr = angle_curr + 180;
            }
            if (angle_curr >= 360) {
                angle_curr = angle_curr - 360;
            }
            if (angle_curr < 0) {
                angle_curr = angle_curr + 360;
            }
            Point Rxy_i = new Point();
            Rxy_i.x = Rdist.get(i) * Math.cos(Math.toRadians(angle_curr));
            Rxy_i.y = Rdist.get(i) * Math.sin(Math.toRadians(angle_curr));
            Rxy_end.x += Rxy_i.x;
            Rxy_end.y += Rxy_i.y;
            outDeltaCoor.add(Rxy_i);//各边坐标增量
            outCoor.add(Rxy_end);
            outlineAngle.add(angle_curr);//各边方位角
        }
        avg_side = mdist / size;

        //为了图形显示的连贯性，outCoor开头补上已知点
        outCoor.add(0, new Point(Rxy.get(0).x, Rxy.get(0).y));
        outCoor.add(1, new Point(Rxy.get(1).x, Rxy.get(1).y));
        for (int i = 0; i < wzdm.size(); i++) {
            if (i + 2 >= outCoor.size()) {
                break;
            } else {
                outCoor.get(2 + i).name = wzdm.get(i);
            }
        }
    }
}
