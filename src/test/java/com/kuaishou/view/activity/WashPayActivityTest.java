/*
 * Robolectric tests of the payment screen for a home wash and for a shop wash, run against a stub
 * server started as a proxy. logIn gives each test a user with a balance of 100, a car and an
 * address. homeWashPayment then builds the screen with the extras HomeWashActivity passes. Tests
 * tap pay, answer the confirmation dialog, and check the toast, the next screen, and the orders
 * and balance kept in the stub store. payFromTheBalance and awaitAccount are static so that other
 * test classes can drive the same screen.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.TOMORROW;
import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static com.kuaishou.view.activity.HomeWashActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.CreateWashOrderModel;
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
public class WashPayActivityTest {

    /**
     * A fresh server and store exist for each test: logIn starts and seeds them, and stopServer
     * stops them, so no order or balance carries over from one test to the next.
     */
    private StubServer server;
    private Store store;
    private Store.User user;
    private Store.Car car;
    private Store.Address address;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        store = server.store();
        user = Backend.logIn(server, "13912345678");
        // A balance of 100 covers every amount paid in this class; tests that need a refusal lower
        // it afterwards.
        user.balance = 100;
        car = store.addCar(user.id, 10000101, "京A12345", 1);
        address = store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the balance and offers, pays from the balance and confirms: the screen opened next. */
    static Intent payFromTheBalance(WashPayActivity pay) {
        awaitAccount(pay);
        pay.findViewById(R.id.pay_tv_pay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(pay, HomeWashOrderActivity.class);
    }

    /**
     * Blocks until the ad view shows, which is taken as the sign that the account answer has
     * arrived. It then checks the recharge offer text, so a screen that never loaded fails here
     * rather than at a later tap.
     */
    static void awaitAccount(WashPayActivity pay) {
        Backend.await(() -> pay.findViewById(R.id.pay_ci_ad).getVisibility() == View.VISIBLE);
        assertEquals("充值最高送80.0元", text(pay, R.id.wash_tv_current));
    }

    /** The payment screen as HomeWashActivity opens it: standard wash tomorrow 08-10, first order. */
    private WashPayActivity homeWashPayment() {
        CreateWashOrderModel model = new CreateWashOrderModel();
        model.comboId = "1";
        model.carId = String.valueOf(car.carId);
        model.userCarId = String.valueOf(car.id);
        model.markAddress = String.valueOf(address.addressId);
        model.markTime = TOMORROW + " 08:00";
        model.markTimeEnd = TOMORROW + " 10:00";
        model.markTel = user.mobile;
        model.serviceProjId = "";
        model.orderMoney = "25.0";
        model.subAllMoney = "10.0";
        model.coupId = "0";
        // This is a static value the pay screen can see, and the shop test sets 10033 instead.
        // Each builder therefore sets its own value rather than depending on the order the tests
        // run in.
        AppConstants.PAY_CODE_A = 10034;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WashPayActivity.class)
                .putExtra("createWashOrderModel", model).putExtra("payMoney", "25.0").putExtra("subMoney", "10.0")
                .putExtra("Describe", "首单立减10元");
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(WashPayActivity.class, intent).setup().get();
    }

    /**
     * The dialog is found as the latest one shown, so nothing may open another dialog between the
     * tap and the button press.
     */
    private void confirm(WashPayActivity pay, int button) {
        pay.findViewById(R.id.pay_tv_pay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void tooLowABalanceIsRefused() {
        // 14 lies below both 25.0 and 15.0 (25.0 less the 10.0 reduction), so the refusal holds
        // whichever of the two amounts the screen compares against.
        user.balance = 14;
        WashPayActivity pay = homeWashPayment();
        awaitAccount(pay);
        pay.findViewById(R.id.pay_tv_pay).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any order reaches the server.
        assertTrue(store.ordersOf(user.id).isEmpty());

        // Spent elsewhere after the screen loaded: the server refuses and the order stays unpaid.
        user.balance = 100;
        WashPayActivity again = homeWashPayment();
        awaitAccount(again);
        // The balance is lowered only after the screen has loaded 100. The local check therefore
        // passes, and it is the server's debit that fails.
        user.balance = 14;
        confirm(again, DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = store.ordersOf(user.id).get(0);
        // The order was created in state 1, but payState 0 and the untouched balance of 14 show
        // that no money moved.
        assertEquals(1, order.orderState);
        assertEquals(0, order.payState);
        assertEquals(14.0, user.balance, 0.001);
    }

    @Test
    public void cancellingAsksFirstAndLeavesItUnpaid() {
        WashPayActivity pay = homeWashPayment();
        awaitAccount(pay);
        confirm(pay, DialogInterface.BUTTON_NEGATIVE);
        // Lets the dismissal and any posted work run before the checks below.
        Backend.idle();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is still the confirmation that was just dismissed; its labels show
        // that the negative button is the cancel button.
        assertEquals("取消", asked.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("支付订单", asked.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(store.ordersOf(user.id).isEmpty());
        assertEquals(100.0, user.balance, 0.001);
    }

    @Test
    public void aSlotTakenMeanwhileIsRefused() {
        // Fills tomorrow's 08:00 slot on the server before the screen opens, so the clash is found
        // only when paying.
        HomeWashActivityTest.takeTomorrowAt8(server);
        WashPayActivity pay = homeWashPayment();
        awaitAccount(pay);
        confirm(pay, DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "预约时间已满，请重新选择时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.ordersOf(user.id).isEmpty());
    }

    @Test
    public void alipayAndWeChatOpenTheirScreensWithTheOrderUnpaid() {
        WashPayActivity pay = homeWashPayment();
        awaitAccount(pay);
        pay.findViewById(R.id.pay_rl_washcar_alipay).performClick();
        // The price shown is the payMoney extra as passed, 25.0.
        assertEquals("需支付：¥25.0", text(pay, R.id.pay_tv_price));
        pay.findViewById(R.id.pay_tv_pay).performClick();
        // Alipay creates the order before leaving, and the order stays in state 1, unpaid.
        Intent alipay = next(pay, AlipayPayActivity.class);
        Store.Order order = store.ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), alipay.getStringExtra("orderId"));
        assertEquals(1, order.orderState);

        order.orderState = 7; // given up, which frees the slot
        pay.findViewById(R.id.pay_rl_washcar_weixin).performClick();
        pay.findViewById(R.id.pay_tv_pay).performClick();
        // A second order for the same slot goes through once the first no longer holds it.
        next(pay, WeiXinPayActivity.class);
    }

    @Test
    public void aShopWashFromTheShopScreenIsOrderedAndPaidAtOnce() {
        // There is no createWashOrderModel here; the order is made from busId, orderType and
        // washType, and the result below shows it with orderType 41.
        AppConstants.PAY_CODE_A = 10033;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WashPayActivity.class)
                .putExtra("busId", "1").putExtra("payMoney", "25.0").putExtra("orderType", "41")
                .putExtra("washType", "1").putExtra("washTypeName", "普通洗车");
        WashPayActivity pay = Robolectric.buildActivity(WashPayActivity.class, intent).setup().get();
        // Readiness is taken as any text in the offer view, not the fixed offer text that
        // awaitAccount checks.
        Backend.await(() -> text(pay, R.id.wash_tv_current).length() > 0);

        confirm(pay, DialogInterface.BUTTON_POSITIVE);
        Intent result = next(pay, WashPayOKActivity.class);
        Store.Order order = store.ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), result.getStringExtra("orderId"));
        assertEquals(41, order.orderType);
        assertEquals(32, order.orderState);
        // 100 less the 25.0 payMoney leaves 75.0. State 32 and the result screen show that the
        // order was created and paid in one step.
        assertEquals(75.0, user.balance, 0.001);
    }
}
