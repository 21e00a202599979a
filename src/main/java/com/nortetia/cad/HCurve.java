/*
 * Holds one polyline and draws it. draw walks consecutive vertex pairs. A pair whose first vertex
 * carries an arc becomes the arc plus two lines through its intersection point. Other pairs become
 * straight lines, in the hhqx paint for spiral pieces and zx otherwise. Intersection points and
 * labelled points are then drawn as small circles.
 */
package com.nortetia.cad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One polyline of a drawing: the vertices joined in order (straight segments, spiral chords and
 * arcs), the intersection points of the arcs, and the labelled points.
 */
public class HCurve {
    /**
     * Vertices in drawing order; each consecutive pair is one segment.
     */
    public List<HCurveVertex> mVertexArray = new ArrayList<>();
    public List<HCurveVertex> mInterPointArray = new ArrayList<>();
    /**
     * Every marked point, including those kept off the path.
     */
    public List<HCurveVertex> mPointArray = new ArrayList<>();

    /**
     * Draws on a canvas whose y axis already points up (north). World points go through
     * scaleMatrix; labels are drawn upright.
     */
    public void draw(Canvas c, Paint zx, Paint circle, Paint interLine, Paint text, Paint hhqx, Paint dian,
                     float scale, Matrix scaleMatrix) {
        for (int i = 0; i + 1 < mVertexArray.size(); i++) {
            HCurveVertex a = mVertexArray.get(i);
            HCurveVertex b = mVertexArray.get(i + 1);
            float[] p = map(scaleMatrix, a, b);
            if (a.arc != null) {
                CadBean arc = a.arc;
                // The arc centre and intersection point are mapped in one call: o[0..1] is the
                // centre and o[2..3] is the intersection point.
                float[] o = map(scaleMatrix, arc.xo, arc.yo, arc.xJD, arc.yJD);
                // The radius is converted with scale, not with the matrix, so scale must equal the
                // matrix's scale factor for the arc to meet its end points.
                float r = (float) (arc.dRadius * scale);
                c.drawArc(new RectF(o[0] - r, o[1] - r, o[0] + r, o[1] + r), (float) arc.arcStartAngle,
                        (float) arc.arcSweepAngle, false, circle);
                // 交点连线
                c.drawLine(p[0], p[1], o[2], o[3], interLine);
                c.drawLine(o[2], o[3], p[2], p[3], interLine);
            } else if (a.type == 3 || (b.type == 3 && a.type != 0)) {
                c.drawLine(p[0], p[1], p[2], p[3], hhqx);
            } else {
                c.drawLine(p[0], p[1], p[2], p[3], zx);
            }
        }
        for (HCurveVertex v : mInterPointArray) {
            float[] p = map(scaleMatrix, v, v);
            c.drawCircle(p[0], p[1], 3, interLine);
        }
        for (HCurveVertex v : mPointArray) {
            float[] p = map(scaleMatrix, v, v);
            c.drawCircle(p[0], p[1], 3, dian);
            // Labels are skipped when the text size is 0 or the name is empty.
            if (text.getTextSize() > 0 && v.name.length() > 0) {
                c.save();
                c.translate(p[0], p[1]);
                // Flipping y again keeps the text from being drawn mirrored on the y-up canvas.
                c.scale(1, -1);
                c.drawText(v.name, 4, -4, text);
                c.restore();
            }
        }
    }

    /**
     * Maps both vertices in one call; passing the same vertex twice maps a single point.
     */
    private static float[] map(Matrix m, HCurveVertex a, HCurveVertex b) {
        float[] p = {a.pointF.x, a.pointF.y, b.pointF.x, b.pointF.y};
        m.mapPoints(p);
        return p;
    }

    private static float[] map(Matrix m, double x1, double y1, double x2, double y2) {
        float[] p = {(float) x1, (float) y1, (float) x2, (float) y2};
        m.mapPoints(p);
        return p;
    }
}
