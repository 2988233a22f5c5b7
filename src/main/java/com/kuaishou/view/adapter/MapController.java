/*
 * Wraps a Baidu MapView for the shop map. It draws the current-location marker and shop markers
 * through two overlay managers, swaps marker icons for selection and frames the camera around
 * shops and the user. It also forwards reverse-geocoding results to a GeoCodeListener and offers
 * static helpers for distance and navigation. Bounds live in four min/max fields where 0 means
 * unset: resetBounds clears them, addShopMarkers widens them per shop, and fitBounds adds the
 * location stored earlier by showCurrentLocation and moves the camera.
 */
package com.kuaishou.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.kuaishou.callback.GeoCodeListener;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.ShopMapModel;
import com.kuaishou.overlay.MapOverlayManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 定位工具类
 */
public class MapController implements OnGetGeoCoderResultListener {

    private BaiduMap baiduMap;
    /**
     * 当前位置图标
     */
    private static BitmapDescriptor locationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.gps_location);
    private OverlayOptions locationOverlay;


    /**
     * 标注图标
     */
    private static BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    /**
     * 标注被选中图标
     */
    private static BitmapDescriptor markerSelectedIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_selected);
    /**
     * 地图overlay管理
     */
    private MapOverlayManager locationOverlayManager;
    private MapOverlayManager markerOverlayManager;
    private UiSettings uiSettings;

    /**
     * 当前定位经纬度
     */
    private LatLng currentLatLng;

    // 定义地理编码检索实例
    private GeoCoder geoCoder = null;

    /**
     * Shop bounds in Baidu coordinates. A 0 in any field is read as unset, so the next coordinate
     * always replaces it.
     */
    private double maxLat;
    private double minLat;
    private double maxLng;
    private double minLng;

    /**
     * Receives forwarded geocoding results; while it is null, results are dropped.
     */
    private GeoCodeListener resultHandler;

    /**
     * 地理编码结果的接收者
     */
    public void setGeoCodeListener(GeoCodeListener listener) {
        resultHandler = listener;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (resultHandler != null) {
            resultHandler.onGetGeoCodeResult(result);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (resultHandler != null) {
            resultHandler.onGetReverseGeoCodeResult(result);
        }
    }


    /**
     * Converts the metre distance from DistanceUtil to kilometres rounded to two decimals by
     * formatting and reparsing. For example, 2345.6 m gives 2.3456, which is formatted as "2.35"
     * and parsed back to 2.35. Distances under a kilometre are formatted without a leading zero,
     * such as ".50", which still parses to 0.5.
     */
    public static double distanceKm(LatLng firstPointLatLng, LatLng secondPointLatLng) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)); // 下面按 Double 解析，须用 . 作小数点
        // 计算两点之间的距离，返回单位为米m
        double distance = DistanceUtil.getDistance(firstPointLatLng, secondPointLatLng);
        String dfDistance = df.format(distance / 1000);
        return Double.valueOf(dfDistance);
    }

    /**
     * Both overlay managers draw onto the same BaiduMap taken from the view.
     */
    public MapController(Context context, MapView mapView, MapLatLong location) {
        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        locationOverlayManager = new MapOverlayManager(baiduMap);
        markerOverlayManager = new MapOverlayManager(baiduMap);
    }

    /**
     * 打开导航
     *
     * @param context             Context
     * @param startLatLng         起点经纬度
     * @param destinationLat      终点经纬度
     */
    public static void openNavigation(Activity context, MapLatLong destinationLat, MapLatLong startLatLng) {

        // The destination is the first parameter and the start the second; both are converted to
        // Baidu coordinates before the route request is built.
        LatLng startBdLat = startLatLng.coordinateToBaidu();
        LatLng destinationBdLat = destinationLat.coordinateToBaidu();

        NaviPara naviPara = new NaviPara();
        naviPara.startPoint = startBdLat;
        naviPara.startName = "";
        naviPara.endPoint = destinationBdLat;
        naviPara.endName = "";
        try {
            BaiduMapNavigation.openBaiduMapNavi(naviPara, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            // Reached when the Baidu Map app is missing or cannot navigate. The dialog offers to
            // install it, with confirm handled by NavigationDialogListener and cancel by
            // DismissListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("");
            builder.setPositiveButton(R.string.affirm, new NavigationDialogListener(context));
            builder.setNegativeButton(R.string.cancel, new DismissListener());
            builder.create().show();
        }
    }

    /**
     * Parses zoom as a float level and animates to it; text that is not a number is ignored and
     * the map does not move.
     */
    private void setZoomLevel(String zoom) {
        try {
            float level = Float.parseFloat(zoom);
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level);
            baiduMap.animateMapStatus(update);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Adds one draggable shop marker and stores the shop in the marker's extra info under "marker"
     * so that a marker click can recover it. Unlike addShopMarkers, this method leaves the bounds
     * unchanged.
     */
    public Marker addShopMarker(ShopMapModel shopMapModel) {

        MapLatLong mapLatLong = new MapLatLong(shopMapModel.lat, shopMapModel.lon, 16);
        LatLng baiduLatLong = mapLatLong.coordinateToBaidu();
        MarkerOptions otMarker = new MarkerOptions().position(baiduLatLong)
                .icon(markerIcon).zIndex(9).draggable(true);

        Marker overlay = (Marker) markerOverlayManager.addOverlay(otMarker);
        Bundle extraInfo = new Bundle();

        extraInfo.putSerializable("marker", shopMapModel);
        overlay.setExtraInfo(extraInfo);

        return overlay;
    }

    /**
     * Clears everything drawn on the map, including the location marker; the bounds fields and
     * currentLatLng keep their values.
     */
    public void clearMap() {
        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    public void removeZoomControls(MapView mapView) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                mapView.removeView(child);
            }
        }
    }

    /**
     * Switches between two shared icons, so the selection state exists only as the icon the marker
     * shows.
     */
    public void setMarkerSelected(Marker marker, boolean selected) {
        if (selected) {
            marker.setIcon(markerSelectedIcon);
        } else {
            marker.setIcon(markerIcon);
        }
    }


    /**
     * 反地理编码
     *
     * @param mapLatLong
     */
    public void reverseGeocode(MapLatLong mapLatLong) {
        // The GeoCoder is created on first use and reports to this controller, which passes
        // results on through onGetReverseGeoCodeResult.
        LatLng latLng = mapLatLong.coordinateToBaidu();
        if (geoCoder == null) {
            this.geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    /**
     * 显示当前位置
     */
    public void showCurrentLocation(MapLatLong currentLoc, boolean animate, boolean removeOther, boolean setLevel) {
        // Does nothing without a location. Otherwise it draws the location marker through
        // locationOverlayManager and stores the position for fitBounds.
        if (currentLoc == null || locationOverlayManager == null) {
            return;
        }
        currentLatLng = currentLoc.coordinateToBaidu();
        locationOverlay = new MarkerOptions().icon(locationIcon).position(currentLatLng)
                .zIndex(12).title("Current Location")
                .perspective(false).visible(true).anchor(0.5F, 0.5F);

        locationOverlayManager.addOverlay(locationOverlay);
        if (animate) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
        }
        if (setLevel) {
            setZoomLevel("");

        }

    }

    public void addShopMarkers(List<ShopMapModel> shopMapModelList, boolean updateBound) {
        // Bounds restart from unset on every call, even when updateBound is false or the list is
        // empty.
        resetBounds();
        if (shopMapModelList != null && shopMapModelList.size() > 0) {
            for (ShopMapModel shopMapModel : shopMapModelList) {

                MapLatLong mapLatLong = new MapLatLong(shopMapModel.lat, shopMapModel.lon, 19);
                LatLng baiduLatLong = mapLatLong.coordinateToBaidu();
                MarkerOptions otMarker = new MarkerOptions().position(baiduLatLong)
                        .icon(markerIcon).zIndex(9).draggable(true);

                Marker overlay = (Marker) markerOverlayManager.addOverlay(otMarker);
                Bundle extraInfo = new Bundle();

                extraInfo.putSerializable("marker", shopMapModel);
                overlay.setExtraInfo(extraInfo);

                // For example, shops at latitudes 39.9 and 40.1 leave minLat at 39.9 and maxLat at
                // 40.1; longitude works the same way.
                if (updateBound) {
                    if (minLat == 0 || minLat > baiduLatLong.latitude) {
                        minLat = baiduLatLong.latitude;
                    }
                    if (minLng == 0 || minLng > baiduLatLong.longitude) {
                        minLng = baiduLatLong.longitude;
                    }
                    if (maxLat == 0 || maxLat < baiduLatLong.latitude) {
                        maxLat = baiduLatLong.latitude;
                    }
                    if (maxLng == 0 || maxLng < baiduLatLong.longitude) {
                        maxLng = baiduLatLong.longitude;
                    }
                }
            }

            // updateBound also serves as the animation flag, so with false the camera does not
            // move; a null or empty list skips this call.
            fitBounds(updateBound);
        }

    }

    /**
     * Turns the tilt (overlook) gesture on or off, fetching UiSettings again if the field is null.
     */
    public void setOverlookingEnabled(boolean enabled) {
        if (uiSettings == null) {
            uiSettings = baiduMap.getUiSettings();
        }
        uiSettings.setOverlookingGesturesEnabled(enabled);
    }

    public void resetBounds() {
        minLat = 0;
        maxLat = 0;
        maxLng = 0;
        minLng = 0;
    }

    /**
     * Widens the bounds with the stored current location even when animated is false, but moves
     * the camera only when animated is true.
     */
    public void fitBounds(boolean animated) {

        if (currentLatLng != null) {
            if (minLat == 0 || minLat > currentLatLng.latitude) {
                minLat = currentLatLng.latitude;
            }
            if (minLng == 0 || minLng > currentLatLng.longitude) {
                minLng = currentLatLng.longitude;
            }
            if (maxLat == 0 || maxLat < currentLatLng.latitude) {
                maxLat = currentLatLng.latitude;
            }
            if (maxLng == 0 || maxLng < currentLatLng.longitude) {
                maxLng = currentLatLng.longitude;
            }
        }

        if (animated) {

            // Equal min and max on either axis, such as a single shop with no current location,
            // cannot form a box, so the else branch centres on that point at the map's maximum
            // zoom.
            if (maxLat != minLat && maxLng != minLng) {
                LatLng southwest = new LatLng(minLat, minLng);
                LatLng northeast = new LatLng(maxLat, maxLng);
                LatLngBounds bounds = new LatLngBounds.Builder().include(
                        southwest).include(northeast).build();

                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            } else {
                LatLng ll = new LatLng(minLat, minLng);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, baiduMap.getMaxZoomLevel()));
            }
        }
    }


}
