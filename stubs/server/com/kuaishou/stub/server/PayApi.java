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
 * A wash-account recharge is paid through accountCallback.htm / wxwashchnotify.htm (out_trade_no
 * "<recharge id>_<userId>"): its money, and the bonus of its recharge coupon, go on the balance.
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

        // A wash-account recharge (initAccountOrder), out_trade_no "<recharge id>_<userId>".
        server.route("/alipay/accountCallback.htm", p -> {
            if (!"TRADE_SUCCESS".equals(p.get("trade_status"))) {
                throw new Refused("trade_status " + p.get("trade_status"));
            }
            return recharged(store, required(p, "out_trade_no"), required(p, "total_fee"), "支付宝充值");
        });
        server.route("/wxzf/wxwashchnotify.htm", p -> {
            if (!"SUCCESS".equals(p.get("result_code")) || !WxPayServer.sign(p).equals(p.get("sign"))) {
                throw new Refused("FAIL");
            }
            String yuan = String.valueOf(Integer.parseInt(required(p, "total_fee")) / 100.0);
            return recharged(store, required(p, "out_trade_no"), yuan, "微信充值");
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

    /** Puts a paid recharge on the balance, with the bonus of the recharge coupon it was made with. */
    private static Map<String, Object> recharged(Store store, String tradeNo, String money, String dectil) {
        String[] parts = tradeNo.split("_");
        Store.AccountOrder order = null;
        try {
            order = parts.length == 2 ? store.accountOrder(Integer.parseInt(parts[0])) : null;
            if (order != null && order.userId != Integer.parseInt(parts[1])) {
                order = null;
            }
        } catch (NumberFormatException e) {
            order = null;
        }
        if (order == null) {
            throw new Refused("没有该充值订单");
        }
        if (cents(Double.parseDouble(money)) != order.money) {
            throw new Refused("金额不符");
        }
        if (order.state != 1) {
            order.state = 1;
            double give = 0;
            for (Store.Coupon c : store.couponsOf(order.userId)) {
                if (c.couponsId.equals(order.couponsId) && c.used == 0) {
                    c.used = 1;
                    give = Double.parseDouble(c.giveMoney);
                    break;
                }
            }
            store.recharge(order.userId, order.money, give, dectil);
        }
        return map("id", order.id, "state", order.state);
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
            HomeWashApi.markPaid(store, o, payType, PAID_STATE.get(o.orderType));
        }
        return map("orderId", o.orderId, "payState", o.payState);
    }
}
