/*
 * There is no paging here: reaching the last row of MyCarActivity's list only shows the has_bottom
 * toast, and no further cars are loaded.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class MyCarLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyCarActivity activity;

    MyCarLoadMoreListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        KSApplication.getInstance().showToast(activity.getString(R.string.has_bottom));
    }
}
