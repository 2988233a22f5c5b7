/*
 * Collects a star rating and a short comment for an order and posts them to one of two rating
 * endpoints, chosen by the orderType extra. initViews reads the user and token from stored prefs
 * and the order ids from the launching Intent. The confirm click checks the text and submits it.
 * handleResult then locks the form and closes the screen, handing back a result Intent when
 * WashOrderDetailsActivity opened it. initTitleViews must run before initListeners, because
 * backButton is only assigned there.
 */
package com.kuaishou.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CodeParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.AppUtils;

import java.util.HashMap;

/**
 * 立即评价
 */
public class WashEvaluateActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private String token;
	
	private View backButton;
	
	private RatingBar ratingBar;  //评分
	private EditText commentInput; //评论输入框
	private TextView confirmButton;	//提交按钮
	
	private String orderId;
	private String busId;
	private String orderType;
	/**
	 * Simple name of the launching activity, compared in handleResult to decide whether to set a
	 * result.
	 */
	private String fromActivity;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_wash_evaluate;
	}

	@Override
	public void initViews() {
		userId = PrefsUtil.getUserString(WashEvaluateActivity.this, "user_id");		
		token = PrefsUtil.getUserString(WashEvaluateActivity.this, "token");
		orderId = getIntent().getStringExtra("orderId");
		busId = getIntent().getStringExtra("busId");
		orderType = getIntent().getStringExtra("orderType");
		fromActivity = getIntent().getStringExtra("from");
		
		ratingBar = (RatingBar) findViewById(R.id.wash_rb_evaluate);
		commentInput = (EditText) findViewById(R.id.wash_et_evaluate);
		confirmButton = (TextView) findViewById(R.id.wash_tv_confirm);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		// 名称
		((TextView) findViewById(R.id.title_tv_name)).setText(R.string.title_activity_wash_evaluate);
		// 左按钮
		((TextView) findViewById(R.id.title_tv_left)).setBackgroundResource(R.drawable.title_back);
		backButton = findViewById(R.id.title_rl_left);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_rl_left:
			goBack();
			break;
		case R.id.wash_tv_confirm:	//汽车养护评价
			String comment = commentInput.getText().toString().trim();
			float rank = ratingBar.getRating();
			double length = AppUtils.getTextWidth(comment);
			// The trimmed text's width from AppUtils.getTextWidth must be above 0 and at most 50.
			// An empty or all-space comment gives 0, so only the tip toast appears and nothing is
			// sent.
			if (length <= 0 || length > 50) {
				KSApplication.getInstance().showToast(getString(R.string.evaluation_tips));
			} else {
				// A null orderType, or "41" as WashOrderDetailsActivity passes, goes to the
				// business rating; only a value ending in "42" rates the engineer.
				if (orderType != null && orderType.endsWith("42")) {	//工单详情中的技师评价
					submitEngineerRating(comment, rank);
				} else {	//订单详情中的企业评价
					submitBusinessRating(comment, rank);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	private void submitEngineerRating(String comment, float rank) {
		// The engineer id is read from the Intent here rather than in initViews; a missing extra
		// puts null into the map.
		String engId = getIntent().getStringExtra("engId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("orderId", orderId);
		// The float rating is sent as its decimal text, so 3.5 stars becomes "3.5".
		params.put("rank", String.valueOf(rank));
		params.put("engId", engId);
		params.put("content", comment);
		params.put("commentType", "4");
		params.put("customeId", userId);
		
		// Replies under request code 10042 reach handleResult or handleFailure, which treat them
		// the same as code 10000.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/wash/assessEngineer.htm",
				params, 10042,
				this.serviceHandler, new CodeParser(), getApplicationContext());
	}
	
	private void submitBusinessRating(String comment, float rank) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		params.put("customeId", userId);
		params.put("orderId", orderId);
		params.put("rank", String.valueOf(rank));
		params.put("busId", busId);
		params.put("content", comment);
		params.put("commentType", "1");
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/assessBusiness.htm",
				params, 10000,
				this.serviceHandler, new CodeParser(), getApplicationContext());
	}

	@Override
	protected void handleResult(int requestCode, Object data) {
		super.handleResult(requestCode, data);
		KSApplication.getInstance().showToast(getString(R.string.evaluation_success));
		// Both request codes end here. The rating bar, text box and button are frozen so the same
		// rating cannot be sent twice before the screen closes.
		ratingBar.setIsIndicator(true);
		commentInput.setEnabled(false);
		confirmButton.setText(R.string.has_submit);
		confirmButton.setClickable(false);
		
		if (WashOrderDetailsActivity.class.getSimpleName().equals(fromActivity)) {
			// The non-null Intent is what lets WashOrderDetailsActivity.onActivityResult pass its
			// null check and reload; that method never reads the result code.
			setResult(Activity.RESULT_CANCELED, new Intent(this, WashOrderDetailsActivity.class));
			goBack();
		} else {
			goBack();
		}
	}

	@Override
	protected void handleFailure(int requestCode, Object data) {
		super.handleFailure(requestCode, data);
		KSApplication.getInstance().showToast(getString(R.string.evaluation_failure));
	}
}
