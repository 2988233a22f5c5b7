/*
 * Returns the tapped region to the caller and closes the picker.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 车辆地区项监听器
 *
 */
class SelectCarPlaceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCarPlaceActivity activity;

	SelectCarPlaceItemClickListener(SelectCarPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent(activity, CarInfoActivity.class);
		// Rows are shifted by one against places, so list position 1 reads places[0].
		data.putExtra("carPlace", activity.places[position - 1]);
		// The place is sent back under RESULT_CANCELED, so the caller reads the carPlace extra
		// without relying on RESULT_OK.
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.goBack();
		
	}

}
