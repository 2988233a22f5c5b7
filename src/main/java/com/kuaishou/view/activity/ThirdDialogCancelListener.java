/*
 * Cancel-button handler for the model popup. It dismisses modelPopup without touching modelIndex
 * or modelAdapter's selection.
 */
package com.kuaishou.view.activity;

import android.view.View;

class ThirdDialogCancelListener implements View.OnClickListener {
    final FixHomeProductChangeActivity activity;

    ThirdDialogCancelListener(FixHomeProductChangeActivity fixHomeProductChangeActivity) {
        this.activity = fixHomeProductChangeActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.modelPopup.dismiss();
    }
}
