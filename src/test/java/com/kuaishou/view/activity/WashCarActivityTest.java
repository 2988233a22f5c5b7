package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.WashPayModel;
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
import org.robolectric.shadows.ShadowToast;

/** The wash account (Mine tab 直接洗车): balance, offers, a recharge amount and coupon, paying. */
@RunWith(RobolectricTestRunner.class)
public class WashCarActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        AppConstants.PAY_CODE_A = 10032; // as at the app's start
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(WashCarActivity wash, int id) {
        return ((TextView) wash.findViewById(id)).getText().toString();
    }

    private WashCarActivity open(Intent intent) {
        WashCarActivity wash = Robolectric.buildActivity(WashCarActivity.class, intent).setup().get();
        Backend.await(() -> !wash.progressDialog.isShowing());
        return wash;
    }

    private WashPayModel submit(WashCarActivity wash) {
        wash.findViewById(R.id.wash_tv_pay).performClick();
        Backend.await(() -> shadowOf(wash).peekNextStartedActivity() != null);
        Intent next = shadowOf(wash).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        return (WashPayModel) next.getSerializableExtra("payModel");
    }

    @Test
    public void showsTheAccountAndPaysATypedAmountThroughThePayScreen() {
        user.balance = 35;
        WashCarActivity wash = open(null);
        assertEquals("¥35.0起", text(wash, R.id.wash_tv_money));
        assertEquals("充值最高送50.0元", text(wash, R.id.wash_tv_reward_detail));
        assertEquals(View.VISIBLE, wash.findViewById(R.id.wash_rl_ad).getVisibility());
        user.balance = 60;
        PullToRefreshScrollView refresh = wash.findViewById(R.id.wash_prs_scoll);
        refresh.setRefreshing(true);
        Backend.await(() -> "¥60.0起".equals(text(wash, R.id.wash_tv_money)));

        wash.findViewById(R.id.wash_et_pay_more).performClick();
        ((EditText) wash.findViewById(R.id.wash_et_pay_more)).setText("150");
        WashPayModel order = submit(wash);
        assertEquals(150.0, order.money, 1e-9);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("payModel", order);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("需支付：¥150.0", ((TextView) pay.findViewById(R.id.pay_tv_price)).getText().toString());
        pay.findViewById(R.id.pay_tv_pay).performClick();
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals(AlipayPayActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(String.valueOf(order.id), alipay.getStringExtra("orderId"));
        assertEquals(60.0, user.balance, 1e-9);
    }

    @Test
    public void anEmptyOrZeroAmountOnlyShowsTheToast() {
        WashCarActivity wash = open(null);
        wash.findViewById(R.id.wash_et_pay_more).performClick();
        wash.findViewById(R.id.wash_tv_pay).performClick();
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) wash.findViewById(R.id.wash_et_pay_more)).setText("0");
        wash.findViewById(R.id.wash_tv_pay).performClick();
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        Backend.idle();
        assertNull(shadowOf(wash).getNextStartedActivity());
    }

    @Test
    public void aCouponFromTheCouponListGoesWithItsAmountAndDropsBelowIt() {
        Store.Coupon coupon = server.store().addCoupon(user.id, 3);
        MyCouponModel model = new MyCouponModel();
        model.couponsId = coupon.couponsId;
        model.couType = coupon.couType;
        model.couRange = coupon.couRange;
        model.meetMoney = coupon.meetMoney;
        model.giveMoney = coupon.giveMoney;
        // What CouponUseClickListener passes for a wash-card coupon of the coupon list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WashCarActivity.class);
        intent.putExtra("model", model);
        WashCarActivity wash = open(intent);
        assertEquals("洗车卡充100送20", text(wash, R.id.wash_tv_coupon));
        Store.AccountOrder withCoupon = server.store().accountOrder(submit(wash).id);
        assertEquals(100.0, withCoupon.money, 1e-9);
        assertEquals("3", withCoupon.couponsId);

        ((EditText) wash.findViewById(R.id.wash_et_pay_more)).setText("50");
        assertEquals("请选择优惠券", text(wash, R.id.wash_tv_coupon));
        Store.AccountOrder without = server.store().accountOrder(submit(wash).id);
        assertEquals(50.0, without.money, 1e-9);
        assertNull(without.couponsId);
    }
}
