package com.kuaishou.view.activity;

import android.view.View;

import com.kuaishou.model.WashTimeModel;

/**
 * 洗车日期点击监听
 */
class HomeWashTime2Listener implements View.OnClickListener {

    final HomeWashActivity activity;
    final WashTimeModel model;

    HomeWashTime2Listener(HomeWashActivity activity, WashTimeModel model) {
        this.activity = activity;
        this.model = model;
    }

    /**
     * TYPE_DAY2 is set before onTimeSelected runs, so that call sees the new type.
     */
    @Override
    public void onClick(View v) {
        activity.selectedDayType = HomeWashActivity.TYPE_DAY2;
        activity.onTimeSelected(activity.titleTwoText,model.markTime2);
    }

}
