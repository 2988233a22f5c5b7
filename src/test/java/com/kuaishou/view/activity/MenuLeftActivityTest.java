/*
 * Drives the left menu the way a user reaches it: a stub server is started, a user is logged in,
 * the main screen switches to the Orders tab, and that tab's title button starts MenuLeftActivity.
 * The menu is then built from the exact intent the main screen started. One test checks that every
 * row opens its own screen and that back finishes the menu. The other two tests confirm or cancel
 * the logout dialog and check the saved token and user id, the login screen, and whether the menu
 * and main screens finish.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuLeftActivityTest {

    private StubServer server;
    /**
     * The main screen is kept after setup so the logout test can check that confirming also
     * finishes it, not only the menu.
     */
    private MainTableMenu main;
    private MenuLeftActivity menu;

    /** Logs in, opens the Orders tab and its menu button, as a person would. */
    @Before
    public void openFromTheOrdersTab() {
        server = StubServer.startAsProxy();
        // The nickname is set on the stub user before logging in, so the menu's header shows it
        // without any further request.
        server.addUser("13912345678", null).nickName = "小王";
        Backend.logIn(server, "13912345678");
        ActivityController<MainTableMenu> controller = Backend.mainScreen();
        main = controller.get();
        main.findViewById(R.id.main_tv_order).performClick();
        // Settles the work started by the tab switch so the orders page and its views exist before
        // they are searched.
        Backend.idle();
        // The title button is looked up under the parent of the orders list, so the click reaches
        // the Orders page's own title bar even if the main screen holds other views with the same
        // id.
        View orders = (View) main.findViewById(R.id.order_prl_all).getParent();
        orders.findViewById(R.id.title_rl_left).performClick();

        // Reading the started intent from the main screen, rather than constructing one, keeps any
        // extras the Orders tab puts on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        Backend.leave(controller);
        assertEquals(MenuLeftActivity.class.getName(), next.getComponent().getClassName());
        menu = Robolectric.buildActivity(MenuLeftActivity.class, next).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks the view and returns the class name of the activity it started; Robolectric removes
     * each intent as it is read, so each call sees only the intent from its own click.
     */
    private String opens(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        assertEquals("小王", ((TextView) menu.findViewById(R.id.mine_tv_nickname)).getText().toString());
        assertEquals(MyAccountActivity.class.getName(), opens(R.id.mine_ll_my_account));
        assertEquals(WashCarActivity.class.getName(), opens(R.id.mine_rl_wash));
        assertEquals(MyCouponActivity.class.getName(), opens(R.id.mine_rl_coupon));
        assertEquals(MessageActivity.class.getName(), opens(R.id.mine_rl_msg));
        assertEquals(MarkActivity.class.getName(), opens(R.id.mine_rl_mark));
        assertEquals(MyAddressActivity.class.getName(), opens(R.id.mine_rl_address));
        assertEquals(MyCarActivity.class.getName(), opens(R.id.mine_rl_car));
        assertEquals(FeedbackActivity.class.getName(), opens(R.id.mine_rl_feedback));
        assertEquals(AboutActivity.class.getName(), opens(R.id.mine_rl_about));

        menu.findViewById(R.id.title_rl_left).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensTheLoginScreen() {
        menu.findViewById(R.id.mine_iv_quit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();

        // Confirming logout must start the login screen, leave both token and user_id saved as
        // empty strings, and finish the menu and the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefsUtil.getUserString(menu, "token"));
        assertEquals("", PrefsUtil.getUserString(menu, "user_id"));
        assertTrue(menu.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheLogoutKeepsTheUser() {
        menu.findViewById(R.id.mine_iv_quit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.idle();

        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
        // Null shows that cancelling started nothing, and the still non-empty token shows the user
        // stays logged in.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertFalse(PrefsUtil.getUserString(menu, "token").isEmpty());
    }
}
