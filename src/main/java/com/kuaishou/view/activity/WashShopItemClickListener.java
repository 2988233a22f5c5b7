/*
 * Opens the shop info screen for the tapped shop, passing its id, the user's location, order type
 * "41" and the shop model.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.util.Logger;

/**
 * 项目选中监听器
 *
 */
class WashShopItemClickListener implements AdapterView.OnItemClickListener {
	final WashShopActivity activity;

	WashShopItemClickListener(WashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 1 maps to adapter item 0 because of the one-row offset.
		ShopMapModel shopMapModel = activity.adapter
				.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putString("busId", String.valueOf(shopMapModel.id));
		bundle.putSerializable("CurrentMa", activity.userLocation);
		bundle.putString("orderType", "41");
		shopMapModel.shopType = "41";
		bundle.putSerializable("shop", shopMapModel);
		Logger.debug("shopMapModel:" + shopMapModel.toString());
		// String.valueOf lets this check work whether isVip is a number or text. Only VIP shops
		// also pass isVip "1" and their washPrice.
		if (String.valueOf(shopMapModel.isVip).equals("1")) {
			bundle.putString("isVip", "1");
			bundle.putString("washPrice", String.valueOf(shopMapModel.washPrice));
		}
		KSApplication.getInstance().openActivity(activity, ShopInfoActivity.class, bundle);
	}

}
