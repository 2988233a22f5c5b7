/*
 * Dialog button handler that closes the dialog and then calls the Baidu map navigation SDK's
 * getLatestBaiduMapApp with the stored activity, whichever button was pressed.
 */
package com.kuaishou.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.mapapi.navi.BaiduMapNavigation;

final class NavigationDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;

	NavigationDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BaiduMapNavigation.getLatestBaiduMapApp(activity);
	}
}
