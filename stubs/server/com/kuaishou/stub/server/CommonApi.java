// Stand-in for the app's backend (stubs/server): version check, carousel, city services.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/** Calls answered from the seed data: AndroidVersionUpgrade, getCarouselPic, getOpenServiceByCityId. */
final class CommonApi {

    private CommonApi() {
    }

    static void register(StubServer server, Store store) {
        // UpgradeModel: type "1" when the app's version is older than the server's, else "0".
        server.route("/common/AndroidVersionUpgrade.htm", p -> {
            String sent = p.get("version");
            boolean older = sent == null || Store.compareVersions(sent, store.currentVersion) < 0;
            return map("newVersion", store.currentVersion, "type", older ? "1" : "0", "url", store.downloadUrl);
        });

        // List of LoopAdModel: the home carousel (type 1) pictures that are on (status 1).
        server.route("/common/getCarouselPic.htm", p -> pictures(store, 1));

        // MainFunctionListModel: the city's open services, top buttons (businessType 1) and
        // bottom buttons (businessType 2), in serviceOrder; both empty for a city not opened.
        server.route("/common/getOpenServiceByCityId.htm", p -> {
            String cityId = required(p, "cityId");
            JsonObject city = store.seedFind("cities", "id", cityId);
            if (city == null) {
                throw new Refused("没有这个城市: " + cityId);
            }
            boolean open = city.get("state").getAsInt() == 1;
            return map("ComCityServiceBusType1", open ? services(store, cityId, 1) : new ArrayList<>(),
                    "ComCityServiceBusType2", open ? services(store, cityId, 2) : new ArrayList<>());
        });
    }

    static List<JsonObject> pictures(Store store, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pic : store.seed("carousel")) {
            if (pic.get("type").getAsInt() == type && pic.get("status").getAsInt() == 1) {
                list.add(pic);
            }
        }
        return list;
    }

    private static List<JsonObject> services(Store store, String cityId, int businessType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.seed("cityServices")) {
            if (Store.text(s, "cityId").equals(cityId) && s.get("businessType").getAsInt() == businessType
                    && s.get("state").getAsInt() == 1) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt(s -> s.get("serviceOrder").getAsInt()));
        return list;
    }
}
