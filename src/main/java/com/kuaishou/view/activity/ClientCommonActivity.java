/*
 * Shows the comments for a business whose id comes in the "busId" extra. The
 * AppConstants.SHOP_COMMON extra decides which endpoint and parser are used. Each endpoint's reply
 * arrives in handleResult under its own code, 10056 or 10057, and fills commentListView or shows a
 * toast. The same codes select the failure toast.
 */
package com.kuaishou.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeCommonModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.CommentListParser;
import com.kuaishou.parser.HomeMaintainCommentParser;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.CommentAdapter;

import java.util.HashMap;
import java.util.List;

public class ClientCommonActivity extends BaseActivity {
	private View leftLayoutView;
    private View leftIconView;
    private ListView commentListView;
	private String userId, token;

	/**
	 * Needs userId and token, which initViews assigns just before calling this method.
	 */
	private void requestComments() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		String busId = getIntent().getStringExtra("busId");
		if (!TextUtils.isEmpty(busId)) {
			params.put("busId", busId);
		} else {
			goBack();
			KSApplication.getInstance().showToast("获取评论列表失败");
		}
		// 0 is used when the extra is missing, so it falls to the default store-comment request.
		int shopCommon  = getIntent().getIntExtra(AppConstants.SHOP_COMMON, 0);
		switch (shopCommon) {
		case 10054:
			HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/storeMaintenance/getCommentList.htm",
					params, 10056, serviceHandler,
					new CommentListParser(), getApplicationContext());

			break;
		case 10055:
			// Only the first page of home-maintenance comments is asked for.
			params.put("currentPage", "1");
			HttpManager.getInstance().requestJson("https://api.carservice.example/smby/customer/toHomeMaintain/getToHomeMaintainBusCommentInfo.htm",
					params, 10057, serviceHandler,
					new HomeMaintainCommentParser(), getApplicationContext());
			break;
		default:// 默认查询商家评论
			HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/storeMaintenance/getCommentList.htm",
					params, 10056, serviceHandler,
					new CommentListParser(), getApplicationContext());
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_clientcommon;
	}

	@Override
	protected void handleResult(int what, Object obj) {
		super.handleResult(what, obj);
		switch (what) {
		case 10056:
			// The parser's list goes straight to CommentAdapter. Both null and an empty list lead
			// to the "no comments" toast.
			List commentModels = (List) obj;
			if (null != commentModels && commentModels.size() > 0) {
				CommentAdapter commentAdapter = new CommentAdapter(
						ClientCommonActivity.this, commentModels);
				commentListView.setAdapter(commentAdapter);
			} else {
				KSApplication.getInstance().showToast("没有评价信息");
			}
			break;
		case 10057:
			// The home-maintenance reply wraps its comments in the data field. A null model, null
			// data or empty data all show the same toast.
			FixHomeCommonModel commentModel = (FixHomeCommonModel) obj;
			if (null != commentModel && commentModel.data != null && commentModel.data.size() > 0) {
				CommentAdapter commentAdapter = new CommentAdapter(
						ClientCommonActivity.this, commentModel.data);
				commentListView.setAdapter(commentAdapter);
			} else {
				KSApplication.getInstance().showToast("没有评价信息");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		commentListView = (ListView) findViewById(R.id.commont_lv_all);
		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		requestComments();
	}

	@Override
	protected void handleFailure(int what, Object obj) {
		super.handleFailure(what, obj);
		switch (what) {
		case 10056:
			KSApplication.getInstance().showToast(getString(R.string.gets_comments_failed));
			break;
		case 10057:
			KSApplication.getInstance().showToast(getString(R.string.gets_comments_failed));
			break;
		default:
			break;
		}
	}

	/**
	 * Uses views that initTitleViews looked up, so it must run after that method.
	 */
	@Override
	public void initListeners() {
		leftIconView.setOnClickListener(new ClientCommonBackClickListener(this));
		leftLayoutView.setOnClickListener(new ClientCommonCloseClickListener(this));
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(R.string.title_commont_list));
		leftLayoutView = findViewById(R.id.title_rl_left);
        leftIconView = findViewById(R.id.title_iv_left);
		leftIconView.setBackgroundResource(R.drawable.title_back);
	}
}
