/*
 * Handles taps on the info window that ShopMarkerClickListener shows for a shop marker, reaching
 * the activity through that listener. Unless the shop came from the detail screen, it hides the
 * window and opens ShopDetailActivity with the shop model and the car id. It then clears the
 * marker's selected look and the activity's selectedMarker.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ShopMapModel;

/**
 * 封装商店详情点击监听
 */
class ShopInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener{

    final ShopMarkerClickListener listener;
    final ShopMapModel model;
    final Marker marker;

    ShopInfoWindowClickListener(ShopMarkerClickListener listener, ShopMapModel model, Marker marker) {
        this.listener = listener;
        this.model = model;
        this.marker = marker;
    }

    @Override
    public void onInfoWindowClick() {
        // When fromShopDetail is true the tap does nothing.
        if(!model.fromShopDetail){
            if(listener.activity.myCar == null){
                // loadMyCar runs only when myCar is null.
                listener.activity.loadMyCar();
            }
            // shopType is set to "40" on this model before it goes into the bundle.
            model.shopType = "40";
            listener.activity.mapView.getMap().hideInfoWindow();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shopModel", model);
            bundle.putString("carId", String.valueOf(listener.activity.myCar.getCarId()));
            KSApplication.getInstance().startActivity(listener.activity, ShopDetailActivity.class, bundle);
            // Selection is cleared after the detail screen is started.
            listener.activity.mapOverlay.setMarkerSelected(marker, false);
            listener.activity.selectedMarker = null;
        }

    }

}
