package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static com.kuaishou.view.activity.FixHomeFlow.rowText;
import static com.kuaishou.view.activity.FixHomeFlow.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeActivityTest {

    private StubServer server;
    private Store.User user;
    private ActivityController<MainTableMenu> home;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        if (home != null) {
            home.pause().stop(); // covered by the next screen: its banner stops turning
        }
        server.stop();
    }

    private FixHomeActivity open() {
        FixHomeFlow.useCar(server, user);
        FixHomeActivity fixHome = Robolectric.buildActivity(FixHomeActivity.class).setup().get();
        ListView list = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        Backend.await(() -> rows(list) == 3);
        return fixHome;
    }

    private void tickGroup(FixHomeActivity fixHome, int row) {
        ListView list = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        list.getAdapter().getView(row, null, list).findViewById(R.id.product_ll_typename).performClick();
    }

    @Test
    public void itemsForTheCarAndTheDefaultAddressLeadToTheShopsForTheTickedItems() {
        server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4);
        FixHomeActivity fixHome = open();
        ListView list = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        assertEquals("机油(推荐用量5L)", rowText(list, 0, R.id.product_tv_typename));
        assertEquals("品牌/规格：美孚/4L *1", rowText(list, 0, R.id.product_tv_name));
        assertEquals("品牌/规格：美孚/1L *1", rowText(list, 1, R.id.product_tv_name));
        assertEquals("机油滤清器(推荐用量1只)", rowText(list, 2, R.id.product_tv_typename));
        assertEquals("上门费：¥30", ((TextView) fixHome.findViewById(R.id.fixhome_tv_tohome_price)).getText().toString());
        TextView address = fixHome.findViewById(R.id.fixhome_tv_fix_address);
        Backend.await(() -> "北京市朝阳区望京西路50号".equals(address.getText().toString()));

        // Unticking the oil filter leaves the oil alone: the shops price only that.
        tickGroup(fixHome, 2);
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        Intent toShops = next(fixHome);
        FixHomeOrderIntentModel order = toShops.getParcelableExtra("fixhome_order_intent");
        assertEquals("601:1_602:1", order.commodityIds);
        assertEquals(FixShopHomeActivity.class.getName(), toShops.getComponent().getClassName());

        FixShopHomeActivity shops = Robolectric.buildActivity(FixShopHomeActivity.class, toShops).setup().get();
        ListView shopList = ((PullToRefreshListView) shops.findViewById(R.id.fixhome_prl_select_shop)).getRefreshableView();
        Backend.await(() -> rows(shopList) == 3);
        assertEquals("¥472.7起", rowText(shopList, 0, R.id.fix_tv_price));
        assertEquals("¥439.4起", rowText(shopList, 2, R.id.fix_tv_price));
    }

    @Test
    public void nothingTickedOrNoAddressShowsTheToast() {
        FixHomeActivity fixHome = open();
        Backend.await(() -> "未能成功获取默认地址！".equals(ShadowToast.getTextOfLatestToast()));
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // The address screen (issue 7) reports a new address: it is asked for again.
        server.store().addAddress(user.id, "北京市海淀区学院路5号", 4);
        fixHome.findViewById(R.id.fixhome_ll_fix_address).performClick();
        Intent toAddresses = shadowOf(fixHome).getNextStartedActivity();
        shadowOf(fixHome).receiveResult(toAddresses, 0, new Intent().putExtra("updateAddress", true));
        TextView address = fixHome.findViewById(R.id.fixhome_tv_fix_address);
        Backend.await(() -> "北京市海淀区学院路5号".equals(address.getText().toString()));

        tickGroup(fixHome, 0);
        tickGroup(fixHome, 2);
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        assertEquals("请先选择商品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabWithoutACarSendsTheUserToChooseOne() {
        home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        Backend.await(() -> "上门保养".equals(((TextView) menu.findViewById(R.id.home_tv_three)).getText().toString()));
        menu.findViewById(R.id.home_rl_three).performClick();
        assertEquals(ChooseCarActivity.class.getName(), next(menu).getComponent().getClassName());
    }
}
