/*
 * Reports a click on a shop row's confirm control to ShopAdapter's registered callback with code
 * 0, an empty message and that row's shop; ignored when none is registered.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.FixHomesMode;

class ShopClickListener implements android.view.View.OnClickListener {
    final ShopAdapter adapter;
    final FixHomesMode mode;

    ShopClickListener(ShopAdapter adapter, FixHomesMode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (ShopAdapter.itemListener != null) {
            ShopAdapter.itemListener.onResult(0, "", mode);
        }
    }
}
