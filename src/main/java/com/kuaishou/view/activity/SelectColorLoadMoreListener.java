/*
 * Reaching the end of SelectCarColorActivity's color list only shows the has_bottom toast; colors
 * are never paged, only reloaded by pull-to-refresh.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class SelectColorLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final SelectCarColorActivity activity;

    SelectColorLoadMoreListener(SelectCarColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
    }
}
