/*
 * Under Robolectric, BannerView's startAutoPlay is replaced by an empty method, so no timer starts
 * and the banner never scrolls by itself. All other behavior comes from ShadowAbsSpinner.
 */
package com.kuaishou;

import com.kuaishou.view.common.BannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Keeps the home banner still under Robolectric: its auto-play timer posts a Gallery scroll from
 * a real-time thread, and with the looper's clock standing still while Robolectric idles it, that
 * scroll animation never ends, so any screen set up while the banner runs would hang.
 */
@Implements(BannerView.class)
public class ShadowBannerView extends ShadowAbsSpinner {

    @Implementation
    protected void startAutoPlay() {
    }
}
