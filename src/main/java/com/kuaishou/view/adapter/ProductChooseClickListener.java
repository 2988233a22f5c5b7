/*
 * Forwards a change click to ProductChooseAdapter's static listener with result code 20000 and the
 * row's model, and does nothing while no listener is registered.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.model.FixHomeMaintainTypeModel;

class ProductChooseClickListener implements View.OnClickListener {
    final ProductChooseAdapter adapter;

    final FixHomeMaintainTypeModel model;

    ProductChooseClickListener(ProductChooseAdapter adapter,
            FixHomeMaintainTypeModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (ProductChooseAdapter.listener != null) {
            ProductChooseAdapter.listener.onResult(20000, null, model);
        }

    }

}
