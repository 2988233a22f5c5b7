/*
 * Item-click handler for the type popup. It records the tapped position as the activity's
 * typeIndex, marks that row selected in typeAdapter, and then closes the popup.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

class ProductDialogItemListener implements AdapterView.OnItemClickListener {
    final FixHomeProductChangeActivity activity;

    ProductDialogItemListener(FixHomeProductChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The position is stored as given, with no header offset applied.
        this.activity.typeIndex = position;
        this.activity.typeAdapter.setSelectedPosition(position);
        this.activity.typePopup.dismiss();
    }
}
