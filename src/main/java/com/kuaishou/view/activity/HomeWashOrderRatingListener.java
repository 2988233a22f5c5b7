/*
 * Checks an order review before sending it. The review needs at least one star, then content whose
 * AppUtils.getTextWidth is between 1 and 50. The first check that fails shows a toast and nothing
 * is sent.
 */
package com.kuaishou.view.activity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.util.AppUtils;
import com.kuaishou.view.common.dialog.EvaluationDialog;

/**
 * 校验并提交订单评价
 */
class HomeWashOrderRatingListener implements EvaluationDialog.OnEvaluationSubmitListener {

    final HomeWashOrderActivity activity;

    HomeWashOrderRatingListener(HomeWashOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvaluationSubmit(String content, double starCount) {
        // A rating of 0.5 fails here; 1.0 passes.
        if(starCount <1){
            KSApplication.getInstance().showToast("评价至少为一颗星!");
        }else{
            // The double is sent as text, so 4 stars becomes "4.0".
            String ratingStar = String.valueOf(starCount);
            if(AppUtils.getTextWidth(content) < 1){
                KSApplication.getInstance().showToast("请输入评价内容！");
            }else if (AppUtils.getTextWidth(content) > 50) {
                KSApplication.getInstance().showToast("评价内容最多为50个字符!");
            }else{
                // The dialog's submit state is set to 0 before evaluateOrder is called.
                activity.evaluateDialog.setSubmitState(0);
                activity.evaluateOrder(content,ratingStar);
            }

        }

    }

}
