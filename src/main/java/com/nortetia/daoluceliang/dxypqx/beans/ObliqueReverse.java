/*
 * Finds where a side line (a point sideX/sideY and a bearing from putData) crosses the alignment
 * element in the CurveDataBean, and writes that crossing's mileage, tangent bearing and
 * coordinates into interDataBean. obliqueReversehandler picks a straight, circular or spiral
 * solver by comparing startR and endR, with 1E30 standing for an infinite radius. The circle and
 * spiral paths share the x1/y1/x2/y2 roots written by circleInterXY. The spiral path refines a
 * guess through repeated calSpiralXY calls. A mileage of Math.PI marks a crossing that lies off
 * the element.
 */
package com.nortetia.daoluceliang.dxypqx.beans;

import com.nortetia.java.bean.Point;
import com.nortetia.java.util.FaiMath;

import java.util.HashMap;

public class ObliqueReverse {
    /**
     * Two candidate circle points written by circleInterXY and read back by the handler; all four
     * are NaN when the side line misses the circle.
     */
    private double x1, y1, x2, y2;

    /**
     * Filled only by the spiral path, keyed by mileage.
     */
    HashMap<Double, InterDataBean> obMap;

    /**
     * Public result holder; the constructor replaces the instance created by this initializer.
     */
    public InterDataBean interDataBean = new InterDataBean();

    ObliqueReversePutData putData;

    private CurveDataBean dataBean;

    public ObliqueReverse(CurveDataBean dataBean, ObliqueReversePutData putData) {
        this.dataBean = dataBean;
        this.putData = putData;
        this.interDataBean = new InterDataBean();
        // The station comes from dataBean.kzdBean, so the station angle and distance in the result
        // are measured from that point.
        interDataBean.setSt(new Point(dataBean.kzdBean.x, dataBean.kzdBean.y));
        obMap = new HashMap<>();
    }

    /**
     * Nothing is returned: callers read interDataBean afterwards and treat a mileage of Math.PI as
     * no crossing. X/Y are never cleared, so on the no-crossing paths they keep whatever was last
     * written.
     */
    public void obliqueReversehandler() {

        //直线
        if (dataBean.getStartR() == dataBean.getEndR() && dataBean.getStartR() == 1E30) {
            //反算条件2:起始方位角与偏角产生直线,与斜距方位角产生直线,两条直线相交

            if (dataBean.getStartAzimuth() == 0 || dataBean.getStartAzimuth() == 180) {
                //当起始方位角为0或180 时直线为y=源Y
                if (putData.getSideBearing() == 90 || putData.getSideBearing() == 270) {
                    // Bearings here run from the x axis, with x following cos and y following sin.
                    // So a side bearing of 90/270 is the line x = sideX, and the crossing (sideX,
                    // startY) is found without tan, which is unbounded there.
                    interDataBean.setInterX(putData.getSideX());
                    interDataBean.setInterY(dataBean.getStartY());
                } else {
                    // Side line y = tan·(x − sideX) + sideY with y = startY gives x = sideX +
                    // (startY − sideY)/tan, written here in combined form.
                    double tan = Math.tan(Math.toRadians(putData.getSideBearing()));
                    double x = tan * putData.getSideX() + dataBean.getStartY() - putData.getSideY();
                    x /= tan;
                    interDataBean.setInterX(x);
                    interDataBean.setInterY(dataBean.getStartY());
                }
            } else if (dataBean.getStartAzimuth() == 90 || dataBean.getStartAzimuth() == 270) {
                //当起始方位角为90 或270时直线为x=源X
                if (putData.getSideBearing() == 0 || putData.getSideBearing() == 180) {
                    interDataBean.setInterX(dataBean.getStartX());
                    interDataBean.setInterY(putData.getSideY());
                } else {
                    double tan=Math.tan(Math.toRadians(putData.getSideBearing()));
                    // Alignment is x = startX; putting that into the side line's point-slope form
                    // gives y.
                    double y= tan*(dataBean.getStartX()-putData.getSideX())+putData.getSideY();
                    interDataBean.setInterX(dataBean.getStartX());
                    interDataBean.setInterY(y);
                }
            } else {
                if(putData.getSideBearing()==0||putData.getSideBearing()==180){
                    double tan=Math.tan(Math.toRadians(dataBean.getStartAzimuth()));
                    // Side line is y = sideY; solving the alignment's y = tan·(x − startX) +
                    // startY for that y gives x.
                    double x=(dataBean.getStartX()*tan-dataBean.getStartY()+putData.getSideY())/tan;
                    interDataBean.setInterX(x);
                    interDataBean.setInterY(putData.getSideY());
                }else if(putData.getSideBearing()==90||putData.getSideBearing()==270){
                    double y=Math.tan(Math.toRadians(dataBean.getStartAzimuth()))*(putData.getSideX()-dataBean.getStartX())+dataBean.getStartY();
                    interDataBean.setInterX(putData.getSideX());
                    interDataBean.setInterY(y);
                }else{
                    double tan=Math.tan(Math.toRadians(putData.getSideBearing()));
                    double tan1=Math.tan(Math.toRadians(dataBean.getStartAzimuth()));
                    // Equating both point-slope forms gives x. Example: start (0,0) at 45° and
                    // side point (10,0) at 135° (tan −1) give x = −10/−2 = 5 and y = −1·(5 − 10) =
                    // 5, i.e. (5,5).
                    double x= (putData.getSideX() * tan - dataBean.getStartX() * tan1 + dataBean.getStartY() - putData.getSideY())/ (tan - tan1);
                    double y=tan*(x-putData.getSideX())+putData.getSideY();
                    interDataBean.setInterX(x);
                    interDataBean.setInterY(y);
                }
            }
            // Turns the crossing into a mileage; needs interX/interY from one of the branches
            // above.
            lineInterZ();
        } else if (dataBean.getStartR() == dataBean.getEndR() && dataBean.getStartR() < 1E30) {
            //圆曲线
            circleInterXY(dataBean.getStartR());
            // Each root becomes a mileage and tangent bearing, or z = Math.PI if it falls outside
            // the arc's sweep.
            Pointzj pz1 = selcircleInterXY(x1, y1);
            Pointzj pz2 = selcircleInterXY(x2, y2);
            // Neither root lies on the arc: only the mileage marker is set, and the bearing and
            // coordinates stay as they were.
            if (pz1.z == Math.PI && pz2.z == Math.PI) {
                interDataBean.setInterMileage(Math.PI);
                return;
            }
            // Exactly one root on the arc: take its mileage, bearing and coordinates.
            if (pz1.z != Math.PI && pz2.z == Math.PI) {
                interDataBean.setInterMileage(pz1.z);
                interDataBean.setInterBearing(pz1.j);
                interDataBean.setInterX(x1);
                interDataBean.setInterY(y1);
            }
            if (pz1.z != Math.PI && pz2.z == Math.PI) {
                interDataBean.setInterMileage(pz1.z);
                interDataBean.setInterBearing(pz1.j);
                interDataBean.setInterX(x1);
                interDataBean.setInterY(y1);
            }
            if (pz1.z == Math.PI && pz2.z != Math.PI) {
                interDataBean.setInterMileage(pz2.z);
                interDataBean.setInterBearing(pz2.j);
                interDataBean.setInterX(x2);
                interDataBean.setInterY(y2);
            }
            if (pz1.z != Math.PI && pz2.z != Math.PI) {
                // Both roots on the arc: the one nearer the side point wins, as the note on
                // circleInterXY describes.
                if (FaiMath.dist(putData.getSideX(), putData.getSideY(), x1, y1) < FaiMath.dist(putData.getSideX(), putData.getSideY(), x2, y2)) {
                    interDataBean.setInterX(x1);
                    interDataBean.setInterY(y1);
                    interDataBean.setInterMileage(pz1.z);
                    interDataBean.setInterBearing(pz1.j);
                } else {
                    interDataBean.setInterMileage(pz2.z);
                    interDataBean.setInterBearing(pz2.j);
                    interDataBean.setInterX(x2);
                    interDataBean.setInterY(y2);
                }
            }
            return;
        } else {
            //缓和曲线
            circleInterXY(dataBean.getArcR());
            double x;
            double y;
            // A circle of radius getArcR() about (oX, oY) gives two candidates; the one nearer the
            // side point seeds the spiral search.
            if (FaiMath.dist(putData.getSideX(), putData.getSideY(), x1, y1) < FaiMath.dist(putData.getSideX(), putData.getSideY(), x2, y2)) {
                x = x1;
                y = y1;
            } else {
                x = x2;
                y = y2;
            }
            // A is the bearing from the element start to the candidate, taken relative to
            // startAzimuth. B is the same from the element end, relative to endAzimuth. Each is
            // wrapped by one turn toward [0, 360).
            double A = FaiMath.getAngle(dataBean.getStartX(), dataBean.getStartY(), x, y) - dataBean.getStartAzimuth();
            if (A < 0) {
                A += 360;
            }
            if (A >= 360) {
                A -= 360;
            }
            double B = FaiMath.getAngle(dataBean.getEndX(), dataBean.getEndY(), x, y) - dataBean.getEndAzimuth();
            if (B < 0) {
                B += 360;
            }
            if (B >= 360) {
                B -= 360;
            }
            // The candidate must lie ahead of the start (A within 90° of the start bearing) and
            // behind the end (B between 90° and 270°). Example: A = 10 and B = 175 pass, while B =
            // 30 means it lies past the end.
            if ((A > 90 && A < 270) || (B < 90 || B > 270)) {
                interDataBean.setInterMileage(Math.PI);
                return;
            }
            // First mileage guess from the chord: on a circle, chord d = 2R·sin(s/2R), so arc s =
            // 2R·asin(d/2R). Example: d = 10 and R = 100 give s ≈ 10.004 past startZ.
            double asin = Math.asin(FaiMath.dist(dataBean.getStartX(), dataBean.getStartY(), x, y) / 2 / (dataBean.getArcR()));
            double st = asin * 2 * (dataBean.getArcR()) + dataBean.getStartZ();
            while (true) {
                // Each pass evaluates the spiral at mileage st, which overwrites interDataBean. It
                // intersects that point's tangent with the side line at (dx, dy), then moves st by
                // the gap, a Newton-like step.
                calSpiralXY(st);
                double inverseTan = Math.tan(Math.toRadians(interDataBean.getInterBearing()));
                double dx;
                // A side bearing of 90/270 is the line x = sideX; otherwise dx solves both
                // point-slope equations as in the straight case.
                if (putData.getSideBearing() == 90 || putData.getSideBearing() == 270) {
                    dx = putData.getSideX();
                } else {
                    double tan = Math.tan(Math.toRadians(putData.getSideBearing()));
                    dx = putData.getSideX() * tan - interDataBean.getInterX() * inverseTan + interDataBean.getInterY() - putData.getSideY();
                    dx /= tan - inverseTan;
                }
                double dy = inverseTan * (dx - interDataBean.getInterX()) + interDataBean.getInterY();
                double distance = FaiMath.dist(dx, dy, interDataBean.getInterX(), interDataBean.getInterY());
                if (distance < 1e-4) {
                    break;
                }
                double degree = FaiMath.getAngle(dx, dy, interDataBean.getInterX(), interDataBean.getInterY());
                // If the bearing from (dx, dy) to the spiral point equals the tangent bearing, the
                // crossing lies behind the current point and the mileage decreases; otherwise it
                // increases.
                if (Math.abs(degree - interDataBean.getInterBearing()) < 1e-3) {
                    st -= distance;
                } else {
                    st += distance;
                }
                // Stops after a step of at most 1e-3; the negated comparison is also true for NaN,
                // so a NaN distance ends the loop too. interDataBean then holds the last evaluated
                // point, not one at the stepped mileage.
                if (!(distance > 1e-3))
                    break;
            }
            // The stored value is the interDataBean object itself, not a copy.
            obMap.put(interDataBean.getInterMileage(), interDataBean);
        }
    }

    /**
     * Turns a circle point into tangent bearing j and mileage z. The radial bearing from (oX, oY)
     * is measured from oStartZ for coefficient 1, otherwise from endZO, and is converted to arc
     * length. Points past the sweep between those bearings get z = Math.PI.
     */
    private Pointzj selcircleInterXY(double x, double y) {
        Pointzj pointzj = new Pointzj();
        double distance = FaiMath.getAngle(dataBean.getoX(), dataBean.getoY(), x, y);
        // Turning the radial bearing 90° by the deflection coefficient and then reversing it by
        // 180° gives the tangent: radial + 90° for coefficient 1 and radial − 90° for −1, modulo
        // 360.
        double fx = distance - dataBean.getDeflectionCoefficient() * 90;
        if (fx >= 180)
            fx -= 180;
        else
            fx += 180;
        pointzj.j = fx;
        if (dataBean.getDeflectionCoefficient() == 1) {
            double angle = distance - dataBean.getoStartZ();
            if (angle < 0)
                angle += 360;
            // Degrees to arc length is angle·π·R/180. Example: R = 100 and 30° give 52.36, so z =
            // startZ + 52.36.
            pointzj.z = dataBean.getStartZ() + angle * Math.PI * dataBean.getStartR() / 180;
            double af = dataBean.getEndZO() - dataBean.getoStartZ();
            if (af < 0) {
                af += 360;
            }
            // A side line that misses the circle gives NaN roots, which are off the arc as well.
            if (angle > af || Double.isNaN(angle)) {
                pointzj.z = Math.PI;
            }
        } else {
            // Here the arc is measured back from the end, so the mileage falls from endZ.
            double angle = distance - dataBean.getEndZO();
            if (angle < 0)
                angle += 360;
            pointzj.z = dataBean.getEndZ() - angle * Math.PI * dataBean.getStartR() / 180;
            double af = dataBean.getoStartZ() - dataBean.getEndZO();
            if (af < 0) {
                af += 360;
            }
            if (angle > af || Double.isNaN(angle)) {
                pointzj.z = Math.PI;
            }
        }
        return pointzj;
    }

    //圆曲线有两点到一直线上，可两点与斜边对比大小，然后值小者为真实交点
    private void circleInterXY(double r) {
        if (putData.getSideBearing() == 90 || putData.getSideBearing() == 270) {
            interDataBean.setInterX(putData.getSideX());
            // On x = sideX the circle gives y = oY ± √(r² − (sideX − oX)²); a negative radicand
            // makes both y values NaN.
            double y = r * r - (putData.getSideX() - dataBean.getoX()) * (putData.getSideX() - dataBean.getoX());
            y = Math.sqrt(y);
            y1 = y + dataBean.getoY();
            y2 = -y + dataBean.getoY();
            x2 = x1 = putData.getSideX();
            return;
        } else {
            //其它情况
            double k = Math.tan(Math.toRadians(putData.getSideBearing()));
            // Putting y = k(x − sideX) + sideY into (x − oX)² + (y − oY)² = r² gives A·x² + B·x +
            // C = 0, using m = sideX·k − sideY + oY. Example: centre (0,0), r = 5, side point
            // (0,3) at bearing 0: A = 1, B = 0, C = −16, so x = ±4 and y = 3.
            double A = k * k + 1;
            double B = -2 * (putData.getSideX() * k - putData.getSideY() + dataBean.getoY()) * k + -2 * dataBean.getoX();
            double C = dataBean.getoX() * dataBean.getoX() + (putData.getSideX() * k - putData.getSideY() + dataBean.getoY()) * (putData.getSideX() * k - putData.getSideY() + dataBean.getoY()) - r * r;
            double delta = B * B - 4 * A * C;
            double sqrt = Math.sqrt(delta);
            double x1 = (-B + sqrt) / (2 * A);
            double x2 = (-B - sqrt) / (2 * A);
            double y1 = k * (x1 - putData.getSideX()) + putData.getSideY();
            double y2 = k * (x2 - putData.getSideX()) + putData.getSideY();
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            return;
        }
    }

    private void lineInterZ() {
        // The crossing counts only if the bearing from the start to it matches startAzimuth within
        // 1e-4, i.e. it lies ahead. Its mileage is then startZ plus the distance (startZ 100 and
        // 25 ahead give 125); otherwise it gets the Math.PI marker.
        double stIntv = FaiMath.getAngle(dataBean.getStartX(), dataBean.getStartY(), interDataBean.getInterX(), interDataBean.getInterY());
        double dist = FaiMath.dist(dataBean.getStartX(), dataBean.getStartY(), interDataBean.getInterX(), interDataBean.getInterY());
        if (Math.abs(stIntv - dataBean.getStartAzimuth()) < 1E-4) {
            interDataBean.setInterMileage(dataBean.getStartZ() + dist);
        } else {
            interDataBean.setInterMileage(Math.PI);
        }
        interDataBean.setInterBearing(dataBean.getStartAzimuth());
    }

    /**
     * 缓和曲线计算
     */
    private void calSpiralXY(double z) {
        // L = A²/startR is the clothoid length from its zero-curvature origin to the point of
        // radius startR. beta0 and (spiralX0, spiralY0) are the tangent angle and local
        // coordinates at that reference point.
        double L = Math.pow(dataBean.getA(), 2) / dataBean.getStartR();
        double beta0 = FaiMath.betaToDeg(L, dataBean.getA());
        double spiralX0 = CurveEventHandler.spiralX(L, dataBean.getA());
        double spiralY0 = CurveEventHandler.spiralY(L, dataBean.getA());
        double leftBearing;
        double spiralX;
        double spiralY;
        double radius;
        // spiralL is the clothoid length at mileage z: with startR > endR it grows from L at
        // startZ, otherwise it counts back from A²/endR at endZ. Example: A = 100, startR = 500,
        // endR = 200 give L = 20, and z = startZ + 30 gives spiralL = 50, where A²/50 = 200.
        if (dataBean.getStartR() > dataBean.getEndR()) {
            double spiralL = z - dataBean.getStartZ() + L;
            leftBearing = FaiMath.betaToDeg(spiralL, dataBean.getA());
            spiralX = CurveEventHandler.spiralX(spiralL, dataBean.getA());
            spiralY = CurveEventHandler.spiralY(spiralL, dataBean.getA());
            radius = FaiMath.getAngle(spiralX0, spiralY0, spiralX, spiralY);
        } else {
            double spiralL = Math.pow(dataBean.getA(), 2) / dataBean.getEndR() + dataBean.getEndZ() - z;
            leftBearing = FaiMath.betaToDeg(spiralL, dataBean.getA());
            spiralX = CurveEventHandler.spiralX(spiralL, dataBean.getA());
            spiralY = CurveEventHandler.spiralY(spiralL, dataBean.getA());
            radius = FaiMath.getAngle(spiralX, spiralY, spiralX0, spiralY0);
        }
        // The local chord from the reference point to the current point is carried into the
        // alignment frame: its length is algorithmL and its turn from the start tangent is
        // deltaBeta.
        double algorithmL = FaiMath.dist(spiralX, spiralY, spiralX0, spiralY0);
        // A zero-length chord has no direction, so 0 replaces its bearing.
        double deltaBeta = Math.abs((algorithmL == 0 ? 0 : radius) - beta0);
        double deltaBeta2 = Math.abs(leftBearing - beta0);
        // Both turns are applied on the deflection side of startAzimuth; only the tangent bearing
        // is wrapped, since the chord angle feeds only cos/sin.
        double inverseDeflection = dataBean.getStartAzimuth() + dataBean.getDeflectionCoefficient() * deltaBeta;
        double rightBearing = dataBean.getStartAzimuth() + dataBean.getDeflectionCoefficient() * deltaBeta2;
        if (rightBearing < 0) {
            rightBearing += 360;
        }
        if (rightBearing >= 360) {
            rightBearing -= 360;
        }
        double interX = dataBean.getStartX() + algorithmL * Math.cos(Math.toRadians(inverseDeflection));
        double interY = dataBean.getStartY() + algorithmL * Math.sin(Math.toRadians(inverseDeflection));
        interDataBean.setInterX(interX);
        interDataBean.setInterY(interY);
        interDataBean.setInterMileage(z);
        interDataBean.setInterBearing(rightBearing);
    }
}
