/*
 * Negative button of the menu's dialog. It only dismisses the dialog; the activity it stores is
 * never used.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

/**
 * 封装菜单取消事件
 */
class MenuLeftCancelListener implements DialogInterface.OnClickListener {

    final MenuLeftActivity activity;

    MenuLeftCancelListener(MenuLeftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
