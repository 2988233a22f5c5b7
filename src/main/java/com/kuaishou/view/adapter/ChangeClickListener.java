/*
 * Forwards a click on a row's change control to the callback registered on
 * FixHomeMaintainTypeAdapter, passing code 10000 and that row's model; with no callback registered
 * the click is dropped.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.FixHomeMaintainTypeModel;

class ChangeClickListener implements android.view.View.OnClickListener {
    final FixHomeMaintainTypeAdapter adapter;
    final FixHomeMaintainTypeModel model;

    ChangeClickListener(FixHomeMaintainTypeAdapter adapter, FixHomeMaintainTypeModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (FixHomeMaintainTypeAdapter.itemListener != null) {
            FixHomeMaintainTypeAdapter.itemListener.onResult(10000, null, model);
        }
    }
}
