/*
 * Click handler for a car row's selection area that reports the car and row position captured at
 * bind time to the adapter's OnCarClickListener.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.MyCarModel;

/**
 * 选中状态处理事件
 */
class CarSelectListener implements View.OnClickListener {
    final MyCarAdapter adapter;
    final MyCarModel model;
    final int position;

    CarSelectListener(MyCarAdapter adapter, MyCarModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCarClick(model, position);
    }
}
