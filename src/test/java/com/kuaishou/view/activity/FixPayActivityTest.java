/*
 * Places home maintenance orders through the pay screen and checks what reaches the stub store and
 * the chosen payment screen. pay() is shared by the tests: it picks a payment way and pays. It
 * then checks that the payment intent names the new order and its money. The tests go on to check
 * stored order fields, coupon use, and an order placed with no car.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixPayActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    /** Pays the order that way; checks the payment screen is handed the new order; that order. */
    private Store.Order pay(FixHomeOrderIntentModel order, int way, Class<?> paymentScreen) {
        FixPayActivity pay = FixHomeFlow.start(FixPayActivity.class, order);
        pay.findViewById(way).performClick();
        pay.findViewById(R.id.pay_tv_pay).performClick();
        Intent toPayment = next(pay);
        // The user's first stored order is taken as the one just placed.
        Store.Order placed = flow.server.store().ordersOf(flow.user.id).get(0);
        assertEquals(paymentScreen.getName(), toPayment.getComponent().getClassName());
        assertEquals(String.valueOf(placed.orderId), toPayment.getStringExtra("orderId"));
        // The money is compared as the string form of the double, so 450.6 must arrive as "450.6".
        assertEquals(String.valueOf(order.payMoney), toPayment.getStringExtra("payMoney"));
        return placed;
    }

    @Test
    public void placesTheOrderAtTheShopsPriceLessTheCouponAndHandsItToAlipay() {
        Store.Car car = flow.useCar();
        Store.Coupon coupon = flow.server.store().addCoupon(flow.user.id, 2);
        FixHomeOrderIntentModel order = FixHomeFlow.confirmed(flow.useAddress());
        order.myCouponModel = new MyCouponModel();
        order.myCouponModel.couponsId = coupon.couponsId;
        order.myCouponModel.couponsUserId = coupon.couponsUserId;
        // The shop price of 500.6 less the 50 coupon.
        order.payMoney = 450.6;

        Store.Order placed = pay(order, R.id.pay_rl_alipay, AlipayPayActivity.class);
        assertEquals(39, placed.orderType);
        assertEquals(2, placed.busId);
        assertEquals(car.id, placed.carId);
        assertEquals(450.6, placed.payMoney, 0.001);
        // Placing the order marked the coupon as used.
        assertEquals(1, coupon.used);
    }

    @Test
    public void weChatIsHandedTheOrderToo() {
        flow.useCar();
        FixHomeOrderIntentModel order = FixHomeFlow.confirmed(flow.useAddress());
        // The price label is read from a separate screen before pay() starts its own.
        assertEquals("需支付：¥500.6", text(FixHomeFlow.start(FixPayActivity.class, order), R.id.pay_tv_price));
        assertEquals(500.6, pay(order, R.id.pay_rl_weixin, WeiXinPayActivity.class).payMoney, 0.001);
    }

    @Test
    public void withoutACarTheOrderIsPlacedWithoutOne() {
        Store.Order placed = pay(FixHomeFlow.confirmed(flow.useAddress()), R.id.pay_rl_alipay, AlipayPayActivity.class);
        // With no car stored, the order is saved with carId 0.
        assertEquals(0, placed.carId);
    }
}
