package com.kuaishou.view.activity;

class SplashUpdateListener implements com.umeng.update.k {
	final SplashActivity activity;

	SplashUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty body, so every status delivered here is ignored.
	 */
	@Override
	public void a(int status, com.umeng.update.o response) {
	}
}
