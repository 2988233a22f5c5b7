/*
 * Handles the action button of an in-shop wash order row (orderType 41) in OrderAdapter, branching
 * on orderState.
 */
package com.kuaishou.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.OrderModel;
import com.kuaishou.view.activity.ShopInfoActivity;
import com.kuaishou.view.activity.WashEvaluateActivity;

class WashShopOrderActionClickListener implements View.OnClickListener {

	final OrderModel model;
	final OrderAdapter adapter;

	WashShopOrderActionClickListener(OrderAdapter adapter, OrderModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// States 32 to 36 all open WashEvaluateActivity, which is the same range the adapter
		// labels as awaiting rating. The orderType extra is the literal "41".
		switch (model.orderState) {
		// 待评价
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
			Bundle bundle = new Bundle();
			bundle.putString("busId", String.valueOf(model.busId));
			bundle.putString("orderId", String.valueOf(model.orderId));
			bundle.putString("orderType", "41");
			KSApplication.getInstance().openActivity(adapter.context, WashEvaluateActivity.class,
					bundle);
			break;
		// States 75 and 37 share this branch and reopen ShopInfoActivity for the same shop,
		// passing payMoney as washPrice. The bundle variable declared in the case above is
		// reassigned here because all switch cases share one scope.
		case 75:
			// 已完成
		case 37:
			// 已取消 重新下单
			bundle = new Bundle();
			bundle.putString("orderId", String.valueOf(model.orderId));
			bundle.putString("busId", String.valueOf(model.busId));
			bundle.putString("orderType", "41");
			bundle.putString("washPrice", String.valueOf(model.payMoney));

			KSApplication.getInstance().openActivity(adapter.context, ShopInfoActivity.class,
					bundle);
			break;
		// Any other state, including 30 and 31, does nothing.
		default:
			break;
		}

	}

}
