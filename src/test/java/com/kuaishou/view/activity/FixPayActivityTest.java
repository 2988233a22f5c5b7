package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixPayActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Car car;
    private FixHomeOrderIntentModel order;

    @Before
    public void confirmTheOrder() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        car = FixHomeFlow.useCar(server, user);
        order = FixHomeFlow.order(server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4), "2", 500.6, 20);
        order.markTel = "13912345678";
        order.markTime = "2030-05-01 09:30:00";
        order.commentMoney = "601:331.2_602:88.2_611:61.2_";
        order.payMoney = 500.6;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Store.Order pay(FixPayActivity pay, int wayRow) {
        pay.findViewById(wayRow).performClick();
        pay.findViewById(R.id.pay_tv_pay).performClick();
        Intent toPayment = next(pay);
        Store.Order placed = server.store().ordersOf(user.id).get(0);
        assertEquals(String.valueOf(placed.orderId), toPayment.getStringExtra("orderId"));
        assertEquals(String.valueOf(order.payMoney), toPayment.getStringExtra("payMoney"));
        assertEquals(wayRow == R.id.pay_rl_alipay ? AlipayPayActivity.class.getName() : WeiXinPayActivity.class.getName(),
                toPayment.getComponent().getClassName());
        return placed;
    }

    @Test
    public void placesTheOrderAtTheShopsPriceAndHandsItToAlipay() {
        Store.Coupon coupon = server.store().addCoupon(user.id, 2);
        order.myCouponModel = new MyCouponModel();
        order.myCouponModel.couponsId = coupon.couponsId;
        order.myCouponModel.couponsUserId = coupon.couponsUserId;
        order.payMoney = 450.6;

        Store.Order placed = pay(FixHomeFlow.start(FixPayActivity.class, order), R.id.pay_rl_alipay);
        assertEquals(39, placed.orderType);
        assertEquals(1, placed.orderState);
        assertEquals(2, placed.busId);
        assertEquals(car.id, placed.carId);
        assertEquals("小保养", placed.servicename);
        assertEquals(450.6, placed.payMoney, 0.001);
        assertEquals(1, coupon.used);
    }

    @Test
    public void weChatIsHandedTheOrderToo() {
        FixPayActivity pay = FixHomeFlow.start(FixPayActivity.class, order);
        assertEquals("需支付：¥500.6", ((TextView) pay.findViewById(R.id.pay_tv_price)).getText().toString());
        assertEquals(500.6, pay(pay, R.id.pay_rl_weixin).payMoney, 0.001);
    }
}
