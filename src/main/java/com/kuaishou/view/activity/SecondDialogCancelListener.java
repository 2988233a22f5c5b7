/*
 * Cancel-button handler for the brand popup. It dismisses brandPopup and leaves brandIndex and
 * brandAdapter's selection as they were.
 */
package com.kuaishou.view.activity;

import android.view.View;

class SecondDialogCancelListener implements View.OnClickListener {
    final FixHomeProductChangeActivity activity;

    SecondDialogCancelListener(FixHomeProductChangeActivity fixHomeProductChangeActivity) {
        this.activity = fixHomeProductChangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.brandPopup.dismiss();
    }
}
