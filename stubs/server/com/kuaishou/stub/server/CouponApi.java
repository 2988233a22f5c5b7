// Stand-in for the app's backend (stubs/server): the user's coupons and the coupon activities.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Calls of MyCouponActivity (getCouponsList) and MyCouponActionActivity (getCouponsActivityInfo). */
final class CouponApi {

    private CouponApi() {
    }

    static void register(StubServer server, Store store) {
        // MyCouponModel list of the user's coupons; couType and couRange, when sent, filter.
        server.route("/customer/coupons/getCouponsList.htm", p -> {
            Store.User user = store.auth(p);
            List<JsonObject> list = new ArrayList<>();
            for (Store.Coupon c : store.couponsOf(user.id)) {
                if (matches(p.get("couType"), c.couType) && matches(p.get("couRange"), c.couRange)) {
                    list.add(usable(StubServer.GSON.toJsonTree(c).getAsJsonObject(), c.used == 0));
                }
            }
            return list;
        });

        // MyCouponModel list of the seed's coupon activities (title, content, share page url).
        server.route("/common/getCouponsActivityInfo.htm", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.seed("couponActivities")) {
                if (matches(p.get("couType"), Store.text(a, "couType"))
                        && matches(p.get("couRange"), Store.text(a, "couRange"))) {
                    list.add(usable(a.deepCopy(), true));
                }
            }
            return list;
        });
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(value);
    }

    /**
     * MyCouponAdapter shows a coupon with used 1 as one to use or share, and stamps any other as
     * used or expired: used is 1 while the coupon is unused and its overTime not past.
     */
    private static JsonObject usable(JsonObject coupon, boolean unused) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        coupon.addProperty("used", unused && coupon.get("overTime").getAsString().compareTo(today) >= 0 ? 1 : 0);
        return coupon;
    }
}
