/*
 * Checks ShopDetailActivity, which lists a shop's fixed and optional upkeep items for the current
 * car, totals the price, lets a product be changed and hands the choice to UpkeepItemActivity.
 * useCar puts a car in the Store and also into the app's prefs and CarCache as the current car;
 * PlaceOrderActivityTest uses it too. wangjing builds the shop model the activity is opened with.
 * The lists are read through the row and column helpers. Three catalog cars cover three cases: a
 * car with fixed items, a car whose optional item alone goes into the order, and a car the shop
 * has no parts for.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.common.SlidingLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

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

    /** Adds the user's car on the server and makes it the app's current car, as the home screen does. */
    static MyCarModel useCar(StubServer server, Store.User user, int catalogCarId, String mileage) {
        // Plate and the 1 are fixed, and the names set below are the same whatever catalogCarId
        // is.
        Store.Car car = server.store().addCar(user.id, catalogCarId, "京A12345", 1);
        // Mileage is set on the Store car as well as on the model, so server and app agree.
        car.mileage = mileage;
        MyCarModel model = new MyCarModel();
        model.setId(car.id);
        model.setCarId(catalogCarId);
        model.setMileage(mileage);
        model.setTopCarName("宝马");
        model.setTowCarName("宝马3系");
        model.setCarName("2015款 320Li");
        // The current car is the Store car's own id, kept under my_car in the user's prefs;
        // CarCache keeps the model under that same id as a String key.
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "my_car", String.valueOf(car.id));
        CarCache.getInstance(RuntimeEnvironment.getApplication()).put(String.valueOf(car.id), model);
        return model;
    }

    /** The shop as FixShopActivity's list hands it on. */
    static ShopMapModel wangjing() {
        // Only these fields are set; busType 16 is the same value PlaceOrderActivityTest passes.
        ShopMapModel shop = new ShopMapModel();
        shop.id = 1;
        shop.busName = "快手洗车望京店";
        shop.busType = "16";
        shop.rank = 4.8;
        shop.lookNum = 356;
        shop.shopType = "40";
        return shop;
    }

    private ShopDetailActivity open(MyCarModel car) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        // ShopMapModel goes in as an extra, so it has to be Serializable or Parcelable.
        intent.putExtra("shopModel", wangjing());
        // carId is the catalog id, not the Store car id that useCar put in the prefs.
        intent.putExtra("carId", String.valueOf(car.getCarId()));
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    /** Row i of a list as shown (the list's own child once laid out). */
    static View row(ListView list, int i) {
        // Once the list is laid out, its children are the rows whose clicks reach the screen;
        // getChildAt counts from the first visible row, so this holds while the list is not
        // scrolled. Otherwise the adapter builds a new row, which serves for reading text.
        View shown = list.getChildAt(i);
        return shown != null ? shown : list.getAdapter().getView(i, null, list);
    }

    static String column(ListView list, int id) {
        StringBuilder values = new StringBuilder();
        // Stops at once when no adapter is set, giving an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A comma goes only between values, giving 机油,机油滤清器,空气滤清器.
            values.append(values.length() == 0 ? "" : ",")
                    .append(((TextView) row(list, i).findViewById(id)).getText());
        }
        return values.toString();
    }

    @Test
    public void detailShowsTheItemsForTheCarAndAChangedProductGoesIntoTheOrder() {
        ShopDetailActivity detail = open(useCar(server, user, 10000101, "12000"));
        ListView fixed = detail.findViewById(R.id.shopdetail_lv_fixed);
        ListView optional = detail.findViewById(R.id.shopdetail_lv_optional);
        Backend.await(() -> fixed.getAdapter() != null);
        assertEquals("机油,机油滤清器,空气滤清器", column(fixed, R.id.upkeep_tv_product));
        assertEquals("空调滤清器,刹车片", column(optional, R.id.upkeep_tv_product));
        // Only the first two fixed items are ticked at first; the third is not counted.
        assertEquals("¥423.0", text(detail, R.id.unkeep_tv_fprice)); // hour 80 + oil 298 + filter 45
        assertEquals("张师傅", text(detail, R.id.shopdetail_tv_repairs_name));
        assertEquals("（2条）", text(detail, R.id.shopdetail_rl_client_judge_num));
        assertEquals("钱女士", text(detail, R.id.commclient_tv_name));

        // Adding the air filter counts its price in.
        row(fixed, 2).findViewById(R.id.upkeep_iv_selected).performClick();
        // 423 + 65 for the air filter = 488.
        assertEquals("¥488.0", text(detail, R.id.unkeep_tv_fprice));

        // "Change" on the oil lists the other oils for the car; the chosen one replaces it.
        row(fixed, 0).findViewById(R.id.upkeep_tv_change).performClick();
        // The product picker opens in the sliding layer on the same screen, not as a new activity.
        assertTrue(((SlidingLayer) detail.findViewById(R.id.slidingLayer)).isOpened());
        ListView products = detail.findViewById(R.id.shopdetail_lv_product);
        Backend.await(() -> products.getAdapter() != null);
        assertEquals("美孚1号,壳牌喜力,嘉实多极护", column(products, R.id.product_tv_brand));
        // Picks the second oil, passing its row view so the click gets a real view.
        products.performItemClick(row(products, 1), 1, 1);
        Backend.idle();
        // 488 - 100 = 388, so the second oil costs 100 less than the first.
        assertEquals("¥388.0", text(detail, R.id.unkeep_tv_fprice));

        detail.findViewById(R.id.unkeep_tv_finish).performClick();
        Intent order = next(detail);
        assertEquals(UpkeepItemActivity.class.getName(), order.getComponent().getClassName());
        // Each ticked item adds an entry ended by an underscore; the changed oil shows as 102,
        // where the first oil was 101 in PlaceOrderActivityTest.
        assertEquals("102:4_201:1_301:1_", order.getStringExtra("commentIds"));
        assertEquals("388.0", order.getStringExtra("fprice"));
        // The screen finishes once it hands the order on.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUntickedItemsOtherProductCountsOnlyOnceTicked() {
        ShopDetailActivity detail = open(useCar(server, user, 10000101, "12000"));
        ListView fixed = detail.findViewById(R.id.shopdetail_lv_fixed);
        Backend.await(() -> fixed.getAdapter() != null);
        // The air filter is changed while it is still unticked.
        row(fixed, 2).findViewById(R.id.upkeep_tv_change).performClick();
        ListView products = detail.findViewById(R.id.shopdetail_lv_product);
        Backend.await(() -> products.getAdapter() != null);
        assertEquals("曼牌空滤,博世空滤", column(products, R.id.product_tv_brand));
        products.performItemClick(row(products, 1), 1, 1);
        // Still 423: an unticked item's price is not counted, changed or not.
        assertEquals("¥423.0", text(detail, R.id.unkeep_tv_fprice));
        row(fixed, 2).findViewById(R.id.upkeep_iv_selected).performClick();
        // 423 + 55 = 478, the second air filter's price rather than the first's 65.
        assertEquals("¥478.0", text(detail, R.id.unkeep_tv_fprice));
    }

    @Test
    public void onlyOptionalItemsForTheCarGoOnToTheOrder() {
        ShopDetailActivity detail = open(useCar(server, user, 50000101, "5000")); // a Honda
        ListView optional = detail.findViewById(R.id.shopdetail_lv_optional);
        Backend.await(() -> optional.getAdapter() != null);
        row(optional, 0).findViewById(R.id.upkeep_iv_selected).performClick();
        detail.findViewById(R.id.unkeep_tv_finish).performClick();
        // Only the ticked optional item 402 goes on; no fixed item is sent for this car.
        assertEquals("402:1_", next(detail).getStringExtra("commentIds"));
    }

    @Test
    public void aCarTheShopHasNoPartsForShowsTheTipAndGoesBack() {
        ShopDetailActivity detail = open(useCar(server, user, 30000101, "5000")); // a Toyota
        // The tip comes after the server answers, so the dialog is awaited.
        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("附近暂无商家，请联系客服", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle();
        // The positive button both dismisses the dialog and finishes the screen.
        assertFalse(dialog.isShowing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void engineersAndCommentsOpenFromTheDetail() {
        ShopDetailActivity detail = open(useCar(server, user, 10000101, "12000"));
        // The engineer's name shows only after the server answers, so opening the lists waits for
        // it.
        Backend.await(() -> "张师傅".equals(text(detail, R.id.shopdetail_tv_repairs_name)));

        detail.findViewById(R.id.shopdetail_rl_engineer).performClick();
        Intent engineersIntent = next(detail);
        LookEngineerAcitivity engineers = Robolectric.buildActivity(LookEngineerAcitivity.class, engineersIntent).setup().get();
        ListView list = engineers.findViewById(R.id.enginner_lv_all);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("张师傅,李师傅", column(list, R.id.engineer_tv_name));
        row(list, 0).findViewById(R.id.engineer_tl_item).performClick();
        // Read from the application's started list, where a start made through the application
        // context is recorded.
        Intent engineerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // engId is a String; 11 is the first engineer's id in the Store.
        assertEquals("11", engineerIntent.getStringExtra("engId"));

        EngineerDetailActivity engineer = Robolectric.buildActivity(EngineerDetailActivity.class, engineerIntent).setup().get();
        Backend.await(() -> "张师傅".equals(text(engineer, R.id.engineer_tv_name)));
        assertEquals("快手洗车望京店", text(engineer, R.id.engineer_tv_company));
        assertEquals("等的时间有点长", text(engineer, R.id.engineer_tv_user_comment));

        detail.findViewById(R.id.shopdetail_rl_client_judge).performClick();
        // The engineers start from detail was already taken, so this next(detail) returns the
        // comments screen.
        ClientCommonActivity comments = Robolectric.buildActivity(ClientCommonActivity.class, next(detail)).setup().get();
        ListView commentList = comments.findViewById(R.id.commont_lv_all);
        Backend.await(() -> commentList.getAdapter() != null);
        assertEquals("钱女士,赵先生", column(commentList, R.id.engineer_tv_user_name));
    }
}
