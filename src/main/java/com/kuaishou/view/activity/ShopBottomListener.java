/*
 * Runs when the shop list's last row becomes visible and shows the has_bottom string as a toast.
 * It requests no further shops.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class ShopBottomListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FixShopActivity activity;

    ShopBottomListener(FixShopActivity fixShopActivity) {
        this.activity = fixShopActivity;
    }

    @Override
    public void onLastItemVisible() {
        KSApplication.getInstance().showToast(this.activity.getString(R.string.has_bottom));
    }
}
