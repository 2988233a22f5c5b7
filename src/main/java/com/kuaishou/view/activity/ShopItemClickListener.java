/*
 * Opens ShopDetailActivity for the tapped shop row, passing the shop model and the activity's car
 * id in a Bundle. Position 1, the first shop row, maps to shops index 0.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ShopMapModel;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final FixShopActivity activity;

    ShopItemClickListener(FixShopActivity fixShopActivity) {
        this.activity = fixShopActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has a header row, so positions are shifted by one
        ShopMapModel shopMapModel = this.activity.shops.get(position - 1);
        Bundle bundle = new Bundle();
        // This sets shopType on the very model held in activity.shops, before it is serialized.
        // The list entry therefore keeps the value "40" afterwards.
        shopMapModel.shopType = "40";
        bundle.putSerializable("shopModel", shopMapModel);
        // The car id is passed in its decimal string form under the key carId.
        bundle.putString("carId", String.valueOf(this.activity.car.getCarId()));
        KSApplication.getInstance().openActivity(this.activity, ShopDetailActivity.class, bundle);
    }
}
