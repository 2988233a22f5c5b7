/*
 * A pull on the car list calls reloadData. The pull view argument is ignored, and the listener
 * holds nothing beyond the activity reference.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听器
 *
 */
class SelectWashCarRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectWashCarActivity activity;

	SelectWashCarRefreshListener(SelectWashCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reloadData();
	}
}
