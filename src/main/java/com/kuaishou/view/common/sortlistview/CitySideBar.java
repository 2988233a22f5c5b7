/*
 * Adds no behavior to SideBar. Its listener interface extends OnLetterTouchListener, so
 * implementations can be passed to setOnTouchingLetterChangedListener.
 */
package com.kuaishou.view.common.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表的字母索引条
 */
public class CitySideBar extends SideBar {

	public interface OnTouchingLetterChangedListener extends OnLetterTouchListener {
	}

	public CitySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
