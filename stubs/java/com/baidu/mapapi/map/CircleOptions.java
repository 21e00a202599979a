// Stand-in for the Baidu map SDK's CircleOptions: a circle of a radius in metres around a centre.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    int fillColor = 0;
    LatLng center;
    Stroke stroke = new Stroke(5, 0xFF000000);
    int radius;

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (center == null) {
            return;
        }
        PointF p = map.toScreen(center);
        float r = map.metresToPixels(radius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if ((fillColor >>> 24) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }
}
