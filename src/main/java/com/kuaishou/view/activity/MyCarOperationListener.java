/*
 * Bridges the adapter's per-car action to MyCarActivity.setDefaultCar; the row position passed by
 * the adapter is ignored.
 */
package com.kuaishou.view.activity;

import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.adapter.MyCarAdapter;

class MyCarOperationListener implements MyCarAdapter.OnCarClickListener {

    final MyCarActivity activity;

    MyCarOperationListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCarClick(MyCarModel carModel, int position) {
        activity.setDefaultCar(carModel);
    }
}
