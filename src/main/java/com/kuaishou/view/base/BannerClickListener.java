/*
 * Opens a web screen for a tapped carousel ad, using the ad list and banner values that
 * HomeFragment fills when its banner request succeeds.
 */
package com.kuaishou.view.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.view.activity.ExerciseWebActivity;
import com.kuaishou.view.common.BannerView;

/**
 * 轮播控件的点击事件监听器
 * 
 */
class BannerClickListener implements BannerView.OnBannerClickListener {
	/**
	 * Fragment whose package-private bannerValues and loopAds fields are read on every click.
	 */
	final HomeFragment homeFragment;
	
	BannerClickListener(HomeFragment homeFragment) {
		this.homeFragment=homeFragment;
	}
	
	@Override
	public void onBannerClick(int position) {
		// The position indexes both bannerValues and loopAds, which onSuccess builds together so
		// that entry j in one matches entry j in the other. A tap before the banners load finds
		// bannerValues null, and nothing happens.
		if (homeFragment.bannerValues != null && !TextUtils.isEmpty(homeFragment.bannerValues[position])) {
			if(homeFragment.loopAds!=null&&homeFragment.loopAds.size()>0&&!TextUtils.isEmpty(homeFragment.loopAds.get(position).url)){
				Bundle bundle=new Bundle();
				bundle.putInt(AppConstants.WEB_LOAD, 10049);
				bundle.putString("laod_url", homeFragment.loopAds.get(position).url);
				bundle.putString("laod_title", "广告");
				KSApplication.getInstance().startActivity(homeFragment.getActivity(), ExerciseWebActivity.class, bundle);
			}
		}
	}

}
