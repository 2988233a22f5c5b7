/*
 * Follows the choice of a wash service across three screens. HomeWashActivity opens
 * SelectWashServiceActivity for a result, a service's details open WashServiceContentActivity, and
 * ordering from there finishes both and hands the choice back. Each result is passed up by hand
 * with receiveResult, first into the service list and then into the home wash screen, whose total
 * changes from ¥15 to ¥35.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static com.kuaishou.view.activity.HomeWashActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectWashServiceActivityTest {

    private StubServer server;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheServicesShowsOneAndHandsTheChoiceToHomeWash() {
        HomeWashActivity wash = Robolectric.buildActivity(HomeWashActivity.class).setup().get();
        // The starting total is awaited, so the later change to ¥35 is known to come from the
        // choice.
        Backend.await(() -> "总计:¥15".equals(text(wash, R.id.wash_tv_fprice)));
        wash.findViewById(R.id.wash_rl_combo).performClick();
        Intent select = next(wash, SelectWashServiceActivity.class);
        // The home wash screen passes washId 1 to the list.
        assertEquals(1, select.getIntExtra("washId", 0));

        SelectWashServiceActivity services = Robolectric.buildActivity(SelectWashServiceActivity.class, select)
                .setup().get();
        PullToRefreshListView refresh = services.findViewById(R.id.wash_prl_service);
        ListView list = refresh.getRefreshableView();
        // More than three adapter entries, header views included, must exist before the entry at
        // header count + 1 is read.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // A refresh started from code; the row is read only after it ends, so it comes from the
        // refreshed data.
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        // Skips the header views: header count + 1 is the second service.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("精致洗车", ((TextView) row.findViewById(R.id.wash_tv_service)).getText().toString());
        assertEquals("¥45", ((TextView) row.findViewById(R.id.wash_tv_price)).getText().toString());

        row.findViewById(R.id.wash_tv_details).performClick();
        Intent details = next(services, WashServiceContentActivity.class);
        WashServiceContentActivity content = Robolectric.buildActivity(WashServiceContentActivity.class, details)
                .setup().get();
        assertEquals("¥45", text(content, R.id.service_tv_fprice));
        assertEquals("市场价:¥68", text(content, R.id.service_tv_mprice));
        content.findViewById(R.id.service_tv_order).performClick();
        assertTrue(content.isFinishing());

        // Result code 0; the content screen's result intent carries the chosen service into the
        // list, which then finishes too.
        shadowOf(services).receiveResult(details, 0, shadowOf(content).getResultIntent());
        assertTrue(services.isFinishing());
        // The list's own result reaches HomeWashActivity under the request it was started with.
        shadowOf(wash).receiveResult(select, 0, shadowOf(services).getResultIntent());
        assertEquals("精致洗车", text(wash, R.id.wash_tv_type));
        // Picking a service hides the add row.
        assertEquals(View.GONE, wash.findViewById(R.id.wash_rl_add).getVisibility());
        // The type label is set at once, but the total comes later, so it is awaited.
        Backend.await(() -> "总计:¥35".equals(text(wash, R.id.wash_tv_fprice)));
    }
}
