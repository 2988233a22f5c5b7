/*
 * Pull-down refresh for the shop list. It reloads shops through loadShops with the activity's
 * current busType and sortOrder, so a refresh keeps the selected filter and sort.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FixShopActivity activity;

    ShopRefreshListener(FixShopActivity fixShopActivity) {
        this.activity = fixShopActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadShops(this.activity.busType, this.activity.sortOrder);
    }
}
