/*
 * Back button handler for the motorcade screen that hands the click to the activity's goBack.
 */
package com.kuaishou.view.activity;

import android.view.View;

class MotorcadeBackListener implements View.OnClickListener {

    final MotorcadeActivity activity;

    MotorcadeBackListener(MotorcadeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }

}
