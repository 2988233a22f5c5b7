/*
 * Any button only dismisses the dialog; it does not call goBack, so the order details screen stays
 * open.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

/**
 * 对话框回调函数
 *
 */
class FixHomeOrderDialogListener implements DialogInterface.OnClickListener {
	final FixHomeOrderDetailsActivity activity;

	FixHomeOrderDialogListener(FixHomeOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
