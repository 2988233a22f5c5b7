/*
 * Tests the car list against a stub server holding two cars for the logged-in user; the first is
 * added with type 1 as the default. Setup waits for the screen's loads so every test starts from a
 * settled list. The first test sets the second car as the default, swipes up past the end, pulls
 * down to pick up a car added on the server, and deletes a car. The second test deletes the
 * default car and expects the remaining car to be promoted both on the server and in the locally
 * kept car.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.Backend.row;
import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

    private StubServer server;
    private Store.User user;
    /**
     * The cars are kept so tests can read their type and id straight from the store after
     * server-side changes.
     */
    private Store.Car first, second;
    private MyCarActivity screen;
    private ListView list;

    @Before
    public void openMyCars() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        first = server.store().addCar(user.id, 40000101, "京A12345", 1);
        second = server.store().addCar(user.id, 50000101, "沪B54321", 2);
        screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        list = rows(screen, R.id.mycar_prl_all, 2);
        Backend.awaitRequests(); // the screen loads the list twice (initViews, then its refresh)
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Drags upward from the list's centre in five 20-pixel steps, 10 ms apart, then lifts 100
     * pixels higher after 60 ms, which the pull-to-refresh view takes as a pull from the end.
     */
    private void swipeUp() {
        long now = SystemClock.uptimeMillis();
        View refresh = screen.findViewById(R.id.mycar_prl_all);
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y - 100, 0));
        Backend.idle();
    }

    private void longPressAndConfirm(int index) {
        int position = list.getHeaderViewsCount() + index;
        // Passes the real row view and uses the header-shifted position as both position and id,
        // then confirms the dialog that the long press opens.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, index), position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsTheCarsSetsAnotherDefaultAndDeletesOne() {
        View row = row(list, 1);
        assertEquals("本田雅阁", text(row, R.id.car_tv_name));
        assertEquals("2014款 2.0L EX", text(row, R.id.car_tv_model));
        assertEquals("沪B54321", text(row, R.id.car_tv_carNumber));
        assertEquals("黑色", text(row, R.id.car_tv_color));
        // The first car was added with type 1 and is the locally kept default before any change.
        assertEquals(first.id, AppNavigator.getMyCar(screen).getId());

        row.findViewById(R.id.car_rl_default).performClick();
        Backend.await(() -> "设置默认车辆成功".equals(ShadowToast.getTextOfLatestToast()));
        // After choosing the second car, its type becomes 1 and the first's becomes 0, so type 1
        // marks the default on the server.
        assertEquals(1, second.type);
        assertEquals(0, first.type);
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());

        swipeUp();
        // Both cars are already loaded, so a pull from the end only shows the end-of-list toast.
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // Pulling down shows a car added elsewhere.
        server.store().addCar(user.id, 40000201, "京C11111", 3);
        ((PullToRefreshListView) screen.findViewById(R.id.mycar_prl_all)).setRefreshing(true);
        // The refresh must reload from the server, so the list grows to three rows and the car
        // added on the server shows at index 2.
        assertEquals("奥迪奥迪Q5", text(row(rows(screen, R.id.mycar_prl_all, 3), 2), R.id.car_tv_name));

        longPressAndConfirm(0);
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("沪B54321", text(row(rows(screen, R.id.mycar_prl_all, 2), 0), R.id.car_tv_carNumber));
        assertFalse(server.store().carsOf(user.id).contains(first));
        // Deleting the first car, which is no longer the default, leaves the second car as the
        // locally kept default.
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());
    }

    @Test
    public void deletingTheDefaultCarMakesTheOneLeftTheDefault() {
        longPressAndConfirm(0);
        // When the default car is deleted, the toast comes first. The test then waits until both
        // the server has promoted the remaining car and the local default is set again, since
        // these finish after the toast.
        Backend.await(() -> ShadowToast.showedToast("已删除默认车辆"));
        Backend.await(() -> second.type == 1 && AppNavigator.getMyCar(screen) != null);
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());
        assertEquals(1, server.store().carsOf(user.id).size());
    }
}
