/*
 * Only builds ReplaceGoodsActivity with a default intent and checks that its layout includes the
 * shared title text view.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertNotNull;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing opens ReplaceGoodsActivity; opened by its intent it shows the goods layout. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceGoodsActivityTest {

    @Test
    public void opensWithItsLayout() {
        assertNotNull(Robolectric.buildActivity(ReplaceGoodsActivity.class).setup().get().findViewById(R.id.title_tv_name));
    }
}
