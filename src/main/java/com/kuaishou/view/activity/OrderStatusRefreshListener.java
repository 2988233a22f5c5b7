/*
 * Pulling down OrderStatusActivity's scroll view re-requests the order status through
 * requestOrderStatus; the refresh target here is a ScrollView, not a list.
 */
package com.kuaishou.view.activity;

import android.widget.ScrollView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class OrderStatusRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final OrderStatusActivity activity;

    OrderStatusRefreshListener(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.requestOrderStatus();
    }
}
