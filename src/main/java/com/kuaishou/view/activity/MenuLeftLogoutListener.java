package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.application.KSApplication;
import com.kuaishou.util.UserPrefs;

/**
 * 封装退出登录事件
 */
class MenuLeftLogoutListener implements DialogInterface.OnClickListener {

    final MenuLeftActivity activity;

    MenuLeftLogoutListener(MenuLeftActivity activity) {
        this.activity = activity;
    }

    /**
     * Preferences are cleared before exit, and the login screen opens in place of the closed ones.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPrefs.clearPreferences(activity);
        KSApplication.getInstance().openActivity(activity, LoginActivity.class, null);
        KSApplication.getInstance().exit(activity);
        dialog.dismiss();

    }

}
