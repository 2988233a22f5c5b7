/*
 * Checks the shop map screen, opened through ShopWashBase's open and intent with either a map_type
 * or a passed shop. Shops are recognised as map markers carrying extra info, so openMap waits for
 * their count, tap clicks a shop by name, and chooseMap picks a navigation app once the locating
 * dialog has given way to the chooser. Tests cover filtering and tapping shops, the info window, a
 * marker from a passed shop, a MapController's reverse geocode and unfitted markers, and
 * navigation handed to Baidu or AMap.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.kuaishou.Backend;
import com.kuaishou.callback.GeoCodeListener;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.util.CarCache;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.MapController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MapShopActivityTest extends ShopWashBase {

    private MapShopActivity map;

    /** Opens the map as its callers do: WashShopActivity sends map_type 2, FixShopActivity 1. */
    private void openMap(int mapType, int shops) {
        // Waiting for the marker count ensures the shops answer has been drawn.
        map = open(MapShopActivity.class, intent(MapShopActivity.class, "map_type", mapType));
        Backend.await(() -> shopMarkers().size() == shops);
    }

    private BaiduMap baiduMap() {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Only markers carrying extra info are shops; other overlays on the map are left out.
     */
    private List<Marker> shopMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : baiduMap().getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private void tap(String busName) {
        for (Marker marker : shopMarkers()) {
            // A shop marker keeps its ShopMapModel under marker; every marker with that name is
            // clicked.
            if (((ShopMapModel) marker.getExtraInfo().getSerializable("marker")).busName.equals(busName)) {
                baiduMap().performMarkerClick(marker);
            }
        }
    }

    private Intent clickAndNext(int id) {
        map.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void washMapMarksTheShopsFiltersTheVipOnesAndOpensATappedShop() {
        openMap(2, 3);
        // op_tv_one narrows the three shops to two; op_tv_two shows all three again.
        click(map, R.id.op_tv_one);
        Backend.await(() -> shopMarkers().size() == 2);
        click(map, R.id.op_tv_two);
        Backend.await(() -> shopMarkers().size() == 3);

        tap("快手洗车国贸店");
        assertEquals("距您4.91km 北京市朝阳区建国门外大街1号", text(map, R.id.wash_tv_location_distance));
        // The first shop's pay intent carries its price as 22.0; the second shop hides the pay
        // button, and its detail intent carries busId 2, after which the op bar is gone.
        assertEquals("22.0", clickAndNext(R.id.wash_tv_pay).getStringExtra("washPrice"));
        tap("快手汽车服务中关村店");
        assertEquals(View.GONE, map.findViewById(R.id.wash_tv_pay).getVisibility());
        Intent info = clickAndNext(R.id.wash_tv_detail);
        assertEquals("2", info.getStringExtra("busId"));
        assertEquals(View.GONE, map.findViewById(R.id.wash_ll_op).getVisibility());
    }

    @Test
    public void maintenanceMapShowsATappedShopInItsInfoWindow() {
        MyCarModel car = new MyCarModel();
        car.setCarId(10000101);
        // A car saved under key 1, named by the my_car pref, lets the shop detail carry its carId.
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "my_car", "1");
        CarCache.getInstance(RuntimeEnvironment.getApplication()).put("1", car);
        openMap(1, 2);

        tap("快手洗车望京店");
        View window = baiduMap().getInfoWindow().getView();
        assertEquals("快手洗车望京店", ((TextView) window.findViewById(R.id.marker_tv_shop_name)).getText().toString());
        // Clicking the info window opens the shop detail with the saved car's id.
        baiduMap().getInfoWindow().performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10000101", detail.getStringExtra("carId"));
    }

    @Test
    public void aPassedShopIsMarkedByItsType() {
        ShopMapModel shop = new ShopMapModel();
        shop.busName = "快手洗车望京店";
        shop.lat = 39.996;
        shop.lon = 116.481;
        shop.shopType = "39";
        map = open(MapShopActivity.class, intent(MapShopActivity.class, "shop", shop));
        // A shop passed in the intent is marked at once, with no wait for a fetch; shopType 39
        // sets the op button's label.
        assertEquals(1, shopMarkers().size());
        assertEquals("预约快修店", text(map, R.id.op_tv_one));

        shop.shopType = null; // a shop whose detail did not load
        map = open(MapShopActivity.class, intent(MapShopActivity.class, "shop", shop));
        assertEquals("常用地址", text(map, R.id.title_tv_name));
    }

    @Test
    public void controllerHandsBackAnAddressAndKeepsTheViewForUnfittedMarkers() {
        openMap(2, 3);
        // A second controller over the same MapView; its listener collects reverse-geocode
        // addresses.
        MapController controller = new MapController(map, (MapView) map.findViewById(R.id.bmapView), null);
        List<String> addresses = new ArrayList<>();
        controller.setGeoCodeListener(new GeoCodeListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                addresses.add(result.getAddress());
            }
        });
        controller.reverseGeocode(new MapLatLong(39.996, 116.481, 16));
        Backend.await(() -> addresses.size() == 1);
        assertEquals("北京市朝阳区阜通东大街", addresses.get(0));

        // The status after the opening fit; adding the shops again with false leaves target and
        // zoom exactly as they were.
        MapStatus fitted = baiduMap().getMapStatus();
        controller.addShopMarkers(map.shopList, false);
        assertEquals(fitted.target.latitude, baiduMap().getMapStatus().target.latitude, 0);
        assertEquals(fitted.zoom, baiduMap().getMapStatus().zoom, 0);
    }

    @Test
    public void navigationHandsTheRouteToBaiduMapsOrToAMap() {
        // GPS is turned on so the position wait before the chooser can end.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openMap(2, 3);
        tap("快手洗车望京店");
        chooseMap(0);
        // Choice 0 hands Baidu navigation a trip ending at the shop's coordinates.
        NaviPara trip = BaiduMapNavigation.getLastTrip();
        assertEquals(39.996, trip.endPoint.latitude, 1e-9);
        assertEquals(116.481, trip.endPoint.longitude, 1e-9);

        tap("快手洗车望京店");
        chooseMap(1);
        // Choice 1 opens GDGuidActivity, which starts AMap navigation to the shop.
        Intent guide = shadowOf(map).getNextStartedActivity();
        assertEquals(GDGuidActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<GDGuidActivity> guidance = Robolectric.buildActivity(GDGuidActivity.class, guide).setup();
        AMapNavi navi = AMapNavi.getInstance(map);
        assertEquals(39.996, navi.getRouteEnd().get(0).getLatitude(), 1e-9);
        assertEquals(116.481, navi.getRouteEnd().get(0).getLongitude(), 1e-9);
        assertTrue(navi.isNavigating());
        guidance.pause().resume(); // the screen locks and unlocks on the way
        // Navigation is still running after pause and resume.
        assertTrue(navi.isNavigating());
    }

    /** Taps 导航, waits for the position and picks a map in the chooser ("百度地图", "高德地图"). */
    private void chooseMap(int position) {
        click(map, R.id.wash_tv_pilot);
        // The dialog shown while locating is kept so the wait can tell when a new one, the
        // chooser, replaces it.
        Dialog locating = ShadowDialog.getLatestDialog();
        Backend.await(() -> ShadowDialog.getLatestDialog() != locating);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView items = chooser.findViewById(R.id.lstv_button_dialog);
        items.performItemClick(items.getChildAt(position), position, position);
        // Picking an item closes the chooser.
        assertFalse(chooser.isShowing());
    }
}
