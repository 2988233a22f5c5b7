/*
 * Handles the second filter button on the shop map, shaped like the first but with "15" in place
 * of "16" for types 0 and 1. For type 2 it requests "17" with an empty last argument, and other
 * types do nothing.
 */
package com.kuaishou.view.activity;

import android.view.View;

/**
 * 封装filterTwo
 */
class MapShopFilterTwoListener implements View.OnClickListener {

    final MapShopActivity activity;

    MapShopFilterTwoListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.currentType) {
            case 0:
                activity.reserveService("15");
                break;
            case 1:
                // currentType is passed through, so here it is always 1.
                activity.requestShops(activity.currentType, "15", "", "");
                break;
            case 2:
                activity.requestShops(activity.currentType, "17", "", "");
                break;
            default:
                break;
        }
    }

}
