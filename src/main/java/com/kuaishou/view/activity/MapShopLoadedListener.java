/*
 * Once the map finishes loading, sets needShowList and draws markers through mapOverlay for any
 * shops already loaded.
 */
package com.kuaishou.view.activity;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 地图加载完成后显示店铺标记
 */
class MapShopLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final MapShopActivity activity;

    MapShopLoadedListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        // Set even when no shops are loaded; a null or empty list draws nothing.
        activity.needShowList = true;
        if (activity.shopList != null && activity.shopList.size() > 0) {
            activity.mapOverlay.addShopMarkers(activity.shopList, true);
        }
    }

}
