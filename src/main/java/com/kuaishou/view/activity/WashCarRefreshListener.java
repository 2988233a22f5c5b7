/*
 * A pull on the wash-car scroll view triggers loadBalance, which is the only call this listener
 * makes.
 */
package com.kuaishou.view.activity;

import android.widget.ScrollView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听器
 *
 */
class WashCarRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final WashCarActivity activity;

	WashCarRefreshListener(WashCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadBalance();
	}
}
