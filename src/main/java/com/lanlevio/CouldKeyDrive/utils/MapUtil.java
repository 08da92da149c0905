/*
 * Map helpers built on the AMap SDK that convert GPS fixes into the map's coordinate system, fit
 * the camera around points, build a route polyline and measure distances. A synchronized lazy
 * singleton holds the Context captured on the first instance call, and ToMars, and through it
 * setCenterListMap, depend on that Context.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.lanlevio.CouldKeyDrive.beans.LineListResponse;

import java.util.List;

public class MapUtil
{

    private static MapUtil instance = null;

    /**
     * Static and set only by the constructor, so contexts passed to later instance calls are
     * ignored.
     */
    private static Context context;

    public synchronized static MapUtil instance(Context ct)
    {
        if (instance == null)
        {
            instance = new MapUtil(ct);
        }
        return instance;
    }

    private MapUtil(Context ct)
    {
        context = ct;
    }

    public LatLng ToMars(LatLng sourceLatLng)
    {
        // A new converter is made on every call, configured for GPS input, given the point and
        // then converted.
        CoordinateConverter converter  = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng);
        // 执行转换操作
        return converter.convert();
    }


    public void setCenterMap(AMap map, LatLng latLngone, LatLng latLngtwo)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLngone);
        builder.include(latLngtwo);
        // The bounds cover both points, and 10 is the padding around them, so the camera moves
        // until both fit.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));


    }


    public void setCenterListMap(AMap map, List<LineListResponse> listMap,
                                 PolylineOptions polylineOptions)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < listMap.size(); i++)
        {
            double vLat = listMap.get(i).getLatitude();
            double vLong = listMap.get(i).getLongitude();
            // Each point is converted before being added to both the polyline and the bounds, so
            // the drawn line and the camera framing use the same coordinates.
            LatLng latlng = ToMars(new LatLng(vLat, vLong));
            polylineOptions.add(latlng);
            builder.include(latlng);
        }

        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));


    }

    /**
     * Sums straight-line distances between consecutive unconverted points. For example, segments
     * of 120.6 and 80.7 total 201.3, which is returned as 201 after truncation; an empty or
     * one-point list gives 0.
     */
    public int getDistance(List<LineListResponse> listMap)
    {
        float distance = 0;
        for (int i = 0; i < listMap.size(); i++)
        {
            LineListResponse line = listMap.get(i);
            LatLng latLng1 = new LatLng(line.getLatitude(), line.getLongitude());
            // The last point has no successor, so the loop stops here instead of reading past the
            // end.
            if (i == listMap.size() - 1)
            {
                break;
            }

            LineListResponse lineSecond = listMap.get(i + 1);

            LatLng latLngSecond = new LatLng(lineSecond.getLatitude(), lineSecond.getLongitude());
            distance += AMapUtils.calculateLineDistance(latLng1, latLngSecond);

        }

        return (int) (distance);
    }

    public float getDistance2(LatLng startlatLng, LatLng enedlatLng)
    {
        float distance = 0;
        if (startlatLng == null || enedlatLng == null)
        {
            return 0;
        }


        distance += AMapUtils.calculateLineDistance(startlatLng, enedlatLng);

        return distance;
    }
}
