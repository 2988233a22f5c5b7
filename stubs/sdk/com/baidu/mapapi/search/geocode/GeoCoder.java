/*
 * Stand-in for the Baidu search SDK: geocoding, which is Baidu's servers. The stand-in world
 * has one place, the one the baidu.location.* system properties describe (see BDLocation):
 * - reverseGeoCode answers with the queried position, and that place's city and address
 *   (street empty);
 * - geocode answers with that place's position, or RESULT_NOT_FOUND for an empty address.
 * Answers are posted to the main looper, as a server answers later; none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        if (TextUtils.isEmpty(option.address)) {
            result = new GeoCodeResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            BDLocation place = new BDLocation();
            result = new GeoCodeResult(new LatLng(place.getLatitude(), place.getLongitude()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        BDLocation place = new BDLocation();
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.city = place.getCity();
        component.street = "";
        final ReverseGeoCodeResult result =
                new ReverseGeoCodeResult(option.location, place.getAddrStr(), component);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
