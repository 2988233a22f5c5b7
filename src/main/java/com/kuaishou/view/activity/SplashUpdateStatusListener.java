package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;

/**
 * 更新状态监听器
 *
 */
class SplashUpdateStatusListener implements com.umeng.update.a_2 {
	final SplashActivity activity;

	SplashUpdateStatusListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int status) {
		// Only status 5 lets the app continue; any other status shows the exit toast and finishes
		// the splash.
		switch (status) {
		case 5:
			break;
		default:
			KSApplication.getInstance().showToast("应用即将退出!");
			KSApplication.getInstance().finishActivity(activity);
			break;
		}
	}
}
