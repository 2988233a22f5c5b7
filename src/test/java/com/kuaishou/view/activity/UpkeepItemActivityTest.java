/*
 * Robolectric tests of the maintenance-order confirmation screen. The Before method logs in,
 * registers car 10000101 and opens UpkeepItemActivity with the extras ShopDetailActivity's finish
 * button passes, for Wangjing with a price of 423. The happy path fills the name, phone and time
 * through helpers shared with other test classes, pays, and checks the order stored by StubServer
 * and the PayActivity it opens. The other test checks that name, phone and time are each required,
 * in that order, before anything is sent.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static com.kuaishou.view.activity.NameActivityTest.enterName;
import static com.kuaishou.view.activity.PhoneActivityTest.enterPhone;
import static com.kuaishou.view.activity.ShopDetailActivityTest.useCar;
import static com.kuaishou.view.activity.ShopDetailActivityTest.wangjing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Unlike the ShopWashBase tests, this class does its own server start and login, and it leaves
 * AppConstants untouched.
 */
@RunWith(RobolectricTestRunner.class)
public class UpkeepItemActivityTest {

    private StubServer server;
    private Store.User user;
    private UpkeepItemActivity upkeep;

    /** Opened as ShopDetailActivity's finish button opens it: oil and oil filter at Wangjing. */
    @Before
    public void open() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        useCar(server, user, 10000101, "12000");
        // The price, order-list and commentIds extras are passed exactly as built here. The screen
        // shows finalPrice and fprice, 423.0, as ¥423.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpkeepItemActivity.class);
        intent.putExtra("activity_type", 100001);
        intent.putExtra("commentIds", "101:4_201:1_");
        intent.putExtra("carId", "10000101");
        intent.putStringArrayListExtra("orderList",
                new ArrayList<>(Arrays.asList("机油,美孚1号,4,L", "机油滤清器,曼牌机滤,1,个")));
        intent.putExtra("shopModel", wangjing());
        intent.putExtra("finalPrice", "423.0");
        intent.putExtra("fprice", "423.0");
        intent.putExtra("mprice", "508.0");
        upkeep = Robolectric.buildActivity(UpkeepItemActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the time row and sets the time the picker offers (this time tomorrow). */
    static void pickTime(Activity screen, int row) {
        // Tapping the row opens the picker, and the latest AlertDialog is taken to be that picker.
        screen.findViewById(row).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button accepts the time the picker starts on, so the test needs no fixed
        // clock.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the tap finish, so the time row is set before the caller goes
        // on.
        Backend.idle();
    }

    @Test
    public void theOrderAtTheShopIsPlacedAndItsPaymentOpens() {
        assertEquals("服务商家：快手洗车望京店", text(upkeep, R.id.upkeep_tv_shopname));
        assertEquals("¥423.0", text(upkeep, R.id.unkeep_tv_fprice));

        upkeep.findViewById(R.id.upkeep_rl_name).performClick();
        enterName(upkeep, "王先生");
        assertEquals("王先生", text(upkeep, R.id.upkeep_tv_name));
        upkeep.findViewById(R.id.upkeep_rl_phone).performClick();
        enterPhone(upkeep, "13812345678");
        assertEquals("13812345678", text(upkeep, R.id.upkeep_tv_phone));
        pickTime(upkeep, R.id.upkeep_rl_time);

        upkeep.findViewById(R.id.unkeep_tv_pay).performClick();
        // next comes from FixShopActivityTest.
        Intent pay = next(upkeep);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // get(0) assumes this order is the user's only one, which holds because the store is new
        // for each test.
        Store.Order order = server.store().ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), pay.getStringExtra("orderId"));
        assertEquals(40, order.orderType);
        assertEquals(31, order.orderState); // taken by the shop, to be paid
        assertEquals(423.0, order.payMoney, 0.001); // hour 80 + oil 298 + filter 45
        // Paying closes this screen once the order is placed.
        assertTrue(upkeep.isFinishing());

        PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("需支付：¥423.0", text(payment, R.id.pay_tv_price));
    }

    @Test
    public void withoutNamePhoneOrTimeNothingIsOrdered() {
        // The screen checks the name first, then the phone, then the time. Each tap shows the
        // toast for the first missing field.
        upkeep.findViewById(R.id.unkeep_tv_pay).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        upkeep.findViewById(R.id.upkeep_rl_name).performClick();
        enterName(upkeep, "王先生");
        upkeep.findViewById(R.id.unkeep_tv_pay).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        upkeep.findViewById(R.id.upkeep_rl_phone).performClick();
        enterPhone(upkeep, "13812345678");
        upkeep.findViewById(R.id.unkeep_tv_pay).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // Idling before the check gives any request a chance to reach the server, so an empty
        // order list proves nothing was sent.
        Backend.idle();
        assertTrue(server.store().ordersOf(user.id).isEmpty());
    }
}
