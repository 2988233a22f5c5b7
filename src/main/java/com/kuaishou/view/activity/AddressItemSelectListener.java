/*
 * When a suggestion in AddressActivity is tapped, records it as selectedAddress and copies its key
 * into the name field. It then empties the list so the suggestion rows disappear.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 *  地址列表项选择事件 
 */
class AddressItemSelectListener implements AdapterView.OnItemClickListener {

    final AddressActivity activity;

    AddressItemSelectListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No offset here, unlike the address book listeners: position indexes addressList
        // directly.
        activity.selectedAddress = activity.addressList.get(position);
        activity.nameEdit.setText(activity.selectedAddress.key);
        // The item is read before clearing, and setData then redraws the adapter with the
        // now-empty list.
        activity.addressList.clear();
        activity.adapter.setData(activity.addressList);
    }
}
