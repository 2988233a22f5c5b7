/*
 * Click handler for the third date tab. It marks TYPE_DAY3 as the selected day on the activity,
 * then passes the third title view and the model's markTime3 to onTimeSelected.
 */
package com.kuaishou.view.activity;

import android.view.View;

import com.kuaishou.model.WashTimeModel;

class HomeWashTime3Listener implements View.OnClickListener {

    final HomeWashActivity activity;
    final WashTimeModel model;

    HomeWashTime3Listener(HomeWashActivity activity, WashTimeModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // TYPE_DAY3 is set before onTimeSelected runs.
        activity.selectedDayType = HomeWashActivity.TYPE_DAY3;
        activity.onTimeSelected(activity.titleThreeText,model.markTime3);
    }

}
