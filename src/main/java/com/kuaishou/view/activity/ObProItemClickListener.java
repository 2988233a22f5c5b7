/*
 * Opens ShopDetailActivity for a tapped shop in ObProActivity, passing the shop model and the
 * default car's id. Without a default car it shows a tip toast and opens nothing.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;

class ObProItemClickListener implements AdapterView.OnItemClickListener {

    final ObProActivity activity;

    ObProItemClickListener(ObProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (activity.myCarModel == null) { // 没有默认车辆时没有 carId 可传
            KSApplication.getInstance().showToast(activity.getString(R.string.tip_set_car));
            return;
        }
        // Shop rows are offset by one from shopList, so position 1 is index 0.
        ShopMapModel shop = activity.shopList.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("shopModel", shop);
        // The car id is passed as a string built from getCarId, which is why myCarModel is checked
        // for null first.
        bundle.putString("carId", String.valueOf(activity.myCarModel.getCarId()));

        KSApplication.getInstance().openActivity(activity, ShopDetailActivity.class, bundle);
    }
}
