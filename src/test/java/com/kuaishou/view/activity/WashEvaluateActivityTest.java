/*
 * Robolectric tests of the wash rating screen. openRating passes the same extras as the Orders
 * tab's rating action, and rate sets four stars, types the comment and confirms. An empty comment
 * only shows the length tip and leaves the paid order at state 32. For a home wash, order type 42
 * with an engineer, confirming finishes the screen, moves the order from state 6 to 8 and stores
 * the four stars as its rank.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RatingBar;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WashEvaluateActivityTest extends ShopWashBase {

    /** The extras of the Orders tab's 去评价 (WashShopOrderActionClickListener), engId for a home wash. */
    private WashEvaluateActivity openRating(Store.Order order, String orderType) {
        // All ids go as Strings. For a shop wash engId is whatever the order holds, since only
        // busId is set by paidShopWash.
        return open(WashEvaluateActivity.class, intent(WashEvaluateActivity.class, "busId", String.valueOf(order.busId),
                "orderId", String.valueOf(order.orderId), "orderType", orderType, "engId", String.valueOf(order.engId)));
    }

    private void rate(WashEvaluateActivity rating, String comment) {
        ((RatingBar) rating.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        type(rating, R.id.wash_et_evaluate, comment);
        click(rating, R.id.wash_tv_confirm);
    }

    @Test
    public void anEmptyCommentOnlyShowsTheTip() {
        Store.Order order = paidShopWash();
        WashEvaluateActivity rating = openRating(order, "41");
        rate(rating, "");
        assertEquals("请输入1到50个字", ShadowToast.getTextOfLatestToast());
        // Idling before the checks means a request that had been sent would already have finished
        // or changed the order.
        Backend.idle();
        assertFalse(rating.isFinishing());
        assertEquals(32, order.orderState);
    }

    @Test
    public void aHomeWashOrderRatesItsEngineer() {
        Store.Order order = server.store().addOrder(user.id, 42, "精致洗车", 45);
        order.engId = 7;
        order.orderState = 6;
        WashEvaluateActivity rating = openRating(order, "42");
        rate(rating, "师傅很细心");
        Backend.await(rating::isFinishing);
        assertEquals(8, order.orderState);
        assertEquals(4.0, order.rank, 1e-9);
    }
}
