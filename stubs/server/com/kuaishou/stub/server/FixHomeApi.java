// Stand-in for the app's backend (stubs/server): home maintenance (上门保养) - the items and
// products for the user's car, the shops that offer it with their prices and comments, the order,
// its coupon, its rating and the coupon it lets the user share.
package com.kuaishou.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Home maintenance calls. Seed: "maintainTypes" (the commodity types of 小保养/大保养/自选保养),
 * "maintainCars" (per catalogue car: litres of oil and filter counts), "maintainCommodities"
 * (products; a product line is one commodityName + commodityModel, oil comes in several volumes),
 * "homeMaintainShops", "homeMaintainComments" and the "couponShares" entry of order type 39.
 * Orders go to the store's orders (type 39); what only these calls use (an order's goods and
 * visit fee, the comments, the share records) is kept here.
 */
final class FixHomeApi {

    /** What a home maintenance order holds beyond Store.Order. */
    static final class HomeOrder {
        String markName;
        double gohomeMoney;
        List<Map<String, Object>> goods;
    }

    private FixHomeApi() {
    }

    static void register(StubServer server, Store store) {
        Map<Integer, HomeOrder> homeOrders = new LinkedHashMap<>();
        List<Map<String, Object>> comments = new ArrayList<>();
        Map<Integer, Map<String, Object>> shareRecords = new LinkedHashMap<>();
        for (JsonObject c : store.seed("homeMaintainComments")) {
            comments.add(map("commentId", c.get("commentId").getAsInt(), "busId", c.get("busId").getAsInt(),
                    "commentType", 3, "content", Store.text(c, "content"),
                    "rank", c.get("rank").getAsFloat(), "createTime", Store.text(c, "createTime"),
                    "customeName", Store.text(c, "customeName")));
        }

        // FixHomeMaintainsModel: the items of that serviceType (1 small, 2 big, 3 own choice) for
        // the car (catalogue carId), each type with its recommended product line in the volumes
        // the car needs. mileage is accepted (the app sends 10000).
        server.route("/customer/toHomeMaintain/getToHomeMaintainTypeAndCommodities.htm", p -> {
            store.auth(p);
            JsonObject type = store.seedFind("maintainTypes", "serviceType", required(p, "serviceType"));
            if (type == null) {
                throw new Refused("没有这种保养: " + p.get("serviceType"));
            }
            JsonObject car = maintainCar(store, required(p, "carId"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement t : type.getAsJsonArray("commodityTypes")) {
                for (JsonObject c : store.seed("maintainCommodities")) {
                    if (car != null && c.get("commodityType").getAsInt() == t.getAsInt() && fits(c, car)
                            && c.has("recommend")) {
                        items.addAll(line(store, car, c));
                        break;
                    }
                }
            }
            return map("serviceType", type.get("serviceType").getAsInt(), "smsComCommodityVOList", items,
                    "hourPrice", Store.text(type, "hourPrice"), "roomPrice", Store.text(type, "roomPrice"),
                    "kongqi_l", Store.text(car, "kongqi_l"), "jiyou", Store.text(car, "jiyou"),
                    "jiyou_l", Store.text(car, "jiyou_l"), "kongtiao_l", Store.text(car, "kongtiao_l"));
        });

        // List of FixHomeMaintainTypeModel: the product lines of that commodityType that fit the
        // car, each in the volumes the car needs; commodityName, commodityModel and commodityGrade,
        // when sent, narrow them.
        server.route("/customer/toHomeMaintain/replaceCommodity.htm", p -> {
            store.auth(p);
            JsonObject car = maintainCar(store, required(p, "carId"));
            int type = number(required(p, "commodityType"));
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> lines = new LinkedHashSet<>();
            for (JsonObject c : store.seed("maintainCommodities")) {
                if (car != null && c.get("commodityType").getAsInt() == type && fits(c, car)
                        && matches(c, "commodityName", p) && matches(c, "commodityModel", p)
                        && matches(c, "commodityGrade", p)
                        && lines.add(Store.text(c, "commodityName") + "/" + Store.text(c, "commodityModel"))) {
                    list.addAll(line(store, car, c));
                }
            }
            return list;
        });

        // JiYouTypeModel: the grades, models and brands of the oils (getOllCategoryInfo) or of
        // the products of one commodity type (getCommodityBrandInfo, type).
        server.route("/customer/toHomeMaintain/getOllCategoryInfo.htm", p -> {
            store.auth(p);
            return choices(store, 4);
        });
        server.route("/customer/toHomeMaintain/getCommodityBrandInfo.htm", p -> {
            store.auth(p);
            return choices(store, number(required(p, "type")));
        });

        // List of FixHomeMaintainTypeModel: the chosen product line (commodityType, commodityName,
        // commodityModel) in the volumes the car needs.
        server.route("/customer/toHomeMaintain/replaceCommodityChoose.htm", p -> {
            store.auth(p);
            JsonObject car = maintainCar(store, required(p, "carId"));
            int type = number(required(p, "commodityType"));
            for (JsonObject c : store.seed("maintainCommodities")) {
                if (car != null && c.get("commodityType").getAsInt() == type && fits(c, car)
                        && matches(c, "commodityName", p) && matches(c, "commodityModel", p)) {
                    return line(store, car, c);
                }
            }
            throw new Refused("没有这个商品");
        });

        // List of FixHomesMode: the shops of the city that stock every chosen item
        // (commodityIds "id:num_id:num"), with their price for them plus the visit fee;
        // busNature 0 all, 1 physical shops, 2 mobile teams; sortName total_price, rank or
        // service_number, sortType ASC or DESC.
        server.route("/customer/toHomeMaintain/getToHomeMaintainBusOffer.htm", p -> {
            store.auth(p);
            Map<JsonObject, Integer> chosen = chosen(store, required(p, "commodityIds"));
            String nature = p.getOrDefault("busNature", "0");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject shop : shops(store)) {
                if (Store.text(shop, "cityId").equals(required(p, "cityId")) && stocks(shop, chosen)
                        && (nature.equals("0") || Store.text(shop, "busNature").equals(nature))) {
                    int id = shop.get("busId").getAsInt();
                    list.add(map("businessId", String.valueOf(id), "busName", Store.text(shop, "busName"),
                            "serviceNumber", serviceCount(store, shop), "rank", rank(comments, shop),
                            "fPrice", money(goodsMoney(shop, chosen) + shop.get("siteCharge").getAsDouble()),
                            "siteCharge", shop.get("siteCharge").getAsDouble(), "backPic", Store.text(shop, "picUrl")));
                }
            }
            String sortName = p.getOrDefault("sortName", "total_price");
            String key = sortName.equals("rank") ? "rank" : sortName.equals("service_number") ? "serviceNumber" : "fPrice";
            Comparator<Map<String, Object>> order = Comparator.comparingDouble(m -> ((Number) m.get(key)).doubleValue());
            list.sort("DESC".equals(p.get("sortType")) ? order.reversed() : order);
            return list;
        });

        // FixShopDetailViewModel: the shop (smsBusinessVO) and its two newest comments.
        server.route("/customer/toHomeMaintain/getToHomeMaintainBusInfo.htm", p -> {
            store.auth(p);
            JsonObject shop = shop(store, required(p, "busId"));
            List<Map<String, Object>> latest = commentsOf(comments, shop.get("busId").getAsInt(), 0);
            return map("smsBusinessVO", map("id", shop.get("busId").getAsLong(), "busName", Store.text(shop, "busName"),
                    "address", Store.text(shop, "address"), "backPic", Store.text(shop, "picUrl"),
                    "rank", rank(comments, shop), "serviceCount", serviceCount(store, shop),
                    "businessHours", Store.text(shop, "busStartTime") + "-" + Store.text(shop, "busEndTime"),
                    "tel", Store.text(shop, "tel"),
                    "serviceName", Store.text(shop, "serviceName"), "cityId", shop.get("cityId").getAsInt(),
                    "lon", shop.get("lon").getAsDouble(), "lat", shop.get("lat").getAsDouble(),
                    "isVip", shop.get("isVip").getAsInt(), "isRoomService", 1, "details", Store.text(shop, "details")),
                    "comment", latest.subList(0, Math.min(2, latest.size())));
        });

        // FixHomeCommonModel: the shop's home maintenance comments (commentType 3), newest first,
        // ten a page from currentPage 1.
        server.route("/customer/toHomeMaintain/getToHomeMaintainBusCommentInfo.htm", p -> {
            store.auth(p);
            List<Map<String, Object>> list = commentsOf(comments, shop(store, required(p, "busId")).get("busId").getAsInt(), 3);
            int page = Math.max(1, number(p.getOrDefault("currentPage", "1")));
            int from = Math.min((page - 1) * 10, list.size());
            return map("data", list.subList(from, Math.min(from + 10, list.size())), "currentPage", page);
        });

        // List of FixHomeGoodsModel: the chosen items at that shop's prices (fprice = the line's
        // price for its number).
        server.route("/customer/toHomeMaintain/getOrderInfo.htm", p -> {
            store.auth(p);
            JsonObject shop = shop(store, required(p, "businessId"));
            Map<JsonObject, Integer> chosen = chosen(store, required(p, "commodityIds"));
            if (!stocks(shop, chosen)) {
                throw new Refused("该商家没有这些商品");
            }
            return goods(shop, chosen);
        });

        // WashCouponModel: couponMoney the user's unused coupon (couponsId) takes off orderMoney;
        // 0 when it does not apply (not a maintenance coupon, below its threshold, expired).
        server.route("/customer/coupons/juageToHomeMaintainCouponsMoney.htm", p -> {
            Store.User user = store.auth(p);
            Store.Coupon coupon = null;
            for (Store.Coupon c : store.couponsOf(user.id)) {
                if (c.used == 0 && c.couponsId.equals(required(p, "couponsId"))) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Refused("没有这张优惠券");
            }
            return map("id", coupon.couponsUserId, "title", coupon.title, "userId", (long) user.id,
                    "couponMoney", discount(coupon, Double.parseDouble(required(p, "orderMoney"))));
        });

        // OrderStatusModel of the new order (type 39, state 1 awaiting payment). Its money is the
        // shop's price for commentIds plus the visit fee, less the coupon (coupId, the user's
        // coupon) when it applies, which is then used.
        server.route("/order/toHomeMaintailCarOrder.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject shop = shop(store, required(p, "busId"));
            Map<JsonObject, Integer> chosen = chosen(store, required(p, "commentIds"));
            Store.Address address = store.addresses.get(number(required(p, "markAddress")));
            if (address == null || address.userId != user.id) {
                throw new Refused("请选择地址");
            }
            if (!stocks(shop, chosen)) {
                throw new Refused("该商家没有这些商品");
            }
            HomeOrder home = new HomeOrder();
            home.markName = p.get("markName");
            home.gohomeMoney = shop.get("siteCharge").getAsDouble();
            home.goods = goods(shop, chosen);
            double orderMoney = money(goodsMoney(shop, chosen) + home.gohomeMoney);
            double off = 0;
            Store.Coupon coupon = p.get("coupId") == null ? null : store.coupons.get(Long.parseLong(p.get("coupId")));
            if (coupon != null && coupon.userId == user.id && coupon.used == 0) {
                off = discount(coupon, orderMoney);
                coupon.used = off > 0 ? 1 : 0;
            }
            Store.Order o = store.addOrder(user.id, 39, p.get("serviceProjId"), money(Math.max(0, orderMoney - off)));
            o.orderMoney = orderMoney;
            o.coupId = off > 0 ? coupon.couponsUserId : 0;
            o.markTime = required(p, "markTime");
            o.markTel = required(p, "markTel");
            o.markAddress = address.addressId;
            Store.Car car = store.cars.get(number(p.getOrDefault("userCarId", "0")));
            if (car != null && car.userId == user.id) {
                Map<String, Object> view = store.carView(car);
                o.carId = car.id;
                o.carName = (String) view.get("carName");
                o.topCarName = (String) view.get("topCarName");
                o.towCarName = (String) view.get("towCarName");
            }
            o.busId = shop.get("busId").getAsInt();
            o.gohomeAddress = address.address;
            o.receiveTime = o.orderTime;
            homeOrders.put(o.orderId, home);
            return map("orderId", o.orderId, "orderState", o.orderState, "businessId", o.busId,
                    "businessName", Store.text(shop, "busName"), "payMoney", o.payMoney, "carName", o.carName,
                    "carId", o.carId, "orderType", o.orderType, "payState", 0);
        });

        // FixHomeOrderModel: the user's home maintenance order with its shop, goods and rating.
        server.route("/order/toHomeMaintailOrderDetil.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = store.orders.get(number(required(p, "orderId")));
            HomeOrder home = o == null || o.userId != user.id ? null : homeOrders.get(o.orderId);
            if (home == null) {
                throw new Refused("没有这个订单");
            }
            JsonObject shop = shop(store, String.valueOf(o.busId));
            Store.Car car = store.cars.get(o.carId);
            return map("Id", (long) o.orderId, "orderNum", o.orderNum, "userId", String.valueOf(user.id),
                    "carId", String.valueOf(o.carId), "orderTime", o.orderTime, "markName", home.markName,
                    "markTel", o.markTel, "markTime", o.markTime, "address", o.gohomeAddress,
                    "gohomeMoney", home.gohomeMoney, "orderMoney", o.orderMoney, "payMoney", o.payMoney,
                    "orderState", o.orderState, "busId", o.busId, "orderType", o.orderType,
                    "serviceProjId", o.servicename, "payTime", o.payTime, "payType", o.payType,
                    "receiveTime", o.receiveTime, "affirmPayTime", o.affirmPayTime, "cencalTime", o.cencalTime,
                    "cancelReason", o.cancelReason, "busTel", Store.text(shop, "tel"), "busName", Store.text(shop, "busName"),
                    "busRank", Math.round(rank(comments, shop)), "busServiceCount", serviceCount(store, shop),
                    "topCarName", o.topCarName, "towCarName", o.towCarName, "carNum", car == null ? null : car.carNum,
                    "commentFalg", o.commentFalg, "rank", o.commentFalg == 1 ? String.valueOf(o.rank) : null,
                    "content", o.content, "commentTime", o.commentTime, "commoList", home.goods);
        });

        // The new comment (CodeParser reads it as text): the user rates the shop of a finished
        // order (state 6, to be rated), which then is rated (state 8).
        // also used by the wash and shop maintenance screens
        server.route("/order/assessBusiness.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = store.orders.get(number(required(p, "orderId")));
            if (o == null || o.userId != user.id || o.orderState != 6) {
                throw new Refused("该订单不能评价");
            }
            Map<String, Object> c = map("commentId", comments.size() + 1, "busId", o.busId, "orderId", o.orderId,
                    "commentType", number(required(p, "commentType")), "content", required(p, "content"),
                    "rank", Float.parseFloat(required(p, "rank")),
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "customeId", String.valueOf(user.id), "customeName", user.nickName, "customePic", user.pic);
            comments.add(c);
            o.orderState = 8;
            o.commentFalg = 1;
            o.rank = Math.round((Float) c.get("rank"));
            o.content = (String) c.get("content");
            o.commentTime = (String) c.get("createTime");
            return c;
        });

        // WashCouponModel: the coupon share record ("couponShares" of order type 39) of the user's
        // finished order, made on the first call; later calls answer it with a remark, so the app
        // offers it by itself only once.
        server.route("/customer/coupons/createCouponsShareRecordByToHomeMaintain.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = store.orders.get(number(required(p, "orderId")));
            if (o == null || o.userId != user.id || o.orderType != 39 || o.orderState < 6 || o.orderState == 7) {
                throw new Refused("订单未完成");
            }
            Map<String, Object> record = shareRecords.get(o.orderId);
            if (record != null) {
                record.put("remark", "分享记录已生成");
                return record;
            }
            JsonObject share = store.seedFind("couponShares", "orderType", 39);
            JsonObject coupon = store.seedFind("coupons", "id", Store.text(share, "couponId"));
            int id = shareRecords.size() + 1;
            record = map("id", (long) id, "orderId", (long) o.orderId, "userId", (long) user.id, "state", 1,
                    "title", Store.text(share, "title"), "content", Store.text(share, "content"),
                    "pic", Store.text(share, "pic"), "shareType", 3, "receiveNum", share.get("receiveNum").getAsInt(),
                    "alreadyReceiveNum", 0, "couponMoney", Double.parseDouble(Store.text(coupon, "giveMoney")),
                    "shareUrl", "ksstatic/share/coupon.html?recordId=" + id,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            shareRecords.put(o.orderId, record);
            return new LinkedHashMap<>(record);
        });
    }

    // ---- commodities -----------------------------------------------------------------------

    /** The "maintainCars" entry of the catalogue car or of its series, or null. */
    private static JsonObject maintainCar(Store store, String carId) {
        for (JsonObject e = store.seedFind("carCatalog", "carId", carId); e != null;
                e = store.seedFind("carCatalog", "carId", Store.text(e, "parentId"))) {
            JsonObject car = store.seedFind("maintainCars", "carId", Store.text(e, "carId"));
            if (car != null) {
                return car;
            }
        }
        return null;
    }

    private static boolean fits(JsonObject commodity, JsonObject car) {
        if (!commodity.has("carIds")) {
            return true;
        }
        for (JsonElement id : commodity.getAsJsonArray("carIds")) {
            if (id.getAsString().equals(Store.text(car, "carId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject commodity, String field, Map<String, String> p) {
        return p.get(field) == null || p.get(field).equals(Store.text(commodity, field));
    }

    /**
     * The product line of that commodity as the car needs it: oil (type 4) in its largest
     * volumes first to make up the car's litres ("jiyou"), a filter as many as the car's ratio.
     */
    private static List<Map<String, Object>> line(Store store, JsonObject car, JsonObject commodity) {
        int type = commodity.get("commodityType").getAsInt();
        List<JsonObject> volumes = new ArrayList<>();
        for (JsonObject c : store.seed("maintainCommodities")) {
            if (c.get("commodityType").getAsInt() == type && fits(c, car)
                    && Store.text(c, "commodityName").equals(Store.text(commodity, "commodityName"))
                    && Store.text(c, "commodityModel").equals(Store.text(commodity, "commodityModel"))) {
                volumes.add(c);
            }
        }
        volumes.sort(Comparator.comparingDouble((JsonObject c) -> c.get("volume").getAsDouble()).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        if (type != 4) {
            String ratio = Store.text(car, type == 5 ? "jiyou_l" : type == 6 ? "kongqi_l" : "kongtiao_l");
            items.add(item(car, volumes.get(0), ratio == null ? 1 : number(ratio)));
            return items;
        }
        double litres = Double.parseDouble(Store.text(car, "jiyou"));
        for (int i = 0; i < volumes.size() && litres > 0; i++) {
            double volume = volumes.get(i).get("volume").getAsDouble();
            int num = i == volumes.size() - 1 ? (int) Math.ceil(litres / volume) : (int) (litres / volume);
            if (num > 0) {
                items.add(item(car, volumes.get(i), num));
                litres -= num * volume;
            }
        }
        return items;
    }

    private static Map<String, Object> item(JsonObject car, JsonObject c, int num) {
        return map("id", c.get("id").getAsInt(), "carId", car.get("carId").getAsInt(),
                "commodityType", c.get("commodityType").getAsInt(), "commodityTypeName", Store.text(c, "commodityTypeName"),
                "commodityName", Store.text(c, "commodityName"), "commodityModel", Store.text(c, "commodityModel"),
                "commodityGrade", Store.text(c, "commodityGrade"), "volume", Store.text(c, "volume"),
                "commodityNum", num, "fprice", c.get("fprice").getAsDouble(), "mprice", c.get("mprice").getAsInt(),
                "pic", Store.text(c, "pic"));
    }

    private static Map<String, Object> choices(Store store, int type) {
        Set<String> grades = new LinkedHashSet<>();
        Set<String> models = new LinkedHashSet<>();
        Set<String> brands = new LinkedHashSet<>();
        for (JsonObject c : store.seed("maintainCommodities")) {
            if (c.get("commodityType").getAsInt() == type) {
                if (c.has("commodityGrade")) {
                    grades.add(Store.text(c, "commodityGrade"));
                }
                models.add(Store.text(c, "commodityModel"));
                brands.add(Store.text(c, "commodityName"));
            }
        }
        return map("ollGrade", new ArrayList<>(grades), "ollModel", new ArrayList<>(models), "brand", new ArrayList<>(brands));
    }

    /** The commodities and numbers of "id:num_id:num" (trailing "_" allowed). */
    private static Map<JsonObject, Integer> chosen(Store store, String ids) {
        Map<JsonObject, Integer> chosen = new LinkedHashMap<>();
        for (String part : ids.split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            String[] idNum = part.split(":");
            JsonObject c = store.seedFind("maintainCommodities", "id", idNum[0].trim());
            if (c == null || idNum.length != 2) {
                throw new Refused("没有这个商品: " + part);
            }
            chosen.put(c, number(idNum[1]));
        }
        if (chosen.isEmpty()) {
            throw new Refused("请先选择商品");
        }
        return chosen;
    }

    // ---- shops -----------------------------------------------------------------------------

    /** The home maintenance shops, each over its "shops" entry when it has one. */
    private static List<JsonObject> shops(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject offer : store.seed("homeMaintainShops")) {
            JsonObject shop = new JsonObject();
            JsonObject base = store.seedFind("shops", "id", offer.get("busId").getAsInt());
            for (JsonObject from : new JsonObject[] {base, offer}) {
                if (from != null) {
                    from.entrySet().forEach(e -> shop.add(e.getKey(), e.getValue()));
                }
            }
            list.add(shop);
        }
        return list;
    }

    private static JsonObject shop(Store store, String busId) {
        for (JsonObject shop : shops(store)) {
            if (Store.text(shop, "busId").equals(busId.trim())) {
                return shop;
            }
        }
        throw new Refused("没有这个商家: " + busId);
    }

    private static boolean stocks(JsonObject shop, Map<JsonObject, Integer> chosen) {
        for (JsonObject c : chosen.keySet()) {
            if (!shop.getAsJsonArray("commodityTypes").contains(c.get("commodityType"))) {
                return false;
            }
        }
        return true;
    }

    private static double price(JsonObject shop, JsonObject commodity) {
        return money(commodity.get("fprice").getAsDouble() * shop.get("priceRate").getAsDouble());
    }

    private static double goodsMoney(JsonObject shop, Map<JsonObject, Integer> chosen) {
        double sum = 0;
        for (Map.Entry<JsonObject, Integer> e : chosen.entrySet()) {
            sum += price(shop, e.getKey()) * e.getValue();
        }
        return money(sum);
    }

    private static List<Map<String, Object>> goods(JsonObject shop, Map<JsonObject, Integer> chosen) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<JsonObject, Integer> e : chosen.entrySet()) {
            JsonObject c = e.getKey();
            list.add(map("id", Store.text(c, "id"), "commodityType", Store.text(c, "commodityType"),
                    "commodityTypeName", Store.text(c, "commodityTypeName"), "commodityName", Store.text(c, "commodityName"),
                    "commodityModel", Store.text(c, "commodityModel"), "commodityGrade", Store.text(c, "commodityGrade"),
                    "volume", Store.text(c, "volume"), "commodityNum", String.valueOf(e.getValue()),
                    "fprice", String.valueOf(money(price(shop, c) * e.getValue())), "pic", Store.text(c, "pic"),
                    "siteCharge", shop.get("siteCharge").getAsDouble()));
        }
        return list;
    }

    /** The shop's seed count plus its home maintenance orders. */
    private static int serviceCount(Store store, JsonObject shop) {
        int count = shop.get("serviceCount").getAsInt();
        for (Store.Order o : store.orders.values()) {
            if (o.orderType == 39 && o.busId == shop.get("busId").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    /** The mean rank of the shop's comments, the seed rank while it has none. */
    private static float rank(List<Map<String, Object>> comments, JsonObject shop) {
        List<Map<String, Object>> list = commentsOf(comments, shop.get("busId").getAsInt(), 0);
        float sum = 0;
        for (Map<String, Object> c : list) {
            sum += (Float) c.get("rank");
        }
        return list.isEmpty() ? shop.get("rank").getAsFloat() : Math.round(sum / list.size() * 10) / 10f;
    }

    /** The shop's comments of that commentType (0 = all), newest first. */
    private static List<Map<String, Object>> commentsOf(List<Map<String, Object>> comments, int busId, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if ((Integer) c.get("busId") == busId && (type == 0 || (Integer) c.get("commentType") == type)) {
                list.add(0, c);
            }
        }
        return list;
    }

    // ---- money -----------------------------------------------------------------------------

    /**
     * What the coupon takes off that money: giveMoney for a coupon of home maintenance (couRange
     * "4", as MyCouponActivity asks for it, or a 保养 range) or of no range, not expired, whose
     * meetMoney is reached; else 0.
     */
    private static double discount(Store.Coupon c, double orderMoney) {
        boolean range = c.couRange == null || c.couRange.isEmpty() || c.couRange.equals("4") || c.couRange.contains("保养");
        boolean live = c.overTime == null || c.overTime.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
        boolean met = c.meetMoney == null || orderMoney >= Double.parseDouble(c.meetMoney);
        return range && live && met ? Math.min(orderMoney, Double.parseDouble(c.giveMoney)) : 0;
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refused("not a number: " + text);
        }
    }
}
