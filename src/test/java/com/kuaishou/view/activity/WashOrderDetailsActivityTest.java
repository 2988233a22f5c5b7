/*
 * Robolectric tests of the shop-wash order details screen against StubServer. openOrder opens a
 * paid shop-1 order as its Orders-tab row does and waits for the status text. Cancelling goes
 * through a confirmation dialog and refunds the amount paid. Rating from this screen goes through
 * WashEvaluateActivity, whose result is fed back by hand so the details reload as done.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WashOrderDetailsActivityTest extends ShopWashBase {

    /**
     * Set by openOrder, which each test calls first. awaitStatus and answerCancel read this field.
     */
    private WashOrderDetailsActivity details;

    /** Opens the order as its Orders tab row does (WashOrderDetailClickListener). */
    private void openOrder(Store.Order order, String status) {
        details = open(WashOrderDetailsActivity.class, intent(WashOrderDetailsActivity.class,
                "orderId", String.valueOf(order.orderId), "orderType", "41"));
        awaitStatus(status);
    }

    private void awaitStatus(String status) {
        // The status text only shows once the order has loaded, so polling it also waits for the
        // load or a later reload.
        Backend.await(() -> status.equals(text(details, R.id.order_tv_status)));
    }

    private void answerCancel(int button) {
        click(details, R.id.order_tv_cancel);
        // Assumes the cancel tap opened a dialog, and takes the most recent one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void showsAPaidOrderAndCancelsItWithARefund() {
        Store.Order order = paidShopWash();
        openOrder(order, "等待评价");
        assertEquals("商家：快手洗车望京店", text(details, R.id.order_tv_shop));
        assertEquals("服务项目：标准洗车", text(details, R.id.order_tv_service));
        assertEquals("订单金额：¥25.0元", text(details, R.id.order_tv_price));
        assertEquals("实付金额：¥20.0元", text(details, R.id.order_tv_pay));
        assertEquals("订单编号：" + order.orderNum, text(details, R.id.order_tv_no));

        answerCancel(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer is expected to leave the order at state 32, still paid.
        assertEquals(32, order.orderState);
        answerCancel(DialogInterface.BUTTON_POSITIVE);
        awaitStatus("订单已取消");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The balance is expected to equal the 20 given to addOrder in paidShopWash, not the order
        // money of 25.
        assertEquals(20.0, user.balance, 1e-9);
    }

    @Test
    public void ratingTheShopComesBackToTheDoneOrder() {
        Store.Order order = paidShopWash();
        openOrder(order, "等待评价");
        click(details, R.id.order_tv_evaluate);
        Intent evaluate = shadowOf(details).getNextStartedActivity();
        WashEvaluateActivity rating = open(WashEvaluateActivity.class, evaluate);
        ((RatingBar) rating.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        type(rating, R.id.wash_et_evaluate, "服务不错");
        click(rating, R.id.wash_tv_confirm);
        Backend.await(rating::isFinishing);
        // Rating moves the order from 32 to 75.
        assertEquals(75, order.orderState);

        // Robolectric does not deliver results between activities, so the rating screen's own
        // result intent is passed to details. The test uses RESULT_CANCELED.
        shadowOf(details).receiveResult(evaluate, Activity.RESULT_CANCELED, shadowOf(rating).getResultIntent());
        awaitStatus("订单已完成");
    }
}
