/*
 * Opens the shop info screen from the map's bottom panel. It builds a bundle with the shop id,
 * current location and order type "41", adding the VIP flag and wash price for VIP shops. It first
 * calls finishActivity for ShopInfoActivity; after starting the screen it deselects the marker and
 * hides the panel.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.util.Logger;

/**
 * 封装地图详情监听
 */
class ShopMapInfoClickListener implements View.OnClickListener {

    final MapShopActivity activity;
    final ShopMapModel model;
    final Marker marker;

    ShopMapInfoClickListener(MapShopActivity activity, ShopMapModel model, Marker marker) {
        this.activity = activity;
        this.model = model;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        KSApplication.getInstance().finishActivity(ShopInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("busId", String.valueOf(model.id));
        bundle.putSerializable("CurrentMa", activity.location);
        bundle.putString("orderType", "41");
        Logger.debug("shopMapModel:" + model.toString());
        // isVip is compared as text, so only a value that prints as "1" adds the VIP keys; 0 adds
        // neither.
        if (String.valueOf(model.isVip).equals("1")) {
            bundle.putString("isVip", "1");
            bundle.putString("washPrice",String.valueOf(model.washPrice));
        }
        KSApplication.getInstance().startActivity(activity, ShopInfoActivity.class, bundle);
        // Marker highlight, selectedMarker and the bottom panel are all reset after the new screen
        // is started.
        activity.mapOverlay.setMarkerSelected(marker, false);
        activity.selectedMarker = null;
        activity.bottomPanel.setVisibility(View.GONE);

    }

}
