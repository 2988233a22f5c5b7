/*
 * Follows one repair-shop order from start to end against the StubServer. The user's car and an
 * address are put in the Store, and PlaceOrderActivity is filled through the helper screens of the
 * other tests. The order is then published, and OrderStatusActivity and OrderDetailsActivity show
 * it and cancel it. Each screen is built by hand from the intent the previous one started, and
 * results are handed back with receiveResult. Finishing without an address is tried first, to show
 * that the address is required.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static com.kuaishou.view.activity.NameActivityTest.enterName;
import static com.kuaishou.view.activity.PhoneActivityTest.enterPhone;
import static com.kuaishou.view.activity.ShopDetailActivityTest.useCar;
import static com.kuaishou.view.activity.UpkeepItemActivityTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        // Started for each test and stopped in the @After method; the user logged in here owns the
        // car, the address and the order below.
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrderIsPublishedFollowedInItsStatusAndCancelledInItsDetails() {
        // Puts catalog car 10000101 on the server and makes it the app's current car; the details
        // screen names it later.
        useCar(server, user, 10000101, "12000");
        Store.Address home = server.store().addAddress(user.id, "北京市朝阳区望京西园1号", 1, 0);
        // As CareEvenActivity hands it on: oil and oil filter for the repair shops.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class);
        // All extras are Strings; finalPrice 423.0 is what the order's payMoney must come to.
        intent.putExtra("finalPrice", "423.0");
        intent.putExtra("busType", "16");
        // Two entries, each ended by an underscore, matching the two item rows the details list
        // shows later.
        intent.putExtra("commentIds", "101:4_201:1_");
        intent.putExtra("carId", "10000101");
        intent.putExtra("orderType", "39");
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();

        // Name, phone and time are each set through their own screen by the shared helpers, which
        // finish that screen and return its result here.
        place.findViewById(R.id.order_rl_name).performClick();
        enterName(place, "王先生");
        place.findViewById(R.id.order_rl_phone).performClick();
        enterPhone(place, "13812345678");
        pickTime(place, R.id.order_rl_time);
        // Everything but the address is set, so this press must stop at the address tip.
        place.findViewById(R.id.order_tv_finish).performClick();
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());

        // The address comes back from MyAddressActivity as its list hands it.
        place.findViewById(R.id.order_rl_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(place).getNextStartedActivityForResult();
        // Also drops the start from the plain list, so next(place) below returns the status
        // screen, not MyAddressActivity.
        shadowOf(place).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("location", home.address).putExtra("addressId", String.valueOf(home.addressId));
        shadowOf(place).receiveResult(pick.intent, 0, chosen);

        place.findViewById(R.id.order_tv_finish).performClick();
        Intent statusIntent = next(place);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // The user had no orders before, so the first order in the Store is the one just placed.
        Store.Order order = server.store().ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), statusIntent.getStringExtra("orderId"));
        assertEquals(30, order.orderState);
        assertEquals(423.0, order.payMoney, 0.001); // the cheaper shop's hour 80 + 298 + 45

        ActivityController<OrderStatusActivity> statusController =
                Robolectric.buildActivity(OrderStatusActivity.class, statusIntent).setup();
        OrderStatusActivity status = statusController.get();
        // The status text comes from the server, so the test waits for it instead of reading it at
        // once.
        Backend.await(() -> text(status, R.id.order_tv_publised_satus).startsWith("订单已发布"));

        status.findViewById(R.id.order_tv_published).performClick();
        // The details start is kept, so the cancellation can be handed back to the status screen
        // later.
        ShadowActivity.IntentForResult detailsStart = shadowOf(status).getNextStartedActivityForResult();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, detailsStart.intent).setup().get();
        Backend.await(() -> "王先生".equals(text(details, R.id.order_tv_name)));
        assertEquals("北京市朝阳区望京西园1号", text(details, R.id.order_tv_address_show));
        assertEquals("宝马 宝马3系 2015款 320Li", text(details, R.id.order_tv_car_name));
        // Two item rows, one for each entry in commentIds.
        assertEquals(2, ((ListView) details.findViewById(R.id.order_lv_commoList)).getAdapter().getCount());

        details.findViewById(R.id.order_tv_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要取消该订单吗？", shadowOf(confirm).getMessage().toString());
        // The details screen finishes some time after the confirm, so the finish is awaited before
        // the toast and the Store are checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(details::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The order moves from 30 to 37 in the Store.
        assertEquals(37, order.orderState);

        // Back on the status screen it shows the order cancelled.
        shadowOf(status).receiveResult(detailsStart.intent, Activity.RESULT_OK, null);
        // A pause and resume brings the status screen back to the front after the result; its new
        // text is then awaited.
        statusController.pause().resume();
        Backend.await(() -> "订单已取消".equals(text(status, R.id.order_tv_publised_satus)));
    }
}
