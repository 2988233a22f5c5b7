/*
 * Builds GoodsActivity with an empty intent; finding the title view shows the layout inflated
 * without a crash.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertNotNull;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing opens GoodsActivity; opened by its intent it shows the goods layout. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    @Test
    public void opensWithItsLayout() {
        assertNotNull(Robolectric.buildActivity(GoodsActivity.class).setup().get().findViewById(R.id.title_tv_name));
    }
}
