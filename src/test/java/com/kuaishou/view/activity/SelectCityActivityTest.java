/*
 * Walks the city switch from the home screen, MainTableMenu. Home opens SelectCityActivity, a city
 * is picked, and home is brought back by hand through its controller so it shows that city's
 * services. The test goes to the second city in the list and back to the first. It checks the home
 * labels, which service rows show, and that a placeholder service starts nothing. The choice made
 * in SelectCityActivity has to outlive that screen, because home reads it only after the select
 * screen has finished.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    private StubServer server;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        // Logged in before any screen is built, since each screen here asks the StubServer for its
        // data.
        Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenCityIsKeptAndHomeShowsItsServices() {
        // One banner picture: the banner's real-time timer, which turns two or more, would keep the
        // looper from ever idling.
        server.store().seed("carousel").get(1).addProperty("status", 0);
        ActivityController<MainTableMenu> home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        // The label is looked up under android.R.id.content, the activity's content root; home's
        // services come from the server and are awaited.
        Backend.await(() -> "上门洗车".equals(text(menu.findViewById(android.R.id.content), R.id.home_tv_one)));
        menu.findViewById(R.id.title_rl_left).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), open.getComponent().getClassName());
        // Home is paused and stopped, as leaving it for the city list would do; it is restarted
        // after the pick.
        home.pause().stop();

        // The cities come sorted by pinyin, a letter heading each group.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        ListView cities = select.findViewById(R.id.country_lvcountry);
        // Four cities come from the server; the adapter may be absent until they arrive.
        Backend.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4);
        String[] names = {"北京市", "广州市", "上海市", "深圳市"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(cities.getAdapter().getView(i, null, cities), R.id.city_tv_name));
        }
        View shanghai = cities.getAdapter().getView(2, null, cities);
        // A letter heading shows on the first city of each letter group: 上海市 opens S, and 深圳市
        // follows it in S with its heading hidden.
        assertEquals("S", text(shanghai, R.id.city_tv_title));
        assertEquals(View.GONE, cities.getAdapter().getView(3, null, cities).findViewById(R.id.city_tv_title).getVisibility());

        // Position 1 picks 广州市 with no view passed; the position alone is enough to pick the city.
        cities.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        // Back to home through restart, start and resume, the order Android uses when a stopped
        // activity comes to the front.
        home.restart().start().resume();
        Backend.await(() -> "到店洗车".equals(text(menu.findViewById(android.R.id.content), R.id.home_tv_one)));
        assertEquals("广州市", text(menu.findViewById(android.R.id.content), R.id.title_tv_left));
        assertEquals("敬请期待", text(menu.findViewById(android.R.id.content), R.id.home_tv_two));
        assertEquals(View.GONE, menu.findViewById(R.id.home_rl_eight).getVisibility()); // 广州市 has no bottom services
        menu.findViewById(R.id.home_rl_two).performClick(); // 敬请期待 opens nothing, not 北京市's 到店洗车
        // null means the press started no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Back in 北京市, its bottom services show again.
        menu.findViewById(R.id.title_rl_left).performClick();
        home.pause().stop();
        // The new select screen is built from the intent home has just started.
        select = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView again = select.findViewById(R.id.country_lvcountry);
        Backend.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
        // Position 0 is 北京市, the first city in the sorted list.
        again.performItemClick(null, 0, 0);
        home.restart().start().resume();
        Backend.await(() -> "上门洗车".equals(text(menu.findViewById(android.R.id.content), R.id.home_tv_one)));
        // The bottom service row hidden for 广州市 shows again, so its visibility is set both ways
        // when the city changes.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.home_rl_eight).getVisibility());
        assertEquals("车险", text(menu.findViewById(android.R.id.content), R.id.home_tv_eight));
    }
}
