/*
 * On a location fix, shows the current address when one is known. It then stores the coordinates
 * as userLocation and reloads shops with the current VIP flag and sort type.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.kuaishou.callback.LocationCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;

/**
 * 地址回调
 *
 */
class WashShopLocationCallback implements LocationCallback {
	final WashShopActivity activity;

	WashShopLocationCallback(WashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// With an empty address, the label and refresh animation stay as they were; only a
		// non-empty address updates the text and cancels the animation.
		if (TextUtils.isEmpty(loc.getAddrStr())) {
			@SuppressWarnings("unused")
			String address = String.format(activity.getString(R.string.not_location), loc.getAddrStr());
		} else {
			String address = String.format(activity.getString(R.string.current_position), loc.getAddrStr());
			activity.locationView.setText(address);
			activity.refreshAnimation.cancel();
		}
		activity.userLocation = new MapLatLong(loc.getLatitude(), loc.getLongitude(), MapLatLong.TYPE_FROM_OTHER_MAP);
		activity.loadShops(activity.vipFlag, activity.sortType);
	}

	@Override
	public void onReceiveMapLatLong(MapLatLong mll) {
	}

}
