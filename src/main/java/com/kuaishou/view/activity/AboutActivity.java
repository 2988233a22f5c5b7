/*
 * Shows the about screen: a title bar with a back control, the installed version added to a label,
 * and two tappable rows, one opening a web page and one running an update check through the Umeng
 * update agent. BaseActivity.onCreate calls initViews before initListeners, so the text views
 * found here are ready when the click handlers are bound, and every click goes through the single
 * onClick switch.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.util.Logger;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;

    ImageView titleLeftIcon;

    TextView versionText;

    TextView protocolText;

    TextView checkupText;

    /*
     * (non-Javadoc)
     * @see com.kuaishou.view.activity.BaseActivity#initViews()
     */
    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv_name);
        titleLeftIcon = (ImageView) findViewById(R.id.title_iv_left);
        titleView.setText(getResources().getString(R.string.title_about));
        titleLeftIcon.setBackgroundResource(R.drawable.title_back);
        versionText = (TextView) findViewById(R.id.about_tv_version);
        protocolText = (TextView) findViewById(R.id.about_tv_protocol);
        checkupText = (TextView) findViewById(R.id.about_tv_checkup);
        // getVersionName can throw when the package lookup fails; the exception is only printed,
        // so the version view keeps whatever text the layout gives it.
        try {
            versionText.setText(getResources().getString(R.string.about_tv_version) + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.kuaishou.view.activity.BaseActivity#initListeners()
     */
    @Override
    public void initListeners() {
        findViewById(R.id.title_rl_left).setOnClickListener(this);
        protocolText.setOnClickListener(this);
        checkupText.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.about_tv_protocol: // 用户注册协议
                Bundle bundle = new Bundle();
                // The web screen gets its content choice as an int under AppConstants.WEB_LOAD,
                // and this row always passes the same value.
                bundle.putInt(AppConstants.WEB_LOAD, 10046);
                KSApplication.getInstance().openActivity(this, ExerciseWebActivity.class, bundle);
                break;
            case R.id.about_tv_checkup: // 检查更新
                Logger.log("555555555");
                // Auto popup is turned off and the listener is installed before update is called,
                // so the check result goes to AboutUpdateListener instead of the agent's own
                // dialog; message 100002 makes BaseActivity's ServiceHandler show the loading
                // dialog while it runs.
                com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);
                serviceHandler.sendEmptyMessage(100002);
                com.umeng.update.UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
                com.umeng.update.UmengUpdateAgent.update(this);
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.kuaishou.view.activity.BaseActivity#getLayoutId()
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Returns the installed version name of this app.
     */
    private String getVersionName() throws Exception {
        // Flags of 0 ask for no extra package details, since only versionName is read.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }
}
