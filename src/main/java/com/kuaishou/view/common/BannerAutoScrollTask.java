/*
 * Runs on the Timer's thread and only sends message 0 to the banner's handler, which does the
 * actual page change.
 */
package com.kuaishou.view.common;

import java.util.TimerTask;

/**
 * 轮播定时任务：每个间隔给BannerView的Handler发一条消息，翻到下一张
 */
class BannerAutoScrollTask extends TimerTask {

	final BannerView bannerView;

	BannerAutoScrollTask(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void run() {
		bannerView.handler.sendEmptyMessage(0);
	}
}
