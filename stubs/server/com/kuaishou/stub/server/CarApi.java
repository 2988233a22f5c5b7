// Stand-in for the app's backend (stubs/server): the car catalogue, colours and the user's cars.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.required;

/**
 * Car calls: getCarsList, getCarsByParentId, getCarColor (seed data) and getUserCarsList,
 * addMyCar, updateUserCar, setDefaultCar, deleteUserCar (the user's cars in the store).
 */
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

        // List of CarModel: the catalogue entries under parentId ("0" = the brands) at that level.
        server.route("/customer/myCar/getCarsList.htm", p -> {
            String parentId = required(p, "parentId");
            String level = p.get("level");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : store.seed("carCatalog")) {
                if (parentId.equals(Store.text(e, "parentId"))
                        && (level == null || level.trim().equals(Store.text(e, "level")))) {
                    list.add(e);
                }
            }
            return list;
        });

        // List of MyCarModel (name, carId): the models (year patterns) of the series carId.
        server.route("/customer/myCar/getCarsByParentId.htm", p -> {
            String carId = required(p, "carId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : store.seed("carCatalog")) {
                if (carId.equals(Store.text(e, "parentId"))) {
                    list.add(e);
                }
            }
            return list;
        });

        // List of ColorModel.
        server.route("/customer/myCar/getCarColor.htm", p -> store.seed("colors"));

        // MyCarModel: the car saved for the user (carId from the catalogue; colorId optional).
        server.route("/customer/myCar/addMyCar.htm", p -> {
            Store.User user = store.auth(p);
            int carId = catalogId(store, required(p, "carId"));
            Store.Car car = store.addCar(user.id, carId, p.get("carNum"), colorId(store, p.get("colorId")));
            if (p.get("mileage") != null) {
                car.mileage = p.get("mileage").trim();
            }
            return store.carView(car);
        });

        // MyCarModel: the user's car id with the fields sent changed.
        server.route("/customer/myCar/updateUserCar.htm", p -> {
            Store.Car car = userCar(store, p);
            if (p.get("carId") != null) {
                car.carId = catalogId(store, p.get("carId"));
            }
            if (p.get("colorId") != null) {
                car.colorId = colorId(store, p.get("colorId"));
            }
            if (p.get("carNum") != null) {
                car.carNum = p.get("carNum").trim();
            }
            if (p.get("mileage") != null) {
                car.mileage = p.get("mileage").trim();
            }
            return store.carView(car);
        });

        // MyCarModel: the user's car of catalogue carId becomes of that type (1 = the default car,
        // the others lose it).
        server.route("/customer/myCar/setDefaultCar.htm", p -> {
            Store.User user = store.auth(p);
            String carId = required(p, "carId");
            int type = Integer.parseInt(required(p, "type"));
            Store.Car chosen = null;
            for (Store.Car car : store.carsOf(user.id)) {
                if (chosen == null && carId.equals(String.valueOf(car.carId))) {
                    chosen = car;
                }
            }
            if (chosen == null) {
                throw new Refused("没有这辆车");
            }
            if (type == 1) {
                for (Store.Car car : store.carsOf(user.id)) {
                    car.type = 0;
                }
            }
            chosen.type = type;
            return store.carView(chosen);
        });

        // The id of the user's car removed; a deleted default car leaves the user without one.
        server.route("/customer/myCar/deleteUserCar.htm", p -> {
            Store.Car car = userCar(store, p);
            store.cars.remove(car.id);
            return car.id;
        });
    }

    /** The user's car the form's id names; refused when it is not the user's. */
    private static Store.Car userCar(Store store, Map<String, String> p) {
        Store.User user = store.auth(p);
        String id = required(p, "id");
        for (Store.Car car : store.carsOf(user.id)) {
            if (id.equals(String.valueOf(car.id))) {
                return car;
            }
        }
        throw new Refused("没有这辆车");
    }

    private static int catalogId(Store store, String carId) {
        if (store.seedFind("carCatalog", "carId", carId.trim()) == null) {
            throw new Refused("没有这个车型: " + carId);
        }
        return Integer.parseInt(carId.trim());
    }

    /** 0 when none was sent; refused when it is no colour of the seed. */
    private static int colorId(Store store, String colorId) {
        if (colorId == null || colorId.trim().isEmpty()) {
            return 0;
        }
        if (store.seedFind("colors", "colorId", colorId.trim()) == null) {
            throw new Refused("没有这个颜色: " + colorId);
        }
        return Integer.parseInt(colorId.trim());
    }
}
