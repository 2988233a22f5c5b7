package com.kuaishou.view.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {

    final AddressLongClickListener activity;

    DeleteDialogCancelListener(AddressLongClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
