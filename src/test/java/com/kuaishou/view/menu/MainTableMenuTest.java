package com.kuaishou.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.LoginActivity;
import com.kuaishou.view.activity.SelectCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTableMenuTest {

    private StubServer server;
    private Store.User user;
    private MainTableMenu menu;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        server.addUser("13912345678", null).nickName = "小王";
        user = Backend.logIn(server, "13912345678");
        menu = Robolectric.buildActivity(MainTableMenu.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private String nextActivity() {
        Backend.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheCityServicesAndOpensCityChoice() {
        Backend.await(() -> "上门洗车".equals(text(R.id.home_tv_one)));
        assertEquals("到店洗车", text(R.id.home_tv_two));
        assertEquals("车险", text(R.id.home_tv_eight));
        assertEquals("北京市", text(R.id.title_tv_left));
        LinearLayout bannerDots = menu.findViewById(R.id.ll_oval);
        Backend.await(() -> bannerDots.getChildCount() == 2);

        menu.findViewById(R.id.title_rl_left).performClick();
        assertEquals(SelectCityActivity.class.getName(), nextActivity());
    }

    @Test
    public void upkeepServiceLoadsTheUsersCarAndOpensItsScreen() {
        server.store().addCar(user.id, 111, "京A12345", 1);
        Backend.await(() -> "上门保养".equals(text(R.id.home_tv_three)));

        menu.findViewById(R.id.home_rl_three).performClick();
        assertEquals(FixHomeActivity.class.getName(), nextActivity());
    }

    @Test
    public void ordersTabListsTheUsersOrders() {
        server.store().addOrder(user.id, 42, "精致洗车", 39.0);
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();

        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("精致洗车", ((TextView) item.findViewById(R.id.orderitem_tv_combo)).getText().toString());
        assertEquals("上门洗车", ((TextView) item.findViewById(R.id.orderitem_tv_type)).getText().toString());

        // Pulling down asks the server again and shows the new order.
        server.store().addOrder(user.id, 39, "小保养", 298.0);
        PullToRefreshListView refresh = menu.findViewById(R.id.order_prl_all);
        refresh.setRefreshing(true);
        Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2
                && !refresh.isRefreshing());
    }

    @Test
    public void mineShowsTheUserAndLogsOutToTheLoginScreen() {
        menu.findViewById(R.id.main_tv_mine).performClick();
        Backend.idle();
        assertEquals("小王", text(R.id.mine_tv_nickname));

        menu.findViewById(R.id.mine_iv_quit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertEquals("", PrefsUtil.getUserString(menu, "token"));
        assertTrue(menu.isFinishing());
    }
}
