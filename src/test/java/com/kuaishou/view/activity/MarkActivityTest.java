/*
 * Builds the points screen without a stub server, checks the title and the body line showing a
 * current total of 16, then taps the title bar's left icon and expects the screen to finish.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    @Test
    public void markShowsTheCurrentPointsAndBackCloses() {
        MarkActivity screen = Robolectric.buildActivity(MarkActivity.class).setup().get();
        assertEquals("我的积分", ((TextView) screen.findViewById(R.id.title_tv_name)).getText().toString());
        ViewGroup page = (ViewGroup) screen.findViewById(android.R.id.content);
        // The body is read as child 1 of the layout root, so any view inserted before it shifts
        // the index and the TextView cast fails.
        View body = ((ViewGroup) page.getChildAt(0)).getChildAt(1);
        assertEquals("当前积分：16", ((TextView) body).getText().toString());

        screen.findViewById(R.id.title_iv_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
