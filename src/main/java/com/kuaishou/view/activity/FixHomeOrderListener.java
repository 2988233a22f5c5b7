/*
 * Handles the result of a service choice. It copies the chosen item's business id, site charge and
 * price into the activity's shared orderIntent, then opens the order confirmation screen with that
 * intent in a bundle.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.RequestCallback;
import com.kuaishou.model.FixHomesMode;

/**
 * 选择服务后跳转订单确认页
 */
class FixHomeOrderListener implements RequestCallback {

    final FixShopHomeActivity activity;

    FixHomeOrderListener(FixShopHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String datas, Object obj) {
        // obj must be a FixHomesMode or this cast throws; resultCode and datas are not read.
        FixHomesMode fixHomesMode = (FixHomesMode) obj;
        Bundle bundle = new Bundle();
        // orderIntent is changed in place, so the activity still holds these values after the
        // confirmation screen opens; fPrice is stored as orderMoney.
        activity.orderIntent.businessId = fixHomesMode.businessId;
        activity.orderIntent.siteCharge = fixHomesMode.siteCharge;
        activity.orderIntent.orderMoney = fixHomesMode.fPrice;
        bundle.putParcelable("fixhome_order_intent",activity.orderIntent);
        KSApplication.getInstance().startActivity(activity, FixHomeOrderConfirmActivity.class, bundle);
    }

}
