/*
 * Any button dismisses the dialog and does nothing more, leaving the payment screen open.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

/**
 * 放弃支付时回调
 *
 */
class WashPayCancelListener implements DialogInterface.OnClickListener {
	final WashPayActivity activity;

	WashPayCancelListener(WashPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
