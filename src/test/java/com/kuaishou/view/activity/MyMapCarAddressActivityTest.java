/*
 * Runs MyMapCarAddressActivity from the home-wash flow through to a saved address. The map loads
 * its area polygons, the search screen picks a place, the map recentres and resolves the area, and
 * AddressDetailActivity saves the place as the user's default address. Each child screen is built
 * on its own, so its result is handed back by hand with receiveResult. A stub server with a
 * logged-in user is set up before the test and stopped after it.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.AddressModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMapCarAddressActivityTest {

    private StubServer server;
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

    /** Lets the answers to the requests of earlier map moves come in. */
    static void settle() {
        // Waits on wall time: the condition becomes true 300 ms after the call, whatever else
        // happens meanwhile.
        long end = System.currentTimeMillis() + 300;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Reads the adapter item rather than a view, so the row model's key, district and isChoose
     * fields can be checked directly.
     */
    static AddressModel firstRow(ListView rows) {
        return (AddressModel) rows.getAdapter().getItem(0);
    }

    /** Taps the first row, the current location, which stays there chosen. */
    static void tapCurrentLocation(ListView rows) {
        // Idling after the click lets the list rebind before the first row is read back. That row
        // must still be the current location and must now be marked chosen.
        Backend.row(rows, 0).findViewById(R.id.address_rl).performClick();
        Backend.idle();
        assertEquals("当前位置", firstRow(rows).key);
        assertTrue(firstRow(rows).isChoose);
    }

    @Test
    public void searchedPlaceInTheOpenAreaGoesBackToHomeWash() {
        Intent start = new Intent().putExtra("from", HomeWashActivity.class.getSimpleName());
        MyMapCarAddressActivity map = Robolectric.buildActivity(MyMapCarAddressActivity.class, start).setup().get();
        // Both overlays and the area id must be in place before the polygon at index 1 is read;
        // its third point must match the expected corner exactly, with zero tolerance.
        Backend.await(() -> map.baiduMap.getOverlays().size() == 2 && "1".equals(map.areaId));
        LatLng corner = ((Polygon) map.baiduMap.getOverlays().get(1)).getPoints().get(2);
        assertEquals(40.02, corner.latitude, 0);
        assertEquals(116.52, corner.longitude, 0);
        settle();

        // The search screen suggests places of the map's city as the user types.
        map.findViewById(R.id.address_tv_showAddr).performClick();
        Intent searchIntent = shadowOf(map).getNextStartedActivity();
        MyMapCarAddressSearchActivity search =
                Robolectric.buildActivity(MyMapCarAddressSearchActivity.class, searchIntent).setup().get();
        Backend.await(() -> "北京市".equals(search.city));
        ((EditText) search.findViewById(R.id.add_et_addname)).setText("望京");
        ListView found = search.findViewById(R.id.address_lv_all);
        Backend.await(() -> found.getAdapter().getCount() == 1);
        // The found place is clicked by position with no view, and the search screen then finishes
        // with its result.
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        shadowOf(map).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The map moves there, names the new centre and finds it in the open area 2.
        ListView rows = map.findViewById(R.id.address_lv_all);
        // The new area id and the first row's resolved district are awaited together; the map
        // centre's latitude then confirms that the map moved.
        Backend.await(() -> "2".equals(map.areaId) && "北京市朝阳区阜通东大街".equals(firstRow(rows).district));
        assertEquals(39.996, map.baiduMap.getMapStatus().target.latitude, 0);
        assertEquals(View.GONE, map.findViewById(R.id.address_tv_showJudge).getVisibility());

        tapCurrentLocation(rows);
        // The title's right action starts AddressDetailActivity, with the resolved district as its
        // detail extra.
        map.findViewById(R.id.title_tv_right).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals("北京市朝阳区阜通东大街", next.getStringExtra("detail"));
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.address_tv_ok).performClick();
        Backend.await(detail::isFinishing);
        // Confirming the detail screen stores area 2 as the user's default address on the server.
        assertEquals(2, server.store().defaultAddress(user.id).areaId);

        // Passing the detail screen's result back makes the map screen finish with updateAddress
        // set in its own result.
        shadowOf(map).receiveResult(next, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(map.isFinishing());
        assertTrue(shadowOf(map).getResultIntent().getBooleanExtra("updateAddress", false));
    }
}
