/*
 * Toggles the captured model's isSecleted flag and redraws the tick in the captured holder at
 * once. It does not call notifyDataSetChanged, so only this row's icon changes.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.client.R;
import com.kuaishou.model.RecoEvenModel;

class OptionalItemClickListener implements View.OnClickListener {
    final OptionalItemAdapter adapter;
    final RecoEvenModel model;
    final OptionalItemAdapter.ViewHolder holder;

    OptionalItemClickListener(OptionalItemAdapter adapter, RecoEvenModel model, OptionalItemAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Flipping the flag on the model is what makes the choice persist, because getView redraws
        // the icon from isSecleted on the next bind.
        if (model.isSecleted) {
            model.isSecleted = false;
            holder.icon.setBackgroundResource(R.drawable.icon_payment_notselected);
        } else {
            model.isSecleted = true;
            holder.icon.setBackgroundResource(R.drawable.icon_payment_selected);
        }
    }
}
