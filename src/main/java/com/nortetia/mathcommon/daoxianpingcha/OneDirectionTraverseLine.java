/*
 * Adjusts a traverse with a known start direction from Rxy[0] to Rxy[1] and a known end point
 * Rxy[2] but no end direction. calculate chains the legs from Rxy[1] using the observed angles and
 * takes the coordinate misclosure as the computed end minus Rxy[2]. It then scales by k and
 * rotates by sita about Rxy[1] so the computed end falls on Rxy[2], rewriting each outCoor point
 * in place. The misclosure figures describe the unadjusted chain.
 */
package com.nortetia.mathcommon.daoxianpingcha;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

// 单定向附合导线测量平差计算
public class OneDirectionTraverseLine {
    public double avg_side, mdist, k, sita, fside;
    /**
     * Held as an int, so the ratio is truncated, e.g. mdist 600 over fside 0.04 gives 15000; a
     * zero misclosure yields Infinity, which the cast turns into Integer.MAX_VALUE.
     */
    public int close_k;
    public Point f;
    public List<Point> inC = new ArrayList<>(), outCoor = new ArrayList<>(), outDeltaCoor = new ArrayList<>(), outDeltaCoor_e = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>(), inSide = new ArrayList<>(), outlineAngle = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();

    /**
     * beta and Rdist need one entry per leg; the number of legs is taken from beta.size().
     */
    public void calculate(List<Point> Rxy, List<Double> beta, List<Double> Rdist, List<String> wzdm_in) {

        inC = Rxy;
        inAngle = beta;
        inSide = Rdist;
        wzdm = wzdm_in;
        double direct = FaiMath.getAngle(Rxy.get(0), Rxy.get(1));//输入起点
        // This is the chord direction from the start station to the known end point, the target of
        // the rotation.
        double direct_end = FaiMath.getAngle(Rxy.get(1), Rxy.get(2));//已知终边方位角
        double dist_direct = FaiMath.dist(Rxy.get(1), Rxy.get(2));//输入直线长
        int size = beta.size();//待定点数目

        //开始计算 坐标增量 和 闭合差计算及坐标重算
        Point Rxy_end = new Point(inC.get(1).x, inC.get(1).y);
        f = new Point(0, 0);//坐标闭合差向量
        mdist = 0.0;
        double angle_curr = direct;
        outlineAngle.add(angle_curr);
        for (int i = 0; i < size; i++) {
            // A fresh copy per leg keeps each outCoor entry separate, so the in-place transform
            // below moves each point once.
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
            outDeltaCoor.add(Rxy_i);
            outCoor.add(Rxy_end);
            outlineAngle.add(angle_curr);//各边角度
        }
        f.x += Rxy_end.x - Rxy.get(2).x;//计算闭合向量
        f.y += Rxy_end.y - Rxy.get(2).y;
        fside = Math.sqrt(f.x * f.x + f.y * f.y);
        close_k = (int) (mdist / fside);

        double direct_curr = FaiMath.getAngle(Rxy.get(1), Rxy_end);//推算终点的方位角
        double dist_input = FaiMath.dist(Rxy.get(1), Rxy_end);
        k = dist_direct / dist_input;
        sita = direct_end - direct_curr;//旋转角
        for (int i = 0; i < size; i++) {
            // tempPoint is the outCoor entry itself, so assigning its fields adjusts the stored
            // point.
            Point tempPoint = outCoor.get(i);
            double oldDx = tempPoint.x - Rxy.get(1).x;
            double oldDy = tempPoint.y - Rxy.get(1).y;
            tempPoint.x = Rxy.get(1).x + k * (FaiMath.cos(sita) * oldDx
                    - FaiMath.sin(sita) * oldDy);
            tempPoint.y = Rxy.get(1).y + k * (FaiMath.sin(sita) * oldDx
                    + FaiMath.cos(sita) * oldDy);

            //变换后的坐标增量
            double Dx = outDeltaCoor.get(i).x;
            double Dy = outDeltaCoor.get(i).y;
            double x_delta = k * (FaiMath.cos(sita) * Dx - FaiMath.sin(sita) * Dy);
            double y_delta = k * (FaiMath.sin(sita) * Dx + FaiMath.cos(sita) * Dy);
            outDeltaCoor_e.add(new Point(x_delta, y_delta));
        }

        avg_side = mdist / size; //待定点数目

        //为了图形显示的连贯性，outCoor开头补上已知点
        outCoor.add(0, new Point(Rxy.get(0).x, Rxy.get(0).y));         //起始站点
        // Names start at index 2, after the two known start points; no known end point is
        // appended.
        outCoor.add(1, new Point(Rxy.get(1).x, Rxy.get(1).y));                         //起始站点
        for (int i = 0; i < wzdm.size(); i++) {
            if (i + 2 >= outCoor.size()) {
                break;
            } else {
                outCoor.get(2 + i).name = wzdm.get(i);
            }
        }
    }
}
