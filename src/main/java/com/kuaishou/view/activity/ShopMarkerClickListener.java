/*
 * Reacts to taps on shop markers. The ShopMapModel stored in each marker's extras under "marker"
 * drives the response, chosen by activity.requestType. Type 1 shows an info window built from an
 * inflated layout, 2 fills the activity's shop detail panel, and 0 changes no selection. For any
 * type other than 0 the tapped marker becomes the selected one and the old one is deselected. The
 * VIP payment views follow the model's isVip for every type.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;

/**
 * 封装店铺地图点击的监听
 */
class ShopMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MapShopActivity activity;

    ShopMarkerClickListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        // Markers without extras, or whose extras hold no model, are ignored.
        if (extraInfo != null) {
            final ShopMapModel model = (ShopMapModel) extraInfo.getSerializable("marker");
            // Tapping the marker that is already selected does nothing, so its window or panel is
            // not rebuilt.
            if (model != null && activity.selectedMarker != marker) {
                if (activity.requestType != 0) {
                    // The new marker is highlighted before the old one is cleared; selectedMarker
                    // then points at the new one.
                    activity.mapOverlay.setMarkerSelected(marker, true);
                    if (activity.selectedMarker != null) {
                        activity.mapOverlay.setMarkerSelected(activity.selectedMarker, false);
                    }
                    activity.selectedMarker = marker;
                }
                if (activity.requestType == 1) {
                    // The layout is inflated without a parent and used only to make the window's
                    // bitmap below.
                    View markerView = LayoutInflater.from(activity).inflate(R.layout.marker_map_item, null);
                    ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_iv_icon);
                    TextView nameText = (TextView) markerView.findViewById(R.id.marker_tv_shop_name);
                    TextView viewCountText = (TextView) markerView.findViewById(R.id.marker_tv_view_count);
                    RatingBar ratingBar = (RatingBar) markerView.findViewById(R.id.marker_rb_rate);
                    nameText.setText(model.busName);
                    viewCountText.setText(String.format(activity.getString(R.string.shop_info_view_count),
                            model.lookNum));
                    ratingBar.setRating((float) model.rank);
                    // The default shop image is set first and replaced only when backPic is
                    // non-empty.
                    iconView.setImageResource(R.drawable.default_shop);
                    if(!TextUtils.isEmpty(model.backPic)){
                        activity.imageLoader.displayImage(model.backPic,iconView,true);
                    }

                    // The window listener gets this object so it can reach the activity, the model
                    // and the tapped marker.
                    ShopInfoWindowClickListener listener = new ShopInfoWindowClickListener(this,model,marker);

                    LatLng latLng = marker.getPosition();
                    LatLng windowPosition;
                    // Shops from the detail screen put the window 0.0005 latitude and 0.0004
                    // longitude from the marker, others ten times that; a marker at 30.0, 120.0
                    // then gets its window at 30.005, 120.004.
                    if(model.fromShopDetail){
                        windowPosition = new LatLng(latLng.latitude + 0.0005, latLng.longitude + 0.0004);
                    }else{
                        windowPosition = new LatLng(latLng.latitude + 0.005, latLng.longitude + 0.004);
                    }

                    InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory
                            .fromView(markerView), windowPosition, -47, listener);
                    // Showing a new window replaces the one already on the map.
                    activity.mapView.getMap().showInfoWindow(infoWindow);
                } else if (activity.requestType == 2) {
                    activity.bindShopDetail(model, marker);
                }

                // This runs for every request type, including 0, whenever a new model is tapped.
                if (model.isVip == 1) {
                    activity.lineView.setVisibility(View.VISIBLE);
                    activity.payView.setVisibility(View.VISIBLE);
                } else {
                    activity.lineView.setVisibility(View.GONE);
                    activity.payView.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

}
