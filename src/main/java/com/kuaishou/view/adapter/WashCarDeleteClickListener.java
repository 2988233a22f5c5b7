/*
 * Delete-icon handler for a WashCarAdapter row: logs a tracking event, then passes the row's car
 * to the adapter's delete listener if set.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.MyCarModel;

class WashCarDeleteClickListener implements View.OnClickListener {
	final WashCarAdapter adapter;
	final int position;
	final MyCarModel model;

	WashCarDeleteClickListener(WashCarAdapter adapter, int position, MyCarModel model) {
		this.adapter = adapter;
		this.position = position;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Event name is the fixed prefix, the position and a trailing 1, so position 2 gives the
		// prefix plus "21".
		KSApplication.getInstance().trackEvent("删除" + position + "1");
		if (adapter.listener!=null) {
			adapter.listener.onDelete(model);
		}
	}
}
