/*
 * Builds the order confirmation screen from an empty intent and checks that the left button of the
 * title bar finishes it.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertTrue;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing opens ConfirmOrderActivity; opened by its intent it shows its layout and goes back. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Test
    public void opensAndGoesBack() {
        // setup runs create through resume, so the title bar's click listener is already set.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        confirm.findViewById(R.id.title_rl_left).performClick();
        assertTrue(confirm.isFinishing());
    }
}
