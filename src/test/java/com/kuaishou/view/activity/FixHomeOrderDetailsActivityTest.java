package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static com.kuaishou.view.activity.FixHomeFlow.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeOrderDetailsActivityTest {

    private StubServer server;
    private Store.Order order;
    private ActivityController<MainTableMenu> home;

    @Before
    public void placeAnOrder() {
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        FixHomeFlow.useCar(server, user);
        order = FixHomeFlow.placeOrder(server, user, server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4));
    }

    @After
    public void stopServer() {
        if (home != null) {
            home.pause().stop(); // covered by the order: its banner stops turning
        }
        server.stop();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds a view of that id, or null. */
    private static Dialog shown(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void ordersTabRowOpensTheOrderWhichRefreshesAndOffersItsCoupon() {
        home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();
        ListView orders = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> rows(orders) == 1);
        orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.orderitem_rl_item).performClick();
        Intent toDetails = next(menu);
        assertEquals(FixHomeOrderDetailsActivity.class.getName(), toDetails.getComponent().getClassName());

        FixHomeOrderDetailsActivity details = Robolectric.buildActivity(FixHomeOrderDetailsActivity.class, toDetails).setup().get();
        View screen = details.getWindow().getDecorView();
        Backend.await(() -> text(screen, R.id.order_tv_no).equals(order.orderNum));
        assertEquals("2030年05月01日", text(screen, R.id.order_tv_time));
        assertEquals("快手汽车服务中关村店", text(screen, R.id.order_tv_shop));
        assertEquals("总价：¥500.6", text(screen, R.id.order_tv_total_price));
        assertEquals(3, rows(details.findViewById(R.id.order_lv_goods)));

        // The shop has done the work: a pull shows it finished and offers a coupon to share.
        order.orderState = 6;
        ((PullToRefreshScrollView) details.findViewById(R.id.order_plr_details)).setRefreshing(true);
        Backend.await(() -> details.findViewById(R.id.order_rl_finish).getVisibility() == View.VISIBLE
                && shown(R.id.coupon_tv_confirm) != null);
        Dialog share = shown(R.id.coupon_tv_confirm);
        assertEquals("保养已完成，赶快领取优惠券！", text(share.getWindow().getDecorView(), R.id.coupon_tv_title));
        share.findViewById(R.id.coupon_tv_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != share && !share.isShowing());
    }

    @Test
    public void ratingTheFinishedOrderShowsTheRating() {
        order.orderState = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixHomeOrderDetailsActivity.class)
                .putExtra("orderId", String.valueOf(order.orderId)).putExtra("busId", "2").putExtra("evaluation", true);
        FixHomeOrderDetailsActivity details = Robolectric.buildActivity(FixHomeOrderDetailsActivity.class, intent).setup().get();
        Dialog rate = shown(R.id.whether_tv_confirm);
        rate.findViewById(R.id.whether_tv_confirm).performClick();
        assertEquals("评价至少为一颗星!", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rate.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        ((EditText) rate.findViewById(R.id.wash_et_evaluate)).setText("换油很仔细");
        rate.findViewById(R.id.whether_tv_confirm).performClick();
        Backend.await(() -> details.findViewById(R.id.order_rl_evaluate).getVisibility() == View.VISIBLE);
        assertEquals("换油很仔细", ((TextView) details.findViewById(R.id.order_tv_evaluate_content)).getText().toString());
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.order_rb_evaluate)).getRating(), 0.01);
        assertEquals(8, order.orderState);
        assertEquals("订单已评价成功!", ShadowToast.getTextOfLatestToast());
    }
}
