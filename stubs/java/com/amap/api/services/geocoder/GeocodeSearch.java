// Stand-in for the AMap search SDK (com.amap.api.services), written for this project.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/** 逆地理编码是外部服务：这里不联网，在主线程回调 1000，地址由传入的坐标拼成 */
public class GeocodeSearch {
    public static final String GPS = "gps";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        // Radius and coordinate type are ignored here; AMap's search uses both, reading the point
        // in the stated coordinate system within that radius.
        LatLonPoint p = query.getPoint();
        final String address = String.format(Locale.US, "纬度 %.6f, 经度 %.6f", p.getLatitude(), p.getLongitude());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
