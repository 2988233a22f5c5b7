/*
 * Stand-in for the Baidu search SDK: geocoding, which is Baidu's servers. It answers from the
 * stand-in world's place list (search.core.Places):
 * - reverseGeoCode answers with the queried position, and the city, street and address of the
 *   place nearest to it;
 * - geocode answers with the position of the place of that name in the city, or
 *   RESULT_NOT_FOUND when there is none.
 * Answers are posted to the main looper, as a server answers later; none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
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
        // Matches only a whole place name, so a city-district-street address like the one
        // Place.address() builds is not found, whereas Baidu's geocoding resolves addresses.
        Places.Place place = Places.named(option.city, option.address);
        final GeoCodeResult result = new GeoCodeResult(place == null ? null : place.location);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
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
        // Never reports RESULT_NOT_FOUND: any position, however far from every listed place, gets
        // the nearest place's address, where Baidu describes the point itself.
        Places.Place place = Places.nearest(option.location);
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.city = place.city;
        component.street = place.street;
        final ReverseGeoCodeResult result =
                new ReverseGeoCodeResult(option.location, place.address(), component);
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
