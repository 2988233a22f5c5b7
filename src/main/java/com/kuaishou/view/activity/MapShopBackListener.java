/*
 * Back button handler for the shop map screen that hands the click to the activity's goBack.
 */
package com.kuaishou.view.activity;

import android.view.View;

class MapShopBackListener implements View.OnClickListener {

    final MapShopActivity activity;

    MapShopBackListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }

}
