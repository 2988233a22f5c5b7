/*
 * Checks MyCouponActivity against a stub server that is restarted for every test: listing,
 * refresh, reuse of row views, a failed refresh, and picking a coupon for the home-wash screen.
 * Users come either from a full login through LoginActivity or straight from Backend.logIn.
 * Coupons are added to the server store directly, and a pull-to-refresh then shows them. The row
 * helpers read data rows past any header views, and a row counts as stamped when its used/expired
 * image is visible.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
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

import java.net.ServerSocket;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    private static final String MOBILE = "13544445555";

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A new mobile logs in with its verify code on the login screen. */
    private Store.User logInAsNewUser() {
        // Drives the real login screen: it asks for a code, waits until the server has recorded
        // one for this mobile, and types that code, so the login uses whatever code the server
        // issued.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_cet_input_account)).setText(MOBILE);
        login.findViewById(R.id.login_bt_verifyCode).performClick();
        Backend.await(() -> server.lastCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.login_et_input_pwd)).setText(server.lastCode(MOBILE));
        login.findViewById(R.id.login_tv_action).performClick();
        // Login answers asynchronously; the wait ends once the login screen has started its next
        // screen.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity(); // the main screen
        return server.store().userByMobile(MOBILE);
    }

    private static ListView list(MyCouponActivity coupons) {
        return ((PullToRefreshListView) coupons.findViewById(R.id.coupon_prl_list)).getRefreshableView();
    }

    /**
     * Data rows only: the adapter count minus header and footer views, for example 4 - 1 - 0 = 3.
     * It returns -1 while no adapter is set, so awaits on a row count never match before the first
     * load.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Used and expired coupons are both marked by the visible used/expired image, so this one
     * check covers either state.
     */
    private static boolean stamped(View row) {
        return row.findViewById(R.id.mycoupon_iv_isused).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newUserGetsTheWashCouponAndRefreshShowsUsedAndExpiredOnes() {
        Store.User user = logInAsNewUser();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = list(coupons);
        Backend.await(() -> rows(list) == 1);
        View fresh = row(list, 0);
        assertEquals("15", text(fresh, R.id.mycoupon_tv_money));
        assertEquals("系统发放", text(fresh, R.id.mycoupon_tv_title));
        // The expected expiry is 30 days ahead: 30L * 24 * 3600 * 1000 = 2,592,000,000 ms, which
        // is above int's maximum of about 2.147 billion, so the long literal keeps the product
        // from overflowing.
        String in30Days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        assertEquals("有效期至" + in30Days, text(fresh, R.id.mycoupon_tv_time));
        assertEquals(false, stamped(fresh));

        // The used coupon and the expired one are added only after the first load, so only the
        // refresh can bring them in. The expected order after it is the fresh coupon, then the
        // used one, then the expired one.
        server.store().addCoupon(user.id, 2).used = 1;
        server.store().addCoupon(user.id, 1).overTime = "2015-01-01";
        PullToRefreshListView refresh = coupons.findViewById(R.id.coupon_prl_list);
        refresh.setRefreshing(true);
        // Both conditions are awaited together, so the rows read next are the refreshed ones and
        // the pull has ended.
        Backend.await(() -> rows(list) == 3 && !refresh.isRefreshing());
        View used = row(list, 1);
        assertTrue(stamped(used));
        assertEquals("满100减10元，最高减100元", text(used, R.id.mycoupon_tv_tips));
        View expired = row(list, 2);
        assertTrue(stamped(expired));
        assertEquals("有效期至2015-01-01", text(expired, R.id.mycoupon_tv_time));
        assertEquals(false, stamped(row(list, 0)));

        expired.performClick(); // used and expired ones take no click
        // A null next activity means the click on the stamped row started nothing.
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void aRowViewReusedForAnExpiredCouponNoLongerUsesTheCouponBefore() {
        Store.User user = Backend.logIn(server, MOBILE);
        // Both coupons have the same type, and the second has a past expiry, so only the row's
        // state differs between the two binds.
        server.store().addCoupon(user.id, 3);
        server.store().addCoupon(user.id, 3).overTime = "2015-01-01";
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = list(coupons);
        Backend.await(() -> rows(list) == 2);
        View usable = row(list, 0);
        usable.performClick();
        assertEquals(WashCarActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());

        // Scrolled: the list binds the expired coupon into that same view.
        View expired = list.getAdapter().getView(list.getHeaderViewsCount() + 1, usable, list);
        // The usable row was handed to getView as convertView, so the adapter rebinds that view.
        // The visible stamp and the dead click show that both the image and the click behaviour
        // were reset for the expired coupon.
        assertTrue(stamped(expired));
        expired.performClick();
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void aRefreshThatFailsStopsRefreshing() throws Exception {
        Backend.logIn(server, MOBILE);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        Backend.awaitRequests();
        // Binding port 0 yields a free local port, and closing it at once leaves nothing listening
        // there. Pointing http.proxyPort at it makes later requests fail to connect, and
        // awaitRequests runs first so that the initial load still reaches the server.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        PullToRefreshListView refresh = coupons.findViewById(R.id.coupon_prl_list);
        refresh.setRefreshing(true);
        // The failure toast is awaited first and the pull must be over by then, so a failed
        // request ends refreshing too.
        Backend.await(() -> ShadowToast.showedToast("获取优惠券失败"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void couponChosenForAHomeWashIsHandedBack() {
        Store.User user = Backend.logIn(server, MOBILE);
        Store.Coupon wash = server.store().addCoupon(user.id, 1);
        server.store().addCoupon(user.id, 2);
        Robolectric.buildActivity(HomeWashActivity.class).setup();

        // These extras mark the list as a pick for the home-wash screen, and with them only one of
        // the two coupons added above is listed.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class).putExtra("from", HomeWashActivity.class.getSimpleName()).putExtra("isSelectedCoupon", true);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, pick).setup().get();
        ListView list = list(coupons);
        Backend.await(() -> rows(list) == 1);
        row(list, 0).performClick();

        // The caller reads result code 1 and the serialized model in the "model" extra; the chosen
        // model is the type-1 coupon, with 15 as its give money.
        assertEquals(1, shadowOf(coupons).getResultCode());
        MyCouponModel chosen = (MyCouponModel) shadowOf(coupons).getResultIntent().getSerializableExtra("model");
        assertEquals(wash.couponsUserId, chosen.couponsUserId);
        assertEquals("15", chosen.giveMoney);
        assertTrue(coupons.isFinishing());
    }
}
