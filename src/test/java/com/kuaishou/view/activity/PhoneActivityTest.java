/*
 * Checks PhoneActivity's number check and its result, and gives other tests enterPhone, which
 * completes a PhoneActivity that another screen started for a result. The test presses confirm
 * with an empty number, with an 11-digit number the screen rejects, and with a valid one, then
 * reads the result intent the screen set before finishing.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

    /** Types the number in the PhoneActivity that from started for a result and hands the result back. */
    static void enterPhone(Activity from, String phone) {
        // Takes the start off Robolectric's for-result list; the next line drops the same start
        // from the plain list, so a later read of from's started activities does not see it again.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity(); // the same start, off the plain list too
        assertEquals(PhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        PhoneActivity screen = Robolectric.buildActivity(PhoneActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.phone_cet_phone)).setText(phone);
        screen.findViewById(R.id.phone_tv_confirm).performClick();
        // receiveResult calls from's onActivityResult with the original request, PhoneActivity's
        // result code and its result intent.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void anEmptyOrWrongNumberShowsTheTipAndAMobileNumberIsHandedBack() {
        PhoneActivity screen = Robolectric.buildActivity(PhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class)).setup().get();
        EditText input = screen.findViewById(R.id.phone_cet_phone);

        screen.findViewById(R.id.phone_tv_confirm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        input.setText("10812345678"); // the second digit may not be 0
        // The counter reads 11/11, so the rejection below is about the digits, not the length.
        assertEquals("11/11", text(screen, R.id.phone_tv_length));
        screen.findViewById(R.id.phone_tv_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        input.setText("13812345678");
        screen.findViewById(R.id.phone_tv_confirm).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("13812345678", result.getStringExtra("phone"));
        // The result intent also names PlaceOrderActivity as its component.
        assertEquals(PlaceOrderActivity.class.getName(), result.getComponent().getClassName());
    }
}
