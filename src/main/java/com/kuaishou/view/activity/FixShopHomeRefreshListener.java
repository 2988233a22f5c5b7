/*
 * Connects the shop list's pull gestures to the activity. Pulling down reloads the shops through
 * activity.loadShops, while pulling up only shows a toast with the method's name and loads nothing
 * more.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;
import com.kuaishou.util.Logger;

/**
 * 封装下拉刷新监听
 */
class FixShopHomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final FixShopHomeActivity activity;
    FixShopHomeRefreshListener(FixShopHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        Logger.debug("开始刷新");
        // This listener does not end the refresh itself; that is left to loadShops.
        activity.loadShops();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        KSApplication.getInstance().showToast("onPullUpToRefresh");
    }

}
