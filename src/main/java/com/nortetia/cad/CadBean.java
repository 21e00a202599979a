/*
 * Models one drawing element of type 0, 1 or 2: a named point, or a circular curve between two
 * points with a radius and a turn sign. The curve constructor passes the chord to Circle_Center,
 * which picks one of two candidate centres by testing it against the tangent intersection from JD.
 * From that centre it then derives the arc angles, bounding rectangle, text angles and arc
 * midpoint. getAngle supplies the directions, in degrees from 0 to 360. csh later walks an ordered
 * element list and rewrites the text angles of consecutive points, using the turn sign of the
 * latest curve seen.
 */
package com.nortetia.cad;

import android.graphics.RectF;

import java.util.List;

public class CadBean {
    //点或者圆曲线 0点 1圆曲线 2地物
    public int type = 0;

    //点坐标
    public double x1,y1;

    //    圆曲线元素坐标
    public double
            xo = 0,
            yo = 0,
            xJD = 0,
            yJD = 0,
            textAngle_JD = 0;
    public String namejd = "";
    public double
            textAngle_1 = 0,//圆曲线前
            textAngle_2 = 0;//圆曲线后
    public String
            name1 = "",
            name2 = "";
    /**
     * x2,y2 is the curve end point, and left/top/right/bottom bound the full circle around xo,yo.
     */
    public double
            x2, y2,
//            圆曲线 半径，偏转象限，弧起始角度，弧终止角度，弧划过角度,
            dRadius,
            pzxs,
            arcStartAngle, arcEndAngle, arcSweepAngle,//弧起始角度，弧终止角度，弧划过角度
            left, top, right, bottom;
    public RectF arcRect;
    public double x3, y3;//弧中点


    /**
     * Takes y before x, like the curve constructor; x2, y2 and all curve fields keep their
     * defaults.
     */
    public CadBean(double y1,double x1,String name1,int type) {
        this.type = type;
        this.x1 = x1;
        this.y1 = y1;
        this.name1 = name1;
    }

    /**
     * Arguments come as (y, x) pairs for start, end and intersection; an intersection of (0,0)
     * makes JD compute it from the tangents. Circle_Center must run first because every later step
     * reads xo and yo.
     */
    public CadBean(double ya, double xa, double yb, double xb, double radius, double pz, String name1, String name2, double yJd, double xJd, String namejd) {
        this.type = 1;
        this.x1 = xa;
        this.y1 = ya;
        this.x2 = xb;
        this.y2 = yb;
        dRadius = radius;
        pzxs = pz;
        this.name1 = name1;
        this.name2 = name2;
        this.namejd = namejd;
        Circle_Center(xa, ya, xb, yb, yJd, xJd, dRadius, pzxs);

        arcStartAngle = getAngle(xo, yo, x1, y1);
        arcEndAngle = getAngle(xo, yo, x2, y2);
        double g = xo;
        double h = yo;
        double cntrAX = x1;
        double cntrAY = y1;
        double intrAX = x2;
        double intrAY = y2;
        // Sweep magnitude is the angle between the radii to start and end via the dot product, so
        // it lies in 0..180; O=(0,0), A=(1,0), B=(0,1) gives acos(0)=90.
        arcSweepAngle = Math.toDegrees(Math.acos(((cntrAX - g) * (intrAX - g) + (cntrAY - h) * (intrAY - h)) / Math.sqrt(((cntrAX - g) * (cntrAX - g) + (cntrAY - h) * (cntrAY - h)) * ((intrAX - g) * (intrAX - g) + (intrAY - h) * (intrAY - h)))));
        // A pzxs of 1 makes the sweep negative, so the same example becomes -90.
        arcSweepAngle *= (pzxs == 1) ? -1 : 1;

        left = xo - dRadius;
        top = yo - dRadius;
        right = xo + dRadius;
        bottom = yo + dRadius;
        // JD then runs again with the chosen centre, replacing the intersection Circle_Center
        // computed from its first candidate.
        arcRect = new RectF((float) left, (float) top, (float) right, (float) bottom);
//        交点坐标确定
        JD(xa, ya, xb, yb, yJd, xJd, xo, yo, pzxs);
        // Label angles are the tangent directions A to JD and JD to B, minus pzxs*90 degrees.
        textAngle_1 = getAngle(x1, y1, xJD, yJD) - pzxs * 90;
        textAngle_2 = getAngle(xJD, yJD, x2, y2) - pzxs * 90;
        // Arc midpoint at start angle plus half the signed sweep; start 0 and sweep -90 put it at
        // -45 degrees, i.e. (xo+0.707r, yo-0.707r).
        x3 = xo + dRadius * Math.cos(Math.toRadians(arcStartAngle + arcSweepAngle / 2));
        y3 = yo + dRadius * Math.sin(Math.toRadians(arcStartAngle + arcSweepAngle / 2));

    }

    /**
     * Direction from a to b in degrees counter-clockwise from +x, in [0,360). Axis cases are
     * handled before atan to avoid dividing by zero; identical points fall into x==0 and return
     * 270.
     */
    public static double getAngle(double xa, double ya, double xb, double yb) {
        double x, y, z;
        x = xb - xa;
        y = yb - ya;
        if (x == 0) {
            return (y > 0) ? 90 : 270;
        }
        if (y == 0) {
            return (x > 0) ? 0 : 180;
        }
        z = Math.atan(y / x) * 180 / Math.PI;

        // atan only yields -90..90, so the sign of x fixes the quadrant: (-1,-1) gives 45 then
        // 225, (1,-1) gives -45 then 315.
        if (z > 0) {
            if (x < 0) {
                z = 180 + z;
            }
        } else if (x < 0) {
            z = 180 + z;
        } else {
            z = 360 + z;
        }
        return z;
    }

    /**
     * Changes textAngle_1 and textAngle_2 of the list's elements in place and returns the same
     * list.
     */
    public static List<CadBean> csh(List<CadBean> cadBeanList) {
        // Set if any element is not type 2; an empty list or one of only type 2 elements is
        // returned untouched.
        boolean visable = false;
        for (int i = 0; i < cadBeanList.size(); i++) {
            if (cadBeanList.get(i).type != 2) {
                visable = true;
                continue;
            }
        }
        if (visable == true) {

            int j = 0;
            // Turn sign of the most recent curve; before any curve it is -1, so angles become
            // direction plus 90.
            double pz = -1;
            for (int i = 0; i < cadBeanList.size(); i++) {
                CadBean cadBean = cadBeanList.get(i);
                if (cadBean.type == 1) {
                    pz = cadBean.pzxs;
                    // j walks the elements from just after the previous curve up to this one,
                    // pairing each with its successor.
                    for (; j < i; j++) {
                        CadBean cadBean1 = cadBeanList.get(j); //j
                        CadBean cadBean2 = cadBeanList.get(j + 1);
                        // Neighbours before the curve share the direction from the first to the
                        // second.
                        if (j + 1 != i) {
//                            测试字体方向
                            cadBean1.textAngle_1 = cadBean2.textAngle_1 = getAngle(cadBean1.x1, cadBean1.y1, cadBean2.x1, cadBean2.y1) - pz * 90;
                        }
                        // When the successor is type 2, the current element is aimed at the
                        // curve's start point and the curve's textAngle_1 at that successor,
                        // overriding the value set above.
                        if (cadBean1.type != 2 && cadBean2.type == 2) {
                            cadBean1.textAngle_1 = getAngle(cadBean1.x1, cadBean1.y1, cadBeanList.get(i).x1, cadBeanList.get(i).y1) - pz * 90;
                            cadBeanList.get(i).textAngle_1 = getAngle(cadBeanList.get(i).x1, cadBeanList.get(i).y1, cadBean2.x1, cadBean2.y1) - pz * 90;
                        }
                        // The element just before the curve and the curve's textAngle_2 take the
                        // direction from that element to the curve's end point, replacing the
                        // constructor's value.
                        if (j + 1 == i) {
                            cadBean1.textAngle_1 = cadBean2.textAngle_2 = getAngle(cadBean1.x1, cadBean1.y1, cadBean2.x2, cadBean2.y2) - pz * 90;
                        }
                    }
                    // Restarts after the curve so it is never the first of a pair.
                    j = i + 1;
                }
                // At the last index the points after the final curve are paired the same way; if
                // the last element is itself a curve, j is already past i and nothing runs.
                if (i == cadBeanList.size() - 1) {
                    for (; j < i; j++) {
                        CadBean cadBean1 = cadBeanList.get(j); //j
                        CadBean cadBean2 = cadBeanList.get(j + 1);
//                            测试字体方向
                        cadBean1.textAngle_1 = cadBean2.textAngle_1 = getAngle(cadBean1.x1, cadBean1.y1, cadBean2.x1, cadBean2.y1) - pz * 90;
                    }
                }
            }
            return cadBeanList;
        }
        return cadBeanList;
    }

    //交点坐标确定
    public void JD(double x1, double y1, double x2, double y2, double yJD, double xJD, double xo, double yo, double pzxs) {
//            交点坐标确定
        if (xJD == 0 && yJD == 0) {
            // Without a given intersection, it is the crossing of the two tangents, each
            // perpendicular to its radius: (P-A)·(O-A)=0 and (P-B)·(O-B)=0 solved by Cramer's
            // rule. Parallel radii give a zero denominator.
            this.xJD = ((x1 * (xo - x1) + y1 * (yo - y1)) * (yo - y2) - (x2 * (xo - x2) + y2 * (yo - y2)) * (yo - y1)) / ((yo - y2) * (xo - x1) - (xo - x2) * (yo - y1));
            // y is back-substituted into the first tangent equation, so yo equal to y1 leaves a
            // zero divisor.
            this.yJD = ((x1 * (xo - x1) + y1 * (yo - y1)) - this.xJD * (xo - x1)) / (yo - y1);
        } else {
            this.xJD = xJD;
            this.yJD = yJD;
        }
        // Chord direction plus pzxs*90 degrees.
        textAngle_JD = getAngle(x1, y1, x2, y2) + pzxs * 90; //在交点连线测试

    }

    //    圆心确定
    public void Circle_Center(double xa, double ya, double xb, double yb, double yJD, double xJD, double dRadius, double pzxs) {
//            圆心确定
        double x1 = xa, y1 = ya, x2 = xb, y2 = yb;
        // Finds the two centres at distance dRadius from both ends, then keeps the one on the side
        // pzxs asks for. Coincident ends, a chord longer than the diameter, or a pzxs other than 1
        // or -1 leave xo and yo unchanged.
        double distance = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        // 两点重合
        if (distance == 0) {
            return;
        }
        // 两点距离超过直径时无法生成圆曲线
        if (distance <= dRadius * 2) {
            double xo1, xo2, yo1, yo2;
            //两点在一条直线
            if ((y2 - y1) == 0) {
                // The slope is zero here, so the bisector formula below is skipped.
                xo1 = xo2 = (x1 + x2) / 2D;
                // Horizontal chord: the centres sit straight above and below the midpoint at
                // sqrt(r² - d²/4); r=5 with chord 8 gives ±3.
                yo1 = y1 + Math.sqrt((dRadius * dRadius) - (x1 - x2) * (x1 - x2) / 4);
                yo2 = y2 - Math.sqrt((dRadius * dRadius) - (x1 - x2) * (x1 - x2) / 4);
            } else if ((x2 - x1) == 0) {
                // The slope is undefined here, so the bisector formula below is skipped.
                yo1 = yo2 = (y1 + y2) / 2D;
                // Vertical chord: the same offset applied along x.
                xo1 = x1 + Math.sqrt((dRadius * dRadius) - (y1 - y2) * (y1 - y2) / 4);
                xo2 = x2 - Math.sqrt((dRadius * dRadius) - (y1 - y2) * (y1 - y2) / 4);
            } else {
                //中垂线方程的斜率
                double k = -1 / ((y2 - y1) / (x2 - x1));
                // The bisector through midpoint (x,y) with slope k is intersected with the circle
                // of radius dRadius around A, giving a quadratic in the centre's x.
                double x = (x1 + x2) / 2;
                double y = (y1 + y2) / 2;
                double a = k * k + 1;
                double b = -2D * x - k * k * (x1 + x2);
                double c = x * x + k * k * (x1 + x2) * (x1 + x2) / 4 - (dRadius * dRadius - ((x - x1) * (x - x1) + (y - y1) * (y - y1)));
                xo1 = ((-1) * b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
                xo2 = ((-1) * b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
                // Each root is put back on the bisector to get its y.
                yo1 = Y_Coordinates(x, y, k, xo1);
                yo2 = Y_Coordinates(x, y, k, xo2);
            }
//    左转的圆就是圆曲线在前方向向量的右边     pzxs=1;
            JD(x1, y1, x2, y2, yJD, xJD, xo1, yo1, this.pzxs);
            if (pzxs == 1) {
                // Cross product of (O1-A) and (JD-A): positive when the first candidate lies right
                // of the direction from A to JD, which pzxs 1 requires; otherwise the second
                // candidate is taken.
                if ((this.yJD - y1) * (xo1 - x1) + -(this.xJD - x1) * (yo1 - y1) > 0) {
                    this.xo = xo1;
                    this.yo = yo1;
                } else {
                    this.xo = xo2;
                    this.yo = yo2;
                }
            }
//    右转的圆就是圆曲线在前方向向量的左边
            if (pzxs == -1) {
                // For pzxs -1 the first candidate is kept only when it lies left of that
                // direction, the negative side of the same product.
                if ((this.yJD - y1) * (xo1 - x1) + -(this.xJD - x1) * (yo1 - y1) < 0) {
                    this.xo = xo1;
                    this.yo = yo1;
                } else {
                    this.xo = xo2;
                    this.yo = yo2;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Space-separated text of the element's fields.
        String s = "";
        s += type + " "
                + x1 + " "
                + y1 + " "
                + x2 + " "
                + y2 + " "
                + dRadius + " "
                + pzxs + " "
                + xo + "  "
                + yo + " "
                + arcStartAngle + " "
                + arcEndAngle + arcSweepAngle + " "
                + xJD + " "
                + yJD + " "
                + textAngle_JD + " "
                + textAngle_1 + " "
                + textAngle_2 + " ";
        return s;
    }

    /**
     * Point on the line through (x0,y0) with slope k at abscissa x.
     */
    public double Y_Coordinates(double x0, double y0, double k, double x) {
        return k * x - k * x0 + y0;
    }

}
