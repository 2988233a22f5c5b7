// Stand-in for the app's backend (stubs/server): the user's profile, picture and account records.
package com.kuaishou.stub.server;

import com.kuaishou.stub.server.StubServer.Refused;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.kuaishou.stub.server.StubServer.map;
import static com.kuaishou.stub.server.StubServer.required;

/**
 * Calls of MyAccountActivity (updateUserAccount, customPic, uploadUserPic), RecordActivity
 * (getAccountRechangeRecord, getAccountExpendRecord) and ConsumptionDetailsActivity
 * (getAccountExpendRecordDetail).
 */
final class ProfileApi {

    private ProfileApi() {
    }

    static void register(StubServer server, Store store) {
        // LoginModel as the login answers it: the user's nickname and sex (0 woman, 1 man) changed.
        server.route("/common/account/updateUserAccount.htm", p -> {
            Store.User user = store.auth(p);
            user.nickName = required(p, "nickName");
            try {
                user.sex = Integer.parseInt(required(p, "sex"));
            } catch (NumberFormatException e) {
                throw new Refused("sex must be 0 or 1");
            }
            return map("status", "1", "token", user.token, "userInfo", AccountApi.userInfo(store, user));
        });

        // The picture as a multipart file: kept and served at the URL answered (AvatrModel).
        server.route("/fileUplad/customPic.htm", p -> {
            byte[] picture = required(p, "file").getBytes(StandardCharsets.ISO_8859_1);
            String path = "/upload/pic/" + store.newId() + ".jpg";
            server.route(path, q -> picture);
            String url = "http://img.carservice.example" + path;
            return map("pic", url, "mPic", url, "lPci", url, "sPic", url);
        });

        // The uploaded picture's URL becomes the user's picture.
        server.route("/common/account/uploadUserPic.htm", p -> {
            Store.User user = store.auth(p);
            user.pic = required(p, "pic");
            return map("pic", user.pic, "mPic", user.pic, "lPci", user.pic, "sPic", user.pic);
        });

        // RechargeModel list, newest first.
        server.route("/account/getAccountRechangeRecord.htm", p -> {
            Store.User user = store.auth(p);
            List<Store.Recharge> list = new ArrayList<>();
            for (Store.Recharge r : store.recharges) {
                if (r.userId == user.id) {
                    list.add(0, r);
                }
            }
            return list;
        });

        // ConsumptionModel list, newest first.
        server.route("/account/getAccountExpendRecord.htm", p -> {
            Store.User user = store.auth(p);
            List<Store.Expend> list = new ArrayList<>();
            for (Store.Expend e : store.expends) {
                if (e.userId == user.id) {
                    list.add(0, e);
                }
            }
            return list;
        });

        // ConsumptionDetailsModel: the user's spending of that id.
        server.route("/account/getAccountExpendRecordDetail.htm", p -> {
            Store.User user = store.auth(p);
            String id = required(p, "id");
            for (Store.Expend e : store.expends) {
                if (e.userId == user.id && String.valueOf(e.id).equals(id)) {
                    return e;
                }
            }
            throw new Refused("没有该消费记录");
        });
    }
}
