// Stand-in for the app's backend (stubs/server): the user's cars.
package com.kuaishou.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Car calls: getUserCarsList. */
final class CarApi {

    private CarApi() {
    }

    static void register(StubServer server, Store store) {
        // List of MyCarModel: the user's cars; with type (HomeFragment sends 1) only the cars of
        // that type, i.e. type 1 = the default car.
        server.route("/customer/myCar/getUserCarsList.htm", p -> {
            Store.User user = store.auth(p);
            String type = p.get("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Car car : store.carsOf(user.id)) {
                if (type == null || type.trim().equals(String.valueOf(car.type))) {
                    list.add(store.carView(car));
                }
            }
            return list;
        });
    }
}
