/*
 * Order-list tab. onCreateView inflates the layout only once and reuses it, and initViews reads
 * the user id and token and wires the pull-to-refresh and bottom-reached listeners. Each onResume
 * and each pull calls loadOrders, which posts request code 10001 with the parser and handler.
 * onSuccess and handleError match that code, replace or clear the list, and always end the refresh
 * animation.
 */
package com.kuaishou.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.OrderListParser;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.adapter.OrderAdapter;
import com.kuaishou.view.activity.MenuLeftActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 订单界面
 * 
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView orderListView;
	private OrderAdapter orderAdapter;
	private OrderListParser orderParser;
	private String userId, token;
	/**
	 * Inflated once and reused when the view is recreated; every lookup in this class goes through
	 * it.
	 */
	private View cachedRootView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_order;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left:// 打开菜单
			KSApplication.getInstance().openActivity(getActivity(), MenuLeftActivity.class, null);
			break;
		}
	}

	@Override
	public void initViews() {
		// Stored in fields that loadOrders sends with every request.
		userId = PrefsUtil.getUserString(getActivity(), "user_id");
		token = PrefsUtil.getUserString(getActivity(), "token");
		orderListView = (PullToRefreshListView) cachedRootView.findViewById(R.id.order_prl_all);
		// 下啦刷新
		orderListView.setOnRefreshListener(new OrderRefreshListener(this));

		// 滚动到底部
		orderListView.setOnLastItemVisibleListener(new OrderLoadMoreListener(this));
		orderParser = new OrderListParser();
	}

	@Override
	public void initListeners() {
		cachedRootView.findViewById(R.id.title_rl_left).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
		// Reusing the view keeps its listeners and list; the same instance is returned on every
		// call.
		if (this.cachedRootView == null) {
			this.cachedRootView = layoutInflater.inflate(R.layout.activity_order, null);
		}
		// A reused view may still be attached to its old container; removing it first avoids the
		// error raised when a view that already has a parent is added again.
		ViewGroup vp = ((ViewGroup) this.cachedRootView.getParent());
		if (null != vp) {
			vp.removeView(this.cachedRootView);
		}
		return cachedRootView;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onSuccess(int reqCode, Object result) {
		super.onSuccess(reqCode, result);
		switch (reqCode) {
		case 10001:// 查询用户订单
			List orderModels = (List) result;
			if (null != orderModels && orderModels.size() > 0) {
				// Each successful load builds a new adapter that replaces the old list instead of
				// appending to it.
				orderAdapter = new OrderAdapter(getActivity(), orderModels);
				orderListView.setAdapter(orderAdapter);
				orderAdapter.notifyDataSetChanged();
			} else {
				// A null or empty result clears the data of any existing adapter so old orders
				// disappear, then tells the user there are no orders.
				if (null != orderAdapter) {
					orderAdapter.getData().clear();
					orderAdapter.notifyDataSetChanged();
				}
				KSApplication.getInstance().showToast(getActivity().getString(R.string.no_orders));
			}
			// Called on both branches so the pull-to-refresh header stops spinning whatever the
			// result.
			orderListView.onRefreshComplete();
			break;
		}
	}

	@Override
	protected void handleError(int reqCode, Object error) {
		super.handleError(reqCode, error);
		switch (reqCode) {
		case 10001:// 查询用户订单
			// A failed request must also end the refresh, or the header keeps spinning.
			orderListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void setupTitle() {
		((TextView) cachedRootView.findViewById(R.id.title_tv_name)).setText(R.string.tab_order);
	}

	/**
	 * 重新获取用户订单信息
	 */
	final void loadOrders() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("token", token);
		params.put("timetype", "1");
		// Request code 10001 ties the response to the cases in onSuccess and handleError; changing
		// it means changing all three places.
		HttpManager.getInstance().requestJson("https://api.carwash.example:8088/order/getUserOrderInfoList.htm", params, 10001, handler, orderParser, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the tab sends a fresh request.
		loadOrders();
	}
}
