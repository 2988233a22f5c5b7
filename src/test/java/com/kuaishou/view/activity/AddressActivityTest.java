/*
 * Covers adding an address. The title button of MyAddressActivity opens AddressActivity, where
 * typing a name lists matching places in the located city. Tapping one fills the field, and adding
 * saves it on the server as the user's default address. The add screen's result is then handed
 * back to MyAddressActivity, whose list reloads to show the new address. The second test checks
 * that empty input, in AddressActivity and in AddressDetailActivity, shows its toast and saves
 * nothing.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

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

    @Test
    public void mineAddsAPlaceFoundBySearch() {
        MyAddressActivity mine = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // A new user has no addresses, so the first list load ends with this toast; waiting for it
        // makes sure that load has finished before the test moves on.
        Backend.await(() -> "您还没有添加地址".equals(ShadowToast.getTextOfLatestToast()));
        mine.findViewById(R.id.title_tv_right).performClick();
        Intent add = shadowOf(mine).getNextStartedActivity();
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, add).setup().get();
        // The saved address is expected to carry this city, so the test waits until the screen
        // knows it before typing.
        Backend.await(() -> "北京市".equals(screen.city));

        ((EditText) screen.findViewById(R.id.add_et_addname)).setText("王府");
        ListView places = screen.findViewById(R.id.address_lv_all);
        Backend.await(() -> places.getAdapter().getCount() == 1);
        // Row 0 is the only match for the typed text; clicking it replaces the text with the full
        // place name.
        places.performItemClick(null, 0, 0);
        assertEquals("王府井", ((EditText) screen.findViewById(R.id.add_et_addname)).getText().toString());
        screen.findViewById(R.id.address_tv_add).performClick();
        Backend.await(screen::isFinishing);
        Store.Address saved = server.store().defaultAddress(user.id);
        assertEquals("王府井", saved.address);
        assertEquals("北京市", saved.city);

        // Robolectric does not pass results between activities on its own, so the add screen's
        // result code and intent are handed to the list screen by hand.
        shadowOf(mine).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.address_prl_all)).getRefreshableView();
        // After the reload the list reports three rows, with the new address at position 1, so
        // position 1 is the row that is read.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("王府井", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.address_tv_name)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirToast() {
        AddressActivity search = Robolectric.buildActivity(AddressActivity.class).setup().get();
        search.findViewById(R.id.address_tv_add).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());

        // The detail is empty but the coordinates are valid, so the refusal can only come from the
        // empty detail.
        Intent picked = new Intent().putExtra("detail", "").putExtra("lon", "116.404").putExtra("lat", "39.915")
                .putExtra("from", MyMapCarAddressActivity.class.getSimpleName());
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, picked).setup().get();
        detail.findViewById(R.id.address_tv_ok).performClick();
        assertEquals("地址信息有误", ShadowToast.getTextOfLatestToast());
        // Runs any queued work first, so a save that slipped through would already show up in the
        // store.
        Backend.idle();
        assertFalse(detail.isFinishing());
        assertTrue(server.store().addressesOf(user.id).isEmpty());
    }
}
