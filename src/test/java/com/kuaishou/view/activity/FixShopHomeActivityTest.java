/*
 * Checks the shop selection screen for home maintenance. open() builds an order holding only
 * commodity ids and waits for the expected number of shop rows. choose() taps a row in the sort or
 * shop-type popup. One test sorts, filters to shops without a storefront and follows one to its
 * detail and to confirmation. The other asks for items no mobile team stocks and expects the
 * empty-result toast.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FixShopHomeActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    private FixShopHomeActivity shops;
    private ListView list;

    private void open(String commodityIds, int shopRows) {
        flow.useCar();
        // No shop and zero money, so the screen loads shops from the commodity ids alone.
        FixHomeOrderIntentModel order = FixHomeFlow.order(flow.useAddress(), null, 0, 0);
        order.commodityIds = commodityIds;
        shops = FixHomeFlow.start(FixShopHomeActivity.class, order);
        list = ((PullToRefreshListView) shops.findViewById(R.id.fixhome_prl_select_shop)).getRefreshableView();
        // Every check after open() relies on this row count having been reached.
        Backend.await(() -> rows(list) == shopRows);
    }

    /** Opens the popup of that bar and taps that row of it. */
    private void choose(int bar, int row) {
        // The bar click builds the popup, so the popupView field is read only after it.
        shops.findViewById(bar).performClick();
        ((View) ReflectionHelpers.getField(shops, "popupView")).findViewById(row).performClick();
    }

    @Test
    public void shopsOfferingTheItemsSortFilterAndLeadOn() {
        open(FixHomeFlow.SMALL_ITEMS, 3);
        // The sort the menu shows chosen, 价格最低: cheapest first.
        assertEquals("快手汽车服务中关村店", rowText(list, 0, R.id.fix_tv_shop_name));
        assertEquals("¥500.6起", rowText(list, 0, R.id.fix_tv_price));
        assertEquals("¥537.3起", rowText(list, 2, R.id.fix_tv_price));
        choose(R.id.fixhome_rl_sort_type, R.id.popufix_rl_one); // 价格最低
        Backend.awaitRequests(); // the same order again: its answer must not come after the next one
        assertEquals("¥500.6起", rowText(list, 0, R.id.fix_tv_price));
        assertEquals("快手汽车服务中关村店", rowText(list, 0, R.id.fix_tv_shop_name));
        choose(R.id.fixhome_rl_shop_type, R.id.popufix_rl_three); // 非实体店
        // The shop-type filter cuts the three shops to one.
        Backend.await(() -> rows(list) == 1);
        assertEquals("快手上门保养服务队", rowText(list, 0, R.id.fix_tv_shop_name));

        // The header count is the position of the first data row; the view itself is not needed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent toDetail = next(shops);
        assertEquals(FixHomeShopDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The tapped shop's id goes into the order handed to the detail screen.
        assertEquals("101", ((FixHomeOrderIntentModel) toDetail.getParcelableExtra("fixhome_order_intent")).businessId);
        // The row's own confirm button skips the detail and goes straight to confirmation.
        row(list, 0).findViewById(R.id.fix_tv_confirm_order).performClick();
        Intent toConfirm = next(shops);
        assertEquals(FixHomeOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals(534.0, ((FixHomeOrderIntentModel) toConfirm.getParcelableExtra("fixhome_order_intent")).orderMoney, 0.001);
    }

    @Test
    public void noShopForTheItemsShowsTheToast() {
        open("621:1", 2); // an air filter: the mobile team has none
        choose(R.id.fixhome_rl_shop_type, R.id.popufix_rl_three);
        // The shop-type filter leaves none of the two stores, which triggers the toast.
        Backend.await(() -> rows(list) == 0);
        assertEquals("没有这些商品组合的商家,请重新选择商品", ShadowToast.getTextOfLatestToast());
    }
}
