/*
 * Opens the feedback screen the way the Home tab's right title button does, waits for the service
 * phone and QQ number fetched from the stub, and then checks sending, the length check, dialling
 * and a refused submit. Each test gets a new server and login; text reads a TextView of the
 * screen, and send fills in the content and taps submit.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private StubServer server;
    private Store.User user;
    private FeedbackActivity feedback;

    /** Logs in and opens feedback with the Home tab's 反馈 button. */
    @Before
    public void openFromHome() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        ActivityController<MainTableMenu> main = Backend.mainScreen();
        // The right button of the home title bar starts the feedback screen; its intent is checked
        // and then used to build the screen.
        main.get().findViewById(R.id.title_rl_right).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        Backend.leave(main);
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        // The QQ number arrives with the service details, so waiting for it means the screen's
        // fetch has finished.
        Backend.await(() -> text(R.id.feedback_tv_qq).endsWith("800123456"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        // Reads from the feedback screen opened in set-up, so it only works after openFromHome.
        return ((TextView) feedback.findViewById(id)).getText().toString();
    }

    private void send(String content) {
        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText(content);
        feedback.findViewById(R.id.feedback_tv_add).performClick();
    }

    @Test
    public void showsTheServiceAndSendsTheFeedback() {
        assertEquals("客服电话：4008123456", text(R.id.feedback_tv_tel));
        assertEquals("客服QQ：800123456", text(R.id.feedback_tv_qq));

        // The spaces around the text are trimmed before it is sent, as the stored content shows.
        send("  洗得很干净，师傅准时  ");
        Backend.await(() -> feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Exactly one feedback stored, under the logged-in user's id.
        assertEquals(1, server.store().feedbacks.size());
        assertEquals(user.id, server.store().feedbacks.get(0).get("userId"));
        assertEquals("洗得很干净，师傅准时", server.store().feedbacks.get(0).get("content"));
    }

    @Test
    public void emptyOrTooLongFeedbackIsRefusedAndNothingIsSent() {
        // Only spaces count as empty once trimmed, and 51 characters is over the limit of 50; each
        // is refused with its own toast.
        send("   ");
        assertEquals("请输入1到50个字", ShadowToast.getTextOfLatestToast());
        send("很".repeat(51));
        assertEquals(2, ShadowToast.shownToastCount());
        // Runs anything still queued, so an empty store shows that neither text was sent.
        Backend.idle();
        assertTrue(server.store().feedbacks.isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theServicePhoneDials() {
        feedback.findViewById(R.id.feedback_tv_tel).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with the displayed number only opens the dialler; nothing places the call.
        assertEquals("tel:4008123456", dial.getData().toString());
    }

    @Test
    public void aRefusedSubmitShowsTheFailure() {
        // Changing the stored token makes the stub refuse the logged-in request.
        server.store().user(user.id).token = "expired";
        send("很好");
        Backend.await(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().feedbacks.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
