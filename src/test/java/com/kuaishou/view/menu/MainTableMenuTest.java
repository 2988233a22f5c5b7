/*
 * Robolectric tests of the main menu's home, orders and mine tabs against a stub server, for a
 * user logged in as 小王. Each test builds the menu through a controller kept in a field, so tests
 * can pause, restart or rebuild it and teardown can stop its banner. Taps are checked through the
 * next started activity, the texts shown, and the cars and orders in the stub store. The upkeep
 * tests follow the chain of car screens the menu starts, through Backend's follow and pick
 * helpers.
 */
package com.kuaishou.view.menu;

import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kuaishou.Backend;
import com.kuaishou.model.OrderModel;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.activity.CarInfoActivity;
import com.kuaishou.view.activity.ChooseCarActivity;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.LoginActivity;
import com.kuaishou.view.activity.SelectCarColorActivity;
import com.kuaishou.view.activity.SelectCarPatternActivity;
import com.kuaishou.view.activity.SelectCarSeriesActivity;
import com.kuaishou.view.activity.SelectCityActivity;
import com.kuaishou.view.common.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTableMenuTest {

    private StubServer server;
    private Store.User user;
    private ActivityController<MainTableMenu> controller;
    private MainTableMenu menu;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        // The nickname is set before login so that the mine tab has 小王 to show.
        server.addUser("13912345678", null).nickName = "小王";
        user = Backend.logIn(server, "13912345678");
        controller = Robolectric.buildActivity(MainTableMenu.class).setup();
        menu = controller.get();
    }

    @After
    public void stopServer() {
        // Pausing the menu stops its banner's timer, which would go on posting to the next test.
        Backend.idle();
        controller.pause();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /**
     * Waits because some taps start a screen only after a server answer. The start is then
     * consumed, so the next call sees the one after it.
     */
    private String nextActivity() {
        Backend.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheCityServicesAndOpensCityChoice() {
        Backend.await(() -> "上门洗车".equals(text(R.id.home_tv_one)));
        assertEquals("到店洗车", text(R.id.home_tv_two));
        assertEquals("车险", text(R.id.home_tv_eight));
        assertEquals("北京市", text(R.id.title_tv_left));
        LinearLayout bannerDots = menu.findViewById(R.id.ll_oval);
        // One dot per banner picture; the seeded carousel gives two.
        Backend.await(() -> bannerDots.getChildCount() == 2);

        menu.findViewById(R.id.title_rl_left).performClick();
        assertEquals(SelectCityActivity.class.getName(), nextActivity());
    }

    @Test
    public void upkeepServiceLoadsTheUsersCarAndOpensItsScreen() {
        // The car is added after the menu opened, so the tap depends on a car that the menu's
        // first requests could not have seen.
        server.store().addCar(user.id, 10000101, "京A12345", 1);
        Backend.await(() -> "上门保养".equals(text(R.id.home_tv_three)));

        menu.findViewById(R.id.home_rl_three).performClick();
        assertEquals(FixHomeActivity.class.getName(), nextActivity());
    }

    @Test
    public void aMenuClosedBeforeItsAnswersComeLeavesThem() {
        // Holding the store's lock keeps the server from answering until the menu is destroyed.
        // awaitRequests then lets those late answers through, and the test fails if handling any
        // of them fails.
        synchronized (server.store()) { // the server answers once the menu is gone
            Robolectric.buildActivity(MainTableMenu.class).setup().pause().stop().destroy();
        }
        Backend.awaitRequests();
    }

    @Test
    public void theBannerTakesNoPicturesAndShowsCaptionsAsGiven() {
        // A status of 0 on every seeded carousel entry leaves the banner with no pictures to show.
        for (JsonObject picture : server.store().seed("carousel")) {
            picture.addProperty("status", 0);
        }
        // Pausing the old menu stops its banner timer before a new menu replaces it.
        controller.pause();
        controller = Robolectric.buildActivity(MainTableMenu.class).setup();
        menu = controller.get();
        // The last home label showing marks the home answers, carousel included, as arrived.
        Backend.await(() -> "车险".equals(text(R.id.home_tv_eight)));
        LinearLayout bannerDots = menu.findViewById(R.id.ll_oval);
        assertEquals(0, bannerDots.getChildCount());

        BannerView banner = menu.findViewById(R.id.bv_bannerview);
        TextView caption = new TextView(menu);
        // Feeds the banner two local pictures and two captions directly, along with the rebuilt
        // menu's empty dot row.
        banner.setBannerData(menu, null, new int[]{R.drawable.default_banner, R.drawable.default_banner}, 0,
                bannerDots, R.drawable.dot_focused, R.drawable.dot_normal, caption, new String[]{"洗车优惠", "保养套餐"});
        // Moving one picture on should show the second caption; idling lets the selection callback
        // run first.
        banner.setSelection(banner.getSelectedItemPosition() + 1);
        Backend.idle();
        assertEquals("保养套餐", caption.getText().toString());
    }

    @Test
    public void ordersTabListsTheUsersOrders() {
        // An order of type 42 is labelled 上门洗车 in its row.
        server.store().addOrder(user.id, 42, "精致洗车", 39.0);
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();

        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("精致洗车", ((TextView) item.findViewById(R.id.orderitem_tv_combo)).getText().toString());
        assertEquals("上门洗车", ((TextView) item.findViewById(R.id.orderitem_tv_type)).getText().toString());

        // Pulling down asks the server again and shows the new order.
        server.store().addOrder(user.id, 39, "小保养", 298.0);
        PullToRefreshListView refresh = menu.findViewById(R.id.order_prl_all);
        refresh.setRefreshing(true);
        // The adapter count includes header and footer rows, which are subtracted to leave the 2
        // orders.
        Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && !refresh.isRefreshing());
    }

    /** An order row reused for an unpaid home upkeep order shows its action as a new row does. */
    @Test
    public void aReusedOrderRowShowsTheActionOfItsNewOrder() {
        // One home upkeep order in each of the states 1, 3 and 6.
        for (int state : new int[] {1, 3, 6}) {
            server.store().addOrder(user.id, 39, "小保养", 298.0).orderState = state;
        }
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();
        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Indexed by orderState, whose largest value here is 6, to map each state to its adapter
        // position.
        int[] rowOf = new int[7];
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 3; i++) {
            rowOf[((OrderModel) list.getAdapter().getItem(i)).orderState] = i;
        }
        // The state 1 row built from nothing gives the expected text and visibility of the action.
        TextView fresh = list.getAdapter().getView(rowOf[1], null, list).findViewById(R.id.orderitem_tv_action);
        for (int before : new int[] {3, 6}) {
            View row = list.getAdapter().getView(rowOf[before], null, list);
            // Builds the state 1 row inside a view first filled for state 3 or 6. Anything those
            // states set on the action view that the state 1 path does not reset would show up
            // here.
            TextView reused = list.getAdapter().getView(rowOf[1], row, list).findViewById(R.id.orderitem_tv_action);
            assertEquals(fresh.getVisibility(), reused.getVisibility());
            assertEquals(fresh.getText().toString(), reused.getText().toString());
        }
    }

    @Test
    public void mineShowsTheUserAndLogsOutToTheLoginScreen() {
        menu.findViewById(R.id.main_tv_mine).performClick();
        Backend.idle();
        assertEquals("小王", text(R.id.mine_tv_nickname));

        menu.findViewById(R.id.mine_iv_quit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), nextActivity());
        // Logging out stores the token as an empty string and finishes the menu.
        assertEquals("", PrefsUtil.getUserString(menu, "token"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void upkeepWithoutACarAddsOneThatTheHomeAndMineTabsThenUse() {
        Backend.await(() -> "上门保养".equals(text(R.id.home_tv_three)));
        menu.findViewById(R.id.home_rl_three).performClick();
        // The screens opened over the menu pause it (which stops its banner).
        Backend.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        // Takes the menu out of the foreground, as the screen opened over it would, which stops
        // its banner.
        Backend.leave(controller);

        // follow builds the screen that the previous one started.
        ChooseCarActivity brands = Backend.follow(menu, ChooseCarActivity.class);
        ListView brandList = brands.findViewById(R.id.lv_car);
        Backend.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() == 5);
        brandList.performItemClick(brandList.getAdapter().getView(0, null, brandList), 0, 0);
        SelectCarSeriesActivity series = Backend.follow(brands, SelectCarSeriesActivity.class);
        tap(rows(series, R.id.car_prl_series, 2), 0);
        CarInfoActivity info = Backend.follow(series, CarInfoActivity.class);
        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 2, 0);
        Backend.pick(info, R.id.car_rl_color, SelectCarColorActivity.class, R.id.car_prl_color, 4, 1);
        ((EditText) info.findViewById(R.id.car_et_number)).setText("A12345");
        info.findViewById(R.id.progress_tv_right).performClick();
        info.findViewById(R.id.car_tv_save).performClick();

        Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(FixHomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Saving starts FixHomeActivity and finishes the whole chain of car screens behind it.
        assertTrue(info.isFinishing() && series.isFinishing() && brands.isFinishing());
        Store.Car car = server.store().defaultCar(user.id);
        assertEquals(40000101, car.carId);
        assertEquals("京A12345", car.carNum);

        // Brings the menu back to the foreground, where the mine tab then shows the new car.
        controller.restart().resume();
        menu.findViewById(R.id.main_tv_mine).performClick();
        Backend.idle();
        assertEquals("奥迪奥迪A4L", text(R.id.mine_tv_mycar));
        menu.findViewById(R.id.main_tv_home).performClick();
        Backend.idle();
        menu.findViewById(R.id.home_rl_three).performClick();
        assertEquals(FixHomeActivity.class.getName(), nextActivity());
    }

    @Test
    public void upkeepWithACarOfNoYearPatternHasItCompletedFirst() {
        // With this car, the upkeep tap shows the 请完善信息! toast and opens CarInfoActivity instead
        // of the upkeep screen.
        Store.Car car = server.store().addCar(user.id, 400001, "京A12345", 1);
        Backend.await(() -> "上门保养".equals(text(R.id.home_tv_three)));
        menu.findViewById(R.id.home_rl_three).performClick();
        Backend.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Backend.leave(controller);
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());

        CarInfoActivity info = Backend.follow(menu, CarInfoActivity.class);
        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 2, 1);
        info.findViewById(R.id.progress_tv_right).performClick();
        info.findViewById(R.id.car_tv_save).performClick();

        Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(FixHomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Picking a year pattern and saving updates the same car in place, giving it car id
        // 40000102 and a mileage of "50000".
        assertEquals(40000102, car.carId);
        assertEquals("50000", car.mileage);
    }
}
