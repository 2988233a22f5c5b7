package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UpdateStatus;

/**
 * 更新状态监听器
 *
 */
class SplashUpdateStatusListener implements UmengDialogButtonListener {
	final SplashActivity activity;

	SplashUpdateStatusListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int status) {
		// Only the update button lets the app continue; any other button shows the exit toast and
		// finishes the splash.
		switch (status) {
		case UpdateStatus.Update:
			break;
		default:
			KSApplication.getInstance().showToast("应用即将退出!");
			KSApplication.getInstance().finishActivity(activity);
			break;
		}
	}
}
