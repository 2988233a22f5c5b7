// Stand-in for the app's backend (stubs/server): the user's addresses, the open service areas
// (polygons in seed.json under "openAreas"), the checks whether a point lies in one, and cities.
package com.kuaishou.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of the address, map and city screens: getUserAddress, addUserAddress, addMyAddress,
 * updateMyAddress, deleteUserAddress; the open areas and area judges of home wash
 * (service "wash") and home upkeep (service "upkeep"); getCity. An open area is a polygon of
 * [lat, lon] points; a point on its edge counts as inside.
 */
final class AddressApi {

    private AddressApi() {
    }

    static void register(StubServer server, Store store) {
        // List of AddressModel: the user's addresses, oldest first.
        server.route("/customer/myAdd/getUserAddress.htm", p -> views(store, store.auth(p).id));

        // AddressModel: a place name chosen on AddressActivity, in the city named (no position).
        server.route("/customer/myAdd/addUserAddress.htm", p -> {
            Store.Address a = store.addAddress(store.auth(p).id, required(p, "address"), number(p, "addressType"), 0);
            a.key = a.address;
            a.city = p.get("cityName");
            return view(a);
        });

        // AddressModel: a place picked on a map, with its open area and a remark.
        server.route("/customer/myAdd/addMyAddress.htm", p -> {
            Store.Address a = store.addAddress(store.auth(p).id, required(p, "address"), number(p, "addressType"),
                    number(p, "areaId"));
            a.lon = degrees(p, "lon");
            a.lat = degrees(p, "lat");
            fill(store, a, p);
            return view(a);
        });

        // The address rewritten from the form (AddressModel), in the open area of its type's service
        // that holds it (3 home wash, else home upkeep); isDefault 1 makes it its type's default
        // (getUserDefaultAdd, in HomeWashApi, answers it).
        server.route("/customer/myAdd/updateMyAddress.htm", p -> {
            Store.Address a = owned(store, p);
            a.address = required(p, "address");
            a.addressType = number(p, "addressType");
            a.lon = degrees(p, "lon");
            a.lat = degrees(p, "lat");
            fill(store, a, p);
            JsonObject area = areaOf(store, a.addressType == 3 ? "wash" : "upkeep", a.lat, a.lon);
            if (area != null) {
                a.areaId = area.get("areaId").getAsInt();
            }
            if ("1".equals(p.get("isDefault"))) {
                store.makeDefault(a);
            }
            return view(a);
        });

        // List of AddressModel: the addresses left; a deleted default passes to the newest left of
        // its type.
        server.route("/customer/myAdd/deleteUserAddress.htm", p -> {
            Store.Address a = owned(store, p);
            store.addresses.remove(a.addressId);
            Store.Address newest = null;
            for (Store.Address left : store.addressesOf(a.userId)) {
                newest = left.addressType == a.addressType ? left : newest;
            }
            if (a.isDefault && newest != null) {
                store.makeDefault(newest);
            }
            return views(store, a.userId);
        });

        // Lists of OpenAreaPointModel: the city's open areas with their points.
        server.route("/wash/getAlreadyOpenAreaPoint.htm", p -> areas(store, "wash", p.get("cityId")));
        server.route("/customer/toHomeMaintain/getAlreadyOpenAreaSmsPoint.htm",
                p -> areas(store, "upkeep", p.get("cityId")));

        // AreaJudgeModel: code "1" and the area holding (lat, lon), else code "0".
        server.route("/wash/washAreaJudge.htm", p -> judge(store, "wash", p));
        server.route("/customer/toHomeMaintain/toHomeMaintainAreaJudge.htm", p -> judge(store, "upkeep", p));

        // List of CityDataModel: the cities, hot ones (hotState 1) among them.
        server.route("/common/getCity.htm", p -> store.seed("cities"));
    }

    /** An address as AddressModel reads it: its fields, id, and itself again as userAddress. */
    static JsonObject view(Store.Address a) {
        JsonObject detail = StubServer.GSON.toJsonTree(a).getAsJsonObject();
        detail.addProperty("id", a.addressId);
        JsonObject view = detail.deepCopy();
        view.add("userAddress", detail);
        return view;
    }

    private static List<JsonObject> views(Store store, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Address a : store.addressesOf(userId)) {
            list.add(view(a));
        }
        return list;
    }

    /** The form's addressId, if it is an address of the form's user; refused otherwise. */
    private static Store.Address owned(Store store, Map<String, String> p) {
        Store.User user = store.auth(p);
        Store.Address a = store.addresses.get(number(p, "addressId"));
        if (a == null || a.userId != user.id) {
            throw new Refused("地址不存在");
        }
        return a;
    }

    private static void fill(Store store, Store.Address a, Map<String, String> p) {
        a.remark = p.get("remark");
        a.city = Store.text(store.seedFind("cities", "id", p.get("cityId")), "name");
    }

    private static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) { // missing or not a number
            return 0;
        }
    }

    private static double degrees(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(required(p, name));
        } catch (NumberFormatException e) {
            throw new Refused("坐标有误: " + name);
        }
    }

    private static List<Map<String, Object>> areas(Store store, String service, String cityId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject area : store.seed("openAreas")) {
            if (!service.equals(Store.text(area, "service"))
                    || cityId != null && !cityId.trim().equals(Store.text(area, "cityId"))) {
                continue;
            }
            String areaId = Store.text(area, "areaId");
            JsonArray points = area.getAsJsonArray("points");
            List<Map<String, Object>> pointList = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                JsonArray point = points.get(i).getAsJsonArray();
                pointList.add(map("areaId", areaId, "id", areaId + "-" + (i + 1),
                        "lat", point.get(0).getAsDouble(), "lon", point.get(1).getAsDouble(), "state", 1));
            }
            list.add(map("areaName", Store.text(area, "areaName"), "areaId", areaId, "areaPointList", pointList));
        }
        return list;
    }

    private static Map<String, Object> judge(Store store, String service, Map<String, String> p) {
        JsonObject area = areaOf(store, service, degrees(p, "lat"), degrees(p, "lon"));
        return area == null ? map("code", "0", "message", "该地址暂未开通服务") : map("code", "1", "message", "",
                "area", map("id", Store.text(area, "areaId"), "areaName", Store.text(area, "areaName")));
    }

    /** The service's open area holding the point, or null. */
    private static JsonObject areaOf(Store store, String service, double lat, double lon) {
        for (JsonObject area : store.seed("openAreas")) {
            if (service.equals(Store.text(area, "service")) && contains(area.getAsJsonArray("points"), lat, lon)) {
                return area;
            }
        }
        return null;
    }

    /** Whether the polygon holds the point: on an edge, or inside by ray casting. */
    static boolean contains(JsonArray polygon, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble();
            double xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble();
            double xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            double cross = (xj - xi) * (lat - yi) - (yj - yi) * (lon - xi);
            if (Math.abs(cross) < 1e-12 && Math.min(xi, xj) <= lon && lon <= Math.max(xi, xj)
                    && Math.min(yi, yj) <= lat && lat <= Math.max(yi, yj)) {
                return true;
            }
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
