/*
 * Handles the close view the same way as the back view, by calling goBack and nothing else.
 */
package com.kuaishou.view.activity;

import android.view.View;

/**
 * 退出监听器
 *
 */
class ClientCommonCloseClickListener implements View.OnClickListener {
	final ClientCommonActivity activity;

	ClientCommonCloseClickListener(ClientCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
