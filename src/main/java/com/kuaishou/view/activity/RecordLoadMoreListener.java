/*
 * Reaching the end of RecordActivity's list only shows the has_bottom toast; no further records
 * are fetched.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class RecordLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final RecordActivity activity;

	RecordLoadMoreListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
	}
}
