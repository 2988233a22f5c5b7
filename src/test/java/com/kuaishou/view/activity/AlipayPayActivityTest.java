/*
 * Tests AlipayPayActivity against the server's order store and a PayTask whose setPaid decides
 * Alipay's answer and whose lastOrderInfo keeps the order string it was given. Each test books an
 * order of 25 and sets the AppConstants pay codes the screen reads. It then opens the screen with
 * that order's id and an amount; the screen pays at once and finishes when the answer arrives. A
 * paid answer reaches the server's callback, which marks the order paid only if the amount
 * matches. The last tests check the order string's fields, the callback URL chosen by PAY_CODE_B,
 * the SignUtils signature and PayResult parsing.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.pay.PayResult;
import com.kuaishou.pay.SignUtils;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class AlipayPayActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Order order;

    @Before
    public void bookAHomeWash() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        order = server.store().addOrder(user.id, 42, "标准洗车", 25);
        AppConstants.PAY_CODE_A = 10034; // as HomeWashActivity sets it before WashPayActivity
        AppConstants.PAY_CODE_B = 10038;
    }

    @After
    public void stopServer() {
        // The paid flag is static, so it is reset here to make the next test start unpaid.
        PayTask.setPaid(false);
        server.stop();
    }

    /** The screen as WashPayActivity opens it; it pays at once and closes when Alipay answers. */
    private AlipayPayActivity pay(String money) {
        Intent intent = new Intent().putExtra("orderId", String.valueOf(order.orderId)).putExtra("payMoney", money);
        AlipayPayActivity screen = Robolectric.buildActivity(AlipayPayActivity.class, intent).setup().get();
        Backend.await(screen::isFinishing);
        return screen;
    }

    @Test
    public void unpaidShowsTheFailureAndTheOrderStaysUnpaid() {
        pay("25.0");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // For these pay codes out_trade_no holds the order id alone; the recharge case below
        // appends the user id to it.
        assertTrue(PayTask.lastOrderInfo.contains("&out_trade_no=\"" + order.orderId + "\""));
        assertEquals(0, order.payState);
        assertEquals(1, order.orderState);
    }

    @Test
    public void paidIsReportedToTheCallbackAndTheOrderOpens() {
        PayTask.setPaid(true);
        AlipayPayActivity screen = pay("25.0");
        // The callback's changes are read straight off the Store.Order that addOrder returned.
        assertEquals(1, order.payState);
        assertEquals(2, order.payType);
        assertEquals(3, order.orderState);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent detail = next(screen, HomeWashOrderActivity.class);
        assertEquals(String.valueOf(order.orderId), detail.getStringExtra("orderId"));
    }

    @Test
    public void aPaymentOfAnotherAmountLeavesTheOrderUnpaid() {
        PayTask.setPaid(true);
        // The answer is paid, but 1.0 does not match the order's 25, so the callback leaves
        // payState at 0.
        pay("1.0");
        assertEquals(0, order.payState);
    }

    @Test
    public void theOrderStringNamesTheNotifyOfItsKindAndIsSigned() throws Exception {
        AlipayPayActivity screen = pay("25.0");
        String info = PayTask.lastOrderInfo;
        assertTrue(info.contains("&total_fee=\"25.0\"&money=\"25.0\"&userId=\"" + user.id + "\""));
        assertTrue(info.contains("&notify_url=\"https://api.carcare.example:8088/alipay/callback.htm\""));
        assertTrue(info.endsWith("&sign=\"\"&sign_type=\"RSA\"")); // the app carries no private key

        AppConstants.PAY_CODE_B = 10037; // a wash-account recharge, as PayActivity sets it
        // buildOrderInfo is called directly after PAY_CODE_B changes, and it picks the account
        // callback URL and the order_user trade number.
        String recharge = screen.buildOrderInfo("洗车卡", "充值", "50");
        assertTrue(recharge.contains("&out_trade_no=\"" + order.orderId + "_" + user.id + "\""));
        assertTrue(recharge.contains("&notify_url=\"https://api.carcare.example:8088/alipay/accountCallback.htm\""));

        // A fresh 1024-bit RSA pair is made. Its private key, Base64-encoded without line wraps,
        // goes to SignUtils.sign. Checking the result with the public key over the string's UTF-8
        // bytes proves that sign produces a SHA1withRSA signature.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(info.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(SignUtils.sign(info, key), Base64.DEFAULT)));
    }

    @Test
    public void payResultReadsTheStatusWhereverItStands() {
        // The status is read from its braces whether resultStatus comes first or later in the
        // string; a null input gives a null status rather than an exception.
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={subject=\"a\"}").getResultStatus());
        assertEquals("8000", new PayResult("memo={处理中};resultStatus={8000};result={}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
