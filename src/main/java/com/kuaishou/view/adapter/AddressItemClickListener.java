/*
 * Click handler for a MapAddressAdapter row that passes the row's address and position on to the
 * adapter's listener.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.AddressModel;

class AddressItemClickListener implements View.OnClickListener {
	final MapAddressAdapter adapter;
	final AddressModel model;
	final int position;

	AddressItemClickListener(MapAddressAdapter adapter, AddressModel model, int position) {
		this.adapter = adapter;
		this.model = model;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Read at click time, so a listener set after binding still fires; with none set, the tap
		// does nothing.
		if (adapter.listener!=null) {
			adapter.listener.onAddressClick(model, position);
		}
	}
}
