/*
 * Opens OrderDetailsActivity the way the order-status screen does and checks how cancelling
 * depends on the order state held by the stub server. State 34 means the service has begun and 33
 * means the engineer is on the way. A fresh server and a logged-in user are set up for each test.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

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

    /** A shop upkeep order in that state, opened as OrderStatusActivity opens its details. */
    private OrderDetailsActivity open(int state, Store.Order[] order) {
        order[0] = server.store().addOrder(user.id, 40, "机油", 343.0);
        order[0].orderState = state;
        order[0].busId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("orderId", String.valueOf(order[0].orderId));
        intent.putExtra("orderType", "40");
        intent.putExtra("orderState", String.valueOf(state));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        Backend.await(() -> ((android.widget.ListView) details.findViewById(R.id.order_lv_commoList)).getAdapter() != null);
        return details;
    }

    @Test
    public void aServedOrderIsNotCancelled() {
        Store.Order[] order = new Store.Order[1];
        // In state 34 the cancel tap stops at a toast: no dialog opens and the stored state stays
        // 34.
        OrderDetailsActivity details = open(34, order);
        details.findViewById(R.id.order_tv_cancel).performClick();
        assertEquals("服务已开始，不能取消订单", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(34, order[0].orderState);
    }

    @Test
    public void anEngineerOnTheWayWarnsOfTheFeeAndTheServerRefusesOnceServiceBegan() {
        Store.Order[] order = new Store.Order[1];
        OrderDetailsActivity details = open(33, order);
        details.findViewById(R.id.order_tv_cancel).performClick();
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("工程师已出发，现在取消将收取上门费，确定取消吗？", shadowOf(warning).getMessage().toString());
        // Declining the warning closes the dialog and leaves the order in state 33; idling lets
        // the click run first.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.idle();
        assertFalse(warning.isShowing());
        assertEquals(33, order[0].orderState);

        // Changing the store after the load leaves the screen holding the loaded state 33, so it
        // still warns and sends the cancel. The server's refusal shows up as the failure toast,
        // and the screen stays open.
        order[0].orderState = 34; // meanwhile the service began
        details.findViewById(R.id.order_tv_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals(34, order[0].orderState);
    }
}
