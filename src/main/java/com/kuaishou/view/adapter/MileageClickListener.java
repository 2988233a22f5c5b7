/*
 * Click handler for a car row's mileage text that opens MileageActivity for that car. It passes
 * the car's id, mileage and number as strings and names MyCarActivity as the caller.
 */
package com.kuaishou.view.adapter;

import android.content.Intent;
import android.view.View;

import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.activity.MileageActivity;
import com.kuaishou.view.activity.MyCarActivity;

/**
 * 公里数点击监听
 */
class MileageClickListener implements View.OnClickListener {
    final MyCarAdapter adapter;
    final MyCarModel model;

    MileageClickListener(MyCarAdapter adapter, MyCarModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MileageActivity.class);
        intent.putExtra("from", MyCarActivity.class.getSimpleName());
        intent.putExtra("carId", String.valueOf(model.getId()));
        intent.putExtra("mileage", String.valueOf(model.getMileage()));
        intent.putExtra("carNumber", String.valueOf(model.getCarNum()));
        // Request code 100 lets the starting activity recognise the result in onActivityResult;
        // adapter.activity is set only when the adapter got an Activity context.
        adapter.activity.startActivityForResult(intent, 100);
    }
}
