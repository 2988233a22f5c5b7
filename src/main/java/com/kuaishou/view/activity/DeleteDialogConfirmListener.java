package com.kuaishou.view.activity;

import android.content.DialogInterface;

import com.kuaishou.model.AddressModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.AddressListParser;

import java.util.HashMap;
import java.util.Map;

/**
 *  删除前先确认是否删除 
 */
class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {

    final AddressLongClickListener activity;
    final AddressModel addressModel;

    DeleteDialogConfirmListener(AddressLongClickListener activity, AddressModel addressModel) {
        this.activity = activity;
        this.addressModel = addressModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.activity.userId);
        params.put("token", activity.activity.token);
        params.put("addressId", String.valueOf(addressModel.id));

        HttpManager httpManager = HttpManager.getInstance();
        httpManager.requestJson("https://api.service.example:8088/customer/myAdd/deleteUserAddress.htm", params,
                10002, activity.activity.serviceHandler,
                new AddressListParser(), activity.activity.getApplicationContext());

        dialog.dismiss();
    }
}
