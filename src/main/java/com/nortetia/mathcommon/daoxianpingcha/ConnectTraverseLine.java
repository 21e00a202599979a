/*
 * Adjusts a connecting traverse between two known lines: the start direction runs from Rxy[0] to
 * Rxy[1] and the end direction from Rxy[2] to Rxy[3], with Rxy[1] and Rxy[2] as the start and end
 * stations. calculate spreads the angular misclosure evenly over the angles and the coordinate
 * misclosure over the legs by length. Here the coordinate misclosure is the chained end point
 * minus the known Rxy[2]. Outputs are appended to public lists, so one instance serves one
 * calculation.
 */
package com.nortetia.mathcommon.daoxianpingcha;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

public class ConnectTraverseLine {

    // 计算结果
    public double mdist, fside, close_k, sum_vb, avg_side, ang_close;
    public Point f;
    public List<Point> inC = new ArrayList<>(), outCoor = new ArrayList<>(), outDeltaCoor = new ArrayList<>(),
            outDeltaCoor_c = new ArrayList<>(), outDeltaCoor_e = new ArrayList<>(), outAngle_c = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>(), inSide = new ArrayList<>(), outlineAngle = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();

    /**
     * Rxy must hold four points; beta holds every angle from the start direction to the end
     * direction, and Rdist at least beta.size() - 1 lengths.
     */
    public void calculate(List<Point> Rxy, List<Double> beta, List<Double> Rdist, List<String> wzdm_in) {
        inC = Rxy;
        inAngle = beta;
        inSide = Rdist;
        wzdm = wzdm_in;
        double angle_input = FaiMath.getAngle(Rxy.get(0), Rxy.get(1));//输入起点
        double angle_inputEnd = FaiMath.getAngle(Rxy.get(2), Rxy.get(3));//输入终点
        int size = beta.size();//使用数组大小
        //进行角度改正和线路方位角计算
        double angle_curr = angle_input;
        // Uses the same azimuth rule as the adjustment loop below: previous + angle, then minus or
        // plus 180, wrapped into [0, 360).
        for (int i = 0; i < size; i++) { // 计算每条边的方位角
            double angle_temp = angle_curr + beta.get(i);
            if (angle_temp >= 180) {
                angle_temp = angle_temp - 180;
            } else {
                angle_temp = angle_temp + 180;
            }
            if (angle_temp >= 360) {
                angle_temp = angle_temp - 360;
            }
            if (angle_temp < 0) {
                angle_temp = angle_temp + 360;
            }
            angle_curr = angle_temp;
        }//执行结束，当前angle_curr为推算的终边方位角，用于计算角度闭合差
        ang_close = angle_curr - angle_inputEnd;// 角度闭合差
        // Differences near ±360 are the same direction across the 0/360 wrap.
        if (Math.abs(ang_close) > 350) {
            ang_close = ang_close > 0 ? ang_close - 360 : ang_close + 360;
        }
        // The negative sign makes the corrections cancel the misclosure, so their total sum_vb
        // equals -ang_close.
        double f_beta_ave = -ang_close / size;//每个角的平均改正数

        //开始计算 坐标增量 和 闭合差计算及坐标重算
        angle_curr = angle_input;
        f = new Point(0, 0);//坐标闭合差向量
        mdist = 0.0;
        outlineAngle.add(angle_input);
        for (int i = 0; i < size - 1; i++) {
            mdist += Rdist.get(i);//总长
            double newAngle_curr = beta.get(i) + f_beta_ave;
            angle_curr = angle_curr + newAngle_curr;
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
            outAngle_c.add(new Point(f_beta_ave, newAngle_curr));//改正数，改正后角度
            outlineAngle.add(angle_curr);//各边角度
            outDeltaCoor.add(Rxy_i);//各边坐标增量
            f.x += Rxy_i.x;//累加坐标增量
            f.y += Rxy_i.y;
        }
        sum_vb = size * f_beta_ave;//角度改正数总和
        double newAngle_curr = beta.get(size - 1) + f_beta_ave;
        outAngle_c.add(new Point(f_beta_ave, newAngle_curr));//改正数，改正后角度
        outlineAngle.add(angle_inputEnd);

        // Adding Rxy[1] - Rxy[2] makes f the computed end minus the known end. E.g. start (1000,
        // 2000), increments (500.04, 299.97) and end (1500, 2300) give f = (0.04, -0.03) and fside
        // 0.05.
        f.x += Rxy.get(1).x - Rxy.get(2).x;//计算闭合向量，附合导线必须。
        f.y += Rxy.get(1).y - Rxy.get(2).y;
        fside = Math.sqrt(f.x * f.x + f.y * f.y);
        close_k = mdist / fside;
        avg_side = mdist / (size - 1);

        double tempcoorx = Rxy.get(1).x;
        double tempcoory = Rxy.get(1).y;
        for (int i = 0; i < size - 1; i++) {
            // Each leg takes -f scaled by its share of the total length, so the corrections sum to
            // -f and the last chained point lands on Rxy[2].
            double tempx = -f.x * Rdist.get(i) / mdist;
            double tempy = -f.y * Rdist.get(i) / mdist;
            Point Rxy_1 = new Point();
            Rxy_1.x = outDeltaCoor.get(i).x + tempx;
            Rxy_1.y = outDeltaCoor.get(i).y + tempy;//每边的改正后增量
            tempcoorx += Rxy_1.x;
            tempcoory += Rxy_1.y;
            outCoor.add(new Point(tempcoorx, tempcoory));
            outDeltaCoor_c.add(new Point(tempx, tempy));
            outDeltaCoor_e.add(new Point(Rxy_1.x, Rxy_1.y));
        }
        //为了图形显示的连贯性，outCoor首尾补上已知点
        outCoor.add(0, new Point(Rxy.get(0).x, Rxy.get(0).y));         //起始站点
        outCoor.add(1, new Point(Rxy.get(1).x, Rxy.get(1).y));                         //起始站点
        // The far known point Rxy[3] closes the displayed line; names start at index 2, after the
        // two known start points.
        outCoor.add(new Point(Rxy.get(3).x, Rxy.get(3).y));

        for (int i = 0; i < wzdm.size(); i++) {
            if (i + 2 >= outCoor.size()) {
                break;
            } else {
                outCoor.get(2 + i).name = wzdm.get(i);
            }
        }
    }
}
