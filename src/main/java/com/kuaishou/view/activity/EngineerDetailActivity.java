package com.kuaishou.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.EngineerDetailModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.EngineerDetailParser;
import com.kuaishou.util.Logger;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.TimeUtils;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;

/**
 * Shows one engineer's profile together with a single customer comment about them. initViews looks
 * up the views, reads the credentials and the "engId" extra, and requests the engineer detail
 * under code 1000, but only when an id is present. handleResult fills the text fields, rating and
 * relative comment time, and loads pictures through the shared ImageLoader. The back icon and the
 * title's left area both call goBack through onClick.
 */
public class EngineerDetailActivity extends BaseActivity implements View.OnClickListener {
	private View leftIconView;
	/**
	 * Assigned only on the path that sends the request, and only after the request is issued.
	 */
	private ImageLoader imageLoader;
	private CustomImageView avatarView;
	private TextView nameView;
	private TextView phoneView;
	private TextView companyView;
	private TextView skillView;
	private TextView clientCommentView;
	private TextView userNameView;
	private TextView commentTimeView;

	private CustomImageView userAvatarView;
	private RatingBar ratingBar;
    private TextView userCommentView;
    private String userId, token;
    private String engineerId;
    private View leftLayoutView;
	@Override
	public int getLayoutId() {
		return R.layout.activity_engineerdetail;
	}

	@Override
	protected void handleResult(int what, Object obj) {
		super.handleResult(what, obj);
		switch (what) {
		case 1000:
			EngineerDetailModel model = (EngineerDetailModel) obj;
			Logger.log("EngineerDetailModel:" + model.toString());
			// The default drawable stays as the background, so the avatar is never blank when the
			// picture URL is empty or its load has not finished.
			avatarView.setBackgroundResource(R.drawable.default_user_big);
			if (!TextUtils.isEmpty(model.getPic())) {
				imageLoader.loadImage(model.getPic(), avatarView, true);
			}

			userAvatarView.setBackgroundResource(R.drawable.default_user_small);
			if (!TextUtils.isEmpty(model.getPic())) {
				imageLoader.loadImage(model.getPic(), userAvatarView, true);
			}
			nameView.setText(model.getEngName());
			phoneView.setText(model.getTel());
			companyView.setText(model.getBusName());
			skillView.setText(model.getSkill());
			// The comment count is an integer, so it is turned into a String here, which makes
			// setText treat it as text rather than as a resource id.
			clientCommentView.setText(String.valueOf(model.getEngCommentNum()));
			userNameView.setText(model.getCustomeName());
			userCommentView.setText(model.getCommentContent());
			ratingBar.setRating(model.getCommentRank());
		    commentTimeView.setText(TimeUtils
                .formatTimeAgo(model.getCommentTime()));
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		avatarView = (CustomImageView) findViewById(R.id.engineer_civ_avatar);
		nameView = (TextView) findViewById(R.id.engineer_tv_name);
		phoneView = (TextView) findViewById(R.id.engineer_iv_phone);
		companyView = (TextView) findViewById(R.id.engineer_tv_company);
		skillView = (TextView) findViewById(R.id.engineer_tv_skill);
		clientCommentView = (TextView) findViewById(R.id.engineer_tv_client_comment);

		userAvatarView = (CustomImageView) findViewById(R.id.engineer_civ_user_avatar);
		ratingBar = (RatingBar) findViewById(R.id.engineer_rb_rate);
		userNameView = (TextView) findViewById(R.id.engineer_tv_user_name);
        userCommentView = (TextView) findViewById(R.id.engineer_tv_user_comment);
		commentTimeView = (TextView) findViewById(R.id.engineer_tv_comment_time);

		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		engineerId = getIntent().getStringExtra("engId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userId", userId);
		// With no engId no request is sent and imageLoader stays unset. Only the toast appears,
		// and the fields keep their layout defaults.
		if (!TextUtils.isEmpty(engineerId)) {
			params.put("engId", engineerId);
			HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/storeMaintenance/getEnginnerDetail.htm",
					params, 1000, serviceHandler,
					new EngineerDetailParser(), this);
			imageLoader = ImageLoader.getInstance(getApplicationContext());
		} else {
			KSApplication.getInstance().showToast(getString(R.string.not_get_engineer_information));
		}
	}

	@Override
	protected void handleFailure(int what, Object obj) {
		super.handleFailure(what, obj);
	}

	@Override
	public void initListeners() {
		// Both views come from initTitleViews, which must run before this method.
		leftIconView.setOnClickListener(this);
		leftLayoutView.setOnClickListener(this);
	}

	@Override
	protected void initTitleViews() {
		TextView titleView = (TextView) findViewById(R.id.title_tv_name);
		titleView.setText(getResources().getString(
				R.string.title_engineer_detail));
		leftIconView = findViewById(R.id.title_iv_left);
		leftIconView.setBackgroundResource(R.drawable.title_back);
		leftLayoutView = findViewById(R.id.title_rl_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
		case R.id.title_iv_left:
			goBack();
			break;
		default:
			break;
		}
	}
}
