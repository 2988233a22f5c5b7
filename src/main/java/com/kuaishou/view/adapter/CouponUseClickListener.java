/*
 * Applies a coupon when its row is tapped in MyCouponActivity, provided the row's action text
 * reads the use label and couType is non-empty. couType 1 opens WashCarActivity with the model.
 * couType 4, and any other couType whose couRange is 4, hand the model back as a result to an open
 * HomeWashActivity or FixHomeOrderConfirmActivity and then close MyCouponActivity. If the matching
 * screen is not open, the tap does nothing.
 */
package com.kuaishou.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.view.activity.FixHomeOrderConfirmActivity;
import com.kuaishou.view.activity.HomeWashActivity;
import com.kuaishou.view.activity.MyCouponActivity;
import com.kuaishou.view.activity.WashCarActivity;

class CouponUseClickListener implements View.OnClickListener {
	
	final MyCouponModel model;
	final MyCouponAdapter adapter;
	final MyCouponAdapter.CouponViewHolder holder;
	
	CouponUseClickListener(MyCouponAdapter adapter, MyCouponAdapter.CouponViewHolder holder, MyCouponModel model) {
		this.adapter=adapter;
		this.holder=holder;
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		// 使用
		if (holder.actionView.getText().toString().equals("使用")
				&& !TextUtils.isEmpty(model.couType)) {
			if (model.couType.equals("1")) {
				Bundle extras = new Bundle();
				extras.putSerializable("model", model);
				KSApplication.getInstance().openActivity(adapter.context,
						WashCarActivity.class, extras);
			}else if(model.couType.equals("4")){
				if(KSApplication.getInstance().hasActivity(HomeWashActivity.class)){
					Intent intent = new Intent(adapter.context, HomeWashActivity.class);
					intent.putExtra("model", model);
					((Activity) adapter.context).setResult(1, intent);
					KSApplication.getInstance().finishActivity(MyCouponActivity.class);
				}	
			}else {
				// Types other than 1 and 4 act only when couRange is 4; any other range leaves the
				// tap without effect, and a null couRange throws.
				if (model.couRange
						.equals("4")) {
					if(KSApplication.getInstance().hasActivity(FixHomeOrderConfirmActivity.class)){
						Intent intent = new Intent(adapter.context, FixHomeOrderConfirmActivity.class);
						intent.putExtra("model", model);
						((Activity) adapter.context).setResult(1,
								intent);
						KSApplication.getInstance().finishActivity(MyCouponActivity.class);
					}	
				}
			}
		}
		
	}

}
