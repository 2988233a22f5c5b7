/*
 * Turns touch events on a ProgeressMiles view into selector drags. The view's public selected flag
 * is the shared drag state: a press sets it, a release clears it, and moves in between carry the
 * finger position to moveSelectorTo.
 */
package com.kuaishou.view.common;

import android.view.MotionEvent;
import android.view.View;

class ProgeressMilesTouchListener
    implements android.view.View.OnTouchListener
{

    final ProgeressMiles miles;

    ProgeressMilesTouchListener(ProgeressMiles miles)
    {
        this.miles = miles;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only MOVE while selected drags the selector. Every event is consumed.
        switch(motionevent.getAction())
        {
        // A press only arms dragging; falling into default returns without moving the selector.
        case MotionEvent.ACTION_DOWN:
            miles.selected = true;
            // fall through

        default:
            return true;

        // The flag is cleared before falling into the MOVE case, so the release itself never moves
        // the selector.
        case MotionEvent.ACTION_UP:
            miles.selected = false;
            // fall through

        case MotionEvent.ACTION_MOVE:
            if(miles.selected)
            {
                // Passes the screen-relative raw X, not the X local to the touched view.
                miles.moveSelectorTo(motionevent.getRawX());
            }
            break;
        }
        return true;
    }
}
