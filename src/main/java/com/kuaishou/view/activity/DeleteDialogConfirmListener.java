/*
 * Confirm button of the address delete dialog. It builds a delete request from the user's
 * credentials and the chosen address id, sends it, and closes the dialog. It reaches
 * MyAddressActivity through the long-click listener that created it.
 */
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

    final AddressLongClickListener longClickListener;
    final AddressModel addressModel;

    DeleteDialogConfirmListener(AddressLongClickListener longClickListener, AddressModel addressModel) {
        this.longClickListener = longClickListener;
        this.addressModel = addressModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // userId and token are read from the activity when the button is pressed, not when the
        // dialog was built.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", longClickListener.activity.userId);
        params.put("token", longClickListener.activity.token);
        // The id is sent as a string through String.valueOf.
        params.put("addressId", String.valueOf(addressModel.id));

        HttpManager httpManager = HttpManager.getInstance();
        // Request code 10002 tags the reply for the activity's serviceHandler, and the reply is
        // parsed with AddressListParser rather than CodeParser.
        httpManager.requestJson("https://api.service.example:8088/customer/myAdd/deleteUserAddress.htm", params,
                10002, longClickListener.activity.serviceHandler,
                new AddressListParser(), longClickListener.activity.getApplicationContext());

        dialog.dismiss();
    }
}
