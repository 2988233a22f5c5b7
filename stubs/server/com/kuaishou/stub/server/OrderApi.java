// Stand-in for the app's backend (stubs/server): the user's orders.
package com.kuaishou.stub.server;

import com.kuaishou.stub.server.StubServer.Refused;

import java.util.List;

/** Order calls: getUserOrderInfoList, cancelOrder. */
final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer server, Store store) {
        // List of OrderModel, newest first. OrderFragment sends userId, token and timetype=1
        // (accepted, no filter); page (from 1) and pageSize, when sent, cut one page.
        server.route("/order/getUserOrderInfoList.htm", p -> {
            Store.User user = store.auth(p);
            List<Store.Order> list = store.ordersOf(user.id);
            if (p.get("page") != null && p.get("pageSize") != null) {
                int page;
                int size;
                try {
                    page = Integer.parseInt(p.get("page").trim());
                    size = Integer.parseInt(p.get("pageSize").trim());
                } catch (NumberFormatException e) {
                    throw new Refused("page and pageSize must be numbers");
                }
                if (page < 1 || size < 1) {
                    throw new Refused("page and pageSize start at 1");
                }
                int from = Math.min((page - 1) * size, list.size());
                list = list.subList(from, Math.min(from + size, list.size()));
            }
            return list;
        });

        // Cancels one of the user's orders while its kind allows it: at home (42 wash, 39 upkeep)
        // until the work starts (states 1-4, then 7), shop upkeep (40) or an order published to the
        // shops (state 30 on) in states 30-33 and shop wash (41) in 30-32 (then 37). Money paid
        // from the balance goes back to it (payState 2) and a coupon used on the order is given back. HomeWashOrderActivity also sends
        // cancelOptionId, cancelOption and cancelReason, which are kept.
        StubServer.Api cancel = p -> {
            Store.User user = store.auth(p);
            Store.Order o = HomeWashApi.orderOf(store, user, p);
            boolean home = o.orderState < 30;
            int last = home ? 4 : o.orderType == 41 ? 32 : 33;
            if (o.orderState < (home ? 1 : 30) || o.orderState > last) {
                throw new Refused("该订单不可以取消");
            }
            o.orderState = home ? 7 : 37;
            o.cencalTime = HomeWashApi.now();
            o.cancelOption = p.get("cancelOption");
            o.cancelReason = p.get("cancelReason");
            if (o.payState == 1) {
                if (o.payType == 1) {
                    user.balance = HomeWashApi.cents(user.balance + o.payMoney);
                }
                o.payState = 2;
                Store.Coupon coupon = store.coupons.get(o.coupId);
                if (coupon != null) {
                    coupon.used = 0;
                }
            }
            return StubServer.map("orderId", o.orderId, "orderState", o.orderState);
        };
        server.route("/wash/cancelOrder.htm", cancel);
        server.route("/order/cancelOrder.htm", cancel);
    }
}
