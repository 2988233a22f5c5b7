/*
 * Lists coupons the user can claim and switches between the list and an empty view depending on
 * the reply. initViews sends one request with couType "1" and an empty couRange, tagged 10039,
 * then attaches the refresh and load-more listeners. Replies tagged 10040 only show a toast, on
 * success or failure. The activity registers itself with each adapter as its CouponActionListener.
 */
package com.kuaishou.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.model.MyCouponModel;
import com.kuaishou.parser.MyCouponListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.MyCouponAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponActionActivity extends BaseActivity implements View.OnClickListener,
		MyCouponAdapter.CouponActionListener {
	/**
	 * Read from preferences in initViews and passed explicitly to loadActivityInfo.
	 */
	String  userId, token;
	private View leftButton;
	private LinearLayout emptyView;
	private TextView emptyActionButton;
    private PullToRefreshListView listView;
    /**
     * Last list received with request code 10039.
     */
    private List<MyCouponModel> coupons;
	
    /**
     * 拉去优惠券信息
     * 
     * @param couType
     * @param token
     * @param userId
     * @param couRange
     */
    final void loadActivityInfo(String couType, String token, String userId, String couRange) {
        // All four values are put into the map exactly as given, including an empty couRange.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("couType", couType);
        parameters.put("token", token);
        parameters.put("userId", userId);
        parameters.put("couRange", couRange);

        MyCouponListParser request = new MyCouponListParser();

        // The reply is tagged 10039 and handled in handleResult and handleFailure.
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/common/getCouponsActivityInfo.htm",
                parameters, 10039, serviceHandler,
                request, this);
    }
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_mycouponaction;
	}
	
    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);
        switch (requestCode) {
        case 10039:
            @SuppressWarnings("unchecked")
            List<MyCouponModel> myCoupons = (List<MyCouponModel>) result;
            coupons = myCoupons;
            // A null result leaves the current views unchanged, but the refresh spinner is still
            // ended below.
            if (coupons != null) {
                if (coupons.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    MyCouponAdapter adapter = new MyCouponAdapter(this, coupons);
                    // A new adapter per reply needs this activity set as its listener again each
                    // time.
                    adapter.setListener(this);
                    listView.setAdapter(adapter);
                }
            }
            listView.onRefreshComplete();
            break;
        case 10040:
            KSApplication.getInstance().showToast("添加成功");
            break;
        }
    }
	
    @Override
    public void initViews() {
        userId = PrefsUtil.getUserString(this, "user_id");
        token = PrefsUtil.getUserString(this, "token");

        emptyView = (LinearLayout) findViewById(R.id.ll_emputyView);
        emptyActionButton = (TextView) findViewById(R.id.emputyView_tv_action);
        listView = (PullToRefreshListView) findViewById(R.id.coupon_prl_list);
    	
        //加载活动优惠券
        loadActivityInfo("1", token, userId, "");
        
        // The listeners are attached only after the first request has been sent.
        listView.setOnRefreshListener(new MyCouponActionRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MyCouponActionLoadMoreListener(this));
    }
    
    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
        switch (requestCode) {
        case 10039:
            // On failure the empty view replaces whatever list was showing before.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_failed));
            break;
        case 10040:
            KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_failed));
            break;
        default:
            break;
        }
    }
	
	@Override
	public void initListeners() {
	    // leftButton is assigned in initTitleViews, so that must have run before this.
	    emptyActionButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
	}
	
	@Override
	protected void initTitleViews() {
		leftButton = findViewById(R.id.title_rl_left);	
	    TextView leftTxt = (TextView) findViewById(R.id.title_tv_left);
	    leftTxt.setBackgroundResource(R.drawable.title_back);
		TextView titleName = (TextView) findViewById(R.id.title_tv_name);
		titleName.setText("领取优惠券");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			this.goBack();
			break;
	    case R.id.emputyView_tv_action:
	        // The empty-view action opens MenuLeftActivity instead of retrying.
	        KSApplication.getInstance().openActivity(this, MenuLeftActivity.class, null);
	        break;
        default:
            break;
		}		
	}
}
