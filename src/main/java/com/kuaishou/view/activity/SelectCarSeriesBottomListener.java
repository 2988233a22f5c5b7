/*
 * When the last row of the car-series list becomes visible, shows the has_bottom toast. This
 * listener triggers no further loading.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 车辆系列拉到底部监听器
 *
 */
class SelectCarSeriesBottomListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final SelectCarSeriesActivity activity;

	SelectCarSeriesBottomListener(SelectCarSeriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
	}
}
