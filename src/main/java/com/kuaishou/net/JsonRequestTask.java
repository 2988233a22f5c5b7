/*
 * Runnable queued by HttpManager.requestJson that form-posts params through HttpUtil.postForm,
 * unwraps the JSON envelope and hands the parsed data to the caller's Handler as a what=10000
 * message with the request code in arg1. Every failure is turned into an exception, so one catch
 * block builds the ServiceStatus sent through manager.sendResult, with success false and the
 * exception text as its message.
 */
package com.kuaishou.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.util.HttpUtil;
import com.kuaishou.util.Logger;

import java.util.Map;

import org.json.JSONObject;

class JsonRequestTask implements Runnable {
	final HttpManager manager;
	final Context context;
	final String url;
	final Map params;
	final JsonParseBase parser;
	final int requestCode;
	final Handler handler;
	
	JsonRequestTask(HttpManager manager,Context context, String url, Map params,JsonParseBase parser,int requestCode, Handler handler) {
		this.manager = manager;
		this.context = context;
		this.url = url;
		this.params = params;
		this.parser = parser;
		this.requestCode = requestCode;
		this.handler = handler;
	}

	@Override
	public void run() {
		ServiceStatus statusResponse = null;
		try {
			// 判断是否连上网络
			if (HttpUtil.isNetworkConnected(context)) {
				// 从服务器获取数据
				statusResponse = HttpUtil.postForm(this.url.trim(), this.params);
			}else{//没有检测到网络
				statusResponse = new ServiceStatus();
				// Offline keeps code 10001, and the exception text becomes the check-network
				// message in the catch.
				statusResponse.code = 10001;
				throw new RuntimeException("请检查网络");
			}
			Logger.debug("serviceData:" + statusResponse.toString());
			if (statusResponse != null) {
				if (statusResponse.success) {
					String modelJson = statusResponse.data;
					JSONObject response = new JSONObject(modelJson);
					int state = response.getInt("code");
					if(state == 1){//需要解析的数据data
						String objData = response.getString("data");
						Logger.debug("objData:" + objData);
						if(!TextUtils.isEmpty(objData)){
							Object result = parser.parseJson(objData);
							Logger.debug("obj:" + result);
							if (result == null) {
								throw new RuntimeException("JsonParseBase 发生异常");
							} else {
								Logger.debug("开始发送数据");
								Message msg = Message.obtain();
								// 10000: 请求成功
								msg.what = 10000;
								msg.arg1 = requestCode;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}else{//data数据都不存在
							throw new RuntimeException("data数据不存在");
						}
					}else{//解析数据不存在
						// The server's own code overwrites the HTTP status code here, so a body
						// with code 0 reaches the handler with code 0.
						statusResponse.code = state;
						throw new RuntimeException("需要解析数据不存在");
					}
				}else {
				    String message = statusResponse.message;
				    // The transport message is preferred; an empty one falls back to a fixed text.
				    if(!TextUtils.isEmpty(message)){
				        throw new RuntimeException(message);
				    }else{
	                    // 请求未成功异常
	                    throw new RuntimeException("未成功异常");
				    }
				}
			}
		} catch (Exception e) {
			// Null here means postForm threw or gave nothing back, so a fresh status with code
			// 10002 carries the error.
			if (statusResponse == null) {
				statusResponse = new ServiceStatus();
				statusResponse.code = 10002;
			}
			statusResponse.success = false;
			statusResponse.message = e.getMessage();
			Logger.debug("e:" + e.getMessage() + "####serviceData:"
					+ statusResponse.toString());
			manager.sendResult(requestCode, handler, statusResponse);//失败后返回的数据
			return;
		}
	}
}
