/*
 * Passes the cancellation form's result to HomeWashOrderActivity.cancelOrder unchanged: the chosen
 * reason's position, any free-text other reason and the remark.
 */
package com.kuaishou.view.activity;

import com.kuaishou.view.common.dialog.CancelOrderDialog;

/**
 * 取消订单原因回调
 */
class HomeWashOrderCallback implements CancelOrderDialog.OnCancelReasonListener {

    final HomeWashOrderActivity activity;

    HomeWashOrderCallback(HomeWashOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelSubmit(int position, String otherReason, String remark) {
        activity.cancelOrder(position,otherReason,remark);
    }

}
