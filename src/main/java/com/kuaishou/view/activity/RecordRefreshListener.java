/*
 * Pull-to-refresh reloads whichever record list RecordActivity is showing.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final RecordActivity activity;

	RecordRefreshListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRecharge is checked on every pull: recharge records load when it is true and
		// consumption records when it is false.
		if (activity.isRecharge) {
			activity.loadRechargeRecords();
		} else {
			activity.loadConsumptionRecords();
		}
	}
}
