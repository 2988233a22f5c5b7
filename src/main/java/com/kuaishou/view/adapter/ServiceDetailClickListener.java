/*
 * Opens the service content screen for one wash service, passing the model under the washService
 * extra and starting it for a result with request code 100 from the adapter's activity.
 */
package com.kuaishou.view.adapter;

import android.content.Intent;
import android.view.View;

import com.kuaishou.model.WashDetailModel;
import com.kuaishou.view.activity.WashServiceContentActivity;

class ServiceDetailClickListener implements View.OnClickListener {
	final WashServiceAdapter adapter;
	final WashDetailModel model;

	ServiceDetailClickListener(WashServiceAdapter adapter, WashDetailModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				WashServiceContentActivity.class);
		intent.putExtra("washService", model);
		adapter.activity.startActivityForResult(intent, 100);
	}
}
