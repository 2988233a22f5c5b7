/*
 * Checks a submitted rating before sending it. Fewer than one star, empty text, or text wider than
 * 50 is rejected with a toast and nothing is submitted.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.util.AppUtils;
import com.kuaishou.view.common.dialog.FixHomeEvaluationDialog;

/**
 * 订单评价
 *
 */
class FixHomeOrderRatingListener implements FixHomeEvaluationDialog.OnFixHomeEvaluationSubmitListener {
	final FixHomeOrderDetailsActivity activity;

	FixHomeOrderRatingListener(FixHomeOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFixHomeEvaluationSubmit(String contents, double ratingNum) {
		if (ratingNum < 1) {
			KSApplication.getInstance().showToast("评价至少为一颗星!");
		} else {
			// A valid rating is sent as its double text, so 4 stars becomes "4.0".
			String rating = String.valueOf(ratingNum);
			// Both text limits use AppUtils.getTextWidth, not the string length.
			if (AppUtils.getTextWidth(contents) < 1) {
				KSApplication.getInstance().showToast("请输入评价内容！");
			} else if (AppUtils.getTextWidth(contents) > 50) {
				KSApplication.getInstance().showToast("评价内容最多为50个字符!");
			} else {
				// setSubmitState(0) runs before submitAssessment is called.
				activity.evaluateDialog.setSubmitState(0);
				activity.submitAssessment(contents, rating);
			}
		}
	}

}
