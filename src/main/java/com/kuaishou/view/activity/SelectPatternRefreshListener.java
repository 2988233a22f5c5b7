/*
 * Pull-to-refresh reloads the car series in SelectCarPatternActivity through loadCarSeries; the
 * refreshView passed in is not used.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class SelectPatternRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SelectCarPatternActivity activity;

    SelectPatternRefreshListener(SelectCarPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCarSeries();
    }
}
