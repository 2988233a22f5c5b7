/*
 * When the map stops moving, reads the new centre and stores it on the activity. It then
 * reverse-geocodes the centre unless a geocode was already requested, converts it with
 * bd09ToGcj02, and asks for an area check.
 */
package com.kuaishou.view.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class FixHomeMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final FixHomeMapAddressActivity activity;

	FixHomeMapStatusListener(FixHomeMapAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {  
		activity.pointImage.startAnimation(activity.animationSet);
        LatLng ptCenter = activity.baiduMap.getMapStatus().target;
        activity.latitude = ptCenter.latitude;
        activity.longitude = ptCenter.longitude;
        // geocodeRequested suppresses exactly one reverse geocode and is then cleared, so the next
        // map move geocodes again.
        if(activity.geocodeRequested){
        	activity.geocodeRequested = false;
        }else{
        	activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        }
        activity.bd09ToGcj02(activity.latitude, activity.longitude);
        activity.requestAreaJudge();
    }  
	
	@Override
	public void onMapStatusChange(MapStatus status) {
	}
	
	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	} 
}
