/*
 * Pull-to-refresh on the address list calls loadAddresses on the activity; this listener does not
 * end the refresh itself.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

/**
 * 地址列表下拉刷新
 */
class MyAddressRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final MyAddressActivity activity;
    MyAddressRefreshListener(MyAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.loadAddresses();
    }

}
