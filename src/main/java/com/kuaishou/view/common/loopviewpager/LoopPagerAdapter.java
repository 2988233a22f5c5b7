package com.kuaishou.view.common.loopviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * MyViewPager使用的页面适配器
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
}
