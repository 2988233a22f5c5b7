/*
 * Covers NameActivity, where a name is typed and confirmed. It also offers enterName, so other
 * screen tests can finish a name step they started for a result. The test itself opens the screen
 * directly with an activity_type extra and checks the empty-name tip, the length counter and the
 * returned intent.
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
public class NameActivityTest {

    /** Types the name in the NameActivity that from started for a result and hands the result back. */
    static void enterName(Activity from, String name) {
        // The for-result start and the plain start are read in turn, which takes the same launch
        // off both queues Robolectric keeps, so neither queue shows it to the caller's later
        // checks.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity(); // the same start, off the plain list too
        assertEquals(NameActivity.class.getName(), started.intent.getComponent().getClassName());
        NameActivity screen = Robolectric.buildActivity(NameActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.name_cet_username)).setText(name);
        screen.findViewById(R.id.name_tv_confirm).performClick();
        // The result goes back to from by hand with the started intent, because both activities
        // are built separately.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void anEmptyNameShowsTheTipAndATypedOneIsHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameActivity.class);
        intent.putExtra("activity_type", 100004);
        NameActivity screen = Robolectric.buildActivity(NameActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.name_cet_username);

        screen.findViewById(R.id.name_tv_confirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        input.setText("王先生");
        // The counter shows typed characters out of 10: a three-character name gives 3/10.
        assertEquals("3/10", text(screen, R.id.name_tv_length));
        screen.findViewById(R.id.name_tv_confirm).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("王先生", result.getStringExtra("name"));
        // The result intent also names UpkeepItemActivity as its component for this activity_type.
        assertEquals(UpkeepItemActivity.class.getName(), result.getComponent().getClassName());
    }
}
