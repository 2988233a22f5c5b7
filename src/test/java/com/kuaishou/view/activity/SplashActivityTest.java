/*
 * Robolectric tests of the splash screen's version check against StubServer. Each test sets the
 * version the server reports, or points the HTTP proxy at a closed port, and then builds
 * SplashActivity. With the same version the splash goes on to LoginActivity and finishes. With a
 * newer version it registers two listeners with UmengUpdateAgent and shows a toast, and declining
 * finishes it. With an unreachable server it shows the version-error toast and still goes to
 * login. UmengUpdateAgent.listeners is static, so it is cleared before each test.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
        // The list is static and survives between tests. Clearing it lets the size == 2 check
        // count only this test's listeners.
        com.umeng.update.UmengUpdateAgent.listeners.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void currentVersionOpensLoginAfterTheSplash() {
        server.setCurrentVersion("1.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Backend.await(() -> {
            // The main looper's clock only moves when idled, so each poll advances it 500 ms to
            // let delayed posts from the splash run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // peek does not remove the intent, so getNextStartedActivity below still returns it.
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView title = login.findViewById(R.id.title_tv_name);
        assertEquals("登录", title.getText().toString());
        System.out.println("Opened " + login.getLocalClassName() + " after the splash: " + title.getText());
    }

    @Test
    public void newerVersionHandsOverToTheUpdateAgent() {
        server.setCurrentVersion("2.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The update flow registers exactly two listeners, a SplashUpdateListener followed by a
        // SplashUpdateStatusListener, as the next two checks require.
        Backend.await(() -> com.umeng.update.UmengUpdateAgent.listeners.size() == 2);
        assertTrue(com.umeng.update.UmengUpdateAgent.listeners.get(0) instanceof SplashUpdateListener);
        assertTrue(com.umeng.update.UmengUpdateAgent.listeners.get(1) instanceof SplashUpdateStatusListener);
        assertEquals("版本重大改变,请您稍后确认升级!", ShadowToast.getTextOfLatestToast());

        // Declining the update closes the splash.
        ((SplashUpdateStatusListener) com.umeng.update.UmengUpdateAgent.listeners.get(1)).onClick(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheVersionErrorAndGoesOnToLogin() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so connections through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Backend.await(() -> "获取版本信息错误!".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, two seconds of looper time are allowed before the hand-off to
        // login is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
