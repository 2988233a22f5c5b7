/*
 * Any dialog button dismisses the dialog and then closes the activity, so the dialog is gone
 * before goBack runs.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

/**
 * 对话框监听器
 *
 */
class CareEvenDialogListener implements DialogInterface.OnClickListener {
	final CareEvenActivity activity;

	CareEvenDialogListener(CareEvenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.goBack();
	}

}
