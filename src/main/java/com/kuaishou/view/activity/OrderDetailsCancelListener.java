/*
 * Dismiss-only dialog button for OrderDetailsActivity; pressing it sends no request and changes no
 * state.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

class OrderDetailsCancelListener implements DialogInterface.OnClickListener {
    final OrderDetailsActivity activity;

    OrderDetailsCancelListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
