/*
 * Drives the about screen that is reached from the Mine tab of MainTableMenu. The screen shows the
 * version, opens the registration agreement in ExerciseWebActivity, and checks the server's
 * current version for an update. @Before logs in, reaches the screen through real clicks, and
 * builds AboutActivity from the intent the main screen started, so that route is tested as well.
 * UmengUpdateAgent's static listeners and shownResponse are cleared before and after every test,
 * because static state outlives each test instance.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private StubServer server;
    private AboutActivity about;

    /** Logs in and opens the Mine tab's 关于我们. */
    @Before
    public void openFromMine() {
        server = StubServer.startAsProxy();
        UmengUpdateAgent.listeners.clear();
        // If this were left over from an earlier test, the await in the update tests would pass at
        // once.
        UmengUpdateAgent.shownResponse = null;
        Backend.logIn(server, "13912345678");
        ActivityController<MainTableMenu> main = Backend.mainScreen();
        main.get().findViewById(R.id.main_tv_mine).performClick();
        Backend.idle();
        main.get().findViewById(R.id.mine_rl_about).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Backend.leave(main);
        about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }

    @After
    public void stopServer() {
        UmengUpdateAgent.listeners.clear();
        server.stop();
    }

    @Test
    public void showsTheVersionAndOpensTheRegistrationAgreement() {
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

        about.findViewById(R.id.about_tv_protocol).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(ExerciseWebActivity.class.getName(), next.getComponent().getClassName());
        // The agreement link must carry 10046 under AppConstants.WEB_LOAD; the default of 0 makes
        // a missing extra fail the check.
        assertEquals(10046, next.getIntExtra(AppConstants.WEB_LOAD, 0));

        about.findViewById(R.id.title_rl_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theUpdateCheckOffersTheServersNewerVersion() {
        // The server reports 2.0 while the screen shows 1.0, so the check finds a newer version
        // and hands it to UmengUpdateAgent.
        server.setCurrentVersion("2.0");
        about.findViewById(R.id.about_tv_checkup).performClick();
        Backend.await(() -> UmengUpdateAgent.shownResponse != null);
        assertEquals("2.0", UmengUpdateAgent.shownResponse.version);
        assertEquals("http://download.carservice.example/ks-client.apk", UmengUpdateAgent.shownResponse.path);
        // Runs the queued main-looper work, which includes dismissing the progress dialog, before
        // that dialog is checked.
        Backend.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress the check showed
    }

    @Test
    public void theUpdateCheckSaysAlreadyNewestAtTheServersVersion() {
        // At the same version as the app, no update is offered: only the toast appears, and
        // shownResponse stays null.
        server.setCurrentVersion("1.0");
        about.findViewById(R.id.about_tv_checkup).performClick();

        Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UmengUpdateAgent.shownResponse);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
