// Stand-in for the AMap map SDK (com.amap.api.maps), written for this project.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** 地图只是渲染器：这里保存交给它的折线和标记 */
public class AMap {
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();

    /** 没有可移动的画面，镜头更新不产生效果 */
    public void moveCamera(CameraUpdate update) {
    }

    /**
     * Nothing is drawn here, unlike AMap, which puts the line on the map.
     */
    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        return new Polyline();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    public void clear() {
        polylines.clear();
        markers.clear();
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
