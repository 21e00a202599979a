// Stand-in for the zoom control of the maker's Baidu map library: "+" and "-" buttons that zoom
// the MapView given to setMapView.
package com.nortetia.baidumapsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

public class BaiduZoomView extends LinearLayout {
    private MapView mapView;

    public BaiduZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button in = new Button(context);
        in.setText("+");
        in.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapView != null) {
                    mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
                }
            }
        });
        Button out = new Button(context);
        out.setText("-");
        out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapView != null) {
                    mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
                }
            }
        });
        addView(in);
        addView(out);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
