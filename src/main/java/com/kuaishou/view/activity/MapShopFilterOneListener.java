/*
 * Handles the first filter button on the shop map by branching on activity.currentType. Type 0
 * calls reserveService, types 1 and 2 call requestShops with fixed codes, and any other type does
 * nothing.
 */
package com.kuaishou.view.activity;

import android.view.View;

/**
 * 地图筛选按钮点击
 */
class MapShopFilterOneListener implements View.OnClickListener {

    final MapShopActivity activity;

    MapShopFilterOneListener(MapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.currentType) {
            case 0:
                activity.reserveService("16");
                break;
            case 1:
                activity.requestShops(activity.currentType, "16", "", "");
                break;
            case 2:
                // This branch differs from the second filter button's type 2 branch only by the
                // last argument, "1".
                activity.requestShops(activity.currentType, "17", "", "1");
                break;
            default:
                break;
        }
    }

}
