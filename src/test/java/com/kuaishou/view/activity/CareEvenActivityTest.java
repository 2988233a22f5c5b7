/*
 * Tests CareEvenActivity, the upkeep screen. It lists fixed and optional items for the user's car,
 * shows a shop price and a total, and hands the chosen items on to PlaceOrderActivity. Each test
 * first sets the user's catalog car and mileage through ShopDetailActivityTest.useCar. It then
 * opens the screen with the busType, carId and orderType extras that MapShopActivity passes.
 * Ticking items and swapping a row's product from the brand list both change the total. A car with
 * no items shows a dialog that closes the screen, and a screen opened with no extras is refused by
 * the server.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static com.kuaishou.view.activity.ShopDetailActivityTest.column;
import static com.kuaishou.view.activity.ShopDetailActivityTest.row;
import static com.kuaishou.view.activity.ShopDetailActivityTest.useCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareEvenActivityTest {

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

    /** Opened as MapShopActivity's reserve button opens it. */
    private CareEvenActivity open(int catalogCarId, String mileage) {
        // The catalog car and its mileage decide which items the server offers, and which of them
        // are due.
        useCar(server, user, catalogCarId, mileage);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CareEvenActivity.class);
        intent.putExtra("busType", "16");
        intent.putExtra("carId", String.valueOf(catalogCarId));
        intent.putExtra("orderType", "39");
        return Robolectric.buildActivity(CareEvenActivity.class, intent).setup().get();
    }

    @Test
    public void itemsAreChosenAndChangedThenHandedToPlaceOrder() {
        CareEvenActivity care = open(10000101, "12000");
        ListView fixed = care.findViewById(R.id.care_lv_fixed);
        ListView optional = care.findViewById(R.id.care_lv_optional);
        Backend.await(() -> fixed.getAdapter() != null);
        // Each list is read as its rows' product names joined with commas.
        assertEquals("机油,机油滤清器,空气滤清器", column(fixed, R.id.upkeep_tv_product));
        assertEquals("空调滤清器,刹车片", column(optional, R.id.upkeep_tv_product));
        assertEquals("¥80.0", text(care, R.id.care_tv_price)); // the cheaper of the two repair shops
        // The total before anything is ticked or swapped.
        assertEquals("¥423.0", text(care, R.id.care_tv_fprice));

        row(optional, 1).findViewById(R.id.upkeep_iv_selected).performClick();
        row(fixed, 1).findViewById(R.id.upkeep_tv_change).performClick();
        ListView products = care.findViewById(R.id.care_lv_product);
        Backend.await(() -> products.getAdapter() != null);
        assertEquals("曼牌机滤,博世机滤", column(products, R.id.product_tv_brand));
        // With the second optional item ticked and the second fixed row switched to the other
        // brand, the total becomes 416.0.
        products.performItemClick(row(products, 1), 1, 1);
        assertEquals("¥416.0", text(care, R.id.care_tv_fprice));

        care.findViewById(R.id.care_tv_bt).performClick();
        Intent order = next(care);
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // The chosen items are sent as one string of entries, each ending in an underscore, and
        // the total is sent as finalPrice without the currency sign.
        assertEquals("101:4_202:1_501:1_", order.getStringExtra("commentIds"));
        assertEquals("416.0", order.getStringExtra("finalPrice"));
        assertEquals("16", order.getStringExtra("busType"));
        assertEquals("39", order.getStringExtra("orderType"));
        assertEquals("10000101", order.getStringExtra("carId"));
        // The upkeep screen finishes as it opens PlaceOrderActivity.
        assertTrue(care.isFinishing());
    }

    @Test
    public void anUntickedItemsOtherProductCountsOnlyOnceTicked() {
        CareEvenActivity care = open(10000101, "12000");
        ListView fixed = care.findViewById(R.id.care_lv_fixed);
        Backend.await(() -> fixed.getAdapter() != null);
        assertEquals("机油,机油滤清器,空气滤清器", column(fixed, R.id.upkeep_tv_product)); // all rows shown
        row(fixed, 2).findViewById(R.id.upkeep_tv_change).performClick();
        ListView products = care.findViewById(R.id.care_lv_product);
        Backend.await(() -> products.getAdapter() != null);
        assertEquals("曼牌空滤,博世空滤", column(products, R.id.product_tv_brand));
        products.performItemClick(row(products, 1), 1, 1);
        // Row 2 is unticked, so swapping its product leaves the total at 423.0.
        assertEquals("¥423.0", text(care, R.id.care_tv_fprice));
        row(fixed, 2).findViewById(R.id.upkeep_iv_selected).performClick();
        // Ticking the row adds its swapped product: 478.0 - 423.0 = 55.0.
        assertEquals("¥478.0", text(care, R.id.care_tv_fprice));
    }

    @Test
    public void onlyOptionalItemsForTheCarGoOnToPlaceOrder() {
        CareEvenActivity care = open(50000101, "5000"); // a Honda: only its air-conditioning filter, not yet due
        ListView optional = care.findViewById(R.id.care_lv_optional);
        Backend.await(() -> optional.getAdapter() != null);
        assertEquals("空调滤清器", column(optional, R.id.upkeep_tv_product));
        // The only item offered must be ticked, or there would be nothing to send to
        // PlaceOrderActivity.
        row(optional, 0).findViewById(R.id.upkeep_iv_selected).performClick();
        care.findViewById(R.id.care_tv_bt).performClick();
        assertEquals("402:1_", next(care).getStringExtra("commentIds"));
    }

    @Test
    public void noItemsForTheCarShowTheDialogThatGoesBack() {
        CareEvenActivity care = open(30000101, "5000"); // a Toyota: no parts fit
        // The dialog appears only once the empty answer has arrived, so the test waits for it.
        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("附近暂无商家，请联系客服", shadowOf(dialog).getMessage().toString());
        // The positive button closes the upkeep screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();
        assertTrue(care.isFinishing());
    }

    @Test
    public void openedWithoutAShopTypeTheServerRefusesAndTheToastShows() {
        useCar(server, user, 10000101, "12000");
        // UpkeepItemActivity's "more services" row opens it with no extras.
        Robolectric.buildActivity(CareEvenActivity.class).setup();
        // The refusal shows up only as this toast, which comes after the server answers, so the
        // test waits for it.
        Backend.await(() -> "获取推荐保养项目失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
