/*
 * Decides what a service tile tap does from the MainFunctionModel tagged on it. serviceType picks
 * a native screen, and loadType chooses between that screen and the function's web page. The two
 * repair types set HomeFragment's fromActivity before calling openFixScreen, which may load the
 * user's cars first.
 */
package com.kuaishou.view.base;

import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.model.MainFunctionModel;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.FixShopActivity;
import com.kuaishou.view.activity.HomeWashActivity;
import com.kuaishou.view.activity.MyCouponActionActivity;
import com.kuaishou.view.activity.WashShopActivity;

/**
 * 各种洗车、维修按钮的点击事件监听器
 * 
 */
class ServiceTypeClickListener implements View.OnClickListener {

	final HomeFragment homeFragment;
	ServiceTypeClickListener(HomeFragment homeFragment){
		this.homeFragment=homeFragment;
	}
	@Override
	public void onClick(View v) {
		MainFunctionModel mf = (MainFunctionModel)v.getTag();
		if(mf != null) {
			// For the listed types, loadType 1 opens the native screen and any other loadType
			// opens the web page.
			switch (mf.serviceType) {
			case 39://维修
				if (mf.loadType == 1) {
					homeFragment.fromActivity = FixHomeActivity.class.getSimpleName();
					homeFragment.openFixScreen();
				} else {
					homeFragment.openWebPage(mf);
				}
				break;
			case 40://汽车维修    
				if (mf.loadType == 1) {
					homeFragment.fromActivity = FixShopActivity.class.getSimpleName();
					homeFragment.openFixScreen();
				} else {
					homeFragment.openWebPage(mf);
				}
				break;
			case 41://汽车清洗    
				if (mf.loadType == 1) {
					KSApplication.getInstance().startActivity(homeFragment.getActivity(), WashShopActivity.class, null);
				} else {
					homeFragment.openWebPage(mf);
				}
				break;
			case 42:	//汽车清洗	
				if (mf.loadType == 1) {
					KSApplication.getInstance().startActivity(homeFragment.getActivity(), HomeWashActivity.class, null);
				} else {
					homeFragment.openWebPage(mf);
				}
				break;
			case 50:	//优惠券
				if (mf.loadType == 1) {
					KSApplication.getInstance().startActivity(homeFragment.getActivity(), MyCouponActionActivity.class, null);
				} else {
					homeFragment.openWebPage(mf);
				}
				break;
			default:
				// Unlisted types have no native screen. Only loadType 2 opens the web page; any
				// other value does nothing.
				if(mf.loadType == 2) {
					homeFragment.openWebPage(mf);
				}
				break;
			}
		}
	}

}
