/*
 * Opens the SlidingLayer found by id in the list's root view. Only when the layer was closed does
 * it report the item's commType as the result code to RecoEvenAdapter's static listener.
 */
package com.kuaishou.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.client.R;
import com.kuaishou.model.RecoEvenModel;
import com.kuaishou.view.common.SlidingLayer;

class SlidingLayerClickListener implements View.OnClickListener {
    final ViewGroup group;
    final RecoEvenAdapter adapter;
    final RecoEvenModel model;

    SlidingLayerClickListener(RecoEvenAdapter adapter,  ViewGroup parent, RecoEvenModel model) {

        this.adapter = adapter;
        this.group = parent;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The lookup starts at the root view so the layer can sit anywhere in the window, outside
        // the list. A view with id slidingLayer of type SlidingLayer must exist in that hierarchy.
        SlidingLayer sliding = (SlidingLayer) group
                .getRootView()
                .findViewById(R.id.slidingLayer);
        
        // When the layer is already open the click does nothing and no callback is sent.
        if (!sliding.isOpened()) {
            sliding.openLayer(true);
            if(RecoEvenAdapter.listener != null){
                // commType is passed as the result code, with both payload arguments null.
                RecoEvenAdapter.listener.onResult(model.commType, null, null);
            }
        }
    }
}
