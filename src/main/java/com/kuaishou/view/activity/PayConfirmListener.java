/*
 * Confirm button of OrderStatusActivity's payment dialog. It sends the token, userId, order id and
 * amount to pay to the affirm-pay endpoint, then closes the dialog. The reply reaches the
 * activity's serviceHandler under request code 1002, parsed by CodeParser.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;

import java.util.HashMap;

class PayConfirmListener implements DialogInterface.OnClickListener {
    final OrderStatusActivity activity;

    PayConfirmListener(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", activity.token);
        params.put("userId", activity.userId);
        params.put("id", activity.orderId);
        // finalPrice is read from orderModel at click time, so orderModel must already be loaded
        // when the dialog is confirmed.
        params.put("finalPrice", String.valueOf(activity.orderModel.getPayMoney()));

        HttpManager
                .getInstance()
                .requestJson("https://api.service.example:8088/order/affirmPay.htm", params,
                        1002, activity.serviceHandler,
                        new CodeParser(), activity.getApplicationContext());

        dialog.dismiss();
    }
}
