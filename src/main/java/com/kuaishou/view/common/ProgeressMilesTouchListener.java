package com.kuaishou.view.common;

import android.view.MotionEvent;
import android.view.View;

class ProgeressMilesTouchListener
    implements android.view.View.OnTouchListener
{

    final ProgeressMiles miles;

    ProgeressMilesTouchListener(ProgeressMiles progeressmiles1)
    {
        miles = progeressmiles1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 0 is DOWN, 1 is UP and 2 is MOVE. Only MOVE while selected drags the selector.
        // Every event is consumed.
        switch(motionevent.getAction())
        {
        case 0:
            miles.selected = true;
            // fall through

        default:
            return true;

        // UP clears the flag first, so the MOVE branch it falls into does nothing.
        case 1:
            miles.selected = false;
            // fall through

        case 2:
            if(miles.selected)
            {
                float f = motionevent.getRawX();
                miles.moveSelectorTo(f);
            }
            break;
        }
        return true;
    }
}
