/*
 * Pull-to-refresh reloads the full color list through loadCarColors with no arguments; the
 * refreshView passed in is not used.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class SelectColorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final SelectCarColorActivity activity;

    SelectColorRefreshListener(SelectCarColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCarColors();
    }
}
