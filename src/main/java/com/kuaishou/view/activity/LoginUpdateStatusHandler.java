/*
 * Update-check listener for the login screen that keeps the activity but handles no result, since
 * onUpdateReturned has an empty body.
 */
package com.kuaishou.view.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 封装登录时候的升级的类
 */
class LoginUpdateStatusHandler implements UmengUpdateListener {

    final LoginActivity activity;
    LoginUpdateStatusHandler(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUpdateReturned(int code, UpdateResponse info) {
    }

}
