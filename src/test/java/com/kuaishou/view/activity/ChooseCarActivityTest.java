/*
 * Drives adding a car under Robolectric against a stub server. A new server is started as a proxy
 * and a user logged in before each test, and the server is stopped after it. The main test walks
 * from the empty car list through the brand, series, year pattern, colour and plate screens, then
 * checks the stored car and the list it returns to. Each screen is reached from the one before
 * through Backend, so the steps only work in this order. A second test sends the series refresh to
 * a port where nothing listens and checks that the refresh ends anyway.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.Backend.row;
import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.tap;
import static com.kuaishou.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ChooseCarActivityTest {

    /**
     * A new stub per test, so cars added by one test never reach another.
     */
    private StubServer server;
    /**
     * Kept so the test can look up the car the server stored as this user's default.
     */
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addsACarPickedByBrandSeriesYearColourAndPlate() {
        MyCarActivity myCars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        // The empty-list toast proves the first load of the car list has finished before add is
        // tapped.
        Backend.await(() -> ShadowToast.showedToast("您还没有添加车型!"));
        myCars.findViewById(R.id.mycar_tv_add).performClick();

        // Brands in pinyin order, a letter over the first of each letter; the side bar jumps to one.
        ChooseCarActivity brands = Backend.follow(myCars, ChooseCarActivity.class);
        ListView brandList = brands.findViewById(R.id.lv_car);
        // The adapter stays null until the brands arrive, so the null check keeps the count from
        // throwing while the wait polls.
        Backend.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() == 5);
        View audi = brandList.getAdapter().getView(0, null, brandList);
        assertEquals("奥迪", text(audi, R.id.tv_brand));
        assertEquals("A", text(audi, R.id.tv_title));
        // The third brand has the same initial as the second, so its letter header is hidden.
        assertEquals(View.GONE, brandList.getAdapter().getView(2, null, brandList).findViewById(R.id.rl_title).getVisibility());
        View sideBar = brands.findViewById(R.id.sidebar);
        // 3.5 / 27 of the height is the middle of the fourth of 27 equal slots; on a bar 540 high
        // that is y = 70.
        float letterD = sideBar.getHeight() * 3.5f / 27;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough for the side bar to pick a letter and show it in the
        // dialog view.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterD, 0));
        assertEquals("D", text(brands, R.id.dialog));
        // A list one row high (as on a short screen) shows the first brand of that letter.
        brandList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        brandList.layout(0, 0, 480, 60);
        // Only one 60-high row fits, so the first visible position is where the jump landed: index
        // 3, the first D brand.
        assertEquals(3, brandList.getFirstVisiblePosition());
        // Clicking position 0 (奥迪) opens its series screen.
        brandList.performItemClick(audi, 0, 0);

        SelectCarSeriesActivity series = Backend.follow(brands, SelectCarSeriesActivity.class);
        // Pulled down, the series list reloads and stops refreshing.
        ((PullToRefreshListView) series.findViewById(R.id.car_prl_series)).setRefreshing(true);
        tap(rows(series, R.id.car_prl_series, 2), 0);
        CarInfoActivity info = Backend.follow(series, CarInfoActivity.class);
        // The car name joins the brand name and the series name with no space.
        assertEquals("奥迪奥迪A4L", text(info, R.id.car_tv_car));

        // Each pick opens the chooser from that row of the info screen and hands the chosen entry
        // back to it.
        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 2, 1);
        assertEquals("2015款 45 TFSI quattro", text(info, R.id.car_tv_year_pattern));

        Backend.pick(info, R.id.car_rl_color, SelectCarColorActivity.class, R.id.car_prl_color, 4, 2);
        assertEquals("银色", text(info, R.id.car_tv_color));

        Backend.pick(info, R.id.car_tv_place, SelectCarPlaceActivity.class, R.id.car_prl_place, 31, 2);
        assertEquals("沪", text(info, R.id.car_tv_place));

        ((EditText) info.findViewById(R.id.car_et_number)).setText("b12345");
        info.findViewById(R.id.progress_tv_right).performClick(); // 5万 km
        info.findViewById(R.id.car_tv_save).performClick();
        Backend.await(() -> ShadowToast.showedToast("添加成功!"));
        Store.Car car = server.store().defaultCar(user.id);
        assertEquals(40000102, car.carId);
        assertEquals("沪B12345", car.carNum);
        assertEquals(3, car.colorId);
        // The mileage button's 5万 km is stored as the string 50000.
        assertEquals("50000", car.mileage);

        // Back through the chain to the list, which shows the new (default) car.
        Backend.handBack(series, info);
        Backend.handBack(brands, series);
        Backend.handBack(myCars, brands);
        View row = row(rows(myCars, R.id.mycar_prl_all, 1), 0);
        assertEquals("奥迪奥迪A4L", text(row, R.id.car_tv_name));
        assertEquals("沪B12345", text(row, R.id.car_tv_carNumber));
        // The new car also becomes the one AppNavigator reports as current.
        assertEquals(car.id, AppNavigator.getMyCar(myCars).getId());
    }

    @Test
    public void aSeriesRefreshThatFailsStopsRefreshing() throws Exception {
        // Opens the series screen straight from an intent that carries the brand's parentId and
        // name.
        Intent audi = new Intent().putExtra("parentId", "4").putExtra("topCarName", "奥迪");
        SelectCarSeriesActivity series = Robolectric.buildActivity(SelectCarSeriesActivity.class, audi).setup().get();
        rows(series, R.id.car_prl_series, 2);
        // A socket bound to port 0 takes a free port, and once it closes nothing listens there, so
        // requests sent through that proxy port cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        PullToRefreshListView refresh = series.findViewById(R.id.car_prl_series);
        refresh.setRefreshing(true);
        // Waits for the failing request to finish before checking that the list stopped
        // refreshing.
        Backend.awaitRequests();
        assertFalse(refresh.isRefreshing());
    }
}
