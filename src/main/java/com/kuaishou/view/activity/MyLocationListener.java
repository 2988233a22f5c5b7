/*
 * Receives location fixes for MyMapCarAddressActivity and draws each one as the my-location marker
 * on the map. Only the first fix also moves and zooms the camera to that spot. Later fixes leave
 * the camera where it is, so panning done in between is not undone.
 */
package com.kuaishou.view.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class MyLocationListener implements BDLocationListener {

    final MyMapCarAddressActivity activity;

    MyLocationListener(MyMapCarAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || activity.mapView == null) {
            // Returns before any map call, so fixes arriving after the map view is released never
            // reach baiduMap.
            return;
        }
        LatLng latlng = new LatLng(location.getLatitude(),
                location.getLongitude());

        // Accuracy comes from the fix's radius. Direction is fixed at 0, so the marker never shows
        // a heading.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(latlng.latitude)
                .longitude(latlng.longitude).build();
        activity.baiduMap.setMyLocationData(locData);
        // isFirstLocate is cleared before the camera animates, so only one jump happens, at zoom
        // level 13, until the flag is set again.
        if (activity.isFirstLocate) {
            activity.isFirstLocate = false;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            13);
            activity.baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
}
