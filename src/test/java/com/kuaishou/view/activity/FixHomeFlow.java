/*
 * JUnit rule shared by the home maintenance and comment tests. Before each test it starts a stub
 * server as a proxy and logs a user in; after it, it leaves any main screen kept in home and stops
 * the server. useCar and useAddress add a car and an address to the server's store; useCar also
 * writes the car to preferences and to the car cache, where the screens look for it. Static
 * helpers build order models, open screens with them, take the next started intent and read list
 * rows without header and footer views.
 */
package com.kuaishou.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.model.AddressDetailModel;
import com.kuaishou.model.AddressModel;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared set-up of the home maintenance tests: the server, the user, the car and address, the order so far. */
final class FixHomeFlow extends ExternalResource {

    /** The items of the small service of car 10000101 (5 L of oil, one oil filter). */
    static final String SMALL_ITEMS = "601:1_602:1_611:1";

    /**
     * Set in before(), so it is null until the rule has run.
     */
    StubServer server;
    Store.User user;
    /** The main screen a test opens, paused at the end: its banner stops turning. */
    ActivityController<MainTableMenu> home;

    @Override
    protected void before() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @Override
    protected void after() {
        if (home != null) {
            // Leaving the main screen pauses it, so its banner no longer turns after the server is
            // gone.
            Backend.leave(home);
        }
        server.stop();
    }

    /** Gives the user a 宝马3系 2015款 320Li and keeps it as the user's car, as HomeFragment does. */
    Store.Car useCar() {
        Store.Car car = server.store().addCar(user.id, 10000101, "京A12345", 1);
        MyCarModel model = new MyCarModel();
        model.setId(car.id);
        model.setCarId(10000101);
        model.setTopCarName("宝马");
        model.setTowCarName("宝马3系");
        model.setCarName("2015款 320Li");
        // The preference holds the store id as a string, and the cache is keyed by the same
        // string, so the screen can find the model from the preference.
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "my_car", String.valueOf(car.id));
        CarCache.getInstance(RuntimeEnvironment.getApplication()).put(String.valueOf(car.id), model);
        return car;
    }

    Store.Address useAddress() {
        return server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4, 0);
    }

    /** The order as FixShopHomeActivity hands it on: the small service at that shop and the user's address. */
    static FixHomeOrderIntentModel order(Store.Address address, String busId, double orderMoney, double siteCharge) {
        FixHomeOrderIntentModel order = new FixHomeOrderIntentModel();
        order.fixTypeStr = "小保养";
        order.fixTypeInt = "1";
        order.commodityIds = SMALL_ITEMS;
        order.addressModel = new AddressModel();
        order.addressModel.userAddress = new AddressDetailModel();
        order.addressModel.userAddress.id = address.addressId;
        order.addressModel.userAddress.address = address.address;
        order.businessId = busId;
        order.orderMoney = orderMoney;
        order.siteCharge = siteCharge;
        return order;
    }

    /** The order as the confirm screen hands it to the pay screen (second shop, 500.6). */
    static FixHomeOrderIntentModel confirmed(Store.Address address) {
        // The second shop, with order money 500.6 and a site charge of 20; the pay amount equals
        // the order money.
        FixHomeOrderIntentModel order = order(address, "2", 500.6, 20);
        order.markTel = "13912345678";
        order.markTime = "2030-05-01 09:30:00";
        order.payMoney = 500.6;
        return order;
    }

    static <T extends Activity> T start(Class<T> type, FixHomeOrderIntentModel order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The order goes under fixhome_order_intent, the same key FixHomeActivity uses when it
        // opens the shop list.
        return Robolectric.buildActivity(type, intent.putExtra("fixhome_order_intent", order)).setup().get();
    }

    /** The intent of the screen the activity opened next, once it has opened one. */
    static Intent next(Activity activity) {
        // peek leaves the intent in place while waiting; get then removes it, so the next call
        // waits for a new one.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view of that row of the list (after its header views). */
    static View row(ListView list, int row) {
        // Skips header views: with one header, row 0 is adapter position 1. Passing null builds a
        // new view each time.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    static int rows(ListView list) {
        // Zero until the adapter is set; otherwise header and footer views are subtracted, so 5
        // entries with one header and one footer give 3 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
