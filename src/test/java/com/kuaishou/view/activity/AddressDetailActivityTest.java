/*
 * Checks that AddressDetailActivity saves a picked place only when it lies inside the open service
 * area of the map screen named by the "from" extra. A place saved from the wash map
 * (MyMapCarAddressActivity) gets address type 3, and one saved from the upkeep map
 * (FixHomeMapAddressActivity) gets type 4, each with the area id passed in. A refused place shows
 * the out-of-range toast, keeps the screen open and leaves the user with no addresses.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
public class AddressDetailActivityTest {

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

    /** The extras a map screen passes for a picked place in the open area areaId. */
    private AddressDetailActivity picked(Class<?> map, double lat, double lon, String areaId) {
        Intent intent = new Intent().putExtra("detail", "北京市东城区东长安街").putExtra("lat", String.valueOf(lat))
                .putExtra("lon", String.valueOf(lon)).putExtra("areaId", areaId).putExtra("from", map.getSimpleName());
        return Robolectric.buildActivity(AddressDetailActivity.class, intent).setup().get();
    }

    private void confirm(AddressDetailActivity screen) {
        screen.findViewById(R.id.address_tv_ok).performClick();
    }

    /**
     * Waits for the refusal toast instead of reading it at once, then checks that the screen
     * stayed open and that nothing was stored.
     */
    private void awaitRefused(AddressDetailActivity screen) {
        Backend.await(() -> "该地址不在服务范围之内".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(server.store().addressesOf(user.id).isEmpty());
    }

    @Test
    public void washAddressInsideTheOpenAreaIsSavedAndOutsideRefused() {
        AddressDetailActivity outside = picked(MyMapCarAddressActivity.class, 39.983, 116.316, null);
        confirm(outside);
        awaitRefused(outside);

        // The area id is passed as the string "1" and is stored as the int 1.
        AddressDetailActivity inside = picked(MyMapCarAddressActivity.class, 39.909, 116.397, "1");
        ((EditText) inside.findViewById(R.id.address_tv_remark)).setText("地下车库B2");
        confirm(inside);
        Backend.await(inside::isFinishing);
        Store.Address saved = server.store().defaultAddress(user.id);
        assertEquals("北京市东城区东长安街", saved.address);
        assertEquals("地下车库B2", saved.remark);
        assertEquals(3, saved.addressType);
        assertEquals(1, saved.areaId);
        assertEquals(39.909, saved.lat, 0);
        // A successful save finishes the screen with updateAddress set to true in its result
        // intent.
        assertTrue(shadowOf(inside).getResultIntent().getBooleanExtra("updateAddress", false));
    }

    @Test
    public void upkeepAreaHoldsThePointsOnItsEdge() {
        // (39.895, 116.46) lies on the open upkeep polygon's slanted edge (39.87, 116.45)-(39.92, 116.47).
        AddressDetailActivity beyond = picked(FixHomeMapAddressActivity.class, 39.895, 116.4601, null);
        confirm(beyond);
        awaitRefused(beyond);

        AddressDetailActivity onEdge = picked(FixHomeMapAddressActivity.class, 39.895, 116.46, "11");
        confirm(onEdge);
        Backend.await(onEdge::isFinishing);
        assertEquals(4, server.store().defaultAddress(user.id).addressType);
        assertEquals(11, server.store().defaultAddress(user.id).areaId);
    }
}
