/*
 * Tapping a product row pins it as the fixed item and opens the sliding layer to show it.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.model.GoodsModel;

/**
 * 商品列表项选中监听器
 *
 */
class ShopDetailItemClickListener implements AdapterView.OnItemClickListener {
	final ShopDetailActivity activity;

	ShopDetailItemClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes productItems directly, with no header offset.
		GoodsModel model = activity.productItems.get(position);
		activity.updateFixedItem(model);
		//显示固定商品
		activity.slidingLayer.openLayer(true);
	}

}
