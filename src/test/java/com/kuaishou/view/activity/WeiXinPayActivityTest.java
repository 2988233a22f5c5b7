/*
 * Robolectric tests of paying an order through WeChat, with WXAPIFactory as a stub that records
 * requests and reports paid or unpaid. Each test books an unpaid type 42 order for 25 and sets the
 * pay codes HomeWashActivity uses. WeiXinPayActivity first gets a prepay id from the stub's WeChat
 * pay server. It then sends a PayReq and finishes, leaving WXPayEntryActivity as the callback,
 * which reports failure or opens the paid order. Settling on the pay server is what marks the
 * order paid, so it must happen before the callback screen is built.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.wxapi.WXPayEntryActivity;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiXinPayActivityTest {

    private StubServer server;
    private Store.Order order;

    @Before
    public void bookAHomeWash() {
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        // A 25 order of type 42 for the logged-in user, left unpaid for each test to pay.
        order = server.store().addOrder(user.id, 42, "标准洗车", 25);
        AppConstants.PAY_CODE_A = 10034; // as HomeWashActivity sets it before WashPayActivity
        AppConstants.PAY_CODE_B = 10038;
        // The stub keeps sent requests in a static list, so the list is emptied before each test.
        WXAPIFactory.requests.clear();
    }

    @After
    public void stopServer() {
        // The paid flag is static as well; resetting it keeps a paid result from leaking into the
        // next test.
        WXAPIFactory.setPaid(false);
        server.stop();
    }

    /** The screen as WashPayActivity opens it: prepays with WeChat's server, then hands the order to WeChat. */
    private Intent payAndReturnWeChatsCallback() {
        // The same two extras WashPayActivity sends: the order id and the amount, both as strings.
        Intent intent = new Intent().putExtra("orderId", String.valueOf(order.orderId)).putExtra("payMoney", String.valueOf(order.payMoney));
        WeiXinPayActivity screen = Robolectric.buildActivity(WeiXinPayActivity.class, intent).setup().get();
        // Prepaying finishes off the main thread; the first request reaching the stub marks its
        // end.
        Backend.await(() -> !WXAPIFactory.requests.isEmpty());
        assertTrue(((PayReq) WXAPIFactory.requests.get(0)).prepayId.startsWith("wx")); // WeChat's server took the signed order
        assertTrue(screen.isFinishing());
        // The started pay entry intent stands in for WeChat calling the app back.
        return next(screen, WXPayEntryActivity.class);
    }

    @Test
    public void unpaidComesBackToThePayEntryAndTheOrderStaysUnpaid() {
        // With the paid flag off, the callback shows the failure toast and the order is never
        // settled.
        Robolectric.buildActivity(WXPayEntryActivity.class, payAndReturnWeChatsCallback()).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.payState);
    }

    /** WeChat's pay server cannot be reached: the prepay ends with the failure shown and nothing sent to WeChat. */
    @Test
    public void anUnreachablePayServerShowsTheFailureAndGoesBack() {
        // Only the WeChat pay server stops; the app's own stub server still answers.
        server.wxPay().stop();
        Intent intent = new Intent().putExtra("orderId", String.valueOf(order.orderId)).putExtra("payMoney", "25.0");
        WeiXinPayActivity screen = Robolectric.buildActivity(WeiXinPayActivity.class, intent).setup().get();
        Backend.await(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The progress dialog is dismissed even when the prepay fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(WXAPIFactory.requests.isEmpty());
    }

    /** WeChat's notify carries the fee the app sent; the server pays the order only if it is 1999 fen. */
    @Test
    public void paidIsNotifiedByWeChatsServerAndTheOrderOpens() throws Exception {
        // In double arithmetic 19.99 times 100 is 1998.9999999999998, so a fee that is truncated
        // rather than rounded would come out as 1998 and leave the order unpaid.
        order.payMoney = 19.99;
        WXAPIFactory.setPaid(true);
        Intent callback = payAndReturnWeChatsCallback();
        // Stands in for WeChat's server notifying ours, so the order is paid before the callback
        // screen opens.
        server.wxPay().settle(((PayReq) WXAPIFactory.requests.get(0)).prepayId);
        assertEquals(1, order.payState);
        assertEquals(3, order.payType);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get();
        // A paid callback opens the order's screen with its id.
        assertEquals(String.valueOf(order.orderId), next(entry, HomeWashOrderActivity.class).getStringExtra("orderId"));
    }
}
