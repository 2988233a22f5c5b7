/*
 * Update-check listener for the login screen; onUpdateReturned is empty, so every returned code
 * and response is ignored.
 */
package com.kuaishou.view.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 封装登录升级监听
 */
class LoginUpdateStatusListener implements UmengUpdateListener {

    final LoginActivity activity;
    LoginUpdateStatusListener(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUpdateReturned(int code, UpdateResponse info) {
    }

}
