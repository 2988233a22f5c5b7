/*
 * Pull-to-refresh reloads shops with ObProActivity's current busType and sortType, so a refresh
 * keeps the filter and order last chosen.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class ObProRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ObProActivity activity;

    ObProRefreshListener(ObProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadShops(activity.busType, activity.sortType);
    }
}
