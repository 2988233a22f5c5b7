/*
 * Callback contract for Baidu map SDK results, one method each for forward and reverse geocoding
 * lookups.
 */
package com.kuaishou.callback;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface GeoCodeListener {
	
	/**
	 * 地理编码的回调
	 */
	public void onGetGeoCodeResult(GeoCodeResult result);
	
	/**
	 * 反向地理编码的回调
	 */
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
