/*
 * Robolectric tests of the list of shops to wash at, opened as the home screen opens it, with no
 * extras. openList waits for the first answer and clearPosition removes the location properties a
 * test may set. Rows are read through the inner list's adapter, with its header rows skipped, to
 * check the order of shops under each sort, the distance text, the extras of the shop opened, and
 * new requests after sorting, pulling down and relocating.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WashShopActivityTest extends ShopWashBase {

    private WashShopActivity shops;
    /**
     * This is the inner list of the pull-to-refresh view; its adapter counts the header rows,
     * which shopAt skips.
     */
    private ListView list;

    @Before
    public void openList() {
        // Home's 到店洗车 (ServiceTypeClickListener) opens the list with no extras.
        shops = open(WashShopActivity.class, null);
        list = ((PullToRefreshListView) shops.findViewById(R.id.obpro_prl_shop)).getRefreshableView();
        // Rows can only be read once the adapter is set by the first answer.
        Backend.await(() -> list.getAdapter() != null);
    }

    @After
    public void clearPosition() {
        // The location shown and used for the list follows these properties, so they are cleared
        // to keep one test's position out of the next.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.address");
    }

    private String shopAt(int row) {
        // Row 0 is the first shop after the header rows, not adapter position 0.
        return ((ShopMapModel) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).busName;
    }

    @Test
    public void listsTheVipWashShopsNearestFirstAndOpensTheTappedOne() {
        // From the default position 国贸 is nearer, so under the distance sort it comes first.
        assertEquals("为您推荐2家商户", text(shops, R.id.obpro_tv_recommend_shop));
        assertEquals("快手洗车国贸店", shopAt(0));
        assertEquals("快手洗车望京店", shopAt(1));
        // getView here and performItemClick below take raw adapter positions, which include the
        // header rows, unlike shopAt.
        TextView distance = list.getAdapter().getView(1, null, list).findViewById(R.id.wash_tv_shop_distance);
        assertEquals("距离4.91km", distance.getText().toString());

        // The tapped shop opens its info screen with its id, order type 41 and wash price as
        // string extras.
        list.performItemClick(list, 2, 0);
        Intent info = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("busId"));
        assertEquals("41", info.getStringExtra("orderType"));
        assertEquals("25.0", info.getStringExtra("washPrice"));
    }

    @Test
    public void sortingPullingAndLocatingAgainAskTheServerAgain() {
        click(shops, R.id.obpro_tv_recommend_sort);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.obpro_tv_evaluate).performClick();
        // Choosing the rating sort asks the server again, and the answer puts 望京 first.
        Backend.await(() -> "快手洗车望京店".equals(shopAt(0)));
        assertEquals("好评优先", text(shops, R.id.obpro_tv_recommend_sort));
        PullToRefreshListView refresh = shops.findViewById(R.id.obpro_prl_shop);
        // Pulling down keeps the chosen sort: the refreshed list still starts with 望京.
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals("快手洗车望京店", shopAt(0));

        // Nearest first again, from a new position: 国贸 is then farther than 望京.
        click(shops, R.id.obpro_tv_recommend_sort);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.obpro_tv_distance).performClick();
        // A position near 望京. With the distance sort chosen again, relocating reorders the shops
        // by the new distances.
        System.setProperty("baidu.location.lat", "39.99");
        System.setProperty("baidu.location.lng", "116.47");
        System.setProperty("baidu.location.address", "北京市朝阳区望京");
        click(shops, R.id.wash_iv_refresh);
        // The location line is checked first, then the list, because the reorder follows the new
        // position.
        Backend.await(() -> "当前位置：北京市朝阳区望京".equals(text(shops, R.id.wash_tv_location)));
        Backend.await(() -> "快手洗车望京店".equals(shopAt(0)) && "快手洗车国贸店".equals(shopAt(1)));
    }
}
