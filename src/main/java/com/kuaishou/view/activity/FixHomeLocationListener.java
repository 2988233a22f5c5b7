/*
 * Receives each location fix, shows it as the map's own-location marker, and centres the map at
 * zoom 13 on the first fix only. The activity's autoLocate flag makes that centring one-shot: it
 * is cleared here before the camera moves, so later fixes only move the marker.
 */
package com.kuaishou.view.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class FixHomeLocationListener implements BDLocationListener {
	final FixHomeMapAddressActivity activity;

	FixHomeLocationListener(FixHomeMapAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		//mapView销毁后不在处理新接收的位置   
        if (location == null || activity.mapView == null)  {  
            return;  
        }  
        // Accuracy comes from the fix radius and direction is fixed at 0.
        MyLocationData locData = new MyLocationData.Builder()  
        .accuracy(location.getRadius())  
        .direction(0).latitude(location.getLatitude())  
        .longitude(location.getLongitude()).build();  
        activity.baiduMap.setMyLocationData(locData);  
        if (activity.autoLocate) {
        	activity.autoLocate = false;
        	LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());  
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 13);  
            activity.baiduMap.animateMapStatus(update);  
        }  
        
	}
}
