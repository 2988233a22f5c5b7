/*
 * Reacts to the map in MyMapCarAddressActivity coming to rest. It restarts the pin animation and
 * stores the new center. It reverse-geocodes that center unless a search just moved the map. It
 * then converts the coordinates and asks whether the spot lies in the wash area.
 */
package com.kuaishou.view.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * 地图状态改变监听器 
 */
class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

    final MyMapCarAddressActivity activity;

    MapStatusChangeListener(MyMapCarAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        LatLng target = activity.baiduMap.getMapStatus().target;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        activity.pinImage.startAnimation(activity.animationSet);
        // The center is read from the map's current status rather than from the mapStatus
        // argument.
        LatLng target = activity.baiduMap.getMapStatus().target;
        //搜索一次以后不再搜索
        activity.latitude = target.latitude;
        activity.longitude = target.longitude;
        // hasSearched is a one-shot flag: a move caused by a search skips one reverse geocode and
        // clears the flag, so the next drag geocodes again.
        if (activity.hasSearched) {
            activity.hasSearched = false;
        } else {
            activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(target));
        }

        // These two calls run on every stop, searched or not, using the latitude and longitude
        // stored above.
        activity.convertCoordinate(activity.latitude, activity.longitude);
        activity.requestWashAreaJudge();
    }
}
