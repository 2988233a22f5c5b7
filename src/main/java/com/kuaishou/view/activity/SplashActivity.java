/*
 * Shows the launch image with a half-second fade-in while asking the version service whether an
 * upgrade is needed. A reply of type "0", or a failed request, schedules the move to the next
 * screen after two seconds. Type "1" hands over to the update library's upgrade flow and its
 * listeners. Lifecycle resume and pause are forwarded to the push library.
 */
package com.kuaishou.view.activity;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.UpgradeModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.UpgradeParser;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    private ImageView splashImage;
    private AnimationSet contentAnimationSet;
    private AlphaAnimation alphaAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cn.jpush.android.api.JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cn.jpush.android.api.JPushInterface.onPause(this);
    }

    @Override
    protected void handleResult(int reqCode, Object model) {
        super.handleResult(reqCode, model);
        switch (reqCode) {
            // Reply to the version check. A null model, or a type other than "0" or "1", does
            // nothing, so no jump is scheduled.
            case 100102:
                // 1需要更新,0不需要更新
                UpgradeModel upgradeModel = (UpgradeModel) model;
                if (upgradeModel != null) {
                    if ("0".equals(upgradeModel.type)) {
                        scheduleMainJump();
                    } else if ("1".equals(upgradeModel.type)) {
                        // Allows the update to run on any network and registers listeners for the
                        // update result and the update dialog.
                        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
                        com.umeng.update.UmengUpdateAgent.update(getApplicationContext());
                        KSApplication.getInstance().showToast("版本重大改变,请您稍后确认升级!");
                        com.umeng.update.UmengUpdateAgent.setUpdateListener(
                            new SplashUpdateListener(this));
                        com.umeng.update.UmengUpdateAgent
                            .setDialogListener(new SplashUpdateStatusListener(this));
                    }
                }

                break;
            default:
                break;
        }
    }

    // region Private Methods

    /**
     * 检测版本升级
     */
    private void requestVersionUpgrade() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A failed version lookup only prints its stack trace; the request still goes out without
        // the version parameter.
        try {
            params.put("version", getAppVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("userType", "1");
        params.put("os", "1");
        HttpManager.getInstance().requestJson(
            "https://api.carwash.example/smby/common/AndroidVersionUpgrade.htm", params,
            100102, serviceHandler, new UpgradeParser(),
            getApplicationContext());
    }

    /**
     * 获取版本名字
     */
    private String getAppVersionName() throws Exception {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pi.versionName;
    }

    /**
     * 加载主页面
     */
    private void scheduleMainJump() {
        // Posts SplashLoginRunnable after 2000 ms on a Handler bound to the current thread's
        // looper.
        new Handler().postDelayed(new SplashLoginRunnable(this), 2000);
    }

    // endregion

    @Override
    public void initData() {

        // The version request starts before the animation; its reply or failure decides when the
        // screen moves on.
        requestVersionUpgrade();

        splashImage = (ImageView) findViewById(R.id.splash_iv_content);
        contentAnimationSet = new AnimationSet(true);
        // Fades the image from half to full opacity over 500 ms.
        alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(500);
        contentAnimationSet.addAnimation(alphaAnimation);
        splashImage.startAnimation(contentAnimationSet);
    }

    @Override
    protected void handleFailure(int reqCode, Object error) {
        super.handleFailure(reqCode, error);
        switch (reqCode) {
            case 100102:
                KSApplication.getInstance().showToast("获取版本信息错误!");
                scheduleMainJump();
                break;
        }
    }

    @Override
    public void initListeners() {

    }

}
