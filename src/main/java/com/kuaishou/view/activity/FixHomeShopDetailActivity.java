/*
 * Shows an at-home maintenance shop's details and its latest comments for the order passed in as
 * the "fixhome_order_intent" parcelable. initViews reads that order, and only when it has a
 * business id does it fire the detail (10052) and comment (10057) requests and show the order
 * price. handleResult draws the replies and handleFailure toasts errors, both keyed by those
 * request codes. onClick moves on to order confirmation or to the full comment list, passing along
 * the same order or business id.
 */
package com.kuaishou.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeCommonModel;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.model.FixShopDetailViewModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.HomeMaintainCommentParser;
import com.kuaishou.parser.FixShopDetailParser;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.custom.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 商家详情界面
 */
public class FixHomeShopDetailActivity extends BaseActivity implements OnClickListener {

    private View titleBackView;
    private View shopDetailView;
    private View shopStepView;
    private View shopCommonView;

    private TextView shopNameView;
    private TextView serviceCountView;
    private TextView addressView;
    private TextView businessHoursView;
    private TextView telView;
    private RatingBar ratingBar;
    private View carWashLayout;
    private View maintenanceLayout;
    private String token;
    private String userId;
    /**
     * Parcelable order from the launching screen. Its businessId drives every request and several
     * click handlers, and those paths assume the order is non-null.
     */
    private FixHomeOrderIntentModel orderIntent;
    private ImageLoader imageLoader;
    private CustomImageView shopIcon;
    private TextView priceView;
    private View finishView;
    private RelativeLayout commentLayout1;
    private RelativeLayout commentLayout2;
    private CustomImageView commentAvatar1;
    private CustomImageView commentAvatar2;
    private TextView commentName1;
    private TextView commentContent1;
    private TextView commentTime1;
    private TextView commentName2;
    private TextView commentContent2;
    private TextView commentTime2;

    /**
     * Reads the token and user id into locals that shadow the fields, then requests the shop info
     * for busId; the reply returns through handleResult as 10052.
     */
    private void loadShopDetail(String busId) {
        String token = PrefsUtil.getUserString(this, "token");
        String userId = PrefsUtil.getUserString(this, "user_id");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        maps.put("busId", busId);
        HttpManager
                .getInstance()
                .requestJson(
                        "https://api.carcare.example/smby/customer/toHomeMaintain/getToHomeMaintainBusInfo.htm",
                        maps, 10052, serviceHandler, new FixShopDetailParser(),
                        this);
    }

    /**
     * Requests only the first page of comments for the order's business; at most two of them are
     * shown.
     */
    private void loadComments() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("token", token);
        maps.put("userId", userId);
        maps.put("busId", orderIntent.businessId);
        maps.put("currentPage", "1");
        HttpManager
                .getInstance()
                .requestJson(
                        "https://api.carcare.example/smby/customer/toHomeMaintain/getToHomeMaintainBusCommentInfo.htm",
                        maps, 10057, serviceHandler,
                        new HomeMaintainCommentParser(), getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fixhome_shopdetail;
    }

    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);
        switch (requestCode) {
            case 10052:
                FixShopDetailViewModel detailViewModel = (FixShopDetailViewModel) result;
                // Nothing on screen is updated when the reply lacks smsBusinessVO.
                if (detailViewModel.smsBusinessVO != null) {
                    // Sets the placeholder first, so the icon shows the default image whenever
                    // backPic is empty.
                    shopIcon.setImageResource(R.drawable.default_shop);
                    if (!TextUtils
                            .isEmpty(detailViewModel.smsBusinessVO.backPic)) {
                        imageLoader.displayImage(
                                detailViewModel.smsBusinessVO.backPic,
                                shopIcon, true);
                    }
                    shopNameView.setText(detailViewModel.smsBusinessVO.busName);
                    ratingBar.setRating(detailViewModel.smsBusinessVO.rank);
                    serviceCountView.setText("服务"
                            + detailViewModel.smsBusinessVO.serviceCount + "次");
                    addressView.setText(detailViewModel.smsBusinessVO.address);
                    businessHoursView
                            .setText(detailViewModel.smsBusinessVO.businessHours);
                    telView.setText(detailViewModel.smsBusinessVO.tel);
                    // Each service section is shown only when serviceName contains the matching
                    // label, which requires serviceName to be non-null.
                    if (detailViewModel.smsBusinessVO.serviceName
                            .contains("洗车服务")) {
                        carWashLayout.setVisibility(View.VISIBLE);
                    } else {
                        carWashLayout.setVisibility(View.GONE);
                    }
                    if (detailViewModel.smsBusinessVO.serviceName
                            .contains("保养服务")) {
                        maintenanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        maintenanceLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 10057:
                FixHomeCommonModel commentModel = (FixHomeCommonModel) result;
                // Shows the first comment, and the second only when two or more came back; an
                // empty or missing list hides both rows.
                if (commentModel != null && commentModel.data != null
                        && commentModel.data.size() > 0) {
                    commentLayout1.setVisibility(View.VISIBLE);
                    commentName1.setText(commentModel.data.get(0).customeName);
                    commentContent1.setText(commentModel.data.get(0).content);
                    commentTime1.setText(commentModel.data.get(0).createTime);
                    if (!TextUtils.isEmpty(commentModel.data.get(0).customePic)) {
                        imageLoader.displayImage(
                                commentModel.data.get(0).customePic,
                                commentAvatar1, true);
                    }
                    // With exactly one comment, commentLayout2 keeps whatever visibility it
                    // already had.
                    if (commentModel.data.size() > 1) {
                        commentLayout2.setVisibility(View.VISIBLE);
                        commentName2.setText(commentModel.data.get(1).customeName);
                        commentContent2.setText(commentModel.data.get(1).content);
                        commentTime2.setText(commentModel.data.get(1).createTime);
                        if (!TextUtils
                                .isEmpty(commentModel.data.get(1).customePic)) {
                            imageLoader.displayImage(
                                    commentModel.data.get(1).customePic,
                                    commentAvatar2, true);
                        }
                    }
                } else {
                    commentLayout2.setVisibility(View.GONE);
                    commentLayout1.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        token = PrefsUtil.getUserString(this, "token");
        userId = PrefsUtil.getUserString(this, "user_id");
        orderIntent = getIntent().getParcelableExtra(
                "fixhome_order_intent");
        imageLoader = ImageLoader.getInstance(this);

        shopDetailView = findViewById(R.id.fixhome_tv_shop_detail);
        shopStepView = findViewById(R.id.fixhome_tv_shop_step);
        shopCommonView = findViewById(R.id.fixhome_tv_shop_common);

        shopNameView = (TextView) findViewById(R.id.fixhome_tv_shop_name);
        serviceCountView = (TextView) findViewById(R.id.fixhome_tv_shop_fuwu_number);
        addressView = (TextView) findViewById(R.id.fixhome_tv_shop_address);
        businessHoursView = (TextView) findViewById(R.id.fixhome_tv_time);
        telView = (TextView) findViewById(R.id.fixhome_tv_tel);
        ratingBar = (RatingBar) findViewById(R.id.fixhome_rb_shop);
        carWashLayout = findViewById(R.id.fixhome_ll_xiche);
        maintenanceLayout = findViewById(R.id.fixhome_tv_baoyang);
        shopIcon = (CustomImageView) findViewById(R.id.fixhome_civ_shop_icon);
        priceView = (TextView) findViewById(R.id.fixhome_tv_fprice);
        finishView = findViewById(R.id.fixhome_tv_finish);

        commentLayout1 = (RelativeLayout) findViewById(R.id.commclien_ll_1);
        commentLayout2 = (RelativeLayout) findViewById(R.id.commclien_ll_2);
        commentAvatar1 = (CustomImageView) findViewById(R.id.commclien_ci_avatar);
        commentAvatar2 = (CustomImageView) findViewById(R.id.commclien_ci_avatar2);
        commentName1 = (TextView) findViewById(R.id.commclient_tv_name);
        commentContent1 = (TextView) findViewById(R.id.commclient_tv_content);
        commentTime1 = (TextView) findViewById(R.id.commclient_tv_time);
        commentName2 = (TextView) findViewById(R.id.commclient_tv_name2);
        commentContent2 = (TextView) findViewById(R.id.commclient_tv_content2);
        commentTime2 = (TextView) findViewById(R.id.commclient_tv_time2);

        judgeLayout = (RelativeLayout) findViewById(R.id.shopdetail_rl_client_judge);

        // Without an order or a business id, no request is sent and the price keeps its layout
        // text.
        if (orderIntent != null
                && !TextUtils.isEmpty(orderIntent.businessId)) {
            loadShopDetail(orderIntent.businessId);
            // Fills the price string resource with the orderMoney from the order.
            priceView.setText(String.format(getString(R.string.fixhome_fix_totle_price), orderIntent.orderMoney));
            loadComments();
        }
    }

    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
        switch (requestCode) {
            case 10052:
                KSApplication.getInstance().showToast("获取信息出错");
                break;
            case 10057:
                KSApplication.getInstance().showToast("获取商家评论出错");
                break;
            default:
                break;
        }
    }

    /**
     * Declared here but assigned in initViews along with the other views.
     */
    private RelativeLayout judgeLayout;

    @Override
    public void initListeners() {
        titleBackView.setOnClickListener(this);
        shopDetailView.setOnClickListener(this);
        shopStepView.setOnClickListener(this);
        shopCommonView.setOnClickListener(this);
        telView.setOnClickListener(this);
        judgeLayout.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        super.initTitleViews();
        ((TextView) findViewById(R.id.title_tv_name)).setText(getResources()
                .getString(R.string.title_shop_detail));
        titleBackView = findViewById(R.id.title_rl_left);
        ((TextView) findViewById(R.id.title_tv_left))
                .setBackgroundResource(R.drawable.title_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left:
                goBack();
                break;
            case R.id.fixhome_tv_shop_detail:
                // Re-requests the shop info instead of opening another screen.
                loadShopDetail(orderIntent.businessId);
                break;
            case R.id.fixhome_tv_shop_step:
            // The step tab and the finish button both open order confirmation with the same order.
            case R.id.fixhome_tv_finish:
                Bundle bundle = new Bundle();
                bundle.putParcelable("fixhome_order_intent", orderIntent);
                KSApplication.getInstance().openActivity(this,
                        FixHomeOrderConfirmActivity.class, bundle);
                break;
            case R.id.fixhome_tv_tel:
                // Dials whatever number the tel view shows, so it has content only after the 10052
                // reply.
                DialUtils.dial(this, telView.getText().toString());
                break;
            case R.id.shopdetail_rl_client_judge:
                // bundle was declared in the case above, and switch cases share one scope, so here
                // it is reassigned. SHOP_COMMON carries 10055 to ClientCommonActivity along with
                // the business id.
                bundle = new Bundle();
                bundle.putString("busId", orderIntent.businessId);
                bundle.putInt(AppConstants.SHOP_COMMON, 10055);
                KSApplication.getInstance().openActivity(this,
                        ClientCommonActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
