/*
 * Pull-to-refresh on MyCarActivity's list reloads the whole car list through loadCarList; nothing
 * is appended or paged.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class MyCarRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyCarActivity activity;

    MyCarRefreshListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCarList();
    }
}
