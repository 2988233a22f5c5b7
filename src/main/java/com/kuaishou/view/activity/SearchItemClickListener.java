/*
 * Returns the tapped suggestion's key to whatever started MyMapCarAddressSearchActivity, under
 * "searchaddress" with RESULT_OK, and then finishes the screen.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final MyMapCarAddressSearchActivity activity;

    SearchItemClickListener(MyMapCarAddressSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes addressList directly, with no header offset.
        activity.selectedAddress = activity.addressList.get(position);
        // A null entry is still stored as selectedAddress, but nothing is returned and the screen
        // stays open.
        if (activity.selectedAddress != null) {
            Intent intent = new Intent();
            intent.putExtra("searchaddress", activity.selectedAddress.key);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
