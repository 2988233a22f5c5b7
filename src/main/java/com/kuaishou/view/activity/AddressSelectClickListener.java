/*
 * Ends MyAddressActivity with the tapped address as its result. The address text goes under
 * "location" and the id, as a string, under "addressId".
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.kuaishou.model.AddressModel;

/**
 * 选择地址
 */
class AddressSelectClickListener implements AdapterView.OnItemClickListener {

    final MyAddressActivity activity;

    AddressSelectClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // One-row offset again: list position 1 is addresses index 0.
        AddressModel addressModel = activity.addresses.get(position - 1);

        // The intent names PlaceOrderActivity but only carries result extras; it is never started.
        Intent intent = new Intent(activity.getApplicationContext(),
                PlaceOrderActivity.class);

        intent.putExtra("location", addressModel.address);
        intent.putExtra("addressId", String.valueOf(addressModel.id));

        // The result code is RESULT_CANCELED even though an address is returned, so the receiver
        // gets the extras under that code.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();

    }
}
