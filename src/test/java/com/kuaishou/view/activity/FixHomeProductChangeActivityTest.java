/*
 * Follows the product change flow from the home maintenance screen. A row's change button opens
 * the product list for that item's commodity type, and a grade filter narrows it. The chosen
 * product is returned as a result, which rewrites the row and the commodity ids handed on to shop
 * selection, where shop prices are worked out again. The second test seeds a car that takes two
 * filters and checks that the count appears on both screens.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FixHomeProductChangeActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    @Test
    public void anotherOilOfTheChosenGradeComesBackWithItsPriceAndChangesTheTotal() {
        flow.useCar();
        flow.useAddress();
        // Opened with no extras; the screen takes the car and address the flow stored.
        FixHomeActivity fixHome = Robolectric.buildActivity(FixHomeActivity.class).setup().get();
        ListView items = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        Backend.await(() -> rows(items) == 3);
        row(items, 0).findViewById(R.id.product_tv_change).performClick();
        Intent toChange = next(fixHome);
        // The first row, oil, opens the list for commodity type 4.
        assertEquals(4, toChange.getIntExtra("commodityType", 0));

        FixHomeProductChangeActivity change = Robolectric.buildActivity(FixHomeProductChangeActivity.class, toChange).setup().get();
        ListView products = ((PullToRefreshListView) change.findViewById(R.id.fixhome_prl_select_product)).getRefreshableView();
        // The grade options come from their own request, so the list and the private typeOptions
        // field are both awaited before the filter is opened.
        Backend.await(() -> rows(products) == 6 && ReflectionHelpers.getField(change, "typeOptions") != null);
        change.findViewById(R.id.fixhome_rl_type_sort).performClick();
        assertEquals("半合成", change.typeListView.getAdapter().getItem(1));
        // Position 1 selects the grade checked just above, cutting six products to two.
        change.typeListView.performItemClick(null, 1, 1);
        Backend.await(() -> rows(products) == 2);
        row(products, 0).findViewById(R.id.product_tv_change).performClick();
        Backend.await(change::isFinishing);
        // The change screen's result is delivered by hand, as the system would on return.
        shadowOf(fixHome).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("品牌/规格：壳牌/4L *1", rowText(items, 0, R.id.product_tv_name));
        assertEquals("市场价¥68.0", rowText(items, 1, R.id.product_tv_price));

        fixHome.findViewById(R.id.fixhome_tv_step).performClick();
        Intent toShops = next(fixHome);
        // Items are joined as id:count with underscores between them and none at the end, unlike
        // the commentMoney form.
        assertEquals("603:1_604:1_611:1", ((FixHomeOrderIntentModel) toShops.getParcelableExtra("fixhome_order_intent")).commodityIds);
        FixShopHomeActivity shops = Robolectric.buildActivity(FixShopHomeActivity.class, toShops).setup().get();
        ListView shopList = ((PullToRefreshListView) shops.findViewById(R.id.fixhome_prl_select_shop)).getRefreshableView();
        Backend.await(() -> rows(shopList) == 3);
        assertEquals("¥356.6起", rowText(shopList, 0, R.id.fix_tv_price)); // cheapest first
        // The last of the three shops is the dearest, matching the cheapest-first sort.
        assertEquals("¥385.3起", rowText(shopList, 2, R.id.fix_tv_price));
    }

    /** A car that takes two oil filters of one piece each: the rows show the piece and the count. */
    @Test
    public void aFilterShowsItsSizeAndHowManyTheCarTakes() {
        flow.useCar();
        // Sets jiyou_l on stored car 10000101 to "2", which the third row then shows as the count
        // *2.
        flow.server.store().seedFind("maintainCars", "carId", 10000101).addProperty("jiyou_l", "2");
        FixHomeActivity fixHome = Robolectric.buildActivity(FixHomeActivity.class).setup().get();
        ListView items = fixHome.findViewById(R.id.fixhome_lv_productsmall);
        Backend.await(() -> rows(items) == 3);
        assertEquals("品牌/规格：曼牌/1只 *2", rowText(items, 2, R.id.product_tv_name));
        row(items, 2).findViewById(R.id.product_tv_change).performClick();

        FixHomeProductChangeActivity change = Robolectric.buildActivity(FixHomeProductChangeActivity.class, next(fixHome)).setup().get();
        ListView products = ((PullToRefreshListView) change.findViewById(R.id.fixhome_prl_select_product)).getRefreshableView();
        Backend.await(() -> rows(products) == 2);
        // The count carries into the change list, so the same text shows there.
        assertEquals("品牌/规格：曼牌/1只 *2", rowText(products, 0, R.id.product_tv_name));
    }
}
