/*
 * Walks the in-store maintenance flow from the home menu to a shop's detail, against a stub server
 * with a logged-in user who owns car 10000101. The shop list loads nearest first and is re-sorted
 * by rating through a popup. It keeps that order on pull-to-refresh and reports no further page
 * when scrolled to the end. A tapped shop passes its model and the car id on. The static helpers
 * read views and fake a swipe for this flow.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixShopActivityTest {

    private StubServer server;

    @Before
    public void logIn() {
        // A fresh proxy for each test, stopped after it, so stored cars and users do not leak
        // between tests.
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        // This car's id is what the shop detail intent must carry at the end.
        server.store().addCar(user.id, 10000101, "京A12345", 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Peeking waits without consuming; the get then removes the start, so the next call sees
        // the following one.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shop names in the list, header and footer left out. */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Counts only adapter positions between the headers and the footers. For example, 1
        // header, 2 shops and 1 footer give a count of 4, so i runs 1..2. A null adapter yields an
        // empty string.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
                && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row each call.
            View row = list.getAdapter().getView(i, null, list);
            // A comma goes only between names, never before the first.
            names.append(names.length() == 0 ? "" : ",")
                    .append(((TextView) row.findViewById(R.id.obpro_tv_shop_name)).getText());
        }
        return names.toString();
    }

    /** A finger drawn up the view, as when scrolling a list to its end. */
    static void swipeUp(View view) {
        // All three events share one down time and are spaced 50 ms apart.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 100 px up from the centre; in a view with no size it starts at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    @Test
    public void homeOpensTheShopsNearestFirstThenSortedByRatingAndAShopOpensItsDetail() {
        ActivityController<MainTableMenu> home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        Backend.await(() -> "到店保养".equals(text(menu, R.id.home_tv_four)));
        menu.findViewById(R.id.home_rl_four).performClick();
        Intent open = next(menu);
        assertEquals(FixShopActivity.class.getName(), open.getComponent().getClassName());
        home.pause().stop(); // covered by the shop list: the banner stops turning

        FixShopActivity shops = Robolectric.buildActivity(FixShopActivity.class, open).setup().get();
        PullToRefreshListView refresh = shops.findViewById(R.id.obpro_prl_shop);
        ListView list = refresh.getRefreshableView();
        // From the default position (Tiananmen) Zhongguancun is a little nearer than Wangjing.
        Backend.await(() -> "快手汽车服务中关村店,快手洗车望京店".equals(names(list)));
        assertEquals("为您推荐2家商户", text(shops, R.id.obpro_tv_recommend_shop));
        assertEquals("距离最近", text(shops, R.id.obpro_tv_recommend_sort));

        shops.findViewById(R.id.obpro_tv_recommend_sort).performClick();
        // The sort button's popup is the latest one the application shadow recorded.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.obpro_tv_evaluate).performClick();
        Backend.await(() -> "快手洗车望京店,快手汽车服务中关村店".equals(names(list)));
        assertEquals("好评优先", text(shops, R.id.obpro_tv_recommend_sort));

        // Pulling down asks again and keeps the chosen order.
        refresh.setRefreshing(true);
        // Waiting for the refresh to end makes the next read reflect the new answer.
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals("快手洗车望京店,快手汽车服务中关村店", names(list));

        // Scrolling to the end: there is no further page.
        swipeUp(list);
        // The list has only one page, so reaching its end shows this toast instead of loading
        // more.
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // The same adapter position builds the clicked row and is passed as its position; the shop
        // it yields is checked below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = next(shops);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShopMapModel shop = (ShopMapModel) detail.getSerializableExtra("shopModel");
        assertEquals("快手洗车望京店", shop.busName);
        assertEquals("16", shop.busType);
        // The owned car's id travels as a string extra.
        assertEquals("10000101", detail.getStringExtra("carId"));
    }
}
