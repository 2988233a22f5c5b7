/*
 * A ViewPager with an extra setAdapter overload for LoopPagerAdapter. The overload only forwards
 * to ViewPager.setAdapter, and any other PagerAdapter still goes to the inherited method.
 */
package com.kuaishou.view.common.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 使用LoopPagerAdapter的ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LoopPagerAdapter adapter) {
		super.setAdapter(adapter);
	}
}
