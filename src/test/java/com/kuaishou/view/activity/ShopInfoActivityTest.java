/*
 * Robolectric tests of the shop-info screen for shop 1, checked against what StubServer seeds for
 * that shop. openShop1 builds the same extras the map list passes, and each test waits for a
 * loaded-data signal before reading views. The first test seeds a rated order and follows the
 * evaluate row into ClientCommonActivity to read the first comment row. The second strips one wash
 * type and checks the payment hand-off. The third opens the screen with only an order's extras
 * under a German locale and reads the distance the screen passes on.
 */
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

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ShopInfoActivityTest extends ShopWashBase {

    /** ShopInfoActivity of shop 1 with the extras WashShopItemClickListener passes for it. */
    static ShopInfoActivity openShop1() {
        ShopMapModel shop = new ShopMapModel();
        shop.id = 1;
        shop.isVip = 1;
        shop.shopType = "41";
        // The extras alternate name and value as intent() expects. CurrentMa and shop are
        // Serializable objects, and the rest are Strings, so isVip goes in both the model (int 1)
        // and the extras ("1").
        return open(ShopInfoActivity.class, intent(ShopInfoActivity.class, "busId", "1", "orderType", "41",
                "CurrentMa", new MapLatLong(39.915, 116.404, 19), "shop", shop, "isVip", "1", "washPrice", "25.0"));
    }

    @Test
    public void showsTheShopItsWashPricesAndFirstOrderOfferAndItsComments() {
        // The rating only shows under shop 1 because busId is set to 1 below. The author's phone
        // 13700001111 is what the list later shows as 用户1111, its last four digits.
        Store.Order rated = server.store().addOrder(server.addUser("13700001111", null).id, 41, "标准洗车", 25);
        rated.busId = 1;
        rated.commentFalg = 1;
        rated.rank = 4;
        rated.content = "洗得很干净";
        rated.commentTime = "2016-05-01 10:00:00";

        ShopInfoActivity info = openShop1();
        // The first-order label turning visible is the sign that the shop's data has arrived, so
        // the text checks below cannot run against an empty layout.
        Backend.await(() -> info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility() == View.VISIBLE);
        assertEquals("快手洗车望京店", text(info, R.id.shop_info_tv_shop_name));
        assertEquals("营业时间：08:30-20:00", text(info, R.id.shop_info_tv_time));
        assertEquals("会员价¥25.0", text(info, R.id.wash_tv_price_small_vip));
        assertEquals("原价¥68.0", text(info, R.id.wash_tv_price_big_original));
        assertEquals("首单立减5元", text(info, R.id.shop_info_tv_pay_reduce));

        click(info, R.id.shop_info_rl_evaluate);
        Intent next = shadowOf(info).getNextStartedActivity();
        // The evaluate row is expected to pass this SHOP_COMMON value to the next screen.
        assertEquals(10054, next.getIntExtra(AppConstants.SHOP_COMMON, 0));
        // The started intent is only recorded by Robolectric, so the test opens
        // ClientCommonActivity itself with that intent.
        ListView list = open(ClientCommonActivity.class, next).findViewById(R.id.commont_lv_all);
        Backend.await(() -> list.getAdapter() != null);
        // getView(0, null, list) inflates a fresh row for the first comment without needing the
        // ListView to lay itself out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("洗得很干净", ((TextView) row.findViewById(R.id.engineer_tv_user_comment)).getText().toString());
        assertEquals("用户1111", ((TextView) row.findViewById(R.id.engineer_tv_user_name)).getText().toString());
    }

    @Test
    public void aShopWithOneWashTypeShowsItAloneAndSellsIt() {
        // remove(1) drops the second entry of the seeded washTypes array, so shop 1 is left with
        // exactly one wash type.
        server.store().seedFind("shops", "id", 1).getAsJsonArray("washTypes").remove(1);
        ShopInfoActivity info = openShop1();
        Backend.await(() -> info.findViewById(R.id.shop_info_tv_pay_reduce).getVisibility() == View.VISIBLE);
        assertEquals("会员价¥25.0", text(info, R.id.wash_tv_price_small_vip));
        assertEquals(View.GONE, info.findViewById(R.id.shop_info_rl_wash_big).getVisibility());

        click(info, R.id.shop_info_rl_pay);
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(WashPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("washType"));
        // 20.0 is the 会员价 of 25.0 less the 首单立减 of 5 shown on the screen.
        assertEquals("20.0", pay.getStringExtra("payMoney"));
    }

    @Test
    @Config(qualifiers = "de")
    public void aShopOpenedFromAnOrderGetsItsDistanceWhereCommasMarkDecimals() {
        // No CurrentMa or shop extras are given here, so the distance cannot come from the
        // caller's map model.
        ShopInfoActivity info = open(ShopInfoActivity.class, intent(ShopInfoActivity.class, "busId", "1", "orderType", "41"));
        // Waiting on the shop name makes sure the shop data has loaded before the address row is
        // tapped.
        Backend.await(() -> "快手洗车望京店".equals(text(info, R.id.shop_info_tv_shop_name)));
        click(info, R.id.shop_info_rl_addres);
        ShopMapModel shop = (ShopMapModel) shadowOf(info).getNextStartedActivity().getSerializableExtra("shop");
        // A delta of 0 demands exactly 11.14, even though the de qualifier makes the locale write
        // decimals with a comma.
        assertEquals(11.14, shop.distance, 0);
    }
}
