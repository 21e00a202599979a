/*
 * Adjusts a traverse fixed only by its two known end points Rxy[0] and Rxy[1], with no measured
 * tie to a known direction. calculate chains the legs from Rxy[0], assuming an azimuth of 0 for
 * the first leg. It then finds the scale k and rotation sita that carry the computed end onto
 * Rxy[1]. That similarity transform, taken about Rxy[0], is applied to each computed point and
 * increment. fside is the signed difference between the computed and known end-to-end lengths.
 */
package com.nortetia.mathcommon.daoxianpingcha;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.ArrayList;
import java.util.List;

// 双定向附合导线测量平差计算
public class DoubleDirectionTraverseLine {
    // 计算结果
    public double mdist, fside, close_k, avg_side, k, sita;
    public List<Point> inC = new ArrayList<>(), outCoor = new ArrayList<>(),
            outDeltaCoor = new ArrayList<>(), outDeltaCoor_e = new ArrayList<>();
    public List<Double> inAngle = new ArrayList<>(), inSide = new ArrayList<>(), outlineAngle = new ArrayList<>();
    public List<String> wzdm = new ArrayList<>();


    /**
     * Rdist holds one more length than beta has angles: the first leg plus one leg per angle.
     */
    public void calculate(List<Point> Rxy, List<Double> beta, List<Double> Rdist, List<String> wzdm_in) {
        inC = Rxy;
        inAngle = beta;
        inSide = Rdist;
        wzdm = wzdm_in;

        double direct = FaiMath.getAngle(Rxy.get(0), Rxy.get(1));//已知边方位角
        double dist_direct = FaiMath.dist(Rxy.get(0), Rxy.get(1));//输入直线长
        int size = beta.size();//待定点数目
        //以0度为假定方位角推算各边
        double angle_curr = 0.0;
        //开始计算 坐标增量
        mdist = Rdist.get(0);//首边长度
        Point Rxy_end = new Point(), Rxy_i = new Point();
        Rxy_i.x = Rdist.get(0) * Math.cos(Math.toRadians(angle_curr));
        Rxy_i.y = Rdist.get(0) * Math.sin(Math.toRadians(angle_curr));
        Rxy_end.x = Rxy.get(0).x + Rxy_i.x;
        Rxy_end.y = Rxy.get(0).y + Rxy_i.y;
        outCoor.add(Rxy_end);
        outlineAngle.add(angle_curr);
        outDeltaCoor.add(Rxy_i);
        for (int i = 0; i < size; i++) {
            // Copying before each step keeps every outCoor entry a separate object, because
            // Rxy_end keeps accumulating and the entries are rewritten in place later.
            Rxy_end = new Point(Rxy_end.x, Rxy_end.y);
            mdist += Rdist.get(i + 1);//总长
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
            Rxy_i = new Point();
            Rxy_i.x = Rdist.get(i + 1) * Math.cos(Math.toRadians(angle_curr));
            Rxy_i.y = Rdist.get(i + 1) * Math.sin(Math.toRadians(angle_curr));
            Rxy_end.x += Rxy_i.x;
            Rxy_end.y += + Rxy_i.y;
            outDeltaCoor.add(Rxy_i);
            outCoor.add(Rxy_end);
            outlineAngle.add(angle_curr);//各边角度
        }
        int count = size+1;
        // count is the number of legs, which is also the number of entries in outCoor and
        // outDeltaCoor.
        avg_side = mdist/count; //待定点数目+1



        double direct_curr = FaiMath.getAngle(Rxy.get(0), Rxy_end);//推算终点的方位角
        double dist_input = FaiMath.dist(Rxy.get(0),Rxy_end);
        fside = dist_input- FaiMath.dist(Rxy.get(0), Rxy.get(1)); //推算长度与已知长度之差
        // fside is signed, so its absolute value keeps close_k positive.
        close_k = mdist/ Math.abs(fside);

        // k and sita carry the computed end onto Rxy[1]; a known direction of 45 and a computed
        // one of 40 give sita = 5.
        k = dist_direct/dist_input;
        sita = direct - direct_curr;//旋转角
        // tempPoint is scratch space only; its values are copied into the outCoor entry so the
        // next pass can reuse it.
        Point tempPoint = new Point();
        //按比例k和旋转角sita，绕第一个已知点变换各点坐标
        for (int i = 0; i < count; i++) {
            tempPoint.x = Rxy.get(0).x + k*(Math.cos(Math.toRadians(sita))*(outCoor.get(i).x- Rxy.get(0).x)
                    -Math.sin(Math.toRadians(sita))*(outCoor.get(i).y- Rxy.get(0).y));
            tempPoint.y = Rxy.get(0).y + k*(Math.sin(Math.toRadians(sita))*(outCoor.get(i).x- Rxy.get(0).x)
                    +Math.cos(Math.toRadians(sita))*(outCoor.get(i).y- Rxy.get(0).y));
            outCoor.get(i).x = tempPoint.x;
            outCoor.get(i).y = tempPoint.y;
            //变换后的坐标增量
            double Dx = outDeltaCoor.get(i).x;
            double Dy = outDeltaCoor.get(i).y;
            double x_delta = k*(FaiMath.cos(sita)*Dx-FaiMath.sin(sita)*Dy);
            double y_delta = k*(FaiMath.sin(sita)*Dx+FaiMath.cos(sita)*Dy);
            outDeltaCoor_e.add(new Point(x_delta,y_delta));
        }
        //为了图形显示的连贯性，outCoor开头补上已知点
        outCoor.add(0,new Point(Rxy.get(0).x, Rxy.get(0).y));
        // Only Rxy[0] is prepended, so names apply from index 1; the last entry is the transformed
        // position of the far end.
        for(int i=0;i<wzdm.size();i++){
            if(i+1>= outCoor.size()){
                break;
            }else {
                outCoor.get(1+i).name = wzdm.get(i);
            }

        }
    }

}
