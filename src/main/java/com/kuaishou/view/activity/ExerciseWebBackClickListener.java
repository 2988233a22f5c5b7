/*
 * Steps back through the web view's page history while any exists, and closes the activity with
 * goBack only once no earlier page is left.
 */
package com.kuaishou.view.activity;

import android.view.View;

/**
 * 后退按钮监听器
 *
 */
class ExerciseWebBackClickListener implements View.OnClickListener {
	final ExerciseWebActivity activity;

	ExerciseWebBackClickListener(ExerciseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.goBack();
		}
	}
}
