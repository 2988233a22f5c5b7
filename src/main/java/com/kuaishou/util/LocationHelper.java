/*
 * Wraps the Baidu location client: startLocation asks for high-accuracy fixes with address data,
 * and LocationReceiver handles the first fix that arrives. That fix is cached as "last_location",
 * the matching entry from the bundled city list as "last_city;", and then passed to the callback
 * before the client is stopped. setCallback must be called before a fix arrives for the caller to
 * receive it.
 */
package com.kuaishou.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.kuaishou.callback.LocationCallback;
import com.kuaishou.client.CityList;
import com.kuaishou.model.CityDataModel;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.parser.CityDataListParser;

import java.util.List;

public class LocationHelper {

    /**
     * Kept in a field so stopLocation can unregister the same listener instance.
     */
    public LocationReceiver receiver = new LocationReceiver();

    private Context context;
    /**
     * City of the previous handled fix; the city lookup runs only when the city changes.
     */
    private String lastCity;
    private LocationClient locationClient;
    private LocationCallback callback;
    /**
     * Parsed from CityList on first need and reused afterwards.
     */
    private List<CityDataModel> cities;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void startLocation() {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(receiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 设置是否开启gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式 高精度 低功耗 仅设备
        option.setCoorType("gcj02");
        // 设置坐标类型
        option.setScanSpan(3000);
        // 设置发起请求时间间隔
        option.setIsNeedAddress(true);
        // 需要返回地址信息
        locationClient.setLocOption(option);
        // Fixes repeat every 3000 ms until the receiver stops the client after handling one.
        locationClient.start();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Also clears callback, so the caller is not reached again.
     */
    public void stopLocation() {
        locationClient.unRegisterLocationListener(receiver);
        locationClient.stop();
        callback = null;
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the client keeps running.
            if (location != null) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                Logger.log("getLatitude:" + location.getLatitude() + "####getLongitude:" + location.getLongitude() + "===" + location.getAddrStr() + "####城市:"
                        + location.getCity());

                String addStr = location.getAddrStr();
                System.out.println("location.getAddrStr()" + addStr);
                try {

                    MapLatLong latLong = new MapLatLong(ll.latitude, ll.longitude, MapLatLong.TYPE_FROM_OTHER_MAP);
                    CarCache carCache = CarCache.getInstance(context);
                    // Cached before the callback runs, so getLastLocation already returns the new
                    // point inside the callback.
                    carCache.put("last_location", latLong);

                    if (!TextUtils.isEmpty(location.getCity())) {
                        if (lastCity == null || !lastCity.equals(location.getCity())) {
                            if (cities == null || cities.size() < 1) {
                                CityList cityList = new CityList();
                                cities = new CityDataListParser().parseCityDataList(cityList.cityListJson);

                            }
                            // Every entry whose name equals the reported city is written, so with
                            // duplicates the last match wins; the key keeps its trailing
                            // semicolon, matching UserPrefs.getLastCity.
                            for (CityDataModel cityDataModel : cities) {
                                if (location.getCity().equals(cityDataModel.name)) {
                                    Logger.log(cityDataModel.toString());
                                    carCache.put("last_city;", cityDataModel);
                                }
                            }
                        }
                    }

                    // The MapLatLong form is delivered before the raw BDLocation.
                    if (callback != null) {
                        callback.onReceiveMapLatLong(latLong);
                        callback.onReceiveLocation(location);

                    }
                    lastCity = location.getCity();
                    // An exception anywhere above skips stopLocation, so the client keeps running
                    // and the next fix tries again.
                    stopLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
