/*
 * Reacts to the result of a Umeng update check started from AboutActivity. It first posts message
 * 100003 to the activity's serviceHandler, then shows either the SDK update dialog or a toast that
 * matches the returned status.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class AboutUpdateListener implements UmengUpdateListener {
	
	final AboutActivity aboutActivity;
	
	AboutUpdateListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onUpdateReturned(int code, UpdateResponse udpateResopnse) {
		//1)关闭进度
		aboutActivity.serviceHandler.sendEmptyMessage(100003);
		// Only the four statuses listed here get a visible response; any other code ends after the
		// handler message with nothing shown.
		switch (code) {
		case UpdateStatus.Yes:
			UmengUpdateAgent.showUpdateDialog(aboutActivity,udpateResopnse);
			break;
		case UpdateStatus.NoneWifi:
			KSApplication.getInstance().showToast(aboutActivity.getResources().getString(R.string.about_no_wifi));
			break;
		case UpdateStatus.Timeout:
			KSApplication.getInstance().showToast(aboutActivity.getResources().getString(R.string.about_time_out));
			break;
		case UpdateStatus.No://无更新
			KSApplication.getInstance().showToast(aboutActivity.getResources().getString(R.string.about_no_update));
			break;
		}
	}
}
