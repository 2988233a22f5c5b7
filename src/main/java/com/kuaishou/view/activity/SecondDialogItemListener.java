/*
 * Item-click handler for the brand popup. The tapped position becomes both brandIndex and
 * brandAdapter's selected row before the popup is dismissed.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

class SecondDialogItemListener implements AdapterView.OnItemClickListener {
    final FixHomeProductChangeActivity activity;

    SecondDialogItemListener(FixHomeProductChangeActivity fixHomeProductChangeActivity) {
        this.activity = fixHomeProductChangeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used as given, with no header offset.
        this.activity.brandIndex = position;
        this.activity.brandAdapter.setSelectedPosition(position);
        this.activity.brandPopup.dismiss();
    }
}
