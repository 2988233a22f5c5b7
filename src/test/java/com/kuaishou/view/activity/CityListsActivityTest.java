/*
 * Checks that the city list screen, opened with an empty intent, puts its name in the title bar.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListsActivityTest {

    @Test
    public void opensByItsIntentWithItsTitle() {
        // setup runs the screen through create, start and resume, so the title is already set.
        CityListsActivity screen = Robolectric.buildActivity(CityListsActivity.class).setup().get();
        assertEquals("城市列表", ((TextView) screen.findViewById(R.id.title_tv_name)).getText().toString());
    }
}
