/*
 * Request callback that opens the share dialog for a wash coupon once a request completes. The
 * share link is a fixed base address followed by the coupon's shareUrl, and the coupon's title and
 * content fill the dialog. The data argument must be a Dialog, which is closed after the share
 * dialog opens; any other type fails the cast.
 */
package com.kuaishou.view.activity;

import android.app.Dialog;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.model.WashCouponModel;
import com.kuaishou.util.AppNavigator;

class WashCouponShareListener implements RequestCallback {
    final FixHomeOrderDetailsActivity activity;
    final WashCouponModel model;

    WashCouponShareListener(FixHomeOrderDetailsActivity fixHomeOrderDetailsActivity, WashCouponModel washCouponModel) {
        this.activity = fixHomeOrderDetailsActivity;
        this.model = washCouponModel;
    }

    @Override
    public void onResult(int what, String message, Object data) {
        StringBuilder link = new StringBuilder().append("http://api.carservice.example/smby/");
        // The what and message arguments are ignored, and the last two arguments are both the
        // string "-1".
        AppNavigator.showShareDialog(this.activity, link.append(this.model.shareUrl).toString(), this.model.title, this.model.content, String.valueOf(-1), String.valueOf(-1));
        ((Dialog) data).dismiss();
    }
}
