// Stand-in for the Baidu map SDK's TextOptions: a text label centred on a position, rotated
// counter-clockwise by the given angle.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Has no typeface setter, which the Baidu SDK's TextOptions offers.
 */
public class TextOptions extends OverlayOptions {
    String text = "";
    int fontSize = 12;
    int fontColor = 0xFF000000;
    int bgColor = 0;
    float rotate;
    LatLng position;

    /** Alignment is not used by the local map; labels are always centred. */
    public TextOptions align(int alignX, int alignY) {
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (position == null || text == null) {
            return;
        }
        PointF p = map.toScreen(position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        float w = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        if ((bgColor >>> 24) != 0) {
            paint.setColor(bgColor);
            canvas.drawRect(p.x - w / 2, p.y + fm.ascent / 2 - fm.descent, p.x + w / 2,
                    p.y - fm.ascent / 2 + fm.descent, paint);
        }
        paint.setColor(fontColor);
        canvas.drawText(text, p.x - w / 2, p.y - (fm.ascent + fm.descent) / 2, paint);
        canvas.restore();
    }
}
