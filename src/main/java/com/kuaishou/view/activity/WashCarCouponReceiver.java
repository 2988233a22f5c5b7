/*
 * On an "update" broadcast, clears the chosen coupon and resets the coupon label to its prompt
 * text and colour. Broadcasts with any other action change nothing.
 */
package com.kuaishou.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kuaishou.client.R;

/**
 * 广播接收器
 *
 */
class WashCarCouponReceiver extends BroadcastReceiver{
	final WashCarActivity activity;

	WashCarCouponReceiver(WashCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("update")) {
			activity.coupon = null;
			activity.couponView.setText("请选择优惠券");
			activity.couponView.setTextColor(activity.getResources().getColor(R.color.text_black_more));
		}
	}
	
}
