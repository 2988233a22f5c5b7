/*
 * Shares a web page to WeChat from intent extras and then closes at once. initViews stores the
 * share id and coupon type in user preferences for a later coupon claim and builds a
 * WXMediaMessage whose thumbnail depends on the sign of the share id. It picks the chat or
 * timeline scene from share_type and sends the message only if WeChat is installed and the scene
 * is known.
 */
package com.kuaishou.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.client.wxapi.WxUtils;
import com.kuaishou.util.PrefsUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WeiXinShareActivity extends BaseActivity {
	
	private IWXAPI wxApi;

	@Override
	public int getLayoutId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 此页面不需要标题
		return R.layout.activity_transparent;
	}
	
	@Override
	public void initViews() {
		//TYPE_KEY定义回调标识
		AppConstants.TYPE_KEY = AppConstants.SHARE_TYPE;
		//2)注册
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		int type = getIntent().getIntExtra("share_type", 0);
		String share_url = getIntent().getStringExtra("share_url");
		String share_title = getIntent().getStringExtra("share_title");
		String share_des = getIntent().getStringExtra("share_des");
		final String share_id = getIntent().getStringExtra("share_id");
		String couponType = getIntent().getStringExtra("share_couspon_type");
		//--保存优惠券类型和id,供领取优惠券时使用
		PrefsUtil.putUserString(this, "share_id", share_id);
		PrefsUtil.putUserString(this, "share_couspon_type", couponType);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl  = share_url;
		WXMediaMessage  msg = new WXMediaMessage(webpage);
		msg.title 			= share_title;
		msg.description 	= share_des;
		//生成缩略
		Bitmap thumb = null;
		// share_id must parse as an integer. A negative id selects the coupon thumbnail and zero
		// or more selects the shop one, while null or text throws before anything is sent.
		if(Integer.parseInt(share_id) < 0){
			//优惠券 --分享
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_coupon);//通过decodeResource获取位图资源
		}else{
			//分享洗车店 --分享
			thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon_xj);//通过decodeResource获取位图资源
		}
		//设置缩略图
		msg.thumbData = WxUtils.bitmapToBytes(thumb, true);
		//请求分享
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		//请求的信息必须要用唯一标示来区分请求
		req.transaction = buildTransactionId("webpage");
		//真正要分享的信息内容
		req.message		= msg;
		//设置分享场景（分享朋友或朋友圈）
		req.scene 		= type == 10031 ? SendMessageToWX.Req.WXSceneTimeline : type == 10030?SendMessageToWX.Req.WXSceneSession:-1;
		if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			// share_type 10031 maps to the timeline scene and 10030 to a chat session. Any other
			// value, including the default 0, leaves the scene at -1 and only shows a toast.
			if(req.scene == -1){
				KSApplication.getInstance().showToast("请选择分享类型");
			}else{
				//请求分享：发送消息并且拉起微信
				wxApi.sendReq(req);
			}
		} else {
			KSApplication.getInstance().showToast("您还没有安装微信");
		}
		// goBack runs on every path, right after sendReq when a share was sent.
		goBack();//先使页面消失
	}

	@Override
	public void initListeners() {
		// Nothing
	}
	
	/**
	 * 生成对象标示
	 * @param type 页面类型标示
	 * @return 唯一标示
	 */
	private String buildTransactionId(final String type) {
		// The id is the type followed by the current milliseconds, e.g. "webpage1234", so two
		// calls in the same millisecond give the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
