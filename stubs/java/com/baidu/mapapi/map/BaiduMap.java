// Stand-in for the Baidu map SDK's BaiduMap: holds the overlays, the centre and zoom, and the
// location layer of a local MapView, which redraws itself on every change. There are no tiles, so
// the map type only changes the background colour.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    int mapType = MAP_TYPE_NORMAL;
    final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    com.baidu.mapapi.model.LatLng target;
    float zoom = 12;
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.postInvalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    /** The local map draws every location mode the same way. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.postInvalidate();
    }

    public void clear() {
        overlays.clear();
        view.postInvalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.postInvalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        zoom = Math.max(3, Math.min(21, zoom + update.zoomBy));
        view.postInvalidate();
    }

    /** Moves at once; the local map does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
