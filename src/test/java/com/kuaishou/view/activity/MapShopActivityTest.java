package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapShopActivityTest {

    private StubServer server;
    private Store.User user;
    private MapShopActivity map;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the map as its caller does: WashShopActivity sends map_type 2, FixShopActivity 1. */
    private void open(int mapType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapShopActivity.class);
        intent.putExtra("map_type", mapType);
        map = Robolectric.buildActivity(MapShopActivity.class, intent).setup().get();
    }

    private BaiduMap baiduMap() {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    private List<Marker> shopMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : baiduMap().getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private Marker markerOf(String busName) {
        for (Marker marker : shopMarkers()) {
            if (((ShopMapModel) marker.getExtraInfo().getSerializable("marker")).busName.equals(busName)) {
                return marker;
            }
        }
        throw new AssertionError("no marker for " + busName);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void washMapMarksTheShopsFiltersTheVipOnesAndOpensATappedShop() {
        open(2);
        Backend.await(() -> shopMarkers().size() == 3);
        assertEquals("会员商家", text(R.id.op_tv_one));
        assertEquals("全部", text(R.id.op_tv_two));

        map.findViewById(R.id.op_tv_one).performClick();
        Backend.await(() -> shopMarkers().size() == 2);
        map.findViewById(R.id.op_tv_two).performClick();
        Backend.await(() -> shopMarkers().size() == 3);

        baiduMap().performMarkerClick(markerOf("快手洗车国贸店"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.wash_ll_op).getVisibility());
        assertEquals("快手洗车国贸店", text(R.id.wash_tv_shopname));
        assertEquals("距您4.91km 北京市朝阳区建国门外大街1号", text(R.id.wash_tv_location_distance));
        assertEquals(View.VISIBLE, map.findViewById(R.id.wash_tv_pay).getVisibility());
        map.findViewById(R.id.wash_tv_pay).performClick();
        Intent wash = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), wash.getComponent().getClassName());
        assertEquals("22.0", wash.getStringExtra("washPrice"));
        baiduMap().performMarkerClick(markerOf("快手汽车服务中关村店"));
        assertEquals(View.GONE, map.findViewById(R.id.wash_tv_pay).getVisibility());

        map.findViewById(R.id.wash_tv_detail).performClick();
        Intent info = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("busId"));
        assertEquals("41", info.getStringExtra("orderType"));
        assertEquals(View.GONE, map.findViewById(R.id.wash_ll_op).getVisibility());
    }

    @Test
    public void maintenanceMapShowsATappedShopInItsInfoWindow() {
        Store.Car car = server.store().addCar(user.id, 111, "京A12345", 1);
        MyCarModel myCar = new MyCarModel();
        myCar.setId(car.id);
        myCar.setCarId(car.carId);
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "my_car", String.valueOf(car.id));
        CarCache.getInstance(RuntimeEnvironment.getApplication()).put(String.valueOf(car.id), myCar);
        open(1);
        Backend.await(() -> shopMarkers().size() == 2);

        baiduMap().performMarkerClick(markerOf("快手洗车望京店"));
        View window = baiduMap().getInfoWindow().getView();
        assertEquals("快手洗车望京店", ((TextView) window.findViewById(R.id.marker_tv_shop_name)).getText().toString());

        baiduMap().getInfoWindow().performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("111", detail.getStringExtra("carId"));
        assertEquals(null, baiduMap().getInfoWindow());
    }

    @Test
    public void navigationHandsTheRouteToBaiduMapsOrToAMap() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(2);
        Backend.await(() -> shopMarkers().size() == 3);
        baiduMap().performMarkerClick(markerOf("快手洗车望京店"));

        map.findViewById(R.id.wash_tv_pilot).performClick();
        chooseMap(0);
        assertEquals(39.996, BaiduMapNavigation.getLastTrip().endPoint.latitude, 1e-9);
        assertEquals(116.481, BaiduMapNavigation.getLastTrip().endPoint.longitude, 1e-9);
        assertEquals(39.915, BaiduMapNavigation.getLastTrip().startPoint.latitude, 1e-9);

        baiduMap().performMarkerClick(markerOf("快手洗车望京店"));
        map.findViewById(R.id.wash_tv_pilot).performClick();
        chooseMap(1);
        Intent guide = shadowOf(map).getNextStartedActivity();
        assertEquals(GDGuidActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(GDGuidActivity.class, guide).setup();
        AMapNavi navi = AMapNavi.getInstance(map);
        NaviLatLng end = navi.getRouteEnd().get(0);
        assertEquals(39.996, end.getLatitude(), 1e-9);
        assertEquals(116.481, end.getLongitude(), 1e-9);
        assertTrue(navi.isNavigating());
    }

    /** Waits for the located position and picks a map in the chooser ("百度地图", "高德地图"). */
    private void chooseMap(int position) {
        Dialog locating = ShadowDialog.getLatestDialog();
        Backend.await(() -> ShadowDialog.getLatestDialog() != locating);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView items = chooser.findViewById(R.id.lstv_button_dialog);
        items.performItemClick(items.getChildAt(position), position, position);
        assertTrue(!chooser.isShowing());
    }
}
