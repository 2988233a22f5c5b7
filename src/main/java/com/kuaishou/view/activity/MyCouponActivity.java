/*
 * Shows the user's own coupons in a pull-to-refresh list, or an empty view when there are none.
 * loadCoupons builds its request from the "isSelectedCoupon" and "from" extras that initViews
 * reads, and it runs once in initViews and again in every onResume. Replies tagged with request
 * code 1 toggle between the list and the empty view. The title's right button and the empty view's
 * action both open MyCouponActionActivity.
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

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
	String  userId, token;	
	private View leftButton;
	private TextView rightButton, titleView;
	private LinearLayout emptyView;
	private TextView emptyActionButton;
    private PullToRefreshListView listView;
    private List<MyCouponModel> coupons;
    /**
     * Set from the "isSelectedCoupon" extra; when true, the request also carries couType "4".
     */
    private boolean selectedCouponMode;
    /**
     * Simple class name from the "from" extra; decides which couRange, if any, is sent.
     */
    private String fromPage;
	
    /**
     * 拉去优惠券信息
     * 
     * @param token
     * @param userId
     */
    void loadCoupons(String token, String userId) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", token);
        parameters.put("userId", userId);
        if (selectedCouponMode) {
            parameters.put("couType", "4");
        }
        // HomeWashActivity sends couRange "2", FixHomeOrderConfirmActivity sends "4", and any
        // other value or null sends no couRange.
        if (fromPage!=null){
        	if (fromPage.equals(HomeWashActivity.class.getSimpleName())){
        		parameters.put("couRange", "2");
        	}else if (fromPage.equals(FixHomeOrderConfirmActivity.class.getSimpleName())){
        		parameters.put("couRange", "4");
        	}
        }
        MyCouponListParser request = new MyCouponListParser();
        // The reply is tagged with request code 1, which handleResult and handleFailure switch on.
        HttpManager.getInstance().requestJson("https://api.carservice.example:8088/customer/coupons/getCouponsList.htm",
                parameters, 1, serviceHandler,
                request, this);
    }
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_mycoupon;
	}
	
    @Override
    protected void handleResult(int requestCode, Object result) {
        super.handleResult(requestCode, result);
        switch (requestCode) {
        case 1:
            @SuppressWarnings("unchecked")
            List<MyCouponModel> myCoupons = (List<MyCouponModel>) result;
            coupons = myCoupons;
            // A null result leaves the views unchanged; the refresh is still completed below.
            if (coupons != null) {
                if (coupons.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Unlike MyCouponActionActivity, no listener is set on this adapter.
                    MyCouponAdapter adapter = new MyCouponAdapter(this, coupons);
                    listView.setAdapter(adapter);
                }
            }
            listView.onRefreshComplete();
            break;
        }
    }
	
    @Override
    public void initViews() {

		userId = PrefsUtil.getUserString(this, "user_id");
		token = PrefsUtil.getUserString(this, "token");
		
		// Both extras must be read before loadCoupons, since it reads these fields.
		selectedCouponMode = getIntent().getBooleanExtra("isSelectedCoupon", false);
        fromPage = getIntent().getStringExtra("from");
		emptyView = (LinearLayout) findViewById(R.id.ll_emputyView);
        emptyActionButton = (TextView) findViewById(R.id.emputyView_tv_action);
        listView = (PullToRefreshListView) findViewById(R.id.coupon_prl_list);
    	
		loadCoupons(token, userId);
		
		listView.setOnRefreshListener(new MyCouponRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyCouponLoadMoreListener(this));
	}
    
    @Override
    protected void handleFailure(int requestCode, Object result) {
        super.handleFailure(requestCode, result);
        switch (requestCode) {
        // Shows a toast and ends the refresh; the list and empty view keep their last state.
        case 1:
            KSApplication.getInstance().showToast(getResources().getString(R.string.mycouponaction_getresult_failed));
            listView.onRefreshComplete();
            break;
        default:
            break;
        }
    }
	
    @Override
    public void initListeners() {
        emptyActionButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // rightButton is assigned in initTitleViews, so that method must have run first.
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        leftButton = findViewById(R.id.title_rl_left);
        TextView leftTxt = (TextView) findViewById(R.id.title_tv_left);
        leftTxt.setBackgroundResource(R.drawable.title_back);
        titleView = (TextView) findViewById(R.id.title_tv_name);
        titleView.setText("我的优惠券");
        rightButton = (TextView) findViewById(R.id.title_tv_right);
        rightButton.setText("领取优惠券");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:
			this.goBack();
			break;
	    case R.id.emputyView_tv_action:
	        KSApplication.getInstance().openActivity(this, MyCouponActionActivity.class, null);
	        break;
		case R.id.title_tv_right:
	        KSApplication.getInstance().openActivity(this, MyCouponActionActivity.class, null);
			break;
        default:
            break;
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again each time the activity returns to the foreground, so the list reflects
		// what changed while another screen was on top.
		loadCoupons(token, userId);
	}
}
