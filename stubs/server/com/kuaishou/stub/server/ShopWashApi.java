// Stand-in for the app's backend (stubs/server): a shop's page for washing there, recharging the
// wash account, confirming a shop order's payment from the balance and rating a shop order.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of the shop-wash screens not shared with others: getStoreMainBusinessinformation,
 * initAccountOrder, affirmPay; and the rating of shop orders (assessBusiness, see FixHomeApi).
 * Shop orders (types 40, 41) go 30/31 unpaid, 32 paid, 33..35 in service, 36 payment confirmed,
 * 75 rated, 37 cancelled. Seed: the "shops" entries' "washTypes" (the wash prices).
 */
final class ShopWashApi {

    private ShopWashApi() {
    }

    static void register(StubServer server, Store store) {
        Map<Integer, Integer> looks = new HashMap<>();

        // ShopInfoModel: the shop (BusinessinformationListModel, rank in whole stars, with its
        // wash types and prices) in BusinessinformationList; each call counts as one look.
        server.route("/customer/storeMaintenance/getStoreMainBusinessinformation.htm", p -> {
            store.auth(p);
            JsonObject shop = store.seedFind("shops", "id", required(p, "busId"));
            if (shop == null) {
                throw new Refused("没有这家商户");
            }
            int id = shop.get("id").getAsInt();
            looks.merge(id, 1, Integer::sum);
            Map<String, Object> info = map("id", id, "busName", Store.text(shop, "busName"),
                    "address", Store.text(shop, "address"), "lat", shop.get("lat"), "lon", shop.get("lon"),
                    "backPic", Store.text(shop, "picUrl"),
                    "doBusinessTimeStr", Store.text(shop, "busStartTime") + "-" + Store.text(shop, "busEndTime"),
                    "lookNum", shop.get("lookNum").getAsInt() + looks.get(id), "tel", Store.text(shop, "tel"),
                    "rank", Math.round(shop.get("rank").getAsDouble()), "isVip", shop.get("isVip").getAsInt(),
                    "businessWashPriceVO", shop.has("washTypes") ? shop.get("washTypes") : new ArrayList<>());
            return map("BusinessinformationList", List.of(info), "businessDetails", new ArrayList<>());
        });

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
            o.payMoney = price;
            store.spend(user.id, price, "2", o.orderNum, o.servicename); // in the records
            o.payState = 1;
            o.payType = 1;
            o.orderState = 36;
            o.affirmPayTime = HomeWashApi.now();
            return map("status", 1, "orderId", o.orderId);
        });
    }

    /**
     * assessBusiness for a shop order (40, 41) of the user: rated once, 1 to 5 stars, when paid
     * and not yet rated (32 to 36); the order is then done (75).
     */
    static Object rateShopOrder(Store.User user, Store.Order o, Map<String, String> p) {
        double rank = number(p, "rank");
        if (o.orderState < 32 || o.orderState > 36 || o.commentFalg == 1) {
            throw new Refused("该订单不能评价");
        }
        if (rank < 1 || rank > 5) {
            throw new Refused("评价星级有误");
        }
        o.rank = (int) Math.round(rank);
        o.content = required(p, "content");
        o.commentFalg = 1;
        o.commentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.orderState = 75;
        return map("orderId", o.orderId, "rank", o.rank, "customeName", user.nickName);
    }

    /** One of the user's orders by id; refused for an unknown id or another user's order. */
    private static Store.Order order(Store store, Store.User user, String orderId) {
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

    private static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(required(params, name));
        } catch (NumberFormatException e) {
            throw new Refused(name + " must be a number");
        }
    }
}
