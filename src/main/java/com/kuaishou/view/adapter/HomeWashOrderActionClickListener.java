/*
 * Handles the action button of a home car wash order row (orderType 42) in OrderAdapter, branching
 * on orderState in the same way as the home maintenance listener.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.OrderModel;
import com.kuaishou.view.activity.HomeWashActivity;
import com.kuaishou.view.activity.HomeWashOrderActivity;

class HomeWashOrderActionClickListener implements View.OnClickListener {
	
	final OrderModel model;
	final OrderAdapter adapter;
	
	HomeWashOrderActionClickListener(OrderAdapter adapter, OrderModel model) {
		this.adapter=adapter;
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		// State 6 opens HomeWashOrderActivity with orderId and evaluation set to true; unlike the
		// maintenance case, no busId is passed. States 7 and 8 open HomeWashActivity with no
		// extras so the user can order again. Other states do nothing.
		switch (model.orderState) {
		// 待评价
		case 6:
			Bundle bundle = new Bundle();
			bundle.putString("orderId", String.valueOf(model.orderId));
			bundle.putBoolean("evaluation", true);
			KSApplication.getInstance().openActivity(adapter.context, HomeWashOrderActivity.class,
					bundle);
			break;
		// 已取消
		case 7:
			// 已完成
		case 8:
			// 重新下单
			KSApplication.getInstance().openActivity(adapter.context, HomeWashActivity.class, null);
			break;
		default:
			break;
		}
		
	}

}
