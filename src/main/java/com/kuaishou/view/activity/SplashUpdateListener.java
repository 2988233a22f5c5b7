/*
 * Receives the update check result and ignores it; onUpdateReturned does nothing with the status
 * or the response.
 */
package com.kuaishou.view.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SplashUpdateListener implements UmengUpdateListener {
	final SplashActivity activity;

	SplashUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
	}
}
