/*
 * Turns payment outcomes posted from a background thread into feedback for the user, and every
 * handled case ends by closing the activity with goBack. Message code 1 carries the raw result
 * string that PayResult parses. Code 2 carries a value that is formatted into the check_results
 * text.
 */
package com.kuaishou.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.pay.PayResult;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;

/**
 * 支付宝支付
 *
 */
class AlipayPayHandler extends Handler {
	final AlipayPayActivity activity;

	AlipayPayHandler(AlipayPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String obj = null;
		switch (msg.what) {
		case 1:
			obj = (String) msg.obj;
			PayResult payResult = new PayResult(obj);
			String resultInfo = payResult.getResultStatus();
			
			Logger.debug("resultStatus:"+resultInfo);
			// Only status "9000" logs the payOrder analytics event and reports the order as paid.
			// "8000" and every other value just show a toast before closing.
			String resultStatus = resultInfo;
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				com.umeng.analytics.MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.payOrder));
				AppNavigator.onPaySuccess(activity.orderId, activity);
				activity.goBack();
			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					KSApplication.getInstance().showToast(activity.getString(R.string.confirm_pay_result));
					activity.goBack();
				} else {
					// 其他值判断为支付失败
					KSApplication.getInstance().showToast(activity.getString(R.string.pay_failed));
					activity.goBack();
				}
			}
			break;
		case 2:
			KSApplication.getInstance().showToast(String.format(activity.getString(R.string.check_results),msg.obj));
			activity.goBack();
			break;
		default:
			break;
		}
	}
}
