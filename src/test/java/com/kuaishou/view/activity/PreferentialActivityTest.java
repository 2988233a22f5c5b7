/*
 * Needs no server or login: the screen is built with a default intent and only its title bar is
 * exercised.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixShopActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing opens PreferentialActivity; opened by its intent it shows its title and goes back. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialActivityTest {

    @Test
    public void opensWithItsTitleAndGoesBack() {
        PreferentialActivity coupons = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
        assertEquals("优惠券", text(coupons, R.id.title_tv_name));
        // title_iv_left is the shared title bar's back icon; pressing it finishes the screen.
        coupons.findViewById(R.id.title_iv_left).performClick();
        assertTrue(coupons.isFinishing());
    }
}
