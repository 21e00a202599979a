// Stand-in for the Baidu map SDK's OverlayOptions: an overlay that the local MapView draws itself.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class OverlayOptions {
    /** Draws the overlay with the map view's projection. */
    abstract void draw(Canvas canvas, MapView map);
}
