/*
 * Click handler for the fourth date tab. It marks TYPE_DAY4 as the selected day, then passes the
 * fourth title view and the model's markTime4 to onTimeSelected.
 */
package com.kuaishou.view.activity;

import android.view.View;

import com.kuaishou.model.WashTimeModel;

class HomeWashTime4Listener implements View.OnClickListener {

    final HomeWashActivity activity;
    final WashTimeModel model;

    HomeWashTime4Listener(HomeWashActivity activity, WashTimeModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // TYPE_DAY4 is set before onTimeSelected runs.
        activity.selectedDayType = HomeWashActivity.TYPE_DAY4;
        activity.onTimeSelected(activity.titleFourText,model.markTime4);
    }

}
