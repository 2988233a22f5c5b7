// Stand-in for the app's backend (stubs/server): the user's orders.
package com.kuaishou.stub.server;

import com.kuaishou.stub.server.StubServer.Refused;

import java.util.List;

import static com.kuaishou.stub.server.StubServer.map;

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

        // also used by issue 13 (OrderDetailsActivity; issue 10's home wash cancels with
        // /wash/cancelOrder.htm). Cancels one of the user's shop orders before its service
        // starts (30 to 32): the order goes to 37 and a paid one (32) is refunded to the balance.
        server.route("/order/cancelOrder.htm", p -> {
            Store.User user = store.auth(p);
            Store.Order o = ShopWashApi.order(store, user, p.get("orderId"));
            if (o.orderState < 30 || o.orderState > 32) {
                throw new Refused("订单当前不能取消");
            }
            if (o.orderState == 32) {
                user.balance += o.payMoney;
            }
            o.orderState = 37;
            return map("status", 1, "orderId", o.orderId);
        });
    }
}
