package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 费用改变
 *
 */
class WashCarPriceWatcher implements TextWatcher{
	final WashCarActivity activity;

	WashCarPriceWatcher(WashCarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Applies only while the custom amount field is selected; other text changes are ignored.
		if (activity.payMoreEdit.isSelected()) {
			String amount = activity.payMoreEdit.getText().toString();
			// Empty text, exactly "0" and text that is no number (a lone ".") leave rechargeMoney
			// unchanged, but "00" or "0.0" still set it to zero.
			if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {
				try {
					activity.rechargeMoney = Double.parseDouble(amount);
				} catch (NumberFormatException e) {
					return;
				}
				activity.refreshCouponState();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
