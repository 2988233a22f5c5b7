/*
 * Sends the cancel-order request when a dialog button is pressed, posting the parameter map
 * captured at construction.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;

import java.util.HashMap;

/**
 * 取消订单
 *
 */
class WashOrderCancelListener implements DialogInterface.OnClickListener {
	final WashOrderDetailsActivity activity;
	final HashMap<String, String> map;
	
	WashOrderCancelListener(WashOrderDetailsActivity activity,
			HashMap<String, String> map) {
		this.activity = activity;
		this.map = map;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The reply is parsed by CodeParser and delivered to serviceHandler under request code
		// 10001. The dialog is dismissed at once, without waiting for the reply.
		HttpManager.getInstance().requestJson(
                "https://api.carwash.example:8088/order/cancelOrder.htm",
                map,
                10001,
                activity.serviceHandler,
                new CodeParser(),
                activity.getApplicationContext());
		dialog.dismiss();
	}

}
