// Stand-in for the app's backend (stubs/server): maintenance at a shop - shops near the user,
// a shop's details, its upkeep items and goods, engineers and comments, placing the order and
// following it.
package com.kuaishou.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of the shop-maintenance screens: getNearbyBusinessInfoList, getBusinessDetail,
 * getCommInfoListByType, getCommentList, getEnginnersList, getEnginnerDetail, getMainProjInfo,
 * startOrderGoBus, startOrder, getOrderType, getOrderDetail. Seed: "shops" (busTypes, tel,
 * hours, hourPrice, lookNum), "upkeepProjects", "upkeepGoods", "shopEngineers", "shopComments".
 * What the orders carry beyond Store.Order (contact name, address, goods) is kept here per order id.
 */
final class ShopUpkeepApi {

    /** An order's contact name, address and goods, as the order screens show them. */
    static final class Booking {
        String markName;
        String markAddress;
        final List<Map<String, Object>> goods = new ArrayList<>();
    }

    /** How far (km) a shop may be from the position sent and still count as near. */
    static final double NEARBY_KM = 50;

    private final Store store;
    private final Map<Integer, Booking> bookings = new HashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>();

    private ShopUpkeepApi(Store store) {
        this.store = store;
    }

    static void register(StubServer server, Store store) {
        ShopUpkeepApi api = new ShopUpkeepApi(store);

        // List of ShopMapModel: the shops within NEARBY_KM serving busType (15 certified, 16 repair,
        // 17 wash; all when empty), isVip / isRoomService when sent, with their distance in km from
        // lon/lat and their orders of today, nearest first, or best rated first for orderStr "rank",
        // cheapest wash first for "washPrice". Each answers busType as matched.
        server.route("/customer/homeMaintenance/getNearbyBusinessInfoList.htm", api::nearbyShops);

        // ShopDetailModel: the shop, its first engineer, its latest comment, its hour price and the
        // upkeep items for the car (carId, in the catalogue) and its mileage.
        server.route("/customer/storeMaintenance/getBusinessDetail.htm", p -> {
            store.auth(p);
            JsonObject shop = api.shop(required(p, "id"));
            int busId = shop.get("id").getAsInt();
            api.views.merge(busId, 1, Integer::sum);
            List<JsonObject> engineers = api.engineersOf(busId);
            JsonObject first = engineers.isEmpty() ? null : engineers.get(0);
            List<Map<String, Object>> comments = api.commentsOf("busId", busId);
            return map("id", String.valueOf(busId), "details", Store.text(shop, "details"),
                    "address", Store.text(shop, "address"), "tel", Store.text(shop, "tel"),
                    "browseNum", String.valueOf(api.lookNum(shop)), "picUrl", Store.text(shop, "picUrl"),
                    "busStartTime", Store.text(shop, "busStartTime"), "busEndTime", Store.text(shop, "busEndTime"),
                    "engineerId", first == null ? null : Store.text(first, "id"),
                    "engineerName", first == null ? null : Store.text(first, "engName"),
                    "engineerPic", first == null ? null : Store.text(first, "pic"),
                    "engCommentNum", first == null ? "0"
                            : String.valueOf(api.commentsOf("engId", first.get("id").getAsInt()).size()),
                    "skill", first == null ? null : Store.text(first, "skill"),
                    "engNum", String.valueOf(engineers.size()), "commentNum", String.valueOf(comments.size()),
                    "hourPrice", shop.get("hourPrice").getAsDouble(),
                    "commodities", api.projects(p),
                    "comment", comments.isEmpty() ? null : comments.get(0));
        });

        // List of GoodsModel: the goods of that commType that fit the car, best selling first.
        server.route("/customer/homeMaintenance/getCommInfoListByType.htm", p -> {
            store.auth(p);
            String commType = required(p, "commType");
            String brand = api.brand(p.get("carId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : store.seed("upkeepGoods")) {
                if (Store.text(g, "commType").equals(commType) && fits(g, brand)) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("sellNum").getAsInt()).reversed());
            return list;
        });

        // List of CommentModel: the shop's comments and the ratings of its shop orders, newest first.
        server.route("/customer/storeMaintenance/getCommentList.htm", p -> {
            store.auth(p);
            int busId = api.shop(required(p, "busId")).get("id").getAsInt();
            List<Map<String, Object>> list = api.commentsOf("busId", busId);
            for (Store.Order o : store.orders.values()) {
                if (o.busId == busId && o.orderType >= 40 && o.orderType <= 41 && o.commentFalg == 1) {
                    Store.User customer = store.user(o.userId);
                    list.add(map("commentId", o.orderId, "content", o.content, "rank", o.rank,
                            "createTime", o.commentTime, "customeId", String.valueOf(o.userId),
                            "customeName", customer.nickName, "customePic", customer.pic,
                            "commentTime", millis(o.commentTime)));
                }
            }
            list.sort(Comparator.comparingLong(c -> -(Long) c.get("commentTime")));
            return list;
        });

        // List of EngineerModel: the shop's engineers with their comment counts.
        server.route("/customer/storeMaintenance/getEnginnersList.htm", p -> {
            store.auth(p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject e : api.engineersOf(api.shop(required(p, "busId")).get("id").getAsInt())) {
                list.add(api.engineer(e));
            }
            return list;
        });

        // EngineerDetailModel: the engineer, the shop's name and the engineer's latest comment.
        server.route("/customer/storeMaintenance/getEnginnerDetail.htm", p -> {
            store.auth(p);
            JsonObject e = store.seedFind("shopEngineers", "id", required(p, "engId"));
            if (e == null) {
                throw new Refused("没有这位工程师");
            }
            Map<String, Object> detail = api.engineer(e);
            detail.put("busName", Store.text(store.seedFind("shops", "id", Store.text(e, "busId")), "busName"));
            List<Map<String, Object>> comments = api.commentsOf("engId", e.get("id").getAsInt());
            if (!comments.isEmpty()) {
                Map<String, Object> c = comments.get(0);
                detail.putAll(map("customeName", c.get("customeName"), "customePic", c.get("customePic"),
                        "commentRank", c.get("rank"), "commentContent", c.get("content"),
                        "commentTime", c.get("commentTime")));
            }
            return detail;
        });

        // CareEvenModel: the upkeep items for the car and mileage and the hour price (roomPrice) of the
        // cheapest of the shops named in busIds, or of those serving busType.
        server.route("/customer/homeMaintenance/getMainProjInfo.htm", p -> {
            store.auth(p);
            if (p.get("busType") == null) {
                throw new Refused("missing parameter busType");
            }
            return map("recomAndOtherList", api.projects(p),
                    "roomPrice", api.roomPrice(p.get("busType"), p.get("busIds")));
        });

        // StartOrderModel: a shop upkeep order at busId, taken by the shop at once (state 31, to
        // be paid); its money is the shop's hour price and the goods in commentIds ("id:num_...").
        server.route("/order/startOrderGoBus.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject shop = api.shop(required(p, "busId"));
            Booking booking = new Booking();
            double money = shop.get("hourPrice").getAsDouble() + api.addGoods(booking, required(p, "commentIds"));
            Store.Order o = api.addOrder(user, 40, booking, money, p);
            o.busId = shop.get("id").getAsInt();
            o.orderState = 31;
            o.receiveTime = o.orderTime;
            return map("orderId", String.valueOf(o.orderId), "payMoney", o.payMoney);
        });

        // StartOrderModel: an order of orderType for the user's address addressId, published for a
        // shop of busType to take (state 30); its money is the hour price and the goods.
        server.route("/order/startOrder.htm", p -> {
            Store.User user = store.auth(p);
            Store.Address address = store.addresses.get(number(required(p, "addressId")));
            if (address == null || address.userId != user.id) {
                throw new Refused("没有这个地址");
            }
            Booking booking = new Booking();
            booking.markAddress = address.address;
            double money = api.roomPrice(p.get("busType"), null) + api.addGoods(booking, required(p, "commentIds"));
            Store.Order o = api.addOrder(user, number(required(p, "orderType")), booking, money, p);
            o.orderState = 30;
            o.gohomeAddress = address.address;
            return map("orderId", String.valueOf(o.orderId), "payMoney", o.payMoney);
        });

        // OrderStatusModel: the state of one of the user's orders and its times.
        server.route("/order/getOrderType.htm", p -> {
            Store.Order o = api.order(p);
            JsonObject shop = store.seedFind("shops", "id", o.busId);
            return map("orderId", o.orderId, "orderState", o.orderState, "orderType", o.orderType,
                    "businessId", o.busId, "businessName", Store.text(shop, "busName"),
                    "startTime", o.orderTime, "receiveTime", o.receiveTime, "serviceStartTime", o.serviceStartTime,
                    "affirmPayTime", o.affirmPayTime, "payState", o.payState, "payMoney", o.payMoney,
                    "rank", o.rank, "content", o.content,
                    "engId", o.engId, "carId", o.carId, "carName", o.carName);
        });

        // OrderDetailModel: one of the user's orders with its contact, time, address and goods.
        server.route("/order/getOrderDetail.htm", p -> {
            Store.Order o = api.order(p);
            Booking b = api.bookings.getOrDefault(o.orderId, new Booking());
            JsonObject shop = store.seedFind("shops", "id", o.busId);
            return map("oid", o.orderId, "orderNum", o.orderNum, "orderType", o.orderType,
                    "orderState", o.orderState, "busId", o.busId, "busname", Store.text(shop, "busName"),
                    "markName", b.markName, "markTel", o.markTel, "markTime", o.markTime,
                    "markAddress", b.markAddress != null ? b.markAddress : o.gohomeAddress,
                    "carId", o.carId, "cname", o.carName == null ? null : o.topCarName + " " + o.towCarName + " " + o.carName,
                    "commoList", b.goods.isEmpty() ? List.of(map("name", o.servicename, "commNum", 1)) : b.goods,
                    "payMoney", o.payMoney, "orderMoney", o.orderMoney);
        });
    }

    private Object nearbyShops(Map<String, String> p) {
        double lon = decimal(required(p, "lon"));
        double lat = decimal(required(p, "lat"));
        String busType = p.getOrDefault("busType", "").trim();
        String vip = p.getOrDefault("isVip", "").trim();
        String roomService = p.getOrDefault("isRoomService", "").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject shop : store.seed("shops")) {
            if (!busType.isEmpty() && !listed(shop, "busTypes", busType)
                    || !vip.isEmpty() && !vip.equals(Store.text(shop, "isVip"))
                    || !roomService.isEmpty() && !roomService.equals(Store.text(shop, "isRoomService"))) {
                continue;
            }
            Map<String, Object> view = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : shop.entrySet()) {
                view.put(f.getKey(), f.getValue());
            }
            view.remove("busTypes");
            view.put("busType", busType.isEmpty() ? shop.getAsJsonArray("busTypes").get(0).getAsString() : busType);
            view.put("lookNum", lookNum(shop));
            view.put("distance", Math.round(km(lat, lon, shop.get("lat").getAsDouble(),
                    shop.get("lon").getAsDouble()) * 100) / 100.0);
            view.put("orderCount", ordersToday(shop.get("id").getAsInt()));
            if ((Double) view.get("distance") <= NEARBY_KM) {
                list.add(view);
            }
        }
        if ("rank".equals(p.get("orderStr"))) {
            list.sort(Comparator.comparingDouble(s -> -((JsonElement) s.get("rank")).getAsDouble()));
        } else if ("washPrice".equals(p.get("orderStr"))) {
            list.sort(Comparator.comparingDouble(s -> ((JsonElement) s.get("washPrice")).getAsDouble()));
        } else {
            list.sort(Comparator.comparingDouble(s -> (Double) s.get("distance")));
        }
        return list;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonObject shop(String id) {
        JsonObject shop = store.seedFind("shops", "id", id);
        if (shop == null) {
            throw new Refused("没有这家商户");
        }
        return shop;
    }

    private int ordersToday(int busId) {
        int count = 0;
        for (Store.Order o : store.orders.values()) {
            count += o.busId == busId && o.orderTime.startsWith(HomeWashApi.now().substring(0, 10)) ? 1 : 0;
        }
        return count;
    }

    private int lookNum(JsonObject shop) {
        return shop.get("lookNum").getAsInt() + views.getOrDefault(shop.get("id").getAsInt(), 0);
    }

    private List<JsonObject> engineersOf(int busId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : store.seed("shopEngineers")) {
            if (e.get("busId").getAsInt() == busId) {
                list.add(e);
            }
        }
        return list;
    }

    /** An engineer as EngineerModel reads it: goodNum counts the comments rated 4 or more. */
    private Map<String, Object> engineer(JsonObject e) {
        List<Map<String, Object>> comments = commentsOf("engId", e.get("id").getAsInt());
        int good = 0;
        for (Map<String, Object> c : comments) {
            good += (Integer) c.get("rank") >= 4 ? 1 : 0;
        }
        return map("id", e.get("id").getAsInt(), "engName", Store.text(e, "engName"), "goodNum", good,
                "engCommentNum", comments.size(), "pic", Store.text(e, "pic"), "detail", Store.text(e, "detail"),
                "skill", Store.text(e, "skill"), "tel", Store.text(e, "tel"));
    }

    /** The comments whose field (busId or engId) has that value, as CommentModel, newest first. */
    private List<Map<String, Object>> commentsOf(String field, int value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : store.seed("shopComments")) {
            if (c.get(field).getAsInt() == value) {
                String created = Store.text(c, "createTime");
                list.add(map("commentId", c.get("commentId").getAsInt(), "content", Store.text(c, "content"),
                        "rank", c.get("rank").getAsInt(), "createTime", created,
                        "customeId", Store.text(c, "customeId"), "customeName", Store.text(c, "customeName"),
                        "customePic", Store.text(c, "customePic"), "commentTime", millis(created)));
            }
        }
        list.sort(Comparator.comparingLong(c -> -(Long) c.get("commentTime")));
        return list;
    }

    /**
     * The upkeep items as RecoEvenModel for the car (carId) and mileage, each with its project's
     * default goods among those that fit the car's brand (none fitting: no item): recommended
     * (isReco "1") once the mileage reaches the project's minKm, optional otherwise.
     */
    private List<Map<String, Object>> projects(Map<String, String> p) {
        int mileage = mileage(p);
        String brand = brand(p.get("carId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject project : store.seed("upkeepProjects")) {
            JsonObject g = defaultGoods(project.get("commType").getAsInt(), brand);
            if (g == null) {
                continue;
            }
            list.add(map("id", g.get("id").getAsLong(), "name", Store.text(g, "name"),
                    "unitName", Store.text(g, "unitName"), "commNum", g.get("commNum").getAsInt(),
                    "commModel", Store.text(g, "commModel"), "commType", g.get("commType").getAsInt(),
                    "commTypeName", Store.text(g, "commTypeName"), "mprice", g.get("mprice").getAsDouble(),
                    "fprice", g.get("fprice").getAsDouble(),
                    "isReco", mileage >= project.get("minKm").getAsInt() ? "1" : "0",
                    "isSelect", Store.text(project, "isSelect")));
        }
        return list;
    }

    /** The goods of commType fitting the brand: the default one if it fits, else the first. */
    private JsonObject defaultGoods(int commType, String brand) {
        JsonObject found = null;
        for (JsonObject g : store.seed("upkeepGoods")) {
            if (g.get("commType").getAsInt() == commType && fits(g, brand)
                    && (found == null || g.has("isDefault"))) {
                found = g;
            }
        }
        return found;
    }

    /** The catalogue brand (level 1) of a catalogue car id; null when none was sent. */
    private String brand(String carId) {
        if (carId == null || carId.trim().isEmpty()) {
            return null;
        }
        JsonObject e = store.seedFind("carCatalog", "carId", carId.trim());
        while (e != null && !"1".equals(Store.text(e, "level"))) {
            e = store.seedFind("carCatalog", "carId", Store.text(e, "parentId"));
        }
        if (e == null) {
            throw new Refused("没有这个车型: " + carId);
        }
        return Store.text(e, "carId");
    }

    private static boolean fits(JsonObject goods, String brand) {
        return brand == null || !goods.has("carBrands") || listed(goods, "carBrands", brand);
    }

    /** Whether the seed entry's list field holds that value (compared as text). */
    private static boolean listed(JsonObject o, String field, String value) {
        for (JsonElement e : o.getAsJsonArray(field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The lowest hour price among the shops in busIds ("1,2"), or else among those of busType. */
    private double roomPrice(String busType, String busIds) {
        List<String> ids = busIds == null || busIds.trim().isEmpty() ? null : List.of(busIds.trim().split("\\s*,\\s*"));
        double price = Double.MAX_VALUE;
        for (JsonObject shop : store.seed("shops")) {
            boolean named = ids != null ? ids.contains(Store.text(shop, "id"))
                    : busType == null || busType.trim().isEmpty()
                    || listed(shop, "busTypes", busType.trim());
            if (named) {
                price = Math.min(price, shop.get("hourPrice").getAsDouble());
            }
        }
        if (price == Double.MAX_VALUE) {
            throw new Refused("没有可以服务的商户");
        }
        return price;
    }

    /** Adds the goods of "id:num_id:num_" to the booking as CommoModel; returns their price. */
    private double addGoods(Booking booking, String commentIds) {
        double sum = 0;
        for (String item : commentIds.split("_")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String[] idAndNum = item.split(":");
            JsonObject g = store.seedFind("upkeepGoods", "id", idAndNum[0].trim());
            if (g == null || idAndNum.length != 2) {
                throw new Refused("没有这个商品: " + item);
            }
            sum += g.get("fprice").getAsDouble();
            booking.goods.add(map("commoTypeName", Store.text(g, "commTypeName"), "commoId", g.get("id").getAsInt(),
                    "type", g.get("commType").getAsInt(), "name", Store.text(g, "name"),
                    "commNum", number(idAndNum[1]), "unitName", Store.text(g, "unitName")));
        }
        if (booking.goods.isEmpty()) {
            throw new Refused("请选择保养项目");
        }
        return sum;
    }

    /** Adds the order with the contact and time of the form (markName, markTel, markTime). */
    private Store.Order addOrder(Store.User user, int orderType, Booking booking, double money, Map<String, String> p) {
        booking.markName = required(p, "markName");
        String tel = required(p, "markTel");
        String time = required(p, "markTime");
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> g : booking.goods) {
            names.append(names.length() == 0 ? "" : "、").append(g.get("commoTypeName"));
        }
        Store.Order o = store.addOrder(user.id, orderType, names.toString(), money);
        o.markTel = tel;
        o.markTime = time;
        o.orderMoney = money;
        bookings.put(o.orderId, booking);
        return o;
    }

    /** The user's order named by orderId; refused for anyone else's. */
    private Store.Order order(Map<String, String> p) {
        Store.User user = store.auth(p);
        Store.Order o = store.orders.get(number(required(p, "orderId")));
        if (o == null || o.userId != user.id) {
            throw new Refused("没有这个订单");
        }
        return o;
    }

    private static int mileage(Map<String, String> p) {
        String km = p.get("mileage");
        return km == null || km.trim().isEmpty() ? 0 : (int) decimal(km);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refused("不是数字: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Refused("不是数字: " + text);
        }
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("seed: bad time " + time);
        }
    }
}
