/*
 * Closes the activity through goBack when the back view is clicked, and keeps no state of its own.
 */
package com.kuaishou.view.activity;

import android.view.View;

/**
 * 后退监听器
 *
 */
class ClientCommonBackClickListener implements View.OnClickListener {
	final ClientCommonActivity activity;

	ClientCommonBackClickListener(ClientCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
