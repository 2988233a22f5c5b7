/*
 * Robolectric tests of how the app reacts to JPush broadcasts sent through JPushInterface.deliver.
 * An opened notification starts MainTableMenu for a logged-in user and LoginActivity otherwise,
 * always passing the notification's extras on. A custom message is only written to the "JPush"
 * log. Each test gets a fresh StubServer in @Before that is stopped in @After, so a login made
 * through Backend.logIn never carries over into the next test.
 */
package com.kuaishou.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.kuaishou.Backend;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.activity.LoginActivity;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Replaced before every test by startServer; stopServer depends on it having been set.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Delivers a notification-opened broadcast carrying a JSON extra and notification id 7, and
     * runs Backend.idle so the receiver has handled it. It then returns the intent of the activity
     * the receiver started, or null if it started none.
     */
    private Intent openNotification() {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"orderId\":\"1001\"}");
        extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
        Backend.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationOpensTheMainScreenWithItsExtras() {
        // Logging in first is what sends the tap to MainTableMenu; the next test skips this step
        // and lands on LoginActivity.
        Backend.logIn(server, "13912345678");
        Intent opened = openNotification();
        assertEquals(MainTableMenu.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"orderId\":\"1001\"}", opened.getStringExtra(JPushInterface.EXTRA_EXTRA));
        assertEquals(7, opened.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        // A broadcast receiver has no activity to start from, so Android requires
        // FLAG_ACTIVITY_NEW_TASK on the intent it starts.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anOpenedNotificationAsksALoggedOutUserToLogIn() {
        assertEquals(LoginActivity.class.getName(), openNotification().getComponent().getClassName());
    }

    @Test
    public void aCustomMessageIsLogged() {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MESSAGE, "您的车已洗好");
        JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, extras);
        Backend.idle();

        assertTrue(ShadowLog.getLogsForTag("JPush").stream()
                .anyMatch(log -> log.msg.endsWith("自定义消息: 您的车已洗好")));
        // A custom message must leave the queue of started activities empty.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
