package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Order order;
    private OrderStatusActivity status;

    @Before
    public void openFromTheOrdersTab() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        order = server.store().addOrder(user.id, 40, "小保养", 298);
        order.busId = 2;
        order.orderState = 34;
        // The extras of the Orders tab row of a shop maintenance (ShopOrderStatusClickListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class);
        intent.putExtra("orderId", String.valueOf(order.orderId));
        intent.putExtra("orderType", "40");
        status = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
        Backend.await(() -> "快手汽车服务中关村店".equals(text(R.id.order_tv_hold_details)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    private void confirmPayment() {
        status.findViewById(R.id.order_tv_confirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmsThePaymentFromTheBalanceRatesTheShopAndRefreshes() {
        user.balance = 500;
        assertEquals("确认", text(R.id.order_tv_confirm));
        status.findViewById(R.id.order_tv_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(34, order.orderState);

        confirmPayment();
        Backend.await(() -> "确认付款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已确认", text(R.id.order_tv_confirm));
        assertEquals(202.0, user.balance, 1e-9);
        assertEquals(36, order.orderState);

        ((RatingBar) status.findViewById(R.id.order_rb_evaluate)).setRating(4);
        ((EditText) status.findViewById(R.id.order_et_evaluate)).setText("保养很专业");
        status.findViewById(R.id.order_tv_evaluate_onfirm).performClick();
        Backend.await(() -> "已评价".equals(text(R.id.order_tv_evaluate_onfirm)));
        assertEquals(75, order.orderState);

        ((EditText) status.findViewById(R.id.order_et_evaluate)).setText("");
        PullToRefreshScrollView refresh = status.findViewById(R.id.order_prs_status);
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals("保养很专业", text(R.id.order_et_evaluate));
    }

    @Test
    public void tooLowABalanceLeavesThePaymentUnconfirmed() {
        user.balance = 100;
        confirmPayment();
        Backend.await(() -> "确认付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("确认", text(R.id.order_tv_confirm));
        assertEquals(34, order.orderState);
        assertEquals(100.0, user.balance, 1e-9);
    }
}
