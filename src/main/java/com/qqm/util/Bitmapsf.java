package com.qqm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes a drawable scaled to a width or a height (0 keeps the aspect ratio) and shows it in an
 * ImageView. The caller keeps {@link #getBitmap()} to recycle it.
 */
public class Bitmapsf {
    private Bitmap bitmap;

    /**
     * @param recycleOld recycle the caller's previous bitmap first
     * @param filter     filter when scaling
     */
    public Bitmapsf(Context context, int width, int height, ImageView iv, Bitmap old, int resId, boolean recycleOld, boolean filter) {
        if (recycleOld && old != null && !old.isRecycled()) {
            iv.setImageBitmap(null);
            old.recycle();
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, o);
        int w = Math.max(o.outWidth, 1);
        int h = Math.max(o.outHeight, 1);
        if (width <= 0 && height <= 0) {
            width = w;
            height = h;
        } else if (width <= 0) {
            width = Math.max(1, (int) ((long) w * height / h));
        } else if (height <= 0) {
            height = Math.max(1, (int) ((long) h * width / w));
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (w / (o.inSampleSize * 2) >= width && h / (o.inSampleSize * 2) >= height) {
            o.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId, o);
        if (src == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createScaledBitmap(src, width, height, filter);
            if (bitmap != src) {
                src.recycle();
            }
        }
        iv.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
