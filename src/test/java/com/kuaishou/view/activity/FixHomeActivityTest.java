/*
 * Drives the home maintenance screen with the car and address that FixHomeFlow sets up. The car's
 * items load as three rows and the default address appears, and the next step carries only the
 * ticked items to the shop list. Other tests switch to a car with no items, make a reload fail
 * through a closed proxy port, open the screen without a car, and check the toasts for a missing
 * address or nothing ticked. useCar has to run before the screen is built, because the screen
 * reads the car when it opens.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.view.menu.MainTableMenu;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixHomeActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    private FixHomeActivity open() {
        // The car must be stored before setup, since the screen loads the car's items as it opens.
        flow.useCar();
        FixHomeActivity fixHome = Robolectric.buildActivity(FixHomeActivity.class).setup().get();
        Backend.await(() -> rows(fixHome.findViewById(R.id.fixhome_lv_productsmall)) == 3);
        return fixHome;
    }

    /** Ticks or unticks the items of the type whose header that row shows. */
    private static void tick(FixHomeActivity fixHome, int row) {
        // Clicking the header of a type toggles every item under it.
        row(fixHome.findViewById(R.id.fixhome_lv_productsmall), row).findViewById(R.id.product_ll_typename).performClick();
    }

    @Test
    public void itemsForTheCarAndTheDefaultAddressLeadToTheShopsForTheTickedItems() {
        flow.useAddress();
        FixHomeActivity fixHome = open();
        ListView list = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        assertEquals("机油(推荐用量5L)", rowText(list, 0, R.id.product_tv_typename));
        assertEquals("品牌/规格：美孚/4L *1", rowText(list, 0, R.id.product_tv_name));
        assertEquals("机油滤清器(推荐用量1只)", rowText(list, 2, R.id.product_tv_typename));
        assertEquals("上门费：¥30", text(fixHome, R.id.fixhome_tv_tohome_price));
        Backend.await(() -> text(fixHome, R.id.fixhome_tv_fix_address).equals("北京市朝阳区望京西路50号"));

        // Without the oil filter the shops price the oil alone.
        tick(fixHome, 2);
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        Intent toShops = next(fixHome);
        assertEquals("601:1_602:1", ((FixHomeOrderIntentModel) toShops.getParcelableExtra("fixhome_order_intent")).commodityIds);
        FixShopHomeActivity shops = Robolectric.buildActivity(FixShopHomeActivity.class, toShops).setup().get();
        ListView shopList = ((PullToRefreshListView) shops.findViewById(R.id.fixhome_prl_select_shop)).getRefreshableView();
        Backend.await(() -> rows(shopList) == 3);
        // The shop list sorts cheapest first, so ¥439.4 leads and ¥472.7 comes third.
        assertEquals("¥439.4起", rowText(shopList, 0, R.id.fix_tv_price)); // cheapest first, as the sort menu shows
        assertEquals("¥472.7起", rowText(shopList, 2, R.id.fix_tv_price));
    }

    @Test
    public void noItemsForTheOtherCarLeaveNothingToGoOnWith() {
        flow.useAddress();
        FixHomeActivity fixHome = open();
        Backend.await(() -> text(fixHome, R.id.fixhome_tv_fix_address).equals("北京市朝阳区望京西路50号"));
        // My cars (issue 6) hands back a Honda, for which there is no home maintenance.
        MyCarModel honda = new MyCarModel();
        honda.setCarId(50000101);
        fixHome.findViewById(R.id.fixhome_ll_fix_car).performClick();
        // Hands the screen a result from the car picker carrying car 50000101, which makes it
        // reload the items for that car and find none.
        shadowOf(fixHome).receiveResult(next(fixHome), 0, new Intent().putExtra("myCar", honda));
        Backend.await(() -> rows(fixHome.findViewById(R.id.fixhome_lv_productsmall)) == 0);
        // Asking for the other maintenance type for that car fails, and only a toast reports it.
        fixHome.findViewById(R.id.fixhome_tv_fix_big).performClick();
        Backend.awaitRequests();
        assertEquals("获取保养项目出错，请重新获取", ShadowToast.getTextOfLatestToast());

        // The first car's ticked items are not ordered under the Honda's 大保养.
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        assertNull(shadowOf(fixHome).getNextStartedActivity());
    }

    @Test
    public void aTypeThatFailsToLoadLeavesNothingToGoOnWith() throws Exception {
        flow.useAddress();
        FixHomeActivity fixHome = open();
        Backend.await(() -> text(fixHome, R.id.fixhome_tv_fix_address).equals("北京市朝阳区望京西路50号"));
        // Points the proxy at a port where nothing listens, so the type request that follows
        // cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        fixHome.findViewById(R.id.fixhome_tv_fix_big).performClick();
        Backend.await(() -> ShadowToast.showedToast("获取数据失败"));

        // The 小保养 items are not ordered as 大保养.
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        // The items of the other type, still on screen, are not carried on as this one.
        assertNull(shadowOf(fixHome).getNextStartedActivity());
    }

    @Test
    public void withoutACarTheScreenOpensAndAsksForNothing() {
        // Without useCar the screen warns as it opens, and neither the type button nor the
        // change-goods button fetches anything.
        FixHomeActivity fixHome = Robolectric.buildActivity(FixHomeActivity.class).setup().get();
        assertEquals("您还没有添加车型，请在我的爱车中添加车型", ShadowToast.getTextOfLatestToast());
        fixHome.findViewById(R.id.fixhome_tv_fix_big).performClick();
        fixHome.findViewById(R.id.fixhome_tv_change_goods).performClick();
        // Lets any started request finish, so zero rows means none was made.
        Backend.awaitRequests();
        assertEquals(0, rows(fixHome.findViewById(R.id.fixhome_lv_productsmall)));
    }

    @Test
    public void nothingTickedOrNoAddressShowsTheToast() {
        // No address has been stored yet, so the next step is refused on the address first.
        FixHomeActivity fixHome = open();
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // The address screen (issue 7) reports a new address: it is asked for again.
        flow.useAddress();
        fixHome.findViewById(R.id.fixhome_ll_fix_address).performClick();
        // A result with updateAddress true makes the screen fetch the default address again.
        shadowOf(fixHome).receiveResult(shadowOf(fixHome).getNextStartedActivity(), 0,
                new Intent().putExtra("updateAddress", true));
        Backend.await(() -> text(fixHome, R.id.fixhome_tv_fix_address).equals("北京市朝阳区望京西路50号"));

        // Rows 0 and 2 are the two type headers, so ticking both untoggles every item and leaves
        // nothing ticked.
        tick(fixHome, 0);
        tick(fixHome, 2);
        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        assertEquals("请先选择商品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabWithoutACarSendsTheUserToChooseOne() {
        // Stored in the rule so it leaves this screen after the test.
        flow.home = Backend.mainScreen();
        MainTableMenu menu = flow.home.get();
        menu.findViewById(R.id.home_rl_three).performClick();
        // With no car, tile three sends the user to choose one.
        assertEquals(ChooseCarActivity.class.getName(), next(menu).getComponent().getClassName());
    }
}
