/*
 * Makes a pager appear endless by mapping each requested item to a large offset plus the item
 * modulo the adapter count. Touches pause and resume auto-scroll through flags shared on the
 * application object, and through a handler when one is set.
 */
package com.kuaishou.view.common.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kuaishou.application.KSApplication;

public class InfiniteLoopViewPager extends MyViewPager {

	private KSApplication app;
	private Handler handler;
	
	public InfiniteLoopViewPager(Context context) {
		super(context);
		app = (KSApplication) context.getApplicationContext();
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (KSApplication) context.getApplicationContext();
	}
	
	private int getOffsetAmount() {
		if (getAdapter() instanceof InfiniteLoopAdapter) {
			InfiniteLoopAdapter adapter = (InfiniteLoopAdapter) getAdapter();
			// For example, 5 real ads give an offset of 500000, which leaves room to scroll
			// backward a long way before reaching position 0.
			return adapter.getRealCount() * 100000;
		} else {
			return 0;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Pressing down stops auto-scroll and drops pending messages so the page does not move
			// under the finger.
			app.autoScrollEnabled = false;
			app.isTouching = true;
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			app.autoScrollEnabled = true;
			app.isTouching = false;
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				// On release or cancel, restart auto-scroll with a single fresh message.
				handler.sendEmptyMessage(1);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(LoopPagerAdapter adapter) {
		super.setAdapter(adapter);
		// Jumps straight to the offset position, so paging starts mid-range.
		setCurrentItem(0);
	}
	
	@Override
	public void setCurrentItem(int item) {
		// For example, with an adapter count of 5 and an offset of 500000, item 7 maps to 500002.
		super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
	}
	
	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}
}
