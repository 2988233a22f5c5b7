/*
 * Pull-to-refresh refetches coupons through loadCoupons, reading token and userId from
 * MyCouponActivity at the moment of the pull.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class MyCouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyCouponActivity activity;

    MyCouponRefreshListener(MyCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCoupons(activity.token, activity.userId);
    }
}
