package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WashEvaluateActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The extras of the Orders tab's 去评价 on a shop wash (WashShopOrderActionClickListener). */
    private WashEvaluateActivity open(Store.Order order, String orderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WashEvaluateActivity.class);
        intent.putExtra("busId", String.valueOf(order.busId));
        intent.putExtra("orderId", String.valueOf(order.orderId));
        intent.putExtra("orderType", orderType);
        intent.putExtra("engId", String.valueOf(order.engId));
        return Robolectric.buildActivity(WashEvaluateActivity.class, intent).setup().get();
    }

    private void rate(WashEvaluateActivity rating, int stars, String comment) {
        ((RatingBar) rating.findViewById(R.id.wash_rb_evaluate)).setRating(stars);
        ((EditText) rating.findViewById(R.id.wash_et_evaluate)).setText(comment);
        rating.findViewById(R.id.wash_tv_confirm).performClick();
    }

    @Test
    public void anEmptyCommentShowsTheTipAndARatingClosesTheScreen() {
        Store.Order order = WashOrderDetailsActivityTest.paidShopWash(server, user);
        WashEvaluateActivity rating = open(order, "41");
        rate(rating, 5, "");
        assertEquals("请输入1到50个字", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isFinishing());

        rate(rating, 5, "店员很热情");
        Backend.await(rating::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(75, order.orderState);
        assertEquals("店员很热情", order.content);
    }

    @Test
    public void anOrderRatedAlreadyIsRefused() {
        Store.Order order = WashOrderDetailsActivityTest.paidShopWash(server, user);
        order.rank = 3;
        order.orderState = 75;
        WashEvaluateActivity rating = open(order, "41");
        rate(rating, 5, "再评一次");
        Backend.await(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3.0, order.rank, 1e-9);
    }

    @Test
    public void aHomeWashOrderRatesItsEngineer() {
        Store.Order order = server.store().addOrder(user.id, 42, "精致洗车", 45);
        order.engId = 7;
        order.orderState = 6;
        WashEvaluateActivity rating = open(order, "42");
        rate(rating, 4, "师傅很细心");
        Backend.await(rating::isFinishing);
        assertEquals(8, order.orderState);
        assertEquals(4.0, order.rank, 1e-9);
    }
}
