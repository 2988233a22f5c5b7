package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.umeng.update.UmengDialogButtonListener;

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
        // Only button code 5 continues. Any other code shows a toast and exits the app.
        switch (code) {
            case 5:
                break;
            default:
                // 未选择更新则退出应用
                KSApplication.getInstance().showToast("应用即将退出!");
                KSApplication.getInstance().exit(activity);
                break;
        }

    }

}
