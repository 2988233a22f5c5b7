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

        // Cancels one of the user's orders: 37 for the shop and upkeep states (30-36), 7 for the
        // home states (1-4); refused once served or already over. Answers the order id.
        // also used by issue 10
        server.route("/order/cancelOrder.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o;
            try {
                o = store.orders.get(Integer.parseInt(StubServer.required(p, "orderId")));
            } catch (NumberFormatException e) {
                throw new Refused("orderId must be a number");
            }
            if (o == null || o.userId != user.id) {
                throw new Refused("没有这个订单");
            }
            if (o.orderState >= 30 && o.orderState < 34) {
                o.orderState = 37;
            } else if (o.orderState >= 1 && o.orderState <= 4) {
                o.orderState = 7;
            } else {
                throw new Refused("订单已服务或已结束，不能取消");
            }
            return String.valueOf(o.orderId);
        });
    }
}
