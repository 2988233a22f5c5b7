/*
 * Drives PayActivity for one shop upkeep order held in the StubServer's Store. Setup logs a user
 * in, adds the order, moves it to state 31 and opens the pay screen with the order id and the
 * amount as String extras. One test goes the WeChat way: it builds each following screen by hand
 * from the intent the previous one started, then feeds the unpaid answer back through the same
 * controller. The other goes the Alipay way, with PayTask set to report a payment. Both read the
 * Store.Order kept in the field afterward, so the server's changes to it show in the assertions.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static com.kuaishou.view.activity.HomeWashActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.alipay.sdk.app.PayTask;
import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.client.wxapi.WXPayEntryActivity;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private StubServer server;
    private Store.Order order;
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    /** A shop upkeep order taken by the shop (state 31, to pay), as UpkeepItemActivity hands it on. */
    @Before
    public void orderAnUpkeepAtAShop() {
        // A fresh server for each test; the @After method stops it, so no login or order carries
        // into the next test.
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        order = server.store().addOrder(user.id, 40, "小保养", 150);
        order.orderState = 31;
        // Set before the activity is built, so anything read during its setup already sees this
        // value.
        AppConstants.PAY_CODE_A = 10035;
        // WXAPIFactory keeps its requests in a static list; clearing it keeps the WeChat test's
        // wait from being met by a request left by an earlier test.
        WXAPIFactory.requests.clear();
        // orderId goes in as a String too; the price label checked later, 需支付：¥150.0, echoes
        // payMoney.
        Intent intent = new Intent().putExtra("orderId", String.valueOf(order.orderId)).putExtra("payMoney", "150.0");
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = controller.get();
    }

    @After
    public void stopServer() {
        // PayTask's paid flag is static, so it is reset after every test, including the Alipay one
        // that set it true.
        PayTask.setPaid(false);
        server.stop();
    }

    @Test
    public void weChatAnswersUnpaidBackToThePayScreen() throws Exception {
        assertEquals("需支付：¥150.0", text(pay, R.id.pay_tv_price));
        // The WeChat row is chosen before pay is pressed; without this click Alipay stays chosen,
        // as the other test relies on.
        pay.findViewById(R.id.pay_rl_weixin).performClick();
        pay.findViewById(R.id.pay_tv_pay).performClick();
        Intent wechat = next(pay, WeiXinPayActivity.class);
        assertEquals(String.valueOf(order.orderId), wechat.getStringExtra("orderId"));

        WeiXinPayActivity paying = Robolectric.buildActivity(WeiXinPayActivity.class, wechat).setup().get();
        // Waits until WeiXinPayActivity has put a request into WXAPIFactory's list before looking
        // for the WXPayEntryActivity it starts.
        Backend.await(() -> !WXAPIFactory.requests.isEmpty());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                next(paying, WXPayEntryActivity.class)).setup().get();
        Intent answer = next(entry, PayActivity.class);
        // -1 is the unpaid answer; getIntExtra's default of 0 would mean the extra was missing.
        assertEquals(-1, answer.getIntExtra("pay_result", 0));
        // singleTask: the answer comes to the open pay screen, which keeps its order
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                pay.getPackageManager().getActivityInfo(pay.getComponentName(), 0).launchMode);
        // The answer is delivered as a new intent to the same controller, as singleTask does,
        // rather than to a second PayActivity; the checks below then show the screen keeps its
        // order and stays open.
        controller.newIntent(answer);
        assertEquals("需支付：¥150.0", text(pay, R.id.pay_tv_price));
        assertFalse(pay.isFinishing());
        // An unpaid answer leaves both orderState and payState as they were in the Store.
        assertEquals(31, order.orderState);
        assertEquals(0, order.payState);
    }

    @Test
    public void alipayPaidMarksTheOrderPaidAndOpensItsStatus() {
        // With PayTask reporting paid, AlipayPayActivity's payment succeeds with no user step.
        PayTask.setPaid(true);
        pay.findViewById(R.id.pay_tv_pay).performClick(); // Alipay is chosen from the start
        Intent alipay = next(pay, AlipayPayActivity.class);
        AlipayPayActivity paying = Robolectric.buildActivity(AlipayPayActivity.class, alipay).setup().get();
        // AlipayPayActivity finishes once the payment is handled, so the Store is checked only
        // after that.
        Backend.await(paying::isFinishing);
        // The order moves from 31 to 32 and gets payType 2.
        assertEquals(32, order.orderState);
        assertEquals(2, order.payType);
        Intent status = next(paying, OrderStatusActivity.class);
        assertEquals(String.valueOf(order.orderId), status.getStringExtra("orderId"));
        // orderType is the 40 given to addOrder, handed on as a String.
        assertEquals("40", status.getStringExtra("orderType"));
    }
}
