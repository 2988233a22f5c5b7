/*
 * Applies a choice from the wash time list. The clicked row's WashDetailTimeModel becomes both
 * selectedTime and tempTime on the activity, its date and hour are shown in timeText, and the time
 * popup closes.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.model.WashDetailTimeModel;

/**
 * 洗车时间列表选择监听
 */
class HomeWashDetailTimeItemListener implements AdapterView.OnItemClickListener {

    final HomeWashActivity activity;

    HomeWashDetailTimeItemListener(HomeWashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes timeAdapter directly, so the adapter's items must be
        // WashDetailTimeModel objects.
        activity.selectedTime = (WashDetailTimeModel) activity.timeAdapter.getItem(position);
        activity.tempTime = activity.selectedTime;
        // Shown as markTime, a space, then markHour.
        activity.timeText.setText(activity.selectedTime.markTime + " " + activity.selectedTime.markHour);
        activity.hideTimePopup();
    }

}
