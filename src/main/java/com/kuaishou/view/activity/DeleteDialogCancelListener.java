/*
 * Negative button of the address delete dialog; it only dismisses, so no request is sent and the
 * address list is left untouched.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {

    final AddressLongClickListener longClickListener;

    DeleteDialogCancelListener(AddressLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
