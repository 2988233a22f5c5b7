/*
 * Sends requests through HttpManager to the stub server and checks what reaches the caller's
 * Handler. Success arrives as what 10000 with the parsed model in obj; failure arrives as 10001
 * with a ServiceStatus holding the server's message. It also checks the toString of models whose
 * lists are missing from the JSON.
 */
package com.kuaishou.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kuaishou.Backend;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.UpgradeModel;
import com.kuaishou.parser.FixShopDetailParser;
import com.kuaishou.parser.HomeMaintainCommentParser;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private StubServer server;

    @Before
    public void startServer() {
        // Each test gets its own stub server, which is stopped afterwards.
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts the call as the screens do and returns the handler's answer (10000 or 10001). */
    private static Message request(String url, JsonParseBase<?> parser) {
        Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than 100002 is taken as the answer. Message.obtain copies it
                // because the looper recycles a Message once handleMessage returns.
                if (msg.what != 100002) {
                    answer[0] = Message.obtain(msg);
                }
            }
        };
        HttpManager.getInstance().requestJson(url, new HashMap<String, String>(), 7, handler, parser,
                RuntimeEnvironment.getApplication());
        Backend.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theBaseParserGivesTheModelOfItsTypeArgument() {
        Message answer = request("http://api.carwash.example/smby/common/AndroidVersionUpgrade.htm",
                new JsonParseBase<UpgradeModel>() {
                });
        assertEquals(10000, answer.what);
        assertEquals("1", ((UpgradeModel) answer.obj).type);
    }

    @Test
    public void aFailedAnswerKeepsTheServersMessage() {
        Message answer = request("http://api.carservice.example:8088/common/noSuchCall.htm",
                new JsonParseBase<UpgradeModel>() {
                });
        assertEquals(10001, answer.what);
        assertEquals("Not Found", ((ServiceStatus) answer.obj).message);
    }

    @Test
    public void modelsAnsweredWithoutTheirListsPrint() {
        assertEquals("FixHomeCommonModel{currentPage=1, data=null}",
                new HomeMaintainCommentParser().parseJson("{\"currentPage\":1}").toString());
        assertEquals("FixShopDetailViewModel{comment=null, smsBusinessVO=null}",
                new FixShopDetailParser().parseJson("{}").toString());
    }
}
