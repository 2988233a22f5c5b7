/*
 * Reloads the order detail when the scroll view is pulled to refresh. activity.loadOrderDetail
 * does the work, and this listener does not end the refresh itself.
 */
package com.kuaishou.view.activity;

import android.widget.ScrollView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 订单下拉刷新
 */
class HomeWashOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final HomeWashOrderActivity activity;

    HomeWashOrderRefreshListener(HomeWashOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        activity.loadOrderDetail();

    }

}
