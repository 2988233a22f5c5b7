/*
 * Runs a WeChat app payment for one order. initViews reads orderId and payMoney from the intent
 * and starts PrepayTask if WeChat is installed. The task's background step builds a signed XML
 * order with genProductArgs, posts it to the unified-order endpoint and turns the reply into a map
 * with decodeXml. Back on the main thread, handlePrepayResult either reports failure or has
 * fillPayReq sign payReq, then sendPayReq hands it to WeChat and the activity closes.
 */
package com.kuaishou.view.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.Window;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.client.wxapi.WxUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PasswordEncoder;
import com.kuaishou.util.PrefsUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付
 */
public class WeiXinPayActivity extends BaseActivity {
	
	/**
	 * This field is static and public, so its value outlives this activity and is shared with any
	 * code that reads it; genProductArgs may extend it in place.
	 */
	public static String orderId;
	private String userId;
	private String payMoney;
	private PayReq payReq;
	private StringBuffer signLog;
	private ProgressDialog prepayDialog;
	private Map<String, String> prepayResult;
	
	/**
	 * Created with no app id; registerApp supplies the id before any request is sent.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * 生成HTTPS请求的的字符串[签名后的]
	 * @param params 默认参数集合
	 * @return 签名后的packageSign
	 */
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// The string is every name=value pair joined by & in list order, then key= and the key,
		// e.g. appid=A&body=B&key=K. The hash is upper-cased, and the result depends on the order
		// in which the params were added.
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");
		String packageSign = PasswordEncoder.encode(sb.toString()).toUpperCase();
		Logger.debug("PayActivity####genPackageSign####packageSign:" + packageSign);
		return packageSign;
	}
	
	/**
	 * 将请求参数生成xml
	 * @param params 默认参数集合
	 * @return 组装xml后的字符串主体
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		Logger.debug("PayActivity####toXml####sb:" + sb.toString());
		return sb.toString();
	}
	
	/**
	 * 生成支付签名(MD5)
	 * @param params 参与签名的参数集合
	 * @return 签名后的appSign
	 */
	private String genPaySign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");
		this.signLog.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = PasswordEncoder.encode(sb.toString()).toUpperCase();
		Logger.debug(appSign);
		return appSign;
	}
	
	/**
	 * 生成随机字符串
	 * @return 随机字符串
	 */
	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the encoded form of a random number from 0 to 9999, so only 10000 different
		// values are possible.
		return PasswordEncoder.encode(String.valueOf(random.nextInt(10000)));
	}
		
	/**
	 * 生成自定义产品订单参数 [生成订单]
	 * @return 订单参数
	 */
	private String genProductArgs() {
		String nonceStr = null;
		StringBuffer xml = new StringBuffer();
		String notifyUrl = null;
		String body = null;
		// When PAY_CODE_B equals 10037, a different notify URL and body are used. The user id is
		// also appended to the static orderId in place, e.g. order 88 for user 7 becomes 88_7, so
		// this must run once per order read in initViews.
		if(AppConstants.PAY_CODE_B == 10037){
			notifyUrl = "https://api.service.example:8088/wxzf/wxwashchnotify.htm";
			orderId = orderId + "_" + userId;
			body = "xicheka";
		}else{
			notifyUrl = "https://api.service.example:8088/wxzf/wxnotify.htm";
			body = "dingdan";
		}
		try {
			nonceStr = genNonceStr();
			xml.append("</xml>");
			// Names are added in ascending order, from appid through trade_type. The signed string
			// follows this list order, so adding a field anywhere else changes it.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", body));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", notifyUrl));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderId));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			// The amount goes out in whole cents: "12.5" gives 1250, and rounding absorbs float
			// error such as 0.1*100 = 10.000000000000002, which gives 10. A null or non-numeric
			// payMoney throws, and the catch then returns null.
			packageParams.add(new BasicNameValuePair("total_fee", String.valueOf(Math.round(Double.parseDouble(payMoney) * 100))));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			String packageSign = genPackageSign(packageParams);//[签名]
			// sign is added only after signing, so it is left out of the signed string but
			// included in the XML.
			packageParams.add(new BasicNameValuePair("sign", packageSign));//[新增签名字段]
			String xmlstring = toXml(packageParams);//[已包含签名Sign字段数据]
			// Encodes with the platform charset and rereads the bytes as ISO-8859-1, which gives
			// one char per byte; the ASCII values used here pass through unchanged.
			return new String(xmlstring.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {
			Logger.debug("genProductArgs fail, ex = " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * 填充订单数据
	 */
	private void fillPayReq() {
		// 填充订单数据
		payReq.appId = "YOUR_WX_APP_ID";
		payReq.partnerId = "YOUR_WX_MCH_ID";
		payReq.prepayId = this.prepayResult.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = genNonceStr();
		payReq.timeStamp = String.valueOf(genTimeStamp());

		// 得到和appId和package相关的参数
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		// These sign fields use the names noncestr, partnerid, prepayid and timestamp, again in
		// ascending order, and are signed the same way through genPaySign, which also writes into
		// signLog.
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = genPaySign(signParams);
		
		this.signLog.append("sign\n" + payReq.sign + "\n\n");
	}
	
	/**
	 * 生成时间戳
	 * @return 生成当前的时间戳
	 */
	private long genTimeStamp() {
		// Gives seconds since the epoch, e.g. 12345 ms gives 12, because integer division drops
		// the remainder.
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * 发送支付请求
	 */
	private void sendPayReq() {
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(payReq);
		if(prepayDialog != null){
			prepayDialog.dismiss();
		}
		// The activity closes right after handing the request to WeChat and does not wait for the
		// payment outcome.
		goBack();//关闭当前页面
	}

	@Override
	public int getLayoutId() {
		// requestWindowFeature only works before content is set, so this relies on getLayoutId
		// being called before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 此页面不需要标题
		return R.layout.activity_transparent;
	}
	
	/**
	 * 解析微信返回的xml,失败时返回null
	 */
	public Map<String,String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName=parser.getName();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:

						// Every tag other than the root becomes one entry through nextText. A
						// nested tag makes nextText throw, so the whole parse returns null, and a
						// repeated name keeps its last value.
						if("xml".equals(nodeName)==false){
							xml.put(nodeName, parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Logger.debug("PayActivity####decodeXml####e:" + e.toString());
		}
		// Reached on any parse failure, including null content, because new StringReader(null)
		// throws inside the try.
		return null;

	}
	
	@Override
	public void initViews() {
		// TYPE_KEY is a shared static flag; setting it to PAY_TYPE marks the pending WeChat action
		// as a payment.
		AppConstants.TYPE_KEY = AppConstants.PAY_TYPE;//1)定义回调标识
		orderId = getIntent().getStringExtra("orderId");//订单Id
		payMoney = getIntent().getStringExtra("payMoney");//订单总价
		
		userId = PrefsUtil.getUserString(this, "user_id");
		Logger.debug("orderId:" + orderId + "####payMoney:" + payMoney);
		
		// 2)实例化
		payReq = new PayReq();
		signLog = new StringBuffer();

		// 3)注册微信API
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		// 4)检查所需环境
		if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			// The prepay step runs off the main thread because it makes a network call. Without
			// WeChat the activity closes at once.
			new PrepayTask().execute();
		} else {
			KSApplication.getInstance().showToast("您还没有安装微信");
			goBack();
		}
	}
	
	/**
	 * 开启一个异步线程获取微信返回给的预支付订单信息(package订单数据)
	 */
	private class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onPreExecute() {
			prepayDialog = ProgressDialog.show(WeiXinPayActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			WeiXinPayActivity.this.handlePrepayResult(result);
		}
		
		/**
		 * ======================== 请求开始 ===========================
		 * 
		 * @desc 1)生成随机数
		 * @desc 2)微信生成支付流程必要数据,从而获取prepayid---->请求开始
		 */
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = genProductArgs();
			Logger.debug("PayActivity####doInBackground####entity:" + entity);
			byte[] buf = WxUtils.httpPost(url, entity);//请求
			// A null response body stays null, which decodeXml turns into a null map and
			// handlePrepayResult turns into the failure toast.
			String content = buf == null ? null : new String(buf);
			Log.e("PayActivity", "PayActivity####doInBackground####content:" + content);
			return decodeXml(content);//解析请求返回的xml数据
		}
	}
	
	/**
	 * 处理服务器返回给的订单信息
	 * ======================= 请求结束 =============================
	 * 
	 * @desc 1)拼接Sign字段数据,生成appSign
	 * @desc 2)处理服务器返回给的订单信息
	 */
	protected void handlePrepayResult(Map<String, String> result) {
		// prepayDialog is always set here, because onPreExecute runs before onPostExecute.
		if (result == null) {// 网络错误或返回的xml无法解析
			prepayDialog.dismiss();
			KSApplication.getInstance().showToast(getString(R.string.pay_failed));
			goBack();
			return;
		}
		this.signLog.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
		this.prepayResult = result;
		fillPayReq();//1)填充订单数据
		sendPayReq();//2)根据订单数据发起支付
	}
	
	@Override
	public void initListeners() {
		// Nothing
	}
}
