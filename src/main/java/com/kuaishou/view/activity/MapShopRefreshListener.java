package com.kuaishou.view.activity;

import android.view.View;

/**
 * A click only calls goBack on the activity.
 */
class MapShopRefreshListener implements View.OnClickListener {

    final MapShopActivity activity;

    MapShopRefreshListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }

}
