/*
 * A settings menu in which each row only shows a toast with a title string, while the back control
 * closes the screen. Views are looked up in initViews and initTitleViews, and initListeners then
 * wires all of them to onClick.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private View backView;
	private View gradeLayout;
	private View recommendLayout;
	private View feedbackLayout;
	private View msgSettingLayout;
	private View aboutLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initViews() {
		gradeLayout = findViewById(R.id.set_rl_grade);
		recommendLayout = findViewById(R.id.set_rl_recommend);
		feedbackLayout = findViewById(R.id.set_rl_feedback);
		msgSettingLayout = findViewById(R.id.set_rl_msg_setting);
		aboutLayout = findViewById(R.id.set_rl_about);
	}

	@Override
	public void initListeners() {
		// backView is looked up in initTitleViews, so that method has to run before this one.
		backView.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		msgSettingLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control here uses id title_iv_left rather than the title_tv_left of the other
		// screens; this case must match the id looked up in initTitleViews.
		case R.id.title_iv_left:
			goBack();
			break;

		// Each row shows its own title string resource as a toast, and no screen is opened.
		case R.id.set_rl_grade:
			KSApplication.getInstance().showToast(getString(R.string.title_grade));
			break;

		case R.id.set_rl_recommend:
			KSApplication.getInstance().showToast(getString(R.string.title_recommend));
			break;

		case R.id.set_rl_feedback:
			KSApplication.getInstance().showToast(getString(R.string.title_feedback));
			break;

		case R.id.set_rl_msg_setting:
			KSApplication.getInstance().showToast(getString(R.string.title_msg_setting));
			break;

		case R.id.set_rl_about:
			KSApplication.getInstance().showToast(getString(R.string.title_about));
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTitleViews() {
		((TextView) findViewById(R.id.title_tv_name)).setText(getResources().getString(R.string.title_setting));

		backView = findViewById(R.id.title_iv_left);
		backView.setBackgroundResource(R.drawable.title_back);
	}

}
