package com.kuaishou.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kuaishou.model.WashDetailModel;
import com.kuaishou.view.activity.HomeWashActivity;

/**
 * Row tap: marks this service as selected, then returns it to the caller and closes the screen.
 */
class ServiceNameClickListener implements View.OnClickListener {
	final WashServiceAdapter adapter;
	final WashDetailModel model;

	ServiceNameClickListener(WashServiceAdapter adapter, WashDetailModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedId = model.id;
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.activity, HomeWashActivity.class);
		intent.putExtra("washService", model);
		// The result code is RESULT_CANCELED, so the caller has to read the "washService" extra
		// whatever the code is.
		adapter.activity.setResult(Activity.RESULT_CANCELED, intent);
		adapter.activity.finish();
	}
}
