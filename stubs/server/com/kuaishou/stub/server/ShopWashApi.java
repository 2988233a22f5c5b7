// Stand-in for the app's backend (stubs/server): shops near a position, a shop's page, washing
// at a shop paid from the wash account, recharging that account, shop orders and their ratings.
package com.kuaishou.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of the shop-wash screens: getNearbyBusinessInfoList, getStoreMainBusinessinformation,
 * juageFirstOrder, getCommentList, getAccountSynthesize, getActivityPic, initAccountOrder,
 * washOrderStart, getOrderDetail, getOrderType, affirmPay, assessBusiness, assessEngineer.
 * Shop orders (types 40, 41) go 30/31 unpaid, 32 paid, 33..35 in service, 36 payment confirmed,
 * 75 rated, 37 cancelled; home orders (39, 42) end 8 rated, 7 cancelled.
 */
final class ShopWashApi {

    /** How far (km) a shop may be from the position sent and still count as near. */
    static final double NEARBY_KM = 50;

    private ShopWashApi() {
    }

    static void register(StubServer server, Store store) {
        Map<Integer, Integer> looks = new HashMap<>();

        // also used by issue 13. List of ShopMapModel within NEARBY_KM of lat/lon: busType (17
        // wash, 16 / 15 maintenance) one of the shop's busTypes, isVip "1" = VIP shops only,
        // isRoomService "1" = shops serving at home; orderStr "rank" = best rated first,
        // "washPrice" = cheapest first, else nearest first.
        server.route("/customer/homeMaintenance/getNearbyBusinessInfoList.htm", p -> {
            store.auth(p);
            double lat = number(p, "lat");
            double lon = number(p, "lon");
            String busType = p.getOrDefault("busType", "").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject shop : store.seed("shops")) {
                double km = Math.round(distanceKm(lat, lon, shop.get("lat").getAsDouble(),
                        shop.get("lon").getAsDouble()) * 100) / 100.0;
                boolean typeOk = busType.isEmpty()
                        || List.of(Store.text(shop, "busTypes").split(",")).contains(busType);
                boolean vipOk = !"1".equals(p.get("isVip")) || shop.get("isVip").getAsInt() == 1;
                boolean homeOk = !"1".equals(p.get("isRoomService"))
                        || shop.has("roomService") && shop.get("roomService").getAsInt() == 1;
                if (km <= NEARBY_KM && typeOk && vipOk && homeOk) {
                    list.add(map("id", shop.get("id").getAsInt(), "busName", Store.text(shop, "busName"),
                            "lon", shop.get("lon"), "lat", shop.get("lat"), "details", Store.text(shop, "details"),
                            "busType", Store.text(shop, "busType"), "lookNum", looks.getOrDefault(shop.get("id").getAsInt(), 0),
                            "rank", shop.get("rank"), "picUrl", Store.text(shop, "picUrl"), "distance", km,
                            "address", Store.text(shop, "address"), "backPic", Store.text(shop, "picUrl"),
                            "washPrice", shop.get("washPrice"), "ysWashPrice", shop.get("ysWashPrice"),
                            "orderCount", ordersToday(store, shop.get("id").getAsInt()),
                            "shopType", Store.text(shop, "shopType"), "isVip", shop.get("isVip").getAsInt()));
                }
            }
            String order = p.getOrDefault("orderStr", "");
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(s -> (Double) s.get("distance"));
            if (order.equals("rank")) {
                by = Comparator.comparingDouble(s -> -((JsonElement) s.get("rank")).getAsDouble());
            } else if (order.equals("washPrice")) {
                by = Comparator.comparingDouble(s -> ((JsonElement) s.get("washPrice")).getAsDouble());
            }
            list.sort(by);
            return list;
        });

        // ShopInfoModel: the shop (BusinessinformationListModel, rank in whole stars, with its
        // wash types and prices) in BusinessinformationList; each call counts as one look.
        server.route("/customer/storeMaintenance/getStoreMainBusinessinformation.htm", p -> {
            store.auth(p);
            JsonObject shop = shop(store, required(p, "busId"));
            int id = shop.get("id").getAsInt();
            looks.merge(id, 1, Integer::sum);
            Map<String, Object> info = map("id", id, "busName", Store.text(shop, "busName"),
                    "address", Store.text(shop, "address"), "lat", shop.get("lat"), "lon", shop.get("lon"),
                    "backPic", Store.text(shop, "picUrl"), "doBusinessTimeStr", Store.text(shop, "doBusinessTimeStr"),
                    "lookNum", looks.get(id), "tel", Store.text(shop, "tel"),
                    "rank", Math.round(shop.get("rank").getAsDouble()), "isVip", shop.get("isVip").getAsInt(),
                    "businessWashPriceVO", shop.has("washTypes") ? shop.get("washTypes") : new ArrayList<>());
            return map("BusinessinformationList", List.of(info), "businessDetails", new ArrayList<>());
        });

        // also used by issue 10. FirstServiceSubModel: FirstServiceSub is the first-order offer
        // of that orderType (seed "firstOrderOffers", state 1) while the user has no order of
        // that type that was not cancelled; left out otherwise.
        server.route("/wash/juageFirstOrder.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject offer = firstOrderOffer(store, user, required(p, "orderType"));
            return offer == null ? map() : map("FirstServiceSub", map("id", offer.get("id").getAsLong(),
                    "content", Store.text(offer, "content"), "state", 1, "subMoney", offer.get("subMoney")));
        });

        // also used by issues 12, 13. List of CommentModel: the ratings given to busId's orders,
        // newest first.
        server.route("/customer/storeMaintenance/getCommentList.htm", p -> {
            store.auth(p);
            int busId = shop(store, required(p, "busId")).get("id").getAsInt();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.busId == busId && o.rank > 0) {
                    Store.User customer = store.user(o.userId);
                    list.add(0, map("commentId", o.orderId, "content", o.content, "rank", o.rank,
                            "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.commentTime)),
                            "customeId", String.valueOf(o.userId), "customeName", customer.nickName,
                            "customePic", customer.pic, "commentTime", o.commentTime));
                }
            }
            return list;
        });

        // also used by issue 10. WashInfoModel: the user's balance, the recharge terms on offer
        // (seed "rechargeTerms", status 1) and the most a recharge gives (maxDouble).
        server.route("/account/getAccountSynthesize.htm", p -> {
            Store.User user = store.auth(p);
            List<JsonObject> terms = new ArrayList<>();
            double most = 0;
            for (JsonObject term : store.seed("rechargeTerms")) {
                if (term.get("status").getAsInt() == 1) {
                    terms.add(term);
                    most = Math.max(most, term.get("giveMoney").getAsDouble());
                }
            }
            return map("account", map("balance", user.balance), "accountRechangeTermsList", terms,
                    "maxDouble", most);
        });

        // also used by issue 10. List of LoopAdModel: the pictures of that type that are on.
        server.route("/common/getActivityPic.htm", p -> CommonApi.pictures(store, (int) number(p, "type")));

        // WashPayModel (id, money) of a new recharge of money yuan, with the user's unused
        // recharge coupon couponsId if sent (money must reach its meetMoney); paid through
        // Alipay / WeChat later.
        server.route("/account/initAccountOrder.htm", p -> {
            Store.User user = store.auth(p);
            double money = number(p, "money");
            if (money <= 0) {
                throw new Refused("充值金额不正确");
            }
            String couponsId = p.get("couponsId");
            if (couponsId != null && !couponsId.trim().isEmpty()) {
                Store.Coupon coupon = null;
                for (Store.Coupon c : store.couponsOf(user.id)) {
                    if (c.couponsId.equals(couponsId.trim()) && c.used == 0) {
                        coupon = c;
                    }
                }
                if (coupon == null || money < Double.parseDouble(coupon.meetMoney)) {
                    throw new Refused("优惠券不可用");
                }
            }
            Store.AccountOrder order = new Store.AccountOrder();
            order.id = store.newId();
            order.userId = user.id;
            order.money = money;
            order.couponsId = couponsId;
            store.accountOrders.put(order.id, order);
            return map("status", 1, "id", order.id, "userId", user.id, "money", money, "payMoney", money);
        });

        // also used by issue 10 (WashPayActivity). Washing at busId, paid from the balance:
        // the price is the shop's VIP price of washType less the first-order offer (at least 1
        // yuan) and must equal payMoney; refused when the balance is lower. The order (type 41)
        // is then paid (32). WashPayModel: status 1, orderId.
        server.route("/order/washOrderStart.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject shop = shop(store, required(p, "busId"));
            String orderType = required(p, "orderType");
            JsonObject wash = null;
            for (JsonElement e : shop.has("washTypes") ? shop.getAsJsonArray("washTypes") : new com.google.gson.JsonArray()) {
                if (Store.text(e.getAsJsonObject(), "washType").equals(required(p, "washType"))) {
                    wash = e.getAsJsonObject();
                }
            }
            if (wash == null) {
                throw new Refused("商家没有这个洗车项目");
            }
            JsonObject offer = firstOrderOffer(store, user, orderType);
            double vipPrice = wash.get("washVipPrice").getAsDouble();
            double price = vipPrice - (offer == null ? 0 : offer.get("subMoney").getAsDouble());
            price = price > 0 ? price : 1;
            if (Math.abs(price - number(p, "payMoney")) > 0.001) {
                throw new Refused("价格已变化，请重新下单");
            }
            if (user.balance < price) {
                throw new Refused("余额不足");
            }
            user.balance -= price;
            Store.Order o = store.addOrder(user.id, Integer.parseInt(orderType), Store.text(wash, "washTypeName"), price);
            o.busId = shop.get("id").getAsInt();
            o.orderMoney = vipPrice;
            o.orderState = 32;
            return map("status", 1, "orderId", String.valueOf(o.orderId), "payMoney", price);
        });

        // also used by issue 13. OrderDetailModel of one of the user's orders.
        server.route("/order/getOrderDetail.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = order(store, user, p.get("orderId"));
            JsonObject shop = store.seedFind("shops", "id", o.busId);
            return map("busId", o.busId, "markName", user.nickName, "markTel", user.mobile,
                    "markAddress", o.gohomeAddress != null ? o.gohomeAddress : Store.text(shop, "address"),
                    "markTime", o.orderTime, "carId", o.carId, "cname", o.carName,
                    "commoList", List.of(map("commoTypeName", o.servicename, "commoId", o.orderType,
                            "type", o.orderType, "name", o.servicename, "commNum", 1)),
                    "payMoney", o.payMoney, "orderMoney", o.orderMoney > 0 ? o.orderMoney : o.payMoney,
                    "busname", Store.text(shop, "busName"), "orderNum", o.orderNum, "orderType", o.orderType,
                    "oid", o.orderId, "orderState", o.orderState);
        });

        // OrderStatusModel of one of the user's orders (the stand-in has no engineers moving
        // an order on, so its earlier steps carry the order's time).
        server.route("/order/getOrderType.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = order(store, user, p.get("orderId"));
            JsonObject shop = store.seedFind("shops", "id", o.busId);
            return map("orderId", o.orderId, "orderState", o.orderState, "businessId", o.busId,
                    "businessName", Store.text(shop, "busName"), "receiveTime", o.orderTime,
                    "startTime", o.orderTime, "engStartTime", o.orderTime, "serviceStartTime", o.orderTime,
                    "affirmPayTime", o.affirmPayTime, "payState", o.affirmPayTime != null ? 1 : 0,
                    "rank", (int) Math.round(o.rank), "content", o.content, "payMoney", o.payMoney,
                    "engId", o.engId, "carName", o.carName, "carId", o.carId, "orderType", o.orderType);
        });

        // Confirms and pays order id after its service (state 34 or 35) from the balance:
        // refused when the balance is lower than finalPrice; the order goes to 36.
        server.route("/order/affirmPay.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = order(store, user, p.get("id"));
            double price = number(p, "finalPrice");
            if (o.orderState != 34 && o.orderState != 35) {
                throw new Refused("订单当前不能确认付款");
            }
            if (user.balance < price) {
                throw new Refused("余额不足");
            }
            user.balance -= price;
            o.payMoney = price;
            o.orderState = 36;
            o.affirmPayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return map("status", 1, "orderId", o.orderId);
        });

        // also used by issues 12, 13. Rates the shop of one of the user's orders once it is paid
        // (shop orders from 32 on) and not cancelled or rated yet; the order is then done.
        server.route("/order/assessBusiness.htm", p -> rate(store, p, o -> o.orderType == 40 || o.orderType == 41
                ? o.orderState >= 32 && o.orderState <= 36 : o.orderState == 6));

        // also used by issue 10. Rates the engineer of one of the user's home orders waiting for
        // it (state 6); the order is then done.
        server.route("/wash/assessEngineer.htm", p -> rate(store, p, o -> o.orderState == 6 && o.engId != 0));
    }

    private static Object rate(Store store, Map<String, String> p, java.util.function.Predicate<Store.Order> open) {
        Store.User user = store.auth(p);
        Store.Order o = order(store, user, p.get("orderId"));
        double rank = number(p, "rank");
        if (!open.test(o) || o.rank > 0) {
            throw new Refused("订单当前不能评价");
        }
        if (rank < 1 || rank > 5) {
            throw new Refused("请打1到5分");
        }
        o.rank = rank;
        o.content = required(p, "content");
        o.commentTime = System.currentTimeMillis();
        o.orderState = o.orderType == 40 || o.orderType == 41 ? 75 : 8;
        return map("status", 1, "orderId", o.orderId);
    }

    /** The first-order offer of orderType while the user has no such order that is not cancelled. */
    private static JsonObject firstOrderOffer(Store store, Store.User user, String orderType) {
        for (Store.Order o : store.ordersOf(user.id)) {
            if (String.valueOf(o.orderType).equals(orderType) && o.orderState != 37 && o.orderState != 7) {
                return null;
            }
        }
        return store.seedFind("firstOrderOffers", "orderType", orderType);
    }

    private static int ordersToday(Store store, int busId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int count = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.busId == busId && o.orderTime.startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    static JsonObject shop(Store store, String busId) {
        JsonObject shop = store.seedFind("shops", "id", busId);
        if (shop == null) {
            throw new Refused("没有这个商家: " + busId);
        }
        return shop;
    }

    /** One of the user's orders by id; refused for an unknown id or another user's order. */
    static Store.Order order(Store store, Store.User user, String orderId) {
        Store.Order o = null;
        try {
            o = store.orders.get(Integer.parseInt(orderId == null ? "" : orderId.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: no such order
        }
        if (o == null || o.userId != user.id) {
            throw new Refused("没有这个订单");
        }
        return o;
    }

    static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(required(params, name));
        } catch (NumberFormatException e) {
            throw new Refused(name + " must be a number");
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
