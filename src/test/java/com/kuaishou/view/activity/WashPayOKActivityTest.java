/*
 * Robolectric tests of the shop flow: from shop 1's page to the pay screen, paying from the
 * account balance, then the result screen with its rating and the way home. They share the server,
 * the user and the open, click, text and type helpers from ShopWashBase. payScreen must come first
 * in each test because it sets the balance before any screen asks for it.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Washing at a shop: its page, paying from the wash account, the result screen and its rating. */
public class WashPayOKActivityTest extends ShopWashBase {

    /** Shop 1's page → its pay row → the pay screen, its balance loaded. */
    private WashPayActivity payScreen(double balance) {
        // Set before the shop page opens, so every later balance request sees it.
        user.balance = balance;
        ShopInfoActivity info = ShopInfoActivityTest.openShop1();
        // The reduction row becoming visible is taken as the point where the shop page has loaded.
        Backend.await(() -> info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility() == View.VISIBLE);
        click(info, R.id.shop_info_rl_pay);
        // Builds the pay screen from the intent the shop page started, as the system would.
        WashPayActivity pay = open(WashPayActivity.class, shadowOf(info).getNextStartedActivity());
        // The progress dialog closing marks the balance as loaded, so the taps that follow act on
        // it.
        Backend.await(() -> !pay.progressDialog.isShowing());
        return pay;
    }

    @Test
    public void payingFromTheBalanceShowsTheResultRatesTheShopAndGoesHome() {
        WashPayActivity pay = payScreen(100);
        // The shop asks 20.0 for this wash, so a balance of 100 is left at 80.0 below.
        assertEquals("需支付：¥20.0", text(pay, R.id.pay_tv_price));
        click(pay, R.id.pay_tv_pay);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Paying answers asynchronously, so the test waits for a start rather than reading it at
        // once.
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        Store.Order order = server.store().ordersOf(user.id).get(0);
        assertEquals(String.valueOf(order.orderId), result.getStringExtra("orderId"));
        assertEquals(32, order.orderState);
        assertEquals(80.0, user.balance, 1e-9);

        WashPayOKActivity ok = open(WashPayOKActivity.class, result);
        Backend.await(() -> "快手洗车望京店".equals(text(ok, R.id.wash_tv_shop)));
        assertEquals(order.orderNum, text(ok, R.id.wash_tv_no));
        assertEquals("20.00元", text(ok, R.id.wash_tv_price));
        ((RatingBar) ok.findViewById(R.id.wash_rb_evaluate)).setRating(5);
        type(ok, R.id.wash_et_evaluate, "又快又干净");
        click(ok, R.id.wash_tv_confirm);
        Backend.await(() -> "已提交".equals(text(ok, R.id.wash_tv_confirm)));
        // Submitting the rating moves the order to state 75 and stores a rank of 5.
        assertEquals(75, order.orderState);
        assertEquals(5.0, order.rank, 1e-9);

        click(ok, R.id.wash_tv_home);
        assertEquals(MainTableMenu.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooLowABalanceIsRefusedBeforeAnythingIsOrdered() {
        WashPayActivity pay = payScreen(10);
        click(pay, R.id.pay_tv_pay);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog appeared, so the refusal comes before both the dialog and any
        // order.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, server.store().ordersOf(user.id).size());
    }
}
