/*
 * Checks RecordActivity's spending and recharge lists against the StubServer. Setup logs a user
 * in, records one recharge of 300 with 50 added, and one spending of 39. The tests read rows
 * through the list's adapter, skipping the PullToRefreshListView's header and footer views. They
 * drive pull-to-refresh and load-more with synthetic touch drags. Every test waits on list
 * contents or toasts, because the records arrive from the server after the screen is set up.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Expend wash;

    @Before
    public void logInWithRecords() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13622223333");
        // Balance after this is 300 + 50 = 350, the figure the recharge row shows.
        server.store().recharge(user.id, 300, 50, "充300送50");
        // Spending 39 leaves 350 - 39 = 311, the spending row's balance; wash keeps expendData for
        // the time checks.
        wash = server.store().spend(user.id, 39, "1", "201601011200001001", "精致洗车");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** RecordActivity as WashCarActivity's 记录 button opens it. */
    private RecordActivity open() {
        // No extras are needed; the screen shows the logged-in user's records.
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    private static ListView list(RecordActivity records) {
        // The pull-to-refresh wrapper holds the actual ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) records.findViewById(R.id.record_prl_record)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // -1 while no adapter is set, so a wait for a count can never match too early; otherwise
        // header and footer views are taken off the adapter's count.
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Adapter positions start with the header views, so row 0 sits at the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger moving dy pixels over the view: down, a few moves, up. */
    private static void drag(View view, float dy) {
        // All events share the down time t; the moves step 20 ms apart up to 200 and the up comes
        // at 220, giving the gesture a steady pace.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 30; // on the first row
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: for dy 400 the finger goes to 30+40, 30+80 and so on up to 30+400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        Backend.idle();
    }

    @Test
    public void spendingsAndRechargesAreListedAndRefreshed() {
        RecordActivity records = open();
        ListView list = list(records);
        // Only spendings show at first, so one row is expected even though the user also has a
        // recharge.
        Backend.await(() -> rows(list) == 1);
        View spending = row(list, 0);
        assertEquals("精致洗车", text(spending, R.id.record_tv_type));
        assertEquals("-39.00元", text(spending, R.id.record_tv_money));
        assertEquals("余额：311.00元", text(spending, R.id.record_tv_balance));
        assertEquals(wash.expendData, text(spending, R.id.record_tv_time));

        // Pulling down asks again: the newer spending comes first.
        server.store().spend(user.id, 25, "2", "201601021200001002", "标准洗车");
        PullToRefreshListView refresh = records.findViewById(R.id.record_prl_record);
        // A 400-pixel downward drag on the wrapper starts its refresh; the wait covers both the
        // new row and the end of refreshing.
        drag(refresh, 400);
        Backend.await(() -> rows(list) == 2 && !refresh.isRefreshing());
        assertEquals("标准洗车", text(row(list, 0), R.id.record_tv_type));
        assertEquals("余额：286.00元", text(row(list, 0), R.id.record_tv_balance));

        // Switching to recharges replaces the list with the single recharge of 300 plus 50.
        records.findViewById(R.id.record_tv_recharge).performClick();
        Backend.await(() -> rows(list) == 1);
        View recharge = row(list, 0);
        assertEquals("账户充值", text(recharge, R.id.record_tv_type));
        assertEquals("+300.00元（赠50.00元）", text(recharge, R.id.record_tv_money));
        // 350 is the balance right after the recharge, before either spending.
        assertEquals("余额：350.00元", text(recharge, R.id.record_tv_balance));
    }

    @Test
    public void spendingRowOpensItsDetails() {
        RecordActivity records = open();
        ListView list = list(records);
        Backend.await(() -> rows(list) == 1);
        // Clicking the row view itself starts ConsumptionDetailsActivity for that spending.
        row(list, 0).performClick();

        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(ConsumptionDetailsActivity.class.getName(), next.getComponent().getClassName());
        ConsumptionDetailsActivity details = Robolectric.buildActivity(ConsumptionDetailsActivity.class, next)
                .setup().get();
        TextView orderNum = details.findViewById(R.id.record_tv_order_number);
        // The details load from the server, so the order number is awaited before the other fields
        // are read.
        Backend.await(() -> "201601011200001001".equals(orderNum.getText().toString()));
        assertEquals("精致洗车", ((TextView) details.findViewById(R.id.record_tv_order_type)).getText().toString());
        assertEquals(wash.expendData, ((TextView) details.findViewById(R.id.record_tv_order_time)).getText().toString());
        assertEquals("311.00元", ((TextView) details.findViewById(R.id.record_tv_order_balance)).getText().toString());
    }

    @Test
    public void loadMoreStopsAtTheLastRecord() {
        RecordActivity records = open();
        ListView list = list(records);
        Backend.await(() -> rows(list) == 1);
        // Clears the toasts shown while loading, so the check below sees only the load-more
        // answer.
        ShadowToast.reset();

        // An upward drag from the first row asks for records past the last one.
        drag(records.findViewById(R.id.record_prl_record), -400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fling's frames
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // Nothing new came, so the list keeps its one row.
        assertEquals(1, rows(list));
    }

    @Test
    public void noRecordsShowTheCodesToast() {
        // This second number has no records in the Store, so both lists come up empty.
        Backend.logIn(server, "13633334444");
        RecordActivity records = open();
        Backend.await(() -> "暂无消费记录".equals(ShadowToast.getTextOfLatestToast()));
        records.findViewById(R.id.record_tv_recharge).performClick();
        Backend.await(() -> "暂无充值记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
