/*
 * When the last row of the wash-service list becomes visible, shows the has_bottom toast. This
 * listener triggers no further loading.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 洗车服务拉到底部监听器
 *
 */
class SelectWashServiceBottomListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final SelectWashServiceActivity activity;

	SelectWashServiceBottomListener(SelectWashServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
	}
}
