/*
 * Common parent of the app's screens. onCreate sets the layout from getLayoutId, creates a
 * ServiceHandler, calls initTitleViews, initViews and initListeners in that order, and registers
 * the activity with KSApplication. Network results arrive as handler messages and go to
 * handleResult or handleResponse, which subclasses override, switching on the request code in
 * arg1. The handler also shows and hides a single loading dialog that is created when first needed
 * and dismissed on pause.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.MapStateListener;
import com.kuaishou.dialog.DialogFactory;
import com.kuaishou.net.ServiceStatus;
import com.kuaishou.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 类名称：BaseActivity 类描述：（公共父类，子类实现initViews初始化数据和initListeners绑定事件）
 */
public abstract class BaseActivity extends Activity implements MapStateListener {
    
    protected ServiceHandler serviceHandler;
    
    protected Dialog progressDialog;
    
    /**
     * 请求成功时的处理
     */
    protected void handleResult(int what, Object data) {
        
    }
    
    /**
     * 请求错误时的处理
     */
    protected void handleFailure(int what, Object data) {
        
    }
    
    /*
     * 请求结束后的处理
     */
    public void handleResponse(int what, Object data) {
        ServiceStatus status = (ServiceStatus) data;
        // A status with code 10001 only shows a toast; any other status, or a null one, goes to
        // handleFailure with the same data.
        if (status != null && 10001 == status.code) {
            KSApplication.getInstance().showToast("");
        } else {
            handleFailure(what, data);
        }
    }
    
    /**
     * 初始化视图，默认依次调用 initView 和 initData
     */
    public void initViews() {
        // A subclass that overrides initViews replaces this, so initView and initData run only for
        // screens that keep the default.
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * 绑定事件
     */
    public void initListeners() {
    }

    /**
     * 页面布局
     */
    public int getLayoutId() {
        // 0 is not a layout, so each subclass overrides this to give the id passed to
        // setContentView.
        return 0;
    }

    /**
     * 通用的标题栏处理
     */
    protected void initTitleViews() {
        
    }
    
    /**
     * The class is not static, so it calls the enclosing activity's methods directly; the weak
     * reference is only checked for null.
     */
    public class ServiceHandler extends Handler {
        
        private final WeakReference<BaseActivity> activityRef;
        
        public ServiceHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                int what = msg.what;
                int arg1 = msg.arg1;
                Object obj = msg.obj;
                // Codes: 10000 is success, 10001 is failure, 100002 shows the dialog and 100003
                // hides it, and other codes are ignored. arg1 carries the request code that the
                // subclass switch statements match.
                if (10000 == what) { // 请求成功
                    handleResult(arg1, obj);
                    dismissProgress();
                } else if (10001 == what) { // 服务请求失败
                    handleResponse(arg1, obj);
                    dismissProgress();
                } else if (100002 == what) { // 服务请求进度条
                    showProgress();
                } else if (100003 == what) {// 取消进度条
                    dismissProgress();
                }
                
            }
        }
    }
    
    /**
     * 返回上页
     */
    protected void goBack() {
        KSApplication.getInstance().finishActivity(this);
    }
    
    /**
     * 取消进度条
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * 显示进度条
     */
    protected void showProgress() {
        // One dialog per activity, created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createLoadingDialog(this, "", true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    @Override
    public void onBackPressed() {
        try {
            goBack();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("" + e.getMessage());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        serviceHandler = new ServiceHandler(this);
        // Order matters: title views are found before initViews and initListeners, which may use
        // them.
        this.initTitleViews();
        this.initViews();
        this.initListeners();
        KSApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (KSApplication.getInstance().analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.onResume(this);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (KSApplication.getInstance().analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.onPause(this);
        }
        // Hides any loading dialog when the screen leaves the foreground.
        dismissProgress();
    }
}
