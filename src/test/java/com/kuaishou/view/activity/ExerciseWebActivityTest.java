/*
 * Checks the title and loaded URL of the web screen for each way it is opened, reading the
 * WebView's Robolectric shadow instead of loading real pages. The first test collects the intents
 * started by the home screen's more button, a service tile and a banner click, leaves the home
 * screen, then opens each intent. The other tests check that back steps through the page history
 * before closing, and that a start page that failed to load is not requested again.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.common.BannerView;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExerciseWebActivityTest {

    /**
     * A new proxy stub per test.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ExerciseWebActivity open(Intent intent) {
        return Robolectric.buildActivity(ExerciseWebActivity.class, intent).setup().get();
    }

    private static String title(ExerciseWebActivity web) {
        return ((TextView) web.findViewById(R.id.title_tv_name)).getText().toString();
    }

    private static String url(ExerciseWebActivity web) {
        // The shadow records the last URL given to loadUrl, so no page is really fetched.
        return shadowOf((WebView) web.findViewById(R.id.web_wv_exer)).getLastLoadedUrl();
    }

    @Test
    public void homeMoreServiceAndBannerOpenTheirPages() {
        Backend.logIn(server, "13912345678");
        ActivityController<MainTableMenu> main = Backend.mainScreen();
        MainTableMenu menu = main.get();
        menu.findViewById(R.id.home_rl_more).performClick();
        // getNextStartedActivity removes the intent it returns, so each intent is read straight
        // after its click, before the next click adds another.
        Intent more = shadowOf(menu).getNextStartedActivity();
        menu.findViewById(R.id.home_rl_eight).performClick();
        Intent service = shadowOf(menu).getNextStartedActivity();
        BannerView banner = menu.findViewById(R.id.bv_bannerview);
        while (banner.getSelectedItemPosition() % 2 != 0) { // swipe back to the first picture, the one with a link
            banner.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            // idle lets the banner finish moving before its position is checked again.
            Backend.idle();
        }
        banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
        Intent ad = shadowOf(menu).getNextStartedActivity();
        // The home screen is left before the web screens open, which stops its banner from
        // turning.
        Backend.leave(main);

        ExerciseWebActivity web = open(more);
        assertEquals("更多", title(web));
        assertEquals("http://m.carservice.example/more/index.html", url(web));
        web = open(service);
        assertEquals("车险", title(web));
        assertEquals("http://m.carservice.example/chexian.html", url(web));
        web = open(ad);
        assertEquals("广告", title(web));
        assertEquals("http://m.carservice.example/ksstatic/huodong.html", url(web));
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        // WashCarActivity and WashPayActivity open it without extras: the activities page.
        ExerciseWebActivity web = open(new Intent(Intent.ACTION_VIEW).setClassName(
                "com.kuaishou.client", ExerciseWebActivity.class.getName()));
        // With no extras the screen falls back to the activities page.
        assertEquals("活动", title(web));
        assertEquals("http://m.carservice.example/ksstatic/huodong.html", url(web));

        WebView page = web.findViewById(R.id.web_wv_exer);
        // The page's history as the WebView keeps it once a link in the page was followed.
        shadowOf(page).pushEntryToHistory("http://m.carservice.example/ksstatic/huodong.html");
        shadowOf(page).pushEntryToHistory("http://m.carservice.example/ksstatic/huodong-detail.html");
        web.findViewById(R.id.title_rl_left).performClick();
        // With two entries in history, back goes one page back instead of closing.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // After that single step back there is no earlier page, so the second tap closes the
        // screen.
        web.findViewById(R.id.title_rl_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aStartPageThatFailsToLoadIsNotAskedForAgain() {
        // Opens the screen with the WEB_LOAD value 10047, whose start page is the one reported as
        // failed below.
        ExerciseWebActivity web = open(new Intent().putExtra(AppConstants.WEB_LOAD, 10047));
        WebView page = web.findViewById(R.id.web_wv_exer);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Offline: the WebView serving the page reports it could not load the start page.
        WebView failed = new WebView(web);
        client.onReceivedError(failed, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "http://m.carservice.example/more/index.html");

        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // No URL on the failed view means the client did not reload the start page.
        assertNull(shadowOf(failed).getLastLoadedUrl());
    }
}
