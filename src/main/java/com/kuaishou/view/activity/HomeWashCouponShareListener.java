/*
 * Runs when the user confirms sharing a wash coupon. It opens the share dialog with a link built
 * from the coupon's shareUrl, title and content, then dismisses the dialog passed in as obj, which
 * must be a Dialog.
 */
package com.kuaishou.view.activity;

import android.app.Dialog;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.model.WashCouponModel;
import com.kuaishou.util.AppNavigator;

/**
 * 分享优惠券
 */
class HomeWashCouponShareListener implements RequestCallback {

    final HomeWashOrderActivity activity;
    final WashCouponModel model;

    HomeWashCouponShareListener(HomeWashOrderActivity activity, WashCouponModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(int resultCode, String datas, Object obj) {
        // The link is a fixed server prefix joined to model.shareUrl, and both trailing arguments
        // are the string "-1".
        AppNavigator.showShareDialog(activity, "http://api.shop.example:8088/" + model.shareUrl, model.title,model.content,String.valueOf(-1),String.valueOf(-1));
        ((Dialog) obj).dismiss();
    }

}
