/*
 * Robolectric tests of the wash-account screen against StubServer. openAccount waits until both of
 * its loads have shown, and submit taps recharge and reads the WashPayModel handed to PayActivity.
 * The main test checks the balance and offers, refreshes after changing the balance, recharges a
 * typed 150 through PayActivity and AlipayPayActivity, and checks the balance and the order state.
 * The other tests cover amounts that are rejected and how a coupon from the coupon list is kept or
 * dropped with the amount.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.WashPayModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.stub.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wash account (Mine tab 直接洗车): balance, offers, a recharge amount and coupon, paying. */
public class WashCarActivityTest extends ShopWashBase {

    /**
     * Set by openAccount. Every other helper and test reads this field, so openAccount must run
     * first.
     */
    private WashCarActivity wash;

    private void openAccount(Intent intent) {
        wash = open(WashCarActivity.class, intent);
        // the loading dialog closes on the first of its two replies: wait for the account's too
        Backend.await(() -> !wash.progressDialog.isShowing() && text(wash, R.id.wash_tv_money).length() > 0);
    }

    /** Taps 立即充值; returns the recharge handed to PayActivity. */
    private WashPayModel submit() {
        click(wash, R.id.wash_tv_pay);
        // peek leaves the intent in place so the next line can take it.
        Backend.await(() -> shadowOf(wash).peekNextStartedActivity() != null);
        // Only the model's id is used by callers, to look the recharge up in the server's store.
        return (WashPayModel) shadowOf(wash).getNextStartedActivity().getSerializableExtra("payModel");
    }

    @Test
    public void showsTheAccountAndPaysATypedAmountThroughThePayScreen() {
        user.balance = 35;
        openAccount(null);
        assertEquals("¥35.0起", text(wash, R.id.wash_tv_money));
        assertEquals("充值最高送80.0元", text(wash, R.id.wash_tv_reward_detail));
        assertEquals(View.VISIBLE, wash.findViewById(R.id.wash_rl_ad).getVisibility());
        // The server reads user directly, so changing the field here changes what the next load
        // returns.
        user.balance = 60;
        PullToRefreshScrollView refresh = wash.findViewById(R.id.wash_prs_scoll);
        // Starting a refresh makes the screen reload, and the await waits for the new balance of
        // 60.
        refresh.setRefreshing(true);
        Backend.await(() -> "¥60.0起".equals(text(wash, R.id.wash_tv_money)));

        // The amount field is tapped before typing, the same way in every test here.
        click(wash, R.id.wash_et_pay_more);
        type(wash, R.id.wash_et_pay_more, "150");
        WashPayModel order = submit();
        assertEquals(150.0, server.store().accountOrder(order.id).money, 1e-9);

        PayActivity pay = open(PayActivity.class, intent(PayActivity.class, "payModel", order));
        assertEquals("需支付：¥150.0", text(pay, R.id.pay_tv_price));
        click(pay, R.id.pay_tv_pay);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals(AlipayPayActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(String.valueOf(order.id), alipay.getStringExtra("orderId"));

        // PayTask.setPaid is static, so it is turned back off right after the payment so later
        // tests see an unpaid PayTask.
        PayTask.setPaid(true); // Alipay reports the payment to accountCallback.htm
        AlipayPayActivity paying = open(AlipayPayActivity.class, alipay);
        Backend.await(paying::isFinishing);
        PayTask.setPaid(false);
        // 60 set before the refresh, plus the recharge of 150, gives 210.
        assertEquals(210.0, user.balance, 1e-9);
        assertEquals(1, server.store().accountOrder(order.id).state);
        // After paying, the Alipay screen opens WashCarActivity again.
        assertEquals(WashCarActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyZeroOrLoneDotAmountOnlyShowsTheToast() {
        openAccount(null);
        click(wash, R.id.wash_et_pay_more);
        click(wash, R.id.wash_tv_pay);
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        type(wash, R.id.wash_et_pay_more, "0");
        click(wash, R.id.wash_tv_pay);
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        // An identical toast is already showing, so clearing it makes the next check prove that
        // "." raised its own toast.
        ShadowToast.reset();
        type(wash, R.id.wash_et_pay_more, ".");
        click(wash, R.id.wash_tv_pay);
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        // Lets anything the taps queued run before checking that no screen was started.
        Backend.idle();
        assertNull(shadowOf(wash).getNextStartedActivity());
    }

    @Test
    public void aCouponFromTheCouponListGoesWithItsAmountAndDropsBelowIt() {
        // The 3 passed here comes back as couponsId "3" in the submitted recharge below.
        Store.Coupon coupon = server.store().addCoupon(user.id, 3);
        MyCouponModel model = new MyCouponModel();
        model.couponsId = coupon.couponsId;
        model.couType = coupon.couType;
        model.couRange = coupon.couRange;
        model.meetMoney = coupon.meetMoney;
        model.giveMoney = coupon.giveMoney;
        // What CouponUseClickListener passes for a wash-card coupon of the coupon list.
        openAccount(intent(WashCarActivity.class, "model", model));
        assertEquals("洗车卡充100送20", text(wash, R.id.wash_tv_coupon));
        Store.AccountOrder withCoupon = server.store().accountOrder(submit().id);
        assertEquals(100.0, withCoupon.money, 1e-9);
        assertEquals("3", withCoupon.couponsId);

        // 50 is below the 100 in the coupon's label, so the screen drops the coupon and falls back
        // to the prompt text.
        type(wash, R.id.wash_et_pay_more, "50");
        assertEquals("请选择优惠券", text(wash, R.id.wash_tv_coupon));
        Store.AccountOrder without = server.store().accountOrder(submit().id);
        assertEquals(50.0, without.money, 1e-9);
        // Without a coupon, the recharge order carries no couponsId.
        assertNull(without.couponsId);
    }
}
