/*
 * Exercises the home-wash booking screen against a stub server started as a proxy, with a user
 * logged in, a balance of 100 and one car seeded before every test. Helpers drive the screen the
 * way a user would: pickCar feeds back the car MyCarActivity would return, tomorrowsSlots opens
 * the time popup on tomorrow's grid, tap sends real touch events, and book chains slot, phone and
 * order click into the payment screen's intent. Tests then read labels, intents and the store's
 * records to check prices, first-order offers, coupons, taken slots and the toasts for missing
 * fields. HomeWashOrderActivityTest imports TOMORROW, next and text from here.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.CreateWashOrderModel;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.model.WashDetailModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HomeWashActivityTest {

    /**
     * Tomorrow's date as LocalDate.toString gives it (yyyy-MM-dd); it prefixes the time label and
     * is what the time adapter's first item's markTime is matched against.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    private StubServer server;
    private Store store;
    private Store.User user;
    private Store.Car car;

    /**
     * Runs before every test, so each one starts from a fresh store: a logged-in user with a
     * balance of 100 and one car.
     */
    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        store = server.store();
        user = Backend.logIn(server, "13912345678");
        user.balance = 100;
        car = store.addCar(user.id, 10000101, "京A12345", 1);
    }

    /**
     * Stops the server each test started, so no test sees another's store.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The view under id must be a TextView or the cast fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen that a opens next and checks which it is. */
    static Intent next(Activity a, Class<?> screen) {
        // Polls until a start is recorded; getNextStartedActivity then removes it, so a later call
        // sees only a screen started after this one.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds the screen with no intent and returns once the total price label is filled, that is
     * once the price answer has been shown.
     */
    private HomeWashActivity open() {
        HomeWashActivity wash = Robolectric.buildActivity(HomeWashActivity.class).setup().get();
        Backend.await(() -> text(wash, R.id.wash_tv_fprice).length() > 0);
        return wash;
    }

    /** Picks the car as MyCarActivity hands it back. */
    private void pickCar(HomeWashActivity wash) {
        wash.findViewById(R.id.wash_rl_car).performClick();
        Intent carScreen = next(wash, MyCarActivity.class);
        // The model mirrors the store's car; the colour and the two brand names are what the car
        // label joins later, as plate - colour - brand plus model.
        MyCarModel myCar = new MyCarModel();
        myCar.setId(car.id);
        myCar.setCarId(car.carId);
        myCar.setCarNum(car.carNum);
        myCar.setColorName("白色");
        myCar.setTopCarName("宝马");
        myCar.setTowCarName("宝马3系");
        // receiveResult hands the intent to the wash screen's onActivityResult as if MyCarActivity
        // had finished with it.
        shadowOf(wash).receiveResult(carScreen, 0, new Intent().putExtra("myCar", myCar));
    }

    /** Opens the time popup and shows tomorrow's slots; returns the slot grid. */
    private GridView tomorrowsSlots(HomeWashActivity wash) {
        wash.findViewById(R.id.wash_rl_time).performClick();
        // The adapter exists only once the popup has loaded slots; titleTwoText then switches it
        // to tomorrow.
        Backend.await(() -> wash.timeAdapter != null);
        wash.titleTwoText.performClick();
        // Matching the first item's markTime to TOMORROW keeps an answer still holding today's
        // slots from passing the wait.
        Backend.await(() -> wash.timeAdapter.getCount() > 0
                && TOMORROW.equals(((com.kuaishou.model.WashDetailTimeModel) wash.timeAdapter.getItem(0)).markTime));
        // The grid lives in the popup, so it is found from the popup title's root view and not
        // from the activity.
        GridView grid = wash.titleTwoText.getRootView().findViewById(R.id.selected_gv_time);
        // tap reads the children's bounds, so the grid must have laid out its rows first.
        Backend.await(() -> grid.getChildCount() > 0);
        return grid;
    }

    /** A finger tap on a row of the slot grid. */
    static void tap(GridView grid, int position) {
        View row = grid.getChildAt(position);
        // Down and up at the row's centre, 50 ms apart, go through the grid's own touch handling
        // as a finger would, unlike performItemClick.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500)); // the list clicks after its pressed state
        Backend.idle();
    }

    private void typePhone(HomeWashActivity wash) {
        wash.findViewById(R.id.wash_rl_phone).performClick();
        // The phone row opens an edit dialog, which is then the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_et_content)).setText("13912345678");
        dialog.findViewById(R.id.edit_tv_confirm).performClick();
    }

    /** Takes tomorrow's first free slot, types the phone and books: returns the payment screen's intent. */
    private Intent book(HomeWashActivity wash) {
        // Slot 0 is tomorrow's earliest window; a car and an address must already be set, or the
        // order click only shows a toast.
        tap(tomorrowsSlots(wash), 0);
        typePhone(wash);
        wash.findViewById(R.id.wash_tv_order).performClick();
        Intent pay = next(wash, WashPayActivity.class);
        return pay;
    }

    @Test
    public void booksAndPaysFromTheBalanceThenTheOrdersTabListsIt() {
        Store.Address address = store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
        ActivityController<MainTableMenu> home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        // Waits for the home menu's first entry to be labelled before clicking it.
        Backend.await(() -> "上门洗车".equals(text(menu, R.id.home_tv_one)));
        menu.findViewById(R.id.home_rl_one).performClick();
        Intent homeWash = next(menu, HomeWashActivity.class);
        home.pause(); // stops the home banner, which would keep the looper busy

        // The wash screen is built from the very intent the menu sent.
        HomeWashActivity wash = Robolectric.buildActivity(HomeWashActivity.class, homeWash).setup().get();
        Backend.await(() -> address.address.equals(text(wash, R.id.mine_tv_address)));
        assertEquals("标准洗车", text(wash, R.id.wash_tv_type));
        assertEquals("首单立减10元", text(wash, R.id.wash_tv_mprice));
        // 15 is the 25 combo price less the first-order 10 off shown in the line above.
        assertEquals("总计:¥15", text(wash, R.id.wash_tv_fprice));

        pickCar(wash);
        assertEquals("京A12345 - 白色 - 宝马宝马3系", text(wash, R.id.wash_tv_car));
        // book takes slot 0, so the time label holds tomorrow's first window, 08-10.
        Intent pay = book(wash);
        assertEquals(TOMORROW + " 08-10", text(wash, R.id.wash_tv_time));

        WashPayActivity payScreen = Robolectric.buildActivity(WashPayActivity.class, pay).setup().get();
        assertEquals("需支付：¥15.0", text(payScreen, R.id.pay_tv_price));
        // payFromTheBalance returns the next screen's intent; its orderId must be the order the
        // store recorded.
        Intent order = WashPayActivityTest.payFromTheBalance(payScreen);
        Store.Order booked = store.ordersOf(user.id).get(0);
        assertEquals(String.valueOf(booked.orderId), order.getStringExtra("orderId"));
        assertEquals(3, booked.orderState);
        // 100 - 15 = 85: only the booked price left the balance.
        assertEquals(85.0, user.balance, 0.001);

        // The home menu was paused while booking; resuming it lets the Orders tab load.
        home.resume();
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();
        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position getHeaderViewsCount() skips the list's header, so this is the first order row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("标准洗车", ((TextView) row.findViewById(R.id.orderitem_tv_combo)).getText().toString());
        assertEquals("预约成功", ((TextView) row.findViewById(R.id.orderitem_tv_status)).getText().toString());
    }

    @Test
    public void aMissingCarAddressOrTimeShowsTheToastAndBooksNothing() {
        // Each step below sets one more field, so each toast names the next missing one in the
        // order car, address, time.
        HomeWashActivity wash = open();
        wash.findViewById(R.id.wash_tv_order).performClick();
        assertEquals("请设置车型", ShadowToast.getTextOfLatestToast());
        pickCar(wash);
        wash.findViewById(R.id.wash_tv_order).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        // The time row needs an address too and refuses with its own toast.
        wash.findViewById(R.id.wash_rl_time).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());

        // An address saved in the address screen, which reports the change (once the fetch made
        // on opening is answered, so that its empty answer cannot come after the new one).
        Backend.awaitRequests();
        wash.findViewById(R.id.wash_rl_address).performClick();
        Intent addressScreen = next(wash, MyAddressActivity.class);
        store.addAddress(user.id, "北京市海淀区中关村大街1号", 3, 1);
        // updateAddress true makes the screen fetch addresses again and show the one just added to
        // the store.
        shadowOf(wash).receiveResult(addressScreen, 0, new Intent().putExtra("updateAddress", true));
        Backend.await(() -> "北京市海淀区中关村大街1号".equals(text(wash, R.id.mine_tv_address)));
        wash.findViewById(R.id.wash_tv_order).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // Nothing was started and the store holds no order: every refusal stopped before an order
        // request.
        assertNull(shadowOf(wash).getNextStartedActivity());
        assertTrue(store.ordersOf(user.id).isEmpty());
    }

    /** Another user's home wash in area 1 takes tomorrow's 08-10 slot. */
    static void takeTomorrowAt8(StubServer server) {
        Store.User other = server.addUser("13700001111", null);
        // The order's address carries the same last argument, 1, as the booking user's address,
        // and its time is 08:00 tomorrow, so it fills slot 0.
        Store.Order taken = server.store().addOrder(other.id, 42, "标准洗车", 25);
        taken.markAddress = server.store().addAddress(other.id, "望京街20号", 3, 1).addressId;
        taken.markTime = TOMORROW + " 08:00:00";
    }

    @Test
    public void aTakenSlotCannotBeChosen() {
        // The slot is taken before the screen opens, so the first slot fetch already sees it.
        takeTomorrowAt8(server);
        store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
        HomeWashActivity wash = open();
        // The address must be in, since the time popup refuses without one.
        Backend.await(() -> text(wash, R.id.mine_tv_address).length() > 0);

        GridView grid = tomorrowsSlots(wash);
        TextView status = grid.getChildAt(0).findViewById(R.id.wash_tv_time_status);
        assertEquals("预约满", status.getText().toString());
        tap(grid, 0);
        // Tapping the full slot leaves the time unset; slot 1, 10-12, is free and is taken.
        assertEquals("", text(wash, R.id.wash_tv_time));
        tap(grid, 1);
        assertEquals(TOMORROW + " 10-12", text(wash, R.id.wash_tv_time));
    }

    /**
     * Copies the store coupon's id and amounts into the model the coupon screen hands back.
     */
    private static MyCouponModel chosen(Store.Coupon coupon) {
        MyCouponModel chosen = new MyCouponModel();
        chosen.couponsUserId = coupon.couponsUserId;
        chosen.giveMoney = coupon.giveMoney;
        chosen.meetMoney = coupon.meetMoney;
        return chosen;
    }

    /** A coupon handed in while the first order's 7.5 off holds: 25 - 7.5 - 15, each taken once. */
    @Test
    public void aCouponOnTopOfTheFirstOrderOfferTakesEachOffOnce() {
        // Seeds the order type 42 offer with a 7.5 reduction before the screen opens.
        store.seedFind("firstOrderOffers", "orderType", 42).addProperty("subMoney", 7.5);
        // The coupon arrives in the starting intent under model, not through the coupon screen.
        Intent intent = new Intent().putExtra("model", chosen(store.addCoupon(user.id, 1)));
        HomeWashActivity wash = Robolectric.buildActivity(HomeWashActivity.class, intent).setup().get();
        Backend.await(() -> text(wash, R.id.wash_tv_mprice).length() > 0);
        // 25 - 7.5 - 15 = 2.5.
        assertEquals("总计:¥2.5", text(wash, R.id.wash_tv_fprice));
    }

    /** The offer turns on with order_num 0 after a coupon was chosen: a new combo drops the coupon. */
    @Test
    public void aCouponDroppedByTheFirstOrderOfferIsNotUsed() {
        // With the offer's state at 0 when the screen opens, a coupon can still be chosen.
        store.seedFind("firstOrderOffers", "orderType", 42).addProperty("state", 0);
        store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
        HomeWashActivity wash = open();
        wash.findViewById(R.id.wash_rl_selected_coupon).performClick();
        Intent couponScreen = next(wash, MyCouponActivity.class);
        shadowOf(wash).receiveResult(couponScreen, 0, new Intent().putExtra("model", chosen(store.addCoupon(user.id, 1))));

        // The store changes after the coupon is picked; choosing a combo makes the screen read the
        // offer again and find state 1 with order_num 0.
        store.seedFind("firstOrderOffers", "orderType", 42).addProperty("state", 1);
        store.seedFind("firstOrderOffers", "orderType", 42).addProperty("order_num", 0);
        wash.findViewById(R.id.wash_rl_combo).performClick();
        Intent services = next(wash, SelectWashServiceActivity.class);
        WashDetailModel combo = new WashDetailModel();
        combo.id = 1;
        combo.serviceName = "标准洗车";
        combo.servicePirce = 25;
        shadowOf(wash).receiveResult(services, 0, new Intent().putExtra("washService", combo));
        Backend.await(() -> "首单优惠券不可用".equals(text(wash, R.id.wash_tv_selected_coupon)));

        pickCar(wash);
        Backend.await(() -> text(wash, R.id.mine_tv_address).length() > 0);
        Intent pay = book(wash);
        // The pay intent carries the full 25.0 and coupon id "0": the dropped coupon is not sent
        // with the order.
        assertEquals("25.0", pay.getStringExtra("payMoney"));
        assertEquals("0", ((CreateWashOrderModel) pay.getSerializableExtra("createWashOrderModel")).coupId);
    }

    @Test
    public void aCouponLowersThePriceTheServerCharges() {
        Store.Order earlier = store.addOrder(user.id, 42, "标准洗车", 15);
        earlier.payState = 1; // not the first order: no first-order offer, coupons may be chosen
        earlier.orderState = 8;
        Store.Coupon coupon = store.addCoupon(user.id, 1);
        store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
        HomeWashActivity wash = open();
        // With an earlier paid order there is no first-order offer, so the total is the plain 25.
        assertEquals("总计:¥25", text(wash, R.id.wash_tv_fprice));

        wash.findViewById(R.id.wash_rl_selected_coupon).performClick();
        Intent couponScreen = next(wash, MyCouponActivity.class);
        assertTrue(couponScreen.getBooleanExtra("isSelectedCoupon", false));
        MyCouponModel chosen = new MyCouponModel();
        chosen.couponsUserId = coupon.couponsUserId;
        chosen.giveMoney = coupon.giveMoney;
        chosen.meetMoney = coupon.meetMoney;
        shadowOf(wash).receiveResult(couponScreen, 0, new Intent().putExtra("model", chosen));
        assertEquals("¥15起优惠券", text(wash, R.id.wash_tv_selected_coupon));
        // 25 - 15 = 10.0 once the coupon is chosen.
        assertEquals("总计:¥10.0", text(wash, R.id.wash_tv_fprice));

        pickCar(wash);
        Backend.await(() -> text(wash, R.id.mine_tv_address).length() > 0);
        Intent pay = book(wash);
        assertEquals("10.0", pay.getStringExtra("payMoney"));
        WashPayActivityTest.payFromTheBalance(Robolectric.buildActivity(WashPayActivity.class, pay).setup().get());
        // 100 - 10 = 90, and the coupon is marked used once after payment.
        assertEquals(90.0, user.balance, 0.001);
        assertEquals(1, coupon.used);
    }
}
