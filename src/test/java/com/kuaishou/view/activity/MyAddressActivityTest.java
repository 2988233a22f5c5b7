/*
 * Tests the address list against a stub server. When opened from the home-wash screen, the list
 * loads the user's addresses and deletes one after a long press and a confirm, then reloads.
 * Tapping an address opens AddressDetailActivity with that address's id. Saving there makes the
 * address the default, and passing the detail's result back makes the list finish with an
 * updateAddress flag. A second test points the HTTP proxy at a closed port so the delete request
 * fails, and expects the failure toast with the server's data unchanged. The helpers account for
 * list headers and footers so indices refer to address rows only.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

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

    /**
     * The pull-to-refresh widget wraps the real ListView, which holds the adapter and the click
     * listeners.
     */
    private static ListView rows(MyAddressActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.address_prl_all)).getRefreshableView();
    }

    private static int count(ListView list) {
        // Counts address rows only: with one header and three addresses the adapter reports 4 and
        // this returns 3; before an adapter is set it returns 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds the row view from the adapter at the header-shifted position and reads its address
     * name.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
                .findViewById(R.id.address_tv_name)).getText().toString();
    }

    @Test
    public void homeWashListsDeletesAndChoosesAnAddress() {
        // Only the first address gets coordinates, and it is the one later edited and saved
        // through the detail screen.
        Store.Address first = server.store().addAddress(user.id, "北京市东城区王府井大街", 3, 0);
        first.lat = 39.91;
        first.lon = 116.41;
        server.store().addAddress(user.id, "北京市东城区北京站", 3, 0);
        server.store().addAddress(user.id, "北京市朝阳区三里屯路", 3, 0);
        // The "from" extra selects the home-wash mode, in which a saved edit ends the list with a
        // result for the caller.
        Intent start = new Intent().putExtra("from", HomeWashActivity.class.getSimpleName());
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, start).setup().get();
        ListView list = rows(screen);
        Backend.await(() -> count(list) == 3);
        assertEquals("北京市朝阳区三里屯路", row(list, 2));

        // Long press on the last, confirm: the server drops it and the list reloads.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 2, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> count(list) == 2);
        assertEquals(2, server.store().addressesOf(user.id).size());

        // Choosing the first edits it on AddressDetailActivity, which makes it the default.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), edit.getComponent().getClassName());
        // The detail screen receives the address id as a string extra, not a number.
        assertEquals(String.valueOf(first.addressId), edit.getStringExtra("id"));
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, edit).setup().get();
        detail.findViewById(R.id.address_tv_ok).performClick();
        Backend.await(detail::isFinishing);
        // Identity is compared because the store is expected to return the same Address object it
        // created.
        assertTrue(server.store().defaultAddress(user.id) == first);
        // After the detail screen's save the stored address has areaId 1.
        assertEquals(1, first.areaId);

        // The two activities are built separately, so the detail's result is delivered to the list
        // by hand, with its own result code and intent.
        shadowOf(screen).receiveResult(edit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("updateAddress", false));
    }

    @Test
    public void aDeleteThatDoesNotReachTheServerSaysItFailed() throws Exception {
        server.store().addAddress(user.id, "北京市东城区北京站", 4, 0);
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView list = rows(screen);
        Backend.await(() -> count(list) == 1);
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening there. Pointing http.proxyPort at that port makes later proxied
        // requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> ShadowToast.showedToast("删除失败"));
        // Besides the failure toast, no success toast may appear, and the store must still hold
        // the one address.
        assertFalse(ShadowToast.showedToast("删除地址成功"));
        assertEquals(1, server.store().addressesOf(user.id).size());
    }
}
