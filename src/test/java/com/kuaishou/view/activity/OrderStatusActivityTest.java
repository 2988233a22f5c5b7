package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class OrderStatusActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anOrderTheShopTookShowsTheShopAndOpensPayment() {
        Store.Order order = server.store().addOrder(user.id, 40, "机油、机油滤清器", 423.0);
        order.orderState = 31;
        order.busId = 1;
        // As an Orders tab row of a shop upkeep order opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class);
        intent.putExtra("orderId", String.valueOf(order.orderId));
        intent.putExtra("orderType", "40");
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
        Backend.await(() -> text(status, R.id.order_tv_hold_satus).startsWith("商家已接单"));
        assertEquals("快手洗车望京店", text(status, R.id.order_tv_hold_details));
        assertTrue(status.findViewById(R.id.order_tv_pay_details).isSelected());

        status.findViewById(R.id.order_tv_pay).performClick();
        Intent pay = next(status);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(order.orderId), pay.getStringExtra("orderId"));
        assertEquals("423.0", pay.getStringExtra("payMoney"));
    }
}
