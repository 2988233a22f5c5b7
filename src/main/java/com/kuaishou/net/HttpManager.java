/*
 * Singleton entry point for network calls: each request method wraps its arguments in a task
 * Runnable and queues it on the shared ThreadPoolManager, so the work runs off the caller's
 * thread. Callers with a Handler get a 100002 start message first, then a 10000 success from the
 * task or a 10001 failure via sendResult, with the request code in arg1.
 */
package com.kuaishou.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.overlay.ThreadPoolManager;

import java.io.File;
import java.util.Map;

public class HttpManager {
	
	private static ThreadPoolManager threadPool;
	private static HttpManager instance = new HttpManager();
	
	private HttpManager(){
		// threadPool is static but set through the instance; the null checks in the request
		// methods refill it if it is ever null.
		this.threadPool = ThreadPoolManager.getInstance();
	}
	
	public static HttpManager getInstance(){
		if(instance == null){
			instance = new HttpManager();
		}
		return instance;
	}
	
	/**
	 * 发送http请求后返回参数及api是否成功的返回状态
	 * @param requestCode
	 * @param handler
	 * @param serviceStatus
	 */
	void sendResult(int requestCode,Handler handler,final ServiceStatus serviceStatus) {
		Message msg = Message.obtain();
		// 10001: 请求失败
		msg.what = 10001;
		msg.arg1 = requestCode;
		msg.obj = serviceStatus;
		handler.sendMessage(msg);
	}
	
	/**
	 * post请求从服务器端获取到Json数据
	 * @param url 请求的url地址
	 * @param params 请求url需要的参数
	 * @param requestCode
	 * @param handler
	 * @param jsonParseBase
	 * @param context
	 */
	public void requestJson(String url,Map<String,String> params,int requestCode,Handler handler,JsonParseBase jsonParseBase,Context context){
		if(threadPool == null){
			threadPool = ThreadPoolManager.getInstance();
		}
		// 100002: 请求开始
		handler.sendEmptyMessage(100002);
		this.threadPool.execute(new JsonRequestTask(this,context, url, params, jsonParseBase, requestCode, handler));
	}
	
	public void requestData(String url,Map<String,String> params,Context context){
		if(threadPool == null){
			threadPool = ThreadPoolManager.getInstance();
		}
		// No handler or parser: DataPostTask only logs the outcome, so callers get no result or
		// failure message.
		this.threadPool.execute(new DataPostTask(this, context, url, params));
	}
	
	/**
	 * 文件上传
	 * @param url
	 * @param params
	 * @param file
	 * @param requestCode
	 * @param handler
	 * @param jsonParseBase
	 * @param context
	 */
	public void uploadFile(String url,Map<String,String> params,File file,int requestCode,Handler handler,JsonParseBase jsonParseBase,Context context){
		if(threadPool == null){
			threadPool = ThreadPoolManager.getInstance();
		}
		// 100002: 请求开始
		handler.sendEmptyMessage(100002);
		this.threadPool.execute(new FileUploadTask(this, context, url, params, file, jsonParseBase, requestCode, handler));
	}
	
	
}
