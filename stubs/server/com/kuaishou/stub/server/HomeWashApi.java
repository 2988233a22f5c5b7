// Stand-in for the app's backend (stubs/server): home wash (services, time slots, the first-order
// offer, booking, paying from the balance, the order, rating the engineer, the coupon share) and the
// account and offer calls of the wash payment screen.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of HomeWashActivity, SelectWashServiceActivity, WashPayActivity and HomeWashOrderActivity.
 * Home wash order states: 1 awaiting payment, 3 booked (paid), 4 engineer on the way, 5 washing,
 * 6 washed (to rate), 7 cancelled, 8 rated.
 */
final class HomeWashApi {

    /** The key both sides put into a payment's sign: MD5 of busId orderType washType key userId payMoney. */
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private HomeWashApi() {
    }

    static void register(StubServer server, Store store) {
        // Coupon share records by order id.
        Map<Integer, Map<String, Object>> shares = new LinkedHashMap<>();

        // WashDetailModel: the first wash service on offer.
        server.route("/wash/getWashServiceFirstOne.htm", p -> {
            store.auth(p);
            List<JsonObject> list = services(store);
            if (list.isEmpty()) {
                throw new Refused("暂无洗车服务");
            }
            return list.get(0);
        });

        // List of WashDetailModel: the wash services on offer.
        server.route("/wash/getWashServiceList.htm", p -> {
            store.auth(p);
            return services(store);
        });

        // FirstServiceSubModel: {"FirstServiceSub": the offer} while the user has no paid order of
        // that type (cancelled ones aside), {} otherwise.
        server.route("/wash/juageFirstOrder.htm", p -> {
            Store.User user = store.auth(p);
            return map("FirstServiceSub", firstOrderOffer(store, user.id, number(p, "orderType")));
        });

        // WashTimeModel: the four days that can be booked from today (markTime1..4) and the slots
        // of the day asked for ("" = today) in that area: state 1 free, 0 full or already begun.
        server.route("/wash/getMarkTime.htm", p -> {
            store.auth(p);
            int areaId = number(p, "areaId");
            List<String> days = days();
            String day = p.get("markTime") == null || p.get("markTime").trim().isEmpty() ? days.get(0)
                    : p.get("markTime").trim();
            if (!days.contains(day)) {
                throw new Refused("只能预约四天内的时间");
            }
            List<Map<String, Object>> slots = new ArrayList<>();
            for (JsonObject slot : store.seed("washSlots")) {
                String hour = Store.text(slot, "markHour");
                slots.add(map("state", free(store, areaId, day, slot) ? 1 : 0, "markTime", day, "markHour", hour));
            }
            return map("markTime1", days.get(0), "markTime2", days.get(1), "markTime3", days.get(2),
                    "markTime4", days.get(3), "list", slots);
        });

        // WashCarOrderModel: books an unpaid home wash (state 1), priced here: the service, plus its
        // interior fee when serviceProjId is given, less the coupon; the first-order offer comes off
        // when paying from the balance. A slot that is full by now answers orderId 0 and state 2.
        server.route("/wash/toAddressWashCarOrder.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject combo = store.seedFind("washServices", "id", number(p, "comboId"));
            if (combo == null || combo.get("status").getAsInt() != 1) {
                throw new Refused("洗车服务不存在");
            }
            Store.Car car = store.cars.get(number(p, "userCarId"));
            if (car == null || car.userId != user.id) {
                throw new Refused("请设置车型");
            }
            Store.Address address = store.addresses.get(number(p, "markAddress"));
            if (address == null || address.userId != user.id) {
                throw new Refused("请填写地址");
            }
            String markTel = required(p, "markTel");
            JsonObject slot = slotOf(store, required(p, "markTime"), required(p, "markTimeEnd"));
            if (slot == null) {
                throw new Refused("预约时间有误");
            }
            String day = required(p, "markTime").substring(0, 10);
            if (!days().contains(day) || !free(store, address.areaId, day, slot)) {
                return map("orderId", 0, "code", 0, "state", 2);
            }
            boolean interior = p.get("serviceProjId") != null && !p.get("serviceProjId").trim().isEmpty();
            if (interior && !combo.has("interiorFee")) {
                throw new Refused("该服务不含内饰清洗");
            }
            double fee = interior ? combo.get("interiorFee").getAsDouble() : 0;
            double orderMoney = combo.get("servicePirce").getAsDouble() + fee;
            double discount = 0;
            JsonObject offer = firstOrderOffer(store, user.id, 42);
            Store.Coupon coupon = null;
            String coupId = p.get("coupId");
            if (coupId != null && !coupId.trim().isEmpty() && !coupId.trim().equals("0")) {
                coupon = store.coupons.get(Long.parseLong(coupId.trim()));
                if (coupon == null || coupon.userId != user.id || coupon.used == 1
                        || Double.parseDouble(coupon.meetMoney) > orderMoney
                        || (coupon.overTime != null && coupon.overTime.substring(0, 10).compareTo(days().get(0)) < 0)) {
                    throw new Refused("优惠券不可用");
                }
                if (offer != null && offer.get("order_num").getAsInt() == 0) {
                    throw new Refused("首单优惠不可与优惠券同时使用");
                }
                discount += Double.parseDouble(coupon.giveMoney);
            }
            Store.Order o = store.addOrder(user.id, 42, Store.text(combo, "serviceName"),
                    Math.max(0, cents(orderMoney - discount)));
            Map<String, Object> view = store.carView(car);
            o.carId = car.id;
            o.carName = (String) view.get("carName");
            o.topCarName = (String) view.get("topCarName");
            o.towCarName = (String) view.get("towCarName");
            o.gohomeAddress = address.address;
            o.markAddress = address.addressId;
            o.comboId = combo.get("id").getAsInt();
            o.serviceProjId = interior ? "清洗内饰" : "";
            o.orderMoney = orderMoney;
            o.coupId = coupon == null ? 0 : coupon.couponsUserId;
            o.markTime = required(p, "markTime") + ":00";
            o.markTimeEnd = required(p, "markTimeEnd") + ":00";
            o.markTel = markTel;
            return map("orderId", o.orderId, "code", 1, "state", 1);
        });

        // WashPayModel: pays a booked home wash from the balance: its price less the first-order
        // offer (whose order_num 0 takes off the interior fee too); status 0 and a message when
        // refused.
        server.route("/wash/washOrderAccountPayment.htm", p -> {
            Store.User user = signed(store, p);
            Store.Order o = orderOf(store, user, p);
            if (o.orderType != 42 || o.orderState != 1) {
                return map("status", 0, "message", "订单已支付或已取消", "orderId", String.valueOf(o.orderId));
            }
            double amount = o.payMoney;
            JsonObject offer = firstOrderOffer(store, user.id, 42);
            if (offer != null) {
                JsonObject combo = store.seedFind("washServices", "id", o.comboId);
                boolean interior = !o.serviceProjId.isEmpty() && offer.get("order_num").getAsInt() == 0;
                amount -= offer.get("subMoney").getAsDouble() + (interior ? combo.get("interiorFee").getAsDouble() : 0);
            }
            amount = Math.max(0, cents(amount));
            if (user.balance < amount) {
                return map("status", 0, "message", "余额不足", "orderId", String.valueOf(o.orderId));
            }
            o.payMoney = amount;
            payFromBalance(store, user, o, 3);
            return paid(user, o);
        });

        // WashPayModel: a shop wash (from ShopInfoActivity) ordered and paid from the balance at
        // once (state 32, to rate).
        server.route("/order/washOrderStart.htm", p -> {
            Store.User user = signed(store, p);
            Store.Order o = shopWash(store, user, p);
            if (user.balance < o.payMoney) {
                store.orders.remove(o.orderId);
                return map("status", 0, "message", "余额不足");
            }
            payFromBalance(store, user, o, 32);
            return paid(user, o);
        });

        // WashPayModel: a shop wash ordered and left unpaid (state 31) for Alipay or WeChat.
        server.route("/order/alipayToAddressWashOrder.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = shopWash(store, user, p);
            return map("status", 1, "orderId", String.valueOf(o.orderId), "id", o.orderId,
                    "payMoney", o.payMoney, "userId", user.id);
        });

        // WashInfoModel: the balance, the recharge terms of that account type and their highest gift.
        server.route("/account/getAccountSynthesize.htm", p -> {
            Store.User user = store.auth(p);
            int accountType = number(p, "accountType");
            List<JsonObject> terms = new ArrayList<>();
            double max = 0;
            for (JsonObject t : store.seed("rechargeTerms")) {
                if (t.get("accountType").getAsInt() == accountType && t.get("status").getAsInt() == 1) {
                    terms.add(t);
                    max = Math.max(max, t.get("giveMoney").getAsDouble());
                }
            }
            return map("account", map("balance", user.balance), "accountRechangeTermsList", terms, "maxDouble", max);
        });

        // List of LoopAdModel: the activity pictures of that type (2 wash account, 3 home wash
        // payment, 4 shop wash payment) that are on.
        server.route("/common/getActivityPic.htm", p -> {
            store.auth(p);
            return CommonApi.pictures(store, number(p, "type"));
        });

        // HomeWashOrderModel: one of the user's home wash orders with its engineer and photos.
        server.route("/wash/getWashOrderDetil.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = orderOf(store, user, p);
            JsonObject combo = store.seedFind("washServices", "id", o.comboId);
            Store.Car car = store.cars.get(o.carId);
            Map<String, Object> detail = map("id", o.orderId, "orderNum", o.orderNum, "orderType", o.orderType,
                    "orderState", o.orderState, "orderTime", o.orderTime, "createTime", o.orderTime,
                    "customerId", o.userId, "comboId", o.comboId, "serviceName", o.servicename,
                    "serviceDescribe", Store.text(combo, "serviceDescribe"),
                    "servicePirce", Store.text(combo, "servicePirce"), "serviceProjId", o.serviceProjId,
                    "carId", o.carId, "carNum", car == null ? null : car.carNum, "topCarName", o.topCarName,
                    "towCarName", o.towCarName, "address", o.gohomeAddress, "markAddress", o.markAddress,
                    "markTel", o.markTel, "markTime", o.markTime, "markTimeEnd", o.markTimeEnd,
                    "orderMoney", o.orderMoney, "payMoney", o.payMoney, "coupId", o.coupId,
                    "payState", o.payState, "payType", o.payType, "payTime", o.payTime,
                    "receiveTime", o.receiveTime, "serviceStartTime", o.serviceStartTime,
                    "affirmPayTime", o.affirmPayTime, "cencalTime", o.cencalTime,
                    "commentFalg", o.commentFalg, "rank", o.rank, "content", o.content,
                    "commentTime", o.commentTime,
                    "beforeComWashFile", photos(o, o.beforePhotos, 5), "afterComWashFile", photos(o, o.afterPhotos, 6));
            JsonObject engineer = store.seedFind("engineers", "engId", o.engId);
            if (engineer != null) {
                int washed = 0;
                int rated = 0;
                int stars = 0;
                for (Store.Order other : store.orders.values()) {
                    if (other.engId == o.engId && (other.orderState == 6 || other.orderState == 8)) {
                        washed++;
                    }
                    if (other.engId == o.engId && other.commentFalg == 1) {
                        rated++;
                        stars += other.rank;
                    }
                }
                detail.putAll(map("engId", o.engId, "engName", Store.text(engineer, "engName"),
                        "engTel", Store.text(engineer, "engTel"), "serviceCount", washed,
                        "engRank", rated == 0 ? engineer.get("rank").getAsInt() : Math.round((float) stars / rated)));
            }
            return detail;
        });

        // Rates the engineer of a washed order (state 6) once, 1 to 5 stars: the order is done (8).
        server.route("/wash/assessEngineer.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = orderOf(store, user, p);
            if (o.orderState != 6 || o.commentFalg == 1) {
                throw new Refused("该订单不能评价");
            }
            if (o.engId != number(p, "engId")) {
                throw new Refused("工程师与订单不符");
            }
            double rank;
            try {
                rank = Double.parseDouble(required(p, "rank"));
            } catch (NumberFormatException e) {
                throw new Refused("评价星级有误");
            }
            if (rank < 1 || rank > 5) {
                throw new Refused("评价星级有误");
            }
            o.rank = (int) Math.round(rank);
            o.content = required(p, "content");
            o.commentFalg = 1;
            o.commentTime = now();
            o.orderState = 8;
            return map("orderId", o.orderId, "rank", o.rank);
        });

        // WashCouponModel: the coupon share record of a washed order, made on the first ask (its
        // remark is empty only in that first answer, so the app offers it once by itself).
        server.route("/customer/coupons/createCouponsShareRecordByToHomeWashCar.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = orderOf(store, user, p);
            if (o.orderState < 6 || o.orderState == 7) {
                throw new Refused("洗车完成后才能领取优惠券");
            }
            Map<String, Object> record = shares.get(o.orderId);
            if (record != null) {
                return record;
            }
            JsonObject share = store.seedFind("couponShares", "orderType", o.orderType);
            if (share == null) {
                throw new Refused("暂无可分享的优惠券");
            }
            JsonObject coupon = store.seedFind("coupons", "id", Store.text(share, "couponId"));
            int id = store.newId();
            record = map("id", id, "orderId", o.orderId, "userId", user.id, "title", Store.text(share, "title"),
                    "content", Store.text(share, "content"), "pic", Store.text(share, "pic"),
                    "receiveNum", share.get("receiveNum").getAsInt(), "alreadyReceiveNum", 0, "state", 1,
                    "shareType", 1, "couponMoney", Double.parseDouble(Store.text(coupon, "giveMoney")),
                    "shareUrl", "ksstatic/share/coupon.html?recordId=" + id, "createTime", now());
            Map<String, Object> first = new LinkedHashMap<>(record);
            record.put("remark", "分享记录已生成");
            shares.put(o.orderId, record);
            return first;
        });

        // AddressModel: {"userAddress": the user's default address of that addressType}, {} if none.
        server.route("/customer/myAdd/getUserDefaultAdd.htm", p -> {
            Store.User user = store.auth(p);
            int type = number(p, "addressType");
            for (Store.Address a : store.addressesOf(user.id)) {
                if (a.isDefault && a.addressType == type) {
                    return map("userAddress", map("id", a.addressId, "address", a.address,
                            "addressType", a.addressType, "lon", a.lon, "lat", a.lat, "city", a.city,
                            "district", a.district, "key", a.key, "areaId", a.areaId, "remark", a.remark));
                }
            }
            return map();
        });
    }

    private static List<JsonObject> services(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.seed("washServices")) {
            if (s.get("status").getAsInt() == 1) {
                list.add(s);
            }
        }
        return list;
    }

    /** The first-order offer of that order type while the user has no paid order of it, else null. */
    static JsonObject firstOrderOffer(Store store, int userId, int orderType) {
        for (Store.Order o : store.ordersOf(userId)) {
            if (o.orderType == orderType && o.payState == 1) {
                return null;
            }
        }
        JsonObject offer = store.seedFind("firstOrderOffers", "orderType", orderType);
        return offer != null && offer.get("state").getAsInt() == 1 ? offer : null;
    }

    /** Today and the three days after it, as yyyy-MM-dd. */
    private static List<String> days() {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            days.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** "yyyy-MM-dd HH:00" of a slot's start ("08-10" -> 08:00) or end. */
    private static String slotTime(String day, JsonObject slot, int end) {
        return day + " " + Store.text(slot, "markHour").split("-")[end] + ":00";
    }

    /** The slot a booking's begin and end times fall on exactly, or null. */
    private static JsonObject slotOf(Store store, String begin, String end) {
        if (begin.length() < 16) {
            return null;
        }
        String day = begin.substring(0, 10);
        for (JsonObject slot : store.seed("washSlots")) {
            if (slotTime(day, slot, 0).equals(begin) && slotTime(day, slot, 1).equals(end)) {
                return slot;
            }
        }
        return null;
    }

    /** A slot can be booked while it has not begun and its area has fewer live bookings than its capacity. */
    private static boolean free(Store store, int areaId, String day, JsonObject slot) {
        String begin = slotTime(day, slot, 0);
        if (begin.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) <= 0) {
            return false;
        }
        int booked = 0;
        for (Store.Order o : store.orders.values()) {
            Store.Address at = store.addresses.get(o.markAddress);
            if (o.orderType == 42 && o.orderState != 7 && (begin + ":00").equals(o.markTime)
                    && at != null && at.areaId == areaId) {
                booked++;
            }
        }
        return booked < slot.get("capacity").getAsInt();
    }

    /** The user, once the payment's sign checks out. */
    private static Store.User signed(Store store, Map<String, String> p) {
        Store.User user = store.auth(p);
        String text = p.get("busId") + p.get("orderType") + p.get("washType") + SIGN_KEY + p.get("userId")
                + p.get("payMoney");
        if (!Store.md5(text).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
            throw new Refused("签名错误");
        }
        return user;
    }

    /** A new unpaid shop wash (state 31) at the shop busId for the amount sent. */
    private static Store.Order shopWash(Store store, Store.User user, Map<String, String> p) {
        JsonObject shop = store.seedFind("shops", "id", required(p, "busId"));
        if (shop == null) {
            throw new Refused("门店不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(required(p, "payMoney"));
        } catch (NumberFormatException e) {
            throw new Refused("金额有误");
        }
        if (amount <= 0) {
            throw new Refused("金额有误");
        }
        Store.Order o = store.addOrder(user.id, 41, p.get("washTypeName"), cents(amount));
        o.busId = shop.get("id").getAsInt();
        o.gohomeAddress = Store.text(shop, "address");
        o.orderMoney = o.payMoney;
        o.orderState = 31;
        return o;
    }

    private static void payFromBalance(Store store, Store.User user, Store.Order o, int paidState) {
        store.spend(user.id, o.payMoney, o.orderType == 42 ? "1" : "2", o.orderNum, o.servicename); // in the records
        markPaid(store, o, 1, paidState);
    }

    /** The order paid now by payType (1 balance, 2 Alipay, 3 WeChat), in paidState; its coupon used. */
    static void markPaid(Store store, Store.Order o, int payType, int paidState) {
        o.payState = 1;
        o.payType = payType;
        o.payTime = now();
        o.orderState = paidState;
        Store.Coupon coupon = store.coupons.get(o.coupId);
        if (coupon != null) {
            coupon.used = 1;
        }
    }

    private static Map<String, Object> paid(Store.User user, Store.Order o) {
        return map("status", 1, "orderId", String.valueOf(o.orderId), "id", o.orderId, "payMoney", o.payMoney,
                "money", user.balance, "userId", user.id);
    }

    /** The user's order the form's orderId names. */
    static Store.Order orderOf(Store store, Store.User user, Map<String, String> p) {
        Store.Order o = store.orders.get(number(p, "orderId"));
        if (o == null || o.userId != user.id) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    private static List<Map<String, Object>> photos(Store.Order o, List<String> urls, int orderStatus) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            list.add(map("id", o.orderId * 10 + i, "orderId", o.orderId, "location", i, "orderStatus", orderStatus,
                    "url", urls.get(i)));
        }
        return list;
    }

    static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(required(p, name));
        } catch (NumberFormatException e) {
            throw new Refused(name + " must be a number");
        }
    }

    static double cents(double money) {
        return Math.round(money * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
