package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static com.kuaishou.view.activity.FixHomeFlow.rowText;
import static com.kuaishou.view.activity.FixHomeFlow.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FixShopHomeActivityTest {

    private StubServer server;
    private Store.Address address;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        FixHomeFlow.useCar(server, user);
        address = server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FixShopHomeActivity open(String commodityIds) {
        FixHomeOrderIntentModel order = FixHomeFlow.order(address, null, 0, 0);
        order.commodityIds = commodityIds;
        return FixHomeFlow.start(FixShopHomeActivity.class, order);
    }

    private static ListView list(FixShopHomeActivity shops) {
        return ((PullToRefreshListView) shops.findViewById(R.id.fixhome_prl_select_shop)).getRefreshableView();
    }

    /** Taps that row of the sort popup the screen shows. */
    private static void choose(FixShopHomeActivity shops, int row) {
        ((View) ReflectionHelpers.getField(shops, "popupView")).findViewById(row).performClick();
    }

    @Test
    public void shopsOfferingTheItemsSortFilterAndLeadOn() {
        FixShopHomeActivity shops = open(FixHomeFlow.SMALL_ITEMS);
        ListView list = list(shops);
        Backend.await(() -> rows(list) == 3);
        assertEquals("快手洗车望京店", rowText(list, 0, R.id.fix_tv_shop_name));
        assertEquals("¥537.3起", rowText(list, 0, R.id.fix_tv_price));

        shops.findViewById(R.id.fixhome_rl_sort_type).performClick();
        choose(shops, R.id.popufix_rl_one); // 价格最低
        Backend.await(() -> rowText(list, 0, R.id.fix_tv_price).equals("¥500.6起"));
        assertEquals("快手汽车服务中关村店", rowText(list, 0, R.id.fix_tv_shop_name));

        shops.findViewById(R.id.fixhome_rl_shop_type).performClick();
        choose(shops, R.id.popufix_rl_three); // 非实体店
        Backend.await(() -> rows(list) == 1);
        assertEquals("快手上门保养服务队", rowText(list, 0, R.id.fix_tv_shop_name));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent toDetail = next(shops);
        assertEquals(FixHomeShopDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("101", ((FixHomeOrderIntentModel) toDetail.getParcelableExtra("fixhome_order_intent")).businessId);

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.fix_tv_confirm_order).performClick();
        Intent toConfirm = next(shops);
        FixHomeOrderIntentModel order = toConfirm.getParcelableExtra("fixhome_order_intent");
        assertEquals(FixHomeOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals(534.0, order.orderMoney, 0.001);
        assertEquals(0.0, order.siteCharge, 0.001);
    }

    @Test
    public void noShopForTheItemsShowsTheToast() {
        FixShopHomeActivity shops = open("621:1"); // an air filter: the mobile team has none
        ListView list = list(shops);
        Backend.await(() -> rows(list) == 2);
        shops.findViewById(R.id.fixhome_rl_shop_type).performClick();
        choose(shops, R.id.popufix_rl_three);
        Backend.await(() -> rows(list) == 0);
        assertEquals("没有这些商品组合的商家,请重新选择商品", ShadowToast.getTextOfLatestToast());
    }
}
