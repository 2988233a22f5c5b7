/*
 * Handles the action button of a home maintenance order row (orderType 39) in OrderAdapter,
 * branching on the captured model's orderState.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.OrderModel;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.FixHomeOrderDetailsActivity;

class FixHomeOrderActionClickListener implements View.OnClickListener {
	
	final OrderModel model;
	final OrderAdapter adapter;
	
	FixHomeOrderActionClickListener(OrderAdapter adapter, OrderModel model) {
		this.adapter=adapter;
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		// State 6 opens FixHomeOrderDetailsActivity with orderId, busId and evaluation set to
		// true. States 7 and 8 share one branch that opens FixHomeActivity with no extras. Every
		// other state, such as 1 or 2, ignores the tap.
		switch (model.orderState) {
		// 待评价
		case 6:
			Bundle bundle = new Bundle();
			bundle.putString("orderId", String.valueOf(model.orderId));
			bundle.putString("busId", String.valueOf(model.busId));
			bundle.putBoolean("evaluation", true);
			KSApplication.getInstance().openActivity(adapter.context, FixHomeOrderDetailsActivity.class,
					bundle);
			break;
		// 已取消
		case 7:
			// 已完成
		case 8:
			// 重新下单
			KSApplication.getInstance().openActivity(adapter.context, FixHomeActivity.class, null);
			break;
		default:
			break;
		}
		
	}

}
