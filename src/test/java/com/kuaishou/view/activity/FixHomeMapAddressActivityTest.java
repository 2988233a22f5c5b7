/*
 * Drives the map address picker against a stub server proxy with a logged-in user. The picker
 * opens as if started from FixHomeActivity and loads the service area polygon and area id on its
 * own. The test then pans the map twice. A centre outside the area shows a warning and the
 * title-bar button starts nothing. A centre inside the area lists nearby places; the current one
 * is picked and passed to AddressDetailActivity, which saves it as the server's default address.
 * The detail screen's result is relayed, and the picker finishes with an update flag.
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

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeMapAddressActivityTest {

    /**
     * A fresh proxy is started before each test and stopped after it, so every test reads its own
     * store.
     */
    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        // The returned user's id is used at the end to read the default address the flow saved.
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void draggedCentreIsJudgedAndTheChosenPlaceGoesBack() {
        Intent start = new Intent().putExtra("from", FixHomeActivity.class.getSimpleName());
        FixHomeMapAddressActivity map = Robolectric.buildActivity(FixHomeMapAddressActivity.class, start).setup().get();
        // The overlay and the area id arrive asynchronously, so both are awaited before either is
        // used.
        Backend.await(() -> map.baiduMap.getOverlays().size() == 1 && "11".equals(map.areaId));
        // The cast fails unless the single overlay is a Polygon.
        assertEquals(5, ((Polygon) map.baiduMap.getOverlays().get(0)).getPoints().size());
        MyMapCarAddressActivityTest.settle();

        // Outside the open area the next step is refused.
        TextView judge = map.findViewById(R.id.address_tv_showJudge);
        // The judge text changes only after the camera move is reported, so its visibility is
        // awaited instead of read at once.
        map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.983, 116.316)));
        Backend.await(() -> judge.getVisibility() == View.VISIBLE);
        assertEquals("请在开通区域内选择地址", judge.getText().toString());
        map.findViewById(R.id.title_tv_right).performClick();
        assertEquals("请在阴影区域内选择地址", ShadowToast.getTextOfLatestToast());
        // A null start proves the refused click launched no screen.
        assertNull(shadowOf(map).getNextStartedActivity());

        ListView rows = map.findViewById(R.id.address_lv_all);
        map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.905, 116.427)));
        // Both conditions are awaited because the warning hides and the place rows fill in
        // separately after the move.
        Backend.await(() -> judge.getVisibility() == View.GONE
                && "北京市东城区毛家湾胡同".equals(MyMapCarAddressActivityTest.firstRow(rows).district));
        MyMapCarAddressActivityTest.tapCurrentLocation(rows);
        map.findViewById(R.id.title_tv_right).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("areaId"));
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.address_tv_ok).performClick();
        Backend.await(detail::isFinishing);
        assertEquals("北京市东城区毛家湾胡同", server.store().defaultAddress(user.id).address);

        // The detail screen's result is delivered by hand, as the system would for a screen
        // started for a result. Only then does the picker finish.
        shadowOf(map).receiveResult(next, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(map.isFinishing());
        assertTrue(shadowOf(map).getResultIntent().getBooleanExtra("updateAddress", false));
    }
}
