// Stand-in for the app's backend (stubs/server): customer service and feedback.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/** Calls of FeedbackActivity: getTelAndQq, saveFeedback. */
final class MineApi {

    private MineApi() {
    }

    static void register(StubServer server, Store store) {
        // FeedBackQQModel: the service phone and QQ of the seed's customerService.
        server.route("/common/getTelAndQq.htm", p -> {
            JsonObject service = store.seed.getAsJsonObject("customerService");
            return map("tel", Store.text(service, "tel"), "qq", Store.text(service, "qq"));
        });

        // FeedBackQQModel: code "1" once the user's feedback is kept in store.feedbacks.
        server.route("/common/saveFeedback.htm", p -> {
            Store.User user = store.auth(p);
            Map<String, Object> feedback = map("userId", user.id, "content", required(p, "content"));
            store.feedbacks.add(feedback);
            return map("code", "1");
        });
    }
}
