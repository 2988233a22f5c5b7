/*
 * Submits the order kind chosen by the shared AppConstants.PAY_CODE_A. A value of 10033 calls
 * submitWashOrder, 10034 calls submitAddressWashOrder, and any other value submits nothing. The
 * dialog is dismissed in every case.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.client.AppConstants;

/**
 * 支付时回调
 *
 */
class WashPayDialogListener implements DialogInterface.OnClickListener {
	final WashPayActivity activity;

	WashPayDialogListener(WashPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppConstants.PAY_CODE_A == 10033) {
			activity.submitWashOrder();
		} else if (AppConstants.PAY_CODE_A == 10034) {
			activity.submitAddressWashOrder();
		}
		dialog.dismiss();
	}
}
