package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UpdateStatus;

/**
 * 封装升级回调类
 */
class LoginUpdateResponseListener implements UmengDialogButtonListener {

    final LoginActivity activity;
    LoginUpdateResponseListener(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(int code) {
        // Only the update button continues. Any other button shows a toast and exits the app.
        switch (code) {
            case UpdateStatus.Update:
                break;
            default:
                // 未选择更新则退出应用
                KSApplication.getInstance().showToast("应用即将退出!");
                KSApplication.getInstance().exit(activity);
                break;
        }

    }

}
