package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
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
public class WashOrderDetailsActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Order order;
    private WashOrderDetailsActivity details;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        order = paidShopWash(server, user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A shop wash at shop 1 paid from the balance (state 32). */
    static Store.Order paidShopWash(StubServer server, Store.User user) {
        Store.Order paid = server.store().addOrder(user.id, 41, "标准洗车", 20);
        paid.busId = 1;
        paid.orderMoney = 25;
        paid.orderState = 32;
        return paid;
    }

    /** Opens the order as the Orders tab row does (WashOrderDetailClickListener). */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WashOrderDetailsActivity.class);
        intent.putExtra("orderId", String.valueOf(order.orderId));
        intent.putExtra("orderType", "41");
        details = Robolectric.buildActivity(WashOrderDetailsActivity.class, intent).setup().get();
        awaitStatus(order.orderState == 32 ? "等待评价" : "订单已完成");
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private void awaitStatus(String status) {
        Backend.await(() -> status.equals(text(R.id.order_tv_status)));
    }

    @Test
    public void showsAPaidOrderAndCancelsItWithARefund() {
        open();
        assertEquals("商家：快手洗车望京店", text(R.id.order_tv_shop));
        assertEquals("服务项目：标准洗车", text(R.id.order_tv_service));
        assertEquals("订单金额：¥25.0元", text(R.id.order_tv_price));
        assertEquals("实付金额：¥20.0元", text(R.id.order_tv_pay));
        assertEquals("订单编号：" + order.orderNum, text(R.id.order_tv_no));

        details.findViewById(R.id.order_tv_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(32, order.orderState);

        details.findViewById(R.id.order_tv_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStatus("订单已取消");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(37, order.orderState);
        assertEquals(20.0, user.balance, 1e-9);
    }

    @Test
    public void aRatedOrderCannotBeCancelled() {
        order.orderState = 75;
        open();
        details.findViewById(R.id.order_tv_cancel).performClick();
        assertEquals("不可以取消!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingTheShopComesBackToTheDoneOrder() {
        open();
        details.findViewById(R.id.order_tv_evaluate).performClick();
        Intent evaluate = shadowOf(details).getNextStartedActivity();
        assertEquals(WashEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        WashEvaluateActivity rating = Robolectric.buildActivity(WashEvaluateActivity.class, evaluate).setup().get();
        ((RatingBar) rating.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        ((EditText) rating.findViewById(R.id.wash_et_evaluate)).setText("服务不错");
        rating.findViewById(R.id.wash_tv_confirm).performClick();
        Backend.await(rating::isFinishing);
        assertEquals(75, order.orderState);

        shadowOf(details).receiveResult(evaluate, Activity.RESULT_CANCELED, shadowOf(rating).getResultIntent());
        awaitStatus("订单已完成");
    }
}
