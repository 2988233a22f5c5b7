/*
 * Wraps another PagerAdapter, reports Integer.MAX_VALUE pages and maps each pager position to
 * position % getRealCount(). With 3 real pages, position 7 shows real page 1.
 */
package com.kuaishou.view.common.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环适配器：包装真实的适配器，页数取极大值，第position页显示真实的第position % 真实页数页
 */
public class InfiniteLoopAdapter extends LoopPagerAdapter {

	private final PagerAdapter adapter;

	public InfiniteLoopAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same modulo mapping as instantiateItem, so the wrapped adapter removes the page
		// it created.
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}
}
