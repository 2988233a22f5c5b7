/*
 * Keeps the gallery's page counter in step with the pager by writing "current/total" into the
 * activity's indexText when a page is selected; scroll events are ignored.
 */
package com.kuaishou.view.activity;

import android.support.v4.view.ViewPager;

/**
 * 画廊翻页监听，更新页码
 */
class GalleryPageListener implements ViewPager.OnPageChangeListener{

    final GalleryActivity activity;

    GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // photoList is a static field of GalleryActivity; when it is null or empty the counter is
        // left unchanged.
        if (GalleryActivity.photoList != null && GalleryActivity.photoList.size() > 0) {
            // position is zero-based, so selecting the third of five photos (position 2) shows
            // "3/5".
            activity.indexText.setText((position + 1) + "/" + GalleryActivity.photoList.size());

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
