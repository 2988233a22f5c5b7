/*
 * The adapter's delete callback is used for selection here: onDelete passes its model to
 * selectItem and deletes nothing itself.
 */
package com.kuaishou.view.activity;

import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.adapter.WashCarAdapter;

/**
 * 选中监听器
 *
 */
class SelectWashCarSelectListener implements WashCarAdapter.OnWashCarDeleteListener {
	final SelectWashCarActivity activity;

	SelectWashCarSelectListener(SelectWashCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(MyCarModel model) {
		activity.selectItem(model);
	}

}
