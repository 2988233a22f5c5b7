/*
 * Back button handler for the message screen that hands the click to the activity's goBack.
 */
package com.kuaishou.view.activity;

import android.view.View;

class MessageBackListener implements View.OnClickListener {

    final MessageActivity activity;
    MessageBackListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }

}
