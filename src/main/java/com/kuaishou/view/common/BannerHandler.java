package com.kuaishou.view.common;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler
{
    final BannerView bannerView;

    BannerHandler(BannerView bannerview1)
    {
        bannerView = bannerview1;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Each message nudges the banner with a fake scroll, then key code 22, which is
        // KEYCODE_DPAD_RIGHT.
        bannerView.onScroll(null, null, 1.0F, 0.0F);
        bannerView.onKeyDown(22, null);
    }
}
