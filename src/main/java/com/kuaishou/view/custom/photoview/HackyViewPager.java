/*
 * Adds nothing to ViewPager and has only the constructor used when inflating from layout XML.
 */
package com.kuaishou.view.custom.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 画廊翻页控件，每页一个PhotoView
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
