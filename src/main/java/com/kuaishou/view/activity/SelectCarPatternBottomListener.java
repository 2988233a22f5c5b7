/*
 * When the last row of the car-pattern list becomes visible, shows the has_bottom toast. This
 * listener triggers no further loading.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 车型拉到底部监听器
 *
 */
class SelectCarPatternBottomListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final SelectCarPatternActivity activity;

	SelectCarPatternBottomListener(SelectCarPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
	}
}
