/*
 * Runnable queued by HttpManager.uploadFile that uploads a file with form params through
 * HttpUtil.uploadFile and reports back to the caller's Handler. The response body is expected to
 * be a JSON envelope whose code 1 marks success and whose data string is handed to the
 * JsonParseBase; the parsed object goes out as a what=10000 message with the request code in arg1.
 * Every failure path instead goes through manager.sendResult as a ServiceStatus with success false
 * and a message.
 */
package com.kuaishou.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kuaishou.common.R;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.util.HttpUtil;
import com.kuaishou.util.Logger;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadTask implements Runnable {
	
	final HttpManager manager;
	final Context context;
	final String url;
	final Map params;
	final File file;
	final JsonParseBase parser;
	final int requestCode;
	final Handler handler;
	FileUploadTask(HttpManager manager,Context context, String url, Map params,File file,JsonParseBase parser,int requestCode, Handler handler) {
		this.manager = manager;
		this.context = context;
		this.url = url;
		this.params = params;
		this.file = file;
		this.parser = parser;
		this.requestCode = requestCode;
		this.handler = handler;
	}

	@Override
	public void run() {
		ServiceStatus serviceData = null;
		try {
			// 判断是否连上网络
			if (HttpUtil.isNetworkConnected(context)) {
				serviceData = HttpUtil.uploadFile(url.trim(), params, file);
			}else{
				serviceData = new ServiceStatus();
				// Offline is reported straight away with code 500 and the localized check-net
				// string, without trying the upload.
				serviceData.code = 500;
				serviceData.success = false;
				serviceData.message = context.getResources().getString(R.string.check_net);
				manager.sendResult(requestCode, handler, serviceData);
				return;
			}
			
			Logger.debug("serviceData:" + serviceData);
			// A null from uploadFile ends the task without sending anything: the handler gets the
			// start message but neither a result nor a failure.
			if (serviceData == null) {
				return;
			}
			if(!serviceData.success){//请求网络失败时
				manager.sendResult(requestCode, handler, serviceData);
				return;
			}else{
				String modelJson = serviceData.data;
				JSONObject response;
				// 解析
				try {
					response = new JSONObject(modelJson);
					int state = response.getInt("code");
					if(state == 1){
						String objData = response.getString("data");
						Logger.debug("objData:" + objData);
						if(!TextUtils.isEmpty(objData)){
							Object result = parser.parseJson(objData);
							Logger.debug("requestCode:" + requestCode);
							if (result == null) {
								serviceData.success = false;
								serviceData.message = "JsonParseBase 发生异常";
								manager.sendResult(requestCode, handler, serviceData);//失败后返回的数据
								return;
							} else {
								Logger.debug("开始发送数据");
								Message msg = Message.obtain();
								// 10000: 请求成功
								msg.what = 10000;
								msg.arg1 = requestCode;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}else{
							// Empty data replaces the HTTP status with a fresh one coded 200,
							// dropping whatever code and body the upload returned.
							serviceData = new ServiceStatus();
							serviceData.code = 200;
							serviceData.success = false;
							serviceData.message = "data数据不存在";
							manager.sendResult(requestCode, handler, serviceData);
							return;
						}
					}else{
						// A server code other than 1 keeps the HTTP status's own code; the
						// server's code value is not passed on.
						serviceData.success = false;
						serviceData.message = "需要解析数据不存在";
						manager.sendResult(requestCode, handler, serviceData);//失败后返回的数据
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON, or lacks code or data, lands here with the parser's
					// error text as the message.
					serviceData.success = false;
					serviceData.message = e.getMessage();
					manager.sendResult(requestCode, handler, serviceData);//失败后返回的数据
					return;
				}
			}

		} catch (Exception e) {
			Logger.debug("Exception####e:" + e.getMessage());
			e.printStackTrace();
			serviceData = new ServiceStatus();
			serviceData.success = false;
			serviceData.message = e.getMessage();
			manager.sendResult(requestCode, handler, serviceData);
		}
	}
}
