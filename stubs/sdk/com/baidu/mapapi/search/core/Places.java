/*
 * Stand-in for Baidu's search servers: the small world of places that GeoCoder and
 * SuggestionSearch answer from (not a Baidu class). Positions are in the one coordinate system
 * of the stand-in world.
 */
package com.baidu.mapapi.search.core;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {

    public static final class Place {

        public final String name;
        public final String city;
        public final String district;
        public final String street;
        public final LatLng location;

        Place(String name, String city, String district, String street, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.street = street;
            this.location = new LatLng(lat, lng);
        }

        /** The postal form: city, district and street. */
        public String address() {
            return city + district + street;
        }
    }

    public static final List<Place> ALL = Arrays.asList(
            new Place("天安门", "北京市", "东城区", "东长安街", 39.915, 116.404),
            new Place("北京饭店", "北京市", "东城区", "东长安街", 39.913, 116.411),
            new Place("王府井", "北京市", "东城区", "王府井大街", 39.914, 116.417),
            new Place("北京站", "北京市", "东城区", "毛家湾胡同", 39.905, 116.427),
            new Place("三里屯", "北京市", "朝阳区", "三里屯路", 39.937, 116.455),
            new Place("望京SOHO", "北京市", "朝阳区", "阜通东大街", 39.996, 116.481),
            new Place("中关村", "北京市", "海淀区", "中关村大街", 39.983, 116.316),
            new Place("人民广场", "上海市", "黄浦区", "人民大道", 31.232, 121.475),
            new Place("陆家嘴", "上海市", "浦东新区", "陆家嘴环路", 31.245, 121.506),
            new Place("广州塔", "广州市", "海珠区", "阅江西路", 23.106, 113.325));

    private Places() {
    }

    /** The place nearest to the point. */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : ALL) {
            double dLat = place.location.latitude - point.latitude;
            double dLng = place.location.longitude - point.longitude;
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = place;
            }
        }
        return best;
    }

    /** The place of that name in the city (any city when none is given), or null. */
    public static Place named(String city, String name) {
        for (Place place : ALL) {
            if (inCity(place, city) && place.name.equals(name)) {
                return place;
            }
        }
        return null;
    }

    /** The places in the city whose name holds the keyword, or whose street the keyword holds. */
    public static List<Place> matching(String city, String keyword) {
        List<Place> list = new ArrayList<Place>();
        for (Place place : ALL) {
            if (!TextUtils.isEmpty(keyword) && inCity(place, city)
                    && (place.name.contains(keyword) || keyword.contains(place.street))) {
                list.add(place);
            }
        }
        return list;
    }

    private static boolean inCity(Place place, String city) {
        return TextUtils.isEmpty(city) || place.city.equals(city);
    }
}
