package com.kuaishou.view.activity;

import android.view.View;

import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.util.AppNavigator;

/**
 * 从当前位置导航到店铺
 */
class MapNavigateClickListener implements View.OnClickListener {

    final MapShopActivity activity;
    final ShopMapModel model;

    MapNavigateClickListener(MapShopActivity activity, ShopMapModel model) {
        this.activity = activity;
        this.model = model;
    }

    /**
     * Passes the shop position, typed TYPE_FROM_OTHER_MAP, and the current location to the map
     * chooser, then clears the selected marker.
     */
    @Override
    public void onClick(View v) {

        MapLatLong endMapLatLong = new MapLatLong(model.lat, model.lon, MapLatLong.TYPE_FROM_OTHER_MAP);
        AppNavigator.openMapChooser(activity, endMapLatLong, activity.location);
        activity.selectedMarker = null;

    }

}
