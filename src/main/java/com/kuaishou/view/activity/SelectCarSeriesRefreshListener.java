/*
 * A pull on the list reloads the series under the activity's parentId, always passing "2" as the
 * second argument to loadCarSeries.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听器
 *
 */
class SelectCarSeriesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectCarSeriesActivity activity;

	SelectCarSeriesRefreshListener(SelectCarSeriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCarSeries(activity.parentId, "2");
	}

}
