/*
 * Runs the blocking payment call off the main thread. It posts the raw result string as message
 * code 1 to the activity's handler, and AlipayPayHandler treats that code as a payment result.
 */
package com.kuaishou.view.activity;

import android.os.Message;

/**
 * 支付宝支付
 *
 */
class AlipayPayRunnable implements Runnable {
	final AlipayPayActivity activity;
	final String orderInfo;

	AlipayPayRunnable(AlipayPayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
