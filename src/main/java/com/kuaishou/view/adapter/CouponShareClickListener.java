/*
 * Handles a tap on a coupon row's action text, and acts only when that text reads the share label.
 * It then builds a share link from the coupon model, the stored user id and the expiry millis, and
 * opens the share dialog. MyCouponAdapter creates a new instance on every bind, so the model and
 * holder always match the row as it was last drawn.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.MyCouponModel;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.DateUtil;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;

class CouponShareClickListener implements View.OnClickListener {
	
	/**
	 * Expiry as a millisecond string produced by DateUtil.parseToMillis in MyCouponAdapter;
	 * Long.parseLong turns it back into a number here.
	 */
	final String overTime;
	final MyCouponModel model;
	final MyCouponAdapter adapter;
	final MyCouponAdapter.CouponViewHolder holder;
	
	CouponShareClickListener(MyCouponAdapter adapter, MyCouponAdapter.CouponViewHolder holder, MyCouponModel model, String overTime) {
		this.adapter=adapter;
		this.holder=holder;
		this.model=model;
		this.overTime=overTime;
	}
	
	
	@Override
	public void onClick(View v) {
		// 分享
		if (holder.actionView.getText().toString().equals("分享")) {
			// A non-numeric overTime makes Long.parseLong throw. The catch logs the message, and
			// no dialog opens.
			try {
				String url = "http://api.carwash.example:8088/"
						+ model.url + "?userId="
						+ PrefsUtil.getUserString(adapter.context, "user_id")
						+ "&cousponsId=" + model.id
						+ "&money=" + model.giveMoney 
						+ "&overTime="+ DateUtil.formatDate(Long.parseLong(overTime), "yyyy-MM-dd") 
						+ "&meetMoney=" + model.meetMoney;
				
				// the query with the user id stays out of the log
				Logger.log(url.substring(0, url.indexOf("?")));
				AppNavigator.showShareDialog(adapter.context, url,
						model.title,
						model.content, model.id, model.couType);
			} catch (Exception e) {
				Logger.log(e.getMessage());
			}
		}
		
	}

}
