/*
 * Checks OrderStatusActivity for a shop maintenance order already in state 34: confirming payment
 * from the balance, rating the shop, and reloading the saved rating. ShopWashBase supplies the
 * server, the logged-in user and the open, intent, text, click and type helpers. Setup waits until
 * the shop name is shown, so each test starts on loaded details.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RatingBar;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.stub.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderStatusActivityTest extends ShopWashBase {

    private Store.Order order;
    private OrderStatusActivity status;

    @Before
    public void openFromTheOrdersTab() {
        order = server.store().addOrder(user.id, 40, "小保养", 298);
        order.busId = 2;
        order.orderState = 34;
        // The extras of the Orders tab row of a shop maintenance (ShopOrderStatusClickListener).
        status = open(OrderStatusActivity.class, intent(OrderStatusActivity.class,
                "orderId", String.valueOf(order.orderId), "orderType", "40"));
        Backend.await(() -> "快手汽车服务中关村店".equals(text(status, R.id.order_tv_hold_details)));
    }

    /**
     * Taps confirm, then answers the alert it opened with the given button.
     */
    private void answerConfirm(int button) {
        click(status, R.id.order_tv_confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void confirmsThePaymentFromTheBalanceRatesTheShopAndRefreshes() {
        click(status, R.id.order_tv_hold);
        assertEquals("40", shadowOf(status).getNextStartedActivity().getStringExtra("orderType"));
        user.balance = 500;
        answerConfirm(DialogInterface.BUTTON_NEGATIVE);
        // Declining the confirm leaves the order in state 34.
        assertEquals(34, order.orderState);
        answerConfirm(DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "确认付款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已确认", text(status, R.id.order_tv_confirm));
        // The payment comes from the balance: 500 minus the order's 298 leaves 202.
        assertEquals(202.0, user.balance, 1e-9);

        ((RatingBar) status.findViewById(R.id.order_rb_evaluate)).setRating(4);
        type(status, R.id.order_et_evaluate, "保养很专业");
        click(status, R.id.order_tv_evaluate_onfirm);
        Backend.await(() -> "已评价".equals(text(status, R.id.order_tv_evaluate_onfirm)));
        // Submitting the rating moves the stored order to state 75.
        assertEquals(75, order.orderState);

        // The field is cleared before the pull, so the text can only come back from the refreshed
        // data, which proves the rating was stored.
        type(status, R.id.order_et_evaluate, "");
        PullToRefreshScrollView refresh = status.findViewById(R.id.order_prs_status);
        refresh.setRefreshing(true);
        Backend.await(() -> "保养很专业".equals(text(status, R.id.order_et_evaluate)));
    }
}
