/*
 * Fire-and-forget form POST run on the thread pool by HttpManager.requestData: it posts only when
 * the network is connected, logs success or the server message and code, and reports nothing back
 * to any caller.
 */
package com.kuaishou.net;

import android.content.Context;

import com.kuaishou.util.HttpUtil;
import com.kuaishou.util.Logger;

import java.util.Map;

class DataPostTask implements Runnable {
	final HttpManager manager;
	final Context context;
	final String url;
	final Map params;
	
	DataPostTask(HttpManager manager,Context context, String url, Map params) {
		this.manager = manager;
		this.context = context;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		ServiceStatus statusResponse;
		try {
			// 判断是否连上网络
			if (HttpUtil.isNetworkConnected(context)) {
				// 从服务器获取数据
				statusResponse = HttpUtil.postForm(this.url.trim(), this.params);
				if(statusResponse.success){//成功
					Logger.debug("更新数据成功");
				}else{//不成功
					Logger.debug("更新数据失败##失败原因:" + statusResponse.message
							+ "##" + statusResponse.code);
				}
			}
		} catch (Exception e) {
			// Any exception, including one from postForm, is printed and dropped.
			e.printStackTrace();
		}
	}
	
}
