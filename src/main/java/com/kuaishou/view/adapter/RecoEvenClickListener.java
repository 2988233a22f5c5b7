/*
 * Toggles the captured model's isSecleted flag and redraws the tick in the captured holder. It
 * then reports result code 10002 with that model to RecoEvenAdapter's static listener. The
 * listener is called with no null check, so it must have been registered.
 */
package com.kuaishou.view.adapter;

import android.view.View;

import com.kuaishou.client.R;
import com.kuaishou.model.RecoEvenModel;

class RecoEvenClickListener implements View.OnClickListener {
    final RecoEvenModel model;
    final RecoEvenAdapter.ViewHolder holder;
    final RecoEvenAdapter adapter;

    RecoEvenClickListener( RecoEvenAdapter adapter, RecoEvenModel model, RecoEvenAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before the callback runs, so the listener already sees the new
        // selection state.
        if (model.isSecleted) {
            model.isSecleted = false;
            holder.icon.setBackgroundResource(R.drawable.icon_payment_notselected);
        } else {
            model.isSecleted = true;
            holder.icon.setBackgroundResource(R.drawable.icon_payment_selected);
        }
        RecoEvenAdapter.listener.onResult(10002, null, model);
    }
}
