// Stand-in for the Baidu map SDK's MapView: a plain View that draws the overlays of its BaiduMap
// (lines, arcs, labels, circles) and the location dot on a plain background, in an
// equirectangular projection around the map centre. No tiles, no network.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The local map has no built-in zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Pixels per degree of latitude: a 256-pixel world at zoom 0, doubling with each level. */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    PointF toScreen(LatLng p) {
        LatLng c = map.target != null ? map.target : new LatLng(0, 0);
        double k = pixelsPerDegree();
        return new PointF(
                (float) (getWidth() / 2.0 + (p.longitude - c.longitude) * Math.cos(Math.toRadians(c.latitude)) * k),
                (float) (getHeight() / 2.0 - (p.latitude - c.latitude) * k));
    }

    float metresToPixels(double metres) {
        return (float) (metres / 111320.0 * pixelsPerDegree());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF37474F : 0xFFF2EFE9);
        for (OverlayOptions o : new ArrayList<OverlayOptions>(map.overlays)) {
            o.draw(canvas, this);
        }
        MyLocationData loc = map.myLocationData;
        if (map.myLocationEnabled && loc != null) {
            PointF p = toScreen(new LatLng(loc.latitude, loc.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, metresToPixels(loc.accuracy), paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p.x, p.y, 8, paint);
            paint.setStrokeWidth(4);
            double dir = Math.toRadians(loc.direction);
            canvas.drawLine(p.x, p.y, (float) (p.x + 30 * Math.sin(dir)), (float) (p.y - 30 * Math.cos(dir)), paint);
        }
    }
}
