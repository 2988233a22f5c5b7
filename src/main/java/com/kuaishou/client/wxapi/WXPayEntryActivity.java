/*
 * Transparent activity that WeChat returns to after a payment, set up like WXEntryActivity: the
 * intent goes to IWXAPI, which calls onResp. Only pay responses (type 5) are acted on; success
 * reports the order id held in WeiXinPayActivity to AppNavigator.onPaySuccess, and failure either
 * toasts or opens PayActivity with pay_result -1, depending on PAY_CODE_A. Both paths then close
 * this screen.
 */
package com.kuaishou.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.util.AppNavigator;
import com.kuaishou.util.Logger;
import com.kuaishou.view.activity.BaseActivity;
import com.kuaishou.view.activity.PayActivity;
import com.kuaishou.view.activity.WeiXinPayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    
    private IWXAPI api;
    
    @Override
    public int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_transparent;
    }
    
    @Override
    public void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public void initView() {
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on initData having created api; the reused activity's new intent is dispatched
        // the same way as the first one.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.debug("onPayFinish, onReq");
        switch (req.getType()) {
            default:
                break;
        }
    }
    
    @Override
    public void onResp(BaseResp resp) {
        Logger.debug("onPayFinish, errCode = " + resp.errCode);
        /**
         * 微信的支付逻辑处理
         */
        // 5: 微信支付的回调类型
        if(resp.getType()==5){
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AppNavigator.onPaySuccess(WeiXinPayActivity.orderId, this);
                goBack();
            }else{
                // With PAY_CODE_A at its initial 10032 none of these match, so PayActivity opens;
                // only a reassigned value of 10033, 10034 or 10036 gives the toast instead.
                if(AppConstants.PAY_CODE_A == 10034 || AppConstants.PAY_CODE_A == 10033 || AppConstants.PAY_CODE_A == 10036) {
                    KSApplication.getInstance().showToast(getResources().getString(R.string.pay_failed));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_result", -1);
                    KSApplication.getInstance().openActivity(this, PayActivity.class, bundle);
                }
                goBack();
            }
        }
        
    }
 
}
