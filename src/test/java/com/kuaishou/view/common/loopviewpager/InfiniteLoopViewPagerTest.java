/*
 * Checks that a cancelled touch on the looping pager ends the touch in the application's shared
 * flags. DOWN sets isTouching, and CANCEL clears it and leaves auto-scroll enabled.
 */
package com.kuaishou.view.common.loopviewpager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.kuaishou.application.KSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfiniteLoopViewPagerTest {

    @Test
    public void aCancelledTouchLetsAutoScrollGoOn() {
        InfiniteLoopViewPager pager = new InfiniteLoopViewPager(Robolectric.buildActivity(Activity.class).setup().get());
        KSApplication app = KSApplication.getInstance();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(app.isTouching);
        // CANCEL has to end the touch the way UP would; otherwise isTouching would stay set after
        // this event.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertTrue(app.autoScrollEnabled);
        assertFalse(app.isTouching);
    }
}
