/*
 * Confirm button of MyCarActivity's delete dialog. It sends the caller-built params to the
 * delete-car endpoint and then dismisses the dialog.
 */
package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;

import java.util.Map;

/**
 *  请求数据前确认是否删除此数据 
 */
class MyCarDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyCarActivity activity;
    /**
     * A raw Map prepared by MyCarActivity and forwarded unchanged.
     */
    final Map params;

    MyCarDeleteConfirmListener(MyCarActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 10017 routes the CodeParser reply to the activity's serviceHandler. The
        // dismissal below runs right after this call returns.
        HttpManager
                .getInstance()
                .requestJson("https://api.service.example:8088/customer/myCar/deleteUserCar.htm", params,
                        10017, activity.serviceHandler,
                        new CodeParser(), activity.getApplicationContext());

        dialog.dismiss();
    }
}
