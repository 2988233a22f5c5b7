/*
 * Checks a phone number entered in a dialog. Empty input and numbers that fail
 * AppUtils.isPhoneNumber each show a toast and leave the dialog open. A valid number is written to
 * the activity's phoneText, and the dialog passed as obj is dismissed.
 */
package com.kuaishou.view.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.RequestCallback;
import com.kuaishou.util.AppUtils;

/**
 * 手机号输入回调
 */
class HomeWashPhoneCallback implements RequestCallback {

    final HomeWashActivity activity;

    HomeWashPhoneCallback(HomeWashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int resultCode, String datas, Object obj) {
        if (TextUtils.isEmpty(datas)) {
            KSApplication.getInstance().showToast("请输入内容");
        } else {
            if (!AppUtils.isPhoneNumber(datas)) {
                KSApplication.getInstance().showToast("手机号码不合法");
            } else {
                activity.phoneText.setText(datas);
                Dialog dialog = (Dialog) obj;
                // Dismissal is skipped when the dialog is null or already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

    }

}
