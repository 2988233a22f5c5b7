/*
 * Opens WashOrderDetailsActivity with orderId and orderType as strings when any part of an in-shop
 * wash row (orderType 41) is tapped. OrderAdapter attaches it to the row layout, so it runs in
 * every order state.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.OrderModel;
import com.kuaishou.view.activity.WashOrderDetailsActivity;

class WashOrderDetailClickListener implements View.OnClickListener {
	
	final OrderModel model;
	final OrderAdapter adapter;
	
	WashOrderDetailClickListener(OrderAdapter adapter, OrderModel model) {
		this.adapter=adapter;
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("orderId", String.valueOf(model.orderId));
		bundle.putString("orderType", String.valueOf(model.orderType));
		KSApplication.getInstance().openActivity(adapter.context, WashOrderDetailsActivity.class, bundle);
		
	}

}
