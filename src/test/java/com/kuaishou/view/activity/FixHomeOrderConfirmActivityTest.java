package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static com.kuaishou.view.activity.FixHomeFlow.rowText;
import static com.kuaishou.view.activity.FixHomeFlow.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeOrderConfirmActivityTest {

    private StubServer server;
    private Store.User user;
    private FixHomeOrderConfirmActivity confirm;

    @Before
    public void openTheOrderAtTheSecondShop() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        FixHomeFlow.useCar(server, user);
        Store.Address address = server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4);
        confirm = FixHomeFlow.start(FixHomeOrderConfirmActivity.class, FixHomeFlow.order(address, "2", 500.6, 20));
        ListView goods = confirm.findViewById(R.id.confirm_lv_goods);
        Backend.await(() -> rows(goods) == 3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopsPricesAndGoesOnToPayOnceTimeAndPhoneAreGiven() {
        assertEquals("¥331.2", rowText(confirm.findViewById(R.id.confirm_lv_goods), 0, R.id.goods_tv_price));
        assertEquals("总价:¥500.6", text(R.id.confirm_tv_total));
        assertEquals("上门费：¥20.0", text(R.id.confirm_tv_fixhomeprice));
        assertEquals("北京市朝阳区望京西路50号", text(R.id.order_tv_address));

        confirm.findViewById(R.id.confirm_tv_order).performClick();
        assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.order_ev_phone)).setText("13912345678");
        confirm.findViewById(R.id.confirm_tv_order).performClick();
        assertEquals("请选择保养时间", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.order_tv_time).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertTrue(text(R.id.order_tv_time).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
        confirm.findViewById(R.id.confirm_tv_order).performClick();
        Intent toPay = next(confirm);
        FixHomeOrderIntentModel order = toPay.getParcelableExtra("fixhome_order_intent");
        assertEquals(FixPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(500.6, order.payMoney, 0.001);
        assertEquals("13912345678", order.markTel);
        assertTrue(order.markTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        assertEquals("601:331.2_602:88.2_611:61.2_", order.commentMoney);
    }

    private void chooseCoupon(Store.Coupon coupon) {
        MyCouponModel model = new MyCouponModel();
        model.couponsId = coupon.couponsId;
        model.couponsUserId = coupon.couponsUserId;
        model.couSource = coupon.couSource;
        confirm.findViewById(R.id.confirm_ll_coupon).performClick();
        Intent toCoupons = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), toCoupons.getComponent().getClassName());
        shadowOf(confirm).receiveResult(toCoupons, 1, new Intent().putExtra("model", model));
    }

    @Test
    public void aCouponTakesItsMoneyOffOnlyWhereItApplies() {
        chooseCoupon(server.store().addCoupon(user.id, 1)); // a wash coupon
        Backend.await(() -> text(R.id.order_tv_coupon).equals("系统赠送"));
        assertEquals("总价:¥500.6", text(R.id.confirm_tv_total));

        chooseCoupon(server.store().addCoupon(user.id, 2)); // 50 off maintenance from 300
        Backend.await(() -> text(R.id.confirm_tv_total).equals("总价:¥450.6"));
    }
}
