/*
 * Positive-button handler for the logout dialog: it clears the user preferences for the fragment's
 * activity, opens the login screen, then dismisses the dialog.
 */
package com.kuaishou.view.base;

import android.content.DialogInterface;

import com.kuaishou.application.KSApplication;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.activity.LoginActivity;

class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	final MineFragment mineFragment;
	
	ConfirmLogoutListener(MineFragment fragment) {
		this.mineFragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Runs before the launch, so the login screen starts after these preferences are already
		// cleared.
		UserPrefs.clearPreferences(this.mineFragment.getActivity());
		KSApplication.getInstance().launchActivity(this.mineFragment.getActivity(), LoginActivity.class);
		dialog.dismiss();
	}
}
