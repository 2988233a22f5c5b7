package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Washing at a shop: its page, paying from the wash account, the result screen and its rating. */
@RunWith(RobolectricTestRunner.class)
public class WashPayOKActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        AppConstants.PAY_CODE_B = 10038; // as at the app's start
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** ShopInfoActivity of shop 1 → its pay row → the pay screen, its balance loaded. */
    private WashPayActivity payScreen() {
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class,
                ShopInfoActivityTest.fromShopList(1, 25.0)).setup().get();
        Backend.await(() -> info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.shop_info_rl_pay).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals("20.0", next.getStringExtra("payMoney"));
        WashPayActivity pay = Robolectric.buildActivity(WashPayActivity.class, next).setup().get();
        Backend.await(() -> !pay.progressDialog.isShowing());
        return pay;
    }

    @Test
    public void payingFromTheBalanceShowsTheResultRatesTheShopAndGoesHome() {
        user.balance = 100;
        WashPayActivity pay = payScreen();
        assertEquals("需支付：¥20.0", ((TextView) pay.findViewById(R.id.pay_tv_price)).getText().toString());
        pay.findViewById(R.id.pay_tv_pay).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(WashPayOKActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(80.0, user.balance, 1e-9);
        Store.Order order = server.store().ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), result.getStringExtra("orderId"));
        assertEquals(32, order.orderState);

        WashPayOKActivity ok = Robolectric.buildActivity(WashPayOKActivity.class, result).setup().get();
        TextView shop = ok.findViewById(R.id.wash_tv_shop);
        Backend.await(() -> "快手洗车望京店".equals(shop.getText().toString()));
        assertEquals(order.orderNum, ((TextView) ok.findViewById(R.id.wash_tv_no)).getText().toString());
        assertEquals("20.00元", ((TextView) ok.findViewById(R.id.wash_tv_price)).getText().toString());

        ((RatingBar) ok.findViewById(R.id.wash_rb_evaluate)).setRating(5);
        ((EditText) ok.findViewById(R.id.wash_et_evaluate)).setText("又快又干净");
        ok.findViewById(R.id.wash_tv_confirm).performClick();
        Backend.await(() -> order.orderState == 75 && "已提交".equals(
                ((TextView) ok.findViewById(R.id.wash_tv_confirm)).getText().toString()));
        assertEquals(5.0, order.rank, 1e-9);
        assertEquals("又快又干净", order.content);

        ok.findViewById(R.id.wash_tv_home).performClick();
        assertEquals(MainTableMenu.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooLowABalanceIsRefusedBeforeAnythingIsOrdered() {
        user.balance = 10;
        WashPayActivity pay = payScreen();
        pay.findViewById(R.id.pay_tv_pay).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, server.store().ordersOf(user.id).size());
    }
}
