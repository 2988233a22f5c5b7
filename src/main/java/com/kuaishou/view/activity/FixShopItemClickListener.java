/*
 * Turns a tap on a shop row of FixShopHomeActivity into a move to FixHomeShopDetailActivity. It
 * copies the chosen shop's id, site charge and price into the activity's shared orderIntent and
 * passes that object on as a parcelable.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.FixHomesMode;

class FixShopItemClickListener implements AdapterView.OnItemClickListener{
	
	final FixShopHomeActivity shopActivity;
	
	FixShopItemClickListener(FixShopHomeActivity shopActivity) {
		this.shopActivity = shopActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FixHomesMode shopModel = null;
		Bundle bundle = null;
		if(shopActivity.shopAdapter != null){
			// The position is shifted down by one, so list position 1 reads adapter item 0.
			shopModel = (FixHomesMode) shopActivity.shopAdapter.getItem(position - 1);
			if(shopModel != null){
				bundle = new Bundle();
				
				// orderIntent belongs to the activity and is changed in place, so these fields
				// stay set after the user returns to the shop list.
				shopActivity.orderIntent.businessId = shopModel.businessId;
				shopActivity.orderIntent.siteCharge = shopModel.siteCharge;
				shopActivity.orderIntent.orderMoney = shopModel.fPrice;
				
				bundle.putParcelable("fixhome_order_intent",shopActivity.orderIntent);
				//跳转店铺详情
				KSApplication.getInstance().openActivity(shopActivity, FixHomeShopDetailActivity.class,bundle);
			}
		}
	}
}
