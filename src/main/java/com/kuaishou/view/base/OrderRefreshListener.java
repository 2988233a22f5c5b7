/*
 * Pull-to-refresh handler for the order list; it calls OrderFragment.loadOrders, whose response
 * ends the refresh in onSuccess or handleError.
 */
package com.kuaishou.view.base;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final OrderFragment orderFragment;
	
	OrderRefreshListener(OrderFragment orderFragment) {
		this.orderFragment = orderFragment;
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.orderFragment.loadOrders();
	}
}
