// Stand-in for the app's backend (stubs/server): the user's orders.
package com.kuaishou.stub.server;

import com.kuaishou.stub.server.StubServer.Refused;

import java.util.List;

/** Order calls: getUserOrderInfoList. */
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
    }
}
