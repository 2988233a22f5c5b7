/*
 * Dialog button handler that only closes its dialog, whichever button was pressed.
 */
package com.kuaishou.view.adapter;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
