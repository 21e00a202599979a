/*
 * Adjusts a closed traverse that starts and ends on the known line from Rxy[0] to Rxy[1].
 * calculate carries that line's azimuth through every observed angle and compares the result with
 * the reverse azimuth to get the angular misclosure, which it spreads evenly over the angles. It
 * then rebuilds the leg increments from the corrected angles and sums them into the coordinate
 * misclosure f. f is spread over the legs in proportion to length before coordinates are chained
 * from Rxy[1]. The output lists are only appended to, never cleared, so each calculation needs a
 * fresh instance.
 */
package com.nortetia.mathcommon.daoxianpingcha;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

// 闭合导线测量平差计算
public class ClosedTraverseLine {

    // 计算结果
    public double mdist, fside, close_k, sum_vb, avg_side, ang_close;
    /**
     * outAngle_c stores each angle as a Point pair: x is the correction, y the corrected angle.
     * outDeltaCoor_c holds per-leg coordinate corrections and outDeltaCoor_e the corrected
     * increments.
     */
    public List<Point> inC = new ArrayList<>(), outCoor = new ArrayList<>(), outDeltaCoor = new ArrayList<>(),
            outDeltaCoor_c = new ArrayList<>(), outDeltaCoor_e = new ArrayList<>(), outAngle_c = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>(), inSide = new ArrayList<>(), outlineAngle = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();
    public Point f;

    /**
     * Rxy needs at least two points, beta one angle per station, and Rdist at least beta.size() -
     * 1 lengths.
     */
    public void calculate(List<Point> Rxy, List<Double> beta, List<Double> Rdist, List<String> wzdm_in) {
        inC = Rxy;
        inAngle = beta;
        inSide = Rdist;
        wzdm = wzdm_in;
        double angle_input = FaiMath.getAngle(Rxy.get(0), Rxy.get(1));
        double angle_inputEnd = FaiMath.getAngle(Rxy.get(1), Rxy.get(0));//起始边的反方位角
        int size = beta.size();
        //进行角度改正和线路方位角计算
        double angle_curr = angle_input;
        // Each step applies previous + angle, then subtracts or adds 180 and wraps into [0, 360):
        // 30 + 200 = 230 becomes 50, while 30 + 90 = 120 becomes 300.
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
        ang_close = angle_curr - angle_inputEnd;//角度闭合差
        if (Math.abs(ang_close) > 350) {
            ang_close = ang_close > 0 ? ang_close - 360 : ang_close + 360;
        }
        // For example, a misclosure of 0.01 over 5 angles adds -0.002 to each angle.
        double f_beta_ave = -ang_close / size;//每个角的平均改正数

        //开始计算 坐标增量 和 闭合差计算及坐标重算
        angle_curr = angle_input;
        outlineAngle.add(angle_input);
        f = new Point(0, 0);//坐标闭合差向量
        mdist = 0.0;
        // Only size - 1 legs are computed; the last angle is corrected and reported but drives no
        // leg.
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
            f.x += Rxy_i.x;//计算出闭合向量
            f.y += Rxy_i.y;
        }
        sum_vb = size * f_beta_ave;//角度改正数总和
        double newAngle_curr = beta.get(size - 1) + f_beta_ave;
        outAngle_c.add(new Point(f_beta_ave, newAngle_curr));//最后一个角的改正数，改正后角度
        outlineAngle.add(angle_inputEnd);
        fside = Math.sqrt(f.x * f.x + f.y * f.y);
        // Ratio of total length to linear misclosure, e.g. 400 / 0.02 = 20000; a zero misclosure
        // gives Infinity.
        close_k = mdist / fside;
        avg_side = mdist / (size - 1);


        double tempcoorx = Rxy.get(1).x;
        double tempcoory = Rxy.get(1).y;
        for (int i = 0; i < size - 1; i++) {
            // The correction is proportional to leg length: with f.x = 0.03, mdist = 300 and a 100
            // m leg, tempx = -0.01.
            double tempx = -f.x * Rdist.get(i) / mdist;
            double tempy = -f.y * Rdist.get(i) / mdist;
            Point Rxy_1 = new Point();
            Rxy_1.x = outDeltaCoor.get(i).x + tempx;
            Rxy_1.y = outDeltaCoor.get(i).y + tempy;
            tempcoorx += Rxy_1.x;//改正后的增量
            tempcoory += Rxy_1.y;
            outCoor.add(new Point(tempcoorx, tempcoory));
            outDeltaCoor_c.add(new Point(tempx, tempy));
            outDeltaCoor_e.add(new Point(Rxy_1.x, Rxy_1.y));
        }

        //为了图形显示的连贯性，outCoor首尾补上已知点
        outCoor.add(0, new Point(Rxy.get(0).x, Rxy.get(0).y));         //起始站点
        outCoor.add(1, new Point(Rxy.get(1).x, Rxy.get(1).y));                         //起始站点
        outCoor.add(new Point(Rxy.get(0).x, Rxy.get(0).y));
        // outCoor now reads Rxy[0], Rxy[1], the adjusted points, then Rxy[0] again; names are
        // applied from index 2, and names past the list end are dropped.
        for (int i = 0; i < wzdm.size(); i++) {
            if (i + 2 >= outCoor.size()) {
                break;
            } else {
                outCoor.get(2 + i).name = wzdm.get(i);
            }
        }

    }
}
