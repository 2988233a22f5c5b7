/*
 * Negative-button handler for the logout confirmation dialog; it only dismisses the dialog and
 * leaves stored user data as it is.
 */
package com.kuaishou.view.base;

import android.content.DialogInterface;

class CancelLogoutListener implements DialogInterface.OnClickListener {
	final MineFragment mineFragment;
	
	CancelLogoutListener(MineFragment fragment) {
		this.mineFragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
