package com.kuaishou.view.activity;

import com.kuaishou.model.WashCarModel;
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
	public void onDelete(WashCarModel model) {
		// deleteItem always receives 0; the model passed in does not affect the call.
		activity.deleteItem(0);
	}

}
