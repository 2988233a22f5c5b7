/*
 * Opens the web page of a bottom function tile, using the MainFunctionModel that bindMainFunctions
 * stored as the tile's tag.
 */
package com.kuaishou.view.base;

import android.view.View;

import com.kuaishou.model.MainFunctionModel;

/**
 * 功能按钮的点击事件监听器
 * 
 */
class MainFunctionClickListener implements View.OnClickListener {

	final HomeFragment homeFragment;

	MainFunctionClickListener(HomeFragment homeFragment) {
		this.homeFragment=homeFragment;
	}
	@Override
	public void onClick(View v) {
		MainFunctionModel mf = (MainFunctionModel)v.getTag();
		// A null tag means no function is bound, so the tap is ignored.
		if(mf != null) {
			homeFragment.openWebPage(mf);
		}
	}

}
