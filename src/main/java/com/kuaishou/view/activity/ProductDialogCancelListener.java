/*
 * Click handler for the product-type popup's cancel button. It only dismisses typePopup, leaving
 * typeIndex and the typeAdapter selection unchanged.
 */
package com.kuaishou.view.activity;

import android.view.View;

class ProductDialogCancelListener implements View.OnClickListener {
    final FixHomeProductChangeActivity activity;

    ProductDialogCancelListener(FixHomeProductChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.typePopup.dismiss();
    }
}
