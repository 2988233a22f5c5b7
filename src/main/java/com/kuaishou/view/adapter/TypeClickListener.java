/*
 * Handles a click on a row's category header: reports the row's model to
 * FixHomeMaintainTypeAdapter's static callback with code 20000, if one is set, then redraws that
 * row's selection icon.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeMaintainTypeModel;

class TypeClickListener implements View.OnClickListener {
    final FixHomeMaintainTypeAdapter adapter;
    final FixHomeMaintainTypeModel model;
    final FixHomeMaintainTypeAdapter.MaintainTypeViewHolder holder;

    TypeClickListener(FixHomeMaintainTypeAdapter adapter, FixHomeMaintainTypeModel model, FixHomeMaintainTypeAdapter.MaintainTypeViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (FixHomeMaintainTypeAdapter.itemListener != null) {
            FixHomeMaintainTypeAdapter.itemListener.onResult(20000, null, model);
        }

        // Read after the callback so a change it makes to isSecleted shows at once without
        // rebinding the row.
        if (model.isSecleted == true) {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_fixhome_product_selected);
        } else {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_fixhome_product_notselected);
        }
    }
}
