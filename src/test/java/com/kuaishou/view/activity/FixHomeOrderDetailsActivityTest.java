/*
 * Exercises the order details screen for a home maintenance order. The order is placed through
 * FixPayActivity in setup, so the stub store holds one order for the user. The details are opened
 * from the orders tab or straight from an intent. The stored order's state is then changed to
 * steer what a refresh shows: a finished banner with a coupon share dialog, or a rating dialog
 * whose submission moves the order to state 8. The last test attaches CancelReasonListener to a
 * hand-built dialog and records what it passes on.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import com.kuaishou.view.common.dialog.CancelReasonListener;
import com.kuaishou.view.menu.MainTableMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeOrderDetailsActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    private Store.Order order;

    @Before
    public void placeAnOrderThroughThePayScreen() {
        flow.useCar();
        // A confirmed order is paid with the screen's default way; next() returns only once the
        // screen has moved on, by which time the order is stored.
        FixPayActivity pay = FixHomeFlow.start(FixPayActivity.class, FixHomeFlow.confirmed(flow.useAddress()));
        pay.findViewById(R.id.pay_tv_pay).performClick();
        next(pay);
        // Tests later change fields of this stored order to change what the stub server answers.
        order = flow.server.store().ordersOf(flow.user.id).get(0);
    }

    /** The showing dialog that holds a view of that id, or null. */
    private static Dialog shown(int id) {
        // Every dialog shown so far is scanned; dismissed ones are still listed, hence the
        // isShowing check, and the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void ordersTabRowOpensTheOrderWhichRefreshesAndOffersItsCoupon() {
        flow.home = Backend.mainScreen();
        MainTableMenu menu = flow.home.get();
        menu.findViewById(R.id.main_tv_order).performClick();
        // Runs pending work from the tab switch before the orders list is looked up.
        Backend.idle();
        ListView orders = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> rows(orders) == 1);
        row(orders, 0).findViewById(R.id.orderitem_rl_item).performClick();
        FixHomeOrderDetailsActivity details = Robolectric.buildActivity(FixHomeOrderDetailsActivity.class, next(menu)).setup().get();
        // The order number appearing marks the details request as answered.
        Backend.await(() -> text(details, R.id.order_tv_no).equals(order.orderNum));
        assertEquals("2030年05月01日", text(details, R.id.order_tv_time));
        assertEquals("快手汽车服务中关村店", text(details, R.id.order_tv_shop));
        assertEquals("总价：¥500.6", text(details, R.id.order_tv_total_price));
        assertEquals(3, rows(details.findViewById(R.id.order_lv_goods)));

        // The shop has done the work: a pull shows it finished and offers a coupon to share.
        order.orderState = 6;
        ((PullToRefreshScrollView) details.findViewById(R.id.order_plr_details)).setRefreshing(true);
        // Setting state 6 and then pulling to refresh re-reads the order; the banner and the share
        // dialog appear from that answer, so both are awaited together.
        Backend.await(() -> details.findViewById(R.id.order_rl_finish).getVisibility() == View.VISIBLE
                && shown(R.id.coupon_tv_confirm) != null);
        // The same search is repeated to get the dialog that the wait found.
        Dialog share = shown(R.id.coupon_tv_confirm);
        assertEquals("保养已完成，赶快领取优惠券！", ((TextView) share.findViewById(R.id.coupon_tv_title)).getText().toString());
        share.findViewById(R.id.coupon_tv_confirm).performClick();
        assertFalse(share.isShowing()); // the WeChat share dialog has taken its place
    }

    @Test
    public void ratingTheFinishedOrderShowsTheRating() {
        // The order is marked done before the screen opens, and the evaluation extra makes the
        // screen show the rating dialog as soon as it is set up.
        order.orderState = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixHomeOrderDetailsActivity.class)
                .putExtra("orderId", String.valueOf(order.orderId)).putExtra("busId", "2").putExtra("evaluation", true);
        FixHomeOrderDetailsActivity details = Robolectric.buildActivity(FixHomeOrderDetailsActivity.class, intent).setup().get();
        // No wait is needed: the rating dialog is already showing when setup returns.
        Dialog rate = shown(R.id.whether_tv_confirm);
        rate.findViewById(R.id.whether_tv_confirm).performClick();
        // A zero-star rating is refused with a toast before anything is submitted.
        assertEquals("评价至少为一颗星!", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rate.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        ((EditText) rate.findViewById(R.id.wash_et_evaluate)).setText("换油很仔细");
        rate.findViewById(R.id.whether_tv_confirm).performClick();
        Backend.await(() -> details.findViewById(R.id.order_rl_evaluate).getVisibility() == View.VISIBLE);
        assertEquals("换油很仔细", text(details, R.id.order_tv_evaluate_content));
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.order_rb_evaluate)).getRating(), 0.01);
        // Submitting the rating moved the stored order from state 6 to 8.
        assertEquals(8, order.orderState);
    }

    @Test
    public void theCancelReasonDialogHandsOnTheChosenReasonAndNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixHomeOrderDetailsActivity.class)
                .putExtra("orderId", String.valueOf(order.orderId));
        // The details activity serves only as the dialog's context; the layout is set by hand, so
        // the listener is tested apart from the screen's own cancel flow.
        Dialog dialog = new Dialog(Robolectric.buildActivity(FixHomeOrderDetailsActivity.class, intent).setup().get());
        dialog.setContentView(R.layout.dialog_cancel);
        dialog.show();
        List<String> submitted = new ArrayList<>();
        // The listener binds itself to the dialog's views and reports index, note and reason to
        // this callback.
        new CancelReasonListener(dialog, (index, note, reason) -> submitted.add(index + " " + note + " " + reason));

        ((EditText) dialog.findViewById(R.id.cancel_et_content)).setText("临时有事");
        dialog.findViewById(R.id.cancel_tv_confirm).performClick();
        // A note alone is refused until a reason row is picked.
        assertEquals("您还未选择取消原因！", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancel_rl_2).performClick();
        dialog.findViewById(R.id.cancel_tv_confirm).performClick();
        // Picking the second row gives index 2 and that row's reason, joined with the typed note
        // in one call.
        assertEquals("[2 临时有事 订单信息填写错误]", submitted.toString());
        dialog.findViewById(R.id.cancel_tv_cancel).performClick();
        // The cancel button closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
