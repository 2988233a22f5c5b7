package com.kuaishou.view.common;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class BannerHandler extends Handler
{
    final BannerView bannerView;

    BannerHandler(BannerView bannerView)
    {
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Each message nudges the banner with a fake scroll, then a right key press.
        bannerView.onScroll(null, null, 1.0F, 0.0F);
        bannerView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
