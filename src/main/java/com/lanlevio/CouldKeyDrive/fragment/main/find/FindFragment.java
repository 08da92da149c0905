/*
 * Shows the car's last position and one day's driving track on an AMap map, along with the day's
 * distance. onCreateView starts two independent requests, HttpFindCar and HttpLine; each stores
 * its result in carLatLng or lines and calls showMap, which clears the map and redraws from both
 * fields, so whichever reply lands second still shows both. Picking a date sends a Message to
 * handler, which updates date and reloads the track, while showing the fragment again refreshes
 * only the car position. MapView lifecycle calls are forwarded to find_map.
 */
package com.lanlevio.CouldKeyDrive.fragment.main.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.find.LineSettingActivity;
import com.lanlevio.CouldKeyDrive.base.BaseFragment;
import com.lanlevio.CouldKeyDrive.beans.FindCarResponse;
import com.lanlevio.CouldKeyDrive.beans.LineListResponse;
import com.lanlevio.CouldKeyDrive.beans.LineResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.DatepickerDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.MapUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现：地图上显示车的最后位置和某一天的行驶轨迹及里程
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {
    /**
     * MapView expects the fragment's lifecycle callbacks below to be forwarded to it.
     */
    private MapView find_map;
    private AMap aMap;
    private TextView find_date, find_distance;
    private HttpModel httpModel = new HttpModelImpl();
    private MapUtil mapUtil;
    /**
     * Null until the first successful position reply; showMap skips the marker while it is null.
     */
    private LatLng carLatLng;// 车的位置（已转火星坐标）
    /**
     * Null both before the first reply and when a day has no points, so null means no track for
     * showMap and the camera check in HttpFindCar.
     */
    private List<LineListResponse> lines;// 当天轨迹
    /**
     * Starts as today's date and is replaced by handler when a day is picked; HttpLine sends
     * whatever value it holds.
     */
    private String date;// 轨迹日期 yyyy-MM-dd

    public FindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initTitle(view);
        initView(view, savedInstanceState);
        // The two requests may answer in either order, because each callback redraws from both
        // stored fields.
        HttpFindCar();
        HttpLine();
        return view;
    }

    private void initView(View view, Bundle savedInstanceState) {
        title_text.setText(CommonUtil.getString(R.string.main_tab_text_find));
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(CommonUtil.getString(R.string.linesetting_title));
        title_right_text.setOnClickListener(this);
        find_map = (MapView) view.findViewById(R.id.find_map);
        // The saved state must reach find_map.onCreate before getMap is called on the next line.
        find_map.onCreate(savedInstanceState);
        aMap = find_map.getMap();
        find_date = (TextView) view.findViewById(R.id.find_date);
        find_distance = (TextView) view.findViewById(R.id.find_distance);
        find_date.setOnClickListener(this);
        mapUtil = MapUtil.instance(getActivity().getApplicationContext());
        date = DateUtil.getSystemDate();
        find_date.setText(date);
    }

    //日期选择后重新读取轨迹
    private Handler handler = new Handler() {
        // The bundle key "date" must match the key the picker puts in the message, otherwise date
        // becomes null and that null is sent as strDate.
        @Override
        public void handleMessage(Message msg) {
            date = msg.getData().getString("date");
            find_date.setText(date);
            HttpLine();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_text:
                Intent intent = new Intent(getActivity(), LineSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.find_date:
                new DatepickerDialog(getActivity(), CommonUtil.getString(R.string.data), handler).show();
                break;
        }
    }

    /**
     * 重画地图：轨迹线（镜头框住整条轨迹）和车的位置
     */
    private void showMap() {
        // Clearing first means the track and marker are redrawn together and never duplicated
        // across repeated replies.
        aMap.clear();
        if (lines != null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            // setCenterListMap receives the empty options with the points and the map, and must
            // run before addPolyline uses those options.
            mapUtil.setCenterListMap(aMap, lines, polylineOptions);
            aMap.addPolyline(polylineOptions);
        }
        if (carLatLng != null) {
            aMap.addMarker(new MarkerOptions().position(carLatLng).title(CommonUtil.getString(R.string.find_car_marker)));
        }
    }

    /**
     * 车的最后位置
     */
    private void HttpFindCar() {
        // The request is keyed by the stored carid and sends the current system time as strDate.
        Map<String, String> params = new HashMap<String, String>();
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("strDate", DateUtil.getSystemTime());
        httpModel.HttpPostNoLoading(getActivity(), Contants.CARFINDURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                FindCarResponse findCarResponse = JsonParser.praseFindResponse(result);
                // Code 1 is success, and getData is only read in that case.
                if (findCarResponse.getCode() == 1) {
                    // Converting here keeps carLatLng in the same coordinates the map draws in, so
                    // the marker lines up with the track.
                    carLatLng = mapUtil.ToMars(new LatLng(findCarResponse.getData().getLatitude(),
                            findCarResponse.getData().getLongitude()));
                    showMap();
                    // Zooms to the car only when no track is loaded. Example: on first load, if
                    // the position reply comes before the track reply, the camera jumps to the car
                    // at zoom 16 and the track reply then reframes it around the track.
                    if (lines == null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 16));
                    }
                } else if (findCarResponse.getMsg() != null) {
                    showShortToast(findCarResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A request error shows the no_tip text with the unwifi icon; onErrorNet does
                // nothing here.
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /**
     * 某一天的历史轨迹
     */
    private void HttpLine() {
        // Asks for the track of the day held in date, using the stored userid and carid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("strDate", date);
        httpModel.HttpPost(getActivity(), Contants.CARHISTORYURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                LineResponse lineResponse = JsonParser.praseLineResponse(result);
                if (lineResponse.getCode() == 1) {
                    // Reset first, so that a day without points removes the previous day's track
                    // instead of leaving it drawn.
                    lines = null;
                    // A null data object, a null list or an empty list all count as no track, so
                    // lines is either null or non-empty.
                    if (lineResponse.getData() != null && lineResponse.getData().getList() != null
                            && lineResponse.getData().getList().size() > 0) {
                        lines = lineResponse.getData().getList();
                    }
                    showMap();
                    if (lines == null) {
                        find_distance.setText("0");
                        showShortToast(CommonUtil.getString(R.string.find_line_empty), R.mipmap.cuo);
                    } else {
                        // The summed distance is divided by 1000f before formatting; for example,
                        // a getDistance result of 12345.6 passes 12.3456 to floatTo2str.
                        find_distance.setText(DataUtil.floatTo2str(mapUtil.getDistance(lines) / 1000f));
                    }
                } else {
                    // On a non-success code, the previous track and distance text stay as they
                    // were.
                    showShortToast(lineResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切回本页时刷新车的位置
        if (!hidden) {
            HttpFindCar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        find_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        find_map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        find_map.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the fragment.
        find_map.onDestroy();
    }
}
