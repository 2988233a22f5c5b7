/*
 * Builds the same shop info bundle as the map info click: shop id, current location, order type
 * "41", plus the VIP flag and wash price for VIP shops. It then opens ShopInfoActivity. It does
 * not call finishActivity and leaves the marker, selection and panel as they are.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.util.Logger;

/**
 * 封装点击监听
 */
class ShopMapWashClickListener implements View.OnClickListener {

    final MapShopActivity activity;
    final ShopMapModel model;

    ShopMapWashClickListener(MapShopActivity activity, ShopMapModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("busId", String.valueOf(model.id));
        bundle.putSerializable("CurrentMa", activity.location);
        bundle.putString("orderType", "41");
        Logger.debug("shopMapModel:" + model.toString());
        // Compared as text, so only an isVip that prints as "1" adds washPrice.
        if (String.valueOf(model.isVip).equals("1")) {
            bundle.putString("isVip", "1");
            bundle.putString("washPrice", String.valueOf(model.washPrice));
        }
        KSApplication.getInstance().startActivity(activity, ShopInfoActivity.class, bundle);

    }

}
