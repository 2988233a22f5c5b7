/*
 * Dismiss-only dialog button for OrderStatusActivity; unlike PayConfirmListener, it sends no
 * request.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

class OrderStatusCancelListener implements DialogInterface.OnClickListener {
    final OrderStatusActivity activity;

    OrderStatusCancelListener(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
