/*
 * Tapping a product row loads that product into the activity and slides its detail layer open.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.model.GoodsModel;
import com.kuaishou.util.Logger;

/**
 * 列表项选中监听器
 *
 */
class CareEvenItemClickListener implements AdapterView.OnItemClickListener {
	final CareEvenActivity activity;

	CareEvenItemClickListener(CareEvenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position indexes productList directly, so row 0 is the first product and there
		// is no header offset.
		GoodsModel goodsModel = activity.productList.get(position);
		Logger.debug("goodsModel:"+goodsModel.toString());
		activity.applyGoodsChange(goodsModel);
		activity.slidingLayer.openLayer(true);
	}

}
