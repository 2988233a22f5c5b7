/*
 * Reaching the last row of MyCouponActionActivity's list only shows the has_bottom toast. Nothing
 * more is requested, so the list holds whatever the last refresh loaded.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class MyCouponActionLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyCouponActionActivity activity;

    MyCouponActionLoadMoreListener(MyCouponActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
    }
}
