/*
 * Pull-to-refresh reloads MyCouponActionActivity's activity info.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class MyCouponActionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyCouponActionActivity activity;

    MyCouponActionRefreshListener(MyCouponActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always asks with "1" as the first argument and an empty string as the last, with the
        // current token and userId between them.
        activity.loadActivityInfo("1", activity.token, activity.userId, "");
    }
}
