/*
 * Shared base for the shop-wash tests, run under Robolectric. Before each test it resets two
 * payment statics, starts StubServer as the proxy and logs a user in. After each test it stops the
 * server and resets the statics again. Small static helpers read, tap and fill views by id, build
 * intents from name/value pairs and bring an activity up to resumed. paidShopWash seeds a paid
 * shop-1 order for the logged-in user.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/** Shared set-up of the shop-wash screen tests: the stand-in server and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopWashBase {

    /**
     * Recreated for every test by logIn and stopped by stopServer, so no server state carries
     * between tests.
     */
    StubServer server;
    /**
     * The logged-in account. Tests change its balance directly and read it back after server
     * calls.
     */
    Store.User user;

    @Before
    public void logIn() {
        // This runs before the server starts, so a test begins with the start-up codes even if an
        // earlier test's pay screen changed them.
        freshStart();
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
        // Reset again afterwards, so classes that do not extend this base also see the start-up
        // values.
        freshStart();
    }

    /** The payment flow's statics as at the app's start (the pay screen changes them). */
    private static void freshStart() {
        // These static fields keep their values across tests in the same run, which is why they
        // are reassigned in both hooks.
        AppConstants.PAY_CODE_A = 10032;
        AppConstants.PAY_CODE_B = 10038;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * setText goes straight to the field, with no focus or key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** An intent for the screen with the extras given as name, value, name, value... */
    static Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The loop assumes an even count. An odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException, a non-String name throws ClassCastException, and a value
        // that is not Serializable does too.
        for (int i = 0; i < extras.length; i += 2) {
            // Every value, Strings included, goes through the Serializable overload of putExtra.
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views and their
        // first loads are live once this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A shop wash at shop 1 paid from the balance (state 32). */
    Store.Order paidShopWash() {
        // The 20 given to addOrder is what the order-details screen shows as 实付金额, while
        // orderMoney 25 is the 订单金额.
        Store.Order paid = server.store().addOrder(user.id, 41, "标准洗车", 20);
        paid.busId = 1;
        paid.orderMoney = 25;
        paid.orderState = 32;
        paid.payState = 1;
        paid.payType = 1;
        return paid;
    }
}
