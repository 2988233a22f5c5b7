/*
 * Positive-button handler for a confirmation dialog in OrderDetailsActivity. It posts the
 * caller-built params to the cancel-order endpoint and then closes the dialog.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;

import java.util.HashMap;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final OrderDetailsActivity activity;

    /**
     * A raw HashMap built by the activity, sent as given with no keys added or checked here.
     */
    final HashMap params;

    CancelOrderConfirmListener(OrderDetailsActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1001 is what the activity's serviceHandler receives along with the
        // CodeParser result, so it must match a case in that handler.
        HttpManager
                .getInstance()
                .requestJson("https://api.service.example:8088/order/cancelOrder.htm", params,
                        1001, activity.serviceHandler,
                        new CodeParser(), activity.getApplicationContext());

        dialog.dismiss();
    }
}
