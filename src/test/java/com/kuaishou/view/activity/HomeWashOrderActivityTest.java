/*
 * Checks the home-wash order detail screen over a stub server: order(state) writes an order into
 * the store at a given state, and open builds the screen from its orderId and waits until its
 * number is shown. Tests move the order on either by changing store fields and pulling to refresh,
 * or by acting in the screen's dialogs, found through dialogWith, then check labels, visibility
 * and the store. Covered are opening from the Orders tab with the photo gallery, cancelling with a
 * reason and a refund, rating the engineer, a rating sent before the detail has loaded, and
 * sharing the order's coupon through the WeChat SDK.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.HomeWashActivityTest.TOMORROW;
import static com.kuaishou.view.activity.HomeWashActivityTest.next;
import static com.kuaishou.view.activity.HomeWashActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.kuaishou.Backend;
import com.kuaishou.client.wxapi.WXEntryActivity;
import com.kuaishou.client.R;
import com.kuaishou.model.CarPhotoModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.pulltorefresh.library.PullToRefreshScrollView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeWashOrderActivityTest {

    private StubServer server;
    private Store store;
    private Store.User user;

    /**
     * Each test gets a fresh stub server, a logged-in user and one car; the orders come from
     * order(state).
     */
    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        store = server.store();
        user = Backend.logIn(server, "13912345678");
        store.addCar(user.id, 10000101, "京A12345", 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A home wash booked for tomorrow 08-10 and paid 15 from the balance, brought to that state. */
    private Store.Order order(int state) {
        Store.Address address = store.addAddress(user.id, "北京市朝阳区望京街10号", 3, 1);
        // Order type 42, paid 15 against an order money of 25, for 08:00-10:00 tomorrow at the
        // address just added.
        Store.Order o = store.addOrder(user.id, 42, "标准洗车", 15);
        o.comboId = 1;
        o.serviceProjId = "";
        o.orderMoney = 25;
        o.markAddress = address.addressId;
        o.gohomeAddress = address.address;
        o.markTime = TOMORROW + " 08:00:00";
        o.markTimeEnd = TOMORROW + " 10:00:00";
        o.payState = 1;
        o.payType = 1;
        o.orderState = state;
        // From state 4 the order has an engineer and a receive time; from 5 also a start time and
        // two before-photos, so order(3) has neither and order(5) has both.
        if (state >= 4) {
            o.engId = 1;
            o.receiveTime = TOMORROW + " 07:30:00";
        }
        if (state >= 5) {
            o.serviceStartTime = TOMORROW + " 08:05:00";
            o.beforePhotos = List.of("http://img.carservice.example/wash/b0.jpg", "http://img.carservice.example/wash/b1.jpg");
        }
        return o;
    }

    /** The order screen as the Orders tab opens it. */
    private HomeWashOrderActivity open(Store.Order o) {
        // orderId travels as a string, as the Orders tab sends it.
        Intent intent = new Intent().putExtra("orderId", String.valueOf(o.orderId));
        HomeWashOrderActivity screen = Robolectric.buildActivity(HomeWashOrderActivity.class, intent).setup().get();
        Backend.await(() -> text(screen, R.id.wash_tv_order_number).endsWith(o.orderNum));
        return screen;
    }

    private static Dialog dialogWith(int viewId) {
        // Waits for a showing dialog that holds viewId, then returns the last such one in shown
        // order, since several may be up at once.
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(viewId) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(viewId) != null)
                .reduce((a, b) -> b).get();
    }

    @Test
    public void opensFromTheOrdersTabWithItsStateEngineerTimesAndPhotos() {
        Store.Order o = order(5);
        ActivityController<MainTableMenu> home = Robolectric.buildActivity(MainTableMenu.class).setup();
        MainTableMenu menu = home.get();
        menu.findViewById(R.id.main_tv_order).performClick();
        Backend.idle();
        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.order_prl_all)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position getHeaderViewsCount() skips the header, so the clicked item belongs to the
        // first order row.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.orderitem_rl_item).performClick();
        assertEquals(String.valueOf(o.orderId), next(menu, HomeWashOrderActivity.class).getStringExtra("orderId"));
        home.pause(); // stops the home banner, which would keep the looper busy

        HomeWashOrderActivity screen = open(o);
        assertEquals("李师傅", text(screen, R.id.engineer_tv_name));
        // The count reads 0 here and 1 once the order is finished, as the end of this test checks.
        assertEquals("已服务了0次", text(screen, R.id.engineer_tv_count));
        assertTrue(text(screen, R.id.wash_tv_service_time).endsWith("08:00-10:00"));
        assertTrue(text(screen, R.id.wash_tv_start_time).endsWith("08:05"));
        // At state 5 the before-photos show and the finish block stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wash_civ_start_car1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wash_ll_finish).getVisibility());

        screen.findViewById(R.id.wash_civ_start_car1).performClick();
        Intent photos = next(screen, GalleryActivity.class);
        // The second before-photo opens the gallery at index 1, shown as 2/2; paging to 0 then
        // shows 1/2.
        assertEquals(1, photos.getIntExtra("index", -1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, photos).setup().get();
        assertEquals("2/2", text(gallery, R.id.title_tv_index));
        ((com.kuaishou.view.custom.photoview.HackyViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", text(gallery, R.id.title_tv_index));

        // The engineer finishes; pulling down shows it.
        o.orderState = 6;
        o.affirmPayTime = TOMORROW + " 09:10:00";
        o.afterPhotos = new ArrayList<>(List.of("http://img.carservice.example/wash/a0.jpg"));
        ((PullToRefreshScrollView) screen.findViewById(R.id.wash_prs_order)).setRefreshing(true);
        Backend.await(() -> screen.findViewById(R.id.wash_ll_finish).getVisibility() == View.VISIBLE);
        assertEquals("已服务了1次", text(screen, R.id.engineer_tv_count));
    }

    @Test
    public void cancellingAsksForAReasonAndRefundsTheBalance() {
        Store.Order o = order(3);
        HomeWashOrderActivity screen = open(o);
        screen.findViewById(R.id.wash_tv_cancel).performClick();
        // Text typed in the field alone is not enough: one of the listed reasons must also be
        // chosen.
        Dialog dialog = dialogWith(R.id.cancel_tv_confirm);
        ((EditText) dialog.findViewById(R.id.cancel_et_content)).setText("临时出差");
        dialog.findViewById(R.id.cancel_tv_confirm).performClick();
        assertEquals("您还未选择取消原因！", ShadowToast.getTextOfLatestToast());

        // cancel_rl_1 is a listed reason; its text becomes the stored cancelReason.
        dialog.findViewById(R.id.cancel_rl_1).performClick();
        dialog.findViewById(R.id.cancel_tv_confirm).performClick();
        Backend.await(() -> "订单已取消".equals(text(screen, R.id.wash_tv_appointment_status)));
        assertEquals(7, o.orderState);
        assertEquals("预约时间不合适", o.cancelReason);
        // The 15 the order was paid with goes back to the balance, and the cancel button hides.
        assertEquals(15.0, user.balance, 0.001);
        assertEquals(View.GONE, screen.findViewById(R.id.wash_tv_cancel).getVisibility());
    }

    @Test
    public void ratingTheEngineerOfAWashedOrderFinishesIt() {
        Store.Order o = order(6);
        HomeWashOrderActivity screen = open(o);
        screen.findViewById(R.id.wash_iv_evaluate).performClick();
        Dialog dialog = dialogWith(R.id.whether_tv_confirm);
        ((EditText) dialog.findViewById(R.id.wash_et_evaluate)).setText("洗得很干净");
        dialog.findViewById(R.id.whether_tv_confirm).performClick();
        // With no stars set, the confirm only shows a toast and sends nothing.
        assertEquals("评价至少为一颗星!", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        dialog.findViewById(R.id.whether_tv_confirm).performClick();
        Backend.await(() -> "洗得很干净".equals(text(screen, R.id.wash_tv_evaluation_details)));
        // Rating 4 moves the order to state 8 with rank 4 and hides the rating frame.
        assertEquals(8, o.orderState);
        assertEquals(4, o.rank);
        assertEquals(View.GONE, screen.findViewById(R.id.wash_fl_evaluate).getVisibility());
    }

    /** Opened by the Orders tab's 去评价: a rating sent before the order's answer fails, and goes once it is in. */
    @Test
    public void aRatingSentBeforeTheOrderHasLoadedFailsAndGoesOnceItHas() {
        Store.Order o = order(6);
        // evaluation true makes the screen show its rating dialog during creation, as the next
        // line relies on.
        Intent intent = new Intent().putExtra("orderId", String.valueOf(o.orderId)).putExtra("evaluation", true);
        ActivityController<HomeWashOrderActivity> controller = Robolectric.buildActivity(HomeWashOrderActivity.class, intent).create();
        Dialog dialog = ShadowDialog.getLatestDialog(); // the main looper has not run: no answer handled yet
        ((EditText) dialog.findViewById(R.id.wash_et_evaluate)).setText("洗得很干净");
        ((RatingBar) dialog.findViewById(R.id.wash_rb_evaluate)).setRating(4);
        dialog.findViewById(R.id.whether_tv_confirm).performClick();
        // Sent before the order's detail is handled, the rating fails with a toast; the same
        // dialog stays usable.
        assertEquals("评价失败!", ShadowToast.getTextOfLatestToast());

        // Running the rest of the lifecycle lets the detail answer be handled.
        HomeWashOrderActivity screen = controller.start().postCreate(null).resume().visible().get();
        Backend.await(() -> text(screen, R.id.wash_tv_order_number).endsWith(o.orderNum));
        // The same confirm now sends, and the store records rank 4.
        dialog.findViewById(R.id.whether_tv_confirm).performClick();
        Backend.await(() -> "洗得很干净".equals(text(screen, R.id.wash_tv_evaluation_details)));
        assertEquals(4, o.rank);
    }

    @Test
    public void aWashedOrderOffersItsCouponToShareThroughWeChat() {
        Store.Order o = order(6);
        HomeWashOrderActivity screen = open(o);
        // The coupon dialog's confirm opens the share chooser; item 0 is the WeChat share.
        dialogWith(R.id.coupon_tv_confirm).findViewById(R.id.coupon_tv_confirm).performClick();
        Dialog share = dialogWith(R.id.lstv_button_dialog);
        ListView ways = share.findViewById(R.id.lstv_button_dialog);
        ways.performItemClick(null, 0, 0);
        Intent wechat = next(screen, WeiXinShareActivity.class);
        // The share intent carries type 10030, the coupon page address with a record id, and the
        // title.
        assertEquals(10030, wechat.getIntExtra("share_type", 0));
        assertTrue(wechat.getStringExtra("share_url").startsWith("http://api.shop.example:8088/ksstatic/share/coupon.html?recordId="));
        assertEquals("快洗车送你洗车券", wechat.getStringExtra("share_title"));

        // WXAPIFactory.requests is static, so clearing it makes index 0 this share's request.
        WXAPIFactory.requests.clear();
        WeiXinShareActivity sharing = Robolectric.buildActivity(WeiXinShareActivity.class, wechat).setup().get();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.requests.get(0)).scene);
        // The share screen then starts WXEntryActivity, which finishes at once.
        Intent answer = next(sharing, WXEntryActivity.class);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals(0, store.couponsOf(user.id).size()); // an order's share (id -1) reports nothing back
    }
}
