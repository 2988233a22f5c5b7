/*
 * A pull on the order-details scroll view reloads the order through loadOrderDetails; the refresh
 * view argument is not used.
 */
package com.kuaishou.view.activity;

import android.widget.ScrollView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class FixHomeOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final FixHomeOrderDetailsActivity activity;

	FixHomeOrderRefreshListener(FixHomeOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadOrderDetails();
	}
}
