/*
 * A pull on the wash-service list reloads it through loadWashServices; the refresh view argument
 * is not used.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听器
 *
 */
class SelectWashServiceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectWashServiceActivity activity;

	SelectWashServiceRefreshListener(SelectWashServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadWashServices();
	}
}
