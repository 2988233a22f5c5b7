/*
 * Opens AddressDetailActivity for a tapped address with exactly the same extras as the detail
 * click, but under request code 10007. MyAddressActivity's result handling can therefore tell an
 * edit apart from a plain detail view.
 */
package com.kuaishou.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.model.AddressModel;

/**
 *  编辑地址 
 */
class AddressEditClickListener implements AdapterView.OnItemClickListener {

    final MyAddressActivity activity;

    AddressEditClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Same one-row offset as the other address listeners: list position 1 maps to addresses
        // index 0.
        AddressModel addressModel = activity.addresses.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putString("detail", addressModel.address);
        bundle.putString("id", String.valueOf(addressModel.id));
        bundle.putString("lon", String.valueOf(addressModel.lon));
        bundle.putString("lat", String.valueOf(addressModel.lat));
        bundle.putString("from", activity.fromActivity);
        bundle.putString("remark",addressModel.remark);

        Intent intent = new Intent(activity, AddressDetailActivity.class);
        intent.putExtras(bundle);

        // The request code is the only difference from AddressDetailClickListener, so changing it
        // means changing the matching branch in the caller's result handling.
        activity.startActivityForResult(intent, 10007);
    }
}
