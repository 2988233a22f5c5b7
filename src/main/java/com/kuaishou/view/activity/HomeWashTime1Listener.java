package com.kuaishou.view.activity;

import android.view.View;

import com.kuaishou.model.WashTimeModel;

/**
 * 洗车日期点击监听
 */
class HomeWashTime1Listener implements View.OnClickListener {

    final HomeWashActivity activity;
    final WashTimeModel model;

    HomeWashTime1Listener(HomeWashActivity activity, WashTimeModel model) {
        this.activity = activity;
        this.model = model;
    }

    /**
     * TYPE_DAY1 is set before onTimeSelected runs, so that call sees the new type.
     */
    @Override
    public void onClick(View v) {
        activity.selectedDayType = HomeWashActivity.TYPE_DAY1;
        activity.onTimeSelected(activity.titleOneText,model.markTime1);
    }

}
