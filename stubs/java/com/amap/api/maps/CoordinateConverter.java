// Stand-in for the AMap map SDK (com.amap.api.maps), written for this project.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    /** 不做 GPS→火星坐标(GCJ-02) 的偏移，原样返回坐标 */
    public LatLng convert() {
        return source;
    }
}
