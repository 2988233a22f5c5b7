/*
 * Handles the action button of an in-shop maintenance order row (orderType 40) in OrderAdapter,
 * branching on orderState.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.OrderModel;
import com.kuaishou.view.activity.FixShopActivity;
import com.kuaishou.view.activity.WashEvaluateActivity;

class FixShopOrderActionClickListener implements View.OnClickListener {
	
	final OrderModel model;
	final OrderAdapter adapter;
	
	FixShopOrderActionClickListener(OrderAdapter adapter, OrderModel model) {
		this.adapter=adapter;
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		// State 35 opens WashEvaluateActivity with busId, orderId and the literal orderType "41"
		// rather than the model's own type. States 75 and 37 share a branch that starts a new
		// order on FixShopActivity with no extras. Other states ignore the tap.
		switch (model.orderState) {
		// 待评价
		case 35:
			Bundle bundle = new Bundle();
			bundle.putString("busId", String.valueOf(model.busId));
			bundle.putString("orderId", String.valueOf(model.orderId));
			bundle.putString("orderType", "41");
			KSApplication.getInstance().openActivity(adapter.context,
					WashEvaluateActivity.class, bundle);

			break;
		case 75:
			// 已完成
		case 37:
			// 已取消 重新下单
			KSApplication.getInstance().openActivity(adapter.context,
					FixShopActivity.class, null);
			break;
		default:
			break;
		}
	}

}
