// Stand-in for the Baidu map SDK's ArcOptions: the circular arc from a start point through a
// middle point to an end point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public class ArcOptions extends OverlayOptions {
    int width = 5;
    int color = 0xFF000000;
    LatLng start, middle, end;

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        this.width = width;
        return this;
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (start == null || middle == null || end == null) {
            return;
        }
        PointF a = map.toScreen(start), b = map.toScreen(middle), c = map.toScreen(end);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        Path path = new Path();
        // Centre of the circle through the three screen points.
        double d = 2 * (a.x * (b.y - c.y) + b.x * (c.y - a.y) + c.x * (a.y - b.y));
        double ux = 0, uy = 0, r = Double.POSITIVE_INFINITY;
        if (Math.abs(d) > 1e-9) {
            double a2 = a.x * a.x + a.y * a.y, b2 = b.x * b.x + b.y * b.y, c2 = c.x * c.x + c.y * c.y;
            ux = (a2 * (b.y - c.y) + b2 * (c.y - a.y) + c2 * (a.y - b.y)) / d;
            uy = (a2 * (c.x - b.x) + b2 * (a.x - c.x) + c2 * (b.x - a.x)) / d;
            r = Math.hypot(a.x - ux, a.y - uy);
        }
        if (r > 1e6) {
            // Straight (or nearly): draw the two chords.
            path.moveTo(a.x, a.y);
            path.lineTo(b.x, b.y);
            path.lineTo(c.x, c.y);
        } else {
            double sa = Math.toDegrees(Math.atan2(a.y - uy, a.x - ux));
            double sb = norm(Math.toDegrees(Math.atan2(b.y - uy, b.x - ux)) - sa);
            double sc = norm(Math.toDegrees(Math.atan2(c.y - uy, c.x - ux)) - sa);
            // Sweep from the start to the end on the side that passes the middle point.
            double sweep = sb <= sc ? sc : sc - 360;
            path.addArc(new RectF((float) (ux - r), (float) (uy - r), (float) (ux + r), (float) (uy + r)),
                    (float) sa, (float) sweep);
        }
        canvas.drawPath(path, paint);
    }

    private static double norm(double deg) {
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }
}
