package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
    private Store.Car first, second;
    private MyCarActivity screen;
    private PullToRefreshListView refresh;
    private ListView list;

    @Before
    public void openMyCars() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        first = server.store().addCar(user.id, 40000101, "京A12345", 1);
        second = server.store().addCar(user.id, 50000101, "沪B54321", 2);
        screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        refresh = screen.findViewById(R.id.mycar_prl_all);
        list = refresh.getRefreshableView();
        awaitRows(2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void awaitRows(int rows) {
        Backend.await(() -> list.getAdapter() != null && !refresh.isRefreshing()
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    private View row(int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void swipeUp() {
        long now = SystemClock.uptimeMillis();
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
        list.getOnItemLongClickListener().onItemLongClick(list, row(index), position, position);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsTheCarsSetsAnotherDefaultAndDeletesOne() {
        View row = row(1);
        assertEquals("本田雅阁", text(row, R.id.car_tv_name));
        assertEquals("2014款 2.0L EX", text(row, R.id.car_tv_model));
        assertEquals("沪B54321", text(row, R.id.car_tv_carNumber));
        assertEquals("黑色", text(row, R.id.car_tv_color));
        assertEquals(first.id, AppNavigator.getMyCar(screen).getId());

        row.findViewById(R.id.car_rl_default).performClick();
        Backend.await(() -> "设置默认车辆成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, second.type);
        assertEquals(0, first.type);
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());

        // Swiping up at the end of the list says there is no more.
        swipeUp();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // Pulling down shows a car added elsewhere.
        Store.Car third = server.store().addCar(user.id, 40000201, "京C11111", 3);
        refresh.setRefreshing(true);
        awaitRows(3);
        assertEquals("奥迪奥迪Q5", text(row(2), R.id.car_tv_name));

        longPressAndConfirm(0);
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitRows(2);
        assertEquals("沪B54321", text(row(0), R.id.car_tv_carNumber));
        assertFalse(server.store().carsOf(user.id).contains(first));
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());
        assertEquals(2, server.store().carsOf(user.id).size());
        assertEquals(third.id, server.store().carsOf(user.id).get(1).id);
    }

    @Test
    public void deletingTheDefaultCarMakesTheOneLeftTheDefault() {
        longPressAndConfirm(0);
        Backend.await(() -> ShadowToast.showedToast("已删除默认车辆"));
        Backend.await(() -> second.type == 1 && AppNavigator.getMyCar(screen) != null);
        assertEquals(second.id, AppNavigator.getMyCar(screen).getId());
        assertEquals(1, server.store().carsOf(user.id).size());
    }
}
