// Stand-in for the app's backend (stubs/server): the payment services' notifications (Alipay's
// notify_url calls and WeChat pay's XML notify) and the report of a shared coupon.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.util.HashMap;
import java.util.Map;

import static com.kuaishou.stub.server.HomeWashApi.cents;
import static com.kuaishou.stub.server.HomeWashApi.now;
import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * An order is paid only through these notifications: Alipay's (callback.htm, total_fee in yuan)
 * and WeChat's (wxnotify.htm, total_fee in fen) name the order by its id in out_trade_no; the
 * amount must be the order's. The paid state is the order kind's: home wash and home upkeep 3,
 * shop wash and shop upkeep 32.
 */
final class PayApi {

    /** payType of an order paid through Alipay / WeChat. */
    static final int ALIPAY = 2;
    static final int WECHAT = 3;

    private static final Map<Integer, Integer> PAID_STATE = new HashMap<>();

    static {
        PAID_STATE.put(42, 3);
        PAID_STATE.put(39, 3);
        PAID_STATE.put(41, 32);
        PAID_STATE.put(40, 32);
    }

    private PayApi() {
    }

    static void register(StubServer server, Store store) {
        server.route("/alipay/callback.htm", p -> {
            if (!"TRADE_SUCCESS".equals(p.get("trade_status"))) {
                throw new Refused("trade_status " + p.get("trade_status"));
            }
            return orderPaid(store, required(p, "out_trade_no"), required(p, "total_fee"), ALIPAY);
        });
        server.route("/wxzf/wxnotify.htm", p -> {
            if (!"SUCCESS".equals(p.get("result_code")) || !WxPayServer.sign(p).equals(p.get("sign"))) {
                throw new Refused("FAIL");
            }
            String yuan = String.valueOf(Integer.parseInt(required(p, "total_fee")) / 100.0);
            return orderPaid(store, required(p, "out_trade_no"), yuan, WECHAT);
        });

        // CouponShareResModel: the user who shared a coupon activity (MyCouponActionActivity) gets
        // its coupon once; state 1 given, 2 given before, 3 the activity is over.
        server.route("/customer/coupons/shareCouponsBack.htm", p -> {
            Store.User user = store.auth(p);
            JsonObject activity = store.seedFind("couponActivities", "id", required(p, "id"));
            if (activity == null) {
                throw new Refused("没有该优惠活动");
            }
            String id = Store.text(activity, "id");
            Map<String, Object> answer = map("id", Long.parseLong(id), "userId", user.id,
                    "couponsId", Long.parseLong(id), "overTime", Store.text(activity, "overTime"));
            for (Store.Coupon c : store.couponsOf(user.id)) {
                if (id.equals(c.couponsId)) {
                    answer.put("state", 2);
                    return answer;
                }
            }
            if (Store.text(activity, "overTime").compareTo(now().substring(0, 10)) < 0) {
                answer.put("state", 3);
                return answer;
            }
            Store.Coupon c = new Store.Coupon();
            c.couponsUserId = store.newId();
            c.couponsId = id;
            c.code = "KS" + c.couponsUserId;
            c.title = Store.text(activity, "title");
            c.couType = Store.text(activity, "couType");
            c.couRange = Store.text(activity, "couRange");
            c.meetMoney = Store.text(activity, "meetMoney");
            c.giveMoney = Store.text(activity, "giveMoney");
            c.overTime = Store.text(activity, "overTime");
            c.couSource = Store.text(activity, "couSource");
            c.userId = user.id;
            store.coupons.put(c.couponsUserId, c);
            answer.put("state", 1);
            answer.put("getTime", now());
            return answer;
        });
    }

    private static Map<String, Object> orderPaid(Store store, String orderId, String money, int payType) {
        Store.Order o;
        try {
            o = store.orders.get(Integer.parseInt(orderId));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || !PAID_STATE.containsKey(o.orderType)) {
            throw new Refused("没有该订单");
        }
        if (cents(Double.parseDouble(money)) != o.payMoney) {
            throw new Refused("金额不符");
        }
        if (o.payState != 1) {
            o.payState = 1;
            o.payType = payType;
            o.payTime = now();
            o.orderState = PAID_STATE.get(o.orderType);
            Store.Coupon coupon = store.coupons.get(o.coupId);
            if (coupon != null) {
                coupon.used = 1;
            }
        }
        return map("orderId", o.orderId, "payState", o.payState);
    }
}
