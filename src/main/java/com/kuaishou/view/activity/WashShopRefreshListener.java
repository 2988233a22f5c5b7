/*
 * A pull on the shop list reloads shops with the activity's current vipFlag and sortType, so a
 * refresh keeps the chosen filter and order.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听器
 *
 */
class WashShopRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final WashShopActivity activity;

	WashShopRefreshListener(WashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadShops(activity.vipFlag, activity.sortType);

	}
}
