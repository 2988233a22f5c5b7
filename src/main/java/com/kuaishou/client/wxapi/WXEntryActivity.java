/*
 * Transparent, title-less activity that WeChat returns to after a share; it passes the incoming
 * intent to IWXAPI, which calls back onResp. When the share succeeded and a positive share_id is
 * stored in user prefs, it posts token, userId, id and couType to the share-callback endpoint with
 * request code 100024, and the 100024 cases of handleResult and handleFailure show the outcome and
 * close the screen. Within the share branch every other outcome closes the screen at once, with a
 * failure toast unless share_id is zero or negative.
 */
package com.kuaishou.client.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.CouponShareResModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CouponShareParser;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.activity.BaseActivity;
import com.kuaishou.view.activity.MyCouponActionActivity;
import com.kuaishou.view.activity.MyCouponActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    
    private IWXAPI api;
    
    @Override
    public int getLayoutId() {
        // requestWindowFeature must run before any content is added to the window, so this only
        // works if the layout id is asked for before the view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_transparent;
    }
    
    @Override
    public void initData() {
        // api is created here, and onNewIntent needs it to exist; handleIntent dispatches the
        // launching intent to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public void initView() {
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback when the existing
        // activity is reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.debug("onPayFinish, onReq");
        // No request type is handled; requests coming from WeChat are only logged.
        switch (req.getType()) {
            default:
                break;
        }
    }
    
    @Override
    public void onResp(BaseResp resp) {
        Logger.debug("onPayFinish, errCode = " + resp.errCode + "分享类型：" + AppConstants.TYPE_KEY);
        /**
         * 微信的分享逻辑处理
         */
        if(AppConstants.TYPE_KEY.equals(AppConstants.SHARE_TYPE)) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                /*分享成功后的逻辑，获取分享任务的id，其为0时不需要给服务器返回信息，>0时需要返回信息给服务器*/
                String share_id = PrefsUtil.getUserString(this, "share_id");
                if(!TextUtils.isEmpty(share_id)) {
                    // For example share_id "3" triggers the server call, while "0" closes the
                    // screen with no toast and no request.
                    if(Integer.parseInt(share_id) > 0) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", PrefsUtil.getUserString(this, "token"));
                        map.put("userId", PrefsUtil.getUserString(this, "user_id"));
                        map.put("id", share_id);
                        map.put("couType", PrefsUtil.getUserString(this, "share_couspon_type"));
                        // The reply is delivered to serviceHandler, and request code 100024 ties
                        // it to the matching case in handleResult and handleFailure.
                        HttpManager.getInstance().requestJson("https://api.app.example:8088/customer/coupons/shareCouponsBack.htm", map, 100024, this.serviceHandler, new CouponShareParser(), this);
                    } else {
                        goBack();
                    }
                } else {
                    KSApplication.getInstance().showToast("分享失败");
                    goBack();
                }
            }else{
                KSApplication.getInstance().showToast("分享失败");
                goBack();
            }
        }
    }
    
    @Override
    protected void handleResult(int requestCode, Object obj) {
        switch (requestCode) {
        
            case 100024:
                // obj is cast directly, so this case assumes CouponShareParser produced a
                // CouponShareResModel.
                CouponShareResModel bean = (CouponShareResModel)obj;
                if(bean.state == CouponShareResModel.COUPON_EXPIRED) {
                    KSApplication.getInstance().showToast( getResources().getString(R.string.mycouponaction_getresult_expired));
                } else if(bean.state == CouponShareResModel.COUPON_HAVE) {
                    KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_have));
                } else {
                    KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_success));
                    // On success both coupon screens are finished and a new MyCouponActivity is
                    // opened, so the coupon list is shown again from scratch.
                    KSApplication.getInstance().finishActivity(MyCouponActivity.class);
                    KSApplication.getInstance().finishActivity(MyCouponActionActivity.class);
                    KSApplication.getInstance().openActivity(this, MyCouponActivity.class, null);
                }
                this.goBack();
                break;
            
            default:
                
                break;
        }
    }
    
    @Override
    protected void handleFailure(int requestCode, Object obj) {
        switch (requestCode) {
        
            case 100024:
                // Any failure of the share-callback request shows the same generic failure toast
                // and closes the screen.
                KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_failed));
                this.goBack();
                break;
            default:
                
                break;
        }
    }

}
