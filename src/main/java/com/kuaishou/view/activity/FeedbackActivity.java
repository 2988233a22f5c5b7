/*
 * Lets a signed-in user send short text feedback, and shows a contact telephone and qq value
 * fetched from the server. initViews reads the stored user id and token, then sends the contact
 * request under code 1. Submitting sends under code 2. Both replies come back through handleResult
 * or handleFailure, keyed by those codes. A label is overwritten only when the reply carries its
 * value, otherwise it keeps the layout's text. A successful submit closes the screen.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.FeedBackQQModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.FeedbackJsonParser;
import com.kuaishou.util.AppUtils;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView, telView, qqView, addView;
	ImageView backIcon;
	ClearEditText contentEdit;

	/**
	 * Read once in initViews from the user preferences and reused for both requests.
	 */
	String userId, token;

	/**
	 * The trimmed input captured when the submit view was last tapped.
	 */
	String content;

	private void requestQqInfo(String token, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		// Request code 1 ties the reply to the first case of handleResult and of handleFailure.
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/common/getTelAndQq.htm", params,
				1,
				serviceHandler, new FeedbackJsonParser(), this);
	}

	private void submitFeedback(String content, String token, String userId) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("token", token);
		params.put("userId", userId);
		// Code 2 routes the reply to the submit cases; it uses the same parser type as the contact
		// request.
		HttpManager.getInstance().requestJson(
				"https://api.carservice.example:8088/common/saveFeedback.htm", params,
				2,
				serviceHandler, new FeedbackJsonParser(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void handleResult(int whatRequest, Object obj) {
		super.handleResult(whatRequest, obj);

		switch (whatRequest) {
		case 1:

			FeedBackQQModel model = (FeedBackQQModel) obj;
			if (model != null) {
				if(!TextUtils.isEmpty(model.getTel())){
					// The label becomes the feedback_tv_tel prefix followed by the number, which
					// is the form the tel click handler strips before dialling.
					telView.setText(getResources().getString(R.string.feedback_tv_tel) + model.getTel());
				}
				if(!TextUtils.isEmpty(model.getQq())){
					qqView.setText(getResources().getString(R.string.feedback_tv_qq) + model.getQq());
				}
			}

			break;
		case 2:
			
			KSApplication.getInstance().showToast(getResources().getString(R.string.feedback_result_success));
			// After the success toast the screen closes at once, so the entered text is not kept.
			goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {

		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");

		titleView = (TextView) findViewById(R.id.title_tv_name);
		backIcon = (ImageView) findViewById(R.id.title_iv_left);

		titleView.setText(getResources().getString(
				R.string.title_activity_feedback));
		backIcon.setBackgroundResource(R.drawable.title_back);

		telView = (TextView) findViewById(R.id.feedback_tv_tel);
		qqView = (TextView) findViewById(R.id.feedback_tv_qq);
		addView = (TextView) findViewById(R.id.feedback_tv_add);
		contentEdit = (ClearEditText) findViewById(R.id.feedback_et_content);

		requestQqInfo(token, userId);
	}

	@Override
	protected void handleFailure(int whatRequest, Object failureInfo) {
		super.handleFailure(whatRequest, failureInfo);

		switch (whatRequest) {
		case 1:
			
			// A failed contact request leaves both labels with their layout text.
			KSApplication.getInstance().showToast(getResources().getString(R.string.feedback_getresult_failed));
			

			break;
		case 2:
			
			KSApplication.getInstance().showToast(getResources().getString(R.string.feedback_result_failed));

			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		findViewById(R.id.title_rl_left).setOnClickListener(this);
		addView.setOnClickListener(this);
		telView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;

		case R.id.feedback_tv_add:
			
			content = contentEdit.getText().toString().trim();
			
			double textWidth = AppUtils.getTextWidth(content);
			
			// The text is sent only when AppUtils.getTextWidth returns more than 0 and no more
			// than 50. Any other width, such as 51, shows the evaluation_tips toast and sends
			// nothing.
			if(textWidth > 0 && textWidth <= 50){
				submitFeedback(content, token, userId);
			}else{
				KSApplication.getInstance().showToast(getResources().getString(R.string.evaluation_tips));
			}
			break;
			
		case R.id.feedback_tv_tel:
			
			// The label is the feedback_tv_tel prefix followed by the number: only the number is dialled.
			DialUtils.dial(this, telView.getText().toString().replace(getResources().getString(R.string.feedback_tv_tel), ""));
			break;
		default:
			break;
		}
	}

}
