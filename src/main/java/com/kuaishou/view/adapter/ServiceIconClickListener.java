/*
 * Tapping a service's check icon marks that service as selected in the adapter, redraws the list,
 * and closes the picker activity with the service in the washService extra.
 */
package com.kuaishou.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kuaishou.model.WashDetailModel;
import com.kuaishou.view.activity.HomeWashActivity;

class ServiceIconClickListener implements View.OnClickListener {

	final WashServiceAdapter adapter;
	final WashDetailModel model;

	ServiceIconClickListener(WashServiceAdapter adapter, WashDetailModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedId = model.id;
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.activity, HomeWashActivity.class);
		intent.putExtra("washService", model);
		// The code is RESULT_CANCELED, so only the extra tells the receiver which service was
		// chosen.
		adapter.activity.setResult(Activity.RESULT_CANCELED, intent);
		adapter.activity.finish();
	}
}
