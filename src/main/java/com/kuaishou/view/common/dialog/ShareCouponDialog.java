/*
 * Builds and immediately shows a centred coupon-sharing dialog with a title, body text and confirm
 * and cancel buttons. Confirm hands the open dialog to the RequestCallback through
 * ShareCouponConfirmListener, which does not close it; cancel dismisses it through
 * ShareCouponCancelListener. A null or empty title or content throws a RuntimeException before the
 * dialog is shown.
 */
package com.kuaishou.view.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kuaishou.callback.RequestCallback;
import com.kuaishou.client.R;

// 分享优惠券对话框
public class ShareCouponDialog {
	
	public ShareCouponDialog(Activity activity, String title, String content, final RequestCallback listener){
		final Dialog dialog = new Dialog(activity, R.style.Custom_dialog_style);
		
		View contentView = View.inflate(activity, R.layout.dialog_sharecoupon, null);
		
		// 设置标题头
		TextView titleView = (TextView) contentView.findViewById(R.id.coupon_tv_title);
		// TextUtils.isEmpty treats null and "" alike; text of only spaces passes this check.
		if(TextUtils.isEmpty(title))
			throw new RuntimeException("whetherdialog 没有设置标题头");
		titleView.setText(title);
		
		// 设置内容
		TextView contentTextView = (TextView) contentView.findViewById(R.id.coupon_tv_content);
		if(TextUtils.isEmpty(content))
			throw new RuntimeException("ShareCouponDialog 没有设置内容");
		contentTextView.setText(content);

		// 设置对话框按钮点击
		TextView confirmText = (TextView) contentView.findViewById(R.id.coupon_tv_confirm);
		TextView cancelText = (TextView) contentView.findViewById(R.id.coupon_tv_canel);

		// Both listeners get the same Dialog instance, so either path can close it.
		confirmText.setOnClickListener(new ShareCouponConfirmListener(this, listener, dialog));
		cancelText.setOnClickListener(new ShareCouponCancelListener(this, dialog));

		final WindowManager.LayoutParams layoutParams =
		    dialog.getWindow().getAttributes();
		dialog.onWindowAttributesChanged(layoutParams);
		dialog.setCanceledOnTouchOutside(true); // 点击Dialog（对话框）之外清除Dialog（对话框）
		dialog.setCancelable(true);

		// 设置主显示view
		dialog.setContentView(contentView);

		// 显示于屏幕中央
		layoutParams.gravity = Gravity.CENTER;

		// Showing is the last step, after content and listeners are in place.
		dialog.show();
	}
}
