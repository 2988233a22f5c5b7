/*
 * When run, opens the login screen with no extras and then closes the splash through goBack.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;

/**
 * 登录
 *
 */
class SplashLoginRunnable implements Runnable {
	final SplashActivity activity;

	SplashLoginRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		KSApplication.getInstance().openActivity(activity, LoginActivity.class, null);
		activity.goBack();
	}
}
