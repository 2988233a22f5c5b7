/*
 * Item-click handler for the model popup. It stores the tapped position in modelIndex, highlights
 * that row through modelAdapter.setSelectedPosition, and then dismisses modelPopup.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.AdapterView;

class ThirdDialogItemListener implements AdapterView.OnItemClickListener {
    final FixHomeProductChangeActivity activity;

    ThirdDialogItemListener(FixHomeProductChangeActivity fixHomeProductChangeActivity) {
        this.activity = fixHomeProductChangeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.modelIndex = position;
        this.activity.modelAdapter.setSelectedPosition(position);
        this.activity.modelPopup.dismiss();
    }
}
