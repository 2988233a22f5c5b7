/*
 * Checks the login screen against a stub server: code login, a wrong code, password login, a
 * stored token, phone-number checks, the code button's countdown, a voice code after the screen is
 * recreated, and the user agreement page. Each test builds a fresh screen in start after starting
 * the server and setting a city property. requestCode and awaitMainScreen are the shared steps:
 * the first returns the code the server issued for MOBILE, the second asserts that the main screen
 * was started and login is finishing.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MOBILE = "13812345678";

    private StubServer server;
    private LoginActivity login;

    @Before
    public void start() {
        server = StubServer.startAsProxy();
        // Set before the screen is built so it is in place from the start; stopServer clears it so
        // it cannot reach another test.
        System.setProperty("baidu.location.city", "上海市");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("baidu.location.city");
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    /**
     * Types the mobile, asks for a code, waits for the sent toast and reads the code the server
     * issued for that mobile.
     */
    private String requestCode() {
        type(R.id.login_cet_input_account, MOBILE);
        click(R.id.login_bt_verifyCode);
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastCode(MOBILE);
    }

    private void awaitMainScreen() {
        // Success is the main screen started and the login screen finishing.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTableMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeLoginSavesTheUserReportsTheDeviceAndOpensTheMainScreen() {
        type(R.id.login_et_input_pwd, requestCode());
        click(R.id.login_tv_action);

        awaitMainScreen();
        Store.User user = server.store().userByMobile(MOBILE);
        // Token and user id go to user prefs; the push alias is the user id and the tags include
        // kstag.
        assertEquals(user.token, PrefsUtil.getUserString(login, "token"));
        assertEquals(String.valueOf(user.id), PrefsUtil.getUserString(login, "user_id"));
        assertEquals(String.valueOf(user.id), cn.jpush.android.api.JPushInterface.alias);
        assertTrue(cn.jpush.android.api.JPushInterface.tags.contains("kstag"));
        // The channel and device reports are sent after login, so the test waits until the store
        // holds one of each.
        Backend.await(() -> server.store().channels.size() == 1 && server.store().devices.size() == 1);
        assertEquals("2", UserPrefs.getLastCity(login).id);
    }

    @Test
    public void wrongCodeIsRefused() {
        String code = requestCode();
        // The typed code always differs from the issued one: 111111 if it is 000000, else 000000.
        type(R.id.login_et_input_pwd, code.equals("000000") ? "111111" : "000000");
        click(R.id.login_tv_action);

        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was stored: the token pref reads empty.
        assertEquals("", PrefsUtil.getUserString(login, "token"));
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        server.addUser(MOBILE, "secret8");
        // The switch hides the code button, so the action uses the typed password.
        click(R.id.login_tv_switch);
        assertFalse(login.findViewById(R.id.login_bt_verifyCode).isShown());
        type(R.id.login_cet_input_account, MOBILE);
        type(R.id.login_et_input_pwd, "secret8");
        click(R.id.login_tv_action);

        awaitMainScreen();
    }

    @Test
    public void storedTokenSkipsTheLoginScreen() {
        PrefsUtil.putUserString(login, "token", "t1");
        PrefsUtil.putUserString(login, "user_id", "7");
        // A second screen built with a token and user id in prefs starts the main screen during
        // setup, with no wait.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainTableMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneNumberIsCheckedBeforeAnyRequest() {
        click(R.id.login_bt_verifyCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An 11-digit number starting with 10 is refused by the local check; lastCode null shows
        // no code request reached the server.
        type(R.id.login_cet_input_account, "10812345678");
        click(R.id.login_tv_action);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("10812345678"));
    }

    @Test
    public void codeButtonCountsDownAndVoiceCodeAsksAgain() {
        requestCode();
        Button button = login.findViewById(R.id.login_bt_verifyCode);
        // The count drops one per second of the main looper's clock, 60 to 59; after 60 more
        // seconds the button resets and is selected.
        assertEquals("60秒后重发", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());

        // The voice code can be asked for while the countdown runs.
        click(R.id.login_tv_voice);
        Backend.await(() -> "语音验证码已发送，请注意接听".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isSelected());
    }

    @Test
    public void voiceCodeIsSentFromTheScreenRecreatedAfterTheSmsCode() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        requestCode();
        // Turned, the new screen keeps the code's session and asks for the voice call with it.
        login = screen.recreate().get();
        // The new screen's field is empty, so the mobile is typed again.
        type(R.id.login_cet_input_account, MOBILE);
        click(R.id.login_tv_voice);

        Backend.await(() -> "语音验证码已发送，请注意接听".equals(ShadowToast.getTextOfLatestToast()));
        Backend.idle();
        // The recreated screen stays open after the voice request.
        assertFalse(login.isFinishing());
    }

    @Test
    public void userAgreementOpensItsWebPage() {
        click(R.id.login_tv_user_agreement);
        Intent next = shadowOf(login).getNextStartedActivity();
        ExerciseWebActivity web = Robolectric.buildActivity(ExerciseWebActivity.class, next).setup().get();

        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_tv_name)).getText().toString());
        WebView page = web.findViewById(R.id.web_wv_exer);
        assertEquals("http://api.carservice.example:8088/page/registerDeal.html", shadowOf(page).getLastLoadedUrl());
    }
}
