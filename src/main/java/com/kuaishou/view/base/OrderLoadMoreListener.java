/*
 * Bottom-of-list handler for the order list: when the last item becomes visible it only shows a
 * toast from the fragment's strings, and no further page is requested.
 */
package com.kuaishou.view.base;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class OrderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final OrderFragment orderFragment;
	
	OrderLoadMoreListener(OrderFragment orderFragment) {
		this.orderFragment = orderFragment;
	}

	public void onLastItemVisible() {
		KSApplication.getInstance().showToast(this.orderFragment.getString(R.string.has_bottom));
	}
}
