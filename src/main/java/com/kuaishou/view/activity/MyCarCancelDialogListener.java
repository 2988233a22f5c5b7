/*
 * Cancel button of MyCarActivity's delete dialog; it only dismisses, so no car is removed and no
 * request is sent.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

class MyCarCancelDialogListener implements DialogInterface.OnClickListener {

    final MyCarActivity activity;

    MyCarCancelDialogListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
