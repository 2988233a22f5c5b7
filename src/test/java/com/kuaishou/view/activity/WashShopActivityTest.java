package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WashShopActivityTest {

    private StubServer server;
    private WashShopActivity shops;
    private ListView list;

    @Before
    public void open() {
        server = StubServer.startAsProxy();
        Backend.logIn(server, "13912345678");
        // Home's 到店洗车 (ServiceTypeClickListener) opens the list with no extras.
        shops = Robolectric.buildActivity(WashShopActivity.class).setup().get();
        list = ((PullToRefreshListView) shops.findViewById(R.id.obpro_prl_shop)).getRefreshableView();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.address");
    }

    private String shopAt(int row) {
        return ((ShopMapModel) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).busName;
    }

    @Test
    public void listsTheVipWashShopsNearestFirstAndOpensTheTappedOne() {
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("为您推荐2家商户", ((TextView) shops.findViewById(R.id.obpro_tv_recommend_shop)).getText().toString());
        assertEquals("快手洗车国贸店", shopAt(0));
        assertEquals("快手洗车望京店", shopAt(1));
        TextView distance = list.getAdapter().getView(1, null, list).findViewById(R.id.wash_tv_shop_distance);
        assertEquals("距离4.91km", distance.getText().toString());
        assertEquals("当前位置：北京市", ((TextView) shops.findViewById(R.id.wash_tv_location)).getText().toString());

        list.performItemClick(list, 2, 0);
        Intent info = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("busId"));
        assertEquals("41", info.getStringExtra("orderType"));
        assertEquals("1", info.getStringExtra("isVip"));
        assertEquals("25.0", info.getStringExtra("washPrice"));
    }

    @Test
    public void sortingByRatingAsksTheServerAgainAndPullingKeepsTheSort() {
        Backend.await(() -> list.getAdapter() != null);
        shops.findViewById(R.id.obpro_tv_recommend_sort).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.obpro_tv_evaluate).performClick();
        Backend.await(() -> "快手洗车望京店".equals(shopAt(0)));
        assertEquals("好评优先", ((TextView) shops.findViewById(R.id.obpro_tv_recommend_sort)).getText().toString());

        PullToRefreshListView refresh = shops.findViewById(R.id.obpro_prl_shop);
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals("快手洗车望京店", shopAt(0));
    }

    @Test
    public void locatingAgainListsTheShopsNearestToTheNewPosition() {
        Backend.await(() -> list.getAdapter() != null);
        System.setProperty("baidu.location.lat", "39.99");
        System.setProperty("baidu.location.lng", "116.47");
        System.setProperty("baidu.location.address", "北京市朝阳区望京");
        shops.findViewById(R.id.wash_iv_refresh).performClick();
        Backend.await(() -> "快手洗车望京店".equals(shopAt(0)));
        assertEquals("当前位置：北京市朝阳区望京", ((TextView) shops.findViewById(R.id.wash_tv_location)).getText().toString());
    }
}
