/*
 * Opens ObProActivity by intent with a map position and checks the shop list around it. The test
 * covers the certified tab first, then the other tab, a pull refresh, the end of paging, and
 * opening a shop's detail together with the default car. Before each test a stub server starts, a
 * user logs in and useCar gives that user a default car, whose id the detail intent later carries;
 * the second test removes that car again.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.names;
import static com.kuaishou.view.activity.FixShopActivityTest.next;
import static com.kuaishou.view.activity.FixShopActivityTest.swipeUp;
import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static com.kuaishou.view.activity.ShopDetailActivityTest.useCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nothing opens ObProActivity; it is opened by its intent with the position its code reads. */
@RunWith(RobolectricTestRunner.class)
public class ObProActivityTest {

    private StubServer server;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        // The car id given here is the carId that the shop-detail intent is expected to carry.
        useCar(server, user, 10000101, "12000");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void certifiedAndOtherShopsNearThePositionRefreshAndOpenTheirDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObProActivity.class);
        intent.putExtra("mapLatLong", new MapLatLong(39.99, 116.47, 16)); // by Wangjing
        ObProActivity obPro = Robolectric.buildActivity(ObProActivity.class, intent).setup().get();
        PullToRefreshListView refresh = obPro.findViewById(R.id.obpro_prl_shop);
        ListView list = refresh.getRefreshableView();
        // The list showing exactly the certified shop proves that the first load finished on the
        // certified tab.
        Backend.await(() -> "快手汽车服务中关村店".equals(names(list))); // the certified shops
        assertTrue(obPro.findViewById(R.id.obpro_tv_regular_shop).isSelected());
        assertEquals("为您推荐1家商户", text(obPro, R.id.obpro_tv_recommend_shop));
        assertEquals("筛选", text(obPro, R.id.obpro_tv_recommend_sort));

        obPro.findViewById(R.id.obpro_tv_unregular_shop).performClick();
        Backend.await(() -> "快手洗车望京店,快手汽车服务中关村店".equals(names(list)));
        assertTrue(obPro.findViewById(R.id.obpro_tv_unregular_shop).isSelected());

        // A pull asks again for the same kind of shop.
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals("快手洗车望京店,快手汽车服务中关村店", names(list));
        // Swiping past the last row asks for more shops; since there are no more, the toast says
        // the end was reached.
        swipeUp(list);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // Positions count the list header at 0, so position 1 is the first shop and position 2 is
        // the second shop, the one checked below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = next(obPro);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("快手汽车服务中关村店", ((ShopMapModel) detail.getSerializableExtra("shopModel")).busName);
        assertEquals("10000101", detail.getStringExtra("carId"));

        obPro.findViewById(R.id.title_iv_back).performClick();
        assertTrue(obPro.isFinishing());
    }

    @Test
    public void aShopTappedWithoutADefaultCarAsksForOne() {
        // Overwrites the my_car value that useCar stored during setup, so no default car is on
        // record for the tap.
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "my_car", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObProActivity.class);
        intent.putExtra("mapLatLong", new MapLatLong(39.99, 116.47, 16));
        ObProActivity obPro = Robolectric.buildActivity(ObProActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) obPro.findViewById(R.id.obpro_prl_shop)).getRefreshableView();
        Backend.await(() -> "快手汽车服务中关村店".equals(names(list)));

        ShadowToast.reset(); // the screen opened with the same hint
        // Position 1 is the only shop, after the header at 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("请先设置您的爱车", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(obPro).getNextStartedActivity());
    }
}
