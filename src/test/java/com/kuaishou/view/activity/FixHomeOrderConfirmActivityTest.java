/*
 * Checks the home maintenance order confirmation screen. It is opened with an order for shop "2"
 * at 500.6 plus a 20 home fee, built by FixHomeFlow after a car and an address are set up. One
 * test walks the validations in their fixed order, phone before time, and then checks the order
 * handed to FixPayActivity. The other returns coupons to the screen as activity results and
 * watches the total change only for a coupon that applies.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.stub.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeOrderConfirmActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    private FixHomeOrderConfirmActivity confirm;

    @Before
    public void openTheOrderAtTheSecondShop() {
        // The car must exist before the screen opens; the address is created by useAddress and
        // passed into the order.
        flow.useCar();
        confirm = FixHomeFlow.start(FixHomeOrderConfirmActivity.class,
                FixHomeFlow.order(flow.useAddress(), "2", 500.6, 20));
        // The three goods rows load from the stub server; waiting for them keeps the price checks
        // from reading an empty list.
        Backend.await(() -> rows(confirm.findViewById(R.id.confirm_lv_goods)) == 3);
    }

    @Test
    public void showsTheShopsPricesAndGoesOnToPayOnceTimeAndPhoneAreGiven() {
        assertEquals("¥331.2", rowText(confirm.findViewById(R.id.confirm_lv_goods), 0, R.id.goods_tv_price));
        assertEquals("总价:¥500.6", text(confirm, R.id.confirm_tv_total));
        assertEquals("上门费：¥20.0", text(confirm, R.id.confirm_tv_fixhomeprice));

        confirm.findViewById(R.id.confirm_tv_order).performClick();
        // The phone is checked before the time, so with neither given the phone toast shows first.
        assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.order_ev_phone)).setText("13912345678");
        confirm.findViewById(R.id.confirm_tv_order).performClick();
        assertEquals("请选择保养时间", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.order_tv_time).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive click on the picker's preset time settle before the time label is
        // read; only its format is checked, not its value.
        Backend.idle();
        assertTrue(text(confirm, R.id.order_tv_time).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

        confirm.findViewById(R.id.confirm_tv_order).performClick();
        Intent toPay = next(confirm);
        FixHomeOrderIntentModel order = toPay.getParcelableExtra("fixhome_order_intent");
        assertEquals(FixPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(500.6, order.payMoney, 0.001);
        // The model carries the chosen time with seconds fixed at 00, while the screen label shows
        // no seconds.
        assertTrue(order.markTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        // Each shop price is written as id:price followed by an underscore, so the first item 601
        // carries 331.2, the same figure as the first row.
        assertEquals("601:331.2_602:88.2_611:61.2_", order.commentMoney);
    }

    /** Picks the coupon as MyCouponActivity (issue 9) hands it back. */
    private void choose(Store.Coupon coupon) {
        // Only the three ids the screen reads are copied from the stored coupon into the model.
        MyCouponModel model = new MyCouponModel();
        model.couponsId = coupon.couponsId;
        model.couponsUserId = coupon.couponsUserId;
        model.couSource = coupon.couSource;
        confirm.findViewById(R.id.confirm_ll_coupon).performClick();
        // next() waits for the picker intent started by the click, and result code 1 returns the
        // model as the picker would.
        shadowOf(confirm).receiveResult(next(confirm), 1, new Intent().putExtra("model", model));
    }

    @Test
    public void aCouponTakesItsMoneyOffOnlyWhereItApplies() {
        choose(flow.server.store().addCoupon(flow.user.id, 1)); // a wash coupon
        // The coupon row shows the coupon's source text once the choice is applied.
        Backend.await(() -> text(confirm, R.id.order_tv_coupon).equals("系统发放"));
        // A wash coupon does not apply to this maintenance order, so the total stays at 500.6.
        assertEquals("总价:¥500.6", text(confirm, R.id.confirm_tv_total));
        choose(flow.server.store().addCoupon(flow.user.id, 2)); // 50 off maintenance from 300
        // The maintenance coupon applies because 500.6 is over its 300 threshold: 500.6 - 50 =
        // 450.6.
        Backend.await(() -> text(confirm, R.id.confirm_tv_total).equals("总价:¥450.6"));
    }
}
