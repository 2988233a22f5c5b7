// Stand-in for the app's backend (stubs/server): verify codes, logins and device reports.
package com.kuaishou.stub.server;

import com.google.gson.JsonObject;
import com.kuaishou.stub.server.StubServer.Refused;

import java.util.Map;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/** Calls of LoginActivity: sendCode, loginByVerifyCode, loginByPassword, addChannel, addDev. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server, Store store) {
        // VerifyCodeModel: status 1 sent / 0 failed; inviteCodeStatus 0 = new mobile (the app
        // then offers an invite code field), 1 = registered; code = codes sent to this mobile.
        server.route("/common/sendCode.htm", p -> {
            String mobile = required(p, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Refused("手机号码格式不正确");
            }
            Store.VerifyCode code;
            if ("2".equals(p.get("sendType"))) { // voice: reads out the code of the SMS session
                code = store.pendingCode(mobile, p.get("sessionId"));
                if (code == null) {
                    return map("status", 0, "mobile", mobile);
                }
                code.sends++;
                StubServer.log("voice call to " + mobile + ": verify code " + code.code);
            } else {
                code = store.sendCode(mobile);
            }
            return map("status", 1, "mobile", mobile, "sessionId", code.sessionId, "code", code.sends,
                    "inviteCodeStatus", store.userByMobile(mobile) == null ? 0 : 1);
        });

        server.route("/common/loginByVerifyCode.htm", p -> {
            String mobile = required(p, "mobile");
            Store.VerifyCode code = store.pendingCode(mobile, p.get("sessionId"));
            if (code == null || !code.code.equals(p.get("verifyCode"))) {
                return map("status", "0");
            }
            store.codes.remove(mobile);
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                user = store.addUser(mobile, null);
                String invite = p.get("inviteCode");
                for (Store.User inviter : store.users.values()) {
                    if (invite != null && invite.trim().equals(String.valueOf(inviter.registerCode))) {
                        user.invitedBy = inviter.registerCode;
                    }
                }
                for (JsonObject kind : store.seed("coupons")) { // the new-user coupons
                    if (kind.has("forNewUser") && kind.get("forNewUser").getAsBoolean()) {
                        store.addCoupon(user.id, kind.get("id").getAsInt());
                    }
                }
            }
            return login(store, user, p);
        });

        server.route("/common/loginByPassword.htm", p -> {
            Store.User user = store.userByMobile(required(p, "mobile"));
            String password = required(p, "password");
            if (user == null || user.pwd == null || !user.pwd.equalsIgnoreCase(password)) {
                return map("status", "0");
            }
            return login(store, user, p);
        });

        server.route("/common/transfer/addChannel.htm", p -> {
            Map<String, Object> report = map("userId", required(p, "userId"), "channel", p.get("channel"));
            store.channels.add(report);
            return report;
        });

        server.route("/common/transfer/addDev.htm", p -> {
            Map<String, Object> report = map("userId", required(p, "userId"), "os", p.get("os"),
                    "devId", p.get("devId"));
            store.devices.add(report);
            return report;
        });
    }

    /** LoginModel: status "1", token, userInfo (UserInfoModel, userCar = the default car). */
    private static Object login(Store store, Store.User user, Map<String, String> p) {
        if (p.get("deviceId") != null) {
            user.deviceId = p.get("deviceId");
        }
        if (p.get("devType") != null) {
            user.devType = p.get("devType");
        }
        return map("status", "1", "token", user.token, "userInfo", userInfo(store, user));
    }

    static Map<String, Object> userInfo(Store store, Store.User user) {
        Store.Car car = store.defaultCar(user.id);
        return map("id", user.id, "mobile", user.mobile, "nickName", user.nickName,
                "userName", user.nickName, "pic", user.pic, "sex", user.sex, "userType", 1,
                "createUser", 1, "registerCode", user.registerCode, "deleteFlag", 0, "state", "1",
                "token", user.token, "userCar", car == null ? null : store.carView(car));
    }
}
