/*
 * Stores display text for the fix's address in activity.location. Only a non-empty address is also
 * shown in the location view.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.kuaishou.callback.LocationCallback;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;

class WashShopLocationListener implements LocationCallback {

	final WashShopActivity activity;

	WashShopLocationListener(WashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveMapLatLong(MapLatLong mll) {
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		activity.location = loc.getAddrStr();
		// An empty address yields the not_location text, which is stored but not shown by this
		// method.
		if (TextUtils.isEmpty(activity.location)) {
			activity.location = String.format(activity.getString(R.string.not_location), loc.getAddrStr());
		} else {
			activity.location = String.format(activity.getString(R.string.current_position), loc.getAddrStr());
			activity.locationView.setText(activity.location);
		}
	}

}
