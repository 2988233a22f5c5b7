package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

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

    /** The extras WashShopItemClickListener passes for a tapped VIP shop of the list. */
    static Intent fromShopList(int busId, double washPrice) {
        ShopMapModel shop = new ShopMapModel();
        shop.id = busId;
        shop.isVip = 1;
        shop.washPrice = washPrice;
        shop.shopType = "41";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra("busId", String.valueOf(busId));
        intent.putExtra("CurrentMa", new MapLatLong(39.915, 116.404, 19));
        intent.putExtra("orderType", "41");
        intent.putExtra("shop", shop);
        intent.putExtra("isVip", "1");
        intent.putExtra("washPrice", String.valueOf(washPrice));
        return intent;
    }

    private static String text(ShopInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopItsWashPricesAndFirstOrderOfferAndItsComments() {
        Store.Order rated = server.store().addOrder(server.addUser("13700001111", null).id, 41, "标准洗车", 25);
        rated.busId = 1;
        rated.orderState = 75;
        rated.rank = 4;
        rated.content = "洗得很干净";

        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, fromShopList(1, 25.0)).setup().get();
        Backend.await(() -> info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility() == View.VISIBLE);
        assertEquals("快手洗车望京店", text(info, R.id.shop_info_tv_shop_name));
        assertEquals("010-64701234", text(info, R.id.shop_info_tv_phone));
        assertEquals("营业时间：08:00-20:00", text(info, R.id.shop_info_tv_time));
        assertEquals("1人浏览", text(info, R.id.shop_info_tv_view_count));
        assertEquals("标准洗车", text(info, R.id.shop_info_tv_price_small));
        assertEquals("会员价¥25.0", text(info, R.id.wash_tv_price_small_vip));
        assertEquals("原价¥68.0", text(info, R.id.wash_tv_price_big_original));
        assertEquals("首次到店洗车立减5元", text(info, R.id.shop_info_tv_pay_reduce));
        assertEquals(View.VISIBLE, info.findViewById(R.id.shop_info_rl_pay).getVisibility());

        info.findViewById(R.id.shop_info_rl_evaluate).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ClientCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10054, next.getIntExtra(AppConstants.SHOP_COMMON, 0));
        ClientCommonActivity comments = Robolectric.buildActivity(ClientCommonActivity.class, next).setup().get();
        ListView list = comments.findViewById(R.id.commont_lv_all);
        Backend.await(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("洗得很干净", ((TextView) row.findViewById(R.id.engineer_tv_user_comment)).getText().toString());
        assertEquals("用户1111", ((TextView) row.findViewById(R.id.engineer_tv_user_name)).getText().toString());
    }

    @Test
    public void theFirstOrderOfferIsGoneOnceTheUserHasWashedAtAShop() {
        server.store().addOrder(user.id, 41, "标准洗车", 20).orderState = 75;
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, fromShopList(1, 25.0)).setup().get();
        Backend.await(() -> "标准洗车".equals(text(info, R.id.shop_info_tv_price_small))
                && !info.progressDialog.isShowing());
        assertEquals(View.GONE, info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility());

        info.findViewById(R.id.shop_info_rl_wash_big).performClick();
        info.findViewById(R.id.shop_info_rl_pay).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(WashPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("45.0", pay.getStringExtra("payMoney"));
        assertEquals("2", pay.getStringExtra("washType"));
    }
}
